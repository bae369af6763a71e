/*
 * Shows one note inside a web view that runs a rich-text editor script, and connects that page to
 * native Android features. onCreate builds the header and web view, then loadNoteFromIntent takes
 * the note from EngageCache or fetches it. Fetched answers pass through intercept, which posts
 * messages that handleMessage turns into reloads, header refreshes, activity results or finishing.
 * The page and the native side talk both ways: Kotlin calls ckeditorNotesModule functions through
 * evaluateJavascript, and the page calls JavaScriptBridge, registered as "Android", back.
 * noteModel, noteId and pageUrl are shared by nearly every method, and many methods dereference
 * noteModel with !!, so they need it loaded first.
 */
package com.ms.engage.ui

import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Message
import android.support.design.widget.AppBarLayout
import android.support.v4.content.FileProvider
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.SwitchCompat
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.ActionMode
import android.view.Gravity
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.DownloadListener
import android.webkit.JavascriptInterface
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.ms.engage.R
import com.ms.engage.Engage
import com.ms.engage.StringResourceIds
import com.ms.engage.ViewIds
import com.ms.engage.model.EngageCache
import com.ms.engage.model2.NoteModel
import com.ms.engage.model2.SelectableItem
import com.ms.engage.utils.ApiRequests
import com.ms.engage.utils.AppConstants
import com.ms.engage.utils.EmailUtils
import com.ms.engage.utils.EngageUiUtils
import com.ms.engage.utils.EngageUtils
import com.ms.engage.utils.ContactSync
import com.ms.engage.utils.hide
import com.ms.engage.utils.show
import com.ms.engage.widget.DeepLinkHandler
import com.ms.engage.widget.HeaderBarManager
import com.ms.engage.widget.NestedWebViewForNote
import com.ms.engage.widget.ToastUtil

import app.network.Request2
import app.network.Response2

import org.json.JSONObject

import java.io.File
import java.lang.ref.WeakReference
import java.util.ArrayList

