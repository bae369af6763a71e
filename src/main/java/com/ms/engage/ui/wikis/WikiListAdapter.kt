/*
 * Shows a list of PostItem rows in a RecyclerView, with an optional footer row after the last post
 * that asks for more pages. The footer exists only while hasMore is true: getItemCount adds one
 * row, and getItemViewType marks the position equal to wikiList.size as type 2. Binding the footer
 * either calls onLoadMore or turns the footer off, depending on how far the list is scrolled.
 * Searching goes through WikiFilter, which matches against pendingPosts and swaps the matches into
 * wikiList, so wikiList is what the rows show. Row clicks, the row menu and checkbox taps all go
 * to the one listener passed in.
 */
package com.ms.engage.ui.wikis

import android.content.Context
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import com.ms.engage.R
import com.ms.engage.model.PostItem
import com.ms.engage.utils.AppConstants
import com.ms.engage.utils.DateTimeUtils
import com.ms.engage.utils.EngageUiUtils
import com.ms.engage.widget.TextAwesome
import com.ms.engage.widget.recycler.EmptyRecyclerView
import com.ms.engage.widget.recycler.LoadMoreListener
import app.network.Request2
import android.widget.CheckBox

/**
 * wikiRecycler must use a LinearLayoutManager, since footer binding casts its layout manager to
 * one.
 */
class WikiListAdapter(var wikiList: ArrayList<PostItem>, val context: Context, val listener: View.OnClickListener, private val onLoadMoreListener: LoadMoreListener, private val wikiRecycler: EmptyRecyclerView) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {
    /**
     * Created on the first getFilter call and then reused, so its resultCount carries over from
     * one search to the next.
     */
    private var filter: WikiFilter? = null
    /**
     * When true, regular rows show a checkbox bound to selectedPosts.
     */
    private var selectionMode: Boolean = false
    /**
     * The three paddings are in pixels and are set from dp values each time a PostViewHolder is
     * created; until then they are 0.
     */
    private var topPadding: Int = 0
    private var iconPadding: Int = 0
    private var bottomPadding: Int = 0
    /**
     * Row whose menu arrow is drawn active; -1 matches no position, so no row is active.
     */
    private var activePosition = -1
    /**
     * Posts ticked in selection mode, keyed by post id, so tapping the same post again removes it
     * rather than adding it twice.
     */
    val selectedPosts = HashMap<String, PostItem>()
    // The tab's whole list, that its loads fill: a search filters it and an emptied search shows it again.
    var pendingPosts = wikiList
    /**
     * Compared with AppConstants.allFilterKey to choose how kind-5 rows are drawn.
     */
    var userId: String = "0"
    private var hasMore = false

    init {
        // userId is still "0" when this runs, because its initializer comes first, so hasMore
        // always starts false and the footer appears only after setHasMore or setShowFooter.
        hasMore = !"0".equals(userId, true) && wikiList.isNotEmpty()
    }

    inner class WikiFilter : Filter() {
        private var resultCount: Int = 0
        /**
         * Builds a fresh list and leaves pendingPosts unchanged. A blank query copies every post;
         * otherwise a post matches when any space-separated word of its lower-cased name contains
         * the query, e.g. "book" matches "Team Handbook" through "handbook".
         */
        override fun performFiltering(constraint: CharSequence?): Filter.FilterResults {
            val searchVal = constraint?.toString()?.toLowerCase() ?: ""
            val oReturn = FilterResults()
            val results = ArrayList<PostItem>()
            val posts = pendingPosts
            if (TextUtils.isEmpty(searchVal.trim { it <= ' ' })) {
                for (i in 0..(posts.size-1)) {
                    results.add(posts[i])
                }
            } else {
                if (posts.isNotEmpty()) {
                    // The query is not trimmed here, so a query holding a space, such as "team
                    // hand", never matches, because no split word contains a space.
                    val word = searchVal
                    for (j in 0..(posts.size-1)){
                        val obj = posts[j]
                        val parts = obj.name.toLowerCase()
                                .split(" ".toRegex())
                                .dropLastWhile { it.isEmpty() }
                                .toTypedArray()
                        for (part in parts) {
                            // startsWith and equals are both covered by contains, so contains
                            // alone decides the match; the break adds each post at most once.
                            if (part.startsWith(word, true)
                                    || part.equals(word, true) || part.contains(word, true)) {
                                results.add(obj)
                                break
                            }
                        }
                    }
                }
            }
            oReturn.values = results
            oReturn.count = results.size
            return oReturn
        }

        override fun publishResults(constraint: CharSequence, results: Filter.FilterResults) {
            if (results.values != null) {
                // A blank query restores pendingPosts itself, not the copy, so posts that later
                // loads add to pendingPosts show up again.
                wikiList = if (TextUtils.isEmpty(constraint.trim { it <= ' ' })) pendingPosts else results.values as ArrayList<PostItem>
                resultCount = results.count
            }
            // The footer stays only when the search found something and at least 20 rows are
            // shown: 25 matches keep it, 12 drop it.
            setHasMore(resultCount != 0 && wikiList!!.size >= 20)
            notifyDataSetChanged()
        }

    }

