/*
 * Backs a RecyclerView of ideas with an optional footer row after the last idea that drives
 * paging. The adapter keeps its own ItemList of ideas. The constructor, replaceIdeas and
 * IdeaFilter.publishResults each fill or swap that list, and getItemCount, getItemViewType and
 * getIdea all read it, with the footer at index ideas.size() while hasFooter is set. Binding an
 * idea row fills its texts, vote buttons, campaign and team labels and creator avatar, and tags
 * each clickable view with the value the shared click listener receives. Binding the footer either
 * removes it when every idea already fits on screen, or asks the LoadMoreListener for more and
 * then waits for setLoadingMore(false).
 */
package com.ms.engage.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.UserProfile;
import com.ms.engage.model2.ConversationItem;
import com.ms.engage.utils.DateTimeUtils;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.PressFeedback;
import com.ms.engage.widget.recycler.LoadMoreListener;

import app.collect.ItemList;

import com.facebook.drawee.generic.RoundingParams;

/**
 * Positions 0 to ideas.size()-1 are idea rows; position ideas.size() exists only while hasFooter
 * is true.
 */
public class IdeaListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements  Filterable{


    /**
     * View types returned by getItemViewType and tested in onCreateViewHolder and
     * onBindViewHolder.
     */
    static int TYPE_IDEA = 1 ;
    static int TYPE_FOOTER = 2;
    View.OnClickListener clickListener;
    RecyclerView recyclerView;
    boolean showCampaign;
    /**
     * Never the caller's list object: the constructor and replaceIdeas copy into a new list, and a
     * filter publish assigns the filter's own new list.
     */
    ItemList<ConversationItem> ideas = new ItemList<>();
     Context context;
    IdeaFilter filter;
    private LoadMoreListener loadMoreListener;
    /**
     * Avatar edge length: 50 dp at first, converted to pixels once in the constructor and passed
     * to the avatar builders in loadImage.
     */
    int imageSize = 50;
    /**
     * Adds one row after the ideas. The constructor sets it for a non-empty list; a filter publish
     * or a footer bind with everything on screen clears it; setHasFooter sets it either way.
     */
    private boolean hasFooter = false;
    /**
     * Set true by the footer bind just before onLoadMore and cleared only through setLoadingMore,
     * so the footer does not call onLoadMore again in between.
     */
    private boolean loadingMore;
    private boolean hideTeamName;

    /**
     * The given list is copied, so later changes to it do not reach the adapter. The RecyclerView
     * is kept for its layout manager, which the footer bind reads.
     */
    public IdeaListAdapter(Context context, ItemList<ConversationItem> ideas, LoadMoreListener loadMoreListener, RecyclerView recyclerView, View.OnClickListener clickListener, boolean showCampaign) {
        this.ideas.addAll(ideas);
        this.context=context;
        this.loadMoreListener = loadMoreListener;
        this.clickListener = clickListener;
        imageSize = EngageUiUtils.dpToPx(context, imageSize);
        // An empty starting list gets no footer, so no load-more row appears until
        // setHasFooter(true).
        if (ideas.size()>0){
            hasFooter = true;
        }
        this.recyclerView=recyclerView;
        this.showCampaign=showCampaign;
    }

    /**
     * The placeholder is the cached colleague avatar for creatorId, else an initials avatar from
     * creatorName, else whatever the view already had. Photo shape 2 gives a circle; any other
     * value gives corners of radius 5 with a grey border of width 1. The real image loads only for
     * a non-empty, non-default URL; otherwise Uri.EMPTY leaves the placeholder showing.
     */
    public void loadImage(SimpleDraweeView imageView, int pos) {
        if(imageView!=null) {
            ConversationItem _item = getIdea(pos);
            if(_item != null){
                if (_item.creatorId != null || _item.creatorName != null) {
                    UserProfile pObj = ColleagueCache.getColleague(_item.creatorId);
                    if (pObj != null) {
                        imageView.getHierarchy().setPlaceholderImage(EngageCache.createAvatarWithSize(context, pObj, imageSize));
                    }
                    else if(_item.creatorName != null){
                        imageView.getHierarchy().setPlaceholderImage(EngageCache.createInitialsAvatarWithSize(context, _item.creatorName, imageSize));
                    }
                }
                if(EngageUtils.getPhotoShape(context) == 2)
                    imageView.getHierarchy().setRoundingParams(RoundingParams.asCircle());
                else {
                    RoundingParams imageHierarchy = RoundingParams.fromCornersRadius(5);
                    imageHierarchy.setBorder(context.getResources().getColor(ColorResources.grey), 1);
                    imageHierarchy.setRoundAsCircle(false);
                    imageView.getHierarchy().setRoundingParams(imageHierarchy);
                }
                String imagePath = _item.creatorImageUrl;
                imageView.setImageURI(imagePath != null && !imagePath.isEmpty() && !EngageUtils.isDefaultImagePath(_item.creatorImageUrl) ? Uri.parse(imagePath) : Uri.EMPTY);
            }
        }
    }