open class NotesDetailsViewKt : ActivityBase(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * Weak handle to this activity, set first in onCreate; helpers and listeners read it through
     * get(), so it must be set before headerBar or the web view is built.
     */
    lateinit var instance: WeakReference<NotesDetailsViewKt>
    lateinit var headerBar: HeaderBarManager
    private var uploadMessage: ValueCallback<Uri>? = null
    /**
     * Pending file-chooser callback stored by CustomWebChromeClient and answered once in
     * onActivityResult.
     */
    private var uploadMessageArray: ValueCallback<Array<Uri>?>? = null
    /**
     * Empty until loadNoteFromIntent reads the "noteId" extra; it is used in page URLs, API calls
     * and as the EngageCache key.
     */
    private var noteId: String = ""
    /**
     * Read from the "EDIT_MODE" extra; when set, the first load appends "?editor_mode=true" to
     * pageUrl and turns off pull to refresh.
     */
    private var isEditMode = false
    private var isLoadingPage: Boolean = false
    /**
     * The only URL the web view may load by itself; any other navigation is stopped and routed
     * elsewhere by the WebViewClient.
     */
    private var pageUrl: String = ""
    /**
     * Set true only when the page script calls JavaScriptBridge.isNoteReady, and reset on a full
     * reload from handleMessage; it gates the collaborator and comment header actions.
     */
    private var isNoteReady = false
    /**
     * Becomes true after the first onPageFinished, which then adds the outline (clipboard icon)
     * header action.
     */
    private var showClipboardAction = false
    /**
     * Lets downloadPdf register downloadReceiver only once and lets onDestroy unregister only what
     * was registered, since unregistering an unregistered receiver throws.
     */
    private var receiverRegistered = false
    /**
     * Id of the last download enqueued by downloadFile; downloadReceiver only reacts to
     * completions carrying this id.
     */
    private var downloadId = 0L
    private lateinit var cookieManager: CookieManager

    /**
     * Asks the page script to rebuild the editor with the current collaboration flag, role and
     * note id. Example: collab true, role R, note 42 gives
     * {"is_ckeditor_collab":true,"user_role":"R","note_id":"42"}; JSONObject.quote escapes the
     * string values so they stay valid inside the JavaScript call.
     */
    private fun reInitCkeditor() {
        val contextJsString = "{\"is_ckeditor_collab\":" + noteModel!!.isCkeditorCollab + ",\"user_role\":" + JSONObject.quote("${noteModel!!.userRole}") +
                "," + "\"note_id\":" + JSONObject.quote(noteId) + "}"

        findViewById<NestedWebViewForNote>(ViewIds.webView).evaluateJavascript("javascript: ckeditorNotesModule.reInitializeCkeditor($contextJsString)", null)
    }

    /**
     * Copies noteModel.link to the clipboard and shows a toast only when the copy reports success;
     * does nothing before the note has loaded.
     */
    private fun copyNoteLink() {
        if (noteModel != null) {
            val noteURL = noteModel!!.link
            if (EngageUtils.copyToClipboard(
                    noteURL,
                    instance.get()
                )
            ) ToastUtil.showToast(
                instance.get(),
                getString(StringResourceIds.copy_to_clipboard),
                Toast.LENGTH_SHORT
            )
        }
    }

    /**
     * Once downloadPdf registers it, listens for DownloadManager completions and opens the file
     * with openPdf when the finished download is the one in downloadId and its status is
     * successful.
     */
    private val downloadReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            //check if the broadcast message is for our Enqueued download
            val referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)

            // Downloads enqueued by the web view's DownloadListener never update downloadId, so
            // only files started through downloadFile pass this check.
            if (downloadId == referenceId) {
                val query = DownloadManager.Query()
                query.setFilterById(downloadId)
                val manager = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
                val cursor: Cursor = manager.query(query)
                // A cursor with no row is closed without opening anything.
                if (cursor.moveToFirst()) {
                    val columnIndex: Int = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                    if (DownloadManager.STATUS_SUCCESSFUL == cursor.getInt(columnIndex)) {
                        // COLUMN_LOCAL_URI holds a URI string, which openPdf parses back into a
                        // file path.
                        val file =
                            cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
                        openPdf(file)
                    }
                }
                cursor.close()
            }
        }
    }

    /**
     * Requests the server-rendered PDF of the note through downloadFile, then makes sure
     * downloadReceiver is listening for its completion; nothing happens while offline.
     */
    private fun downloadPdf() {
        if (EngageUtils.isNetworkConnected(instance.get())) {
            downloadFile(AppConstants.apiBaseUrl + "v2/notes/" + noteId + "/generate_pdf.pdf")
            if (!receiverRegistered) registerReceiver(downloadReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
            receiverRegistered = true
        }
    }

    /**
     * The null check lets this run even when the layout holds no web view; the page is told to
     * tear down the editor before the activity finishes.
     */
    private fun destroyEditorAndFinish() {
        if (findViewById<NestedWebViewForNote?>(ViewIds.webView) != null) findViewById<NestedWebViewForNote>(
            ViewIds.webView
        ).evaluateJavascript("javascript: ckeditorNotesModule.destroyCkeditorInstance()", null)
        isExternalLaunch = true
        finish()
    }

    private fun triggerCommentClick() {
        findViewById<NestedWebViewForNote>(ViewIds.webView).evaluateJavascript("javascript: ckeditorNotesModule.handleCommentBtnClick()", null)
    }

    /**
     * Flips the note's pinned flag locally, updates the shared pinned list, reports the change to
     * the server and marks the result RESULT_OK so the caller can refresh. The default false means
     * unpin.
     */
    private fun setPinUnpin(isPin: Boolean = false) {
        if (isPin) {
            noteModel!!.isPinned = true
            // A non-empty list gets the note at its front; an empty list is not filled here, only
            // flagged through pinnedNotesChanged.
            if (EngageCache.pinnedNotes.isNotEmpty()) {
                EngageCache.pinnedNotes.add(0, noteModel)
            } else {
                EngageCache.pinnedNotesChanged = true
            }
        } else {
            noteModel!!.isPinned = false
            if (EngageCache.pinnedNotes.contains(noteModel)) {
                EngageCache.pinnedNotes.remove(noteModel)
            }
        }

        ApiRequests.pinTracker(instance.get(), isPin, noteId)

        setResult(RESULT_OK)
    }

    /**
     * Wires pull to refresh, the JavaScript bridge, navigation handling, settings, session
     * cookies, downloads and the bottom bar to the single web view; onCreate calls it once, before
     * the note is loaded.
     */
    @SuppressLint("SetJavaScriptEnabled", "DefaultLocale", "AddJavascriptInterface")
    private fun setupWebView() {
        EngageUiUtils.styleSwipeRefresh(findViewById(ViewIds.swipeRefreshLayout), instance.get())
        findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).isEnabled = true
        findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).setOnRefreshListener(instance.get())

        findViewById<NestedWebViewForNote>(ViewIds.webView).editorEnabled = true
        // Page script reaches JavaScriptBridge as window.Android.
        findViewById<NestedWebViewForNote>(ViewIds.webView).addJavascriptInterface(JavaScriptBridge(this), "Android")
        findViewById<NestedWebViewForNote>(ViewIds.webView).onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                // When the web view loses focus, the page is asked to close its editor context
                // menu.
                if (!hasFocus) {
                    findViewById<NestedWebViewForNote>(ViewIds.webView).evaluateJavascript(
                        "ckeditorNotesModule.closeContextMenu()",
                        null
                    )
                }
            }
        }

        findViewById<NestedWebViewForNote>(ViewIds.webView).webViewClient = object : WebViewClient() {
            // Each page start is checked against pageUrl: the note page loads normally, the
            // editor-mode URL is halted, and any other URL is halted and handed to
            // DeepLinkHandler, with handleBack run first when the intent carries the
            // from_menu_drawer extra.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                Log.d("NotesDetailsViewKt", "onPageStarted url ::$url")
                if (!isLoadingPage) {
                    findViewById<RelativeLayout>(ViewIds.progressBar).visibility = View.VISIBLE
                }
                if (url.equals(pageUrl, ignoreCase = true)) {
                    super.onPageStarted(view, url, favicon)
                } else if (url.equals("mangoapps://editor_mode", ignoreCase = true)) {
                    findViewById<NestedWebViewForNote>(ViewIds.webView).stopLoading()
                    view!!.stopLoading()
                } else {
                    findViewById<NestedWebViewForNote>(ViewIds.webView).stopLoading()
                    view!!.stopLoading()
                    if (intent != null && intent.hasExtra("from_menu_drawer")) {
                        handleBack()
                    }
                    val deeplinkIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    val deepLinkHandler = DeepLinkHandler(this@NotesDetailsViewKt.instance.get(), deeplinkIntent)
                    deepLinkHandler.handleLink()
                }
                findViewById<RelativeLayout>(ViewIds.progressBar).visibility = View.VISIBLE
            }

            // Decides navigation for the WebResourceRequest overload (API 24+): tel: opens the
            // dialer, mailto: opens an email chooser, pageUrl loads in place, and anything else is
            // stopped. The editor-mode URL collapses the app bar and disables refresh; other URLs
            // go to DeepLinkHandler. Returning true means the web view does not load the URL
            // itself.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                Log.d("NotesDetailsViewKt", "shouldOverrideUrlLoading2 url ::" + request!!.url)
                val url = request.url.toString()

                if (url.startsWith("tel:")) {
                    findViewById<NestedWebViewForNote>(ViewIds.webView).stopLoading()
                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
                    isExternalLaunch = true
                    startActivity(intent)
                    return true
                } else if (url.startsWith("mailto:")) {
                    findViewById<NestedWebViewForNote>(ViewIds.webView).stopLoading()
                    val mailTo = url.substring(url.indexOf(":") + 1, if (url.indexOf("?") != -1) url.indexOf("?") else url.length)
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.type = "message/rfc822"
                    intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(EmailUtils.parseEmailAddress(mailTo)))
                    // Subject and body are only added when the URL mentions them; a key missing
                    // from the parsed query becomes an empty string.
                    if (url.contains("subject") || url.contains("body")) {
                        val map = EngageUtils.parseQueryString(url)
                        intent.putExtra(
                            Intent.EXTRA_SUBJECT,
                            if (map["subject"] != null) EmailUtils.parseEmailAddress(map["subject"]) else ""
                        )
                        intent.putExtra(
                            Intent.EXTRA_TEXT,
                            if (map["body"] != null) EmailUtils.parseEmailAddress(map["body"]) else ""
                        )
                    }
                    isExternalLaunch = true
                    startActivity(intent)
                    return true
                } else if (url.equals(pageUrl, ignoreCase = true)) {
                    return false
                } else {
                    findViewById<NestedWebViewForNote>(ViewIds.webView).stopLoading()
                    if (!url.equals("mangoapps://editor_mode", ignoreCase = true)) {
                        val deeplinkIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        val deepLinkHandler = DeepLinkHandler(this@NotesDetailsViewKt.instance.get(), deeplinkIntent)
                        deepLinkHandler.handleLink()
                    } else {
                        findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).isEnabled = false
                        findViewById<AppBarLayout>(ViewIds.app_bar).setExpanded(false, true)
                    }
                    return true
                }
            }

            // String overload used on older devices; it always returns false, so there every URL
            // loads in the web view without the checks above.
            override fun shouldOverrideUrlLoading(view: WebView, requestedUrl: String): Boolean {
                Log.d("NotesDetailsViewKt", "shouldOverrideUrlLoading1 url ::$requestedUrl")
                return false
            }

            // After any page load finishes, both spinners stop, showClipboardAction turns on and
            // the header is rebuilt, which needs noteModel to be set.
            override fun onPageFinished(view: WebView, url: String) {
                Log.d("NotesDetailsViewKt", "onPageFinished")
                super.onPageFinished(view, url)
                findViewById<RelativeLayout>(ViewIds.progressBar).visibility = View.GONE
                findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).isRefreshing = false
                showClipboardAction = true
                updateHeaderActions()
            }
        }

        // Remote web debugging is enabled only in debuggable builds on KitKat or later.
        if (EngageUtils.isDebuggable(instance.get()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true)
        }

        findViewById<NestedWebViewForNote>(ViewIds.webView).webChromeClient = CustomWebChromeClient()

        val webSettings: WebSettings = findViewById<NestedWebViewForNote>(ViewIds.webView).settings
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false
        webSettings.javaScriptEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.allowFileAccess = true
        webSettings.allowUniversalAccessFromFileURLs = false
        webSettings.allowFileAccessFromFileURLs = false
        webSettings.setAppCacheEnabled(true)

        // Offline, cached page data is preferred over the network, so a previously opened note can
        // still render.
        if (EngageUtils.isNetworkConnected(instance.get())) webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        else webSettings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) webSettings.mediaPlaybackRequiresUserGesture = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        // Before API 21, cookies need a started CookieSyncManager; from 21 on, CookieManager
        // persists cookies itself.
        if (Build.VERSION.SDK_INT < 21) {
            val syncManager = CookieSyncManager.createInstance(this)
            syncManager.startSync()
        } else {
            CookieManager.getInstance()
        }
        cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // The app's session cookie is copied onto the note page URL and the site domain so the
        // page loads with the user's session; without a cookie nothing is set.
        val engageCookie = EngageUtils.sessionCookie
        if (engageCookie != null) {
            cookieManager.setCookie(pageUrl, engageCookie)
            cookieManager.setCookie(Engage.domain, "$engageCookie  Domain=${Engage.domain}")
            cookieManager.setCookie("https://${Engage.domain}." + "${Engage.serverUrl}/", engageCookie)
            CookieSyncManager.getInstance().sync()
        }

        // Third-party cookies are accepted from API 21, where they are off by default.
        if (Build.VERSION.SDK_INT >= 21) cookieManager.setAcceptThirdPartyCookies(
            findViewById<NestedWebViewForNote>(ViewIds.webView),
            true
        )

        // pull to refresh only at the top of the page and outside editor mode
        findViewById<NestedWebViewForNote>(ViewIds.webView).viewTreeObserver.addOnScrollChangedListener {
            findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).post(object : Runnable {
                override fun run() {
                    val url = findViewById<NestedWebViewForNote>(ViewIds.webView).url
                    // Example: scrollY 0 on the plain note URL enables refresh; scrolling down, a
                    // null URL, or any URL containing "?editor_mode=true" disables it.
                    findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).isEnabled =
                            url != null && !url.contains("?editor_mode=true") && findViewById<NestedWebViewForNote>(
                                    ViewIds.webView
                            ).scrollY == 0
                }
            })
        }

        // Handles files the page asks to download: without storage access it only requests
        // permission; https URLs go to DownloadManager with the session cookie attached; other
        // URLs open in an external viewer.
        findViewById<NestedWebViewForNote>(ViewIds.webView).setDownloadListener(DownloadListener { url, userAgent, contentDisposition, mimeType, contentLength ->
            val activity = instance.get()
            if (!ContactSync.hasStorageAccess(activity)) {
                ContactSync.requestStoragePermission(activity as BaseActivity?)
                return@DownloadListener
            } else if (url.startsWith("https") || url.startsWith("https://")) {
                // The MIME type from the page wins; otherwise it is looked up from the URL
                // extension, and when neither yields one the download is dropped before
                // stopLoading runs.
                val resolvedMimeType = mimeType ?: MimeTypeMap.getFileExtensionFromUrl(url)?.let {
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(it.toLowerCase())
                }

                if (resolvedMimeType == null) return@DownloadListener

                val request = DownloadManager.Request(Uri.parse(url))
                // Cookies are forwarded because DownloadManager makes its own request outside the
                // web view.
                request.addRequestHeader("Cookie", CookieManager.getInstance().getCookie(url))
                request.allowScanningByMediaScanner()
                request.setMimeType(resolvedMimeType)
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)

                // If the public Downloads folder cannot be used, the exception is swallowed and
                // the request is still enqueued with no destination set.
                try {
                    @Suppress("DEPRECATION")
                    request.setDestinationInExternalPublicDir(
                        Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(
                            url,
                            contentDisposition, resolvedMimeType
                        )
                    )
                } catch (ignored: Exception) {
                }

                request.setDescription(
                    "${getString(StringResourceIds.str_download_via)} ${
                        EngageUtils.getAppLabel(activity)
                    }..."
                )

                ToastUtil.showToast(activity, StringResourceIds.str_download_started, Toast.LENGTH_LONG)


                @Suppress("DEPRECATION")
                val dm = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
                dm.enqueue(request)
            } else {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }

            findViewById<NestedWebViewForNote>(ViewIds.webView).stopLoading()
        })

        findViewById<AppBarLayout>(ViewIds.app_bar).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                // Shows the bottom view only when the app bar is fully collapsed down to the
                // toolbar. Example: an app bar of 300 px and a toolbar of 100 px give a collapsed
                // offset of -200, which matches; any other offset hides it.
                if (verticalOffset == -findViewById<AppBarLayout>(ViewIds.app_bar).height + findViewById<Toolbar>(
                        ViewIds.toolbar
                    ).height
                ) {
                    findViewById<View>(ViewIds.bottomView).show()
                } else {
                    findViewById<View>(ViewIds.bottomView).hide()
                }
            }
        })
    }

    /**
     * Runs a More-options row: the row's tag is compared with the same resource ids
     * showMoreOptions put into the list, and the popup is dismissed after any click on the options
     * list.
     */
    private inner class MoreOptionsItemClickListener : AdapterView.OnItemClickListener {
        override fun onItemClick(
            parent: AdapterView<*>, view: View, position: Int,
            id: Long
        ) {
            if (parent.id == ViewIds.more_option_list) {
                val itemId = view.tag as Int
                if (itemId == StringResourceIds.str_dm_unwatch_it) {
                    setPinUnpin()
                } else if (itemId == StringResourceIds.str_watch) {
                    setPinUnpin(true)
                } else if (itemId == StringResourceIds.str_get_link) {
                    copyNoteLink()
                } else if (itemId == StringResourceIds.str_download_pdf) {
                    downloadPdf()
                } else if (itemId == StringResourceIds.str_delete) {
                    showDeleteConfirm()
                } else if (itemId == StringResourceIds.str_duplicate) {
                    // 543 is also a request type handled in intercept and handleMessage, where a
                    // success sets RESULT_OK with a "delete" extra.
                    EngageUiUtils.showNoteDialog(instance.get(), noteModel, 543)
                } else if (itemId == StringResourceIds.str_rename) {
                    EngageUiUtils.showNoteDialog(instance.get(), noteModel, 542)
                } else if (itemId == StringResourceIds.str_link_sharing) {
                    // Sets isEditable to the opposite of the switch's checked state as read at tap
                    // time, then sends the new value and the collab flag to the server.
                    noteModel!!.isEditable = !view.findViewById<SwitchCompat>(ViewIds.switch_btn).isChecked
                    ApiRequests.updateLinkSharing(
                        instance.get(),
                        noteModel!!.isEditable,
                        noteId,
                        noteModel!!.isCkeditorCollab
                    )
                }
                moreOptionsPopup!!.dismiss()
            }
        }
    }

    /**
     * Loaded note; null until loadNoteFromIntent finds it in EngageCache or a 532 answer fills the
     * cache. Methods that use it with !! must not run before it is set.
     */
    private var noteModel: NoteModel? = null

    /**
     * Reads noteId, FROM_LINK and EDIT_MODE from the intent extras, then either loads the cached
     * note straight away or shows the progress bar and fetches it through onRefresh.
     */
    private fun loadNoteFromIntent() {
        var fromLink = false
        val extras = intent?.extras
        if (extras != null && extras.getString("noteId") != null) {
            noteId = extras.getString("noteId")!!
            fromLink = extras.getBoolean("FROM_LINK")
            isEditMode = extras.getBoolean("EDIT_MODE")
        }

        // The cache is skipped only when the screen came from a link and the device is online.
        // Example: FROM_LINK true and online always fetches; FROM_LINK true and offline uses the
        // cached copy if one exists; a note missing from the cache is always fetched.
        if (EngageCache.notesMap[noteId] != null && !(fromLink && EngageUtils.isNetworkConnected(
                instance.get()
            ))
        ) {
            noteModel = EngageCache.notesMap[noteId]
            // Edit mode appends "?editor_mode=true"; the scroll listener and handleBack detect
            // editor mode by that text in the current URL.
            pageUrl = "https://${Engage.domain}.${Engage.serverUrl}/mobile/notes/${noteId}"
            if (isEditMode) {
                pageUrl += "?editor_mode=true"
            }
            loadUrlIntoWebView()

            if (isEditMode) {
                findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).isEnabled = false
                findViewById<NestedWebViewForNote>(ViewIds.webView).requestFocus()
                findViewById<NestedWebViewForNote>(ViewIds.webView).requestFocusFromTouch()
            }

        } else {
            findViewById<RelativeLayout>(ViewIds.progressBar).visibility = View.VISIBLE
            onRefresh()
        }
    }

    /**
     * Loads pageUrl, rebuilds the header from noteModel, so noteModel must be set, and reapplies
     * the app locale.
     */
    private fun loadUrlIntoWebView() {
        findViewById<NestedWebViewForNote>(ViewIds.webView).loadUrl(pageUrl)
        updateHeaderActions()
        EngageUtils.setAppLocale(baseContext)
    }

    private fun toggleCollabPopup() {
        findViewById<NestedWebViewForNote>(ViewIds.webView).evaluateJavascript("javascript: ckeditorNotesModule.toggleCurrentCollabPopUp()", null)
    }

    /**
     * Builds a confirm dialog from the shared sign-out dialog layout. Its Yes button sends the
     * delete request with type 544 when online, otherwise shows a network error, and closes the
     * dialog either way.
     */
    private fun showDeleteConfirm() {
        val titleMessage = "${getString(StringResourceIds.delete_alert_are_you_sure_you)} ${
            getString(
                StringResourceIds.note
            ).toLowerCase()
        }?"
        val signOutDialog: android.support.v7.app.AppCompatDialog = EngageUiUtils.createSignOutDialog(
            instance.get(),
            instance.get(),
            getString(StringResourceIds.str_delete),
            titleMessage
        )
        signOutDialog.setTitle(StringResourceIds.str_delete)
        val signoutBtn = signOutDialog.findViewById<View>(ViewIds.signout_yes_btn_id)!!
        signoutBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (EngageUtils.isNetworkConnected(instance.get())) {
                    // A successful 544 answer reaches handleMessage, which returns a "delete"
                    // result and finishes the screen.
                    ApiRequests.modifyNote("", instance.get(), noteId, 544)
                } else {
                    ToastUtil.showToast(
                        instance.get(),
                        getString(StringResourceIds.network_error),
                        Toast.LENGTH_SHORT
                    )
                }

                signOutDialog.dismiss()
            }
        })
        val cancelbtn = signOutDialog.findViewById<View>(ViewIds.signout_no_btn_id)!!
        cancelbtn.setOnClickListener(DismissOnClickListener(signOutDialog))
        signOutDialog.setCancelable(true)
        signOutDialog.show()
    }

    /**
     * Opens ShareScreen for this note with the shared-notes filter label.
     */
    private fun openShareScreen() {
        val intent = Intent(this@NotesDetailsViewKt, ShareScreen::class.java)
        intent.putExtra("FILTER_STRING", getString(StringResourceIds.shared_notes))
        intent.putExtra("noteId", noteId)
        isExternalLaunch = true
        startActivity(intent)
    }

    /**
     * Builds the More-options list from the note's flags and the user's role, then shows it
     * anchored near the header's action button. Entries are string resource ids and double as item
     * ids in MoreOptionsItemClickListener.
     */
    private fun showMoreOptions() {
        val valueList = ArrayList<Int>()

        // The first entry is always one of the two pin entries: unwatch when pinned, watch
        // otherwise.
        valueList.add(if (noteModel!!.isPinned) StringResourceIds.str_dm_unwatch_it else StringResourceIds.str_watch)

        if (isVersion1302OrLater) {
            // Link sharing needs share rights with sharing not restricted; Get link is added only
            // while the note is already editable by link.
            if (noteModel!!.isCanShare && !Engage.isSharingRestricted) {
                val item = SelectableItem()
                item.setLabel(getString(StringResourceIds.str_link_sharing))
                item.setPosition(5)
                item.isSelected = noteModel!!.isEditable
                valueList.add(StringResourceIds.str_link_sharing)
                if (noteModel!!.isEditable) {
                    val item2 = SelectableItem()
                    item2.setLabel(getString(StringResourceIds.str_get_link))
                    item2.setPosition(1)
                    valueList.add(StringResourceIds.str_get_link)
                }
            }

            if (noteModel!!.isCanShare) {
                valueList.add(StringResourceIds.str_rename)
                if (!Engage.isSharingRestricted) {
                    valueList.add(StringResourceIds.str_duplicate)
                }
            }
        }

        // Download PDF needs a non-empty link and any role except the viewer-without-download
        // role; Delete is only for owners on the newer server version.
        if (!noteModel!!.userRole.equals(AppConstants.viewerNoDownloadRole, ignoreCase = true)) {
            if (noteModel!!.link.isNotEmpty()) {
                valueList.add(StringResourceIds.str_download_pdf)
            }
        }

        if (noteModel!!.userRole.equals(AppConstants.ownerRole, ignoreCase = true)) {
            if (isVersion1302OrLater) {
                valueList.add(StringResourceIds.str_delete)
            }
        }

        val valueArray = valueList.toIntArray()

        val listener = MoreOptionsItemClickListener()

        moreOptionsPopup = EngageUiUtils.createMoreOptionPopup(
            valueArray,
            instance.get(),
            listener,
            getString(StringResourceIds.str_mark_everything_as_read)
        )

        val moreOptionList = moreOptionsPopup!!.contentView.findViewById<ListView>(ViewIds.more_option_list)
        // The adapter is expected to be an OptionListAdapter, and the cast throws otherwise; its
        // link-sharing switch is then set to match isEditable.
        val movieListAdapter = moreOptionList.adapter!! as OptionListAdapter
        movieListAdapter.setLinkSharingChecked(noteModel!!.isEditable)

        // Placed at the top end of the screen, offset by the arrow padding and by half the header
        // height plus that padding.
        moreOptionsPopup!!.showAtLocation(
            findViewById<View>(ViewIds.image_action_btn),
            Gravity.END or Gravity.TOP,
            resources.getDimension(R.dimen.arrow_padding).toInt(),
            (resources.getDimension(R.dimen.headerbar_height) / 2).toInt()
                    + resources.getDimension(R.dimen.arrow_padding).toInt()
        )
    }

    private var moreOptionsPopup: PopupWindow? = null

    /**
     * Handles full-screen content from the page by swapping the web view for a container view, and
     * routes file inputs to a system picker.
     */
    inner class CustomWebChromeClient : WebChromeClient() {
        override fun onHideCustomView() {
            super.onHideCustomView()
            findViewById<NestedWebViewForNote>(ViewIds.webView).visibility = View.VISIBLE
            supportActionBar!!.show()
            findViewById<FrameLayout>(ViewIds.layout_custom_view_container).visibility = View.GONE
        }

        /**
         * The web view and action bar are hidden while the custom view fills
         * layout_custom_view_container; onHideCustomView reverses this.
         */
        override fun onShowCustomView(view: View, callback: CustomViewCallback) {
            super.onShowCustomView(view, callback)
            findViewById<NestedWebViewForNote>(ViewIds.webView).visibility = View.GONE
            supportActionBar!!.hide()
            findViewById<FrameLayout>(ViewIds.layout_custom_view_container).visibility = View.VISIBLE
            findViewById<FrameLayout>(ViewIds.layout_custom_view_container).addView(view)
        }

        /**
         * Stores the callback, then opens a picker for any openable file type with request code
         * 2223, which onActivityResult uses to return the choice.
         */
        override fun onShowFileChooser(
            webView: WebView,
            uploadMsg: ValueCallback<Array<Uri>?>,
            fileChooserParams: FileChooserParams
        ): Boolean {
            setFileChooserCallback(uploadMsg)
            val contentSelectionIntent = Intent(Intent.ACTION_GET_CONTENT)
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE)
            contentSelectionIntent.type = "*/*"
            isExternalLaunch = true
            startActivityForResult(Intent.createChooser(contentSelectionIntent, "File Chooser"), 2223)
            return true
        }
    }

    private fun toggleOutlinePopup() {
        findViewById<NestedWebViewForNote>(ViewIds.webView).evaluateJavascript("javascript: ckeditorNotesModule.toggleOutlinePopUp()", null)
    }

    /**
     * Rebuilds all header actions from scratch in display order: collaborator avatar and comments
     * once the editor reports ready, then, on the newer version, the outline button after the
     * first page finish and share when allowed, and always the More button last. Repeated calls
     * are expected, since clearAllActions runs first.
     */
    private fun updateHeaderActions() {
        headerBar.clearAllActions()
        headerBar.setHtmlTitle("", instance.get(), true)

        // Both the avatar and comment actions need isNoteReady and one of the collab, editable or
        // shared flags.
        if (noteModel!!.isCkeditorCollab || noteModel!!.isEditable || noteModel!!.isShared) {
            if (isNoteReady) {
                headerBar.addDrawableAction(
                    StringResourceIds.far_fa_user,
                    Engage.currentUser.imageUrl,
                    instance.get()
                )
            }
        }

        if (noteModel!!.isCkeditorCollab || noteModel!!.isEditable || noteModel!!.isShared) {
            if (isNoteReady) {
                headerBar.addIconAction(
                    StringResourceIds.far_fa_comment,
                    StringResourceIds.far_fa_comment_alt_dots,
                    instance.get()
                )
            }
        }
        if (isVersion1302OrLater) {
            if (showClipboardAction) {
                headerBar.addIconAction(
                    StringResourceIds.far_fa_clipboard_list,
                    StringResourceIds.far_fa_clipboard_list,
                    instance.get()
                )
            }

            if (noteModel!!.isCanShare && !Engage.isSharingRestricted) {
                headerBar.addIconAction(
                    StringResourceIds.far_fa_share_alt,
                    StringResourceIds.far_fa_share_alt,
                    instance.get()
                )
            }
        }

        headerBar.addIconAction(
            R.drawable.more_action,
            StringResourceIds.far_fa_ellipsis_v,
            instance.get()
        )
    }

    /**
     * Starts a DownloadManager download for an https URL whose extension maps to a MIME type, and
     * records its id in downloadId; without storage access it only requests permission. Example:
     * ".../generate_pdf.pdf" gives extension "pdf" and type "application/pdf". An https URL with
     * no known type opens in an external viewer instead; non-https URLs are ignored.
     */
    private fun downloadFile(url: String) {
        val activity = instance.get()
        if (!ContactSync.hasStorageAccess(activity)) {
            ContactSync.requestStoragePermission(activity as BaseActivity?)
            return
        }

        if (url.startsWith("https") || url.startsWith("https://")) {
            val mimeType: String? = MimeTypeMap.getFileExtensionFromUrl(url)?.let {
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(it.toLowerCase())
            }

            if (mimeType != null) {
                val request = DownloadManager.Request(Uri.parse(url))
                request.addRequestHeader("Cookie", CookieManager.getInstance().getCookie(url))
                request.allowScanningByMediaScanner()
                request.setMimeType(mimeType)
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)

                // The built Content-Disposition value makes guessFileName use the note title, so a
                // note titled T is saved as "T.pdf".
                try {
                    @Suppress("DEPRECATION")
                    request.setDestinationInExternalPublicDir(
                        Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(
                            url,
                            "attachment; filename=\"${noteModel!!.title}.pdf\" ", mimeType
                        )
                    )
                } catch (ignored: Exception) {
                }

                request.setDescription("${getString(StringResourceIds.str_download_via)} ${EngageUtils.getAppLabel(instance.get()!!)}...")

                ToastUtil.showToast(instance.get(), StringResourceIds.str_download_started, Toast.LENGTH_LONG)

                // If the download service is missing, nothing is enqueued and downloadId keeps its
                // previous value.
                @Suppress("DEPRECATION")
                val dm = getSystemService(DOWNLOAD_SERVICE) as DownloadManager?
                if (dm != null) downloadId = dm.enqueue(request)
            } else {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
        }
    }

    /**
     * Order matters: instance is set before anything reads it, setupWebView runs before the first
     * load, and isVersion1302OrLater is set before loadNoteFromIntent, whose header rebuild reads
     * it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        instance = WeakReference<NotesDetailsViewKt>(this@NotesDetailsViewKt)
        setContentView(R.layout.note_details)
        headerBar = HeaderBarManager(instance.get(), findViewById<Toolbar>(ViewIds.toolbar))
        headerBar.setHtmlTitle("", instance.get(), true)
        setupWebView()
        isVersion1302OrLater = EngageUtils.isVersion1302OrLater(instance.get() as Context)
        loadNoteFromIntent()
    }

    /**
     * Unregisters downloadReceiver only if downloadPdf registered it, then asks the page to
     * destroy the editor when the web view is still present.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (receiverRegistered) {
            unregisterReceiver(downloadReceiver)
        }
        if (findViewById<NestedWebViewForNote?>(ViewIds.webView) != null) findViewById<NestedWebViewForNote>(
            ViewIds.webView
        ).evaluateJavascript("javascript: ckeditorNotesModule.destroyCkeditorInstance()", null)
    }

    /**
     * In editor mode, hides the keyboard, asks the page to leave edit mode and re-enables refresh.
     * Otherwise asks the page whether a popup is open and finishes only when the answer is "null"
     * or "false"; if evaluating the script throws, the screen finishes anyway.
     */
    fun handleBack() {
        if (findViewById<NestedWebViewForNote>(
                ViewIds.webView
            ).url != null && findViewById<NestedWebViewForNote>(ViewIds.webView).url.contains("?editor_mode=true")
        ) {
            EngageUtils.hideKeyboard(instance.get())
            findViewById<NestedWebViewForNote?>(ViewIds.webView).evaluateJavascript("javascript: ckeditorNotesModule.backButtonFromEdit()", null)

            findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).isEnabled = true
        } else {
            try {
                findViewById<NestedWebViewForNote?>(ViewIds.webView).evaluateJavascript("ckeditorNotesModule.isPopUpOpened()", object : ValueCallback<String?> {
                    override fun onReceiveValue(value: String?) {
                        // evaluateJavascript passes the result JSON-encoded, so a boolean false
                        // arrives as the string "false" and a null or undefined result as "null";
                        // a "true" answer leaves the screen open.
                        if (value == "null" || value == "false") {
                            destroyEditorAndFinish()
                        }
                    }
                })
            } catch (ignored: Exception) {
                destroyEditorAndFinish()
            }
        }
    }

    /**
     * Back is always consumed and routed to handleBack; every other key returns false without
     * reaching the superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack()
            return true
        }

        return false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The toolbar Up button uses the same back logic, while the item is still passed on to
            // the superclass.
            handleBack()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRefresh() {
        // Refetches the note from the server; pull to refresh and the uncached path of
        // loadNoteFromIntent both land here.
        ApiRequests.getNote(instance.get(), noteId, true)
    }

    /**
     * Server version flag, false until onCreate sets it; it hides several menu entries and header
     * actions.
     */
    private var isVersion1302OrLater = false
    /**
     * Runs the base handling, then turns the result into handler messages with what 1, arg1 the
     * request type, and arg2 3 for success or 4 for error. Cached responses produce no message at
     * all, and among errors only request type 532 posts one.
     */
    override fun intercept(request: Request2): Response2 {
        val error = request.response.responseMap
        val responseMessage = super.intercept(request)
        val apiId = request.requestType
        // The else branches belong to the inner isError check, so they run only for non-cached
        // successes.
        if (!responseMessage.fromCache) if (responseMessage.isError) {
            FragmentUtils.removeFragmentByTag(this, "DIALOG")

            val response = responseMessage.body
            var errorCode: String? = null
            val code = responseMessage.code
            // error code 1003 is not shown to the user
            if (code == null || code.trim().isEmpty() || !code.equals("1003", ignoreCase = true)) {
                errorCode = response
            }
            // With code "1003", errorCode stays null, so handleMessage returns at its null check
            // and no toast appears; any other code passes the response body on.
            if (apiId == 532) handler.sendMessage(
                handler.obtainMessage(
                    1,
                    apiId,
                    4,
                    errorCode
                )
            )
        } else if (apiId == 543 || apiId == 544) {
            // Duplicate (543) and delete (544) successes carry the response map as obj.
            handler.sendMessage(handler.obtainMessage(1, apiId, 3, error))
        } else when (apiId) {
            547 -> {
                // Parsed as ("" + parameters[1]) == "true", so obj is the Boolean that was sent as
                // the second parameter.
                val oldState = "" + request.parameters[1] == "true"

                handler.sendMessage(handler.obtainMessage(1, apiId, 3, oldState))
            }

            // Only this branch stores a fetched note in EngageCache, under the current noteId, and
            // only when data.note is a map; the request tag then becomes obj for handleMessage.
            532 -> {
                // The note's answer ({"note": {...}}) is what the screen then reads from the cache.
                ((error["data"] as? HashMap<*, *>)?.get("note") as? HashMap<*, *>)?.let { EngageCache.notesMap[noteId] = NotesListViewKt.noteOf(it) }
                handler.sendMessage(handler.obtainMessage(1, apiId, 3, request.tag))
            }
            533, 534 -> handler.sendMessage(handler.obtainMessage(1, apiId, 3, error))
        }
        return responseMessage
    }

    /**
     * Acts on the messages intercept posts; other what or arg1 values go to the superclass.
     */
    override fun handleMessage(msg: Message) {
        if (msg.what == 1) {
            if (msg.arg1 == 547) {
                if (msg.arg2 == 3) {
                    // Compares the sent Boolean with the model's collab flag and rebuilds the
                    // editor only when they differ, then refetches the note.
                    if (msg.obj != null && noteModel!!.isCkeditorCollab != msg.obj) reInitCkeditor()
                    ApiRequests.getNote(
                        instance.get(),
                        noteId,
                        false
                    )
                }
            } else if (msg.arg1 == 532) {
                findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).isRefreshing = false
                if (msg.arg2 == 4) {
                    if (msg.obj == null) return
                    ToastUtil.showToast(
                        instance.get(),
                        msg.obj.toString(),
                        Toast.LENGTH_LONG
                    )
                } else if (msg.arg2 == 3) {
                    // Success with obj true reloads the plain note page, dropping editor mode, and
                    // resets isNoteReady until the script reports again; any other non-null obj
                    // only rebuilds the header. A note absent from the cache does neither.
                    noteModel = EngageCache.notesMap[noteId]
                    if (noteModel != null && msg.obj != null && msg.obj == true) {
                        pageUrl = "https://${Engage.domain}.${Engage.serverUrl}/mobile/notes/${noteId}"
                        isNoteReady = false
                        loadUrlIntoWebView()
                        return
                    }
                    if (noteModel != null && msg.obj != null && msg.obj != true) {
                        updateHeaderActions()
                        EngageUtils.setAppLocale(baseContext)
                    }
                }
            } else if (msg.arg1 == 533 || msg.arg1 == 534) {
                findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).isRefreshing = false
                if (msg.arg2 == 4) {
                    if (msg.obj == null) return
                    ToastUtil.showToast(
                        instance.get(),
                        msg.obj.toString(),
                        Toast.LENGTH_SHORT
                    )
                } else if (msg.arg2 == 3) {
                    setResult(RESULT_OK)
                }
            } else if (msg.arg1 == 544) {
                findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).isRefreshing = false
                if (msg.arg2 == 4) {
                    if (msg.obj == null) return
                    ToastUtil.showToast(
                        instance.get(),
                        msg.obj.toString(),
                        Toast.LENGTH_SHORT
                    )
                } else if (msg.arg2 == 3) {
                    // The "delete" extra tells the caller the note is gone before the screen
                    // closes.
                    val returnIntent = Intent()
                    returnIntent.putExtra("delete", true)
                    setResult(RESULT_OK, returnIntent)
                    destroyEditorAndFinish()
                }
            } else if (msg.arg1 == 543) {
                findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).isRefreshing = false
                if (msg.arg2 == 4) {
                    if (msg.obj == null) return
                    ToastUtil.showToast(
                        instance.get(),
                        msg.obj.toString(),
                        Toast.LENGTH_SHORT
                    )
                } else if (msg.arg2 == 3) {
                    // Same result as a delete, but the screen stays open.
                    val returnIntent = Intent()
                    returnIntent.putExtra("delete", true)
                    setResult(RESULT_OK, returnIntent)
                }
            } else super.handleMessage(msg)
        } else super.handleMessage(msg)
    }

    /**
     * Header action buttons share one view id and are told apart by the icon id in their tag; the
     * outline, collaborator and comment buttons hide the keyboard before calling the page. Other
     * clicks go to the superclass.
     */
    override fun onClick(v: View) {
        if (v.id == ViewIds.image_action_btn) {
            val iconId = v.tag as Int
            if (iconId == R.drawable.more_action) {
                showMoreOptions()
            } else if (iconId == StringResourceIds.far_fa_share_alt) {
                openShareScreen()
            } else if (iconId == StringResourceIds.far_fa_clipboard_list) {
                EngageUtils.hideKeyboard(instance.get())
                toggleOutlinePopup()
            } else if (iconId == StringResourceIds.far_fa_user) {
                EngageUtils.hideKeyboard(instance.get())
                toggleCollabPopup()
            } else if (iconId == StringResourceIds.far_fa_comment) {
                EngageUtils.hideKeyboard(instance.get())
                triggerCommentClick()
            }
        } else if (v.id == ViewIds.profile_menu_icon_layout) {
            EngageUtils.hideKeyboard(instance.get())
            toggleCollabPopup()
        } else super.onClick(v)
    }

    /**
     * Stored for onActivityResult to answer after the picker returns.
     */
    protected fun setFileChooserCallback(fileChooserCallback: ValueCallback<Array<Uri>?>) {
        this.uploadMessageArray = fileChooserCallback
    }

    /**
     * Message 548 rebuilds the editor and refetches the note on the handler rather than inline.
     */
    override fun onMessageCode(messageCode: Int) {
        super.onMessageCode(messageCode)
        if (messageCode == 548) {
            handler.post(object : Runnable {
                override fun run() {
                    reInitCkeditor()
                    ApiRequests.getNote(
                        instance.get(),
                        noteId,
                        false
                    )
                }
            })
        }
    }

    /**
     * Opens a finished download in a PDF viewer: the local URI is turned into a File and
     * re-exposed through the app's FileProvider with read permission. Any failure, including no
     * matching viewer or a path outside the provider's configured roots, ends in the same toast.
     */
    protected fun openPdf(fileName: String) {
        try {
            val fileUri = Uri.parse(fileName)
            val file = File(fileUri.path!!)
            val pdfIntent = Intent(Intent.ACTION_VIEW)
            pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            pdfIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            val apkURI = FileProvider.getUriForFile(
                this,
                getString(StringResourceIds.str_file_provider_name), file
            )
            pdfIntent.setDataAndType(apkURI, "application/pdf")
            isExternalLaunch = true
            startActivity(pdfIntent)
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtil.showToast(this, "No PDF Viewer Installed", Toast.LENGTH_LONG)
        }
    }

    /**
     * Empties the text-selection action mode's menu before the framework shows it, so selections
     * in the web view offer no system actions.
     */
    override fun onActionModeStarted(mode: ActionMode) {
        val menu = mode.menu
        menu.clear()
        super.onActionModeStarted(mode)
    }

    /**
     * Answers the pending file-chooser callback for request code 2223 with the picked URI on
     * RESULT_OK, or null when cancelled or unreadable. The callback is cleared afterwards; the web
     * view only opens another picker once the previous callback has been answered.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode == 2223) {
            if (uploadMessage == null && uploadMessageArray == null) return
            if (uploadMessage != null) {
                var result: Uri? = null
                if (resultCode == RESULT_OK) {
                    try {
                        result = intent!!.data
                    } catch (e: Exception) {
                        ToastUtil.showToast(applicationContext, "" + e, Toast.LENGTH_LONG)
                    }
                }

                uploadMessage!!.onReceiveValue(result)
                uploadMessage = null
            } else if (uploadMessageArray != null) {
                var results: Array<Uri>? = null
                try {
                    if (resultCode == RESULT_OK) {
                        try {
                            val dataString = intent!!.dataString
                            // Only a single selection is read, from dataString; a result without
                            // it yields null.
                            if (dataString != null) results = arrayOf<Uri>(
                                Uri.parse(dataString)
                            )
                        } catch (e: Exception) {
                            ToastUtil.showToast(
                                applicationContext,
                                "" + e,
                                Toast.LENGTH_LONG
                            )
                        }
                    }

                    uploadMessageArray!!.onReceiveValue(results)
                } catch (ignored: Exception) {
                }
                uploadMessageArray = null
            }
        } else super.onActivityResult(requestCode, resultCode, intent)
    }

    /**
     * Methods the page script calls as window.Android; they run on the web view's bridge thread,
     * so any view work is posted to handler.
     */
    inner class JavaScriptBridge(private val context: Context) {
        /**
         * Lets the page turn pull to refresh on or off.
         */
        @JavascriptInterface
        fun handleRefresh(isLoading: Boolean) {
            handler.post(object : Runnable {
                override fun run() {
                    findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).isEnabled =
                        isLoading
                }
            })
        }

        /**
         * Marks the note ready and rebuilds the header, so the collaborator and comment actions
         * appear.
         */
        @JavascriptInterface
        fun isNoteReady() {
            handler.post(object : Runnable {
                override fun run() {
                    isNoteReady = true
                    updateHeaderActions()
                }
            })
        }

        /**
         * Shows the count badge on the collaborator action when the count is above one; at 1 or 0
         * the badge hides, and before that action exists nothing happens.
         */
        @JavascriptInterface
        fun updateCollabratorCount(count: Int) {
            handler.post(object : Runnable {
                override fun run() {
                    val textView: View? = headerBar.getActionView(StringResourceIds.far_fa_user)
                    if (textView != null) if (count > 1) {
                        textView.findViewById<View>(ViewIds.updateCountIcon).show()
                        (textView.findViewById<View>(ViewIds.updateCountIcon) as TextView?)!!.setText(
                            count.toString()
                        )
                    } else {
                        textView.findViewById<View>(ViewIds.updateCountIcon).hide()
                    }
                }
            })
        }

        /**
         * Returns synchronously to the page: the first clip item's HTML, else its text, else the
         * clipboard's plain text, else "".
         */
        @JavascriptInterface
        fun getClipBordText(): String {
            val clipboardHTML: String
            val clipboard =
                getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            val item = clipboard.primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0)
            if (item?.htmlText != null) {
                clipboardHTML = item.htmlText
            } else {
                clipboardHTML = if (item?.text != null
                ) {
                    item.text.toString()
                } else {
                    clipboard.text?.toString() ?: ""
                }
            }
            return clipboardHTML
        }

        /**
         * Puts text on the clipboard as an HTML clip with the same string as its plain text;
         * returns false if anything throws.
         */
        @JavascriptInterface
        fun copyText(text: String): Boolean {
            var result = false
            try {
                val clipboard =
                    getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newHtmlText(
                    context.resources.getString(StringResourceIds.message), text, text
                )
                clipboard.setPrimaryClip(clip)
                result = true
            } catch (ignored: Exception) {
            }

            return result
        }

        /**
         * Focuses the web view and forces the soft keyboard open, on the handler's thread.
         */
        @JavascriptInterface
        fun requestFocus() {
            handler.post(object : Runnable {
                override fun run() {
                    val webView: NestedWebViewForNote? =
                        findViewById<NestedWebViewForNote>(
                            ViewIds.webView
                        )
                    webView!!.requestFocus()

                    val imm =
                        getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.toggleSoftInputFromWindow(
                        findViewById<NestedWebViewForNote>(
                            ViewIds.webView
                        ).applicationWindowToken, InputMethodManager.SHOW_FORCED, 0
                    )
                }
            })
        }

        /**
         * Hides the keyboard through the handler, as view work cannot run on the bridge thread.
         */
        @JavascriptInterface
        fun hideKeyboard() {
            handler.post(object : Runnable {
                override fun run() {
                    EngageUtils.hideKeyboard(instance.get())
                }
            })
        }
    }

    companion object
}
