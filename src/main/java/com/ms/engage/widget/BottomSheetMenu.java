/*
 * Builds the sheet's view in setupDialog and keeps its settings in fields, so setters called
 * before the view exists, or after it is destroyed, only store state that bindDocument and the
 * progress bar apply once a view is there. The adapter reads menuItems directly and gives every
 * row the same click listener; the dismiss listener is called on each dismissal after the
 * fragment's own handling.
 */
package com.ms.engage.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ms.engage.R;
import com.ms.engage.ViewIds;
import com.ms.engage.model.AdvancedDocument;
import com.ms.engage.model.BottomSheetItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The options sheet of a document: an optional header with the document's name and size, a
 * spinner while its details load, and one row per option. A row's tag is the option's id, which
 * the click listener switches on; the sheet does not close itself on a click.
 */
public class BottomSheetMenu extends BottomSheetDialogFragment {

    /** The options shown; after changing it in place call notifyMenuChanged(). */
    public final ArrayList<BottomSheetItem> menuItems = new ArrayList<BottomSheetItem>();
    /**
     * Shared by all rows; null leaves rows without a listener.
     */
    private View.OnClickListener itemClickListener;
    private DialogInterface.OnDismissListener dismissListener;
    private AdvancedDocument document;
    private boolean offlineMode;
    private boolean showDocumentInfo;
    /**
     * Remembered so that showProgress called before the view exists still shows the spinner when
     * setupDialog runs.
     */
    private boolean loading;
    private ProgressBar progressBar;
    /**
     * Holds the whole sheet view, not just the header; bindDocument looks up the header and its
     * text views inside it. Null while there is no view.
     */
    private View documentHeader;
    private final MenuAdapter adapter = new MenuAdapter();

    public ArrayList<BottomSheetItem> getMenuItems() {
        return menuItems;
    }

    /** Replaces the options with a copy of the given list. */
    public void setMenuItems(List<BottomSheetItem> items) {
        menuItems.clear();
        // A null list leaves the sheet empty.
        if (items != null)
            menuItems.addAll(items);
        notifyMenuChanged();
    }

    public void notifyMenuChanged() {
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
        // Rebinds the rows because the listener is set on a row only when it is bound; rows
        // already on screen would otherwise keep the old one.
        notifyMenuChanged();
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    public void setDocument(AdvancedDocument document) {
        this.document = document;
        bindDocument();
    }

    /** Offline copies show no size (the header says they are on the device). */
    public void setOfflineMode(boolean offlineMode) {
        this.offlineMode = offlineMode;
        bindDocument();
    }

    public void setShowDocumentInfo(boolean show) {
        showDocumentInfo = show;
        bindDocument();
    }

    public void showProgress() {
        loading = true;
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        loading = false;
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View view = View.inflate(getContext(), R.layout.bottom_sheet_dialog, null);
        RecyclerView list = view.findViewById(ViewIds.bottom_sheet_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        progressBar = view.findViewById(ViewIds.progress_view);
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        documentHeader = view;
        bindDocument();
        dialog.setContentView(view);
    }

    private void bindDocument() {
        if (documentHeader == null)
            return;
        View header = documentHeader.findViewById(ViewIds.doc_title_layout);
        // The header shows only when showDocumentInfo is set and a document is given.
        if (!showDocumentInfo || document == null) {
            header.setVisibility(View.GONE);
            return;
        }
        // The title is the document's name, falling back to fileName when name is null.
        header.setVisibility(View.VISIBLE);
        ((TextView) documentHeader.findViewById(ViewIds.file_name_view)).setText(document.name != null ? document.name : document.fileName);
        TextView detail = documentHeader.findViewById(ViewIds.file_parent_name_view);
        // Example: an online file with size "2 MB" shows that size, a folder or a file without a
        // size shows an empty line, and offline mode shows the available-offline text in every
        // case.
        if (offlineMode)
            detail.setText(R.string.available_offline);
        else
            detail.setText(document.isFolder || document.size == null ? "" : document.size);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Forwarded after the fragment's own dismissal handling.
        if (dismissListener != null)
            dismissListener.onDismiss(dialog);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that later setter calls skip view work until setupDialog builds a new view.
        progressBar = null;
        documentHeader = null;
    }

    class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ItemHolder> {

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bottom_sheet_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            BottomSheetItem item = menuItems.get(position);
            holder.titleView.setText(item.getTittle());
            // Set on each bind, since a recycled holder still carries the tag and listener of the
            // row it showed before.
            holder.itemView.setTag(item.getId());
            holder.itemView.setOnClickListener(itemClickListener);
        }

        @Override
        public int getItemCount() {
            return menuItems.size();
        }

        class ItemHolder extends RecyclerView.ViewHolder {
            final TextView titleView;

            ItemHolder(View view) {
                super(view);
                titleView = view.findViewById(ViewIds.menuTitle);
            }
        }
    }
}
