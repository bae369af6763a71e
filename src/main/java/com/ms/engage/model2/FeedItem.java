/*
 * A feed tree node built on BaseItem that carries display fields, flags, a parent link and a child
 * list; copyFrom refreshes an existing node from another in place. Both constructors set kind to 4
 * and make the node visible. Several text fields start as empty strings and the counts as "0", so
 * they are non-null until assigned.
 */
package com.ms.engage.model2;

import com.ms.engage.model.BaseItem;
import com.ms.engage.model.FeedEntity;
import java.util.ArrayList;

public class FeedItem extends BaseItem implements FeedEntity {
    public String shortName;
    public String companyInfoId;
    public String companyInfoName;
    public String companyInfoShortName;
    public String title;
    public String itemId;
    public boolean hasSubpage;

    public String label;
    public boolean isEnabled2, isLocked, isDefault, isHidden3, isExpanded, isSelected, isVisible2;
    public String url;
    public String category;
    public int sortOrder;
    public String description2 = "";
    public String footer2 = "";
    public String subject = "";
    public String extra = "";
    public String commentCount = "0";
    public String likeCount = "0";
    public String subtitle3 = "";
    public FeedItem parent;
    public ArrayList<FeedItem> children = new ArrayList<>();
    /**
     * Stays -1 until a caller assigns a depth.
     */
    public int level = -1;

    public FeedItem(String code) {
        super(code);
        kind = 4;
        isVisible2 = true;
    }

    public FeedItem(String code, String name, String label, boolean isEnabled, boolean isLocked, boolean isDefault, boolean isHidden3, String url, String fullName) {
        super(code);
        this.name = name;
        this.fullName = fullName;
        this.label = label;
        this.isEnabled2 = isEnabled;
        this.isLocked = isLocked;
        this.isDefault = isDefault;
        this.isHidden3 = isHidden3;
        this.url = url;
        kind = 4;
        isVisible2 = true;
    }

    /**
     * Copies into this node instead of replacing it, so holders of this reference see the new
     * values; shortName, the companyInfo fields, title, itemId, hasSubpage, label, parent and
     * level are not touched here.
     */
    public void copyFrom(FeedItem f) {
        super.copyFrom(f);
        // A null or empty subtitle becomes "".
        this.subtitle3 = ((f.subtitle3)==null || (f.subtitle3.length()==0))?"":f.subtitle3;

        if(f.children != null) {
            this.children.clear();
            // The list object stays the same; only its contents are swapped for the source's child
            // nodes, which are shared, not cloned.
            this.children.addAll(f.children);
            // an empty list leaves the current flag unchanged
            if (!this.children.isEmpty()) {
                // A non-empty child list forces isDefault to true whatever the source holds.
                isDefault = true;
            }
        } else {
            // Only a null child list copies the source's isDefault.
            isDefault = f.isDefault;
        }
        this.isEnabled2 = f.isEnabled2;
        this.isLocked = f.isLocked;
        this.url = f.url;
        this.category = f.category;
        this.sortOrder = f.sortOrder;
        this.description2 = f.description2;
        this.subject = f.subject;
        this.footer2 = f.footer2;
        this.isSelected = f.isSelected;
        this.extra = f.extra;
        this.likeCount = f.likeCount;
        this.isVisible2 = f.isVisible2;
        this.commentCount = f.commentCount;
        this.isExpanded = f.isExpanded;
        this.isHidden3 = f.isHidden3;
        this.pageSize = f.pageSize;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public String getLabel() {
        // Returns name, not the label field.
        return this.name;
    }

    public String getShortName() {
        return shortName;
    }
}
