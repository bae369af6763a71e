/*
 * Shows a join screen for project with a message and a join button. Clicking the button disables
 * it, relabels it as request sent and forwards the click to the host activity. The message is
 * project's description when non-empty; otherwise it is built from the lock state, sortOrder and
 * the flagged and visible flags. If project is not set by onActivityCreated, only the click
 * listener is installed.
 */
package com.ms.engage.ui

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.ms.engage.R
import com.ms.engage.model.AppSettings
import com.ms.engage.model.EngageCache
import com.ms.engage.model.MediaAlbum

class ProjectJoinFragment : Fragment() {

    /**
     * Must be assigned before onActivityCreated; setupJoinButton checks isInitialized and skips
     * the message and visibility setup otherwise.
     */
    lateinit var project :  MediaAlbum

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.project_join_fragment, container, false)
    }

    /**
     * For locked projects, sortOrder 1 uses project wording, 2 group wording, 3 department wording
     * and any other value the fixed word Opportunity. For 1 and 2, flagged or non-visible projects
     * get the special team message. For example, locked, sortOrder 2, not flagged and visible
     * gives str_join_private_team with the quoted label plus groupSingular, then groupSingular
     * three more times.
     */
    private fun buildJoinMessage(project: MediaAlbum): String {
        val msg: String
        if (project.isLocked) {
            if (project.sortOrder == 1) {
                msg = when {
                    project.flagged -> resources.getString(R.string.str_special_team_join_msg).format("'" + project.label + "' ", AppSettings.projectSingular)
                    project.visible -> {
                        resources.getString(R.string.str_join_private_team).format("'" + project.label + "' " + AppSettings.projectSingular, AppSettings.projectSingular, AppSettings.projectSingular, AppSettings.projectSingular)
                    }
                    else -> resources.getString(R.string.str_special_team_join_msg).format("'" + project.label + "' ", AppSettings.projectSingular)
                }
            } else if (project.sortOrder == 2) {
                msg = when {
                    project.flagged -> resources.getString(R.string.str_special_team_join_msg).format("'" + project.label + "' ", AppSettings.groupSingular)
                    project.visible -> {
                        resources.getString(R.string.str_join_private_team).format("'" + project.label + "' " + AppSettings.groupSingular, AppSettings.groupSingular, AppSettings.groupSingular, AppSettings.groupSingular)
                    }
                    else -> resources.getString(R.string.str_special_team_join_msg).format("'" + project.label + "' ", AppSettings.groupSingular)
                }
            } else if (project.sortOrder == 3) {
                msg = resources.getString(R.string.str_join_pvt_dept).format("'" + project.label + "' " + AppSettings.departmentSingular, AppSettings.departmentSingular, AppSettings.departmentSingular)
            } else {
                msg = resources.getString(R.string.str_join_private_team).format("'" + project.label + "' " + "Opportunity", "Opportunity", "Opportunity", "Opportunity")
            }
        } else {
            // Unlocked projects get the public message with the singular name passed twice;
            // sortOrder 3 uses the department variant.
            if (project.sortOrder == 1) {
                msg = resources.getString(R.string.str_join_public_team).format(AppSettings.projectSingular, AppSettings.projectSingular)
            } else if (project.sortOrder == 2) {
                msg = resources.getString(R.string.str_join_public_team).format(AppSettings.groupSingular, AppSettings.groupSingular)
            } else if (project.sortOrder == 3) {
                msg = resources.getString(R.string.str_join_public_dept).format(AppSettings.departmentSingular, AppSettings.departmentSingular)
            } else {
                msg = resources.getString(R.string.str_join_public_team).format("Opportunity", "Opportunity")
            }
        }
        return msg
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupJoinButton()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setupJoinButton() {
        val joinBtn: Button = view!!.findViewById(R.id.join_btn)
        joinBtn.setOnClickListener {
            view!!.findViewById<Button>(R.id.join_btn).isEnabled = false
            view!!.findViewById<Button>(R.id.join_btn).text = getString(R.string.str_join_request_sent)
            // Any host that is not a ProjectBaseActivity must be a ProjectDetailsView for this
            // cast to succeed.
            if (activity is ProjectBaseActivity) {
                (activity as ProjectBaseActivity).onClick(it)
            } else {
                (activity as ProjectDetailsView).onClick(it)
            }
        }
        if(::project.isInitialized) {
            val p = project
            var joinMsg: String?
            if (p.description != null) {
                // Both a null and an empty description fall back to buildJoinMessage.
                if (p.description!!.length > 0) {
                    joinMsg = p.description
                } else {
                    joinMsg = buildJoinMessage(p)
                }
            } else
                joinMsg = buildJoinMessage(p)

            // A locked project with a cached join summary for its key shows that summary in place
            // of the button.
            if (p.isLocked && EngageCache.joinSummaries.containsKey(p.key)) {
                view!!.findViewById<Button>(R.id.join_btn).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.joinSummary).text = EngageCache.joinSummaries[p.key]
                view!!.findViewById<TextView>(R.id.joinSummary).visibility = View.VISIBLE
            } else {
                // Otherwise the button stays visible only for projects whose sortOrder is not 3
                // and that are unflagged and visible.
                if (p.sortOrder == 3) {
                    view!!.findViewById<Button>(R.id.join_btn).visibility = View.GONE
                } else if (p.flagged) {
                    view!!.findViewById<Button>(R.id.join_btn).visibility = View.GONE
                } else if (!p.visible) view!!.findViewById<Button>(R.id.join_btn).visibility = View.GONE
            }
            // The join text is set in every branch, including when the summary replaces the
            // button.
            view!!.findViewById<TextView>(R.id.join_txt).text = joinMsg
        }
    }
}
