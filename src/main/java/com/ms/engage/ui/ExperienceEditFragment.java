/*
 * Edits a list of education entries (school, degree, start year and end year) for one profile
 * field as a column of cards, then turns the cards back into JSON strings. onStart loads groups of
 * TreeNode entries, either from the field whose name matches the "subkey" argument or from the
 * host screen's selected section. It builds one card per group the first time it runs after
 * onCreateView. The first group is the template for new cards and for reading cards back.
 * buildExperienceJson reads the views by fixed child positions, validates them and writes the
 * surviving groups back into the matched field's childGroups, which restoreFieldValues can roll
 * back to the snapshot taken in onStart.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ms.engage.model.ItemHolder;
import com.ms.engage.model.TreeNode;
import com.ms.engage.R;
import com.ms.engage.ViewIds;
import com.ms.engage.StringResourceIds;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Fragment that is its own click listener for the toolbar add action. The host activity must be an
 * EditProfileScreen, because getEditScreen casts to it and onStart reads its selectedSection and
 * toolbarHelper.
 */
public class ExperienceEditFragment extends BaseFragment implements View.OnClickListener {
  public static String TAG = ExperienceEditFragment.class.getSimpleName();
  /**
   * Groups to show as cards, reloaded on every onStart; each ItemHolder's entries list holds one
   * TreeNode per field of a card.
   */
  ArrayList<ItemHolder> sections = new ArrayList<>();

  View rootView;
  LinearLayout cardContainer;
  /**
   * True when the subkey argument is non-empty; it only switches the toolbar save action to a
   * secondary OK action.
   */
  boolean hasSubKey;
  /**
   * First entry of sections, used as the field template: copyEmptySection copies it for new cards,
   * and buildExperienceJson walks its entries for every card. It stays null if no group has ever
   * been loaded.
   */
  ItemHolder currentSection;
  /**
   * Card count reused as a scratch value: set from sections in populateCards and from the
   * container's children in buildExperienceJson.
   */
  int itemCount;
  /**
   * Snapshots of the cards that held data at the last buildExperienceJson call. Each call clears
   * it first, and a call that passes every check leaves at least one group in it.
   */
  public ArrayList<ItemHolder> collectedSections = new ArrayList<>();
  /**
   * Passed to EngageUtils.setMaxInputLength for the text fields; stays -1 unless the matched field
   * has a non-zero position.
   */
  int inputType = -1;
  /**
   * Written into the "private" flag of every JSON value built. It starts from the field's
   * checkable flag and follows the switch when the switch is shown.
   */
  boolean isPrivate;
  /**
   * Field node whose name matched the subkey, or null. Card removal and buildExperienceJson edit
   * its childGroups in place.
   */
  TreeNode currentField;
  /**
   * Set when a new view is created, so that onStart inflates the cards once for that view instead
   * of adding them again on each later start.
   */
  boolean pendingSetup = false;
  /**
   * Cache for getYearOptions, filled on first use.
   */
  ArrayList<String> yearOptions = new ArrayList<>();

  SwitchCompat privateSwitch;
  View infoIcon, infoLayout;

  /**
   * Host activity cast lazily by getEditScreen.
   */
  private EditProfileScreen editScreen;

