/*
 * Runs a combined chat and notification screen. onCreate builds the toolbar, removes any fragment
 * that the app type, the chat flag or the version check rules out, and then starts a refresh.
 * Network results come back through intercept. For non-cached responses it parses the
 * notifications answer into EngageCache and passes each handled request type to handleMessage as a
 * what-1 message, so list and progress updates run through the handler. Chat pushes and incoming
 * chat messages also end up as handler posts or messages. The screen registers with PushService in
 * onResume and removes its message listener in onStop, and both the back key and the home item end
 * it through storeRecentModels.
 */
package com.ms.engage.ui

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.os.Message
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import app.network.Request2
import app.network.Response2
import com.ms.engage.AnimationIds
import com.ms.engage.EngageApp
import com.ms.engage.R
import com.ms.engage.StringResourceIds
import com.ms.engage.ViewIds
import com.ms.engage.callback.MapResultCallback
import com.ms.engage.callback.ViewCallback
import com.ms.engage.communication.PushService
import com.ms.engage.model.ChatMessage
import com.ms.engage.model.EngageCache
import com.ms.engage.model.Contact
import com.ms.engage.model.FeatureFlags
import com.ms.engage.utils.ApiRequests
import com.ms.engage.utils.EngageUiUtils
import com.ms.engage.utils.EngageUtils
import com.ms.engage.widget.HeaderBarManager
import java.lang.ref.WeakReference

class NotificationCombinationScreen : ActivityBase(), SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, MapResultCallback, ViewCallback {

    /**
     * Created in onCreate; the 414 branch of handleMessage and openGalleryPicker dereference it
     * with !!, so they rely on onCreate having run.
     */
    private var toolbarHelper: HeaderBarManager? = null

    /**
     * Assigned at the start of onCreate, before anything reads it; its referent is what gets
     * passed to push listeners, helpers and API calls.
     */
    lateinit var selfRef: WeakReference<NotificationCombinationScreen>

    /**
     * Refreshes the chat fragment's list, if present, then the notification fragment's list, both
     * from data already in the cache; used for a 414 result.
     */
    private fun addDataToDb() {
        showPrivacyPolicyIfNeeded()
        restoreOcState()
    }

    /**
     * Goes through the handler queue so the refresh runs there rather than on the thread that
     * delivered the callback.
     */
    override fun onChatRefresh() {
        handler.post { refreshChatList(this) }
    }

    override fun onNotificationRefresh() {
        handler.post { restoreOcState() }
    }

