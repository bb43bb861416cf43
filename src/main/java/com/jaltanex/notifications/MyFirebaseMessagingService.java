/*
 * Handles incoming push messages for a logged-in user and either posts a system notification,
 * forwards the payload as a local broadcast to a screen that is open, or starts the incoming-call
 * screen. onMessageReceived first refreshes the login flag and sound switch from stored
 * preferences. It then parses the data map as JSON, unwrapping a nested "default" string when
 * present, and branches on the integer "type". Open screens are detected through static flags on
 * other classes and, for calls, through Application.activeClassName. showNotification sets the
 * shared channelId field before createNotificationChannel reads it, and when an image URL is given
 * it posts only from the image loader's callbacks.
 */
package com.jaltanex.notifications;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationCompat.BigPictureStyle;
import androidx.core.app.NotificationCompat.BigTextStyle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.GsonBuilder;
import com.jaltanex.chat.ChatActivity;
import com.jaltanex.components.audiovideo.ReceiveCallActivity;
import com.jaltanex.notificationModel.AppointmentReminder;
import com.jaltanex.notificationModel.AskQues;
import com.jaltanex.notificationModel.EndConsultation;
import com.jaltanex.notificationModel.StartChat;
import com.jaltanex.ourconfidant.Application;
import com.jaltanex.ourconfidant.AskGeneralQuesActivity;
import com.jaltanex.ourconfidant.DoctorListActivity;
import com.jaltanex.ourconfidant.MyAppointments_Activity;
import com.jaltanex.ourconfidant.MyConsultationsNewActivity;
import com.jaltanex.ourconfidant.MyOrdersActivity;
import com.jaltanex.ourconfidant.Notification_TabActivity;
import com.jaltanex.ourconfidant.R;
import com.jaltanex.ourconfidant.SplashActivity;
import com.jaltanex.util.AppConstants.ActIntent;
import com.jaltanex.util.AppConstants.General;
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

public class MyFirebaseMessagingService extends FirebaseMessagingService
{
	/**
	 * Read from preferences on every message; 0 when nothing is stored.
	 */
	private int userId = 0;
	String notificationMessage = "";
	String repositryPath = "";
	/**
	 * Refreshed at the start of each onMessageReceived; false when the key is absent, and then no
	 * message is handled at all.
	 */
	boolean isUserAlreadyLoggedIn = false;
	/**
	 * Stored sound switch, true when never saved; it decides both the sound URI and which of the
	 * two channel ids is used.
	 */
	boolean isSwitchChecked = false;
	/**
	 * Overwritten by showNotification on each call with "push_messages" or "push_messages_silent"
	 * and then read by createNotificationChannel, so the assignment must come first.
	 */
	String channelId = "push_messages";
	/**
	 * The same user-visible name is given to both the sounding and the silent channel.
	 */
	CharSequence channelName = "Notification channel for messages recieved from push messages";
	int importance = NotificationManager.IMPORTANCE_DEFAULT;