  /**
   * Inflates one card per loaded group, in order, and fills it from the group's entries. Each
   * entry is matched to its view by name, ignoring case: school goes to the employer field, degree
   * to the position field, and the two years to their pickers. A red asterisk is added to the hint
   * when entry.expandable is set, the same flag buildExperienceJson treats as mandatory. Non-empty
   * labels are shown as the field text.
   */
  private void populateCards() {
    // Taken before the loop, so cards are built for exactly the groups present now.
    this.itemCount = this.sections.size();

    for (int i = 0; i < itemCount; i++) {
      ItemHolder node = sections.get(i);

      // Inflated without a parent; the card is attached at the end of the outer loop.
      CardView cardView =
          (CardView) LayoutInflater.from(getContext()).inflate(R.layout.experience_edit_item, null, false);
      for (int j = 0; j < node.entries.size(); j++) {
        final TreeNode entry = node.entries.get(j);

        if (entry.name.equalsIgnoreCase("school")) {
          TextInputLayout schoolLayout = cardView.findViewById(ViewIds.employer);
          // The hint is entry.code parsed as HTML, so the span renders as markup: a mandatory
          // entry with code "School" shows "School *" with a red star.
          schoolLayout.setHint(Html.fromHtml(entry.code
              + (entry.expandable ? " <span style=\"color:red;\">*</span>" : "")));
          if (!TextUtils.isEmpty(entry.label)) {
            schoolLayout.getEditText().setText(entry.label);
          }

          final EditText edtSchoolName = schoolLayout.getEditText();
          // The same textWatcher is attached to every field of the cards built here.
          edtSchoolName.addTextChangedListener(textWatcher);
          // The length limit comes from inputType, which onStart may set from the matched field's
          // position.
          EngageUtils.setMaxInputLength(edtSchoolName, inputType);
          schoolLayout.setVisibility(View.VISIBLE);

        } else if (entry.name.equalsIgnoreCase("degree")) {
          TextInputLayout degreeLayout = cardView.findViewById(ViewIds.position);
          degreeLayout.setHint(Html.fromHtml(entry.code
              + (entry.expandable ? " <span style=\"color:red;\">*</span>" : "")));
          if (!TextUtils.isEmpty(entry.label)) {
            degreeLayout.getEditText().setText(entry.label);
          }
          final EditText edtDegreeName = degreeLayout.getEditText();
          edtDegreeName.addTextChangedListener(textWatcher);
          EngageUtils.setMaxInputLength(edtDegreeName, inputType);
          degreeLayout.setVisibility(View.VISIBLE);
        } else if (entry.name.equalsIgnoreCase("start_year")) {
          final TextInputLayout startLayout = cardView.findViewById(ViewIds.start_year);
          startLayout.setHint(Html.fromHtml(entry.code
              + (entry.expandable ? " <span style=\"color:red;\">*</span>" : "")));
          if (!TextUtils.isEmpty(entry.label)) {
            startLayout.getEditText().setText(entry.label);
          }
          // The calendar icon on the right marks the field as a picker rather than a text box.
          startLayout.getEditText()
              .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.project_calendar, 0);
          final EditText startPicker = startLayout.getEditText();
          startPicker.addTextChangedListener(textWatcher);
          // The year field is enabled or disabled by entry.enabled; the layout stays visible
          // either way.
          startLayout.setEnabled(entry.enabled);
          // Not focusable, so a tap fires the click listener below instead of opening the
          // keyboard; the text changes only through the dialog.
          startPicker.setFocusable(false);
          startPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Years are read on each tap, from the cache built by getYearOptions.
              final String[] options = getYearOptions();

              AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle);
              builder.setTitle(entry.code);
              builder.setIcon(0);
              builder.setCancelable(true);

              // Preselects the option equal to the current text, ignoring case; -1 means no row is
              // checked, for example when the field is empty.
              int checkedItem = -1;
              for (int i = 0, yearOptionsLength = options.length; i < yearOptionsLength; i++) {
                String option = options[i];
                if (startPicker.getText().toString().equalsIgnoreCase(option)) {
                  checkedItem = i;
                  break;
                }
              }

              // The negative button clears the field instead of cancelling, so a year can be
              // removed after it is set.
              builder.setNegativeButton(StringResourceIds.str_clear, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  startPicker.setText("");
                }
              });

