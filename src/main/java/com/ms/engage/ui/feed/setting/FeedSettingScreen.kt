package com.ms.engage.ui.feed.setting

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.MenuItem
import android.widget.EditText
import app.network.Request2
import app.network.Response2
import com.ms.engage.ArrayRes
import com.ms.engage.Engage
import com.ms.engage.R
import com.ms.engage.StringResourceIds
import com.ms.engage.ViewIds
import com.ms.engage.database.SettingsStore
import com.ms.engage.model.AppSettings
import com.ms.engage.ui.BaseActivity
import com.ms.engage.ui.HomeScreen
import com.ms.engage.utils.ApiRequests
import com.ms.engage.utils.AppConstants
import com.ms.engage.utils.EngageUtils
import com.ms.engage.utils.hide
import com.ms.engage.utils.show
import com.ms.engage.widget.HeaderBarManager
import com.ms.engage.widget.ToastUtil
import android.support.v7.widget.SwitchCompat
import android.support.v7.widget.Toolbar
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import java.lang.ref.WeakReference

class FeedSettingScreen : HomeScreen(), OnDirtyListener {
    internal lateinit var instance: WeakReference<FeedSettingScreen>
    // The views of feed_setting_screen.
    private val toolBar: Toolbar get() = findViewById(R.id.toolBar)
    private val mainLayout: LinearLayout get() = findViewById(R.id.mainLayout)
    private val container: FrameLayout get() = findViewById(R.id.container)
    private val feed_filter_setting_switch: SwitchCompat get() = findViewById(R.id.feed_filter_setting_switch)
    private val feedFilterOrderRecyclerView: RecyclerView get() = findViewById(R.id.feedFilterOrderRecyclerView)
    private val appearAsUnread: TextView get() = findViewById(R.id.appearAsUnread)
    private val commentOrder: TextView get() = findViewById(R.id.commentOrder)
    private val displayOrderText: TextView get() = findViewById(R.id.displayOrderText)
    private val feedTabConfig: TextView get() = findViewById(R.id.feedTabConfig)
    private val showInFeed: TextView get() = findViewById(R.id.showInFeed)
    private var isDirty: Boolean = false
    private var teamFilterChanged: Boolean = false
    private var tabOrderChanged: Boolean = false
    private var commentOrderChanged: Boolean = false
    internal lateinit var headerBar: HeaderBarManager
    private var serverChangeList: ArrayList<String> = ArrayList()
    internal lateinit var feedFilterOptionAdapter: FeedOrderAdapter
    private var isServerMadeDirty = false

