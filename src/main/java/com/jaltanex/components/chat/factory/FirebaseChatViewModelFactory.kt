/*
 * Passes a patient id, a doctor id and a consultation id into the chat view model, which a
 * no-argument construction could not supply.
 */
package com.jaltanex.components.chat.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.jaltanex.components.chat.viewmodels.FirebaseChatViewModel

class FirebaseChatViewModelFactory(
    private val patientId: String,
    private val doctorId: String, private val consultationId: Int
) : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // The cast is unchecked, so whatever class is requested, a chat view model is returned.
        return FirebaseChatViewModel(patientId, doctorId, consultationId) as T
    }
}
