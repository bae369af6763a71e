/*
 * Edits a list of postal addresses as a column of cards, one card per group of field nodes, inside
 * an EditProfileScreen activity. onStart loads the groups, either from the section field named by
 * the "subkey" argument or from the section's own groups. It takes the first group as the
 * template, sets the toolbar actions and builds the cards once per created view. Country and state
 * fields open dialogs run by helper picker classes, which call back into lookupStateCode and
 * bindStateField and share currentCountry, stateIndex and groupIndex with this fragment.
 * collectAddressJson reads the cards back, validates them, writes labels into the node model and
 * returns one JSON object string per changed card.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.MailException;
import com.ms.engage.model.TreeNode;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the toolbar's add action in onStart; onClick below reacts only to that button.
 */
public class AddressEditFragment extends BaseFragment implements View.OnClickListener{

    public static String TAG = AddressEditFragment.class.getSimpleName();
    private EditProfileScreen profileScreen;
    View rootView;
    LinearLayout cardContainer;
    /**
     * One MailException per card, in card order. In the subkey path each wrapper's failures is the
     * very list held in selectedField.childGroups, which lets bindRemoveButton find it by
     * identity.
     */
    ArrayList<MailException> addressGroups;
    /**
     * Rebuilt by every collectAddressJson call: one snapshot group per changed card, or a single
     * blank copy when none changed.
     */
    public ArrayList<MailException> updatedGroups = new ArrayList<>();
    /**
     * Template group, the first entry of addressGroups; copyAddressGroup clones its fields and
     * collectAddressJson reads every card against its field list.
     */
    MailException addressGroup;
    int addressCount;
    boolean isExisting;
    boolean isPrivate;
    /**
     * Section field whose name matches the "subkey" argument; stays null when the argument is
     * absent or nothing matches.
     */
    TreeNode selectedField;
    SwitchCompat privateSwitch;
    View infoIcon,infoLayout;
    /**
     * Passed to EngageUtils.setMaxInputLength for the text fields; -1 until onStart copies a
     * non-zero selectedField.position.
     */
    int inputType = -1;
	/**
	 * Set in onCreateView and cleared at the end of onStart, so groups are reloaded and cards
	 * built once per created view rather than on every start.
	 */
	boolean pendingBuild = false;
    /**
     * Country key shared with the picker classes: set while building cards, when a country is
     * chosen and when a card-reading state picker opens, then read by the state select listeners
     * for the code lookup.
     */
    String currentCountry = "";
    /**
     * Position of the "state" node inside a group's failures, left from the last card built;
     * bindStateField uses it for whichever card it redraws.
     */
    int stateIndex = -1;
    /**
     * Index of the last card built by buildAddressCards; bindStateField falls back to it for cards
     * that carry no index tag.
     */
    int groupIndex = -1;

    public AddressEditFragment() {
        addressGroups = new ArrayList<>();
    }

