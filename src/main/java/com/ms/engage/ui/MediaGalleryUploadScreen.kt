/*
 * Runs a screen that collects media from camera, gallery or audio-recorder activities, queues each
 * item for upload and shows the items in a two-column grid. onCreate reads the launch extras and
 * opens one picker with request code 8. onActivityResult drops oversized items, and addMediaItems
 * enqueues the rest with the upload manager. The upload callbacks redraw the grid, and
 * updateDoneState enables Done only once every item's owner state is 1, rebuilding the shared
 * uploadIds and uploadPaths as it goes. Done sends those values to assignFileMetadata; intercept
 * posts the type-352 result to the handler, which shows the error text or closes the screen.
 */
package com.ms.engage.ui

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.os.Message
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import com.ms.engage.R
import com.ms.engage.callback.ResultCallback
import com.ms.engage.model.EngageCache
import com.ms.engage.model.MailMessage
import com.ms.engage.model.CustomGalleryItem
import com.ms.engage.model2.NetworkRequest
import com.ms.engage.upload.DocFilterState
import com.ms.engage.upload.GroupStateManager
import com.ms.engage.utils.ApiRequests
import com.ms.engage.utils.EngageUiUtils
import com.ms.engage.utils.EngageUtils
import com.ms.engage.utils.FileUtility
import com.ms.engage.widget.HeaderBarManager
import com.ms.engage.widget.ToastUtil
import com.ms.engage.widget.recycler.EmptyRecyclerView
import app.network.Interceptor2
import app.network.Request2
import app.network.Response2
import java.lang.ref.WeakReference

class MediaGalleryUploadScreen : HomeScreen(), ResultCallback {

    private var headerBar: HeaderBarManager? = null
    /**
     * Set first thing in onCreate; most helpers dereference it with !! or pass it as context and
     * click listener, so they only work after onCreate has begun.
     */
    lateinit var instance: WeakReference<MediaGalleryUploadScreen>
    private var adapter: AttachmentGalleryAdapter? = null
    /**
     * Holds only the most recently enqueued upload state; each call to uploadItem overwrites it.
     */
    private var transaction: DocFilterState? = null
    private var projectId: String? = null
    /**
     * Assigned only by showDiscardDialog, before any use.
     */
    private lateinit var alertDialog: Dialog
    /**
     * The single list the grid, updateDoneState and the delete dialog all read and change;
     * getMediaList hands out this same instance.
     */
    private var mediaList: ArrayList<CustomGalleryItem> = ArrayList()
    /**
     * Comma-joined owner keys with a trailing comma, e.g. keys a and b give "a,b,"; rebuilt from
     * scratch by updateDoneState.
     */
    private var uploadIds: String = ""
    /**
     * Holds one empty string per finished item, kept in step with the keys in uploadIds.
     */
    private var uploadPaths: ArrayList<String> = ArrayList()

    /**
     * Closes the delete dialog when its "no" button is tapped, leaving the list unchanged.
     */
    private class DismissClickListener(private val dialog: Dialog) : View.OnClickListener {
        override fun onClick(v: View) {
            dialog.dismiss()
        }
    }

    /**
     * Most upload callbacks only redraw the grid from the shared items; only onUploadResponse also
     * rechecks whether Done may be enabled.
     */
    override fun onStatusChanged(msg: String?) {
        adapter!!.notifyDataSetChanged()
    }

    override fun onDataChanged(upload: Any?) {
        adapter!!.notifyDataSetChanged()
    }

    override fun onUploadResponse(upload: Any?, requestAction: Any?) {
        adapter!!.notifyDataSetChanged()
        updateDoneState()
    }

    override fun onDataRefreshed() {
        adapter!!.notifyDataSetChanged()
    }

    override fun onItemRemoved(upload: Any?, requestAction: Any?) {
        adapter!!.notifyDataSetChanged()
    }

    /**
     * Reuses an existing adapter by giving it the same list. On the first call it creates the
     * adapter with this activity as click listener, so taps on item views reach onClick, and
     * attaches it to the recycler.
     */
    private fun refreshAdapter() {
        val current = adapter
        if (current != null) {
            current.setAttachments(mediaList as ArrayList<com.ms.engage.model.SortableEntry>)
            return
        }
        val newAdapter = AttachmentGalleryAdapter(instance.get()!!.baseContext, mediaList as ArrayList<com.ms.engage.model.SortableEntry>, instance.get()!! as View.OnClickListener)
        adapter = newAdapter
        val list = findViewById<EmptyRecyclerView>(R.id.uploadList)
        list.adapter = newAdapter
    }

