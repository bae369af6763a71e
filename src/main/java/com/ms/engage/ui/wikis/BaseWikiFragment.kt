/*
 * Base for the wiki list tabs: it inflates one shared layout with a swipe-refresh list and a
 * search box, wires it in onActivityCreated, and leaves fetching and filling the list to
 * subclasses through loadWikiData and setListData. The first fetch runs once in onStart, and each
 * onResume rebuilds the filter box and list. Taps arrive in onClick: the more-action button opens
 * a reused bottom sheet whose choices clickListener maps by integer tag onto the item at
 * selectedPosition. Delete confirmations come back through the dialog's yes button. Results under
 * request codes 10001 and 40001 trigger a refresh, and handleMessage keeps the permission replies
 * for the open sheet and forwards other messages to the activity.
 */
package com.ms.engage.ui.wikis

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatDialog
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.facebook.react.bridge.UiThreadUtil
import com.ms.engage.model.PostItem
import com.ms.engage.ColorResources
import com.ms.engage.R
import com.ms.engage.StringResourceIds
import com.ms.engage.ViewIds
import com.ms.engage.model2.SelectableItem
import com.ms.engage.ui.DraftWikisFragment
import com.ms.engage.ui.EditTextDebounce
import com.ms.engage.ui.FragmentUtils
import com.ms.engage.ui.MoveWiki
import com.ms.engage.ui.NewReaderPostDetailActivity
import com.ms.engage.ui.PostView
import com.ms.engage.ui.ProjectDetailsView
import com.ms.engage.ui.ShareDocumentLink
import com.ms.engage.ui.ShareScreen
import com.ms.engage.ui.StringCallback
import com.ms.engage.utils.ApiRequests
import com.ms.engage.utils.AppConstants
import com.ms.engage.utils.EngageUiUtils
import com.ms.engage.utils.EngageUtils
import com.ms.engage.widget.FileOptionsBottomSheet
import com.ms.engage.widget.ToastUtil
import com.ms.engage.widget.recycler.EmptyRecyclerView
import com.ms.engage.widget.recycler.LoadMoreListener
import com.ms.engage.widget.recycler.SwipeMenuRecyclerView

abstract class BaseWikiFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener, LoadMoreListener, android.view.View.OnClickListener {

    /**
     * The delete confirmation currently held; each new dialog replaces it, and dismissDeleteDialog
     * closes whichever one is held.
     */
    private var deleteDialog: AppCompatDialog? = null
    private var moreDialog: Dialog? = null
    /**
     * Adapter position whose option sheet was opened last; clickListener looks the wiki up from
     * it, so showPostOptions sets it before the sheet is shown.
     */
    private var selectedPosition = 0

    /**
     * Created on the first updateList call and null until then, which is why the handlers check or
     * assert it.
     */
    var adapter: WikiListAdapter? = null
        private set

    /**
     * Passed to the adapter by reference, so subclasses fill this list and the adapter shows the
     * change after a notify.
     */
    val list: ArrayList<PostItem> = ArrayList()

    /**
     * One sheet serves every row; showPostOptions refills it, and handleMessage replaces its items
     * when a permission reply arrives.
     */
    var bottomSheet: FileOptionsBottomSheet? = FileOptionsBottomSheet()
        private set

    /**
     * Set after the first loadWikiData in onStart, so later starts of the same instance do not
     * fetch again.
     */
    var initialized: Boolean = false

    /**
     * Read back through isLoaded; the base class itself never sets it.
     */
    var loaded: Boolean = false

    /**
     * Set in onAttach and again in onActivityCreated; the cast throws if the host activity is not
     * a WikiListView.
     */
    lateinit var parentActivity: WikiListView

    // The views of wiki_fragment that the tabs reach by their ids.
    protected val swipeRefreshLayout: SwipeRefreshLayout get() = view!!.findViewById(ViewIds.swipeRefreshLayout)
    /**
     * Each getter looks the view up again, and view!! throws if called before onCreateView or
     * after the view is destroyed.
     */
    protected val progressBar: View get() = view!!.findViewById(ViewIds.progressBar)
    protected val emptyView: TextView get() = view!!.findViewById(ViewIds.emptyView)

    // The forms the tabs use for the list, its adapter and its state.
    val mData: ArrayList<PostItem> get() = list
    /**
     * Null until updateList has run once.
     */
    val mRVAdapter: WikiListAdapter? get() = adapter
    val isLoaded: Boolean get() = loaded
    /** A tab loads only while it is attached to its activity. */
    val isReadyToLoad: Boolean get() = isAdded
    /** The session the wiki lists are asked for with. */
    val accessToken: String get() = com.ms.engage.Engage.sessionId