    /**
     * viewType comes from getItemViewType: 1 for a post row, anything else for the footer.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder?
        if (viewType == 1) {
            // Setup the ViewHolder and store the references to the views inside the holder
            // Inflate the view from a layout
            val view = LayoutInflater.from(context).inflate(R.layout.posts_item, parent, false)
            holder = PostViewHolder(view)
        } else {
            // Inflate the view from a layout
            val view = LayoutInflater.from(context).inflate(R.layout.old_feeds_footer_layout, parent, false)
            holder = FooterViewHolder(view)
        }
        return holder
    }

    override fun onBindViewHolder(holder1: RecyclerView.ViewHolder, position: Int) {
        val itemViewType = holder1.itemViewType
        if (itemViewType == 1) {
            val holder = holder1 as PostViewHolder
            // Get the data model based on position
            val currPost = wikiList[position]
            // Set item views based on your views and data model
            holder.itemView.post_title.text = currPost.name
            val time = currPost.footer
            if (time != null){
                // footer must hold a numeric timestamp; toLong throws NumberFormatException for
                // anything else.
                val date = context.getString(R.string.str_modified)+" "+ DateTimeUtils.formatTimeAgo(time.toLong(), false)
                holder.itemView.post_created_at.text = date
            }

            // Kind 5 rows have no menu: the arrow gets no click listener, and the date, sub-wiki
            // count and dot are hidden. With userId equal to allFilterKey they show the sub-wiki
            // icon, otherwise the folder glyph, with wiki_logo INVISIBLE so the title keeps its
            // indent.
            if (currPost.kind == 5){
                if (userId.equals(AppConstants.allFilterKey, true)){
                    holder.itemView.findViewById<View>(R.id.wiki_logo).visibility = View.VISIBLE
                    (holder.itemView.findViewById<View>(R.id.wiki_logo) as ImageView).setImageResource(R.drawable.sub_wiki_icon)
                    holder.itemView.folder_img.visibility = View.GONE
                }else{
                    holder.itemView.findViewById<View>(R.id.wiki_logo).visibility = View.INVISIBLE
                    holder.itemView.folder_img.visibility = View.VISIBLE
                    val imageView = holder.itemView.findViewById<TextAwesome>(R.id.folder_img)
                    // A boolean resource chooses between tinting the glyph with the theme color
                    // and setting the briefcase glyph.
                    if (context.resources.getBoolean(R.bool.isYMCAApp)){
                        imageView.setTextColor(ContextCompat.getColor(context, R.color.theme_color))
                    }else{
                        imageView.setText(R.string.fa_briefcase)
                    }

                }
                holder.itemView.more_action_wiki.setOnClickListener(null)
                holder.itemView.more_action_wiki.setImageResource(R.drawable.right_drawer_arrow)
                holder.itemView.post_created_at.visibility = View.GONE
                holder.itemView.sub_wiki_count.visibility = View.GONE
                holder.itemView.dot_txt.visibility = View.GONE
                holder.itemView.post_title.setPadding(0, topPadding, 0, 0)
                holder.itemView.more_action_wiki.setPadding(iconPadding, iconPadding, 0, iconPadding)
            }else{
                // Every visibility and padding is set again, since a recycled holder may last have
                // shown a kind-5 row.
                holder.itemView.findViewById<View>(R.id.wiki_logo).visibility = View.VISIBLE
                (holder.itemView.findViewById<View>(R.id.wiki_logo) as ImageView).setImageResource(R.drawable.wikis_icon)
                holder.itemView.folder_img.visibility = View.INVISIBLE
                holder.itemView.more_action_wiki.visibility = View.VISIBLE
                holder.itemView.post_created_at.visibility = View.VISIBLE
                holder.itemView.post_title.setPadding(0, 0, 0, bottomPadding)
                holder.itemView.more_action_wiki.setOnClickListener(listener)
                holder.itemView.more_action_wiki.setPadding(bottomPadding, bottomPadding, bottomPadding, bottomPadding)
                // The tag lets the listener tell which row's menu was tapped; the arrow is drawn
                // active only at activePosition.
                holder.itemView.more_action_wiki.tag = position
                val icon = if (activePosition == position) {
                    R.drawable.down_arrow_active
                } else {
                    R.drawable.down_arrow
                }
                holder.itemView.more_action_wiki.setImageResource(icon)
                if (selectionMode) {
                    holder.itemView.checkBox.visibility = View.VISIBLE
                    holder.itemView.checkBox.isChecked = selectedPosts.containsKey(currPost.id)
                    // The map, not the box's own toggle, decides the checked state; the click is
                    // then passed on so the listener can react to the new selection.
                    holder.itemView.checkBox.setOnClickListener {
                        if (selectedPosts.containsKey(currPost.id)) {
                            holder.itemView.checkBox.isChecked = false
                            selectedPosts.remove(currPost.id)
                        } else {
                            holder.itemView.checkBox.isChecked = true
                            selectedPosts[currPost.id] = currPost
                        }
                        listener.onClick(it)
                    }
                } else {
                    holder.itemView.checkBox.visibility = View.GONE
                    holder.itemView.checkBox.isChecked = false
                }
                if (currPost.counter == 0){
                    holder.itemView.sub_wiki_count.visibility = View.GONE
                    holder.itemView.dot_txt.visibility = View.GONE
                }else{
                    holder.itemView.sub_wiki_count.visibility = View.VISIBLE
                    holder.itemView.dot_txt.visibility = View.VISIBLE
                    // Exactly 1 uses the singular string; e.g. a counter of 3 gives "3 " followed
                    // by the plural string.
                    val followerText = if (currPost.counter == 1) {
                        context.getString(R.string.subwiki)
                    } else {
                        context.getString(R.string.subwikis)
                    }
                    val followers = currPost.counter.toString()+" $followerText"
                    holder.itemView.sub_wiki_count.text = followers
                }
            }

            // The container carries its PostItem as its tag for the shared listener.
            holder.itemView.post_container.tag = currPost
            holder.itemView.post_container.setOnClickListener(listener)
        } else {
            // Footer: hide it once the end of the list is visible, otherwise ask for the next page
            val llm = wikiRecycler.layoutManager as LinearLayoutManager
            // With no posts there is nothing to page, so the footer is left as is.
            if (wikiList.isEmpty()) return
            // If the last post is fully on screen, e.g. post 19 of 20, the footer is dropped.
            // notifyDataSetChanged is posted 200 ms later instead of being called here, since
            // RecyclerView throws IllegalStateException on data changes made while it is laying
            // out rows.
            if (llm.findLastCompletelyVisibleItemPosition() + 1 >= wikiList.size) {
                hasMore = false
                Handler().postDelayed({
                    notifyDataSetChanged()
                }, 200)
                return
            }
            // Otherwise the next page is requested only when the last visible row, possibly cut
            // off, sits just before the footer: post 19 showing with the footer at 20.
            if (llm.findLastVisibleItemPosition() + 1 == position) {
                onLoadMoreListener.onLoadMore()
            }
        }
    }

    fun setHasMore(more: Boolean) {
        hasMore = more
    }

    /**
     * Same effect as setHasMore; the caller must notify the adapter for the footer row to appear
     * or go.
     */
    fun setShowFooter(show: Boolean) {
        hasMore = show
    }

