/*
 * Holds one chat message as mapped to and from a Firestore document; date defaults to the moment
 * the object is built.
 */
package com.jaltanex.components.chat.model

import com.google.firebase.Timestamp
import com.jaltanex.components.chat.util.MessageType

class ChatMsgModel {
    var msg : String? = null
    var id : String? = null
    var imagePath : String? = null
    lateinit var toId : String
    lateinit var fromId : String
    var consultationId : Int = 0
    var type : MessageType = MessageType.TEXT
    var date : Timestamp = Timestamp.now()
}
