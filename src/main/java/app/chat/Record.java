package app.chat;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Base for keyed items; ItemList matches and removes them by key.
 */
public abstract class Record implements Serializable {
    public transient ArrayList<Integer> indexes = null;

    public long timestamp;
    public String key;
    /** The same value as key, under the name callers read it by. */
    public String id;
    /** The kind of record, e.g. 0 for a colleague in the contact lists. */
    public int type;
    public byte status;

    public Record(String key) {
        // -1 until a subclass sets its own status.
        status = -1;
        indexes = null;
        this.key = id = key;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Copies only the key and reports false. Book overrides this to merge fields and return true.
     */
    public boolean copyFrom(Record record) {
        key = record.key;
        return false;
    }

    public abstract String getLabel();
}
