/*
 * Shows and edits a document's metadata (description, hashtags and typed custom fields) in one
 * activity that switches between a read-only list, an editable form and a hashtag picker fragment.
 * onCreate fills the document header and requests the file details. A type 86 answer is parsed by
 * readMetadata into EngageCache.tempFileMetaData, and handleMessage then snapshots it into
 * localDocCopy and renders view mode. The form writes changes into the cached FeedMetadata
 * objects, and save validates them, serialises them with addDataToDb and sends them. A failed save
 * or confirmed discard rebuilds the cache from localDocCopy, and back steps from picker to form to
 * view mode to closing.
 */
package com.ms.engage.ui

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.support.design.widget.TextInputEditText
import android.support.v4.content.ContextCompat
import android.support.v4.widget.NestedScrollView
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatDialog
import android.support.v7.widget.AppCompatEditText
import android.support.v7.widget.Toolbar
import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.util.Linkify
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.ms.engage.communication.RequestSender
import com.ms.engage.datetimepicker.DatePickerCallback
import com.ms.engage.datetimepicker.DatePickerDialogs
import com.ms.engage.model.ContactItem
import com.ms.engage.model.EngageCache
import com.ms.engage.model.MailMessage
import com.ms.engage.model2.FeedMetadata
import com.ms.engage.model2.SelectionItem
import com.ms.engage.utils.ApiRequests
import com.ms.engage.utils.DateTimeUtils
import com.ms.engage.utils.EngageUiUtils
import com.ms.engage.utils.EngageUtils
import com.ms.engage.utils.FileUtility
import com.ms.engage.widget.HeaderBarManager
import com.ms.engage.widget.TextAwesome
import com.ms.engage.widget.ToastUtil
import com.ms.engage.widget.spans.LabelBackgroundSpan
import com.ms.engage.ViewIds
import com.ms.engage.R
import com.ms.engage.StringResourceIds
import app.network.Request2
import app.network.Response2
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

/**
 * Also the click listener for header actions: onClick dispatches first on the view id and then on
 * the action's tag.
 */
class DocMetadataView : ActivityBase(), View.OnClickListener {
    /**
     * Created in restoreOcState. Mode switches clear its actions and re-add either the pencil icon
     * or a save text action, and intercept and onClick also use it, so it must exist before any of
     * them run.
     */
    lateinit var headerBar: HeaderBarManager
    /**
     * Weak self-reference passed to helpers, dialogs and requests. It is set first in onCreate
     * because restoreOcState already calls get().
     */
    lateinit var activityRef: WeakReference<DocMetadataView>
    /**
     * Document looked up by docId in EngageCache.documentsById. restoreOcState closes the screen
     * when it is absent, and showUpgradeDialog reads it with !! and reads non-folders as
     * MailMessage.
     */
    private var currentDoc: ContactItem? = null
    private var docId: String? = null
    /**
     * Snapshot of the last loaded or saved metadata, holding its own FeedMetadata copies so edits
     * made to the cache do not reach it. It is first set when a type 86 answer succeeds; the
     * discard and failed-save paths read it and throw UninitializedPropertyAccessException if it
     * was never set.
     */
    private lateinit var localDocCopy: MailMessage
    /**
     * True while the editable form is shown; handleBackPress uses it to choose between leaving
     * edit mode and closing the screen.
     */
    private var editMode = false
    /**
     * Dirty flag: set by textWatcher and by opening the hashtag picker, and cleared whenever
     * showTermsOfServiceIfNeeded renders view mode. When it is true, back from the form asks
     * before discarding.
     */
    var confirmDiscard = false
    /**
     * Discard confirmation, built anew by each uploadProfileImage call.
     */
    private lateinit var alertDialog: AppCompatDialog
    /**
     * Lookup cache for findCachedView, keyed by view id and tied to the single layout set in
     * onCreate.
     */
    private val viewCache = HashMap<Int, View?>()

    /**
     * One watcher instance shared by all edit fields. Fields get their initial text before it is
     * attached, so only later typing or a dialog's setText marks the form dirty.
     */
    private val textWatcher = object : TextWatcher
    {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int){

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int){

        }

