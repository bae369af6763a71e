/*
 * Builds the post settings panel inside a ShareScreen, with switches for comments, must-read with
 * acknowledgement, announcement with an expiry date, post voice and scheduled publishing.
 * setupViews first restores each switch from fields on the parent ShareScreen. It then decides
 * which rows are visible from the app flavor, the fragment arguments and the user's role, and
 * attaches listeners that write each change back to those same fields, so the activity holds the
 * state and this fragment mirrors it. Tapping the reset row reruns setupViews in reset mode. The
 * expiry and schedule pickers store their results on the activity as formatted strings and Dates.
 * Lifecycle order matters: onCreateView inflates root, onViewCreated wires the views, and
 * onActivityCreated then hides the schedule and voice rows on older versions.
 */
package com.ms.engage.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.SwitchCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.ms.engage.Engage
import com.ms.engage.EngageApp
import com.ms.engage.R
import com.ms.engage.datetimepicker.DatePickerCallback
import com.ms.engage.datetimepicker.DatePickerDialogs
import com.ms.engage.model.AppSettings
import com.ms.engage.utils.EngageUtils
import com.ms.engage.utils.AppConstants
import com.ms.engage.utils.hide
import com.ms.engage.utils.show
import com.ms.engage.widget.ToastUtil
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * Implements View.OnClickListener itself, so one onClick handles the expiry row, the reset row,
 * the preview row and the action bar button.
 */
class BlogSettingFragment : Fragment(), View.OnClickListener {
    /**
     * Assigned in onAttach; every switch listener reads and writes its state through this activity
     * rather than keeping it in the fragment.
     */
    lateinit var parentActivity: ShareScreen
    /**
     * Assigned in onViewCreated just before setupViews, which passes weakSelf!!.get() as the click
     * listener, so it must be set first or the !! throws.
     */
    private var weakSelf: WeakReference<BlogSettingFragment>? = null
    /**
     * Holds the view returned from onCreateView; findView searches it, so findView throws
     * UninitializedPropertyAccessException if called before onCreateView.
     */
    lateinit var root: View
    private lateinit var commentSwitch: SwitchCompat
    private lateinit var mustReadSwitch: SwitchCompat
    private lateinit var announcementSwitch: SwitchCompat
    /**
     * When on, the listeners set attachmentTitle to "ACK"; when off, they set it to "STD".
     */
    private lateinit var ackRequiredPost: SwitchCompat
    private lateinit var mustReadOpt: LinearLayout
    /**
     * Row that opens the expiry dialog through onClick; it is shown only while the announcement
     * switch is on.
     */
    lateinit var announcementOpt: RelativeLayout
    /**
     * Holds either "NEVER" or an expiry date as yyyy-MM-dd. showExpireDialog and applyExpireOption
     * read this text back to pick the preselected row and to parse the date, so those two forms
     * are the only texts it should hold.
     */
    lateinit var expireTextView: TextView
    /**
     * Read from the "isTeamAdmin" argument; together with the system user and intranet admin
     * checks, it decides whether the announcement row is shown.
     */
    private var isTeamAdmin = false
    /**
     * Overwritten from arguments whenever they exist, and Bundle.getBoolean yields false for a
     * missing key, so it stays true only when no arguments were set.
     */
    private var canPostAnnouncement = true

    companion object {
        /**
         * Returns a fragment with no arguments, so toEveryone, isTeamAdmin and canPostAnnouncement
         * take their defaults unless the caller sets arguments afterwards.
         */
        @SuppressLint("StaticFieldLeak")
        fun newInstance(): BlogSettingFragment {
            return BlogSettingFragment()
        }
    }

