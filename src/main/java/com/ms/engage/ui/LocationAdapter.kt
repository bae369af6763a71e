/*
 * Shows office locations in a RecyclerView, building each row at bind time from the location's
 * list of typed data entries, with an optional trailing footer row whose attachment asks the
 * LoadMoreListener for more data. `items` is the list on screen and `allItems` is the source the
 * filter searches. Filtering swaps only `items` for a fresh list, while `replaceItems` points both
 * at one new copy. `footerVisible` decides the item count and the view types, so it has to match
 * `items` before any notify call. When a search leaves three or fewer matches, the filter also
 * starts a server search through `ApiRequests` and relabels the footer view.
 */
package com.ms.engage.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.graphics.drawable.Animatable
import android.os.Build
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.LinearLayout
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.ms.engage.model.EngageCache
import com.ms.engage.model2.LocationExtraInfo
import com.ms.engage.model2.OfficeLocationModel
import com.ms.engage.utils.ApiRequests
import com.ms.engage.utils.AppConstants
import com.ms.engage.utils.EngageUtils
import com.ms.engage.widget.recycler.LoadMoreListener

import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo

/**
 * `valueClickListener` does three jobs: it handles clicks on "OLT" values, it is passed to the
 * server search, and its runtime type being `AssociateLocationView` turns that server search off.
 */
