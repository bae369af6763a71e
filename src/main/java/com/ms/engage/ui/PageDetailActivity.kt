/*
 * Shows one page, wiki or post in a web view under a custom header, with its reaction, view,
 * attachment and comment counts, a subpage dropdown and a more-options menu. onCreate reads the
 * intent extras and resolves the cached item into currentParent (a CompanyInfoModel) or mPost (a
 * PostItem). It then configures the web view and calls ensureActivityRef, which either draws at
 * once through refreshPageViews or shows the progress bar and requests the page. Network answers
 * pass through intercept, which turns them into handler messages (what 1, arg1 3 for success or 4
 * for error, arg2 the request type) that handleMessage applies; for postType 4 a successful page
 * answer restarts the screen. Before another screen or app is started, shareFeedFlag is set to
 * true.
 */
package com.ms.engage.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Message
import android.support.design.widget.BottomNavigationView
import android.support.v4.content.ContextCompat
import android.support.v4.content.res.ResourcesCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.Toolbar
import android.telephony.TelephonyManager
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LayoutAnimationController
import android.view.animation.TranslateAnimation
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import app.network.Request2
import app.network.Response2
import com.ms.engage.model.EngageCache
import com.ms.engage.model.CompanyCache
import com.ms.engage.model.ConversationCache
import com.ms.engage.model.FeatureFlags
import com.ms.engage.model.FeedItem
import com.ms.engage.model.FileItem
import com.ms.engage.model.PostItem
import com.ms.engage.model.PostPageBaseModel
import com.ms.engage.Engage
import com.ms.engage.EngageApp
import com.ms.engage.R
import com.ms.engage.callback.ViewCallback
import com.ms.engage.model.CompanyInfoModel
import com.ms.engage.service.AudioExoService
import com.ms.engage.utils.ApiRequests
import com.ms.engage.utils.AppConstants
import com.ms.engage.utils.EmailUtils
import com.ms.engage.utils.EngageUiUtils
import com.ms.engage.utils.EngageUtils
import com.ms.engage.utils.ContactSync
import com.ms.engage.utils.SignInStateListener
import com.ms.engage.utils.gone
import com.ms.engage.utils.isVisible
import com.ms.engage.utils.makeInvisible
import com.ms.engage.widget.ArrowPopupWindow
import com.ms.engage.widget.DeepLinkHandler
import com.ms.engage.widget.IconDrawable2
import com.ms.engage.widget.NestedWebView
import com.ms.engage.widget.PressFeedback
import com.ms.engage.widget.TextAwesome
import com.ms.engage.widget.ToastUtil
import com.ms.engage.widget.reactions.ReactionView
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet

/**
 * State lives in the fields below. Most helpers read headerView with !!, so they need
 * ensureActivityRef to have run updateTitle(true) first or they throw. Several branches test
 * whether the running instance is NewReaderPostDetailActivityAsLandingPage: that instance stays
 * open on errors and when the company list opens, shows its chat icon and can show the bottom
 * navigation.
 */
open class PageDetailActivity : ProjectBaseActivity(), SwipeRefreshLayout.OnRefreshListener, ReactionView.OnReactionListener, ViewCallback, SignInStateListener {

    /**
     * Assigned first in onCreate; being lateinit, any read before that throws. Listeners, adapters
     * and ApiRequests receive instanceRef.get() rather than this.
     */
    protected lateinit var instanceRef: WeakReference<PageDetailActivity>

    /**
     * Holds the cached item only when it is not a CompanyInfoModel (see setCurrentPost); it stays
     * null for pages.
     */
    private var mPost: PostItem? = null

    /**
     * The page on screen: taken from the cache by setCurrentPost, created as an empty placeholder
     * by ensureCurrentParent, or replaced by a server answer in handleMessage and intercept.
     */
    private var currentParent: CompanyInfoModel? = null
    /**
     * Set in initWebView, which can run more than once; it is used to accept cookies and set the
     * session cookie.
     */
    private var cookieManager: CookieManager? = null

    /**
     * Set by onRefresh so that the next loadPage reloads the web view instead of calling loadUrl.
     * loadPage and a comment-count result clear it again.
     */
    private var isPostRefreshed = false
    /**
     * Inflated by updateTitle(true) and read with !! throughout, so nothing that touches it may
     * run before that call.
     */
    private var headerView: View? = null
    private var reactionPopup: ArrowPopupWindow? = null
    /**
     * Chosen by updateAttachments from the page first, then the post. When both are empty, the
     * list from an earlier call is kept.
     */
    private var attachments: ArrayList<FileItem>? = null
    /**
     * True only for a project screen opened as a landing page or with an "isProjectLanding" extra;
     * gates the more_menu icon in updateHeaderActions.
     */
    private var isProjectLanding3 = false
    /**
     * From EngageUtils.isUpdatesIconEnabled. It switches updateNotificationIcon between the chat
     * icon, the numeric badge of restoreMaState and the dot or asterisk badge.
     */
    private var hasUpdateIcon = false
    /**
     * Kept so MoreOptionClickListener can dismiss the popup after an option is chosen.
     */
    private var moreOptionPopup: PopupWindow? = null

    /**
     * Non-null only while the subpage dropdown is showing. showSubpagesPopup uses it to toggle the
     * dropdown shut, and onSubpagesDismissed clears it.
     */
    private var subpagesPopup: PopupWindow? = null

    /**
     * Address loaded into the web view: the page's mobileUrl with "?lang=" and the language
     * appended.
     */
    private var pageUrl: String = ""
    /**
     * Feed used for comments, likes, sharing and reactions. It starts from the "feed_id" extra
     * and, while empty, is filled from the item's assocFeedID.
     */
    private var feedId: String = ""

    /**
     * From the "id" extra; used both to find the cached item and to request the page.
     */
    private var pageId: String = ""
    /**
     * From the "projectID" extra, "" when missing. It is passed on to the comment, share,
     * attachment and subpage screens.
     */
    private var projectId7: String = ""
    /**
     * Header text: the "headertitle" extra, else the cached item's name; a page answer replaces it
     * with the page's shortName.
     */
    private var pageTitle: String = ""
    /**
     * The row chosen in the subpage dropdown; openPageDetailAgain reads its entityId and subtitle.
     */
    private var selectedSubpage: CompanyInfoModel? = null
    /** Set before this screen starts another screen or app: the base's isExternalLaunch. */
    private var shareFeedFlag: Boolean
        get() = isExternalLaunch
        set(value) { isExternalLaunch = value }
    /** Set when the company list is opened in place of this screen. */
    private var isCompanyListOpened = false

    fun getCurrentTitle(): String = pageTitle

    /**
     * The qualified super call always takes ProjectBaseActivity's body, even if another supertype
     * also supplies showComposeButton.
     */
    override fun showComposeButton() = super<ProjectBaseActivity>.showComposeButton()

    protected fun getHeaderView(): View? = headerView

    /**
     * Last step of onCreate. It builds the header, then takes one of two paths. With nothing
     * cached, or for a wiki, it shows the progress bar and requests the page, and drawing waits
     * for handleMessage. With a cached page of postType 4 it builds pageUrl and feedId and draws
     * at once. A cached item of any other postType gets only the header here.
     */
    fun ensureActivityRef() {
        getStatusBarHeight()
        // Inflates the header and adds it to the toolbar; every later use of headerView depends on
        // this having run.
        updateTitle(true)

        // With neither a cached post nor a cached page, the screen shows the progress bar and
        // fetches the page. Drawing happens once handleMessage receives the result. A wiki is
        // always asked for, as its list entry holds no page.
        if ((mPost == null || postType == 3) && currentParent == null) {
            updateSeparators()
            showProgressBar()

            // Creates the placeholder page when none exists, so the answer has a CompanyInfoModel
            // to fill and later code can read currentParent.
            ensureCurrentParent()
            return
        }
        // When the page has a language, it is added to pageUrl before drawing.
        if (postType == 4) {
            pageUrl = currentParent!!.mobileUrl
            if (currentParent != null) {
                if (currentParent!!.language != null) pageUrl = pageUrl + "?lang=" + currentParent!!.language
                Log.d("page", "updatePostData: $pageUrl")
                // A "feed_id" extra wins; the page's own feed is used only when that extra was
                // missing or empty.
                if (feedId.isEmpty() && currentParent!!.assocFeedID != null) {
                    feedId = currentParent!!.assocFeedID
                }
                // External pages are never drawn here: handleExternalPage finishes the screen and
                // may open the page's own address.
                if (currentParent!!.isExternal) {
                    handleExternalPage()
                } else {
                    // A highlighted page is drawn from the cache now, and its details are also
                    // requested; the answer comes back through intercept.
                    if (currentParent!!.isHighlighted && !currentParent!!.isExternal) {
                        ApiRequests.getPageDetails(pageId, null, instanceRef.get(), currentParent!!, isTemp, false)
                    }
                }

                // Draws every part of the screen from currentParent and pageUrl, which must both
                // be set by this point.
                refreshPageViews()
            }
        }
    }

    /**
     * Looks up the platform's "status_bar_height" dimension by name and returns 0 when the
     * platform does not define it.
     */
    private fun getStatusBarHeight(): Int {
        val identifier = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (identifier > 0) resources.getDimensionPixelSize(identifier) else 0
    }

    /**
     * updateSeparators itself calls updateReactionCount, so reactions are evaluated twice.
     * showWebView loads pageUrl, so pageUrl must be final before this runs.
     */
    private fun refreshPageViews() {
        updateSeparators()
        updateReactionCount()
        showWebView()
        updateAttachments()
        updateTitle()
        updateHeaderActions()
    }

    /**
     * Draws the header badge. It returns at once when the notification icon is hidden, then
     * recomputes EngageCache.hasSpecialNotification from the important-date ids. In update icon
     * mode it hands over to restoreMaState when the notification icon is visible; otherwise it
     * shows a dot, an asterisk or nothing.
     */
    fun updateNotificationIcon() {
        val view = headerView!!.findViewById<LinearLayout>(R.id.notificationIcon)
        if (view.visibility != View.VISIBLE) {
            return
        }

        val convCounter = EngageCache.unreadConversationCount
        val spaceInviteCounter = ConversationCache.counter
        // With the update icon on, the landing subclass in an app type other than 7 with chat
        // enabled shows a comment glyph. Every other case hides the notification icon, which also
        // makes the visibility check before restoreMaState fail.
        if (hasUpdateIcon) {
            if (EngageApp.getAppType() != 7 && FeatureFlags.isChatEnabled && this is NewReaderPostDetailActivityAsLandingPage) {
                headerView!!.findViewById<TextAwesome>(R.id.messageIcon).setText(R.string.far_fa_comment)
            } else {
                val viewMessages = headerView!!.findViewById<LinearLayout>(R.id.notificationIcon)
                viewMessages.gone()
            }
        }

        // Ids of special notifications the user has dismissed, kept in the app's private
        // preferences, with an empty set as the default.
        val set = EngageApp.baseAppIntsance.get()!!.applicationContext
            .getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE)
            .getStringSet("deletedSpecialNotificationsList", HashSet<String>()) as HashSet<String>?

