/*
 * Lists the notes the user created, taking them from EngageCache.myNotes and asking ApiRequests
 * for more when the cache is empty. setListData decides between showing the progress bar with a
 * server load and refreshing the adapter. Server replies come back through handleMessage, which
 * either toasts an error or rebuilds the list.
 */
package com.ms.engage.ui

import android.os.Message
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ms.engage.R
import com.ms.engage.model.EngageCache
import com.ms.engage.utils.ApiRequests
import com.ms.engage.widget.ToastUtil

class MyNotesFragment : NotesBaseFragment() {

    override fun loadNotes() {
        if (isAdded) {
            // The current cached count is passed here, while onRefresh passes 0 to ask again from
            // the start.
            ApiRequests.loadCreatedNotes(parentActivity, EngageCache.myNotes.size, parentActivity.getNotesFilter())
        }
    }

    override fun initViews() {
        var emptyText = getString(R.string.str_format_no_available)
        emptyText = String.format(emptyText, parentActivity.pluralName)
        view!!.findViewById<TextView>(R.id.offline_empty_text_view).text = emptyText
        view!!.findViewById<ImageView>(R.id.offline_empty_img_view)
                .setImageResource(R.drawable.my_notes_empty)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setListData(showEmpty: Boolean) {
        notesList.clear()
        if (EngageCache.myNotes.size > 0) {
            notesList.addAll(EngageCache.myNotes)
        }

        val mSwipeRefreshLayout = view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        mSwipeRefreshLayout.isRefreshing = false

        // A server load starts only when nothing is cached, showEmpty is false and edit mode is
        // off; any other case hides the progress bar and shows what is cached.
        if (notesList.isEmpty() && !showEmpty && !isEditMode) {
            //Show Progress Bar and start load list data from Server
            view!!.findViewById<View>(R.id.progressBar).visibility = View.VISIBLE
            loadNotes()
        } else {
            view!!.findViewById<View>(R.id.progressBar).visibility = View.GONE
            updateAdapter()
        }
    }


    override fun handleMessage(msg: Message) {
        when {
            // Only messages with what 1 and arg1 529 are handled here; arg2 4 carries error text
            // in obj.
            msg.what == 1 && msg.arg1 == 529 -> when (msg.arg2) {
                4 -> {
                    val error = msg.obj.toString()
                    ToastUtil.showToast(parentActivity, error, 0)
                }
                else -> {
                    isLoaded = false
                    val isEdit = msg.obj
                    if (isEdit != null) {
                        // An Int 0 turns edit mode on and any other Int turns it off; a null obj
                        // leaves edit mode unchanged.
                        isEditMode = (isEdit as Int) == 0
                    }
                    // Passing true means an empty reply shows the empty view instead of starting
                    // another load.
                    setListData(true)
                }
            }
            else -> super.handleMessage(msg)
        }
    }

    override fun onRefresh() {
        ApiRequests.loadCreatedNotes(parentActivity, 0, parentActivity.getNotesFilter())
    }

    companion object {
        /**
         * Each create() call replaces this field with the new instance.
         */
        private var myNotesFragment: MyNotesFragment? = null
        fun create(): MyNotesFragment {
            myNotesFragment = MyNotesFragment()
            return myNotesFragment as MyNotesFragment
        }
    }
}
