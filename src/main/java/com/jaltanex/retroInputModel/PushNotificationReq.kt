package com.jaltanex.retroInputModel

/**
 * Id (the recipient) and Message (JSON of NotificationData), sent by Gson as these field names.
 */
class PushNotificationReq(val Id: Int, val Message: String)
