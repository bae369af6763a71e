/*
 * Edits an existing to-do section or creates a new one. The form is prefilled from the host
 * activity's editingSection when that is set, and otherwise starts blank in create mode. Click
 * handlers switch the visibility mode among three option rows, open a colleague picker for the
 * specific-user mode, pick a color, or confirm deleting the section, and each such edit sets the
 * public changed flag. refresh, called through the activity's Refreshable interface, validates the
 * form, packs it into a string array, sends it as a create or update request and shows a
 * processing fragment. The picker's result comes back through onActivityResult with request code
 * 42 and replaces the chosen colleague ids.
 */
package com.ms.engage.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.engage.ArrayRes;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.AppFlags;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.TodoItem;
import com.ms.engage.model.UserProfile;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.ExpandAnimation;
import com.ms.engage.widget.ToastUtil;
import com.ms.engage.widget.shape.ColorPicker;
import com.ms.engage.widget.shape.ShapeType;
import com.ms.engage.widget.shape.ShapeUtils;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class EditTodoFragment extends Fragment implements ManageTodoActivity.Refreshable, View.OnClickListener, ColorPicker.ColorListener {

    public static String TAG = EditTodoFragment.class.getSimpleName();

    private View rootView;
    private ImageView colorView;
    /**
     * Current color as an ARGB int. It is set by initViews and onColorSelected, and colorHex turns
     * it into a hex string.
     */
    int colorValue;
    /**
     * Cached host activity, filled lazily by getTodoActivity.
     */
    private ManageTodoActivity activity;
    private TextInputLayout nameLayout;
    private TextInputLayout descriptionLayout;
    private TextView selectedUserName;
    private View onlyMeCheckbox;
    private View myManagerCheckbox;
    private View specificUserCheckbox;
    private View selectedUserView;
    private SwitchCompat switchBtn;
    private View deleteView;
    /**
     * Delete confirmation dialog, kept so that the yes and no clicks in onClick can dismiss it.
     */
    Dialog dialog;

    /**
     * Visibility mode as a string. "0" shows the only-me indicator, "1" the my-manager indicator,
     * and "2" the specific-user indicator together with the colleague row; updateOptionViews
     * treats any other value like "0".
     */
    private String mode = "0";
    /**
     * Keys of the colleagues picked for mode "2". They are sent comma-joined on save and passed to
     * the picker as the current selection.
     */
    private ArrayList<String> colleagueIds = new ArrayList<>();
    /**
     * Set by any edit to the form and cleared after a save request or a confirmed delete. It is
     * public, so other classes can read it.
     */
    public boolean changed = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.edit_manage_todo_fragment, container, false);
        // Caches the host activity before initViews runs, because initViews reads editingSection
        // from it.
        getTodoActivity();
        initViews();

        return rootView;
    }

    /**
     * Casts the host to ManageTodoActivity, so the fragment must be attached to that activity
     * type.
     */
    public ManageTodoActivity getTodoActivity(){
        if(activity == null)
            activity = (ManageTodoActivity)getActivity();
        return activity;
    }

    public void initViews() {
        colorView = rootView.findViewById(ViewIds.color_view);
        nameLayout = (TextInputLayout) rootView.findViewById(ViewIds.name);
        descriptionLayout = (TextInputLayout) rootView.findViewById(ViewIds.description);
        switchBtn = (SwitchCompat) rootView.findViewById(ViewIds.switchBtn);
        selectedUserName = (TextView) rootView.findViewById(ViewIds.selected_user_name);
        deleteView = rootView.findViewById(ViewIds.delete_view);
        selectedUserView = rootView.findViewById(ViewIds.selected_user);

        // The list is a field, so it survives a rebuilt view; it is cleared so ids from an earlier
        // pass are not carried over.
        colleagueIds.clear();

        colorView.setOnClickListener(this);
        // Default color used in create mode, and also when the section's color string is empty or
        // cannot be parsed.
        colorValue = Color.parseColor("#ffa000");

        if(getTodoActivity().editingSection != null){
            TodoItem.TodoHeader header = getTodoActivity().editingSection;
            nameLayout.getEditText().setText(header.name);
            descriptionLayout.getEditText().setText(header.description);

            // Color.parseColor throws on a malformed string; the exception is caught and ignored,
            // so the default color stays.
            if (header.color.length() > 0) {
                try {
                    colorValue  = Color.parseColor(header.color);
                } catch (Exception e){

                }
            }

            switchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    changed = true;
                }
            });
            switchBtn.setChecked(header.checked);
            mode = header.mode;
            ArrayList<UserProfile> users = header.users;
            if(users != null){
                // Users missing from the shared colleague map are added to it, and existing
                // entries are kept. Every user's key is appended to colleagueIds in list order.
                for (UserProfile user:users) {
                    if(ColleagueCache.colleagueMap.get(user.key) == null){
                        ColleagueCache.colleagueMap.put(user.key, user);
                    }
                    colleagueIds.add(user.key);
                }
            }
            updateSelectedUserName();

            // The delete control is shown only when an existing section is being edited.
            deleteView.setVisibility(View.VISIBLE);
            deleteView.setOnClickListener(this);
        }

        ShapeUtils.applyShapeBackground(colorView, colorValue, false, ShapeType.SQUARE);

        onlyMeCheckbox = rootView.findViewById(ViewIds.only_me_cb);
        myManagerCheckbox = rootView.findViewById(ViewIds.my_manager_cb);
        specificUserCheckbox = rootView.findViewById(ViewIds.specific_user_cb);

        rootView.findViewById(ViewIds.only_me).setOnClickListener(this);
        rootView.findViewById(ViewIds.my_manager).setOnClickListener(this);
        rootView.findViewById(ViewIds.specific_user).setOnClickListener(this);
        selectedUserView.setOnClickListener(this);

        updateOptionViews();

        // The text watchers are attached only after the fields are prefilled, so loading an
        // existing section does not set changed.
        nameLayout.getEditText().addTextChangedListener(textWatcher);
        descriptionLayout.getEditText().addTextChangedListener(textWatcher);
    }

    public void showDeleteDialog(){
        // This fragment is passed in as the listener; onClick handles the dialog's yes and no
        // button ids.
        dialog = EngageUiUtils.createSignOutDialog(getTodoActivity(),this,getString(StringResourceIds.str_delete),
                String.format(getString(StringResourceIds.str_delete_todo_section), AppFlags.entries.get(Integer.valueOf(0)).label));
        dialog.setTitle(StringResourceIds.str_delete);
        // The yes button carries the section being edited as its tag.
        dialog.findViewById(ViewIds.signout_yes_btn_id).setTag(getTodoActivity().editingSection);

        dialog.findViewById(ViewIds.signout_no_btn_id);
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 42 is the request code used by openColleaguePicker. Other results, and a cancelled pick,
        // leave the current selection as it is.
        if (resultCode == Activity.RESULT_OK && null != intent && 42 == requestCode) {
            if(intent.getExtras() != null) {
                // The returned list replaces the selection outright instead of merging with it.
                colleagueIds = intent.getExtras().getStringArrayList("data");

                updateSelectedUserName();
            }
        }
    }

    @Override
    public void onColorSelected(int i, String hex) {
        // Only colorValue and the preview change here; the color is sent to the server when
        // refresh saves the form.
        colorValue = i;
        ShapeUtils.applyShapeBackground(colorView, colorValue, false, ShapeType.SQUARE);
    }

    @Override
    public void refresh() {
        // When offline, the save returns silently and leaves both the form and changed untouched.
        if (!EngageUtils.isNetworkConnected(getContext())) {
            return;
        }
        String title = nameLayout.getEditText().getText().toString();
        String description = descriptionLayout.getEditText().getText().toString();

        EngageUtils.hideKeyboard(getTodoActivity());

        // A blank or whitespace-only name puts an error on the name field and sends nothing.
        if (title.trim().length() == 0) {

            nameLayout.requestFocus();
            nameLayout.setError(getString(StringResourceIds.str_enter_name));
            nameLayout.setErrorEnabled(true);

        } else {

            // Mode "2" needs at least one colleague. Without one, a toast is shown and nothing is
            // sent.
            if(mode.equals("2") && colleagueIds.size() == 0) {
                ToastUtil.showToast(activity, getString(StringResourceIds.str_please_select_a_user), Toast.LENGTH_SHORT);
                return;
            }

            changed = false;
            TodoItem.TodoHeader editingHeader = null;
            if(getTodoActivity().editingSection != null)
                editingHeader = getTodoActivity().editingSection;
            nameLayout.setErrorEnabled(false);
            // The field order is fixed: name, description, color hex, mode, switch state as "true"
            // or "false", colleague keys, section id. The keys are comma-joined and sent only in
            // mode "2" (keys a and b give "a,b"). The section id is an empty string when creating.
            String[] input = new String[] {
                    title,
                    description,
                    colorHex(),
                    mode,
                    switchBtn.isChecked() + "",
                    mode.equals("2") ? TextUtils.join(",", colleagueIds) : "",
                    editingHeader != null ? "" + editingHeader.id : ""
            };

            ManageTodoActivity actEnt = getTodoActivity();
            // A null editing section means create; otherwise the section's id, carried in the last
            // slot, selects the update.
            if(editingHeader == null)
                ApiRequests.createTodoSection(actEnt, input);
            else
                ApiRequests.updateTodoSection(actEnt, input);


            // Puts up a processing fragment tagged "101" once the request has been issued.
            FragmentUtils.addFragment(getTodoActivity(), getString(StringResourceIds.processing_str), true, false, "101");
        }
    }

    /**
     * Shared by the name and description fields; any change to their text marks the form changed.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            changed = true;
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Hides all four option views first, then shows only the ones for the current mode.
     */
    private void updateOptionViews(){
        onlyMeCheckbox.setVisibility(View.GONE);
        myManagerCheckbox.setVisibility(View.GONE);
        specificUserCheckbox.setVisibility(View.GONE);
        selectedUserView.setVisibility(View.GONE);

        switch (mode){
            case "1":
                myManagerCheckbox.setVisibility(View.VISIBLE);
                break;
            case "2":
                specificUserCheckbox.setVisibility(View.VISIBLE);
                selectedUserView.setVisibility(View.VISIBLE);
                // Each time mode "2" is displayed, the colleague row expands over the platform's
                // long animation duration.
                ExpandAnimation mAnimation = new ExpandAnimation(selectedUserView, getResources().getInteger(android.R.integer.config_longAnimTime), Animation.ABSOLUTE, getTodoActivity());
                selectedUserView.startAnimation(mAnimation);
                break;
            case "0":
            default:
                onlyMeCheckbox.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void updateSelectedUserName(){
        ArrayList<String> colleagueNames = new ArrayList<>();
        for (String id: colleagueIds) {
            colleagueNames.add(ColleagueCache.getColleague(id).name);
        }
        String names = TextUtils.join(",", colleagueNames);
        selectedUserName.setText(names);
    }

    @Override
    public void onClick(View view) {
        // Opening the color dialog marks the form changed even if the same color is kept.
        if(view.getId() == ViewIds.color_view){
            int[] mDefaultColors = ShapeUtils.loadColorArray(ArrayRes.default_color_choice_values, getContext());
            ShapeUtils.showColorDialog(getContext(), this, "", 5, ShapeType.SQUARE, mDefaultColors, colorValue);
            changed = true;
        } else if(view.getId() == ViewIds.only_me) {
            // Tapping the mode already in effect returns early, so changed is not set and the
            // option views are not rebuilt.
            if(mode.equals("0"))
                return;
            mode = "0";
            changed = true;
            updateOptionViews();
        } else if(view.getId() == ViewIds.my_manager) {
            if(mode.equals("1"))
                return;
            mode = "1";
            changed = true;
            updateOptionViews();
        } else if(view.getId() == ViewIds.specific_user) {
            if(mode.equals("2"))
                return;
            mode = "2";
            changed = true;
            updateOptionViews();
            // The picker opens on its own only when no colleague is chosen yet. With an existing
            // selection, the user taps the colleague row to open it instead.
            if(colleagueIds.size() == 0) {
                openColleaguePicker();
            }
        } else if(view.getId() == ViewIds.selected_user) {
            openColleaguePicker();
        } else if (view.getId() == ViewIds.signout_yes_btn_id) {
            EngageUtils.hideKeyboard(getTodoActivity());
            if (dialog != null)
                dialog.dismiss();
            changed = false;
            // A confirmed delete clears changed and then hands off to the activity's
            // restoreOcState.
            getTodoActivity().restoreOcState();
        } else if (view.getId() == ViewIds.signout_no_btn_id) {
            if (dialog != null)
                dialog.dismiss();
        } else if(view.getId() == ViewIds.delete_view) {
            showDeleteDialog();
        }
    }

    private String colorHex() {
        // Masks off the alpha byte and prints six uppercase hex digits. For example, 0xFF1A2B3C
        // gives "#1A2B3C" and 0x0000FF gives "#0000FF".
        return String.format("#%06X", (0xFFFFFF & colorValue));
    }

    private void openColleaguePicker(){
        Intent intent = new Intent(getTodoActivity(), AddCoworkerScreen.class);
        // The current selection is sent so the picker can start with those colleagues checked.
        if(colleagueIds != null){
            intent.putExtra("action", 1);
            intent.putExtra("list_type", 0);
            intent.putExtra("list_title", getString(StringResourceIds.select_str) + " " + AppSettings.colleaguesPluralLabel.toLowerCase());
            intent.putStringArrayListExtra("colleague_id_list", colleagueIds);
        }
        intent.putExtra("isDirectMessage", true);
        intent.putExtra("canServerSearch", true);
        intent.putExtra("excludeGuestUser", true);
        // Flags the activity before leaving it for the picker; request code 42 must match the
        // check in onActivityResult.
        getTodoActivity().isExternalLaunch = true;
        startActivityForResult(intent, 42);
    }
}
