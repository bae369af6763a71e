/*
 * A titled Record whose title and name start equal, with an empty subtitle, an updatedAt of -1
 * until set, and a status of 0 in place of Record's -1.
 */
package app.chat;

public class Series extends Record {
    public byte kind;
    public String title;
    public String subtitle;
    public long updatedAt;
    /** The same text as title, under the name callers read it by. */
    public String name;
    public int presenceCode;
    public String presenceText;

    public Series(String key, String title){
        super(key);
        this.title = name = title;
        subtitle = "";
        updatedAt = -1;
        status = 0;
    }
    public void setKind(byte kind){
        this.kind = kind;
    }
    public void setSubtitle(String subtitle){
        this.subtitle = subtitle;
    }
    public void setUpdatedAt(long updatedAt){
        this.updatedAt = updatedAt;
    }

    public String getLabel() {
        return title;
    }
}