    /**
     * Copies the given list into a fresh ItemList and ignores null. Nothing is notified here, so
     * the rows on screen change only after a later notifyDataSetChanged or filter publish.
     */
    public void replaceIdeas(ItemList<ConversationItem> ideas) {
        if (ideas != null) {
            ItemList<ConversationItem> newIdeas = new ItemList<>();
            newIdeas.addAll(ideas);
            this.ideas = newIdeas;
        }
    }


    /**
     * Created once by getFilter, so count and lastQuery carry over from one query to the next.
     */
    public class IdeaFilter extends Filter {

        int count = 0;
        CharSequence lastQuery = "";

        public IdeaFilter() {
            super();
        }

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            // Null becomes an empty query. The text is lowercased but not trimmed, so a query with
            // a leading space matches no word.
            prefix = prefix == null ? "" : prefix.toString().toLowerCase();
            final FilterResults results = new FilterResults();
            final ItemList<ConversationItem> filteredIdeas = new ItemList<ConversationItem>();
            // source is the adapter's current list, which an earlier publish may already have
            // narrowed, so a query filters the last result rather than the list set by the
            // constructor or replaceIdeas.
            final ItemList<ConversationItem> source = ideas;
            // A blank or whitespace-only query returns every idea in source unchanged.
            boolean b = TextUtils.isEmpty(prefix.toString().trim());

            if (!b) {

                if (!source.isEmpty()) {
                    for (int i = 0; i < source.size(); i++) {
                        ConversationItem convItem = source.get(i);
                        String idea = convItem.title.toLowerCase();

                        if (!TextUtils.isEmpty(prefix)) {
                            // An idea matches when some space-separated word of its lowercased
                            // title starts with the query. Example: "sol" against "Solar Panels"
                            // checks "solar", which starts with "sol", so the idea is added once
                            // and the word loop stops. A query containing a space never matches,
                            // because no word does.
                            String[] arr = idea.split(" ");
                            for (int j = 0; j < arr.length; j++) {
                                if (arr[j].startsWith(prefix.toString()) || arr[j].equalsIgnoreCase(prefix.toString())) {
                                    filteredIdeas.add(convItem);
                                    break;
                                }
                            }

                        }
                    }
                }


            } else {
                for (int i = 0; i < source.size(); i++) {
                    ConversationItem convItem = source.get(i);
                    filteredIdeas.add(convItem);
                }
            }
            results.values = filteredIdeas;
            results.count = filteredIdeas.size();
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // performFiltering always sets values, so ideas and count take each new result.
            if (results.values != null) {
                ideas = (ItemList<ConversationItem>) results.values;
                count = results.count;
            }
            // The footer is removed on every publish, so a filtered list shows no load-more row
            // until setHasFooter(true) is called.
            hasFooter = false;
            notifyDataSetChanged();

            if (count <= 3 && lastQuery != null && lastQuery.length() > 0 && constraint != null && constraint.length() > 0) {

                        lastQuery.toString().equalsIgnoreCase(constraint.toString());

            }

