/*
 * Stand-in for the OpenTok video SDK (not served): one published stream of a session.
 */
package com.opentok.android;

import java.util.UUID;

public class Stream {
    private final String streamId = UUID.randomUUID().toString();
    private final boolean hasVideo;

    Stream(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public String getStreamId() {
        return streamId;
    }

    public boolean hasVideo() {
        return hasVideo;
    }
}
