/*
 * Shows the details of one office location, chosen by the locationID extra, and lets the user go
 * from it to people, links, a holiday calendar and the address. onCreate picks one of two layouts.
 * addDataToDb then either draws a cached OfficeLocationModel from EngageCache.officeLocationMaster
 * at once, or shows a progress bar and requests the details. intercept stores each successful 460
 * or 501 response in that cache and posts a message; handleMessage then redraws from the cache, or
 * shows the error and closes. startActivity is overridden so in-app view links can go to
 * DeepLinkHandler, and a link with no handler falls back to an in-app web view.
 */
package com.ms.engage.ui

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.provider.Browser
import android.support.v4.widget.SwipeRefreshLayout
import android.text.Html
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.PopupWindow
import android.widget.TextView
import android.support.v4.content.ContextCompat
import com.facebook.drawee.view.SimpleDraweeView
import com.ms.engage.Engage
import com.ms.engage.R
import com.ms.engage.model.EngageCache
import com.ms.engage.model2.OfficeLocationModel
import com.ms.engage.model2.OfficeLocationModelLite
import com.ms.engage.reactactivity.RoosterReactActivity
import com.ms.engage.utils.AppConstants
import com.ms.engage.utils.ApiRequests
import com.ms.engage.utils.EngageUiUtils
import com.ms.engage.utils.EngageUtils
import com.ms.engage.widget.DeepLinkHandler
import com.ms.engage.widget.HeaderBarManager
import com.ms.engage.widget.ToastUtil
import app.network.Request2
import app.network.Response2
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap

/**
 * The activity is its own click and refresh listener, so onClick has to route by view id and tag
 * for every row the show methods create.
 */
