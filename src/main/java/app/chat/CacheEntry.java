/*
 * Holds a count and a string value, stamped with the wall-clock time of its creation and of each
 * count change.
 */
package app.chat;

public class CacheEntry {
    public long timestamp;
    public String value;
    public int count;

    public void setCount(int count){
        this.count = count;
        this.timestamp = System.currentTimeMillis();
    }
    public CacheEntry(int count, String value){
        this.count = count;
        this.value = value;
        this.timestamp = System.currentTimeMillis();
    }
}
