/*
 * Shows one documents tab as a folder list in a recycler view, moving in and out of folders by
 * changing docID and rebuilding docsList from the shared DocsCache maps. It pages more rows on
 * scroll, filters rows by the search box, and runs per-row actions from a bottom-sheet menu built
 * for the selected row. Subclasses supply fetchDocs, initUI and setListData and fill the caches
 * this class reads. Uploads start picker or capture screens with request codes 2, 6 and 8, and
 * create-folder with 107; onActivityResult turns the returned items into placeholder MFile rows at
 * the top of the folder, queues them through addToUploadQueue and stores them in
 * AdvancedDocumentsTable. The view getters resolve on every read, so view work must run between
 * onCreateView and the end of the view's life, with onActivityCreated wiring the views before
 * updateAdapter builds the adapter.
 */
package com.ms.engage.ui.docs

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Message
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ImageSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.react.bridge.UiThreadUtil
import com.ms.engage.model.AdvancedDocument
import com.ms.engage.model.EngageCache
import com.ms.engage.model.AppSettings
import com.ms.engage.model.CustomGalleryItem
import com.ms.engage.model.DocsCache
import com.ms.engage.model.MFile
import com.ms.engage.model.MFolder
import com.ms.engage.model.TeamsCache
import com.ms.engage.model.ToDosCache
import com.ms.engage.Engage
import com.ms.engage.R
import com.ms.engage.callback.DownloadListener
import com.ms.engage.callback.DownloadTask
import com.ms.engage.callback.FileUploadListener
import com.ms.engage.model.BottomSheetItem
import com.ms.engage.model.FileTransferRequest
import com.ms.engage.database.PulseDatabaseHelper
import com.ms.engage.database.AdvancedDocumentsTable
import com.ms.engage.database.SavedDocsTable
import com.ms.engage.network.TransactionQManager
import com.ms.engage.ui.AccessHistoryScreen
import com.ms.engage.ui.AudioRecordingForAttachment
import com.ms.engage.ui.BaseWebView
import com.ms.engage.ui.CameraActivity
import com.ms.engage.ui.CreateFileOrFolder
import com.ms.engage.ui.CustomGalleryActivity
import com.ms.engage.ui.DocMetadataView
import com.ms.engage.ui.DocsListActivity
import com.ms.engage.ui.DocsListAdapter
import com.ms.engage.ui.DocsState
import com.ms.engage.ui.DocumentCommentListView
import com.ms.engage.ui.DocumentShareScreen
import com.ms.engage.ui.FileChooserView
import com.ms.engage.ui.LikeMembersListView
import com.ms.engage.ui.MAWebView
import com.ms.engage.ui.ProgressDialogHandler
import com.ms.engage.ui.ProjectDetailsView
import com.ms.engage.ui.QuickSearchHandler
import com.ms.engage.ui.SearchListener
import com.ms.engage.ui.ShareDocumentLink
import com.ms.engage.ui.ToDoDetailsActivity
import com.ms.engage.ui.ToDoListActivityOld
import com.ms.engage.upload.GroupStateManager
import com.ms.engage.upload.DocFilterState
import com.ms.engage.utils.AppConstants
import com.ms.engage.utils.FileUtility
import com.ms.engage.utils.ContactSync
import com.ms.engage.utils.ApiRequests
import com.ms.engage.utils.EngageUiUtils
import com.ms.engage.utils.EngageUtils
import com.ms.engage.utils.gone
import com.ms.engage.utils.visible
import com.ms.engage.widget.BottomSheetMenu
import com.ms.engage.widget.ToastUtil
import com.ms.engage.widget.exoplyer2.StreamingView
import com.ms.engage.widget.NavigationWidgets.MenuDrawer
import com.ms.engage.widget.recycler.LoadMoreListener
import android.widget.EditText
import com.ms.engage.widget.recycler.EmptyRecyclerView
import app.network.Request2
import app.collect.ItemList
import java.io.File
import java.lang.ref.WeakReference
import java.util.Vector

/**
 * Acts as its own listener four ways: paging for the adapter (LoadMoreListener), clicks from list
 * rows and the upload dialog (OnClickListener), pull-to-refresh (OnRefreshListener) and upload
 * callbacks (FileUploadListener). updateAdapter passes it to DocsListAdapter and sets it as the
 * adapter's loadMoreListener.
 */
