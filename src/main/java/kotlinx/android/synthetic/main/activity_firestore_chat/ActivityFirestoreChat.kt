/*
 * Extension properties on Activity for the views of the activity_firestore_chat layout. Each read
 * calls findViewById again, so a property is only usable once the activity's content view holds
 * that id, and nothing is cached between reads.
 */
package kotlinx.android.synthetic.main.activity_firestore_chat

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.jaltanex.ourconfidant.R

// The views of layout activity_firestore_chat, by id, as the Kotlin code names them.

val Activity.toolbar2: Toolbar get() = findViewById(R.id.toolbar2)

val Activity.tvDisplayName: TextView get() = findViewById(R.id.tvDisplayName)

val Activity.rvMessages: RecyclerView get() = findViewById(R.id.rvMessages)

val Activity.ivSend: ImageView get() = findViewById(R.id.ivSend)

val Activity.etInput: EditText get() = findViewById(R.id.etInput)

val Activity.ivAttach: ImageView get() = findViewById(R.id.ivAttach)
