/*
 * Keeps a live, oldest-first list of one consultation's chat messages and writes new ones to the
 * same Firestore collection, chats/{doctorId}/{patientId}-{consultationId}. Construction starts a
 * snapshot listener, each batch of added documents is appended to msgs, and itemChangePos then
 * reports the last index; clearing removes the listener.
 */
package com.jaltanex.components.chat.viewmodels

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import com.jaltanex.components.chat.model.ChatMsgModel

class FirebaseChatViewModel(val patientId : String, val doctorId : String, val consultationId : Int) :
    ViewModel() {
    var msgs: MutableLiveData<ArrayList<ChatMsgModel>> = MutableLiveData()
    var itemChangePos = MutableLiveData<Int>()
    private var registration: ListenerRegistration? = null

    init {
        // Seeded before fetching, since the safe-call addAll below would otherwise drop every
        // batch.
        msgs.value = ArrayList()
        fetchMsgs()
    }


    private fun fetchMsgs() {
        // Without both ids no listener is registered and msgs stays empty.
        if (!patientId.isNullOrEmpty() && !doctorId.isNullOrEmpty())
            registration = FirebaseFirestore.getInstance().collection("chats").document(doctorId)
                .collection(patientId + "-" + consultationId)
                .orderBy("date", Query.Direction.DESCENDING)
                .addSnapshotListener(object : EventListener<QuerySnapshot?> {
                    override fun onEvent(
                        value: QuerySnapshot?,
                        error: FirebaseFirestoreException?
                    ) {
                        if (error != null) {
                            Log.e("chat", "exception", error)
                            return
                        }
                        Log.i("chat", "query snapshot " + value!!.size())
                        // This local list shadows the msgs property, hence the qualified reference
                        // below.
                        var msgs: ArrayList<ChatMsgModel> = ArrayList()
                        // Only added documents are taken; modified or removed ones never change
                        // the list.
                        for (dc in value.documentChanges) {
                            when (dc.type) {
                                DocumentChange.Type.ADDED -> {
                                    var chatModel = dc.document.toObject(ChatMsgModel::class.java)
                                    msgs.add(chatModel)
                                }
                                else -> {}
                            }
                        }
                        // The query is newest first, so a first batch dated 3, 2, 1 is appended as
                        // 1, 2, 3.
                        msgs.reverse()
                        this@FirebaseChatViewModel.msgs.value?.addAll(msgs)
                        // A list of five messages gives 4; an empty list gives -1.
                        itemChangePos.value = this@FirebaseChatViewModel.msgs.value?.size?.minus(1)

                    }
                })
    }

    /**
     * A sent message comes back through the listener as an added document, which is how it reaches
     * msgs.
     */
    fun sendMsg(msg: ChatMsgModel) {
        FirebaseFirestore.getInstance().collection("chats")
            .document(doctorId)
            .collection(patientId + "-" + consultationId).add(msg)
    }

    override fun onCleared() {
        registration?.remove()
        registration = null
        super.onCleared()
    }
}
