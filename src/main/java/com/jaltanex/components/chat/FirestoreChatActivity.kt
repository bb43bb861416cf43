/*
 * Runs a one-to-one chat screen for a consultation, using Firestore messages through a view model
 * and REST calls to notify the other side. Messages are sent by text entry, by an optional first
 * message from the launching intent, or by uploading a picked or captured file to Firebase Storage
 * and sending its download URL. Each sent message is first written through the view model and then
 * announced with a chat notification request. Attachments need the storage and camera permissions
 * before the picker opens; the grant result resumes the chosen picker. The menu also starts audio
 * or video calls in TokBoxActivity and can end the consultation.
 */
package com.jaltanex.components.chat

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.webkit.URLUtil
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.UploadTask
import com.jaltanex.components.audiovideo.TokBoxActivity
import com.jaltanex.components.chat.adapters.FirestoreChatRecyclerAdapter
import com.jaltanex.components.chat.factory.FirebaseChatViewModelFactory
import com.jaltanex.components.chat.model.ChatMsgModel
import com.jaltanex.components.chat.util.MessageType
import com.jaltanex.components.chat.viewmodels.FirebaseChatViewModel
import com.jaltanex.ourconfidant.CompletedConsActivity
import com.jaltanex.ourconfidant.R
import com.jaltanex.retroInputModel.CallDisconnectRequest
import com.jaltanex.retroInputModel.CallingNotificationInput
import com.jaltanex.retroInputModel.ChatNotificationBody
import com.jaltanex.util.AppConstants
import com.jaltanex.util.Helper
import com.jaltanex.util.Utilities
import com.jaltanex.util.endConsultation
import com.jaltanex.util.getFileName
import com.jaltanex.web.RestService

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.activity_firestore_chat.*

import retrofit2.Callback
import retrofit2.Call
import retrofit2.Response

class FirestoreChatActivity : AppCompatActivity() {

    /**
     * Request codes for the three attachment pickers; onActivityResult tells the results apart by
     * them, and the call screen uses a separate code, 340.
     */
    private val SELECT_PHOTO = 102
    private val CLICK_IMAGE = 103
    private val SELECT_FILE = 104

    private lateinit var firebaseChatViewModel: FirebaseChatViewModel
    private lateinit var oppFirebaseId: String
    /**
     * Absolute path of the temp file handed to the camera, set by createImageFile and read back
     * when CLICK_IMAGE returns, because the camera result carries no content URI.
     */
    private var imageFilePath = ""
    private var isPatient = true

    /**
     * Index chosen in the attachment dialog: 0 opens the gallery, 1 the camera, anything else
     * documents. It is read again when an upload finishes, so 2 marks the sent message as FILE and
     * any other value as IMAGE.
     */
    internal var attachOption = 0
    /**
     * True only when the permission request came from the attachment dialog, so a grant goes
     * straight on to the picker; a download request sets it false, and the user taps the file
     * again after granting.
     */
    private var pickAfterPermission = false

