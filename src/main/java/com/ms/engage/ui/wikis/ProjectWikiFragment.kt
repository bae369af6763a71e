/*
 * Lists the wikis of the post currently opened in the parent activity, using the post's id as the
 * key into EngageCache.masterPostList. Requests go through ApiRequests.loadProjectWikiList with
 * tag 175 and 1-based page numbers of 20 wikis. loadWikiData sets initialized, and handleMessage
 * clears it on every tagged answer. On a success answer, handleMessage also sets loaded from the
 * returned count. Every tagged answer then rebuilds the rows with setListData(true), so an answer
 * never triggers a further load.
 */
package com.ms.engage.ui.wikis

import android.os.Message
import android.view.View
import com.ms.engage.R
import com.ms.engage.model.EngageCache
import com.ms.engage.model.PostItem
import com.ms.engage.utils.ApiRequests
import com.ms.engage.widget.ToastUtil

class ProjectWikiFragment : BaseWikiFragment() {
    override fun loadWikiData(){
        if (isReadyToLoad) {
            // next page, 20 wikis per page
            val offSet = mData.size / 20
            // The page is 1-based. With 0 rows it asks for page 1, and with 40 rows it asks for 40
            // / 20 + 1 = 3. refresh always asks for page 1.
            ApiRequests.loadProjectWikiList(parentActivity, parentActivity.openedPostId(), accessToken, 175, offSet + 1, 20)
            initialized = true
        }
    }

    override fun setupRecyclerView(){
        emptyView.text = String.format(getString(R.string.str_format_no_available), getString(R.string.str_wikis))
    }

    override fun handleMessage(message: Message) {
        if (message.what == 1 && message.arg1 == 175) {
            val result = message.arg2
            // When arg2 is 4, the toast is shown, the in-flight flag is cleared and the list is
            // rebuilt without starting another load.
            if (result == 4) {
                ToastUtil.showToast(parentActivity, message.obj.toString(), 0)
                initialized = false
                setListData(true)
            } else {
                initialized = false
                if (message.obj != null) {
                    val count: Int = message.obj as Int
                    // A count of 0 marks the list as fully loaded.
                    loaded = count == 0
                }
                // Passing true shows the empty view for an empty answer instead of requesting
                // again.
                setListData(true)
            }
        }else{
            super.handleMessage(message)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setListData(isShowProgress: Boolean){
        mData.clear()

        // When masterPostList has no entry under the opened post's id, mData stays empty.
        // setListData(false) then starts a load if isLoaded is false.
        if (EngageCache.masterPostList.get(parentActivity.openedPostId()) != null) {
            if (EngageCache.masterPostList.get(parentActivity.openedPostId())!!.subItems.size > 0)
                mData.addAll(EngageCache.masterPostList.get(parentActivity.openedPostId())!!.subItems)
        }

        swipeRefreshLayout.isRefreshing = false
        if (mData.isEmpty() && !isShowProgress && !isLoaded) {
            progressBar.visibility = View.VISIBLE
            loadWikiData()
        } else {
            progressBar.visibility = View.GONE
            updateList()
        }
    }

    override fun refresh() {
        ApiRequests.loadProjectWikiList(parentActivity, parentActivity.openedPostId(), accessToken, 175, 1, 20)
    }

    companion object {
        private var instance: ProjectWikiFragment? = null

        fun create(): ProjectWikiFragment {
            instance = ProjectWikiFragment()
            return instance as ProjectWikiFragment
        }
    }
}
