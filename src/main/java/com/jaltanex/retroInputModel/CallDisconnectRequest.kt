/*
 * Carries the two party ids of a call disconnect, defaulting to 0.
 */
package com.jaltanex.retroInputModel

class CallDisconnectRequest(FromId : Int = 0, ToId : Int = 0) {
    val FromId = FromId

    val ToId = ToId
}
