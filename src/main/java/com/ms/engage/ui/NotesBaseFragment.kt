/*
 * Shows a list of notes in a swipe-refresh recycler view and gives each note a bottom-sheet menu
 * and a context menu for copying its link, pinning, link sharing, renaming, duplicating, PDF
 * download and deletion. Subclasses supply loadNotes, initViews and setListData, while this base
 * class owns the adapter, the single FileOptionsBottomSheet and the download receiver. A row click
 * or a context-menu opening stores the tapped note in a companion-level currentNote shared by all
 * instances, and the sheet and context-menu actions read it from there. Server replies come back
 * through handleMessage as Message codes that rebuild the list or the sheet, and anything
 * unhandled goes to the parent activity. PDF downloads go through DownloadManager, and the
 * completion broadcast is matched by downloadId before the file is opened through a FileProvider.
 */
package com.ms.engage.ui

import android.annotation.SuppressLint
import android.app.Dialog
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.Toast

import android.support.v4.content.FileProvider

import com.facebook.react.bridge.UiThreadUtil
import com.ms.engage.ViewIds
import com.ms.engage.R
import com.ms.engage.StringResourceIds
import com.ms.engage.model.EngageCache
import com.ms.engage.model2.NoteModel
import com.ms.engage.model2.SelectableItem
import com.ms.engage.utils.ApiRequests
import com.ms.engage.utils.AppConstants
import com.ms.engage.utils.EngageUiUtils
import com.ms.engage.utils.EngageUtils
import com.ms.engage.utils.ContactSync
import com.ms.engage.widget.FileOptionsBottomSheet
import com.ms.engage.widget.ToastUtil
import com.ms.engage.widget.recycler.EmptyRecyclerView
import com.ms.engage.widget.recycler.LoadMoreListener
import com.ms.engage.widget.recycler.SwipeMenuRecyclerView

import java.io.File
import java.util.Locale

/**
 * The hosting activity must be a NotesListViewKt, because onActivityCreated casts to it.
 */
