/*
 * Shows office locations in a RecyclerView, with an optional trailing footer row that asks the
 * loadMoreListener for more data whenever it attaches. Each row shows a checkbox when
 * selectionMode is 1 and a radio button otherwise. Its checked state comes from whether
 * EngageCache.selectedLocationMap contains the row's officeId, and clicks are passed to the
 * selectionListener. LocationFilter matches the query against the words of each name off the main
 * thread and then replaces items with the matches. Because of this, a later filter searches only
 * the narrowed list until updateItems supplies a full one again. A query with three or fewer local
 * results also starts a server search through ApiRequests.searchOfficeLocations.
 */
package com.ms.engage.ui

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Filter
import android.widget.Filterable
import android.widget.RadioButton
import android.widget.TextView
import com.ms.engage.R
import com.ms.engage.StringResourceIds
import com.ms.engage.ViewIds
import com.ms.engage.model.EngageCache
import com.ms.engage.model2.OfficeLocationModelLite
import com.ms.engage.utils.ApiRequests
import com.ms.engage.widget.recycler.LoadMoreListener

class LocationAdapter2(
    mContext: Activity,
    items: List<OfficeLocationModelLite>?,
    decorationCallBack: ActionCallback,
    private val loadMoreListener: LoadMoreListener,
    private val selectionListener: LocationSelection?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    private val activity = mContext
    /**
     * Must be non-null before the list is counted, bound or filtered, because those paths use
     * items!!.
     */
    private var items: List<OfficeLocationModelLite>? = items

    private var decorationCallback = decorationCallBack
    private val inflater: LayoutInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    private var showFooter = false
    private var selectionMode = 1
    private var locationFilter: LocationFilter? = null

    init {
        val wm = activity.windowManager
        val display = wm.defaultDisplay
        val size = Point()
        display.getSize(size)
        @Suppress("UNUSED_VARIABLE")
        val columnWidth = size.x / 3
    }

    fun updateItems(list: List<OfficeLocationModelLite>) {
        // The list is copied, so later changes to the caller's list do not reach the adapter. No
        // notify call is made here.
        items = ArrayList(list)
    }

    fun getLocationList(): List<OfficeLocationModelLite>? {
        return items
    }

    fun getLocationFilter(): LocationFilter? {
        // This stays null until getFilter has been called once.
        return locationFilter
    }

    fun setShowFooter(visible: Boolean) {
        showFooter = visible
    }

    fun setSelectionMode(type: Int) {
        selectionMode = type
    }

    override fun getItemCount(): Int {
        return when {
            // The footer takes the slot after the last item. For example, 5 locations with the
            // footer on give a count of 6, and position 5 is the footer.
            showFooter -> items!!.size + 1
            else -> items!!.size
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == FEED_TYPE_ITEM) {
            val view = inflater.inflate(R.layout.select_location, parent, false)
            LocationViewHolder(view)
        } else {
            val view = LayoutInflater.from(activity).inflate(R.layout.old_feeds_footer_layout, parent, false)
            FooterViewHolder(view)
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder.getItemViewType() == FEED_TYPE_FOOTER) {
            // This fires every time the footer is attached, so scrolling it out and back in asks
            // for more again.
            loadMoreListener.onLoadMore()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.getItemViewType() == FEED_TYPE_ITEM) {
            val viewHolder = holder as LocationViewHolder
            // The row's model is stored as the tag so the selectionListener can read which
            // location was clicked. The listener is replaced on every bind, so a recycled row
            // reports its current item.
            viewHolder.locationItem.tag = items!![position]
            viewHolder.locationName.text = items!![position].name
            viewHolder.locationItem.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    selectionListener?.onClick(view)
                }
            })

            if (selectionMode == 1) {
                viewHolder.checkBox.visibility = View.VISIBLE
                viewHolder.radioButton.visibility = View.GONE
                viewHolder.checkBox.isChecked = EngageCache.selectedLocationMap.containsKey(items!![position].officeId)
            } else {
                viewHolder.checkBox.visibility = View.GONE
                viewHolder.radioButton.visibility = View.VISIBLE
                viewHolder.radioButton.isChecked = EngageCache.selectedLocationMap.containsKey(items!![position].officeId)
            }
        }
    }

    override fun getItemId(position: Int): Long {
        // The footer position and any index without an item get id 0. Every other row uses its
        // position.
        if (items == null || position >= items!!.size) return 0
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        if (showFooter && position == items!!.size) return FEED_TYPE_FOOTER
        return FEED_TYPE_ITEM
    }

    override fun getFilter(): Filter {
        if (locationFilter == null) {
            locationFilter = LocationFilter()
        }
        return locationFilter!!
    }

    // --- ViewHolder classes ---

    class LocationViewHolder(mainView: View) : RecyclerView.ViewHolder(mainView) {
        val locationName: TextView = mainView.findViewById<View>(ViewIds.location_name) as TextView
        val checkBox: CheckBox = mainView.findViewById<View>(ViewIds.checkBox) as CheckBox
        val radioButton: RadioButton = mainView.findViewById<View>(ViewIds.radioBtn) as RadioButton
        val locationItem: View = mainView.findViewById<View>(ViewIds.locationItem) as View
    }

    inner class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val footerText: TextView = itemView.findViewById<View>(ViewIds.old_feeds_id) as TextView

        init {
            footerText.text = activity.getString(StringResourceIds.fetching_older)
        }
    }

    // --- Filter implementation ---

    inner class LocationFilter : Filter() {
        private var resultCount = 0
        var lastConstraint: CharSequence = ""
            private set

        /**
         * The query is lowercased first, so matching ignores case because names are lowercased
         * too.
         */
        override fun performFiltering(sequence: CharSequence?): FilterResults {
            val constraint: String
            if (sequence != null) {
                constraint = sequence.toString().toLowerCase()
            } else {
                constraint = ""
            }

            val results = FilterResults()
            val flist = ArrayList<OfficeLocationModelLite>()

            // Trim leading and trailing characters up to ' '
            var i = 0
            var j = constraint.length - 1
            var onceLast = false
            // This trims characters up to ' ' from the left until the first other character, then
            // switches to the right end. "  pa " becomes "pa", and "   " ends with i past j, which
            // gives an empty result.
            while (i <= j) {
                val ch = constraint[if (!onceLast) i else j]
                if (!onceLast) {
                    if (ch <= ' ') i++ else onceLast = true
                } else {
                    if (ch <= ' ') j-- else break
                }
            }

            val result = constraint.subSequence(i, j + 1).toString()
            // An empty query copies every current item, so clearing the search does not bring back
            // entries removed by an earlier filter.
            if (TextUtils.isEmpty(result)) {
                for (index in items!!.indices) {
                    flist.add(items!![index])
                }
            } else {
                if (!items!!.isEmpty()) {
                    for (index in items!!.indices) {
                        val locationName = items?.get(index)?.name.toString().toLowerCase()
                        // Names are split on single spaces and trailing empty pieces are dropped.
                        // A query is tested against each word alone, so "new" matches "New York"
                        // but "w y" matches nothing, since no word contains a space.
                        val names = locationName.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        for (name in names) {
                            if (name.contains(result)) {
                                flist.add(items!![index])
                                // The loop stops at the first matching word, so each location is
                                // added at most once.
                                break
                            }
                            if (name.startsWith(result, true)) {
                                flist.add(items!![index])
                                break
                            }
                        }
                    }
                }
            }

            results.values = flist
            results.count = flist.size

            return results
        }

        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            if (results.values != null) {
                if (results.values is ArrayList<*>) {
                    items = results.values as List<OfficeLocationModelLite>
                }
                // If no values came back, the previous count is kept and then used for the
                // server-search check below.
                resultCount = results.count
            }

            if (constraint.length != 0) {
                // A non-empty query hides the footer, so filtering never triggers
                // loadMoreListener.
                setShowFooter(false)
            }

            lastConstraint = constraint
            if (EngageCache.updateCallback != null) {
                val s = constraint.toString()
                var i = 0
                var j = s.length - 1
                var onceLastByte = false
                while (i <= j) {
                    val each = s[if (!onceLastByte) i else j]
                    if (!onceLastByte) {
                        if (each <= ' ') i++ else onceLastByte = true
                    } else {
                        if (each <= ' ') j-- else break
                    }
                }
                val trimmedConst = s.subSequence(i, j + 1).toString()
                // The update callback runs only when the query is empty after the same ≤ ' ' trim
                // used in performFiltering.
                if (trimmedConst.isEmpty()) EngageCache.updateCallback.onUpdate()
            }

            notifyDataSetChanged()
            // Decorations are refreshed after notifyDataSetChanged, so they use the new item list.
            decorationCallback.run2()

            // Few local hits start a server search. For example, "pa" matching 2 locations sends
            // searchOfficeLocations("pa", ...), while 4 matches send nothing.
            if (resultCount <= 3 && constraint.trim().isNotEmpty()) {
                ApiRequests.searchOfficeLocations(constraint.toString().trim(), selectionListener, activity)
            }
        }
    }

    companion object {
        /**
         * These view types tell location rows and the footer apart in the create, bind and attach
         * callbacks.
         */
        private const val FEED_TYPE_ITEM = 1
        private const val FEED_TYPE_FOOTER = 2
    }
}
