package com.ms.engage.ui.todos

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.text.style.StrikethroughSpan
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.ms.engage.Engage
import com.ms.engage.R
import com.ms.engage.model.EngageCache
import com.ms.engage.model.TodoItem
import com.ms.engage.model.ToDosCache
import com.ms.engage.model2.NetworkRequest
import com.ms.engage.network.TransactionQManager
import com.ms.engage.ui.BaseWebView
import com.ms.engage.ui.EditTextDebounce
import com.ms.engage.ui.StringCallback
import com.ms.engage.ui.ToDoDetailsActivity
import com.ms.engage.ui.ToDoListActivityOld
import com.ms.engage.ui.ToDoRecyclerAdapter
import com.ms.engage.utils.ApiRequests
import com.ms.engage.utils.AppConstants
import com.ms.engage.utils.EngageUiUtils
import com.ms.engage.utils.EngageUtils
import com.ms.engage.widget.recycler.EmptyRecyclerView
import com.ms.engage.widget.recycler.LoadMoreListener

import java.lang.ref.WeakReference
import java.util.Collections

/**
 * The fragment is its own checkbox listener, because every adapter it builds gets this fragment
 * through setOnCheckedChangeListener, so checkbox changes on any row come back to
 * onCheckedChanged.
 */
abstract class BaseToDoListFragment : Fragment(), LoadMoreListener, View.OnClickListener,
    SwipeRefreshLayout.OnRefreshListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Backs swipeEnabled, which reads and writes this same flag.
     */
    var isLoading = false
    /**
     * Null until showAllItems or showFilteredItems first runs. The drag callback dereferences it
     * with !!, so a drag needs a list to have been shown first.
     */
    var adapter: ToDoRecyclerAdapter? = null
        private set
    lateinit var parentActivity: ToDoListActivity
    val teamData = ArrayList<Any>()
    /**
     * Rebuilt from teamData for each non-empty search key and then shown through a new adapter.
     */
    val filteredItems = ArrayList<Any>()
    /** All the list's items, under the name the lists use. */
    val allItems: ArrayList<Any> get() = teamData
    /** Set once the list's data has been asked for, under the name the lists use. */
    var swipeEnabled: Boolean
        get() = isLoading
        set(value) { isLoading = value }
    /**
     * True only while the onRefresh call that onActivityResult makes for CompletedTodoFragment is
     * running, and false at every other time.
     */
    var silentRefresh = false
    /**
     * Maps view ids to views found under getView(). A lookup that finds nothing stores null, and a
     * null entry counts as a miss, so that id is searched again on the next call.
     */
    private val viewCache = HashMap<Int, View?>()
    /**
     * Set in onCreate. When true, onMove enforces the rules for completed and locked rows and
     * moves items while the drag is under way. When false, the move is applied only in clearView
     * through reallyMoved.
     */
    var compactLayout = true
        private set

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?
    ): View? {
        super.onCreateView(inflater, group, bundle)
        WeakReference(this)
        parentActivity = activity as ToDoListActivity
        // Inflated with a null parent, so the layout params of the layout's root are not resolved
        // against group.
        val view = inflater.inflate(R.layout.team_list, null)
        return view
    }

    /**
     * setListData runs on creation and again each time the page becomes visible. fetchData runs on
     * every pull-to-refresh and after an OK return from the details screen. loadInitialData runs
     * once for each onActivityCreated.
     */
    abstract fun setListData(refresh: Boolean = false)
    abstract fun fetchData()
    abstract fun loadInitialData()

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)

        EngageUiUtils.styleSwipeRefresh(
            findViewById(R.id.swipeRefreshLayout) as SwipeRefreshLayout?,
            context
        )

        EngageUiUtils.setupRecyclerView(
            findViewById(R.id.teamList) as EmptyRecyclerView?,
            R.id.emptyView, activity, null
        )

        val emptyTextView = findViewById(R.id.emptyView) as TextView?
        (findViewById(R.id.teamList) as EmptyRecyclerView).setEmptyView(emptyTextView)

        // Setup ItemTouchHelper for drag-and-drop reordering
        val touchHelper = ItemTouchHelper(itemTouchCallback)
        touchHelper.attachToRecyclerView(findViewById(R.id.teamList) as EmptyRecyclerView?)

        (findViewById(R.id.swipeRefreshLayout) as SwipeRefreshLayout).setOnRefreshListener(this)

        // Made visible before data is requested. This class never hides it again.
        val progressLarge = findViewById(R.id.progressLarge) as LinearLayout
        progressLarge.visibility = View.VISIBLE

        // Both data hooks run after the recycler, the empty view and the drag helper are wired, so
        // subclasses can show items right away.
        setListData()
        loadInitialData()
        setupSearchHint()
        // Clears the search text and attaches the debounced filter. A key typed before any adapter
        // exists is dropped, because the filter callback returns early.
        setupFilterView()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        parentActivity = activity as ToDoListActivity
        // Set here in onCreate, before the views exist, so the drag callback already has the value
        // when the first drag starts.
        compactLayout = EngageUtils.isVersion1301OrLater(context)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cache is cleared after super.onDestroyView() so that later lookups go back to O().
        clearViewCache()
    }

    /**
     * Returns null once the fragment has no view, and that null is not cached. Callers that cast
     * to a non-null type need the view to exist.
     */
    open fun findViewById(viewId: Int): View? {
        var view: View? = viewCache[viewId]
        if (view == null) {
            val root = getView() ?: return null
            view = root.findViewById<View>(viewId)
            // The result is stored even when it is null, but the null check above treats it as a
            // miss next time.
            viewCache[viewId] = view
        }
        return view
    }

    open fun clearViewCache() {
        viewCache.clear()
    }

    override fun onResume() {
        super.onResume()
        // Re-reads the host only while the fragment is attached.
        if (activity != null)
        parentActivity = activity as ToDoListActivity
    }

    /**
     * This can be called before onCreate and onCreateView. The checks below keep setListData from
     * running before parentActivity and the views exist.
     */
    override fun setUserVisibleHint(z: Boolean) {
        super.setUserVisibleHint(z)
        if (z) {
            // Only call setListData if the fragment is already initialized
            if (::parentActivity.isInitialized && view != null)
            setListData()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode == 700) {
            if (resultCode == Activity.RESULT_OK) {
                // Refreshes only when getTodoUserId() is blank. With a user id set, an OK result
                // changes nothing here.
                if (parentActivity.getTodoUserId().isBlank()) {
                    if (this is CompletedTodoFragment) {
                        // The flag is raised just around this call and lowered right after
                        // onRefresh returns, so only work done synchronously inside fetchData can
                        // see it as true.
                        silentRefresh = true
                        onRefresh()
                        silentRefresh = false
                    } else {
                        onRefresh()
                    }
                    // Called directly so that parentActivity is re-read from the current activity
                    // after the refresh starts.
                    onResume()
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, intent)
    }

    override fun onRefresh() {
        val swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout) as SwipeRefreshLayout
        // Shows the refresh spinner before fetchData runs. This class never sets isRefreshing back
        // to false.
        swipeRefreshLayout.isRefreshing = true
        fetchData()
    }

    /**
     * Builds a new adapter on every call, while showAllItems reuses its existing one. After a
     * filter, adapter wraps filteredItems, so a drag made during a search reorders that list.
     */
    fun showFilteredItems() {
        adapter = ToDoRecyclerAdapter(filteredItems, WeakReference(context), this, parentActivity)
        adapter!!.setOnCheckedChangeListener(this@BaseToDoListFragment)
        // Rows are read-only only in PendingTodoShareWithMeFragment.
        adapter!!.setReadOnly(this is PendingTodoShareWithMeFragment)
        val recyclerView = findViewById(R.id.teamList) as EmptyRecyclerView
        recyclerView.setAdapter(adapter)
        val swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout) as SwipeRefreshLayout
        swipeRefreshLayout.setEnabled(true)
    }

    fun showAllItems() {
        if (adapter == null) {
            adapter = ToDoRecyclerAdapter(teamData, WeakReference(context), this, parentActivity)
            adapter!!.setOnCheckedChangeListener(this)
            adapter!!.setReadOnly(this is PendingTodoShareWithMeFragment)
            val recyclerView = findViewById(R.id.teamList) as EmptyRecyclerView
            recyclerView.setAdapter(adapter)
        } else {
            // The existing adapter may be the one built over filteredItems, so it is pointed back
            // at teamData and fully redrawn.
            adapter!!.setItems(teamData)
            adapter!!.notifyDataSetChanged()
        }

        val swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout) as SwipeRefreshLayout
        swipeRefreshLayout.setEnabled(true)
    }

    private fun setupFilter() {
        val filterEditText = findViewById(R.id.filter_edit_text) as EditText
        val callback = object : StringCallback {
            override fun onValue(searchKey: String) {
                // A key that arrives before any list has been shown is ignored.
                if (adapter == null) return

                // Both sides are lowercased before contains. For example, the key "BU" keeps a row
                // titled "Buy milk", while an empty key restores the full list.
                if (searchKey.isNotEmpty()) {
                    // Filter by title
                    filteredItems.clear()
                    var i = 0
                    val len = teamData.size
                    while (i < len) {
                        if (teamData[i] is TodoItem) {
                            if ((teamData[i] as TodoItem).title.toLowerCase()
                                    .contains(searchKey.toLowerCase())
                            ) {
                                filteredItems.add(teamData[i])
                            }
                        }
                        i++
                    }
                    showFilteredItems()
                } else {
                    showAllItems()
                }
            }
        }

        // Keys reach onValue only through EditTextDebounce, which is attached to the field here.
        EditTextDebounce(filterEditText, callback).attach()
    }

    private fun setupSearchHint() {
        (findViewById(R.id.filter_edit_text) as EditText).setHint(getString(R.string.quick_find))
        // The three leading spaces give the ImageSpan a character to cover. The span covers only
        // index 0, so two spaces stay between the icon and the hint text.
        val stringHint = "   " + (findViewById(R.id.filter_edit_text) as EditText).hint
        val ssb = SpannableString(stringHint)
        val imgDrawable = android.support.v4.content.ContextCompat.getDrawable(
            context!!,
            R.drawable.search_icon
        )
        // The icon is a square 1.25 times the text size. For example, a textSize of 40px gives
        // 50×50 bounds, after truncation to Int.
        imgDrawable!!.setBounds(
            0, 0,
            (((findViewById(R.id.filter_edit_text) as EditText).textSize * 1.25).toInt()),
            (((findViewById(R.id.filter_edit_text) as EditText).textSize * 1.25).toInt())
        )
        val image = ImageSpan(imgDrawable)
        ssb.setSpan(image, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        (findViewById(R.id.filter_edit_text) as EditText).setHint(ssb)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupFilterView() {
        (findViewById(R.id.filter_edit_text) as EditText).setText("")
        // The field starts unfocusable and without a cursor, so it takes no focus until the touch
        // listener below enables it.
        setSearchFieldState(false)

        (findViewById(R.id.filter_edit_text) as EditText)
            .setOnTouchListener(object : View.OnTouchListener {
                @SuppressLint("ClickableViewAccessibility")
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    // Within this class, this is the only call that passes true.
                    setSearchFieldState(true)
                    // Returning false lets the EditText handle the same touch itself, now that it
                    // is focusable.
                    return false
                }
            })

        setupFilter()

        (findViewById(R.id.filter_edit_text) as EditText)
            .setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(
                    v: TextView?,
                    actionId: Int,
                    event: KeyEvent?
                ): Boolean {
                    // The keyboard is hidden only for DONE and SEARCH, but true is returned for
                    // every action, so every editor action is reported as handled.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        EngageUtils.hideKeyboard(activity)
                    }

                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        EngageUtils.hideKeyboard(activity!!)
                    }
                    return true
                }
            })
    }

    /**
     * z switches the cursor, focusability and touch focusability together.
     */
    private fun setSearchFieldState(z: Boolean) {
        (findViewById(R.id.filter_edit_text) as EditText).isCursorVisible = z
        (findViewById(R.id.filter_edit_text) as EditText).isFocusable = z
        (findViewById(R.id.filter_edit_text) as EditText).isFocusableInTouchMode = z
    }
    
    // ─────────────────────────────────────────────────────────────────────────
    // Checkbox handling for mark complete/undo
    // ─────────────────────────────────────────────────────────────────────────

        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            val todoTextView = (buttonView as CheckBox).tag as TextView

            if (isChecked) {
                // Mark as completed
                val y = ToDosCache.masterToDos[todoTextView.tag] ?: return
                // The cache flag, the API call and the animation are applied only while connected.
                if (EngageUtils.isNetworkConnected(parentActivity)) {
                    y.isChecked = true
                    ApiRequests.markTodoCompleted(y, parentActivity)
                    // A zero-distance, zero-duration TranslateAnimation is used as a timer that
                    // repeats once per character. For "Buy milk" (8 characters), repeatCount is 8,
                    // so the strikethrough grows from 0..1 to 0..8, one character per repeat.
                    val animation = TranslateAnimation(0f, 0f, 0f, 0f)
                    animation.duration = 0
                    animation.repeatCount = todoTextView.text.length
                    animation.setAnimationListener(object : Animation.AnimationListener {
                        // This state lives in the listener object, so each check gets its own span
                        // and its own counter.
                        private var strikeSpan: StrikethroughSpan? = null
                        private var textSpannable: Spannable? = null
                        private var startOffset = 0
                        private var repeatIndex = 0
                        override fun onAnimationEnd(p0: Animation?) {}
                        override fun onAnimationRepeat(p0: Animation?) {
                            repeatIndex++
                            if (textSpannable != null) {
                                // Keeps the span end within the text, so the span is never set
                                // past the last character.
                                if (repeatIndex <= textSpannable!!.length) {
                                    textSpannable!!.setSpan(
                                        strikeSpan, startOffset, repeatIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                                    )
                                }
                            }
                        }

                        override fun onAnimationStart(p0: Animation?) {
                            strikeSpan = StrikethroughSpan()
                            // The text must already be Spannable, or this cast throws. Setting the
                            // same span again later moves its range instead of adding a new span.
                            textSpannable = todoTextView.text as Spannable
                            textSpannable!!.setSpan(
                                strikeSpan, startOffset, repeatIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                            )
                            todoTextView.setTextColor(android.support.v4.content.ContextCompat.getColor(context!!, R.color.grey_about))
                        }
                    })
                    todoTextView.startAnimation(animation)
                }
            } else {
                // Mark as incomplete
                val y = ToDosCache.masterToDos[todoTextView.tag] ?: return
                if (EngageUtils.isNetworkConnected(parentActivity)) {
                    y.isChecked = false
                    ApiRequests.undoTodoCompleted(y, parentActivity)
                    // Clearing the animation stops further repeats, and resetting the text from a
                    // plain String copy drops the strikethrough span.
                    val todoTextCopy = todoTextView.text.toString()
                    todoTextView.clearAnimation()
                    todoTextView.text = todoTextCopy
                    todoTextView.setTextColor(android.support.v4.content.ContextCompat.getColor(context!!, R.color.black))
                }
            }
        }

        override fun onClick(v: View?) {
            if (v!!.id == R.id.todo_list_item_id) {
                val tag = v.tag
                // Set for every handled row click, even when the item turns out to be read-only
                // and nothing opens.
                parentActivity.isExternalLaunch = true
                val myTextView = tag as TextView
                val mTodoItem = myTextView.tag as String
                // Looks in masterToDos first and falls back to sharedToDos, so shared to-dos open
                // as well.
                val y = ToDosCache.masterToDos[mTodoItem]
                    ?: ToDosCache.sharedToDos[mTodoItem]

                if (y != null) {
                    if (y.external) {
                        val intent = Intent(parentActivity, BaseWebView::class.java)
                        val externalurl =
                            "https://" + Engage.domain + "." + Engage.urlHost +
                            "/user/todos/" + y.key + "/launch_todo.json?is_device=true"
                        Log.d(
                            ToDoListActivityOld::class.java.simpleName,
                            "todo Clickable url: $externalurl"
                        )
                        intent.putExtra("url", externalurl)
                        intent.putExtra("headertitle", "")
                        intent.putExtra("showHeaderBar", true)
                        parentActivity.isExternalLaunch = true
                        startActivity(intent)
                    } else if (!y.readOnly) {
                        val toDoDetailsActivity = Intent(
                            parentActivity,
                            ToDoDetailsActivity::class.java
                        )
                        toDoDetailsActivity.putExtra("todo_id", y.key)
                        startActivityForResult(toDoDetailsActivity, 700)
                    }
                }
            }
        }

        // ─────────────────────────────────────────────────────────────────────────
        // ItemTouchHelper.Callback for drag-and-drop reordering
        // ─────────────────────────────────────────────────────────────────────────

        private val itemTouchCallback = object : ItemTouchHelper.Callback() {
            // fromPosition is set only on the first move that is applied and keeps the drag's
            // starting row. toPosition follows the latest target. clearView resets both.
            private var fromPosition = RecyclerView.NO_POSITION
            private var toPosition = RecyclerView.NO_POSITION

            // A long press starts the drag. No swipe flags are ever returned, so onSwiped is never
            // reached.
            override fun isLongPressDragEnabled(): Boolean = true

            // Called as a drag starts. Turning off pull-to-refresh keeps a vertical drag from
            // starting a refresh, and clearView turns it back on.
            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                // Priority rows get no drag flags, and they leave swipe refresh enabled.
                if (adapter!!.items[viewHolder.adapterPosition] is TodoItem.Priority) {
                    return ItemTouchHelper.Callback.makeMovementFlags(0, 0)
                }
                // Disable swipe refresh during drag
                (findViewById(R.id.swipeRefreshLayout) as SwipeRefreshLayout?)?.setEnabled(
                    false
                )
                val dragFlags = ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
                return dragFlags
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                val fromPos = viewHolder.adapterPosition
                val toPos = target.adapterPosition

                // The placement rules below apply only in compact layout. Otherwise any target is
                // accepted and nothing moves until the drag ends.
                if (compactLayout) {
                    // Prevent moving to/from completed items
                    if (adapter!!.items[fromPos] is TodoItem.Priority)
                        return false
                    // A completed item can neither be dragged nor be the drop target.
                    if (adapter!!.items[fromPos] is TodoItem && (adapter!!.items[fromPos] as TodoItem).completed)
                        return false
                    if (adapter!!.items[toPos] is TodoItem && (adapter!!.items[toPos] as TodoItem).completed)
                        return false
                    if (toPos - 1 > 0) {
                        if (adapter!!.items[toPos] is TodoItem) {
                            if ((adapter!!.items[toPos] as TodoItem).completed)
                                return false
                        } else {
                            if (adapter!!.items[toPos - 1] is TodoItem && (adapter!!.items[toPos - 1] as TodoItem).completed)
                                return false

                            if (!(adapter!!.items[toPos] is TodoItem.Priority && (adapter!!.items[toPos] as TodoItem.Priority).locked)) {
                                if (adapter!!.items[toPos - 1] is TodoItem.Priority && (adapter!!.items[toPos - 1] as TodoItem.Priority).locked)
                                    return false
                            }
                        }
                    }

                    // A locked Priority row cannot be a target unless it is the dragged row
                    // itself.
                    if (toPos < adapter!!.items.size &&
                        toPos != fromPos &&
                        (adapter!!.items[toPos] is TodoItem.Priority &&
                                (adapter!!.items[toPos] as TodoItem.Priority).locked)
                    )
                        return false

                    if (toPos < adapter!!.items.size &&
                        toPos != fromPos &&
                        (adapter!!.items[toPos] is TodoItem && (adapter!!.items[toPos] as TodoItem).completed)
                    )
                        return false
                }
                // Position 0 is accepted without moving anything
                if (toPos == 0)
                    return true
                // Recorded only once per drag, so later steps do not overwrite the original
                // starting index.
                if (fromPosition == RecyclerView.NO_POSITION) {
                    fromPosition = fromPos
                }
                toPosition = toPos
                if (compactLayout) {
                    // The list is changed while the drag is under way, so each later onMove
                    // reports the row at its new index. For example, dragging from 3 to 5 may come
                    // as 3→4, then 4→5, leaving fromPosition 3 and toPosition 5.
                    val item = adapter!!.items.removeAt(fromPos)
                    adapter!!.items.add(toPos, item)
                    adapter!!.notifyItemMoved(fromPos, toPos)
                }
                // Show drag handle
                if (viewHolder.itemView.findViewById<View>(
                        R.id.icon
                    ) != null
                ) {
                    // Shows the drag handle icon on rows whose layout has one.
                    viewHolder.itemView.findViewById<View>(R.id.icon).visibility = View.VISIBLE
                }
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, actionState: Int) {
            }

            // Runs when the drag ends. Both branches commit only when start and end differ and the
            // end row is not a Priority.
            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                // Apply the reorder (post pending move)
                if (compactLayout && fromPosition != RecyclerView.NO_POSITION && toPosition != RecyclerView.NO_POSITION &&
                    fromPosition != toPosition && adapter!!.items[toPosition] !is TodoItem.Priority
                ) {
                    reallyMoved(fromPosition, toPosition)
                } else {
                    if (fromPosition != RecyclerView.NO_POSITION && toPosition != RecyclerView.NO_POSITION) {
                        if (fromPosition != toPosition) {
                            if (adapter!!.items != null && adapter!!.items[toPosition] !is TodoItem.Priority) {
                                reallyMoved(fromPosition, toPosition)
                            }
                        }
                    }
                }
                // Re-enable swipe refresh and hide drag handle
                (findViewById(R.id.swipeRefreshLayout) as SwipeRefreshLayout?)?.setEnabled(
                    true
                )
                (findViewById(R.id.swipeRefreshLayout) as SwipeRefreshLayout).setEnabled(true)
                // Hides the drag handle again on rows whose layout has one.
                if (viewHolder.itemView.findViewById<View>(R.id.icon) != null) {
                    viewHolder.itemView.findViewById<View>(R.id.icon).visibility = View.INVISIBLE
                }
                // The reset lets the next drag record its own starting row.
                fromPosition = RecyclerView.NO_POSITION
                toPosition = RecyclerView.NO_POSITION
            }

            private fun reallyMoved(from: Int, to: Int) {
                // Moves to index 0 are never saved, which matches onMove accepting position 0
                // without moving anything.
                if (from != RecyclerView.NO_POSITION && to != 0) {
                    Log.e("reallyMoved: ", "$from $to")
                    // In compact layout the adapter has already moved the item, so it is read at
                    // to. A completed item there stops the save.
                    if (compactLayout) {
                        if (adapter!!.items[to] !is TodoItem)
                            return

                        val y = adapter!!.items[to] as TodoItem
                        if (y.completed)
                            return

                        ToDosCache.todoOrder.remove(y)
                        ToDosCache.todoOrder.add(to, y)
                        postReorder(ToDosCache.resolveTodo(y))
                        Collections.swap(adapter!!.items, to, to)
                    } else {
                        // Without compact layout, nothing moved during the drag, so the item is
                        // still at from. It is reordered in the cache and saved first, and only
                        // then moved in the adapter, followed by a full redraw.
                        if (adapter!!.items[from] !is TodoItem)
                            return

                        val y = adapter!!.items[from] as TodoItem
                        ToDosCache.todoOrder.remove(y)
                        ToDosCache.todoOrder.add(to, y)
                        postReorder(ToDosCache.resolveTodo(y))
                        adapter!!.items.add(to, adapter!!.items.removeAt(from))
                        adapter!!.notifyDataSetChanged()
                    }
                }
            }
        }

        // ─────────────────────────────────────────────────────────────────────────
        // API call to persist reorder
        // ─────────────────────────────────────────────────────────────────────────

        open fun postReorder(y: TodoItem?) {
            val myParams = arrayOf(
                Engage.userId,
                y!!.key,
                y.title,
                "" + y.position,
                "" + y.priority.value
            )
            val sb = StringBuilder().append(AppConstants.apiBaseUrl)
                .append("todos/")
                .append(y.key)
                .append("/reorder.json")
            val url = sb.toString()

            // A PUT that carries the session cookie and the parameters above, with parentActivity
            // passed along.
            val request = NetworkRequest(
                1,
                "PUT",
                url,
                EngageUtils.getSessionCookie(),
                168,
                myParams,
                EngageCache.communicator,
                parentActivity,
                null,
                1
            )
            val requestManager = TransactionQManager.getInstance()
            // The request is added to the TransactionQManager queue, and this method does not
            // handle any response.
            requestManager.addRoRToQueue2(request)
        }
}