            lastQuery = constraint;
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Only the slot just past the last idea is the footer, and getItemCount exposes it only
        // while hasFooter is true.
        if(position == ideas.size())
            return TYPE_FOOTER;
        return TYPE_IDEA;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_IDEA) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.idea_item, parent, false);
            IdeaViewHolder ideaViewHolder = new IdeaViewHolder(itemView);
            return ideaViewHolder;
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.old_feeds_footer_layout, parent, false);
            FooterViewHolder footerViewHolder = new FooterViewHolder(itemView);
            return footerViewHolder;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The idea branch resets every view it touches, because holders are recycled across rows.
        if (holder.getItemViewType() == TYPE_IDEA) {
        IdeaViewHolder ideaViewHolder = (IdeaViewHolder) holder;

        ConversationItem item = getIdea(position);

        ideaViewHolder.title.setText(item.title);
            CharSequence time;

            // A zero timestamp falls back to createdAt, which must then hold text that parses as a
            // long, or parseLong throws.
            if (item.getTimestamp() != 0) {
                time = ",  "+ DateTimeUtils.getShortRelativeTime(item.getTimestamp());
            } else {
               time=",  "+ DateTimeUtils.getShortRelativeTime(Long.parseLong(item.createdAt));
            }
            ideaViewHolder.createdAt.setText(time);
           // str_format_by is filled with the creator name and rendered as HTML. A null name sets
           // empty text so a recycled row shows no stale name.
           if (item.creatorName != null) {
            ideaViewHolder.createdBy.setText(Html.fromHtml(String.format(context.getString(StringResourceIds.str_format_by), item.creatorName)));
           } else {
            ideaViewHolder.createdBy.setText("");
           }

            // The description is hidden when it is null or only whitespace; otherwise it is shown
            // trimmed and rendered as HTML.
            String desc = item.shortDescription;
            if (desc != null) {
                if (desc.trim().length() != 0) {
                    ideaViewHolder.shortDesc.setText(Html.fromHtml(item.shortDescription.trim()));
                    ideaViewHolder.shortDesc.setVisibility(View.VISIBLE);
                } else {
                    ideaViewHolder.shortDesc.setVisibility(View.GONE);
                }
            } else {
                ideaViewHolder.shortDesc.setVisibility(View.GONE);
            }
            String status = item.status;
            if (status != null) {
                    ideaViewHolder.statusText.setText(status);
            } else {
                    ideaViewHolder.statusText.setText("");
            }

          // Voting counts as closed to this user when they already voted either way, the idea has
          // no status, its status counts as implemented, or voting is closed. In that case the
          // buttons are tagged with ideaId instead of the item, so the listener gets a different
          // tag than in the open case. The closed label shows only for the implemented and
          // votingClosed cases, not for an earlier vote alone.
          if (item.hasUpvoted || item.hasDownvoted || status == null || EngageUtils.isImplementedStatus(status) || item.votingClosed) {

                ideaViewHolder.upvoteButton.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(context, R.drawable.upvote_circle));
                ideaViewHolder.downvoteButton.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(context, R.drawable.downvote_circle));
                ideaViewHolder.upvoteButton.setOnClickListener(clickListener);
                ideaViewHolder.upvoteButton.setTag(item.ideaId);
                PressFeedback.enable(ideaViewHolder.upvoteButton);
                ideaViewHolder.downvoteButton.setOnClickListener(clickListener);
                ideaViewHolder.downvoteButton.setTag(item.ideaId);
                PressFeedback.enable(ideaViewHolder.downvoteButton);
                if (EngageUtils.isImplementedStatus(status) || item.votingClosed) {
                    ideaViewHolder.voteClosed.setVisibility(View.VISIBLE);
                } else {
                    ideaViewHolder.voteClosed.setVisibility(View.GONE);
                }
          } else {
                ideaViewHolder.downvoteButton.setVisibility(View.VISIBLE);
                ideaViewHolder.upvoteButton.setVisibility(View.VISIBLE);
                ideaViewHolder.upvoteButton.setOnClickListener(clickListener);
                ideaViewHolder.downvoteButton.setOnClickListener(clickListener);
                // Open to votes: the buttons carry the idea itself, which the click listener votes on.
                ideaViewHolder.upvoteButton.setTag(item);
                ideaViewHolder.downvoteButton.setTag(item);
                PressFeedback.enable(ideaViewHolder.upvoteButton);
                PressFeedback.enable(ideaViewHolder.downvoteButton);
                ideaViewHolder.upvoteButton.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(context, R.drawable.upvote_circle));
                ideaViewHolder.downvoteButton.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(context, R.drawable.downvote_circle));
                ideaViewHolder.voteClosed.setVisibility(View.GONE);
            }
          final String  campaignName = item.campaignName;
            // The campaign line appears only if the adapter was built with showCampaign and the
            // name is non-empty; its tag is campaignId for the click listener.
            if (campaignName != null && !campaignName.isEmpty() && showCampaign) {
                ideaViewHolder.campaignTitle.setVisibility(View.VISIBLE);
                ideaViewHolder.campaignTitle.setOnClickListener(clickListener);
                ideaViewHolder.campaignTitle.setTag(item.campaignId);
                String campaignTitle = context.getString(StringResourceIds.str_campaign) + " <b>" + item.campaignName + "</b>";
                ideaViewHolder.campaignTitle.setText(Html.fromHtml(campaignTitle));
                PressFeedback.enable(ideaViewHolder.campaignTitle);
            } else {
                ideaViewHolder.campaignTitle.setVisibility(View.GONE);
            }

            ideaViewHolder.upVoteCount.setText(String.valueOf(item.upvoteCount));
            ideaViewHolder.downVoteCount.setText(String.valueOf(item.downvoteCount));
            ideaViewHolder.upVoteCount.setVisibility(View.VISIBLE);
            ideaViewHolder.downVoteCount.setVisibility(View.VISIBLE);
            // The container, whose listener is set once in IdeaViewHolder, carries the whole idea,
            // while the avatar carries creatorId, so the one listener gets a different tag from
            // each view.
            ideaViewHolder.ideaContainer.setTag(item);
          loadImage(ideaViewHolder.creatorImage, position);

          ideaViewHolder.creatorImage.setOnClickListener(this.clickListener);
          ideaViewHolder.creatorImage.setTag(item.creatorId);

            // The team line shows only if setHideTeamName has not turned it off and the idea has a
            // non-empty team name.
            if (!hideTeamName && item.teamName!=null && !item.teamName.isEmpty()) {
                ideaViewHolder.teamName.setVisibility(View.VISIBLE);
                ideaViewHolder.teamName.setText(Html.fromHtml(context.getString(StringResourceIds.str_In)+ " <b>" + item.teamName + "</b>"));
            } else {
                ideaViewHolder.teamName.setVisibility(View.GONE);
            }

        }else {
        // The footer branch needs the RecyclerView to use a LinearLayoutManager or a subclass, or
        // this cast fails.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        if (ideas.size() == 0){
            return;
        }else if ((linearLayoutManager.findLastCompletelyVisibleItemPosition() + 1) >= ideas.size()) {
            hasFooter = false;
            Handler handler = new Handler();
            Runnable r = new Runnable() {
                public void run() {
                    notifyDataSetChanged();
                }
            };
            handler.postDelayed(r, 200);
        } else if ((linearLayoutManager.findLastVisibleItemPosition() + 1) == position) {
            if (loadMoreListener != null && !loadingMore) {
                loadingMore = true;
                loadMoreListener.onLoadMore();
            }
        }

    }

    }

    /**
     * Read on each bind, so rows already on screen keep their team line until they are rebound.
     */
    public void setHideTeamName(boolean hideTeamName) {
        this.hideTeamName = hideTeamName;
    }

    /**
     * Looks up every row view once for each created holder. The container listener is attached
     * here, not on bind, because the adapter uses one listener for all rows.
     */
    class IdeaViewHolder extends RecyclerView.ViewHolder{
        TextView title;
        TextView createdAt;
        TextView createdBy;
        TextView shortDesc;
        TextView upVoteCount;
        TextView downVoteCount;
        TextView voteClosed;
        TextView statusText;
        View ideaContainer;
        TextView voteView;
        ImageView upvoteButton;
        ImageView downvoteButton;
        TextView campaignTitle;
        SimpleDraweeView creatorImage;
        TextView teamName;

        public IdeaViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(ViewIds.post_title);
            ideaContainer = itemView.findViewById(ViewIds.idea_container);
            voteView = (TextView) itemView.findViewById(ViewIds.vote_view);
            createdAt = (TextView) itemView.findViewById(ViewIds.post_created_at);
            createdBy = (TextView) itemView.findViewById(ViewIds.post_created_by);
            shortDesc = (TextView) itemView.findViewById(ViewIds.post_short_desc);
            upVoteCount = (TextView) itemView.findViewById(ViewIds.up_vote_cnt);
            downVoteCount = (TextView) itemView.findViewById(ViewIds.down_vote_cnt);
            voteClosed = (TextView) itemView.findViewById(ViewIds.voteing_close);
            statusText = (TextView) itemView.findViewById(ViewIds.status_txt);
            upvoteButton = (ImageView) itemView.findViewById(ViewIds.upvote_btn);
            downvoteButton = (ImageView) itemView.findViewById(ViewIds.downvote_btn);
            campaignTitle = (TextView) itemView.findViewById(ViewIds.idea_campaign_title);
            creatorImage = (SimpleDraweeView) itemView.findViewById(ViewIds.creator_profile_img);
            teamName = (TextView) itemView.findViewById(ViewIds.idea_team_name_view);
            ideaContainer.setOnClickListener(clickListener);
            // The vote area is made visible on every created row.
            View voteContainer = itemView.findViewById(ViewIds.vote_container);
            voteContainer.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The footer text is fixed when the holder is created; the footer gets no tag or click
     * listener.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView label;

        public FooterViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(ViewIds.old_feeds_id);
            label.setText(StringResourceIds.fetch_older_ideas);

        }
    }

    @Override
    public int getItemCount() {
        // The footer adds exactly one row after the ideas.
        if (hasFooter) {
            return ideas.size() + 1;
        } else {
            return ideas.size();
        }
    }

    /**
     * Ids are positions, so an idea's id changes when filtering or replaceIdeas moves or removes
     * rows.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Lazily creates a single filter and then reuses it.
     */
    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new IdeaFilter();
        }
        return filter;
    }

    /**
     * Valid only for idea positions; the footer position ideas.size() is past the end of the list.
     */
    public ConversationItem getIdea(int  position) {
        return ideas.get(position);
    }

    /** Set while a page asked for by the footer is loading; the footer asks again only after. */
    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    /**
     * Takes effect on the next count or bind; nothing is notified here.
     */
    public void setHasFooter(boolean hasFooter) {
        this.hasFooter = hasFooter;
    }

    public void setShowDivider(boolean showDivider) {

    }


}