    override fun onCreateView (inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without attaching to container; the fragment manager adds the returned view
        // itself.
        root = inflater.inflate(R.layout.activity_blog_setting, container, false)
        return  root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException for any host other than ShareScreen.
        parentActivity = activity as ShareScreen
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must come before setupViews, which reads weakSelf to register click listeners.
        weakSelf = WeakReference(this)
        // Passes false so the switches are restored from the activity's saved fields instead of
        // reset to defaults.
        setupViews(false)
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Runs after onViewCreated, so the hides below override the postVoiceParent visibility that
     * setupViews chose from AppSettings.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Throws if the fragment is already detached.
        val context: Context = context!!
        if (!EngageUtils.isVersion1302OrLater(context)) {
            hide(view!!.findViewById(R.id.schedule_post_parent))
            hide(view!!.findViewById(R.id.postVoiceParent))
        }
    }

    /**
     * The target type is inferred at the call site; a view of another class makes the assignment
     * throw ClassCastException.
     */
    fun <T : View> findView(id: Int): T = root.findViewById(id)

    /**
     * With isEditMode false (first load), state is restored from parentActivity; with true (reset
     * row), switches go back to comments-on and everything else off. Listeners are attached near
     * the end, so on the first call the isChecked assignments above them fire nothing. On a reset
     * call, the listeners from the earlier call are still attached and fire for each switch whose
     * value changes.
     */
    private fun setupViews (isEditMode: Boolean) {
        commentSwitch = findView(R.id.blog_comment)
        mustReadSwitch = findView(R.id.blog_must_read)
        announcementSwitch = findView(R.id.blog_announcement)
        ackRequiredPost = findView(R.id.ask_required_post_check)
        mustReadOpt = findView(R.id.must_read_opt)
        announcementOpt = findView(R.id.announcementOpt)
        expireTextView = findView(R.id.expire_date)

        // Needs view, which is already set because this runs from onViewCreated or later.
        setupScheduleListeners()
        findView<View>(R.id.announcementOpt).setOnClickListener(weakSelf!!.get())
        findView<View>(R.id.reset_container).setOnClickListener(weakSelf!!.get())
        findView<View>(R.id.see_preview_post).setOnClickListener(weakSelf!!.get())
        // Missing arguments leave toEveryone false and the two permission fields at their current
        // values.
        val args = arguments
        var toEveryone = false
        if (args != null) {
            toEveryone = args.getBoolean("toEveryone")
            isTeamAdmin = args.getBoolean("isTeamAdmin")
            canPostAnnouncement = args.getBoolean("canPostAnnouncement")
        }
        if (!isEditMode) {
            // adapterReady is the field the comment switch writes, so comments start on exactly
            // when it was true; otherwise the reset row appears because the state differs from the
            // defaults.
            commentSwitch.isChecked = parentActivity.adapterReady
            if (!parentActivity.adapterReady) show(findView(R.id.reset_container))
            when {
                // isAttachmentAllowed mirrors the must-read switch. attachmentTitle then picks the
                // acknowledgement state: "ACK" checks it, "STD" is cleared to "", and "" leaves it
                // unchecked.
                parentActivity.isAttachmentAllowed -> {
                    mustReadSwitch.isChecked = true
                    show(findView(R.id.reset_container))
                    if (parentActivity.attachmentTitle != "STD") {
                        parentActivity.attachmentTitle = parentActivity.attachmentTitle
                        if (!parentActivity.attachmentTitle.equals("", ignoreCase = true)) {
                            mustReadSwitch.isChecked = true
                            if (
                                parentActivity.attachmentTitle.equals("ACK", ignoreCase = true)
                            ) {
                                ackRequiredPost.isChecked = true
                            }
                        }
                    } else parentActivity.attachmentTitle = ""
                }
                else -> {
                    mustReadSwitch.isChecked = false
                }
            }
            // Keeps "N" or copies attachmentType; the expiry block near the end of this method
            // sets scheduleMode again in either case.
            parentActivity.scheduleMode =
                if (parentActivity.scheduleMode != "N")
                    parentActivity.attachmentType
                else
                    "N"
            // isEditMode is the field the announcement switch writes, so it restores that switch
            // here.
            when {
                parentActivity.isEditMode -> {
                    announcementSwitch.isChecked = true
                    show(findView(R.id.reset_container))
                }
                else -> {
                    announcementSwitch.isChecked = false
                }
            }

            // Flavor 7 hides every must-read and announcement row when the post goes to everyone
            // and the user is neither a system user nor an intranet admin; otherwise the must-read
            // rows are shown.
            if (EngageApp.getFlavor() == 7) {
                if (toEveryone && !EngageUtils.isSystemUser(context) && !EngageUtils.isIntranetAdmin(context)) {
                    hide(findView(R.id.must_read_layout))
                    hide(findView(R.id.divider1))
                    hide(findView(R.id.divider2))
                    hide(findView(R.id.divider3))
                    hide(mustReadOpt)
                    hide(findView(R.id.announcement_layout))
                    hide(announcementOpt)
                } else {
                    show(findView(R.id.must_read_layout))
                    show(findView(R.id.divider1))
                    show(findView(R.id.divider2))
                    show(findView(R.id.divider3))
                    // The acknowledgement switch and its option row follow the must-read switch;
                    // the switch turns on only when the saved title is "ACK".
                    ackRequiredPost.isChecked = when {
                        mustReadSwitch.isChecked -> {
                            show(mustReadOpt)
                            parentActivity.attachmentTitle.equals("ACK", ignoreCase = true)
                        }
                        else -> {
                            hide(mustReadOpt)
                            false
                        }
                    }
                    when {
                        // Only system users, intranet admins and team admins see the announcement
                        // row, and its expiry option only while the switch is on.
                        EngageUtils.isSystemUser(context) || EngageUtils.isIntranetAdmin(context) ||
                                isTeamAdmin -> {
                            show(findView(R.id.announcement_layout))
                            when {
                                announcementSwitch.isChecked -> {
                                    show(announcementOpt)
                                }
                                else -> {
                                    hide(announcementOpt)
                                }
                            }
                        }
                        else -> {
                            hide(findView(R.id.announcement_layout))
                        }
                    }
                }
            } else when {
                // In other flavors, a post not sent to everyone always shows the must-read row.
                // The announcement row depends on the disabled flag first and then on the role.
                !toEveryone -> {
                    show(findView(R.id.must_read_layout))
                    show(findView(R.id.divider1))
                    show(findView(R.id.divider2))
                    show(findView(R.id.divider3))
                    ackRequiredPost.isChecked = when {
                        mustReadSwitch.isChecked -> {
                            show(mustReadOpt)
                            parentActivity.attachmentTitle.equals("ACK", ignoreCase = true)
                        }
                        else -> {
                            hide(mustReadOpt)
                            false
                        }
                    }
                    when {
                        // Checked before the role, so a disabled announcement hides the row even
                        // for admins.
                        Engage.isAnnouncementDisabled -> {
                            hide(findView(R.id.announcement_layout))
                            hide(announcementOpt)
                        }
                        EngageUtils.isSystemUser(context) || EngageUtils.isIntranetAdmin(context) ||
                                isTeamAdmin -> {
                            show(findView(R.id.announcement_layout))
                            when {
                                announcementSwitch.isChecked -> {
                                    show(announcementOpt)
                                }
                                else -> {
                                    hide(announcementOpt)
                                }
                            }
                        }
                        else -> {
                            // Leaves must_read_layout visible but hides its dividers and option
                            // row.
                            hide(findView(R.id.divider1))
                            hide(findView(R.id.divider2))
                            hide(findView(R.id.divider3))
                            hide(mustReadOpt)
                            hide(findView(R.id.announcement_layout))
                            hide(announcementOpt)
                        }
                    }
                }
                // A post to everyone from a user who is neither a system user nor an intranet
                // admin hides every must-read and announcement row.
                !EngageUtils.isSystemUser(context) && !EngageUtils.isIntranetAdmin(context) -> {
                    hide(findView(R.id.must_read_layout))
                    hide(findView(R.id.divider1))
                    hide(findView(R.id.divider2))
                    hide(findView(R.id.divider3))
                    hide(mustReadOpt)
                    hide(findView(R.id.announcement_layout))
                    hide(announcementOpt)
                }
                else -> {
                    show(findView(R.id.must_read_layout))
                    show(findView(R.id.divider1))
                    show(findView(R.id.divider2))
                    show(findView(R.id.divider3))
                    ackRequiredPost.isChecked = when {
                        mustReadSwitch.isChecked -> {
                            show(mustReadOpt)
                            parentActivity.attachmentTitle.equals("ACK", ignoreCase = true)
                        }
                        else -> {
                            hide(mustReadOpt)
                            false
                        }
                    }
                    when {
                        EngageUtils.isSystemUser(context) || EngageUtils.isIntranetAdmin(context) ||
                                isTeamAdmin -> {
                            show(findView(R.id.announcement_layout))
                            when {
                                announcementSwitch.isChecked -> {
                                    show(announcementOpt)
                                }
                                else -> {
                                    hide(announcementOpt)
                                }
                            }
                        }
                        else -> {
                            hide(findView(R.id.must_read_layout))
                            hide(findView(R.id.divider1))
                            hide(findView(R.id.divider2))
                            hide(findView(R.id.divider3))
                            hide(mustReadOpt)
                            hide(findView(R.id.announcement_layout))
                            hide(announcementOpt)
                        }
                    }
                }
            }
        } else {
            // Clearing the title first means that when the must-read or acknowledgement switches
            // turn off below, their still-attached listeners write "STD" over it.
            parentActivity.attachmentTitle = ""
            // Each assignment fires the listener from the earlier call if the value changes, which
            // writes adapterReady, isAttachmentAllowed and isEditMode back to the defaults.
            commentSwitch.isChecked = true
            mustReadSwitch.isChecked = false
            announcementSwitch.isChecked = false

            // Outside flavor 7, must_read_layout keeps its current visibility and only its
            // dividers and options are hidden. Flavor 7 shows or hides all of it by role.
            if (EngageApp.getFlavor () != 7) {
                hide(findView(R.id.divider1))
                hide(findView(R.id.divider2))
                hide(findView(R.id.divider3))
                hide(mustReadOpt)
                hide(findView(R.id.announcement_layout))
            } else if (!EngageUtils.isSystemUser(context) && !EngageUtils.isIntranetAdmin(context)) {
                hide(findView(R.id.must_read_layout))
                hide(findView(R.id.divider1))
                hide(findView(R.id.divider2))
                hide(findView(R.id.divider3))
                hide(mustReadOpt)
                hide(findView(R.id.announcement_layout))
            } else {
                show(findView(R.id.must_read_layout))
                show(findView(R.id.divider1))
                show(findView(R.id.divider2))
                show(findView(R.id.divider3))
                hide(mustReadOpt)
                show(findView(R.id.announcement_layout))
            }
            // Hidden in every reset case because the announcement switch was just turned off.
            hide(announcementOpt)

            // Turning these off fires their listeners: post voice clears draftSaved, and schedule
            // calls setScheduleVisible(false). Both also show reset_container, which onClick hides
            // again after this returns.
            val postVoiceSwitch: SwitchCompat = view!!.findViewById(R.id.postVoiceSwitch)
            postVoiceSwitch.isChecked = false
            val schedulePostSwitch: SwitchCompat = view!!.findViewById(R.id.schedulePostSwitch)
            schedulePostSwitch.isChecked = false
        }

        // The switch holds one checked-change listener, so this one is replaced by the identical
        // listener assigned a few lines below.
        ackRequiredPost.setOnCheckedChangeListener { _, isChecked ->
            when {
                isChecked -> {
                    parentActivity.attachmentTitle = "ACK"
                    show(findView(R.id.reset_container))
                    show(findView(R.id.divider4))
                }
                else -> {
                    parentActivity.attachmentTitle = "STD"
                }
            }
        }

        // reset_container and divider4 hide only when the state equals the reset defaults
        // (comments on, must-read and announcement off); any other combination shows them.
        commentSwitch.setOnCheckedChangeListener { _, isChecked ->
            when {
                isChecked && !mustReadSwitch.isChecked && !announcementSwitch.isChecked -> {
                    hide(findView(R.id.reset_container))
                    hide(findView(R.id.divider4))
                }
                else -> {
                    show(findView(R.id.reset_container))
                    show(findView(R.id.divider4))
                }
            }
            parentActivity.adapterReady = isChecked
        }

        // Checking the box writes "ACK"; unchecking it, including when the must-read listener
        // turns it off, writes "STD".
        ackRequiredPost.setOnCheckedChangeListener { _, isChecked ->
            when {
                isChecked -> {
                    parentActivity.attachmentTitle = "ACK"
                    show(findView(R.id.reset_container))
                    show(findView(R.id.divider4))
                }
                else -> {
                    parentActivity.attachmentTitle = "STD"
                }
            }
        }

        // Turning must-read on keeps an existing "ACK" and otherwise forces "STD" with
        // acknowledgement off. Turning it off clears acknowledgement, and hides the reset row only
        // if the other settings are back at their defaults.
        mustReadSwitch.setOnCheckedChangeListener { _, isChecked ->
            when {
                isChecked -> {
                    show(mustReadOpt)
                    show(findView(R.id.reset_container))
                    show(findView(R.id.divider4))
                    when {
                        parentActivity.attachmentTitle.equals("ACK", ignoreCase = true) -> {
                            ackRequiredPost.isChecked = true

                        }
                        else -> {
                            parentActivity.attachmentTitle = "STD"
                            ackRequiredPost.isChecked = false
                        }
                    }
                }
                else -> {
                    hide(mustReadOpt)
                    ackRequiredPost.isChecked = false
                    when {
                        !announcementSwitch.isChecked && commentSwitch.isChecked -> {
                            hide(findView(R.id.reset_container))
                            hide(findView(R.id.divider4))
                        }
                    }
                }
            }
            // isAttachmentAllowed is what the first-load branch reads to restore this switch.
            parentActivity.isAttachmentAllowed = isChecked
        }

        // Mirrors the must-read listener for the announcement row and stores the switch in
        // isEditMode, which the first-load branch restores from.
        announcementSwitch.setOnCheckedChangeListener { _, isChecked ->
            when {
                isChecked -> {
                    show(announcementOpt)
                    show(findView(R.id.reset_container))
                    show(findView(R.id.divider4))
                }
                else -> {
                    hide(announcementOpt)
                    when {
                        !mustReadSwitch.isChecked && commentSwitch.isChecked -> {
                            hide(findView(R.id.reset_container))
                            hide(findView(R.id.divider4))
                        }
                    }
                }
            }
            parentActivity.isEditMode = isChecked
        }

        val postVoiceSwitch: SwitchCompat = view!!.findViewById(R.id.postVoiceSwitch)
        // Stores the voice switch in draftSaved and shows the reset row, but never hides it again.
        postVoiceSwitch.setOnCheckedChangeListener { _, isMustRead ->
            show(findView(R.id.reset_container))
            parentActivity.draftSaved = isMustRead
        }

        // Runs after all the branches above, so this decides announcement_layout's final
        // visibility. For example, a team admin with canPostAnnouncement false who was shown the
        // row above loses it here unless also a system user or intranet admin.
        val announcementOptLayoutVisibility =
            if (Engage.isAnnouncementDisabled) {
                View.GONE
            } else if (EngageUtils.isSystemUser(context) || EngageUtils.isIntranetAdmin(context) || (canPostAnnouncement && !toEveryone)) {
                View.VISIBLE
            } else {
                View.GONE
            }
        findView<View>(R.id.announcement_layout)
            .visibility = announcementOptLayoutVisibility

        // isLoading is set by setScheduleVisible, so a schedule left on in an earlier pass reopens
        // its date and time row here.
        if (parentActivity.isLoading) {
            setScheduleVisible(true)
            val schedulePostSwitch: SwitchCompat = view!!.findViewById(R.id.schedulePostSwitch)
            // The listener is already attached by setupScheduleListeners, so this fires it if the
            // switch was off.
            schedulePostSwitch.isChecked = true
        }

        // Restores the expiry date as yyyy-MM-dd in both the text and attachmentType with mode
        // "C", or falls back to "NEVER" with mode "N", the same pairs that dateSelectedListener
        // and applyExpireOption write.
        if (parentActivity.scheduledDate2 != null) {
            // SimpleDateFormat formats in the device's default time zone and locale.
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            val result = sdf.format(parentActivity.scheduledDate2)
            expireTextView.text = result
            parentActivity.attachmentType =result
            parentActivity.scheduleMode = "C"
        } else {
            parentActivity.attachmentType = AppConstants.nCode
            parentActivity.scheduleMode =  "N"
            expireTextView.text = "NEVER"
        }

        // If allowpost value true then only comment should be allowed
        if (!parentActivity.allowPost && !AppSettings.allowComments) {
            // Looks up the same view as the commentSwitch field; setting it unchecked fires the
            // comment listener, so adapterReady becomes false too.
            val commentSwitch = view!!.findViewById<SwitchCompat>(R.id.blog_comment)
            commentSwitch.isChecked = false
            commentSwitch.isEnabled = false
        }

        // On versions rejected by onActivityCreated, a later reset call can show this row again,
        // because that check does not run again.
        if (AppSettings.isPostVoiceEnabled) {
            show(view!!.findViewById<RelativeLayout>(R.id.postVoiceParent))
        } else {
            hide(view!!.findViewById<RelativeLayout>(R.id.postVoiceParent))
        }
    }

