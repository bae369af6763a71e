package app.chat;

public class Section  extends Record {
    public Series series;

    public Section(String key, Series series, int index, int width, String command, byte flags, boolean deleted, byte status){
        super(key);
        this.series = series;
    }

    @Override
    public String getLabel() {
        return series.title;
    }

    /**
     * Equal when keys match ignoring case. A non-Section argument throws ClassCastException.
     */
    public boolean equals(Object other){
        Section otherSection = (Section)other;
        if (key.equalsIgnoreCase(otherSection.key)) { return true; }
        return false;
    }
    public String toString(){
        return series.key+" "+series.title;
    }

}