        if (EngageCache.importantDatesIds.isNotEmpty()) {
            // Stops at the first id that is not in the dismissed set and marks a special
            // notification; the flag ends false only when every id was dismissed. Example: ids [a,
            // b] with {a} dismissed: a sets false, then b sets true and the loop ends.
            for (notif in EngageCache.importantDatesIds) {
                if (set != null) {
                    if (!set.contains(notif)) {
                        EngageCache.hasSpecialNotification = true
                        break
                    } else {
                        EngageCache.hasSpecialNotification = false
                    }
                }
            }
        } else {
            EngageCache.hasSpecialNotification = false
        }

        // In update icon mode, a visible notification icon gets the numeric conversation badge
        // instead of the dot.
        if (hasUpdateIcon) {
            val viewMessages = headerView!!.findViewById<LinearLayout>(R.id.notificationIcon)
            if (viewMessages.isVisible()) {
                restoreMaState()
                return
            }
        }

        // Resets the badge to a plain coloured 8sp glyph, undoing the count background
        // restoreMaState may have applied.
        headerView!!.findViewById<TextAwesome>(R.id.updateCountIcon).setBackgroundResource(0)
        headerView!!.findViewById<TextAwesome>(R.id.updateCountIcon).setTextColor(ContextCompat.getColor(instanceRef.get()!!, R.color.unreadCountColor))
        headerView!!.findViewById<TextAwesome>(R.id.updateCountIcon).textSize = 8f

