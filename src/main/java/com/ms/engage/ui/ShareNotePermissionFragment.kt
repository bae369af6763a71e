/*
 * Builds the sharing settings view for a note inside a ShareScreen activity: one row per shared
 * user with avatar, name and role, a switch that turns link sharing on or off, the link with a
 * copy button, and a chooser for what link holders may do. All data comes from the activity's
 * blogSettingsFragment, and each change goes out through an ApiRequests call keyed by its noteId.
 * onCreateView must run first, because it stores the host activity in shareScreen, which later
 * methods dereference with !!. onActivityCreated then fills the rows and attaches every listener.
 */
package com.ms.engage.ui

import android.annotation.SuppressLint
import android.graphics.PorterDuff
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.SwitchCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.support.v4.content.ContextCompat
import com.facebook.drawee.view.SimpleDraweeView
import com.ms.engage.ArrayRes
import com.ms.engage.ColorResources
import com.ms.engage.Engage
import com.ms.engage.R
import com.ms.engage.StringResourceIds
import com.ms.engage.ViewIds
import com.ms.engage.model.EngageCache
import com.ms.engage.model2.ShareUser
import com.ms.engage.utils.ApiRequests
import com.ms.engage.utils.AppConstants
import com.ms.engage.utils.EngageUtils
import com.ms.engage.utils.RoleLabels
import com.ms.engage.utils.hide
import com.ms.engage.utils.show
import com.ms.engage.widget.TextAwesome
import com.facebook.drawee.generic.RoundingParams

@SuppressLint("InflateParams")
class ShareNotePermissionFragment : Fragment() {
    /**
     * Assigned only in onCreateView by casting the host activity, so a host that is not a
     * ShareScreen throws ClassCastException there.
     */
    var shareScreen: ShareScreen? = null
        private set

    companion object {
        /**
         * Holds one shared fragment: getOrCreateInstance creates it on first use and returns that
         * same object until setInstance replaces or clears it.
         */
        private var instance: ShareNotePermissionFragment? = null

        fun getInstance(): ShareNotePermissionFragment? = instance

        fun setInstance(fragment: ShareNotePermissionFragment?) {
            instance = fragment
        }

        fun getOrCreateInstance(): ShareNotePermissionFragment {
            if (instance == null) instance = ShareNotePermissionFragment()
            return instance!!
        }
    }

    /**
     * The role TextView carries its ShareUser in tag, and owner rows return before any dialog
     * opens. The preselected option is found by comparing the current label with the three
     * strings, ignoring case; a label matching none of them falls back to index 1.
     */
    private fun showPermissionDialog(view: TextView) {
        if (view.tag != null) {
            val user = view.tag as ShareUser
            if (user.roleName.equals(AppConstants.ownerRole, true)) return
        }
        val mBuilder = AlertDialog.Builder(context!!, R.style.AppCompatAlertDialogStyle)
        mBuilder.setTitle(getString(StringResourceIds.select_permission))
        mBuilder.setIcon(0)
        val permissions = view.text.toString()
        val defaultValue = when {
            permissions.equals(getString(StringResourceIds.str_editor), true) -> 0
            permissions.equals(getString(StringResourceIds.str_viewer), true) -> 1
            permissions.equals(getString(StringResourceIds.str_viewer_no_download), true) -> 2
            else -> 1
        }

        // The label is rewritten first and then compared with the old text, so choosing the option
        // already shown only closes the dialog and sends nothing. Items 0, 1 and 2 send the codes
        // "2", "3" and "8".
        mBuilder.setSingleChoiceItems(ArrayRes.note_permission, defaultValue) { dialog, item ->
            val permission = view.text.toString()
            when (item) {
                0 -> view.text = getString(StringResourceIds.str_editor)
                1 -> view.text = getString(StringResourceIds.str_viewer)
                2 -> view.text = getString(StringResourceIds.str_viewer_no_download)
            }
            if (permission != view.text) {
                if(view.tag != null) {
                    val user = view.tag as ShareUser
                    // Role code sent for the selected permission
                    val permissionText = when (item) {
                        0 -> "2"
                        1 -> "3"
                        2 -> "8"
                        else -> "2"
                    }
                    // The label changes before the request is sent and is not set back here. The
                    // user id comes from the tag set in onActivityCreated, so that tag must stay a
                    // ShareUser.
                    ApiRequests.updateNoteRole(shareScreen,shareScreen!!.blogSettingsFragment.noteId, permissionText, user.userId)
                }
            }

            dialog.dismiss()
        }
        mBuilder.create().show()
    }

