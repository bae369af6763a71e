/*
 * Lets the user pick who receives an award within one project, either all its members or a chosen
 * subset, and hands that choice back to the caller as an activity result. The launching intent
 * supplies projectId and an optional colleague_id_list; a non-empty list sends the user straight
 * to AddCoworkerScreen. startMemberSelection opens that picker when the project's cached members
 * exist, and otherwise asks the server for them under tag 112; intercept and handleMessage then
 * call startMemberSelection(false) again. The choice paths call setResult before restoreOcState
 * finishes the screen, while an empty projectId finishes it at once without setting a result.
 */
package com.ms.engage.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.support.v7.widget.CardView
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import app.network.Request2
import app.network.Response2
import com.ms.engage.R
import app.chat.Book
import com.ms.engage.model.EngageCache
import com.ms.engage.model.TeamCache
import com.ms.engage.model.TeamsCache
import com.ms.engage.utils.ApiRequests
import com.ms.engage.widget.HeaderBarManager
import com.ms.engage.widget.ToastUtil
import java.lang.ref.WeakReference

/**
 * The inherited HomeScreen supplies intercept, handleMessage, the handler and isExternalLaunch
 * used below.
 */
class AwardSelectionMemberScreen : HomeScreen() {
    lateinit var toolbarHelper: HeaderBarManager
    /**
     * Set in onCreate before restoreRecentModels, because every helper here is given
     * activityRef.get().
     */
    lateinit var activityRef: WeakReference<AwardSelectionMemberScreen>
    /**
     * Stays empty when the extras lack projectId, and then the screen closes during onCreate.
     */
    private var projectId = "" // project Id
    lateinit var project: Book

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before restoreRecentModels, which passes activityRef.get() to the toolbar
        // helper.
        activityRef = WeakReference(this)
        setContentView(R.layout.activity_award_team_member_selection)
        restoreRecentModels()
    }

    private fun restoreRecentModels() {
        val mToolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbarHelper = HeaderBarManager(activityRef.get(), mToolbar)
        toolbarHelper.setHtmlTitle(getString(R.string.str_sel_awardes), activityRef.get(), true)
        val bundle = intent?.extras

        if (bundle != null) {
            // The default of "" sends a missing key into the else branch, which finishes the
            // screen.
            projectId = bundle.getString("projectId", "")

            if (projectId.isNotEmpty()) {
                project = TeamsCache.getProject(projectId)
                val members = if (bundle.containsKey("colleague_id_list")) bundle.getStringArrayList("colleague_id_list") else ArrayList<String>()

                // When the caller already passed colleagues, the choice cards are skipped and the
                // picker is opened directly.
                if (!members.isNullOrEmpty()) {
                    startMemberSelection(false)
                }
            }
            else{
                // Finishes without calling setResult, so the caller gets no result data.
                restoreOcState()
            }
        }

        if (this::project.isInitialized) {
            // The isYMCAApp flag swaps which card reads as all members and which as specific
            // members. The click handlers at 78 and 82 swap the same way, so each card's text
            // matches its action.
            if (resources.getBoolean(R.bool.isYMCAApp)) {
                findViewById<TextView>(R.id.name).setText(String.format(getString(R.string.specific_team_members_of), project.label))
                findViewById<TextView>(R.id.name1).setText(String.format(getString(R.string.all_team_member_of), project.label))
                findViewById<TextView>(R.id.description).setText(getString(R.string.all_member_award_selected_dsc))
                findViewById<TextView>(R.id.description1).setText(getString(R.string.specific_award_selected_dsc))
            } else {
                findViewById<TextView>(R.id.name).setText(String.format(getString(R.string.all_team_member_of), project.label))
                findViewById<TextView>(R.id.name1).setText(String.format(getString(R.string.specific_team_members_of), project.label))
                findViewById<TextView>(R.id.description).visibility = View.GONE
                findViewById<TextView>(R.id.description1).visibility = View.GONE
                findViewById<TextView>(R.id.name).setPadding(5, 10, 5, 10)
                findViewById<TextView>(R.id.name1).setPadding(5, 10, 5, 10)
            }
        }

        // For example, with the flag false this card calls addDataToDb; with it true, it opens the
        // member picker.
        findViewById<CardView>(R.id.all_members).setOnClickListener {
            if (resources.getBoolean(R.bool.isYMCAApp)) startMemberSelection(true) else addDataToDb()
        }

        findViewById<CardView>(R.id.specific_members).setOnClickListener {
            if (resources.getBoolean(R.bool.isYMCAApp)) addDataToDb() else startMemberSelection(true)
        }
    }

    /**
     * Returns allMember true and an empty colleague list, and then closes.
     */
    private fun addDataToDb() {
        val mIntent = Intent()
        mIntent.putExtra("allMember", true)
        mIntent.putExtra("specificMember", false)
        mIntent.putExtra("projectId", projectId)
        mIntent.putStringArrayListExtra("colleague_id_list", ArrayList())
        setResult(RESULT_OK, mIntent)
        restoreOcState()
    }

    /**
     * Used by back and home: both flags are false, the incoming colleague_id_list is echoed and
     * data is empty. It expects the launching intent to carry extras.
     */
    private fun storeRecentModels() {
        val mIntent = Intent()
        mIntent.putExtra("allMember", false)
        mIntent.putExtra("specificMember", false)
        mIntent.putExtra("projectId", projectId)
        val members = if (intent!!.extras!!.containsKey("colleague_id_list") && intent!!.extras!!.getStringArrayList("colleague_id_list") != null) intent!!.extras!!.getStringArrayList("colleague_id_list") else ArrayList<String>()
        mIntent.putStringArrayListExtra("colleague_id_list", members)
        mIntent.putStringArrayListExtra("data", ArrayList())
        setResult(RESULT_OK, mIntent)
    }

    /**
     * Card taps pass check true, which always takes the fetch branch, so members are reloaded
     * first. The reply comes back through intercept and handleMessage as a call with check false,
     * which opens the picker once members are cached.
     */
    private fun startMemberSelection(check: Boolean) {
        val book = TeamsCache.getProject(projectId)
        if (book != null) {
            val members = EngageCache.getProjectMembers(book)
            if (!check && (members?.size ?: 0) != 0) {
                val intent = Intent(applicationContext, AddCoworkerScreen::class.java)
                val projectMemeberList = if (this.intent!!.extras!!.containsKey("colleague_id_list") && this.intent!!.extras!!.getStringArrayList("colleague_id_list") != null) this.intent!!.extras!!.getStringArrayList("colleague_id_list") else ArrayList<String>()
                Log.d("AdvancedTaskDetails", "gotResponse(): projectMemeberList :: " + projectMemeberList)
                intent.putExtra("action", 1)
                intent.putStringArrayListExtra("colleague_id_list", projectMemeberList)
                intent.putExtra("list_type", 1)
                intent.putExtra("projectId", projectId)
                intent.putExtra("fromAward", true)
                intent.putExtra("isFooter", true)
                intent.putExtra("canServerSearch", true)
                isExternalLaunch= true
                // The picker's answer returns to onActivityResult under NICHE_GROUP.
                startActivityForResult(intent, NICHE_GROUP)
            } else {
                // The dialog tag "0" is the one handleMessage uses to dismiss it after a good
                // answer.
                ProgressDialogHelper.showProgressDialog(
                    activityRef.get(),
                    getString(R.string.processing_str),
                    true,
                    false,
                    "0"
                )
                // Tag 112 is what intercept and handleMessage match to route this reply back here.
                ApiRequests.requestProjectMembers(
                    activityRef.get(),
                    "500",
                    "0",
                    book,
                    112,
                    null
                )
            }
        }
    }

    /**
     * Each exit path ends here, so isExternalLaunch is set before the screen finishes.
     */
    private fun restoreOcState() {
        isExternalLaunch= true
        finish()
    }

    /**
     * Every response clears EngageCache.isRequestRunning. Only live (non-cache) responses whose
     * requestType is 112, the tag passed to requestProjectMembers below, are posted to the handler,
     * with arg2 set to 4 on an error and 3 otherwise; a good answer's members are kept first.
     */
    override fun intercept(request: Request2): Response2 {
        EngageCache.isRequestRunning = false
        val response: Response2 = super.intercept(request)
        val requestType: Int = request.requestType
        if (!response.fromCache) {
            if (response.isError) {
                if (requestType == 112) {
                    val msg: Message =
                        handler.obtainMessage(1, requestType, 4, response.body)
                    handler.sendMessage(msg)
                }
            } else {
                if (requestType == 112) {
                    // The answer's members become the team's, which startMemberSelection reads.
                    TeamCache.keepMembers(project, ((response.responseMap["data"] as? HashMap<*, *>)?.get("members") as? List<*>).orEmpty(), false, applicationContext)
                    val msg: Message = handler.obtainMessage(
                        1,
                        requestType,
                        3
                    )
                    handler.sendMessage(msg)
                }
            }
        }
        return response
    }

    /**
     * Only what 1 is handled here; any other message goes to HomeScreen.
     */
    override fun handleMessage(message: Message) {
        if (message.what == 1) {
            when (message.arg1) {
                112 -> {
                    // An arg2 of 4 shows the error body as a toast. Any other value means success,
                    // so the dialog is closed and selection resumes with the members now cached.
                    if (message.arg2 == 4) {
                        ToastUtil.showToast(
                            activityRef.get(),
                            message.obj as String, 1
                        )
                    } else {
                        ProgressDialogHelper.dismissProgressDialog(activityRef.get(), "0")
                        startMemberSelection(false)
                    }
                }
            }
        } else {
            super.handleMessage(message)
        }
    }

    /**
     * The specificMember result carries the picker's data list. It is set even when the picker is
     * cancelled, but the screen closes only on RESULT_OK. After a cancel the user stays here, and
     * a later back press replaces the result through storeRecentModels.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode == NICHE_GROUP) {
            val mIntent = Intent()
            val members = if (intent != null && intent.extras != null && intent.extras!!.getStringArrayList("data") != null) intent.extras!!.getStringArrayList("data") else ArrayList<String>()
            mIntent.putExtra("allMember", false)
            mIntent.putExtra("specificMember", true)
            mIntent.putExtra("projectId", projectId)
            mIntent.putStringArrayListExtra("data", members)
            setResult(RESULT_OK, mIntent)
            if (Activity.RESULT_OK == resultCode) {
                restoreOcState()
            }
        }
        else {
            super.onActivityResult(requestCode, resultCode, intent)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == android.R.id.home) {
            storeRecentModels()
            restoreOcState()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The back key is consumed after setting the result. Other keys return false without reaching
     * the superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            storeRecentModels()
            restoreOcState()
            return true
        }
        return false
    }

    companion object {
        /**
         * Request code that onActivityResult uses to pick out the picker's answer.
         */
        private const val NICHE_GROUP= 1212
    }
}