              // Specify the list array, the items to be selected by default (null for none),
              // and the listener through which to receive callbacks when items are selected
              builder.setSingleChoiceItems(options, checkedItem, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  // which is the index of the tapped row in options; picking a row sets the text
                  // and closes the dialog at once, with no confirm step.
                  String value = options[which];
                  startPicker.setText(value);
                  dialog.dismiss();
                }
              });

              AlertDialog dialog = builder.create();
              dialog.show();
            }
          });
          startLayout.setVisibility(View.VISIBLE);

        } else if (entry.name.equalsIgnoreCase("end_year")) {
          TextInputLayout endLayout = cardView.findViewById(ViewIds.end_year);
          endLayout.setHint(Html.fromHtml(entry.code
              + (entry.expandable ? " <span style=\"color:red;\">*</span>" : "")));
          if (!TextUtils.isEmpty(entry.label)) {
            endLayout.getEditText().setText(entry.label);
          }
          endLayout.getEditText()
              .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.project_calendar, 0);

          final EditText endPicker = endLayout.getEditText();
          endPicker.addTextChangedListener(textWatcher);
          endLayout.setEnabled(entry.enabled);
          endPicker.setFocusable(false);
          // Same picker dialog as for the start year, bound to the end year field.
          endPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              final String[] options = getYearOptions();
              AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle);
              builder.setTitle(entry.code);
              builder.setIcon(0);
              builder.setCancelable(true);
              int checkedItem = -1;

              for (int i = 0, yearOptionsLength = options.length; i < yearOptionsLength; i++) {
                String option = options[i];
                if (endPicker.getText().toString().equalsIgnoreCase(option)) {
                  checkedItem = i;
                  break;
                }
              }

              builder.setNegativeButton(StringResourceIds.str_clear, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  endPicker.setText("");
                }
              });

              // Specify the list array, the items to be selected by default (null for none),
              // and the listener through which to receive callbacks when items are selected
              builder.setSingleChoiceItems(options, checkedItem, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  String value = options[which];
                  endPicker.setText(value);
                  dialog.dismiss();
                }
              });

              AlertDialog dialog = builder.create();
              dialog.show();
            }
          });
          endLayout.setVisibility(View.VISIBLE);
        } else {
          // An entry with any other name hides the card's description view.
          cardView.findViewById(ViewIds.comp_desc).setVisibility(View.GONE);
        }

      }
      // Tags the card with its group index i, so that removing the card can drop the matching
      // child group.
      bindRemoveButton(cardView, cardContainer, i);
      // Added at position i, which keeps the cards in group order.
      cardContainer.addView(cardView, i);
    }
  }

    /**
     * Wires the card's remove button. pos is the card's group index, or -1 for a card added by the
     * user, which stays untagged.
     */
    private void bindRemoveButton(final CardView cardView, final LinearLayout cardContainer, int pos) {
        if (pos != -1) {
            cardView.setTag(pos);
        }
        // Removal marks the screen as changed and drops the view; only tagged cards also remove
        // data.
        cardView.findViewById(ViewIds.remove).setOnClickListener(v -> {
            hasChanges = true;
            cardContainer.removeView(cardView);
            if (cardView.getTag() != null) {
                int tag = (int) cardView.getTag();
                // Removes childGroups at the stored index only when the index is in range. For
                // example, a card tagged 2 while the field holds 3 groups drops the third group,
                // and a tag of 3 is ignored.
                if (tag > -1 && currentField != null && currentField.childGroups.size() > tag) {
                    currentField.childGroups.remove(tag);
                }
            }
        });
    }

  /**
   * Appends a blank card built from copyEmptySection, so it has the template's fields, hints and
   * mandatory marks but empty labels. Its year pickers open the same dialog as in populateCards.
   * Nothing is added to childGroups here; the card becomes data only when buildExperienceJson
   * reads it.
   */
  private void addNewCard() {
    // Adding a card counts as a change even before anything is typed.
    this.hasChanges = true;
    ItemHolder node = copyEmptySection();

    CardView cardView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.experience_edit_item,
        null, false);

    for (int j = 0; j < node.entries.size(); j++) {
      final TreeNode entry = node.entries.get(j);
      if (entry.name.equalsIgnoreCase("school")) {
        TextInputLayout schoolLayout = cardView.findViewById(ViewIds.employer);
        schoolLayout.setHint(Html.fromHtml(entry.code
            + (entry.expandable ? " <span style=\"color:red;\">*</span>" : "")));
        entry.label = "";
        EngageUtils.setMaxInputLength(schoolLayout.getEditText(), inputType);
        schoolLayout.setVisibility(View.VISIBLE);
      } else if (entry.name.equalsIgnoreCase("degree")) {
        TextInputLayout degreeLayout = cardView.findViewById(ViewIds.position);
        degreeLayout.setHint(Html.fromHtml(entry.code
            + (entry.expandable ? " <span style=\"color:red;\">*</span>" : "")));
        entry.label = "";
        EngageUtils.setMaxInputLength(degreeLayout.getEditText(), inputType);
        degreeLayout.setVisibility(View.VISIBLE);
      } else if (entry.name.equalsIgnoreCase("start_year")) {
        TextInputLayout startLayout = (cardView.findViewById(ViewIds.start_year));
        startLayout.setHint(Html.fromHtml(entry.code
            + (entry.expandable ? " <span style=\"color:red;\">*</span>" : "")));
        entry.label = "";
        startLayout.setEnabled(entry.enabled);
        final EditText startPicker = startLayout.getEditText();
        // Not focusable for the same reason as in populateCards: input comes only from the dialog.
        startPicker.setFocusable(false);
        startPicker.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            final String options[] = getYearOptions();

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle);
            builder.setTitle(entry.code);
            builder.setIcon(0);
            builder.setCancelable(true);

            int checkedItem = -1;

            for (int i = 0, yearOptionsLength = options.length; i < yearOptionsLength; i++) {
              String option = options[i];
              if (startPicker.getText().toString().equalsIgnoreCase(option)) {
                checkedItem = i;
                break;
              }
            }

            builder.setNegativeButton(StringResourceIds.str_clear, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                startPicker.setText("");
              }
            });

            // Specify the list array, the items to be selected by default (null for none),
            // and the listener through which to receive callbacks when items are selected
            builder.setSingleChoiceItems(options, checkedItem, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                String value = options[which];
                startPicker.setText(value);
                dialog.dismiss();
              }
            });

            AlertDialog dialog = builder.create();
            dialog.show();
          }
        });
        startLayout.setVisibility(View.VISIBLE);
      } else if (entry.name.equalsIgnoreCase("end_year")) {
        TextInputLayout endLayout = cardView.findViewById(ViewIds.end_year);
        endLayout.setHint(Html.fromHtml(entry.code
            + (entry.expandable ? " <span style=\"color:red;\">*</span>" : "")));
        entry.label = "";
        endLayout.setEnabled(entry.enabled);
        final EditText endPicker = endLayout.getEditText();
        endPicker.setFocusable(false);
        // Same dialog as the start year picker, writing to the end year field.
        endPicker.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            final String options[] = getYearOptions();
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle);
            builder.setTitle(entry.code);
            builder.setIcon(0);
            builder.setCancelable(true);
            int checkedItem = -1;
            for (int i = 0, yearOptionsLength = options.length; i < yearOptionsLength; i++) {
              String option = options[i];
              if (endPicker.getText().toString().equalsIgnoreCase(option)) {
                checkedItem = i;
                break;
              }
            }

            builder.setNegativeButton(StringResourceIds.str_clear, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                endPicker.setText("");
              }
            });

            // Specify the list array, the items to be selected by default (null for none),
            // and the listener through which to receive callbacks when items are selected
            builder.setSingleChoiceItems(options, checkedItem, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                String value = options[which];
                endPicker.setText(value);
                dialog.dismiss();
              }
            });

            AlertDialog dialog = builder.create();
            dialog.show();
          }
        });
        endLayout.setVisibility(View.VISIBLE);
      } else {
        cardView.findViewById(ViewIds.comp_desc).setVisibility(View.GONE);
      }
    }

    // -1 leaves the card untagged, so removing it affects only the view; the card has no group in
    // childGroups yet.
    bindRemoveButton(cardView, cardContainer, -1);

    // Appended after every existing card.
    cardContainer.addView(cardView, cardContainer.getChildCount());
  }

  /**
   * Builds a blank group shaped like currentSection: one new TreeNode per template entry, with the
   * same name, code, description, mandatory flag and enabled flag and an empty label. The template
   * nodes are not shared, so editing the copy leaves currentSection untouched. With no template
   * the holder gets no entries.
   */
  private ItemHolder copyEmptySection() {
    ItemHolder itemHolder = new ItemHolder();

    if (currentSection != null) {
      for (TreeNode node : currentSection.entries) {
        TreeNode n = new TreeNode(node.name, "");
        n.code = node.code;
        n.description = node.description;
        n.expandable = node.expandable;
        n.enabled = node.enabled;
        n.label = "";
        itemHolder.entries.add(n);
      }
    }

    return itemHolder;
  }

  /**
   * Caches the host activity; the cast throws ClassCastException when the host is any other
   * activity type.
   */
  private EditProfileScreen getEditScreen() {
    if (editScreen == null) {
      editScreen = (EditProfileScreen) this.getActivity();
    }
    return editScreen;
  }

  /**
   * Only finds the views here. Loading data and building cards wait for onStart, which reads the
   * arguments and the host screen.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);

    this.rootView = inflater.inflate(R.layout.edit_profile_fragment, container, false);

    this.cardContainer = rootView.findViewById(ViewIds.parent);
    // The layout's own add button is hidden; cards are added through the toolbar action set up in
    // onStart.
    rootView.findViewById(ViewIds.add).setVisibility(View.GONE);

    this.privateSwitch = rootView.findViewById(ViewIds.isPrivate);
    this.infoIcon = rootView.findViewById(ViewIds.infoIcon);
    this.infoLayout = rootView.findViewById(ViewIds.info_layout);

    // Set so that the next onStart builds the cards for this new view.
    pendingSetup = true;

    return rootView;
  }

  /**
   * Loads the groups, sets up the privacy switch and info icon, installs the toolbar actions, and
   * builds the cards if the view is new. It runs on every start, so sections and currentField are
   * resolved again each time.
   */
  @Override
  public void onStart() {
    super.onStart();
    Bundle bundle = getArguments();
    // With a "subkey" argument the groups come from the field node with that name; without one
    // they come from the selected section's itemHolders.
    if (bundle != null && bundle.containsKey("subkey")) {
      String value = bundle.getString("subkey");
      bundle.getBoolean("mandatory");

      // hasSubKey is false for a null or empty value, which only changes the toolbar action below.
      hasSubKey = value != null && !value.isEmpty();
      // Labeled block: breaking out after a match keeps currentField on the matching node, while
      // finishing the loop with no match reaches the line that resets it to null.
      proceed:
      {
        this.sections.clear();
        for (TreeNode node : getEditScreen().selectedSection.fieldNodes) {
          currentField = node;
          if (node.name.equalsIgnoreCase(value)) {
            for (ArrayList<TreeNode> items : node.childGroups) {
              ItemHolder holder = new ItemHolder();
              // The holder takes the field's list itself, so edits to its entries reach the
              // field's childGroups.
              holder.entries = items;
              this.sections.add(holder);
            }
            break proceed;
          }
        }
        currentField = null;
      }

      if (currentField != null) {
        infoLayout.setVisibility(View.VISIBLE);
        // Snapshots childGroups into sectionGroups so that restoreFieldValues can undo later
        // removals and rewrites. The outer list is copied, but the inner entry lists are the same
        // objects.
        currentField.sectionGroups.clear();
        currentField.sectionGroups.addAll(currentField.childGroups);
        // A zero position keeps the default length limit of -1.
        if (currentField.position != 0) {
          inputType = currentField.position;
        }

        // The switch is shown only when the field is selectable; its initial state comes from
        // checkable, and its listener keeps isPrivate in step.
        if (currentField.selected) {
          privateSwitch.setVisibility(View.VISIBLE);
          privateSwitch.setChecked(currentField.checkable);
          privateSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> isPrivate = isChecked);
        } else {
          privateSwitch.setVisibility(View.GONE);
        }

        // Set even when the switch is hidden, so the field's stored flag still reaches the JSON.
        isPrivate = currentField.checkable;

        // When iconUrl has text, the info icon is shown and a tap displays that text as a dialog
        // message; otherwise the icon is hidden.
        if (currentField.iconUrl != null && !currentField.iconUrl.isEmpty()) {
          infoIcon.setVisibility(View.VISIBLE);
          infoIcon.setOnClickListener(v -> {
              AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.customMaterialDialogNoTiitle);
              builder.setMessage(currentField.iconUrl);
              builder.setPositiveButton(getString(StringResourceIds.ok), (dialog, which1) -> dialog.dismiss());
              builder.create().show();
          });
        } else {
          infoIcon.setVisibility(View.GONE);
        }
      } else {
        infoLayout.setVisibility(View.GONE);
      }

    } else {
      // A new list over the section's holders, so clearing sections on a later start does not
      // empty the section's own list.
      this.sections = new ArrayList<>(this.getEditScreen().selectedSection.itemHolders);
    }

    // The first group becomes the template; with no groups, currentSection keeps its previous
    // value.
    if (sections.size() > 0) {
      if (sections.get(0) != null) {
        this.currentSection = sections.get(0);
      }
    }

    // Replaces the toolbar actions with an add icon handled by onClick here and a save action
    // handled by the host screen. The save action is shown as a secondary OK when a subkey field
    // is being edited.
    if (getEditScreen() != null) {
      getEditScreen().toolbarHelper.clearAllActions();
      getEditScreen().toolbarHelper
          .addIconAction(R.drawable.action_add, StringResourceIds.far_fa_plus_circle, ExperienceEditFragment.this);
      if (this.hasSubKey) {
        getEditScreen().toolbarHelper
            .addSecondaryTextAction(StringResourceIds.save_txt, getString(StringResourceIds.ok), getEditScreen());
      } else {
        getEditScreen().toolbarHelper
            .addTextAction(StringResourceIds.save_txt, getString(StringResourceIds.save_txt), getEditScreen());
      }
    }

    // Builds cards only once per created view.
    if (pendingSetup) {
      populateCards();
      pendingSetup = false;
    }
  }

  /**
   * Handles the toolbar icon. The button's tag holds the drawable resource of its action, so only
   * the add icon appends a card.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case ViewIds.image_action_btn:
        int resId = (int) v.getTag();
        if (resId == R.drawable.action_add) {
          addNewCard();
        }
        break;

      default:
        break;
    }

  }

  /**
   * Undoes edits to the field's groups by restoring the snapshot taken in onStart. This requires
   * currentField to be set, that is, a subkey must have matched a field.
   */
  @Override
  public void restoreFieldValues() {
    this.currentField.childGroups.clear();
    this.currentField.childGroups.addAll(currentField.sectionGroups);
  }

  /**
   * Reads every card back and returns one JSON object string per card that holds data, or null
   * after showing a toast when a check fails. On success it also rebuilds collectedSections and,
   * when a field was matched, replaces that field's childGroups with them. Every card is read
   * through the same template entries from currentSection; their labels are overwritten for each
   * card and then copied into a new holder.
   */
  public ArrayList<String> buildExperienceJson() {
    ArrayList<String> output = new ArrayList<>();
    // Cleared first, so a call that returns null early keeps only the groups of cards read before
    // the failure.
    collectedSections.clear();

    itemCount = cardContainer.getChildCount();

    for (int i = 0; i < itemCount; i++) {
      // This is the same currentSection for every card. A blank copy is used only when there is no
      // template, and that copy has no entries to read.
      ItemHolder node = currentSection != null ? currentSection : copyEmptySection();

      CardView cardView = (CardView) cardContainer.getChildAt(i);
      // The positions follow experience_edit_item: the card's first child holds a LinearLayout at
      // index 1, with school at 0, degree at 1, and a row at 2 that holds the start year at 0 and
      // the end year at 1. Reordering that layout breaks these casts.
      RelativeLayout childOne = (RelativeLayout) cardView.getChildAt(0);

      LinearLayout parentLayout = (LinearLayout) childOne.getChildAt(1);

      ArrayList<String> subItems = new ArrayList<>();

      // Becomes true once any shown field has text; a card with every field empty is skipped
      // completely.
      boolean fieldsPresent = false;

      String startDate = "";
      String endDate = "";
      String startCode = "";
      String endCode = "";

      String schoolTxt = "";
      String degreeTxt = "";
      String startDateTxt = "";
      String endDateTxt = "";

      for (final TreeNode entry : node.entries) {
        if (entry.name.equalsIgnoreCase("school")) {
          TextInputLayout schoolSection = (TextInputLayout) parentLayout.getChildAt(0);

          if (schoolSection.getVisibility() == View.VISIBLE) {

            String schoolName = schoolSection.getEditText().getText().toString();
            // Mandatory means entry.expandable, the flag that also adds the red asterisk. An empty
            // required field stops the whole build with a toast and moves focus to that field.
            if (TextUtils.isEmpty(schoolName) && entry.expandable) {
              ToastUtil.showToast(getContext(), getString(StringResourceIds.is_mandetory, entry.code), Toast.LENGTH_SHORT);
              schoolSection.requestFocus();
              return null;
            }
            entry.label = schoolName;
            // Whitespace-only text still becomes the label and the JSON value, but it does not
            // count as data.
            if (!TextUtils.isEmpty(schoolName.trim()))
              fieldsPresent = true;

            // Produces a fragment such as "school": {"value":"X","private":false}, with the name
            // and value escaped for JSON.
            String itemValue = " \"" + EngageUtils.escapeJson(entry.name) + "\": {" + "\"value\":" + "\""
                + EngageUtils.escapeJson(schoolName) + "\"" + "," + "\"private\":" + isPrivate + "" + "}";
            schoolTxt = itemValue;
          }
        } else if (entry.name.equalsIgnoreCase("degree")) {
          TextInputLayout degreeSection = (TextInputLayout) parentLayout.getChildAt(1);
          if (degreeSection.getVisibility() == View.VISIBLE) {
            String deg = degreeSection.getEditText().getText().toString();

            if (TextUtils.isEmpty(deg) && entry.expandable) {
              ToastUtil.showToast(getContext(), getString(StringResourceIds.is_mandetory, entry.code), Toast.LENGTH_SHORT);
              degreeSection.requestFocus();
              return null;
            }
            entry.label = deg;
            if (!TextUtils.isEmpty(deg.trim()))
              fieldsPresent = true;

            String itemValue = " \"" + EngageUtils.escapeJson(entry.name) + "\": {" + "\"value\":" + "\""
                + EngageUtils.escapeJson(deg) + "\"" + "," + "\"private\":" + isPrivate + "" + "}";
            degreeTxt = itemValue;
          }
        } else if (entry.name.equalsIgnoreCase("start_year")) {
          // The start and end years share the row at index 2.
          ViewGroup startSection = (ViewGroup) parentLayout.getChildAt(2);
          TextInputLayout tempSection = (TextInputLayout) startSection.getChildAt(0);
          if (tempSection.getVisibility() == View.VISIBLE) {
            startDate = tempSection.getEditText().getText().toString();
            if (TextUtils.isEmpty(startDate) && entry.expandable) {
              ToastUtil.showToast(getContext(), getString(StringResourceIds.is_mandetory, entry.code), Toast.LENGTH_SHORT);
              tempSection.requestFocus();
              return null;
            }
            entry.label = startDate;
            if (!TextUtils.isEmpty(startDate))
              fieldsPresent = true;

            startCode = entry.code;

            String itemValue = " \"" + EngageUtils.escapeJson(entry.name) + "\": {\"value\":\""
                + startDate + "\",\"private\":" + isPrivate + "}";
            startDateTxt = itemValue;
          }
        } else if (entry.name.equalsIgnoreCase("end_year")) {
          ViewGroup endSection = (ViewGroup) parentLayout.getChildAt(2);
          TextInputLayout tempSection = (TextInputLayout) endSection.getChildAt(1);
          if (tempSection.getVisibility() == View.VISIBLE) {
            endDate = tempSection.getEditText().getText().toString();
            if (TextUtils.isEmpty(endDate) && entry.expandable) {
              ToastUtil.showToast(getContext(), String.format(getString(StringResourceIds.is_mandetory), entry.code), Toast.LENGTH_SHORT);
              tempSection.requestFocus();
              return null;
            }
            entry.label = endDate;
            if (!TextUtils.isEmpty(endDate))
              fieldsPresent = true;

            endCode = entry.code;

            String itemValue = " \"" + EngageUtils.escapeJson(entry.name) + "\": {\"value\":\""
                + endDate + "\",\"private\":" + isPrivate + "}";
            endDateTxt = itemValue;
          }
        }
      }

      // The cross-field checks run only for cards that hold data.
      if (fieldsPresent) {

        for (TreeNode entry : node.entries) {
          // A card with data must name a school, whether or not that field is marked mandatory.
          if (entry.name.equals("school")) {
            if (entry.label.isEmpty()) {
              ToastUtil.showToast(getContext(), getString(StringResourceIds.is_mandetory, entry.code), Toast.LENGTH_SHORT);
              return null;
            }
          }
        }

        // An end year needs a start year and must be later than it.
        if (!endDate.isEmpty()) {
          if (startDate.isEmpty()) {
            ToastUtil.showToast(getContext(), getString(StringResourceIds.is_mandetory, startCode), Toast.LENGTH_SHORT);
            return null;
          }
          // Compared as strings, which orders four-digit years numerically; a result below 1 means
          // equal or earlier. For example, start 2010 with end 2010 gives 0 and is rejected, while
          // end 2012 gives 2 and passes.
          if (endDate.compareTo(startDate) < 1) {
            ToastUtil.showToast(getContext(), getString(StringResourceIds.str_year_validation_text, endCode, startCode), Toast.LENGTH_SHORT);
            return null;
          }
        }

        // Fragments are joined in a fixed order (school, degree, start, end), whatever the order
        // of the entries.
        if (!schoolTxt.isEmpty()) {
          subItems.add(schoolTxt);
        }

        if (!degreeTxt.isEmpty()) {
          subItems.add(degreeTxt);
        }

        if (!startDateTxt.isEmpty()) {
          subItems.add(startDateTxt);
        }

        if (!endDateTxt.isEmpty()) {
          subItems.add(endDateTxt);
        }

        // Wraps the fragments in braces, giving one JSON object per card.
        output.add("{" + TextUtils.join(",", subItems) + "}");

        // Copies the template nodes, so each collected group keeps this card's labels after the
        // next card overwrites the template.
        ItemHolder holder = new ItemHolder();

        for (TreeNode entry : node.entries) {
          final TreeNode n = new TreeNode(entry.name, "");
          n.code = entry.code;
          n.description = entry.description;
          n.label = entry.label;
          n.expandable = entry.expandable;
          n.enabled = entry.enabled;
          holder.entries.add(n);
        }

        collectedSections.add(holder);

      }
    }
    // When no card holds data, one blank group is kept, so the field is not left without groups.
    if (collectedSections.size() == 0) {
      this.collectedSections.add(copyEmptySection());
    }

    // With no cards at all, one object is still returned; it lists every template field with an
    // empty value and the current private flag.
    if (itemCount == 0) {
      ArrayList<String> items = new ArrayList<>();
      for (TreeNode entry : copyEmptySection().entries) {
        items.add(" \"" + EngageUtils.escapeJson(entry.name)
            + "\": {" + "\"value\":" + "\""
            + "" + "\"" + "," + "\"private\":"
            + isPrivate + "" + "}");
      }

      output.add("{" + TextUtils.join(",", items) + "}");
      if (this.currentField != null) {
        this.currentField.childGroups.clear();
        this.currentField.childGroups.add(copyEmptySection().entries);
      }
    }

    // Writes the collected groups back as the field's childGroups; restoreFieldValues can still
    // return to the snapshot from onStart.
    if (this.currentField != null) {
      this.currentField.childGroups.clear();
      for (ItemHolder holder : this.collectedSections) {
        this.currentField.childGroups.add(holder.entries);
      }
    }
    return output;

  }

  /**
   * Returns the years for the pickers, newest first: the current year followed by the 99 years
   * before it, 100 entries in all. If the current year is Y, the list runs Y, Y-1, and so on down
   * to Y-99. It is built on the first call and reused, so the range stays fixed for the lifetime
   * of this fragment.
   */
  public String[] getYearOptions() {
    if (this.yearOptions.size() == 0) {
      int current = Calendar.getInstance().get(Calendar.YEAR);
      this.yearOptions.add(current + "");
      for (int i = 100; i > 1; i--) {
        current -= 1;
        yearOptions.add((current + "").toLowerCase(Locale.getDefault()));
      }
    }

    // Each call returns a new array, so the dialogs cannot change the cached list.
    return yearOptions.toArray(new String[yearOptions.size()]);
  }
}