    private var progressDialog: ProgressDialog? = null
    lateinit var mRestService: RestService
    /**
     * Integer user ids from the intent, used only in the REST chat notification body, separate
     * from the Firebase string ids.
     */
    var toUser:Int=0
    var fromUser:Int=0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_firestore_chat)
        setSupportActionBar(toolbar2)
        mRestService = RestService(this@FirestoreChatActivity)
        initView()

        // Runs only on a fresh start, so a configuration change does not resend the intent's first
        // message.
        if (savedInstanceState == null) checkFirstMsg()
    }

    private fun initView() {
        progressDialog = ProgressDialog(this)
        progressDialog!!.setMessage("Please Wait...")

        // The field keeps the raw extra; sendMsg always addresses messages to it.
        oppFirebaseId = intent.getStringExtra("oppFirebaseId")

        tvDisplayName.text = intent.getStringExtra("displayName")

        isPatient = intent.getBooleanExtra("isPatient", true)
        fromUser = intent.getIntExtra("userId", 0)
        toUser = intent.getIntExtra("oppUserId", 0)


        val cons_id = intent.getIntExtra("consultationId", 0)

        // The view model gets the pair in the same order from both sides: when isPatient is true,
        // the current uid comes first and the extra second; otherwise the extra comes first and
        // the current uid second. If the extra holds the other participant's uid, both devices
        // pass (patient uid, other uid). The local oppFirebaseId hides the field within this
        // method.
        val myFirebaseId: String? =
            if (isPatient) FirebaseAuth.getInstance().uid!! else oppFirebaseId
        val oppFirebaseId: String =
            if (isPatient) this.oppFirebaseId else FirebaseAuth.getInstance().uid!!

        firebaseChatViewModel = ViewModelProviders.of(
            this,
            FirebaseChatViewModelFactory(myFirebaseId!!, oppFirebaseId, cons_id)
        ).get(FirebaseChatViewModel::class.java)

        val manager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rvMessages.layoutManager = manager

        // The adapter calls this with a file URL when an attachment is tapped; it queues a system
        // download into the public Downloads folder under a name guessed from the URL, with a
        // notification shown on completion.
        val adapter = FirestoreChatRecyclerAdapter(this) {

            if (!Utilities.checkPermission(this)) {
                pickAfterPermission = false
                Utilities.requestPermission(this)
            } else {

                val fileName = URLUtil.guessFileName(it, null, null)

                val request = DownloadManager.Request(Uri.parse(it))
                request.setTitle(fileName)
                request.setDescription(fileName)
                request.allowScanningByMediaScanner()
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                request.setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_DOWNLOADS,
                    fileName
                )
                val downloadManager =
                    getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                downloadManager.enqueue(request)
                Toast.makeText(this, "Downloading...", Toast.LENGTH_SHORT).show()

            }

        }
        rvMessages.adapter = adapter


        // Each new list from the view model replaces the adapter's whole list.
        firebaseChatViewModel.msgs.observe(this, Observer {
            adapter.msgs = it
        })

        // Negative positions mean nothing changed; the scroll is posted so it runs after the
        // RecyclerView has handled the change notice.
        firebaseChatViewModel.itemChangePos.observe(this, Observer {
            if (it > -1) {
                adapter.notifyItemChanged(it)
                rvMessages.post { rvMessages.smoothScrollToPosition(it) }
            }
        })

        ivSend.setOnClickListener {
            // Only the emptiness check uses the trimmed text; the message sent below is the full
            // field text, spaces included, so input of only spaces is rejected.
            val msg = etInput.text.trim()

            if (msg.isEmpty()) {
                Toast.makeText(this, "Enter msg", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            sendMsg(MessageType.TEXT, etInput.text.toString(), null)
            etInput.setText("")
        }

        ivAttach.setOnClickListener {

            val option = arrayOf<CharSequence>("Gallery", "Camera", "Document")

            val builder = AlertDialog.Builder(this)
            builder.setTitle("Select option")
            // The dialog index is stored before the permission check so attachmentOption can use
            // it later, either now or from onRequestPermissionsResult.
            builder.setItems(option) { dialog, which ->
                attachOption = which

                if (!Utilities.checkPermission(this)) {
                    pickAfterPermission = true
                    Utilities.requestPermission(this)
                } else {
                    attachmentOption()
                }


            }
            val alertDialog = builder.create()
            alertDialog.show()

        }
    }

    private fun checkFirstMsg() {
        val firstMsg = intent.extras.getString("firstMsg")

        firstMsg?.let {
            sendMsg(MessageType.TEXT, it, null)
        }
    }

    /**
     * Builds the chat message (text, or a null text with an upload URL), writes it through the
     * view model from the current uid to oppFirebaseId, then posts a notification. Its text is the
     * message itself for TEXT and a fixed phrase for IMAGE and FILE. A notification failure shows
     * an error snackbar but does not undo the message already written.
     */
    private fun sendMsg(msgType: MessageType, msgTxt: String?, imageUrl: String?) {

        val msg = ChatMsgModel().apply {
            msg = msgTxt
            type = msgType
            imagePath = imageUrl
            fromId = FirebaseAuth.getInstance().uid!!
            toId = oppFirebaseId
        }

        firebaseChatViewModel.sendMsg(msg)

        val messageText: String? = when (msgType) {
            MessageType.TEXT -> msgTxt
            MessageType.IMAGE -> "Sent a image"
            MessageType.FILE -> "Sent a file"
        }

        val call = mRestService.service
        val cMsg = ChatNotificationBody()
        cMsg.Message = messageText!!
        cMsg.FromId = fromUser
        cMsg.ToId = toUser



        call.chatNotification(cMsg).enqueue(object : Callback<Boolean> {
            override fun onResponse(call: Call<Boolean>, response: Response<Boolean>) {
                val statusCode = response.code()
                if (statusCode == 200) {
                    println("Rohan Calling Notification response : " + response.body())

                } else {
                    println("Rohan CallingNotification StatusCode : $statusCode")

                }
            }

            override fun onFailure(call: Call<Boolean>, t: Throwable) {
                println("Rohan CallingNotification Failure : $t")
                Helper.showErrorSnackBar(this@FirestoreChatActivity)
            }
        })





    }


    /**
     * Opens the picker for the stored dialog index; callers must set attachOption first.
     */
    internal fun attachmentOption() {
        when (attachOption) {

            0 -> openImageGallery()

            1 -> openCameraIntent()

            else -> openDocuments()
        }
    }

    private fun openImageGallery() {
        val photoPickerIntent = Intent(Intent.ACTION_PICK)
        photoPickerIntent.type = "image/*"
        startActivityForResult(photoPickerIntent, SELECT_PHOTO)
    }

    private fun openCameraIntent() {
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Nothing happens when no app can handle image capture or the temp file can't be created.
        if (cameraIntent.resolveActivity(packageManager) != null) {
            // Create the File where the photo should go
            var photoFile: File? = null
            try {
                photoFile = createImageFile()
            } catch (ex: IOException) {
                // Error occurred while creating the File
                ex.printStackTrace()
            }

            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The camera app writes into the temp file through this content URI, so the
                // authority must match a FileProvider set up in the manifest for that directory.
                val photoURI = FileProvider.getUriForFile(
                    this,
                    "com.jaltanex.ourconfidant.provider",
                    photoFile
                )
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                startActivityForResult(cameraIntent, CLICK_IMAGE)
            }
        }
    }

    private fun openDocuments() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "*/*"
        startActivityForResult(intent, SELECT_FILE)
    }

    /**
     * The name is "IMG_" plus the current time as yyyyMMdd_HHmmss plus an underscore, and
     * createTempFile adds random characters before ".jpg", so two photos in the same second still
     * get different files. The directory is the app's own external Pictures folder.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val imageFileName = "IMG_" + timeStamp + "_"
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image = File.createTempFile(imageFileName, ".jpg", storageDir)

        // Save the path so the captured photo can be uploaded when the camera returns
        imageFilePath = image.absolutePath
        return image
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Canceled or failed results are ignored, so no dialog opens and no message is sent.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_PHOTO || requestCode == SELECT_FILE) {
                val imageUri = data?.data
                if (imageUri != null) {

                    uploadFile(imageUri)
                }

            }
            else if (requestCode == CLICK_IMAGE) {
                val imageUri = Uri.fromFile(File(imageFilePath))
                uploadFile(imageUri)
            }
            else if(requestCode == 340){
                val msg = data!!.getBooleanExtra("call_disconnected",false)
                if(msg) {
                    callDisconnectRequest()

                }
            }
        }


    }

    /**
     * Sends the disconnect request with userId and oppUserId from the intent in that order,
     * whatever the isPatient value; success is only logged.
     */
    private fun callDisconnectRequest(){
        val bundle: Bundle = intent.extras!!
        var cDisReq = CallDisconnectRequest(bundle.getInt("userId"), bundle.getInt("oppUserId"))
        val call = mRestService.service
        call.callDisconnect(cDisReq).enqueue(object : Callback<Boolean> {
            override fun onResponse(call: Call<Boolean>, response: Response<Boolean>) {
                val statusCode = response.code()
                if (statusCode == 200) {
                    println("Hication response : " + response.body())

                } else {
                    println("Hi: $statusCode")

                }
            }

            override fun onFailure(call: Call<Boolean>, t: Throwable) {
                println("Rohan CallingNotification Failure : $t")
                Helper.showErrorSnackBar(this@FirestoreChatActivity)
            }
        })

    }

    /**
     * Uploads the file, then gets its download URL through a chained task and sends it as a
     * message. The progress dialog can't be cancelled and is dismissed once the chain completes,
     * success or not; a failed upload ends the chain with that exception, so no message is sent.
     */
    private fun uploadFile(uri: Uri) {

        progressDialog?.setTitle("Uploading...")
        progressDialog?.setCancelable(false)
        progressDialog?.show()


        val storageRef = FirebaseStorage.getInstance().reference

        // Both sides choose the same folder: a patient uses the other participant's id, and a
        // non-patient uses its own uid.
        val userId: String? =
            if (isPatient) oppFirebaseId else FirebaseAuth.getInstance().uid

        val fileRef =
            storageRef.child("users/" + userId + "/chat/" + getFileName(this, uri))

        val uploadTask = fileRef.putFile(uri)

        uploadTask.continueWithTask(Continuation<UploadTask.TaskSnapshot, Task<Uri>> { task ->
            if (!task.isSuccessful) {
                throw task.exception!!
            }

            // Continue with the task to get the download URL
            fileRef.downloadUrl
        }).addOnCompleteListener(OnCompleteListener<Uri> { task ->
            if (task.isSuccessful) {

                sendMsg(
                    if (attachOption == 2) MessageType.FILE else MessageType.IMAGE,
                    null,
                    task.result.toString()
                )
            }
            progressDialog?.dismiss()

        })


        // Percentage from bytes sent, e.g. 512 KB of 2048 KB gives 100.0 * 512 / 2048 = 25.0,
        // shown as "Uploading.. 25%".
        uploadTask.addOnProgressListener { taskSnapshot ->
            val progress =
                100.0 * taskSnapshot.bytesTransferred / taskSnapshot.totalByteCount


            progressDialog?.setMessage("Uploading.. " + progress.toInt() + "%")

        }.addOnFailureListener { e -> Log.e("e1", e.message) }

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_firestore_chat, menu)

        // With itemType 4, audio, video and end-consultation are all hidden. Otherwise type 1
        // hides audio and video, type 5 hides only video, and any other type keeps all three
        // visible.
        val itemType = intent.getIntExtra("itemType", 4)
        if (itemType == 4) {
            menu?.let {
                it.findItem(R.id.action_audio).isVisible = false
                it.findItem(R.id.action_video).isVisible = false
                it.findItem(R.id.action_end_consult).isVisible = false
            }
        } else {
            when (intent.getIntExtra("type", 1)) {

                1 -> {
                    menu?.let {
                        it.findItem(R.id.action_audio).isVisible = false
                        it.findItem(R.id.action_video).isVisible = false
                    }
                }

                5 -> {
                    menu?.let {
                        it.findItem(R.id.action_video).isVisible = false
                    }
                }
            }
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {

            R.id.action_audio, R.id.action_video -> {
                // Video sends request type 2 and audio sends 5 before the call screen opens.
                methodToCallingNotification(if (item.itemId == R.id.action_video) 2 else 5)

                val intent = Intent(this, TokBoxActivity::class.java)
                // All extras from this chat's intent, including session and token, are passed on;
                // TYPE is then overwritten with true for video and false for audio.
                intent.putExtras(getIntent().extras)
                intent.putExtra(
                    AppConstants.ActIntent.TYPE.toString(),
                    if (item.itemId == R.id.action_video) true else false
                )
                startActivityForResult(intent, 340)


            }


            R.id.action_end_consult -> {

                // The callback gets true when the consultation was ended; only then does it open
                // the completed-consultation screen with the consultation id, clearing activities
                // above it if it is already in the task.
                endConsultation(
                    this,
                    intent.getIntExtra("oppUserId", 0),
                    intent.getIntExtra("consultationId", 0)
                ) {
                    if (it) {
                        // This local intent hides the activity's intent, so the consultation id
                        // below is read through getIntent().
                        val intent = Intent(applicationContext, CompletedConsActivity::class.java)
                        intent.putExtra(
                            AppConstants.ActIntent.IF_FROM_CHAT.toString(), true
                        )
                        intent.putExtra(
                            AppConstants.ActIntent.CONS_ID.toString(), getIntent().getIntExtra(
                                "consultationId", 0
                            )
                        )
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        startActivity(intent)
                    }
                }
            }
        }
        return true
    }

    /**
     * Posts a calling notification for the given request type after checking connectivity, or
     * shows the no-internet snackbar. The second and third ids swap with isPatient: a patient
     * sends (userId, oppUserId), others send (oppUserId, userId), and userId is always the fourth
     * value. Any exception while building or queueing the call is caught and printed.
     */
    private fun methodToCallingNotification(requestType: Int) {
        try {
            if (Helper.isConnectedToInternet(this@FirestoreChatActivity)) {
                val call = mRestService.service

                val bundle: Bundle = intent.extras!!
                var ob: CallingNotificationInput? = null
                if (isPatient) {
                    ob =   CallingNotificationInput(
                        bundle.getInt("consultationId"),
                        bundle.getInt("userId"),
                        bundle.getInt("oppUserId"),
                        bundle.getInt("userId"),
                        requestType
                    )
                } else {
                    ob = CallingNotificationInput (
                        bundle.getInt("consultationId"),


                        bundle.getInt("oppUserId"),
                        bundle.getInt("userId"),
                        bundle.getInt("userId"),
                        requestType
                    )

                }

                call.callingNotification(ob).enqueue(object : Callback<Boolean> {
                    override fun onResponse(call: Call<Boolean>, response: Response<Boolean>) {
                        val statusCode = response.code()
                        if (statusCode == 200) {
                            println("Hi response : " + response.body())

                        } else {
                            println("Hi: $statusCode")

                        }
                    }

                    override fun onFailure(call: Call<Boolean>, t: Throwable) {
                        println("Rohan CallingNotification Failure : $t")
                        Helper.showErrorSnackBar(this@FirestoreChatActivity)
                    }
                })
            } else {
                Helper.showInternetErrorSnackBar(this@FirestoreChatActivity)
            }


        } catch (e: Exception) {
            e.printStackTrace()

        }

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == Utilities.PERMISSION_REQUEST_CODE) {
            // Reads three results in order read, write, camera; all three must be granted, so the
            // order of the first two doesn't change the outcome.
            if (grantResults.isNotEmpty()) {

                val READ_EXTERNAL_STORAGE = grantResults[0] == PackageManager.PERMISSION_GRANTED
                val WRITE_EXTERNAL_STORAGE = grantResults[1] == PackageManager.PERMISSION_GRANTED
                val CAMERA = grantResults[2] == PackageManager.PERMISSION_GRANTED

                if (READ_EXTERNAL_STORAGE && WRITE_EXTERNAL_STORAGE && CAMERA
                ) {
                    // A grant from the download path does nothing more, since pickAfterPermission
                    // is false there.
                    if (pickAfterPermission) attachmentOption()
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        // The explanation dialog and re-request appear only when the system would
                        // show a rationale for both storage permissions; otherwise a denial ends
                        // here silently.
                        if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {

                                Utilities.showMessageOKCancel("You need to allow permissions",
                                    DialogInterface.OnClickListener { dialog, which ->
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            requestPermissions(
                                                arrayOf(
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                                    Manifest.permission.CAMERA
                                                ),
                                                Utilities.PERMISSION_REQUEST_CODE
                                            )
                                        }
                                    },
                                    this
                                )

                            }
                        }
                    }
                }
            }
        }
    }

    companion object {

        /**
         * Builds the launch intent with every extra this screen and the call screen read; keys
         * given as AppConstants values are read after being forwarded to TokBoxActivity, and the
         * plain string keys are read here.
         */
        fun newInstance(
            context: Context,
            oppFirebaseId: String?,
            isPatient: Boolean,
            displayName: String?,
            type: Int,
            session: String?,
            token: String?,
            userId: Int,
            oppUserId: Int,
            consultationId: Int,
            isVideo: Boolean,
            firstMsg: String?,
            itemType: Int
        ) = Intent(context, FirestoreChatActivity::class.java).apply {
            putExtra("oppFirebaseId", oppFirebaseId)
            putExtra("isPatient", isPatient)
            putExtra("displayName", displayName)
            putExtra("type", type)
            putExtra(AppConstants.ActIntent.SESSION_ID.toString(), session)
            putExtra(AppConstants.ActIntent.CHAT_TOKEN.toString(), token)
            putExtra("userId", userId)
            putExtra("oppUserId", oppUserId)
            putExtra("consultationId", consultationId)
            // This TYPE value reaches TokBoxActivity unchanged only on paths that don't go through
            // the menu, since the menu overwrites it on the forwarded intent.
            putExtra(AppConstants.ActIntent.TYPE.toString(), isVideo)
            putExtra("firstMsg", firstMsg)
            putExtra("itemType", itemType)
        }
    }

}
