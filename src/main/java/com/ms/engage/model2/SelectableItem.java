/*
 * Chainable list entry with a label, position and selection flag. setSelected marks the item
 * modified, and equality rests on the label alone.
 */
package com.ms.engage.model2;

public class SelectableItem {
    public boolean selected = false;
    protected int position;
    /**
     * Starts at -1, and no method here assigns it; setId writes position instead.
     */
    protected int id = -1;
    protected boolean modified = false;
    protected String label;

    public int getPosition() {
        return position;
    }

    public SelectableItem setPosition(int position) {
        this.position = position;
        return this;
    }

    public SelectableItem setLabel(String label) {
        this.label = label;
        return this;
    }

    /**
     * Sets modified even when the new value equals the old one.
     */
    public void setSelected(boolean selected) {
        modified = true;
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isModified() {
        return modified;
    }

    @Override
    public boolean equals(Object obj) {
        // The argument must be a SelectableItem with a non-null label, since it is cast and its
        // label dereferenced without checks.
        SelectableItem m = (SelectableItem) obj;
        return m.label.equals(label);
    }

    /** The item's action code, which its list reads back as the position (the wiki options, 101 to 109). */
    public void setId(int value) {
        this.position = value;
    }

    /** The item's text: its label. */
    public SelectableItem setTitle(String title) {
        return setLabel(title);
    }

    public String getTitle() {
        return label;
    }
}