    /**
     * Removes and hides the chat fragment when app type is 7 or chat is disabled, and removes and
     * hides the notification fragment when isVersion1302OrLater holds, retitling the toolbar in
     * that case; both can apply, leaving neither fragment.
     */
    private fun openGalleryPicker() {
        if (EngageApp.getAppType() == 7 || !FeatureFlags.chatEnabled) {
            val chatFragment = supportFragmentManager.findFragmentById(ViewIds.chatFragment)
            if (chatFragment != null) {
                val transaction = supportFragmentManager.beginTransaction()
                transaction.remove(chatFragment)
                transaction.commit()
            }

            val chatView = findViewById<View>(ViewIds.chatFragment)
            chatView.visibility = View.GONE
        }

        if (EngageUtils.isVersion1302OrLater(selfRef.get())) {
            toolbarHelper!!.setHtmlTitleWithIcon(getString(StringResourceIds.uppercase_chat_notification), selfRef.get(), true, true)

            val notificationFragment = supportFragmentManager.findFragmentById(ViewIds.notificationFragment)
            if (notificationFragment != null) {
                val transaction = supportFragmentManager.beginTransaction()
                transaction.remove(notificationFragment)
                transaction.commit()
            }

            val notificationView = findViewById<View>(ViewIds.notificationFragment)
            notificationView.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before the toolbar is built because the toolbar setup and openGalleryPicker read it.
        selfRef = WeakReference(this)
        setContentView(R.layout.notifications_combination_list)

        val context = selfRef.get()
        toolbarHelper = HeaderBarManager(context, findViewById<Toolbar>(ViewIds.headerBar))
        toolbarHelper!!.setHtmlTitleWithIcon(getString(StringResourceIds.str_notifications), context, true, true)

        // Runs before onRefresh, which checks the same app-type, chat and version conditions, so
        // only data for the remaining fragments is requested.
        openGalleryPicker()

        onRefresh()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            storeRecentModels()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The back key and the toolbar home item both end up here: isExternalLaunch is set before the
     * activity finishes.
     */
    private fun storeRecentModels() {
        isExternalLaunch = true
        finish()
    }

    /**
     * Makes the notification fragment redraw from EngageCache; does nothing when that fragment was
     * removed or never added.
     */
    fun restoreOcState() {
        val fragment = supportFragmentManager.findFragmentById(ViewIds.notificationFragment) as NotificationListFragment?
        fragment?.updateList()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is consumed here, so super.onKeyDown never receives it.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            storeRecentModels()
            true
        } else super.onKeyDown(keyCode, event)
    }

    /**
     * @return : returns the toolbar handler
     */
    fun restoreRecentModels(): HeaderBarManager? {
        return toolbarHelper
    }

    override fun onPause() {
        super.onPause()
        // Paired with the slide_down exit animation so the screen leaves by sliding down.
        noTransition = true
        overridePendingTransition(R.anim.stay, R.anim.slide_down)
    }

    override fun onResume() {
        super.onResume()
        // The push service is looked up on each call; when there is none, only the activity's own
        // message listener is set.
        if (PushService.getInstance() != null) {
            PushService.getInstance()!!.setMessageListener(selfRef.get())
            PushService.getInstance()!!.setGotIMListener2(selfRef.get())
        }
        setMessageListener(selfRef.get())
    }

    override fun onStop() {
        super.onStop()
        if (PushService.getInstance() != null)
            PushService.getInstance()!!.removeMessageListener(selfRef.get())
        clearMessageListener()
    }

    /**
     * Calls refreshList on the chat fragment, or returns when there is no chat fragment.
     */
    private fun showPrivacyPolicyIfNeeded() {
        val fragment: ChatNotificationListFragment = supportFragmentManager.findFragmentById(ViewIds.chatFragment) as ChatNotificationListFragment?
                ?: return
        fragment.refreshList()
    }

    private fun refreshChatList(context: NotificationCombinationScreen) {
        context.showPrivacyPolicyIfNeeded()
    }

    /**
     * Messages with what 1 come from intercept with arg1 as the request type and arg2 as 3 on
     * success or 4 on failure (457 gets 3 either way). arg2 is not read here, so a failed request
     * still refreshes its list and hides progress.
     */
    override fun handleMessage(message: Message) {
        when (message.what) {
            1 -> {
                when (message.arg1) {
                    // Example: arg1 535 stops the chat fragment's loading state, refreshes the
                    // chat list and hides toolbar progress; 137 only refreshes the notification
                    // list and hides progress.
                    275, 137, 535 -> {
                        if (message.arg1 == 535) {
                            val fragment = supportFragmentManager.findFragmentById(ViewIds.chatFragment) as ChatNotificationListFragment?
                            fragment?.setLoading(false)
                        }

                        when (message.arg1) {
                            275, 535 -> showPrivacyPolicyIfNeeded()
                        }

                        if (message.arg1 == 137) {
                            restoreOcState()
                        }
                        toolbarHelper?.hideProgress()
                    }

                    // For 414, intercept has already marked the rows hidden in the cache, so both
                    // lists just redraw before progress is hidden.
                    414 -> {
                        addDataToDb()
                        toolbarHelper!!.hideProgress()
                    }

                    // 457 refreshes the notification list but leaves toolbar progress as it is.
                    457 -> restoreOcState()
                }
            }
            else -> super.handleMessage(message)
        }
    }

    /**
     * Cancels the system notification posted under the dynamic_dashboard layout id, then routes
     * the message by type and subtype.
     */
    override fun onChatMessage(msg: ChatMessage) {
        Log.d("NotificationCombine", "gotIM() :: BEGIN ")
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(R.layout.dynamic_dashboard)
        // Type 1: subtype 13 is dropped, and subtypes 5 and 12 are also given to the base class.
        // Every type-1 message that is not dropped is then sent on as a what-2 message with the
        // type in both args.
        if (msg.messageType.toInt() == 1) {
            if (msg.subType.toInt() == 13) {
                return
            }
            if (msg.subType.toInt() == 5 || msg.subType.toInt() == 12) {
                super.onChatMessage(msg)
            }
            val im = handler.obtainMessage(2, msg.messageType.toInt(), msg.messageType.toInt())
            handler.sendMessage(im)

        } else {
            // Other types: subtypes 5 and 12 leave the conversation. Any type except 3 posts the
            // same what-1/275 message a finished chat request would, which causes a chat-list
            // refresh, but only while the activity is alive.
            if (msg.subType.toInt() == 5 || msg.subType.toInt() == 12) {
                handleLeaveConversation(msg)
            } else if (msg.messageType.toInt() != 3) {
                if (selfRef.get() != null) {
                    if (EngageUiUtils.isActivityAlive(selfRef.get())) {
                        val im = handler.obtainMessage(1, 275, 275)
                        handler.sendMessage(im)
                    }
                }
            }
        }
        Log.d("NotificationCombine", "gotIM() :: END")
    }

    /**
     * Expects a non-null map. A code key is checked before pushType: the four listed codes send
     * their text as a what -1 message to the base handler, and other codes are ignored. Push types
     * 7 and 8 both refresh the chat list.
     */
    override fun onPushReceived(objects: HashMap<*, *>?) {
        if (objects!!.containsKey("code")) {
            when (objects["code"] as String) {
                "MSSUB_001", "MSSUB_002", "ERR_001", "ERR_002" -> {
                    val text = objects["text"] as String
                    val im = handler.obtainMessage(-1, 1, 1, text)
                    handler.sendMessage(im)
                }
            }
        } else if (objects.containsKey("pushType")) {
            when (objects["pushType"] as Int) {
                7 -> {
                    onChatRefresh()
                }
                8 -> {
                    onChatRefresh()
                }
                else -> {
                }
            }
        }
    }

    /**
     * The notifications answer ({"notifications": [{id, text, sender_id, sender_name, sender_image, created_at,
     * read, url, type}]}) as the list's rows: read ones hidden from the unread marker, a tap opening url.
     */
    private fun readNotifications(data: Any?): ArrayList<com.ms.engage.model.Contact> {
        // Non-map elements are skipped, and a missing or non-list notifications value gives an
        // empty list. Example: {"id": 7, "read": true, "url": null} gives uniqueId "7", homeUrl ""
        // and hidden true; a missing sender_id becomes the text "null" through string
        // concatenation.
        val out = ArrayList<com.ms.engage.model.Contact>()
        for (m in ((data as? HashMap<*, *>)?.get("notifications") as? List<*>).orEmpty().filterIsInstance<HashMap<*, *>>()) {
            val n = com.ms.engage.model.Contact("" + m["sender_id"], "" + m["id"], "" + (m["sender_image"] ?: ""), "" + m["text"], "" + m["created_at"])
            n.uniqueId = "" + m["id"]
            n.jobTitle = "" + m["sender_name"]
            n.homeUrl = "" + (m["url"] ?: "")
            // Only a Boolean true counts as read; a string "true" or a missing key leaves the row
            // unread.
            n.hidden = m["read"] == true
            n.nickname = ""
            n.properties = hashMapOf<String, Any>("type" to ("" + m["type"]))
            out.add(n)
        }
        return out
    }

    override fun intercept(request: Request2?): Response2 {
        request?.let {
            val response = request.response
            // Cached responses update nothing and send no message, though super.intercept still
            // runs for them.
            if (response.isFromCache) return@let
            val currRequestType = request.requestType

            if (response.isError) {
                // On failure 457 gets arg2 3 and the others get 4. On success every listed type
                // gets 3.
                if (currRequestType == 275 || currRequestType == 137 || currRequestType == 414 || currRequestType == 535) {
                    handler.sendMessage(handler.obtainMessage(1, currRequestType, 4))
                } else if (currRequestType == 457) {
                    handler.sendMessage(handler.obtainMessage(1, currRequestType, 3))
                }
            } else {
                // the notifications answer is what the notification list shows; those marked read are shown read
                if (currRequestType == 137) {
                    // Replaces the whole cached list, so notifications missing from the answer
                    // disappear; allNotifications then gets its own copy.
                    EngageCache.notificationsList = readNotifications(response.responseMap["data"])
                    // "View all" lists the unread ones (new) or every one (all, read ones too)
                    EngageCache.newNotifications = EngageCache.notificationsList.filter { !it.hidden }
                    EngageCache.allNotifications = ArrayList(EngageCache.notificationsList)
                } else if (currRequestType == 414) {
                    // The tag is split on commas and matched against uniqueId. Example: tag "4,9"
                    // hides the cached rows 4 and 9, and the unread list is rebuilt from what
                    // remains.
                    val ids = ("" + request.tag).split(",")
                    EngageCache.notificationsList.filter { it.uniqueId in ids }.forEach { it.hidden = true }
                    EngageCache.newNotifications = EngageCache.notificationsList.filter { !it.hidden }
                    handler.post { restoreOcState() }
                }
                // Sent after the cache writes above, so handleMessage redraws from updated data.
                if (currRequestType == 275 ||
                        currRequestType == 137 ||
                        currRequestType == 414 ||
                        currRequestType == 457 ||
                        currRequestType == 535) {
                    handler.sendMessage(handler.obtainMessage(1, currRequestType, 3))
                }
            }
        }

        // Every request, cached or not and of any type, still reaches the base class.
        return super.intercept(request)
    }

    override fun onClick(v: View?) {
        // v must be non-null, and the team-join buttons must carry a Contact in their tag or the
        // cast throws.
        when (v!!.id) {
            ViewIds.image_action_btn -> {
                onRefresh()
            }
            ViewIds.accept_team_join, ViewIds.reject_team_join -> {
                val isAccepted = v.id == ViewIds.accept_team_join
                ApiRequests.respondToTeamJoin(selfRef.get(), isAccepted, v.tag as Contact)
            }
            else -> {
                super.onClick(v)
            }
        }
    }

    /**
     * Progress shown here is hidden again by handleMessage for types 275, 137, 414 and 535. Chat
     * messages are requested only when the chat fragment is kept, and notifications and important
     * dates only when the version check fails.
     */
    override fun onRefresh() {
        toolbarHelper?.showProgress()

        if (EngageApp.getAppType() != 7 && FeatureFlags.chatEnabled) {
            val fragment = supportFragmentManager.findFragmentById(ViewIds.chatFragment) as ChatNotificationListFragment?
            fragment?.setLoading(true)
            ApiRequests.refreshChatMessages(activityReference.get(), 0, applicationContext, "0", true, EngageCache.communicator)
        }

        if (!EngageUtils.isVersion1302OrLater(selfRef.get())) {
            ApiRequests.loadNotifications2(activityReference.get(), 0, activityReference.get() as Context)

            ApiRequests.loadImportantDates(activityReference.get())
        }
    }
}