class LocationDetailsScreen : ActivityBase(), View.OnClickListener,
    SwipeRefreshLayout.OnRefreshListener {
    /**
     * Key into EngageCache.officeLocationMaster and officeLocationMasterLite, used by every
     * request, render and menu action; it stays empty until addDataToDb reads the extra.
     */
    private var locationId: String = ""
    /**
     * Used as the header title while loading, and copied into a lite model when the colleagues
     * list is opened.
     */
    private var locationName: String = ""
    /**
     * Built again each time the more action is tapped; MoreOptionListener dismisses it after a
     * choice.
     */
    private var morePopup: PopupWindow? = null
    /**
     * Created only in addDataToDb when the intent has extras; the show methods dereference it with
     * !!, so they must run after that.
     */
    private var actionMenu: HeaderBarManager? = null
    /**
     * Starts at 15, but restoreOcState replaces it with 15dp in pixels, e.g. 45 on a screen of
     * density 3.0; it is the left indent of user rows.
     */
    private var itemPadding: Int = 15
    /**
     * Set once in onCreate; it picks both the render method and the API call, so the request made
     * always matches the layout drawn.
     */
    private var useSectionLayout: Boolean = false
    /**
     * These getters call findViewById on every read, so they keep no view reference and work only
     * after setContentView.
     */
    private val pplAtLocation: View get() = findViewById(R.id.pplAtLocation)
    private val toolbar: View get() = findViewById(R.id.toolbar)
    private val mRefresh: SwipeRefreshLayout get() = findViewById(R.id.mRefresh)
    private val progressBar: View get() = findViewById(R.id.progressBar)
    private val detail_layout: View get() = findViewById(R.id.detail_layout)
    private val additional: ViewGroup get() = findViewById(R.id.additional)
    private val locationImg: SimpleDraweeView get() = findViewById(R.id.locationImg)
    /**
     * Weak reference to this activity, passed wherever the code needs the activity as context or
     * listener.
     */
    private val activityRef: WeakReference<LocationDetailsScreen> = WeakReference<LocationDetailsScreen>(
        this
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come first, because the view getters look their views up in this layout.
        setContentView(R.layout.location_details_screen)
        // Set before restoreOcState, since addDataToDb branches on it.
        useSectionLayout = EngageUtils.isVersion1301OrLater(baseContext)
        restoreOcState()
    }

    fun restoreOcState() {
        // Turns 15dp into pixels for the user row indent.
        itemPadding = EngageUiUtils.dpToPx(activityRef.get(), 15f)
        EngageUiUtils.styleSwipeRefresh(this.mRefresh, activityRef.get())
        pplAtLocation.setOnClickListener(activityRef.get())
        mRefresh.setOnRefreshListener(activityRef.get())
        // Last step: reads the intent and either renders cached data or starts a request.
        addDataToDb()
    }


    /**
     * Closes the screen; used when the id extra is missing, on the home button and after an error
     * response.
     */
    private fun restoreRecentModels() {
        isExternalLaunch = true
        finish()
    }

    private fun addDataToDb() {
        val intent: Intent = intent
        // With no extras nothing loads, and actionMenu stays null.
        if (intent.extras != null) {
            locationName = getString(R.string.str_locations)
            actionMenu = HeaderBarManager(activityRef.get(), toolbar)
            val b: Bundle = getIntent().extras!!
            locationName = b.getString("name", null)
            // Without a location id there is nothing to load, so the screen closes.
            if (getIntent()?.extras!!.containsKey(LOCATION_ID)) {
                val cl = getIntent().extras!!.getString(LOCATION_ID, null)
                locationId = cl
                val c = EngageCache.officeLocationMaster[locationId]
                // A cached model counts as loaded only when detailsList has entries, even though
                // the section layout draws from contacts.
                if (c != null && c.detailsList.isNotEmpty()) {
                    if (useSectionLayout) {
                        showSectionDetails(c)
                    } else {
                        showAdditionalDetails(c)
                    }
                    // isPrimary asks for one background refresh of cached data. Clearing it on the
                    // shared cached model means that later openings of the same location render
                    // without this extra request.
                    if ((c.isPrimary)) {
                        mRefresh.setRefreshing(true)
                        storeRecentModels2()
                        c.isPrimary = false
                    }
                } else {
                    // No usable cache: the details stay hidden behind the progress bar until
                    // handleMessage swaps them back.
                    progressBar.visibility = View.VISIBLE
                    detail_layout.visibility = View.GONE
                    storeRecentModels2()
                    // The title comes from the extra for now; a name field in the loaded data
                    // replaces it when rendered.
                    actionMenu!!.setHtmlTitle(locationName, activityRef.get(), true)
                }
            } else {
                restoreRecentModels()
            }
        }
    }

    /**
     * Rebuilds the whole details area from c.contacts: one header view per section, followed by
     * the rows for its subfields.
     */
    @SuppressLint("InflateParams", "SetTextI18n")
    private fun showSectionDetails(c: OfficeLocationModel?) {
        // Clearing views and header actions first keeps repeated calls from refreshes from
        // stacking duplicate rows.
        additional.removeAllViews()
        actionMenu!!.clearAllActions()
        // Added back because clearAllActions removed it; onClick matches this drawable id against
        // the tapped button's tag.
        actionMenu!!.addIconAction(R.drawable.more_action, R.string.far_fa_ellipsis_v, activityRef.get())
        // Display contacts as sections
        c?.contacts!!.forEach { section ->
            val sectionView = LayoutInflater.from(activityRef.get()).inflate(R.layout.location_section_view, null)
            val labelTxt = sectionView.findViewById<TextView>(R.id.label)
            labelTxt.text = section.label
            additional.addView(sectionView)

            // Display subfields within the section
            section.subFields.forEach { subField ->
                when {
                    // The when takes the first true branch, in order: image type, name key, UT,
                    // OLT, plain value. For example, a field of type image keyed name only loads
                    // the picture and never sets the title.
                    subField.type.equals("image", true) -> {
                        loadImage(locationImg, subField.value.toString())
                        locationImg.visibility = View.VISIBLE
                    }
                    subField.key.equals("name", true) -> {
                        actionMenu?.setHtmlTitle(subField.value.toString(), activityRef.get(), true)
                    }
                    subField.type.equals("UT", true) -> {
                        val value = subField.value
                        // UT fields render only as a non-empty list; a UT field with any other
                        // value still matches this branch, so it draws nothing and never reaches
                        // the plain-value branch.
                        if (subField.isArray && value is ArrayList<*> && value.isNotEmpty()) {
                            val continer = LayoutInflater.from(activityRef.get()).inflate(R.layout.location_addtional_item_details, null)
                            val label: TextView = continer.findViewById(R.id.label)
                            label.text = subField.label + ":"
                            val descriptionTxt: TextView = continer.findViewById(R.id.value)
                            // The header row shows only the label; the people rows added under it
                            // are its content.
                            descriptionTxt.visibility = View.GONE

                            continer.findViewById<TextView>(R.id.label).setBackgroundColor(resources.getColor(R.color.white))
                            continer.findViewById<View>(R.id.divider).visibility = View.VISIBLE

                            additional.addView(continer)
                            if (subField.value is ArrayList<*>) {
                                (subField.value as ArrayList<HashMap<*, *>>).forEach {
                                    val view = LayoutInflater.from(activityRef.get()).inflate(R.layout.location_user_item, null)
                                    // An id of -1 marks an entry that is listed but not clickable:
                                    // plain black text and no tag, so onClick ignores it. A
                                    // missing id reads as the text null and is treated like a real
                                    // id.
                                    if (it["id"].toString() != "-1") {
                                        view.findViewById<TextView>(R.id.userName).text = Html.fromHtml("<u>" + it["name"] + "</u>")
                                        view.tag = it["id"].toString()
                                    } else {
                                        view.findViewById<TextView>(R.id.userName).text = it["name"].toString()
                                        view.findViewById<TextView>(R.id.userName).setTextColor(ContextCompat.getColor(this, R.color.black))
                                    }
                                    val thumbnail = it["thumbnail"]
                                    // A real thumbnail is loaded; a missing or default one is
                                    // replaced below.
                                    if(thumbnail!=null && !EngageUtils.isDefaultImagePath(thumbnail.toString())){
                                        view.findViewById<SimpleDraweeView>(R.id.userImg).setImageURI(thumbnail.toString())
                                    }else{
                                        // Clearing the URI lets the placeholder show, an initials
                                        // avatar built from the name.
                                        view.findViewById<SimpleDraweeView>(R.id.userImg).setImageURI("");
                                        val avatar = EngageCache.createInitialsAvatar(this,it["name"].toString())
                                        view.findViewById<SimpleDraweeView>(R.id.userImg).hierarchy.setPlaceholderImage(avatar);
                                    }
                                    view.setOnClickListener(activityRef.get())
                                    // Indents people rows by itemPadding so they read as children
                                    // of the label row.
                                    view.setPadding(itemPadding, 0, 0, 0)
                                    additional.addView(view)
                                }
                            }
                        }
                    }
                    subField.type.equals("OLT", true) -> {
                        val link = subField.value.toString()
                        // OLT links are drawn underlined in the theme color and open
                        // AssociateLocationView on tap; an empty value adds no row.
                        if (link.isNotEmpty()) {
                            val addContiner = LayoutInflater.from(activityRef.get()).inflate(R.layout.location_addtional_item_details, null)
                            val label: TextView = addContiner.findViewById(R.id.label)
                            label.text = subField.label + ":"
                            addContiner.findViewById<TextView>(R.id.label).setBackgroundColor(resources.getColor(R.color.white))
                            addContiner.findViewById<View>(R.id.divider).visibility = View.VISIBLE

                            // API 24 and later take an explicit FROM_HTML_MODE_LEGACY flag; older
                            // versions only have the one-argument call.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                addContiner.findViewById<TextView>(R.id.value).text = Html.fromHtml(
                                    "<u>$link</u>",
                                    Html.FROM_HTML_MODE_LEGACY
                                )
                            } else {
                                addContiner.findViewById<TextView>(R.id.value).text = Html.fromHtml("<u>$link</u>")
                            }
                            addContiner.findViewById<TextView>(R.id.value).setTextColor(ContextCompat.getColor(this, R.color.theme_color))
                            // The value view carries three tags: officeId as the plain tag, the
                            // link under R.id.value, and the field label under R.id.sendIm.
                            // onClick reads the plain tag and the label.
                            addContiner.findViewById<TextView>(R.id.value).tag = c.officeId
                            addContiner.findViewById<TextView>(R.id.value).setTag(R.id.value, link)
                            addContiner.findViewById<TextView>(R.id.value).setTag(R.id.sendIm, subField.label)
                            addContiner.findViewById<TextView>(R.id.value).setOnClickListener(activityRef.get())
                            additional.addView(addContiner)
                        }
                    }
                    // Any other non-list field with text appears only when visibilityInfo matches
                    // bothLabel or detailLabel, ignoring case; other values, and arrays not typed
                    // UT, are dropped.
                    !subField.isArray && subField.value.toString().isNotEmpty() -> {
                        if (subField.visibilityInfo.equals(AppConstants.bothLabel, true)
                            || subField.visibilityInfo.equals(AppConstants.detailLabel, true)
                        ) {
                            val addContiner = LayoutInflater.from(activityRef.get()).inflate(R.layout.location_addtional_item_details, null)
                            val label: TextView = addContiner.findViewById(R.id.label)
                            label.text = subField.label + ":"
                            addContiner.findViewById<TextView>(R.id.label).setBackgroundColor(resources.getColor(R.color.white))
                            addContiner.findViewById<View>(R.id.divider).visibility = View.VISIBLE
                            val descriptionTxt: TextView = addContiner.findViewById(R.id.value)
                            // LinkMovementMethod is what makes the links from linkifyHtml respond
                            // to taps.
                            descriptionTxt.movementMethod = LinkMovementMethod.getInstance()
                            descriptionTxt.setLinksClickable(true)
                            descriptionTxt.text = EngageUtils.linkifyHtml(subField.value.toString(), 15)
                            additional.addView(addContiner)
                        }
                    }
                }
            }
        }
    }

    /**
     * Same rules and branch order as showSectionDetails, applied to the flat c.detailsList, with
     * no section headers and no white label background or divider. A null model clears the area
     * and the header actions and draws nothing.
     */
    @SuppressLint("InflateParams", "SetTextI18n")
    private fun showAdditionalDetails(c: OfficeLocationModel?) {
        additional.removeAllViews()
        actionMenu!!.clearAllActions()
        actionMenu!!.addIconAction(R.drawable.more_action, R.string.far_fa_ellipsis_v, activityRef.get())
        c?.detailsList?.forEach {
            when {
                it.type.equals("image", true) -> {
                    loadImage(locationImg, it.value.toString())
                    locationImg.visibility = View.VISIBLE
                }
                it.key.equals("name", true) -> {
                    actionMenu?.setHtmlTitle(it.value.toString(), activityRef.get(), true)
                }
                it.type.equals("UT", true) -> {
                    val value = it.value
                    // As in the section layout, a UT field without a non-empty list is skipped
                    // entirely.
                    if (it.isArray && value is ArrayList<*> && value.isNotEmpty()) {
                        val view = LayoutInflater.from(activityRef.get()).inflate(R.layout.location_addtional_item_details, null)
                        val label: TextView = view.findViewById(R.id.label)
                        label.text = it.label + ":"
                        val descriptionTxt: TextView = view.findViewById(R.id.value)
                        descriptionTxt.visibility = View.GONE
                        additional.addView(view)
                        if (it.value is ArrayList<*>) {
                            (it.value as ArrayList<HashMap<*, *>>).forEach {
                                val view = LayoutInflater.from(activityRef.get()).inflate(R.layout.location_user_item, null)
                                // An id of -1 gives a plain, untagged row that onClick ignores.
                                if (it["id"].toString() != "-1") {
                                    view.findViewById<TextView>(R.id.userName).text = Html.fromHtml("<u>" + it["name"] + "</u>")
                                    view.tag = it["id"].toString()
                                } else {
                                    view.findViewById<TextView>(R.id.userName).text = it["name"].toString()
                                    view.findViewById<TextView>(R.id.userName).setTextColor(ContextCompat.getColor(this, R.color.black))
                                }
                                val thumbnail = it["thumbnail"]
                                if(thumbnail!=null && !EngageUtils.isDefaultImagePath(thumbnail.toString())){
                                    view.findViewById<SimpleDraweeView>(R.id.userImg).setImageURI(thumbnail.toString())
                                }else{
                                    view.findViewById<SimpleDraweeView>(R.id.userImg).setImageURI("");
                                    val avatar = EngageCache.createInitialsAvatar(this,it["name"].toString())
                                    view.findViewById<SimpleDraweeView>(R.id.userImg).hierarchy.setPlaceholderImage(avatar);
                                }
                                view.setOnClickListener(activityRef.get())
                                view.setPadding(itemPadding, 0, 0, 0)
                                additional.addView(view)
                            }
                        }
                    }
                }
                it.type.equals("OLT", true) -> {
                    val link = it.value.toString()
                    if (link.isNotEmpty()) {
                        val addContiner = LayoutInflater.from(activityRef.get()).inflate(R.layout.location_addtional_item_details, null)
                        val label: TextView = addContiner.findViewById(R.id.label)
                        label.text = it.label + ":"
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            addContiner.findViewById<TextView>(R.id.value).text = Html.fromHtml(
                                "<u>$link</u>",
                                Html.FROM_HTML_MODE_LEGACY
                            )
                        } else {
                            addContiner.findViewById<TextView>(R.id.value).text = Html.fromHtml("<u>$link</u>")
                        }
                        addContiner.findViewById<TextView>(R.id.value).setTextColor(ContextCompat.getColor(this, R.color.theme_color))
                        // officeId and the label are what onClick passes on to
                        // AssociateLocationView.
                        addContiner.findViewById<TextView>(R.id.value).tag = c.officeId
                        addContiner.findViewById<TextView>(R.id.value).setTag(R.id.value, link)
                        addContiner.findViewById<TextView>(R.id.value).setTag(R.id.sendIm, it.label)
                        addContiner.findViewById<TextView>(R.id.value).setOnClickListener(activityRef.get())
                        additional.addView(addContiner)
                    }
                }
                // Shown only for non-empty, non-list values whose visibilityInfo is bothLabel or
                // detailLabel.
                !it.isArray && it.value.toString().isNotEmpty() -> {
                    if (it.visibilityInfo.equals(AppConstants.bothLabel, true)
                        || it.visibilityInfo.equals(AppConstants.detailLabel, true)
                    ) {
                        val addContiner = LayoutInflater.from(activityRef.get()).inflate(R.layout.location_addtional_item_details, null)
                        val label: TextView = addContiner.findViewById(R.id.label)
                        label.text = it.label + ":"
                        val descriptionTxt: TextView = addContiner.findViewById(R.id.value)
                        descriptionTxt.movementMethod = LinkMovementMethod.getInstance()
                        descriptionTxt.setLinksClickable(true)
                        descriptionTxt.text = EngageUtils.linkifyHtml(it.value.toString(), 15)
                        additional.addView(addContiner)
                    }
                }
            }
        }
    }

    /**
     * Only the home button is handled here; it closes the screen like the other exit paths.
     */
    public override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if(item!= null){
            // Check if this is the back button (Home)
            if (item.itemId == android.R.id.home) {
                restoreRecentModels()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Requests fresh details with the API that matches the layout; handleMessage later stops the
     * spinner.
     */
    override fun onRefresh() {
        storeRecentModels2()
    }

    override fun onClick(v: View?) {
        val i = v?.id
        // A click with id userItem and a non-null tag opens that user's profile; the tag is read
        // as the user id String.
        if (i == R.id.userItem) {
            if (v?.tag != null) {
                val userId = v.tag as String
                isPasscodeExpired(userId)
            }
        } else if (i == R.id.pplAtLocation) {
            // Opens the colleagues list filtered to this location.
            storeRecentModels()
        }  else if (i == R.id.value) {
            // In this class, only OLT link values set a listener on an R.id.value view. Their tag,
            // officeId, becomes the next screen's location id, and the label is sent as both name
            // and dimension_name.
            if (v?.tag != null) {
                val assoId = v.tag.toString()
                val imStatus = v.getTag(R.id.sendIm).toString()
                val lInfo =
                    Intent(activityRef.get(), AssociateLocationView::class.java)
                lInfo.putExtra(LOCATION_ID, assoId)
                lInfo.putExtra("name", imStatus)
                lInfo.putExtra("dimension_name", imStatus)
                isExternalLaunch = true
                startActivity(lInfo)
            }
        }  else if (i == R.id.image_action_btn) {
            if (v?.tag != null){
                // The tag is cast to Int and compared with the more_action drawable given to
                // addIconAction.
                val tag = v.tag as Int
                if(tag == R.drawable.more_action){
                    showTermsOfServiceIfNeeded();
                }
            }
        } else {
            // Any other id goes to the base class.
            super.onClick(v)
        }
    }


    /**
     * EngageCache.isRequestPending is cleared before the base class handles the call. Only network
     * responses (not fromCache) whose request.requestType is 460 or 501 post a message. Success sends
     * arg2 4 with the body, failure sends arg2 3 with request.tag. The views are only touched
     * later, in handleMessage.
     */
    override fun intercept(request: Request2): Response2 {
        EngageCache.isRequestPending = false
        val response = super.intercept(request)
        val requestType = request.requestType
        // The model is read from data.office_location; anything missing or not a map leaves answer
        // null and the cache untouched.
        val answer = (response.responseMap["data"] as? HashMap<*, *>)?.get("office_location") as? HashMap<*, *>
        if (!response.fromCache && !response.isError && (requestType == 460 || requestType == 501) && answer != null)
            // Replaces the cached model under locationId, so handleMessage and the more menu read
            // the newest details.
            EngageCache.officeLocationMaster[locationId] = LocationScreen.officeLocationOf(answer)
        if (!response.fromCache) {
            val returnMessage: Message
            // Error responses post arg2 4 carrying response.body, which handleMessage casts to
            // String for a toast before closing.
            if (response.isError) {
                if (requestType == 460
                    || requestType == 501
                ) {
                    returnMessage =
                        handler.obtainMessage(1, requestType, 4, response.body)
                    handler.sendMessage(returnMessage)
                }
            } else {
                // Successful responses post arg2 3 with request.tag. handleMessage redraws only
                // when that tag is non-null, and it redraws from the cache even if answer was
                // missing above.
                if (requestType == 460
                    || requestType == 501
                ) {
                    returnMessage =
                            handler.obtainMessage(1, requestType, 3, request.tag)
                    handler.sendMessage(returnMessage)
                }
            }
        }
        return response
    }

    /**
     * Handles messages with what 1 and request type 460 or 501 in arg1; everything else goes to
     * the base class.
     */
    override fun handleMessage(msg: Message) {
        if (msg.what == 1) {
            val mthrottleLevel = msg.arg1
            if (mthrottleLevel == 460
                || mthrottleLevel == 501
            ) {
                // arg2 4 carries a message to show before closing the screen
                if (msg.arg2 == 4) {
                    // The cast needs response.body to be a String; the toast is shown before the
                    // screen closes.
                    ToastUtil.showToast(activityRef.get(), msg.obj as String, 1)
                    restoreRecentModels()
                } else {
                    // Any non-error result ends the loading state, whether or not it redraws.
                    progressBar.visibility = View.GONE
                    detail_layout.visibility = View.VISIBLE
                    // A null request tag leaves the previous views in place; otherwise both
                    // layouts read the model that intercept stored.
                    if (msg.obj != null) {
                        val c = EngageCache.officeLocationMaster[locationId]
                        if (useSectionLayout) {
                            showSectionDetails(c)
                        } else {
                            showAdditionalDetails(c)
                        }
                    }
                }
                // Runs in both branches, so a pull-to-refresh spinner always stops after a 460 or
                // 501 reply.
                mRefresh.setRefreshing(false)
            }
        } else {
            super.handleMessage(msg)
        }
    }

    /**
     * Offered in the more menu only when the address is non-empty. The trimmed address text itself
     * is parsed as the URI, and the intent goes straight to DeepLinkHandler, not through the
     * startActivity override.
     */
    private fun openGalleryPicker() {
        val c = EngageCache.officeLocationMaster[locationId]
        if (c != null) {
            val formatedAddress = c.address.trim()
            // Open the location's address as a link
            val gmmIntentUri: Uri = Uri.parse(formatedAddress.toString())

            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)

            DeepLinkHandler(activityRef.get(), mapIntent).handleLink()
        }
    }

    /**
     * Maps popup rows back to actions by their tag, which is compared with the string ids put into
     * the list by showTermsOfServiceIfNeeded.
     */
    private inner class MoreOptionListener : AdapterView.OnItemClickListener {
        override fun onItemClick(
            parent: AdapterView<*>,
            view: View,
            position: Int,
            id: Long
        ) {
            if (parent.id == R.id.more_option_list) {
                // A tag that is none of the three ids does nothing, but the popup is still
                // dismissed.
                when (view.tag as Int) {
                    R.string.str_view_holidays -> showPrivacyPolicyIfNeeded()
                    R.string.str_view_ppl_at_location -> storeRecentModels()
                    R.string.str_go_to_location_grp -> openGalleryPicker()
                }
                morePopup!!.dismiss()
            }
        }
    }
    /**
     * Opens the React screen in locationcalendar mode for this location id; reached from the
     * holidays entry of the more menu.
     */
    private fun showPrivacyPolicyIfNeeded() {
        val intent = Intent(activityRef.get(), RoosterReactActivity::class.java)
        intent.putExtra("screenType", "locationcalendar")
        intent.putExtra("location_id",locationId);
        startActivity(intent)
    }

    /**
     * Builds the more menu from the cached model. Holidays appear only when it is active, people
     * always, and the map entry only with a non-empty address. Example: an active location with no
     * address gives holidays and people; with no cached model the list is empty.
     */
    private fun  showTermsOfServiceIfNeeded() {
        val morelist = ArrayList<Int>()
        val c = EngageCache.officeLocationMaster[locationId]
        if (c != null) {
            if(c.isActive){
                morelist.add(R.string.str_view_holidays)
            }
            morelist.add(R.string.str_view_ppl_at_location)
            if(c.address.isNotEmpty()){
                morelist.add(R.string.str_go_to_location_grp)
            }
        }
        // A new popup is created on every tap and kept in morePopup so the listener can dismiss
        // it.
        morePopup = EngageUiUtils.createMoreOptionPopup(
            morelist.toIntArray(),
            activityRef.get(),
            MoreOptionListener(),
            resources.getString(R.string.team_chat_desc),
            false
        )
        // Anchored to the header's action button at top end. The y offset is half the header
        // height plus arrow_padding, each truncated to Int; e.g. a header of 56 and padding of 8
        // give 28 plus 8, which is 36.
        morePopup!!.showAtLocation(
            findViewById<View>(R.id.image_action_btn),
            Gravity.TOP or Gravity.END,
            resources.getDimension(R.dimen.arrow_padding).toInt(),
            (resources.getDimension(R.dimen.headerbar_height) / 2)
                .toInt() + resources.getDimension(R.dimen.arrow_padding).toInt()
        )
    }

    /**
     * Every startActivity call from this activity passes through here. A view intent that names
     * this app as its referrer may be taken by DeepLinkHandler; anything not handled goes to the
     * system.
     */
    override fun startActivity(intent: Intent) {
        var isHandled = false
        if (TextUtils.equals(intent.action, Intent.ACTION_VIEW)) {
            // Only intents tagged with this app's own package as the referrer are tried in-app;
            // other view intents go straight to the system.
            val referrerPackageName: String? = intent.getStringExtra(Browser.EXTRA_APPLICATION_ID)
            if (TextUtils.equals(applicationContext.packageName, referrerPackageName)) {
                val uri: Uri? = intent.data
                val uriString: String = uri?.toString()?.trim { it <= ' ' } ?: ""
                // Map search links go to the system instead of the in-app link handler
                isHandled = if (!uriString.contains("/maps/search/")) {
                    // handleLink's result decides whether the intent still goes to the system.
                    DeepLinkHandler(activityRef.get(), intent).handleLink()
                } else {
                    false
                }
            }
        }
        if (!isHandled) {
            try {
                // Marks this as an intentional launch before leaving the activity, as every launch
                // path here does.
                isExternalLaunch = true
                super.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // In case linking activity not found ,open link in WebView
                val uri = intent.data
                val uriString = uri?.toString()?.trim { it <= ' ' }
                // A blank or absent URI leaves nothing for a web view, so only a toast is shown.
                if (uriString == null || uriString.isEmpty()) {
                    ToastUtil.showToast(
                        activityRef.get(), getString(R.string.url_app_not_available),
                        0
                    )
                } else {
                    // This intent has no action, so the nested startActivity skips the link check
                    // and goes straight to the system.
                    val browserIntent = Intent(activityRef.get(), BaseWebView::class.java)
                    browserIntent.putExtra("url", uriString)
                    browserIntent.putExtra("headertitle", "")
                    browserIntent.putExtra("showHeaderBar", true)
                    browserIntent.putExtra("fromFallBack", true)
                    isExternalLaunch = true
                    activityRef.get()!!.startActivity(browserIntent)
                }
            }
        }
    }

    /**
     * Opens ColleaguesListView for one location, the one-item locationList. A lite model with the
     * current name is stored first only when none is cached, so an existing entry is never
     * overwritten.
     */
    private fun storeRecentModels() {
        val i = Intent(activityRef.get(), ColleaguesListView::class.java)
        val locationList: ArrayList<String> = arrayListOf(locationId)
        if( EngageCache.officeLocationMasterLite[locationId] == null)
            EngageCache.officeLocationMasterLite[locationId] = OfficeLocationModelLite(locationId, locationName)

        i.putExtra("toHeaderEveryone", true)
        i.putExtra("locationList", locationList)
        isExternalLaunch = true
        startActivity(i)
    }

    /**
     * Opens a profile for the given id: SelfProfileView when it equals Engage.felixId, otherwise
     * ColleagueProfileView. Both get the same extras.
     */
    private fun isPasscodeExpired(userId: String) {
        // intent here is the activity's own property, so this assignment calls setIntent, and
        // getIntent returns this profile intent afterwards.
        intent =
            if (userId == Engage.felixId) {
                Intent(activityRef.get(), SelfProfileView::class.java)
            } else {
                Intent(
                    activityRef.get(),
                    ColleagueProfileView::class.java
                )
            }
        intent.putExtra("felixId", userId)
        intent.putExtra("following", "")
        intent.putExtra("FROM_LINK", true)
        intent.putExtra("currentTabNumber", 1)
        // Starts the profile in a new task.
        intent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK
        isExternalLaunch = true
        startActivity(intent)
    }

    /**
     * Requests location details with the API that matches useSectionLayout; intercept and
     * handleMessage act on request types 460 and 501.
     */
    private fun storeRecentModels2() {
        if(useSectionLayout){
            ApiRequests.getOfficeLocationDetails(activityRef.get(),locationId)
        }else{
            ApiRequests.loadOfficeLocationDetails(activityRef.get(),locationId)
        }
    }


    companion object {
        /**
         * Extra key both read from the incoming intent and sent to AssociateLocationView.
         */
        private val LOCATION_ID: String = "locationID"
    }
    /**
     * Sizes the view to the decoded image: width over height sets the aspect ratio, and
     * WRAP_CONTENT lets the height follow it. A null info changes nothing.
     */
    fun setImageAspect(
            drawView: SimpleDraweeView, info: com.facebook.imagepipeline.image.ImageInfo?) {
        if (info != null) {
            // This is float division: with width 800 and height 400 the ratio is 2.0. A zero height
            // gives Infinity rather than throwing.
            drawView.aspectRatio = info.width.toFloat() / info.height
            drawView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }
    /**
     * Loads a URL into the drawee and resizes it once the image is known; an empty URL leaves the
     * current image as it is.
     */
    private fun loadImage(mDraweeView: SimpleDraweeView, avatarURL: String) {
        if (avatarURL.isNotEmpty()) {
            // The listener runs on intermediate and final images, so a progressive image already
            // has the right shape before it finishes.
            val aspectRatioInControllerListener: com.facebook.drawee.controller.BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo> =
                    object : com.facebook.drawee.controller.BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo>() {
                        override fun onIntermediateImageSet(
                                key: String,
                                info: com.facebook.imagepipeline.image.ImageInfo?
                        ) {
                            super.onIntermediateImageSet(key, info)
                            setImageAspect(mDraweeView, info)
                        }

                        override fun onFinalImageSet(id: String, info: com.facebook.imagepipeline.image.ImageInfo?, anim: Animatable?) {
                            setImageAspect(mDraweeView, info)
                        }
                    }
            // Passing the old controller lets Fresco reuse it; animated images start playing on
            // their own.
            val controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setImageRequest(com.facebook.imagepipeline.request.ImageRequest.fromUri(avatarURL))
                    .setOldController(mDraweeView.controller)
                    .setAutoPlayAnimations(true)
                    .setControllerListener(aspectRatioInControllerListener)
                    .build()
            if (controller != null) mDraweeView.controller = controller
        }
    }


}
