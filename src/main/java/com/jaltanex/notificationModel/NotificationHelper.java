/*
 * Bundles three strings, myArn, poolId and endUserArn, in a mutable holder with accessors and a
 * toString that lists all three in single quotes.
 */
package com.jaltanex.notificationModel;

public class NotificationHelper {
    String myArn = "";
    String poolId = "";
    String endUserArn = "";

    /**
     * The three parameters are same-typed and positional, so the compiler does not check their
     * order (myArn, poolId, endUserArn).
     */
    public NotificationHelper(String myArn, String poolId, String endUserArn) {
        this.myArn = myArn;
        this.poolId = poolId;
        this.endUserArn = endUserArn;
    }

    public String getMyArn() {
        return myArn;
    }

    public void setMyArn(String myArn) {
        this.myArn = myArn;
    }

    public String getPoolId() {
        return poolId;
    }

    public void setPoolId(String poolId) {
        this.poolId = poolId;
    }

    public String getEndUserArn() {
        return endUserArn;
    }

    public void setEndUserArn(String endUserArn) {
        this.endUserArn = endUserArn;
    }

    @Override
    public String toString() {
        return "NotificationHelper{" +
                "myArn='" + myArn + '\'' +
                ", poolId='" + poolId + '\'' +
                ", endUserArn='" + endUserArn + '\'' +
                '}';
    }
}
