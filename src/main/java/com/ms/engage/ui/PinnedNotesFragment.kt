/*
 * Shows pinned notes from EngageCache.pinnedNotes. loadNotes and onRefresh request pages through
 * ApiRequests.getPinnedNotes with the parent activity as receiver. handleMessage reacts to the
 * code 530 result by showing a toast on error or by rebuilding the list. Edit mode, taken from
 * that message, decides whether an empty list triggers a new request.
 */
package com.ms.engage.ui

import android.os.Message
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ms.engage.R
import com.ms.engage.StringResourceIds
import com.ms.engage.ViewIds
import com.ms.engage.model.EngageCache
import com.ms.engage.utils.ApiRequests
import com.ms.engage.widget.ToastUtil
import java.util.HashMap

class PinnedNotesFragment : NotesBaseFragment() {

    companion object {
        private var instance: PinnedNotesFragment? = null

        fun create(): PinnedNotesFragment {
            instance = PinnedNotesFragment()
            return instance as PinnedNotesFragment
        }
    }

    /**
     * Requests the next page, using the number of cached notes as the offset, so 25 held notes ask
     * from 25. Nothing is sent when the fragment is not attached.
     */
    override fun loadNotes() {
        if (isAdded)
            ApiRequests.getPinnedNotes(parentActivity, EngageCache.pinnedNotes.size,
                    parentActivity.getNotesFilter())
    }

    override fun initViews() {
        (findCachedView(ViewIds.offline_empty_text_view) as TextView).text = String.format(
            getString(StringResourceIds.str_format_no_available),
                getString(StringResourceIds.pinned_notes))
        (findCachedView(ViewIds.offline_empty_img_view) as ImageView).setImageResource(
                R.drawable.pinned_notes_empty)
    }

    override fun handleMessage(message: Message) {
        // Code 530 arrives as what=1. An arg2 of 4 is an error whose text is in obj. Any other
        // arg2 is a result, and its Int obj, when present, turns edit mode on when it is 0.
        if (message.what == 1 && message.arg1 == 530)
            if (message.arg2 == 4) {
                ToastUtil.showToast(parentActivity, message.obj.toString(), 0)
            } else {
                setLoaded(false)
                if (message.obj != null)
                    setEditMode((message.obj as Int) == 0)
                setListData(true)
            }
        else
            super.handleMessage(message)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    private var viewCache: HashMap<Int, View?>? = null

    fun findCachedView(resId: Int): View? {
        if (viewCache == null)
            viewCache = HashMap()
        var v = viewCache!![resId]
        if (v == null) {
            v = view ?: return null
            v = v.findViewById(resId)
            viewCache!![resId] = v
        }
        return v
    }

    override fun setListData(clear: Boolean) {
        this.notesList.clear()
        if (EngageCache.pinnedNotes.size > 0)
            this.notesList.addAll(EngageCache.pinnedNotes)
        (findCachedView(ViewIds.swipeRefreshLayout) as SwipeRefreshLayout).isRefreshing = false
        // In edit mode an empty list only reloads when pinnedNotesDirty is set, and the flag is
        // cleared before loading. For example, edit mode with a clean cache just shows the empty
        // adapter.
        if (this.notesList.isEmpty() && !clear && !(isEditMode && !EngageCache.pinnedNotesDirty)) {
            EngageCache.pinnedNotesDirty = false
            findCachedView(ViewIds.progressBar)!!.visibility = View.VISIBLE
            loadNotes()
        } else {
            findCachedView(ViewIds.progressBar)!!.visibility = View.GONE
            updateAdapter()
        }
    }

    /**
     * Refresh asks from offset 0, while loadNotes continues after the cached notes.
     */
    override fun onRefresh() {
        ApiRequests.getPinnedNotes(parentActivity, 0, parentActivity.getNotesFilter())
    }

    fun clearViewCache() {
        viewCache?.clear()
    }
}
