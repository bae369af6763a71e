/*
 * Lists media albums for picking with a radio button or a checkbox, and narrows them with a text
 * filter that can also ask the server for more when few match. The adapter holds two vectors:
 * allItems, the set the filter searches, and items, the rows shown, which publishResults replaces
 * with each filter result. Selection marks come from the shared EngageCache.selectedItems map. A
 * tap is passed to the host activity when it is a SelectProjects or MAColleagueTeamShare screen.
 * The context is held through a SoftReference and fetched on each use.
 */
package com.ms.engage.ui;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RadioButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.Engage;
import com.ms.engage.ViewIds;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.EngageUtils;

import app.network.Interceptor2;
import com.facebook.drawee.generic.RoundingParams;

import java.lang.ref.SoftReference;
import java.util.Vector;

public class ProjectAdapter extends RecyclerView.Adapter<ProjectAdapter.ProjectViewHolder> implements Filterable {

    private SoftReference<Context> contextRef;
    /**
     * Rows currently shown; after filtering this is the filter's result vector, or the same vector
     * as allItems.
     */
    private Vector<MediaAlbum> items = new Vector<MediaAlbum>();
    private Vector<MediaAlbum> allItems = new Vector<MediaAlbum>();
    private String query = "";
    private ProjectFilter filter;
    private int layoutRes;
    LayoutInflater inflater;
    /**
     * 100 shows checkboxes for multiple choice; any other value shows radio buttons.
     */
    int mode;
    SectionedAdapter<String> listAdapter;
    private Interceptor2 callback;

    /**
     * items gets a copy of the given albums, while allItems refers to the caller's vector itself,
     * so changes the caller makes to it show up in later filter runs. textViewResourceId is the
     * row layout, and type sets mode.
     */
    public ProjectAdapter(Context context, int textViewResourceId, Vector<MediaAlbum> items, int type) {
        contextRef = new SoftReference<Context>(context);
        this.layoutRes = textViewResourceId;
        this.items.addAll(items);
        allItems = new Vector<MediaAlbum>();
        allItems = items;
        if (this.items != null) {
            int[] brightness = new int[this.items.size()];
        }
        inflater = (LayoutInflater) contextRef.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mode = type;
    }

    public class ProjectFilter extends Filter {
        /**
         * resultCount keeps the last non-null result count and lastQuery the last published
         * constraint. getFilter reuses one filter object, so both values persist across queries.
         */
        int resultCount = 0;
        CharSequence lastQuery = "";

        @SuppressWarnings("unchecked")
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Matching is case-insensitive and ignores spaces around the query.
            String prefix;
            if (constraint == null) {
                prefix = "";
            } else {
                prefix = constraint.toString().toLowerCase().trim();
            }

            FilterResults results = new FilterResults();

            if (!TextUtils.isEmpty(prefix.trim())) {
                Vector<MediaAlbum> filteredList = new Vector<MediaAlbum>();

                if (!allItems.isEmpty()) {

                    for (int i = 0; i < allItems.size(); i++) {
                        MediaAlbum item = allItems.get(i);
                        String userName = item.getDisplayName().toLowerCase();
                        String[] items = userName.split(" ");
                        for (int j = 0; j < items.length; j++) {
                            String part = items[j];
                            // An album matches if a word of its lowercase display name starts with
                            // the prefix, or if the name preceded by a space contains a space plus
                            // the prefix. For "Design Team", "de" matches on the first word and
                            // "sign" matches nothing. "design t" matches only through the second
                            // test, since " design team" contains " design t".
                            if (part.startsWith(prefix) || part.equalsIgnoreCase(prefix)
                                    || (" " + userName).contains(" " + prefix)) {
                                filteredList.add(item);
                                break;
                            }
                        }
                    }
                }
                results.values = filteredList;
                results.count = filteredList.size();
            } else {
                // A blank query returns allItems itself rather than a copy, so items then becomes
                // the same vector.
                results.values = allItems;
                results.count = allItems.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // A null values leaves items and resultCount as they were.
            if (results.values != null) {
                items = (Vector<MediaAlbum>) results.values;
                resultCount = results.count;
            }
            refresh();
            // The shared filter listener is told only when the query is blank, meaning the full
            // list is back.
            if (EngageCache.filterListener != null
                    && constraint.toString().trim().isEmpty())
                EngageCache.filterListener.update();
            // With three or fewer local matches a server search starts, but only when remote
            // search is on, the query is non-empty and differs, ignoring case, from the last
            // published one. Typing "ab" after "a" with two matches requests "ab"; publishing "ab"
            // again does not. SelectProjects hosts search teams and other hosts fetch teams and
            // colleagues, with results coming back through callback.
            if (resultCount <= 3) {
                query = "";
                if (!Engage.remoteSearchDisabled && lastQuery != null && constraint.length() > 0 && !lastQuery.toString().equalsIgnoreCase(constraint.toString()))
                if (contextRef.get() instanceof SelectProjects)
                    ApiRequests.searchTeams(query, constraint.toString(), callback, contextRef.get(),
                            true);
                else
                    ApiRequests.getTeamsColleagues(constraint.toString(), callback);
            }
            // Updated on every publish, whether or not a search was sent.
            lastQuery = constraint;

        }

    }

