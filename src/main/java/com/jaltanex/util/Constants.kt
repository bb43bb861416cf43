/*
 * Shared integer codes for consultation types and consultation states, plus one action string
 * constant.
 */
package com.jaltanex.util

const val BROADCAST_ACTION = "com.android.user.call.reject"
const val CONSULTATION_TYPE_TEXT = 1
const val CONSULTATION_TYPE_VIDEO = 2
const val CONSULTATION_TYPE_ASK_QUESTION = 3
const val CONSULTATION_TYPE_F2F = 4
const val CONSULTATION_TYPE_AUDIO = 5

const val CONSULTATION_PENDING = 2
const val CONSULTATION_ONGOING = 3
const val CONSULTATION_COMPLETED = 4
