/*
 * Binds ConversationGroup records as idea cards in a RecyclerView, with an optional trailing
 * footer row that drives paging. Two lists are kept: allIdeas is the full set that IdeaFilter
 * searches, and ideas is what is displayed, so filtering never loses data. The footer sits at
 * position ideas.size(). When it is bound, it either removes itself because every card already
 * fits on screen, or calls the LoadMoreListener when it is the next row after the last visible
 * one. A published filter result replaces ideas and turns the footer off, so no paging happens
 * while a filtered view is shown.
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
import com.ms.engage.model2.ConversationGroup;
import com.ms.engage.utils.DateTimeUtils;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.recycler.LoadMoreListener;

import app.collect.ItemList;

import com.facebook.drawee.generic.RoundingParams;

import java.util.ArrayList;

public class IdeaFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    private static int TYPE_ITEM = 1;
    private static int TYPE_FOOTER = 2;
    private LoadMoreListener loadMoreListener;
    private ItemList<ConversationGroup> ideas = new ItemList<>();
    private ItemList<ConversationGroup> allIdeas = new ItemList<>();
    private Context context;
    private View.OnClickListener clickListener;
    private IdeaFilter filter;
    private RecyclerView recyclerView;
    /**
     * Holds 50 dp until the constructor converts it to pixels for avatar placeholders.
     */
    private int thumbSize = 50;
    /**
     * Starts true only when the initial list is non-empty, so an empty adapter has no footer row.
     */
    private boolean hasFooter = false;
    private boolean showTeamName;

    public IdeaFeedAdapter(Context context, final ItemList<ConversationGroup> ideas, LoadMoreListener loadMore, RecyclerView recyclerView, View.OnClickListener clickListener) {
        this.ideas.addAll(ideas);
        this.allIdeas.addAll(ideas);
        this.context = context;
        this.loadMoreListener = loadMore;
        this.clickListener = clickListener;
        thumbSize = EngageUiUtils.dpToPx(context, thumbSize);
        if (ideas.size() > 0) {
            hasFooter = true;
        } else {
            hasFooter = false;
        }
        this.recyclerView = recyclerView;
    }

    public void bindAvatar(SimpleDraweeView creatorImg, int pos) {
        if (creatorImg != null) {
            ConversationGroup idea = getIdea(pos);
            if (idea != null) {
                // The placeholder is the colleague's contact avatar when idea.location finds a
                // profile in ColleagueCache; otherwise it is an initials bitmap built from
                // idea.code.
                if (idea.location != null || idea.code != null) {
                    UserProfile profile = ColleagueCache.getColleague(idea.location);
                    if (profile != null) {
                        creatorImg.getHierarchy().setPlaceholderImage(EngageCache.createContactAvatar(context, profile, thumbSize));
                    } else if (idea.code != null) {
                        creatorImg.getHierarchy().setPlaceholderImage(EngageCache.createInitialsBitmap(context, idea.code, thumbSize));
                    }
                }
                boolean rounded = false;
                // Photo shape 2 turns the hierarchy's existing rounding params into a circle and
                // is skipped when the hierarchy has none. Any other shape gets a 5-pixel corner
                // radius with a 1-pixel grey border.
                if (EngageUtils.getPhotoShape(context) == 2) {
                    RoundingParams roundingParams = creatorImg.getHierarchy().getRoundingParams();
                    if (roundingParams != null) {
                        rounded = true;
                        roundingParams.setRoundAsCircle(rounded);
                        creatorImg.getHierarchy().setRoundingParams(roundingParams);
                    }
                } else {
                    RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
                    int borderColor = context.getResources().getColor(ColorResources.grey);
                    roundingParams.setBorder(borderColor, 1f);
                    rounded = false;
                    roundingParams.setRoundAsCircle(rounded);
                    creatorImg.getHierarchy().setRoundingParams(roundingParams);
                }
                Uri uri;
                // A missing, empty or default-image path loads Uri.EMPTY, leaving only the
                // placeholder visible.
                if (idea.owner == null || idea.owner.isEmpty() || EngageUtils.isDefaultImagePath(idea.owner)) {
                    uri = Uri.EMPTY;
                } else {
                    uri = Uri.parse(idea.owner);
                }
                creatorImg.setImageURI(uri);
            }
        }
    }


    /**
     * Replaces both the displayed and the full list, so any active filter is discarded. It does
     * not call notify and leaves hasFooter unchanged.
     */
    public void setIdeas(ItemList<ConversationGroup> ideas) {
        if (ideas != null) {
            if (this.ideas == null) {
                this.ideas = new ItemList<>();
            }
            this.ideas.clear();
            this.ideas.addAll(ideas);
            this.allIdeas.clear();
            this.allIdeas.addAll(ideas);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        if (viewType == TYPE_ITEM) {
            itemView = LayoutInflater.from(context).inflate(R.layout.idea_item,
                    parent, false);
            IdeaViewHolder vh = new IdeaViewHolder(itemView);
            return vh;
        } else {
            itemView = LayoutInflater.from(context).inflate(
                    R.layout.old_feeds_footer_layout, parent, false);
            FooterViewHolder vh = new FooterViewHolder(itemView);
            return vh;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_ITEM) {
            IdeaViewHolder tempHoder = (IdeaViewHolder) holder;
            ConversationGroup idea = getIdea(position);
            if (idea != null) {
                tempHoder.title.setText(idea.title);
                // idea.name must hold decimal digits because it goes through Long.parseLong before
                // date formatting. An empty name leaves the date text as it was.
                if (idea.name != null && !idea.name.isEmpty()) {
                    tempHoder.createdAt.setText(" " + String.format(context.getString(StringResourceIds.str_format_on), DateTimeUtils
                            .formatDateTimeWeekday(Long.parseLong(idea.name))));
                }
                if (idea.code != null) {
                    // Passed through Html.fromHtml, so markup in the format string or in idea.code
                    // is rendered.
                    tempHoder.createdBy.setText(Html.fromHtml(String.format(context.getString(StringResourceIds.str_format_by), idea.code)));
                }
                if (idea.color != null) {
                    if (idea.color.trim().length() == 0) {
                        tempHoder.shortDesc.setVisibility(View.GONE);
                    } else {
                        tempHoder.shortDesc.setText(idea.color.trim());
                        tempHoder.shortDesc.setVisibility(View.VISIBLE);
                    }
                }
                if (idea.status != null) {
                    tempHoder.statusText.setText(idea.status);
                }
                if (idea.priority > 0) {
                    // The count uses the singular string only for exactly 1; for example, 3
                    // produces "3 " followed by the plural string.
                    tempHoder.ideaCount.setText(idea.priority + " " + (idea.priority == 1 ? context.getResources().getString(StringResourceIds.str_idea) : context.getResources().getString(StringResourceIds.str_ideas)));
                    tempHoder.ideaCount.setVisibility(View.VISIBLE);
                } else {
                    tempHoder.ideaCount.setVisibility(View.GONE);
                }
                // Both the card and the avatar share clickListener, so the listener tells them
                // apart by view: the card's tag is the whole idea, the avatar's tag is
                // idea.location.
                tempHoder.ideaContainer.setTag(idea);
                bindAvatar(tempHoder.creatorImg, position);
                tempHoder.creatorImg.setOnClickListener(clickListener);
                tempHoder.creatorImg.setTag(idea.location);
                // Setting showTeamName to true hides the team line; otherwise it shows only when
                // idea.notice is non-empty.
                if (showTeamName || idea.notice == null || idea.notice.isEmpty())
                    tempHoder.teamName.setVisibility(View.GONE);
                else {
                    tempHoder.teamName.setVisibility(View.VISIBLE);
                    tempHoder.teamName.setText(Html.fromHtml(context.getString(StringResourceIds.str_In) + " <b>" + idea.notice + "</b>"));
                }

            }
        } else {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();
            if (ideas.size() == 0)
                return;
            // Example: with 4 ideas, if the last completely visible position is 3, then 4 >= 4, so
            // every card fits on screen and the footer is removed.
            int visibleItemCount = linearLayoutManager.findLastCompletelyVisibleItemPosition() + 1;
            if (visibleItemCount >= ideas.size()) {
                hasFooter = false;
                // notifyDataSetChanged is deferred by 200 ms so the footer is removed after this
                // bind pass, not from inside it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                }, 200);
            } else {
                // Example: with 20 ideas the footer is at position 20, and if the last visible
                // position is 19 then 19 + 1 equals 20, so onLoadMore is called.
                int firstVisibleItem = linearLayoutManager.findLastVisibleItemPosition() + 1;
                // Load-more fires only when the footer position equals linearLayoutManager.findLastVisibleItemPosition() +
                // 1.
                if (firstVisibleItem == position) {
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                }
            }
        }
    }

    public void setShowTeamName(boolean show) {
        showTeamName = show;
    }


    public void setHeaderVisible(boolean visible) {
    }

    @Override
    public int getItemCount() {
        if (hasFooter) {
            // The extra position is the footer, reported by getItemViewType because it equals
            // ideas.size().
            return ideas.size() + 1;
        }
        return ideas.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setHasFooter(boolean hasFooter) {
        this.hasFooter = hasFooter;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == ideas.size()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public Filter getFilter() {
        // Created once and reused, so lastQuery and lastResultCount persist between searches.
        if (filter == null) {
            filter = new IdeaFilter();
        }
        return filter;
    }

    public ConversationGroup getIdea(int position) {
        return ideas.get(position);
    }

    public class IdeaFilter extends Filter {
        int lastResultCount = 0;
        CharSequence lastQuery = "";

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            String filterString = null;
            if (constraint == null) {
                filterString = "";
            } else {
                filterString = constraint.toString().toLowerCase();
            }
            FilterResults results = new FilterResults();

            final ArrayList<ConversationGroup> list = new ArrayList<>();

            // An empty or whitespace-only query returns every idea. Otherwise an idea matches when
            // any space-separated word of its lowercased title starts with the lowercased query.
            // For example, "mob" matches "New Mobile App" through "mobile". A query containing a
            // space cannot match any single word, so it returns no ideas.
            if (!TextUtils.isEmpty(filterString.trim())) {

                {
                    if (!allIdeas.isEmpty()) {
                        for (int i = 0; i < allIdeas.size(); i++) {
                            final ConversationGroup item = allIdeas
                                    .get(i);
                            final String text = item.title.toLowerCase();

                            final String[] words = text.split(" ");
                            for (int k = 0; k < words.length; k++) {
                                if (words[k].startsWith(filterString)
                                        || words[k].equalsIgnoreCase(filterString)) {
                                    list.add(item);
                                    // The break adds each idea at most once, even if several title
                                    // words match.
                                    break;
                                }
                            }

                        }
                    }


                }

            } else {
                for (int i = 0; i < allIdeas.size(); i++) {
                    list.add(allIdeas
                            .get(i));
                }

            }

            results.values = list;
            results.count = list.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {

            if (results.values != null) {

                // A fresh ItemList is built so the list searched by later filters, allIdeas, is
                // never changed.
                ideas = new ItemList<>();
                ideas.addAll((ArrayList<ConversationGroup>) results.values);
                // Left at its previous value when the result has no values.
                lastResultCount = results.count;
            }

            // The footer is switched off for every filter result, so load-more is disabled while a
            // filter is in effect.
            hasFooter = false;
            notifyDataSetChanged();

            if (lastResultCount <= 3 && lastQuery != null && lastQuery.length() > 0 && constraint != null && constraint.length() > 0) {
                lastQuery.toString().equalsIgnoreCase(constraint.toString());
            }
            lastQuery = constraint;


        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView footerText;

        public FooterViewHolder(View itemView) {
            super(itemView);
            footerText = (TextView) itemView.findViewById(ViewIds.old_feeds_id);
            // Always shows the idea-camp fetch text.
            footerText.setText(StringResourceIds.str_fetch_idea_camp);
        }
    }

    class IdeaViewHolder extends RecyclerView.ViewHolder {
        TextView title, createdAt, createdBy, shortDesc, statusText, teamName, voteView, votingClosed, upVoteCount, downVoteCount, ideaCount;
        SimpleDraweeView creatorImg;
        ImageView upvoteBtn, downvoteBtn;
        View ideaContainer;

        public IdeaViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(ViewIds.post_title);
            ideaContainer = view.findViewById(ViewIds.idea_container);
            voteView = (TextView) view.findViewById(ViewIds.vote_view);
            createdAt = (TextView) view.findViewById(ViewIds.post_created_at);
            createdBy = (TextView) view.findViewById(ViewIds.post_created_by);
            shortDesc = (TextView) view.findViewById(ViewIds.post_short_desc);
            statusText = (TextView) view.findViewById(ViewIds.status_txt);
            upvoteBtn = (ImageView) view.findViewById(ViewIds.upvote_btn);
            downvoteBtn = (ImageView) view.findViewById(ViewIds.downvote_btn);
            upVoteCount = (TextView) view.findViewById(ViewIds.up_vote_cnt);
            downVoteCount = (TextView) view.findViewById(ViewIds.down_vote_cnt);
            votingClosed = (TextView) view.findViewById(ViewIds.voteing_close);
            ideaCount = (TextView) view.findViewById(ViewIds.idea_count);
            creatorImg = (SimpleDraweeView) view.findViewById(ViewIds.creator_profile_img);
            teamName = (TextView) view.findViewById(ViewIds.idea_team_name_view);
            // Vote counts and the voting-closed label are always hidden for this list; the vote
            // container is shown and its inner layout hidden.
            upVoteCount.setVisibility(View.GONE);
            downVoteCount.setVisibility(View.GONE);
            votingClosed.setVisibility(View.GONE);
            // The card listener is set once at creation; onBindViewHolder only updates the card's
            // tag.
            ideaContainer.setOnClickListener(clickListener);
            view.findViewById(ViewIds.vote_container).setVisibility(View.VISIBLE);
            view.findViewById(ViewIds.vote_container_layout).setVisibility(View.GONE);
        }
    }
}
