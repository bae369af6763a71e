/*
 * Backs the first page of a form that creates or edits a team: name, description, picture,
 * permission, default membership and, for the "PRJ" type only, start and completion dates. When
 * the host activity carries an existing project, its values fill the fields, and any later edit
 * sets dataChanged. A picture comes from the camera or the gallery, goes through a crop activity,
 * and is then posted to the host handler as a ready message that handleMessage turns into a queued
 * upload. onItemAdded reads the upload reply. getFormData and validateInput let the host read the
 * form as fixed-position strings and check it before saving.
 */
package com.ms.engage.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.Engage;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.callback.ResultCallback;
import com.ms.engage.datetimepicker.DatePickerCallback;
import com.ms.engage.datetimepicker.DatePickerDialogs;
import com.ms.engage.model.SortableEntry;
import com.ms.engage.model2.CallbackRequest;
import com.ms.engage.network.TransactionQManager;
import com.ms.engage.utils.DateTimeUtils;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.FileUtility;
import com.ms.engage.utils.ContactSync;
import com.ms.engage.widget.CustomClearEditText;
import com.ms.engage.widget.IconDrawable;
import com.ms.engage.widget.ToastUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

import app.network.Request2;
import app.network.Response2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the single click listener for every tappable view in the page and in the photo chooser,
 * and as the ResultCallback that receives the outcome of the picture upload.
 */
@SuppressLint("ValidFragment")
public class CreateTeamFragment extends Fragment implements View.OnClickListener, ResultCallback	{

    /**
     * Cached host; getHostActivity fills it on first use, and onActivityResult refills it if it is
     * still null when a result arrives.
     */
    protected AddEditTeamScreen hostActivity;
    private View rootView;

    CustomClearEditText teamNameInput, teamDescriptionInput;
    TextView teamNameCountView, teamDescriptionCountView, permissionView, membershipView;
    TextView startDateTimeView, completionDateTimeView;
    LinearLayout dateTimeViewLayout;

    SimpleDraweeView profileImageView;

    /**
     * Kept so dismissPhotoDialog can close the chooser before the camera, the gallery or a cancel
     * goes ahead.
     */
    private android.support.v7.app.AppCompatDialog photoDialog;
    /**
     * Created by launchCamera before the capture intent starts; the 205 result case reads its path
     * and length, so it must survive until that result arrives.
     */
    private File cameraImageFile;
    /**
     * The currently chosen picture. Each source (gallery list, crop result, camera file)
     * overwrites these three fields, and uploadImage and onItemAdded both read imagePath.
     */
    private String imagePath, imageSize, imageName;

    /**
     * True from the moment an upload is queued until onItemAdded runs.
     */
    public boolean isUploading;
    /**
     * Records which source the user picked, so onRequestPermissionsResult can open the camera or
     * the gallery once access is granted.
     */
    boolean useCamera = false;
    /**
     * startDate and completionDate hold the dates currently chosen. The two Min fields are set
     * only when an existing project supplies a date, and onClick uses their null-ness to choose
     * the picker's minimum date.
     */
    private Date startDate, completionDate, startDateMin, completionDateMin;

    /**
     * Held so that listeners and the upload request are registered through fragmentRef.get(); it
     * is assigned in onCreateView before any of them.
     */
    public WeakReference<CreateTeamFragment> fragmentRef;

    /**
     * Shared by the membership and permission dialogs as the preselected row; each dialog
     * recomputes it from the current label text.
     */
    int selectedIndex = 0;
    /**
     * Set by every edit (text, dialog choice, date, finished upload) and cleared by populateFields
     * and getFormData, so it marks changes not yet read.
     */
    public boolean dataChanged = false;
    /**
     * Reset in onCreateView; it serves as the default initial date and the minimum date in the
     * date pickers when no date is set.
     */
    long createTime = System.currentTimeMillis();

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Must come before initViews, which passes fragmentRef.get() as the click listener; a null
        // reference there would leave the views without a handler.
        fragmentRef = new WeakReference<>(this);
        rootView = inflater.inflate(R.layout.create_team_fragment_one, container, false);
        hostActivity = getHostActivity();

