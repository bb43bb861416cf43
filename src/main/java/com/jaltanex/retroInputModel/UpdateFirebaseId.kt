/*
 * Pairs a numeric user id with a UUID string for a request.
 */
package com.jaltanex.retroInputModel

class UpdateFirebaseId {
    var UserId : Int = 0

    var UUID : String = ""
}
