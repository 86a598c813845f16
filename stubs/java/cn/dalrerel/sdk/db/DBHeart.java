// Stand-in for the bong bracelet SDK's stored heart-rate reading (timestamp in seconds).
package cn.dalrerel.sdk.db;

public class DBHeart {
    private final long timestamp;
    private final int heart;

    public DBHeart(long timestamp, int heart) {
        this.timestamp = timestamp;
        this.heart = heart;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getHeart() {
        return heart;
    }

    @Override
    public String toString() {
        return "timestamp:" + timestamp + ", heart:" + heart;
    }
}
