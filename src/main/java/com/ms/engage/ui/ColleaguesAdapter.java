/*
 * A RecyclerView adapter that shows a list of user profiles, each with an avatar, presence icon,
 * award badge, role label and optional status line, plus an optional trailing footer row. When the
 * footer row attaches to the window it asks the LoadMoreListener for the next page. Text filtering
 * runs over allItems and replaces the displayed items vector. When a non-empty query leaves three
 * or fewer matches and differs from the previous query, a server search is also sent through
 * ApiRequests. After setItems and after every published filter result, the ActionCallback's run2
 * is called so the host screen can react.
 */
package com.ms.engage.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.R;
import com.ms.engage.Engage;
import com.ms.engage.EngageApp;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FeatureFlags;
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.model.UserProfile;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.recycler.LoadMoreListener;

import com.facebook.drawee.generic.RoundingParams;

import app.network.Interceptor2;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.Vector;
import java.util.regex.Pattern;

public class ColleaguesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * Every inflate, string lookup and preferences read goes through contextRef.get().
     */
    private final SoftReference<Context> contextRef;
    /**
     * Rows currently shown; bind, getItem and the footer position all index into this vector, and
     * the filter replaces it with its result vector.
     */
    private Vector<UserProfile> items = new Vector<>();
    /**
     * One listener is shared by all rows; each row's container is tagged with its adapter position
     * so the listener can tell rows apart.
     */
    View.OnClickListener itemClickListener;
    private final int itemLayout;
    private final boolean showBadge;
    /**
     * When set, role labels use adminRoleText and remote search goes to group member search
     * instead of colleague search.
     */
    MediaAlbum group;
    private WeakReference<Activity> activityRef;
    /**
     * Only the paging constructor sets this; it gates passing excluded user ids to the colleague
     * search.
     */
    private boolean colleaguesMode;
    private Interceptor2 callback;

    private ColleaguesFilter filter;
    /**
     * Source list the filter searches. After a constructor it is the caller's vector itself; after
     * setItems it is the same object as items.
     */
    private Vector<UserProfile> allItems = new Vector<>();
    private ActionCallback dataChangeListener;
    private LoadMoreListener loadMoreListener;
    /**
     * Adds one extra row after the items; a published non-empty query turns it off.
     */
    private boolean hasFooter;
    private boolean showStatus;
    private RecyclerView recyclerView;
    private boolean rightIconVisible = false;
    /**
     * Label for group admin and creator roles, built in setGroup; it stays empty until setGroup is
     * called.
     */
    String adminRoleText= "";

    /**
     * items gets a copy of the given entries, but allItems keeps the caller's vector itself, so
     * later changes the caller makes to that vector reach the filter but not the shown rows.
     */
    public ColleaguesAdapter(final Activity activity, final Context context, final int itemLayout, final Vector<UserProfile> items, boolean showBadge) {
        this.itemLayout = itemLayout;
        this.contextRef = new SoftReference<>(context);
        this.activityRef = new WeakReference<>(activity);
        this.items.addAll(items);
        this.allItems = items;
        this.showBadge = showBadge;
        if (items != null) {
            int[] itemPositions = new int[items.size()];
        }
    }

    /**
     * Paging variant: enables colleaguesMode and stores the data-change and load-more listeners
     * used by setItems, the footer and the filter.
     */
    ColleaguesAdapter(final Activity activity, final Context context, final int itemLayout, final Vector<UserProfile> items, boolean showBadge, ActionCallback listener, LoadMoreListener loadMoreListener, RecyclerView recyclerView) {
        this(activity,context,itemLayout,items,showBadge);
        this.colleaguesMode = true;
        this.dataChangeListener = listener;
        this.loadMoreListener = loadMoreListener;
        this.recyclerView = recyclerView;
    }

    /**
     * Repeats the first constructor's setup instead of chaining to it, and also stores showStatus;
     * no other code in this class sets showStatus to true.
     */
    ColleaguesAdapter(final Activity activity, final Context context, final int itemLayout, final Vector<UserProfile> items, boolean showBadge, boolean showStatus) {
        this.itemLayout = itemLayout;
        this.contextRef = new SoftReference<>(context);
        this.activityRef = new WeakReference<>(activity);
        this.items.addAll(items);
        this.allItems = items;
        this.showBadge = showBadge;
        this.showStatus = showStatus;
        if (items != null) {
            int[] itemPositions = new int[items.size()];
        }
    }

    private void hide(ImageView view) {
        view.setVisibility(View.GONE);
    }

    /**
     * App type 7 hides presence entirely. Otherwise the icon comes from EngageUiUtils, and a
     * status text of "On mobile" or "Online on mobile" swaps in the mobile bullet.
     */
    private void setPresenceIcon(ImageView presence, UserProfile colleagueAt) {
        if(EngageApp.getAppType() != 7) {
            presence.setVisibility(View.VISIBLE);

            presence.setImageResource(EngageUiUtils.getPresenceIcon(colleagueAt));
            String presenceMsg = colleagueAt.presenceStatus;

            if (presenceMsg.length() != 0) {
                if (presenceMsg.equalsIgnoreCase("On mobile") || presenceMsg.equalsIgnoreCase("Online on mobile")) {
                    presence.setImageResource(R.drawable.onmobile_bullet);
                    // This writes presenceType on the profile object itself, so the change is
                    // visible to any other code holding this profile.
                    colleagueAt.presenceType = 3;
                }
            }
        }else{
            presence.setVisibility(View.GONE);
        }
    }

    /**
     * A null profile leaves the view untouched. Shape 2 makes the image round, but only when the
     * hierarchy already has rounding params to modify.
     */
    private void setProfileImage(SimpleDraweeView profileImage, UserProfile colleagueAt){
        if (colleagueAt != null) {
            profileImage.setVisibility(View.VISIBLE);
            int shape = EngageUtils.getPhotoShape(contextRef.get());
            if(shape == 2){
                RoundingParams roundingParams = profileImage.getHierarchy().getRoundingParams();
                if(roundingParams != null){
                    roundingParams.setRoundAsCircle(true);
                    profileImage.getHierarchy().setRoundingParams(roundingParams);
                }
            }
            profileImage.getHierarchy().setPlaceholderImage(EngageCache.createContactAvatar(contextRef.get(), colleagueAt));
            // Uri.EMPTY shows only the generated avatar placeholder. A real URL has its spaces
            // encoded, e.g. "a b.png" becomes "a%20b.png".
            Uri uri = Uri.EMPTY;
            if (!colleagueAt.isDefaultImage && colleagueAt.imageUrl != null) {
                uri = Uri.parse(colleagueAt.imageUrl.replaceAll(" ", "%20"));
            }
            profileImage.setImageURI(uri);
        }
    }

    /**
     * Badges appear only when the awards feature flag is on and awards are not hidden app-wide; in
     * every other case the view is hidden.
     */
    private void setBadgeImage(SimpleDraweeView badgeImage, Object item) {
        UserProfile user = (UserProfile) item;
        if(FeatureFlags.awardsEnabled && !Engage.awardsHidden) {
            if (user != null) {
                setAwardImage(user, user.badgeUrl, badgeImage);
            } else {
                badgeImage.setVisibility(View.GONE);
            }
        } else {
            badgeImage.setVisibility(View.GONE);
        }
    }

    /**
     * There are three outcomes. A badge URL loads with the award drawable as placeholder and
     * returns early. With no URL but a non-zero award count, the award drawable shows alone
     * through an empty URI. With no URL and a count that is null, "0" or empty, the view is
     * hidden. If URL handling throws, the code falls through to the award drawable alone.
     */
    private void setAwardImage(UserProfile user, String badgePath, SimpleDraweeView holder) {
        Drawable awardImageFallbackDrawable = android.support.v4.content.ContextCompat.getDrawable(contextRef.get(), R.drawable.award);
        if (badgePath != null && badgePath.length() > 0) {
            holder.setVisibility(View.VISIBLE);
            try {
                String url = badgePath.replaceAll(" ", "%20");
                holder.getHierarchy().setPlaceholderImage(awardImageFallbackDrawable);
                holder.setImageURI(Uri.parse(url));
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The null check comes first so that equals and length are never called on null.
            if (user.awardCount == null || user.awardCount.equals("0") || user.awardCount.length() == 0) {
                holder.setVisibility(View.GONE);
                return;
            } else {
                holder.setVisibility(View.VISIBLE);
            }
        }
        holder.getHierarchy().setPlaceholderImage(awardImageFallbackDrawable);
        holder.setImageURI(Uri.EMPTY);
    }

    public void setItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * The project label is the default; group types 2 and 4 use the group label and type 3 the
     * department label. The group is dereferenced, so it must not be null.
     */
    public void setGroup(MediaAlbum group) {
        this.group = group;
        adminRoleText = String.format(contextRef.get().getString(StringResourceIds.str_any_admin), AppSettings.projectSingular);
        if(group.groupType == 2 || group.groupType == 4)
            adminRoleText = String.format(contextRef.get().getString(StringResourceIds.str_any_admin), AppSettings.groupSingular);
        else if(group.groupType == 3)
            adminRoleText = String.format(contextRef.get().getString(StringResourceIds.str_any_admin), AppSettings.departmentSingular);
    }

    /**
     * A null list is ignored. The copy is taken before clear, so passing the adapter's own vector
     * (for example from getItems) is not emptied before it is copied.
     */
    public void setItems(Vector<UserProfile> items) {
        if (items != null) {
            if (this.items == null) {
                this.items = new Vector<>();
            }
            Vector<UserProfile> source = new Vector<>(items);
            synchronized (this.items) {
                this.items.clear();
                this.items.addAll(source);
            }
            // From here on the filter searches the same vector that is displayed. Redrawing is
            // left to the caller or to the run2 listener.
            allItems = this.items;
            int[] itemPositions = new int[this.items.size()];
            if(dataChangeListener!=null){
                dataChangeListener.run2();
            }
        }
    }

    public void setCallback(Interceptor2 callback) {
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 1 is a colleague row using the layout given to the constructor; any other type
        // gets the footer layout.
        if(viewType == 1) {
            return new ColleagueViewHolder(LayoutInflater.from(contextRef.get()).inflate(itemLayout, parent, false));
        }else {
            return new FooterViewHolder(LayoutInflater.from(contextRef.get()).inflate(R.layout.old_feeds_footer_layout, parent, false));
        }


    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // the footer becoming visible requests the next page
        if (holder instanceof FooterViewHolder) {
            // This runs on every attach, so scrolling the footer out of view and back asks for
            // another page each time.
            if (loadMoreListener != null) {
                loadMoreListener.loadMore();
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only colleague rows are bound; the footer's text is set once when its holder is created.
        if(holder.getItemViewType() == 1) {

            final ColleagueViewHolder colleagueViewHolder = (ColleagueViewHolder) holder;

            // Type 1 positions are always below items.size(), because the footer occupies exactly
            // index items.size().
            final UserProfile colleagueAt = items.get(position);

            if (colleagueAt != null) {
                if (colleagueAt.additionalInfo != null && !colleagueAt.additionalInfo.isEmpty()) {
                    colleagueViewHolder.additionalInfo.setText(colleagueAt.additionalInfo);
                    colleagueViewHolder.additionalInfo.setVisibility(View.VISIBLE);
                } else {
                    colleagueViewHolder.additionalInfo.setVisibility(View.GONE);
                }
                colleagueViewHolder.msgText.setText(colleagueAt.name);

                // The first matching branch wins: a guest, then a network admin within a group,
                // then a creator with user type "S" (reached only without a group), then a group
                // admin or creator. For example, memberRole "G" with a null userType shows
                // adminRoleText inside a group and no label outside one.
                if (colleagueAt.userType != null && colleagueAt.userType.equalsIgnoreCase("G")) {
                    colleagueViewHolder.guestText.setVisibility(View.VISIBLE);
                    colleagueViewHolder.guestText.setText(StringResourceIds.str_guest_user);
                } else if (group != null && colleagueAt.userType != null && colleagueAt.userType.equalsIgnoreCase("S")) {
                    colleagueViewHolder.guestText.setVisibility(View.VISIBLE);
                    colleagueViewHolder.guestText.setText(StringResourceIds.str_network_admin_cap);
                } else if(colleagueAt.memberRole != null && !colleagueAt.memberRole.isEmpty() && colleagueAt.memberRole.equalsIgnoreCase("C") && (colleagueAt.userType != null && colleagueAt.userType.equalsIgnoreCase("S"))){
                    colleagueViewHolder.guestText.setVisibility(View.VISIBLE);
                    colleagueViewHolder.guestText.setText(StringResourceIds.str_network_admin_cap);
                } else if (group != null && colleagueAt.memberRole != null && !colleagueAt.memberRole.isEmpty() && (colleagueAt.memberRole.equalsIgnoreCase("G") || colleagueAt.memberRole.equalsIgnoreCase("C")) ) {
                    colleagueViewHolder.guestText.setVisibility(View.VISIBLE);
                    colleagueViewHolder.guestText.setText(adminRoleText);
                } else {
                    colleagueViewHolder.guestText.setVisibility(View.GONE);
                }

                // The icon is hidden when the viewer's own saved presence is Offline (the default
                // when unset), when the profile's presence text is blank, or when the feature is
                // off for that profile.
                String presenceblob = colleagueAt.presenceStatus;
                final SharedPreferences prefs = contextRef.get().getSharedPreferences(AppConstants.pulsePrefName, 0);
                String presence = prefs.getString("self_presence", "Offline");
                if (presence.equalsIgnoreCase("Offline")
                        || presenceblob.trim().length() <= 0 || !EngageUtils.isFeatureEnabled(colleagueAt)) {
                    colleagueViewHolder.presenceIcon.setVisibility(View.GONE);

                } else {
                    colleagueViewHolder.presenceIcon
                            .setVisibility(View.VISIBLE);

                    setPresenceIcon(colleagueViewHolder.presenceIcon, colleagueAt);

                }
                // Some layouts lack the chat bubble, hence the null check; when it is present it
                // is always hidden.
                if (colleagueViewHolder.chatBubbleIcon != null)
                    hide(colleagueViewHolder.chatBubbleIcon);
                if(showStatus){

                    if(colleagueAt.statusMessage != null && !colleagueAt.statusMessage.isEmpty()){
                        colleagueViewHolder.statusText.setText(colleagueAt.statusMessage);
                        colleagueViewHolder.statusText.setVisibility(View.VISIBLE);
                    }else {
                        colleagueViewHolder.statusText.setVisibility(View.GONE);
                    }
                }
                else {
                    colleagueViewHolder.statusText.setVisibility(View.GONE);
                }

            }

            // These run even for a null profile: setProfileImage then does nothing and
            // setBadgeImage hides the badge.
            setProfileImage(colleagueViewHolder.profileImage, colleagueAt);

            if (showBadge) {
                setBadgeImage(colleagueViewHolder.badgeImage, colleagueAt);
            } else {
                colleagueViewHolder.badgeImage.setVisibility(View.GONE);
            }

            // The tag is rewritten on every bind because recycled views move between positions.
            if (itemClickListener != null) {
                colleagueViewHolder.colleagueContainer.setTag(position);
                colleagueViewHolder.colleagueContainer.setOnClickListener(itemClickListener);
            }
            if (rightIconVisible) {
                colleagueViewHolder.rightIcon.setVisibility(View.VISIBLE);
            } else {
                colleagueViewHolder.rightIcon.setVisibility(View.GONE);
            }



        }

    }

    /**
     * Takes effect on rows bound after the call; refresh() rebinds the rows already shown.
     */
    public void setRightIconVisible(boolean rightVisible) {
        this.rightIconVisible = rightVisible;
    }

    public void setHasFooter(boolean value) {
        this.hasFooter = value;
    }

    /**
     * With a footer the count is one more than the items, e.g. 10 items give 11 rows and position
     * 10 is the footer.
     */
    @Override
    public int getItemCount() {
        if(hasFooter){
            return items.size() + 1;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if(hasFooter && position == items.size()){
            return 2;
        }
        return 1;
    }

    /**
     * Created lazily and reused, so lastQuery and lastCount carry over from one search to the
     * next.
     */
    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new ColleaguesFilter();
        }
        return filter;
    }

    /**
     * Returns the live vector, not a copy; setItems and filtering change what it holds or replace
     * it.
     */
    public Vector<UserProfile> getItems() {
        return items;
    }

    public UserProfile getItem(int position) {
        return items.get(position);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Looks up all row views once per holder so binding does not search the layout again.
     */
    static class ColleagueViewHolder extends RecyclerView.ViewHolder {

        final TextView msgText;
        final TextView additionalInfo;
        final ImageView presenceIcon;
        final ImageView chatBubbleIcon;
        final SimpleDraweeView badgeImage;
        final SimpleDraweeView profileImage;
        final TextView statusText;
        final TextView guestText;
        View colleagueContainer;
        View rightIcon;

        ColleagueViewHolder(View container) {
            super(container);
            msgText = container.findViewById(ViewIds.msg_txt);
            additionalInfo = container.findViewById(ViewIds.additional_info_about_item);
            presenceIcon = container.findViewById(ViewIds.presence_bottom_imageview);
            chatBubbleIcon = container.findViewById(ViewIds.active_chat_bubble_img);
            badgeImage = container.findViewById(ViewIds.colleague_badge_img);
            profileImage = container.findViewById(ViewIds.profile_img);
            statusText = container.findViewById(ViewIds.status_txt);
            guestText = container.findViewById(ViewIds.guest_text);
            colleagueContainer = container.findViewById(ViewIds.colleague_container);
            rightIcon = container.findViewById(ViewIds.rightIcon);
        }


    }

    /**
     * Android's Filter runs performFiltering on a worker thread and publishResults on the UI
     * thread.
     */
    public class ColleaguesFilter extends Filter {
        /**
         * Match count of the latest published result; a count of three or fewer can trigger a
         * server search.
         */
        int lastCount = 0;
        CharSequence lastQuery = "";
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            String query;
            // A null constraint is treated as an empty query.
            if (constraint == null) {
                query = "";
            } else {
                query = constraint.toString().toLowerCase();
            }
            FilterResults filterResults = new FilterResults();
            // A blank or whitespace-only query returns the full list rather than an empty result.
            if (!TextUtils.isEmpty(query.trim())) {
                Vector<UserProfile> filteredList = new Vector<>();
                Vector<UserProfile> source = allItems;
                Vector<UserProfile> snapshot;
                // The snapshot is copied under the vector's lock, so setItems on the UI thread
                // cannot change it mid-loop; setItems locks the same object once allItems is
                // aliased to items.
                synchronized (source) {
                    snapshot = new Vector<>(source);
                }
                if (!snapshot.isEmpty()) {
                    for (int i = 0; i < snapshot.size(); i++) {
                        UserProfile colleague = snapshot.get(i);
                        // A case-insensitive substring test on the profile's toString();
                        // Pattern.quote keeps characters like "." in the query literal.
                        if (colleague.toString().toLowerCase().matches("(.*)" + Pattern.quote(query.toLowerCase()) + "(.*)")) {
                            filteredList.add(colleague);
                        }
                    }
                }
                filterResults.values = filteredList;
                filterResults.count = filteredList.size();
            } else {
                // The vector itself, not a copy, is returned, so publishing makes items and
                // allItems the same object again.
                filterResults.values = allItems;
                filterResults.count = allItems.size();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults filterResults) {
            if (filterResults.values != null) {
                // The shown rows become the result vector; RecyclerView sees the change through
                // refresh() below.
                items = (Vector<UserProfile>) filterResults.values;
                lastCount = filterResults.count;
            }
            // Paging is turned off during a search so the footer cannot load more pages into
            // filtered results; clearing the query does not turn it back on here.
            if(!constraint.toString().trim().isEmpty()){
                hasFooter = false;
            }
            refresh();
            if(dataChangeListener!=null){
                dataChangeListener.run2();
            }

            // lastCount already holds this result's count. For example, typing "jo" with two local
            // matches sends a server search for "jo"; publishing "jo" again sends nothing, because
            // it equals lastQuery.
            if(lastCount <=3 && lastQuery!= null && constraint.length() > 0 && !lastQuery.toString().equalsIgnoreCase(constraint.toString())){
                if(group!=null){
                    ApiRequests.searchMembers(callback,group,constraint.toString());
                }else {
                    // Excluded ids are sent only in colleaguesMode, from a ColleaguesListView,
                    // when the cache lists any; they are joined with commas.
                    String excludedIds = "";
                    if(colleaguesMode && activityRef.get() instanceof ColleaguesListView && !EngageCache.excludedUserIds.isEmpty()){
                        excludedIds = TextUtils.join(",", EngageCache.excludedUserIds);
                    }
                    ApiRequests.searchColleagues(constraint.toString(),callback,contextRef.get(),true,excludedIds);
                }

            }

            // Stored after the check, so the next publish compares against this query.
            lastQuery = constraint;



        }
    }

    /**
     * The footer label is "fetch more" followed by the plural colleagues label, set once when the
     * holder is created.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder{

        final TextView footerText;
        public FooterViewHolder(View view) {
            super(view);
            footerText = view.findViewById(ViewIds.old_feeds_id);
            footerText.setText(contextRef.get().getString(StringResourceIds.fetch_more)+" "+ AppSettings.colleaguesPluralLabel);
        }


    }
}