    /**
     * Rebuilds the action bar button each time: the text is the schedule label when visible and
     * the publish label otherwise. Both use str_publish as the id that the action_btn branch in
     * onClick compares with. The flag is stored in isLoading so later setupViews calls can restore
     * it.
     */
    private fun setScheduleVisible(visible: Boolean) {
        val scheduledPostLayout = view!!.findViewById<LinearLayout>(R.id.date_time_schedule_parent)

        val textId = R.string.str_publish

        val share = if (visible) {
            show(scheduledPostLayout)
            parentActivity.actionBarHelper.clearAllActions()
            getString(R.string.str_schedule)
        } else {
            hide(scheduledPostLayout)
            parentActivity.actionBarHelper.clearAllActions()
            getString(textId)
        }

        parentActivity.actionBarHelper.addTextAction(textId, share, parentActivity)

        parentActivity.isLoading = visible
    }

    /**
     * Called from setupViews, so every reset adds these listeners again, replacing the earlier
     * ones because each view holds one click and one checked-change listener.
     */
    private fun setupScheduleListeners() {
        view!!.findViewById<RelativeLayout>(R.id.date_selection).setOnClickListener {
            showDateTimePicker()
        }

        view!!.findViewById<RelativeLayout>(R.id.time_selection).setOnClickListener {
            showDateTimePicker()
        }

        val schedulePostSwitch : SwitchCompat = view!!.findViewById(R.id.schedulePostSwitch)
        // Toggling the schedule always reveals the reset row and shows or hides the date and time
        // row through setScheduleVisible.
        schedulePostSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            show(findView(R.id.reset_container))
            setScheduleVisible(isChecked)
        }