        override fun afterTextChanged(s: Editable?) {
            confirmDiscard = true;
        }
    }


    // Alerts and returns false when a mandatory subfield has no value.
    private fun restoreRecentModels(): Boolean {
        // isEnabled is the same flag renderEditForm marks with a red asterisk. The first such
        // field with an empty subtitle ends the scan, so the alert names only that field. For date
        // and select fields the subtitle is whatever the dialogs last stored, so clearing them
        // there makes a mandatory field fail here.
        for (attachment in EngageCache.tempFileMetaData.attachments) {
            if (attachment != null && attachment.isEnabled && attachment.subtitle == "") {
                EngageUiUtils.showAlertDialog(activityRef.get(), String.format(getString(StringResourceIds.is_mandetory), attachment.title), "")
                return false
            }
        }
        return true
    }

    // Builds the JSON payload of the subfield values.
    private fun addDataToDb(): String {
        // The output is a one-element JSON array wrapping an object keyed by field id. Example: a
        // text field with id 5 and subtitle hi, followed by a multi_select with id 7 and tags x
        // and y, gives [{"5":"hi","7":Y}], where Y is what RequestSender.splitToJsonArray returns
        // for x,y.
        val stringBuffer = StringBuffer()
        stringBuffer.append("[{")
        if (EngageCache.tempFileMetaData.attachments.isNotEmpty()) {
            for (metaArray in EngageCache.tempFileMetaData.attachments) {
                if (metaArray != null) {
                    // Select fields send their tags, which hold entry names, not the labels shown.
                    // An empty tag list leaves the field out of the payload entirely.
                    if (metaArray.label == "multi_select" || metaArray.label == "select") {
                        if (metaArray.tags.isEmpty()) {
                            continue
                        }
                        var jsonArrayString = ""
                        for (tags in metaArray.tags) {
                            // Joins the tags with commas and no trailing separator, so tags a, b
                            // and c give a,b,c. The last-element check uses indexOf, which finds
                            // the first equal element.
                            jsonArrayString += if (metaArray.tags.indexOf(tags) == metaArray.tags.size - 1) tags else "$tags,"
                        }
                        jsonArrayString = RequestSender.splitToJsonArray(jsonArrayString, ",")
                        // A comma follows unless this attachment is the last one in the list by
                        // position.
                        val meta = if (EngageCache.tempFileMetaData.attachments.indexOf(metaArray) != EngageCache.tempFileMetaData.attachments.size - 1) "\"${metaArray.id}\":$jsonArrayString," else "\"${metaArray.id}\":$jsonArrayString"
                        stringBuffer.append(meta)
                    } else {
                        // Other field types send the subtitle as a quoted string after
                        // EngageUtils.escapeHtml2. A date field holds epoch seconds by now,
                        // because the save handler divides 13-digit values by 1000 before calling
                        // here.
                        val meta = if (EngageCache.tempFileMetaData.attachments.indexOf(metaArray) != EngageCache.tempFileMetaData.attachments.size - 1) "\"${metaArray.id}\":\"${EngageUtils.escapeHtml2(metaArray.subtitle)}\"," else "\"${metaArray.id}\":\"${EngageUtils.escapeHtml2(metaArray.subtitle)}\""
                        stringBuffer.append(meta)
                    }
                }
            }
        }
        // When the last attachment is skipped (null, or a select with no tags), the previous entry
        // still ends with a comma, so that comma is trimmed here. With nothing written, the result
        // is [{}].
        if (stringBuffer.endsWith(",")) {
            stringBuffer.setLength(stringBuffer.length - 1)
        }
        stringBuffer.append("}]")
        return stringBuffer.toString()
    }

    private fun storeRecentModels() {
        // Reached from back in view mode. It sets the ActivityBase flag isExternalLaunch before
        // finish(), as restoreOcState does for an unknown document.
        isExternalLaunch = true
        finish()
    }

    private fun openGalleryPicker() {
        (findCachedView(ViewIds.scrollView) as NestedScrollView).visibility = View.GONE
        (findCachedView(ViewIds.doc_title_layout) as RelativeLayout).visibility = View.GONE
        (findCachedView(ViewIds.fragment_container) as FrameLayout).visibility = View.VISIBLE
        // Swaps the metadata list for the hashtag picker: the scroll view and title were hidden
        // and the fragment container shown. The fragment tag SelectHastagFragment must match the
        // lookup in onClick, which reads the fragment's selectedTags on save.
        val fragment = HashtagSelectFragment()
        headerBar.clearAllActions()
        headerBar.setHtmlTitle(getString(StringResourceIds.str_hash_tags), activityRef.get(), true)
        // The text action is keyed with str_hash_tags, which onClick compares against the view tag
        // to tell this save apart from the metadata save keyed with save_txt.
        headerBar.addTextAction(StringResourceIds.str_hash_tags , getString(StringResourceIds.save_txt), activityRef.get())
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(ViewIds.fragment_container , fragment, "SelectHastagFragment")
        transaction.commit()
        // Opening the picker counts as an edit, so a later back from the form asks before
        // discarding.
        confirmDiscard = true
    }

    private fun showMetadataMode(edit: Boolean) {
        // Called from handleMessage after a save result and from handleBackPress when leaving an
        // unchanged form.
        editMode = edit
        (findCachedView(ViewIds.scrollView) as NestedScrollView).visibility = View.VISIBLE
        (findCachedView(ViewIds.doc_title_layout) as RelativeLayout).visibility = View.VISIBLE
        (findCachedView(ViewIds.fragment_container) as FrameLayout).visibility = View.GONE
        (findCachedView(ViewIds.listContainer) as LinearLayout).removeAllViews()
        headerBar.setHtmlTitle(getString(StringResourceIds.str_metadata), activityRef.get(), true)
        // View mode is always rebuilt first, which also resets confirmDiscard and the header
        // actions. For edit, the action is then swapped to save and renderEditForm replaces the
        // list.
        showTermsOfServiceIfNeeded()
        if (edit) {
            headerBar.clearAllActions()
            headerBar.addTextAction(StringResourceIds.save_txt, getString(StringResourceIds.save_txt), activityRef.get())
            renderEditForm()
        } else {
            headerBar.clearAllActions()
            // View mode offers the pencil icon action in place of save.
            headerBar.addIconAction(R.drawable.edit_profile1, StringResourceIds.far_fa_pencil_alt, activityRef.get())
        }
    }

    private fun bindHashtags(mView: View) {
        val builder = LabelBackgroundSpan.Builder(this).apply {
            setPadding(10f)
            setCornerRadius(12f)
            setGravity(0)
            setInset(20f)
        }
        if (EngageCache.tempFileMetaData.recipients.isNotEmpty()) {
            for (service in EngageCache.tempFileMetaData.recipients) {
                val str = "\u0000" + service.name + " "
                val styledText = SpannableString(str)
                styledText.setSpan(ForegroundColorSpan(Color.BLACK), 0, str.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                builder.append(styledText, Color.parseColor("#" + service.icon))
            }
            mView.findViewById<TextView>(ViewIds.hashtag_text).text = builder.build()
        } else {
            // Clears text left from an earlier bind, since the same row is rebound after the
            // picker saves.
            mView.findViewById<TextView>(ViewIds.hashtag_text).text = ""
        }
    }

    @SuppressLint("InflateParams", "SetTextI18n")
    private fun showTermsOfServiceIfNeeded() {
        // With no cached metadata it shows the spinner and requests the file details. A successful
        // type 86 answer then reaches handleMessage, which calls this method again.
        if (EngageCache.tempFileMetaData == null) {
            (findCachedView(ViewIds.progressBar) as RelativeLayout).visibility = View.VISIBLE
            (findCachedView(ViewIds.scrollView) as NestedScrollView).visibility = View.GONE
            ApiRequests.loadFileDetails(docId, "Y", activityRef.get())
            return
        }

        // Actions are rebuilt from scratch so a save action left over from edit mode does not
        // stay.
        headerBar.clearAllActions()
	    if (EngageCache.tempFileMetaData.hidden) {
		    headerBar.addIconAction(R.drawable.edit_profile1, StringResourceIds.far_fa_pencil_alt, activityRef.get())
	    }
        // Rendering view mode is where pending edits count as gone, so the dirty flag resets here.
        confirmDiscard = false
        (findCachedView(ViewIds.progressBar) as RelativeLayout).visibility = View.GONE
        (findCachedView(ViewIds.scrollView) as NestedScrollView).visibility = View.VISIBLE
        (findCachedView(ViewIds.listContainer) as LinearLayout).visibility = View.VISIBLE
        (findCachedView(ViewIds.listContainer) as LinearLayout).removeAllViews()
        (findCachedView(ViewIds.listContainer) as LinearLayout).requestFocus()
        // empty stays true only if no row at all is added, and then the empty-state text is shown.
        var empty = true
        // Rows are added only for values that exist, so view mode hides blank fields. The
        // exception is a date whose value is "0", which gets a row with no text.
        if (EngageCache.tempFileMetaData.description.isNotEmpty()) {
            val mView = LayoutInflater.from(activityRef.get()).inflate(R.layout.metadata_desc_layout, null)
            val mTitle = getString(StringResourceIds.docs_description) + ":"
            mView.findViewById<TextView>(ViewIds.title).text = mTitle
            mView.findViewById<TextInputEditText>(ViewIds.value).setText(EngageCache.tempFileMetaData.description)
            // The value field is disabled and its background removed so it reads as plain text.
            mView.findViewById<TextInputEditText>(ViewIds.value).isEnabled = false
            mView.findViewById<TextInputEditText>(ViewIds.value).background = null
            mView.tag = "description"
            (findCachedView(ViewIds.listContainer) as LinearLayout).addView(mView)
            empty = false
        }

        val inflater = LayoutInflater.from(activityRef.get()).inflate(R.layout.metadata_hashtag_layout, null)
        if (EngageCache.tempFileMetaData.recipients.isNotEmpty()) {
            bindHashtags(inflater)
            inflater.tag = "hashTagView"
            // The hashtag row does not respond to taps in view mode; renderEditForm attaches the
            // picker listener instead.
            inflater.findViewById<TextView>(ViewIds.hashtag_text).setOnClickListener(null)
            (findCachedView(ViewIds.listContainer) as LinearLayout).addView(inflater)
            empty = false
        }


        if (EngageCache.tempFileMetaData.attachments.isNotEmpty()) {
            for (attachment in EngageCache.tempFileMetaData.attachments) {
                // Null entries and empty values are skipped.
                if (attachment != null && attachment.subtitle.isNotEmpty()) {
                    val mView = LayoutInflater.from(activityRef.get()).inflate(R.layout.metadata_desc_layout, null)
                    val mTitle = attachment.title + ":"
                    mView.findViewById<TextView>(ViewIds.title).text = mTitle
                    if (attachment.label == "date") {
                        mView.findViewById<TextAwesome>(ViewIds.icon).visibility = View.VISIBLE
                        mView.findViewById<TextInputEditText>(ViewIds.value).background = null
                        mView.findViewById<TextInputEditText>(ViewIds.value).compoundDrawablePadding = 20
                        mView.findViewById<TextInputEditText>(ViewIds.value).setPadding(10, 10, 0, 10)
                        // Dates are epoch numbers: 10 or fewer digits are taken as seconds and
                        // padded to milliseconds, so 1600000000 becomes 1600000000000. The padded
                        // value is written back into the cached field, and the save handler
                        // divides 13-digit values by 1000 again.
                        if (attachment.subtitle != "0") {
                            if (attachment.subtitle.length <= 10) {
                                attachment.subtitle = attachment.subtitle + "000"
                            }
                            // A subtitle that is not a number makes toLong throw, and the raw text
                            // is shown instead.
                            try {
                                val dateTime = DateTimeUtils.formatDateTimeWithPattern(attachment.subtitle.toLong(), "")
                                mView.findViewById<TextInputEditText>(ViewIds.value).setText(dateTime)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                mView.findViewById<TextInputEditText>(ViewIds.value).setText(attachment.subtitle)
                            }

                        }

                    } else {
                        mView.findViewById<TextInputEditText>(ViewIds.value).background = null
                        // Other field types are linkified so web, phone, map and email matches
                        // become links, and LinkMovementMethod with setLinksClickable lets taps
                        // follow them.
                        mView.findViewById<TextInputEditText>(ViewIds.value).movementMethod = LinkMovementMethod.getInstance()
                        mView.findViewById<TextInputEditText>(ViewIds.value).setLinksClickable(true)
                        mView.findViewById<TextInputEditText>(ViewIds.value).setText(EngageUtils.linkifyHtml(attachment.subtitle.toString(), Linkify.WEB_URLS or Linkify.PHONE_NUMBERS or Linkify.MAP_ADDRESSES or Linkify.EMAIL_ADDRESSES))
                    }
                    mView.findViewById<TextInputEditText>(ViewIds.value).isEnabled = false
                    mView.tag = attachment
                    (findCachedView(ViewIds.listContainer) as LinearLayout).addView(mView)
                    empty = false
                }
            }
        }

        // pendingAttachments are listed in the same linkified way, but they appear neither in the
        // edit form nor in the payload built by addDataToDb.
        for (attachment in EngageCache.tempFileMetaData.pendingAttachments) {
            if (attachment != null && attachment.subtitle.isNotEmpty()) {
                val mView = LayoutInflater.from(activityRef.get()).inflate(R.layout.metadata_desc_layout, null)
                val mTitle = attachment.title + ":"
                mView.findViewById<TextView>(ViewIds.title).text = mTitle
                mView.findViewById<TextInputEditText>(ViewIds.value).background = null
                mView.findViewById<TextInputEditText>(ViewIds.value).movementMethod = LinkMovementMethod.getInstance()
                mView.findViewById<TextInputEditText>(ViewIds.value).setLinksClickable(true)
                mView.findViewById<TextInputEditText>(ViewIds.value).setText(EngageUtils.linkifyHtml(attachment.subtitle.toString(), Linkify.WEB_URLS or Linkify.PHONE_NUMBERS or Linkify.MAP_ADDRESSES or Linkify.EMAIL_ADDRESSES))
                mView.tag = attachment
                (findCachedView(ViewIds.listContainer) as LinearLayout).addView(mView)
                empty = false
            }
        }
        // renderEditForm hides the empty view again; this method only ever shows it.
        if (empty) {
            (findCachedView(ViewIds.emptyView) as RelativeLayout).visibility = View.VISIBLE
            (findCachedView(ViewIds.emptyTxt) as TextView).text = getString(StringResourceIds.str_empty_meta_data)
        }
    }

    @SuppressLint("InflateParams")
    private fun renderEditForm() {
        // Builds the editable form into the same list container, replacing what is there. Each
        // row's view tag is its data: "description", "hashTagView", or the FeedMetadata object
        // itself, which the save handler passes to findViewWithTag to read text fields back.
        if (EngageCache.tempFileMetaData == null) {
            (findCachedView(ViewIds.progressBar) as RelativeLayout).visibility = View.VISIBLE
            (findCachedView(ViewIds.scrollView) as NestedScrollView).visibility = View.GONE
            ApiRequests.loadFileDetails(docId, "Y", activityRef.get())
            return
        }

        (findCachedView(ViewIds.progressBar) as RelativeLayout).visibility = View.GONE
        (findCachedView(ViewIds.scrollView) as NestedScrollView).visibility = View.VISIBLE
        (findCachedView(ViewIds.emptyView) as RelativeLayout).visibility = View.GONE
        (findCachedView(ViewIds.listContainer) as LinearLayout).requestFocus()
        (findCachedView(ViewIds.listContainer) as LinearLayout).removeAllViews()
        val descView = LayoutInflater.from(activityRef.get()).inflate(R.layout.metadata_desc_layout, null)
        descView.findViewById<TextView>(ViewIds.title).text = getString(StringResourceIds.add_description)
        descView.findViewById<TextInputEditText>(ViewIds.value).setText(EngageCache.tempFileMetaData.description)
        descView.findViewById<TextInputEditText>(ViewIds.value).isEnabled = true
        descView.tag = "description"
        (findCachedView(ViewIds.listContainer) as LinearLayout).addView(descView)
        // The cursor goes to the end of the existing description. The watcher is attached after
        // setText, so loading the text does not set confirmDiscard.
        descView.findViewById<TextInputEditText>(ViewIds.value).setSelection(descView.findViewById<TextInputEditText>(ViewIds.value).length())
        descView.findViewById<TextInputEditText>(ViewIds.value).addTextChangedListener(textWatcher)
        val hastagView = LayoutInflater.from(activityRef.get()).inflate(R.layout.metadata_hashtag_layout, null)
        bindHashtags(hastagView)
        hastagView.findViewById<TextView>(ViewIds.hashtag_text).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow_grey, 0)
        hastagView.tag = "hashTagView"
        // The listener is cleared here and set again after the row is added; the click opens the
        // hashtag picker.
        hastagView.findViewById<TextView>(ViewIds.hashtag_text).setOnClickListener(null)
        (findCachedView(ViewIds.listContainer) as LinearLayout).addView(hastagView)
        hastagView.findViewById<TextView>(ViewIds.hashtag_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                openGalleryPicker()
            }
        })
        if (EngageCache.tempFileMetaData.attachments.isNotEmpty()) {
            for (attachment in EngageCache.tempFileMetaData.attachments) {
                val mView = LayoutInflater.from(activityRef.get()).inflate(R.layout.metadata_desc_layout, null)
                if (mView != null) {
                    // The title gets a red asterisk when isEnabled is set, the same flag
                    // restoreRecentModels treats as mandatory. The two-argument fromHtml exists
                    // only from API 24 (N), so older devices use the one-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        mView.findViewById<TextView>(ViewIds.title).text = Html.fromHtml(attachment.title + ":" + if (attachment.isEnabled) " <span style=\"color:red;\"> *</span>" else "", Html.FROM_HTML_MODE_LEGACY)
                    } else {
                        mView.findViewById<TextView>(ViewIds.title).text = Html.fromHtml(attachment.title + ":" + if (attachment.isEnabled) " <span style=\"color:red;\"> *</span>" else "")
                    }
                    // Date fields are tapped, not typed: focus is disabled and
                    // DatePickerClickListener opens the picker. As in view mode, values of 10 or
                    // fewer digits are padded to milliseconds in the cached field before
                    // formatting.
                    if (attachment.label == "date") {
                        mView.findViewById<TextInputEditText>(ViewIds.value).isEnabled = true
                        mView.findViewById<TextInputEditText>(ViewIds.value).isClickable = true
                        mView.findViewById<TextInputEditText>(ViewIds.value).isFocusable = false
                        mView.findViewById<TextInputEditText>(ViewIds.value).background = null
                        mView.findViewById<TextAwesome>(ViewIds.icon).visibility = View.VISIBLE
                        mView.findViewById<TextInputEditText>(ViewIds.value).hint = getString(StringResourceIds.select_str)
                        mView.findViewById<TextInputEditText>(ViewIds.value).isFocusableInTouchMode = false
                        mView.findViewById<TextInputEditText>(ViewIds.value).setOnClickListener(DatePickerClickListener(attachment, mView, this))
                        var dateTime = ""
                        if (!attachment.subtitle.isNullOrEmpty()) {
                            if (attachment.subtitle.length <= 10) {
                                attachment.subtitle = attachment.subtitle + "000"
                            }
                            dateTime = DateTimeUtils.formatDateTimeWithPattern(attachment.subtitle.toLong(), "")
                        }
                        mView.findViewById<TextInputEditText>(ViewIds.value).setText(dateTime)
                        mView.findViewById<TextInputEditText>(ViewIds.value).addTextChangedListener(textWatcher)
                    } else if (attachment.label == "select") {
                        mView.findViewById<TextInputEditText>(ViewIds.value).isEnabled = true
                        mView.findViewById<TextInputEditText>(ViewIds.value).isClickable = true
                        mView.findViewById<TextInputEditText>(ViewIds.value).hint = getString(StringResourceIds.select_str)
                        mView.findViewById<TextInputEditText>(ViewIds.value).background = null
                        mView.findViewById<TextInputEditText>(ViewIds.value).isFocusable = false
                        mView.findViewById<TextInputEditText>(ViewIds.value).isFocusableInTouchMode = false
                        mView.findViewById<TextInputEditText>(ViewIds.value).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow_grey, 0)
                        mView.findViewById<TextInputEditText>(ViewIds.value).setText(attachment.subtitle)
                        mView.findViewById<TextInputEditText>(ViewIds.value).addTextChangedListener(textWatcher)

                        val list = ArrayList<String>()
                        for (entry in attachment.entries) {
                            list.add(entry.label)
                        }
                        mView.findViewById<TextInputEditText>(ViewIds.value).setOnClickListener(SingleSelectClickListener(attachment, list, mView, this@DocMetadataView))
                        for (i in attachment.entries.indices) {
                            // Rebuilds tags from the shown text. The entry whose label equals
                            // subtitle, ignoring case and surrounding spaces, adds its name once.
                            if (attachment.subtitle.trim().equals(attachment.entries[i].label.trim(), ignoreCase = true) && !attachment.tags.contains(attachment.entries[i].name)) {
                                attachment.tags.add(attachment.entries[i].name)
                            }
                        }
                    } else if (attachment.label == "multi_select") {
                        mView.findViewById<TextInputEditText>(ViewIds.value).isEnabled = true
                        mView.findViewById<TextInputEditText>(ViewIds.value).isClickable = true
                        mView.findViewById<TextInputEditText>(ViewIds.value).isFocusable = false
                        mView.findViewById<TextInputEditText>(ViewIds.value).background = null
                        mView.findViewById<TextInputEditText>(ViewIds.value).hint = getString(StringResourceIds.select_str)
                        mView.findViewById<TextInputEditText>(ViewIds.value).isFocusableInTouchMode = false
                        mView.findViewById<TextInputEditText>(ViewIds.value).setText(attachment.subtitle)
                        mView.findViewById<TextInputEditText>(ViewIds.value).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow_grey, 0)
                        mView.findViewById<TextInputEditText>(ViewIds.value).addTextChangedListener(textWatcher)

                        val list = ArrayList<String>()
                        for (entry in attachment.entries) {
                            list.add(entry.label)
                        }
                        mView.findViewById<TextInputEditText>(ViewIds.value).setOnClickListener(MultiSelectClickListener(attachment, list, mView, this@DocMetadataView))
                        for (i in attachment.entries.indices) {
                            // contains is a case-sensitive substring test on the whole shown text,
                            // so subtitle " Red , Blue " adds the names of the entries labelled
                            // Red and Blue.
                            if (attachment.subtitle.contains(attachment.entries[i].label) && !attachment.tags.contains(attachment.entries[i].name)) {
                                attachment.tags.add(attachment.entries[i].name)
                            }
                        }
                    } else if (attachment.label == "text") {
                        mView.findViewById<TextInputEditText>(ViewIds.value).isEnabled = true
                        mView.findViewById<TextInputEditText>(ViewIds.value).setSingleLine()
                        mView.findViewById<TextInputEditText>(ViewIds.value).hint = getString(StringResourceIds.enter_text_here)
                        mView.findViewById<TextInputEditText>(ViewIds.value).setText(attachment.subtitle)
                        // The trimmed field text is written straight back into subtitle, so a
                        // value loaded with surrounding spaces is already trimmed before any edit.
                        attachment.subtitle = mView.findViewById<AppCompatEditText>(ViewIds.value).text.toString().trim()
                        mView.findViewById<TextInputEditText>(ViewIds.value).addTextChangedListener(textWatcher)
                    } else {
                        mView.findViewById<TextInputEditText>(ViewIds.value).isEnabled = true
                        mView.findViewById<TextInputEditText>(ViewIds.value).minLines = 3
                        mView.findViewById<TextInputEditText>(ViewIds.value).hint = getString(StringResourceIds.enter_text_here)
                        mView.findViewById<TextInputEditText>(ViewIds.value).setText(attachment.subtitle)
                        attachment.subtitle = mView.findViewById<AppCompatEditText>(ViewIds.value).text.toString().trim()
                        mView.findViewById<TextInputEditText>(ViewIds.value).addTextChangedListener(textWatcher)
                    }
                    // The FeedMetadata object is the row's tag, so the save handler can find this
                    // view with findViewWithTag.
                    mView.tag = attachment
                    (findCachedView(ViewIds.listContainer) as LinearLayout).addView(mView)
                }
            }
        }
    }

    /**
     * Hides only the full-screen progress layout; intercept hides the header bar spinner
     * separately.
     */
    private fun hideProgress() {
        (findCachedView(ViewIds.progressBar) as RelativeLayout).visibility = View.GONE
    }

    /**
     * Reads docId from the launch extras and resolves it in EngageCache.documentsById. A known
     * document fills the header through showUpgradeDialog and an unknown one closes the screen.
     * With no extras nothing happens here and docId stays null.
     */
    fun restoreOcState() {
        headerBar = HeaderBarManager(activityRef.get(), findCachedView(ViewIds.toolbar) as Toolbar)
        headerBar.setHtmlTitle(getString(StringResourceIds.str_metadata), activityRef.get(), true)
        if (intent != null && intent.extras != null) {
            docId = intent.extras!!.getString("docId", "")
            currentDoc = EngageCache.documentsById[docId]
            if (currentDoc != null) {
                showUpgradeDialog()
            } else {
                isExternalLaunch = true
                finish()
            }
        }
    }

    /**
     * The request types handled here are 86 and 87. Cached responses are ignored.
     * Results are posted to handler as what=1, arg1=type, arg2=3 for success or 4 for failure, and
     * views are only touched in handleMessage.
     */
    override fun intercept(request: Request2): Response2 {
        // The header spinner and the EngageCache.updating flag are reset for every request,
        // including those this screen does not handle.
        headerBar.hideProgress()
        EngageCache.updating = false
        val response = super.intercept(request)
        val requestType = request.requestType
        if (!response.fromCache) {
            if (response.isError) {
                if (requestType == 86 || requestType == 87) {
                    handler.sendMessage(handler.obtainMessage(1, requestType, 4, response.body))
                }
            } else {
                if (requestType == 86) {
                    // The parsed metadata replaces the cache before the message is posted, so
                    // handleMessage can read it directly.
                    EngageCache.tempFileMetaData = readMetadata(response.responseMap["data"])
                    handler.sendMessage(handler.obtainMessage(1, requestType, 3))
                }
                if (requestType == 87) {
                    var message: String? = null
                    val responseMap = response.responseMap
                    // On a successful 87 the message text is taken from the success_msg entry when
                    // present. Otherwise obj is null and handleMessage does nothing.
                    if (responseMap.containsKey("success_msg")) {
                        message = responseMap["success_msg"] as String
                    }
                    handler.sendMessage(handler.obtainMessage(1, requestType, 3, message))
                }
            }
        }
        return response
    }

    /** The working copy of the document's metadata from the file details answer: its description, hashtags and custom fields, and whether the user may edit them. */
    private fun readMetadata(data: Any?): MailMessage {
        // A missing or non-map data or file gives an empty map. The result then has the name
        // "null" (string concatenation of null), an empty description and timestamp2 "0".
        val file = (data as? HashMap<*, *>)?.get("file") as? HashMap<*, *> ?: HashMap<Any, Any>()
        val metadata = MailMessage(docId, "" + file["name"])
        metadata.description = file["description"] as String? ?: ""
        metadata.timestamp2 = "" + (file["updated_at"] ?: "0")
        // hidden is what the view reads to offer the edit pencil: set when the user may edit the file
        metadata.hidden = file["can_edit"] == true
        (file["hash_tags"] as? List<*>)?.forEach {
            // Each hash_tags element must be a map or the cast throws. Its id, name and color are
            // turned into strings for a SelectionItem.
            val tag = it as HashMap<*, *>
            metadata.recipients.add(SelectionItem("" + tag["id"], "" + tag["name"], "" + tag["color"], "", true, true))
        }
        (file["custom_fields"] as? List<*>)?.forEach {
            val field = it as HashMap<*, *>
            // A missing value becomes an empty string, so view mode skips the field and the form
            // shows it empty.
            metadata.attachments.add(FeedMetadata("" + field["id"], "" + field["name"], "" + (field["value"] ?: ""), null, "" + field["type"], true))
        }
        return metadata
    }

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            1 -> {
                if (msg.arg1 == 86) {
                    if (msg.arg2 == 4) {
                        // On failure obj holds the response body and is cast to String. The
                        // spinner is hidden and the screen stays as it was.
                        ToastUtil.showToast(activityRef.get(), msg.obj as String, 1)
                        hideProgress()
                    } else {
                        // Snapshot for a later discard or failed save. attachments gets a fresh
                        // list that is emptied and refilled with FeedMetadata copies, so the
                        // snapshot shares no attachment objects with the cache the form changes.
                        localDocCopy = MailMessage(EngageCache.tempFileMetaData)
                        localDocCopy.recipients = ArrayList(EngageCache.tempFileMetaData.recipients)
                        localDocCopy.attachments = ArrayList(EngageCache.tempFileMetaData.attachments)
                        localDocCopy.attachments.clear()
                        localDocCopy.pendingAttachments.clear()
                        for (feedMetadata in EngageCache.tempFileMetaData.attachments) {
                            localDocCopy.attachments.add(FeedMetadata(feedMetadata))
                        }
                        for (feedMetadata in EngageCache.tempFileMetaData.pendingAttachments) {
                            localDocCopy.pendingAttachments.add(FeedMetadata(feedMetadata))
                        }
                        localDocCopy.hidden = EngageCache.tempFileMetaData.hidden
                        // The list renders in view mode only after the snapshot exists.
                        showTermsOfServiceIfNeeded()
                    }
                }
                if (msg.arg1 == 87) {
                    if (msg.arg2 == 4) {
                        ToastUtil.showToast(activityRef.get(), msg.obj as String, 1)
                        hideProgress()
                        // After a failed save the cache is rebuilt from localDocCopy and the
                        // screen returns to view mode.
                        EngageCache.tempFileMetaData = MailMessage(localDocCopy)
                        EngageCache.tempFileMetaData.recipients.addAll(localDocCopy.recipients)
                        for (feedMetadata in localDocCopy.attachments) EngageCache.tempFileMetaData.attachments.add(FeedMetadata(feedMetadata))
                        showMetadataMode(false)
                    } else {
                        if (msg.obj != null) {
                            ToastUtil.showToast(this, msg.obj as String, 0)
                            showMetadataMode(false)
                            // After a successful save the snapshot is refreshed from the saved
                            // cache, so a later discard restores the saved values rather than
                            // those of the first load.
                            localDocCopy = MailMessage(EngageCache.tempFileMetaData)
                            localDocCopy.recipients.addAll(EngageCache.tempFileMetaData.recipients)
                            for (feedMetadata in EngageCache.tempFileMetaData.attachments) localDocCopy.attachments.add(FeedMetadata(feedMetadata))
                            localDocCopy.hidden = EngageCache.tempFileMetaData.hidden
                        }
                    }
                }
            }
            else -> super.handleMessage(msg)
        }
    }

    /**
     * Header actions and the pencil arrive here, and other ids fall through to
     * ActivityBase.onClick.
     */
    override fun onClick(v: View?) {
        if (v == null) {
            throw NullPointerException()
        }
        when{
            // The pencil switches to edit mode directly, without first rebuilding view mode as
            // showMetadataMode(true) does.
            v.id == ViewIds.image_action_btn ->{
                headerBar.clearAllActions()
                headerBar.addTextAction(StringResourceIds.save_txt, getString(StringResourceIds.save_txt), activityRef.get())
                editMode = true
                renderEditForm()
            }

            else -> {
                when(v.id) {
                    ViewIds.action_btn->{
                        // Hashtag picker save: copies the fragment's selection into the cache when
                        // it has one, rebinds the form's hashtag row and returns to the form.
                        // findViewWithTag must find that row, and it exists because the picker is
                        // opened only from the edit form.
                        if (v.tag == StringResourceIds.str_hash_tags) {
                            var selectHastagFragment: HashtagSelectFragment? = null
                            val tagFragment = supportFragmentManager.findFragmentByTag("SelectHastagFragment")
                            if (tagFragment is HashtagSelectFragment) {
                                selectHastagFragment = tagFragment
                            }
                            if (selectHastagFragment != null && selectHastagFragment.selectedTags != null) {
                                EngageCache.tempFileMetaData.recipients.clear()
                                EngageCache.tempFileMetaData.recipients.addAll(selectHastagFragment.selectedTags)
                            }
                            val view: View = (findCachedView(ViewIds.listContainer) as LinearLayout).findViewWithTag("hashTagView")
                            bindHashtags(view)
                            (findCachedView(ViewIds.scrollView) as NestedScrollView).visibility = View.VISIBLE
                            (findCachedView(ViewIds.doc_title_layout) as RelativeLayout).visibility = View.VISIBLE
                            (findCachedView(ViewIds.fragment_container) as FrameLayout).visibility = View.GONE
                            headerBar.setHtmlTitle(getString(StringResourceIds.str_metadata), activityRef.get(), true)
                            headerBar.clearAllActions()
                            headerBar.addTextAction( StringResourceIds.save_txt, getString(StringResourceIds.save_txt), activityRef.get())
                        }
                        else if (v.tag == StringResourceIds.save_txt) {
                            // Metadata save. Free-text fields are read back from their views here,
                            // while date and select fields already hold their values from the
                            // dialogs.
                            for (metaArray in EngageCache.tempFileMetaData.attachments) {
                                if (metaArray != null) {
                                    if (metaArray.label == "text" || metaArray.label == "multi_line") {
                                        val meta: View? = (findCachedView(ViewIds.listContainer) as LinearLayout).findViewWithTag(metaArray)
                                        if (meta != null) {
                                            metaArray.subtitle = meta.findViewById<AppCompatEditText>(ViewIds.value)!!.text.toString().trim()
                                        }
                                    }
                                    // Dates held as 13-digit milliseconds go back to seconds, so
                                    // 1600000000000 becomes 1600000000. This runs before
                                    // validation, so a failed check leaves them in seconds, and
                                    // the next render pads them again.
                                    if (metaArray.label == "date" && metaArray.subtitle.length == 13) {
                                        metaArray.subtitle = (metaArray.subtitle.toLong() / 1000).toString()
                                    }
                                }
                            }

                            // The form always contains the description row tagged "description",
                            // and its text is trimmed before it is stored.
                            val desc: View = (findCachedView(ViewIds.listContainer) as LinearLayout).findViewWithTag("description")
                            EngageCache.tempFileMetaData.description = desc.findViewById<AppCompatEditText>(ViewIds.value).text.toString().trim()
                            EngageUtils.hideKeyboard(activityRef.get())
                            // The request is sent only when every mandatory field has a value;
                            // otherwise restoreRecentModels has already shown the alert.
                            if (restoreRecentModels()) {
                                val descriptionTxt = EngageCache.tempFileMetaData.description
                                val docMeta = addDataToDb()
                                // Hashtags are sent as the comma-joined string forms of the
                                // recipients, which TextUtils.join takes from each item's
                                // toString.
                                val integerList = TextUtils.join(",", EngageCache.tempFileMetaData.recipients)
                                headerBar.showProgress()
                                // The header spinner shown here is hidden in intercept when the
                                // answer arrives.
                                ApiRequests.saveFileMetadata(docId, this, descriptionTxt, integerList, docMeta)
                            }
                        }
                    }else-> super.onClick(v)
                }
            }
        }
    }

    override fun onCreate(b: Bundle?) {
        // Order matters here. activityRef is set before anything calls get(), the layout before
        // findCachedView, and restoreOcState sets docId before showPrivacyPolicyIfNeeded requests
        // the details.
        super.onCreate(b)
        activityRef = WeakReference(this)
        setContentView(R.layout.doc_metadata_view)
        restoreOcState()
        showPrivacyPolicyIfNeeded()
    }

    /**
     * Opens a date-only picker for one date field. It starts on the stored date, padding a value
     * of 10 or fewer digits to milliseconds in the field itself, or on the current time when the
     * field is empty. The clear option is offered only when the field shows text.
     */
    private class DatePickerClickListener(private val item: FeedMetadata, private val inflater: View, private val owner: DocMetadataView) : View.OnClickListener {

        override fun onClick(v: View?) {
            var calendar = Date()
            if (!item.subtitle.isNullOrEmpty()) {
                if (item.subtitle.length <= 10) {
                    item.subtitle = item.subtitle + "000"
                }
                calendar = Date(item.subtitle.toLong())
            }

            val datePickerDialogBuilder = DatePickerDialogs.Builder(owner.supportFragmentManager)
            datePickerDialogBuilder.setCallback(object : DatePickerCallback {
                override fun onDateSet(date: Date) {
                    val dateTime = DateTimeUtils.formatDateTimeWithPattern(date.time, "")
                    inflater.findViewById<TextInputEditText>(ViewIds.value)!!.setText(dateTime)
                    inflater.findViewById<TextInputEditText>(ViewIds.value).tag = date
                    // Stores epoch seconds when the millisecond value has 13 digits, so
                    // 1600000000000 becomes 1600000000. The setText above fires textWatcher, which
                    // marks the form dirty.
                    item.subtitle = (if (date.time.toString().length == 13) date.time / 1000 else date.time).toString()
                }

                override fun onClear() {
                    inflater.findViewById<TextInputEditText>(ViewIds.value)!!.setText("")
                    inflater.findViewById<TextInputEditText>(ViewIds.value).tag = null
                    // Clearing empties subtitle, so a mandatory date then fails
                    // restoreRecentModels.
                    item.subtitle = ""
                }

                override fun onCancel() {}
            })
            datePickerDialogBuilder.setDate(calendar)
            datePickerDialogBuilder.setMaxDate(null)
            datePickerDialogBuilder.setClearable(inflater.findViewById<TextInputEditText>(ViewIds.value)!!.length() > 0)
            datePickerDialogBuilder.setCancelable(true)
            datePickerDialogBuilder.setTimeEnabled(false)
            datePickerDialogBuilder.build().show()
        }
    }

    /**
     * Shared singleton dismiss listener, set on the discard dialog.
     */
    object DismissListener : DialogInterface.OnDismissListener{
        override fun onDismiss(di: DialogInterface){
            di.dismiss()
        }
    }

    /**
     * Shows the options as a single-choice dialog titled with the field title in title case. The
     * preselected row is the last option whose trimmed text equals the field text ignoring case,
     * or none (-1).
     */
    private class SingleSelectClickListener(private val item: FeedMetadata, private val options: ArrayList<String>, private val inflater: View, private val owner: DocMetadataView) : View.OnClickListener {

        override fun onClick(v: View?) {
            val builder = AlertDialog.Builder(owner, R.style.AppCompatAlertDialogStyle)
            builder.setTitle(EngageUtils.toTitleCase(item.title))
            builder.setIcon(0)
            builder.setCancelable(true)
            val optionsArray = options.toTypedArray()
            var temp = -1
            for (i in optionsArray.indices) {
                if (inflater.findViewById<AppCompatEditText>(ViewIds.value).text.toString().equals(optionsArray[i].trim(), ignoreCase = true)) {
                    temp = i
                }
                // Options are title-cased only after the comparison. The chosen title-cased text
                // becomes both the field text and subtitle, and renderEditForm later matches it
                // back to its entry ignoring case.
                optionsArray[i] = EngageUtils.toTitleCase(optionsArray[i])
            }

            // Clear empties text, subtitle and tags, which drops the field from the payload and
            // fails it if it is mandatory.
            builder.setNeutralButton(StringResourceIds.str_clear, object: DialogInterface.OnClickListener{
                override fun onClick(dialog: DialogInterface, which: Int) {
                    inflater.findViewById<TextInputEditText>(ViewIds.value).setText("")
                    item.subtitle = ""
                    item.tags.clear()
                }
            })
            builder.setSingleChoiceItems(optionsArray, temp,  object: DialogInterface.OnClickListener{
                override fun onClick(dialog: DialogInterface, index: Int) {
                    val selected = optionsArray[index]
                    inflater.findViewById<TextInputEditText>(ViewIds.value).setText(selected)
                    item.subtitle = (selected)
                    item.tags.clear()
                    // index is also the entries index because the options were built from entries
                    // in order, and only that one name stays in tags.
                    item.tags.add(item.entries[index].name)
                    dialog.dismiss()
                }
            })
            val dialog = builder.create()
            dialog.show()
        }
    }

    /**
     * Shows a multi-choice dialog over the entry labels. The checked state is a BooleanArray kept
     * as the field's view tag: it starts from which labels appear in the current text, each tap
     * updates it, and OK reads it back.
     */
    private class MultiSelectClickListener(item: FeedMetadata, options: ArrayList<String>, inflater: View, owner: DocMetadataView) : View.OnClickListener {
        private val item: FeedMetadata = item
        private val options: ArrayList<String> = options
        private val inflater: View = inflater
        private val owner: DocMetadataView = owner

        override fun onClick(v: View?) {
            val builder = AlertDialog.Builder(owner, R.style.AppCompatAlertDialogStyle)
            builder.setTitle(item.title)
            builder.setIcon(0)
            builder.setCancelable(true)
            val optionsArray = options
            val checkedInitial = BooleanArray(optionsArray.size)
            val currentText = inflater.findViewById<AppCompatEditText>(ViewIds.value).text.toString()
            if (!TextUtils.isEmpty(currentText)) {
                for ((index, value) in optionsArray.withIndex()) {
                    // Case-insensitive substring test, so text " Red , Blue " checks Red and Blue.
                    checkedInitial[index] = currentText.toLowerCase().contains(value.toLowerCase())
                }
            }
            inflater.findViewById<TextInputEditText>(ViewIds.value).tag = checkedInitial
            val array = optionsArray.toTypedArray()
            builder.setPositiveButton(owner.getString(StringResourceIds.ok), object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    val checked = inflater.findViewById<TextInputEditText>(ViewIds.value).tag as BooleanArray
                    var selectedItems = ""
                    item.tags.clear()
                    // OK rebuilds text and tags from scratch. With options A, B and C and both A
                    // and C checked, it builds " A , C ,", drops the final comma to get " A , C ",
                    // and tags gets the names of entries 0 and 2.
                    for ((index, value) in checked.withIndex()) {
                        if (value) {
                            selectedItems += " " + array[index] + " ,"
                            if (!item.tags.contains(item.entries[index].name)) {
                                item.tags.add(item.entries[index].name)
                            }
                        }
                    }
                    // With nothing checked, text and subtitle become empty and tags stay empty.
                    if (selectedItems.isNotEmpty()) {
                        selectedItems = selectedItems.substring(0, selectedItems.length - 1)
                    } else {
                        item.tags.clear()
                    }
                    inflater.findViewById<TextInputEditText>(ViewIds.value).setText(selectedItems)
                    item.subtitle = (selectedItems)
                    dialog?.dismiss()
                }
            })

            builder.setMultiChoiceItems(array, checkedInitial,  object: DialogInterface.OnMultiChoiceClickListener{
                override fun onClick(dialog: DialogInterface?, which: Int, isChecked: Boolean) {
                    val checked = inflater.findViewById<TextInputEditText>(ViewIds.value).tag as BooleanArray
                    checked[which] = isChecked
                    inflater.findViewById<TextInputEditText>(ViewIds.value).tag = checked
                }
            })
            val dialog = builder.create()
            dialog.show()
        }
    }

    /**
     * Calls ApiRequests.loadFileDetails for docId, the same call view and edit rendering make when
     * the cache is empty.
     */
    private fun showPrivacyPolicyIfNeeded() {
        ApiRequests.loadFileDetails(docId, "Y", activityRef.get())
    }

    /**
     * Fills the header above the list with the file name, the parent name and an icon. The parent
     * is the cached document whose id equals currentDoc's depth, or the document itself when there
     * is none.
     */
    private fun showUpgradeDialog() {
        (findCachedView(ViewIds.doc_title_layout) as RelativeLayout).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.file_name_view).text = currentDoc!!.label

        val parentDoc: ContactItem = if (EngageCache.documentsById[currentDoc!!.depth] != null) EngageCache.documentsById[currentDoc!!.depth]!! else currentDoc!!
        (findCachedView(ViewIds.file_parent_name_view) as TextView).text = parentDoc.label

        // A favorite document gets the folder icon. Any other is read as a MailMessage for its
        // preview URL and content type.
        if (currentDoc!!.favorite) {
            (findCachedView(ViewIds.profile_img) as SimpleDraweeView).setImageURI("")
            (findCachedView(ViewIds.profile_img) as SimpleDraweeView).hierarchy.setPlaceholderImage(R.drawable.folder_icon)
        } else {
            (findCachedView(ViewIds.profile_img) as SimpleDraweeView).setImageURI("")
            (findCachedView(ViewIds.profile_img) as SimpleDraweeView).tag = (currentDoc as MailMessage).docPreviewUrl
            // Spaces in the preview URL become %20, and the encoded URL is written back to the
            // cached document.
            val imageUrl: String? = if ((currentDoc as MailMessage).docPreviewUrl != null) {
                (currentDoc as MailMessage).docPreviewUrl = (currentDoc as MailMessage).docPreviewUrl.replace(" ".toRegex(), "%20")
                (currentDoc as MailMessage).docPreviewUrl
            } else {
                ""
            }
            // There are three cases. With isBoxEnabled false, the file-type icon is shown. With no
            // URL, or a name that is not an image or gif, the file-type icon is shown, switched to
            // the video icon for a generic d_file with video content type or for a video
            // extension. Otherwise the preview loads with the file-type icon as its failure image.
            if (!EngageUtils.isBoxEnabled(DateTimeUtils.getAppContext())) {
                (findCachedView(ViewIds.profile_img) as SimpleDraweeView).hierarchy.setPlaceholderImage(FileUtility.getFileIconType(currentDoc!!.label))
                (findCachedView(ViewIds.profile_img) as SimpleDraweeView).setImageURI("")
            } else if (imageUrl.isNullOrEmpty() || !FileUtility.isImageOrGifName(currentDoc!!.label)) {
                val fileExtension = FileUtility.getFileExtension(currentDoc!!.label)
                var drawable: Int = FileUtility.getFileIconType(currentDoc!!.label)
                if (drawable == R.drawable.d_file && ((currentDoc as MailMessage).contentType?.startsWith("video") == true)) {
                    drawable = R.drawable.d_video
                } else if (FileUtility.isVideoExtension(fileExtension)) {
                    drawable = R.drawable.d_video
                }
                (findCachedView(ViewIds.profile_img) as SimpleDraweeView).hierarchy.setPlaceholderImage(drawable)
                (findCachedView(ViewIds.profile_img) as SimpleDraweeView).setImageURI("")
            } else {
                // If setting the failure drawable or the URI throws, the file-type icon is set as
                // the failure image and the image is cleared.
                try {
                    val drawable: Int = FileUtility.getFileIconType(currentDoc!!.label)

                    (findCachedView(ViewIds.profile_img) as SimpleDraweeView).hierarchy.setFailureImage(ContextCompat.getDrawable(DateTimeUtils.getAppContext(), drawable))
                    (findCachedView(ViewIds.profile_img) as SimpleDraweeView).setImageURI(imageUrl.replace(" ".toRegex(), "%20"))
                } catch (e: Exception) {
                    val drawable: Int = FileUtility.getFileIconType(currentDoc!!.label)

                    (findCachedView(ViewIds.profile_img) as SimpleDraweeView).hierarchy.setFailureImage(ContextCompat.getDrawable(DateTimeUtils.getAppContext(), drawable))
                    (findCachedView(ViewIds.profile_img) as SimpleDraweeView).setImageURI("")
                }
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is always consumed and handled by handleBackPress, and other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress()
            return true
        }
        return false
    }

    /**
     * Steps back one level: picker to form, changed form to the discard dialog, unchanged form to
     * view mode, and view mode to closing.
     */
    private fun handleBackPress() {
        // Leaving the picker this way returns to the form without applying the selection. The
        // recipients stay as they were, and confirmDiscard stays set from opening the picker.
        if ((findCachedView(ViewIds.fragment_container) as FrameLayout).visibility == View.VISIBLE) {
            (findCachedView(ViewIds.scrollView) as NestedScrollView).visibility = View.VISIBLE
            (findCachedView(ViewIds.doc_title_layout) as RelativeLayout).visibility = View.VISIBLE
            (findCachedView(ViewIds.fragment_container) as FrameLayout).visibility = View.GONE

            headerBar.clearAllActions()
            headerBar.addTextAction(StringResourceIds.save_txt, getString(StringResourceIds.save_txt), activityRef.get())
        } else {
            if (editMode) {
                if (confirmDiscard) {
                    uploadProfileImage()
                } else {
                    showMetadataMode(false)
                    editMode = false
                }
            } else {
                storeRecentModels()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val id = item?.itemId
        if (id != null) {
            when (id) {
                // The toolbar up button takes the same path as the back key.
                android.R.id.home -> {
                    handleBackPress()
                    return true
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Asks before throwing away edits. Yes restores the cache from localDocCopy with fresh
     * FeedMetadata copies, so the snapshot stays unshared; it also copies hidden and renders view
     * mode, which clears confirmDiscard. No only closes the dialog and keeps the form.
     */
    private fun uploadProfileImage() {
        alertDialog = EngageUiUtils.createSignOutDialog(activityRef.get(), activityRef.get(), StringResourceIds.discard, StringResourceIds.str_cancel_edit_text)
        alertDialog.findViewById<View>(ViewIds.signout_yes_btn_id)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                alertDialog.dismiss()
                editMode = false
                EngageCache.tempFileMetaData = MailMessage(localDocCopy)
                EngageCache.tempFileMetaData.recipients.addAll(localDocCopy.recipients)
                for (feedMetadata in localDocCopy.attachments) EngageCache.tempFileMetaData.attachments.add(FeedMetadata(feedMetadata))
                EngageCache.tempFileMetaData.hidden = localDocCopy.hidden
                showTermsOfServiceIfNeeded()
            }
        })
        alertDialog.setOnDismissListener(DismissListener)
        alertDialog.findViewById<View>(ViewIds.signout_no_btn_id)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                alertDialog.dismiss()
            }
        })
        alertDialog.show()
    }

    // Looks a view up once and keeps it for later calls.
    private fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        // A miss calls findViewById and stores the result. A null result is stored as well, so the
        // next call looks it up again.
        if (view == null) {
            view = findViewById(id)
            viewCache[id] = view
        }
        return view
    }
}