abstract class NotesBaseFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener, LoadMoreListener,
    View.OnClickListener {
    /**
     * Only changed through setEditMode; updateAdapter reads it to decide whether the list footer
     * shows.
     */
    @JvmField protected var isEditMode = false
    /**
     * This same list instance is handed to the adapter when it is created and on each updateNotes
     * call; subclasses fill it.
     */
    @JvmField protected var notesList = ArrayList<NoteModel>()
    private var adapter: NotesRecyclerAdapter? = null
    /**
     * Set once onLoadMore has called loadNotes, so later load-more callbacks do nothing until
     * setLoaded(false) clears it.
     */
    @JvmField protected var isLoaded = false
    /**
     * Assigned in onActivityCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var parentActivity: NotesListViewKt
    /**
     * One sheet is reused for every note: buildMenu replaces its items and the click listener
     * clears them.
     */
    private var bottomMenu = FileOptionsBottomSheet()
    /**
     * Id of the most recently queued PDF download, 0 until one is queued; the receiver ignores
     * completions carrying any other id.
     */
    private var downloadId: Long = 0
    /**
     * Keeps registerReceiver to at most one call and tells onDestroyView whether unregistering is
     * needed.
     */
    private var isReceiverRegistered = false
    /**
     * Filled from a version check in onActivityCreated; while false, buildMenu leaves out the
     * sharing, get-link, rename and duplicate items.
     */
    private var isSharingEnabled = false

    /**
     * Handles the sheet's sharing toggle (position 5). It adds or removes the get-link item
     * (position 1), copies the note's isEditable flag onto the toggle, reports the new state to
     * the server, and redraws the sheet and the list.
     */
    private val checkedChangeListener: CompoundButton.OnCheckedChangeListener =
        object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                if (isChecked) {
                    // With an empty link, switching on adds nothing and leaves isEditable as it
                    // was, but the sharing request below is still sent.
                    if (currentNote!!.link.isNotEmpty()) {
                        val item12 = SelectableItem()
                        item12.label = getString(StringResourceIds.str_get_link)
                        item12.position = 1
                        // Index 2 places the item right after the pin item and the sharing toggle,
                        // the same spot buildMenu gives it.
                        bottomMenu.items.add(2, item12)
                        currentNote!!.isEditable = true
                        for (item in bottomMenu.items) {
                            if (item.position == 5) {
                                item.isSelected = currentNote!!.isEditable
                            }
                        }
                    }
                } else {
                    for (item in bottomMenu.items) {
                        if (item.position == 1) {
                            // The break right after remove leaves the loop before the iterator is
                            // used again, which would otherwise throw
                            // ConcurrentModificationException.
                            bottomMenu.items.remove(item)
                            currentNote!!.isEditable = false
                            break
                        }
                    }
                    for (item in bottomMenu.items) {
                        if (item.position == 5) {
                            item.isSelected = currentNote!!.isEditable
                        }
                    }
                }
                // Sent on every toggle, with the checked state, the note id and its collaboration
                // flag.
                ApiRequests.updateNoteSharing(
                    parentActivity, isChecked, currentNote!!.noteId,
                    currentNote!!.isCkeditorCollab
                )
                bottomMenu.setExpandOnShow(true)
                bottomMenu.refreshList()
                adapter!!.notifyDataSetChanged()
            }
        }

    /**
     * Switches on the clicked view's Int tag. The handled values match the positions buildMenu
     * assigns, except 5 (the sharing toggle), which goes through checkedChangeListener. The
     * sheet's file item, loading state and items are reset before any action runs.
     */
    private val clickListener: View.OnClickListener =
        object : View.OnClickListener {
            override fun onClick(v: View) {
                bottomMenu.clearFileItem()
                bottomMenu.hideLoading()
                bottomMenu.clearItems()
                when (v.tag as Int) {
                    1 -> copyLink()
                    // Pin (3) and unpin (2) both just invert the note's current pinned state, so
                    // the tag value itself does not choose the direction.
                    2, 3 -> {
                        val isPinned = !currentNote!!.isPinned
                        pinOrUnpin(isPinned)
                    }
                    4 -> downloadPdf()
                    // 542 and 543 are passed on to the dialog helper; handleMessage treats arg1
                    // 543 with a full pull refresh and 542 with a plain setListData.
                    6 -> EngageUiUtils.showNoteDialog(
                        parentActivity, currentNote!!, 542
                    )
                    7 -> EngageUiUtils.showNoteDialog(
                        parentActivity,
                        currentNote!!,
                        543
                    )
                    8 -> showDeleteDialog()
                }
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.notes_fragment, container, false)
    }

    /**
     * Copies the link of the current note to the clipboard.
     */
    private fun copyLink() {
        // The toast shows only when the copy call reports success.
        if (EngageUtils.copyToClipboard(currentNote!!.link, parentActivity)) {
            ToastUtil.showToast(
                parentActivity, getString(
                    StringResourceIds.copy_to_clipboard
                ), Toast.LENGTH_SHORT
            )
        }
    }

    /**
     * Downloads a PDF file of the current note and registers a receiver to handle the download complete intent.
     */
    private fun downloadPdf() {
        // An offline tap does nothing and shows no message.
        if (EngageUtils.isNetworkConnected(parentActivity)) {
            downloadFile(
                AppConstants.apiBaseUrl + "v2/notes/" + currentNote!!.noteId + "/generate_pdf.pdf"
            )
            // The receiver is registered lazily on the first connected tap, even when downloadFile
            // returned early for a missing permission; onDestroyView undoes it.
            if (!isReceiverRegistered) {
                parentActivity.registerReceiver(
                    downloadReceiver,
                    IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                )
                isReceiverRegistered = true
            }
        }
    }

    /**
     * Shows a delete dialog for the current note.
     */
    private fun showDeleteDialog() {
        val title =
            getString(StringResourceIds.str_delete)
        val message =
            (getString(
                StringResourceIds.delete_alert_are_you_sure_you
            )
                    + " " + getString(StringResourceIds.note).lowercase(Locale.getDefault()) + "?")
        // The dialog comes from a shared helper, so its yes and no buttons are looked up by id and
        // rewired here.
        val f: Dialog = EngageUiUtils.createSignOutDialog(
            parentActivity, parentActivity, title, message
        )
        f.setTitle(StringResourceIds.str_delete)
        f.findViewById<View>(ViewIds.signout_yes_btn_id).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (EngageUtils.isNetworkConnected(parentActivity)) {
                    // A reply carrying arg1 544 makes handleMessage rebuild the list through
                    // setListData.
                    ApiRequests.modifyNote(
                        "",
                        parentActivity,
                        currentNote!!.noteId,
                        544
                    )
                } else {
                    ToastUtil.showToast(parentActivity, getString(StringResourceIds.network_error), 0)
                }
                // Dismissed on both paths, so an offline attempt closes the dialog after the
                // toast.
                f.dismiss()
            }
        })
        f.findViewById<View>(ViewIds.signout_no_btn_id).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                f.dismiss()
            }
        })
        f.setCancelable(true)
        f.show()
    }

    /**
     * Builds a menu for the given note.
     *
     * @param note the note to build the menu for
     */
    private fun buildMenu(note: NoteModel) {
        // Items are collected in display order, and each position is the tag the click listener
        // switches on. Example: the owner of a pinned, shareable, editable note with a link, with
        // sharing enabled, gets unpin(2), sharing(5), get link(1), rename(6), duplicate(7),
        // PDF(4), delete(8).
        val items = ArrayList<SelectableItem>()
        // getString needs an attached fragment; when detached, the sheet is still shown but with
        // no items.
        if (isAdded) {
            // Build the pin/unpin menu item
            val item = SelectableItem()
            if (note.isPinned) {
                item.label = getString(StringResourceIds.str_dm_unwatch_it)
                item.position = 2
            } else {
                item.label = getString(StringResourceIds.str_watch)
                item.position = 3
            }
            items.add(item)

            // Build the link-sharing menu item
            if (isSharingEnabled) {
                if (note.isCanShare) {
                    val item2 = SelectableItem()
                    item2.label = getString(StringResourceIds.str_link_sharing)
                    item2.position = 5
                    item2.isSelected = note.isEditable
                    items.add(item2)
                    // The get-link item appears only while sharing is on; checkedChangeListener
                    // adds or removes it afterwards.
                    if (note.isEditable) {
                        val item3 = SelectableItem()
                        item3.label = getString(StringResourceIds.str_get_link)
                        item3.position = 1
                        items.add(item3)
                    }
                }

                // Build the rename and duplicate menu items
                if (note.isCanShare) {
                    val item4 = SelectableItem()
                    item4.label = getString(StringResourceIds.str_rename)
                    item4.position = 6
                    items.add(item4)

                    val item5 = SelectableItem()
                    item5.label = getString(StringResourceIds.str_duplicate)
                    item5.position = 7
                    items.add(item5)
                }
            }

            // Build the download PDF menu item
            if (!note.userRole.equals(
                    AppConstants.viewerNoDownloadRole,
                    ignoreCase = true
                ) &&
                note.link.isNotEmpty()
            ) {
                val item6 = SelectableItem()
                item6.label = getString(StringResourceIds.str_download_pdf)
                item6.position = 4
                items.add(item6)
            }

            // Build the delete menu item
            if (note.userRole.equals(AppConstants.ownerRole, ignoreCase = true)) {
                // Only the owner role, compared ignoring case, is offered delete.
                val deleteItem = SelectableItem()
                deleteItem.label = getString(StringResourceIds.str_delete)
                deleteItem.position = 8
                items.add(deleteItem)
            }
        }
        // Set the menu items to the bottom menu
        bottomMenu.docItem = note
        bottomMenu.setItems(items)
        bottomMenu.setExpandOnShow(true)
        bottomMenu.setOnCheckedChangeListener2(checkedChangeListener)
        // Show the bottom menu
        bottomMenu.show(parentActivity.supportFragmentManager, "bottom")
        bottomMenu.setOnItemClickListener(clickListener)
        bottomMenu.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface) {
                if (adapter != null) {
                    // Clears the row highlight that onClick set through selectedPosition.
                    adapter!!.selectedPosition = -1
                    adapter!!.notifyDataSetChanged()
                }
            }
        })
    }

    /**
     * Downloads a file from the given fileUrl using the DownloadManager.
     *
     * @param fileUrl the URL of the file to download
     */
    private fun downloadFile(fileUrl: String) {
        // Check if the storage permission is granted
        if (!ContactSync.hasStorageAccess(parentActivity)) {
            // Without storage access, the permission is requested and the method returns, so this
            // tap downloads nothing.
            ContactSync.requestStoragePermission(parentActivity)
            return
        }
        // Only https URLs are handled; any other scheme falls through with no action.
        if (fileUrl.startsWith("https") || fileUrl.startsWith("https://")) {
            // Get the file extension from the URL
            val fileExtension = MimeTypeMap.getFileExtensionFromUrl(fileUrl)
            // The extension comes from the URL's last path segment. For the URL built in
            // downloadPdf, ".../generate_pdf.pdf" gives "pdf", which MimeTypeMap maps to
            // application/pdf.
            val mimeType = if (fileExtension != null) MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(fileExtension.lowercase(Locale.getDefault())) else null
            if (mimeType != null) {
                // Create a download request
                val dr = DownloadManager.Request(Uri.parse(fileUrl))
                // Add the cookie header: the session, as the web views hand it their pages
                CookieManager.getInstance().setCookie(fileUrl, EngageUtils.getSessionCookie())
                // DownloadManager makes its own HTTP request, so the session cookie is stored for
                // this URL and the full cookie string is read back for an explicit Cookie header.
                val cookie = CookieManager.getInstance().getCookie(fileUrl)
                dr.addRequestHeader("Cookie", cookie)
                // Allow the file to be scanned by the media scanner
                dr.allowScanningByMediaScanner()
                // Set the MIME type of the file
                dr.setMimeType(mimeType)
                // Set the notification visibility
                dr.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                // The name is written as a Content-Disposition value so that guessFileName takes
                // the note title: a title "Plan" yields "Plan.pdf". Any exception here is ignored,
                // and the request is still queued without a destination set.
                try {
                    // Set the destination directory and filename
                    val fileName =
                        "attachment; filename=\"" + currentNote!!.title + ".pdf\" "
                    dr.setDestinationInExternalPublicDir(
                        Environment.DIRECTORY_DOWNLOADS,
                        URLUtil.guessFileName(
                            fileUrl,
                            fileName,
                            mimeType
                        )
                    )
                } catch (_: Exception) {
                }
                // Set the description of the notification
                dr.setDescription(getString(StringResourceIds.str_download_via)
                            + " " + EngageUtils.getAppLabel(parentActivity) + "...")
                // The toast shows before enqueueing; if the service lookup returns null, nothing
                // is queued and downloadId keeps its old value.
                ToastUtil.showToast(parentActivity, StringResourceIds.str_download_started, Toast.LENGTH_LONG)
                val dmPdf =
                    parentActivity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?
                // Start the download
                if (dmPdf != null) downloadId = dmPdf.enqueue(dr)
            } else {
                // With no known MIME type, the URL goes to another app through ACTION_VIEW;
                // startActivity throws if no app handles it.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(fileUrl))
                startActivity(intent)
            }
        }
    }

    /**
     * Pins or unpins the current note.
     *
     * @param isPinned a boolean indicating whether the note should be pinned or unpinned
     */
    private fun pinOrUnpin(isPinned: Boolean = false) {
        // The cache is changed before the request. A note missing from noteMap skips this step,
        // and only the request and the list refresh run.
        val cachedNote = EngageCache.noteMap[currentNote!!.noteId]
        if (cachedNote != null) {
            if (isPinned) {
                cachedNote.isPinned = true
                // A non-empty pinned list gets the note prepended; an empty one is not started
                // with it but flagged with pinnedNotesDirty instead.
                if (!EngageCache.pinnedNotes.isEmpty()) {
                    EngageCache.pinnedNotes.add(0, cachedNote)
                } else {
                    EngageCache.pinnedNotesDirty = true
                }
            } else {
                cachedNote.isPinned = false
                if (EngageCache.pinnedNotes.contains(cachedNote)) {
                    EngageCache.pinnedNotes.remove(cachedNote)
                }
            }
        }
        ApiRequests.updateNotePinned(parentActivity, isPinned, currentNote!!.noteId)
        // refresh is true only when unpinning, so pinOrUnpin(false) calls setListData(true).
        setListData(!isPinned)
    }

    /**
     * One load per cycle: isLoaded is set after loadNotes returns and is reset only through
     * setLoaded.
     */
    override fun onLoadMore() {
        if (!isLoaded) {
            loadNotes()
            isLoaded = true
        }
    }

    /**
     * This abstract method is responsible for loading notes in the NotesBaseFragment.
     * It should be implemented by the subclass to define how the notes are loaded.
     */
    abstract fun loadNotes()

    /**
     * This abstract method is responsible for initializing the views in the NotesBaseFragment.
     * It should be implemented by the subclass to define how the views are initialized.
     */
    abstract fun initViews()

    /**
     * This function is called when the activity is created.
     * It is responsible for setting up the layout.
     *
     * @param savedInstanceState The saved instance state.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Set here, before any menu can be built, because buildMenu reads it.
        isSharingEnabled = EngageUtils.isVersion1302OrLater(context)
        // Assigned before initViews so subclass code there can use it; a host of any other type
        // throws ClassCastException.
        parentActivity = activity as NotesListViewKt
        val swipeRefreshLayout = view!!.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout)
        EngageUiUtils.styleSwipeRefresh(swipeRefreshLayout, context)
        EngageUiUtils.setupRecyclerView(
            view!!.findViewById<SwipeMenuRecyclerView>(ViewIds.noteRecycler),
            ViewIds.emptyView,
            activity,
            swipeRefreshLayout
        )
        swipeRefreshLayout.setOnRefreshListener(this)
        initViews()
        // The empty view is set after setupRecyclerView and initViews, using the offline
        // empty-list layout.
        view!!.findViewById<SwipeMenuRecyclerView>(ViewIds.noteRecycler)
            .setEmptyView(view!!.findViewById<RelativeLayout>(ViewIds.offline_empty_list_layout))
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        // Context-item callbacks reach every fragment of the activity, so only the fragment that
        // restoreRecentModels returns acts on them.
        if (parentActivity.restoreRecentModels() != this) return super.onContextItemSelected(
            item
        )
        if (currentNote != null) {
            // The ids match onCreateContextMenu: 1 is get link, 2 is unpin, 3 is pin; pinOrUnpin()
            // with its default false unpins.
            when (item.itemId) {
                1 -> copyLink()
                2 -> pinOrUnpin()
                3 -> pinOrUnpin(true)
            }
        }
        // The result of super is returned even after handling, so the event is not marked consumed
        // here.
        return super.onContextItemSelected(item)
    }

    /**
     * Only messages with what == 1 are examined, and arg1 selects the action; unknown codes and
     * all other what values go to parentActivity.dispatchMessage.
     */
    open fun handleMessage(msg: Message) {
        if (msg.what == 1) {
            // The adapter from storeRecentModels is redrawn for every what == 1 message, before
            // the code is checked.
            parentActivity.storeRecentModels().notifyDataSetChanged()
            val messageCode = msg.arg1

            if (messageCode == 533 || messageCode == 534) {
                // For 533 and 534, the list is rebuilt only when arg2 is 4; any other arg2 does
                // nothing here.
                if (msg.arg2 == 4) {
                    setListData()
                }
            } else if (messageCode == 542 || messageCode == 544 || messageCode == 543) {
                if (msg.arg1 == 543) {
                    val mSwipeRefreshLayout =
                        view!!.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout)
                    // The spinner is switched on by hand because onRefresh is called directly
                    // rather than through a pull gesture.
                    mSwipeRefreshLayout.setRefreshing(true)
                    onRefresh()
                } else {
                    setListData()
                }
            } else if (messageCode == 547) {
                // The "get link" item is only remembered inside the loop and removed after it, so
                // the list is never changed while it is being iterated. A tab whose menu was never
                // built has no items and no sheet list to turn back.
                if (bottomMenu.items != null) {
                    var pos: SelectableItem? = null
                    for (item in bottomMenu.items) {
                        if (item.position == 5) item.isSelected = false
                        if (item.position == 1) {
                            pos = item
                        }
                    }
                    if (pos != null) {
                        bottomMenu.items.remove(pos)
                    }
                    bottomMenu.refreshList()
                }
                // The list is redrawn even when the sheet had no items to reset.
                adapter!!.notifyDataSetChanged()
            } else {
                parentActivity.dispatchMessage(msg)
            }
        } else {
            parentActivity.dispatchMessage(msg)
        }
    }

    /**
     * Downloads other than the last one queued here are ignored by the id check.
     */
    private val downloadReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (downloadId == intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)) {
                // Query the state of the finished download
                val query = DownloadManager.Query()
                query.setFilterById(downloadId)
                val manager =
                    parentActivity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                val c = manager.query(query)
                // An empty cursor or a non-successful status opens nothing, and the cursor is
                // closed in every case.
                if (c.moveToFirst()) {
                    if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(
                            c.getColumnIndex(
                                DownloadManager.COLUMN_STATUS
                            )
                        )
                    ) {

                        // Get the local file uri
                        val fileName = c.getString(
                            c.getColumnIndex(
                                DownloadManager.COLUMN_LOCAL_URI
                            )
                        )
                        // COLUMN_LOCAL_URI holds a file URI string, which openPdf turns back into
                        // a File.
                        openPdf(fileName)
                    }
                }
                c.close()
            }
        }
    }

    /**
     * Opens the PDF file given the filename, or shows a toast if no PDF viewer is installed.
     *
     * @param  fileName  the name of the PDF file to be opened
     */
    protected fun openPdf(fileName: String) {
        // Any exception, such as no app for PDFs or a file outside the FileProvider's configured
        // paths, ends in the same toast.
        try {
            val uri = Uri.parse(fileName)
            val file = File(uri.path)
            val target = Intent(Intent.ACTION_VIEW)
            target.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // The content URI, together with FLAG_GRANT_READ_URI_PERMISSION, lets the viewer app
            // read the file without direct path access.
            val apkURI =
                FileProvider.getUriForFile(parentActivity, getString(StringResourceIds.str_file_provider_name), file)
            target.setDataAndType(apkURI, "application/pdf")
            parentActivity.isExternalLaunch = true
            startActivity(target)
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtil.showToast(parentActivity, "No PDF Viewer Installed", Toast.LENGTH_LONG)
        }
    }

    /**
     * Filters the list of notes based on the given search key.
     *
     * @param searchKey The search key used to filter the list of notes.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun filterNotes(searchKey: String) {
        // Nothing happens before updateAdapter has created the adapter.
        if (adapter != null) {
            // The loop trims characters at or below ' ' from both ends: it moves currentPosition
            // past leading ones, then moves newPosition back. Example: "  ab " gives 2 and 3, so
            // "ab" is filtered; an empty or all-blank key gives "".
            var currentPosition = 0
            var newPosition = searchKey.length - 1
            var backspace = false
            while (currentPosition <= newPosition) {
                val index = if (backspace) newPosition else currentPosition
                val match = searchKey[index] <= ' '
                if (!backspace) {
                    if (match) {
                        currentPosition++
                    } else {
                        backspace = true
                    }
                } else {
                    if (match) {
                        newPosition--
                    } else {
                        break
                    }
                }
            }
            // The footer shows only for an unfiltered list of at least 200 notes: 250 notes with
            // key "" gives true, while a non-empty key or fewer notes gives false.
            val meetsRequirements = notesList.size >= 200 && searchKey.isEmpty()
            if (meetsRequirements) {
                // Only the true case is posted through UiThreadUtil; false is assigned on the
                // calling thread.
                UiThreadUtil.runOnUiThread { adapter!!.showFooter = true }
            } else {
                adapter!!.showFooter = meetsRequirements
            }
            // The filter gets the trimmed key, but the footer check above used the untrimmed one,
            // so "  " hides the footer while filtering with "".
            adapter!!.filter.filter(
                searchKey.subSequence(
                    currentPosition,
                    newPosition + 1
                ).toString()
            )
        }
    }

    override fun onDestroyView() {
        // Pairs with the lazy registration in downloadPdf; a download that finishes after this is
        // not opened.
        if (isReceiverRegistered) {
            parentActivity.unregisterReceiver(downloadReceiver)
            isReceiverRegistered = false
        }
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Skips the refresh when resumed while detached or without a view.
        if (isAdded && view != null) {
            parentActivity.onFragmentResumed()
            setListData()
        }
    }

    fun setEditMode(editMode: Boolean) {
        isEditMode = editMode
    }

    abstract fun setListData(refresh: Boolean = false)

    /**
     * Passing false lets the next onLoadMore call loadNotes again.
     */
    fun setLoaded(loaded: Boolean) {
        isLoaded = loaded
    }

    override fun onClick(v: View) {
        // The row view's tag must be a map holding "note" and "pos"; any other tag type throws
        // ClassCastException.
        val tag = v.tag as HashMap<String, Any>
        // Stored in the companion, so the note tapped last in any instance is the one every later
        // action uses.
        currentNote = tag["note"] as NoteModel
        val pos = tag["pos"] as Int
        val id = v.id
        if (id == ViewIds.copy_link) {
            copyLink()
        } else if (id == ViewIds.pin_it) {
            val isPinned = !currentNote!!.isPinned
            pinOrUnpin(isPinned)
        } else if (id == ViewIds.three_dot_icon) {
            // Highlights the tapped row until the sheet's dismiss listener resets selectedPosition
            // to -1.
            adapter!!.selectedPosition = pos
            adapter!!.notifyItemChanged(pos)
            buildMenu(currentNote!!)
        }
    }

    override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        super.onCreateContextMenu(menu, v, menuInfo)
        if (v.tag != null) {
            // Here the tag is the NoteModel itself, not the map that onClick expects.
            currentNote = v.tag as NoteModel
            if (currentNote != null && isAdded) {
                menu.setHeaderTitle(currentNote!!.title)
                // Ids 1 to 3 are the ones onContextItemSelected switches on.
                if (currentNote!!.link.isNotEmpty()) menu.add(
                    Menu.NONE, 1, 1, getString(StringResourceIds.str_get_link)
                )
                if (currentNote!!.isPinned) menu.add(
                    Menu.NONE, 2, 2, getString(StringResourceIds.str_dm_unwatch_it)
                ) else menu.add(Menu.NONE, 3, 2, getString(StringResourceIds.str_watch))
            }
        }
    }

    /**
     * Updates the adapter for the note recycler view.
     *
     * If the adapter does not exist, a new NotesRecyclerAdapter is initialized with the given parameters.
     * If the adapter already exists, the showFooter flag is updated accordingly and the updateNotes() method is called.
     *
     * The visibility of the search box view is also updated based on the size of notesList
     * and the length of the  text in the filter_edit_text EditText.
     */
    fun updateAdapter() {
        // The first call builds the adapter with this fragment as all three listener arguments and
        // attaches it; later calls reuse it.
        if (adapter == null) {
            adapter = NotesRecyclerAdapter(notesList, parentActivity, this, this, this)
            if (notesList.size < 200) {
                adapter!!.showFooter = false
            }
            val mListView =
                view!!.findViewById<EmptyRecyclerView>(ViewIds.noteRecycler)
            mListView.setAdapter(adapter)
        } else {
            // The footer follows edit mode but is forced off below 200 notes: 250 notes outside
            // edit mode show it, while 250 in edit mode, or 150 in any mode, hide it.
            adapter!!.showFooter = !isEditMode

            if (notesList.size < 200) {
                adapter!!.showFooter = false
            }

            adapter!!.updateNotes(notesList)
        }

        val searchView =
            parentActivity.findViewById<View>(ViewIds.search_box_layout)
        var visibility = View.VISIBLE
        // The search box hides only when there are no notes and the filter text is empty, so typed
        // text keeps it on screen.
        if (notesList.isEmpty()) {
            val t = parentActivity.findViewById<EditText>(ViewIds.filter_edit_text)
            if (t.text.isEmpty()) {
                visibility = View.GONE
            }
        }

        searchView.setVisibility(visibility)
    }

    fun currentAdapter(): NotesRecyclerAdapter? = adapter

    fun getBottomMenu(): FileOptionsBottomSheet {
        return this.bottomMenu
    }

    fun getNotesList(): ArrayList<NoteModel> {
        return this.notesList
    }

    fun isEditMode(): Boolean {
        return this.isEditMode
    }

    companion object {
        /**
         * Shared by all NotesBaseFragment instances and readable through getCurrentNote; null
         * until a row is clicked or its context menu is opened.
         */
        private var currentNote: NoteModel? = null

        fun getCurrentNote(): NoteModel? {
            return currentNote
        }
    }
}
