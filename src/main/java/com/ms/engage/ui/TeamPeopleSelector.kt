/*
 * Lists colleagues or teams to pick from, as MentionModel rows: with colleagueMode true the rows
 * wrap EngageUser objects, otherwise Project objects. reloadModels builds the candidates from the
 * caches, leaves out keys in selectedIds (and, for colleagues, the current user) and copies the
 * result into filteredModels. MentionFilter searches that copy by name and swaps its matches into
 * mentionModels, which getCount, getItem and getView read. When a query matches fewer than three
 * models the filter also starts a server search, handing it cacheModifiedListener. filteredModels
 * is only touched inside synchronized blocks because the filter reads it from its worker thread.
 */
package com.ms.engage.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.collect.ItemList
import app.network.Interceptor2
import com.facebook.drawee.view.SimpleDraweeView
import com.ms.engage.model.CacheRegistry
import com.ms.engage.model.ColleagueCache
import com.ms.engage.model.EngageCache
import com.ms.engage.model.UserProfile as EngageUser
import com.ms.engage.model.MediaAlbum as Project
import com.ms.engage.model.TeamsCache
import com.ms.engage.ColorResources
import com.ms.engage.R
import com.ms.engage.Engage
import com.ms.engage.ViewIds
import com.ms.engage.utils.ApiRequests
import com.ms.engage.utils.EngageUiUtils
import com.ms.engage.utils.EngageUtils
import com.ms.engage.widget.MentionMultiAutoCompleteTextView
import java.util.Locale
import java.util.Vector

class TeamPeopleSelector(val myContext: Context, private val itemLayoutRes: Int, val cacheModifiedListener: Interceptor2, onClickListener: View.OnClickListener, val colleagueMode: Boolean, val filterString: String?) : ArrayAdapter<MentionModel>(myContext, itemLayoutRes), Filterable {
    val mentionFilter: MentionFilter = MentionFilter()
    /**
     * The rows being shown; publishResults replaces it wholesale, so it may hold a filtered subset
     * rather than every candidate.
     */
    var mentionModels: ArrayList<MentionModel> = ArrayList()
    /**
     * Snapshot of every candidate from the last reloadModels; the filter always searches this,
     * never mentionModels.
     */
    val filteredModels = ArrayList<MentionModel>()
    /**
     * Keys of chosen users or projects; both reload methods skip models whose key is in here.
     */
    val selectedIds = ArrayList<String>()
    // 2 means profile photos are drawn as circles
    private var displayMode: Int = 2

    init {
        // The photo shape from settings replaces the default before the first reload.
        displayMode = EngageUtils.getPhotoShape(myContext)
        reloadModels()
    }

    fun addSelected(selected: MentionModel) {
        // The key is recorded and the list rebuilt from the caches, so the chosen model drops out
        // of both mentionModels and filteredModels; observers aren't notified here.
        selectedIds.add(if (selected.obj is EngageUser) (selected.obj as EngageUser).key else (selected.obj as Project).key)
        reloadModels()
    }

    fun removeSelected(selected: MentionModel) {
        selectedIds.remove(if (selected.obj is EngageUser) (selected.obj as EngageUser).key else (selected.obj as Project).key)
        // The model is appended to the end of the shown list without a rebuild, so filteredModels
        // does not regain it until the next reloadModels.
        mentionModels.add(selected)
    }

    override fun getCount(): Int {
        // Size and items come from mentionModels, not from ArrayAdapter's own list, which nothing
        // here fills.
        return mentionModels.size
    }

    override fun getFilter(): Filter {
        return mentionFilter
    }

