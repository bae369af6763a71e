/*
 * A Record that carries a page's raw content bytes, its file name, type and status bytes, and a
 * timestamp stored in two fields. Book.addRequest sets the book field when the page is added to a
 * book. getLabel returns the display name, and toString turns the content back into text.
 */
package app.chat;

public class Page extends Record {
    public byte[] thumbnail;
    public byte encoding;
    public int index;
    public boolean cached;
    public int sequence = -1;
    public byte type;
    public Book book;
    public long pageTimestamp;
    /** The same time as pageTimestamp, under the name callers read it by. */
    public long timestamp6;
    /** Position of the page in its book's requests. */
    public int seq;
    /**
     * The -1 is overwritten by the status passed to the constructor.
     */
    public byte pageStatus = -1;
    public String displayName;
    public boolean dirty = false, deleted = false;
    public int retryCount;
    public int position;
    public byte[] content;
    public String fileName;
    public String sourceUrl;
    public String checksum;
    public String mimeType;

    public Page(String fileName, String key, byte[] content, byte type, byte status, long timestamp, String displayName) {
        super(key);
        retryCount = 0;
        position = 0;
        this.fileName = fileName;
        this.content = content;
        this.type = type;
        this.pageStatus = status;
        this.displayName = displayName;
        pageTimestamp = timestamp6 = timestamp;
    }

    public String getLabel(){
        return displayName;
    }

    /**
     * Decodes the bytes with the platform's default charset. content must be non-null.
     */
    public String toString(){
        return new String(content);
    }
}
