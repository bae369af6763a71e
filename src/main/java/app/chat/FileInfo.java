/*
 * Describes a file by name, path, author, URL and description, with a size and a selection flag
 * set afterwards. Instances sort by name, ignoring case, so a sorted list orders "apple" before
 * "Banana".
 */
package app.chat;

public class FileInfo implements Comparable<FileInfo> {

    private String url;
    private String description;
    private String name;
    private String author;
    private String path;
    /**
     * The value stays -1 until setSize is called.
     */
    private long size = -1;
    private boolean selected;

    public FileInfo(String name, String path, String author, String url, String description) {
        this.name = name;
        this.path = path;
        this.author = author;
        this.url = url;
        this.description = description;
    }

    /**
     * Lower-cases both names before comparing. A null name on this object throws
     * IllegalArgumentException, and the other object's name must be non-null.
     */
    @Override
    public int compareTo(FileInfo object) {
        if (this.name != null) {
            return this.name.toLowerCase().compareTo(object.getName().toLowerCase());
        } else {
            throw new IllegalArgumentException();
        }
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getUrl() {
        return this.url;
    }
    public String getDescription() {
        return this.description;
    }
    public String getName() {
        return this.name;
    }
    public String getAuthor() {
        return this.author;
    }
    public String getPath() {
        return this.path;
    }
    public long getSize() {
        return size;
    }
    public boolean isSelected() {
        return selected;
    }
}
