/*
 * Shows pinned wikis, backed by a PostItem stored under pinnedFeedKey in
 * EngageCache.masterPostList and exposed as EngageCache.pinnedWikis. loadWikiData requests the
 * next page of 20 wikis with tag 183 and then sets initialized. handleMessage matches the answer
 * by that tag, shows a toast when arg2 is 4, and otherwise clears initialized and sets loaded from
 * the returned count. Both branches then rebuild the rows through setListData, which may start a
 * load when the cache is empty.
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

class PinnedWikiFragment : BaseWikiFragment() {
    init {
        // The entry is created only once, and it is named with the pinned-wiki string rather than
        // the recent one.
        if (EngageCache.masterPostList[AppConstants.pinnedFeedKey] == null) {
            val item = PostItem(AppConstants.pinnedFeedKey)
            item.name = BaseActivity.activityReference.get()?.getString(R.string.str_pinned_wiki)
            item.summary = "0"
            item.allowShare = true
            item.kind = 5
            EngageCache.masterPostList[item.key] = item
        }
        EngageCache.pinnedWikis = EngageCache.masterPostList?.get(AppConstants.pinnedFeedKey)
    }

    override fun loadWikiData(){
        if (isReadyToLoad) {
            // The offset equals the rows already shown, for example 20 after the first page.
            // refresh always starts at 0.
            ApiRequests.loadWikiList(parentActivity, AppConstants.pinnedFeedKey, "", accessToken,
                    183, mData.size, 20, false)
            // initialized is set right after the request is sent, and the non-toast branch of
            // handleMessage clears it again.
            initialized = true
        }
    }

    override fun setupRecyclerView(){
        emptyView.text = String.format(getString(R.string.str_format_no_available), getString(R.string.str_wikis))
    }

    override fun handleMessage(message: Message) {
        if (message.what == 1 && message.arg1 == 183) {
            val result = message.arg2
            if (result == 4) {
                ToastUtil.showToast(parentActivity, message.obj.toString(), 0)
                // A failed load is not asked for again until the user refreshes.
                loaded = true
            } else {
                initialized = false
                if (message.obj != null) {
                    // A count of 0 sets loaded, which ends paging. Any other count leaves loaded
                    // false.
                    val count: Int = message.obj as Int
                    loaded = count == 0
                }
            }
            // Passing false lets setListData request again if the cache is still empty and
            // isLoaded is false.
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

        // Rows are copied from the shared cache entry, so mData mirrors pinnedWikis.subItems after
        // each rebuild.
        if (EngageCache.pinnedWikis != null && EngageCache.pinnedWikis?.subItems?.size!! > 0) mData.addAll(EngageCache.pinnedWikis?.subItems!!)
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
        ApiRequests.loadWikiList(parentActivity, AppConstants.pinnedFeedKey, "", accessToken, 183, 0, 20, false)
    }

    companion object {
        private var instance: PinnedWikiFragment? = null

        fun create(): PinnedWikiFragment {
            instance = PinnedWikiFragment()
            return instance as PinnedWikiFragment
        }
    }
}
