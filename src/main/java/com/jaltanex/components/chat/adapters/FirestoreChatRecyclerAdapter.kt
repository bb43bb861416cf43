/*
 * Shows chat messages in a RecyclerView, splitting rows into sent and received layouts by
 * comparing each message's fromId with the signed-in Firebase user's id. Assigning msgs redraws
 * the list. getItemViewType picks the layout, onCreateViewHolder inflates it and onBindViewHolder
 * fills it. Text messages show only the text view. FILE messages show a fixed file icon, and other
 * non-text messages load imagePath through the image loader singleton configured in init. Tapping
 * the image of any non-text row passes its imagePath to the fileDownload callback.
 */
package com.jaltanex.components.chat.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.FirebaseAuth
import com.jaltanex.components.chat.model.ChatMsgModel
import com.jaltanex.components.chat.util.MessageType
import com.jaltanex.ourconfidant.R
import com.jaltanex.util.getTimeAgo
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.nostra13.universalimageloader.core.assist.ImageScaleType

/**
 * mContext is used only to build the image loader configuration, and fileDownload receives the
 * imagePath of a tapped non-text row.
 */
class FirestoreChatRecyclerAdapter(val mContext: Activity, val fileDownload: (String) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val MESSAGE_SENT = 1
    val MESSAGE_RECIEVED = 2
    /**
     * Read once when the adapter is built, so a later sign-in change does not move rows between
     * sides. When uid is null, a message whose fromId is also null counts as sent.
     */
    val userId: String? = FirebaseAuth.getInstance().uid
    internal var defaultOptions: DisplayImageOptions
    internal var imageLoader = ImageLoader.getInstance() // Get singleton instance

    /**
     * Only assigning a new list notifies the RecyclerView, which rebinds every row. Adding to the
     * current list in place does not.
     */
    var msgs = arrayListOf<ChatMsgModel>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    init {

        // EXACTLY_STRETCHED scales each decoded image to the target view's size, enlarging smaller
        // images as well.
        defaultOptions = DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .considerExifParams(true)
            .build()

        // WeakMemoryCache lets cached bitmaps be reclaimed by the garbage collector. The loader is
        // a singleton, so each adapter built calls init on the same instance.
        val conf = ImageLoaderConfiguration.Builder(mContext)
            .defaultDisplayImageOptions(defaultOptions)
            .memoryCache(WeakMemoryCache())
            .build()
        imageLoader.init(conf)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Any viewType other than MESSAGE_SENT gets the received layout and holder.
        return if (viewType == MESSAGE_SENT) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.row_msg_sent, parent, false)
            SentViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.row_msg_recieved, parent, false)
            RecievedViewHolder(view)
        }
    }

    override fun getItemCount(): Int {
        return msgs.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val msg: ChatMsgModel = msgs[position]

        // Each branch sets both views' visibility because a recycled row may still show the other
        // view from the message it held before.
        if (getItemViewType(position) == MESSAGE_SENT) {

            if (msg.type == MessageType.TEXT) {
                holder.itemView.findViewById<TextView>(R.id.tvSentMsg).visibility = View.VISIBLE
                holder.itemView.findViewById<AppCompatImageView>(R.id.ivSentImage).visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.tvSentMsg).text = msg.msg
            } else {
                holder.itemView.findViewById<TextView>(R.id.tvSentMsg).visibility = View.GONE
                holder.itemView.findViewById<AppCompatImageView>(R.id.ivSentImage).visibility = View.VISIBLE
                if (msg.type == MessageType.FILE) {
                    holder.itemView.findViewById<AppCompatImageView>(R.id.ivSentImage).setImageResource(R.drawable.ic_insert_drive_file_black_24dp)
                } else {
                    imageLoader.displayImage(
                        msg.imagePath,
                        holder.itemView.findViewById<AppCompatImageView>(R.id.ivSentImage),
                        defaultOptions
                    )
                }

                // The click lambda captures this message's imagePath at bind time. Rows rebound as
                // text keep an older listener, but their image view is hidden.
                holder.itemView.findViewById<AppCompatImageView>(R.id.ivSentImage).setOnClickListener {
                    fileDownload(msg.imagePath!!)
                }
            }
            // Converts date.seconds to milliseconds for getTimeAgo, so 1,700,000,000 seconds
            // becomes 1,700,000,000,000 ms.
            holder.itemView.findViewById<TextView>(R.id.tvSentTimeStamp).text = getTimeAgo(msg.date.seconds * 1000)
        } else {
            // Mirrors the sent branch using the received layout's view ids.
            if (msg.type == MessageType.TEXT) {
                holder.itemView.findViewById<TextView>(R.id.tvRecievedMsg).visibility = View.VISIBLE
                holder.itemView.findViewById<AppCompatImageView>(R.id.ivRecievedImage).visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.tvRecievedMsg).text = msg.msg
            } else {
                holder.itemView.findViewById<TextView>(R.id.tvRecievedMsg).visibility = View.GONE
                holder.itemView.findViewById<AppCompatImageView>(R.id.ivRecievedImage).visibility = View.VISIBLE
                if (msg.type == MessageType.FILE) {
                    holder.itemView.findViewById<AppCompatImageView>(R.id.ivRecievedImage).setImageResource(R.drawable.ic_insert_drive_file_black_24dp)
                } else {
                    imageLoader.displayImage(
                        msg.imagePath,
                        holder.itemView.findViewById<AppCompatImageView>(R.id.ivRecievedImage),
                        defaultOptions
                    )
                }
                holder.itemView.findViewById<AppCompatImageView>(R.id.ivRecievedImage).setOnClickListener {
                    fileDownload(msg.imagePath!!)
                }

            }
            holder.itemView.findViewById<TextView>(R.id.tvRecievedTimeStamp).text = getTimeAgo(msg.date.seconds * 1000)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The size check sends positions past the end of the list to the received type instead of
        // indexing out of range.
        return if (msgs.size > position && msgs[position].fromId == userId) {
            MESSAGE_SENT
        } else {
            MESSAGE_RECIEVED
        }
    }

    private class SentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private class RecievedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
