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

    public Volume(String label){
        super(label);
        // children starts empty and is never null after construction.
        children = new java.util.ArrayList();
    }
}
