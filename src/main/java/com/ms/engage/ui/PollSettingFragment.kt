/*
 * Builds the poll settings panel inside ShareScreen and reads it back for the host. The panel
 * covers the choice type (default, or custom comma-separated options), the allow-comment and
 * multiple-vote switches, a close time chosen through DatePickerDialogs, and a vote-notification
 * option. onCreate stores the host and weakThis. onActivityCreated sets default visibilities and
 * click routing, and uses a version check to pick between two notification rows; it then calls
 * bindPollViews, which fills the panel from parentActivity.feedObj when one exists. onResume
 * reruns updateNotifyVoteVisibility against the selected emails. Most state lives in the views
 * themselves, plus pollCloseTime and notifyVoteSetting, and the getters at the end read that state
 * back.
 */
package com.ms.engage.ui

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.SwitchCompat
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.ms.engage.R
import com.ms.engage.datetimepicker.DatePickerCallback
import com.ms.engage.datetimepicker.DatePickerDialogs
import com.ms.engage.model.TeamsCache
import com.ms.engage.utils.AppConstants
import com.ms.engage.utils.DateTimeUtils
import com.ms.engage.utils.EngageUtils
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Vector

/**
 * Registers itself as the click listener for every clickable row and dispatches in onClick by view
 * id.
 */
class PollSettingFragment : Fragment(), View.OnClickListener {


    /**
     * Assigned in onCreate by casting the host activity, so the fragment must be attached to a
     * ShareScreen before any other method runs.
     */
    lateinit var parentActivity: ShareScreen
    /**
     * Computed by bindPollViews and updateNotifyVoteVisibility; when true, the
     * new_poll_notify_vote_layout row is shown.
     */
    private var showCommentOption = false

    /**
     * Index into the two options of showNotifyOptionDialog: 0 is str_poll_notify_text and 1 is
     * poll_notify_none. notifyVoteFlag returns it as "0" or "1". Starting at 1 makes the dialog
     * preselect the second option.
     */
    private var notifyVoteSetting = 1

    /**
     * Only the dismiss listener of the poll choice dialog writes this, moving it from -1 to 0.
     */
    private var choiceIndex = -1

    /**
     * Created in onCreate and passed as the click listener in onActivityCreated and bindPollViews,
     * so it must exist before those run.
     */
    lateinit var weakThis: WeakReference<PollSettingFragment>


    /**
     * Receives the close-time picker's result, keeps pollCloseTime in step with the date_time_view
     * label, and is shared by every picker built in onClick.
     */
    private val dateTimeListener: DatePickerCallback = object : DatePickerCallback {


        override fun onCleared() {
            // Zero means no close time anywhere in this class: onClick then offers the default
            // date and disables Clear the next time the picker opens.
            pollCloseTime = 0
            val tvDate = this@PollSettingFragment.view!!.findViewById<TextView>(R.id.date_time_view)
            tvDate.text=""
        }

        override fun onCancelled() {

        }

        override fun onDateSet(date: Date) {

            // Stored as epoch milliseconds, the same unit that bindPollViews converts the feed's
            // seconds value into.
            pollCloseTime = date.getTime()

            val tvDate = this@PollSettingFragment.view!!.findViewById<TextView>(R.id.date_time_view)
            tvDate.setText(DateTimeUtils.formatDateWithHour(pollCloseTime))
        }


    }

    /**
     * Epoch milliseconds of the poll close time, with 0 meaning unset.
     */
    var pollCloseTime: Long =0