        // Records when the view was built, so a new date cannot be picked earlier than this
        // moment.
        createTime = System.currentTimeMillis();
        // initViews must run first because populateFields writes into the views it looks up.
        // Setting text in populateFields fires the watchers, which set dataChanged; populateFields
        // clears it again at its end.
        initViews();
        populateFields();
        return rootView;
    }

    private void initViews() {

        teamNameInput = (CustomClearEditText) rootView.findViewById(ViewIds.team_name);
        teamNameCountView = (TextView) rootView.findViewById(ViewIds.team_name_count_view);
        // The counter starts at the 50-character allowance for the name.
        teamNameCountView.setText(String.format(getString(StringResourceIds.str_char_left), String.valueOf(50)));

        teamDescriptionInput = (CustomClearEditText) rootView.findViewById(ViewIds.team_description);
        teamDescriptionCountView = (TextView) rootView.findViewById(ViewIds.team_description_count_view);
        teamDescriptionCountView.setText(String.format(getString(StringResourceIds.str_char_left), String.valueOf(2000)));

        teamNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Shows 50 minus the current length, so typing 12 characters displays 38. It only
                // updates the counter and does not cut the text.
                teamNameCountView.setText(String.format(getString(StringResourceIds.str_char_left), String.valueOf(50  - s.length())));
                // Any keystroke, including the programmatic setText in populateFields, marks the
                // form as changed.
                dataChanged = true;
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        teamDescriptionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Same scheme as the name with a 2000-character allowance: 150 characters leaves
                // 1850.
                teamDescriptionCountView.setText(String.format(getString(StringResourceIds.str_char_left),  String.valueOf(2000  - s.length())));
                dataChanged = true;

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        profileImageView =  (SimpleDraweeView) rootView.findViewById(ViewIds.rounded_image);
        // Tapping the picture area opens the photo chooser through onClick.
        rootView.findViewById(ViewIds.profile_img_view_layout).setOnClickListener(fragmentRef.get());
        permissionView = (TextView) rootView.findViewById(ViewIds.permission_view);
        rootView.findViewById(ViewIds.permission_layout).setOnClickListener(fragmentRef.get());
        membershipView = (TextView) rootView.findViewById(ViewIds.membership_view);
        startDateTimeView = (TextView) rootView.findViewById(ViewIds.start_date_time_view);
        completionDateTimeView = (TextView) rootView.findViewById(ViewIds.completion_date_time_view);
        dateTimeViewLayout = (LinearLayout) rootView.findViewById(ViewIds.date_time_view_layout);
        // Only the "PRJ" team type shows the two date rows and makes them tappable; any other type
        // hides them and the separator above them, so their views keep their layout text.
        if(getHostActivity().teamType.equalsIgnoreCase("PRJ")){
            dateTimeViewLayout.setVisibility(View.VISIBLE);
            rootView.findViewById(ViewIds.start_date_time_view_layout).setOnClickListener(fragmentRef.get());
            rootView.findViewById(ViewIds.completion_date_time_view_layout).setOnClickListener(fragmentRef.get());
        }else {
            dateTimeViewLayout.setVisibility(View.GONE);
            rootView.findViewById(ViewIds.sep_view2).setVisibility(View.GONE);
        }

        // For "DEP" the membership row is hidden and gets no listener, so membershipView keeps
        // whatever text populateFields or the layout gave it.
        if(getHostActivity().teamType.equalsIgnoreCase("DEP")){
            rootView.findViewById(ViewIds.membership_layout).setVisibility(View.GONE);
        }else {
            rootView.findViewById(ViewIds.membership_layout).setOnClickListener(fragmentRef.get());
            rootView.findViewById(ViewIds.membership_layout).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows a two-row single-choice dialog (member, admin). A tap writes the label back into
     * membershipView, which getFormData later maps to "M" or "A".
     */
    private void showMembershipDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getHostActivity(), R.style.AppCompatAlertDialogStyle);
        builder.setTitle(getString(StringResourceIds.str_default_membership));
        builder.setIcon(0);
        builder.setCancelable(true);

        // The preselected row is derived from the label text: the member label gives row 0, and
        // any other text gives row 1.
        if (getString(StringResourceIds.str_member).equalsIgnoreCase(membershipView.getText().toString()))
            selectedIndex = 0;
        else
            selectedIndex = 1;

        String teamTypeLabel = getHostActivity().teamTypeLabel;
        // Each row is HTML: a bold title and a small description formatted with the team type
        // label.
        builder.setSingleChoiceItems(
                new CharSequence[]{
                        Html.fromHtml("<b>" + getString(StringResourceIds.str_member) + "</b><br><small>" + String.format(getString(StringResourceIds.str_create_team_membership_member),
                        teamTypeLabel) + "</br></small><br></br>"),
                        Html.fromHtml("<b>" + getString(StringResourceIds.str_admin) +  "</b><br><small>" + String.format(getString(StringResourceIds.str_create_team_membership_admin), teamTypeLabel) + "</br></small><br></br>")
                }, selectedIndex,
                new DialogInterface.OnClickListener() {
                    // Row 0 means member, and any other row means admin.
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0)
                            membershipView.setText(getString(StringResourceIds.str_member));
                        else
                            membershipView.setText(getString(StringResourceIds.str_admin));

                        dataChanged = true;
                        dialog.dismiss();
                    }
                }
        );

        Dialog dialog = builder.create();
        dialog.show();
    }
    /**
     * Shows the permission choices from buildPermissionOptions and writes the chosen label into
     * permissionView, which getFormData maps to "P", "R" or "S".
     */
    private void showPermissionDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getHostActivity(),R.style.AppCompatAlertDialogStyle);
        builder.setTitle(getString(StringResourceIds.permission));
        builder.setIcon(0);
        builder.setCancelable(true);

        // If the label matches none of the three texts, selectedIndex keeps the value left by the
        // previous dialog.
        if (getString(StringResourceIds.public_txt).equalsIgnoreCase(permissionView.getText().toString()))
            selectedIndex = 0;
        else if (getString(StringResourceIds.str_team_private).equalsIgnoreCase(permissionView.getText().toString()))
            selectedIndex = 1;
        else if (getString(StringResourceIds.str_secret).equalsIgnoreCase(permissionView.getText().toString()))
            selectedIndex = 2;

        builder.setSingleChoiceItems(buildPermissionOptions(), selectedIndex,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Row 0 is public and row 1 is private; any higher row means secret, which
                        // can only be picked when the list has three rows.
                        if (which == 0)
                            permissionView.setText(getString(StringResourceIds.public_txt));
                        else if (which == 1)
                            permissionView.setText(getString(StringResourceIds.str_team_private));
                        else
                            permissionView.setText(getString(StringResourceIds.str_secret));

                        dataChanged = true;
                        dialog.dismiss();
                    }
                }
        );

        Dialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Chooses two or three permission rows. An existing secret project always gets three, so its
     * current value stays selectable. Otherwise three rows are shown when secret groups are
     * allowed for "GRP" or secret projects for "PRJ". "DEP" gets department-specific texts, and
     * every other case gets public and private only.
     */
    private CharSequence[] buildPermissionOptions() {
        String teamTypeLabel = getHostActivity().teamTypeLabel;
        if(getHostActivity().project != null){
            // Checked first so that editing a secret project still offers the secret row even when
            // the global flags would hide it.
            if(getHostActivity().project.isSecret){
                return new CharSequence[]{
                        Html.fromHtml("<b>" + getString(StringResourceIds.public_txt) + "</b><br><small>" + String.format(getString(StringResourceIds.str_create_team_public_permission),
                        teamTypeLabel) + "</small></br><br></br>"),
                        Html.fromHtml("<b>" + getString(StringResourceIds.str_team_private) +  "</b><br><small>" +String.format(getString(StringResourceIds.str_create_team_private_permission), teamTypeLabel) + "</br></small><br></br>"),
                        Html.fromHtml("<b>" + getString(StringResourceIds.str_secret) +  "</b><br><small>" +String.format(getString(StringResourceIds.str_create_team_secret_permission), teamTypeLabel, teamTypeLabel, teamTypeLabel) + "</small></br><br></br>")
                };
            }else if((Engage.isSecretGroupAllowed && getHostActivity().teamType.equalsIgnoreCase("GRP")) ||
                    (Engage.isSecretProjectAllowed && getHostActivity().teamType.equalsIgnoreCase("PRJ"))){
                // Secret is allowed for this type, so all three rows are offered.
                return new CharSequence[]{
                        Html.fromHtml("<b>" + getString(StringResourceIds.public_txt) + "</b><br><small>" + String.format(getString(StringResourceIds.str_create_team_public_permission),
                        teamTypeLabel) + "</small></br><br></br>"),
                        Html.fromHtml("<b>" + getString(StringResourceIds.str_team_private) +  "</b><br><small>" +String.format(getString(StringResourceIds.str_create_team_private_permission), teamTypeLabel) + "</br></small><br></br>"),
                        Html.fromHtml("<b>" + getString(StringResourceIds.str_secret) +  "</b><br><small>" +String.format(getString(StringResourceIds.str_create_team_secret_permission), teamTypeLabel, teamTypeLabel, teamTypeLabel) + "</small></br><br></br>")
                };
            }else if(getHostActivity().teamType.equalsIgnoreCase("DEP")){
                // Department texts take the type label twice in each format string.
                return new CharSequence[]{
                        Html.fromHtml("<b>" + getString(StringResourceIds.public_txt) + "</b><br><small>" + String.format(getString(StringResourceIds.str_create_department_public_permission),
                        teamTypeLabel, teamTypeLabel) + "</small></br><br></br>"),
                        Html.fromHtml("<b>" + getString(StringResourceIds.str_team_private) +  "</b><br><small>" +String.format(getString(StringResourceIds.str_create_department_private_permission), teamTypeLabel, teamTypeLabel) + "</br></small><br></br>"),
                };
            }else {
                // No secret permission is possible here, so the dialog offers only rows 0 and 1.
                return new CharSequence[]{
                        Html.fromHtml("<b>" + getString(StringResourceIds.public_txt) + "</b><br><small>" + String.format(getString(StringResourceIds.str_create_team_public_permission),
                        teamTypeLabel) + "</small></br><br></br>"),
                        Html.fromHtml("<b>" + getString(StringResourceIds.str_team_private) +  "</b><br><small>" +String.format(getString(StringResourceIds.str_create_team_private_permission), teamTypeLabel) + "</br></small><br></br>")
                };
            }
        }else {
            // New team (no project): only the global flags and the team type decide the rows.
            if((Engage.isSecretGroupAllowed && getHostActivity().teamType.equalsIgnoreCase("GRP")) ||
                    (Engage.isSecretProjectAllowed && getHostActivity().teamType.equalsIgnoreCase("PRJ"))) {
                return new CharSequence[]{
                        Html.fromHtml("<b>" + getString(StringResourceIds.public_txt) + "</b><br><small>" + String.format(getString(StringResourceIds.str_create_team_public_permission),
                        teamTypeLabel) + "</small></br><br></br>"),
                        Html.fromHtml("<b>" + getString(StringResourceIds.str_team_private) +  "</b><br><small>" +String.format(getString(StringResourceIds.str_create_team_private_permission), teamTypeLabel) + "</br></small><br></br>"),
                        Html.fromHtml("<b>" + getString(StringResourceIds.str_secret) +  "</b><br><small>" +String.format(getString(StringResourceIds.str_create_team_secret_permission), teamTypeLabel, teamTypeLabel, teamTypeLabel) + "</small></br><br></br>")
                };
            }else if(getHostActivity().teamType.equalsIgnoreCase("DEP")) {
                return new CharSequence[]{
                        Html.fromHtml("<b>" + getString(StringResourceIds.public_txt) + "</b><br><small>" + String.format(getString(StringResourceIds.str_create_department_public_permission),
                        teamTypeLabel,teamTypeLabel) + "</small></br><br></br>"),
                        Html.fromHtml("<b>" + getString(StringResourceIds.str_team_private) +  "</b><br><small>" +String.format(getString(StringResourceIds.str_create_department_private_permission), teamTypeLabel, teamTypeLabel) + "</br></small><br></br>")
                };
            }else{
                return new CharSequence[]{
                        Html.fromHtml("<b>" + getString(StringResourceIds.public_txt) + "</b><br><small>" + String.format(getString(StringResourceIds.str_create_team_public_permission),
                        teamTypeLabel) + "</small></br><br></br>"),
                        Html.fromHtml("<b>" + getString(StringResourceIds.str_team_private) +  "</b><br><small>" +String.format(getString(StringResourceIds.str_create_team_private_permission), teamTypeLabel) + "</br></small><br></br>")
                };
            }

        }
    }

    /**
     * Fills the form from the host's project when editing; with no project, the fields keep their
     * layout defaults.
     */
    private void populateFields() {
        if(getHostActivity().project != null){
            teamNameInput.setText(getHostActivity().project.name);
            teamDescriptionInput.setText(getHostActivity().project.description);

            // Without an icon image, the project's image URL is expanded to a full URL with its
            // spaces encoded as %20; a null URL clears the view.
            if(!getHostActivity().project.hasIconImage){
                String url = EngageUtils.getFullImageUrl(getHostActivity().project.imageUrl);
                if(url!=null){
                    url = url.replaceAll(" ", "%20");
                    profileImageView.setImageURI(Uri.parse(url));
                } else{
                    profileImageView.setImageURI(Uri.EMPTY);
                }
            }else{
                profileImageView.setImageURI(Uri.EMPTY);
                // iconInfo is split on ":" into background color, icon color and icon code, so
                // "#336699:#FFFFFF:x" gives background #336699, icon color #FFFFFF and code x.
                // Fewer parts or an unparseable color throw an exception that is swallowed,
                // leaving the image empty.
                if(getHostActivity().project.iconInfo != null && !getHostActivity().project.iconInfo.isEmpty()){
                    try {
                        String[] imageValues= getHostActivity().project.iconInfo.split(":");
                        String bgColor = imageValues[0];
                        String iconColor = imageValues[1];
                        String iconCode = imageValues[2];
                        profileImageView.getHierarchy().setPlaceholderImage(IconDrawable.createIconWithColor(getHostActivity(), iconCode, 60d, Color.parseColor(iconColor), 150, Color.parseColor(bgColor)));
                    }catch (Exception e) { }
                }
            }
            // The tag holds the image URL that getFormData returns; a successful upload in
            // onItemAdded replaces it.
            profileImageView.setTag(getHostActivity().project.imageUrl);

            // Secret wins over private; if neither flag is set, the label is public.
            if(getHostActivity().project.isSecret)
                permissionView.setText(getString(StringResourceIds.str_secret));
            else if(getHostActivity().project.isPrivate)
                permissionView.setText(getString(StringResourceIds.str_team_private));
            else
                permissionView.setText(getString(StringResourceIds.public_txt));

            // "M" selects the member label; any other membershipType selects admin.
            if (getHostActivity().project.membershipType.equals("M"))
                membershipView.setText(StringResourceIds.str_member);
            else
                membershipView.setText(StringResourceIds.str_admin);

            if (getHostActivity().project.membershipType.equals("M"))
                membershipView.setText(StringResourceIds.str_member);
            else
                membershipView.setText(StringResourceIds.str_admin);



            // The stored date is a millisecond string parsed with Long.valueOf. Setting
            // startDateMin here makes the start picker pass 0 as its minimum instead of
            // createTime.
            if(getHostActivity().project.startDate != null){
                startDate = new Date(Long.valueOf(getHostActivity().project.startDate));
                startDateMin = new Date(Long.valueOf(getHostActivity().project.startDate));
                String selectedDateStr = DateTimeUtils.formatEventDate(startDate.getTime());
                startDateTimeView.setText(selectedDateStr);
            }

            // Same handling for the completion date and completionDateMin.
            if(getHostActivity().project.completionDate != null){
                completionDate = new Date(Long.valueOf(getHostActivity().project.completionDate));
                completionDateMin = new Date(Long.valueOf(getHostActivity().project.completionDate));
                String selectedDateStr = DateTimeUtils.formatEventDate(completionDate.getTime());
                completionDateTimeView.setText(selectedDateStr);
            }

            // Clears the flag that the setText calls above set through the text watchers, so a
            // freshly loaded form does not count as changed.
            dataChanged = false;
        }
    }

    /**
     * Always returns null.
     */
    public Response2 createHelper(Request2 request)	{
        return null;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (hostActivity == null)
            hostActivity = getHostActivity();

        // Only successful results are handled; other result codes go straight to the superclass.
        if (resultCode == Activity.RESULT_OK) {
            boolean openCrop = false;
            switch (requestCode) {
                case 3:
                    // Request code 3 is the gallery result, and its list arrives under
                    // "updated_list".
                    if (data == null || data.getSerializableExtra("updated_list") == null) {
                        EngageUtils.showToast(getHostActivity(), getString(StringResourceIds.file_not_accessible), Toast.LENGTH_SHORT);
                        break;
                    }
                    ArrayList<SortableEntry> updatedList = (ArrayList<SortableEntry>) data.getSerializableExtra("updated_list");

                    // Every entry overwrites the three fields, so with two entries the second
                    // one's path, size and name remain.
                    for (int i = 0, l = updatedList.size(); i < l; i++) {
                        SortableEntry entry = updatedList.get(i);
                        imagePath = entry.filePath;
                        imageSize = entry.fileSize;
                        imageName = entry.fileName;

                    }
                    // An empty list leaves imagePath at its previous value, so this check rejects
                    // only when no path has ever been set.
                    if (imagePath == null) {
                        EngageUtils.showToast(getHostActivity(), getString(StringResourceIds.file_not_accessible), Toast.LENGTH_SHORT);
                        break;
                    }
                    // The gallery pick goes on to cropping, handled after the switch.
                    openCrop = true;
                    break;

                // Request code 9 is the crop result. Its path is posted to the host handler with
                // what 2 and arg1 -169, the pair that handleMessage treats as ready to upload.
                case 9:
                    if (data != null) {
                        imagePath = data.getStringExtra("imagePath");
                        imageSize = data.getStringExtra("imageSize");
                        imageName = data.getStringExtra("imageName");
                        if (imagePath == null) {
                            EngageUtils.showToast(getHostActivity(), getString(StringResourceIds.file_not_accessible), Toast.LENGTH_SHORT);
                            break;
                        }
                    } else {
                        // With no data, the previous imagePath is reused if there is one;
                        // otherwise nothing happens.
                        if (imagePath == null)
                            break;
                    }
                    {
                        Message message = getHostActivity().handler.obtainMessage(2, -169, -169, imagePath);	// Generate Success Message
                        getHostActivity().handler.sendMessage(message);
                    }
                    break;

                // Request code 205 is the camera result; it relies on the file created in
                // launchCamera.
                case 205:
                    if (cameraImageFile != null) {
                        // The last image is deleted before the captured file is read; any failure
                        // there is only printed and does not stop the crop.
                        try{	FileUtility.deleteLastImage(getHostActivity());	}catch(Exception e){ e.printStackTrace(); }
                        imagePath = cameraImageFile.getPath();
                        // The name is the text after the last "/", so ".../temp/IMG_1.jpg" gives
                        // "IMG_1.jpg"; the size is the file length in bytes as a string.
                        imageName = imagePath.substring(imagePath.lastIndexOf("/") + 1);
                        imageSize = String.valueOf(cameraImageFile.length());

                        if (imagePath == null) {
                            EngageUtils.showToast(getHostActivity(), getString(StringResourceIds.file_not_accessible), Toast.LENGTH_SHORT);
                            break;
                        }
                        openCrop = true;
                    }
                    break;
                default:
            }

            // The crop activity is started from this fragment with code 9, so its result comes
            // back to the case 9 branch above.
            if (openCrop) {
                Intent cropImage = createCropIntent();
                cropImage.putExtra("imagePath", imagePath);
                cropImage.putExtra("reqCode", 9);
                startActivityForResult(cropImage, 9);
                // Tells the host that an external screen is in front.
                getHostActivity().isExternalLaunch = true;
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Stays false unless every permission in the 1000 request is found granted.
        boolean launchMedia = false;
        switch (requestCode) {
            case 1000:
                // Stops at the first permission that needs a rationale or is still denied. For
                // example, with two permissions where the first is granted and the second denied,
                // the loop ends with launchMedia false after showing the rationale.
                for (int i = 0; i < permissions.length; i++) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(hostActivity, permissions[i])) {
                        launchMedia = false;
                        break;
                    } else if (android.support.v4.content.ContextCompat.checkSelfPermission(hostActivity, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                        //user has denied permission, but let us check if he also checked never ask again
                        ContactSync.showPermissionRationale(hostActivity, permissions[i], false);
                        launchMedia = false;
                        break;
                    } else
                        launchMedia = true;

                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Opens the source the user tapped, as recorded in useCamera before the request.
        if (launchMedia) {
            if (useCamera)
                launchCamera();
            else
                launchGallery();
        }
    }


    /**
     * Needs mounted external storage; otherwise it only shows a toast.
     */
    private void launchCamera() {
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            // A fresh "IMG_<millis>.jpg" in the temp folder gives each capture its own file name.
            cameraImageFile = new File(FileUtility.getTempFolder(getHostActivity()), "IMG_" + System.currentTimeMillis() + ".jpg");
            Intent intent = EngageUtils.createImageCaptureIntent(getHostActivity(), cameraImageFile);
            getHostActivity().isExternalLaunch = true;
            // Started from the host activity with code 205, the code the camera branch of
            // onActivityResult handles.
            getHostActivity().startActivityForResult(intent, 205);
        } else {
            EngageUtils.showToast(getHostActivity(), getString(StringResourceIds.sdcard_not_mounted_str), Toast.LENGTH_LONG);
        }
    }

    private void launchGallery() {

        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            // An empty preselection list is sent, so the gallery opens with nothing chosen.
            ArrayList<SortableEntry> selectedList = new ArrayList<SortableEntry>();

            Intent intent = null;
            intent = new Intent(getHostActivity(), CustomGalleryActivity.class);
            intent.putExtra("mediatType", "image");
            intent.putExtra("selected_list", selectedList);
            getHostActivity().isExternalLaunch = true;
            intent.setAction("mangoapps.ACTION_PICK");

            // Code 3 matches the gallery branch of onActivityResult.
            getHostActivity().startActivityForResult(intent, 3);
        } else {
            EngageUtils.showToast(getHostActivity(), getString(StringResourceIds.sdcard_not_mounted_str), Toast.LENGTH_LONG);
        }
    }
    /**
     * Handles what 2 itself: arg1 -169 starts the upload, and arg1 -183 shows obj as an error
     * toast. Every other message, including what 2 with other arg1 values, is passed to the host's
     * forwardMessage.
     */
    public void handleMessage(Message message) {
        // Handle Specific Messages
        if (message.what == 2) {
            // Selected image is ready, start the upload
            if (message.arg1 == -169) {
                uploadImage();
                return;
            }

            // Error message to show to the user
            else if (message.arg1 == -183) {
                String errorMessage = (String) message.obj;
                // An empty error string shows no toast.
                if (errorMessage.length() != 0)
                    EngageUtils.showToast(getHostActivity(), errorMessage, Toast.LENGTH_SHORT);
                return;
            }
        }

        getHostActivity().forwardMessage(message);
    }

    @Override
    public void onItemLoaded(Object response) {
    }

    @Override
    public void onFailed(String response) {

    }

    @Override
    public void onItemAdded(final Object response, final Object responseMessage) {
        // The spinner is hidden first, whatever the outcome.
        rootView.findViewById(ViewIds.pic_progress_bar).setVisibility(View.GONE);
        try {
            String responseType = (String)responseMessage;
            Message message;
            // Only a "hashtable" response is parsed. For any other type only the flags at the end
            // are updated.
            if(responseType != null && responseType.equalsIgnoreCase("hashtable")){
                Hashtable hashtable = ((Hashtable)response);
                if (hashtable == null)	/*Invalid Response*/	{
                    message = getHostActivity().handler.obtainMessage(2, -183, -183, getString(StringResourceIds.img_upload_failed));
                    getHostActivity().handler.sendMessage(message);
                }
                else {
                    // The server reply is expected as JSON text under "extra_info"; a missing or
                    // blank value is reported as an upload failure.
                    String extraInfo = (String)hashtable.get("extra_info");
                    if(extraInfo != null && extraInfo.trim().length() >0){
                        JSONObject json = new JSONObject(extraInfo);
                        // Counts as a failure if the fragment has no view, the reply has no
                        // profile image URL, or that URL equals the error text.
                        if(getView() == null || json.optString(getString(StringResourceIds.profile_image_url), null) == null || json.optString(getString(StringResourceIds.profile_image_url), null).equalsIgnoreCase(getString(StringResourceIds.error_txt))){
                            String errorMsg = getString(StringResourceIds.img_upload_failed);
                            try{
                                // A server-supplied "errorMsg" replaces the default text; if the
                                // key is missing, getString throws, the exception is printed and
                                // the default stays.
                                if(json.getString("errorMsg") != null)
                                    errorMsg = json.getString("errorMsg");
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            message = getHostActivity().handler.obtainMessage(2, -183, -183, errorMsg);
                            getHostActivity().handler.sendMessage(message);
                        }
                        else {

                            new BitmapDrawable(getResources(), EngageUtils.decodeBitmap(imagePath));
                            // The returned URL is shown and kept in the tag, which is how
                            // getFormData picks up the new picture.
                            String imageUrl = json.getString(getString(StringResourceIds.profile_image_url));
                            profileImageView.setImageURI(EngageUtils.getFullImageUrl(imageUrl));
                            profileImageView.setTag(imageUrl);


                            // Only files under the temporary folder path, such as compressed
                            // copies, are deleted after a successful upload.
                            if(imagePath.startsWith(getString(StringResourceIds.sdcard_temp_folder_path)))
                                FileUtility.deleteFile(imagePath);


                        }

                    }
                    else {
                        message = getHostActivity().handler.obtainMessage(2, -183, -183, getString(StringResourceIds.img_upload_failed));
                        getHostActivity().handler.sendMessage(message);
                    }

                }

            }
        } catch (JSONException e) {
            // A malformed reply is only logged; execution still reaches the flag updates below.
            Log.d("JSONERROR", e.getMessage());
        }
        // Both flags are updated after every reply, whether the upload failed or not.
        isUploading = false;
        dataChanged = true;

    }

    @Override
    public void onItemRemoved(Object obj1, Object obj2) {

    }


    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id; the photo chooser's buttons also send their clicks
        // here.
        int viewID = v.getId();
        if(viewID == ViewIds.profile_img_view_layout){

            showPhotoChooser();

        }else if(viewID == ViewIds.permission_layout){

            // No dialog is shown while the activity is finishing.
            Activity a = (Activity)getContext();
            if(!a.isFinishing()){
                showPermissionDialog();
            }
        }
        else if(viewID == ViewIds.membership_layout){

            Activity a = (Activity)getContext();
            if(!a.isFinishing()){
                showMembershipDialog();
            }
        }else if(viewID == ViewIds.start_date_time_view_layout){

            DatePickerDialogs.Builder builder = new DatePickerDialogs.Builder(getFragmentManager());
            builder.setCallback(new DatePickerCallback()
            {
                @Override
                public void onCancel()
                {
                }
                @Override
                public void onDateSelected(Date date)
                {
                    String selectedDateStr = DateTimeUtils.formatEventDate(date.getTime());
                    startDate = date;
                    startDateTimeView.setText(selectedDateStr);
                    dataChanged = true;

                }
                @Override
                public void onClear()
                {
                    startDate = null;
                    startDateTimeView.setText(getString(StringResourceIds.not_specified));
                    dataChanged = true;
                }
            });

            // The picker opens on the current start date, or on createTime when none is set.
            builder.setInitialDate(startDate == null ? new Date(createTime) : startDate);
            // A new project may not start before createTime. Once an existing start date was
            // loaded, the minimum passed is 0.
            builder.setMinDate(startDateMin == null ? createTime : 0);

            // The clear action is offered only when a date is shown, not the "not specified" text.
            builder.setClearable(startDateTimeView.getText().toString().equalsIgnoreCase(getString(StringResourceIds.not_specified)) == false);
            builder.setCancelable(true);

            builder.build().show();

        }else if(viewID == ViewIds.completion_date_time_view_layout){

            DatePickerDialogs.Builder builder = new DatePickerDialogs.Builder(getFragmentManager());
            builder.setCallback(new DatePickerCallback()
            {
                @Override
                public void onCancel()
                {
                }
                @Override
                public void onDateSelected(Date date)
                {
                    String selectedDateStr = DateTimeUtils.formatEventDate(date.getTime());
                    completionDate = date;
                    completionDateTimeView.setText(selectedDateStr);
                    dataChanged = true;
                }
                @Override
                public void onClear()
                {
                    completionDate = null;
                    completionDateTimeView.setText(getString(StringResourceIds.not_specified));
                    dataChanged = true;
                }
            });

            // Same rules as the start picker, using the completion date and completionDateMin.
            builder.setInitialDate(completionDate == null ? new Date(createTime) : completionDate);
            builder.setMinDate(completionDateMin == null ? createTime : 0);
            builder.setClearable(completionDateTimeView.getText().toString().equalsIgnoreCase(getString(StringResourceIds.not_specified)) == false);
            builder.setCancelable(true);

            builder.build().show();


        }else if(viewID == ViewIds.take_photo_layout){
            // The chooser is closed before the camera or the permission prompt opens.
            dismissPhotoDialog();
            useCamera = true;
            // Without camera and storage access, access is requested; the camera then opens from
            // onRequestPermissionsResult using useCamera.
            if (ContactSync.hasCameraAndStorageAccess(getHostActivity()))
                launchCamera();
            else
                ContactSync.requestCameraAndStorageDefault(getHostActivity());

        }
        else if(viewID == ViewIds.choose_file_layout){
            useCamera = false;


            int platformID;

            // The view's tag tells which file option was tapped; a missing tag becomes -1 and
            // matches no option.
            if (v.getTag() == null) {
                platformID = -1;
            } else {
                platformID = (Integer) v.getTag();
            }

            dismissPhotoDialog();

            // Only the "choose photo" tag leads to the gallery; any other tag just closes the
            // chooser.
            if (platformID == StringResourceIds.choose_photo_txt) {

                if (ContactSync.hasStorageAccess(getHostActivity()))
                    launchGallery();
                else
                    ContactSync.requestStoragePermission(getHostActivity());
            }
        }
        else if(viewID == ViewIds.option_cancel){
            dismissPhotoDialog();
        }


    }
    private void showPhotoChooser() {
        // When this check fails, an alert is shown and no chooser opens.
        if (!EngageUtils.isBoxEnabled(getHostActivity())) {
            EngageUiUtils.showAlertDialog(getHostActivity(), getString(StringResourceIds.str_not_logged_into_box), getString(StringResourceIds.str_not_configured));
            return;
        }
        photoDialog = EngageUiUtils.showPhotoChooserDialog(getHostActivity());

        //Buttons
        photoDialog.findViewById(ViewIds.take_photo_layout).setOnClickListener(fragmentRef.get());
        // Both options route back to onClick through the fragment reference.
        photoDialog.findViewById(ViewIds.choose_file_layout).setOnClickListener(fragmentRef.get());
    }

    private void uploadImage() {
        try {
            // Decoding with inJustDecodeBounds reads only the width and height, without loading
            // the pixels.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true; // obtain size
            BitmapFactory.decodeFile(imagePath, options);

            int imageWidth = options.outWidth;
            int imageHeight = options.outHeight;

            // If the size and dimensions are too large for the GPU, the image is compressed first
            // and imagePath then points at the compressed copy.
            if (imageSize != null && FileUtility.isTooLargeForGpu(imageSize, imageWidth, imageHeight)) {
                imagePath = FileUtility.compressImage(getHostActivity(), imagePath);
            }

            String url = FileUtility.getFileUploadUrl();

            // Keeps the base URL up to and including its last "/" and appends "fileupload" with
            // the query, so ".../api/upload" becomes ".../api/fileupload?felix_id=...". The user
            // name is URL-encoded as UTF-8.
            url = url.substring(0, url.lastIndexOf("/") + 1) + "fileupload?felix_id=" + EngageUtils.getFelixId(getHostActivity()) + "&user_name=" + URLEncoder.encode(Engage.userName, "UTF-8") + "&get_response=true" + "&upload_type=" + "UTP" + "&conversation_id=" + "";
            String[] itemPath = {url, imagePath, "DEADBEEF", imageName};
            // Queues the upload with this fragment as the callback for its result.
            CallbackRequest req = new CallbackRequest(32, itemPath, fragmentRef.get(), null);
            TransactionQManager.getInstance().addUploadProfile(req);
            // The spinner and isUploading are set only once the request is queued; an encoding
            // failure skips both.
            rootView.findViewById(ViewIds.pic_progress_bar).setVisibility(View.VISIBLE);
            isUploading = true;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    private void dismissPhotoDialog() {
        if (photoDialog != null && photoDialog.isShowing())
            photoDialog.dismiss();
    }
    /**
     * Fetches and caches the host on first use. Before the fragment is attached, getActivity
     * returns null, so this returns null too.
     */
    private AddEditTeamScreen getHostActivity() {
        if (hostActivity == null) {
            hostActivity = (AddEditTeamScreen) getActivity();
        }
        return hostActivity;
    }
    /**
     * Kept as a separate method so a subclass can supply a different crop intent; onActivityResult
     * adds the image path and code 9 to it.
     */
    protected Intent createCropIntent() {
        return new Intent(hostActivity, ImageCropActivity.class);
    }

    /**
     * Returns seven strings in a fixed order: name, description, image URL or "", permission
     * "P"/"R"/"S", membership "M"/"A", start seconds or "", completion seconds or "". Reading the
     * data also clears dataChanged.
     */
    public ArrayList<String> getFormData (){

        ArrayList<String> data = new ArrayList<String>();

        data.add(teamNameInput.getText().toString().trim());
        data.add(teamDescriptionInput.getText().toString().trim());
        if(profileImageView.getTag() != null){
            data.add(profileImageView.getTag()+"");
        }else
            data.add("");

        // Any label other than public or private becomes "S".
        if(permissionView.getText().toString().equalsIgnoreCase(getString(StringResourceIds.public_txt)))
            data.add("P");
        else if(permissionView.getText().toString().equalsIgnoreCase(getString(StringResourceIds.str_team_private)))
            data.add("R");
        else
            data.add("S");

        if(membershipView.getText().toString().equalsIgnoreCase(getString(StringResourceIds.str_member)))
            data.add("M");
        else
            data.add("A");

        // A date counts only when its label is not "not specified" and the Date is set. It is sent
        // in whole seconds, so 1700000000123 ms becomes "1700000000".
        if(startDateTimeView.getText().equals(getString(StringResourceIds.not_specified))){
            data.add("");
        }
        else if(startDate !=null){
            data.add((startDate.getTime()/1000)+"");
        }else{
            data.add("");
        }

        if(completionDateTimeView.getText().equals(getString(StringResourceIds.not_specified))){
            data.add("");
        }
        else if(completionDate !=null){
            data.add((completionDate.getTime()/1000)+"");
        }else{
            data.add("");
        }
        Log.d("" , "getData: "+ data.toString());
        dataChanged = false;
        return data;
    }
    /**
     * Returns false and shows a toast when the name is blank, when the end date is before the
     * start date, or when only an end date is given; otherwise it returns true.
     */
    public boolean validateInput(){
        boolean isValid = true;
        // A name made only of spaces counts as empty, and focus moves to that field.
        if(teamNameInput.getText().toString().trim().length() == 0){
            teamNameInput.requestFocus();
            ToastUtil.showToast(getHostActivity(),  getString(StringResourceIds.str_enter_name), Toast.LENGTH_SHORT);
            return false;
        }else{
            String startDate = "";
            String endDate = "";

            // These locals shadow the Date fields and hold seconds strings, built by the same
            // rules as getFormData.
            if (startDateTimeView.getText().equals(getString(com.ms.engage.StringResourceIds.not_specified))) {
            }else if(this.startDate != null){
                startDate = (this.startDate.getTime()/1000)+"";
            }

            if(completionDateTimeView.getText().equals(getString(com.ms.engage.StringResourceIds.not_specified))){
            }else if(this.completionDate !=null){
                endDate = (this.completionDate.getTime()/1000)+"";
            }
            // With neither date set the form is valid.
            if(startDate.isEmpty() && endDate.isEmpty()){
                return true;
            }
            // Compares the two seconds strings with String.compareTo, and skips the check when
            // both labels show the same text. For example, start "1700003600" and end "1700000000"
            // compare negative, so the end-date error is shown.
            if(!endDate.isEmpty() && !completionDateTimeView.getText().equals(startDateTimeView.getText()) && endDate.compareTo(startDate) < 0) {
                ToastUtil.showToast(getHostActivity(),  getString(StringResourceIds.str_enddate_error), Toast.LENGTH_SHORT);
                return false;
            }
            else if(!endDate.isEmpty() && startDate.isEmpty()){
                ToastUtil.showToast(getHostActivity(),  getString(StringResourceIds.str_startdate_error), Toast.LENGTH_SHORT);
                return false;
            }

        }

        return isValid;
    }




}
