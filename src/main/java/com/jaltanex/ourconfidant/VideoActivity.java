/*
 * Plays the video named by the url intent extra full-screen in landscape with standard media
 * controls, and closes the screen when playback ends. A loader shows until the player is prepared.
 * The playback position is saved on pause and sought back on resume, so returning to the screen
 * restores it.
 */
package com.jaltanex.ourconfidant;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class VideoActivity extends AppCompatActivity {

    VideoView videoview;
    Toolbar toolbar;
    ProgressDialog pb;
    RelativeLayout lay;
     ImageView img;
    /**
     * Saved position in milliseconds; 0 means playback has not been paused yet.
     */
    int position = 0;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        lay = (RelativeLayout) findViewById(R.id.lay);
        videoview = (VideoView) findViewById(R.id.videoView);
        img = (ImageView) findViewById(R.id.img);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        getIntent();
        setSupportActionBar(toolbar);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        lay.setBackgroundColor(Color.parseColor("#000000"));
        toolbar.setTitle("Video");
        getSupportActionBar().hide();
        video();
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void video()
    {
        showLoader();
        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoview);
        videoview.setMediaController(controller);
        videoview.setVisibility(View.VISIBLE);
        Intent i = getIntent();
        String imgUrl = i.getStringExtra("url");
        videoview.setVideoURI(Uri.parse(imgUrl));
       videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                hideLoader();
                videoview.seekTo(position);
                if (position == 0) {
                    videoview.start();
                } else {
                    videoview.pause();
                }
            }
        });
        videoview.requestFocus();
        // VideoView holds this start until the video is prepared.
        videoview.start();
        videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                finish();
            }
        });
    }

    private void showLoader() {
        try {
            pb = new ProgressDialog(this, R.style.LoaderDialog);
            pb.setCanceledOnTouchOutside(false);
            pb.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    private void hideLoader() {
        try {
            if (pb != null && pb.isShowing())
                pb.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // The position is read before pausing so onResume can seek back to it.
        position = videoview.getCurrentPosition();
        videoview.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoview.seekTo(position);
        // resume() reopens the video, which prepares it again and runs onPrepared.
        videoview.resume();

    }

    @Override
    protected void onDestroy() {
        // Dismisses a loader that is still showing, such as when the screen closes before
        // preparation finishes.
        hideLoader();
        super.onDestroy();
    }

}
