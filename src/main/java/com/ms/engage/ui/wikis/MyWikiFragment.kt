/*
 * Shows the user's own wikis in a tab, backed by a PostItem kept in EngageCache.masterPostList
 * under myFeedKey and shared through EngageCache.myWikis. loadWikiData and refresh ask
 * ApiRequests.loadWikiList for pages of 20 wikis, and tag each request with 177. handleMessage
 * picks out the answer with that tag, sets loaded from it and rebuilds the rows through
 * setListData. When nothing is cached and isLoaded is false, setListData starts the first load
 * itself. Any other message goes to BaseWikiFragment.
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

class MyWikiFragment : BaseWikiFragment() {
    /**
     * The cache entry is created only when the key is missing, so later instances reuse the same
     * PostItem and its subItems.
     */
    init {
        if (EngageCache.masterPostList[AppConstants.myFeedKey] == null) {
            val item = PostItem(AppConstants.myFeedKey)
            item.name = BaseActivity.activityReference.get()?.getString(R.string.str_recent)
            item.summary = "0"
            item.allowShare = true
            item.kind = 5
            EngageCache.masterPostList[item.key] = item
        }
        EngageCache.myWikis = EngageCache.masterPostList?.get(AppConstants.myFeedKey)
    }

    override fun loadWikiData(){
        if (isReadyToLoad) {
            // The offset is the number of rows already shown, so with 40 rows the next page starts
            // at 40. refresh passes 0 instead.
            ApiRequests.loadWikiList(parentActivity, AppConstants.myFeedKey, "", accessToken,
                    177, mData.size, 20, false)
        }
    }

    override fun setupRecyclerView(){
        emptyView.text = String.format(getString(R.string.str_format_no_available), getString(R.string.str_wikis))
    }

    override fun handleMessage(message: Message) {
        if (message.what == 1 && message.arg1 == 177) {
            val result = message.arg2
            if (result == 4) {
                ToastUtil.showToast(parentActivity, message.obj.toString(), 0)
                // A failed load is not asked for again until the user refreshes.
                loaded = true
            } else {
                initialized = false
                if (message.obj != null) {
                    // A count of 0 sets loaded, which stops further paging. Any other count, such
                    // as 20, leaves it false.
                    val count: Int = message.obj as Int
                    loaded = count == 0
                }
            }
            // Passing false lets setListData ask again while the cache is still empty and nothing
            // is marked loaded.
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

        if (EngageCache.myWikis != null && EngageCache.myWikis?.subItems?.size!! > 0) mData.addAll(EngageCache.myWikis?.subItems!!)
        swipeRefreshLayout.isRefreshing = false
        // A load starts from here only when the list is empty, the caller allows it and isLoaded
        // is false. A finished or failed load therefore does not loop.
        if (mData.isEmpty() && !isShowProgress && !isLoaded) {
            progressBar.visibility = View.VISIBLE
            loadWikiData()
        } else {
            progressBar.visibility = View.GONE
            updateList()
        }
    }

    override fun refresh() {
        ApiRequests.loadWikiList(parentActivity, AppConstants.myFeedKey, "", accessToken, 177, 0, 20, false)
    }

    companion object {
        private var instance: MyWikiFragment? = null

        fun create(): MyWikiFragment {
            instance = MyWikiFragment()
            return instance as MyWikiFragment
        }
    }
}
