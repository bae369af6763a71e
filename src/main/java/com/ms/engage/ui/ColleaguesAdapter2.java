/*
 * Shows a list of user profiles, each with an avatar and a name, and adds one footer row after
 * them while showFooter is set. Tapping a row opens either the signed-in user's own profile screen
 * or a colleague profile screen. When the footer is bound, it asks the LoadMoreListener for more
 * profiles if some items are still not fully visible. If every item is fully visible, it drops the
 * footer instead after a short delay. setItems replaces the list contents but does not redraw, so
 * the caller must notify the adapter afterwards.
 */
package com.ms.engage.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.Engage;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.UserProfile;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.recycler.EmptyRecyclerView;
import com.ms.engage.widget.recycler.LoadMoreListener;

import com.facebook.drawee.generic.RoundingParams;

import java.util.ArrayList;

public class ColleaguesAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * The adapter keeps its own list: the constructor and setItems copy the given profiles into
     * it, so later changes to the caller's list are not seen here.
     */
    ArrayList<UserProfile> items = new ArrayList<>();
    EmptyRecyclerView recyclerView;
    LoadMoreListener loadMoreListener;
    Context context;
    /**
     * Starts true, so a new adapter reports one row more than there are profiles.
     */
    boolean showFooter = true;

    public ColleaguesAdapter2(Context context, ArrayList<UserProfile> _items, LoadMoreListener loadMoreListener, EmptyRecyclerView recyclerView)
    {
        this.context = context;
        items.addAll(_items);
        this.loadMoreListener = loadMoreListener;
        this.recyclerView = recyclerView;
    }

    /**
     * Compares the profile's felixId with the signed-in user's id to choose the screen, so felixId
     * must be non-null. The context must be a BaseActivity, because the cast below flags the
     * launch as external.
     */
    private void showDetailsView(UserProfile userProfile)
    {
        String felixId = userProfile.felixId;
        Intent intent;
        Log.d("ColleaguesListView", "showDetailsView() - felixId :: " + felixId);
        if(felixId.equals(Engage.felixId))
            intent = new Intent(context, SelfProfileView.class);
        else
            intent = new Intent(context, ColleagueProfileView.class);
        intent.putExtra("felixId", felixId);
        intent.putExtra("currentTabNumber", 1);
        ((BaseActivity)context).isExternalLaunch = true;
        context.startActivity(intent);
    }

    /**
     * The avatar URL is read from the headline field. A null, blank or default-image value loads
     * Uri.EMPTY, so the placeholder built from the profile name stays visible.
     */
    private void bindItemImage(ItemViewHolder holder, UserProfile data)
    {
        // round the avatar when the configured photo shape is 2
        if(EngageUtils.getPhotoShape(context) == 2) {

            // Circular rounding is applied only if the hierarchy already has rounding params; when
            // it has none, the avatar keeps its shape.
            RoundingParams imageHierarchy = holder.avatar.getHierarchy().getRoundingParams();
            if (imageHierarchy != null) {
                imageHierarchy.setRoundAsCircle(true);
                holder.avatar.getHierarchy().setRoundingParams(imageHierarchy);
            }
        }
        holder.avatar.getHierarchy().setPlaceholderImage(EngageCache.getDefaultAvatar(context, data.name));
        if(data.headline == null || data.headline.trim().length() == 0){
            holder.avatar.setImageURI(Uri.EMPTY);
        }
        else if(EngageUtils.isDefaultImagePath(data.headline))
            holder.avatar.setImageURI(Uri.EMPTY);
        else {
            // The escaped URL is written back into the profile object, so "a b.png" becomes
            // "a%20b.png" in data.headline itself as well as in the request.
            data.headline = data.headline.replaceAll(" ","%20");
            holder.avatar.setImageURI(Uri.parse(data.headline));
        }
    }

    /**
     * Does not call notifyDataSetChanged; the caller must do that.
     */
    public void setItems(ArrayList<UserProfile> items)
    {
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Type 1 is a profile row and any other type is the footer, matching getItemViewType.
        if(viewType == 1)
             return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.quiz_player_list, parent, false));
        else
            return new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.old_feeds_footer_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder _holder, final int position)
    {
        if(_holder.getItemViewType() == 1)
        {
            final UserProfile data = items.get(position);
            ItemViewHolder holder = ((ItemViewHolder)_holder);
            holder.nameText.setText(Html.fromHtml(data.name));
            bindItemImage(holder, data);

            ((ItemViewHolder)_holder).itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    showDetailsView(data);
                }
            });
        }
        else {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // With no profiles, the footer neither loads more nor hides itself.
            if(items.size() == 0)
                return;
            // Example with 20 profiles, so the footer is at position 20: if the last fully visible
            // row is 12, then 13 < 20, and load-more fires only when the last visible position
            // reported is 19.
            if(layoutManager.findLastCompletelyVisibleItemPosition()+1 < items.size())
            {
                if (layoutManager.findLastVisibleItemPosition() + 1 == position)
                {
                    if(loadMoreListener != null)
                        loadMoreListener.onLoadMore();
                }
            }
            else
            {
                showFooter = false;
                // The change is posted with a delay instead of being applied now, which keeps it
                // out of the bind pass, where RecyclerView rejects data changes while computing a
                // layout.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                }, 200);
            }
        }
    }

    public void setShowFooter(boolean showFooter){
        this.showFooter = showFooter;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if(showFooter)
            return items.size() + 1;
        else
            return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id does not follow a profile when the list changes.
        return position;
    }

    // 2 = footer, 1 = item
    @Override
    public int getItemViewType(int position) {
        // Only the row just past the last profile is the footer; with showFooter false no position
        // reaches items.size().
        if(position == items.size())
            return 2;
        else
            return 1;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder
    {
        SimpleDraweeView avatar;
        TextView nameText;

        public ItemViewHolder(View view)
        {
            super(view);
            avatar = view.findViewById(ViewIds.profile_img);
            nameText = view.findViewById(ViewIds.name);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder
    {
        final TextView text;
        public FooterViewHolder(View view)
        {
            super(view);
            text = view.findViewById(ViewIds.old_feeds_id);
            // The footer text is set once, when the holder is created, and is not changed on bind.
            text.setText(context.getString(StringResourceIds.fetching_older));
        }
    }
}
