/*
 * Kinds of chat message content; a new message defaults to text.
 */
package com.jaltanex.components.chat.util

enum class MessageType{
    TEXT , IMAGE , FILE
}