    override fun getItem(position: Int): MentionModel {
        return mentionModels[position]
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: Holder
        val itemView: View
        // Rows are recycled through a Holder kept in the view tag; every branch below sets the
        // visibility of all views because a recycled row may have shown another kind of row.
        if (convertView == null) {
            itemView = LayoutInflater.from(myContext).inflate(itemLayoutRes, null)
            holder = Holder()
            holder.mentionLayout = itemView.findViewById(ViewIds.mention_layout_id)
            holder.loaderLayout = itemView.findViewById(ViewIds.loader_layout)
            holder.name = itemView.findViewById(ViewIds.contact_name)
            holder.guestText = itemView.findViewById(ViewIds.guest_text)
            holder.profileImgView = itemView.findViewById(ViewIds.contact_item_image)
            holder.presenceView = itemView.findViewById(ViewIds.presence_bottom_imageview)
            itemView.setTag(holder)
        } else {
            itemView = convertView
            holder = convertView.getTag() as Holder
        }
        val model = getItem(position)
        // A model named "-100" is the loading row
        if (model.name == "-100") {
            holder.mentionLayout!!.setBackgroundResource(R.drawable.mt_header_transparent)
            holder.loaderLayout!!.visibility = View.VISIBLE
            holder.guestText!!.visibility = View.GONE
            holder.name!!.visibility = View.GONE
            holder.profileImgView!!.visibility = View.GONE
            holder.presenceView!!.visibility = View.GONE
        } else if (!model.isTitleView) {
            holder.mentionLayout!!.setBackgroundResource(R.drawable.custom_header_action_btn)
            holder.loaderLayout!!.visibility = View.GONE
            holder.name!!.visibility = View.VISIBLE
            holder.name!!.setPaddingRelative(0, 0, 0, 0)
            holder.name!!.setText(model.name)
            if (model.isGuestUser) holder.guestText!!.visibility = View.VISIBLE else holder.guestText!!.visibility = View.GONE
            holder.profileImgView!!.visibility = View.VISIBLE
            // Circle rounding is applied only when the hierarchy already has rounding params;
            // otherwise the image keeps its current shape.
            if (displayMode == 2) {
                val roundingParams = holder.profileImgView!!.getHierarchy().getRoundingParams()
                if (roundingParams != null) {
                    roundingParams.setRoundAsCircle(true)
                    holder.profileImgView!!.getHierarchy().setRoundingParams(roundingParams)
                }
            }
            val profileImg = if (model.obj is EngageUser) {
                val selectedUser = model.obj as EngageUser
                // Presence is shown only for users passing isFeatureEnabled, with the icon from
                // the colleague's cached status; project rows never show it.
                if (EngageUtils.isFeatureEnabled(selectedUser)) {
                    holder.presenceView!!.visibility = View.VISIBLE
                    val status = ColleagueCache.getColleague(selectedUser.key)
                    holder.presenceView!!.setImageResource(EngageUiUtils.getPresenceIcon(status))
                } else holder.presenceView!!.visibility = View.GONE
                EngageCache.createContactAvatar(myContext, selectedUser)
            } else {
                holder.presenceView!!.visibility = View.GONE
                EngageCache.createContactAvatar(myContext, model.obj as Project)
            }
            // The generated avatar serves as the placeholder, seen until a real photo loads or
            // when there is none.
            holder.profileImgView!!.getHierarchy().setPlaceholderImage(profileImg)

            val url = model.imageUrl
            if (!model.hasDefaultPhoto() && url != null) {
                // Only spaces are escaped, so "my photo.jpg" becomes "my%20photo.jpg"; other
                // characters go through unchanged.
                val urlE = url.replace(" ","%20")
                holder.profileImgView!!.setImageURI(urlE)
            } else {
                holder.profileImgView!!.setImageURI("") // Empty URI falls back to the placeholder drawable
            }
        } else {
            holder.mentionLayout!!.setBackgroundResource(ColorResources.main_menu_list_divider_bg)
            holder.loaderLayout!!.visibility = View.GONE
            holder.guestText!!.visibility = View.GONE
            holder.name!!.visibility = View.VISIBLE
            holder.name!!.setPaddingRelative(10, 10, 10, 10)
            holder.name!!.setText(model.name)
            holder.profileImgView!!.visibility = View.GONE
            holder.presenceView!!.visibility = View.GONE
        }
        // The row layout carries its model as tag, so code holding only the layout can tell which
        // entry it is.
        holder.mentionLayout!!.setTag(model)
        return itemView
    }

