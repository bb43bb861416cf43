package com.jaltanex.retroInputModel

/**
 * Id and Message are plain constructor parameters, not stored as properties.
 */
class PushNotificationReq(Id: Int, Message: String)
