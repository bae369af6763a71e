/*
 * Shows recently used wikis, backed by a PostItem stored under recentFeedKey in
 * EngageCache.masterPostList and exposed as EngageCache.recentWikis. loadWikiData and refresh call
 * ApiRequests.loadWikiList for pages of 20 wikis, and tag each request with 184. handleMessage
 * rebuilds the rows on every message. For the answer tagged 184, it also sets loaded and rebuilds
 * again. setListData copies the cached subItems into mData, and it starts a load when the list is
 * empty and isLoaded is false.
 */
package com.ms.engage.ui.wikis

import android.os.Message
import android.view.View
import com.ms.engage.R
import com.ms.engage.model.EngageCache
import com.ms.engage.model.PostItem
import com.ms.engage.ui.BaseActivity
import com.ms.engage.utils.ApiRequests
import com.ms.engage.utils.AppConstants
import com.ms.engage.widget.ToastUtil

class RecentWikiFragment : BaseWikiFragment() {
    init {
        // The entry is created only when the key is missing, so every instance shares one PostItem
        // and its subItems.
        if (EngageCache.masterPostList[AppConstants.recentFeedKey] == null) {
            val item = PostItem(AppConstants.recentFeedKey)
            item.name = BaseActivity.activityReference.get()?.getString(R.string.str_recent)
            item.summary = "0"
            item.allowShare = true
            item.kind = 5
            EngageCache.masterPostList[item.key] = item
        }
        EngageCache.recentWikis = EngageCache.masterPostList[AppConstants.recentFeedKey]
    }

    override fun loadWikiData(){
        if (isReadyToLoad) {
            // The offset is the count of rows already shown, for example 20 after one page.
            // refresh passes 0.
            ApiRequests.loadWikiList(parentActivity, AppConstants.recentFeedKey, "", accessToken,
                    184, mData.size, 20, false)
        }
    }

    override fun setupRecyclerView(){
        emptyView.text = String.format(getString(R.string.str_format_no_available), getString(R.string.str_wikis))
    }

    override fun handleMessage(message: Message) {
        // Every message first rebuilds with true, so the rows refresh without starting a load. The
        // tagged answer below then rebuilds a second time with false.
        setListData(true)
        if (message.what == 1 && message.arg1 == 184) {
            val result = message.arg2
            if (result == 4) {
                ToastUtil.showToast(parentActivity, message.obj.toString(), 0)
                // A failed load is not asked for again until the user refreshes.
                loaded = true
            } else {
                initialized = false
                // The type check means an obj that is not an Int leaves loaded unchanged.
                if (message.obj != null && message.obj is Int) {
                    val count: Int = message.obj as Int
                    loaded = count == 0
                }
            }
            // With false, an empty cache and isLoaded still false, setListData asks for the first
            // page again.
            setListData(false)
        }else{
            super.handleMessage(message)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setListData(isShowProgress: Boolean){
        mData.clear()

        // The rows come straight from recentWikis.subItems, so whatever fills that list appears
        // here on the next rebuild.
        if (EngageCache.recentWikis != null && EngageCache.recentWikis?.subItems?.size!! > 0) mData.addAll(EngageCache.recentWikis?.subItems!!)
        swipeRefreshLayout.isRefreshing = false
        if (mData.isEmpty() && !isShowProgress && !isLoaded) {
            progressBar.visibility = View.VISIBLE
            loadWikiData()
        } else {
            progressBar.visibility = View.GONE
            updateList()
        }
    }

    override fun refresh(){
        ApiRequests.loadWikiList(parentActivity, AppConstants.recentFeedKey, "", accessToken, 184, 0, 20, false)
    }

    companion object {
        private var instance: RecentWikiFragment? = null

        fun create(): RecentWikiFragment {
            instance = RecentWikiFragment()
            return instance as RecentWikiFragment
        }
    }
}
