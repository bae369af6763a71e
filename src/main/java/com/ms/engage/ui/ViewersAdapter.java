/*
 * RecyclerView adapter for a list of viewers, one ItemDetails per row. Each row shows the name
 * from title, the total from count, a "viewed" time parsed from link, an avatar from subtitle and
 * platform labels from tags. While hasMore is true one extra footer row follows the items. Binding
 * the footer either turns paging off once the last item is completely visible, or asks the
 * LoadMoreListener for more. setItems swaps the list, and setHasMore lets the caller end paging.
 */
package com.ms.engage.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model2.ItemDetails;
import com.ms.engage.utils.DateTimeUtils;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.widget.recycler.EmptyRecyclerView;
import com.ms.engage.widget.recycler.LoadMoreListener;

import com.facebook.drawee.generic.RoundingParams;
import java.util.ArrayList;

public class ViewersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    ArrayList<ItemDetails> items;
    LoadMoreListener listener;
    /**
     * Used only to read its LinearLayoutManager when the footer is bound.
     */
    EmptyRecyclerView recyclerView;
    Context context;
    /**
     * Starts as 50 dp and is converted to pixels in the constructor; it sizes the text avatar
     * placeholder.
     */
    int imageSize = 50;
    boolean hasMore;

    public  ViewersAdapter(ArrayList<ItemDetails> items, Context cntx, LoadMoreListener loadMoreListener, EmptyRecyclerView recyclerView){
        this.items = items;
        this.context = cntx;
        this.listener = loadMoreListener;
        this.recyclerView = recyclerView;
        // e.g. 19 initial items gives no footer and 20 gives one.
        hasMore = !(items.size() < 20);
        imageSize = EngageUiUtils.dpToPx(cntx, (float) imageSize);
    }

    @Override
    public int getItemCount() {
        // The extra position is the footer, which only exists while hasMore is true.
        return hasMore?items.size()+1:items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position just past the items is type 2, the footer; every other position is a
        // viewer row of type 1.
        return position == items.size() ? 2 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new ViewerViewHolder(LayoutInflater.from(context).inflate(R.layout.wiki_viewer_item, parent, false));
        } else return new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.old_feeds_footer_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 1) {
            ViewerViewHolder viewerViewHolder = (ViewerViewHolder)holder;
            ItemDetails item = items.get(position);
            bindViewer(viewerViewHolder, item);
            viewerViewHolder.name.setText(item.title);
            viewerViewHolder.totalViews.setText(item.count+" "+context.getString(StringResourceIds.str_total_views));
            // link must hold a number, since Long.parseLong throws NumberFormatException
            // otherwise.
            viewerViewHolder.viewedAt.setText(context.getString(StringResourceIds.str_viewed)+" "+ DateTimeUtils.formatTimeAgo(Long.parseLong(item.link), true));
            bindPlatforms(item,viewerViewHolder);
        } else {
            // Footer row: stop paging once the whole list is visible, otherwise ask for more
            LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
            Log.d("last Visible item ",layoutManager.findLastVisibleItemPosition()+1+"");
            Log.d("position ",position+"");
            if(items.size()==0) return;
            // e.g. 10 items with index 9 completely visible gives 10 >= 10, so paging stops; the
            // refresh is posted after 200 ms because notifyDataSetChanged during a bind, while
            // RecyclerView computes layout, throws IllegalStateException.
            if(layoutManager.findLastCompletelyVisibleItemPosition() + 1>=items.size()){
                hasMore = false;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                },200);
                return;
            }
            // The listener is called only when the footer sits right after the last visible
            // position, e.g. last visible 19 and footer at 20.
            if((layoutManager.findLastVisibleItemPosition() + 1) == position){
                if(listener!=null) listener.onLoadMore();
            }
        }
    }

    private void bindViewer(ViewerViewHolder holder, ItemDetails item){

        if (EngageUtils.getPhotoShape(context) == 2) {
            RoundingParams hierarchy = holder.avatar.getHierarchy().getRoundingParams();
            if (hierarchy!=null) {
                hierarchy.setRoundAsCircle(true);
                holder.avatar.getHierarchy().setRoundingParams(hierarchy);
            }
        }
        // The placeholder is a text avatar generated from the title at imageSize pixels.
        holder.avatar.getHierarchy().setPlaceholderImage(EngageCache.createTextAvatar(context, item.title, imageSize));
        // A blank subtitle gives Uri.EMPTY; otherwise the space-encoded URL is written back into
        // item.subtitle, so the item itself is changed.
        Uri uri = (item.subtitle == null ||
                item.subtitle.trim().length() == 0) ? Uri.EMPTY
                : Uri.parse(item.subtitle = item.subtitle.replaceAll(" ", "%20"));
        holder.avatar.setImageURI(uri);
    }

    private void bindPlatforms(ItemDetails item, ViewerViewHolder holder) {

        StringBuffer stringBuffer = new StringBuffer();

        // Each matching tag adds its label and a comma, with a space before every label except the
        // first; when the Android tag is absent the text begins with a space.
        if (item.tags.contains(AppConstants.typeCode8)) {
            stringBuffer.append(context.getString(StringResourceIds.str_android));
            stringBuffer.append(",");
        }
        if (item.tags.contains(AppConstants.typeCode11)) {
            stringBuffer.append(" ");
            stringBuffer.append(context.getString(StringResourceIds.str_iphone));
            stringBuffer.append(",");
        }
        if (item.tags.contains(AppConstants.typeCode2)) {
            stringBuffer.append(" ");
            stringBuffer.append(context.getString(StringResourceIds.str_web));
            stringBuffer.append(",");
        }
        if (item.tags.contains(AppConstants.typeCode4)) {
            stringBuffer.append(" ");
            stringBuffer.append(context.getString(StringResourceIds.str_email));
            stringBuffer.append(",");
        }
        // Either of the two desktop tag codes adds the desktop label once.
        if (item.tags.contains(AppConstants.typeCode5) || item.tags.contains(AppConstants.typeCode13)) {
            stringBuffer.append(" ");
            stringBuffer.append(context.getString(StringResourceIds.str_desktop));
            stringBuffer.append(",");
        }
        if (item.tags.contains(AppConstants.typeCode10)) {
            stringBuffer.append(" ");
            stringBuffer.append(context.getString(StringResourceIds.str_ipad));
            stringBuffer.append(",");
        }
        if (item.tags.contains(AppConstants.typeCode12)) {
            stringBuffer.append(" ");
            stringBuffer.append(context.getString(StringResourceIds.str_windowsph));
            stringBuffer.append(",");
        }
        if (item.tags.contains(AppConstants.typeCode14)) {
            stringBuffer.append(" ");
            stringBuffer.append(context.getString(StringResourceIds.str_mac));
            stringBuffer.append(",");
        }
        // Drop the trailing comma
        if (stringBuffer.length() != 0) {
            // Dropping the last character removes the trailing comma; e.g. Android and web tags
            // give the two labels as "android, web" with no comma at the end.
            holder.platformName.setText(stringBuffer.substring(0, +stringBuffer.length() - 1));
        }else {
            holder.platformName.setText("");
        }

    }

    /**
     * hasMore is not recomputed here; callers end paging with setHasMore.
     */
    public void setItems(ArrayList<ItemDetails> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Does not notify the adapter, so the footer appears or disappears only on the next data
     * change.
     */
    public void setHasMore(boolean hasMore){
        this.hasMore = hasMore;
    }

    class ViewerViewHolder extends RecyclerView.ViewHolder{
        SimpleDraweeView avatar;
        TextView name;
        TextView totalViews;
        TextView viewedAt;
        TextView platformName;

        public ViewerViewHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(ViewIds.profile_img);
            viewedAt = (TextView) itemView.findViewById(ViewIds.viewAt);
            name = (TextView) itemView.findViewById(ViewIds.name);
            totalViews = (TextView) itemView.findViewById(ViewIds.totalView);
            platformName = (TextView) itemView.findViewById(ViewIds.platform_name);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        final TextView footerText;

        public FooterViewHolder(View itemView) {
            super(itemView);
            footerText = (TextView) itemView.findViewById(ViewIds.old_feeds_id);
            // Uses the adapter's context, so the footer text joins the two string resources with a
            // space.
            footerText.setText(context.getString(StringResourceIds.fetching_older)+" "+ context.getString(StringResourceIds.access_history));
        }
    }
}