    /**
     * A null user leaves the view untouched. The name-based placeholder shows while a photo loads
     * and is the only image when there is no photo.
     */
    private fun bindUserImage(imageView: SimpleDraweeView, shareUser: ShareUser?) {
        if (shareUser == null) return
        imageView.visibility = View.VISIBLE
        // Existing rounding params are reused when present, so any other rounding settings are
        // kept and only circle rounding is switched on.
        if (EngageUtils.getPhotoShape(context) == 2) {
            var hierarchy: RoundingParams? = imageView.hierarchy.getRoundingParams()
            if (hierarchy == null) hierarchy = RoundingParams()
            hierarchy.setRoundAsCircle(true)
            imageView.hierarchy.roundingParams = hierarchy
        }
        imageView.hierarchy.setPlaceholderImage(EngageCache.getNameDrawable(context, shareUser.name))
        val imageUrl = shareUser.photo
        // A default path or a null URL clears the URI so that only the placeholder shows.
        // Otherwise only spaces are encoded, so "a b.jpg" becomes "a%20b.jpg".
        if (EngageUtils.isDefaultImagePath(imageUrl) || imageUrl == null) imageView.setImageURI("") else imageView.setImageURI(" ".toRegex().replace(imageUrl, "%20"))
        imageView.tag = shareUser
    }

    /**
     * Follows the same pattern as showPermissionDialog with two options. A label that matches
     * neither string preselects index 1. Choosing item 0 sends "0" and item 1 sends "1", and only
     * when the label actually changes.
     */
    private fun showShareTypeDialog(view: TextView) {
        val mBuilder = AlertDialog.Builder(context!!, R.style.AppCompatAlertDialogStyle)
        mBuilder.setTitle(getString(StringResourceIds.sharable_type))
        mBuilder.setIcon(0)
        val permissions = view.text.toString()
        val defaultValue = when {
            permissions.equals(getString(StringResourceIds.str_edit), true) -> 0
            permissions.equals(getString(StringResourceIds.str_view), true) -> 1
            else -> 1
        }

        mBuilder.setSingleChoiceItems(ArrayRes.note_share_type, defaultValue) { dialog, item ->
            val permission = view.text.toString()
            when (item) {
                0 -> view.text = getString(StringResourceIds.str_edit)
                1 -> view.text = getString(StringResourceIds.str_view)
            }
            if (permission != view.text) {
                // Share type code sent for the selected link permission
                val permissionText = if (item == 0) "0" else "1"
                ApiRequests.changeNoteLinkPermission(shareScreen, shareScreen!!.blogSettingsFragment.noteId, permissionText)
            }

            dialog.dismiss()
        }
        mBuilder.create().show()
    }

    /**
     * Shows or hides the link row and the public permission row together. It needs the fragment's
     * view, so it only works after onCreateView has returned one.
     */
    private fun updateLinkLayoutVisibility(checked: Boolean) {
        if (checked) {
            view!!.findViewById<View>(ViewIds.linkLayout).show()
            view!!.findViewById<View>(ViewIds.sharePublicLayout).show()
        } else {
            view!!.findViewById<View>(ViewIds.linkLayout).hide()
            view!!.findViewById<View>(ViewIds.sharePublicLayout).hide()
        }
    }