    public class ProjectViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView thumbnail;
        public TextView nameView;
        public String upperName;
        public RadioButton radioButton;
        public CheckBox checkBox;

        public ProjectViewHolder(View v) {
            super(v);
            thumbnail = (SimpleDraweeView) v.findViewById(ViewIds.project_img);
            nameView = (TextView) v.findViewById(ViewIds.project_name);
            radioButton = (RadioButton) v.findViewById(ViewIds.radio_btn);
            checkBox = (CheckBox) v.findViewById(ViewIds.checkBox);
        }
    }

    /**
     * The passed object is cast to MediaAlbum. Circle rounding for photo shape 2 applies only when
     * the view already has rounding params. An album marked noImage or with no image URL gets
     * Uri.EMPTY, so a reused view drops the old picture; otherwise spaces in the URL become %20
     * before parsing.
     */
    public void bindImage(final SimpleDraweeView imageView, Object project) {
        if (imageView == null)
            return;
        MediaAlbum album = (MediaAlbum) project;
        imageView.setVisibility(View.VISIBLE);

        if(EngageUtils.getPhotoShape(contextRef.get()) == 2) {

            RoundingParams hierarchy = imageView.getHierarchy().getRoundingParams();
            if (hierarchy != null){
                hierarchy.setRoundAsCircle(true);
                imageView.getHierarchy().setRoundingParams(hierarchy);
            }
        }

        imageView.getHierarchy().setPlaceholderImage(EngageCache.createAlbumPlaceholder(contextRef.get(), album));
        Uri myImageUri = null;
        String imageUrl = "";
        if (album.noImage) {
            myImageUri = Uri.EMPTY;
        } else if (album.imageUrl != null) {
            imageUrl = album.imageUrl;
            imageUrl = imageUrl.replaceAll(" ", "%20");
            myImageUri = Uri.parse(imageUrl);
        } else {
            myImageUri = Uri.EMPTY;
        }
        imageView.setImageURI(myImageUri);
    }

    @Override
    public void onBindViewHolder(ProjectViewHolder holder, final int position) {
        // position indexes the shown, possibly filtered, vector.
        final MediaAlbum item = items.get(position);
        holder.radioButton.setTag(item);
        holder.radioButton.setVisibility(View.VISIBLE);
        // A row counts as selected when its album id is a key in EngageCache.selectedItems. Both
        // controls are set on every bind because holders are reused.
        if (mode == 100) {
            if (EngageCache.selectedItems.containsKey(item.id))
                holder.checkBox.setChecked(true);
            else
                holder.checkBox.setChecked(false);
            holder.radioButton.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            if (EngageCache.selectedItems.containsKey(item.id))
                holder.radioButton.setChecked(true);
            else
                holder.radioButton.setChecked(false);
            holder.checkBox.setVisibility(View.GONE);
            holder.radioButton.setVisibility(View.VISIBLE);
        }
        holder.upperName = item.name.trim().toUpperCase();
        holder.nameView.setText(item.name);
        bindImage(holder.thumbnail, item);

        // The listener captures the bind-time position, which indexes the current shown list, not
        // allItems.
        if (contextRef.get() instanceof SelectProjects) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((SelectProjects) contextRef.get()).onProjectSelected(position);
                }
            });
        }
        // The tap updates the host, records the album in the shared selection map by id, and
        // redraws all rows so their marks follow the map. Only these two host types get a click
        // listener.
        if (contextRef.get() instanceof MAColleagueTeamShare) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((MAColleagueTeamShare) contextRef.get()).updateSelection(item);
                    EngageCache.selectedItems.put(item.id, item.name);
                    notifyDataSetChanged();
                }
            });
        }

    }

    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * Replaces the shown vector without notifying and without touching allItems, so the next
     * filter run still searches the old full set.
     */
    public void setItems(Vector<MediaAlbum> items) {
        this.items = items;
    }

    public void setCallback(Interceptor2 callback) {
        this.callback = callback;
    }

    @Override
    public ProjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProjectViewHolder(inflater.inflate(layoutRes, parent, false));
    }

    /**
     * A null list is ignored. The vector items points to is emptied and refilled, then allItems is
     * made the same vector, so later filtering searches exactly this list. When items already
     * shares its vector with allItems, and through it with the constructor's caller, the clear
     * empties that vector for them too. Does not notify.
     */
    public void updateItems(Vector<MediaAlbum> list) {
        if (list == null)
            return;
        if (items == null)
            items = new Vector<MediaAlbum>();
        items.clear();
        items.addAll(list);
        allItems = items;
        int[] brightness = new int[allItems.size()];
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids come from each album's hashCode, not from its position.
        return items.get(position).hashCode();
    }

    @Override
    public ProjectFilter getFilter() {
        // Created once and reused, so its lastQuery and resultCount carry over between queries.
        if (filter == null)
            filter = new ProjectFilter();

        return filter;
    }

    /**
     * Also notifies listAdapter when it has been set.
     */
    public void refresh() {
        notifyDataSetChanged();
        if (listAdapter != null)
            listAdapter.notifyDataSetChanged();
    }

    /** The chip field's name for refresh(): redraws the rows after the selection changed. */
    public void refreshSelection() {
        refresh();
    }

    /**
     * Reads from the shown, filtered list, so position must be below getItemCount.
     */
    public MediaAlbum getItem(int position) {
        return items.get(position);
    }


}
