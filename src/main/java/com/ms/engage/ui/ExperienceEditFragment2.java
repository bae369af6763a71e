/*
 * Builds and edits a list of work-history cards, each holding employer, position, start year, end
 * year and company description fields, and turns them back into one JSON string per filled card.
 * onResume loads the entries, either from the child groups of the section field named by the
 * "subkey" argument or from the section's widget items. It then renders one card per entry, once
 * per created view, and puts an add icon and a save or OK button on the host screen's toolbar.
 * getEntryValues reads each card's inputs by child position, validates them, returns the JSON
 * strings, and writes the result back into the selected field's child groups. The shared state is
 * currentEntry, a blank copy of the first entry's fields, which serves both as the template for
 * new cards and as the field list used to read every card.
 */
package com.ms.engage.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.TaskException;
import com.ms.engage.model.TreeNode;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class ExperienceEditFragment2 extends BaseFragment implements View.OnClickListener {
    public static String TAG = ExperienceEditFragment2.class.getSimpleName();

    /**
     * Blank template whose field list shapes new cards and drives reading in getEntryValues; it is
     * null until onResume finds at least one entry.
     */
    TaskException currentEntry;
    View rootView;
    /**
     * Entries to render; in the subkey case each one's field list is the same list object as the
     * matching child group.
     */
    ArrayList<TaskException> entries = new ArrayList<>();
    /**
     * Reused as a loop bound: the entry count while rendering, then the on-screen card count while
     * reading.
     */
    int entryCount;
    LinearLayout entryContainer;
    /**
     * Sent as the "private" flag of every field in every JSON value; starts from the field's
     * checkable flag and follows the switch.
     */
    boolean isPrivate;
    /**
     * Section field whose name matched the "subkey" argument; stays null when no field matched or
     * there was no subkey.
     */
    TreeNode selectedField;

    private EditProfileScreen editProfileScreen;
    /**
     * True only when a non-empty "subkey" argument was given, which switches the save button label
     * to OK.
     */
    boolean hasSubKey;
    SwitchCompat privateSwitch;
    View infoIcon;
    View infoLayout;
    /**
     * Rebuilt on each getEntryValues call with one copy of the template fields per accepted card,
     * labels holding that card's values.
     */
    public ArrayList<TaskException> updatedEntries = new ArrayList<>();
    /**
     * Passed to EngageUtils.setMaxInputLength for text fields; -1 unless the selected field has a
     * non-zero position.
     */
    int inputMode = -1;

    // Set when the view is created; the entry fields are rendered on the next onResume
    boolean pendingRender = false;

    /**
     * Ties a card's remove button to the model: pos is the entry index for rendered cards and -1
     * for cards added by the user, which get no tag.
     */
    private void setupEntryView(CardView entryView, LinearLayout itemContainer, int pos) {
        if (pos != -1) {
            entryView.setTag(pos);
        }

        // Removing a card always detaches its view; only a tagged card also deletes the child
        // group at its index, and only if that index still exists.
        entryView.findViewById(ViewIds.remove).setOnClickListener(v -> {
            ExperienceEditFragment2.this.hasChanges = true;
            itemContainer.removeView(entryView);
            if (entryView.getTag() != null) {
                Integer index = (Integer) entryView.getTag();
                if (index > -1) {
                    // The size check keeps a stale tag from indexing past the end of childGroups;
                    // the int cast selects remove(int index) rather than remove(Object).
                    if (selectedField != null && selectedField.childGroups.size() > index) {
                        selectedField.childGroups.remove((int) index);
                    }
                }
            }
        });
    }

    /*
     * Add new entry to the dynamic linear layout
     * */
    private void addNewEntry() {
        // Inflates a card from a blank template copy, shows only the inputs whose field names it
        // recognises, and appends the card after the existing ones.
        this.hasChanges = true;
        // The copy is empty when currentEntry is null, so the loop below adds no fields and the
        // card shows none of its inputs.
        TaskException newEntry = copyEntryTemplate();

        CardView entryView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.experience_edit_item, null, false);

        // Names are matched case-insensitively; a field with any other name is skipped and its
        // input stays in its layout default state.
        for (int i = 0; i < newEntry.errors.size(); i++) {
            final TreeNode field = newEntry.errors.get(i);

            TextInputLayout editText;
            if (field.name.equalsIgnoreCase("employer")) {
                editText = entryView.findViewById(ViewIds.employer);
                // The hint is the field's code, followed by a red asterisk when expandable is set,
                // which getEntryValues treats as a required field.
                editText.setHint(Html.fromHtml(field.code + (field.expandable ? " <span style=\"color:red;\">*</span>" : "")));
                field.label = "";
                editText.getEditText().addTextChangedListener(this.textWatcher);
                EngageUtils.setMaxInputLength(editText.getEditText(), inputMode);
            } else if (field.name.equalsIgnoreCase("position")) {
                editText = entryView.findViewById(ViewIds.position);
                editText.setHint(Html.fromHtml(field.code + (field.expandable ? " <span style=\"color:red;\">*</span>" : "")));
                field.label = "";
                editText.getEditText().addTextChangedListener(this.textWatcher);
                EngageUtils.setMaxInputLength(editText.getEditText(), inputMode);
            } else if (field.name.equalsIgnoreCase("start_year")) {
                editText = entryView.findViewById(ViewIds.start_year);
                editText.setHint(Html.fromHtml(field.code + (field.expandable ? " <span style=\"color:red;\">*</span>" : "")));
                field.label = "";

                // Year inputs follow the field's enabled flag, so a disabled field cannot open the
                // picker.
                editText.setEnabled(field.enabled);

                // Not focusable, so a tap opens the year dialog instead of the keyboard and the
                // year can only come from the list or be cleared.
                editText.getEditText().setFocusable(false);
                editText.getEditText().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final TextInputLayout yearLayout = editText;
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle);
                        builder.setTitle(field.code);

                        int selectedItem = 0;
                        builder.setIcon(selectedItem);
                        builder.setCancelable(true);

                        // Start year offers only numeric years; the end year list below also
                        // offers the "present" text at the top.
                        final String[] items = getYearOptions(false);
                        // Preselects the item equal to the current text; when nothing matches, the
                        // index ends at -1, which leaves no item checked in the dialog.
                        for (int count = 0; count < items.length; count++) {
                            if (yearLayout.getEditText().getText().toString().equalsIgnoreCase(items[count])) {
                                selectedItem = count;
                                break;
                            } else
                                selectedItem = -1;
                        }

                        // The clear button empties the input, which lets an optional year be left
                        // unset.
                        builder.setNegativeButton(StringResourceIds.str_clear, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                yearLayout.getEditText().setText("");
                            }
                        });

                        // Picking an item writes its text into the input and closes the dialog at
                        // once, so no confirm button is needed.
                        builder.setSingleChoiceItems(items, selectedItem, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String selectedValue = items[which];
                                yearLayout.getEditText().setText(selectedValue);
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                });

            } else if (field.name.equalsIgnoreCase("end_year")) {
                editText = entryView.findViewById(ViewIds.end_year);
                editText.setHint(Html.fromHtml(field.code + (field.expandable ? " <span style=\"color:red;\">*</span>" : "")));
                field.label = "";

                editText.setEnabled(field.enabled);

                editText.getEditText().setFocusable(false);
                editText.getEditText().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final TextInputLayout yearLayout = editText;

                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle);
                        builder.setTitle(field.code);

                        int selectedItem = 0;
                        builder.setIcon(selectedItem);
                        builder.setCancelable(true);

                        // With the extra "present" entry the end year list has 101 items, the
                        // present text at index 0.
                        final String[] items = getYearOptions(true);
                        for (int count = 0; count < items.length; count++) {
                            if (yearLayout.getEditText().getText().toString().equalsIgnoreCase(items[count])) {
                                selectedItem = count;
                                break;
                            } else
                                selectedItem = -1;
                        }

                        builder.setNegativeButton(StringResourceIds.str_clear, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                yearLayout.getEditText().setText("");
                            }
                        });

                        builder.setSingleChoiceItems(items, selectedItem, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String selectedValue = items[which];
                                yearLayout.getEditText().setText(selectedValue);
                                dialog.dismiss();
                            }
                        });

                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                });
            } else if (field.name.equalsIgnoreCase("comp_desc")) {
                editText = entryView.findViewById(ViewIds.comp_desc);
                // The description input is made visible here as well as after the branch.
                editText.setVisibility(View.VISIBLE);
                editText.setHint(Html.fromHtml(field.code + (field.expandable ? " <span style=\"color:red;\">*</span>" : "")));
                field.label = "";
                editText.getEditText().addTextChangedListener(this.textWatcher);
                EngageUtils.setMaxInputLength(editText.getEditText(), inputMode);
            } else {
                // Unknown field names skip the shared visibility step below.
                continue;
            }
            editText.setVisibility(View.VISIBLE);
        }

        // Passing -1 leaves the card untagged, so removing it does not touch
        // selectedField.childGroups.
        setupEntryView(entryView, entryContainer, -1);
        entryContainer.addView(entryView, entryContainer.getChildCount());
    }

    /**
     * Copies name, code, description, expandable and enabled from each currentEntry field into new
     * TreeNode objects with empty labels, so edits to the copy never reach the source entry.
     */
    private TaskException copyEntryTemplate() {
        TaskException newEntry = new TaskException();
        if (currentEntry != null) {
            for (TreeNode fieldError : this.currentEntry.errors) {
                TreeNode copy = new TreeNode(fieldError.name, "");
                copy.code = fieldError.code;
                copy.description = fieldError.description;
                copy.expandable = fieldError.expandable;
                copy.enabled = fieldError.enabled;
                copy.label = "";

                newEntry.errors.add(copy);
            }
        }
        return newEntry;
    }

    /**
     * Caches the host activity after the first call; the cast throws ClassCastException if the
     * activity is not an EditProfileScreen, and gives null while getActivity() returns null.
     */
    private EditProfileScreen getEditScreen() {
        if (this.editProfileScreen == null)
            this.editProfileScreen = (EditProfileScreen) getActivity();
        return this.editProfileScreen;
    }

    /**
     * Adds one card per entry at index x, so cards keep the order of entries; unlike addNewEntry,
     * it fills each input from the field's label and tags each card with its entry index.
     */
    private void renderEntries() {

        entryCount = entries.size();
        for (int x = 0; x < entryCount; x++) {
            TaskException curEntry = entries.get(x);
            CardView entryView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.experience_edit_item, null, false);

            for (int i = 0; i < curEntry.errors.size(); i++) {
                TextInputLayout editText;

                final TreeNode field = curEntry.errors.get(i);
                if (field.name.equalsIgnoreCase("employer")) {
                    editText = entryView.findViewById(ViewIds.employer);
                    editText.setHint(Html.fromHtml(field.code + (field.expandable ? " <span style=\"color:red;\">*</span>" : "")));
                    // An empty label leaves the input blank, showing only the hint.
                    if (!TextUtils.isEmpty(field.label)) {
                        editText.getEditText().setText(field.label);
                    }
                    editText.getEditText().addTextChangedListener(this.textWatcher);

                    EngageUtils.setMaxInputLength(editText.getEditText(), inputMode);
                } else if (field.name.equalsIgnoreCase("position")) {
                    editText = entryView.findViewById(ViewIds.position);
                    editText.setHint(Html.fromHtml(field.code + (field.expandable ? " <span style=\"color:red;\">*</span>" : "")));
                    if (!TextUtils.isEmpty(field.label)) {
                        editText.getEditText().setText(field.label);
                    }
                    editText.getEditText().addTextChangedListener(this.textWatcher);

                    EngageUtils.setMaxInputLength(editText.getEditText(), inputMode);
                } else if (field.name.equalsIgnoreCase("start_year")) {
                    editText = entryView.findViewById(ViewIds.start_year);
                    editText.setHint(Html.fromHtml(field.code + (field.expandable ? " <span style=\"color:red;\">*</span>" : "")));
                    if (!TextUtils.isEmpty(field.label)) {
                        editText.getEditText().setText(field.label);
                    }
                    // Year inputs get a calendar icon at the end as a cue that a tap opens a
                    // picker.
                    editText.getEditText().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.project_calendar, 0);
                    editText.getEditText().addTextChangedListener(this.textWatcher);

                    editText.setEnabled(field.enabled);

                    editText.getEditText().setFocusable(false);
                    editText.getEditText().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final TextInputLayout yearLayout = editText;

                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle);
                            builder.setTitle(field.code);

                            int selectedItem = 0;
                            builder.setIcon(selectedItem);
                            builder.setCancelable(true);

                            final String[] items = getYearOptions(false);
                            for (int count = 0; count < items.length; count++) {
                                if (yearLayout.getEditText().getText().toString().equalsIgnoreCase(items[count])) {
                                    selectedItem = count;
                                    break;
                                } else
                                    selectedItem = -1;
                            }

                            builder.setNegativeButton(StringResourceIds.str_clear, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    yearLayout.getEditText().setText("");
                                }
                            });

                            builder.setSingleChoiceItems(items, selectedItem, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String selectedValue = items[which];
                                    yearLayout.getEditText().setText(selectedValue);
                                    dialog.dismiss();
                                }
                            });

                            AlertDialog alert = builder.create();
                            alert.show();
                        }

                    });
                } else if (field.name.equalsIgnoreCase("end_year")) {
                    editText = entryView.findViewById(ViewIds.end_year);
                    editText.setHint(Html.fromHtml(field.code + (field.expandable ? " <span style=\"color:red;\">*</span>" : "")));
                    if (!TextUtils.isEmpty(field.label)) {
                        editText.getEditText().setText(field.label);
                    }
                    editText.getEditText().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.project_calendar, 0);
                    editText.getEditText().addTextChangedListener(this.textWatcher);

                    editText.setEnabled(field.enabled);

                    editText.getEditText().setFocusable(false);
                    editText.getEditText().setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            final TextInputLayout yearLayout = editText;

                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle);
                            builder.setTitle(field.code);

                            int selectedItem = 0;
                            builder.setIcon(selectedItem);
                            builder.setCancelable(true);

                            final String[] items = getYearOptions(true);
                            for (int count = 0; count < items.length; count++) {
                                if (yearLayout.getEditText().getText().toString().equalsIgnoreCase(items[count])) {
                                    selectedItem = count;
                                    break;
                                } else
                                    selectedItem = -1;
                            }

                            builder.setNegativeButton(StringResourceIds.str_clear, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    yearLayout.getEditText().setText("");
                                }
                            });

                            builder.setSingleChoiceItems(items, selectedItem, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String selectedValue = items[which];
                                    yearLayout.getEditText().setText(selectedValue);
                                    dialog.dismiss();
                                }
                            });

                            AlertDialog alert = builder.create();
                            alert.show();
                        }

                    });
                } else if (field.name.equalsIgnoreCase("comp_desc")) {
                    editText = entryView.findViewById(ViewIds.comp_desc);
                    editText.setVisibility(View.VISIBLE);
                    editText.setHint(Html.fromHtml(field.code + (field.expandable ? " <span style=\"color:red;\">*</span>" : "")));
                    if (!TextUtils.isEmpty(field.label)) {
                        editText.getEditText().setText(field.label);
                    }
                    editText.getEditText().addTextChangedListener(this.textWatcher);

                    EngageUtils.setMaxInputLength(editText.getEditText(), inputMode);
                } else {
                    continue;
                }
                editText.setVisibility(View.VISIBLE);
            }

            // The tag x lets the remove button delete childGroups entry x, which lines up with the
            // entry because entries were built from childGroups in the same order.
            setupEntryView(entryView, entryContainer, x);
            entryContainer.addView(entryView, x);
        }
    }

    /**
     * Inflates the layout and looks up the card container, privacy switch and info views; cards
     * are only added later in onResume, once the entries are known.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.rootView = inflater.inflate(R.layout.edit_profile_fragment, container, false);

        this.entryContainer = this.rootView.findViewById(ViewIds.parent);
        this.privateSwitch = this.rootView.findViewById(ViewIds.isPrivate);
        this.infoIcon = this.rootView.findViewById(ViewIds.infoIcon);
        this.infoLayout = this.rootView.findViewById(ViewIds.info_layout);

        // the entries are rendered in onResume
        this.pendingRender = true;

        return this.rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Bundle bundle = getArguments();

        // With a subkey, entries are rebuilt from the matching field's child groups; entries is
        // cleared only once a field matches, so a missing field leaves earlier entries in place.
        if (bundle != null && bundle.containsKey("subkey")) {
            String key = bundle.getString("subkey");
            hasSubKey = key != null && !key.isEmpty();
            for (TreeNode field : getEditScreen().selectedSection.fields) {
                if (field.name.equalsIgnoreCase(key)) {
                    selectedField = field;
                    entries.clear();
                    for (ArrayList<TreeNode> values : field.childGroups) {
                        TaskException error = new TaskException();
                        // The group list itself is shared, so changes to an entry's field labels
                        // also change the field's child group.
                        error.errors = values;
                        entries.add(error);
                    }

                    break;
                }
            }

            if (selectedField != null) {
                // render the info what is the sub group about
                infoLayout.setVisibility(View.VISIBLE);

                // Backs up the current child groups so restoreFieldValues can put them back if the
                // edit is abandoned.
                selectedField.sectionGroups.clear();
                selectedField.sectionGroups.addAll(selectedField.childGroups);

                // A non-zero position becomes the input length mode for text fields.
                if (selectedField.position != 0) {
                    inputMode = selectedField.position;
                }

                // The selected flag decides whether the privacy switch is shown; checkable gives
                // its initial state.
                if (selectedField.selected) {
                    privateSwitch.setVisibility(View.VISIBLE);
                    privateSwitch.setChecked(selectedField.checkable);
                    privateSwitch.setOnCheckedChangeListener((button, checked) -> isPrivate = checked);
                } else
                    privateSwitch.setVisibility(View.GONE);

                // Set even when the switch is hidden, so a hidden switch still sends the field's
                // stored privacy flag.
                isPrivate = selectedField.checkable;

                // A non-empty iconUrl is shown as the message text of a dialog opened from the
                // info icon; otherwise the icon is hidden.
                if (selectedField.iconUrl != null && !selectedField.iconUrl.isEmpty()) {
                    infoIcon.setVisibility(View.VISIBLE);
                    infoIcon.setOnClickListener(v -> {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.customMaterialDialogNoTiitle);
                        builder.setMessage(selectedField.iconUrl);
                        builder.setPositiveButton(getString(StringResourceIds.ok), (dialog, which) -> dialog.dismiss());

                        AlertDialog alert = builder.create();
                        alert.show();
                    });
                } else
                    infoIcon.setVisibility(View.GONE);
            } else
                infoLayout.setVisibility(View.GONE);

        } else {
            // Without a subkey the entries are a new list holding the section's widget items.
            entries = new ArrayList<>(getEditScreen().selectedSection.widgetItems);
        }

        // A copy of the first entry's fields serves as the template for new cards and for reading
        // values. If there are no entries, currentEntry keeps its earlier value.
        if (entries.size() > 0 && entries.get(0) != null) {
            // Must be assigned first because copyEntryTemplate reads currentEntry to make the
            // copy.
            currentEntry = entries.get(0);
            currentEntry = copyEntryTemplate();
        }

        if (getEditScreen() != null) {
            EditProfileScreen editScreen = getEditScreen();
            // Earlier toolbar actions are cleared so repeated resumes do not stack duplicate
            // buttons.
            editScreen.toolbarHelper.clearAllActions();
            // The add icon calls back into onClick here, which tells it apart by its tag.
            editScreen.toolbarHelper.addIconAction(R.drawable.action_add, StringResourceIds.far_fa_plus_circle, this);

            // a sub group field gets its save button labelled OK
            if (hasSubKey)
                editScreen.toolbarHelper.addTextButton(StringResourceIds.save_txt, getString(StringResourceIds.ok), editScreen);
            else
                editScreen.toolbarHelper.addTextAction(StringResourceIds.save_txt, getString(StringResourceIds.save_txt), editScreen);
        }

        // check the pending render flag to invoke it immediately after we have fetched the entries (above from section or from parent field)
        if (this.pendingRender) {
            // Clearing the flag means a later onResume on the same view does not add a second set
            // of cards.
            renderEntries();
            this.pendingRender = false;
        }
    }

    /**
     * Shared buffer reused by every call to getYearOptions.
     */
    ArrayList<String> yearOptions = new ArrayList<>();

    /**
     * Returns the current year and the 99 years before it, newest first; with isPresent the
     * "present" text comes before them. If the current year is Y, the list is Y, Y-1, …, Y-99,
     * plus one item when isPresent.
     */
    public String[] getYearOptions(boolean isPresent) {
        yearOptions.clear();

        // The list is cleared first, so each call rebuilds it and a "present" entry from an
        // earlier call never carries over.
        if (yearOptions.size() == 0) {
            Calendar calendar = Calendar.getInstance();
            int nextYear = calendar.get(Calendar.YEAR);

            yearOptions.add("" + nextYear);
            int yearRange = 100;
            // Runs for i from 100 down to 2, which is 99 iterations, giving 100 years with the
            // first one added above.
            for (int i = yearRange; i > 1; i--) {
                nextYear = nextYear - 1;

                String year = nextYear + "";
                year = year.toLowerCase(Locale.getDefault());

                yearOptions.add(year);
            }
        }

        if (isPresent) {
            yearOptions.add(0, getString(StringResourceIds.str_present_text));
        }

        // Returns a new array, so callers can keep it after the shared list changes.
        return yearOptions.toArray(new String[yearOptions.size()]);
    }

    /**
     * Only the toolbar action button with the add drawable as its tag adds a card; other clicks
     * are ignored.
     */
    @Override
    public void onClick(View v) {
        final int i = v.getId();

        if (i == ViewIds.image_action_btn) {
            // The tag must be an Integer; a missing tag throws NullPointerException when it is
            // unboxed.
            int tag = (int) v.getTag();
            if (tag == R.drawable.action_add) {
                addNewEntry();
            }
        }
    }

    /**
     * Puts back the child groups saved in onResume. It needs a selectedField and throws
     * NullPointerException when no subkey field was found.
     */
    @Override
    public void restoreFieldValues() {
        selectedField.childGroups.clear();
        selectedField.childGroups.addAll(selectedField.sectionGroups);
    }

    /**
     * Returns one JSON object string per card with any non-blank value, or null after showing a
     * toast when a card fails validation. Cards are read in screen order using currentEntry's
     * field list, so it needs onResume to have set currentEntry.
     */
    public ArrayList<String> getEntryValues() {
        ArrayList<String> values = new ArrayList<>();
        entryCount = entryContainer.getChildCount();

        // Cleared up front, so a null return leaves it empty while selectedField.childGroups is
        // still unchanged.
        updatedEntries.clear();

        for (int i = 0; i < entryCount; i++) { // whole entry
            // Every card is read through the same template fields, so each card's values overwrite
            // the previous card's labels; they are copied into updatedEntries before the next card
            // is read.
            TaskException error = this.currentEntry;

            // Relies on the card layout nesting: card → RelativeLayout → its second child, a
            // LinearLayout with employer at 0, position at 1, a year row at 2 and the description
            // at 3.
            CardView card = (CardView) entryContainer.getChildAt(i);
            RelativeLayout layout = (RelativeLayout) card.getChildAt(0);
            LinearLayout childLayout = (LinearLayout) layout.getChildAt(1); // main entry fields
            boolean valuesSet = false;

            String employerEntry = "", positionEntry = "", startYearEntry = "", endYearEntry = "", companyDescEntry = "";
            String startYearCode = "", endYearCode = "";
            String employerValue = "", positionValue = "", startYearValue = "", endYearValue = "", companyDescValue = "";

            // Values are read in template field order, but the JSON segments are always joined in
            // a fixed order later.
            for (TreeNode fieldError : error.errors) {
                if (fieldError.name.equalsIgnoreCase("employer")) {

                    TextInputLayout editText = (TextInputLayout) childLayout.getChildAt(0); // employer layout
                    String employerRawValue = editText.getEditText().getText().toString();

                    // A required field that is empty stops the whole save at the first failing
                    // field, even if earlier cards were fine.
                    if (TextUtils.isEmpty(employerRawValue) && fieldError.expandable) {
                        ToastUtil.showToast(getContext(), getString(StringResourceIds.is_mandetory, new Object[]{fieldError.code}), Toast.LENGTH_SHORT);
                        editText.requestFocus();
                        return null;
                    }

                    // The raw text is kept as the label, while the JSON value is passed through
                    // EngageUtils.escapeHtml2.
                    fieldError.label = employerRawValue;
                    employerValue = EngageUtils.escapeHtml2(employerRawValue);

                    // A whitespace-only value does not count as filled, though it is still written
                    // to the JSON.
                    if (!employerRawValue.trim().isEmpty()) valuesSet = true;
                    // Builds one segment such as "employer": {"value":"X","private":false}, with a
                    // leading space before the opening quote.
                    employerEntry = " \"" + EngageUtils.escapeHtml2(fieldError.name) + "\": {\"value\":\"" + employerValue
                            + "\",\"private\":" + isPrivate
                            + "}";

                } else if (fieldError.name.equalsIgnoreCase("position")) {

                    TextInputLayout editText = (TextInputLayout) childLayout.getChildAt(1); // position layout
                    String positionRawValue = editText.getEditText().getText().toString();

                    if (TextUtils.isEmpty(positionRawValue) && fieldError.expandable) {
                        ToastUtil.showToast(getContext(), getString(StringResourceIds.is_mandetory, new Object[]{fieldError.code}), Toast.LENGTH_SHORT);
                        editText.requestFocus();
                        return null;
                    }

                    fieldError.label = positionRawValue;
                    positionValue = EngageUtils.escapeHtml2(positionRawValue);

                    if (!positionRawValue.trim().isEmpty()) valuesSet = true;
                    positionEntry = " \"" + EngageUtils.escapeHtml2(fieldError.name) + "\": {\"value\":\"" + positionValue
                            + "\",\"private\":" + isPrivate
                            + "}";

                } else if (fieldError.name.equalsIgnoreCase("comp_desc")) {

                    TextInputLayout editText = (TextInputLayout) childLayout.getChildAt(3); // company desc layout
                    String companyDescRawValue = editText.getEditText().getText().toString();

                    if (TextUtils.isEmpty(companyDescRawValue) && fieldError.expandable) {
                        ToastUtil.showToast(getContext(), getString(StringResourceIds.is_mandetory, new Object[]{fieldError.code}), Toast.LENGTH_SHORT);
                        editText.requestFocus();
                        return null;
                    }

                    fieldError.label = companyDescRawValue;
                    companyDescValue = EngageUtils.escapeHtml2(companyDescRawValue);

                    if (!companyDescRawValue.trim().isEmpty()) valuesSet = true;
                    companyDescEntry = " \"" + EngageUtils.escapeHtml2(fieldError.name) + "\": {\"value\":\"" + companyDescValue
                            + "\",\"private\":" + isPrivate
                            + "}";

                } else if (fieldError.name.equalsIgnoreCase("start_year")) {

                    // Both year inputs sit in one row at child 2, start year first and end year
                    // second.
                    ViewGroup vGroup = (ViewGroup) childLayout.getChildAt(2);
                    TextInputLayout editTextLayout = (TextInputLayout) vGroup.getChildAt(0);
                    String startYearRawValue = editTextLayout.getEditText().getText().toString();

                    if (TextUtils.isEmpty(startYearRawValue) && fieldError.expandable) {
                        ToastUtil.showToast(getContext(), getString(StringResourceIds.is_mandetory, new Object[]{fieldError.code}), Toast.LENGTH_SHORT);
                        editTextLayout.requestFocus();
                        return null;
                    }

                    // Unlike the other fields, the start year label stores the escaped text, and
                    // escaping is applied again when the JSON segment is built.
                    fieldError.label = EngageUtils.escapeHtml2(startYearRawValue);
                    startYearValue = startYearRawValue;

                    if (!startYearValue.trim().isEmpty()) valuesSet = true;
                    startYearCode = fieldError.code;
                    startYearEntry = " \"" + EngageUtils.escapeHtml2(fieldError.name) + "\": {\"value\":\"" + EngageUtils.escapeHtml2(startYearValue)
                            + "\",\"private\":" + isPrivate
                            + "}";

                } else if (fieldError.name.equalsIgnoreCase("end_year")) {

                    ViewGroup vGroup = (ViewGroup) childLayout.getChildAt(2);
                    TextInputLayout editTextLayout = (TextInputLayout) vGroup.getChildAt(1);
                    String endYearRawValue = editTextLayout.getEditText().getText().toString();

                    if (TextUtils.isEmpty(endYearRawValue) && fieldError.expandable) {
                        ToastUtil.showToast(getContext(), getString(StringResourceIds.is_mandetory, new Object[]{fieldError.code}), Toast.LENGTH_SHORT);
                        editTextLayout.requestFocus();
                        return null;
                    }

                    fieldError.label = endYearRawValue;
                    endYearValue = endYearRawValue;

                    if (!endYearValue.trim().isEmpty()) valuesSet = true;
                    endYearCode = fieldError.code;
                    endYearEntry = " \"" + EngageUtils.escapeHtml2(fieldError.name) + "\": {\"value\":\"" + EngageUtils.escapeHtml2(endYearValue)
                            + "\",\"private\":" + isPrivate
                            + "}";
                }
            }

            // A card whose fields are all blank is skipped entirely and adds nothing to values or
            // updatedEntries.
            if (!valuesSet)
                continue;

            //validate
            for (TreeNode fieldError : error.errors) {
                // Once a card has any value, a field named exactly "employer" (case-sensitive)
                // must have a non-empty label even if it is not marked required; for example, a
                // card with only a position filled in is rejected.
                if (fieldError.name.equals("employer") && fieldError.label.isEmpty()) {
                    ToastUtil.showToast(getContext(), getString(StringResourceIds.is_mandetory, new Object[]{fieldError.code}), Toast.LENGTH_SHORT);
                    return null;
                }
            }

            // An end year requires a start year, and they are compared as strings.
            if (!endYearValue.isEmpty()) { // end year is set
                if (startYearValue.isEmpty()) { // start year is required
                    ToastUtil.showToast(getContext(), getString(StringResourceIds.is_mandetory, new Object[]{startYearCode}), Toast.LENGTH_SHORT);
                    return null;
                } else if (endYearValue.compareTo(startYearValue) < 1) {  // end year is not after start year
                    ToastUtil.showToast(getContext(), getString(StringResourceIds.str_year_validation_text, new Object[]{endYearCode, startYearCode}), Toast.LENGTH_SHORT);
                    return null;
                }
            }

            // Only fields the template actually contains become segments, joined in the order
            // employer, position, start, end, description.
            ArrayList<String> segments = new ArrayList<>();
            if (!employerEntry.isEmpty()) segments.add(employerEntry);
            if (!positionEntry.isEmpty()) segments.add(positionEntry);
            if (!startYearEntry.isEmpty()) segments.add(startYearEntry);
            if (!endYearEntry.isEmpty()) segments.add(endYearEntry);
            if (!companyDescEntry.isEmpty()) segments.add(companyDescEntry);

            String jsonValue = "{" + TextUtils.join(",", segments) + "}";
            values.add(jsonValue);

            // Fresh copies keep this card's labels safe from being overwritten when the next card
            // is read through the shared template.
            TaskException updatedEntry = new TaskException();
            for (TreeNode fieldError : error.errors) {
                TreeNode copy = new TreeNode(fieldError.name, "");
                copy.code = fieldError.code;
                copy.description = fieldError.description;
                copy.label = fieldError.label;
                copy.expandable = fieldError.expandable;
                copy.enabled = fieldError.enabled;

                updatedEntry.errors.add(copy);
            }
            updatedEntries.add(updatedEntry);
        }

        // With no accepted card, one blank template copy stands in, so the field is left with one
        // empty group rather than none.
        if (updatedEntries.size() == 0) // add an empty entry
            updatedEntries.add(copyEntryTemplate());

        // With no cards on screen, a single value is still sent with every field empty, so the
        // server gets a cleared entry rather than nothing. Without currentEntry the value has no fields.
        if (entryCount == 0) { // no entry cards are shown

            ArrayList<String> segments = new ArrayList<>();
            // When currentEntry is null, the value is sent as an empty object "{}".
            ArrayList<TreeNode> fieldError = currentEntry != null ? currentEntry.errors : new ArrayList<TreeNode>();
            for (TreeNode er : fieldError) {
                String jsonValue = " \"" + EngageUtils.escapeHtml2(er.name) + "\": {\"value\":\"" + "" // keep the field value empty as there is no data
                        + "\",\"private\":" + isPrivate
                        + "}";
                segments.add(jsonValue);
            }

            String jsonValue = "{" + TextUtils.join(",", segments) + "}";
            values.add(jsonValue);

            // reset the field groups to a single empty entry
            if (selectedField != null) {
                // The single empty group written here is replaced just below by the groups built
                // from updatedEntries.
                selectedField.childGroups.clear();
                selectedField.childGroups.add(copyEntryTemplate().errors);
            }
        }

        // The field's child groups become the accepted cards in screen order, replacing what
        // onResume loaded; restoreFieldValues can still bring back the saved copy.
        if (selectedField != null) {
            selectedField.childGroups.clear();
            for (TaskException up : updatedEntries) {
                selectedField.childGroups.add(up.errors);
            }
        }

        // When there are cards but all of them are blank, values is empty, while childGroups still
        // gets one blank group from the fallback above.
        return values;
    }
}
