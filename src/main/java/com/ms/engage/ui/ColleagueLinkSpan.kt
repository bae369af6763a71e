/*
 * Makes a tree node in a header row clickable: a tap opens that colleague's profile through the
 * holder's adapter's parent screen, with the node's tag as the id and a from-link flag.
 */
package com.ms.engage.ui

import android.content.Intent
import android.text.style.ClickableSpan
import android.view.View
import com.ms.engage.model.TreeNode
import com.ms.engage.ui.ColleagueInfoAdapter3.HeaderViewHolder

class ColleagueLinkSpan (private val mNode: TreeNode, private val mView: View, private val mHolder: HeaderViewHolder) : ClickableSpan() {
    override fun onClick(view: View) {
        view.invalidate()
        val `in` = Intent(mHolder.adapter.getParentView(), ColleagueProfileView::class.java)
        // The tag is not checked here, so a null or empty tag is passed on as it is.
        `in`.putExtra("felixId", mNode.tag)
        `in`.putExtra("FROM_LINK", true)
        mHolder.adapter.getParentView().isExternalLaunch = true
        mHolder.adapter.getParentView().startActivity(`in`)
    }
}
