/*
 * Opens a colleague's profile screen when this span for a tree node is tapped, after the base
 * span's own click handling has run; a node whose tag is null or empty opens nothing.
 */
package com.ms.engage.ui

import android.content.Intent
import android.view.View
import com.ms.engage.model.TreeNode

class ColleagueClickHandler (private val mNode: TreeNode, private val adapter: ColleagueInfoAdapter3, mGreen: Int) : ColleagueInfoAdapter3.DefaultClickableSpan(mGreen) {
    override fun onClick3(view: View) {
        super.onClick3(view)
        view.invalidate()
        val `in` = Intent(adapter.getParentView(), ColleagueProfileView::class.java)
        if ((mNode.tag == null) || (mNode.tag.length == 0)) return
        `in`.putExtra("felixId", mNode.tag)
        `in`.putExtra("FROM_LINK", true)
        (adapter.getParentView() as BaseActivity).isExternalLaunch = true
        adapter.getParentView().startActivity(`in`)
    }
}
