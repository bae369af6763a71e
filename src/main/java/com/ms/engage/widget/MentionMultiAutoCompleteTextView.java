/*
 * Turns "@" queries typed into a multi-line field into mention spans for colleagues and teams. As
 * the text changes, the watcher finds the '@' before the cursor, fills the attached
 * MentionAdapter2 from ColleagueCache and TeamsCache, and filters it. beforeTextChanged selects or
 * shrinks a mention next to a one-character deletion, and afterTextChanged rewrites each span's
 * range to match its display mode. Tapping a drop-down row calls insertMention, which replaces the
 * typed query with the padded title, covers it with a MentionSpan and appends a space. The watcher
 * is detached around each edit the view makes itself, and any adapter set on it must be a
 * MentionAdapter2 because every access casts it.
 */
package com.ms.engage.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.Layout;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Filter;
import android.widget.MultiAutoCompleteTextView;

import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.mention.MentionEditable;
import com.ms.engage.mention.MentionSpan;
import com.ms.engage.mention.MentionTextSource.DeleteMode;
import com.ms.engage.mention.MentionTextSource.DisplayMode;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.model.TeamsCache;
import com.ms.engage.model.UserProfile;
import com.ms.engage.ui.MentionAdapter2;
import com.ms.engage.ui.MentionModel;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;

import app.collect.ItemList;
import android.support.v7.widget.AppCompatMultiAutoCompleteTextView;

import java.util.ArrayList;
import java.util.Vector;

/**
 * onClick expects a view with a child found by ViewIds.mention_layout_id whose tag is a
 * MentionModel; initView stores this view in clickListener, which getClickListener returns.
 */
public class MentionMultiAutoCompleteTextView extends AppCompatMultiAutoCompleteTextView implements View.OnClickListener {

    /**
     * Set once in initView; insertMention does nothing while it is null.
     */
    private MentionTokenizer tokenizer;
    private OnClickListener clickListener;

    /**
     * Each constructor ends in initView, so the editable factory, tokenizer and watcher are in
     * place before any text is set.
     */
    public MentionMultiAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public MentionMultiAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MentionMultiAutoCompleteTextView(Context context) {
        super(context);
        initView(context);
    }
    /**
     * Chooses how updateDropDownOffset places the drop-down: true follows the cursor's line, false
     * uses a formula based on the first two lines.
     */
    boolean composeView = true;

    public void setComposeView(boolean value) {
        this.composeView = value;
    }

    /**
     * Returns an empty list when isVersion1301OrLater is false or teams is empty. teams must not
     * be null. The fourth argument is mentionName, in the slot that getCollegueMentionModel fills with
     * headline.
     */
    public static ArrayList<MentionModel> getTeamsMentionModel(Vector<MediaAlbum> teams, Context ctx) {
        ArrayList<MentionModel> currentItems = new ArrayList<MentionModel>();
        if (EngageUtils.isVersion1301OrLater(ctx)) {
            if (!teams.isEmpty()) {
                for (MediaAlbum i : teams) {
                    // Arguments in order: name, photo flag, a fixed false flag, mentionName, the
                    // team itself, false for a normal row (buildAllItems passes true with a null
                    // object for section headers), and displayTitle.
                    MentionModel item = new MentionModel(i.name, i.hasDefaultPhoto, false, i.mentionName, i, false, i.displayTitle);
                    currentItems.add(item);
                }
            }
        }
        return currentItems;
    }

    /**
     * Wraps each colleague in a MentionModel in list order. The third flag is true only when
     * namePrefix equals "G" ignoring case; a null namePrefix gives false. items must not be null,
     * and an empty list gives an empty result.
     */
    public static ArrayList<MentionModel> getCollegueMentionModel(ItemList<UserProfile> items) {
        ArrayList<MentionModel> currentItems = new ArrayList<MentionModel>();
        if (!items.isEmpty()) {
            for (UserProfile i : items) {
                MentionModel item = null;
                item = new MentionModel(i.name, i.hasChanges, (i.namePrefix != null && i.namePrefix.equalsIgnoreCase("G")), i.headline, i, false, i.humanMention);
                currentItems.add(item);
            }
        }
        return currentItems;
    }