    /**
     * One row past the posts holds the footer while hasMore is true: 10 posts give 11 rows.
     */
    override fun getItemCount(): Int {
        return if (hasMore) {
            wikiList.size + 1
        } else {
            wikiList.size
        }
    }

    /**
     * Ids follow positions, so a row's id changes when filtering moves it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        // Only the slot just past the posts is the footer, and getItemCount exposes it only while
        // hasMore is true.
        return if (position == wikiList.size) 2 else 1
    }

    override fun getFilter(): Filter {
        if (filter == null)
            filter = WikiFilter()
        return filter!!
    }

    /**
     * position must be below wikiList.size; the footer position has no item.
     */
    fun getItem(position: Int): PostItem {
        return wikiList[position]
    }

    fun setTopPadding(topPadding: Int) {
        this.topPadding = topPadding
    }

    fun setBottomPadding(bottomPadding: Int) {
        this.bottomPadding = bottomPadding
    }

    fun setIconPadding(iconPadding: Int) {
        this.iconPadding = iconPadding
    }

    /**
     * Takes effect on the next bind; the arrow icons change only when rows are rebound.
     */
    fun setActivePosition(activePosition: Int) {
        this.activePosition = activePosition
    }

    companion object {
    }

    /**
     * View holder for the views we need to modify repeatedly, so we can recycle them
     */
    inner class PostViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each new holder sets the shared paddings to 10, 8 and 2 dp in pixels, so they are in
         * place before any row binds.
         */
        init {
            itemView.more_action_wiki.setOnClickListener(listener)
            itemView.post_container.setBackgroundResource(R.drawable.custom_selector)
            setTopPadding(EngageUiUtils.dpToPx(context, 10f))
            setIconPadding(EngageUiUtils.dpToPx(context, 8f))
            setBottomPadding(EngageUiUtils.dpToPx(context, 2f))
        }
    }

    inner class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The footer text is set once per holder, not on each bind.
         */
        init {
            val oldFeedsText = itemView.findViewById<TextView>(R.id.old_feeds_id)
            oldFeedsText.text = context.getString(R.string.fetch_older_wikis)
        }
    }

}

// The views of posts_item that the rows reach by their ids.
private val View.post_title: TextView get() = findViewById(R.id.post_title)
/**
 * Each read calls findViewById again; nothing is cached on the holder.
 */
private val View.post_created_at: TextView get() = findViewById(R.id.post_created_at)
private val View.folder_img: TextAwesome get() = findViewById(R.id.folder_img)
private val View.more_action_wiki: ImageView get() = findViewById(R.id.more_action_wiki)
private val View.sub_wiki_count: TextView get() = findViewById(R.id.sub_wiki_count)
private val View.dot_txt: TextView get() = findViewById(R.id.dot_txt)
private val View.checkBox: CheckBox get() = findViewById(R.id.checkBox)
private val View.post_container: View get() = findViewById(R.id.post_container)
