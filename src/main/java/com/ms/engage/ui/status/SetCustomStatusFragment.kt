/*
 * Edits one custom status: its text, an emoji, a do-not-disturb switch and a clear-after choice.
 * onActivityCreated wires up the emoji popup, the focus handling and the clear-after dialog. It
 * then fills the fields from the screen's status, or resets them for a new status. In edit mode it
 * lets Engage.savedStatus override those values. The emoji setters enable the screen's Done action
 * and resetEmoji disables it. saveStatus builds a StatusHeaderModel from the fields and
 * clearAfterId, posts it, and stores it in the current user, the colleague cache and
 * Engage.savedStatus.
 */
package com.ms.engage.ui.status

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.SwitchCompat
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.ms.engage.Engage
import com.ms.engage.R
import com.ms.engage.StringResourceIds
import com.ms.engage.model.ColleagueCache
import com.ms.engage.model.EngageCache
import com.ms.engage.model2.StatusHeaderModel
import com.ms.engage.utils.ApiRequests
import com.ms.engage.utils.EngageUtils
import com.ms.engage.widget.CustomClearEditText
import com.vanniktech.emoji.EmojiEditText
import com.vanniktech.emoji.EmojiPopup

class SetCustomStatusFragment : Fragment(), CustomClearEditText.OnClearListener {

    private lateinit var emojiPopup: EmojiPopup
    /**
     * Only setStatusText sets this to true and resetEmoji sets it back to false. setSmileEmoji
     * leaves it unchanged, so onTextChanged keeps writing the smile on each change until an emoji
     * is chosen.
     */
    private var hasText = false
    /**
     * A key into EngageCache.clearAftersMaster. showClearAfterDialog looks it up to preselect a
     * row, and preselects none if the key is missing.
     */
    private var clearAfterId = 4

    companion object {

        private var instance: SetCustomStatusFragment? = null

        fun setInstance(i: SetCustomStatusFragment?) {
            instance = i
        }

        /**
         * Unlike the list fragment, this always creates and stores a new fragment, replacing any
         * earlier instance.
         */
        fun getInstance(): SetCustomStatusFragment {
            setInstance(SetCustomStatusFragment())
            return peekInstance() as SetCustomStatusFragment
        }

        fun peekInstance() = instance
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.set_custom_status, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val popupBuilder = EmojiPopup.Builder.fromRootView(view)

        popupBuilder.setOnEmojiClickListener { _, imageView ->
            setStatusText(imageView.unicode)
            Log.e("imageView.unicode", "" + imageView.unicode)
        }
        // The popup's backspace key does not delete anything. It restores the default smile emoji
        // instead.
        popupBuilder.setOnEmojiBackspaceClickListener { onSmileClicked() }

        emojiPopup = popupBuilder.build(view!!.findViewById<EmojiEditText>(com.ms.engage.ViewIds.emojiEditTextView))
        view!!.findViewById<CustomClearEditText>(com.ms.engage.ViewIds.statusTxt).setListener(this)
        view!!.findViewById<EmojiEditText>(com.ms.engage.ViewIds.emojiEditTextView).setOnClickListener {
            if (!emojiPopup.isShowing) emojiPopup.toggle()
        }
        // Wraps the field's existing focus listener so that it still runs after the popup is
        // opened or dismissed.
        view!!.findViewById<EmojiEditText>(com.ms.engage.ViewIds.emojiEditTextView)
            .onFocusChangeListener = EmojiFocusListener(
                view!!.findViewById<EmojiEditText>(com.ms.engage.ViewIds.emojiEditTextView)
                    .onFocusChangeListener, emojiPopup)
        // This is the default label. It is overwritten below only when a status exists and the
        // master map is not empty.
        view!!.findViewById<TextView>(com.ms.engage.ViewIds.clearAfter_txt_view).text = getString(StringResourceIds.str_until_8_am_tomorrow)
        view!!.findViewById<RelativeLayout>(com.ms.engage.ViewIds.clearAfter_txt_layout).setOnClickListener {
            showClearAfterDialog()
        }

        screen.getStatus()?.let {
            setStatusText(it.emoji)
            view!!.findViewById<CustomClearEditText>(com.ms.engage.ViewIds.statusTxt).setText(it.name)
            // The status priority serves as the clear-after key. If the map is empty, the label
            // keeps its default while clearAfterId still changes. If the map is not empty, the
            // priority must be one of its keys or the !! throws.
            clearAfterId = it.priority
            if (EngageCache.clearAftersMaster.isNotEmpty())
                view!!.findViewById<TextView>(com.ms.engage.ViewIds.clearAfter_txt_view).text =
                    EngageCache.clearAftersMaster[it.priority]!!.name
            view!!.findViewById<SwitchCompat>(com.ms.engage.ViewIds.dnd).isChecked = it.isEnabled
        } ?: run {
            // For a new status the emoji field shows the smile icon string, hasText is false and
            // Done stays disabled until an emoji or text is entered.
            resetEmoji()
            view!!.findViewById<CustomClearEditText>(com.ms.engage.ViewIds.statusTxt).setText("")
        }
        // This runs after the branch above, so in edit mode the saved status overrides whatever
        // screen.getStatus() filled in.
        if (screen.isEditMode() && Engage.savedStatus != null) {
            view!!.findViewById<CustomClearEditText>(com.ms.engage.ViewIds.statusTxt).setText(Engage.savedStatus.name)
            setStatusText(Engage.savedStatus.emoji)
            view!!.findViewById<SwitchCompat>(com.ms.engage.ViewIds.dnd).isChecked = Engage.savedStatus.isEnabled
            clearAfterId = Engage.savedStatus!!.priority
            if (EngageCache.clearAftersMaster.isNotEmpty())
                view!!.findViewById<TextView>(com.ms.engage.ViewIds.clearAfter_txt_view).text =
                    EngageCache.clearAftersMaster[Engage.savedStatus.priority]!!.name
        }
    }