    // State data is a '|' separated list of "code:name" entries; returns the code of the matching entry.
    String lookupStateCode(String countryKey, String stateName) {
        // The first non-empty entry whose text after the first ':' equals stateName wins, and its
        // text before the first ':' is returned. With "A1:Alpha|B2:Beta" and "Beta" the result is
        // "B2"; with no data or no match the result is "".
        String allStateData = EngageUtils.getStateData(countryKey);
        String[] pairs = new String[0];
        if (!TextUtils.isEmpty(allStateData)) {
            pairs = allStateData.split("\\|");
        }
        for (int j = 0; j < pairs.length; j++) {
            // An entry without ':' gives indexOf -1, so the whole entry is compared with
            // stateName.
            if (!TextUtils.isEmpty(pairs[j]) && pairs[j].substring(pairs[j].indexOf(':') + 1).equals(stateName)) {
                String[] d = pairs[j].split(":");
                return d[0];
            }
        }
        return "";
    }
    /**
     * Inflates one card per group and inserts it at the group's index in cardContainer. Each node
     * is matched to its view by name, ignoring case; matched views get a hint from the node's code
     * and the node's label as text, and are made visible. The type, state and country fields are
     * made non-focusable and open dialogs on tap. Must run after onStart has filled addressGroups
     * and after cardContainer exists.
     */
    private void buildAddressCards() {

        addressCount = addressGroups.size();
        for (int i = 0; i < addressCount; i++) {
            // Recorded so bindStateField can find a group for untagged cards.
            groupIndex = i;
            MailException group = addressGroups.get(i);
            CardView parentView = (CardView) LayoutInflater.from(this.getContext()).inflate(R.layout.address_edit_item, null, false);
            // Reset per card so a country or state position found in one group does not carry into
            // the next.
            currentCountry = "";
            stateIndex = -1;
            for (int k = 0; k < group.failures.size(); k++) {
                TreeNode item = group.failures.get(k);
                if (item.name.equalsIgnoreCase("address_type")) {
                    final TextInputLayout type = parentView.findViewById(ViewIds.addr_type);
                    // A node marked expandable gets a red asterisk in its hint; collectAddressJson
                    // rejects the same field when it is left empty.
                    type.setHint(Html.fromHtml(item.code + (item.expandable ? " <span style=\"color:red;\">*</span>" : "")));
                    // An empty type is filled with "Home" in the model itself, so the screen
                    // counts as changed.
                    if (TextUtils.isEmpty(item.label)) {
                        hasChanges = true;
                        item.label = "Home";
                    }
                    type.getEditText().setText(item.label);
                    type.getEditText().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow, 0);
                    type.getEditText().addTextChangedListener(textWatcher);
                    type.setEnabled(item.enabled);
                    // Not focusable, so a tap runs the click listener below instead of opening the
                    // keyboard.
                    type.getEditText().setFocusable(false);
                    type.getEditText().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle);
                            builder.setTitle(item.code);
                            builder.setIcon(0);
                            builder.setCancelable(true);

                            // item.hint holds the choices as a comma separated list. The current
                            // text picks the checked row, ignoring case: with hint "Home,Work" and
                            // text "work" the position is 1; no match leaves -1 and no row
                            // checked.
                            final String[] options = item.hint.split(",");
                            int position = -1;
                            for (int j = 0; j < options.length; j++) {
                                if (type.getEditText().getText().toString().equalsIgnoreCase(options[j])) {
                                    position = j;
                                    break;
                                }
                            }
                            builder.setSingleChoiceItems(options, position, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    String address_type = options[which];
                                    // Only the view text changes here; collectAddressJson copies
                                    // it into item.label when saving.
                                    type.getEditText().setText(address_type);
                                    dialog.dismiss();

                                }
                            });
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        }
                    });
                    type.setVisibility(View.VISIBLE);

                } else if (item.name.equalsIgnoreCase("address_line_1")) {
                    final TextInputLayout line1 = parentView.findViewById(ViewIds.addr_line1);
                    line1.setHint(Html.fromHtml(item.code + (item.expandable ? " <span style=\"color:red;\">*</span>" : "")));
                    if (!TextUtils.isEmpty(item.label)) {
                        line1.getEditText().setText(item.label);
                    }
                    line1.getEditText().addTextChangedListener(textWatcher);
                    EngageUtils.setMaxInputLength(line1.getEditText(), inputType);
                    line1.setVisibility(View.VISIBLE);

                } else if (item.name.equalsIgnoreCase("address_line_2")) {
                    final TextInputLayout line2 = parentView.findViewById(ViewIds.addr_line2);
                    line2.setHint(Html.fromHtml(item.code + (item.expandable ? " <span style=\"color:red;\">*</span>" : "")));
                    if (!TextUtils.isEmpty(item.label)) {
                        line2.getEditText().setText(item.label);
                    }
                    line2.getEditText().addTextChangedListener(textWatcher);
                    EngageUtils.setMaxInputLength(line2.getEditText(), inputType);
                    line2.setVisibility(View.VISIBLE);

                } else if (item.name.equalsIgnoreCase("city")) {
                    final TextInputLayout city = parentView.findViewById(ViewIds.addr_city);
                    city.setHint(Html.fromHtml(item.code + (item.expandable ? " <span style=\"color:red;\">*</span>" : "")));
                    if (!TextUtils.isEmpty(item.label)) {
                        city.getEditText().setText(item.label);
                    }
                    city.getEditText().addTextChangedListener(textWatcher);
                    EngageUtils.setMaxInputLength(city.getEditText(), inputType);
                    city.setVisibility(View.VISIBLE);

                } else if (item.name.equalsIgnoreCase("state")) {
                    // Remembered for bindStateField, which redraws this node when the country
                    // changes.
                    stateIndex = k;
                    final TextInputLayout state = parentView.findViewById(ViewIds.addr_state);
                    state.setHint(Html.fromHtml(item.code + (item.expandable ? " <span style=\"color:red;\">*</span>" : "")));
                    // When the state node comes before the country node, currentCountry is still
                    // empty, so the whole group is scanned; the last node named exactly "country"
                    // wins.
                    if (TextUtils.isEmpty(currentCountry)) {
                        for (TreeNode field : group.failures) if (field.name.equals("country")) currentCountry = field.label;
                    }
                    if (!TextUtils.isEmpty(item.label)) {
                        // The stored label is mapped to the name shown for this country, and the
                        // tag gets the code of that name; the tag, not the text, is what
                        // collectAddressJson submits as the state value.
                        String stateName = EngageUtils.resolveAlias(item.label,currentCountry);
                        state.getEditText().setText(stateName);
                        state.setTag(lookupStateCode(currentCountry, stateName));
                    }
                    state.getEditText().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow, 0);
                    state.getEditText().addTextChangedListener(textWatcher);
                    state.setEnabled(item.enabled);
                    state.getEditText().setFocusable(false);
                    // CountryStatePicker reads the country from this card at tap time, so it
                    // follows later country changes.
                    state.getEditText().setOnClickListener(new CountryStatePicker(AddressEditFragment.this, item, parentView, state));
                    state.setVisibility(View.VISIBLE);

                } else if (item.name.equalsIgnoreCase("zip")) {
                    final TextInputLayout zip = parentView.findViewById(ViewIds.addr_zip);
                    zip.setHint(Html.fromHtml(item.code + (item.expandable ? " <span style=\"color:red;\">*</span>" : "")));
                    if (!TextUtils.isEmpty(item.label)) {
                        zip.getEditText().setText(item.label);
                    }
                    zip.getEditText().addTextChangedListener(textWatcher);
                    EngageUtils.setMaxInputLength(zip.getEditText(), inputType);
                    zip.setVisibility(View.VISIBLE);

                } else if (item.name.equalsIgnoreCase("country")) {
                    final TextInputLayout country = parentView.findViewById(ViewIds.addr_country);
                    country.setHint(Html.fromHtml(item.code + (item.expandable ? " <span style=\"color:red;\">*</span>" : "")));
                    // An empty country defaults to "US" in the model.
                    if (TextUtils.isEmpty(item.label)) {
                        item.label = "US";
                    }
                    // The view shows the display name while item.label keeps the key;
                    // collectAddressJson converts the text back with getKeyByName.
                    country.getEditText().setText(EngageUtils.getDisplayName(item.label));
                    country.getEditText().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow, 0);
                    country.getEditText().addTextChangedListener(textWatcher);
                    country.setEnabled(item.enabled);
                    country.getEditText().setFocusable(false);
                    // Lets a state node that follows in the same group use this country.
                    currentCountry = item.label;
                    country.getEditText().setOnClickListener(new CountryPicker(AddressEditFragment.this, item, country, parentView));
                    country.setVisibility(View.VISIBLE);

                } else if (item.name.equalsIgnoreCase("primary_address")) {
                    final SwitchCompat privateSwitch = parentView.findViewById(ViewIds.switchBtn);
                    // Only a label of exactly "1" marks the primary address.
                    if (!TextUtils.isEmpty(item.label) && item.label.equals("1")) {
                        privateSwitch.setChecked(true);
                    } else {
                        privateSwitch.setChecked(false);
                    }
                    privateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            hasChanges = true;
                            Log.d("EditAddressFragment", "onCheckedChanged : BEGIN::" + isChecked);
                            // clearPrimarySwitches unchecks every card's switch, this one
                            // included, so it is checked again afterwards and only this card stays
                            // on. Unchecking by hand only sets hasChanges; the label is settled
                            // when collectAddressJson reads the switch.
                            if (isChecked) {
                                clearPrimarySwitches();
                                item.label = "1";
                                privateSwitch.setChecked(true);
                            }
                        }
                    });
                }
            }
            // Tags the card with i so its remove button and bindStateField can find group i.
            bindRemoveButton(parentView, cardContainer, i);
            // Inserting at i keeps card order equal to group order.
            cardContainer.addView(parentView, i);
        }

    }

    /**
     * Sets up the card's remove button. lastIndex is stored as the card's tag unless it is -1,
     * which leaves cards from addAddress untagged. A tap removes the view and, for a tagged card,
     * also removes the matching list from selectedField.childGroups, compared by identity.
     * addressGroups and the tags of other cards are left as they are, so tags keep naming the
     * original group positions.
     */
    private void bindRemoveButton(final CardView subParent, final LinearLayout container, int lastIndex) {
        if (lastIndex != -1) {
            subParent.setTag(lastIndex);
        }
        subParent.findViewById(ViewIds.remove).setOnClickListener(v -> {
            hasChanges = true;
            container.removeView(subParent);
            // Untagged cards skip the model update; only their view is removed.
            if (subParent.getTag() != null) {
                int removeIndex = (int) subParent.getTag();
                // The index must still be within addressGroups, and selectedField is null when the
                // fragment was opened without "subkey".
                if (removeIndex > -1 && selectedField != null && addressGroups.size() > removeIndex) {
                    ArrayList<TreeNode> removed = addressGroups.get(removeIndex).failures;
                    for (int j = 0; j < selectedField.childGroups.size(); j++) {
                        if (selectedField.childGroups.get(j) == removed) {
                            selectedField.childGroups.remove(j);
                            break;
                        }
                    }
                }
            }
        });
    }
    /**
     * Redraws the state field of the card parentView after its country changed or was cleared; the
     * country select listeners call it with the new key, and the Clear listeners call it with "".
     * It clears the state node's label, resets text and tag, and installs a StatePicker bound to
     * countryKey.
     */
    void bindStateField(String countryKey, View parentView) {
        // The card's index tag picks its group; cards without an Integer tag fall back to
        // groupIndex, the last card built.
        int cardGroup = parentView.getTag() instanceof Integer ? (int) parentView.getTag() : groupIndex;
        // Uses the stateIndex left by the last build, so the state node must sit at the same
        // position in every group.
        TreeNode stateItem = addressGroups.get(cardGroup).failures.get(stateIndex);
        // Clearing the label first means the previous country's state does not survive the change
        // in the model.
        stateItem.label = "";
        final TextInputLayout state = parentView.findViewById(ViewIds.addr_state);
        state.setHint(Html.fromHtml(stateItem.code + (stateItem.expandable ? " <span style=\"color:red;\">*</span>" : "")));
        // With a key, the text is the name resolveAlias gives for the now empty label, and the tag
        // is "" for an empty name or otherwise the code lookupStateCode finds.
        if (!countryKey.isEmpty()) {
            String name = EngageUtils.resolveAlias(stateItem.label,countryKey);
            state.getEditText().setText(name);
            state.setTag(name.isEmpty() ? "" : lookupStateCode(countryKey, name));
        } else {
            state.getEditText().setText(stateItem.label);
        }
        state.getEditText().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow, 0);
        state.getEditText().addTextChangedListener(textWatcher);
        state.setEnabled(stateItem.enabled);
        state.getEditText().setFocusable(false);
        // StatePicker captures countryKey, so its list follows this key, not later values of
        // currentCountry.
        state.getEditText().setOnClickListener(new StatePicker(AddressEditFragment.this, countryKey, stateItem, state));
        state.setVisibility(View.VISIBLE);
    }

    /**
     * Appends a blank card for a new address, built from copyAddressGroup, and marks the screen
     * changed. The new group itself is kept nowhere; collectAddressJson later reads the card's
     * values straight from its views. Type starts as "Home" and country as "US", since the copied
     * labels are empty. The card is left untagged and its country field uses NewCountryPicker.
     */
    private void addAddress() {
        hasChanges = true;
        MailException group = copyAddressGroup();
        CardView parentView = (CardView) LayoutInflater.from(this.getContext()).inflate(R.layout.address_edit_item, null, false);
        for (int k = 0; k < group.failures.size(); k++) {
            TreeNode item = group.failures.get(k);
            if (item.name.equalsIgnoreCase("address_type")) {
                final TextInputLayout type = parentView.findViewById(ViewIds.addr_type);
                type.setHint(Html.fromHtml(item.code + (item.expandable ? " <span style=\"color:red;\">*</span>" : "")));
                item.label = "Home";
                type.getEditText().setText(item.label);
                type.setEnabled(item.enabled);
                type.getEditText().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow, 0);
                type.getEditText().setFocusable(false);
                type.getEditText().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle);
                        builder.setTitle(item.code);
                        builder.setIcon(0);
                        builder.setCancelable(true);

                        final String[] options = item.hint.split(",");
                        int position = -1;
                        for (int j = 0; j < options.length; j++) {
                            if (type.getEditText().getText().toString().equalsIgnoreCase(options[j])) {
                                position = j;
                                break;
                            }
                        }
                        builder.setSingleChoiceItems(options, position, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                String address_type = options[which];
                                type.getEditText().setText(address_type);
                                dialog.dismiss();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                });
                type.setVisibility(View.VISIBLE);

            } else if (item.name.equalsIgnoreCase("address_line_1")) {
                TextInputLayout line1 = parentView.findViewById(ViewIds.addr_line1);
                line1.setHint(Html.fromHtml(item.code + (item.expandable ? " <span style=\"color:red;\">*</span>" : "")));
                item.label = "";
                line1.setVisibility(View.VISIBLE);
                // Puts the cursor in the first address line of the new card.
                line1.requestFocus();


            } else if (item.name.equalsIgnoreCase("address_line_2")) {
                TextInputLayout line2 = parentView.findViewById(ViewIds.addr_line2);
                line2.setHint(Html.fromHtml(item.code + (item.expandable ? " <span style=\"color:red;\">*</span>" : "")));
                item.label = "";
                line2.setVisibility(View.VISIBLE);

            } else if (item.name.equalsIgnoreCase("city")) {
                TextInputLayout city = parentView.findViewById(ViewIds.addr_city);
                city.setHint(Html.fromHtml(item.code + (item.expandable ? " <span style=\"color:red;\">*</span>" : "")));
                item.label = "";
                city.setVisibility(View.VISIBLE);

            } else if (item.name.equalsIgnoreCase("state")) {
                // Updates the shared position used by bindStateField when this card's country
                // changes.
                stateIndex = k;
                final TextInputLayout state = parentView.findViewById(ViewIds.addr_state);
                state.setHint(Html.fromHtml(item.code + (item.expandable ? " <span style=\"color:red;\">*</span>" : "")));
                // Labels from copyAddressGroup are empty, so the state starts blank here.
                if (!TextUtils.isEmpty(item.label)) {
                    state.getEditText().setText(item.label);
                }
                state.getEditText().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow, 0);
                state.getEditText().addTextChangedListener(textWatcher);
                state.setEnabled(item.enabled);
                state.getEditText().setFocusable(false);
                state.getEditText().setOnClickListener(new CountryStatePicker(AddressEditFragment.this, item, parentView, state));
                state.setVisibility(View.VISIBLE);

            } else if (item.name.equalsIgnoreCase("zip")) {
                TextInputLayout zip = parentView.findViewById(ViewIds.addr_zip);
                zip.setHint(Html.fromHtml(item.code + (item.expandable ? " <span style=\"color:red;\">*</span>" : "")));
                item.label = "";
                zip.setVisibility(View.VISIBLE);


            } else if (item.name.equalsIgnoreCase("country")) {
                final TextInputLayout country = parentView.findViewById(ViewIds.addr_country);
                country.setHint(Html.fromHtml(item.code + (item.expandable ? " <span style=\"color:red;\">*</span>" : "")));
                if (TextUtils.isEmpty(item.label)) {
                    item.label = "US";
                }
                country.getEditText().setText(EngageUtils.getDisplayName(item.label));
                country.getEditText().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow, 0);
                country.getEditText().addTextChangedListener(textWatcher);
                country.setEnabled(item.enabled);
                country.getEditText().setFocusable(false);
                currentCountry = item.label;
                // NewCountryPicker and its listeners redraw this card's state through
                // bindStateField.
                country.getEditText().setOnClickListener(new NewCountryPicker(AddressEditFragment.this, item, country, parentView));
                country.setVisibility(View.VISIBLE);

            } else if (item.name.equalsIgnoreCase("primary_address")) {
                final SwitchCompat privateSwitch = parentView.findViewById(ViewIds.switchBtn);
                // A new card never starts as the primary address.
                privateSwitch.setChecked(false);
                privateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        hasChanges = true;
                        Log.d("EditAddressFragment", "onCheckedChanged : BEGIN::" + isChecked);
                        if (isChecked) {
                            clearPrimarySwitches();
                            item.label = "1";
                            privateSwitch.setChecked(true);
                        }
                    }
                });
            }
        }
        // -1 leaves the card untagged, so removing it only drops the view.
        bindRemoveButton(parentView, this.cardContainer, -1);
        // Appended after every existing card.
        this.cardContainer.addView(parentView, this.cardContainer.getChildCount());
    }

    /**
     * Returns a new group with one node per template node, copying name, code, description,
     * expandable, enabled and hint but with an empty label. A null template gives a group with no
     * nodes.
     */
    private MailException copyAddressGroup() {

        MailException group = new MailException();

        if (addressGroup != null) {
            for (int j = 0; j < addressGroup.failures.size(); j++) {
                TreeNode item = addressGroup.failures.get(j);
                TreeNode failure = new TreeNode(item.name, "");
                failure.code = item.code;
                failure.description = item.description;
                failure.expandable = item.expandable;
                failure.enabled = item.enabled;
                failure.hint = item.hint;
                failure.label = "";
                group.failures.add(failure);
            }
        }
        return group;
    }

    /**
     * Casts the host activity once and caches it; a host that is not an EditProfileScreen makes
     * the cast throw ClassCastException.
     */
    private EditProfileScreen getProfileScreen(){
        if(profileScreen == null)
            profileScreen = (EditProfileScreen) getActivity();

        return profileScreen;
    }
    /**
     * Unchecks the primary switch on every card; each child of cardContainer must contain a
     * switchBtn view.
     */
    private void clearPrimarySwitches() {
        for (int i = 0; i < cardContainer.getChildCount(); i++) {
            SwitchCompat p = cardContainer.getChildAt(i).findViewById(ViewIds.switchBtn);
            p.setChecked(false);
        }
    }

    /**
     * Only inflates the layout and looks up its views; the cards are built later in onStart, once
     * the data from the activity has been read.
     */
    @Override
    public View onCreateView(LayoutInflater  inflater, ViewGroup container,
            Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        rootView 		=	inflater.inflate(R.layout.edit_profile_fragment, container, false);
        cardContainer 	= 	rootView.findViewById(ViewIds.parent);

        rootView.findViewById(ViewIds.add).setVisibility(isExisting?
                View.GONE:View.GONE);
        privateSwitch 	= 	rootView.findViewById(ViewIds.isPrivate);
        infoIcon 		= 	rootView.findViewById(ViewIds.infoIcon);
        infoLayout 		= 	rootView.findViewById(ViewIds.info_layout);

		// Tells onStart to load groups and build cards for this new view.
		pendingBuild = true;
        return rootView;
    }

    /**
     * Loads the groups and settles the screen each time the fragment starts. With a "subkey"
     * argument it looks up that field in the activity's selected section and, for a new view,
     * wraps each of its child lists in a MailException. It also sets the info, privacy and input
     * length options from that field. Without the argument it copies the section's groups. It then
     * picks the template, resets the toolbar and builds the cards if pendingBuild is set.
     */
    @Override
    public void onStart() {

        super.onStart();
        Bundle bundle = getArguments();
        if(null != bundle && bundle.containsKey("subkey")) {
            String field_name = bundle.getString("subkey");
            // A non-empty subkey marks an existing field; it chooses the toolbar's save action
            // below.
            isExisting = (null != field_name && !field_name.isEmpty());

            for(TreeNode field: getProfileScreen().selectedSection.sections){
                if(field.name.equalsIgnoreCase(field_name)){
                    selectedField = field;
                    if (pendingBuild) {
                        // The wrappers share the child lists rather than copying them, so label
                        // edits reach selectedField directly.
                        addressGroups.clear();
                        for (ArrayList<TreeNode> childGroup : field.childGroups) {
                            MailException group = new MailException();
                            group.failures = childGroup;
                            addressGroups.add(group);
                        }
                    }
                    break;
                }
            }
            if(selectedField != null){
                if (pendingBuild) {
                    // Shallow snapshot for restoreFieldValues: it restores which group lists the
                    // field holds, while the nodes inside stay shared.
                    selectedField.sectionGroups.clear();
                    selectedField.sectionGroups.addAll(selectedField.childGroups);
                }
                infoLayout.setVisibility(View.VISIBLE);
                // A position of 0 keeps inputType at -1.
                if(selectedField.position!=0){
                    inputType = selectedField.position;
                }
                // selected shows the privacy switch and checkable gives its start value; the
                // switch then drives isPrivate, which goes into every JSON fragment as "private".
                if(selectedField.selected){
                    privateSwitch.setVisibility(View.VISIBLE);
                    privateSwitch.setChecked(selectedField.checkable);
                    privateSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                        this.isPrivate = isChecked;
                    });
                }
                else
                {privateSwitch.setVisibility(View.GONE);}
                isPrivate = selectedField.checkable;


                // The iconUrl text is shown as the message of an info dialog, and the icon is
                // hidden when that text is null or empty.
                if(selectedField.iconUrl!=null && !selectedField.iconUrl.isEmpty()){
                    infoIcon.setVisibility(View.VISIBLE);
                    infoIcon.setOnClickListener(v -> {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(),R.style.customMaterialDialogNoTiitle);
                        builder.setMessage(selectedField.iconUrl);
                        builder.setPositiveButton(getString(StringResourceIds.ok), (dialog, which) -> dialog.dismiss());

                        AlertDialog dialog = builder.create();
                        dialog.show();
                    });
                }else
                    infoIcon.setVisibility(View.GONE);

            }else
                infoLayout.setVisibility(View.GONE);


        }
        else{
            // Copies the list of groups; the groups themselves are shared with the section, and
            // selectedField stays null.
            addressGroups = new ArrayList<>(getProfileScreen().selectedSection.groups);
        }
        if (addressGroups.size() > 0 && addressGroups.get(0) != null) {
            addressGroup = addressGroups.get(0);
        }

        if (addressGroups.size() > 0 && addressGroups.get(0) != null) {
            addressGroup = addressGroups.get(0);
        }

        if(getProfileScreen() != null) {
            // Clears earlier actions before adding the add icon and a save action. An existing
            // field gets a text action with the ok string and a new one gets a text button with
            // the save string, both reporting to the activity.
            getProfileScreen().toolbarHelper.clearAllActions();
        	getProfileScreen().toolbarHelper.addIconAction(R.drawable.action_add, StringResourceIds.far_fa_plus_circle, this);
            if (isExisting){
            	getProfileScreen().toolbarHelper.addTextAction(StringResourceIds.save_txt, getString(StringResourceIds.ok), getProfileScreen());
            }else{
            	getProfileScreen().toolbarHelper
			            .addTextButton(StringResourceIds.save_txt, getString(StringResourceIds.save_txt), getProfileScreen());
            }
        }

		// Cards are built only once per created view, so a restart keeps the cards and their
		// unsaved edits.
		if(pendingBuild) {
			buildAddressCards();
			pendingBuild=false;
		}
    }

    /**
     * Handles the toolbar add icon; the button's tag is read as an int and only
     * R.drawable.action_add adds a card.
     */
    @Override
    public void onClick(View view) {
        if(view.getId() == ViewIds.image_action_btn) {
            int type = (int) view.getTag();
            if (type == R.drawable.action_add) {
                this.addAddress();
            }
        }
    }
    /**
     * Puts back the child group lists saved in onStart, dropping any added or removed since then;
     * needs selectedField to be set.
     */
    @Override
    public void restoreFieldValues() {
        selectedField.childGroups.clear();
        selectedField.childGroups.addAll(selectedField.sectionGroups);
    }

    /**
     * Walks the cards in container order and reads each one against the field list of
     * addressGroup, so onStart must have set the template and every card must follow its layout.
     * For each field it validates the value, writes it into the template node's label and builds a
     * fragment such as "city": {"value":"Paris","private":false}, with the value passed through
     * escapeHtml2. Each card with non-blank text yields one object and a snapshot group in
     * updatedGroups. Returns null after a toast and focus when a check fails.
     */
    public ArrayList<String> collectAddressJson() {
        ArrayList<String> addresses = new ArrayList<>();
        this.addressCount = cardContainer.getChildCount();
        updatedGroups.clear();
        for (int i = 0; i < addressCount; i++) {
            // Every card is read through the same template nodes, so their labels are overwritten
            // card by card; the snapshot taken below for each changed card keeps its values.
            MailException group = addressGroup;

            // Card children: type, line 1, line 2, city, state, zip, country
            CardView cardView = (CardView) cardContainer.getChildAt(i);
            // Assumes the card's first child is a RelativeLayout whose second child holds the
            // fields in a fixed order.
            RelativeLayout parentView = (RelativeLayout) cardView.getChildAt(0);
            LinearLayout container = (LinearLayout) parentView.getChildAt(1);

            String typeVal = "";
            String line1Val = "";
            String line2Val = "";
            String cityVal = "";
            String stateVal = "";
            String zipVal = "";
            String countryVal = "";
            String primaryVal = "";
            // Set when any text field has non-blank text; the primary switch alone does not count.
            boolean changed = false;

            for (int k = 0; k < group.failures.size(); k++) {
                TreeNode item = group.failures.get(k);

                if (item.name.equalsIgnoreCase("address_type")) {
                    TextInputLayout type = (TextInputLayout) container.getChildAt(0);
                    String val = type.getEditText().getText().toString();

                    // Required and empty: toast naming the field, focus it and return null.
                    if (TextUtils.isEmpty(val) && item.expandable) {
                        ToastUtil.showToast(this.getContext(), getString(StringResourceIds.is_mandetory, item.code), Toast.LENGTH_SHORT);
                        type.requestFocus();
                        return null;
                    } else {
                        item.label = val;
                        if(!val.trim().isEmpty()){

                            changed = true;
                        }

                        typeVal = " \"" + EngageUtils.escapeHtml2(item.name) + "\": {\"value\":\"" + EngageUtils.escapeHtml2(val) + "\",\"private\":" + isPrivate + "}";
                    }

                } else if (item.name.equalsIgnoreCase("address_line_1")) {
                    TextInputLayout line1 = (TextInputLayout) container.getChildAt(1);
                    String val = line1.getEditText().getText().toString();

                    if (TextUtils.isEmpty(val) && item.expandable) {
                        ToastUtil.showToast(this.getContext(), getString(StringResourceIds.is_mandetory, item.code), Toast.LENGTH_SHORT);
                        line1.requestFocus();
                        return null;
                    } else if(TextUtils.isEmpty(val)) {
                        ToastUtil.showToast(this.getContext(), getString(StringResourceIds.cannot_be_blank, item.code), Toast.LENGTH_SHORT);
                        line1.requestFocus();
                        return null;
                    }else {
                        item.label = val;
                        if(!val.trim().isEmpty()){

                            changed = true;
                        }

                        line1Val = " \"" + EngageUtils.escapeHtml2(item.name) + "\": {\"value\":\"" + EngageUtils.escapeHtml2(val) + "\",\"private\":" + isPrivate + "}";
                    }

                } else if (item.name.equalsIgnoreCase("address_line_2")) {
                    TextInputLayout line2 = (TextInputLayout) container.getChildAt(2);
                    String val = line2.getEditText().getText().toString();

                    if (TextUtils.isEmpty(val) && item.expandable) {
                        ToastUtil.showToast(this.getContext(), getString(StringResourceIds.is_mandetory, item.code), Toast.LENGTH_SHORT);
                        line2.requestFocus();
                        return null;
                    } else {
                        item.label = val;
                        if(!val.trim().isEmpty()){

                            changed = true;
                        }

                        line2Val = " \"" + EngageUtils.escapeHtml2(item.name) + "\": {\"value\":\"" + EngageUtils.escapeHtml2(val) + "\",\"private\":" + isPrivate + "}";
                    }

                } else if (item.name.equalsIgnoreCase("city")) {
                    TextInputLayout city = (TextInputLayout) container.getChildAt(3);
                    String val = city.getEditText().getText().toString();

                    if (TextUtils.isEmpty(val) && item.expandable) {
                        ToastUtil.showToast(this.getContext(), getString(StringResourceIds.is_mandetory, item.code), Toast.LENGTH_SHORT);
                        city.requestFocus();
                        return null;
                    } else {

                        TextInputLayout empty = (TextInputLayout) container.getChildAt(1);
                        String line1Text =  empty.getEditText().getText().toString();
                        if(!TextUtils.isEmpty(line1Text) && TextUtils.isEmpty(val)) {
                            ToastUtil.showToast(this.getContext(), getString(StringResourceIds.cannot_be_blank, item.code), Toast.LENGTH_SHORT);
                            city.requestFocus();
                            return null;
                        }
                        item.label = val;
                        if(!val.trim().isEmpty()){

                            changed = true;
                        }

                        cityVal = " \"" + EngageUtils.escapeHtml2(item.name) + "\": {\"value\":\"" + EngageUtils.escapeHtml2(val) + "\",\"private\":" + isPrivate + "}";
                    }

                } else if (item.name.equalsIgnoreCase("state")) {
                    TextInputLayout state = (TextInputLayout) container.getChildAt(4);
                    String val = state.getEditText().getText().toString();
                    // The tag set by the build or a picker is the state code; a card whose state
                    // was never set has no tag and gets "".
                    String code = (String) state.getTag();
                    if (code == null) {
                        code = "";
                    }

                    // The country is read from the country view on screen and turned into a key,
                    // so the current choice counts even if the country node is handled later.
                    TextInputLayout countryVW = (TextInputLayout) container.getChildAt(6);
                    String country = countryVW.getEditText().getText().toString();
                    String countryKey = EngageUtils.getKeyByName(country);

                    // A state code unknown for the selected country skips the checks below
                    String stateName = EngageUtils.resolveAlias(code, countryKey);
                    if (stateName.isEmpty())  {
						// Here the raw code becomes both label and value, and changed still
						// follows the shown text.
						item.label = code;
						if(!val.trim().isEmpty())
							changed = true;
						stateVal = " \"" + EngageUtils.escapeHtml2(item.name) + "\": {\"value\":\"" + EngageUtils.escapeHtml2(code) + "\",\"private\":" + isPrivate + "}";
					}

                    else if (TextUtils.isEmpty(val)  && item.expandable) {
                        ToastUtil.showToast(this.getContext(), getString(StringResourceIds.is_mandetory, item.code), Toast.LENGTH_SHORT);
                        state.requestFocus();
                        return null;
                    } else {

                        TextInputLayout empty = (TextInputLayout) container.getChildAt(1);
                        String line1Text =  empty.getEditText().getText().toString();
                        if(!country.equalsIgnoreCase("United Kingdom") && !TextUtils.isEmpty(line1Text) && TextUtils.isEmpty(val)) {
                            ToastUtil.showToast(this.getContext(), getString(StringResourceIds.cannot_be_blank, item.code), Toast.LENGTH_SHORT);
                            state.requestFocus();
                            return null;
                        }
						// The label keeps the code, which buildAddressCards passes through
						// resolveAlias on the next build.
						item.label = code;
                        if(!val.trim().isEmpty()){

                            changed = true;
                        }

                        stateVal = " \"" + EngageUtils.escapeHtml2(item.name) + "\": {\"value\":\"" + EngageUtils.escapeHtml2(code) + "\",\"private\":" + isPrivate + "}";
                    }


                } else if (item.name.equalsIgnoreCase("zip")) {
                    TextInputLayout zip = (TextInputLayout) container.getChildAt(5);
                    String val = zip.getEditText().getText().toString();

                    if (TextUtils.isEmpty(val) && item.expandable) {
                        ToastUtil.showToast(this.getContext(), getString(StringResourceIds.is_mandetory, item.code), Toast.LENGTH_SHORT);
                        zip.requestFocus();
                        return null;
                    } else {
                        TextInputLayout empty = (TextInputLayout) container.getChildAt(1);
                        String line1Text =  empty.getEditText().getText().toString();
                        if(!TextUtils.isEmpty(line1Text) && TextUtils.isEmpty(val)) {
                            ToastUtil.showToast(this.getContext(), getString(StringResourceIds.cannot_be_blank, item.code), Toast.LENGTH_SHORT);
                            zip.requestFocus();
                            return null;
                        }
						item.label = val;
                        if(!val.trim().isEmpty()){

                            changed = true;
                        }

                        zipVal = " \"" + EngageUtils.escapeHtml2(item.name) + "\": {\"value\":\"" + EngageUtils.escapeHtml2(val) + "\",\"private\":" + isPrivate + "}";
                    }

                } else if (item.name.equalsIgnoreCase("country")) {
                    TextInputLayout country = (TextInputLayout) container.getChildAt(6);
                    String val = country.getEditText().getText().toString();

                    if (TextUtils.isEmpty(val) && item.expandable) {
                        ToastUtil.showToast(this.getContext(), getString(StringResourceIds.is_mandetory, item.code), Toast.LENGTH_SHORT);
                        country.requestFocus();
                        return null;
                    }
                    else {
                        TextInputLayout empty = (TextInputLayout) container.getChildAt(1);
                        String line1Text =  empty.getEditText().getText().toString();
                        if(!TextUtils.isEmpty(line1Text) && TextUtils.isEmpty(val)) {
                            ToastUtil.showToast(this.getContext(), getString(StringResourceIds.cannot_be_blank, item.code), Toast.LENGTH_SHORT);
                            country.requestFocus();
                            return null;
                        }
                        // The label and the JSON value both hold the key getKeyByName gives for
                        // the shown name, which buildAddressCards turns back into a name with
                        // getDisplayName.
                        item.label = EngageUtils.getKeyByName(val);
                        if(!val.trim().isEmpty()){

                            changed = true;
                        }

                        countryVal = " \"" + EngageUtils.escapeHtml2(item.name) + "\": {\"value\":\"" + EngageUtils.escapeHtml2(EngageUtils.getKeyByName(val)) + "\",\"private\":" + isPrivate + "}";
                    }

                } else if (item.name.equalsIgnoreCase("primary_address")) {
                    // The switch is read directly from the card; a checked switch is sent as "1"
                    // and an unchecked one as an empty value.
                    boolean primaryAddr = ((SwitchCompat) cardContainer.getChildAt(i).findViewById(ViewIds.switchBtn)).isChecked();
                    if (primaryAddr) {
                        item.label = "1";
                        primaryVal = " \"" + EngageUtils.escapeHtml2(item.name) + "\": {\"value\":\"" + EngageUtils.escapeHtml2("1") + "\",\"private\":" + isPrivate + "}";
                    } else {
                        item.label = "";
                        primaryVal = " \"" + EngageUtils.escapeHtml2(item.name) + "\": {\"value\":\"" + EngageUtils.escapeHtml2("") + "\",\"private\":" + isPrivate + "}";

                    }

                }
            }
            if(changed){
                List<String> items = new ArrayList<>();
                if(!typeVal.isEmpty()) items.add(typeVal);
                if(!line1Val.isEmpty()) items.add(line1Val);
                if(!line2Val.isEmpty()) items.add(line2Val);
                if(!cityVal.isEmpty()) items.add(cityVal);
                if(!stateVal.isEmpty()) items.add(stateVal);
                if(!zipVal.isEmpty()) items.add(zipVal);
                if(!countryVal.isEmpty()) items.add(countryVal);
                items.add(primaryVal);

                addresses.add("{" +TextUtils.join(",",items)+ "}");
				// Copies every template node with its just-written label, so later cards
				// overwriting the template leave this card's values intact.
				MailException gp = new MailException();
                for (int k = 0; k < group.failures.size(); k++) {
                    TreeNode item = group.failures.get(k);
                    TreeNode failure = new TreeNode(item.name, "");
                    failure.code = item.code;
                    failure.label = item.label;
                    failure.description = item.description;
                    failure.expandable = item.expandable;
                    failure.hint = item.hint;
                    failure.enabled = item.enabled;
                    gp.failures.add(failure);
                }
                updatedGroups.add(gp);
			}
        }
        // With no changed card, a single blank copy of the template is kept, so the field below is
        // never left without a group.
        if(updatedGroups.size()==0){
            updatedGroups.add(copyAddressGroup());
        }

        // With no cards at all, one object listing every template field with an empty value is
        // returned; this needs addressGroup to be non-null.
        if(addressCount==0){
            List<String> items = new ArrayList<>();
            for(TreeNode item: addressGroup.failures){
                items.add(" \"" + EngageUtils.escapeHtml2(item.name) + "\": {\"value\":\"\",\"private\":" + isPrivate + "}");
            }
            addresses.add("{" +TextUtils.join(",",items)+ "}");
            if(selectedField != null){
                selectedField.childGroups.clear();
                selectedField.childGroups.add(copyAddressGroup().failures);
            }

        }
        // childGroups now holds the snapshot lists, which are new list objects rather than the
        // ones wrapped at onStart; in the no-card case this replaces the copy added just above
        // with the blank copy in updatedGroups.
        if(selectedField != null){

            selectedField.childGroups.clear();
            for(MailException m :updatedGroups){

                selectedField.childGroups.add(m.failures);
            }

        }

        return addresses;
    }
}