    /**
     * The request id serves as the upload identifier string and is also stored in item.status. The
     * state is tagged "MEDIA_GALLERY" with the current projectId.
     */
    private fun uploadItem(item: CustomGalleryItem, requestId: Int) {
        val now = "" + requestId
        val t = DocFilterState(null, item, now, "MEDIA_GALLERY", projectId)
        transaction = t
        item.status = requestId
        GroupStateManager.getUploadManager().enqueue(t)
    }

    /**
     * Each item gets an owner attachment and a category before it is enqueued. Items join
     * mediaList only after all are enqueued, and then the grid is refreshed.
     */
    private fun addMediaItems(items: ArrayList<CustomGalleryItem>) {
        val keys = arrayOf(buildProjectKey())
        for (item in items) {
            val now = "" + System.currentTimeMillis()
            item.owner = EngageUtils.buildFileAttachment(item, now, null, null)
            item.category = MailMessage("", item.location)
            // A new request per item supplies a distinct requestId, scoped by the same project
            // key.
            val request = NetworkRequest(1, keys, ArrayList<String>())
            uploadItem(item, request.requestId)
        }
        mediaList.addAll(items)
        refreshAdapter()
    }

    /**
     * The Done button is found by the tag setupHeader gave it, so this and enableDone need
     * setupHeader to have run.
     */
    private fun disableDone() {
        val btn = headerBar!!.getActionBtnTextByTag(R.string.done)
        btn.isEnabled = false
    }

    private fun enableDone() {
        val btn = headerBar!!.getActionBtnTextByTag(R.string.done)
        btn.isEnabled = true
    }

    /**
     * Re-enqueues the tapped item, taken from the view tag, under a fresh request id, then redraws
     * and rechecks Done.
     */
    private fun onCountClicked(v: View) {
        val keys = arrayOf(buildProjectKey())
        val request = NetworkRequest(1, keys, ArrayList<String>())
        val item = v.tag as CustomGalleryItem
        uploadItem(item, request.requestId)
        adapter?.notifyDataSetChanged()
        updateDoneState()
    }

    /**
     * projectId "42" gives "C:42"; null or "" gives "N".
     */
    private fun buildProjectKey(): String {
        val currentProject = projectId
        return if (!currentProject.isNullOrEmpty()) "C:$currentProject" else "N"
    }

    /**
     * On "yes" the item tagged on the view is removed from the shared list, and Done is rechecked
     * so the remaining items decide the button.
     */
    private fun showDeleteDialog(v: View) {
        val msg = getString(R.string.delete_alert_are_you_sure_you) + " " + getString(R.string.str_one_attachment) + "?"
        val dialog = EngageUiUtils.createSignOutDialog(instance.get(), instance.get() as View.OnClickListener, getString(R.string.str_delete), msg)
        dialog.setTitle(R.string.str_delete)
        dialog.findViewById<View>(R.id.signout_yes_btn_id)!!.setOnClickListener {
            val list = getMediaList()
            list.remove(v.tag)
            adapter?.notifyDataSetChanged()
            updateDoneState()
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.signout_no_btn_id)!!.setOnClickListener(DismissClickListener(dialog))
        dialog.setCancelable(true)
        dialog.show()
    }

    /**
     * With no items the screen closes at once; otherwise the user must confirm discarding them.
     */
    private fun handleBack() {
        if (mediaList.isEmpty()) {
            isExternalLaunch = true
            finish()
        } else {
            showDiscardDialog()
        }
    }

