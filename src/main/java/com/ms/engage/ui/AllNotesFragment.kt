/*
 * Shows the notes held in EngageCache.allNotesList through the NotesBaseFragment list machinery.
 * setListData copies the cache into the base list. When nothing is cached, it starts a load
 * through ApiRequests. The result arrives in handleMessage, which refreshes the list again without
 * starting another load.
 */
package com.ms.engage.ui

import android.os.Message
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.ms.engage.R
import com.ms.engage.StringResourceIds
import com.ms.engage.ViewIds
import com.ms.engage.model.EngageCache
import com.ms.engage.utils.ApiRequests
import com.ms.engage.widget.ToastUtil

class AllNotesFragment : NotesBaseFragment() {

    override fun loadNotes() {
        // Skips the request while the fragment is detached, since the call needs parentActivity.
        // The second argument is the number of notes already cached, whereas onRefresh passes 0.
        if (isAdded) {
            ApiRequests.loadNotes(parentActivity, EngageCache.allNotesList.size, parentActivity.getNotesFilter());
        }

    }

    override fun initViews() {
        view!!.findViewById<ImageView>(ViewIds.offline_empty_img_view).setImageResource(R.drawable.all_notes_empty)
        view!!.findViewById<TextView>(ViewIds.offline_empty_text_view).text = String.format(getString(StringResourceIds.str_format_no_available),parentActivity.pluralName)
    }

    override fun handleMessage(msg: Message) {
        when {
            // result of the notes request; arg2 4 carries an error message
            msg.what == 1 && msg.arg1 == 528 ->{

                if(msg.arg2 == 4){
                    val errorMessage = msg.obj.toString()
                    ToastUtil.showToast(parentActivity,errorMessage, Toast.LENGTH_SHORT)
                }else{
                    setLoaded(false)
                    if (msg.obj != null)
                        // Edit mode is on exactly when obj is the integer 0; a null obj leaves it
                        // unchanged.
                        isEditMode = msg.obj as Int == 0
                    // Passing true keeps setListData from calling loadNotes again, so an empty
                    // result hides the progress bar instead of starting a new request.
                    setListData(true)
                }
            }else -> super.handleMessage(msg)
        }
    }

    override fun setListData(fromSearch : Boolean) {
        getNotesList().clear()
        if (EngageCache.allNotesList.size > 0)
            getNotesList().addAll(EngageCache.allNotesList)

        view!!.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).isRefreshing = false

        // Example: with an empty cache, fromSearch false and edit mode off, the progress bar is
        // shown and loadNotes runs. If any of the three differs, the progress bar is hidden and
        // the adapter is updated.
        if (getNotesList().isEmpty() && !fromSearch && !isEditMode){
            view!!.findViewById<View>(ViewIds.progressBar).visibility = View.VISIBLE
            loadNotes()
        }
        else{
            view!!.findViewById<View>(ViewIds.progressBar).visibility = View.GONE
            updateAdapter()
        }
    }

    override fun onRefresh() {
        ApiRequests.loadNotes(parentActivity,0,parentActivity.getNotesFilter())
    }

    companion object {

        private var instance: AllNotesFragment? = null

        fun newInstance(): AllNotesFragment {
            // Each call replaces the stored instance with the new fragment.
            instance = AllNotesFragment()
            return instance!!
        }
    }
}
