/*
 * Stand-in for ms.imfusion.ui.FileArrayAdapter, a class of the maker's own UI library that no
 * registry serves: a list adapter of files (app.chat.FileInfo) for the file chooser.
 */
package ms.imfusion.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import app.chat.FileInfo;

/**
 * Rows of files: each row (layout resource) shows the name (textViewResourceId), the path or
 * description (subTextViewResourceId) and an icon (imageViewResourceId). Subclasses draw their
 * own rows from the same fields.
 */
public class FileArrayAdapter extends ArrayAdapter<FileInfo> {

    protected final Context context;
    protected final int resource;
    protected final int textViewResourceId;
    protected final int subTextViewResourceId;
    protected final int imageViewResourceId;
    protected final List<FileInfo> items;

    /** The row's ids in the order the file chooser gives them: icon, name, path or description. */
    public FileArrayAdapter(Context context, int resource, int imageViewResourceId, int textViewResourceId,
                            int subTextViewResourceId, List<FileInfo> items) {
        super(context, resource, textViewResourceId, items);
        this.context = context;
        this.resource = resource;
        this.textViewResourceId = textViewResourceId;
        this.subTextViewResourceId = subTextViewResourceId;
        this.imageViewResourceId = imageViewResourceId;
        this.items = items;
    }

    @Override
    public FileInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(resource, parent, false);
        FileInfo info = items.get(position);
        TextView name = row.findViewById(textViewResourceId);
        if (name != null)
            name.setText(info.getName());
        TextView sub = row.findViewById(subTextViewResourceId);
        if (sub != null)
            sub.setText(info.getDescription());
        ImageView icon = row.findViewById(imageViewResourceId);
        if (icon != null)
            icon.setImageResource("folder".equals(info.getPath()) ? android.R.drawable.ic_menu_agenda : android.R.drawable.ic_menu_save);
        return row;
    }
}