    /** A view of the tab's layout, by id; tabs may keep the views they looked up. */
    open fun findCachedView(id: Int): View? = view?.findViewById(id)

    /** Forgets the views the tab kept; they belong to the destroyed layout. */
    open fun clearViewCache() {}

    /** Fetches the tab's first page again. */
    open fun refresh() = loadWikiData()

    /**
     * The swipe gesture and onActivityResult both go through refresh, so a subclass that overrides
     * refresh changes both paths.
     */
    override fun onRefresh() = refresh()


    /**
     * Implemented by subclasses to load their data.
     * Called from [onStart] the first time it runs.
     */
    abstract fun loadWikiData()

    /** Implemented by subclasses to set the list data. */
    abstract fun setListData(isRefresh: Boolean = false)

    /**
     * Implemented by subclasses to prepare their RecyclerView.
     * Called from [b].
     */
    abstract fun setupRecyclerView()

    /** Optional hook for subclasses after the base view is created. */
    open fun onWikiViewCreated() {
        // do nothing
    }

    /**
     * Every tab uses this same layout, which is why the base class can reach its views by the
     * shared ViewIds.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                            savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.wiki_fragment, container, false)


    /**
     * 10001 comes from openPostDetail, and 40001 from moveWiki and openPostView. Only RESULT_OK
     * with a non-empty wikiID extra refreshes: a move returning wikiID "42" shows the spinner and
     * reloads, while a null or empty id changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if ((requestCode == 10001 || requestCode == 40001)
            && resultCode == Activity.RESULT_OK && data != null
        ) {
            val postId = data.getStringExtra("wikiID")
            if (postId?.isNotEmpty() == true) {
                view!!.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).isRefreshing=true
                onRefresh()
            }
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        parentActivity = activity as WikiListView
    }

    /**
     * A message with what 1 hides the header progress; with arg1 390 it is consumed here, and any
     * other arg1 falls through to the activity. arg1 -129 is handled only when what is not 1: the
     * list is reset and the fragment tagged "3" is removed. Everything else goes to
     * parentActivity.dispatchMessage.
     */
    open fun handleMessage(message: Message) {
        if(message.what==1) {
            parentActivity.headerBarManager().hideProgress()
            if(message.arg1 == 390) {
                if(message.arg2 == 3) {
                    if(bottomSheet==null) return
                    // A null obj leaves the sheet's items as they were, but the loading state
                    // below is still hidden.
                    val wikiItem = message.obj as PostItem?
                    if (wikiItem != null) {
                        val menuItems = ArrayList<SelectableItem>()
                        EngageUiUtils.addWikiMenuItems(menuItems, wikiItem, context, false, this is DraftWikisFragment)
                        bottomSheet!!.clearItems()
                        bottomSheet!!.items.addAll(menuItems)
                        // The sheet redraws after a 200 ms delay, posted through the recycler so
                        // it runs on the UI thread.
                        view!!.findViewById<SwipeMenuRecyclerView>(ViewIds.wikiRecycler).postDelayed({
                            bottomSheet!!.refreshList()
                        }, 200L)
                    }
                }

                bottomSheet?.hideLoading()
                return
            }
        }else if(message.arg1 == -129) {
            setListData(false)
            FragmentUtils.removeFragmentByTag(parentActivity, "3")
            return
        }

        parentActivity.dispatchMessage(message)
    }

    /**
     * The extras mark the screen as a wiki post (type 3, post_type "W"); a null name becomes an
     * empty title.
     */
    open fun openPostDetail(selPost: PostItem) {
        val intent =Intent(context, NewReaderPostDetailActivity::class.java)
        intent.putExtra("id", selPost.id)
        intent.putExtra("type", 3)
        intent.putExtra("post_type", "W")
        intent.putExtra("headertitle", selPost.name?:"")
        intent.putExtra("showHeaderBar", true)
        // When the activity sits inside a parent activity, that parent, cast to
        // ProjectDetailsView, starts the screen, so the result goes to the parent rather than to
        // this fragment's onActivityResult. Otherwise the fragment starts it with 10001 and
        // refreshes on return.
        if(activity!!.parent  != null) {
            (activity!!.parent  as ProjectDetailsView).onHostedScreenStartsActivity()
            (activity!!.parent  as ProjectDetailsView).startActivityForResult(intent, 10001)
        } else {
            parentActivity.isExternalLaunch = true
            startActivityForResult(intent, 10001)
        }

    }

