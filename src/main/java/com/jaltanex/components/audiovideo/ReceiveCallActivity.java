/*
 * Shows the incoming-call screen, even over the lock screen, and settles the call one of three
 * ways. onCreate starts vibration or the ringtone, displays the "Text" field of the JSON "data"
 * extra, schedules a 60-second timeout, and registers a local receiver for call-reject broadcasts.
 * The timeout runnable stops the alert, posts a missed-call notification and closes the screen; a
 * reject broadcast runs that same runnable at once. Accepting opens TokBoxActivity with the
 * session details, and rejecting sends a disconnect request to the server. Each exit cancels the
 * pending runnable so a missed-call notice cannot appear after the call was answered or declined.
 */
package com.jaltanex.components.audiovideo;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jaltanex.ourconfidant.R;
import com.jaltanex.ourconfidant.databinding.ActivityReceiveCallBinding;
import com.jaltanex.retroInputModel.CallDisconnectRequest;
import com.jaltanex.util.AppConstants;
import com.jaltanex.web.RestService;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ReceiveCallActivity extends AppCompatActivity implements View.OnClickListener {

    ActivityReceiveCallBinding binding;

    Handler handler;


    Ringtone ringtone;

    Vibrator vibrator;

    /**
     * Builds its message from RequestedConsultationType: 2 gives the video-call text, any other
     * value the plain call text.
     */
    private Runnable runnable = () -> {
        try {
            JSONObject jsonObject = new JSONObject(getIntent().getStringExtra("data"));
            String message = "";
            if (2 == jsonObject.getInt("RequestedConsultationType"))
                message = "you have missed a video call.";
            else
                message = "you have missed a call.";
            stopringtone();
            localnotification(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Outside the try, so the screen closes even when the JSON cannot be parsed.
        finish();
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets the screen wake the device, show above the keyguard and stay on while ringing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_receive_call);

        setlistner();

        // stopringtone cancels whichever of the vibrator or the ringtone was started here.
        if (checkVibrationIsOn(this)) {
            startvibration();
        } else {
            playringtone();
        }
        handler = new Handler();
        // 60000 ms, so an unanswered call becomes a missed call after 60 seconds.
        handler.postDelayed(runnable, 60000);
        try {
            JSONObject jsonObject = new JSONObject(getIntent().getStringExtra("data"));
            binding.textView3.setText(jsonObject.getString("Text"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Registered after handler is created, since the receiver uses handler when it fires.
        callRejectBroadCast();
    }

    public void setlistner() {
        binding.ivAcceptCall.setOnClickListener(ReceiveCallActivity.this::onClick);
        binding.ivRejectCall.setOnClickListener(ReceiveCallActivity.this::onClick);
    }

    @Override
    public void onClick(View view) {
        try {
            JSONObject jsonObject = new JSONObject(getIntent().getStringExtra("data"));
            if (view.getId() == binding.ivRejectCall.getId()) {
                handler.removeCallbacks(runnable);
                this.stopringtone();
                // The request takes ToId then FromId from the call payload.
                CallDisconnectRequest callDisconnectRequest = new CallDisconnectRequest(jsonObject.getInt("ToId"), jsonObject.getInt("FromId"));
                // The reply is only logged; the activity finishes without waiting for it.
                new RestService(this).getService().callDisconnect(callDisconnectRequest).enqueue(new retrofit2.Callback<Boolean>() {
                    @Override
                    public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                        Log.i("receivecall", "receive call response " + response.code() + "");
                    }

                    @Override
                    public void onFailure(Call<Boolean> call, Throwable t) {
                        Log.i("receivecall", "receice call failure");
                    }
                });
                finish();
            } else if (view.getId() == binding.ivAcceptCall.getId()) {
                this.stopringtone();
                handler.removeCallbacks(runnable);
                Intent intent = new Intent(this, TokBoxActivity.class);
                // TYPE is passed as a boolean, true only when RequestedConsultationType is 2.
                intent.putExtra(AppConstants.ActIntent.TYPE.toString(), 2 == jsonObject.getInt("RequestedConsultationType"));
                intent.putExtra(AppConstants.ActIntent.SESSION_ID.toString(), jsonObject.getString("SessionId"));
                intent.putExtra(AppConstants.ActIntent.CHAT_TOKEN.toString(), jsonObject.getString("ChatToken"));
                startActivity(intent);
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * call broadcast receiver
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("firebase", "local broadcast manager on recieve");
            // Removing then posting makes the runnable run once, right away, instead of at the
            // 60-second mark, so a rejected call also leaves a missed-call notification.
            if (intent.getBooleanExtra("call_reject", false)) {
                handler.removeCallbacks(runnable);
                handler.post(runnable);
                LocalBroadcastManager.getInstance(ReceiveCallActivity.this).unregisterReceiver(broadcastReceiver);
                finish();
            }
        }
    };

    /**
     * On API 26 and later the channel must exist before the builder's channel id is used, so it is
     * created each time. Notification id 0 means a new missed-call notice replaces the previous
     * one.
     */
    public void localnotification(String message) {
        NotificationManager notificationmanager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            String channelId = "our_confidant_channel_id";
            NotificationChannel channel = new NotificationChannel(
                    channelId,
                    "our_confidant Channel",
                    NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("our_confidant Channel");
            channel.enableLights(true);
            channel.setLightColor(Color.GREEN);
            channel.enableVibration(true);
            notificationManager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "our_confidant_channel_id")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getResources().getString(com.paytm.pgsdk.R.string.app_name))
                .setContentText(message)
                .setTicker(message)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher));
        Notification notification = builder.build();
        notificationmanager.notify(0, notification);
    }


    public void playringtone() {
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        // Kept in the field so stopringtone can stop it.
        ringtone = RingtoneManager.getRingtone(this, uri);
        ringtone.play();
    }

    /**
     * Stops whichever alert was started; the one never started is null and is skipped.
     */
    public void stopringtone() {
        if (vibrator != null) {
            vibrator.cancel();
        }
        if (ringtone != null) {
            ringtone.stop();
        }
    }

    public boolean checkVibrationIsOn(Context context) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audio.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
            return true;
        }
        // Vibrates when the ringer is in vibrate mode or the system vibrate_when_ringing setting
        // is 1; a missing setting counts as 0.
        return 1 == Settings.System.getInt(context.getContentResolver(), "vibrate_when_ringing", 0);
    }

    public void startvibration() {
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Waits 0 ms, vibrates 250 ms, pauses 250 ms, vibrates 250 ms; repeat index 0 loops the
        // pattern until cancel() is called.
        long[] pattern = {0, 250, 250, 250};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createWaveform(pattern, 0));
        } else {
            //deprecated in API 26
            vibrator.vibrate(pattern, 0);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the timeout so the runnable cannot fire on a destroyed activity, then silences
        // the alert and drops the receiver.
        handler.removeCallbacks(runnable);
        stopringtone();
        LocalBroadcastManager.getInstance(ReceiveCallActivity.this).unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    public void callRejectBroadCast() {
        LocalBroadcastManager.getInstance(ReceiveCallActivity.this).registerReceiver(broadcastReceiver, new IntentFilter("com.android.user.call.reject"));
    }
}