        // Any unread source shows the circle glyph. When a special notification is among the
        // sources, the code goes on and replaces the circle with the asterisk below. Example: two
        // unread conversations and no special notification end with the circle.
        if (convCounter > 0 || spaceInviteCounter > 0 || EngageCache.hasUnreadNotifications || EngageCache.hasUnreadAlerts || EngageCache.hasSpecialNotification || EngageCache.hasUnreadUpdates) {
            val txtUpdateIcon = getString(R.string.far_fa_circle)
            headerView!!.findViewById<TextAwesome>(R.id.updateCountIcon).text = txtUpdateIcon
            headerView!!.findViewById<TextAwesome>(R.id.updateCountIcon).visibility = View.VISIBLE

            if (!EngageCache.hasSpecialNotification) {
                return
            }
        } else {
            // Nothing unread: an empty pending list hides the badge. A null or non-empty list
            // keeps the badge visible and falls through to the asterisk.
            if (EngageCache.pendingNotifications != null && EngageCache.pendingNotifications!!.isEmpty()) {
                if (EngageApp.getAppType() == 7) {
                    headerView!!.findViewById<TextAwesome>(R.id.updateCountIcon).visibility = View.GONE
                } else {
                    headerView!!.findViewById<TextAwesome>(R.id.updateCountIcon).visibility = View.GONE
                }
                return
            }
            headerView!!.findViewById<TextAwesome>(R.id.updateCountIcon).visibility = View.VISIBLE
        }
        headerView!!.findViewById<TextAwesome>(R.id.updateCountIcon).text = getString(R.string.far_fa_asterisk)
    }

    /**
     * Shows ConversationCache.counter as a number on the count background, so 3 becomes "3"; zero
     * hides the badge.
     */
    override fun restoreMaState() {
        super.restoreMaState()
        val feedCounter = ConversationCache.counter
        if (feedCounter > 0) {
            headerView!!.findViewById<TextAwesome>(R.id.updateCountIcon).visibility = View.VISIBLE
            headerView!!.findViewById<TextAwesome>(R.id.updateCountIcon).setBackgroundResource(R.drawable.unread_count_bg)
            headerView!!.findViewById<TextAwesome>(R.id.updateCountIcon).text = feedCounter.toString()
        } else {
            headerView!!.findViewById<TextAwesome>(R.id.updateCountIcon).visibility = View.GONE
        }
    }

    /**
     * Applies results on the handler. what 1 carries request results posted by intercept (arg1 3
     * success, 4 error, arg2 the request type). what 2 carries status codes, of which only -133 is
     * handled here.
     */
    override fun handleMessage(msg: Message) {
        if (msg.what == 1) {
            if (msg.arg1 == 3) {

                // Only these request types are drawn from the answer here; other successes go to
                // the base class.
                if (msg.arg2 == 316 || msg.arg2 == 327 || msg.arg2 == 69 || msg.arg2 == 315) {

                    val obj = msg.obj
                    // The answer's object must be a PostPageBaseModel. Anything else is ignored,
                    // leaving only the spinner reset at the end.
                    if (obj != null && obj is PostPageBaseModel) {

                        // For postType 4 the page is adopted. Company and location pages are sent
                        // to their own screens, and any other page restarts this screen.
                        if (postType == 4) {
                            currentParent = obj as CompanyInfoModel

                            pageTitle = currentParent!!.shortName
                            if (currentParent!!.assocFeedID != null) {
                                feedId = currentParent!!.assocFeedID
                            }
                            pageUrl = currentParent!!.mobileUrl
                            pageUrl = pageUrl + "?lang=" + currentParent!!.language

                            // Company and location pages are not shown here: the web view is
                            // stopped and destroyed before the new screen opens and this one
                            // finishes.
                            if (currentParent!!.isCompany) {
                                findViewById<NestedWebView>(R.id.pageWebView).stopLoading()
                                findViewById<NestedWebView>(R.id.pageWebView).destroy()

                                val compInfo = Intent(instanceRef.get(), CompanyNewsScreen::class.java)
                                CompanyCache.companyName = currentParent!!.name
                                compInfo.putExtra("id", currentParent!!.entityId)
                                startActivity(compInfo)
                                shareFeedFlag = true

                                finish()
                                return
                            } else if (currentParent!!.isLocation) {
                                findViewById<NestedWebView>(R.id.pageWebView).stopLoading()
                                findViewById<NestedWebView>(R.id.pageWebView).destroy()

                                val locInfo = Intent(instanceRef.get(), LocationScreen::class.java)
                                locInfo.putExtra("id", currentParent!!.entityId)
                                locInfo.putExtra("name", currentParent!!.name)
                                startActivity(locInfo)
                                shareFeedFlag = true

                                finish()
                                return
                            }

                            // Restart this screen so it is built from the refreshed page
                            val intentVal = intent
                            // The same intent is started again after finish, so a new instance
                            // reads the extras and looks the page up in the cache afresh.
                            finish()
                            shareFeedFlag = true

                            startActivity(intentVal)
                            return
                        }

                        // Other post types stay on this screen: the web view is shown and the
                        // progress bar hidden.
                        findViewById<NestedWebView>(R.id.pageWebView).visibility = View.VISIBLE

                        findViewById<RelativeLayout>(R.id.progressBar).visibility = View.GONE
                        // A post is read as its page: the answer's mobile page is what is drawn.
                        pageUrl = currentParent!!.mobileUrl ?: pageUrl

                        // Running initWebView again sets the session cookie on the new pageUrl
                        // before refreshPageViews loads it.
                        initWebView()
                        refreshPageViews()

                    }
                } else {
                    super.handleMessage(msg)
                }
            } else if (msg.arg1 == 4) {
                if (msg.arg2 != 6) {

                    val errorDetail = msg.obj as String
                    // Blank or whitespace-only messages are not shown.
                    if (errorDetail.trim { it <= ' ' }.isNotEmpty()) {
                        ToastUtil.show(this, errorDetail, 0)
                    }
                    // Except on the landing subclass, a failed request of these types closes the
                    // screen.
                    if (instanceRef.get() !is NewReaderPostDetailActivityAsLandingPage) {
                        if (msg.arg2 == 315
                            || msg.arg2 == 314
                            || msg.arg2 == 316
                            || msg.arg2 == 327) {
                            shareFeedFlag = true
                            finish()
                        }
                    }
                } else {
                    val map = msg.obj as HashMap<*, *>
                    val errorDetail = if (map["errString"] != null) "" + map["errString"] else null
                    map["feed"]
                    // Redraws so that a like count rolled back in intercept is shown.
                    refreshPageViews()

                    if (errorDetail != null) {
                        if (errorDetail.trim { it <= ' ' }.isNotEmpty()) {
                            ToastUtil.show(instanceRef.get(), errorDetail, 0)
                        }
                    }
                }
            }
            // Every what-1 message ends the pull-to-refresh spinner, whichever branch ran.
            findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false

        } else if (msg.what == 2) {
            // Posted by onNotificationCountChanged; other what-2 codes, such as -129 and -149, go
            // to the base class.
            if (msg.arg1 == -133) {
                updateNotificationIcon()
            } else {
                super.handleMessage(msg)
            }
        }
    }

    /**
     * With a non-empty externalPageURL the screen finishes and DeepLinkHandler opens that address;
     * without one the screen just finishes.
     */
    private fun handleExternalPage() {
        if (currentParent!!.isExternal && currentParent!!.externalPageURL != null && currentParent!!.externalPageURL!!.isNotEmpty()) {
            shareFeedFlag = true

            finish()
            val uri = Uri.parse(currentParent!!.externalPageURL)
            val i = Intent(Intent.ACTION_VIEW, uri)
            DeepLinkHandler(this@PageDetailActivity, i).handleLink()
            return
        }
        shareFeedFlag = true

        finish()
    }


    /**
     * Maps the popup's label to the event code sent to the server, so "HaHa" becomes "Haha" and
     * "Super\nLike" becomes "SuperLike". A throwaway View carries the reaction's action tag
     * because sendFeedAction reads its map from view.tag. Unknown labels send nothing but still
     * close the popup.
     */
    override fun onReactionSelected(reactionName: String?, reaction: ReactionView.Reaction?) {
        val buttonView = View(applicationContext)
        when (reactionName) {
            "Sad" -> {
                buttonView.tag = reaction!!.getActionTag()
                sendFeedAction(buttonView, "Sad")
            }
            "Wow" -> {
                buttonView.tag = reaction!!.getActionTag()
                sendFeedAction(buttonView, "Wow")
            }
            "Yay" -> {
                buttonView.tag = reaction!!.getActionTag()
                sendFeedAction(buttonView, "Yay")
            }
            "HaHa" -> {
                buttonView.tag = reaction!!.getActionTag()
                sendFeedAction(buttonView, "Haha")
            }
            "Like" -> {
                buttonView.tag = reaction!!.getActionTag()
                sendFeedAction(buttonView, "Like")
            }
            "Super\nLike" -> {
                buttonView.tag = reaction!!.getActionTag()
                sendFeedAction(buttonView, "SuperLike")
            }
        }
        reactionPopup!!.dismiss()
    }

    /**
     * Puts the company menu image on the header logo. Unless the company list is the landing
     * screen, it also tints the logo and points its click at openCompanyInfo, replacing the back
     * action set in updateTitle.
     */
    fun showCompanyInfoToggle(isShow: Boolean) {
        findViewById<ImageButton>(R.id.app_header_logo).setImageResource(R.drawable.company_main_menu)
        if (!resources.getBoolean(R.bool.showCompanyListAsLanding)) {
            findViewById<ImageButton>(R.id.app_header_logo).setColorFilter(ContextCompat.getColor(baseContext, R.color.header_bar_icon_txt_color), PorterDuff.Mode.SRC_IN)
            findViewById<ImageButton>(R.id.app_header_logo).setOnClickListener { openCompanyInfo() }
        }
    }

    /**
     * State 8 is forwarded as a what-2 message with arg1 -129, which handleMessage passes to the
     * base class.
     */
    override fun onRequestStatus(state: Int) {
        if (state == 8) {
            val message = handler.obtainMessage(2, -129, -129)
            handler.sendMessage(message)
        }
    }

    @SuppressLint("InflateParams")
    open fun updateTitle(isLandingScreen: Boolean = false) {
        if (isLandingScreen) {
            headerView = LayoutInflater.from(instanceRef.get()).inflate(R.layout.header_item_reader_post, null)
            val logo = headerView!!.findViewById<ImageButton>(R.id.app_header_logo)
            PressFeedback.enable(logo)
            findViewById<Toolbar>(R.id.headerBar).addView(headerView)
            findViewById<ImageButton>(R.id.app_header_logo).setColorFilter(ContextCompat.getColor(baseContext, R.color.header_bar_icon_txt_color), PorterDuff.Mode.SRC_IN)
            // The logo's click reaches onClick, where app_header_logo maps to onBackPressed.
            headerView!!.findViewById<ImageButton>(R.id.app_header_logo).setOnClickListener(instanceRef.get())
        }
        headerView!!.findViewById<TextView>(R.id.activity_title).text = pageTitle
        // Only pages (postType 4) show a title; other types clear both the text and the arrow.
        if (postType != 4) {
            headerView!!.findViewById<TextView>(R.id.activity_title).text = ""
            headerView!!.findViewById<TextView>(R.id.activity_title).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        } else {
            // A page with subpages gets the grey down arrow, and tapping the title opens the
            // dropdown through onClick.
            if (currentParent != null && currentParent!!.subpages.size > 0) {
                headerView!!.findViewById<TextView>(R.id.activity_title).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.nav_grey_down_arrow, 0)
                val titleTv = findViewById<Toolbar>(R.id.headerBar).findViewById<TextView>(R.id.activity_title)
                titleTv.setOnClickListener(instanceRef.get())
                headerView!!.findViewById<TextView>(R.id.activity_title).text = pageTitle
            } else {
                headerView!!.findViewById<TextView>(R.id.activity_title).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
        }
    }

    /**
     * Shows a dialog of the "Company" filter options; the !! throws when EngageUtils returns no
     * options.
     */
    override fun onSignInStarted() {
        val roles = EngageUtils.getFilterOptions(instanceRef.get(), "Company", true)
        val activity: Activity? = instanceRef.get()
        val companyItems = roles?.toList()
        val warnBox = EngageUtils.createOptionsDialog(activity, ArrayList(companyItems!!))
        warnBox!!.show()
    }

    /**
     * The compose button's alpha is 1 after a failed sign-in and 0 after a completed one; its
     * visibility is not changed here.
     */
    override fun onSignInFailed() {
        findViewById<View>(R.id.compose_btn).alpha = 1.0f
    }

    override fun onSignInCompleted() {
        findViewById<View>(R.id.compose_btn).alpha = 0.0f
    }

    /**
     * Goes through the handler as a -133 message, which runs updateNotificationIcon.
     */
    override fun onNotificationCountChanged() {
        val message = handler.obtainMessage(2, -133, -133)
        handler.sendMessage(message)
    }

    /**
     * Fills tabNames from the "Company" filter options, and with none the compose button is
     * removed. When AudioExoService has a current track, the button's bottom margin is raised to
     * 90dp for either layout type.
     */
    override fun loadComposeItems() {
        val roles = EngageUtils.getFilterOptions(instanceRef.get(), "Company", false)
        // Spreads the returned array into a mutable list.
        val sRoles = ArrayList(listOf(*roles))

        tabNames = sRoles
        val items = tabNames!!
        if (items.isEmpty()) {
            findViewById<View>(R.id.compose_btn).visibility = View.GONE
        } else {
            if (AudioExoService.Companion.getCurrentTrack() != null) {
                val layoutParams = findViewById<View>(R.id.compose_btn).layoutParams
                if (layoutParams is RelativeLayout.LayoutParams) {
                    layoutParams.bottomMargin = EngageUiUtils.dpToPx(instanceRef.get(), 90f)
                } else if (layoutParams is LinearLayout.LayoutParams) {
                    layoutParams.bottomMargin = EngageUiUtils.dpToPx(instanceRef.get(), 90f)
                }
            }
        }
    }

    //Show dropdown of subpages
    @SuppressLint("InflateParams")
    private fun showSubpagesPopup() {
        // Toggles the dropdown: when one is already showing, it is dismissed and nothing new
        // opens. Rows come from currentParent.subpages, and clicks go to this activity's
        // onItemClick. The arrow switches to the dark variant before the toggle check.
        if (currentParent != null && currentParent!!.subpages.size > 0) {
            val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val contentView = inflater.inflate(R.layout.intranet_subpages_list, null, false)

            val pagesAdapter = PageListAdapter(currentParent!!.subpages)
            val pagesListView = contentView.findViewById<View>(R.id.subpages_list_id) as ListView
            pagesListView.adapter = pagesAdapter
            pagesListView.onItemClickListener = instanceRef.get()

            headerView!!.findViewById<TextView>(R.id.activity_title).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.nav_down_arrow, 0)

            if (subpagesPopup != null) {
                if (subpagesPopup!!.isShowing) {
                    subpagesPopup!!.dismiss()
                    subpagesPopup = null
                    return
                }
            }

            // Full width and height (-1 is MATCH_PARENT) and focusable, so taps outside close it.
            // A background drawable is what lets outside touches dismiss it on older platforms.
            subpagesPopup = PopupWindow(contentView, -1, -1, true)
            subpagesPopup?.isFocusable = true
            subpagesPopup!!.isTouchable = true
            subpagesPopup?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            subpagesPopup?.isOutsideTouchable = true
            val toolbar = findViewById<Toolbar>(R.id.headerBar)

            // The backdrop's click goes to onClick, whose when has no case for it, so the base
            // class handles it.
            val intranetPages = contentView.findViewById<View>(R.id.intranet_pages_layout)
            intranetPages.setOnClickListener(instanceRef.get())

            val arrowUpIcon = contentView.findViewById<View>(R.id.arrow_up)
            arrowUpIcon.visibility = View.GONE

            val listContainer = contentView.findViewById<View>(R.id.notifications_list_container)
            val layoutParams = listContainer.layoutParams as RelativeLayout.LayoutParams
            // From API 25 the list starts one header height down; earlier versions use no margin.
            if (Build.VERSION.SDK_INT >= 25) {
                layoutParams.setMargins(0, resources.getDimension(R.dimen.headerbar_height).toInt(), 0, 0)
            } else {
                layoutParams.setMargins(0, 0, 0, 0)
            }
            listContainer.layoutParams = layoutParams

            EngageUiUtils.showPopupBelow(BaseActivity.activityRef.get(), subpagesPopup, contentView, toolbar, resources.getDimension(R.dimen.notification_popup_xoffset).toInt(),
                    resources.getDimension(R.dimen.notification_popup_xoffset).toInt())

            // Dismissal restores the grey arrow and clears subpagesPopup, so the next title tap
            // opens a fresh dropdown.
            subpagesPopup!!.setOnDismissListener { onSubpagesDismissed() }
            // Animate list
            animateSubpagesList(pagesListView)
        } else {
            // Without subpages the title loses its arrow.
            val titleView = this.headerView!!.findViewById<TextView>(R.id.activity_title)
            if (titleView != null) {
                this.headerView!!.findViewById<TextView>(R.id.activity_title).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
        }
    }

    private fun onSubpagesDismissed() {
        subpagesPopup!!.dismiss()
        headerView!!.findViewById<TextView>(R.id.activity_title).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.nav_grey_down_arrow, 0)
        subpagesPopup = null
    }

    /**
     * Each row fades in over 50ms while sliding down from one row height above over 100ms. The
     * controller's 0.5 delay is a fraction of the set's duration, which is its longest child at
     * 100ms, so rows start 50ms apart; the third row starts at 100ms.
     */
    private fun animateSubpagesList(listview: ListView) {
        val animation = AnimationSet(true).apply {

            val fadeAnimation = AlphaAnimation(0.0f, 1.0f).apply {
                duration = 50
            }

            addAnimation(fadeAnimation)

            val slideAnimation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, -1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f)
            slideAnimation.duration = 100
            addAnimation(slideAnimation)
        }

        val listAnim = LayoutAnimationController(animation, 0.5f)
        listview.layoutAnimation = listAnim
    }

    /**
     * Clears the cached like members, then opens the list with request code 2001; onActivityResult
     * copies its result into the like count.
     */
    private fun openLikeMembers() {
        EngageCache.likeMembers.clear()
        val it = Intent(instanceRef.get(), LikeMembersListView::class.java)
        it.putExtra("feedId", feedId)
        it.putExtra("isPost", true)
        it.putExtra("title", pageTitle)
        shareFeedFlag = true
        startActivityForResult(it, 2001)
    }


    /**
     * Reads "post", "page" and "type" from the view's tag map. "do" adds and "undo" removes the
     * reaction, using the page when present and the post otherwise. Only a page's count is redrawn
     * at once. An empty map leaves type null, so nothing is sent.
     */
    private fun sendFeedAction(view: View, eventCode: String) {
        val map = view.tag as HashMap<*, *>
        var commonPost: PostPageBaseModel? = null
        var feedObj: CompanyInfoModel? = null
        var type: String? = null
        if (map.isNotEmpty()) {
            commonPost = if (map["post"] != null) map["post"] as PostPageBaseModel else null
            feedObj = if (map["page"] != null) map["page"] as CompanyInfoModel else null
            type = map["type"] as String
        }
        reactionPopup!!.dismiss()

        if (type.equals("do", ignoreCase = true)) {

            if (feedObj != null) {
                doAction(feedObj, eventCode)
            } else if (commonPost != null) {
                doAction(commonPost, eventCode)
            }

        } else if (type.equals("undo", ignoreCase = true)) {
            if (feedObj != null) {
                undoAction(feedObj, eventCode)
            } else if (commonPost != null) {
                undoAction(commonPost, eventCode)
            }
        }

        if (feedObj != null) {
            updateReactionCount()
        }
    }

    private fun doAction(post: PostPageBaseModel, eventCode: String) {
        ApiRequests.addReaction(post, instanceRef.get(), eventCode)
    }

    private fun undoAction(post: PostPageBaseModel, eventCode: String) {
        ApiRequests.removeReaction(post, instanceRef.get(), eventCode)
    }

    /**
     * Opens the member list on the tapped tab ("type") for the given feed. Counts are passed as
     * strings in the order like, superlike, haha, yay, wow, sad; counts 3, 1, 0, 0, 2, 0 give
     * ["3","1","0","0","2","0"]. The "inital_reaction_type" key is fixed at "Like". Request code
     * 2001 lets the result update the like count.
     */
    private fun openReactionList(feedId: String, initialType: String, post: PostPageBaseModel) {

        EngageCache.likeMembers.clear()
        EngageCache.reactionMembers.clear()
        val reactionListIntent = Intent(instanceRef.get(), ListMemberReactionListView::class.java)
        reactionListIntent.putExtra("feedId", feedId)
        reactionListIntent.putExtra("type", initialType)
        reactionListIntent.putExtra("from", 1)

        val reactionCountList = ArrayList<String>()
        reactionCountList.add(post.likeCount.toString())
        reactionCountList.add(post.superLikeCount.toString())
        reactionCountList.add(post.hahaCount.toString())
        reactionCountList.add(post.yayCount.toString())
        reactionCountList.add(post.wowCount.toString())
        reactionCountList.add(post.sadCount.toString())
        reactionListIntent.putStringArrayListExtra("reactionCount", reactionCountList)
        reactionListIntent.putExtra("inital_reaction_type", "Like")
        shareFeedFlag = true
        startActivityForResult(reactionListIntent, 2001)
    }

    /**
     * Prefers the page over the post. A second tap while the popup shows closes it; otherwise a
     * new popup is created and anchored to the tapped view.
     */
    private fun showReactionPopup(view: View) {
        val post: PostPageBaseModel? = currentParent ?: mPost

        if (post != null) {
            if (reactionPopup != null && reactionPopup!!.isShowing) {
                reactionPopup!!.dismiss()
                return
            }
            reactionPopup = EngageUiUtils.createReactionPopup(post, instanceRef.get(), this@PageDetailActivity)
            // The is-check also fails when createReactionPopup returned null, so no popup shows
            // then.
            if (reactionPopup is ArrowPopupWindow) {
                reactionPopup!!.showArrowPopup(view, 1, 3, false)
            }
        }
    }

    /**
     * Shows the total reaction count for the page. A page whose assocFeedID is empty (not null) is
     * left untouched. A page with all counts and pageSize zero, with no reactions, or that is not
     * editable, hides the count.
     */
    private fun updateReactionCount() {
        if (currentParent != null) {
            val assocFeedID = currentParent!!.assocFeedID
            if (assocFeedID != null && assocFeedID.isEmpty()) {
                return
            }
        }
        findViewById<LinearLayout>(R.id.add_reaction_view).setOnClickListener(instanceRef.get())
        if (currentParent != null) {
            if (!(currentParent!!.likeCount == 0 && currentParent!!.superLikeCount == 0 && currentParent!!.hahaCount == 0
                    && currentParent!!.yayCount == 0 && currentParent!!.wowCount == 0 && currentParent!!.sadCount == 0
                    && currentParent!!.pageSize == 0)) {
                // Sum of all six reaction counts: 2 likes and 1 wow give 3 and the plural string.
                // The singular string is used only for exactly 1.
                val likeCounter = currentParent!!.likeCount + currentParent!!.superLikeCount + currentParent!!.sadCount +
                        currentParent!!.wowCount + currentParent!!.yayCount + currentParent!!.hahaCount
                if (likeCounter > 0 && currentParent!!.isEditable) {
                    val reactionCountLayout = findViewById<LinearLayout>(R.id.reaction_count_layout)
                    reactionCountLayout.visibility = View.VISIBLE
                    val tv = findViewById<TextView>(R.id.reaction_count_total)
                    val countStr: String
                    if (likeCounter == 1) {
                        countStr = String.format(getString(R.string.str_reaction_count), "$likeCounter")
                    } else {
                        countStr = String.format(getString(R.string.str_reactions_count), "$likeCounter")
                    }
                    tv.text = countStr
                    findViewById<TextView>(R.id.reaction_count_total).setOnClickListener(instanceRef.get())
                    val tlayoutParams: LinearLayout.LayoutParams
                    // Without attachments, the count sits at the start when the page has views and
                    // content, otherwise at the end. With attachments it is centred in that case,
                    // otherwise at the end, and it loses its padding.
                    if (currentParent!!.attachments.isEmpty()) {
                        tlayoutParams = findViewById<LinearLayout>(R.id.reaction_count_layout).layoutParams as LinearLayout.LayoutParams
                        if (currentParent!!.pageSize != 0) {
                            if (currentParent!!.hasContent) {
                                findViewById<LinearLayout>(R.id.reaction_count_layout).gravity = Gravity.START
                            } else {
                                findViewById<LinearLayout>(R.id.reaction_count_layout).gravity = Gravity.END
                            }
                        } else {
                            findViewById<LinearLayout>(R.id.reaction_count_layout).gravity = Gravity.END
                        }
                    } else {
                        tlayoutParams = findViewById<LinearLayout>(R.id.reaction_count_layout).layoutParams as LinearLayout.LayoutParams
                        if (currentParent!!.pageSize != 0) {
                            if (currentParent!!.hasContent) {
                                findViewById<LinearLayout>(R.id.reaction_count_layout).gravity = Gravity.CENTER
                            } else {
                                findViewById<LinearLayout>(R.id.reaction_count_layout).gravity = Gravity.END
                            }
                        } else {
                            findViewById<LinearLayout>(R.id.reaction_count_layout).gravity = Gravity.END
                        }
                        findViewById<LinearLayout>(R.id.reaction_count_layout).setPadding(0, 0, 0, 0)
                    }
                    // Assigning the params back requests a layout pass so the new gravity takes
                    // effect.
                    findViewById<LinearLayout>(R.id.reaction_count_layout).layoutParams = tlayoutParams
                    return
                }
            }

            // Reached when there are no reactions or the page is not editable. With no page,
            // nothing changes apart from the click listener.
            findViewById<LinearLayout>(R.id.reaction_count_layout).visibility = View.GONE
        }
    }

    /**
     * For a cached post: a pageSize of 1 shows the singular string, more shows "views_count" with
     * the number, and zero or no content hides the row. Called after the viewer list returns a
     * non-zero view count.
     */
    private fun updateViewsCount() {
        if (mPost!!.pageSize != 0) {
            if (mPost!!.hasContent) {
                findViewById<LinearLayout>(R.id.views_count_layout).visibility = View.VISIBLE
                findViewById<TextView>(R.id.views_txt).setOnClickListener(instanceRef.get())
                findViewById<TextView>(R.id.views_txt).text =
                        if (mPost!!.pageSize == 1) {
                            getString(R.string.view_count)
                        } else {
                            String.format(getString(R.string.views_count), "" + mPost!!.pageSize)
                        }
                return
            }
        }
        findViewById<View>(R.id.views_count_layout).visibility = View.GONE
    }

    /**
     * The separator and wiki reaction rows are always shown, and separator_view3 is always hidden.
     */
    private fun updateSeparators() {
        findViewById<View>(R.id.separator_view).visibility = View.VISIBLE
        findViewById<View>(R.id.wiki_reaction_view_layout).visibility = View.VISIBLE
        updateReactionCount()
        findViewById<View>(R.id.separator_view3).visibility = View.GONE
    }

    /**
     * The web view is made visible here only for a cached post; for pages, handleMessage makes it
     * visible.
     */
    private fun showWebView() {
        if (mPost != null) {
            findViewById<NestedWebView>(R.id.pageWebView).visibility = View.VISIBLE
        }
        loadPage()
    }

    /**
     * The first load uses loadUrl. After onRefresh has set isPostRefreshed, the current page is
     * reloaded instead and the flag is cleared.
     */
    private fun loadPage() {
        if (!isPostRefreshed) {
            findViewById<NestedWebView>(R.id.pageWebView).loadUrl(pageUrl)
            // Use the network when it is available, otherwise fall back to the cache
            if (EngageUtils.isNetworkAvailable(instanceRef.get())) {
                findViewById<NestedWebView>(R.id.pageWebView).settings.cacheMode = WebSettings.LOAD_DEFAULT
            } else {
                findViewById<NestedWebView>(R.id.pageWebView).settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            }
        } else {
            findViewById<NestedWebView>(R.id.pageWebView).reload()
            isPostRefreshed = false
        }
        Log.d("PageDetailActivity", "pageurl $pageUrl")
    }

    /**
     * Page attachments take precedence over post attachments. The count is shown with
     * "attachments_count", and EngageCache.attachmentProjectId is set for the list screen.
     */
    private fun updateAttachments() {
        if (currentParent != null && currentParent!!.attachments.isNotEmpty()) {
            attachments = currentParent!!.attachments
        } else if (mPost != null && mPost!!.attachments.isNotEmpty()) {
            attachments = mPost!!.attachments
        }

        if (attachments != null && attachments!!.isNotEmpty()) {
            findViewById<LinearLayout>(R.id.attachment_count_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.wiki_status_reaction_layout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.attachment_count_total).visibility = View.VISIBLE
            findViewById<TextView>(R.id.attachment_count_total).setOnClickListener(instanceRef.get())
            findViewById<TextView>(R.id.attachment_count_total).text = String.format(instanceRef.get()!!.getString(R.string.attachments_count), "" + attachments!!.size)
            EngageCache.attachmentProjectId = projectId7
        } else {
            findViewById<LinearLayout>(R.id.attachment_count_layout).visibility = View.GONE
        }
    }

    /**
     * The page id and postType 4 are passed only for kind-4 pages. totalCount is sent as a string,
     * and request code 2003 feeds onActivityResult.
     */
    private fun openAttachmentList() {
        val it = Intent(instanceRef.get(), AttachmentViewList::class.java)
        if (currentParent != null) {
            if (currentParent!!.kind == 4) {
                it.putExtra("pageID", currentParent!!.entityId)
                it.putExtra("postType", 4)
            }
        }
        it.putExtra("totalCount", attachments!!.size.toString() + "")
        shareFeedFlag = true

        startActivityForResult(it, 2003)
    }

    /**
     * A kind-4 page passes its id and view count; otherwise a cached post passes "newsID". When a
     * post is cached, its pageSize replaces any totalCount set for the page.
     */
    private fun openWikiUserList() {
        val it = Intent(instanceRef.get(), WikiUserViewList::class.java)

        if (currentParent != null && currentParent!!.kind == 4) {
            it.putExtra("pageID", currentParent!!.entityId)
            it.putExtra("totalCount", currentParent!!.pageSize.toString() + "")
        } else if (mPost != null) {
            it.putExtra("newsID", mPost!!.entityId)
        }

        if (mPost != null) {
            it.putExtra("totalCount", mPost!!.pageSize.toString() + "")
        }
        shareFeedFlag = true

        startActivityForResult(it, 2003)
    }

    // Maps the "post_type" extra to the screen's post type
    private fun getPostType(postType: String): Int {
        // "W" gives 3 and "G" gives 2. An unknown letter gives 0, which takes none of the branches
        // keyed on 3 or 4.
        return if (postType == "C") {
            4
        } else if (postType == "W") {
            3
        } else if (postType == "P" || postType == "G") {
            2
        } else {
            0
        }
    }

    /**
     * Opens the comment list for the page when postType is 4 or no post is cached, else for the
     * post. Request code 2002 lets a changed comment count come back.
     */
    private fun openComposeScreen2() {
        val it = Intent(instanceRef.get(), PostCommentListView::class.java)

        val post: PostPageBaseModel
        if (postType == 4 || mPost == null) {
            it.putExtra("canComment", currentParent!!.allowComments)
            post = currentParent!!
        } else {
            it.putExtra("canComment", mPost!!.allowComments)
            post = mPost!!
        }

        it.putExtra("commentCount", post.replyCount)
        // Fills feedId once; a post without an assocFeedID leaves it "".
        if (feedId.isEmpty()) {
            feedId = if (postType == 4 || mPost == null) {
                currentParent!!.assocFeedID
            } else {
                if (mPost!!.assocFeedID != null && mPost!!.assocFeedID.isNotEmpty()) {
                    mPost!!.assocFeedID
                } else {
                    ""
                }
            }
        }

        it.putExtra("feedId", feedId)
        // Non-page types send blank creator fields.
        if (postType != 4) {
            it.putExtra("creatorImageURL", "")
            it.putExtra("creatorName", "")
        }

        it.putExtra("postType", postType)
        it.putExtra("title", pageTitle)
        it.putExtra("isPostRefreshed", isPostRefreshed)
        it.putExtra("projectId", projectId7)
        shareFeedFlag = true

        startActivityForResult(it, 2002)
    }


    // Sets up the page web view: link handling, settings, cookies and downloads
    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        // onPageFinished hides the progress bar shown while the page was requested.
        findViewById<NestedWebView>(R.id.pageWebView).webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                Log.d("PageDetailActivity", "onPageFinished url ::$url")
                findViewById<RelativeLayout>(R.id.progressBar).visibility = View.GONE
                super.onPageFinished(view, url)
            }

            // Every link tap stops the web view and is handed to openUrlIntent; returning true
            // keeps the web view from loading it. A screen opened from the menu drawer finishes
            // first. The request overload is called on API 24 and newer, the string overload
            // before that.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                view!!.stopLoading()
                if (intent != null && intent.hasExtra("from_menu_drawer")) {
                    shareFeedFlag = true
                    finish()
                }
                val url = request!!.url.toString()
                return openUrlIntent(url)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                view!!.stopLoading()
                if (intent != null && intent.hasExtra("from_menu_drawer")) {
                    shareFeedFlag = true

                    finish()
                }
                return openUrlIntent(url!!)
            }
        }

        // Lets web video go full screen by swapping the web view for a container.
        findViewById<NestedWebView>(R.id.pageWebView).webChromeClient = FullscreenChromeClient()

        val webSettings = findViewById<NestedWebView>(R.id.pageWebView).settings
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false
        // JavaScript and script-opened windows are on. File access is allowed, but file URLs
        // cannot reach other files or origins.
        webSettings.javaScriptEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.allowFileAccess = true
        webSettings.allowUniversalAccessFromFileURLs = false
        webSettings.allowFileAccessFromFileURLs = false


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Media may start playing without a tap.
            webSettings.mediaPlaybackRequiresUserGesture = false
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets secure pages load some insecure content.
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        // Before API 21, cookie sync needs CookieSyncManager created and started.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(this).startSync()
        } else
            CookieManager.getInstance()

        cookieManager = CookieManager.getInstance()
        cookieManager!!.setAcceptCookie(true)

        // The app's session cookie is set for pageUrl, the domain, and the https address built
        // from Engage.domain and Engage.serverUrl, so page requests carry the session. It is then
        // synced or flushed to storage.
        val allCookies = EngageUtils.getSessionCookie()
        if (allCookies != null) {
            cookieManager!!.setCookie(pageUrl, allCookies)
            cookieManager!!.setCookie(Engage.domain, allCookies + "  Domain=" + Engage.domain)
            cookieManager!!.setCookie("https://" + Engage.domain + "." + Engage.serverUrl + "/", allCookies)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.getInstance().sync()
            } else {
                CookieManager.getInstance().flush()
            }
        }

        // Third-party cookies are accepted from API 21 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            cookieManager!!.setAcceptThirdPartyCookies(findViewById<NestedWebView>(R.id.pageWebView), true)

        // The pull gesture is off; onRefresh is reached through the refresh icon's click instead.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isEnabled = false

        // Without storage permission it asks for it and drops this download. Non-https links go to
        // an external viewer. Otherwise the MIME type falls back to the one for the URL's
        // extension, and with none the download is dropped. DownloadManager saves into Downloads
        // under a guessed name and sends the web view's cookies.
        findViewById<NestedWebView>(R.id.pageWebView).setDownloadListener { url, _, contentDisposition, mimeType, _ ->
            var inMime = mimeType
            if (!ContactSync.hasStoragePermission(instanceRef.get())) {
                ContactSync.requestStoragePermission(instanceRef.get())
                return@setDownloadListener
            }
            if (!url!!.startsWith("https") && !url.startsWith("https://")) {
                val uri = Uri.parse(url)
                val i = Intent(Intent.ACTION_VIEW, uri)
                startActivity(i)
            } else {
                if (inMime == null) {
                    val fileExtension = MimeTypeMap.getFileExtensionFromUrl(url)
                    if (fileExtension != null) {
                        inMime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension)
                    }
                }
                if (inMime == null) {
                    return@setDownloadListener
                }
                val request = DownloadManager.Request(Uri.parse(url))
                request.addRequestHeader("Cookie", CookieManager.getInstance().getCookie(url))
                request.allowScanningByMediaScanner()
                request.setMimeType(inMime)
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                // A destination error is ignored, and the request is still enqueued.
                try {
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, inMime))
                } catch (ex: Exception) {
                }

                request.setDescription(getString(R.string.str_download_via) + " " + EngageUtils.getAppName(instanceRef.get()) +
                        "...")
                ToastUtil.showRes(instanceRef.get(), R.string.str_download_started, 1)
                val dm = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                dm.enqueue(request)
            }

            // Stops the navigation that triggered the download.
            findViewById<NestedWebView>(R.id.pageWebView).stopLoading()
        }
    }

    /**
     * Hands a tapped link to the platform: "tel:" opens the dialer, "mailto:" builds an email
     * intent and anything else goes to DeepLinkHandler. Returns false only for "tel:" when no
     * telephony service is found.
     */
    private fun openUrlIntent(url: String): Boolean {
        if (url.startsWith("tel:")) {
            val tm = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            if (tm != null) {
                val uri = Uri.parse(url)
                val i = Intent(Intent.ACTION_DIAL, uri)
                shareFeedFlag = true
                startActivity(i)
                return true
            }
        } else if (url.startsWith("mailto:")) {
            // The address runs from just after the first ':' to the first '?' or the end. For
            // "mailto:X?subject=S", cu is 7 and toindex is 8, giving "X".
            val cu = url.indexOf(":", 0) + 1
            val toindex = if (url.indexOf("?", 0) != -1)
                url.indexOf("?", 0)
            else
                url.length
            val nnsd = url.substring(cu, toindex)

            val i = Intent(Intent.ACTION_SEND)
            i.type = "message/rfc822"
            i.putExtra(Intent.EXTRA_EMAIL, arrayOf(EmailUtils.decode(nnsd)))
            // Subject and body come from the query string and are decoded; missing ones are sent
            // as "".
            if (url.contains("subject") || url.contains("body")) {
                val params = EngageUtils.getQueryParams(url)
                i.putExtra(Intent.EXTRA_SUBJECT, if (params["subject"] != null) EmailUtils.decode(params["subject"]) else "")
                i.putExtra(Intent.EXTRA_TEXT, if (params["body"] != null) EmailUtils.decode(params["body"]) else "")
            }
            shareFeedFlag = true
            startActivity(i)
            return true
        } else {
            val uri = Uri.parse(url)
            val i = Intent(Intent.ACTION_VIEW, uri)
            DeepLinkHandler(instanceRef.get(), i).handleLink()
            return true
        }
        return false
    }

    /**
     * Runs for each network answer. The base class goes first, and a what-2 -149 message is always
     * posted. Unhandled answers become what-1 messages: errors with arg1 4, and successes with
     * arg1 3 for the listed types.
     */
    override fun intercept(observable: Request2): Response2 {
        // Read before the base intercept runs.
        val responseRef = observable.result.responseMap

        val localResponse = super.intercept(observable)

        val destActivityRef = observable.requestType

        var message = handler.obtainMessage(2, -149, -149)
        handler.sendMessage(message)

        if (!localResponse.isHandled) {
            if (localResponse.isError) {
                // A failed type-6 request undoes the optimistic like from toggleLike on the cached
                // post, unless its kind is 3. The feed code comes from the "feed" or "post" entry
                // of a map extraInfo, or is the extraInfo string itself, a path that also adds the
                // error text. The count drops when feedId is set and no code came back, or when
                // the code matches feedId ignoring case; "F1" against "f1" takes 5 likes to 4 and
                // clears isLiked.
                if (destActivityRef == 6) {
                    val map = HashMap<String, Any>()
                    if (mPost != null && mPost!!.kind != 3) {
                        val responseObject = observable.extraInfo
                        var resultFeedCode = ""
                        var feedObject: FeedItem? = null
                        var responseBean: PostPageBaseModel? = null
                        if (responseObject is HashMap<*, *>) {
                            if (!responseObject.isEmpty()) {
                                feedObject = responseObject["feed"] as FeedItem
                                responseBean = responseObject["post"] as PostPageBaseModel
                            }

                            if (feedObject != null) {
                                map["feed"] = feedObject
                                resultFeedCode = feedObject.feedId
                            } else if (responseBean != null) {
                                resultFeedCode = responseBean.assocFeedID
                            }
                        } else {
                            map["errString"] = localResponse.errorString
                            resultFeedCode = observable.extraInfo as String
                        }
                        if (feedId.isNotEmpty() && resultFeedCode.isEmpty()) {
                            //toggle like request failed
                            mPost!!.likeCount = mPost!!.likeCount - 1
                            mPost!!.isLiked = false
                        } else if (resultFeedCode.equals(feedId, ignoreCase = true)) {
                            mPost!!.likeCount = mPost!!.likeCount - 1
                            mPost!!.isLiked = false
                        }
                    }
                    message = handler.obtainMessage(1, 4, destActivityRef, map)
                } else if (destActivityRef == 343) {
                    // obj is the response's "error" entry, which handleMessage casts to String.
                    message = handler.obtainMessage(1, 4, destActivityRef, responseRef["error"])

                } else if (destActivityRef == 393) {
                    // Dismisses the "DIALOG" progress dialog; the empty message shows no toast.
                    ProgressDialogHelper.dismissDialog(instanceRef.get(), "DIALOG")
                    message = handler.obtainMessage(1, 4, destActivityRef, "")
                } else {
                    val errorMessage = localResponse.errorString
                    // Type 387 also dismisses the dialog, and 391 returns without posting a
                    // message.
                    if (destActivityRef == 387) {
                        ProgressDialogHelper.dismissDialog(instanceRef.get(), "DIALOG")
                    } else if (destActivityRef == 391) {
                        return localResponse
                    }
                    message = handler.obtainMessage(1, 4, destActivityRef, errorMessage)

                }

            } else {
                // For 316, extraInfo itself is passed on as the answer.
                if (destActivityRef == 316) {
                    message = handler.obtainMessage(1, 3, destActivityRef, observable.extraInfo)
                } else if (destActivityRef == 315 && currentParent != null) {
                    // A wiki's answer fills the page that stands in for it.
                    readPage(currentParent!!, localResponse.responseMap["data"])
                    message = handler.obtainMessage(1, 3, destActivityRef, currentParent!!)
                } else if (destActivityRef == 69 || destActivityRef == 327) {

                    val data = observable.extraInfo as HashMap<*, *>
                    val currentCompanyItem = data["parent"] as CompanyInfoModel
                    // The answer fills the item the request was made for. It is adopted and posted
                    // only when it is the page on screen (same entityId); otherwise only
                    // readPage's changes remain.
                    readPage(currentCompanyItem, localResponse.responseMap["data"])

                    //To check if the current company item parent is same as response item parent
                    Log.d("CompanyInfo ", "server parent$currentCompanyItem")
                    if (currentParent == null) {
                        return localResponse
                    }
                    if (currentParent!!.entityId != currentCompanyItem.entityId) {
                        return localResponse
                    }

                    currentParent = data["parent"] as CompanyInfoModel
                    message = handler.obtainMessage(1, 3, destActivityRef, currentParent!!)
                } else {
                    // Other successful types post nothing.
                    return localResponse
                }
            }
            handler.sendMessage(message)
        }
        return localResponse
    }


    /**
     * Sends the like and raises the count at once, hiding the like button; with no network nothing
     * happens. A failed request is rolled back in intercept.
     */
    private fun toggleLike() {
        if (EngageUtils.isNetworkAvailable(instanceRef.get())) {
            ApiRequests.likeFeed(feedId, instanceRef.get())

            val post: PostPageBaseModel = if (postType == 4) {
                currentParent!!
            } else {
                mPost!!
            }
            post.likeCount += 1
            post.isLiked = true
            findViewById<Toolbar>(R.id.headerBar).findViewById<View>(R.id.like_btn).visibility = View.GONE
            updateHeaderActions()
        }
    }

    /**
     * Shares the post's text, or the page's when the post or its text is missing, through a
     * plain-text chooser.
     */
    private fun sharePost() {
        val titleOfPost: String?
        if (mPost != null && mPost!!.text != null) {
            titleOfPost = mPost!!.text
        } else {
            titleOfPost = currentParent!!.text
        }
        shareFeedFlag = true

        val share = Intent(Intent.ACTION_SEND)
        share.type = "text/plain"
        share.putExtra(Intent.EXTRA_TEXT, titleOfPost)
        startActivity(Intent.createChooser(share, resources.getString(R.string.str_share)))
    }

    /**
     * Opens ShareScreen with shareValue 207 for this feed and project, using request code 2002.
     */
    private fun shareFeed() {
        val it = Intent(instanceRef.get(), ShareScreen::class.java)
        it.putExtra("shareValue", 207)
        it.putExtra("feedId", if (feedId.isNotEmpty()) feedId else "")
        it.putExtra("fromReader", true)
        it.putExtra("projectId", projectId7)
        shareFeedFlag = true

        startActivityForResult(it, 2002)
    }

    /**
     * Set in readIntentExtras; postType stays 0 until then.
     */
    private var isTemp = false
    private var hasSubpage = false
    private var postType = 0

    /**
     * Order matters here. postType is derived before EngageCache.getPost needs it, and
     * setCurrentPost may already launch a company or location screen and finish. The title is the
     * "headertitle" extra, falling back to the item's name when missing or empty: "" with an item
     * named "Home" gives "Home".
     */
    private fun readIntentExtras() {
        val it = intent
        val extras = it.extras
        if (extras != null) {
            if (extras.containsKey("id")) {
                pageId = extras.getString("id", null)
            }

            if (extras.containsKey("isTemp")) {
                isTemp = extras.getBoolean("isTemp")
            }

            // "" when missing.
            projectId7 = extras.getString("projectID", "")

            hasSubpage = extras.getBoolean("hasSubpage")

            // A missing "post_type" counts as "C", which gives postType 4.
            val type = extras.getString("post_type", "C")
            postType = getPostType(type)

            val item = EngageCache.getPost(pageId, postType, projectId7)

            setCurrentPost(item)
            val titleOfPost: String = if (item != null) item.name else ""
            pageTitle = extras.getString("headertitle", titleOfPost)
            if (pageTitle.isEmpty()) {
                pageTitle = titleOfPost
            }

            feedId = extras.getString("feed_id", "")

        }
    }

    /**
     * Fills a page from its site page answer ("page", or a wiki's "wiki": name, mobile page, language, feed, comments;
     * "pages": its sub-pages) and keeps it under its parent, where EngageCache.getPost finds it.
     */
    private fun readPage(page: CompanyInfoModel, data: Any?) {
        // Returns without change unless data is a map holding a "page" map or, failing that, a
        // "wiki" map.
        val map = (data as? Map<*, *>)?.let { it["page"] ?: it["wiki"] } as? Map<*, *> ?: return
        page.entityId = page.id
        page.name = "" + map["name"]
        page.shortName = page.name
        // mobile_url and language are taken as strings. A missing feed becomes "", which hides the
        // reaction controls and the comment box.
        page.mobileUrl = map["mobile_url"] as String?
        page.language = map["language"] as String?
        page.assocFeedID = "" + (map["assoc_feed_id"] ?: "")
        // Only a Boolean true counts; any other value gives false.
        page.allowComments = true == map["allow_comments"]
        // Non-numeric or missing counts become 0.
        page.replyCount = (map["comments_count"] as? Number ?: 0).toInt()
        page.isLocation = true == map["is_location"]
        // Subpages are replaced on each call. Each row keeps only its id and name, with the name
        // copied into title and subtitle for the dropdown and the next screen's header.
        page.subpages.clear()
        for (o in (data["pages"] as? List<*>).orEmpty()) {
            val sub = CompanyInfoModel("" + (o as Map<*, *>)["id"])
            sub.entityId = sub.id
            sub.name = "" + o["name"]
            sub.title = sub.name
            sub.subtitle = sub.name
            page.subpages.add(sub)
        }
        // Adds the page to its parent's children at most once.
        if (page.parent != null && !page.parent.children.contains(page)) page.parent.children.add(page)
    }

    /**
     * Creates a placeholder page with pageId under the company root, or under the temporary root
     * when isTemp is set, titled from pageTitle, then requests it.
     */
    private fun ensureCurrentParent() {
        if (currentParent == null) {
            val fItem = CompanyInfoModel(pageId)
            currentParent = fItem
            fItem.parent = if (!isTemp) {
                EngageCache.companyRoot
            } else {
                EngageCache.tempCompanyRoot
            }
            currentParent!!.subtitle = pageTitle
        }
        // A wiki is asked for as a wiki (315), any other item as its page.
        if (postType == 3) {
            ApiRequests.loadFeedsByType(instanceRef.get(), instanceRef.get(), 315, pageId)
        } else {
            ApiRequests.getPageDetails(pageId, null, instanceRef.get(), currentParent!!, isTemp, false)
        }
    }

    /**
     * A CompanyInfoModel becomes currentParent, and company or location pages open their own
     * screen. finish does not stop onCreate, which goes on building this screen. Any other
     * non-null item is cast to PostItem.
     */
    private fun setCurrentPost(item: PostPageBaseModel?) {
        if (item is CompanyInfoModel) {
            currentParent = item

            if (currentParent!!.isCompany) {
                val compInfo = Intent(instanceRef.get(), CompanyNewsScreen::class.java)
                CompanyCache.companyName = currentParent!!.name
                compInfo.putExtra("id", currentParent!!.entityId)
                startActivity(compInfo)
                shareFeedFlag = true
                finish()
            } else if (currentParent!!.isLocation) {
                val locInfo = Intent(instanceRef.get(), LocationScreen::class.java)
                locInfo.putExtra("id", currentParent!!.entityId)
                locInfo.putExtra("name", currentParent!!.name)
                startActivity(locInfo)
                shareFeedFlag = true

                finish()
            }
        } else if (item != null) {
            mPost = item as PostItem
        }
    }

    /**
     * Wires the more-options and refresh icons, then shows page actions when a page is present and
     * either postType is 4 or no post is cached. With only a post, the more-options icon is drawn
     * from the regular icon font. A page with another postType and a cached post gets only the
     * click listeners.
     */
    private fun updateHeaderActions() {
        val share = headerView!!.findViewById<TextAwesome>(R.id.more_option_menu)
        share.setOnClickListener(instanceRef.get())
        val comment = headerView!!.findViewById<TextAwesome>(R.id.refreshIcon)
        comment.setOnClickListener(instanceRef.get())

        if (currentParent != null) {
            // A post with no cached item is read as its page, so it takes the page's actions.
            if (postType == 4 || mPost == null) {
                if (projectId7.isNotEmpty() && isProjectLanding3) {
                    headerView!!.findViewById<TextAwesome>(R.id.more_menu).setOnClickListener(this)
                    headerView!!.findViewById<TextAwesome>(R.id.more_menu).visibility = View.VISIBLE
                } else {
                    headerView!!.findViewById<TextAwesome>(R.id.more_menu).visibility = View.GONE
                }

                headerView!!.findViewById<ImageButton>(R.id.like_btn).visibility = View.GONE
                headerView!!.findViewById<ImageButton>(R.id.share_btn).visibility = View.GONE
                // Pages whose kindCode is "D" never get the comment box.
                val isNotesClient = currentParent!!.kindCode != "D"

                findViewById<LinearLayout>(R.id.pinItParent).visibility = View.GONE
                // The comment field is pinned to the right, clearing its relative rules to other
                // views.
                val writeCommentParams = findViewById<RelativeLayout>(R.id.write_comment_txt).layoutParams as RelativeLayout.LayoutParams
                writeCommentParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
                writeCommentParams.addRule(RelativeLayout.RIGHT_OF, 0)
                writeCommentParams.addRule(RelativeLayout.LEFT_OF, 0)

                // Comments need allowComments, a non-"D" kind and a feed. A replyCount of 4 shows
                // "str_comment_count" with "4"; zero shows the prompt string.
                if (currentParent!!.allowComments && isNotesClient && currentParent!!.assocFeedID.isNotEmpty()) {
                    findViewById<RelativeLayout>(R.id.write_comment_txt).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.write_comment_txt).setOnClickListener(instanceRef.get())
                    if (currentParent!!.replyCount != 0) {
                        val countString = "" + currentParent!!.replyCount
                        findViewById<TextView>(R.id.write_comment_txt_view).text = String.format(getString(R.string.str_comment_count), countString)
                    } else {
                        findViewById<TextView>(R.id.write_comment_txt_view).text = getString(R.string.str_comment_like)
                    }

                    findViewById<LinearLayout>(R.id.views_count_layout).visibility = View.GONE
                    if (currentParent!!.isEditable) {
                        findViewById<LinearLayout>(R.id.add_reaction_view).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.add_reaction_view).setOnClickListener(instanceRef.get())
                    } else {
                        findViewById<LinearLayout>(R.id.add_reaction_view).visibility = View.GONE
                    }
                } else {
                    // With no feed, the reaction controls are removed entirely.
                    if (currentParent!!.assocFeedID.isEmpty()) {
                        findViewById<LinearLayout>(R.id.add_reaction_view).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.reactionLayout).visibility = View.GONE
                    } else {
                        if (currentParent!!.isEditable) {
                            findViewById<LinearLayout>(R.id.add_reaction_view).visibility = View.VISIBLE
                        } else {
                            findViewById<LinearLayout>(R.id.add_reaction_view).visibility = View.GONE
                        }
                    }

                    findViewById<RelativeLayout>(R.id.write_comment_txt).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.views_count_layout).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.wiki_status_reaction_layout).visibility = View.VISIBLE
                }

                // The same rule as updateViewsCount, applied to the page.
                if (currentParent!!.pageSize != 0) {
                    if (currentParent!!.hasContent) {
                        findViewById<LinearLayout>(R.id.views_count_layout).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.views_txt).text =
                                if (currentParent!!.pageSize == 1)
                                    getString(R.string.view_count)
                                else
                                    String.format(getString(R.string.views_count), "" + currentParent!!.pageSize)
                    } else {
                        findViewById<LinearLayout>(R.id.views_count_layout).visibility = View.GONE
                    }
                } else {
                    findViewById<LinearLayout>(R.id.views_count_layout).visibility = View.GONE
                }
                findViewById<TextView>(R.id.views_txt).setOnClickListener(instanceRef.get())
                headerView!!.findViewById<TextAwesome>(R.id.more_option_menu).visibility = View.VISIBLE
                headerView!!.findViewById<ImageButton>(R.id.share_btn).visibility = View.GONE
                // Invisible keeps the icon's space in the header.
                headerView!!.findViewById<TextAwesome>(R.id.refreshIcon).makeInvisible()
            }
        } else if (mPost != null) {
            headerView!!.findViewById<TextAwesome>(R.id.more_option_menu).text = getString(R.string.far_fa_ellipsis_h)
            val moreOptionMenu = headerView!!.findViewById<TextAwesome>(R.id.more_option_menu)
            val context = instanceRef.get()
            // An icon-font glyph at size 20 in the header colour becomes the menu's background.
            val typeface = ResourcesCompat.getFont(this, R.font.fa_regular_400)
            val iconBuilder = IconDrawable2.Builder(context, '\uf111', typeface)
            iconBuilder.color(ContextCompat.getColor(instanceRef.get()!!, R.color.header_bar_icon_txt_color))
            iconBuilder.size(20)
            moreOptionMenu.background = iconBuilder.build()
            headerView!!.findViewById<TextAwesome>(R.id.more_option_menu).visibility = View.VISIBLE
        }
    }

    /**
     * For full-screen web content, the web view, bottom navigation and action bar are hidden and
     * the content view is added to the container. Hiding shows them again and hides the container.
     */
    inner class FullscreenChromeClient : WebChromeClient() {

        override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
            super.onShowCustomView(view, callback)
            //show full screen view
            findViewById<NestedWebView>(R.id.pageWebView).visibility = View.GONE
            findViewById<BottomNavigationView>(R.id.bottomNav).visibility = View.GONE
            supportActionBar!!.hide()
            findViewById<FrameLayout>(R.id.layout_custom_view_container).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.layout_custom_view_container).addView(view)
        }

        override fun onHideCustomView() {
            super.onHideCustomView()
            //hide fullscreen view
            findViewById<NestedWebView>(R.id.pageWebView).visibility = View.VISIBLE
            findViewById<BottomNavigationView>(R.id.bottomNav).visibility = View.VISIBLE
            supportActionBar!!.show()
            findViewById<FrameLayout>(R.id.layout_custom_view_container).visibility = View.GONE
        }
    }

    /**
     * Only a page whose web view has loaded a URL is requested again, and isPostRefreshed makes
     * the next loadPage reload. Offline, the spinner is stopped straight away.
     */
    override fun onRefresh() {

        if (EngageUtils.isNetworkAvailable(applicationContext)) {
            findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true

            if (findViewById<NestedWebView>(R.id.pageWebView).url != null && postType == 4) {
                isPostRefreshed = true
                ApiRequests.getPageDetails(pageId, null, instanceRef.get(), currentParent!!, isTemp, false)
            }

        } else {
            findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
        }
    }

    /**
     * Each row's tag is the string resource id of its option.
     */
    private inner class MoreOptionClickListener : AdapterView.OnItemClickListener {

        override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
            if (parent.id == R.id.more_option_list) {
                val option = view.tag as Int
                if (option == R.string.str_get_link) {
                    moreOptionPopup!!.dismiss()
                    // Copying a link does something only for pages. The text comes from the post
                    // when it has text, otherwise from the page, and an empty text copies nothing.
                    if (postType == 4) {
                        val text = (if (mPost != null && mPost!!.text != null) mPost!! else currentParent!!).text
                        if (text.isNotEmpty() && EngageUtils.copyToClipboard(text, instanceRef.get())) {
                            ToastUtil.show(instanceRef.get(), getString(R.string.copy_to_clipboard), 0)
                        }
                    }
                } else if (option == R.string.str_share) {
                    moreOptionPopup!!.dismiss()
                    sharePost()
                }
            }
        }
    }

    /**
     * A kind-3 post gets the post options from EngageUiUtils; anything else gets "get link", plus
     * "share" for pages. The popup is placed at the top end of the window, offset across by the
     * arrow padding and down by half the header height plus the arrow padding.
     */
    private fun showMoreOptionsMenu() {
        // Collect available menu options (copy & share)
        val menuOptions = ArrayList<Int>()
        if (mPost != null && mPost!!.kind == 3) {
            EngageUiUtils.addPostOptions(menuOptions, mPost, instanceRef.get(), true, 0)
        } else {
            menuOptions.add(R.string.str_get_link)
            if (postType == 4) {
                menuOptions.add(R.string.str_share)
            }
        }

        if (menuOptions.toIntArray().isNotEmpty()) {
            val menuOptions2 = menuOptions.toIntArray()
            moreOptionPopup = EngageUiUtils.createOptionsPopup(menuOptions2, instanceRef.get(), MoreOptionClickListener(), getString(R.string.str_mark_everything_as_read))

            val arrowShift = resources.getDimension(R.dimen.arrow_padding).toInt()
            // Display near Overflow icon
            moreOptionPopup!!.showAtLocation(findViewById<View>(R.id.more_option_menu), Gravity.END or Gravity.TOP, arrowShift,
                (resources.getDimension(R.dimen.headerbar_height) / 2).toInt() + resources.getDimension(R.dimen.arrow_padding).toInt())
        }
    }

    private fun showProgressBar() {
        findViewById<RelativeLayout>(R.id.progressBar).visibility = View.VISIBLE
    }

    /**
     * instanceRef must be set first, as nearly everything else uses it. The extras are read before
     * the layout because the layout and the bottom navigation depend on them. A "projectID" extra
     * chooses the navigation layout; otherwise the landing subclass or bottom-navigation mode gets
     * the menu drawer layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        instanceRef = WeakReference(this@PageDetailActivity)
        intercept(this)

        readIntentExtras()

        hasUpdateIcon = EngageUtils.isUpdatesIconEnabled(instanceRef.get())

        if (intent != null && intent.extras != null && intent.extras!!.getString("projectID") != null) {
            isProjectLanding3 = (this is NewReaderPostDetailActivityAsLandingPage || intent.extras!!.containsKey("isProjectLanding"))
            super.setupContentView(R.layout.activity_page_view_navigation, true)
        } else {
            if (this is NewReaderPostDetailActivityAsLandingPage || isBottomNavigation) {
                super.setupMenuDrawer(R.layout.activity_page_view)
            } else {
                super.setContentView(R.layout.activity_page_view)
            }
        }
        // The compose button starts hidden.
        findViewById<View>(R.id.compose_btn).visibility = View.GONE
        applyBottomNavVisibility()

        EngageUiUtils.applyRefreshColors(findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout), instanceRef.get())
        val toolbar = findViewById<Toolbar>(R.id.headerBar)

        toolbar.layoutParams.height = resources.getDimension(R.dimen.headerbar_height).toInt()
        setSupportActionBar(findViewById<Toolbar>(R.id.headerBar))

        // The title and up button are turned off, and the header background and insets of 10 are
        // applied.
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayShowTitleEnabled(false)
            supportActionBar!!.setDisplayHomeAsUpEnabled(false)

            val header = findViewById<Toolbar>(R.id.headerBar)
            header.background = ContextCompat.getDrawable(baseContext, R.drawable.mt_header)
            val headerbar = findViewById<Toolbar>(R.id.headerBar)
            headerbar.setContentInsetStartWithNavigation(10)
            val insetBar = findViewById<Toolbar>(R.id.headerBar)
            insetBar.setContentInsetsAbsolute(10, 10)
            insetBar.setContentInsetsRelative(10, 10)
            val headerBar = findViewById<Toolbar>(R.id.headerBar)
            headerBar.layoutParams.height = resources.getDimension(R.dimen.headerbar_height).toInt()
        }

        // The web view is configured before ensureActivityRef may load pageUrl into it.
        initWebView()
        ensureActivityRef()
    }

    /**
     * Only pages can show the bottom navigation. In bottom-navigation mode it shows only when
     * opened from the menu drawer, and when the company list is the landing screen it is hidden.
     * Otherwise it shows on the landing subclass or a project landing.
     */
    private fun applyBottomNavVisibility() {
        if (postType == 4) {
            if (isBottomNavigation) {
                if (isBottomNavigation) {
                    if (intent != null && intent.extras != null) {
                        if (intent.extras!!.get("from_menu_drawer") != null) {
                            findViewById<View>(R.id.bottom_navigation)?.visibility = View.VISIBLE
                            return
                        }
                    }
                    findViewById<View>(R.id.bottom_navigation)?.visibility = View.GONE
                }
            } else if (resources.getBoolean(R.bool.showCompanyListAsLanding)) {
                findViewById<View>(R.id.bottom_navigation)?.visibility = View.GONE
            } else {
                if (this is NewReaderPostDetailActivityAsLandingPage || isProjectLanding) {
                    findViewById<View>(R.id.bottom_navigation)?.visibility = View.VISIBLE
                } else {
                    findViewById<View>(R.id.bottom_navigation)?.visibility = View.GONE
                }
            }
        } else {
            findViewById<View>(R.id.bottom_navigation)?.visibility = View.GONE
        }
    }


    /**
     * Rows of options_list_id go to the base class. Any other list is taken as the subpage
     * dropdown, where position indexes currentParent.subpages; the chosen subpage gets this page
     * as parent and opens in a new screen.
     */
    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        if (parent.id == R.id.options_list_id) {
            super.onItemClick(parent, view, position, id)
        } else {
            selectedSubpage = currentParent!!.subpages[position] as? CompanyInfoModel
            if (selectedSubpage != null) {
                selectedSubpage!!.parent = currentParent!!
            }
            headerView!!.findViewById<TextView>(R.id.activity_title).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.nav_grey_down_arrow, 0)
            openPageDetailAgain()
        }
    }

    /**
     * The new screen is a page (post_type "C") titled from the subpage's subtitle; this screen
     * stays open below it.
     */
    private fun openPageDetailAgain() {
        val it = Intent(instanceRef.get(), PageDetailActivity::class.java)
        it.putExtra("id", selectedSubpage!!.entityId)
        it.putExtra("projectID", projectId7)
        it.putExtra("hasSubpage", hasSubpage)
        it.putExtra("post_type", "C")
        it.putExtra("headertitle", selectedSubpage!!.subtitle)
        it.putExtra("showHeaderBar", true)
        shareFeedFlag = true

        instanceRef.get()!!.startActivity(it)
    }

    /**
     * Marks leaving as a launch of another screen before the base class handles back.
     */
    override fun onBackPressed() {
        shareFeedFlag = true
        super.onBackPressed()
    }

    /**
     * Dispatches taps. Reaction images and the total open the member list on that tab for the
     * page, or for the post when no page is set. The *_action views carry the tag map that
     * sendFeedAction needs. Unlisted ids go to the base class.
     */
    override fun onClick(view: View?) {

        when (view!!.id) {
            R.id.like_btn -> toggleLike()
            R.id.comment_btn -> shareFeed()
            R.id.share_btn -> sharePost()
            R.id.comment_count -> openComposeScreen2()
            R.id.write_comment_txt -> openComposeScreen2()
            R.id.like_count -> openLikeMembers()
            R.id.app_header_logo -> onBackPressed()
            R.id.more_menu -> showMoreOptionsMenu()
            R.id.activity_title -> showSubpagesPopup()
            R.id.views_txt -> openWikiUserList()
            R.id.add_reaction_view -> {
                showReactionPopup(view)
            }
            R.id.notificationIcon -> openNotifications()
            R.id.reaction_like_img, R.id.reaction_count_total -> {
                val post = currentParent ?: mPost!!
                openReactionList(post.assocFeedID, "Like", post)
            }
            R.id.reaction_superlike_img -> {
                val post = currentParent ?: mPost!!
                openReactionList(post.assocFeedID, "SuperLike", post)
            }
            R.id.reaction_haha_img -> {
                val post = currentParent ?: mPost!!
                openReactionList(post.assocFeedID, "Haha", post)
            }
            R.id.reaction_yay_img -> {
                val post = currentParent ?: mPost!!
                openReactionList(post.assocFeedID, "Yay", post)
            }
            R.id.reaction_wow_img -> {
                val post = currentParent ?: mPost!!
                openReactionList(post.assocFeedID, "Wow", post)
            }
            R.id.reaction_sad_img -> {
                val post = currentParent ?: mPost!!
                openReactionList(post.assocFeedID, "Sad", post)
            }
            R.id.reaction_like_action -> {
                sendFeedAction(view, "Like")
            }
            R.id.reaction_superlike_action -> {
                sendFeedAction(view, "SuperLike")
            }
            R.id.reaction_haha_action -> {
                sendFeedAction(view, "Haha")
            }
            R.id.reaction_yay_action -> {
                sendFeedAction(view, "Yay")
            }
            R.id.reaction_wow_action -> {
                sendFeedAction(view, "Wow")
            }
            R.id.reaction_sad_action -> {
                sendFeedAction(view, "Sad")
            }
            R.id.attachment_count_total -> openAttachmentList()
            R.id.more_option_menu -> showMoreOptionsMenu()
            R.id.refreshIcon -> onRefresh()
            else -> super.onClick(view)
        }
    }

    override fun onSignInCancelled() {
    }

    /**
     * The conversation listener is registered only while the screen is resumed.
     */
    override fun onPause() {
        super.onPause()
        EngageCache.conversationListener = null
    }

    override fun onResume() {
        super.onResume()
        EngageCache.conversationListener = instanceRef.get()
    }


    /**
     * Home opens the company list unless the company list is the landing screen, in which case it
     * acts as back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home // Respond to the action bar's Up/Home button
            -> {
                if (!resources.getBoolean(R.bool.showCompanyListAsLanding)) {
                    openCompanyInfo()
                } else {
                    onBackPressed()
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Opens the company list with CLEAR_TOP and request code 1; within a project it passes the
     * project id and isTemp. Any screen but the landing subclass finishes at once. For the landing
     * subclass, an OK result without data finishes it in onActivityResult.
     */
    fun openCompanyInfo() {
        isCompanyListOpened = true
        val it = Intent(instanceRef.get(), CompanyInfoActivity::class.java)
        it.putExtra("showList", true)
        it.putExtra("from_side_navigation", false)
        it.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP

        if (intent != null && intent.extras!!.getString("projectID") != null && intent!!.extras!!.getString("projectID", "").isNotEmpty()) {
            it.putExtra("projectId", intent.extras!!.getString("projectID"))
            it.putExtra("isTemp", true)
        }
        shareFeedFlag = true

        startActivityForResult(it, 1)
        overridePendingTransition(R.anim.slide_in_up, R.anim.stay)
        if (instanceRef.get() !is NewReaderPostDetailActivityAsLandingPage) {
            finish()
        }
    }

    /**
     * Pages restyle the header logo on every start.
     */
    public override fun onStart() {
        super.onStart()

        if (postType == 4) {
            showCompanyInfoToggle(intent!!.extras!!.containsKey("isProjectLanding"))
        }
    }

    /**
     * For 2001, a non-zero "like_count" replaces the like count of the page or post. For 2002, a
     * "comment_count" updates a page's reply count and header, then clears isPostRefreshed. For
     * 2003, a non-zero "view_count" redraws the post's views. An OK result without data for
     * request 1 finishes the screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            if (requestCode == 2001 && resultCode == Activity.RESULT_OK) {
                val likeCounter = data.getIntExtra("like_count", 0)
                if (likeCounter != 0) {
                    if (postType == 4) {
                        currentParent!!.likeCount = likeCounter
                    } else {
                        mPost!!.likeCount = likeCounter
                    }
                }
                updateReactionCount()

            } else {
                if (requestCode == 2002 && resultCode == Activity.RESULT_OK && data.extras != null) {
                    if (data.extras!!.containsKey("comment_count")) {
                        val replies = data.getIntExtra("comment_count", 0)
                        if (postType == 4) {
                            currentParent?.let {
                                currentParent!!.replyCount = replies
                                updateHeaderActions()
                            }
                        }
                        isPostRefreshed = false
                        return
                    }
                }
                if (requestCode == 2003 && resultCode == Activity.RESULT_OK && data.getIntExtra("view_count", 0) != 0 && mPost != null) {
                    updateViewsCount()
                }
            }
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            shareFeedFlag = true
            finish()
        }
    }
}