    /**
     * Shows R.array.poll_choices as a single-choice list and changes the panel to match the picked
     * entry. Index 0 is treated as the default choice and any other index as custom.
     */
    private fun showPollChoiceDialog() {
        val choices = resources.getStringArray(R.array.poll_choices)

        val builder = AlertDialog.Builder( context!!,R.style.AppCompatAlertDialogStyle)
        builder.setIcon(0)
        builder.setTitle("Poll choices".toString())
        val pollChoiceItemView = this@PollSettingFragment.view!!.findViewById<RelativeLayout>(R.id.pollChoiceItemView)
        val choiceTextView = pollChoiceItemView.findViewById<TextView>(R.id.poll_choice_type)
        // Preselection comes from the current label: text equal to str_poll_choice_custom,
        // ignoring case, selects index 1; anything else selects 0.
        val selectedItem = if (choiceTextView.text.toString()
                        .equals(getString(R.string.str_poll_choice_custom), ignoreCase = true)
        ) 1 else 0
        builder.setSingleChoiceItems(choices, selectedItem,
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, position: Int) {


                        val pollChoiceItemView = this@PollSettingFragment.view!!.findViewById<RelativeLayout>(R.id.pollChoiceItemView)
                        val choiceTextView = pollChoiceItemView.findViewById<TextView>(R.id.poll_choice_type)
                        choiceTextView.text = choices[position]

                        // Picking index 0 hides the custom-choice input; any other index shows it
                        // and moves focus into the edit text so options can be typed right away.
                        if (position == 0) {
                            this@PollSettingFragment.view!!.findViewById<LinearLayout>(R.id.pollCustomChoiceLayout).visibility = View.GONE
                        } else {
                            this@PollSettingFragment.view!!.findViewById<LinearLayout>(R.id.pollCustomChoiceLayout).visibility = View.VISIBLE
                            val  editText = this@PollSettingFragment.view!!.findViewById<EditText>(R.id.customChoiceEditText)
                            editText.requestFocus()
                        }

                        // Multiple voting is only offered for custom choices, so this row follows
                        // the same index-0 rule as the input above.
                        val view=this@PollSettingFragment.view!!.findViewById<LinearLayout>(R.id.pollMultipleVoteLayout)
                        view.setVisibility(if (position == 0) View.GONE else View.VISIBLE)
                        dialog.dismiss()

                    }
                })

        val alertDialog = builder.show()
        alertDialog.setCanceledOnTouchOutside(true)
        // Runs on every dismissal, whether from a pick, an outside touch, or back.
        alertDialog.setOnDismissListener(object:DialogInterface.OnDismissListener{
            override fun onDismiss(dialog: DialogInterface?) {
                if (choiceIndex < 0) choiceIndex = 0
            }

        })
    }

    /**
     * Fills the panel from an existing feed. Hiding pollChoiceView means the choice type cannot be
     * changed at this point.
     */
    private fun bindPollViews() {
        this@PollSettingFragment.view!!.findViewById<LinearLayout>(R.id.pollChoiceView).visibility= View.GONE

        val date = this@PollSettingFragment.parentActivity.feedObj.pollCloseTime

        // feedObj.pollCloseTime is a string. A 10-character value is read as seconds and scaled to
        // milliseconds, so "1700000000" becomes 1700000000000. A non-empty value of any other
        // length leaves pollCloseTime as it was before the label is formatted.
        if (date != null && date.length > 0) {

            if (date.length == 10) {
                pollCloseTime=date.toLong() * 1000
            }

            val tvDate = this@PollSettingFragment.view!!.findViewById<LinearLayout>(R.id.pollDateLayout).findViewById<TextView>(R.id.date_time_view)
            tvDate.setText(DateTimeUtils.formatDateWithHour(pollCloseTime))
        } else {
            pollCloseTime=0
            val tvDate = this@PollSettingFragment.view!!.findViewById<LinearLayout>(R.id.pollDateLayout).findViewById<TextView>(R.id.date_time_view)
            tvDate.setText("")
        }

        //more options
        this@PollSettingFragment.view!!.findViewById<LinearLayout>(R.id.pollMoreOptionsLayout).visibility= View.VISIBLE


        this@PollSettingFragment.view!!.findViewById<LinearLayout>(R.id.pollDateLayout).visibility= View.VISIBLE

        this@PollSettingFragment.view!!.findViewById<LinearLayout>(R.id.pollDateLayout).setOnClickListener(weakThis.get())

        // Hides the older switch-style notification row; the new row is handled below.
        this@PollSettingFragment.view!!.findViewById<RelativeLayout>(R.id.pollNotifyVoteLayout).visibility=View.GONE

        // allow to comment
        if (this@PollSettingFragment.parentActivity.feedObj.isBookmarked) {
            this@PollSettingFragment.view!!.findViewById<LinearLayout>(R.id.pollAllowCommentLayout).visibility=View.GONE
        }else{
            this@PollSettingFragment.view!!.findViewById<LinearLayout>(R.id.pollAllowCommentLayout).visibility=View.VISIBLE

            this@PollSettingFragment.view!!.findViewById<LinearLayout>(R.id.pollAllowCommentLayout).setOnClickListener(weakThis.get())
            this@PollSettingFragment.view!!.findViewById<LinearLayout>(R.id.pollAllowCommentLayout).findViewById<SwitchCompat>(R.id.allow_comment_checkbtn).setChecked(this@PollSettingFragment.parentActivity.feedObj.isCollapsed)
        }

        // Only when editing: system users always see the notification row. Other users see it only
        // when ownerId2 resolves to a team, looked up first by id and then by label, and that
        // team's offline flag is true. A null ownerId2 keeps it hidden.
        if (this@PollSettingFragment.parentActivity.isEditing) {


            this@PollSettingFragment.showCommentOption = false

            if (EngageUtils.isSystemUser(context)) {
                this@PollSettingFragment.showCommentOption = true
            } else {
               if (this@PollSettingFragment.parentActivity.feedObj.ownerId2!=null){
                    var team = TeamsCache.findTeam(this@PollSettingFragment.parentActivity.feedObj.ownerId2)
                    if (team == null) {
                        team = TeamsCache.findTeamByLabel(this@PollSettingFragment.parentActivity.feedObj.ownerId2)
                    }
                    if (team != null) {
                        if (team.offline) this@PollSettingFragment.showCommentOption = true else this@PollSettingFragment.showCommentOption = false
                    } else {

                        this@PollSettingFragment.showCommentOption=false
                    }
               }
            }
            if (this@PollSettingFragment.showCommentOption) {
                this@PollSettingFragment.view!!.findViewById<LinearLayout>(R.id.poll_notify_vote_master_layout).visibility=View.VISIBLE
                this@PollSettingFragment.view!!.findViewById<RelativeLayout>(R.id.new_poll_notify_vote_layout).visibility=View.VISIBLE
                this@PollSettingFragment.view!!.findViewById<RelativeLayout>(R.id.new_poll_notify_vote_layout).setOnClickListener(weakThis.get())
                val status = this@PollSettingFragment.view!!.findViewById<TextView>(R.id.poll_notify_status_view)

                // "1" shows poll_notify_none and any other value shows str_poll_notify_text, which
                // matches the index meaning of notifyVoteSetting.
                status.setText(if ( this@PollSettingFragment.parentActivity.feedObj.pollNotifyVoteAllowed=="1") R.string.poll_notify_none else R.string.str_poll_notify_text)
            }

            // Copies the stored flag into notifyVoteSetting, skipping null, empty and the literal
            // text "null"; other values go through toInt.
            val pollNotifyVoteAllowed =this@PollSettingFragment.parentActivity.feedObj.pollNotifyVoteAllowed
            if (pollNotifyVoteAllowed != null) {
                if (pollNotifyVoteAllowed.length > 0) {
                    if (pollNotifyVoteAllowed != "null") {
                        this@PollSettingFragment.notifyVoteSetting = pollNotifyVoteAllowed.toInt()
                    }
                }
            }
        }
    }


    /**
     * Shows the notification row only if every selected email maps to a team whose offline flag is
     * true, with each lookup trying id first and then label. The first email that fails ends the
     * loop with false. For example, if the first email is an offline team and the second matches
     * nothing, the result is false. An empty selection also gives false, while system users always
     * get true.
     */
    private fun updateNotifyVoteVisibility():Boolean {
        this.showCommentOption = false
        if (!EngageUtils.isSystemUser(context)) {
            for (email in this@PollSettingFragment.parentActivity.selectedEmails) {
                var team = TeamsCache.findTeam(email)


                if (team == null) {
                    team = TeamsCache.findTeamByLabel(email)
                }

                if (team != null && team.offline) {
                    this.showCommentOption = true
                } else {
                    this.showCommentOption = false
                    break
                }
            }
        } else this.showCommentOption = true

        // Logged at error level, so the result shows up even under strict log filters.
        Log.e("PollSettingFragment", "createTeamObj:  isShowCommentOptionInPoll " + this.showCommentOption)
        if (this.showCommentOption) {
            this@PollSettingFragment.view!!.findViewById<RelativeLayout>(R.id.new_poll_notify_vote_layout).visibility=View.VISIBLE
        } else {
            this@PollSettingFragment.view!!.findViewById<RelativeLayout>(R.id.new_poll_notify_vote_layout).visibility=View.GONE
        }
        return this.showCommentOption
    }

    /**
     * Inflated without attaching; the fragment manager attaches the returned view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.poll_settting, container, false)
    }

    /**
     * Sets the default state for a new poll: choice view shown, custom input and multiple-vote row
     * hidden, and clicks routed to onClick.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)


        this@PollSettingFragment.view!!.findViewById<LinearLayout>(R.id.pollChoiceView).visibility=View.VISIBLE
        this@PollSettingFragment.view!!.findViewById<LinearLayout>(R.id.pollCustomChoiceLayout).visibility=View.GONE

        this@PollSettingFragment.view!!.findViewById<LinearLayout>(R.id.pollMoreOptionsLayout).visibility=View.VISIBLE

        this@PollSettingFragment.view!!.findViewById<LinearLayout>(R.id.pollMultipleVoteLayout).visibility=View.GONE



        this@PollSettingFragment.view!!.findViewById<LinearLayout>(R.id.pollAllowCommentLayout).setOnClickListener(weakThis.get())
        this@PollSettingFragment.view!!.findViewById<LinearLayout>(R.id.pollMultipleVoteLayout).setOnClickListener(weakThis.get())
        this@PollSettingFragment.view!!.findViewById<RelativeLayout>(R.id.pollChoiceItemView).setOnClickListener(weakThis.get())

        this@PollSettingFragment.view!!.findViewById<LinearLayout>(R.id.pollDateLayout).setOnClickListener(weakThis.get())




        // Picks the notification UI. If isMinimumVersionMet passes, the new dialog-driven row is
        // shown with poll_notify_none. Otherwise, if the stored version string equals one specific
        // value, the legacy switch row is shown. In any other case the whole notification block is
        // hidden.
        val prefs = context!!.getSharedPreferences(AppConstants.PULSE_PREF, Context.MODE_PRIVATE)
        val currVersion = prefs.getString("mangoapps_current_version", "0.0")
        if (EngageUtils.isMinimumVersionMet(context)) {
            this@PollSettingFragment.view!!.findViewById<LinearLayout>(R.id.poll_notify_vote_master_layout).visibility= View.VISIBLE
            this@PollSettingFragment.view!!.findViewById<RelativeLayout>(R.id.new_poll_notify_vote_layout).visibility= View.VISIBLE
            this@PollSettingFragment.view!!.findViewById<RelativeLayout>(R.id.pollNotifyVoteLayout).visibility= View.GONE
            this@PollSettingFragment.view!!.findViewById<RelativeLayout>(R.id.new_poll_notify_vote_layout).setOnClickListener(weakThis.get())
            this@PollSettingFragment.view!!.findViewById<TextView>(R.id.poll_notify_status_view).setText(R.string.poll_notify_none)
        } else if (currVersion.equals("11.3.5", ignoreCase = true)) {
            this@PollSettingFragment.view!!.findViewById<LinearLayout>(R.id.poll_notify_vote_master_layout).visibility=View.VISIBLE
            this@PollSettingFragment.view!!.findViewById<RelativeLayout>(R.id.new_poll_notify_vote_layout).visibility=View.GONE
            this@PollSettingFragment.view!!.findViewById<RelativeLayout>(R.id.pollNotifyVoteLayout).visibility=View.VISIBLE
            this@PollSettingFragment.view!!.findViewById<RelativeLayout>(R.id.pollNotifyVoteLayout).setOnClickListener(weakThis.get())

        } else {
            this@PollSettingFragment.view!!.findViewById<LinearLayout>(R.id.poll_notify_vote_master_layout).visibility=View.GONE
            this@PollSettingFragment.view!!.findViewById<LinearLayout>(R.id.poll_notify_vote_master_layout).visibility=View.GONE
        }


        // Runs after the defaults above, so what it sets for an existing feed wins over them.
        if (parentActivity.feedObj != null) {
            bindPollViews()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parentActivity = activity as ShareScreen
        weakThis = WeakReference(this)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Runs after onActivityCreated, so the email-based check can hide a notification row that the
     * version check had shown.
     */
    override fun onResume() {
        super.onResume()
        updateNotifyVoteVisibility()
    }

    override fun onClick(v: View) {
        // Each switch toggles on a tap of its row. Turning one on clears the other, so both are
        // never on after a tap. For example, with comment off and multiple on, tapping the comment
        // row leaves comment on and multiple off. Turning a switch off returns early and leaves
        // the other one alone.
        if (v.id == R.id.pollAllowCommentLayout) {
            val checkButton = this@PollSettingFragment.view!!.findViewById<SwitchCompat>(R.id.allow_comment_checkbtn)
            val checked = checkButton.isChecked

            this@PollSettingFragment.view!!.findViewById<SwitchCompat>(R.id.allow_comment_checkbtn).isChecked=!checked
            if (checked) return
            this@PollSettingFragment.view!!.findViewById<SwitchCompat>(R.id.allow_multiple_vote_checkbtn).isChecked=false

        } else if (v.id == R.id.pollMultipleVoteLayout) {

            val checkButton = this@PollSettingFragment.view!!.findViewById<SwitchCompat>(R.id.allow_multiple_vote_checkbtn)
            val checked = checkButton.isChecked
            this@PollSettingFragment.view!!.findViewById<SwitchCompat>(R.id.allow_multiple_vote_checkbtn).isChecked=!checked
            if (checked) return
            this@PollSettingFragment.view!!.findViewById<SwitchCompat>(R.id.allow_comment_checkbtn).isChecked=false
        } else if (v.id == R.id.new_poll_notify_vote_layout && v.visibility== View.VISIBLE) {

            val status = this@PollSettingFragment.view!!.findViewById<TextView>(R.id.poll_notify_status_view)
            showNotifyOptionDialog(status)
        } else if (v.id == R.id.pollNotifyVoteLayout && v.visibility== View.VISIBLE) {

            val checkButton = this@PollSettingFragment.view!!.findViewById<SwitchCompat>(R.id.poll_notify_vote_btn)
            val checked = checkButton.isChecked
            this@PollSettingFragment.view!!.findViewById<SwitchCompat>(R.id.poll_notify_vote_btn).isChecked=!checked
        } else if (v.id == R.id.pollDateLayout) {
            // Clear is offered in the picker only when a close time already exists.
            val isCloseTimeAlreadySet = (this.pollCloseTime != 0L)


            // The creation time comes from newTempFeed when present, otherwise from feedObj. A
            // 10-character value is in seconds, so "000" is appended to turn it into milliseconds
            // for setMinimumMillis.
            var created_at: String = ""

            if (parentActivity.newTempFeed != null) {
                created_at = parentActivity.newTempFeed.createdAt
            } else {
                if (parentActivity.feedObj != null) created_at = parentActivity.feedObj.createdAt

            }
            if (created_at.length==10){
                created_at=created_at+"000"
            }
            var defaultTimeMillis: Long =0
            try {
                // The default is three days from now (259,200,000 ms). Formatting and reparsing
                // with "dd MMMM yyyy hh a" drops minutes and seconds, so a time of 14:37:12
                // becomes 14:00:00; the AM/PM marker keeps the 12-hour field correct. If parsing
                // fails, the unrounded value is used instead.
                val startDateLong = System.currentTimeMillis() + (24 * 60 * 60 * 1000L * 3)
                val startDate = java.util.Date(startDateLong)
                val simpleDateFormat = SimpleDateFormat("dd MMMM yyyy hh a")
                val priorYearDateStr = simpleDateFormat.format(startDate)
                val priorYearDate = simpleDateFormat.parse(priorYearDateStr)
                defaultTimeMillis = priorYearDate.time
            } catch (e: Exception) {
                defaultTimeMillis = System.currentTimeMillis() + (24 * 60 * 60 * 1000L * 3)
            }
            val builder =  DatePickerDialogs.Builder(this@PollSettingFragment.parentActivity.supportFragmentManager)
                builder.setCallback(dateTimeListener)
            // Opens on the existing close time when one is set, otherwise on the rounded default.
            val selectedDate = if (this.pollCloseTime == 0L) defaultTimeMillis else this.pollCloseTime
            builder.setDate(Date(selectedDate))
                // The picker will not accept a close time earlier than the feed's creation time.
                builder.setMinimumMillis(created_at.toLong())
                builder.setClearable(isCloseTimeAlreadySet)
                builder.build().show()

        } else if (v.id == R.id.pollChoiceItemView) {
            showPollChoiceDialog()
        }
    }

    /**
     * Lets the user switch between the two notification options and writes the pick to both
     * status_view and notifyVoteSetting, which notifyVoteFlag later reports.
     */
    private fun showNotifyOptionDialog(  status_view: TextView) {
        val builder = android.support.v7.app.AlertDialog.Builder( context!!,R.style.CustomAlertDialogStyle)
        builder.setTitle(this@PollSettingFragment.getString(R.string.notification_op))
        builder.setIcon(0)

        val options = arrayOf<CharSequence>(getString(R.string.str_poll_notify_text), getString(R.string.poll_notify_none))
        builder.setSingleChoiceItems(options, this@PollSettingFragment.notifyVoteSetting,
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, position: Int) {
                        when (position) {
                            0 -> {
                                status_view.text = options[0]
                                this@PollSettingFragment.notifyVoteSetting = 0
                                dialog.dismiss()
                            }
                            1 -> {
                                status_view.text = options[1]
                                this@PollSettingFragment.notifyVoteSetting = 1
                                dialog.dismiss()
                            }
                        }
                        dialog.dismiss()
                    }
                })
        val alertDialog = builder.create()
        alertDialog.show()
    }

    /**
     * Reads the live switch state, so the value reflects the last tap rather than any saved copy;
     * it needs the view to exist.
     */
    val isAllowCommentChecked: Boolean
        get() {
            val checkButton = this@PollSettingFragment.view!!.findViewById<SwitchCompat>(R.id.allow_comment_checkbtn)
            return checkButton.isChecked
        }

    val isAllowMultipleVoteChecked: Boolean
        get() {
            val checkButton= this@PollSettingFragment.view!!.findViewById<SwitchCompat>(R.id.allow_multiple_vote_checkbtn)
            return checkButton.isChecked
        }

    /**
     * Trimming removes every leading and trailing character at or below a space, including control
     * characters, before the text is unescaped and split.
     */
    val customChoices: Vector<String>
        get() {
            val editText=this@PollSettingFragment.view!!.findViewById<EditText>(R.id.customChoiceEditText)
            val choice = editText.getText().toString()
            // The trimmed, HTML-unescaped text is passed to EngageUtils.decodeString with a comma
            // separator.
            return EngageUtils.decodeString(EngageUtils.unescapeHtmlFully(choice.trim { it <= ' ' }), ",")
        }

    /**
     * The same trimmed text without unescaping or splitting, for callers that need the raw string.
     */
    val customChoiceText: String
        get() {
            val editText=this@PollSettingFragment.view!!.findViewById<EditText>(R.id.customChoiceEditText)
            val choice = editText.getText().toString()
            return choice.trim { it <= ' ' }
        }

    /**
     * When the legacy switch row is visible, the answer is "YES" or "NO" from that switch;
     * otherwise it is whatever notifyVoteFlag gives.
     */
    fun getNotifyVoteAnswer(): String {
        val choice: String
        if (this@PollSettingFragment.view!!.findViewById<RelativeLayout>(R.id.pollNotifyVoteLayout).visibility== View.VISIBLE) {
            val checkButton=this@PollSettingFragment.view!!.findViewById<SwitchCompat>(R.id.poll_notify_vote_btn)
            choice = if (checkButton.isChecked) "YES" else "NO"
        } else {
            choice = notifyVoteFlag
        }
        return choice
    }

    /**
     * Gives "0" or "1" from notifyVoteSetting while the new notification row is visible, and ""
     * when it is hidden. A setting outside 0 and 1 comes out as "0".
     */
    val notifyVoteFlag: String
        get() {
            var notifyVote: String
                if (this@PollSettingFragment.view!!.findViewById<RelativeLayout>(R.id.new_poll_notify_vote_layout).visibility
                == View.VISIBLE) {
                notifyVote = "0"
                when (this@PollSettingFragment.notifyVoteSetting) {
                    0 -> notifyVote = "0"

                    1 -> notifyVote = "1"
                }
            } else {
                notifyVote = ""
            }
            return notifyVote
        }

    /**
     * True when the choice label differs from str_poll_choice_default, ignoring case. The safe
     * call makes it false when the fragment has no view.
     */
    val isCustomChoiceSelected: Boolean
        get() {
            val choiceTextView = this@PollSettingFragment.view?.findViewById<TextView>(R.id.poll_choice_type)
            return choiceTextView != null && !choiceTextView.text.toString().equals(getString(R.string.str_poll_choice_default), ignoreCase = true)

        }

    /**
     * newInstance creates one PollSettingFragment on first use and returns that same object on
     * every later call.
     */
    companion object {

        var instance: PollSettingFragment? = null
        fun newInstance(): PollSettingFragment {
            if (instance == null)
                instance = PollSettingFragment()
            return instance as PollSettingFragment
        }

    }


}
