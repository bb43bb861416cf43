/*
 * Stand-in for the OpenTok video SDK (not served): a session of the call. Sessions with the same
 * session id that are connected in this process meet in one room: what one publishes reaches the
 * others as a received stream, and when it disconnects the others see the stream dropped. Every
 * listener call is made on the main looper.
 */
package com.opentok.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Session {

    public interface SessionListener {
        void onConnected(Session session);

        void onDisconnected(Session session);

        void onStreamReceived(Session session, Stream stream);

        void onStreamDropped(Session session, Stream stream);

        void onError(Session session, OpentokError error);
    }

    public static class Builder {
        private final String sessionId;

        /** The stand-in has a single project, so the API key selects nothing. */
        public Builder(Context context, String apiKey, String sessionId) {
            this.sessionId = sessionId;
        }

        public Session build() {
            return new Session(sessionId);
        }
    }

    /** Connected sessions by session id. */
    private static final Map<String, List<Session>> sRooms = new HashMap<>();

    private final String sessionId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Stream> published = new ArrayList<>();
    private SessionListener listener;
    private boolean connected;

    private Session(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSessionListener(SessionListener listener) {
        this.listener = listener;
    }

    public void connect(String token) {
        if (sessionId == null || sessionId.isEmpty() || token == null || token.isEmpty()) {
            post(l -> l.onError(this, new OpentokError("A session id and a token are needed to connect")));
            return;
        }
        List<Stream> present = new ArrayList<>();
        synchronized (sRooms) {
            List<Session> room = sRooms.computeIfAbsent(sessionId, k -> new ArrayList<>());
            for (Session other : room) {
                present.addAll(other.published);
            }
            room.add(this);
            connected = true;
        }
        post(l -> l.onConnected(this));
        for (Stream stream : present) {
            post(l -> l.onStreamReceived(this, stream));
        }
    }

    public void publish(Publisher publisher) {
        Stream stream = new Stream(publisher.hasVideo());
        publisher.setStream(stream);
        for (Session other : others()) {
            other.post(l -> l.onStreamReceived(other, stream));
        }
        published.add(stream);
    }

    public void subscribe(Subscriber subscriber) {
        subscriber.setSubscribed(true);
    }

    public void unsubscribe(Subscriber subscriber) {
        subscriber.setSubscribed(false);
    }

    public void disconnect() {
        if (!connected) {
            return;
        }
        List<Session> others = others();
        synchronized (sRooms) {
            sRooms.get(sessionId).remove(this);
            connected = false;
        }
        for (Session other : others) {
            for (Stream stream : published) {
                other.post(l -> l.onStreamDropped(other, stream));
            }
        }
        published.clear();
        post(l -> l.onDisconnected(this));
    }

    private List<Session> others() {
        synchronized (sRooms) {
            List<Session> others = new ArrayList<>(sRooms.getOrDefault(sessionId, new ArrayList<>()));
            others.remove(this);
            return others;
        }
    }

    private interface Call {
        void on(SessionListener listener);
    }

    private void post(Call call) {
        mainHandler.post(() -> {
            if (listener != null) {
                call.on(listener);
            }
        });
    }
}
