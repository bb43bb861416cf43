/*
 * Receives push messages and turns each one into a system notification, a local broadcast to an
 * open screen, or both. Each message carries a JSON string under the "default" key, holding an
 * integer "type" and a "jsonData" payload. onMessageReceived first reloads the login flag and
 * sound switch through getDeviceStoredData. It then branches on type to build the Intent a tap
 * should open, and hands that Intent to showNotification. showNotification reads the same sound
 * switch to pick a channel, then posts either a text notification or, after an asynchronous image
 * download, a picture notification.
 */
package com.jaltanex.notifications;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.gcm.GcmListenerService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaltanex.chat.ChatActivity;
import com.jaltanex.notificationModel.AskQues;
import com.jaltanex.notificationModel.EndConsultation;
import com.jaltanex.notificationModel.StartChat;
import com.jaltanex.ourconfidant.AskGeneralQuesActivity;
import com.jaltanex.ourconfidant.DoctorListActivity;
import com.jaltanex.ourconfidant.MyAppointments_Activity;
import com.jaltanex.ourconfidant.MyConsultationsNewActivity;
import com.jaltanex.ourconfidant.MyOrdersActivity;
import com.jaltanex.ourconfidant.Notification_TabActivity;
import com.jaltanex.ourconfidant.R;
import com.jaltanex.ourconfidant.SplashActivity;
import com.jaltanex.util.AppConstants;
import com.jaltanex.util.Helper;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Modifier;
import java.util.List;

public class MyGcmListenerService extends GcmListenerService {

