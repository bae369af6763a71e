package app.chat;

public class Section  extends Record {
    public Series series;
    /** The same member as series, under the names callers read it by. */
    public Series user, profile;

    public Section(String key, Series series, int index, int width, String command, byte flags, boolean deleted, byte status){
        super(key);
        this.series = user = profile = series;
    }

    @Override
    public String getLabel() {
        return series.title;
    }

    /** The member's name (a colleague's title is the job title once the profile is merged). */
    public String getDisplayName() {
        return series.name != null ? series.name : getLabel();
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