abstract class BaseDocsFragment : Fragment(), LoadMoreListener, View.OnClickListener,
    SwipeRefreshLayout.OnRefreshListener, FileUploadListener {
    /**
     * Holds the rows currently shown, with folders before files, as setDocsList fills it.
     * updateAdapter and setupSearch hand it to the adapter, so the list shows a change to it only
     * after one of those runs or the adapter is notified.
     */
    val docsList: Vector<AdvancedDocument> = Vector()
    private var docAdapter: DocsListAdapter? = null
    /**
     * Id of the folder on screen. It may be a real document id or a fixed name such as "RECENT",
     * "PINNED", "SHARED", "Offline Files", "REPORTS_FOLDER_NAME" or "0", and uploadFolderID,
     * canUploadInFolder, updateHeaderBar and updateSearchBoxVisibility all branch on these
     * strings.
     */
    var docID: String = ""
    /**
     * Top folder of the tab. navigateUp, isRootFolder, onItemClick and onLoadMore compare docID
     * with it to choose the header and the API call used for the next page.
     */
    var rootDocID: String = ""
    private val bottomSheetMenu: BottomSheetMenu = BottomSheetMenu()
    /**
     * Adapter position of the row whose menu is open. showBottomSheet sets it, and so does a click
     * on a row in file state 3. getSelectedDocument, removeFromDevice and openShareLink read it,
     * so it must be set before any menu action runs.
     */
    private var itemPosition = -1
    /**
     * The upload-new-version dialog. onClick dismisses it before starting a picker, and
     * onCreateFolderClick and openCreateFolder dismiss it too.
     */
    private var actionsDialog: Dialog? = null
    /**
     * Position of the last row clicked in online mode. onSearchResponse sends it back to the
     * activity inside the result map.
     */
    private var listItemPos: Int = 0
    /**
     * Passed to CreateFileOrFolder. It starts as true and onCreateFolderClick sets it true again.
     * While it is true, a return under request code 103 or 107 forces a refresh through
     * DocsState.isForceRefresh.
     */
    private var isFromUpload = true
    lateinit var parentActivity: DocsListView
    /**
     * Puts the tab in offline mode. In this mode onItemClick downloads instead of opening,
     * buildMenuItems returns its shorter offline menu, openShareLink can fall back to
     * DocsCache.downloadDocuments, and the adapter and the menu receive the flag.
     */
    var isOffline = false

    // The views of team_list that the documents tabs reach by their ids.
    private val filter_edit_text: EditText get() = view!!.findViewById(R.id.filter_edit_text)
    /**
     * Each getter calls findViewById again on every read and throws through view!! when the
     * fragment has no view, so none of them can be used before onCreateView has returned.
     */
    private val swipeRefreshLayout: SwipeRefreshLayout get() = view!!.findViewById(R.id.swipeRefreshLayout)
    private val teamList: EmptyRecyclerView get() = view!!.findViewById(R.id.teamList)
    private val search_box_layout_todo: View get() = view!!.findViewById(R.id.search_box_layout_todo)
    private val emptyView: TextView get() = view!!.findViewById(R.id.emptyView)
    private val progressLarge: View get() = view!!.findViewById(R.id.progressLarge)

    /**
     * Cleared by onRefresh. When it is true, updateAdapter keeps load-more off on an existing
     * adapter even for 50 or more rows.
     */
    var isAllDataLoaded = false
    /**
     * Stops onLoadMore from sending a second page request while one is in flight. onLoadMore sets
     * it after sending, and onSearchResult clears it.
     */
    var isLoading = false
    /** Set while a tab's first fetch of an empty folder is under way, so it is asked for once. */
    var isLoadRequested = false

    /**
     * Handles a tap in the bottom sheet, which buildMenuItems or showBottomSheet tagged with its
     * menu id. The sheet is dismissed first. Nothing runs when the selected row can no longer be
     * resolved. The MFile casts hold because ids 201, 202, 203, 212, 209 and 210 are only added
     * for non-folder rows: the first four are behind !item.isFolder, and the last two only appear
     * when isUploaded is false, which never happens for folders.
     */
    private val bottomSheetClickListener = View.OnClickListener { view ->
        bottomSheetMenu.dismiss()
        val data = getSelectedDocument()
        if (data != null) {
            when (view.tag as Int) {
                1001 -> downloadForOffline()   /* available offline */
                1002 -> openShareLink()

                200 -> removeFromDevice() /* Remove from device */
                201 -> likeFile(data as MFile) /* like */
                202 -> openLikes(data as MFile) /* View Like */
                203 -> openComments(data as MFile) /* View Comments */
                204 -> {
                    // Delete and move both read DocsCache.tempSelection, so it is reset to hold
                    // only this document. showDeleteDialog deletes its first key, and
                    // sendMoveFilesRequest moves all of its keys once the move screen returns.
                    DocsCache.tempSelection.clear()
                    DocsCache.tempSelection[data.id] = data
                    showDeleteDialog(data.isFolder)

                } /*Delete*/
                205 -> {
                    DocsCache.tempSelection.clear()
                    DocsCache.tempSelection[data.id] = data
                    openMoveScreen()
                } /*Move*/
                206 -> /*RENAME*/
                    EngageUiUtils.showRenameDialog(parentActivity, "1", data.id, parentActivity, data.name)
                207 -> {
                    /*Get Access Model*/
                    markActivityPerformed()
                    startActivity(Intent(context, AccessHistoryScreen::class.java).apply {
                        putExtra("fromDoc", true)
                        putExtra("id", data.id)
                    })
                }
                208 -> {
                    markActivityPerformed()
                    startActivity(Intent(context, DocumentShareScreen::class.java).apply {
                        putExtra("fromDoc", true)
                        putExtra("id", data.id)
                    })
                }
                209 -> retryUpload(data as MFile)
                210 -> removeUpload(data as MFile)
                211 -> toggleWatch(data) //WATCH
                212 -> showUploadNewVersionDialog(data as MFile) //Upload New version
                213 -> openMetadata(data) /*METADATA*/
            }
        }
    }

    /**
     * Set only for the length of the showPermissionError call in onCreateFolderClick, so that the
     * dialog picks the create-folder message instead of an upload message.
     */
    private var isCreateFolder = false
    var deleteDialog: android.support.v7.app.AppCompatDialog? = null
        private set

    /**
     * Re-sends a failed upload as a new transaction. A Request2 whose parameter is the current
     * folder id is registered in EngageCache.fileUploadTransactionHashMap under its requestId. A
     * CustomGalleryItem is then built from the MFile's local path, type, modified time, name and
     * size, tied to that requestId and queued with addToUploadQueue. The item id and the upload id
     * both come from the current time in milliseconds. Open so subclasses can change how a retry
     * is queued.
     */
    open fun retryUpload(file: MFile) {
        val files = ArrayList<MFile>()
        val folderId: String = docID
        val transaction = Request2(1, arrayOf(folderId), files)
        EngageCache.fileUploadTransactionHashMap[transaction.requestId] = transaction
        files.add(file)
        val uploadFile = CustomGalleryItem()
        uploadFile.id = System.currentTimeMillis().toString()
        uploadFile.filePath = file.localPath
        uploadFile.mimeType = file.contentType
        uploadFile.lastModified = file.lastModified.toLong()
        uploadFile.fileName = file.name
        uploadFile.contentType = FileUtility.getContentType(uploadFile.fileName)
        uploadFile.size = "" + file.size
        uploadFile.file = file
        uploadFile.uploadId = EngageUtils.generateUploadId(
            uploadFile,
            System.currentTimeMillis().toString(), "", "")
        uploadFile.file = file
        // The retried file is moved under the folder now shown, which may differ from the folder
        // where the upload first failed.
        file.parentDocID = docID
        uploadFile.transactionId = transaction.requestId
        this.addToUploadQueue(uploadFile, uploadFile.transactionId)
        docAdapter?.notifyDataSetChanged()
    }

    private fun likeFile(file: MFile) {
        ApiRequests.likeDocument(file, parentActivity)
    }

    /**
     * Opens a file row. External storage must be mounted; otherwise a toast is shown. The copy in
     * the master cache, or else the search cache, replaces the row's copy so the latest fields are
     * used. Audio or video that is not downloaded yet is streamed in StreamingView, and the method
     * returns. Any other file needs storage permission and is queued as a FileTransferRequest on
     * TransactionQManager, carrying the adapter's download listener so the row can show progress.
     */
    private fun openDocument(document: AdvancedDocument?) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED, ignoreCase = true)) {
            var data = document!!
            var docs = DocsCache.masterDocsList[data.id]
            if (docs == null) {
                docs = DocsCache.searchDocsList.getById(data.id)
            }
            if (docs != null) {
                data = docs
            }

            // The download listener is created lazily, so the request built below never carries a
            // null listener after this point.
            if (docAdapter!!.downloadListener == null)
                docAdapter!!.initDownloadListener()

            val file = data as MFile
            if (!FileUtility.isVideo(file) && !FileUtility.isAudio(data.name)) {
                if (!ContactSync.hasStoragePermission(parentActivity)) {
                    ContactSync.requestStoragePermission(parentActivity)
                    return
                }

                // An offlineState of 0 or 1 ends here with no request. onItemClick and the
                // available-offline menu entry skip the same two values.
                val availableOffline = file.offlineState
                if (availableOffline == 1 || availableOffline == 0) {
                    return
                }
                // Marks this as a view-only download. downloadForOffline sets the same flag to
                // true for offline copies.
                file.isOfflineDownload = false
            } else {

                val availableOffline = file.offlineState

                if (!file.isDownloaded) {
                    val intent = Intent(context, StreamingView::class.java)
                    intent.putExtra("url", file.url)
                    intent.putExtra("streamingUrl", file.streamingUrl)
                    intent.putExtra("videoURL", file.videoUrl)
                    intent.putExtra("content_type", "video/mp4")
                    intent.putExtra("file_name", data.name)
                    if (FileUtility.isAudio(data.name)) {
                        intent.putExtra("isAudio", true)
                    }
                    // On SDK levels below 22 the player is started as a new task.
                    if (Build.VERSION.SDK_INT < 22) {
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    markActivityPerformed()
                    startActivity(intent)
                    return
                }
                // A media file that is already downloaded falls through to the normal file request
                // below, unless its offlineState is 0 or 1.
                if (availableOffline == 1 || availableOffline == 0) {
                    return
                }
            }
            // Passes change=true, isDownload=false and isUpload=false, in the order that
            // createFileRequest places them in its boolean array.
            val request = createFileRequest(file, true, false, false, docAdapter!!.downloadListener)
            TransactionQManager.getInstance().addFileRequest(request, data)
        } else {
            ToastUtil.show(parentActivity, getString(R.string.sdcard_not_mounted_str), 1)
        }
    }

    /**
     * Reuses app_rating_layout as a picker for a new version: the rating part is hidden and the
     * capture, file and audio options are shown. Each option is tagged with the target file's id.
     * onClick hands that tag to openCamera, openGallery, openFileChooser or recordAudio, where a
     * non-null tag switches them into new-version mode through the currentSelDocID and
     * fromUploadNewVersion extras.
     */
    private fun showUploadNewVersionDialog(info: MFile) {

        actionsDialog = Dialog(context!!, R.style.customMaterialDialogNoTiitle)
        actionsDialog!!.setContentView(R.layout.app_rating_layout)
        actionsDialog!!.findViewById<View>(R.id.layout_rate).visibility = View.GONE
        actionsDialog!!.findViewById<View>(R.id.take_photo_video_layout).visibility = View.VISIBLE
        actionsDialog!!.findViewById<View>(R.id.choose_file_chooser).visibility = View.VISIBLE
        actionsDialog!!.findViewById<View>(R.id.record_audio_layout).visibility = View.VISIBLE
        actionsDialog!!.findViewById<View>(R.id.take_photo_layout).setOnClickListener(this)
        actionsDialog!!.findViewById<View>(R.id.choose_file_layout).setOnClickListener(this)
        actionsDialog!!.findViewById<View>(R.id.choose_file_chooser).setOnClickListener(this)
        actionsDialog!!.findViewById<View>(R.id.record_audio_layout).setOnClickListener(this)

        actionsDialog!!.findViewById<View>(R.id.take_photo_layout).tag = info.id
        actionsDialog!!.findViewById<View>(R.id.choose_file_layout).tag = info.id
        actionsDialog!!.findViewById<View>(R.id.choose_file_chooser).tag = info.id
        actionsDialog!!.findViewById<View>(R.id.record_audio_layout).tag = info.id

        actionsDialog!!.setCanceledOnTouchOutside(true)
        actionsDialog!!.setOnDismissListener { }
        actionsDialog!!.show()

    }

    private fun openComments(info: MFile) {
        val intent = Intent(parentActivity, DocumentCommentListView::class.java)
        intent.putExtra("docId", info.id)
        markActivityPerformed()
        startActivity(intent)
    }

    private fun openLikes(info: MFile) {
        // The shared liked-user caches are emptied before the likes screen opens, so it does not
        // show users from an earlier document.
        EngageCache.likedUsers.clear()
        EngageCache.likedUserIds.clear()
        val likeMembers = Intent(parentActivity, LikeMembersListView::class.java)
        likeMembers.putExtra("docId", info.id)
        markActivityPerformed()
        startActivity(likeMembers)
    }


    /**
     * Runs when the move screen returns result 555 under request code 100, with catID as the
     * chosen target. The first selected entry decides two things for the whole selection: the
     * source folder, through parentDocID, and whether moveFolders or moveFiles is called. A target
     * equal to that parent, compared ignoring case, only shows err_move_same_folder; for example,
     * moving from folder "12" into "12" sends nothing.
     */
    private fun sendMoveFilesRequest(catID: String?) {
        // iterator().next() throws on an empty map. The menu path always puts exactly one entry in
        // tempSelection before opening the move screen.
        val file = DocsCache.tempSelection.entries.iterator().next().value
        Log.d("BaseDocsFragment", "sendMoveFilesRequest: " + TextUtils.join(",", DocsCache.tempSelection.keys))
        if (!file.parentDocID.equals(catID, true)) {
            ProgressDialogHandler.show(parentActivity, getString(R.string.moving_progress), true, false, "1")
            val selIDs = ArrayList<String>()
            for (i in DocsCache.tempSelection.keys) {
                selIDs.add(i)
            }
            if (!file.isFolder) {
                ApiRequests.moveFiles(parentActivity, selIDs, catID, file.parentDocID)
            } else {
                ApiRequests.moveFolders(parentActivity, selIDs, catID, file.parentDocID)
            }
        } else {
            ToastUtil.show(parentActivity, R.string.err_move_same_folder, 0)
        }
    }

    /**
     * Chooses the message in this order: create-folder when isCreateFolder is set; otherwise the
     * group message when TeamsCache returns a project whose type is 1; otherwise the generic
     * upload message. The only caller here passes null as the folder name.
     */
    private fun showPermissionError(folderName: String?) {
        val project = TeamsCache.getProject(folderName)
        val message: String = if (isCreateFolder)
            getString(R.string.create_folder_error)
        else
            getString(if (project != null && project.type == 1)
                R.string.upload_file_in_grp_error
            else
                R.string.upload_file_error)

        val alertDialogBuilder = android.support.v7.app.AlertDialog.Builder(parentActivity, R.style.customMaterialDialogNoTiitle)
        alertDialogBuilder.setMessage(message)
        alertDialogBuilder.setPositiveButton(getString(R.string.ok)) { _, _ ->
        }
        alertDialogBuilder.create().show()
    }

    @SuppressLint("DefaultLocale")
    private fun showDeleteDialog(isFolder: Boolean) {
        // The question is built as the are-you-sure text plus either the folder confirmation text
        // or the lower-cased word for file followed by "?".
        deleteDialog = EngageUiUtils.showConfirmDialog(parentActivity, null, getString(R.string.str_delete),
            StringBuilder()
                .append(getString(R.string.delete_alert_are_you_sure_you))
                .append(" ")
                .append(
                    if (isFolder)
                        getString(R.string.delete_folder_confirm_txt)
                    else
                        getString(R.string.file).toLowerCase() + "?"
                ).toString()
        )

        // Yes closes the dialog, shows a progress dialog and deletes the first key in
        // DocsCache.tempSelection, using the isFolder value captured when the dialog was built.
        deleteDialog!!.findViewById<View>(R.id.signout_yes_btn_id)!!.setOnClickListener {
            deleteDialog!!.dismiss()
            ProgressDialogHandler.show(parentActivity, getString(R.string.processing_str), true, false, "1")
            ApiRequests.deleteDocument(parentActivity, DocsCache.tempSelection.keys.toTypedArray()[0], isFolder)
        }

        deleteDialog!!.findViewById<View>(R.id.signout_no_btn_id)!!.setOnClickListener {
            deleteDialog!!.dismiss()
        }

        deleteDialog!!.show()
    }

    /**
     * With editing off, the search box cannot take focus or show a cursor. The touch listener
     * installed in setSearchText switches these back on at the first touch.
     */
    private fun setSearchEditable(editable: Boolean) {
        if (filter_edit_text != null) {
            filter_edit_text!!.isCursorVisible = editable
            filter_edit_text!!.isFocusable = editable
            filter_edit_text!!.isFocusableInTouchMode = editable
        }
    }

    // Virtual folders upload into "My Drive"
    private fun uploadFolderID(): String {
        // For example, a docID of "PINNED" gives "My Drive" and "123" gives "123". The result is
        // the folderId extra passed to every picker and capture screen.
        if (docID == "RECENT" || docID == "PINNED"
            || docID == "Offline Files"
        ) {
            return "My Drive"
        }
        return docID
    }

    /**
     * Starts ShareDocumentLink for the selected row. In offline mode, when the adapter cannot
     * resolve the row, the copy in DocsCache.downloadDocuments with the same id as the row at
     * itemPosition is used instead.
     */
    private fun openShareLink() {
        var document = getSelectedDocument()
        if (document == null && isOffline) {
            document = DocsCache.downloadDocuments.getById(docsList[itemPosition].id)
        }
        val intent = Intent(context, ShareDocumentLink::class.java)
        intent.putExtra("docId", document!!.id)
        // the link comes with the document's details, which the master cache's copy holds
        intent.putExtra("docLink", (DocsCache.masterDocsList[document.id] ?: document).docLink)
        markActivityPerformed()
        startActivity(intent)
    }

    /**
     * Checks run in this order: storage permission (a request is made if it is missing), then a
     * resolvable selection with network access, then mounted storage, each with its own message.
     * On success the file is marked isOfflineDownload and queued with change=false and true in the
     * slot createFileRequest names isUpload.
     */
    private fun downloadForOffline() {
        if (ContactSync.hasStoragePermission(parentActivity)) {
            val cFile = getSelectedDocument()
            if (cFile != null && EngageUtils.isNetworkAvailable(context)) {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED, ignoreCase = true)) {
                    if (docAdapter!!.downloadListener == null)
                        docAdapter!!.initDownloadListener()
                    val file = cFile as MFile
                    file.isOfflineDownload = true
                    val request = createFileRequest(file, false, false, true, docAdapter!!.downloadListener)
                    TransactionQManager.getInstance().addFileRequest(request, cFile)
                    return
                }
                ToastUtil.show(context, getString(R.string.sdcard_not_mounted_str), 1)
            } else {
                ToastUtil.show(context, getString(R.string.network_error), 1)
            }
        } else {
            ContactSync.requestStoragePermission(parentActivity)
        }
    }

    /**
     * Upload is allowed by default. Virtual ids skip the role check, and so does a folder missing
     * from both caches or having no role. Only a folder with a non-empty role is decided by
     * EngageUtils.canUpload.
     */
    private fun canUploadInFolder(): Boolean {
        var canUpload = true
        if (!docID.equals("PROJECT", ignoreCase = true) && !docID.equals("GROUP", ignoreCase = true)
            && !docID.equals("REPORTS_FOLDER_NAME", ignoreCase = true) && !docID.equals("0", ignoreCase = true)
            && !docID.equals("DEPARTMENT", ignoreCase = true) && !docID.equals("OPPORTUNITY", ignoreCase = true)
            && !docID.equals("0", ignoreCase = true)
        ) {
            // The folder is looked up in masterDocsList first, then in the search results. A
            // document that is not a folder leaves the default of true.
            var document = DocsCache.masterDocsList[docID]
            if (document == null && DocsCache.searchDocsList.getById(docID) != null) {
                document = DocsCache.searchDocsList.getById(docID) as AdvancedDocument
            }
            if (document != null && document.isFolder) {
                val currentFolder = document as MFolder
                val hasPermission = EngageUtils.canUpload(currentFolder.docRole)
                val docRole = currentFolder.docRole
                if (docRole != null && docRole.isNotEmpty()) {
                    canUpload = hasPermission
                }
            }
        }
        return canUpload
    }

    /**
     * Opens DocsListActivity in share and move mode at the root id "0" with request code 100. In
     * onActivityResult, result 555 with a folderId extra leads to sendMoveFilesRequest, result 501
     * is ignored, and any other result closes the host activity.
     */
    private fun openMoveScreen() {
        val intent = Intent(context, DocsListActivity::class.java)
        intent.putExtra("isShareFlow", true)
        intent.putExtra("isMove", true)
        intent.putExtra("intentDocId", "0")
        markActivityPerformed()
        startActivityForResult(intent, 100)
    }

    /**
     * Acts only when docID names a folder in masterDocsList. The header bar comes from the
     * ProjectDetailsView parent when the activity is hosted inside one, otherwise from the
     * activity itself. onRefresh then fetches again and clears the search text.
     */
    private fun reloadFolder() {
        val document = DocsCache.masterDocsList[docID]
        if (document != null && document.isFolder) {
            val headerBar = if (parentActivity.parent != null)
                (parentActivity.parent as ProjectDetailsView).headerBar
            else
                parentActivity.headerBar
            headerBar.refresh()
            onRefresh()
        }
    }

    /**
     * This removes the offline copy of the row at itemPosition under EngageCache.lock. It clears the
     * SavedDocsTable row, the local file and the downloadDocuments entry.
     */
    private fun removeFromDevice() {
        val id = docsList[itemPosition].id
        var file = DocsCache.masterDocsList[id] as MFile?
        if (file == null) {
            file = DocsCache.searchDocsList.getById(id) as MFile?
        }
        synchronized(EngageCache.lock) {
            var database: SQLiteDatabase? = null
            try {
                database = PulseDatabaseHelper(context).readableDatabase
                SavedDocsTable.deleteDocument(database, id)
                if (file != null) {
                    // The version decides which file is deleted: when the offline copy has the
                    // same version as the cached file, the cached file's filePath is removed;
                    // otherwise the offline copy's own filePath is removed. With no
                    // downloadDocuments entry the cast throws, the catch prints it, and the
                    // handler message below is not sent.
                    val downloadedFile = DocsCache.downloadDocuments.getById(id) as MFile
                    if (downloadedFile.version == file.version) {
                        if (file.filePath != null) {
                            val localFile = File(file.filePath)
                            if (localFile.exists()) {
                                localFile.delete()
                            }
                        }
                    } else {
                        if (downloadedFile.filePath != null) {
                            val localFile = File(downloadedFile.filePath)
                            if (localFile.exists()) {
                                localFile.delete()
                            }
                        }
                    }
                    // Only when the file was found in a cache is its in-memory state reset, so its
                    // row no longer shows a local copy.
                    DocsCache.downloadDocuments.remove(file)
                    file.localPath = null
                    file.filePath = null
                    file.isDownloaded = false
                } else {
                    val downloadedFile = DocsCache.downloadDocuments.getById(id) as MFile?
                    if (downloadedFile!!.filePath != null) {
                        val localFile = File(downloadedFile.filePath)
                        if (localFile.exists()) {
                            localFile.delete()
                        }
                    }
                    DocsCache.downloadDocuments.remove(downloadedFile)
                }
                // The activity handler is told only after the table row, the local file and the
                // cache entry have been handled. Any exception above skips this message.
                val message = parentActivity.handler.obtainMessage(2, -129, -129)
                parentActivity.handler.sendMessage(message)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                database?.close()
            }
        }
    }

    /**
     * Links the search box to the adapter. On every key, the adapter is reset to the full docsList
     * and then filtered by the trimmed key. For example, with 60 rows and an empty key, load-more
     * is turned on and the header actions are reset on the UI thread; with the key "rep", or with
     * fewer rows than AppConstants.SEARCH_THRESHOLD, load-more is turned off on the calling
     * thread.
     */
    private fun setupSearch() {
        val editText = filter_edit_text!!
        val searchListener = object : SearchListener {
            override fun onSearch(searchKey: String) {
                if (docAdapter != null) {
                    docAdapter!!.setDocuments(docsList)
                    val filter = docAdapter!!.filter
                    filter.filter(searchKey.trim { it <= ' ' })
                    var showLoadMore = true
                    // Load-more stays on only for an unfiltered list of at least
                    // AppConstants.SEARCH_THRESHOLD items.
                    if (docsList.size < AppConstants.SEARCH_THRESHOLD || searchKey.isNotEmpty()) {
                        showLoadMore = false
                    }
                    if (showLoadMore) {
                        UiThreadUtil.runOnUiThread {
                            docAdapter!!.setShowLoadMore(true)
                            docAdapter!!.notifyDataSetChanged()
                            if (searchKey.isEmpty()) {
                                parentActivity.headerBar.resetActions()
                            }
                        }
                        return
                    }
                    docAdapter!!.setShowLoadMore(showLoadMore)
                }
            }
        }
        QuickSearchHandler(editText, searchListener).init()
    }

    /**
     * Used by onItemClick when redoDoc is -1. It posts a message to the activity handler, then
     * sends a Request2 of type 38 with the session id and fixed parameters, naming
     * EngageCache.communicationHandler and the activity as its handlers.
     */
    private fun requestDocuments() {
        val message = parentActivity.handler.obtainMessage(2, -148, -148)
        parentActivity.handler.sendMessage(message)
        val params = arrayOf(Engage.sessionId, "", "DOCU", "10", "1")
        val transaction = Request2(
            1, "POST", Engage.serverUrl, EngageUtils.getSessionToken(), 38, params,
            EngageCache.communicationHandler, parentActivity, null, 0
        )
        TransactionQManager.getInstance().sendRequest(transaction)
    }

    /**
     * Shows the search box and builds its hint from three spaces plus the quick_find text. The
     * first space is replaced by a search-icon ImageSpan sized at 1.25 times the text size; for
     * example, a text size of 16 px gives a 20 px square icon.
     */
    private fun setupSearchHint() {
        search_box_layout_todo.visible()
        filter_edit_text!!.hint = getString(R.string.quick_find)
        val hint = "   " + filter_edit_text!!.hint
        val spannableHint = SpannableString(hint)
        val searchIcon = android.support.v4.content.ContextCompat.getDrawable(context!!, R.drawable.search_icon)
        val iconSize = (filter_edit_text!!.textSize.toDouble() * 1.25).toInt()
        searchIcon!!.setBounds(0, 0, iconSize, iconSize)
        // Search icon drawn in front of the hint text
        spannableHint.setSpan(ImageSpan(searchIcon), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        filter_edit_text!!.hint = spannableHint
    }

    /**
     * Resolves the row at itemPosition through the adapter. Every menu action depends on it, and
     * subclasses may override it.
     */
    open fun getSelectedDocument(): AdvancedDocument? {

        return docAdapter!!.getItemAt(itemPosition)
    }

    /**
     * Requests the next page of 50 unless a request is already in flight. In search mode the page
     * is counted from DocsCache.searchDocsList: 120 results give 2 full pages plus a partial one,
     * so 3 pages, and page 4 is requested; 100 results request page 3. Outside search,
     * docsList.size / 50 + 1 is used, so 120 rows also ask for page 3. Folders other than the root
     * and "SHARED" page through getFolderContents, a root of "0" reloads through getRootDocuments
     * without a page, and anything else goes to getSharedDocuments.
     */
    override fun onLoadMore() {
        if (!isLoading) {
            if (isSearchMode()) {
                val pageCount = DocsCache.searchDocsList.size / 50
                val page = (if (DocsCache.searchDocsList.size % 50 != 0) pageCount + 1 else pageCount) + 1
                val searchText = filter_edit_text.text.toString().trim { it <= ' ' }
                ApiRequests.searchDocuments(
                    parentActivity, 379, searchText, parentActivity, docID,
                    DocsState.isForceRefresh, page
                )
            } else {
                val pageCount = docsList.size / 50
                if (docID != rootDocID && !docID.equals("SHARED", ignoreCase = true)) {
                    ApiRequests.getFolderContents(docID, parentActivity, context, pageCount + 1)
                } else if (rootDocID == "0") {
                    ApiRequests.getRootDocuments(parentActivity, context!!)
                } else {
                    ApiRequests.getSharedDocuments(parentActivity, docID, context!!, pageCount + 1)
                }
            }
            isLoading = true
        }
    }

    /**
     * Moves up one level. docID becomes the current folder's parentDocID, or "PINNED" in
     * PinnedDocsFragment. Both the current folder and its parent must be in masterDocsList, and
     * the parent must be an MFolder; otherwise the !! or the cast throws. The list is rebuilt from
     * the parent, and the header is reset to the root form, with its action buttons cleared, when
     * the tab's root is reached.
     */
    fun navigateUp(): Boolean {
        val current = DocsCache.masterDocsList[docID]!!
        docID = current.parentDocID
        if (this is PinnedDocsFragment)
            docID = "PINNED"

        val parent = DocsCache.masterDocsList[docID] as MFolder
        this.setDocsList(parent.folders, parent.files)
        updateAdapter()
        if (rootDocID == docID) {
            parentActivity.updateHeader(true, null)
            parentActivity.headerBar.clearActionButtons()
        } else {
            parentActivity.updateHeader(false, parent)
        }
        return true
    }

    /**
     * Closes the actions dialog, then either shows the create-folder permission error when
     * isCreateRestricted is true, or opens CreateFileOrFolder through openCreateFolder.
     */
    open fun onCreateFolderClick() {
        isFromUpload = true
        actionsDialog?.dismiss()

        if (isCreateRestricted()) {
            isCreateFolder = true
            showPermissionError(null)
            isCreateFolder = false
        } else
            openCreateFolder()
    }


    /**
     * Rebuilds the items of the open sheet, tagged "bottom", from the master cache copy of the
     * selected row. This lets like, role and watching changes in the cache show in the menu, and
     * it hides the progress that showBottomSheet showed. It does nothing when no sheet dialog is
     * showing.
     */
    fun refreshBottomSheetMenu() {

        val fragment = parentActivity.supportFragmentManager.findFragmentByTag("bottom") as DialogFragment?
        if (fragment != null && fragment.dialog != null) {
            val dialog = fragment.dialog
            if (dialog.isShowing) {
                val file = DocsCache.masterDocsList[getSelectedDocument()!!.id]
                val dialogOptions = ArrayList<BottomSheetItem>()
                this.buildMenuItems(dialogOptions, file!!)
                bottomSheetMenu.menuItems.clear()
                bottomSheetMenu.menuItems.addAll(dialogOptions)
                bottomSheetMenu.notifyMenuChanged()
                bottomSheetMenu.hideProgress()
                bottomSheetMenu.setShowDocumentInfo(true)
            }
        }

    }

    /**
     * True when the search text is non-empty without trimming, so a text of only spaces counts as
     * search mode even though onLoadMore then searches with an empty string.
     */
    protected open fun isSearchMode(): Boolean {
        return if (filter_edit_text != null)
            filter_edit_text.text.toString().isNotEmpty()
        else
            false
    }

    fun isRootFolder(): Boolean {
        return rootDocID == docID
    }


    /**
     * Records that this fragment started another screen. Subclasses may override it.
     */
    protected open fun markActivityPerformed() {
        parentActivity.isActivityPerformed = true
    }

    abstract fun fetchDocs()

    /**
     * Hides the search box for "REPORTS_FOLDER_NAME", compared ignoring case, and for "0"; every
     * other folder shows it.
     */
    fun updateSearchBoxVisibility() {
        if (docID.equals("REPORTS_FOLDER_NAME", ignoreCase = true) || docID == "0")
            search_box_layout_todo.gone()
        else
            search_box_layout_todo.visible()
    }

    abstract fun initUI()

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        super.onCreateView(inflater, group, bundle)
        WeakReference(this)
        parentActivity = activity as DocsListView
        return inflater.inflate(R.layout.team_list, null)
    }

    /**
     * Request codes 2, 6 and 8 come from openCamera, recordAudio, and openGallery or
     * openFileChooser, and go to the upload branch. Other codes go through the when: 100 from
     * openMoveScreen, 107 from openCreateFolder, plus 13, 103 and 106. At the end, a result of 0
     * for any non-upload code except 103 closes the host activity; when that activity came from
     * side navigation, the saved landing page is opened first.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d("BaseDocsFragment", "onActivityResult() - BEGIN DATA $data")
        super.onActivityResult(requestCode, resultCode, data)
        Log.d("BaseDocsFragment", "onActivityResult() - BEGIN data $requestCode resultCode $resultCode")
        val isUploadRequest: Boolean
        if (requestCode != 2 && requestCode != 6 && requestCode != 8) {
            when (requestCode) {
                // Only a RESULT_OK return posts a message to the activity handler.
                13 -> if (resultCode == Activity.RESULT_OK) {
                    val message = parentActivity.handler.obtainMessage(2, -154, -154)
                    parentActivity.handler.sendMessage(message)
                }
                // 501 is ignored and 555 starts the move to the returned folderId, "0" when it is
                // missing. Any other result closes the host activity with result 501 and the same
                // data.
                100 -> if (resultCode != 501) {
                    if (resultCode == 555) {
                        sendMoveFilesRequest(data!!.extras!!.getString("folderId", "0"))
                    } else {
                        parentActivity.isActivityPerformed = true
                        parentActivity.setResult(501, data)
                        parentActivity.finish()
                    }
                }
                103, 107 -> {
                    DocsState.isForceRefresh = false
                    isOffline = false
                    // Entered when there is no data, or when the code is 103 with a result other
                    // than 102. A result of 0 with data restores docID to its oldFolderId extra.
                    if ((resultCode != 102 && requestCode != 107) || data == null) {
                        if (resultCode == 0 && data != null) {
                            docID = data.extras!!.getString("oldFolderId", "0")
                        }
                    } else if (data.extras!!.getString("folderId") == null) {
                        if (data.extras!!.getString("UploadFolderId") != null) {
                            DocsState.isForceRefresh = true
                            val uploadFolderId = data.extras!!.getString("UploadFolderId")
                            var folder = DocsCache.masterDocsList[uploadFolderId] as MFolder?
                            if (folder == null) {
                                folder = DocsCache.searchDocsList.getById(uploadFolderId) as MFolder?
                            }
                            if (folder != null && docID != "0") {
                                docsList.add(0, folder)
                                updateAdapter()
                                return
                            }
                            docID = folder!!.id
                            updateHeaderBar(folder)
                            parentActivity.updateHeader(false, folder)
                            updateAdapter()
                        }
                    } else {
                        docID = data.extras!!.getString("folderId")!!
                    }
                    if (isFromUpload) {
                        DocsState.isForceRefresh = true
                    }
                    // Whatever docID was chosen above, the rows are rebuilt from its
                    // masterDocsList entry. A result of 102 sets the folder's currentPage to -1,
                    // which onItemClick treats as a folder that must be fetched again.
                    val adObj = DocsCache.masterDocsList[docID]
                    if (adObj != null) {
                        docID = adObj.id
                        val folder = adObj as MFolder
                        if (resultCode == 102) {
                            folder.currentPage = -1
                        }
                        setDocsList(folder.folders, folder.files)
                        updateAdapter()
                    }
                }
                // A 501 return from request 106 is passed on unchanged to the host activity's
                // caller, and the activity closes.
                106 -> if (resultCode == 501) {
                    parentActivity.isActivityPerformed = true
                    parentActivity.setResult(501, data)
                    parentActivity.finish()
                }
            }
            isUploadRequest = false
        } else {
            // Only a RESULT_OK return with data adds uploads. The tab switches to the returned
            // folderId, "0" when it is missing, and setListData runs before any rows are added.
            if (data != null && resultCode == Activity.RESULT_OK) {
                DocsState.isForceRefresh = false
                docID = data.extras!!.getString("folderId", "0")
                setListData()

                val capturedGalleryList = ArrayList<CustomGalleryItem>()
                capturedGalleryList.addAll(data.getSerializableExtra("captured_list") as ArrayList<CustomGalleryItem>)

                // Files over the size limit are reported and left out of the upload
                val removeVideos: ArrayList<CustomGalleryItem> = ArrayList()
                if (capturedGalleryList.size > 0) {
                    var fileList = ""
                    var canAdd = false
                    for (item in capturedGalleryList) {
                        // The limit of 200 is passed to FileUtility.isSizeExceeded and is also
                        // formatted into the message. For example, if a.mp4 and b.mov are too
                        // large, the text starts "a.mp4,b.mov " (the trailing comma is cut by the
                        // substring), and both files are left out of the upload.
                        if (FileUtility.isSizeExceeded(item.size, 200)) {
                            fileList = fileList + item.fileName + ","
                            removeVideos.add(item)
                            canAdd = true
                        }
                    }

                    if (canAdd) {
                        val dialogBoxMsg: String = fileList.substring(0, fileList.length - 1) + " " + String.format(
                            getString(R.string.error_in_uploading_video_file),
                            "200")
                        val message = parentActivity.handler
                            .obtainMessage(-1, 1, 1, dialogBoxMsg)
                        parentActivity.handler.sendMessage(message)
                    }
                    capturedGalleryList.removeAll(removeVideos)
                }

                val obj = DocsCache.masterDocsList[docID]
                val folder = obj as MFolder?
                parentActivity.updateHeader(false, folder)

                // A new version uses only the first captured item. Its transaction parameters are
                // the target document id, the notify flag as text and the item's version note.
                // This path does not write the row to AdvancedDocumentsTable.
                if (data.extras!!.containsKey("fromUploadNewVersion")) {
                    val currentSelDocID = data.extras!!.getString("currentSelDocID")
                    if (folder != null && currentSelDocID != null && currentSelDocID.isNotEmpty() && capturedGalleryList.isNotEmpty()) {
                        val files1 = ArrayList<MFile>()
                        val params = arrayOf(
                            currentSelDocID,
                            "" + data.extras!!.getBoolean("notify_new_version"),
                            capturedGalleryList[0].versionNote
                        )
                        val transaction = Request2(1, params, files1)
                        EngageCache.fileUploadTransactionHashMap[transaction.requestId] = transaction

                        val uploadFile = createUploadFile(capturedGalleryList[0], transaction.requestId, files1, true, currentSelDocID)
                        uploadFile.parentDocID = docID
                        folder.files.add(0, uploadFile)
                        DocsCache.masterDocsList[uploadFile.id] = uploadFile
                    }
                } else {

                    // Every remaining item shares one transaction whose parameter is the folder
                    // id. Because each row is inserted at index 0, items a then b appear as b
                    // above a.
                    if (folder != null) {
                        val files = ArrayList<MFile>()
                        val folderId: String = docID
                        val transaction = Request2(1, arrayOf(folderId), files)
                        EngageCache.fileUploadTransactionHashMap[transaction.requestId] = transaction
                        // Rows are stored under EngageCache.lock, which removeUpload and
                        // removeFromDevice also hold.
                        synchronized(EngageCache.lock) {
                            var db: SQLiteDatabase? = null
                            var added = 0
                            try {
                                db = PulseDatabaseHelper(parentActivity).writableDatabase
                                for (item in capturedGalleryList) {
                                    val uploadFile = createUploadFile(item, transaction.requestId, files, false, "")
                                    uploadFile.parentDocID = docID
                                    folder.files.add(0, uploadFile)
                                    DocsCache.masterDocsList[uploadFile.id] = uploadFile
                                    added++
                                    AdvancedDocumentsTable.insertDocument(uploadFile, db)
                                }
                            } catch (e: Exception) {
                                // Without a database the files are only kept in memory
                                for (item in capturedGalleryList.drop(added)) {
                                    val uploadFile = createUploadFile(item, transaction.requestId, files, false, "")
                                    uploadFile.parentDocID = docID
                                    folder.files.add(0, uploadFile)
                                    DocsCache.masterDocsList[uploadFile.id] = uploadFile
                                }
                            } finally {
                                db?.close()
                            }
                        }
                    }
                }

                // The list is redrawn from the folder so the new placeholder rows appear at once.
                if (folder != null) {
                    this.setDocsList(folder.folders, folder.files)
                    updateAdapter()
                }
                return
            }
            // A picker return that is cancelled or has no data is marked as an upload request, so
            // the closing step below does not finish the activity.
            isUploadRequest = true
        }
        // A result of 0 here means a screen such as the move screen was cancelled, and that closes
        // the host activity.
        if (resultCode == 0 && requestCode != 103 && !isUploadRequest) {
            parentActivity.setResult(0)
            if (parentActivity.intent.hasExtra("from_side_navigation")) {
                val preferences = parentActivity.getSharedPreferences(AppConstants.pulsePrefName, android.content.Context.MODE_PRIVATE)
                val index = preferences!!.getInt("landing_page_index", AppConstants.DEFAULT_LANDING_PAGE_INDEX)
                MenuDrawer.setSelectedIndex(index)
                EngageUtils.openLandingPage(parentActivity, index)
            }
            parentActivity.isActivityPerformed = true
            parentActivity.finish()
        }
        Log.d("BaseDocsFragment", "onActivityResult() - END " + DocsState.isForceRefresh)
    }

    open fun removeUpload(file: MFile) {
        // Only the first row with this id is removed from the current folder, the master cache and
        // AdvancedDocumentsTable. The list is rebuilt even when no row matched.
        val persistContents = DocsCache.masterDocsList[docID]
        if (persistContents != null) {
            val details = persistContents as MFolder
            var i = 0
            while (i < details.files.size) {
                val file1 = details.files[i]
                if (file1.id == file.id) {
                    details.files.removeAt(i)
                    DocsCache.masterDocsList.remove(file.id)
                    // The table delete runs under EngageCache.lock, the same lock held by
                    // removeFromDevice and the upload insert in onActivityResult. A database error
                    // is only printed, and the cache removal above stays in place.
                    synchronized(EngageCache.lock) {
                        var database: SQLiteDatabase? = null
                        try {
                            database = PulseDatabaseHelper(parentActivity.applicationContext).writableDatabase
                            AdvancedDocumentsTable.deleteDocument(database, file.id)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        } finally {
                            database?.close()
                        }
                    }
                    break
                }
                i++
            }
            this.setDocsList(details.folders, details.files)
            updateAdapter()
        }
    }

    /**
     * Returns without touching anything for "p", "g", "c" and "op", compared ignoring case. The
     * fixed lists, such as "RECENT" or "PINNED", only update the search box. For a real folder,
     * details must not be null, and the sort action replaces the header buttons only when the
     * folder has files.
     */
    fun updateHeaderBar(details: MFolder?) {
        if (docID.equals("p", ignoreCase = true)
            || docID.equals("g", ignoreCase = true)
            || docID.equals("c", ignoreCase = true)
            || docID.equals("op", ignoreCase = true)
        ) {
            return
        } else if ((!docID.equals("RECENT", ignoreCase = true)
                    && !docID.equals("SHARED", ignoreCase = true))
            && !docID.equals("PINNED", ignoreCase = true)
            && !docID.equals("AUTO_DELETE_FILES", ignoreCase = true)
            && !docID.equals("Offline Files", ignoreCase = true)
            && !docID.equals("REPORTS_FOLDER_NAME", ignoreCase = true)
        ) {
            if (!details!!.files!!.isEmpty()) {
                parentActivity.headerBar.clearActionButtons()
                parentActivity.headerBar.addActionButton(
                    R.drawable.sort_action, R.string.far_fa_exchange, parentActivity
                )
            }
        }

        updateSearchBoxVisibility()
    }

    /**
     * Wraps the item in a DocFilterState labelled "File" and queues it on the GroupStateManager
     * singleton. Both createUploadFile and retryUpload go through this method, so a subclass can
     * route uploads elsewhere by overriding it.
     */
    open fun addToUploadQueue(uploadData: CustomGalleryItem, messageId: Int) {
        // The transaction id is passed to DocFilterState as text.
        val request = DocFilterState(null, uploadData, "$messageId", "File", "")
        GroupStateManager.getInstance().enqueue(request)
    }

    open fun openGallery(catId: Any?) {
        // Needs an upload-allowed folder and mounted storage; otherwise it does nothing. A
        // non-null catId is the id of a document getting a new version, and it also sets the
        // intent action to "mangoapps.ACTION_PICK".
        if (canUploadInFolder() && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED, ignoreCase = true)) {
            val intent = Intent(parentActivity, CustomGalleryActivity::class.java)
            intent.putExtra("mediatType", "gallery")
            intent.putExtra("isChat", false)
            intent.putExtra("fromUploadFile", true)
            intent.putExtra("folderId", uploadFolderID())
            intent.putExtra("selected_list", ArrayList<Any>())

            if (catId != null) {
                intent.action = "mangoapps.ACTION_PICK"
                intent.putExtra("currentSelDocID", "" + catId)
                intent.putExtra("fromUploadNewVersion", true)
            }
            parentActivity.isActivityPerformed = true
            // When the activity has a parent activity, the parent starts the picker, so Android
            // delivers the result to that parent instead of this fragment.
            if (parentActivity.parent == null)
                startActivityForResult(intent, 8)
            else
                parentActivity.parent.startActivityForResult(intent, 8)
        }
    }

    /**
     * Empties the list and appends folders, then files; a null vector is skipped. For example, 2
     * folders and 3 files give 5 rows, with the folders at positions 0 and 1.
     */
    fun setDocsList(files: Vector<MFolder>?, dFiles: Vector<MFile>?) {
        docsList.clear()
        if (files != null) {
            docsList.addAll(files)
        }
        if (dFiles != null) {
            docsList.addAll(dFiles)
        }
    }

    /**
     * Handles a search reply. The reply is used only when the searchString it carries still
     * matches the trimmed box text, ignoring case. The results are added to
     * DocsCache.searchDocsList and folders are moved in front. A map with listItemPos, an empty
     * searchPageStr and, when present, the number of files in data.files is then posted to the
     * activity handler with what 1, arg1 set to length and arg2 set to 3.
     */
    fun onSearchResponse(transaction: Request2, hashMap: HashMap<String, Any>, length: Int) {
        val searchString = (transaction.extraInfo as HashMap<*, *>)["searchString"] as String?

        if (searchString != null) {

            // Responses for an outdated search text are ignored
            if (searchString.equals(filter_edit_text.text.toString().trim { it <= ' ' }, ignoreCase = true)) {

                val searchDocID = (transaction.extraInfo as HashMap<*, *>)["searchDocID"] as String?
                if (searchDocID != null) {

                    val downloadedDoc = DocsCache.masterDocsList[searchDocID]
                    // onLoadMore sends type 379 for later pages, so those replies add to the
                    // earlier results; any other type starts a fresh result list.
                    if (transaction.requestType != 379)
                        DocsCache.searchDocsList.clear()

                    if (downloadedDoc != null) {
                        DocsCache.getInstance().addSearchResult(downloadedDoc as MFolder, hashMap, DocsState.isForceRefresh)
                    }

                }

                sortFoldersFirst(DocsCache.searchDocsList)

                val map = HashMap<String, Any>()
                map["listItemPos"] = listItemPos
                map["searchPageStr"] = ""
                if (hashMap["data"] != null && (hashMap["data"] as HashMap<*, *>)["files"] != null) {
                    val files = (hashMap["data"] as HashMap<*, *>)["files"] as List<*>?
                    map["serverListSize"] = files!!.size
                }

                val message = parentActivity.handler.obtainMessage(1, length, 3, map)
                parentActivity.handler.sendMessage(message)
            }
        }
    }

    /**
     * Applies a search result. Load-more stays on only when the server sent a multiple of 5 files
     * that is at least 50. For example, 50 turns it on, while 47, 45 and 0 (or a missing count)
     * turn it off. An empty search list also turns it off; otherwise the adapter's filteredList
     * becomes DocsCache.searchDocsList. An error turns it off and shows the error text unless it
     * is blank.
     */
    fun onSearchResult(isError: Boolean, message: Message) {
        isLoading = false
        if (isError) {
            val error = message.obj as String
            if (error.trim { it <= ' ' }.isNotEmpty()) {
                ToastUtil.show(context, error, 0)
            }
            docAdapter!!.setShowLoadMore(false)
        } else {
            val map = message.obj as HashMap<*, *>
            val searchPageStr = map["searchPageStr"] as String?
            val serverListSize = (map["serverListSize"] as Int?) ?: 0
            if (serverListSize % 5 != 0) {
                docAdapter!!.setShowLoadMore(false)
            } else if (serverListSize >= 50) {
                docAdapter!!.setShowLoadMore(true)
            } else {
                docAdapter!!.setShowLoadMore(false)
            }
            if (DocsCache.searchDocsList.size == 0 && docAdapter != null) {
                docAdapter!!.setShowLoadMore(false)
            } else {
                docAdapter!!.filteredList = DocsCache.searchDocsList
            }
            docAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Builds the placeholder row for one picked item, owned by the current user, and links the two
     * objects in both directions. The MFile takes the item's path as both localPath and filePath.
     * The item gets the MFile, an upload id, an owner FileItem, a MailMessage category naming
     * docID and the transaction id. The row is put first in files, which should be the list held
     * by that transaction's Request2, and the item is queued through addToUploadQueue.
     */
    private fun createUploadFile(
        uploadData: CustomGalleryItem,
        messageId: Int,
        files: ArrayList<MFile>,
        isNewVersion: Boolean,
        versionDocID: String
    ): MFile {
        val uploadFile = MFile(
            AppConstants.UPLOAD_DOC_ID.toString(),
            uploadData.fileName,
            "",
            System.currentTimeMillis().toString(),
            uploadData.size,
            "",
            Engage.userId,
            "N",
            "",
            "USER"
        )
        var contentType = uploadData.contentType
        // A content type of "4" or "6" is replaced by the MIME type derived from the file name.
        // The result picks the thumbnail rule below.
        if (contentType != null && (contentType == "4" || contentType == "6")) {
            contentType = FileUtility.getMimeType(uploadFile.name)
        }
        uploadFile.contentType = contentType
        uploadFile.ownerName = EngageUtils.getUserName(Engage.userId)
        uploadFile.description = ""
        uploadFile.version = "1"
        uploadFile.extraInfo = ""
        if (contentType != null) {
            if (contentType.startsWith("image") || contentType.startsWith("video") ||
                uploadData.mimeType.startsWith("image") || uploadData.mimeType.startsWith("video")
            )
                // Images and videos get a file: URL to the local copy as thumbnail, so the row can
                // show a preview before the upload ends.
                uploadFile.thumbnailUrl = "file://" + EngageUtils.getLocalFilePath(uploadData.filePath)
        }

        uploadFile.isLocked = false
        uploadFile.uploadProgress = 0
        uploadFile.isLiked = false
        uploadFile.likeCount = 0
        uploadFile.localPath = uploadData.filePath
        uploadFile.filePath = uploadFile.localPath
        uploadFile.versionNote = uploadData.versionNote
        uploadFile.docRole = AppConstants.DEFAULT_DOC_ROLE

        // A new-version upload keeps the target document id in newVersionDocID.
        // onUploadFileHandled resets it to the row's own id once uploadStatus is 2.
        if (isNewVersion) {
            uploadFile.isNewVersion = isNewVersion
            uploadFile.newVersionDocID = versionDocID
        }
        uploadData.uploadId = EngageUtils.generateUploadId(uploadData, System.currentTimeMillis().toString(), "", "")
        uploadData.file = uploadFile
        // the upload handler sends an item with a pending attachment (owner), into its folder (category)
        (uploadData as com.ms.engage.model.SortableEntry).owner = com.ms.engage.model.FileItem(uploadData.uploadId)
        uploadData.category = com.ms.engage.model.MailMessage("", uploadData.fileName).apply { attachmentId = docID }
        uploadFile.parentDocID = docID
        uploadFile.isCommentEnabled = true
        uploadData.transactionId = messageId
        files.add(0, uploadFile)
        this.addToUploadQueue(uploadData, messageId)
        return uploadFile
    }

    /**
     * Folders always count as uploaded. A file counts as uploaded when its id parses to a number
     * above 0, so "-3" gives false; showBottomSheet offers retry and remove only for negative ids.
     * An id that is not a number makes Integer.parseInt throw.
     */
    open fun isUploaded(document: AdvancedDocument): Boolean {
        return if (document.isFolder) {
            true
        } else
            Integer.parseInt(document.id) > 0
    }

    /**
     * Packs the flags as change, isDownload, a fixed false, then isUpload, with request type 284
     * and two empty string parameters.
     */
    private fun createFileRequest(
        file: MFile,
        change: Boolean,
        isDownload: Boolean,
        isUpload: Boolean,
        listener: DownloadListener?
    ): FileTransferRequest {
        return FileTransferRequest(
            284, arrayOfNulls<String>(2),
            listener, file, booleanArrayOf(change, isDownload, false, isUpload)
        )
    }

    /**
     * Fills the menu for one row in a fixed order: the get-link entry always comes first, followed
     * by share. In offline mode it adds access history, rename, the like, likes and comments
     * entries for files, and remove-from-device, then returns. Online it adds available-offline,
     * access history, rename, metadata for files, move with delete, likes and comments,
     * upload-new-version, and finally watch or unwatch. Every other entry depends on the document
     * role checks in EngageUtils.
     */
    private fun buildMenuItems(menuItems: ArrayList<BottomSheetItem>, item: AdvancedDocument) {
        //---Select Access/Get Share Link----
        val copyLink = BottomSheetItem()
        copyLink.setTittle(getString(R.string.str_get_link))
        copyLink.setId(1002)
        menuItems.add(copyLink)

        val isSameVersion: Boolean
        if (!item.isFolder) {
            // The cached copy's version is compared with the row's own copy. When the file is in
            // no cache, the row is compared with itself and counts as the same. A row older than
            // its cached copy gets no share entry here, and no rename entry in offline mode.
            val version = ((DocsCache.masterDocsList[item.id] ?: DocsCache.searchDocsList.getById(item.id) ?: item) as MFile).version
            isSameVersion = version.equals((item as MFile).version, ignoreCase = true)
            if (EngageUtils.canShare(item.docRole) && isSameVersion) {
                val share = BottomSheetItem()
                share.setTittle(getString(R.string.str_share))
                share.setId(208)
                menuItems.add(share)
            }
        } else {
            // Folders use their own share label
            if (EngageUtils.canShare(item.docRole)) {
                val share = BottomSheetItem()
                share.setTittle(getString(R.string.share_folder))
                share.setId(208)
                menuItems.add(share)
            }
            isSameVersion = false
        }

        if (isOffline) {
            if (EngageUtils.canViewAccessHistory(item.docRole)) {
                val accessHistory = BottomSheetItem()
                accessHistory.setTittle(getString(R.string.get_access_model))
                accessHistory.setId(207)
                menuItems.add(accessHistory)
            }
            if (!item.isFolder && item is MFile) {
                if (EngageUtils.canRename("" + item.docRole, item.parentDocID) && isSameVersion) {
                    //---Rename File---
                    val rename = BottomSheetItem()
                    rename.setTittle(getString(R.string.str_rename))
                    rename.setId(206)
                    menuItems.add(rename)
                }

                val docs = item

                if (!docs.isLiked) {
                    val like = BottomSheetItem()
                    like.setTittle(getString(R.string.str_like))
                    like.setId(201)
                    menuItems.add(like)
                }
                if (docs.likeCount > 0) {
                    val likeView = BottomSheetItem()
                    likeView.setTittle(getString(R.string.str_view_like))
                    likeView.setId(202)
                    menuItems.add(likeView)
                }
                if (docs.isCommentEnabled) {
                    val activity = BottomSheetItem()
                    activity.setTittle(getString(R.string.str_view_comments))
                    activity.setId(203)
                    menuItems.add(activity)
                }
            }

            val remove = BottomSheetItem()
            remove.setTittle(getString(R.string.remove_from_device))
            remove.setId(200)
            menuItems.add(remove)

            // In offline mode, if any download task in the adapter has a downloaded file, the
            // whole menu is emptied, and showBottomSheet then shows no sheet.
            for (i in 0 until docAdapter!!.taskList.size) {
                val data = docAdapter!!.taskList[i] as DownloadTask
                if (data.file.isDownloaded) {
                    menuItems.clear()
                    return
                }
            }
            return
        }

        // Available offline needs a file, the offline-docs setting, the "MangoDocs" module, no
        // entry in DocsCache.downloadDocuments, an offlineState other than 0 or 1, and a role that
        // EngageUtils.canUpload accepts.
        if (!item.isFolder && AppSettings.isOfflineDocsEnabled && EngageUtils.getModuleIndex("MangoDocs") != -1) {
            val checkDiskObject = (DocsCache.masterDocsList[item.id] ?: DocsCache.searchDocsList.getById(item.id) ?: item) as MFile
            if (!DocsCache.downloadDocuments.contains(item)) {
                val availableOffline: Int = checkDiskObject.offlineState
                if (availableOffline != 0 && availableOffline != 1 && EngageUtils.canUpload(item.docRole)) {
                    val downloadFile = BottomSheetItem()
                    downloadFile.setTittle(getString(R.string.available_offline))
                    downloadFile.setId(1001)
                    menuItems.add(downloadFile)
                }
            }
        }

        if (EngageUtils.canViewAccessHistory(item.docRole)) {
            //---Get access Model--
            val accessHistory = BottomSheetItem()
            accessHistory.setTittle(getString(R.string.get_access_model))
            accessHistory.setId(207)
            menuItems.add(accessHistory)
        }

        if (EngageUtils.canRename("" + item.docRole, item.parentDocID)) {
            //---Rename Folder or File---
            val rename = BottomSheetItem()
            rename.setTittle(getString(R.string.str_rename))
            rename.setId(206)
            menuItems.add(rename)
        }

        if (!item.isFolder) {
            val metadata = BottomSheetItem()
            metadata.setTittle(getString(R.string.str_metadata))
            metadata.setId(213)
            menuItems.add(metadata)
        }

        // Move and delete share one role check, so either both entries appear or neither does.
        if (EngageUtils.canMove("" + item.docRole, item.parentDocID)) {
            //--Move--
            val move = BottomSheetItem()
            move.setTittle(getString(R.string.str_move))
            move.setId(205)
            menuItems.add(move)
            //--Delete--
            val delete = BottomSheetItem()
            delete.setTittle(getString(R.string.str_delete))
            delete.setId(204)
            menuItems.add(delete)
        }

        // The like state is read from the cached copy, which can be newer than the row, so a like
        // made earlier shows as a view-likes entry.
        if (!item.isFolder) {
            val docs = (DocsCache.masterDocsList[item.id] ?: DocsCache.searchDocsList.getById(item.id) ?: item) as MFile
            if (!docs.isLiked) {
                val like = BottomSheetItem()
                like.setTittle(getString(R.string.str_like))
                like.setId(201)
                menuItems.add(like)
            }
            if (docs.likeCount > 0) {
                val likeView = BottomSheetItem()
                likeView.setTittle(getString(R.string.str_view_like))
                likeView.setId(202)
                menuItems.add(likeView)
            }
            if (docs.isCommentEnabled) {
                val activity = BottomSheetItem()
                activity.setTittle(getString(R.string.str_view_comments))
                activity.setId(203)
                menuItems.add(activity)
            }
        }

        if (!item.isFolder && EngageUtils.canUploadNewVersion("" + item.docRole) && this is AllDocsFragment) {
            val uploadNewVersion = BottomSheetItem()
            uploadNewVersion.setTittle(getString(R.string.str_upload_new_version))
            uploadNewVersion.setId(212)
            menuItems.add(uploadNewVersion)
        }

        val pinDocMenu = BottomSheetItem()
        pinDocMenu.setTittle(getString(if (!item.isWatching) R.string.str_watch else R.string.str_dm_unwatch))
        pinDocMenu.setId(211)
        menuItems.add(pinDocMenu)
    }

    // Folders are listed before files
    private fun sortFoldersFirst(files: ItemList<AdvancedDocument>) {
        val temp2 = ItemList<AdvancedDocument>()
        val temp3 = ItemList<AdvancedDocument>()
        for (file in files) {
            if (file.isFolder) {
                temp2.add(file)
            } else {
                temp3.add(file)
            }
        }
        files.clear()
        files.addAll(temp2)
        files.addAll(temp3)
    }

    private fun toggleWatch(item: AdvancedDocument) {
        ApiRequests.pinOrUnpinFile(parentActivity, item, parentActivity, docID)
    }

    // Compares the folder's flags with the current list settings
    private fun isSortChanged(document: MFolder): Boolean {
        return if (!document.sortTypeFlag && DocsCache.sortBy == 0) {
            (!document.sortOrderFlag || DocsCache.sortOrder != 0) && (document.sortOrderFlag || DocsCache.sortOrder != 1)
        } else
            !document.sortTypeFlag || DocsCache.sortBy != 1 ||
                    (!document.sortOrderFlag || DocsCache.sortOrder != 0) && (document.sortOrderFlag || DocsCache.sortOrder != 1)
    }

    private fun openMetadata(info: AdvancedDocument) {
        val ii = Intent(context, DocMetadataView::class.java)
        ii.putExtra("docId", info.id)
        markActivityPerformed()
        this.startActivity(ii)
    }

    /**
     * The order matters here: the recycler view and refresh listener are wired and the spinner
     * shown before setListData loads rows. initUI then runs, and setSearchText("") finally
     * attaches the search handler to the box.
     */
    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        EngageUiUtils.setSwipeRefreshColors(swipeRefreshLayout, context)
        EngageUiUtils.setupRecyclerView(teamList, R.id.emptyView, activity, null)
        teamList.setEmptyView(emptyView)
        swipeRefreshLayout.setOnRefreshListener(this)
        progressLarge.visibility = View.VISIBLE
        setListData()
        emptyView.text = String.format(getString(R.string.str_format_no_available), getString(R.string.str_files))
        initUI()
        setupSearchHint()
        setSearchText("")
    }

    /**
     * Needs an upload-allowed folder and starts AudioRecordingForAttachment with request code 6. A
     * non-null data value is the document getting a new version. Unlike openGallery, it does not
     * check storage.
     */
    open fun recordAudio(data: Any?) {
        if (canUploadInFolder()) {
            val intent = Intent(parentActivity, AudioRecordingForAttachment::class.java)
            intent.putExtra("convId", "")
            intent.putExtra("isChat", false)
            intent.putExtra("fromUploadFile", true)
            intent.putExtra("defaultMessage", "")
            intent.putExtra("folderId", uploadFolderID())
            if (data != null) {
                intent.putExtra("currentSelDocID", "" + data)
                intent.putExtra("fromUploadNewVersion", true)
            }
            parentActivity.isActivityPerformed = true
            if (parentActivity.parent == null)
                startActivityForResult(intent, 6)
            else
                parentActivity.parent.startActivityForResult(intent, 6)
        }
    }

    override fun onUploadSuccess(data: Any?) {
        Log.d("BaseDocsFragment", "OnUploadSuccess BEGIN ")
        // Only redraws the list; the placeholder row already carries the upload progress.
        docAdapter?.notifyDataSetChanged()
        Log.d("BaseDocsFragment", "OnUploadSuccess END ")
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // parentActivity is set here as well as in onCreateView and onResume, so it is ready
        // before the view exists.
        parentActivity = activity as DocsListView
    }

    /**
     * For a new-version upload, the rows are rebuilt from the current folder in masterDocsList.
     * Once the file's uploadStatus is 2, its new-version flag is cleared and newVersionDocID
     * points at its own id. Any other upload only redraws the list.
     */
    override fun onUploadFileHandled(obj: Any, rawResponse: Any?) {
        Log.d("BaseDocsFragment", "onUploadFileHandled BEGIN ")
        val uploadData = obj as CustomGalleryItem
        if (uploadData.file != null && uploadData.file.isNewVersion) {
            val document = DocsCache.masterDocsList[docID]
            if (document != null) {
                val folder = document as MFolder
                setDocsList(folder.folders, folder.files)
                updateAdapter()
            }
            val file = uploadData.file
            if (file.uploadStatus == 2) {
                file.isNewVersion = false
                file.newVersionDocID = file.id
            }
        } else {
            docAdapter?.notifyDataSetChanged()
        }
        Log.d("BaseDocsFragment", "onUploadFileHandled END ")
    }

    /**
     * redoDoc is the clicked view's id from onClick, and -1 sends requestDocuments instead. In
     * offline mode the row is downloaded again, after storage, permission and network checks.
     * Online, a file in state 3 opens its menu, while other files open in the web viewer, through
     * ApiRequests.openYardDocument or through openDocument. A folder becomes the current folder:
     * it is fetched again when its sort changed or its currentPage is -1, and otherwise shown from
     * the cache.
     */
    open fun onItemClick(pos: Int, redoDoc: Int) {
        EngageUtils.isBoxConnected(parentActivity)

        // Everything below needs EngageUtils.isBoxConnected; otherwise an alert is shown.
        if (EngageUtils.isBoxConnected(context)) {
            if (isOffline) {
                if (docAdapter!!.taskList != null) {
                    for (i in 0 until docAdapter!!.taskList.size) {
                        val task = docAdapter!!.taskList[i] as DownloadTask
                        if (task.file.isDownloaded) {
                            break
                        }
                    }
                }
                if (redoDoc != -1) {
                    try {
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED, ignoreCase = true)) {
                            if (!ContactSync.hasStoragePermission(context)) {
                                ContactSync.requestStoragePermission(parentActivity)
                                return
                            }
                            if (EngageUtils.isNetworkAvailable(context)) {
                                val item = docAdapter!!.getItemAt(pos)
                                (item as MFile).isOfflineDownload = false
                                if (docAdapter!!.downloadListener == null)
                                    docAdapter!!.initDownloadListener()
                                val availableOffline = item.offlineState
                                // The same offlineState values 0 and 1 skip the request here as in
                                // openDocument; the method returns either way once the network is
                                // available.
                                if (availableOffline != 1 && availableOffline != 0) {
                                    val request = this.createFileRequest(item, true, false, false, docAdapter!!.downloadListener)
                                    TransactionQManager.getInstance().addFileRequest(request, item)
                                }
                                return
                            }
                            ToastUtil.show(context, getString(R.string.network_error), 1)
                            return
                        }
                        ToastUtil.show(context!!, getString(R.string.sdcard_not_mounted_str), 1)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            } else {
                listItemPos = pos

                if (redoDoc != -1) {
                    val item = docAdapter!!.getItemAt(pos)
                    if (!item.isFolder) {

                        if (docAdapter!!.getFileState(item as MFile) == 3) {
                            itemPosition = pos
                            showBottomSheet(pos)
                            return
                        }
                        // With the viewer enabled, the file opens in MAWebView at a URL built from
                        // Engage.subDomain, Engage.domain and the file id, started as a new task.
                        if (EngageUtils.isBoxViewerEnabled(context)) {
                            var document = DocsCache.masterDocsList[item.id]
                            if (document == null) {
                                document = DocsCache.searchDocsList.getById(item.id) as AdvancedDocument
                            }
                            val boxFile = document as MFile?

                            if (boxFile != null) {
                                val intent = Intent(context, MAWebView::class.java)
                                val url = ("https://" + Engage.subDomain + "."
                                        + Engage.domain + "/mobile/files/box_viewer?file_id="
                                        + boxFile.id)
                                intent.putExtra("url", url)
                                intent.putExtra("title", boxFile.name)
                                markActivityPerformed()

                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                parentActivity.startActivity(intent)
                            } else {
                                ToastUtil.show(context, getString(R.string.EXP_MALFORMED_URL), 1)
                            }
                        } else if (resources.getBoolean(R.bool.isYard4App) && !isOffline) {
                            ApiRequests.openYardDocument(parentActivity, parentActivity, item)
                        } else {
                            openDocument(item)
                        }

                    } else { // Expand folder
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.isRefreshing = false
                        }

                        // docID changes before the lookups, so the header, the load-more state and
                        // fetchDocs all act on the opened folder. The row's own copy is used when
                        // the folder is in neither cache.
                        docID = item.id
                        var detail = DocsCache.masterDocsList[item.id] as MFolder?
                        if (detail == null) {
                            detail = DocsCache.searchDocsList.getById(docID) as MFolder?
                        }
                        if (detail == null)
                            detail = item as MFolder
                        updateHeaderBar(detail)
                        setDocsList(detail.folders, detail.files)
                        // 50 rows is one full page, the same size onLoadMore counts in, so a
                        // folder with fewer rows shows no load-more.
                        if (!isOffline && docsList.size >= 50) {
                            docAdapter!!.setShowLoadMore(true)
                        } else {
                            docAdapter!!.setShowLoadMore(false)
                        }
                        parentActivity.updateHeader(docID == rootDocID, detail)
                        // A changed sort marks the folder as not loaded. When it has more than one
                        // loaded page, reloadFolder refreshes it and the method returns; otherwise
                        // the currentPage check below fetches it again.
                        if (isSortChanged(detail)) {
                            detail.currentPage = -1
                            if (detail.loadedPages.size > 1) {
                                reloadFolder()
                                return
                            }
                        }
                        if (detail.currentPage == -1) {
                            progressLarge.visibility = View.VISIBLE
                            fetchDocs()
                            return
                        }
                        updateAdapter()
                    }

                } else {
                    requestDocuments()
                }

            }
        } else {
            EngageUiUtils.showAlert(parentActivity as Activity, getString(R.string.str_not_logged_into_box),
                getString(R.string.str_not_configured))
        }
    }

    /**
     * Needs an upload-allowed folder and starts FileChooserView with request code 8. A non-null
     * data value is a document getting a new version and allows a single pick; otherwise several
     * files may be chosen.
     */
    open fun openFileChooser(data: Any?) {
        if (canUploadInFolder()) {
            val intent = Intent(parentActivity, FileChooserView::class.java)
            intent.putExtra("fromUploadFile", true)
            intent.putExtra("folderId", uploadFolderID())
            if (data != null) {
                intent.putExtra("currentSelDocID", "" + data)
                intent.putExtra("fromUploadNewVersion", true)
                intent.putExtra("isMultipleSelection", false)
            } else {
                intent.putExtra("isMultipleSelection", true)
            }
            parentActivity.isActivityPerformed = true
            if (parentActivity.parent == null) {
                startActivityForResult(intent, 8)
            } else {
                parentActivity.parent.startActivityForResult(intent, 8)
            }
        }
    }

    override fun onUploadStarted(data: Any?, rawRequest: Any?) {
        Log.d("BaseDocsFragment", "OnUploadStarted BEGIN ")
        Log.d("BaseDocsFragment", "OnUploadStarted END ")
    }

    /**
     * Needs an upload-allowed folder and starts CameraActivity with request code 2, whose result
     * onActivityResult treats as an upload. A non-null fileData value requests a new version of
     * that document.
     */
    open fun openCamera(fileData: Any?) {
        if (canUploadInFolder()) {
            val photoIntent = Intent(parentActivity, CameraActivity::class.java)
            photoIntent.putExtra("fromUploadFile", true)
            photoIntent.putExtra("folderId", uploadFolderID())
            if (fileData != null) {
                photoIntent.putExtra("currentSelDocID", "" + fileData)
                photoIntent.putExtra("fromUploadNewVersion", true)
            }
            parentActivity.isActivityPerformed = true
            if (parentActivity.parent == null)
                startActivityForResult(photoIntent, 2)
            else
                parentActivity.parent.startActivityForResult(photoIntent, 2)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setSearchText(text: String) {
        if (filter_edit_text == null)
            setupSearchHint()
        filter_edit_text!!.setText(text)
        setSearchEditable(false)
        filter_edit_text!!.setOnTouchListener { _, _ ->
            setSearchEditable(true)
            false
        }

        setupSearch()
    }

    /**
     * The error is posted to the activity handler with what -1, the same code used for the
     * oversize message in onActivityResult, and the row is redrawn.
     */
    override fun onUploadFailed(error: String?) {
        val message = parentActivity.handler
            .obtainMessage(-1, 0, 0, error)
        parentActivity.handler.sendMessage(message)
        docAdapter?.notifyDataSetChanged()
    }


    /**
     * Shows the bottom sheet menu for the item at [targetId].
     */
    open fun showBottomSheet(targetId: Int): Boolean {
        // Any open "bottom" sheet is dismissed first so only one menu shows at a time.
        itemPosition = targetId

        if (parentActivity.supportFragmentManager.findFragmentByTag("bottom") != null) {
            val fragment = parentActivity.supportFragmentManager.findFragmentByTag("bottom") as DialogFragment
            if (fragment.dialog != null && fragment.dialog.isShowing) {
                fragment.dismiss()
            }
        }

        bottomSheetMenu.hideProgress()

        val item = getSelectedDocument()
        if (EngageUtils.isBoxConnected(context)) {
            docAdapter!!.setSelectedPosition(targetId)
            docAdapter!!.notifyItemChanged(targetId)
            val menuItems = ArrayList<BottomSheetItem>()
            if (EngageUtils.isBoxConnected(context)) {
                // Uploaded rows get the full menu. A failed upload with a negative id gets only
                // retry and remove. A file with id 0 gets no items, so no sheet is shown.
                if (isUploaded(item!!)) {
                    this.buildMenuItems(menuItems, item)
                } else if (item.id.toInt() < 0) {
                    menuItems.clear()
                    val retry = BottomSheetItem()
                    retry.setTittle(getString(R.string.str_retry))
                    retry.setId(209)
                    menuItems.add(retry)

                    val removeUpload = BottomSheetItem()
                    removeUpload.setTittle(getString(R.string.str_remove))
                    removeUpload.setId(210)
                    menuItems.add(removeUpload)
                }
            }

            if (menuItems.size != 0) {
                bottomSheetMenu.setMenuItems(menuItems)
                bottomSheetMenu.setOnItemClickListener(bottomSheetClickListener)
                bottomSheetMenu.setDocument(item)
                bottomSheetMenu.setOfflineMode(isOffline)
                bottomSheetMenu.setShowDocumentInfo(true)
                val docId = item!!.id

                // Only real, positive ids outside offline mode, and not named "My Drive", fetch
                // fresh details, with progress shown in the sheet while they load.
                if (docId.toLong() > 0 && !item.name.equals("My Drive", ignoreCase = true) && !isOffline) {
                    bottomSheetMenu.showProgress()
                    ApiRequests.getDocumentDetails(parentActivity, parentActivity, item.id, item.isFolder)
                } else {
                    bottomSheetMenu.hideProgress()
                }
                if (bottomSheetMenu.dialog != null && bottomSheetMenu.dialog.isShowing) {
                    bottomSheetMenu.dialog.dismiss()
                }

                bottomSheetMenu.show(parentActivity.supportFragmentManager, "bottom")
                // Closing the sheet clears the row highlight set above.
                bottomSheetMenu.setOnDismissListener(DialogInterface.OnDismissListener {
                    if (docAdapter != null) {
                        docAdapter!!.setSelectedPosition(-1)
                        docAdapter!!.notifyDataSetChanged()
                    }
                })
            }
        }
        // Returns false on every path.
        return false
    }


    override fun onResume() {
        super.onResume()
        // parentActivity is taken again from the host, in case the activity instance changed while
        // the fragment was paused.
        if (activity != null) {
            parentActivity = activity as DocsListView
            docAdapter?.notifyDataSetChanged()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // A tab that becomes visible reloads its rows, but only after parentActivity is set and
        // the view exists.
        if (isVisibleToUser && this::parentActivity.isInitialized && view != null) {
            setListData()
        }
    }

    /**
     * Subclasses load docsList for docID and refresh the adapter. resetList defaults to false, and
     * every call in this class uses the default.
     */
    abstract fun setListData(resetList: Boolean = false)

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.todo_list_item_id -> {
                val tag = v.tag
                parentActivity.isActivityPerformed = true
                // A to-do row's tag is a TextView whose own tag holds the to-do id. That id is
                // looked up in masterTodoList, then in otherTodoList.
                val todoId = (tag as TextView).tag as String

                var data = ToDosCache.masterTodoList[todoId]
                if (data == null) {
                    data = ToDosCache.otherTodoList[todoId]
                }
                if (data != null) {
                    if (data.isLaunchable) {
                        val intent = Intent(parentActivity, BaseWebView::class.java)
                        val newurl = ("https://" + Engage.subDomain + "."
                                + Engage.domain + "/user/todos/" + data.id + "/launch_todo.json?is_device=true")
                        Log.d(ToDoListActivityOld::class.java.simpleName, "todo Clickable url: $newurl")
                        intent.putExtra("url", newurl)
                        intent.putExtra("headertitle", "")
                        intent.putExtra("showHeaderBar", true)

                        parentActivity.isActivityPerformed = true
                        startActivity(intent)

                    } else if (!data.isReadOnly) {
                        val intent = Intent(parentActivity, ToDoDetailsActivity::class.java)
                        intent.putExtra("todo_id", data.id)
                        startActivityForResult(intent, 700)
                    }
                }
            }

            R.id.more_action -> showBottomSheet(v.tag as Int)
            // Item in feeds list was clicked
            R.id.feeds_list_item_id -> {
                // The row's tag is its adapter position. The progress view is shown before
                // onItemClick runs, and DocsCache.selectedItem is cleared after it.
                val position = v.tag as Int
                v.findViewById<View>(R.id.file_update_progress_view).visibility = View.VISIBLE
                v.findViewById<View>(R.id.progress_bar_unit).visibility = View.GONE
                onItemClick(position, v.id)
                DocsCache.selectedItem = null
            }
            R.id.take_photo_layout -> {
                actionsDialog?.dismiss()
                openCamera(v.tag)
            }
            R.id.create_folder_layout -> onCreateFolderClick()
            R.id.pick_from_gallery_layout, R.id.choose_file_layout -> {
                actionsDialog?.dismiss()
                openGallery(v.tag)
            }
            R.id.choose_file_chooser -> {
                actionsDialog?.dismiss()
                openFileChooser(v.tag)
            }
            R.id.record_audio_layout -> {
                actionsDialog?.dismiss()
                recordAudio(v.tag)
            }

        }

    }

    /** Shows the folder with the given id in this tab. */
    fun openFolder(folderId: String) {
        docID = folderId
        setListData()
    }

    /** Fetches the tab's documents again; the offline tab reads them from the database instead. */
    open fun reloadDocs() = onRefresh()

    /**
     * Clears isAllDataLoaded, shows the refresh spinner, asks the subclass to fetch again, and
     * clears the search text, which also attaches the search handler again.
     */
    override fun onRefresh() {
        isAllDataLoaded = false
        swipeRefreshLayout.isRefreshing = true
        fetchDocs()
        setSearchText("")
    }

    /**
     * The first call creates the adapter with this fragment as load-more listener, and load-more
     * is on for 50 or more rows. Later calls also check isAllDataLoaded: for example, 50 rows with
     * isAllDataLoaded true keep it off. Every call sets the adapter's folder id to docID and
     * enables pull-to-refresh.
     */
    fun updateAdapter() {
        val isSearchAllowed = isOffline || docID != null
        if (docAdapter == null) {
            docAdapter = DocsListAdapter(
                parentActivity,
                parentActivity,
                docsList,
                isSearchAllowed,
                parentActivity.handler,
                this,
                teamList
            ).apply {
                loadMoreListener = this@BaseDocsFragment
                setShowLoadMore(this@BaseDocsFragment.docsList.size >= 50)
                setOfflineMode(this@BaseDocsFragment.isOffline)
            }
            teamList.adapter = docAdapter
        } else {
            docAdapter!!.setDocuments(docsList)
            docAdapter!!.setShowLoadMore(docsList.size >= 50 && !isAllDataLoaded)
            docAdapter!!.setOfflineMode(isOffline)
            docAdapter!!.setSearchVisibility(isSearchAllowed)
            docAdapter!!.notifyDataSetChanged()
        }
        docAdapter?.setFolderId(docID)
        swipeRefreshLayout.isEnabled = true
    }

    /**
     * Looks the current folder up in masterDocsList, then in the search results. Creation is
     * restricted only when the folder has a role that EngageUtils.canCreateInFolder rejects; a
     * folder with no role is not restricted.
     */
    open fun isCreateRestricted(): Boolean {
        var details = DocsCache.masterDocsList[docID] as MFolder?
        if (details == null) {
            details = DocsCache.searchDocsList.getById(docID) as MFolder
        }
        val docRole = details.docRole
        return docRole != null && !EngageUtils.canCreateInFolder(docRole)
    }

    /**
     * Starts CreateFileOrFolder for the current folder with request code 107. onActivityResult
     * handles the return in its 103/107 branch, where a new folder's id comes back as
     * UploadFolderId.
     */
    open fun openCreateFolder() {
        actionsDialog?.dismiss()

        val createFolderIntent = Intent(parentActivity, CreateFileOrFolder::class.java)
        createFolderIntent.putExtra("folderID", docID)
        createFolderIntent.putExtra("isFromUpload", isFromUpload)
        parentActivity.isActivityPerformed = true
        if (parentActivity.parent == null)
            startActivityForResult(createFolderIntent, 107)
        else
            parentActivity.parent.startActivityForResult(createFolderIntent, 107)
    }

    override fun onUploadProgress() {
        // Every progress tick redraws the whole list.
        docAdapter?.notifyDataSetChanged()
    }

    companion object

}
