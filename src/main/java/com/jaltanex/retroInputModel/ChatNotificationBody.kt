/*
 * Holds the two user ids and text of a chat notification.
 */
package com.jaltanex.retroInputModel

class ChatNotificationBody {

    var ToId = 0
    var FromId = 0
    var Message = ""
}