    /**
     * Builds the full drop-down list as an optional colleagues section followed by an optional
     * teams section, each led by a header row. For example, two colleagues and one team give five
     * rows: header, colleague, colleague, header, team. The teams section is added only when
     * isVersion1301OrLater returns true. Both arguments must be non-null.
     */
    public static ArrayList<MentionModel> buildAllItems(ItemList<UserProfile> colleagues, Vector<MediaAlbum> teams, Context ctx) {
        ArrayList<MentionModel> currentItems = new ArrayList<MentionModel>();
        if (!colleagues.isEmpty()) {
            currentItems.add(new MentionModel(AppSettings.colleaguesPlural, false, false, "", null, true, ""));
            for (UserProfile i : colleagues) {
                MentionModel item = null;
                item = new MentionModel(i.name, i.hasChanges, (i.namePrefix != null && i.namePrefix.equalsIgnoreCase("G")), i.headline, i, false, i.humanMention);
                currentItems.add(item);
            }
        }
        if (EngageUtils.isVersion1301OrLater(ctx) && !teams.isEmpty()) {
            currentItems.add(new MentionModel(ctx.getString(StringResourceIds.str_header_teams), false, false, "", null, true, ""));
            for (MediaAlbum i : teams) {
                MentionModel item = new MentionModel(i.name, i.hasDefaultPhoto, false, i.mentionName, i, false, i.displayTitle);
                currentItems.add(item);
            }
        }
        return currentItems;
    }

    /**
     * len is the number of characters about to be replaced and after is the number replacing them,
     * so len == after + 1 means one character net is removed, for example a single backspace (1 ==
     * 0 + 1). The first such deletion beside a mention only selects it. The next one downgrades a
     * FULL span to PARTIAL when its source allows partial deletes, or otherwise to NONE, and
     * normalizeSpans then rewrites or removes the text.
     */
    private void adjustSpansBeforeChange(int start, int len, int after) {
        /*
         * The text is about to change. Look for a mention span at the
         * character before the cursor, or else at the cursor.
         */
        int selection = this.getSelectionStart() - 1;
        MentionEditable mentionsText = getMentionsText();
        MentionSpan span = mentionsText.findSpanEndingAt(selection);
        // If no span ends just before the cursor, fall back to one that ends exactly at the
        // cursor.
        if (span == null) {
            span = mentionsText.findSpanEndingAt(getSelectionStart());
        }

        if (((len == (after + 1)) && (span != null))) {
            /*
             * A single character is about to be deleted next to a mention
             * span.
             */
            if (span.isSelected()) {

                DeleteMode mode = span.getSource().getDeleteMode();
                DisplayMode current = span.getDisplayMode();
                DisplayMode newMode = DisplayMode.NONE;
                if ((mode == DeleteMode.PARTIAL_NAME_DELETE) && (current == DisplayMode.FULL)) {
                    newMode = DisplayMode.PARTIAL;
                }
                span.setDisplayMode(newMode);
            } else {
                /*
                 * The span is not selected yet. Select it without changing
                 * its display mode; the next deletion then acts on the span.
                 */
                span.setSelected(true);
            }
        }
    }

    /**
     * Used after each user edit; unlike insertMention, it never appends a trailing space.
     */
    private void normalizeSpans(Editable text) {
        normalizeSpansAndPad(text, false);
    }