    private static final String TAG = "MyGcmListenerService";
    /**
     * Filled from preferences by getDeviceStoredData on every message; stays 0 when no user id is
     * stored.
     */
    private int userId = 0;
    String notificationMessage = "";
    String repositryPath = "";
    /**
     * Both flags are reloaded at the start of each message. isSwitchChecked falls back to true
     * when the preference is absent, so notifications make a sound unless the user turned it off.
     */
    boolean isUserAlreadyLoggedIn = false, isSwitchChecked = false;

    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        // Only JSONException is caught, so a malformed message or a payload missing a required key
        // ends handling for that message with nothing shown.
        try {
            // This must run before the branches, because they read isUserAlreadyLoggedIn and
            // showNotification reads isSwitchChecked.
            getDeviceStoredData();
            String message = data.getString("default");
            JSONObject notificationObject = new JSONObject(message);
            Log.e("notificationContent", "is received");
            int type = notificationObject.getInt("type");
            // jsonData is always read as a string. Some types parse it again with JSONObject or
            // Gson; others use it directly as message text.
            String jsonData = notificationObject.getString("jsonData");

            if (type == 8) {
                // This Gson instance skips final, transient and static fields, so only plain
                // instance fields of StartChat are filled from the payload.
                Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC).create();
                StartChat chatDoctor = gson.fromJson(jsonData, StartChat.class);
                Intent startDoctorIntent = new Intent(this, MyConsultationsNewActivity.class);
                // CLEAR_TOP closes any activities above an existing instance of the target in the
                // task, so the consultations screen comes to the front instead of stacking a
                // second copy.
                startDoctorIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startDoctorIntent.putExtra(AppConstants.ActIntent.CONS_ID.toString(), chatDoctor.getConsultationId());
                startDoctorIntent.putExtra(AppConstants.ActIntent.DOCTOR_ID.toString(), chatDoctor.getId());
                startDoctorIntent.putExtra(AppConstants.ActIntent.CHAT_TYPE.toString(), chatDoctor.getChatType());
                startDoctorIntent.putExtra(AppConstants.ActIntent.DOCTOR_ARN.toString(), chatDoctor.getArn());
                startDoctorIntent.putExtra(AppConstants.ActIntent.CONS_NAME.toString(), chatDoctor.getConsultationName());
                startDoctorIntent.putExtra(AppConstants.ActIntent.DOCTOR_NAME.toString(), chatDoctor.getName());
                startDoctorIntent.putExtra(AppConstants.ActIntent.DOCTOR_PIC.toString(), chatDoctor.getPic());
                startDoctorIntent.putExtra(AppConstants.ActIntent.API_KEY.toString(), chatDoctor.getApiKey());
                startDoctorIntent.putExtra(AppConstants.ActIntent.SESSION_ID.toString(), chatDoctor.getSessionId());
                startDoctorIntent.putExtra(AppConstants.ActIntent.IS_REPORTS_SHARED.toString(), chatDoctor.isReportsShared());
                startDoctorIntent.putExtra(AppConstants.ActIntent.IS_FROM_NOTIF.toString(), true);
                startDoctorIntent.putExtra(AppConstants.ActIntent.IS_END_CONS.toString(), false);
                startDoctorIntent.putExtra(AppConstants.ActIntent.REPORTS_ID.toString(), chatDoctor.getReportId());
                // While the chat screen is open, no notification is posted and the built intent is
                // discarded.
                if (!ChatActivity.sIsChatOpen)
                    showNotification(startDoctorIntent, chatDoctor.getName() + getString(R.string.doctor_available),
                            chatDoctor.getConsultationId(), false, "", false);
            } else if (type == 9) {
                Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC).create();
                EndConsultation endCons = gson.fromJson(jsonData, EndConsultation.class);
                Intent consIntent;
                // A logged-out user is sent through the splash screen, which receives the same
                // extras as the consultations screen would.
                if (isUserAlreadyLoggedIn)
                    consIntent = new Intent(this, MyConsultationsNewActivity.class);
                else
                    consIntent = new Intent(this, SplashActivity.class);
                consIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                consIntent.putExtra(AppConstants.ActIntent.CONS_ID.toString(), endCons.getConsultationId());
                consIntent.putExtra(AppConstants.ActIntent.DOCTOR_NAME.toString(), endCons.getName());
                consIntent.putExtra(AppConstants.ActIntent.IS_FROM_NOTIF.toString(), true);
                consIntent.putExtra(AppConstants.ActIntent.IS_END_CONS.toString(), true);
                // With the chat open, the outcome depends on the consultation. If the chat shows
                // this consultation, it gets the payload by local broadcast and no notification
                // appears. Any other consultation produces a notification instead.
                if (ChatActivity.sIsChatOpen) {
                    if (endCons.getConsultationId() == ChatActivity.sConsId) {
                        Intent newNotification = new Intent(AppConstants.General.NOTIFICATION_RECEIVED.toString());
                        newNotification.putExtra(AppConstants.ActIntent.TYPE.toString(), type);
                        newNotification.putExtra(AppConstants.ActIntent.DATA.toString(), jsonData);
                        LocalBroadcastManager.getInstance(this).sendBroadcast(newNotification);
                    } else {
                        showNotification(consIntent, endCons.getName() + getString(R.string.ended_a_consultation),
                                endCons.getConsultationId(), false, "", false);
                        // Only logs the class name of the top activity of the most recent task; it
                        // does not change what is shown.
                        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
                        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
                        Log.e("CLASSNAME", "is" + taskInfo.get(0).topActivity.getClassName());
                    }
                } else {
                    // With the chat closed, an open consultations list gets the broadcast alone.
                    // An open doctor list gets the broadcast plus a notification, and with neither
                    // open only the notification is posted.
                    if (MyConsultationsNewActivity.sIsConsultationsOpen) {
                        Intent newNotification = new Intent(AppConstants.General.NOTIFICATION_RECEIVED.toString());
                        newNotification.putExtra(AppConstants.ActIntent.TYPE.toString(), type);
                        newNotification.putExtra(AppConstants.ActIntent.DATA.toString(), jsonData);
                        LocalBroadcastManager.getInstance(this).sendBroadcast(newNotification);
                    } else if (DoctorListActivity.sIsConsultationsOpen) {
                        Intent newNotification = new Intent(AppConstants.General.NOTIFICATION_RECEIVED.toString());
                        newNotification.putExtra(AppConstants.ActIntent.TYPE.toString(), type);
                        newNotification.putExtra(AppConstants.ActIntent.DATA.toString(), jsonData);
                        LocalBroadcastManager.getInstance(this).sendBroadcast(newNotification);
                        showNotification(consIntent, endCons.getName() + getString(R.string.ended_a_consultation),
                                endCons.getConsultationId(), false, "", false);
                    } else
                        showNotification(consIntent, endCons.getName() + getString(R.string.ended_a_consultation),
                                endCons.getConsultationId(), false, "", false);
                }
            } else if (type == 20) {
                // Type 20 carries no extras; receivers of NOTIFICATION_RECEIVED get only the
                // signal.
                Intent notificationIntent = new Intent(AppConstants.General.NOTIFICATION_RECEIVED.toString());
                LocalBroadcastManager.getInstance(this).sendBroadcast(notificationIntent);
            } else if (type == 22) {
                // The raw payload is the message text, with no tap action and notification id 0.
                // Types 11, 13, 16 and 22 all post with id 0, so each replaces the previous one in
                // the shade.
                showNotification(null, jsonData, 0, false, "", false);
            } else if (type == 13) {
                // getString and getInt throw JSONException when a key is missing, so Title,
                // Description, Image and ContentType are all required for type 13.
                JSONObject jsonObject = new JSONObject(jsonData);
                String title = jsonObject.getString("Title");
                String description = jsonObject.getString("Description");
                String image = jsonObject.getString("Image");
                int id = jsonObject.getInt("ContentType");

                boolean showPictureNotification = true;
                // An empty image URL falls back to a text-only notification.
                if (image.isEmpty() || image == null) {
                    showPictureNotification = false;
                }

                Intent notificationIntent;
                // A logged-out user lands on the splash screen rather than the notification tabs.
                if (isUserAlreadyLoggedIn) {
                    notificationIntent = new Intent(getApplicationContext(), Notification_TabActivity.class);
                } else {
                    notificationIntent = new Intent(this, SplashActivity.class);
                }
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                showNotification(notificationIntent, description, 0, showPictureNotification, image, false);
            } else if (type == 14) {
                JSONObject jsonObject = new JSONObject(jsonData);
                String title = jsonObject.getString("Title");
                String description = jsonObject.getString("Description");
                String date = jsonObject.getString("DateTime");
                String image = "";
                // Image is optional for type 14, so its absence gives a text notification rather
                // than an exception.
                if (jsonObject.has("Image"))
                    image = jsonObject.getString("Image");
                // Id becomes both the notification id and the PendingIntent request code. Two type
                // 14 messages with different ids therefore stay as separate notifications with
                // separate tap targets.
                int id = jsonObject.getInt("Id");

                boolean showPictureNotification = true;
                if (image.isEmpty()) {
                    showPictureNotification = false;
                }

                String newImage = image;

                Intent notificationIntent = new Intent(getApplicationContext(), Notification_TabActivity.class);
                notificationIntent.putExtra("SHOW_PERSONAL", true);
                // setFlags replaces any flags already on the intent, and CLEAR_TOP is added next,
                // so the final set is NEW_TASK plus CLEAR_TOP.
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                showNotification(notificationIntent, description, id, showPictureNotification, newImage, true);
            } else if (type == 24) {
                JSONObject jsonObject = new JSONObject(jsonData);
                String title = jsonObject.getString("Title");
                String description = jsonObject.getString("Description");
                int id = jsonObject.getInt("Id");

                Intent notificationIntent;

                // The orders screen opens whether or not the user is logged in.
                notificationIntent = new Intent(getApplicationContext(), MyOrdersActivity.class);
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                showNotification(notificationIntent, description, id, false, "", false);
            } else if (type == 15) {

                JSONObject jsonObject = new JSONObject(jsonData);
                String title = jsonObject.getString("Title");
                String description = jsonObject.getString("Description");
                int id = jsonObject.getInt("Id");

                Intent notificationIntent;
                // The general-questions screen opens whether or not the user is logged in.
                notificationIntent = new Intent(getApplicationContext(), AskGeneralQuesActivity.class);
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                showNotification(notificationIntent, description, id, false, "", false);
            } else if (type == 30) {
                Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC).create();
                // The payload is mapped onto AskQues with the same field-skipping rules as type 8.
                // The question, answer and doctor name travel as extras, and IS_ASK_QUES marks the
                // route for the consultations screen.
                AskQues askQues = gson.fromJson(jsonData, AskQues.class);
                Intent startDoctorIntent = new Intent(this, MyConsultationsNewActivity.class);
                startDoctorIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startDoctorIntent.putExtra(AppConstants.ActIntent.CONS_ID.toString(), askQues.getConsultationId());
                startDoctorIntent.putExtra(AppConstants.ActIntent.CONS_NAME.toString(), askQues.getName());
                startDoctorIntent.putExtra(AppConstants.ActIntent.IS_REPORTS_SHARED.toString(), askQues.isReportsShared());
                startDoctorIntent.putExtra(AppConstants.ActIntent.IS_FROM_NOTIF.toString(), true);
                startDoctorIntent.putExtra(AppConstants.ActIntent.IS_ASK_QUES.toString(), true);
                startDoctorIntent.putExtra(AppConstants.ActIntent.REPORTS_ID.toString(), askQues.getReportsId());
                //Pass Data
                startDoctorIntent.putExtra(AppConstants.ActIntent.QUESTION.toString(), askQues.getQuestion());
                startDoctorIntent.putExtra(AppConstants.ActIntent.ANSWER.toString(), askQues.getAnswer());
                startDoctorIntent.putExtra(AppConstants.ActIntent.DOCTOR_NAME.toString(), askQues.getDoc_Name());
                // The consultation id serves as the notification id, so a newer message for the
                // same consultation replaces the older one.
                showNotification(startDoctorIntent, askQues.getText(), askQues.getConsultationId(), false, "", false);
            } else if (type == 11) {
                // An empty payload shows a fixed string. Otherwise the payload is a timestamp in
                // "yyyy-MM-dd HH:mm:ss" form, formatted twice through Helper.convertDateFormat:
                // once as "dd MMM yyyy" for the day and once as "hh:mm aa" for a 12-hour time with
                // an AM/PM marker.
                if (jsonData.equals(""))
                    showNotification(null, getResources().getString(R.string.doctor_chat_later), 0, false, "", false);
                else {
                    showNotification(null, "Doctor will contact you on " +
                            Helper.convertDateFormat(getApplicationContext(), jsonData, "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy") + " at " +
                            Helper.convertDateFormat(getApplicationContext(), jsonData, "yyyy-MM-dd HH:mm:ss", "hh:mm aa"), 0, false, "", false);
                }
            } else if (type == 16) {
                // Type 16 follows type 14 except that Id is not read and the notification id is 0.
                JSONObject jsonObject = new JSONObject(jsonData);
                String title = jsonObject.getString("Title");
                String description = jsonObject.getString("Description");

                String image = "";
                if (jsonObject.has("Image"))
                    image = jsonObject.getString("Image");

                boolean showPictureNotification = true;
                if (image.isEmpty()) {
                    showPictureNotification = false;
                }

                String newImage = image;

                Intent notificationIntent;
                notificationIntent = new Intent(getApplicationContext(), Notification_TabActivity.class);
                notificationIntent.putExtra("SHOW_PERSONAL", true);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                showNotification(notificationIntent, description, 0, showPictureNotification, newImage, false);
            } else if (type == 25) {
                Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC).create();
                // Type 25 reuses AskQues for its text and consultation id. The intent carries no
                // extras or flags, and a logged-out user is routed to the splash screen.
                AskQues askQues = gson.fromJson(jsonData, AskQues.class);
                Intent appIntent;
                if (isUserAlreadyLoggedIn)
                    appIntent = new Intent(this, MyAppointments_Activity.class);
                else
                    appIntent = new Intent(this, SplashActivity.class);
                showNotification(appIntent, askQues.getText(), askQues.getConsultationId(), false, "", false);
            } else {
                // Every other type is dropped unless the appointments screen is open. In that case
                // the screen gets the type and payload by broadcast, and no notification is
                // posted.
                if (MyAppointments_Activity.sIsConsultationsOpen) {
                    Intent newNotification = new Intent(AppConstants.General.NOTIFICATION_RECEIVED.toString());
                    newNotification.putExtra(AppConstants.ActIntent.TYPE.toString(), type);
                    newNotification.putExtra(AppConstants.ActIntent.DATA.toString(), jsonData);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(newNotification);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Create and show a simple notification containing the received GCM message.
     */
    private void showNotification(Intent intent, String message, int id, boolean showPictureNotification,
                                  String picUrl, boolean isStartNoti) {
        // Exceptions raised while building or posting are printed and the notification is dropped.
        try {
            // The launcher icon is decoded into a bitmap for the large icon shown beside the text.
            Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            Uri alarmSound = null;
            // A null sound leaves the notification silent on devices below API 26, where the
            // builder's sound applies.
            if (isSwitchChecked)
                alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(message);

            final NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // On API 26 and above the channel decides the sound, so the switch picks a silent one.
            String channelId = isSwitchChecked ? "push_messages" : "push_messages_silent";
            // A channel's sound cannot be changed once it has been created. Each switch state
            // therefore gets its own channel id, and the silent one has its sound cleared before
            // it is first created.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId,
                        "Notification channel for messages recieved from push messages", NotificationManager.IMPORTANCE_DEFAULT);
                if (!isSwitchChecked)
                    channel.setSound(null, null);
                notificationManager.createNotificationChannel(channel);
            }
            // PRIORITY_MAX applies only below API 26; from then on the channel's
            // IMPORTANCE_DEFAULT governs.
            final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(getResources().getString(com.paytm.pgsdk.R.string.app_name))
                    .setLargeIcon(bm)
                    .setAutoCancel(true)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setSound(alarmSound);


            // A null intent gives a notification that does nothing when tapped.
            if (intent != null) {
                // The notification id is the request code and the extras are updated, so each
                // notification opens its own screen. FLAG_ONE_SHOT lets it fire only once.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, id, intent,
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                notificationBuilder.setContentIntent(pendingIntent);
            }
            // In picture mode the text-only notification is posted if the image fails to load.
            if (showPictureNotification) {
                // The image is cached in memory and on disk and scaled to exactly fill the target
                // size.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .resetViewBeforeLoading(true)
                        .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                        .considerExifParams(true)
                        .build();

                ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                        getApplicationContext())
                        .defaultDisplayImageOptions(options)
                        .memoryCache(new WeakMemoryCache())
                        .build();

                // ImageLoader is a shared singleton, and this path calls init on it for every
                // picture notification.
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.init(config);

                // loadImage returns at once and posts from a callback after the download. Any
                // exception in those callbacks happens outside the surrounding try.
                imageLoader.loadImage(picUrl, new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        // The downloaded bitmap becomes the expanded picture, and the message goes
                        // into the sub-text because no content text is set in this path.
                        NotificationCompat.BigPictureStyle bigStyle =
                                new NotificationCompat.BigPictureStyle();
                        bigStyle.bigPicture(loadedImage);
                        notificationBuilder.setStyle(bigStyle);
                        notificationBuilder.setSubText(message);
                        notificationManager.notify(id, notificationBuilder.build());
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // If the download fails, the same text notification as the non-picture
                        // path is posted, under the same id.
                        notificationBuilder.setContentText(message);
                        notificationBuilder.setStyle(bigTextStyle);
                        notificationManager.notify(id, notificationBuilder.build());
                    }
                });
            } else {
                // The message is both the collapsed line and the full expanded text of
                // BigTextStyle.
                notificationBuilder.setContentText(message);
                notificationBuilder.setStyle(bigTextStyle);
                notificationManager.notify(id, notificationBuilder.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the USER_DETAILS preferences into the fields. If reading fails, the fields keep their
     * previous values, which are all false or empty on a fresh service.
     */
    private void getDeviceStoredData() {
        try {
            SharedPreferences pref = getApplicationContext().getSharedPreferences(AppConstants.General.USER_DETAILS.toString(), Context.MODE_PRIVATE);
            isUserAlreadyLoggedIn = pref.getBoolean(AppConstants.General.IS_USER_LOGGED_IN.toString(), false);
            isSwitchChecked = pref.getBoolean(AppConstants.General.NOTI_SWITCH.toString(), true);
            repositryPath = pref.getString(AppConstants.General.REPOSITRY_PATH.toString(), "");
            userId = pref.getInt(AppConstants.General.USER_ID.toString(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
