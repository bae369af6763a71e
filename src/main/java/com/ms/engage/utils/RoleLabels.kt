/*
 * Maps role and permission names to localized strings from the given Context by comparing
 * lower-cased names, and copies an Int list into an IntArray. Names that match no case fall back
 * to the viewer or view string.
 */
package com.ms.engage.utils

import android.content.Context
import com.ms.engage.R

object RoleLabels {
    /** The object itself, as Java callers reach it (RoleLabels.instance). */
    @JvmField val instance: RoleLabels = this

    /**
     * Only "edit", in any case, yields str_edit. "view" and every other name yield str_view, so
     * "EDIT" gives str_edit while "Admin" gives str_view.
     */
    fun localizedPermission(roleName: String, con: Context): String {
        return when {
            roleName.toLowerCase() == "Edit".toLowerCase() -> {
                con.getString(R.string.str_edit)
            }
            roleName.toLowerCase() == "View".toLowerCase() -> {
                con.getString(R.string.str_view)
            }
            else -> {
                con.getString(R.string.str_view)
            }
        }
    }

    /**
     * Copies elements in list order, and an empty list gives an empty array.
     */
    fun toIntArray(menuList: ArrayList<Int>): IntArray? {
        val ints = IntArray(menuList.size)
        for (i in ints.indices) {
            ints[i] = menuList[i]
        }
        return ints
    }

    /**
     * Names are checked in order EDITOR, OWNER, VIEWER_NO_DOWNLOAD, VIEWER. OWNER is shown with
     * the creator string, and an unmatched name falls back to str_viewer.
     */
    fun getRoleDisplayName(roleName: String, con: Context): String {
        return when {
            roleName.toLowerCase() == AppConstants.EDITOR.toLowerCase() -> {
                con.getString(R.string.str_editor)
            }
            roleName.toLowerCase() == AppConstants.OWNER.toLowerCase() -> {
                con.getString(R.string.str_creator)
            }
            roleName.toLowerCase() == AppConstants.VIEWER_NO_DOWNLOAD.toLowerCase() -> {
                con.getString(R.string.str_viewer_no_download)
            }
            roleName.toLowerCase() == AppConstants.VIEWER -> {
                con.getString(R.string.str_viewer)
            }
            else -> {
                con.getString(R.string.str_viewer)
            }
        }
    }
}
