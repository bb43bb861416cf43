/*
 * Stand-in for the OpenTok video SDK (not served): the other side's stream as received. No media
 * is played; its view is a plain label naming the stream while it is subscribed.
 */
package com.opentok.android;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class Subscriber {

    public static class Builder {
        private final Context context;
        private final Stream stream;

        public Builder(Context context, Stream stream) {
            this.context = context;
            this.stream = stream;
        }

        public Subscriber build() {
            return new Subscriber(context, stream);
        }
    }

    private final Stream stream;
    private final TextView view;

    private Subscriber(Context context, Stream stream) {
        this.stream = stream;
        view = new TextView(context);
    }

    void setSubscribed(boolean subscribed) {
        view.setText(subscribed ? (stream.hasVideo() ? "Video: " : "Audio: ") + stream.getStreamId() : "");
    }

    public Stream getStream() {
        return stream;
    }

    public View getView() {
        return view;
    }
}
