package com.ms.engage.ui.wikis

import android.os.Message
import android.view.View
import com.ms.engage.R
import com.ms.engage.model.EngageCache
import com.ms.engage.model.PostItem
import com.ms.engage.ui.BaseActivity
import com.ms.engage.utils.ApiRequests
import com.ms.engage.utils.AppConstants

class AllWikiFragment : BaseWikiFragment() {
    // Ensures a cache entry exists under allFilterKey before any load, because loadWikiData reads
    // allWikis.subItems without a null check. The entry's name is null when no activity is
    // referenced.
    init {
        if (EngageCache.masterPostList[AppConstants.allFilterKey] == null) {
            val item = PostItem(AppConstants.allFilterKey)
            item.name = BaseActivity.activityReference.get()?.getString(R.string.str_recent)
            item.summary = "0"
            item.allowShare = true
            item.kind = 5
            EngageCache.masterPostList[item.key] = item
        }
        EngageCache.allWikis = EngageCache.masterPostList?.get(AppConstants.allFilterKey)
    }

    override fun loadWikiData(){
        if (isReadyToLoad) {
            // The offset is the number of wikis already cached, so each call fetches the next 20.
            // refresh always restarts at 0.
            ApiRequests.loadWikiList(parentActivity, AppConstants.allFilterKey, "", accessToken, 384, EngageCache.allWikis.subItems.size, 20, false)
        }
    }

    override fun refresh() {
        ApiRequests.loadWikiList(parentActivity, AppConstants.allFilterKey, "", accessToken, 384, 0, 20, false)
    }


    /** Shown again after a wiki moved (the move flags the all-wikis entry), the tab asks for its list anew. */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && isAdded && EngageCache.allWikis?.allowShare == true) {
            EngageCache.allWikis?.allowShare = false
            refresh()
        }
    }

    override fun setListData(isShowProgress: Boolean){
        mData.clear()
        if (EngageCache.allWikis != null && EngageCache.allWikis?.subItems?.size!! > 0) mData.addAll(EngageCache.allWikis?.subItems!!)
        swipeRefreshLayout.isRefreshing = false
        // An empty list starts a load only when the caller passed false and the server has not yet
        // returned zero items.
        if (mData.isEmpty() && !isShowProgress && !isLoaded) {
            progressBar.visibility = View.VISIBLE
            loadWikiData()
        } else {
            progressBar.visibility = View.GONE
            updateList()
        }
    }

    override fun setupRecyclerView(){
        emptyView.text = String.format(getString(R.string.str_format_no_available), getString(R.string.str_wikis))
    }

    override fun handleMessage(message: Message) {
        // Every message rebuilds with true, so it never starts a load from here; others than its list's answer (a wiki's permissions) go on as in the Recent tab.
        setListData(true)
        if (message.what != 1 || message.arg1 != 384) super.handleMessage(message)
    }

    override fun openPostDetail(selPost: PostItem){
        if(mRVAdapter != null){
            // A folder of wikis (kind 5) opens in the wikis screen, a wiki in the reader.
            if (selPost.kind == 5) parentActivity.openPostDetail(selPost) else super.openPostDetail(selPost)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private var instance: AllWikiFragment? = null

        fun create(): AllWikiFragment {
            instance = AllWikiFragment()
            return instance as AllWikiFragment
        }
    }

}
