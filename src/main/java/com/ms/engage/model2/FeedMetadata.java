/*
 * A metadata record with an id, title, subtitle, a TreeNode list, a label, an enabled flag and
 * tags; the copy constructor duplicates another record so its tags can be edited separately.
 */
package com.ms.engage.model2;

import com.ms.engage.model.TreeNode;
import java.util.ArrayList;
import java.util.List;

public class FeedMetadata {
    // Fields that callers read and set, named as they use them
    public int maxLines;
    public boolean value;
    // (end of caller fields)
    public String id;
    public String title;
    public String subtitle;
    public ArrayList<TreeNode> entries;
    public String label;
    public boolean isEnabled;
    public List<String> tags = new ArrayList<>();

    /**
     * Copies tags into this record's own list but shares the entries list, and leaves maxLines and
     * value at their defaults.
     */
    public FeedMetadata(FeedMetadata f) {
        id = f.id;
        title = f.title;
        subtitle = f.subtitle;
        entries = f.entries;
        label = f.label;
        isEnabled = f.isEnabled;
        tags.clear();
        tags.addAll(f.tags);
    }

    public FeedMetadata() {
    }

    public FeedMetadata(String id, String title, String subtitle, ArrayList<TreeNode> entries, String label, boolean isEnabled) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.entries = entries;
        this.label = label;
        this.isEnabled = isEnabled;
    }
}