    /**
     * Both the icon tint and the glyph follow isEditable, so callers must update that flag before
     * calling this.
     */
    private fun updateShareIcon() {
        if (shareScreen!!.blogSettingsFragment.isEditable) {
            view!!.findViewById<TextAwesome>(ViewIds.shareIcon).background.setColorFilter(ContextCompat.getColor(context!!, ColorResources.rsvp_attending_border_selected), PorterDuff.Mode.SRC_IN)
            view!!.findViewById<TextAwesome>(ViewIds.shareIcon).setText(StringResourceIds.far_fa_link)
        } else {
            view!!.findViewById<TextAwesome>(ViewIds.shareIcon).background.setColorFilter(ContextCompat.getColor(context!!, ColorResources.grey), PorterDuff.Mode.SRC_IN)
            view!!.findViewById<TextAwesome>(ViewIds.shareIcon).setText(StringResourceIds.far_fa_lock_alt)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        shareScreen = activity as ShareScreen
        return inflater.inflate(R.layout.share_note_permission, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        EngageUtils.hideKeyboard(shareScreen)
        // The roles decide which rows can be clicked. A row can open the permission dialog only
        // when the user is neither an owner nor the current user. Owner rows and the current
        // user's row hide the arrow and get no click listener. An owner who is also the current
        // user is labelled with the creator-you string instead of the role.
        for (shareUser in shareScreen!!.blogSettingsFragment.users) {
            val mInflater = LayoutInflater.from(context)
            val listview = mInflater.inflate(R.layout.user_permission_note, null, false)

            bindUserImage(listview.findViewById(ViewIds.profile_img),shareUser)

            val userName = listview.findViewById<TextView>(ViewIds.username)
            userName.text = shareUser.name
            val permission = listview.findViewById<TextView>(ViewIds.userPermission)
            permission.text = RoleLabels.getRoleDisplayName(shareUser.roleName, context!!)
            listview.findViewById<TextView>(ViewIds.userPermission).tag = shareUser
            if (shareUser.roleName.equals(AppConstants.ownerRole, true)) {
                if (shareUser.userId.equals(Engage.currentUserId, true)) listview.findViewById<TextView>(ViewIds.userPermission).text = getString(StringResourceIds.str_creator_you)
                listview.findViewById<View>(ViewIds.arrow).hide()
            } else if (shareUser.userId.equals(Engage.currentUserId, true)) {
                listview.findViewById<View>(ViewIds.arrow).hide()
            } else listview.findViewById<TextView>(ViewIds.userPermission).setOnClickListener {
                showPermissionDialog(it as TextView)
            }
            view!!.findViewById<LinearLayout>(ViewIds.shareUserList).addView(listview)
        }

        updateShareIcon()

        view!!.findViewById<TextView>(ViewIds.linkTxt).text = shareScreen!!.blogSettingsFragment.link
        // The switch state is set before its listener is attached below, so this first assignment
        // does not send a sharing request.
        view!!.findViewById<SwitchCompat>(ViewIds.isLinkShare).isChecked = shareScreen!!.blogSettingsFragment.isEditable
        updateLinkLayoutVisibility(view!!.findViewById<SwitchCompat>(ViewIds.isLinkShare).isChecked)
        view!!.findViewById<SwitchCompat>(ViewIds.isLinkShare).setOnCheckedChangeListener { _, isChecked ->
            updateLinkLayoutVisibility(isChecked)
            // This sends the request first and then stores isChecked in isEditable.
            // updateShareIcon reads that flag, so it has to come after the assignment, or the icon
            // would show the old state.
            ApiRequests.setNoteLinkSharing(shareScreen, isChecked, shareScreen!!.blogSettingsFragment!!.noteId,shareScreen!!.blogSettingsFragment!!.isCkeditorCollab)
            shareScreen!!.blogSettingsFragment.isEditable = isChecked
            updateShareIcon()
        }

        view!!.findViewById<LinearLayout>(ViewIds.publicPermissionLayout).setOnClickListener {
            showShareTypeDialog(view!!.findViewById(ViewIds.publicPermission))
        }

        // The label built here is what showShareTypeDialog later compares against str_edit and
        // str_view to choose the preselected option.
        view!!.findViewById<TextView>(ViewIds.publicPermission).text = RoleLabels.localizedPermission(shareScreen!!.blogSettingsFragment.shareableType, context!!)

        view!!.findViewById<AppCompatButton>(ViewIds.copyLink).setOnClickListener {
            // A message is posted to the host's handler only when the copy returns true. The
            // message uses what -1 and carries the copy_to_clipboard string as its object.
            if (EngageUtils.copyToClipboard(shareScreen!!.blogSettingsFragment.link, context)) {
                shareScreen!!.handler.sendMessage(shareScreen!!.handler.obtainMessage(-1, 0, 0, getString(StringResourceIds.copy_to_clipboard)))
            }
        }
    }
}
