/*
 * Holds just the label text from its constructor and shows it through toString.
 */
package com.ms.engage.model;

public class LabelItem {
    public String label;

    public LabelItem(String value, String label, String group, String url) {
        this.label = label;
    }

    @Override
    public String toString() {
        return this.label;
    }
}