    /**
     * The plus icon and the Done text action are tagged with their string ids, which onClick
     * compares. Done starts disabled.
     */
    private fun setupHeader() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        headerBar = HeaderBarManager(instance.get(), toolbar)
        val title = getString(R.string.str_upload_media)
        headerBar!!.setHtmlTitle(title, instance.get(), true)
        val icon = R.string.far_fa_plus_circle
        headerBar!!.addIconAction(icon, icon, instance.get())
        val done = R.string.done
        headerBar!!.addTextAction(done, getString(done), instance.get())
        disableDone()
    }

    /**
     * "Yes" dismisses and closes the screen; "no" only dismisses, keeping the items.
     */
    private fun showDiscardDialog() {
        val message = R.string.str_cancel_edit_text
        alertDialog = EngageUiUtils.getDialogBox(instance.get(), instance.get() as View.OnClickListener, R.string.discard, getString(message))
        alertDialog.findViewById<View>(R.id.signout_yes_btn_id)!!.setOnClickListener {
            alertDialog.dismiss()
            isExternalLaunch = true
            finish()
        }
        alertDialog.findViewById<View>(R.id.signout_no_btn_id)!!.setOnClickListener {
            alertDialog.dismiss()
        }
        alertDialog.show()
    }

    // Enables Done only when every item reports an uploaded state; stops at the first pending one.
    private fun updateDoneState() {
        // Tells an empty list, where Done stays disabled, apart from one whose items have all
        // finished.
        var hasUpload = false
        // Built anew on each call, so each finished item is named once.
        uploadIds = ""
        uploadPaths.clear()
        for (item in mediaList) {
            // Items in states 1, 0, 1 stop at the second item: Done is disabled and uploadIds
            // holds only the first key, and it is not sent while Done is off.
            if (item.owner.state != 1) {
                disableDone()
                return
            }
            val key = item.owner.key
            uploadIds = uploadIds + key + ","
            uploadPaths.add("")
            hasUpload = true
        }
        if (hasUpload) {
            enableDone()
        } else {
            disableDone()
        }
    }

    fun getMediaList(): ArrayList<CustomGalleryItem> {
        return mediaList
    }

    /**
     * Nothing happens unless external storage is mounted. All three launchers use request code 8,
     * so onActivityResult handles their results alike.
     */
    fun openCustomGallery() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED, ignoreCase = true)) {
            val gallery = Intent(this, CustomGalleryActivity::class.java)
            gallery.putExtra("mediaType", "gallery")
            gallery.putExtra("isChat", false)
            gallery.putExtra("fromMediaUpload", true)
            gallery.putExtra("selected_list", ArrayList<String>())
            isExternalLaunch = true
            startActivityForResult(gallery, 8)
        }
    }

    fun openAudioRecorder() {
        val audioR = Intent(this@MediaGalleryUploadScreen, AudioRecordingForAttachment::class.java)
        audioR.putExtra("convId", "")
        audioR.putExtra("isChat", false)
        audioR.putExtra("fromMediaUpload", true)
        isExternalLaunch = true
        startActivityForResult(audioR, 8)
    }

    fun setupRecycler() {
        val list = findViewById<EmptyRecyclerView>(R.id.uploadList)
        list.layoutManager = GridLayoutManager(instance.get(), 2)
    }

    /**
     * Dismisses the progress dialog tagged "1", the one Done shows, and returns cached responses
     * unchanged. For request type 352 it posts arg2 4 with the body on error, or 3 on success,
     * where it also sets the mediaUploaded flag.
     */
    override fun intercept(transaction: Request2): Response2 {
        val response = super.intercept(transaction)
        val tag = transaction.requestType
        FragmentUtils.dismissProgressDialog(instance.get(), "1")
        if (response.fromCache) return response
        if (response.isError) {
            val data = response.body
            if (tag == 352) {
                val msg = handler.obtainMessage(1, tag, 4, data)
                handler.sendMessage(msg)
            }
        } else {
            if (tag == 352) {
                val msg = handler.obtainMessage(1, tag, 3)
                handler.sendMessage(msg)
                EngageCache.mediaUploaded = true
            }
        }
        return response
    }

    /**
     * Handles only what 1 with arg1 352. Any other message, including the -1 size error from
     * onActivityResult, goes to the superclass, while 352 with an arg2 other than 3 or 4 is
     * dropped.
     */
    override fun handleMessage(msg: Message) {
        if (msg.what == 1) {
            if (msg.arg1 == 352) {
                if (msg.arg2 == 4) {
                    val data = msg.obj as String
                    // Trimming strips spaces and control characters, so a body of " \n" shows no
                    // toast.
                    val toastMsg = data.trim { it <= ' ' }
                    if (toastMsg.length > 0) {
                        ToastUtil.showToast(instance.get(), data, 0)
                    }
                    return
                } else if (msg.arg2 == 3) {
                    isExternalLaunch = true
                    finish()
                    ToastUtil.showToast(instance.get(), "Media Uploaded Successfully", 0)
                    return
                }
            } else {
                super.handleMessage(msg)
            }
        } else {
            super.handleMessage(msg)
        }
    }

    /**
     * The "isCamera" extra calls this with true; the "isVideo" extra uses the default false.
     */
    fun openCamera(isCamera: Boolean = false) {
        val camera = Intent(this, CameraActivity::class.java)
        camera.putExtra("fromMediaUpload", true)
        camera.putExtra("isCamera", isCamera)
        isExternalLaunch = true
        startActivityForResult(camera, 8)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == 8) {
                val capturedList: ArrayList<CustomGalleryItem>
                if (data!!.hasExtra("captured_list")) {
                    disableDone()
                    capturedList = data.getSerializableExtra("captured_list") as ArrayList<CustomGalleryItem>
                    Log.d("captured_list", capturedList.size.toString())
                    val rejected = ArrayList<CustomGalleryItem>()
                    if (capturedList.size > 0) {
                        var errorMsg = ""
                        var flag = false
                        for (item in capturedList) {
                            // Size is checked through the item's title against 200, and rejected
                            // files are named by location. Rejects at /a and /b give "/a,/b" plus
                            // the formatted error once the trailing comma is cut.
                            if (FileUtility.isOverMb(item.title, 200)) {
                                flag = true
                                errorMsg = errorMsg + item.location + ","
                                rejected.add(item)
                            }
                        }
                        if (flag) {
                            val msg = errorMsg.substring(0, errorMsg.length - 1) + " " + String.format(getString(R.string.error_in_uploading_video_file), (200.toString()))
                            val handlerMsg = handler.obtainMessage(-1, 1, 1, msg)
                            handler.sendMessage(handlerMsg)
                        }
                        // Removal waits until the loop ends, since removing from an ArrayList
                        // inside a for-each loop throws ConcurrentModificationException.
                        capturedList.removeAll(rejected)
                    }
                    addMediaItems(capturedList)
                    updateDoneState()
                    // The screen closes only when every pick so far was rejected and nothing was
                    // added earlier.
                    if (!mediaList.isEmpty()) return
                    isExternalLaunch = true
                    finish()
                    return
                }
                if (mediaList.isEmpty()) {
                    isExternalLaunch = true
                    finish()
                    return
                }
                return
            }
        } else {
            // A cancelled pick closes the screen only when it is empty, so backing out of a second
            // pick keeps the items already added.
            if (mediaList.isEmpty()) {
                isExternalLaunch = true
                finish()
            }
        }
    }

    /**
     * Dispatches on view id, then on tag for header actions. Unmatched ids go to the superclass.
     */
    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.action_btn) {
            if (v.tag == R.string.done) {
                val keys = buildProjectKey()
                FragmentUtils.showProgressDialog(instance.get(), getString(R.string.processing_str), true, false, "1")
                // The same uploadPaths list is passed for both path arguments, together with the
                // ids built by updateDoneState.
                ApiRequests.assignFileMetadata(keys, uploadIds, uploadPaths, uploadPaths, instance.get() as Interceptor2)
            }
            return
        } else if (id == R.id.image_action_btn) {
            if (v.tag == R.string.far_fa_plus_circle) {
                EngageUiUtils.showMediaUploadDialog(instance.get(), projectId)
            }
            return
        } else if (id == R.id.pinned_view) {
            showDeleteDialog(v)
            return
        } else if (id == R.id.views_count_view) {
            onCountClicked(v)
            return
        }
        super.onClick(v)
    }

    /**
     * The launch extras are checked in the order isCamera, isVideo, isGallery, isRecordAudio, and
     * only the first present one opens a picker. The grid adapter is created later, when items
     * first arrive.
     */
    override fun onCreate(bundle: Bundle?) {
        instance = WeakReference(this)
        super.onCreate(bundle)
        setContentView(R.layout.upload_media)
        setupHeader()
        val extras = intent?.extras
        if (extras != null) {
            if (extras.containsKey("projectID")) {
                projectId = extras.get("projectID") as String?
            }
            if (extras.containsKey("isCamera")) {
                openCamera(true)
            } else if (extras.containsKey("isVideo")) {
                openCamera()
            } else if (extras.containsKey("isGallery")) {
                openCustomGallery()
            } else if (extras.containsKey("isRecordAudio")) {
                openAudioRecorder()
            }
        }
        setupRecycler()
    }

    /**
     * Returns false for every key, including back after handleBack has run.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack()
        }
        return false
    }

    /**
     * The toolbar home button acts like the back key.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item != null && item.itemId == android.R.id.home) {
            handleBack()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

}
