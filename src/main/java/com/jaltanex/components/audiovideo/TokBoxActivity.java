/*
 * Drives one OpenTok call. onCreate reads the extras, registers the local reject receiver and
 * connects the session. onConnected then builds and publishes the local stream, and
 * onStreamReceived subscribes to the first remote stream only. The end button, back, the watched
 * stream dropping, a session error and a reject broadcast all go through endCall, which
 * disconnects and finishes only once. onDestroy unregisters the receiver and disconnects again.
 */
package com.jaltanex.components.audiovideo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jaltanex.ourconfidant.R;
import com.jaltanex.util.AppConstants;
import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.opentok.android.Subscriber;

/**
 * The audio or video call. It joins the session of extra SESSION_ID with extra CHAT_TOKEN,
 * publishes audio, plus video when boolean extra TYPE is true, and shows the other side's stream.
 * The call ends when this side hangs up, when the other side's stream drops, or when the other
 * side rejects the call; the screen then finishes with RESULT_OK and "call_disconnected" = true.
 */
public class TokBoxActivity extends AppCompatActivity implements Session.SessionListener {

    private FrameLayout flSubscriber, flPublisher;
    private ImageView ivEndCall;
    private Session mSession;
    private Publisher mPublisher;
    private Subscriber mSubscriber;
    /**
     * Taken from the TYPE extra before connecting; it is false when the extra is missing, which
     * gives an audio-only call.
     */
    private boolean isVideo = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tok_box);

        flSubscriber = (FrameLayout) findViewById(R.id.tok_box_fl_subscriber);
        flPublisher = (FrameLayout) findViewById(R.id.tok_box_fl_publisher);
        ivEndCall = (ImageView) findViewById(R.id.tok_box_iv_end_call);
        ivEndCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                endCall();
            }
        });

        isVideo = getIntent().getBooleanExtra(AppConstants.ActIntent.TYPE.toString(), false);
        String sessionId = getIntent().getStringExtra(AppConstants.ActIntent.SESSION_ID.toString());
        String token = getIntent().getStringExtra(AppConstants.ActIntent.CHAT_TOKEN.toString());

        // Same action and extra as ReceiveCallActivity listens to.
        LocalBroadcastManager.getInstance(this).registerReceiver(callRejectReceiver,
                new IntentFilter("com.android.user.call.reject"));

        // The API key comes from the opentok_api_key string resource; the listener is attached
        // before connect so that onConnected is not missed.
        mSession = new Session.Builder(this, getString(R.string.opentok_api_key), sessionId).build();
        mSession.setSessionListener(this);
        mSession.connect(token);
    }

    /**
     * Kept as a field so the same instance can be unregistered in onDestroy; only an intent with
     * call_reject set to true ends the call.
     */
    private BroadcastReceiver callRejectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra("call_reject", false)) {
                endCall();
            }
        }
    };

    @Override
    public void onConnected(Session session) {
        // Built only once the session is connected, since publishing needs a live session; with
        // videoTrack(false) only audio is sent.
        mPublisher = new Publisher.Builder(this).videoTrack(isVideo).build();
        flPublisher.addView(mPublisher.getView());
        mSession.publish(mPublisher);
    }

    @Override
    public void onDisconnected(Session session) {
        Log.i("TokBoxActivity", "session disconnected");
    }

    @Override
    public void onStreamReceived(Session session, Stream stream) {
        // Only the first remote stream is shown; further streams are ignored while a subscriber
        // exists.
        if (mSubscriber == null) {
            mSubscriber = new Subscriber.Builder(this, stream).build();
            mSession.subscribe(mSubscriber);
            flSubscriber.addView(mSubscriber.getView());
        }
    }

    @Override
    public void onStreamDropped(Session session, Stream stream) {
        // The other side hung up.
        if (mSubscriber != null && mSubscriber.getStream() == stream) {
            // The subscriber is detached and its view removed before endCall finishes the screen.
            mSession.unsubscribe(mSubscriber);
            flSubscriber.removeAllViews();
            mSubscriber = null;
            endCall();
        }
    }

    @Override
    public void onError(Session session, OpentokError error) {
        // Any session error ends the call the same way a hang-up does, with the same disconnected
        // result.
        Log.e("TokBoxActivity", error.getMessage());
        endCall();
    }

    @Override
    public void onBackPressed() {
        // Back ends the call instead of leaving the session running behind a closed screen.
        endCall();
    }

    private void endCall() {
        // Stops repeat calls, such as a reject broadcast after the end button, from disconnecting
        // and setting the result twice.
        if (isFinishing()) {
            return;
        }
        mSession.disconnect();
        Intent intent = new Intent();
        intent.putExtra("call_disconnected", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(callRejectReceiver);
        // Disconnects again here for the case where the activity is destroyed without endCall
        // having run.
        mSession.disconnect();
        super.onDestroy();
    }
}
