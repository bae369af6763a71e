/*
 * Identifies where a loaded image belongs: a tag, a column index and a separately set path.
 */
package com.ms.engage.imagecache;

public class ImageTarget {

    public String tag;
    public int index;
    public String path;

    public ImageTarget(String tag, int column_index) {
        super();
        this.tag = tag;
        index = column_index;

    }
}
