/*
 * RecyclerView adapter that draws one row per tracker, plus an optional trailing footer used for
 * paging, and filters rows by name. trackerList holds the rows on screen. filteredList is the full
 * copy taken at construction and in updateTrackers. The filter searches filteredList and puts the
 * matches into trackerList. hasMore decides whether the footer exists; binding the footer either
 * turns it off, when the last tracker is fully visible, or calls the load-more listener. Tapping a
 * row opens the tracker web view, and the copy-link and pin buttons pass their tags to the shared
 * listener.
 */
package com.ms.engage.ui.trackers

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.RelativeLayout
import android.widget.TextView
import com.ms.engage.R
import com.ms.engage.StringResourceIds
import com.ms.engage.ViewIds
import com.ms.engage.model2.TrackerModel
import com.ms.engage.ui.BaseActivity
import com.ms.engage.utils.DateTimeUtils
import com.ms.engage.utils.EngageUtils
import com.ms.engage.utils.hide
import com.ms.engage.utils.show
import com.ms.engage.widget.TextAwesome
import com.ms.engage.widget.recycler.EmptyRecyclerView
import com.ms.engage.widget.recycler.LoadMoreListener

class TrackerAdapter(
        var trackerList: ArrayList<TrackerModel>,
        val context: Context,
        val listener: View.OnClickListener,
        private val onLoadMoreListener: LoadMoreListener,
        private val wikiRecycler: EmptyRecyclerView
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    /**
     * When true, getItemCount adds one footer slot at position trackerList.size.
     */
    @JvmField var hasMore = true
    private var filter: TrackerFilter? = null
    /**
     * Unfiltered rows that the filter searches; trackerList may hold only the current matches.
     */
    var filteredList: ArrayList<TrackerModel>

    init {
        this.filteredList = ArrayList()
        // A separate list, so the clear in updateTrackers never empties the caller's list.
        this.filteredList.addAll(trackerList)
    }

    inner class TrackerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {

            // onBindViewHolder replaces this listener with a per-row one for each bound tracker.
            itemView.setOnClickListener(listener)

        }
    }

    inner class FooterHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            val txt = itemView.findViewById<TextView>(ViewIds.old_feeds_id)
            txt.text = context.getString(StringResourceIds.fetch_older_tracker)
        }
    }


    private fun bindIcon(txtIcon: TextAwesome, trackerModel: TrackerModel) {

        if (trackerModel.colorCode.isNotEmpty()) {
            val background = txtIcon.background
            // Color.parseColor throws IllegalArgumentException for a colorCode it cannot parse.
            DrawableCompat.setTint(background, Color.parseColor(trackerModel.colorCode))
            txtIcon.background = background
        }

        if (trackerModel.iconUrl.isNotEmpty()) {
            txtIcon.text = EngageUtils.getResourceString(context, trackerModel.iconUrl)
            // Icon names containing "fab" switch to the "fab" font; all others use the default
            // font.
            if (trackerModel.iconUrl.contains("fab"))
                txtIcon.setFont("fab")
            else
                txtIcon.setDefaultFont()
        }
    }

    fun updateTrackers(trackerList: ArrayList<TrackerModel>) {

        // Resets both lists, so any active filter is dropped and every tracker shows again.
        this.trackerList = trackerList

        this.filteredList.clear()
        filteredList.addAll(trackerList)

        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // getItemViewType returns 1 for tracker rows; any other type gets the footer layout.
        return if (viewType == 1) {
            val v = LayoutInflater.from(context).inflate(R.layout.tracker_item_with_menu, parent, false)
            TrackerHolder(v)
        } else {
            val v = LayoutInflater.from(context).inflate(R.layout.old_feeds_footer_layout, parent, false)
            FooterHolder(v)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder.itemViewType == 1) {
            val trackerModel = trackerList[position]
            val trackerHolder = holder as TrackerHolder
            trackerHolder.itemView.findViewById<TextView>(ViewIds.trackerName).text = trackerModel.name

            bindIcon(trackerHolder.itemView.findViewById(ViewIds.trackerIcon), trackerModel)

            // "0" means no submission; a value that fails toLong or formatting also leaves the
            // text empty through the catch.
            if (trackerModel.lastSubmissionDate != "0") {
                try {
                    trackerHolder.itemView.findViewById<TextView>(ViewIds.updateAt).text = DateTimeUtils.formatFullDateTime(trackerModel.lastSubmissionDate.toLong())
                }catch (e:Exception){
                    trackerHolder.itemView.findViewById<TextView>(ViewIds.updateAt).text = ""
                }
            } else {
                trackerHolder.itemView.findViewById<TextView>(ViewIds.updateAt).text = ""
            }
            val txtPinned = trackerHolder.itemView.findViewById<TextAwesome>(ViewIds.pinIcon)
            if (trackerModel.isPinned) {
                txtPinned.show()
            } else {
                txtPinned.hide()
            }

            trackerHolder.itemView.findViewById<RelativeLayout>(ViewIds.copy_link).tag = trackerModel.mLink
            trackerHolder.itemView.findViewById<RelativeLayout>(ViewIds.copy_link).setOnClickListener(listener)

            trackerHolder.itemView.findViewById<RelativeLayout>(ViewIds.pin_it).tag = trackerModel
            // The position is stored under its own key next to the model, so the listener gets
            // both.
            trackerHolder.itemView.findViewById<RelativeLayout>(ViewIds.pin_it).setTag(ViewIds.position, position)
            trackerHolder.itemView.findViewById<RelativeLayout>(ViewIds.pin_it).setOnClickListener(listener)

            trackerHolder.itemView.findViewById<TextView>(ViewIds.pin_it_label).text = context.getString(if (trackerModel.isPinned) StringResourceIds.str_dm_unwatch_it else StringResourceIds.str_watch)

            // Opens TrackerDetailsWebView with the link and id; context must be a BaseActivity or
            // the cast throws.
            trackerHolder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val intent = Intent(context, TrackerDetailsWebView::class.java)
                    intent.putExtra("url", trackerModel.mLink)
                    intent.putExtra("trackerId", trackerModel.id)
                    (context as BaseActivity).isExternalLaunch = true
                    context.startActivity(intent)
                }
            })

        } else {
            // Footer row: either drop the footer or request the next page
            val linearLayoutManager = wikiRecycler.layoutManager as LinearLayoutManager
            // With no trackers, the footer does nothing.
            if (trackerList.size == 0) return
            // Example: with 10 trackers and last fully visible index 9, 9 + 1 >= 10, so hasMore
            // turns off and the footer is removed by a refresh posted 200 ms later instead of
            // inside this bind.
            if (linearLayoutManager.findLastCompletelyVisibleItemPosition() + 1 >= trackerList.size) {
                hasMore = false
                val handler = Handler()
                handler.postDelayed({
                    notifyDataSetChanged()
                }, 200)
            } else {
                // Loads more only when the footer sits right after the last visible row, e.g. last
                // visible 19 and footer at 20.
                if (linearLayoutManager.findLastVisibleItemPosition() + 1 == position)
                    onLoadMoreListener.onLoadMore()
            }
        }
    }

    companion object {
    }

    fun setHasMore(hasMore: Boolean) {
        this.hasMore = hasMore
    }

    override fun getItemCount(): Int {
        // Example: 20 trackers with hasMore true give 21 items, with the footer at position 20.
        return if (hasMore) trackerList.size + 1 else trackerList.size

    }

    // 1: tracker row, 2: footer row
    override fun getItemViewType(position: Int): Int {
        // Only the slot just past the last tracker is the footer.
        return if (position == trackerList.size) 2 else 1
    }

    override fun getFilter(): Filter {
        // Created on first use and then reused.
        if (this.filter == null) {
            this.filter = TrackerFilter()
        }
        return this.filter!!
    }

    inner class TrackerFilter : Filter() {

        @SuppressLint("DefaultLocale")
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val filterString = constraint?.toString()?.toLowerCase() ?: ""
            val results = FilterResults()
            val filterList = ArrayList<TrackerModel>()
            val searchText = filterString

            // Trim whitespace to see whether anything is left to search for
            var start = 0
            // Trims like String.trim, treating every char <= ' ' as blank; e.g. "  ab " ends with
            // start 2 and end 3, giving "ab".
            var end = searchText.length - 1
            var startHasChar = false

            while (start <= end) {
                val index = if (!startHasChar) start else end
                val match = searchText[index] <= ' '
                if (!startHasChar) {
                    if (!match) {
                        startHasChar = true
                    } else {
                        start++
                    }
                } else {
                    if (!match) {
                        break
                    }
                    end--
                }
            }

            val subGroup = searchText.subSequence(start, end + 1).toString()
            // Empty or all-blank text puts every unfiltered row back.
            if (!TextUtils.isEmpty(subGroup)) {
                if (!filteredList.isEmpty()) {
                    for (obj in filteredList) {
                        val itemName = obj.name.toLowerCase()
                        // Escaped so characters such as '.' match literally; the pattern uses the
                        // lower-cased filterString, not the trimmed subGroup.
                        val regex = "(.*)${Regex.escape(filterString)}(.*)"
                        if (itemName.matches(Regex(regex)))
                            filterList.add(obj)
                    }
                }
                results.values = filterList
                results.count = filterList.size
            } else {
                filterList.addAll(filteredList)
                results.values = filterList
                results.count = trackerList.size
            }
            return results
        }

        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            if (results.values != null) {
                // Only the displayed list is replaced; filteredList keeps every row, so each new
                // search runs over the full set.
                trackerList = results.values as ArrayList<TrackerModel>
                val count = results.count
            }
            notifyDataSetChanged()
        }

    }
}
