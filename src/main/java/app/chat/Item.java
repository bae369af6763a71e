/*
 * A named entry whose title and sort key both start out equal to its name.
 */
package app.chat;

public class Item {
    public String note;
    public String name;
    public int total;
    public String sortKey;
    public String title;
    public int rank;
    public boolean hidden = false;
    public Class type;

    public Item(String name){
        this.name = name;
        this.title = name;
        this.sortKey = name;
    }
}