    fun reloadModels() {
        mentionModels.clear()
        val newmodels = ArrayList<MentionModel>()
        // Colleague candidates start with every user in the user cache, then colleagues not
        // already present are added until the list holds 40; for example, 32 cached users allow at
        // most 8 more, and 45 cached users add none and are not trimmed.
        if (colleagueMode) {
            val peopleList = ItemList<EngageUser>()
            for (item in CacheRegistry.getUserCache()) {
                peopleList.add(item)
            }
            // Top up with further colleagues, stopping when the count reaches 40
            var index = peopleList.size
            for (item in ColleagueCache.colleagues) {
                if (index >= 40) break
                if (peopleList.contains(item)) continue
                peopleList.add(item)
                index++
            }
            // The list is narrowed by filterAwardRecipients with filterString before conversion;
            // selected keys and the current user are removed afterwards, so the result can hold
            // fewer than 40.
            for (model in MentionMultiAutoCompleteTextView.getCollegueMentionModel(ColleagueCache.filterAwardRecipients(peopleList, filterString))) {
                val user = model.obj as EngageUser
                if (!selectedIds.contains(user.key) && user.key != Engage.currentUserId) newmodels.add(model)
            }
        } else {
            val listProject = ItemList<Project>()
            val tempList = ArrayList<Project>()
            // The counter starts at the album cache size and rises for every project looked at,
            // even ones already cached, so with 10 cached albums only the first 30 of
            // TeamsCache.projects are examined.
            var index = CacheRegistry.getAlbumCache().size
            val newProjects = ArrayList<Project>()
            val oldProjects = ArrayList<Project>()
            for (item in TeamsCache.projects) {
                if (index >= 40) break
                if (!CacheRegistry.getAlbumCache().contains(item)) {
                    // Pinned projects go to newProjects and the rest to oldProjects; each group is
                    // sorted on its own, so the final order is cached albums, then pinned, then
                    // the others.
                    if (item.isPinned) newProjects.add(item) else oldProjects.add(item)
                }
                index++
            }
            TeamsCache.sortProjects(newProjects)
            TeamsCache.sortProjects(oldProjects)
            tempList.addAll(CacheRegistry.getAlbumCache())
            tempList.addAll(newProjects)
            tempList.addAll(oldProjects)
            TeamsCache.filterProjects(tempList, listProject, filterString)
            for (model in MentionMultiAutoCompleteTextView.getTeamsMentionModel(Vector(listProject), myContext)) {
                val project = model.obj as Project
                if (!selectedIds.contains(project.key)) newmodels.add(model)
            }
        }
        mentionModels.addAll(newmodels)
        // Copied under the lock so MentionFilter, reading from its worker thread, never sees a
        // half-filled list; this method does not notify observers.
        synchronized(filteredModels) {
            filteredModels.clear()
            filteredModels.addAll(mentionModels)
        }
    }

    /**
     * Unlike reloadModels, this draws from all colleagues or from TeamsCache.searchProjectsList
     * with no cap of 40 and notifies observers, but leaves filteredModels untouched, so a later
     * query still searches the snapshot from the last reloadModels.
     */
    fun refreshModels() {
        mentionModels.clear()
        val newmodels = ArrayList<MentionModel>()
        if (colleagueMode) {
            for (model in MentionMultiAutoCompleteTextView.getCollegueMentionModel(ColleagueCache.filterAwardRecipients(ColleagueCache.allColleagues, filterString))) {
                val user = model.obj as EngageUser
                if (!selectedIds.contains(user.key) && user.key != Engage.currentUserId) newmodels.add(model)
            }
        } else {
            for (model in MentionMultiAutoCompleteTextView.getTeamsMentionModel(Vector(TeamsCache.searchProjectsList), myContext)) {
                val project = model.obj as Project
                if (!selectedIds.contains(project.key)) newmodels.add(model)
            }
        }
        mentionModels.addAll(newmodels)
        notifyDataSetChanged()
    }

    inner class Holder {
        lateinit var profileImgView: SimpleDraweeView
        lateinit var name: TextView
        lateinit var guestText: TextView
        lateinit var mentionLayout: LinearLayout
        lateinit var loaderLayout: RelativeLayout
        lateinit var presenceView: ImageView
    }

    inner class MentionFilter : Filter() {
        /**
         * Holds the query of the last performFiltering call, exposed read-only through lastQuery.
         */
        private var lastString: String? = ""
        val lastQuery: String?
            get() = lastString

        override fun performFiltering(str: CharSequence?): FilterResults {
            lastString = str.toString()
            val newModels = ArrayList<MentionModel>()
            // An empty or null query yields no matches at all, so the shown list becomes empty
            // rather than full.
            if (!str.isNullOrEmpty()) {
                // The snapshot is copied under the lock and scanned outside it; matching is a
                // case-insensitive substring test in the default locale, so "an" matches "Dana".
                for (model in synchronized(filteredModels) { ArrayList(filteredModels) }) {
                    val lowername = model.name.lowercase(Locale.getDefault())
                    if (lowername.lowercase(Locale.getDefault()).contains(str.toString().lowercase(Locale.getDefault()))) newModels.add(model)
                }
            }
            val orderedList = FilterResults()
            orderedList.values = newModels
            orderedList.count = newModels.size
            return orderedList
        }

        override fun publishResults(str: CharSequence?, results: FilterResults?) {
            if (results != null && results.values != null) {
                // The result list itself replaces mentionModels, so later getItem calls index into
                // the filtered matches.
                mentionModels = results.values as ArrayList<MentionModel>
                notifyDataSetChanged()
                // Few local matches: ask the server for more
                if (results.count < 3 && !str.isNullOrEmpty()) {
                    val searchStr = str.toString()
                    if (colleagueMode) ApiRequests.searchColleagues(searchStr, cacheModifiedListener, myContext, !colleagueMode, "") else ApiRequests.searchCampaigns(searchStr, cacheModifiedListener, myContext, filterString)
                }
            }
        }
    }

    companion object
}
