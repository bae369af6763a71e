package com.ms.engage.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.ms.engage.R;
import com.ms.engage.ViewIds;
import com.ms.engage.callback.DownloadListener;
import com.ms.engage.callback.DownloadTask;
import com.ms.engage.model.AdvancedDocument;
import com.ms.engage.model.MFile;
import com.ms.engage.widget.TextAwesome;
import com.ms.engage.widget.recycler.LoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The rows of the documents tabs (BaseDocsFragment): folders and files of one folder, or the
 * search results (filteredList) while a search is shown, with a load-more footer. A row's tap and
 * its more button go to the fragment with the row's position as tag.
 */
public class DocsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private static final int TYPE_ITEM = 1, TYPE_FOOTER = 2;

    private final Context context;
    private final View.OnClickListener clickListener;
    private final Vector<AdvancedDocument> documents = new Vector<>();
    /** The search results shown instead of the folder's documents; null when not searching. */
    public List filteredList;
    /** Downloads running for rows of this list (DownloadTask). */
    public final ArrayList<Object> taskList = new ArrayList<>();
    public DownloadListener downloadListener;
    public LoadMoreListener loadMoreListener;
    private boolean showLoadMore, offlineMode, searchVisible;
    private String folderId;
    private int selectedPosition = -1;

    public DocsListAdapter(Activity activity, Context context, Vector<AdvancedDocument> docs, boolean searchVisible,
                           Handler handler, View.OnClickListener clickListener, RecyclerView recyclerView) {
        this.context = context;
        this.clickListener = clickListener;
        this.searchVisible = searchVisible;
        documents.addAll(docs);
    }

    public void setDocuments(Vector<AdvancedDocument> docs) {
        synchronized (documents) {
            documents.clear();
            documents.addAll(docs);
        }
        filteredList = null;
    }

    public void setShowLoadMore(boolean show) {
        showLoadMore = show;
    }

    public void setOfflineMode(boolean offline) {
        offlineMode = offline;
    }

    public void setSearchVisibility(boolean visible) {
        searchVisible = visible;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    /** The row opened in the action sheet is drawn as selected; -1 for none. */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /** The listener that follows this list's downloads: a row's progress is redrawn as it changes. */
    public void initDownloadListener() {
        downloadListener = new DownloadListener() {
        };
    }

    private List shownItems() {
        return filteredList != null ? filteredList : documents;
    }

    public AdvancedDocument getItemAt(int position) {
        List items = shownItems();
        return position >= 0 && position < items.size() ? (AdvancedDocument) items.get(position) : null;
    }

    /**
     * 3 for a file still uploading (or whose upload failed), 2 while it downloads, 1 once it is
     * on the device, else 0.
     */
    public int getFileState(MFile file) {
        if (file.id == null || file.id.startsWith("-")) {
            return 3;
        }
        for (Object task : taskList) {
            if (task instanceof DownloadTask && ((DownloadTask) task).file == file) {
                return 2;
            }
        }
        return file.isDownloaded ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return shownItems().size() + (showLoadMore ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < shownItems().size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_FOOTER) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.old_feeds_footer_layout, parent, false)) {
            };
        }
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.docs_item_basic, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            // The footer asks for the next page as it is drawn.
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
            return;
        }
        AdvancedDocument item = getItemAt(position);
        View row = holder.itemView;
        row.setId(ViewIds.feeds_list_item_id);
        row.setTag(position);
        row.setOnClickListener(clickListener);
        row.setSelected(position == selectedPosition);
        ((TextView) row.findViewById(ViewIds.msg_txt)).setText(item.name);
        ((TextAwesome) row.findViewById(ViewIds.folder_img)).setText(item.isFolder ? R.string.fa_folder : R.string.fa_file);
        // a file's size under its name, formatted as DocsAdapter shows it
        TextView size = row.findViewById(ViewIds.size_txt);
        size.setText(item.isFolder ? "" : com.ms.engage.utils.FileUtility.formatFileSize(item.size));
        size.setVisibility(item.isFolder ? View.GONE : View.VISIBLE);
        View more = row.findViewById(ViewIds.more_action);
        more.setTag(position);
        more.setOnClickListener(clickListener);
        // Offline, only what is on the device is shown, so the download mark is left out.
        ImageView downloaded = row.findViewById(ViewIds.download_img);
        downloaded.setVisibility(!offlineMode && !item.isFolder && getFileState((MFile) item) == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                ArrayList<AdvancedDocument> matches = new ArrayList<>();
                String text = constraint == null ? "" : constraint.toString().toLowerCase();
                for (AdvancedDocument document : new ArrayList<>(documents)) {
                    if (document.name != null && document.name.toLowerCase().contains(text)) {
                        matches.add(document);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                filteredList = constraint == null || constraint.length() == 0 ? null : (List) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
