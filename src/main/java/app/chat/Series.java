package app.chat;

public class Series extends Record {
    public byte kind;
    public String title;
    public String subtitle;
    public long updatedAt;

    /**
     * Subtitle starts empty and updatedAt at -1. Status 0 replaces Record's -1.
     */
    public Series(String key, String title){
        super(key);
        this.title = title;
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
