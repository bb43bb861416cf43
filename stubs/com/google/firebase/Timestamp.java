// Stand-in for com.google.firebase.Timestamp of Firestore (not served; firebase-common 19.2.0 lacks it): a point in
// time as seconds and nanoseconds since the epoch, ordered by time.
package com.google.firebase;

public final class Timestamp implements Comparable<Timestamp> {

    private final long seconds;
    private final int nanoseconds;

    public Timestamp(long seconds, int nanoseconds) {
        this.seconds = seconds;
        this.nanoseconds = nanoseconds;
    }

    public static Timestamp now() {
        long millis = System.currentTimeMillis();
        return new Timestamp(millis / 1000, (int) (millis % 1000) * 1000000);
    }

    public long getSeconds() {
        return seconds;
    }

    @Override
    public int compareTo(Timestamp other) {
        return seconds != other.seconds ? Long.compare(seconds, other.seconds)
                : Integer.compare(nanoseconds, other.nanoseconds);
    }
}
