/*
 * Shows tasks in a RecyclerView with an optional trailing footer row, and filters them by title.
 * When hasMore is true the footer sits after the last task, and attaching it asks loadMoreListener
 * for the next page. Filtering searches allItems, the last list set from outside, and shows the
 * matches in items without changing allItems. When a changed query finds three or fewer tasks, the
 * filter also calls ApiRequests.searchTasks with the current bucket and projectId.
 */
package com.ms.engage.ui

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import com.ms.engage.model.FeedEntry
import com.ms.engage.R
import com.ms.engage.StringResourceIds
import com.ms.engage.ViewIds
import com.ms.engage.utils.ApiRequests
import com.ms.engage.widget.recycler.LoadMoreListener
import java.util.Vector

class TaskNewAdapter(
    list: List<FeedEntry>?,
    private val clickListener: View.OnClickListener,
    private val loadMoreListener: LoadMoreListener,
    val parentActivity: TaskListNewScreen
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    companion object {
        const val TYPE_FOOTER = 1
        const val TYPE_ITEM = 2
    }

    /** The tasks shown; a list set from outside is also the full list the filter searches. */
    var items: List<FeedEntry> = ArrayList(list ?: ArrayList())
        set(value) {
            field = value
            allItems = value
        }
    private var allItems: List<FeedEntry> = items
    /**
     * A null list starts with the footer shown; an empty list starts without it.
     */
    var hasMore = list == null || list.isNotEmpty()
    /**
     * This and bucket are passed to searchTasks by the filter; both stay empty until set from
     * outside.
     */
    var projectId: String = ""
    var bucket: String = ""
    private var taskFilter: TaskFilter? = null

    fun setData(data: ArrayList<FeedEntry>) {
        items = data
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            TYPE_ITEM -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.tasklist_new_itemview, parent, false)
                TaskViewHolder(view, clickListener, parentActivity)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.old_feeds_footer_layout, parent, false)
                view.findViewById<TextView>(ViewIds.old_feeds_id).setText(StringResourceIds.fetching_older)
                FooterViewHolder(view)
            }
        }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Each time the footer row is attached to the window, another load is requested.
        if (holder.itemViewType == TYPE_FOOTER) {
            loadMoreListener.onLoadMore()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == TYPE_ITEM) {
            (holder as TaskViewHolder).bind(items[position])
        }
    }

    /**
     * One extra row for the footer when hasMore is true; 8 tasks give 9 rows.
     */
    override fun getItemCount() = if (hasMore) items.size + 1 else items.size

    /**
     * The row just past the last task is the footer: with 8 tasks, position 8.
     */
    override fun getItemViewType(position: Int) = if (position == items.size) TYPE_FOOTER else TYPE_ITEM

    inner class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val footerText: TextView = itemView.findViewById(ViewIds.old_feeds_id)
    }

    override fun getFilter(): Filter {
        // Created once and reused, so its resultCount and lastConstraint carry over between
        // queries.
        if (taskFilter == null) taskFilter = TaskFilter()
        return taskFilter!!
    }

    inner class TaskFilter : Filter() {

        private var resultCount = 0
        private var lastConstraint: CharSequence = ""

        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val query = (constraint?.toString() ?: "").toLowerCase()
            val result = FilterResults()
            val returnList = Vector<FeedEntry>()
            // The trimmed lower-cased query decides whether to filter and is used for
            // matching.
            val trimmed = query.trim { it <= ' ' }
            if (!TextUtils.isEmpty(trimmed)) {
                // allItems holds the full list, so every query searches all tasks.
                for (item in allItems) {
                    val text = item.title.toLowerCase()
                    for (word in text.split(" ".toRegex()).dropLastWhile { it.isEmpty() }) {
                        // A title matches when any space-separated word contains the query: query
                        // log matches Fix login bug through login.
                        if (word.contains(trimmed) || word.startsWith(trimmed, ignoreCase = true)) {
                            returnList.add(item)
                            break
                        }
                    }
                }
                result.values = returnList
                result.count = returnList.size
            } else {
                // An empty or blank query brings back all tasks.
                returnList.addAll(allItems)
                result.values = returnList
                result.count = allItems.size
            }
            return result
        }

        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            if (results.values != null) {
                // Setting items also overwrites allItems through the setter, so the full list is
                // put back right after.
                val all = allItems
                items = results.values as Vector<FeedEntry>
                allItems = all
                // If results.values is null, resultCount keeps the previous query's value.
                resultCount = results.count
            }
            notifyDataSetChanged()
            // Few local matches for a changed query: ask the server for more tasks
            if (resultCount <= 3) {
                val oldText = lastConstraint
                // Needs a non-empty previous query, so the first query typed never searches the
                // server.
                if (oldText.isNotEmpty() && constraint.isNotEmpty()) {
                    val newText = constraint
                    // Searches only when the new query is not a prefix of the previous one: repo
                    // then report searches, report then rep does not.
                    if (!oldText.toString().startsWith(newText.toString(), ignoreCase = true)) {
                        ApiRequests.searchTasks(parentActivity, 326, bucket, 1, constraint.toString(), projectId)
                    }
                }
            }
            // Stored after the check so the next publish compares against this query.
            lastConstraint = constraint
        }
    }
}