        // Update UI with scheduled date if already set
        val initialDate = parentActivity.scheduledDate ?: Date(System.currentTimeMillis() + 60 * 60 * 1000)
        // Without a saved date, the display starts 3,600,000 ms (60 * 60 * 1000) after now, which
        // also stores that Date in scheduledDate.
        updateScheduleDisplay(initialDate)
    }

    /**
     * Opens a date and time picker whose callback rewrites the schedule display. The display is
     * updated at once as well, because show() does not wait for a choice.
     */
    private fun showDateTimePicker() {
        val defaultDate = System.currentTimeMillis()
        val calendar = Calendar.getInstance(TimeZone.getDefault())

        val builder = DatePickerDialogs.Builder(parentActivity.supportFragmentManager)
        builder.setCallback(object : DatePickerCallback {
            override fun onDateSelected(date: Date?) {
                updateScheduleDisplay(date)
            }
        })

        // The picker starts at the saved schedule, or one hour after now when none is saved.
        var dateToShow = parentActivity.scheduledDate
        if (dateToShow == null) {
            val oneHourLater = calendar.timeInMillis + (60 * 60 * 1000)
            dateToShow = Date(oneHourLater)
        }

        builder.setDate(dateToShow)
        builder.setTimeMillis(defaultDate)
        builder.setTimeEnabled(true)
        builder.build().show()

        // Read again after show(); with no saved date, it shows 1,800,000 ms (30 * 60 * 1000)
        // after now, so the display can briefly differ from the picker's starting hour.
        dateToShow = parentActivity.scheduledDate
        if (dateToShow == null) {
            val oneHalf = calendar.timeInMillis + (30 * 60 * 1000)
            dateToShow = Date(oneHalf)
        }

        updateScheduleDisplay(dateToShow)
    }

    /**
     * Writes the date as yyyy/MM/dd and the time as HH:mm into the two labels, copies those
     * strings into ownerName and bodyHint, and keeps the Date in scheduledDate. For example, a
     * Date at 14:05 local time gives a time string of "14:05".
     */
    private fun updateScheduleDisplay(date : Date?) {
        //Date
        val dateFormat = SimpleDateFormat("yyyy/MM/dd")
        val dateString = dateFormat.format(date?.time)
        val displayDateSchedule = view!!.findViewById<TextView>(R.id.date_schedule_tv)
        displayDateSchedule.text = dateString
        parentActivity.ownerName = dateString


        //Time
        val timeFormat = SimpleDateFormat("HH:mm")
        val timeString = timeFormat.format(date?.time)
        val displayTimeSchedule = view!!.findViewById<TextView>(R.id.timeSelectionSchedule)
        displayTimeSchedule.text = timeString
        parentActivity.bodyHint = timeString

        parentActivity.scheduledDate = date
    }

    /**
     * Callback for the date-only expiry picker; it writes the same yyyy-MM-dd text and mode "C"
     * that setupViews restores from scheduledDate2.
     */
    private val dateSelectedListener = object : DatePickerCallback {
        override fun onDateSelected(date: Date) {
            val timeFormat = SimpleDateFormat("yyyy-MM-dd")
            val time = timeFormat.format(date.time)
            expireTextView.text = time
            parentActivity.attachmentType = time
            parentActivity.scheduleMode = "C"
        }

        override fun onCancel() {
        }

        override fun onClear() {
        }
    }

    /**
     * Index of the preselected expiry row; showExpireDialog recomputes it from expireTextView on
     * every open.
     */
    private var selectedExpireIndex = 0

    /**
     * data always has two rows, "NEVER" and the set-date label or the current expiry, so the index
     * picked below is 0 or 1.
     */
    private fun showExpireDialog (data: Array<String>) {
        val builder = AlertDialog.Builder(parentActivity, R.style.AppCompatAlertDialogStyle)

        builder.setIcon(0)
        builder.setTitle(getString(R.string.auto_expire))
        when {
            !expireTextView.text.toString().equals(
                "NEVER", ignoreCase = true
            ) -> selectedExpireIndex = 1
            else -> selectedExpireIndex = 0
        }

        // Choosing a row applies it right away and closes the dialog; there are no confirm
        // buttons.
        builder.setSingleChoiceItems(data, selectedExpireIndex) { dialog, which ->
            applyExpireOption(which)
            dialog.dismiss()
        }

        val dialog = builder.show()
        dialog.setCanceledOnTouchOutside(true)
        dialog.setOnDismissListener {
            if (selectedExpireIndex < 0) {
                selectedExpireIndex = 0
            }
        }
    }

    /**
     * Row 0 clears the expiry to "NEVER" with mode "N". Any other row opens a date-only picker
     * seeded from scheduledDate2, or from the current expiry text, or from today.
     */
    private fun applyExpireOption (which: Int) {
        when (which) {
            0 -> {
                expireTextView.text = "NEVER"
                parentActivity.scheduleMode = "N"
            }
            else -> {
                val defaultDate = System.currentTimeMillis()
                val calendar = Calendar.getInstance(TimeZone.getDefault())
                when {
                    !expireTextView.text.toString().equals(
                        "NEVER", ignoreCase = true
                    ) -> {
                        // Parses the yyyy-MM-dd text written by dateSelectedListener or
                        // setupViews; a month part of 03 becomes Calendar month index 2 because
                        // Calendar months start at 0.
                        val dateArr = expireTextView.text.toString().split("-")
                            .dropLastWhile { it.isEmpty() }.toTypedArray()
                        val year = dateArr[0].toInt()
                        val month = dateArr[1].toInt() - 1
                        val day = dateArr[2].toInt()
                        calendar.set(Calendar.YEAR, year)
                        calendar.set(Calendar.MONTH, month)
                        calendar.set(Calendar.DAY_OF_MONTH, day)
                    }
                }
                val builder = DatePickerDialogs
                    .Builder(parentActivity.supportFragmentManager).apply {
                        setCallback(dateSelectedListener)
                        setDate(
                            parentActivity.scheduledDate2 ?: Date(calendar.timeInMillis)
                        )
                        setTimeMillis(defaultDate)
                        setTimeEnabled(false)
                        setDateEnabled(true)
                    }.build()
                builder.show()
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Offers the current expiry as the second row when one is set, so reopening the dialog
            // keeps it selectable.
            R.id.announcementOpt -> {
                var data = arrayOf<String>()
                when {
                    expireTextView.text.toString().equals(
                        "NEVER", ignoreCase = true) -> data = arrayOf(
                        "NEVER", getString(R.string.str_set_date))
                    else -> data = arrayOf(
                        "NEVER", expireTextView.text.toString())
                }
                showExpireDialog(data)
            }
            R.id.reset_container -> {
                // Resets every switch to the defaults; the reset's own listeners show
                // reset_container again, so it is hidden only after setupViews returns.
                setupViews(true)
                hide(findView(R.id.reset_container))

            }
            R.id.see_preview_post -> {
                val intent = Intent(parentActivity, PostPreview::class.java)
                intent.putExtra(AppConstants.announcementType,
                    announcementSwitch.isChecked)
                intent.putExtra(AppConstants.mustReadKey, mustReadSwitch.isChecked)

                // Set before starting the preview so ShareScreen can tell that it left for an
                // activity of its own.
                parentActivity.isExternalLaunch = true
                startActivity(intent)
            }
            R.id.action_btn -> {
                // The tag must be an Int, or the cast throws ClassCastException.
                val titleId = v.tag as Int
                when (titleId) {
                    R.string.str_publish -> {
                        ToastUtil.showToast(parentActivity, "Publish Clicked", Toast.LENGTH_SHORT)
                    }
                }
            }
        }
    }
}

// The settings call the view helpers in function form.
private fun hide(view: View?) = view.hide()
/**
 * Both wrappers accept a nullable View, so findView results and lateinit fields can be passed
 * straight in; the behaviour for null comes from the extension functions imported from
 * com.ms.engage.utils.
 */
private fun show(view: View?) = view.show()
