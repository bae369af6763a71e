package app.chat;

import android.os.Bundle;

import java.util.ArrayList;

public class Volume extends Item {
    public int depth;
    public ArrayList<Volume> children;
    public int anchor = -1;
    public int sequence;
    public int weight;
    public int lineCount;
    public int wordCount;
    public int scrollPosition = 0;
    public boolean expanded = false;
    public int chapterCount;
    public Bundle extras;
    public int offset;
    /**
     * Both ids default to the string "-1", not null.
     */
    public String parentId = "-1", rootId = "-1";
    public boolean reversed = false;
    public int version;
    /** Menu entry details: the same key, id, label and type (module name) as the item's name, unless set. */
    public String key, id, label, displayName, alias, link, icon, iconText, menuIcon, type;
    public int number, state;
    public boolean followed, foreground;
    public Class activityClass, targetClass, actionClass;
    public Object data;

    public Volume(String label){
        super(label);
        key = id = this.label = displayName = type = label;
        // children starts empty and is never null after construction.
        children = new java.util.ArrayList();
    }

    /**
     * The screen the entry opens. Its writers set it under different names: targetClass (the intent
     * chooser), activityClass (deep links), actionClass (the apps table); the first one set, in that
     * order, is the screen. Null when none is set.
     */
    public Class screenClass() {
        return targetClass != null ? targetClass : activityClass != null ? activityClass : actionClass;
    }
}
