/*
 * Shows a list of notes in a RecyclerView, with an optional trailing footer row that asks for more
 * notes when it is attached. `notes` is the list being displayed, and `filteredNotes` keeps the
 * full unfiltered set that the search runs over; updateNotes replaces both. NotesFilter trims and
 * lowercases the query, keeps the notes whose titles contain it, and publishResults makes those
 * matches the displayed list. Binding tags each row's action views with the note and its position,
 * so the shared click and context-menu listeners can tell which note was used. Tapping a row's
 * content area opens the note's detail screen.
 */
package com.ms.engage.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.support.v7.content.res.AppCompatResources
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ms.engage.R
import com.ms.engage.Engage
import com.ms.engage.StringResourceIds
import com.ms.engage.ViewIds
import com.ms.engage.model2.NoteModel
import com.ms.engage.utils.DateTimeUtils
import com.ms.engage.utils.hide
import com.ms.engage.utils.show
import com.ms.engage.widget.TextAwesome
import com.ms.engage.widget.recycler.LoadMoreListener
import java.util.Locale
import java.util.regex.Pattern

class NotesRecyclerAdapter(
    list: ArrayList<NoteModel>,
    context: Activity,
    private val onLoadMoreListener: LoadMoreListener,
    private val contextMenuListener: View.OnCreateContextMenuListener,
    private val clickListener: View.OnClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    /**
     * Displayed list; the filter swaps it for its matches, while filteredNotes keeps every note.
     */
    var notes: ArrayList<NoteModel> = list
    val activity: Activity = context

    private var filter: NotesFilter? = null
    /**
     * Full set the filter searches; it is locked while being replaced or read, because Filter runs
     * performFiltering on a worker thread.
     */
    val filteredNotes: ArrayList<NoteModel> = ArrayList()
    /**
     * Row whose three-dot icon shows the active arrow; -1 means no row is selected.
     */
    var selectedPosition: Int = -1
    /**
     * When true, getItemCount adds one extra row for the load-more footer.
     */
    var showFooter: Boolean = true

    /**
     * Makes the action view visible and tags it with a map holding "pos" and "note", so the shared
     * clickListener can read which row and note were acted on.
     */
    private fun bindItemActions(view: View, note: NoteModel, position: Int) {
        view.visibility = View.VISIBLE
        val tag = HashMap<String, Any>()
        tag["pos"] = position
        tag["note"] = note
        view.tag = tag
        view.setOnClickListener(clickListener)
    }


    init {
        // Seeds the search set so the first filter pass has notes to search.
        filteredNotes.addAll(notes)
    }

    /**
     * Replaces both the displayed list and the search set, which drops any filter result that was
     * showing.
     */
    fun updateNotes(list: ArrayList<NoteModel>) {
        notes = list
        synchronized(filteredNotes) {
            filteredNotes.clear()
            filteredNotes.addAll(list)
        }
        notifyDataSetChanged()
    }

    inner class NotesFilter : Filter() {

        @SuppressLint("DefaultLocale")
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // A null constraint becomes an empty string, which takes the unfiltered branch below.
            val query = constraint?.toString()?.lowercase(Locale.getDefault()) ?: ""
            val results = FilterResults()
            val filteredList = ArrayList<NoteModel>()
            // The loop trims the query. It first moves start past characters at or below space,
            // then moves end back. For "  ab " this gives start 2 and end 3, so the trimmed query
            // is "ab". For an all-blank query, start passes end and the trimmed query is empty.
            var start = 0
            var end = query.length - 1
            var startFoundNonSpace = false
            while (start <= end) {
                val charAt = query[if (!startFoundNonSpace) start else end]
                val isWhiteSpace = charAt <= ' '
                if (!startFoundNonSpace) {
                    if (!isWhiteSpace) {
                        startFoundNonSpace = true
                    } else {
                        start++
                    }
                } else {
                    if (!isWhiteSpace) break
                    end--
                }
            }
            val trimmed = query.substring(start, end + 1)
            synchronized(filteredNotes) {
            if (!TextUtils.isEmpty(trimmed)) {
                if (filteredNotes.isNotEmpty()) {
                    for (noteModel in filteredNotes) {
                        val data = noteModel.title.lowercase(Locale.getDefault())
                        // Quoting the query makes its regex characters literal, and (.*) on each
                        // side lets matches() succeed wherever the query appears in the title;
                        // "ab" matches "grab bag".
                        val pattern = Pattern.compile("(.*)${Pattern.quote(trimmed)}(.*)")
                        val matcher = pattern.matcher(data)
                        if (matcher.matches()) filteredList.add(noteModel)
                    }
                }
                results.values = filteredList
                results.count = filteredList.size
            } else {
                // An empty query returns every note from the search set.
                filteredList.addAll(filteredNotes)
                results.values = filteredList
                results.count = notes.size
            }
            }
            return results
        }

        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            if (results.values != null) {
                // The matches become the displayed list; filteredNotes is left alone, so the next
                // query still searches all notes.
                notes = results.values as ArrayList<NoteModel>
                if (results.count > 0) {
                }
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Creates the filter on first use and returns the same instance afterwards.
     */
    override fun getFilter(): NotesFilter {
        if (null == filter) {
            filter = NotesFilter()
        }
        return filter as NotesFilter
    }

    override fun getItemViewType(position: Int): Int {
        // The index one past the last note is the footer; with 5 notes, position 5 is the footer.
        // That position is only reached when showFooter adds the extra row.
        return if (position == notes.size) VIEW_TYPE_FOOTER else VIEW_TYPE_NOTE
    }


    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        val view: View
        if (viewType == VIEW_TYPE_NOTE) {
            view = LayoutInflater.from(activity).inflate(R.layout.notes_item_basic, viewGroup, false)
            holder = NoteViewHolder(view)
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.old_feeds_footer_layout, viewGroup, false)
            holder = FooterViewHolder(view)
        }
        return holder
    }

    /**
     * The footer becoming attached asks the listener for the next page, and it does so again each
     * time the footer is re-attached.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is FooterViewHolder) {
            onLoadMoreListener.onLoadMore()
        }
    }

    override fun onBindViewHolder(baseHolder: RecyclerView.ViewHolder, index: Int) {
        // Footer rows need no binding, because FooterViewHolder sets their text once when it is
        // created.
        if (baseHolder.itemViewType == VIEW_TYPE_NOTE) {
            val note = notes[index]
            val holder = baseHolder as NoteViewHolder

            //pin icon
            if (note.isPinned) {
                // Both branches set the same pin icon; only the label differs with isPinned.
                holder.itemView.findViewById<RelativeLayout>(ViewIds.pin_it).findViewById<ImageView>(ViewIds.pin_it_img).setImageDrawable(AppCompatResources.getDrawable(
                    activity,
                    R.drawable.feed_pinit_icon
                ))
                holder.itemView.findViewById<RelativeLayout>(ViewIds.pin_it).findViewById<TextView>(ViewIds.pin_it_label).text= activity.resources.getString(StringResourceIds.str_dm_unwatch_it)
            } else {
                holder.itemView.findViewById<RelativeLayout>(ViewIds.pin_it).findViewById<ImageView>(ViewIds.pin_it_img).setImageDrawable(AppCompatResources.getDrawable(
                    activity,
                    R.drawable.feed_pinit_icon
                ))
                holder.itemView.findViewById<RelativeLayout>(ViewIds.pin_it).findViewById<TextView>(ViewIds.pin_it_label).text= activity.resources.getString(StringResourceIds.str_watch)
            }

            holder.itemView.findViewById<TextView>(ViewIds.title).text = note.title
            holder.itemView.contentDescription = index.toString()
            // When the last update was made by the current user, the "you" string is shown instead
            // of a user name.
            val name: String = if (note.lastUpdatedByUserId == Engage.currentUserId) {
                activity.getString(StringResourceIds.you_txt)
            } else {
                note.lastUpdatedByUserName
            }
            // Joins the relative time of updatedAt with the name, using the per_by_owner format
            // string.
            holder.itemView.findViewById<TextView>(ViewIds.date).text = String.format(activity.getString(StringResourceIds.per_by_owner), DateTimeUtils.formatTimeAgo(note.updatedAt.toLong(),false), name)
            holder.itemView.findViewById<View>(ViewIds.smContentView).tag = note
            holder.itemView.findViewById<View>(ViewIds.smContentView).setOnCreateContextMenuListener(contextMenuListener)

            // Uses the same "note" and "pos" keys as bindItemActions, so clickListener reads
            // either tag the same way.
            holder.itemView.findViewById<ImageView>(ViewIds.three_dot_icon).tag = mapOf("note" to note, "pos" to index)
            holder.itemView.findViewById<ImageView>(ViewIds.three_dot_icon).setOnClickListener(clickListener)

            // Rows are recycled, so both branches set the image; a reused row would otherwise keep
            // the active arrow.
            if (selectedPosition==index){
                holder.itemView.findViewById<ImageView>(ViewIds.three_dot_icon).setImageResource( R.drawable.down_arrow_active)
            }else{
                holder.itemView.findViewById<ImageView>(ViewIds.three_dot_icon).setImageResource(R.drawable.down_arrow)
            }



            holder.itemView.findViewById<View>(ViewIds.smContentView).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Opens the detail screen for this note with request code 1000, and sets
                    // isExternalLaunch first when the host is a BaseActivity.
                    val intent = Intent(activity, NotesDetailsViewKt::class.java)
                    intent.putExtra("noteId", note.noteId)
                    if (activity is BaseActivity)
                        activity.isExternalLaunch = true
                    activity.startActivityForResult(intent, 1000)
                }
            })

            holder.itemView.tag = note
            //Show share icon when the note is shared, editable or collaborative
            holder.itemView.findViewById<TextAwesome>(ViewIds.shareIcon).visibility = if (note.isShared || note.isEditable || note.isCkeditorCollab) View.VISIBLE else View.GONE

            //OptionMenu
            bindItemActions(holder.itemView.findViewById(ViewIds.pin_it), note, index)


            // The copy-link action is bound only for editable notes and is hidden for all others.
            if(note.isEditable){
                bindItemActions(holder.itemView.findViewById(ViewIds.copy_link), note, index)
                holder.itemView.show()
            }else{
                holder.itemView.findViewById<RelativeLayout>(ViewIds.copy_link).hide()
            }
        }
    }

    override fun getItemCount(): Int {
        // One extra row for the footer when showFooter is set.
        return if (showFooter) notes.size + 1 else notes.size
    }

    class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            view.findViewById<TextView>(ViewIds.old_feeds_id).setText(StringResourceIds.fetch_older_notes)
        }
    }

    internal class NoteViewHolder(v: View) : RecyclerView.ViewHolder(v)

     companion object {
        /**
         * View-type ids returned by getItemViewType and checked in onCreateViewHolder.
         */
        private const val VIEW_TYPE_FOOTER = 2
        private const val VIEW_TYPE_NOTE = 1
    }
}