    /**
     * Brings the text back in line with every MentionSpan. FULL and PARTIAL spans whose covered
     * text differs from getDisplayText get that range replaced and the span set again over the new
     * length. NONE spans have their text deleted, and the adapter's items are cleared. For
     * example, a FULL span over 7 characters whose display text has 8 is rewritten to those 8
     * characters and spans 8 again.
     */
    private void normalizeSpansAndPad(Editable text, boolean pad) {
        if (text == null) {
            return;
        }
        // detect changes to the editable text that left mention spans
        // out of sync with their display text.
        boolean changed = false;
        getSelectionStart();
        // The span array is collected once, but each span's start and end are read from the text
        // inside the loop, so shifts caused by earlier replacements are picked up.
        MentionSpan[] mentions = text.getSpans(0, text.length(), MentionSpan.class);
        for (MentionSpan span : mentions) {
            int mentionStart = text.getSpanStart(span);
            int mentionEnd = text.getSpanEnd(span);
            // see if the mention context range has been changed
            String existingText = text.subSequence(mentionStart, mentionEnd).toString();
            DisplayMode mode = span.getDisplayMode();
            switch (mode) {
                case PARTIAL:
                case FULL: {
                    String fullText = span.getDisplayText();
                    // ensure the mention context range matches what is needed
                    if (!(fullText.equals(existingText))) {
                        // replace the span's range with its display text and
                        // set the span again over the new range.
                        if ((mentionStart >= 0) && (mentionStart < mentionEnd) && (mentionEnd <= text.length())) {
                            text.replace(mentionStart, mentionEnd, fullText);

                            // When the display text is empty, the range is replaced by nothing and
                            // the span is not set again.
                            if (fullText.length() > 0) {
                                mentionEnd = mentionStart + fullText.length();
                                if (mentionStart >= 0 && mentionEnd > mentionStart
                                        && mentionEnd <= text.length())
                                    text.setSpan(span, mentionStart, mentionEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            changed = true;
                        }
                    }
                    // pad is true only when called from insertMention. It appends one space at the
                    // end of the whole text and moves the cursor there, at most once per call
                    // because pad is then cleared. If no FULL or PARTIAL span exists, no space is
                    // added.
                    if (pad) {
                        text = text.append(" ");
                        setSelection(text.length());
                        pad = false;
                    }
                    break;
                }

                // NONE and any other mode are treated as invalid spans.
                case NONE:
                default: {
                    // This span is no longer valid. Delete its context range.
                    text.delete(mentionStart, mentionEnd);
                    // The cursor is put where the removed text began.
                    setSelection(mentionStart);
                    // The text changed, so reset the adapter as well.
                    if (getAdapter() != null && ((MentionAdapter2) getAdapter()).filter != null) {

                        ((MentionAdapter2) getAdapter()).filter.suppressed = false;
                        refreshAdapter();
                    }
                    changed = true;
                    break;
                }

            }
        }

        // The input method is restarted only when some span was rewritten or removed, so the
        // keyboard's view of the text matches the new content.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if ((imm != null) && changed) {
            // restart input so the keyboard picks up the changed text
            imm.restartInput(this);
        }
    }

    private void insertMention(MentionModel item) {
        if (tokenizer == null)
            return;
        final Editable text = getEditableText();
        int end = getSelectionStart();
        int start = tokenizer.findTokenStart(text, end);
        // Walk back from the token start to find where the mention text
        // begins: the last '@' seen, or the position after the space or
        // line break that precedes it.
        int withoutPseudo = start - 1;
        int tempEnd = withoutPseudo;
        Character charHit = null;
        while (tempEnd >= 0) {
            Character chartemp = text.toString().charAt(tempEnd);
            if (chartemp == '@') {
                charHit = chartemp;
                withoutPseudo = tempEnd;
            } else if (charHit != null && charHit == '@'
                    && (chartemp == '\n' || chartemp == ' ')) {
                withoutPseudo = tempEnd + 1;
                break;
            }
            tempEnd--;
        }
        start = withoutPseudo;
        int tokenEnd = tokenizer.findTokenEnd(text, end);
        // start is -1 when no '@' comes before the cursor: findTokenStart returns 0, and the walk
        // never runs. In that case nothing is inserted.
        if (start >= 0) {
            if (start < tokenEnd && tokenEnd <= text.length()) {

                boolean isUser = item.getObj() instanceof UserProfile;
                MentionSpan span = null;
                String title = "";
                if (isUser) {
                    UserProfile colleague = (UserProfile) item.getObj();
                    // A colleague not yet in ColleagueCache is stored there and marked unverified
                    // before the span is built.
                    if (ColleagueCache.getColleague(colleague.key) == null) {
                        ColleagueCache.storeColleague(colleague);
                        colleague.verified = false;
                    }
                    span = new MentionSpan(getContext(), colleague);

                    title = colleague.getPaddedTitle();
                } else {
                    MediaAlbum team = (MediaAlbum) item.getObj();
                    if (team != null) {
                        // A team not yet in TeamsCache is added and its pending flag cleared; a
                        // null team still gets a span, but its title stays empty.
                        MediaAlbum oteam = TeamsCache.findByKey(team.key);
                        if (oteam == null) {
                            TeamsCache.addTeam(team);
                            team.pending = false;
                        }
                    }
                    span = new MentionSpan(getContext(), team);
                    if (team != null) {
                        title = team.getPaddedTitle();
                    }
                }
                /*
                 * Detach the watcher while the text is replaced.
                 */
                removeWatcher();
                text.replace(start, tokenEnd, title);
                int cstart = start;
                int cend = cstart + title.length();
                if (cstart >= 0 && cstart < cend && cend <= text.length())
                    text.setSpan(span, cstart, cend, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The cursor is first placed after the title; padding then moves it to the end of
                // the text after the appended space.
                Selection.setSelection(text, start + title.length());
                normalizeSpansAndPad(text, true);
                addWatcher();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.restartInput(this);
                }
                // Once a mention is inserted, the adapter's items are emptied so the drop-down no
                // longer shows matches.
                if (getAdapter() != null && ((MentionAdapter2) getAdapter()).filter != null) {

                    ((MentionAdapter2) getAdapter()).filter.suppressed = false;
                    refreshAdapter();
                }
            }
        }
    }

    /**
     * Text length seen by the last onTextChanged; a change that keeps the length, such as one
     * character replaced by another, skips the '@' search.
     */
    private int lastTextLength = 0;
    /**
     * afterTextChanged holds this lock while the watcher is detached and spans are normalized.
     */
    private final Object textLock = new Object();

    private boolean isSingleWordQuery(String S) {
        char[] tempchars = S.substring(S.lastIndexOf("@")).toCharArray();
        int count = 0;
        for (char c : tempchars) {
            if (c == ' ')
                count++;
        }
        return count <= 1;
    }

    /**
     * Per edit, the order is: beforeTextChanged adjusts span selection and mode, onTextChanged
     * decides whether to filter, and afterTextChanged resyncs span text.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            if (s == null) {
                return;
            }
            // Normalizing edits the text, so the watcher is removed for that time to avoid
            // re-entering these callbacks.
            synchronized (textLock) {
                removeWatcher();
                normalizeSpans(s);
                addWatcher();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            adjustSpansBeforeChange(start, count, after);

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Looks for the last '@' at or before the cursor. An '@' at index 0, or one after a
            // space or line break, starts a query; the items are reloaded and the text from that
            // '@' to the cursor is filtered. Paths that fall through to the end clear the
            // adapter's items, for example a query with more than one space, text without '@', or
            // a change that kept the length.
            String localString = s.toString();
            textChanged = true;
            // Text changes made by the base class while it completes a choice are ignored.
            if (isPerformingCompletion()) {

            } else {
                if (!TextUtils.isEmpty(localString)) {

                    if (localString.length() > 0) {

                        // if the length did not change then dont do any other
                        // processing
                        if (lastTextLength != localString.length()) {

                            lastTextLength = localString.length();
                            int localStart = getSelectionEnd();
                            // A cursor at 0 is raised to 1, so the search and subSequence below
                            // have a positive end.
                            if (localStart < 1)
                                localStart = 1;
                            if (localStart >= 1) {

                                if (localString.contains("@")) {

                                    // Example: "hi @jo" with the cursor at 6 gives atrate 3; the
                                    // character before it is a space, so "@jo" becomes the filter
                                    // text.
                                    int atrate = localString.lastIndexOf("@", localStart);
                                    if (atrate == -1) {
                                        return;
                                    } else if (atrate == 0) {
                                        String filterText;
                                        // '@' at index 0 with the cursor before the end: for
                                        // example, "@jo ann" with the cursor at 3 filters on
                                        // "@jo".
                                        if (localStart != lastTextLength) {
                                            // the cursor is not at the end, so filter on the text between '@' and the cursor
                                            reloadAdapterItems();
                                            filterText = s.subSequence(atrate, localStart).toString();
                                            setFilter(filterText);

                                            updateDropDownOffset();
                                            return;
                                        }
                                        // With the cursor at the end, the whole text is the query,
                                        // but only if it has at most one space after the last '@'
                                        // and no line break.
                                        if (isSingleWordQuery(localString) && !localString.contains("\n")) {
                                            //just one word so search and display
                                            reloadAdapterItems();
                                            setFilter(localString);
                                            updateDropDownOffset();
                                            return;
                                        } else {
                                            if (getAdapter() == null)
                                                return;
                                            if (((MentionAdapter2) getAdapter()).filter == null)
                                                return;
                                        }

                                    } else {
                                        // check the character before '@'
                                        String lastchar = Character.toString(localString.charAt(atrate - 1));
                                        if (lastchar.equals(" ") || lastchar.equals("\n")) {
                                            //get the filter text
                                            String filterText = s.subSequence(atrate, localStart).toString();
                                            // The space count covers the whole text from the last
                                            // '@', not only up to the cursor, while the line-break
                                            // check covers only the filter text.
                                            if (isSingleWordQuery(localString) && !filterText.contains("\n")) {
                                                //just one word so search and display
                                                reloadAdapterItems();
                                                setFilter(filterText);
                                                updateDropDownOffset();
                                                return;
                                            } else {
                                                if (getAdapter() == null)
                                                    return;
                                                if (((MentionAdapter2) getAdapter()).filter == null)
                                                    return;
                                            }
                                        } else {
                                            // An '@' inside a word returns without touching the
                                            // adapter.
                                            return;
                                        }
                                    }
                                } else {
                                    if (getAdapter() == null)
                                        return;
                                    if (((MentionAdapter2) getAdapter()).filter == null)
                                        return;
                                }
                            } else {
                                if (getAdapter() == null)
                                    return;
                                if (((MentionAdapter2) getAdapter()).filter == null)
                                    return;
                            }
                        } else {
                            if (getAdapter() == null)
                                return;
                            if (((MentionAdapter2) getAdapter()).filter == null)
                                return;
                        }
                    } else {
                        return;
                    }
                } else {
                    if (getAdapter() == null)
                        return;
                    if (((MentionAdapter2) getAdapter()).filter == null)
                        return;
                }
                ((MentionAdapter2) getAdapter()).filter.suppressed = false;
                refreshAdapter();
            }
        }
    };

    /**
     * initView sets this to 6dp converted to pixels; updateDropDownOffset adds it to the computed
     * offset.
     */
    public int dropDownOffset = 10;

    /**
     * Paired with removeWatcher around each edit the view makes itself.
     */
    private void addWatcher() {
        addTextChangedListener(textWatcher);
    }

    private void removeWatcher() {
        removeTextChangedListener(textWatcher);
    }

    /**
     * Makes every editable a MentionEditable, which is what the cast in getMentionsText depends
     * on; one shared instance serves all views.
     */
    public static class MentionEditableFactory extends Editable.Factory {

        private static MentionEditableFactory instance = new MentionEditableFactory();

        public static MentionEditableFactory getInstance() {
            return instance;
        }

        @Override
        public Editable newEditable(CharSequence source) {
            return new MentionEditable(source);
        }
    }

    public MentionEditable getMentionsText() {
        return (MentionEditable) super.getText();
    }

    public OnClickListener getClickListener() {
        return clickListener;
    }

    /**
     * The guard checks the tag of the child found by ViewIds.mention_layout_id, while the item is
     * read from v's own tag. An item whose name is "-100" is ignored; any other item is inserted
     * and the drop-down closed.
     */
    @Override
    public void onClick(View v) {
        if (v.findViewById(ViewIds.mention_layout_id).getTag() == null || !(v.findViewById(ViewIds.mention_layout_id).getTag() instanceof MentionModel))
            return;
        MentionModel item = (MentionModel) v.getTag();
        if (item.getName().equals("-100")) {
            return;
        }
        insertMention(item);
        this.dismissDropDown();
    }

    public void applyDropDownHeight(int height) {
        this.setDropDownHeight(height);
    }

    /**
     * The factory is set before any text exists, so getText always returns a MentionEditable. A
     * threshold of 1 lets a single typed character trigger filtering. The drop-down width is two
     * thirds of the screen width, divided first: a 1080 px screen gives 1080 / 3 * 2 = 720.
     */
    public void initView(Context ctx) {
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setEditableFactory(MentionEditableFactory.getInstance());
        setThreshold(1);
        tokenizer = new MentionTokenizer();
        setTokenizer(tokenizer);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        setSingleLine(false);
        this.addTextChangedListener(textWatcher);
        setDropDownBackgroundDrawable(android.support.v4.content.ContextCompat.getDrawable(ctx, R.drawable.popup_window_shadow_bg));
        setDropDownWidth(EngageUiUtils.getScreenWidth(ctx) / 3 * 2);
        dropDownOffset = EngageUiUtils.dpToPx(ctx, 6.0F);
        clickListener = this;
    }

    /**
     * An empty replacement leaves the text unchanged; null or non-empty text goes to the base
     * class.
     */
    @Override
    protected void replaceText(CharSequence text) {
        if (text != null && text.length() == 0) {

        } else {
            super.replaceText(text);
        }
    }

    /**
     * Removes the span and sets it again over the same range, so the view draws it again after its
     * state changes. The watcher is off meanwhile, and spans with an empty or out-of-range
     * position are left alone.
     */
    public void refreshMentionSpan(MentionSpan span) {
        this.removeWatcher();
        Editable text = this.getText();
        int mentionStart = text.getSpanStart(span);
        int mentionEnd = text.getSpanEnd(span);
        if (mentionStart >= 0 && mentionEnd > mentionStart && mentionEnd <= text.length()) {
            text.removeSpan(span);
            text.setSpan(span, mentionStart, mentionEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        this.addWatcher();

    }

    /** Redraws a mention after a tap changed its selection (MentionSpan.onClick). */
    public void insertMention(MentionSpan span) {
        refreshMentionSpan(span);
    }

    /**
     * Deselects every selected mention and re-renders it; the watcher is attached again at the
     * end.
     */
    public void clearMentionSpans() {

        this.removeWatcher();
        Editable text = this.getText();
        MentionSpan[] spans = text.getSpans(0, text.length(), MentionSpan.class);
        for (MentionSpan span : spans) {
            if (span.isSelected()) {
                span.setSelected(false);
                refreshMentionSpan(span);
            }
        }
        this.removeWatcher();
        this.addWatcher();

    }
    /**
     * Set true by onTextChanged on every change; this class never sets it back to false.
     */
    public boolean textChanged;

    /**
     * Empties the adapter by passing it a new empty list.
     */
    public void refreshAdapter() {
        ArrayList<MentionModel> setobjects = new ArrayList<MentionModel>();
        if (getAdapter() != null) {
            ((MentionAdapter2) getAdapter()).updateItems(setobjects);
        }
    }

    /**
     * Copies ColleagueCache.selectedColleagues into a new ItemList and replaces the adapter's
     * items with buildAllItems built from it and TeamsCache.getTeams(), after unsuppressing the
     * filter.
     */
    public void reloadAdapterItems() {
        if (getAdapter() != null) {
            if (((MentionAdapter2) getAdapter()).filter != null) {
                ((MentionAdapter2) getAdapter()).filter.suppressed = false;
            }
            ItemList<UserProfile> allitems = new ItemList<UserProfile>();
            allitems.addAll(ColleagueCache.selectedColleagues);
            ((MentionAdapter2) getAdapter()).updateItems(buildAllItems(allitems, TeamsCache.getTeams(), this.getContext()));
        }
    }

    private void updateDropDownOffset() {
        int myOffset = 0;
        if (composeView) {
            Layout mylayout = this.getLayout();
            if (mylayout == null) {
                return;
            }
            int cursorPos = getSelectionStart();
            int textRowIndex = mylayout.getLineForOffset(cursorPos);
            myOffset = mylayout.getLineBaseline(textRowIndex);

        } else {
            Layout mylayout = this.getLayout();
            if (mylayout == null) {
                return;
            }
            int cursorPos = getSelectionStart();
            int textRowIndex = mylayout.getLineForOffset(cursorPos);
            int textRowIndexTemp = textRowIndex;
            int lineTop = 0;
            if (textRowIndexTemp > 0)
                textRowIndexTemp = 1;
            if (textRowIndexTemp > 0) {
                lineTop = mylayout.getLineAscent(textRowIndexTemp);
            }

            myOffset = mylayout.getLineBaseline(textRowIndexTemp);
            myOffset += lineTop;
            if (textRowIndex == 0) {
                myOffset *= 2;
            }
        }

        // Subtracting the view height measures the offset from the view's bottom edge, below which
        // the drop-down is shown.
        setDropDownVerticalOffset(myOffset - this.getHeight() + this.dropDownOffset);
    }

    /**
     * Prefers the adapter's filter field and falls back to getFilter() only when that field is
     * null.
     */
    private void setFilter(String filterText) {
        if (this.getAdapter() != null) {
            final MentionAdapter2 adapter = (MentionAdapter2) this.getAdapter();
            Filter f = null;
            if (adapter.filter != null) {
                f = adapter.filter;
            } else {
                f = adapter.getFilter();
            }
            f.filter(filterText);
        }
    }

    /**
     * A token is the text between the nearest '@' and the cursor.
     */
    public class MentionTokenizer implements MultiAutoCompleteTextView.Tokenizer {

        /**
         * The token always ends at the cursor; a negative cursor gives 0.
         */
        @Override
        public int findTokenEnd(CharSequence text, int cursor) {
            if (cursor < 0) {
                return 0;
            }
            return cursor;
        }

        @Override
        public int findTokenStart(CharSequence text, int cursor) {
            int i = cursor;
            while (i > 0 && text.charAt(i - 1) != '@') {
                i--;
            }
            while (i < cursor && text.charAt(i) == '@') {
                i++;
            }
            return i;
        }

        @Override
        public CharSequence terminateToken(CharSequence text) {
            int i = text.length();
            while (i > 0 && text.charAt(i - 1) == '@') {
                i--;
            }
            if (i > 0 && text.charAt(i - 1) == '@') {
                return text.subSequence(0, text.length() - 1);

            }

            // Appends one space, and for spanned input copies all spans onto the new text so a
            // mention span is kept.
            if (text instanceof Spanned) {
                SpannableString spanText = new SpannableString(text + " ");
                TextUtils.copySpansFrom((Spanned) text, 0, text.length(),
                        Object.class, spanText, 0);
                return spanText;
            }
            return text + " ";
        }
    }
}