	@Override
	public void onMessageReceived(RemoteMessage message)
	{
		super.onMessageReceived(message);
		try
		{
		    // Preferences must be read before anything else: the login flag gates everything below
		    // and the sound switch is read later in showNotification.
		    getDeviceStoredData();

			if(message.getData() != null && isUserAlreadyLoggedIn)
			{
				// The data map becomes a JSONObject; when a "default" key is present its string
				// value is parsed again and replaces the outer object, so
				// {"default":"{\"type\":8}"} is handled as {"type":8}.
				JSONObject jObj = new JSONObject(message.getData());
				if(jObj.has("default"))
					jObj = new JSONObject(jObj.getString("default"));
Log.e("notificationContent","is received");
				// getInt throws JSONException when "type" is missing or not numeric, which ends
				// handling in the catch below with nothing shown.
				int nKey = jObj.getInt("type");
				String data;
				// Branch content comes from the "jsonData" string when present; otherwise the
				// whole object's JSON text is passed on, so the parsers below read the same fields
				// either way.
				if(jObj.has("jsonData"))
					data = jObj.getString("jsonData");
				else 
					data = jObj.toString();

				if(nKey == 8)
				{
					// consultation started
					StartChat startChat = new GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC).create().fromJson(data, StartChat.class);

					Intent intent = new Intent(this, MyConsultationsNewActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra(ActIntent.CONS_ID.toString(), startChat.getConsultationId());
					intent.putExtra(ActIntent.DOCTOR_ID.toString(), startChat.getId());
					intent.putExtra(ActIntent.CHAT_TYPE.toString(), startChat.getChatType());
					intent.putExtra(ActIntent.DOCTOR_ARN.toString(), startChat.getArn());
					intent.putExtra(ActIntent.CONS_NAME.toString(), startChat.getConsultationName());
					intent.putExtra(ActIntent.DOCTOR_NAME.toString(), startChat.getName());
					intent.putExtra(ActIntent.DOCTOR_PIC.toString(), startChat.getPic());
					intent.putExtra(ActIntent.API_KEY.toString(), startChat.getApiKey());
					intent.putExtra(ActIntent.SESSION_ID.toString(), startChat.getSessionId());
					intent.putExtra(ActIntent.IS_REPORTS_SHARED.toString(), startChat.isReportsShared());
					intent.putExtra(ActIntent.IS_FROM_NOTIF.toString(), true);
					intent.putExtra(ActIntent.IS_END_CONS.toString(), false);
					intent.putExtra(ActIntent.REPORTS_ID.toString(), startChat.getReportId());

					// TODO send a broadcast to the chatActivity if the chat is
					// opened (Case:active chats)
					if(!ChatActivity.sIsChatOpen)
						showNotification(intent, startChat.getName() + getString(R.string.doctor_available), startChat.getConsultationId(), false, "", false);
				}
				else if(nKey == 9)
				{
					// consultation end by the doctor
					EndConsultation endCons = new GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC).create().fromJson(data, EndConsultation.class);

					// Type 9: the intent carries IS_END_CONS true so the opened screen can tell an
					// ended consultation from a started one.
					Intent intent = null;
					if(isUserAlreadyLoggedIn)
						intent = new Intent(this, MyConsultationsNewActivity.class);
					else
						intent = new Intent(this, SplashActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra(ActIntent.CONS_ID.toString(), endCons.getConsultationId());
					intent.putExtra(ActIntent.DOCTOR_NAME.toString(), endCons.getName());
					intent.putExtra(ActIntent.IS_FROM_NOTIF.toString(), true);
					intent.putExtra(ActIntent.IS_END_CONS.toString(), true);

					// Routing for an ended consultation: the open chat of that same consultation
					// gets only a broadcast; an open chat of another consultation gets a
					// notification; an open consultations list gets only a broadcast; an open
					// doctor list gets both; otherwise a notification is posted.
					if(ChatActivity.sIsChatOpen)
					{
						// the open chat handles its own consultation's end
						if(endCons.getConsultationId() == ChatActivity.sConsId)
						{
							// The broadcast carries the type and the raw data string so the
							// receiver parses the payload itself.
							Intent i = new Intent(General.NOTIFICATION_RECEIVED.toString());
							i.putExtra(ActIntent.TYPE.toString(), nKey);
							i.putExtra(ActIntent.DATA.toString(), data);
							LocalBroadcastManager.getInstance(this).sendBroadcast(i);
						}
						else
						{
							showNotification(intent, endCons.getName() + getString(R.string.ended_a_consultation), endCons.getConsultationId(), false, "", false);
							Log.e("CLASSNAME", "is" + ((ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE)).getRunningTasks(1).get(0).topActivity.getClassName());
						}

					}
					else if(MyConsultationsNewActivity.sIsConsultationsOpen)
					{
						Intent i = new Intent(General.NOTIFICATION_RECEIVED.toString());
						i.putExtra(ActIntent.TYPE.toString(), nKey);
						i.putExtra(ActIntent.DATA.toString(), data);
						LocalBroadcastManager.getInstance(this).sendBroadcast(i);
					}
					else if(DoctorListActivity.sIsConsultationsOpen)
					{
						Intent i = new Intent(General.NOTIFICATION_RECEIVED.toString());
						i.putExtra(ActIntent.TYPE.toString(), nKey);
						i.putExtra(ActIntent.DATA.toString(), data);
						LocalBroadcastManager.getInstance(this).sendBroadcast(i);
						showNotification(intent, endCons.getName() + getString(R.string.ended_a_consultation), endCons.getConsultationId(), false, "", false);
					}
					else
						showNotification(intent, endCons.getName() + getString(R.string.ended_a_consultation), endCons.getConsultationId(), false, "", false);
				}
				else if(nKey == 20)
				{
					// Type 20 sends the broadcast with no type or data extras.
					Intent i = new Intent(General.NOTIFICATION_RECEIVED.toString());
					LocalBroadcastManager.getInstance(this).sendBroadcast(i);

				}
				else if(nKey == 22)
				{
					// the payload itself is the notification text
					showNotification(null, data, 0, false, "", false);

				}
				else if(nKey == 13)
				{
					// general notification, opens the notification tab

					JSONObject object = new JSONObject(data);
					// For type 13 the "Image" and "ContentType" keys must both be present; a
					// missing key throws JSONException and the message is dropped.
					String title = object.getString("Title");
					String description = object.getString("Description");
					String imageUrl = object.getString("Image");
					int contentType = object.getInt("ContentType");
					// All type 13 notifications use id 0, so each replaces the previous one and
					// any other notification posted with id 0, such as types 11, 16 and 22.
					int id = 0;

					boolean hasImage = true;
					// An empty image URL selects the text-only form in showNotification.
					if(imageUrl.isEmpty() || imageUrl == null)
					{
						hasImage = false;
					}

					Intent notificatonIntent = null;
					if(isUserAlreadyLoggedIn)
						notificatonIntent = new Intent(this.getApplicationContext(), Notification_TabActivity.class);
					else
						notificatonIntent = new Intent(this, SplashActivity.class);

					notificatonIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					notificatonIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					showNotification(notificatonIntent, description, id, hasImage, imageUrl, false);
				}
				else if(nKey == 14)
				{
					JSONObject object = new JSONObject(data);
					String title = object.getString("Title");
					String description = object.getString("Description");
					String dateTime = object.getString("DateTime");
					String imageUrl = "";
					if(object.has("Image"))
						imageUrl = object.getString("Image");
					// Type 14 takes its notification id from the payload "Id" and is the only
					// caller passing isPersonal as true; "Image" is optional here and defaults to
					// empty.
					int id = object.getInt("Id");

					boolean hasImage = true;
					if(imageUrl.isEmpty() || imageUrl == null)
						hasImage = false;

					Intent notificatonIntent = new Intent(this.getApplicationContext(), Notification_TabActivity.class);
					// TODO pass the content type and show the content
					// accordingly..
					notificatonIntent.putExtra("SHOW_PERSONAL", true);
					// setFlags replaces any flags already set, so the intent ends with exactly
					// NEW_TASK plus the CLEAR_TOP added next.
					notificatonIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					notificatonIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					showNotification(notificatonIntent, description, id, hasImage, imageUrl, true);
				}
				else if(nKey == 24)
				{
					JSONObject object = new JSONObject(data);
					String title = object.getString("Title");
					String description = object.getString("Description");
					int id = object.getInt("Id");

					// Type 24 opens the orders screen, keyed by the payload "Id".
					Intent notificatonIntent = new Intent(this.getApplicationContext(), MyOrdersActivity.class);
					notificatonIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					showNotification(notificatonIntent, description, id, false, "", false);
				}
				else if(nKey == 15)
				{
					JSONObject object = new JSONObject(data);
					String title = object.getString("Title");
					String description = object.getString("Description");
					int id = object.getInt("Id");

					// Type 15 opens the general questions screen, keyed by the payload "Id".
					Intent notificatonIntent = new Intent(this.getApplicationContext(), AskGeneralQuesActivity.class);
					notificatonIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					showNotification(notificatonIntent, description, id, false, "", false);
				}
				else if(nKey == 30)
				{
					// Type 30: an answered question; the question, answer and doctor name travel
					// as extras together with IS_ASK_QUES so the consultations screen can show the
					// answer.
					AskQues askQues = new GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC).create().fromJson(data, AskQues.class);

					Intent notificationIntoIntent = new Intent(this, MyConsultationsNewActivity.class);
					notificationIntoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					notificationIntoIntent.putExtra(ActIntent.CONS_ID.toString(), askQues.getConsultationId());
					notificationIntoIntent.putExtra(ActIntent.CONS_NAME.toString(), askQues.getName());
					notificationIntoIntent.putExtra(ActIntent.IS_REPORTS_SHARED.toString(), askQues.isReportsShared());
					notificationIntoIntent.putExtra(ActIntent.IS_FROM_NOTIF.toString(), true);
					notificationIntoIntent.putExtra(ActIntent.IS_ASK_QUES.toString(), true);
					notificationIntoIntent.putExtra(ActIntent.REPORTS_ID.toString(), askQues.getReportsId());
					notificationIntoIntent.putExtra(ActIntent.QUESTION.toString(), askQues.getQuestion());
					notificationIntoIntent.putExtra(ActIntent.ANSWER.toString(), askQues.getAnswer());
					notificationIntoIntent.putExtra(ActIntent.DOCTOR_NAME.toString(), askQues.getDoc_Name());
					showNotification(notificationIntoIntent, askQues.getText(), askQues.getConsultationId(), false, "", false);
				}
				else if(nKey == 11)
				{
					// contains either the date and time when the doctor will
					// contact or an empty string
					if(data.equals(""))
						showNotification(null, getResources().getString(R.string.doctor_chat_later), 0, false, "", false);
					else
					{
						// The same timestamp, expected as yyyy-MM-dd HH:mm:ss, is converted twice:
						// once to a day, short month and year, and once to a 12-hour time with an
						// AM/PM marker.
						String date = Helper.convertDateFormat(getApplicationContext(), data, "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy");
						String time = Helper.convertDateFormat(getApplicationContext(), data, "yyyy-MM-dd HH:mm:ss", "hh:mm aa");
						// The sentence is built from fixed English text rather than a string
						// resource.
						String mssg = "Doctor will contact you on " + date + " at " + time;
						showNotification(null, mssg, 0, false, "", false);
					}
				}
				else if(nKey == 16)
				{
					JSONObject object = new JSONObject(data);
					String title = object.getString("Title");
					String description = object.getString("Description");
					String imageUrl = "";
					if(object.has("Image"))
						imageUrl = object.getString("Image");

					boolean hasImage = true;
					// Type 16 behaves like type 14 but always uses notification id 0 and does not
					// mark the notification as personal.
					if(imageUrl.isEmpty())
						hasImage = false;

					Intent notificatonIntent = new Intent(this.getApplicationContext(), Notification_TabActivity.class);
					// TODO pass the content type and show the content
					// accordingly..
					notificatonIntent.putExtra("SHOW_PERSONAL", true);
					notificatonIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					notificatonIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					showNotification(notificatonIntent, description, 0, hasImage, imageUrl, false);
				}
				else if(nKey == 25)
				{
					// Type 25: an appointment reminder, shown with its description and keyed by
					// the reminder id.
					AppointmentReminder appointmentRemider = new GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC).create().fromJson(data, AppointmentReminder.class);

					Intent intent = null;
					if(isUserAlreadyLoggedIn)
						intent = new Intent(this, MyAppointments_Activity.class);
					else
						intent = new Intent(this, SplashActivity.class);
					showNotification(intent, appointmentRemider.getDescription(), appointmentRemider.getId(), false, "", false);
				}

				else if(nKey == 35 )
				{
					// Type 35: an incoming call; when the foreground class name contains either
					// call screen name nothing happens, otherwise the call screen is started with
					// the full unwrapped JSON object.
					if(Application.activeClassName.contains("ReceiveCallActivity")|| (Application.activeClassName.contains("TokBoxActivity")))
					{
						// a call screen is already in the foreground
					}
					else
					{
						showcallscreen(jObj);
					}
				}
				else if(nKey == 37)
				{
					// Type 37: a call rejection is announced by a local broadcast with a fixed
					// action string and a "call_reject" flag, for receivers registered in this
					// process.
					Intent broadcastIntent = new Intent("com.android.user.call.reject");
					broadcastIntent.putExtra("call_reject", true);

					LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcastIntent);
				}
				else if(nKey == 36)
				{
					// Type 36: no notification while FirestoreChatActivity is in front; "Text" is
					// read from the unwrapped object rather than from data, and the fixed id 36
					// makes each new one replace the last.
					if(!Application.activeClassName.contains("FirestoreChatActivity"))
					{
						Intent intent = new Intent(this, MyConsultationsNewActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						showNotification(intent, jObj.getString("Text"), 36, false, "", false);
					}
				}
				else
				{
					// Any other type is forwarded only when the appointments screen is flagged
					// open and is otherwise dropped without a notification.
					if(MyAppointments_Activity.sIsConsultationsOpen)
					{
						Intent i = new Intent(General.NOTIFICATION_RECEIVED.toString());
						i.putExtra(ActIntent.TYPE.toString(), nKey);
						i.putExtra(ActIntent.DATA.toString(), data);
						LocalBroadcastManager.getInstance(this).sendBroadcast(i);
					}
				}
			}
		}
		catch(JSONException e)
		{
			// Only JSON parsing errors are caught here; other runtime exceptions thrown in this
			// method are not handled by it.
			e.printStackTrace();
		}
	}

	/**
	 * notificationId serves both as the notification's id and as the PendingIntent request code; a
	 * null intent gives a notification with no tap action.
	 */
	private void showNotification(Intent intent, String contentText, int notificationId, boolean hasImage, String imageUrl, boolean isPersonal)
	{
		try
		{

			Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
			Uri notificationSound = null;
			// Sound is attached only when the stored switch is on. On API 26 and above, the
			// channel's own settings decide the sound, so the switch also picks a silent channel.
			if(isSwitchChecked)
			{
				notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

			}
			// The switch picks one of two channels because on API 26 and above a channel's sound
			// cannot be changed after it is created.
			channelId = isSwitchChecked ? "push_messages" : "push_messages_silent";
			NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

			// Creating a channel whose id already exists leaves its sound and importance
			// unchanged, so calling this for every notification is harmless.
			createNotificationChannel();
			BigTextStyle bigStyle = new BigTextStyle();
			bigStyle.bigText(contentText);

			// The priority and the sound set here apply only below API 26; from API 26 the channel
			// decides. The sound stays null when the switch is off.
			NotificationCompat.Builder snb = new NotificationCompat.Builder(this, channelId).setSmallIcon(R.mipmap.ic_launcher).setContentTitle(getResources().getString(R.string.app_name))
						.setLargeIcon(largeIcon).setAutoCancel(true).setPriority(NotificationCompat.PRIORITY_MAX).setSound(notificationSound);

			if(intent != null)
				snb.setContentIntent(PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT));

			// with an image the notification is shown once the image load has finished
			if(hasImage)
			{
				// Images are cached in memory and on disk and scaled exactly to the target size,
				// honouring EXIF orientation.
				DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).considerExifParams(true).build();
				ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this.getApplicationContext()).defaultDisplayImageOptions(defaultOptions).memoryCache(new WeakMemoryCache()).build();

				// initialise Universal LazyLoading Lib image loader
				ImageLoader mImageLoader = ImageLoader.getInstance();
				mImageLoader.init(config);

				// loadImage is asynchronous, so this method returns before the notification is
				// posted; snb, notificationManager and contentText are captured by the listener
				// below.
				mImageLoader.loadImage(imageUrl, new SimpleImageLoadingListener()
				{
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
					{
						// After a successful load the notification is posted from this callback.
						// The text moves into the subtext because the big picture
						// takes the expanded content area.
						snb.setStyle(new BigPictureStyle().bigPicture(loadedImage));
						snb.setSubText(contentText);

						notificationManager.notify(notificationId, snb.build());
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason)
					{
						// A failed load falls back to the same text-only form as a notification
						// without an image.
						snb.setContentText(contentText);
						snb.setStyle(bigStyle);
						notificationManager.notify(notificationId, snb.build());
					}
				});
			}
			else
			{
				// Text-only form: the text is both the collapsed content and the expanded big
				// text.
				snb.setContentText(contentText);
				snb.setStyle(bigStyle);
				notificationManager.notify(notificationId, snb.build());

			}
		}
		catch(Exception e)
		{
			// Any exception while building or posting is printed and the notification is not
			// shown.
			e.printStackTrace();
		}
	}

	/**
	 * Starts the call screen straight from the service, which needs FLAG_ACTIVITY_NEW_TASK because
	 * a service has no task of its own; the whole payload travels as the "data" string extra.
	 */
	public void showcallscreen(JSONObject jsonObject)
	{
		Intent intent = new Intent(this, ReceiveCallActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("data", jsonObject.toString());
		startActivity(intent);
	}

	/**
	 * Uses the current channelId field, so it must run after showNotification has set that field;
	 * the silent channel differs only in having its sound cleared before creation.
	 */
	private void createNotificationChannel()
	{
		// Create the NotificationChannel, but only on API 26+ because
		// the NotificationChannel class is new and not in the support library
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

			NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
			channel.setDescription("our_confidant Channel");
			channel.enableLights(true);
			channel.setLightColor(Color.GREEN);
			channel.enableVibration(true);
			if(!isSwitchChecked)
				channel.setSound(null, null);
			notificationManager.createNotificationChannel(channel);

		}
	}

	/**
	 * Exceptions are printed and leave the fields as they were; missing keys give login false,
	 * sound switch true, an empty path and user id 0.
	 */
	private void getDeviceStoredData()
	{
	    try {
			SharedPreferences preferences = this.getApplicationContext().getSharedPreferences(General.USER_DETAILS.toString(), Context.MODE_PRIVATE);
			isUserAlreadyLoggedIn = preferences.getBoolean(General.IS_USER_LOGGED_IN.toString(), false);
			isSwitchChecked = preferences.getBoolean(General.NOTI_SWITCH.toString(), true);
			repositryPath = preferences.getString(General.REPOSITRY_PATH.toString(), "");
			userId = preferences.getInt(General.USER_ID.toString(), 0);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

}