    private fun onSmileClicked() {
        setSmileEmoji()
    }

    @SuppressLint("SetTextI18n")
    private fun setSmileEmoji() {
        // Enables Done but leaves hasText false, so a later setStatusText or a reset still decides
        // the flag.
        view!!.findViewById<EmojiEditText>(com.ms.engage.ViewIds.emojiEditTextView).setText("\uD83D\uDE42")
        screen.setDoneEnabled(true)

    }

    private fun resetEmoji() {
        // setText with a resource id loads that string into the emoji field as the placeholder
        // icon.
        view!!.findViewById<EmojiEditText>(com.ms.engage.ViewIds.emojiEditTextView).setText(StringResourceIds.fal_fa_smile)
        hasText = false
        screen.setDoneEnabled(false)
    }

    override fun didClearText(v: View) {
        when (v.id) {
            // Only clearing the status text resets the emoji. Clears on any other view are
            // ignored.
            com.ms.engage.ViewIds.statusTxt -> resetEmoji()
        }
    }

    /**
     * Example: typing the first letter with no emoji chosen writes the smile and enables Done.
     * Each further change writes it again while hasText stays false.
     */
    override fun onTextChanged(s: String?) {
        // show a default emoji once text is typed and no emoji has been chosen
        if (!s.isNullOrEmpty() && !hasText) setSmileEmoji()
    }

    private fun setStatusText(sText: String) {
        screen.setDoneEnabled(true)
        hasText = true;
        view!!.findViewById<EmojiEditText>(com.ms.engage.ViewIds.emojiEditTextView).setText("")
        view!!.findViewById<EmojiEditText>(com.ms.engage.ViewIds.emojiEditTextView).setText(sText)
    }

    /**
     * Exposes whether an emoji was explicitly set, for callers outside the fragment.
     */
    fun hasText() = hasText

    private val screen: CustomStatusScreen
        get() = activity as CustomStatusScreen

    class EmojiFocusListener(
        private val delegate: View.OnFocusChangeListener?,
        private val emojiPopup: EmojiPopup
    ) : View.OnFocusChangeListener {

        override fun onFocusChange(view: View, hasFocus: Boolean) {
            // Gaining focus opens the popup only if it is closed, and losing focus always
            // dismisses it. Either way the wrapped listener runs afterwards.
            if (hasFocus) {
                if (!emojiPopup.isShowing) emojiPopup.toggle()
            } else emojiPopup.dismiss()
            delegate?.onFocusChange(view, hasFocus);
        }
    }

    private fun showClearAfterDialog() {
        emojiPopup.dismiss()
        EngageUtils.hideKeyboard(activity)
        // The master map is keyed by id, while the dialog rows follow the order of clearAfters.
        // The code subtracts 1 from position, which assumes positions count from 1 in that order.
        // Example: an id whose position is 3 preselects row 2. A missing id gives -1, so no row is
        // checked.
        var checkItem = EngageCache.clearAftersMaster[clearAfterId]?.position?.minus(1) ?: -1
        // alert dialog
        val alertDialog = AlertDialog.Builder(context!!, R.style.AppCompatAlertDialogStyle).apply {
            setTitle(StringResourceIds.str_clear_after)
            setIcon(0)
            val array = EngageCache.clearAfters.toTypedArray()
            setSingleChoiceItems(
                ClearAfterAdapter(screen, array),
                checkItem
            ) { dialog, which ->
                view!!.findViewById<TextView>(com.ms.engage.ViewIds.clearAfter_txt_view).text = array[which].name
                // Stores the chosen row's key, and saveStatus sends it with the status. The dialog
                // closes on the first pick.
                setClearAfterId(array[which].key)
                dialog.dismiss()
            }

        }.create()
        alertDialog.show()
    }

    fun setClearAfterId(clearAfterID: Int) {
        clearAfterId = clearAfterID
    }

    /**
     * This needs the view to exist. clearAfterId is passed as the fifth constructor field, next to
     * the DND state.
     */
    fun saveStatus() {
        val header = StatusHeaderModel(
            "",
            view!!.findViewById<CustomClearEditText>(com.ms.engage.ViewIds.statusTxt).text.toString(),
            view!!.findViewById<EmojiEditText>(com.ms.engage.ViewIds.emojiEditTextView).text.toString(),
            view!!.findViewById<SwitchCompat>(com.ms.engage.ViewIds.dnd).isChecked,
            clearAfterId,
            "",
            false
        )
        // The post is sent first, and the local copies below are updated right away, without
        // waiting for any result.
        ApiRequests.postCustomStatus(screen, header)
        Engage.currentUser.statusHeader = header
        // If putColleague returns null, the safe call skips the colleague update and the other
        // assignments still run.
        ColleagueCache.putColleague(Engage.currentUserId)?.statusHeader = header
        Engage.savedStatus = header
        // the menu offers Edit status and Clear status while a status is set
        Engage.customStatus = header.name

    }
}
