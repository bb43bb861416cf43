/*
 * Stand-in for the OpenTok video SDK (not served): this side's audio, or audio and video, stream.
 * Nothing is captured; its view is a plain label saying what is being sent.
 */
package com.opentok.android;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class Publisher {

    public static class Builder {
        private final Context context;
        private boolean videoTrack = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder videoTrack(boolean videoTrack) {
            this.videoTrack = videoTrack;
            return this;
        }

        public Publisher build() {
            return new Publisher(context, videoTrack);
        }
    }

    private final boolean videoTrack;
    private final TextView view;
    private Stream stream;

    private Publisher(Context context, boolean videoTrack) {
        this.videoTrack = videoTrack;
        view = new TextView(context);
        view.setText(videoTrack ? "You: camera and microphone" : "You: microphone");
    }

    boolean hasVideo() {
        return videoTrack;
    }

    void setStream(Stream stream) {
        this.stream = stream;
    }

    public Stream getStream() {
        return stream;
    }

    public View getView() {
        return view;
    }
}