    /**
     * Order matters: common recycler setup and the refresh listener come first, then the
     * subclass's setupRecyclerView, then the empty view, hint and filter box. onWikiViewCreated
     * runs last, so subclasses see every view wired.
     */
    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)

        EngageUiUtils.styleSwipeRefresh(view!!.findViewById(ViewIds.swipeRefreshLayout), context)
        EngageUiUtils.setupRecyclerView(view!!.findViewById(ViewIds.wikiRecycler),ViewIds.emptyView, activity, view!!.findViewById(ViewIds.swipeRefreshLayout))
        parentActivity = activity as WikiListView
        view!!.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).setOnRefreshListener(this)
        setupRecyclerView()
        view!!.findViewById<SwipeMenuRecyclerView>(ViewIds.wikiRecycler).setEmptyView(view!!.findViewById<TextView>(ViewIds.emptyView))
        setupSearchHint()
        setupFilterBox()
        onWikiViewCreated()
    }

    /**
     * Hides the keyboard even when no dialog is held; the dismiss itself is skipped when null.
     */
    private fun dismissDeleteDialog() {
        EngageUtils.hideKeyboard(activity)
        if(deleteDialog!=null) deleteDialog!!.dismiss()
    }

    private fun dismissMoreDialog() {
        if(moreDialog!=null) moreDialog!!.dismiss()
    }

    /**
     * Input reaches onValue after EditTextDebounce's delay. The footer is kept only when the list
     * holds 200 or more items and the search is empty: 250 items with "" keeps it, while any key
     * hides it. An empty key also calls setListData(true) to rebuild the full list.
     */
    private fun setupSearchFilter() {
        val searchEditText = view!!.findViewById<EditText>(ViewIds.filter_edit_text)
        EditTextDebounce(searchEditText, object : StringCallback
        {
            override fun onValue(searchKey: String) {
                if(adapter == null) return

                val hasMore = list.size >= 200 && searchKey.isEmpty()
                if(hasMore) {
                    UiThreadUtil.runOnUiThread(Runnable { adapter!!.setHasMore(true) })
                } else {
                    adapter!!.setHasMore(hasMore)
                }
                // The trim drops spaces and control characters at both ends, so "  wiki " filters
                // on "wiki".
                adapter!!.filter.filter(searchKey.trim { it <= ' ' })
                if (searchKey.isEmpty()) {
                    setListData(true)
                }
                adapter!!.notifyDataSetChanged()
            }

        }).attach()
    }

    override fun onClick(v: android.view.View?) {
        when(v!!.id) {
            ViewIds.more_action_wiki -> {
                dismissMoreDialog()
                // The button's tag holds the adapter position of its row.
                showPostOptions(v.tag as Int)
            }
            ViewIds.signout_yes_btn_id -> {
                dismissDeleteDialog()
                // The yes button's tag is the post id set in showDeleteDialog. The delete-all
                // dialog sets no tag, so every selected post is deleted.
                val fileIds = if (v.tag != null) listOf(v.tag as String) else adapter!!.selectedPosts.keys.toList()
                // One delete request is sent per id; each request's result is not checked here.
                for (fileId in fileIds) ApiRequests.deletePost(parentActivity, fileId, context, true, null, null)
            }

            ViewIds.signout_no_btn_id -> dismissDeleteDialog()

            ViewIds.deleteAll -> {
                dismissDeleteDialog()
                // This fragment is the dialog's click listener, so its yes and no buttons come
                // back to onClick; the yes button here carries no tag.
                deleteDialog = EngageUiUtils.createSignOutDialogFromRes(
                    activity, this,
                    StringResourceIds.str_remove, StringResourceIds.delete_all_wiki
                )
                deleteDialog!!.show()
                ToastUtil.showToast(
                    context,
                    adapter!!.selectedPosts.size.toString() + " to delete",
                    Toast.LENGTH_SHORT
                )
            }

            // The move and duplicate buttons only close the dialog here, and the move button also
            // shows the selection count.
            ViewIds.moveAll-> {
                dismissDeleteDialog()
                ToastUtil.showToast(
                    context,
                    adapter!!.selectedPosts.size.toString() + " to move",
                    Toast.LENGTH_SHORT
                )
            }

            ViewIds.duplicate-> dismissDeleteDialog()

            // Any selected row enables the bulk actions; an empty selection disables them, which
            // also clears the selection map.
            ViewIds.checkBox-> {
                if (adapter != null) {
                    setActionsEnabled(adapter!!.selectedPosts.size != 0)
                }
            }

            ViewIds.post_container-> {
                // Clicks whose tag is not a PostItem are ignored. Drafts open the share screen, and
                // other wikis open the detail screen.
                if(v.tag == null || v.tag !is PostItem) return
                val post = v.tag as PostItem
                if(this is DraftWikisFragment)
                    openShareScreen(post)
                else
                    openPostDetail(post)
            }

        }
    }

    /**
     * The hint gets three leading spaces, and the first one is replaced by the search icon as an
     * ImageSpan. The icon is square at 1.25 times the text size: a 40 px text size gives a 50 px
     * icon. The other two spaces keep the icon apart from the words.
     */
    private fun setupSearchHint() {
        view!!.findViewById<EditText>(ViewIds.filter_edit_text).hint = getString(StringResourceIds.quick_find)
        val hint = StringBuilder()
        hint.append("   ")
        hint.append(view!!.findViewById<EditText>(ViewIds.filter_edit_text).hint)
        val ssBuilder = SpannableString(hint.toString())
        val drawable: Drawable? = android.support.v4.content.ContextCompat.getDrawable(context!!, R.drawable.search_icon)
        val size = (1.25 * view!!.findViewById<EditText>(ViewIds.filter_edit_text).textSize).toInt()
        drawable!!.setBounds(0, 0, size, size)
        val span =
            ImageSpan(drawable)
        ssBuilder.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        view!!.findViewById<EditText>(ViewIds.filter_edit_text).hint = ssBuilder
    }

    /**
     * The footer is shown once the list reaches 20 items: 20 shows it and 19 hides it. The first
     * call creates the adapter with this fragment as both listeners and attaches it; later calls
     * only update and notify.
     */
    fun updateList() {
        val hasMore = list.size >= 20
        if(adapter==null) {
            val context: Context = context!!
            adapter = WikiListAdapter(list, context, this, this, view!!.findViewById(ViewIds.wikiRecycler))
            adapter!!.setShowFooter(hasMore)
            applyAdapterSettings()
            view!!.findViewById<EmptyRecyclerView>(ViewIds.wikiRecycler).setAdapter(adapter)
        } else {
            adapter!!.setShowFooter(hasMore)
            applyAdapterSettings()
            adapter!!.notifyDataSetChanged()
        }

        // AllWikiFragment never shows the footer, overriding the value set above.
        if(this is AllWikiFragment) {
            adapter!!.setShowFooter(false)
        }

        // The search box stays visible while it holds text, even when the filtered list is empty,
        // so the user can clear the search.
        view!!.findViewById<View>(ViewIds.search_box_layout).visibility =
            if (list.isNotEmpty() || view!!.findViewById<EditText>(ViewIds.filter_edit_text).text.isNotEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * On AllWikiFragment the adapter's userId is set to the all-filter key on every update.
     */
    private fun applyAdapterSettings() {
        if(this is AllWikiFragment)
            adapter!!.userId = (AppConstants.allFilterKey)
    }

    /** Empties the search box; the emptied search shows the whole list again. */
    fun clearSearch() {
        // Does nothing when the view is gone.
        view?.findViewById<EditText>(ViewIds.filter_edit_text)?.setText("")
    }

    /**
     * The box is emptied and not focusable until touched. The touch listener returns false, so the
     * same touch still reaches the EditText and focuses it. The editor listener returns true for
     * every action, consuming it, and hides the keyboard on Done or Search.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupFilterBox() {
        val filterEditText = view!!.findViewById<EditText>(ViewIds.filter_edit_text)
        filterEditText.setText("")
        setSearchFocusable(false)
        view!!.findViewById<EditText>(ViewIds.filter_edit_text).setOnTouchListener { v, event ->
            setSearchFocusable(true)
            false
        }
        setupSearchFilter()
        view!!.findViewById<EditText>(ViewIds.filter_edit_text).setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(v: android.widget.TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE)
                {
                    EngageUtils.hideKeyboard(activity)
                }
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    EngageUtils.hideKeyboard(activity!!)
                }
                return true
            }
        })
    }

    /**
     * The wiki's status3 field is passed to the share screen as the link.
     */
    private fun shareWikiLink(post: PostItem) {
        val intent =Intent(context, ShareDocumentLink::class.java)
        intent.putExtra("fromWiki", true)
        intent.putExtra("wiki_name", post.name)
        intent.putExtra("docLink", post.status3)
        startActivity(intent)
    }

    /**
     * The yes button is tagged with the post id, so onClick deletes only this post. A wiki whose
     * counter is above zero also shows the extra warning line.
     */
    private fun showDeleteDialog(post: PostItem) {
        deleteDialog = EngageUiUtils.createSignOutDialog(
            activity, this,
            getString(StringResourceIds.str_delete), getString(StringResourceIds.delete_alert_are_you_sure_you) + " " + getString(StringResourceIds.str_wiki) + "?"
        )
        val btnYes: android.view.View = deleteDialog!!.findViewById<View>(ViewIds.signout_yes_btn_id)!!
        btnYes.tag = post.id

        if(post.counter>0) {
            (deleteDialog!!.findViewById<View>(ViewIds.message_txt2) as TextView).setText(
                StringResourceIds.deleted_wiki_warning)
            deleteDialog!!.findViewById<View>(ViewIds.message_txt2)!!.visibility =
                android.view.View.VISIBLE
        }
        deleteDialog!!.show()
    }

    /**
     * Request code 40001 makes onActivityResult refresh when the move returns a wiki id.
     */
    private fun moveWiki(post: PostItem) {
        val intent =Intent(context, MoveWiki::class.java)
        intent.putExtra("wikiID", post.id)
        intent.putExtra("type", post.kind)
        parentActivity.isExternalLaunch = true
        startActivityForResult(intent, 40001)
    }

    /**
     * Started from the activity without a request code, so returning from it causes no refresh
     * here.
     */
    private fun openShareScreen(post: PostItem) {
        val intent =Intent(parentActivity, ShareScreen::class.java)
        intent.putExtra("wikiID", post.id)
        intent.putExtra("isDraftWiki", true)
        intent.putExtra("FILTER_STRING", getString(StringResourceIds.create_a_wiki))
        parentActivity.isExternalLaunch = true
        parentActivity.startActivity(intent)
    }

    /**
     * Tags 101 to 109, except 104, each map to one action; any other Int tag does nothing. The
     * sheet is dismissed before the action runs.
     */
    private val clickListener = object : android.view.View.OnClickListener
    {
        override fun onClick(v: android.view.View) {
            if (bottomSheet != null) {
                bottomSheet!!.dismiss()
            }
            val wiki = adapter!!.getItem(selectedPosition)
            when (v.tag as Int) {
                101 -> shareWikiLink(wiki)
                102 -> ApiRequests.watchOrUnwatchMessage(parentActivity,wiki,context)
                103 -> openPostView(wiki)
                105 -> EngageUiUtils.showRenameWikiDialog(context,"3",wiki,parentActivity)
                106 -> ApiRequests.duplicateWiki(parentActivity,wiki.id,context)
                107 -> moveWiki(wiki)
                108 -> showDeleteDialog(wiki)
                109 -> deleteWiki(wiki)
            }
        }
    }

    /**
     * handleMessage hides this header progress when a message with what 1 arrives.
     */
    private fun deleteWiki(post: PostItem) {
        parentActivity.headerBarManager().showProgress()
        ApiRequests.discardWikiDraft(parentActivity, post.id)
    }

    /**
     * The type is post.kind unless the host activity's intent holds a "type" extra. That extra
     * wins and adds fromDetails, and type 1 also passes the rank as team_id: rank 7 gives "7".
     */
    private fun openPostView(post: PostItem) {
        val intent =Intent(parentActivity, PostView::class.java)
        intent.putExtra("id", post.id)
        intent.putExtra("action", "Wikis")
        var type =post.kind
        val bundle = parentActivity.intent.extras
        if (bundle != null && bundle.containsKey("type")) {
            type = bundle.getInt("type")
            intent.putExtra("fromDetails", true)
            if (type ==1)
                intent.putExtra("team_id", post.rank.toString() + "")
        }
        intent.putExtra("type", type)
        intent.putExtra("showHeader", true)
        intent.putExtra("isSubWiki", true)
        parentActivity.isExternalLaunch = true
        startActivityForResult(intent, 40001)
    }

    /**
     * The row is marked active and redrawn before the sheet opens. If the menu comes out empty,
     * the method returns without showing anything. A sheet dialog that is already showing is
     * closed before show is called again.
     */
    private fun showPostOptions(position: Int) {
        selectedPosition = position
        val wiki = adapter!!.getItem(position)
        adapter!!.setActivePosition(position)
        adapter!!.notifyItemChanged(position)
        val options = ArrayList<SelectableItem>()
        EngageUiUtils.addWikiMenuItems(
            options,
            wiki,
            context,
            false,
            this is DraftWikisFragment
        )

        if(options.isEmpty()) return

        bottomSheet!!.setItems(options)
        bottomSheet!!.setOnItemClickListener(clickListener)
        bottomSheet!!.setWikiItem(wiki)
        bottomSheet!!.setExpandOnShow(true)
        val dlg = bottomSheet!!.dialog
        if(dlg != null && dlg.isShowing) dlg.dismiss()

        bottomSheet!!.show(fragmentManager, "bottom")
        // A wiki without allowLike, outside drafts, shows a loading sheet until its permissions
        // reply reaches handleMessage as arg1 390 and arg2 3.
        if (!wiki.allowLike && this !is DraftWikisFragment) {
            bottomSheet!!.showLoading()
            ApiRequests.loadWikiPermissions(parentActivity, wiki, context)
        }
        // Dismissing the sheet clears the active row and redraws the whole list.
        bottomSheet!!.setOnDismissListener(DialogInterface.OnDismissListener {
            adapter?.let { it1 ->
                it1.setActivePosition(-1)
                it1.notifyDataSetChanged()
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // The flag is set after the call, so the first onStart fetches and later onStarts of this
        // instance do not.
        if (!initialized) {
            loadWikiData()
            initialized = true
        }
    }

    /**
     * Each resume re-runs setupFilterBox, which empties the search text, and then resets the list.
     */
    override fun onResume() {
        super.onResume()
        // The filter box and list are rebuilt only when isAdded holds and the view exists.
        if (isAdded && view != null) {
            setupFilterBox()
            setListData()
        }
    }

    /**
     * Cursor and both focus flags move together, so the box takes no focus until setupFilterBox's
     * touch listener turns them on.
     */
    private fun setSearchFocusable(focus: Boolean) {
        view!!.findViewById<EditText>(ViewIds.filter_edit_text).isCursorVisible = focus
        view!!.findViewById<EditText>(ViewIds.filter_edit_text).isFocusable = focus
        view!!.findViewById<EditText>(ViewIds.filter_edit_text).isFocusableInTouchMode = focus
    }

    /**
     * Enabling wires the delete, duplicate and move buttons to onClick and colours them. Disabling
     * removes their listeners and greys them out, and it also clears the adapter's selection, so
     * the selection is lost.
     */
    private fun setActionsEnabled(enabled: Boolean) {
        if (enabled) {
            view!!.findViewById<TextView>(ViewIds.deleteAll).setOnClickListener(this)
            view!!.findViewById<TextView>(ViewIds.deleteAll).setTextColor(android.support.v4.content.ContextCompat.getColor(context!!,
                ColorResources.red
            ))
            view!!.findViewById<TextView>(ViewIds.duplicate).setOnClickListener(this)
            view!!.findViewById<TextView>(ViewIds.duplicate).setTextColor(android.support.v4.content.ContextCompat.getColor(context!!,
                ColorResources.theme_color))
            view!!.findViewById<TextView>(ViewIds.moveAll).setOnClickListener(this)
            view!!.findViewById<TextView>(ViewIds.moveAll).setTextColor(android.support.v4.content.ContextCompat.getColor(context!!,
                ColorResources.theme_color))
        } else {
            adapter!!.selectedPosts.clear()
            view!!.findViewById<TextView>(ViewIds.deleteAll).setOnClickListener(null)
            view!!.findViewById<TextView>(ViewIds.deleteAll).setTextColor(
                android.support.v4.content.ContextCompat.getColor(context!!,
                    ColorResources.grey_about
                )
            )
            view!!.findViewById<TextView>(ViewIds.duplicate).setOnClickListener(null)
            view!!.findViewById<TextView>(ViewIds.duplicate).setTextColor(
                android.support.v4.content.ContextCompat.getColor(context!!,
                    ColorResources.grey_about)
            )
            view!!.findViewById<TextView>(ViewIds.moveAll).setOnClickListener(null)
            view!!.findViewById<TextView>(ViewIds.moveAll).setTextColor(android.support.v4.content.ContextCompat.getColor(context!!,
                ColorResources.grey_about
            ))
        }
    }
}