class LocationAdapter(mContext: Activity,
                      private var items: MutableList<OfficeLocationModel>?,
                      private var onClickListener: View.OnClickListener,
	private val loadMoreListener: LoadMoreListener,
	private val valueClickListener: ActivityBase?,
	private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

	/**
	 * Starts as the same list object as `items`. The filter only reads it, so searches always run
	 * over the full unfiltered set.
	 */
	private var allItems: MutableList<OfficeLocationModel>? = items

	private val activity: Activity = mContext
    private var filter: LocationFilter? = null
	private val inflater: LayoutInflater = (activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
	/**
	 * When true, one extra position is added after the locations and given view type 2.
	 */
	var footerVisible = false
	/**
	 * Set through `setFooterView`. `publishResults` rewrites its text when a server search starts
	 * and skips it while it is null.
	 */
	private var footerView: TextView? = null

	private var serverSearch : Boolean = false
	/**
	 * When true, `publishResults` never starts a server search, whatever the result count.
	 */
	var serverSearchValue: Boolean
		get() = serverSearch
		set(serverSearch) {
			this.serverSearch = serverSearch
		}
	init {
		val display = activity.windowManager.defaultDisplay
		val size = Point()
		display.getSize(size)
		val width = size.x
		val itemWidth = width / 3
	}

	fun setFooterView(view: TextView) {
		footerView = view
	}

	/**
	 * Empty URLs are ignored. Otherwise a Fresco controller is built that reuses the view's
	 * current controller and resizes the view from each intermediate and final image.
	 */
	private fun loadImage(c :SimpleDraweeView,s  :String){
        if(!s.isEmpty()){
            val listener = (object : com.facebook.drawee.controller.BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo>() {
                override fun onIntermediateImageSet(id: String?, aspectRatio: com.facebook.imagepipeline.image.ImageInfo?) {
                    super.onIntermediateImageSet(id, aspectRatio)
                    fitImageSize(c, aspectRatio)
                }

                override fun onFinalImageSet(id: String?, aspectRatio: com.facebook.imagepipeline.image.ImageInfo?, animatable: Animatable?) {
                    Log.i("DraWUpdate", "Image is fully loaded!")
                    fitImageSize(c, aspectRatio)
                }

            })

            val requestBuilder = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()

            val imagePipelineController = requestBuilder
                    .setImageRequest(com.facebook.imagepipeline.request.ImageRequest.fromUri(s)).setOldController(c.controller)
                    .setAutoPlayAnimations(true).setControllerListener(listener)
                    .build()

            if (imagePipelineController != null) {
                c.controller = imagePipelineController
            }
        }
    }
    /**
     * A null `ImageInfo` leaves the view unchanged. With the height set to WRAP_CONTENT, the
     * aspect ratio sets the height from the laid-out width.
     */
    fun fitImageSize(drawView : SimpleDraweeView, aspectRatio : com.facebook.imagepipeline.image.ImageInfo?){
        if(aspectRatio != null){
            // For example, a width of 300 and a height of 150 give an aspect ratio of 2.0.
            val heightRatio = aspectRatio.width.toFloat() / aspectRatio.height
            drawView.aspectRatio = heightRatio
            drawView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    /**
     * Both lists point at the same new copy, so a filtered view is discarded. No notify call is
     * made here, so the caller has to refresh the RecyclerView.
     */
    fun replaceItems(list: List<OfficeLocationModel>) {
        items = ArrayList(list)
        allItems = items
    }

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		// Type 1 is a location row. Any other type is built as the footer.
		if (viewType == 1) {
			val view = inflater.inflate(com.ms.engage.R.layout.location_list_item, parent, false)
			return LocationViewHolder(view)
		} else {
			val footerItem = LayoutInflater.from(activity)
					.inflate(com.ms.engage.R.layout.old_feeds_footer_layout, parent, false)
			return FooterViewHolder(footerItem)
		}

	}

	override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
		super.onViewAttachedToWindow(holder)

		// The footer becoming visible triggers loading of the next page
		val viewType = holder.itemViewType
		// This fires every time the footer is attached, so scrolling it out of view and back calls
		// `onLoadMore` again.
		if (viewType == 2) {
			loadMoreListener.onLoadMore()
		}


	}



	@SuppressLint("InflateParams", "SetTextI18n")
	override fun onBindViewHolder(holder1: RecyclerView.ViewHolder, position: Int) {

		// Holders are recycled, so the extra rows, the image and the title are cleared before the
		// entries are applied. Entries are checked in order: image type, then name key, then
		// "OLT", then "UT", then everything else. An image-typed entry therefore never counts as
		// the name.
		if (holder1.itemViewType == 1) {
			val officeLocHolder = holder1 as LocationViewHolder
			officeLocHolder.getAdditionalLayout().removeAllViews()
			officeLocHolder.getImageView().visibility = View.GONE
			officeLocHolder.getTitleView().text = ""
			officeLocHolder.itemView.findViewById<View>(com.ms.engage.R.id.locationItem).setOnClickListener(onClickListener)
			// The row's click handler receives the location model through this tag.
			officeLocHolder.itemView.findViewById<View>(com.ms.engage.R.id.locationItem).tag = items!![position]
			for (dataList in items!![position].dataList) {
				if(dataList.type.equals("image",true)){
					officeLocHolder.getImageView().setImageURI(dataList.value.toString())
					officeLocHolder.getImageView().visibility = View.VISIBLE
					// `setImageURI` shows the image right away. `loadImage` then replaces the
					// controller so the view is resized once the image decodes.
					loadImage(officeLocHolder.getImageView(),dataList.value.toString())
				} else if(dataList.key.equals("name",true)){
					officeLocHolder.getTitleView().text = dataList.value.toString()
					officeLocHolder.getTitleView().visibility = View.VISIBLE
					// The name is also stored under the `locationItem` key, separate from the
					// model tag set above.
					officeLocHolder.itemView.findViewById<View>(com.ms.engage.R.id.locationItem).setTag(com.ms.engage.R.id.locationItem, dataList.value.toString())
				}
				else if(dataList.type.equals("OLT",true)){
					// An "OLT" entry becomes an underlined, theme-coloured value. Its click
					// handler reads the office id from the plain tag, the value from the `value`
					// key and the label from the `sendIm` key.
					val value = dataList.value.toString()
					if (value.isNotEmpty()) {
						val locationItemView = LayoutInflater.from(context).inflate(com.ms.engage.R.layout.location_addtional_item, null)
						locationItemView.findViewById<TextView>(com.ms.engage.R.id.label).text = dataList.label + ":"
						val locationItemViewValue = locationItemView.findViewById<TextView>(com.ms.engage.R.id.value)
						// On API 24 and above the flagged `fromHtml` overload is used. Older
						// versions fall back to the deprecated single-argument form.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
							locationItemViewValue.text = (Html.fromHtml("<u>" + value + "</u>", Html.FROM_HTML_MODE_LEGACY))
						} else {
							@Suppress("DEPRECATION")
							locationItemViewValue.text = (Html.fromHtml("<u>$value</u>"))
						}
						locationItemView.findViewById<TextView>(com.ms.engage.R.id.value).setTextColor(ContextCompat.getColor(context, com.ms.engage.R.color.theme_color))
						locationItemView.findViewById<TextView>(com.ms.engage.R.id.value).tag = items!![position].officeId
						locationItemView.findViewById<TextView>(com.ms.engage.R.id.value).setTag(com.ms.engage.R.id.value,value)
						locationItemView.findViewById<TextView>(com.ms.engage.R.id.value).setTag(com.ms.engage.R.id.sendIm,dataList.label)
						locationItemView.findViewById<TextView>(com.ms.engage.R.id.value).setOnClickListener(valueClickListener)
						officeLocHolder.getAdditionalLayout().addView(locationItemView)
					}
				}
				else if(dataList.type.equals("UT",true)){
					// A "UT" entry must be an array of maps. It adds a label row with its value
					// hidden, then one user row per map. Non-array or empty values add nothing.
					val value = dataList.value
					if(dataList.isArray){
						if(value is ArrayList<*>){
							if(value.isNotEmpty()){
								val locationItemView = inflater.inflate(com.ms.engage.R.layout.location_addtional_item, null)
								locationItemView.findViewById<TextView>(com.ms.engage.R.id.label).text = dataList.label + ":"
								locationItemView.findViewById<TextView>(com.ms.engage.R.id.value).visibility = View.GONE
								officeLocHolder.getAdditionalLayout().addView(locationItemView)
								if (value is ArrayList<*>) {
									for (map1 in value) {
										@Suppress("UNCHECKED_CAST")
										val map: HashMap<String, Any> = map1 as HashMap<String, Any>
										val userItemView = inflater.inflate(com.ms.engage.R.layout.location_user_item, null)
										// An id of "-1" gets a plain black name with no tag. Any
										// other id is stored as the row tag and the name is
										// underlined.
										if ("" + map["id"] != "-1") {
											userItemView.tag = "" + map["id"]
											userItemView.findViewById<TextView>(com.ms.engage.R.id.userName).text = Html.fromHtml("<u>" + (map["name"]) + "</u>")
										} else {
											userItemView.findViewById<TextView>(com.ms.engage.R.id.userName).text = "" + map["name"]
											userItemView.findViewById<TextView>(com.ms.engage.R.id.userName).setTextColor(ContextCompat.getColor(context, com.ms.engage.R.color.black))
										}
										// A missing thumbnail or a default image path clears the
										// URI and shows a drawable built from the name instead.
										if ((map["thumbnail"]) == null || EngageUtils.isDefaultImagePath(map["thumbnail"].toString())) {
											userItemView.findViewById<SimpleDraweeView>(com.ms.engage.R.id.userImg).setImageURI("")
											userItemView.findViewById<SimpleDraweeView>(com.ms.engage.R.id.userImg).hierarchy.setPlaceholderImage(EngageCache.getNameDrawable(context, "" + map["name"]))
										} else {
											userItemView.findViewById<SimpleDraweeView>(com.ms.engage.R.id.userImg).setImageURI(map["thumbnail"].toString())
										}

										// Every user row gets the shared click listener, including
										// "-1" rows that carry no tag.
										userItemView.setOnClickListener(onClickListener)
										officeLocHolder.getAdditionalLayout().addView(userItemView)
									}
								}
							}
						}
					}
				}
				else{
					// Remaining entries appear only when they are not arrays, their text is
					// non-empty and their `visibilityInfo` matches `bothLabel` or `listLabel`,
					// ignoring case. Links in the value are made clickable.
					if(!dataList.isArray){
						if(dataList.value.toString().isNotEmpty()){
							if(dataList.visibilityInfo.equals(AppConstants.bothLabel,true) || dataList.visibilityInfo.equals(AppConstants.listLabel,true)){
								val locationItemView = inflater.inflate(com.ms.engage.R.layout.location_addtional_item, null)
								locationItemView.findViewById<TextView>(com.ms.engage.R.id.label).text = dataList.label + ":"
								locationItemView.findViewById<TextView>(com.ms.engage.R.id.value).movementMethod = LinkMovementMethod.getInstance()
								locationItemView.findViewById<TextView>(com.ms.engage.R.id.value).linksClickable = true
								locationItemView.findViewById<TextView>(com.ms.engage.R.id.value).text = (EngageUtils.linkifyHtml(dataList.value.toString(), Linkify.ALL))
								officeLocHolder.getAdditionalLayout().addView(locationItemView)
							}
						}
					}
				}
			}

		}
	}

	/**
	 * Looks up the three views once per holder so binding does not repeat the searches.
	 */
	class LocationViewHolder(mainView: View) : RecyclerView.ViewHolder(mainView) {
		private var additionalLayout = mainView.findViewById<View>(com.ms.engage.R.id.additional) as LinearLayout
		private var imageView = mainView.findViewById<View>(com.ms.engage.R.id.locationImg) as SimpleDraweeView
		private var titleView = mainView.findViewById<View>(com.ms.engage.R.id.title) as TextView

		fun getAdditionalLayout(): LinearLayout {
			return additionalLayout
		}

		fun getImageView(): SimpleDraweeView {
			return imageView
		}

		fun getTitleView(): TextView {
			return titleView
		}
	}

	/**
	 * Declared `inner` so it can read the activity's string resources.
	 */
	inner class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		private val footerText: TextView = itemView.findViewById<View>(com.ms.engage.R.id.old_feeds_id) as TextView

		init {
			footerText.text = activity.getString(com.ms.engage.R.string.fetching_older)
		}
	}

	/**
	 * For example, 10 locations with the footer on give 11. This throws if `items` is null.
	 */
	override fun getItemCount(): Int {
		return if (footerVisible) {
			items!!.size + 1
		} else {
			items!!.size
		}

	}

	/**
	 * Ids are positions. The footer position falls outside `items` and gets 0.
	 */
	override fun getItemId(position: Int): Long {
		return if (items != null && position < items!!.size) {
			position.toLong()
		} else 0
	}

	/**
	 * With 10 locations and the footer on, position 10 is type 2 and positions 0 to 9 are type 1.
	 */
	override fun getItemViewType(position: Int): Int {
		return if (footerVisible) {

			if (position == items!!.size)
			// there is always one item(footer) after all the list items in your recyclerView

				2
			else
				1
		} else {
			1
		}
	}

	override fun getFilter(): Filter {
		// One filter is created on first use and reused after that, so `resultCount` carries over
		// between searches.
		if (filter == null) {
			filter = LocationFilter()
		}
		return filter as LocationFilter
	}

	inner class LocationFilter : Filter() {

		private var resultCount: Int = 0

		/**
		 * Lowercases the query, trims it by hand, then keeps every location whose name contains
		 * the trimmed text. A blank query keeps every location.
		 */
		override fun performFiltering(chars: CharSequence?): Filter.FilterResults {
			val constraint = chars?.toString()?.toLowerCase() ?: ""
			val filterResults = FilterResults()
			val tempList = ArrayList<OfficeLocationModel>()

			// Find the bounds of the constraint without leading and trailing whitespace
			var constraintLength = constraint.length - 1
			var removeTrailingWhiteSpaces = false
			var i = 0
			// First `i` moves past leading characters at or below a space, then `constraintLength`
			// moves back past trailing ones. For example, "  par " gives `i` = 2 and
			// `constraintLength` = 3, so the text is "par". An all-space query ends with `i` past
			// `constraintLength`, which yields an empty string.
			while (i <= constraintLength) {
				val spaceFound: Boolean = if (!removeTrailingWhiteSpaces) {
					(constraint[i] <= ' ')
				} else {
					(constraint[constraintLength] <= ' ')
				}

				if (!removeTrailingWhiteSpaces) {
					if (!spaceFound) {
						removeTrailingWhiteSpaces = true
					} else {
						i++
					}
				} else {
					if (!spaceFound) {
						break
					} else {
						constraintLength -= 1
					}
				}
			}

			// The trimmed bounds decide whether the search is blank, and matching below uses the
			// trimmed lowercased constraint.
			val searchText = constraint.substring(i, constraintLength + 1)
			if (!TextUtils.isEmpty(constraint.subSequence(i, constraintLength + 1).toString())) {
				if ((allItems!!.isEmpty().not())) {
					// This runs over the full list, so each search starts from every location.
					for (i in allItems!!.indices) {
						// Only an entry whose key is exactly "name" is used here, while binding
						// matches that key ignoring case.
						val userNameString = allItems?.get(i)?.dataList?.firstOrNull() { r -> r.key =="name"}?.value.toString()
						// Each space-separated word of the name is tested, as is the whole name.
						// "North Park" with "par" matches on "park", and break adds the item only once.
						val newarray = userNameString.toLowerCase().split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
						for (name in newarray) {
							// The whole-word check compares against the untrimmed `constraint`,
							// while the `contains` checks use the trimmed `searchText`.
							if (name.contains(searchText) || name.equals(constraint, ignoreCase = true) || userNameString.toLowerCase().contains(searchText)) {
								tempList.add(allItems!![i])
								break
							}
						}
					}
				}

			} else {
				// A blank search returns every location.
				tempList.addAll(allItems!!)
			}

			filterResults.values = tempList
			filterResults.count = tempList.size
			return filterResults
		}

		/**
		 * If `values` is null, `items` stays as it was and `resultCount` keeps the previous
		 * search's count.
		 */
		override fun publishResults(constraint: CharSequence, results: Filter.FilterResults) {
			if (results.values != null) {
				items = results.values as ArrayList<OfficeLocationModel>
				resultCount = results.count
			}
			// Any non-empty query hides the footer, so paging stops while the results are
			// filtered.
			if (constraint.isNotEmpty()) {
				footerVisible = false
			}
			// For example, a query matching 2 locations starts a server search with the trimmed
			// text, unless the listener is an `AssociateLocationView` or `serverSearchValue` is
			// set. A blank query over three or fewer locations triggers one too.
			if (resultCount <= 3 && !(valueClickListener is AssociateLocationView) && !serverSearchValue){
				val searchText = constraint.toString()
				(ApiRequests.searchLocations(searchText.trim(), valueClickListener, activity))
				if (footerView != null) {
					footerView!!.text = context.resources.getString(com.ms.engage.R.string.searching_on_server)
				}
			}
			// Called on every publish, so the list and the footer type are refreshed even when
			// only the footer flag changed.
			notifyDataSetChanged()
		}
	}

	companion object

}