    // Lets the user drag the feed tabs up and down to reorder them
    private val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
        }

        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            // Rows only move among rows of the same view type, so a drag never crosses into a
            // different kind of row.
            if (viewHolder.itemViewType != target.itemViewType) {
                return false
            } else {
                val fromPos = viewHolder.adapterPosition
                val toPos = target.adapterPosition
                // The backing list is reordered before notifyItemMoved, so the list matches what
                // is shown. For example, [A,B,C] moved from 0 to 2 becomes [B,C,A].
                val item = feedOrderAdapter().items.removeAt(fromPos)
                feedOrderAdapter().items.add(toPos, item)
                recyclerView.adapter!!.notifyItemMoved(fromPos, toPos)
                setTabOrderChanged(true)
                return true
            }
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

        override fun isLongPressDragEnabled(): Boolean {
            return true
        }

        override fun isItemViewSwipeEnabled(): Boolean {
            return false
        }
    })

    fun feedOrderAdapter(): FeedOrderAdapter {
        return feedFilterOptionAdapter
    }

    fun screenRef(): WeakReference<FeedSettingScreen> {
        return instance
    }

    private fun showRenamePanel() {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(ViewIds.container, FeedRenameFragment(), "showInFeed")
        transaction.commit()
        container.show()
        mainLayout.hide()
        headerBar.setHtmlTitle(getString(StringResourceIds.str_show_in_feed), instance.get(), true)
    }

    private fun setupHeaderBar() {
        headerBar = HeaderBarManager(instance.get(), toolBar)
        headerBar.setHtmlTitle(AppSettings.newsFeedSingular + " " + getString(StringResourceIds.settings_str), instance.get(), true)
    }

    private fun updateDisplayOrderText() {
        displayOrderText.text = getString(if (Engage.commentsOrder == "NTO") StringResourceIds.str_newest_to_oldest else StringResourceIds.str_oldest_to_newest)
    }

    private fun showUnreadAppearanceDialog() {
        val builder = AlertDialog.Builder(instance.get() as Context, R.style.AppCompatAlertDialogStyle)
        builder.setIcon(0)
        builder.setTitle(StringResourceIds.str_unread_feeds_which)
        // Index 0 stands for "ALL_PRIMARY_SECONDARY_FEEDS" and any other stored value preselects
        // 1. Picking 1 stores "ALL_PRIMARY_FEEDS".
        val which = if (AppSettings.allFeedsFilter != "ALL_PRIMARY_SECONDARY_FEEDS") 1 else 0
        val arrays = resources.getStringArray(ArrayRes.unread_feed_appear)
        builder.setSingleChoiceItems(arrays, which, object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, i: Int) {
                // Choosing the entry that is already selected only dismisses the dialog, with no
                // request sent.
                if (i != which) {
                    AppSettings.allFeedsFilter = if (i == 0) "ALL_PRIMARY_SECONDARY_FEEDS" else "ALL_PRIMARY_FEEDS"
                    updateDisplayOrderText()
                    ApiRequests.saveUnreadFeedAppearance(screenRef().get(), AppSettings.allFeedsFilter)
                }
                di.dismiss()
            }

        })
        val dialog = builder.create()
        dialog.show()
    }

    // Back navigation: closes the rename panel, or finishes and returns the collected changes
    private fun handleBack() {
        if (container.isShown) {
            var feedTabConfiguration = supportFragmentManager.findFragmentByTag("showInFeed")
            if (feedTabConfiguration != null) {
                if ((feedTabConfiguration as FeedRenameFragment).isRenamed) {
                    val isSingle = feedTabConfiguration.isSingleTab
                    val primaryEdit = feedTabConfiguration.view!!.findViewById<EditText>(ViewIds.primaryRenameEdit)
                    val newPrimaryFeedName = primaryEdit.text.toString()
                    val secondaryEdit = feedTabConfiguration.view!!.findViewById<EditText>(ViewIds.secondaryRenameEdit)
                    val newSecondaryFeedName = secondaryEdit.text.toString()
                    val myFeedEdit = feedTabConfiguration.view!!.findViewById<EditText>(ViewIds.myFeedRenameEdit)
                    val newMyFeedName = myFeedEdit.text.toString()

                    // Because && binds before ||, the my-feed name is required only in single-tab
                    // mode, while empty primary or secondary names are rejected in every mode.
                    if (isSingle && TextUtils.isEmpty(newMyFeedName) || TextUtils.isEmpty(newPrimaryFeedName) || TextUtils.isEmpty(newSecondaryFeedName)) {
                        ToastUtil.showToast(instance.get(), getString(StringResourceIds.name_validity), 1)
                        // Returning here keeps the rename panel open with the typed names, so
                        // nothing is sent and the screen stays as it is.
                        return
                    }
                    // Marks the screen dirty so leaving it saves the feed settings and returns
                    // RESULT_OK.
                    isDirty = true
                    headerBar.showProgress()
                    ApiRequests.renameFeedTab(instance.get(), newPrimaryFeedName, newSecondaryFeedName, newMyFeedName, isSingle)
                }
                val transaction = supportFragmentManager.beginTransaction()
                transaction.remove(feedTabConfiguration)
                transaction.commit()
            }
            container.hide()
            mainLayout.show()
            EngageUtils.hideKeyboard(instance.get())
            headerBar.setHtmlTitle(AppSettings.newsFeedSingular + " " + getString(StringResourceIds.settings_str), instance.get(), true)

        } else {
            // && binds before ||, so either isDirty alone or a server-made change list with more
            // than one entry takes this branch. Only the first matching branch sets the result.
            if (isDirty || isServerMadeDirty && serverChangeList.size > 1) {
                saveTabSettings()
                var homeScreen = Intent()
                setResult(Activity.RESULT_OK, homeScreen)
            } else if (tabOrderChanged || isServerMadeDirty && serverChangeList.contains("tabOrderChange")) {

                // When the tab order change came only from the server list, settings are not
                // re-saved and the caller gets the "TabOrderChanges" extra instead.
                if (!isServerMadeDirty) saveTabSettings()
                var intent = Intent()
                if (isServerMadeDirty) intent.putExtra("TabOrderChanges", true)
                setResult(Activity.RESULT_OK, intent)
            } else if (teamFilterChanged || isServerMadeDirty && serverChangeList.contains("teamFilterChange")) {
                saveTabSettings()
                var team = Intent()
                team.putExtra("teamFilter", true)
                setResult(Activity.RESULT_OK, team)
            } else if (commentOrderChanged || isServerMadeDirty && serverChangeList.contains("comments_order")) {
                // The comment order was already sent and stored when it was picked in the dialog,
                // so nothing is saved here.
                var comOrder = Intent()
                comOrder.putExtra("commentOrder", true)
                setResult(Activity.RESULT_OK, comOrder)
            } else if (isServerMadeDirty && serverChangeList.contains("UnreadFeedAppreance") || serverChangeList.contains("SingleTab")) {
                setResult(Activity.RESULT_OK, Intent())
            }
            Log.d("FEEDSETTINGBACK", "isServerMadeDirty--$isServerMadeDirty")
            Log.d("FEEDSETTINGBACK", "isDirty--$isDirty")
            isExternalLaunch = true
            finish()

        }
    }

    private fun showCommentOrderDialog() {
        val builder = AlertDialog.Builder(instance.get() as Context, R.style.AppCompatAlertDialogStyle)
        builder.setIcon(0)
        builder.setTitle(StringResourceIds.str_display_order_setting)
        // Index 0 is "NTO" and any other stored value preselects 1. Picking 1 stores "OTN".
        val which = if (Engage.commentsOrder != "NTO") 1 else 0
        val arrays = resources.getStringArray(ArrayRes.comment_order)
        builder.setSingleChoiceItems(arrays, which, object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, i: Int) {
                if (i != which) {
                    Engage.commentsOrder = if (i == 0) "NTO" else "OTN"
                    updateDisplayOrderText()
                    ApiRequests.saveCommentOrder(screenRef().get(), Engage.commentsOrder)
                    // The order is kept in Engage, sent to the server and persisted locally, so
                    // all three agree.
                    SettingsStore.getInstance(screenRef().get()).saveString("comments_order", Engage.commentsOrder)
                    setCommentOrderChanged(true)
                }
                di.dismiss()
            }

        })

        val dialog = builder.create()
        dialog.show()
    }

    private fun setupSettings() {
        buildFeedOrderList()

        feedTabConfig.setOnClickListener {
            val intent = Intent(screenRef().get(), FeedTabConfigurationScreen::class.java)
            this@FeedSettingScreen.isExternalLaunch = true
            // Request code 132 is the one onActivityResult checks to mark this screen dirty.
            this@FeedSettingScreen.startActivityForResult(intent, 132)
        }
        commentOrder.setOnClickListener {
            showCommentOrderDialog()
        }
        appearAsUnread.setOnClickListener { showUnreadAppearanceDialog() }

        showInFeed.setOnClickListener { showRenamePanel() }
        updateDisplayOrderText()
        ApiRequests.getFeedSettings(instance.get())
        // hideProgress is called from handleUI when a message for 585, 587, 589 or 439 arrives.
        headerBar.showProgress()
        updateFilterSwitch()
        // The listener is attached after updateFilterSwitch sets the initial state, so loading the
        // stored value does not mark the team filter as changed. Later programmatic changes to
        // isChecked do fire it.
        feed_filter_setting_switch.setOnCheckedChangeListener { _, _ -> setTeamFilterChanged(true) }
    }

    private fun saveTabSettings() {
        val strFeedFilter = StringBuffer()
        var isAllSubscriptionOn = false
        var isPrimaryOn = false
        var isSecondaryOn = false
        var isUnreadOn = false
        var isMyMentionOn = false
        var isWatchedOn = false
        var isActivitiesOn = false
        feedFilterOptionAdapter.items.forEach {
            when (it.key) {
                "MY_FEEDS" -> isAllSubscriptionOn = it.isActive
                "PRIMARY_NEWS_FEED" -> isPrimaryOn = it.isActive
                "SECONDARY_NEWS_FEED" -> isSecondaryOn = it.isActive
                "MENTIONS" -> isMyMentionOn = it.isActive
                "PINNED_FEEDS" -> isWatchedOn = it.isActive
                "ACTIVITIES" -> isActivitiesOn = it.isActive
                else -> isUnreadOn = it.isActive
            }
            strFeedFilter.append(it.key).append(",")
        }
        val feedFilterList = strFeedFilter.toString()
        val strFeedFilter1 = strFeedFilter.toString()
        // Drops the trailing comma, e.g. "MY_FEEDS,MENTIONS," becomes "MY_FEEDS,MENTIONS". This
        // assumes at least one item: with none the string is empty and substring(0, -1) throws.
        val feedFilterList1 = feedFilterList.substring(0, strFeedFilter1.length - 1)

        val newsFeedFilter = feed_filter_setting_switch.isChecked

        // The switch state is stored in memory and in SettingsStore before it is sent with the tab
        // flags and order.
        Engage.enableNewsFeedFilter = newsFeedFilter
        SettingsStore.getInstance(instance.get()).saveBoolean("enable_news_feed_filter", Engage.enableNewsFeedFilter)

        // the landing builds its tabs from the settings saved
        AppSettings.feedTabOrder = feedFilterList1
        AppSettings.isMentionsFeedEnabled = isMyMentionOn
        AppSettings.isSecondaryFeedEnabled = isSecondaryOn
        AppSettings.isUnreadFeedEnabled = isUnreadOn
        keepTabs()
        AppSettings.isPinnedFeedEnabled = isWatchedOn
        AppSettings.isActivitiesFeedEnabled = isActivitiesOn
        ApiRequests.saveFeedSettings(instance.get(),
                isAllSubscriptionOn.toString(), isPrimaryOn.toString(), isSecondaryOn.toString(),
                isUnreadOn.toString(), isMyMentionOn.toString(), isWatchedOn.toString(),
                isActivitiesOn.toString(), feedFilterList1, newsFeedFilter.toString())
    }

    private fun buildFeedOrderList() {
        // split always yields at least one element. An empty tab order gives one empty entry,
        // which the else branch turns into an UNREAD row.
        if (AppSettings.feedTabOrder.split(",").isNotEmpty()) {
            val list = AppSettings.feedTabOrder.split(",").toMutableList()
            // In single-tab mode, the PRIMARY_NEWS_FEED slot becomes MY_FEEDS unless MY_FEEDS is
            // already present, and the secondary tab is dropped. For example,
            // "PRIMARY_NEWS_FEED,SECONDARY_NEWS_FEED,MENTIONS" becomes "MY_FEEDS,MENTIONS".
            if (AppSettings.singleFeedTab) {
                val index = list.indexOf("PRIMARY_NEWS_FEED")
                if (!list.contains("MY_FEEDS")) {
                    list[index] = "MY_FEEDS"
                }
                list.remove("SECONDARY_NEWS_FEED")
            } else {
                // In split mode, when either news feed is missing, the MY_FEEDS slot becomes
                // PRIMARY_NEWS_FEED and the secondary tab is inserted right after it. For example,
                // "MY_FEEDS,MENTIONS" becomes "PRIMARY_NEWS_FEED,SECONDARY_NEWS_FEED,MENTIONS".
                if (!(list.contains("PRIMARY_NEWS_FEED") && list.contains("SECONDARY_NEWS_FEED"))) {
                    val index = list.indexOf("MY_FEEDS")
                    list[index] = "PRIMARY_NEWS_FEED"
                    if (!list.contains("SECONDARY_NEWS_FEED")) list.add(index + 1, "SECONDARY_NEWS_FEED")
                }
            }

            val feedFilterList = ArrayList<FeedOrderItem>()
            list.forEach { item ->
                val feedFilterItem = when (item) {
                    "MY_FEEDS" -> FeedOrderItem("MY_FEEDS", AppSettings.myFeedsLabel, true, false)
                    "PRIMARY_NEWS_FEED" -> FeedOrderItem("PRIMARY_NEWS_FEED", AppSettings.primaryFeedLabel, true, false)
                    "MENTIONS" -> FeedOrderItem("MENTIONS", getString(StringResourceIds.str_my_mentioned), AppSettings.isMentionsFeedEnabled)
                    "SECONDARY_NEWS_FEED" -> FeedOrderItem("SECONDARY_NEWS_FEED", AppSettings.secondaryFeedLabel, AppSettings.isSecondaryFeedEnabled)
                    "PINNED_FEEDS" -> FeedOrderItem("PINNED_FEEDS", getString(StringResourceIds.unwatch), AppSettings.isPinnedFeedEnabled)
                    "ACTIVITIES" -> FeedOrderItem("ACTIVITIES", getString(StringResourceIds.str_activities), AppSettings.isActivitiesFeedEnabled)
                    else -> FeedOrderItem("UNREAD", getString(StringResourceIds.str_unread), AppSettings.isUnreadFeedEnabled)
                }
                feedFilterList.add(feedFilterItem)
            }

            feedFilterOrderRecyclerView.layoutManager = LinearLayoutManager(instance.get())
            itemTouchHelper.attachToRecyclerView(feedFilterOrderRecyclerView)
            // A new adapter is built from AppSettings on every call, including from
            // handleUI for 585 and 589. Any drag order held only in the old adapter is replaced.
            // The screen is passed as OnDirty, so the adapter's onDirty marks the tab order as
            // changed.
            feedFilterOptionAdapter = FeedOrderAdapter(instance.get() as Context, feedFilterList, instance.get() as OnDirtyListener)
            feedFilterOrderRecyclerView.adapter = feedFilterOptionAdapter
        }
    }

    private fun updateFilterSwitch() {
        feed_filter_setting_switch.isChecked = Engage.enableNewsFeedFilter
        feed_filter_setting_switch.isEnabled = true
    }

    fun setCommentOrderChanged(commentOrderChanged: Boolean) {
        this.commentOrderChanged = commentOrderChanged
    }

    fun setTabOrderChanged(tabOrderChanged: Boolean) {
        this.tabOrderChanged = tabOrderChanged
    }

    fun setTeamFilterChanged(teamFilterChanged: Boolean) {
        this.teamFilterChanged = teamFilterChanged
    }

    override fun onDirty() {
        tabOrderChanged = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 132) {
            isDirty = true
        }
    }

    override fun onCreate(saveInstance: Bundle?) {
        // instance must be set first, because setupHeaderBar and setupSettings read
        // instance.get().
        instance = WeakReference(this)
        super.onCreate(saveInstance)
        setupMenuDrawer(R.layout.feed_setting_screen)
        setupHeaderBar()
        setupSettings()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                handleBack()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack()
            true
        } else super.onKeyDown(keyCode, event)
    }

    override fun handleUI(inputMessage: Message) {
        // Only what == 1 carries this screen's request results. arg1 is the request type and arg2
        // is 4 or 3, as set in intercept. Other messages go to the base class.
        if (inputMessage.what == 1) {
            if (inputMessage.arg1 == 586) {
                if (inputMessage.arg2 == 4) {
                    // Blank text gets no toast. The trim predicate also strips control characters
                    // below the space character.
                    if (inputMessage.obj != null && !(inputMessage.obj as String).trim { it <= ' ' }.isEmpty()) {
                        ToastUtil.showToast(BaseActivity.activityReference.get(), inputMessage.obj as String, 1)
                    }
                    updateDisplayOrderText()
                }
            } else if (inputMessage.arg1 == 585) {
                headerBar.hideProgress()
                if (inputMessage.arg2 == 4) {
                    inputMessage.obj ?: return
                    if ((inputMessage.obj as String).trim { it <= ' ' }.isEmpty()) return
                    ToastUtil.showToast(BaseActivity.activityReference.get(), inputMessage.obj as String, 1)
                } else buildFeedOrderList()
            } else if (inputMessage.arg1 == 587) {
                headerBar.hideProgress()
                if (inputMessage.arg2 == 4) {
                    if (inputMessage.obj == null || (inputMessage.obj as String).trim { it <= ' ' }.isEmpty()) return
                    ToastUtil.showToast(BaseActivity.activityReference.get(), inputMessage.obj as String, 1)
                }
            } else if (inputMessage.arg1 == 439) {
                headerBar.hideProgress()
                if (inputMessage.arg2 == 4) {
                    if (inputMessage.arg1 == 439) {
                        // With status 4 the switch is flipped back. Otherwise its current state is
                        // stored.
                        feed_filter_setting_switch.isChecked = !feed_filter_setting_switch.isChecked
                    }
                } else {
                    Engage.enableNewsFeedFilter = feed_filter_setting_switch.isChecked
                    SettingsStore.getInstance(instance.get()).saveBoolean("enable_news_feed_filter", Engage.enableNewsFeedFilter)
                }
            } else if (inputMessage.arg1 == 589) {
                headerBar.hideProgress()
                if (inputMessage.arg2 == 4) {
                    inputMessage.obj ?: return
                    if ((inputMessage.obj as String).trim { it <= ' ' }.isEmpty()) return
                    ToastUtil.showToast(BaseActivity.activityReference.get(), inputMessage.obj as String, 1)
                } else {
                    buildFeedOrderList()
                    updateDisplayOrderText()
                    updateFilterSwitch()
                }
            }
        } else {
            super.handleUI(inputMessage)
        }
    }

    /** The tabs' order, switches, names and single-tab choice as AppSettings holds them, where a team's wall and, after a restart, the landing read them. */
    private fun keepTabs() = getSharedPreferences(AppConstants.pulsePrefName, 0).edit().putString("feed_tab_order", AppSettings.feedTabOrder)
            .putBoolean("mentions_tab", AppSettings.isMentionsFeedEnabled).putBoolean("secondary_tab", AppSettings.isSecondaryFeedEnabled)
            .putBoolean("unread_tab", AppSettings.isUnreadFeedEnabled).putString("primary_feed_label", AppSettings.primaryFeedLabel)
            .putString("secondary_feed_label", AppSettings.secondaryFeedLabel).putString("my_feeds_label", AppSettings.myFeedsLabel)
            .putBoolean("single_feed_tab", AppSettings.singleFeedTab).apply()

    // Posts the outcome of the feed setting requests to the UI handler
    override fun intercept(transaction: Request2): Response2 {
        // Headers are read before super.intercept. Nothing is posted when they are null or empty.
        val responseMap = transaction.response.responseMap
        val response = super.intercept(transaction)
        if (responseMap != null && responseMap.size > 0) {
            // Request type 10 returns without posting
            // anything.
            val requestType = transaction.requestType
            Log.d("feedSetting", "cacheModified() :requestType $requestType")
            if (requestType == 10) return response
            // 4 marks response.isError and 3 its absence. handleUI branches on this value in arg2.
            val statusCode = if (response.isError) 4 else 3
            if (response.isError) {
                if (requestType == 586 || requestType == 585 || requestType == 587) {
                    handler.obtainMessage(1, requestType, 4, response.body).apply { handler.sendMessage(this) }
                } else if (requestType == 439) {
                    // The body goes first as a what = -1 message, which handleUI passes to the
                    // base class. Then the 439 status message follows.
                    handler.obtainMessage(-1, 0, 0, response.body).apply { handler.sendMessage(this) }
                    handler.obtainMessage(1, requestType, statusCode).apply { handler.sendMessage(this) }
                } else return response
            } else {
                // the settings the server holds now (get_settings, rename_tab answers); one that comes once Back has saved
                // the tabs changed here was asked for before the save, and leaves the saved order and tabs as they are
                if ((requestType == 589 || requestType == 585) && !(isFinishing && tabOrderChanged)) {
                    AppSettings.readFeedSettings(responseMap["data"])
                    keepTabs()
                }
                when (requestType) {
                    439, 585 -> {
                        handler.obtainMessage(1, requestType, statusCode).apply { handler.sendMessage(this) }
                    }
                    589 -> {
                        // These responseMap entries supply the server-side change flag and list that back
                        // navigation uses to choose the result it returns.
                        isServerMadeDirty = responseMap["isServerMadeDirty"] as Boolean
                        serverChangeList = responseMap["serverChangeList"] as ArrayList<String>
                        Log.d("feedSetting", "serverChanges:$serverChangeList")
                        handler.obtainMessage(1, requestType, statusCode).apply { handler.sendMessage(this) }
                    }
                    else -> return response
                }
            }
        }
        return response
    }
}
