/*
 * Edits a blog post's settings: whether comments are allowed, must-read with an optional
 * acknowledgment requirement, and announcement with an expiry. setupViews seeds the switches from
 * the intent extras. It then shows or hides the must-read and announcement sections based on the
 * app type, the "toEveryone" extra, the user's admin or moderator role, the team-admin flag and
 * the global announcement switch. Its change listeners keep the section options, ackType and the
 * "reset" row in step as the user toggles. The expiry lives only as the text of expireDateText,
 * either "NEVER" or a yyyy-MM-dd date. Both the toolbar home button and the back key end in
 * restoreOcState, which returns the switch states, ackType and expiry text as the result and
 * finishes.
 */
package com.ms.engage.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ms.engage.Engage;
import com.ms.engage.EngageApp;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.datetimepicker.DatePickerCallback;
import com.ms.engage.datetimepicker.DatePickerDialogs;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.HeaderBarManager;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class BlogSettingActivity extends HomeScreen implements View.OnClickListener {
    private SwitchCompat commentSwitch, mustReadSwitch, ackRequiredSwitch, announcementSwitch;
    private RelativeLayout announcementOptions;
    private LinearLayout mustReadOptions;
    /**
     * Acknowledgment mode returned under mustReadOptKey: "ACK" when acknowledgment is required,
     * "STD" when it is not, and "" when a must-read extra arrived without an option.
     */
    private String ackType = "STD";
    /**
     * Index preselected in the expiry chooser: 0 for "NEVER", 1 for a set date. It is recomputed
     * from expireDateText each time the chooser opens.
     */
    private int selectedExpireIndex;
    private TextView expireDateText;
    /**
     * Static weak reference to the current instance, reassigned in onCreate and used as the
     * context and click listener throughout.
     */
    private static WeakReference<BlogSettingActivity> activityRef;
    boolean isTeamAdmin;
    /**
     * Defaults to true, but setupViews overwrites it from the "canPostAnnouncement" extra whenever
     * extras exist. It feeds only the final announcement visibility rule.
     */
    boolean canPostAnnouncement = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog_setting);
        activityRef = new WeakReference<>(this);
        setupViews(false);
    }

    /**
     * Packs the current switch states, ackType and the expiry text into the result intent, then
     * finishes. It is reached from both the home button and the back key, so leaving the screen
     * always reports RESULT_OK.
     */
    private void restoreOcState() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra(AppConstants.commentEnableKey, commentSwitch.isChecked());
        returnIntent.putExtra(AppConstants.mustReadKey, mustReadSwitch.isChecked());
        returnIntent.putExtra(AppConstants.announcementType, announcementSwitch.isChecked());
        returnIntent.putExtra(AppConstants.mustReadOptKey, ackType);
        returnIntent.putExtra(AppConstants.expireOnKey, expireDateText.getText().toString());
        setResult(RESULT_OK, returnIntent);
        isActivityPerformed = true;
        finish();
    }

    private void restoreRecentModels() {
        Toolbar toolbar = findViewById(ViewIds.headerBar);
        new HeaderBarManager(activityRef.get(), toolbar).setHtmlTitle(this.getString(StringResourceIds.settings_str), activityRef.get(), true);
    }

    /**
     * Offers "NEVER" or a date as a single choice, preselecting the entry that matches the current
     * expiry text. A tap hands its index to onExpireOptionSelected and closes the dialog.
     */
    private void showExpireDialog(String[] data) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get(), R.style.AppCompatAlertDialogStyle);
        builder.setIcon(0);
        builder.setTitle(getString(StringResourceIds.auto_expire));
        if (!expireDateText.getText().toString().equalsIgnoreCase("NEVER"))
            selectedExpireIndex = 1;
        else
            selectedExpireIndex = 0;
        builder.setSingleChoiceItems(data, selectedExpireIndex, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                onExpireOptionSelected(which);
                dialog.dismiss();
            }
        });

        Dialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(dismissedDialog -> {
            if (selectedExpireIndex < 0)
                selectedExpireIndex = 0;
        });
    }

    /**
     * Also runs as reset, with reset true. Both runs read the three role flags from the extras,
     * but a reset then swaps arg for an empty Bundle. Every settings key is therefore missing, and
     * the switches fall back to their defaults: comments on, must-read off, announcement off,
     * expiry "NEVER". Because that empty Bundle is not null, a reset still goes through the full
     * visibility rules below rather than the no-extras branch. The listeners attached by the
     * earlier run stay in place during a reset, so each setChecked that changes a switch runs
     * them.
     */
    private void setupViews(boolean reset) {
        restoreRecentModels();
        commentSwitch = findViewById(ViewIds.blog_comment);
        mustReadSwitch = findViewById(ViewIds.blog_must_read);
        announcementSwitch = findViewById(ViewIds.blog_announcement);
        ackRequiredSwitch = findViewById(ViewIds.ask_required_post_check);
        mustReadOptions = findViewById(ViewIds.must_read_opt);
        announcementOptions = findViewById(ViewIds.announcementOpt);
        expireDateText = findViewById(ViewIds.expire_date);
        findViewById(ViewIds.announcementOpt).setOnClickListener(activityRef.get());
        findViewById(ViewIds.reset_container).setOnClickListener(activityRef.get());
        findViewById(ViewIds.see_preview_post).setOnClickListener(activityRef.get());

        Bundle arg = getIntent().getExtras();
        boolean isPrivateTeam = false;

        if (arg != null) {
            if (reset) {
                isPrivateTeam = arg.getBoolean("toEveryone");
                isTeamAdmin = arg.getBoolean("isTeamAdmin");
                canPostAnnouncement = arg.getBoolean("canPostAnnouncement");
                arg = new Bundle();
            } else {
                isPrivateTeam = arg.getBoolean("toEveryone");
                isTeamAdmin = arg.getBoolean("isTeamAdmin");
                canPostAnnouncement = arg.getBoolean("canPostAnnouncement");
            }
        }

        // Stays "NEVER" unless the extras carry expireOnKey. It is written into the text view only
        // after all switches are set.
        String expOnText = "NEVER";
        if (arg != null) {
            // A missing key leaves comments on. An explicit false turns them off and reveals the
            // reset row, because the settings now differ from the defaults.
            if (arg.containsKey(AppConstants.commentEnableKey)) {
                commentSwitch.setChecked(arg.getBoolean(AppConstants.commentEnableKey));
                if (!arg.getBoolean(AppConstants.commentEnableKey))
                    findViewById(ViewIds.reset_container).setVisibility(View.VISIBLE);
            } else
                commentSwitch.setChecked(true);
            // Must-read is checked only when its key is present and true. ackType then takes the
            // stored option, and "ACK" also checks the acknowledgment switch.
            if (arg.containsKey(AppConstants.mustReadKey) && arg.getBoolean(AppConstants.mustReadKey)) {
                mustReadSwitch.setChecked(true);
                findViewById(ViewIds.reset_container).setVisibility(View.VISIBLE);
                if (arg.containsKey(AppConstants.mustReadOptKey)) {
                    ackType = arg.getString(AppConstants.mustReadOptKey, "");
                    if (!ackType.equalsIgnoreCase("")) {
                        mustReadSwitch.setChecked(true);
                        if (ackType.equalsIgnoreCase("ACK"))
                            ackRequiredSwitch.setChecked(true);
                    }
                } else ackType = "";
            } else
                mustReadSwitch.setChecked(false);
            // The stored expiry is copied as text and not parsed here. onExpireOptionSelected
            // later splits it on "-", so it must be "NEVER" or in yyyy-MM-dd form.
            if (arg.containsKey(AppConstants.expireOnKey))
                expOnText = arg.getString(AppConstants.expireOnKey);

            if (arg.containsKey(AppConstants.announcementType) && arg.getBoolean(AppConstants.announcementType, false)) {
                announcementSwitch.setChecked(arg.getBoolean(AppConstants.announcementType));
                findViewById(ViewIds.reset_container).setVisibility(View.VISIBLE);
            } else
                announcementSwitch.setChecked(false);
            // App types other than 7 branch first on whether the "toEveryone" extra is false, and
            // then on the user's roles. App type 7 uses the single combined rule in the final else
            // below.
            if (EngageApp.getAppType() != 7) {
                if (!isPrivateTeam) {
                    findViewById(ViewIds.must_read_layout).setVisibility(View.VISIBLE);
                    findViewById(ViewIds.divider1).setVisibility(View.VISIBLE);
                    findViewById(ViewIds.divider2).setVisibility(View.VISIBLE);
                    findViewById(ViewIds.divider3).setVisibility(View.VISIBLE);
                    // The acknowledgment switch is rebuilt from ackType so that it matches the
                    // restored option. It stays unchecked whenever must-read is off.
                    if (mustReadSwitch.isChecked()) {
                        mustReadOptions.setVisibility(View.VISIBLE);
                        ackRequiredSwitch.setChecked(false);
                        if (ackType.equalsIgnoreCase("ACK"))
                            ackRequiredSwitch.setChecked(true);
                    } else {
                        mustReadOptions.setVisibility(View.GONE);
                        ackRequiredSwitch.setChecked(false);
                    }
                    // When announcements are enabled, only admins, moderators or team admins keep
                    // both sections. For anyone else the must-read section is hidden as well.
                    if (!Engage.isAnnouncementDisabled) {
                        if (EngageUtils.hasAdminRole(activityRef.get()) || EngageUtils.hasModeratorRole(activityRef.get()) || isTeamAdmin) {
                            findViewById(ViewIds.announcement_layout).setVisibility(View.VISIBLE);
                            if (announcementSwitch.isChecked())
                                announcementOptions.setVisibility(View.VISIBLE);
                            else
                                announcementOptions.setVisibility(View.GONE);
                        } else {
                            findViewById(ViewIds.must_read_layout).setVisibility(View.GONE);
                            findViewById(ViewIds.divider1).setVisibility(View.GONE);
                            findViewById(ViewIds.divider2).setVisibility(View.GONE);
                            findViewById(ViewIds.divider3).setVisibility(View.GONE);
                            mustReadOptions.setVisibility(View.GONE);
                            findViewById(ViewIds.announcement_layout).setVisibility(View.GONE);
                            announcementOptions.setVisibility(View.GONE);
                        }
                    } else {
                        findViewById(ViewIds.announcement_layout).setVisibility(View.GONE);
                        announcementOptions.setVisibility(View.GONE);
                    }
                } else {
                    // With "toEveryone" set, only admins and moderators see the must-read and
                    // announcement sections.
                    if (EngageUtils.hasAdminRole(activityRef.get()) || EngageUtils.hasModeratorRole(activityRef.get())) {
                        findViewById(ViewIds.must_read_layout).setVisibility(View.VISIBLE);
                        findViewById(ViewIds.divider1).setVisibility(View.VISIBLE);
                        findViewById(ViewIds.divider2).setVisibility(View.VISIBLE);
                        findViewById(ViewIds.divider3).setVisibility(View.VISIBLE);
                        if (mustReadSwitch.isChecked()) {
                            mustReadOptions.setVisibility(View.VISIBLE);
                            if (ackType.equalsIgnoreCase("ACK"))
                                ackRequiredSwitch.setChecked(true);
                            else
                                ackRequiredSwitch.setChecked(false);
                        } else {
                            mustReadOptions.setVisibility(View.GONE);
                            ackRequiredSwitch.setChecked(false);
                        }
                        if (EngageUtils.hasAdminRole(activityRef.get()) || EngageUtils.hasModeratorRole(activityRef.get()) || isTeamAdmin) {
                            findViewById(ViewIds.announcement_layout).setVisibility(View.VISIBLE);
                            if (announcementSwitch.isChecked())
                                announcementOptions.setVisibility(View.VISIBLE);
                            else
                                announcementOptions.setVisibility(View.GONE);
                        } else {
                            findViewById(ViewIds.must_read_layout).setVisibility(View.GONE);
                            findViewById(ViewIds.divider1).setVisibility(View.GONE);
                            findViewById(ViewIds.divider2).setVisibility(View.GONE);
                            findViewById(ViewIds.divider3).setVisibility(View.GONE);
                            mustReadOptions.setVisibility(View.GONE);
                            findViewById(ViewIds.announcement_layout).setVisibility(View.GONE);
                            announcementOptions.setVisibility(View.GONE);
                        }
                    } else {
                        findViewById(ViewIds.must_read_layout).setVisibility(View.GONE);
                        findViewById(ViewIds.divider1).setVisibility(View.GONE);
                        findViewById(ViewIds.divider2).setVisibility(View.GONE);
                        findViewById(ViewIds.divider3).setVisibility(View.GONE);
                        mustReadOptions.setVisibility(View.GONE);
                        findViewById(ViewIds.announcement_layout).setVisibility(View.GONE);
                        announcementOptions.setVisibility(View.GONE);
                    }
                }
            } else {
                // For app type 7, the sections show when "toEveryone" is false or the user is an
                // admin or moderator. The announcement section also requires one of those roles or
                // team admin.
                if (!isPrivateTeam || (EngageUtils.hasAdminRole(activityRef.get()) || EngageUtils.hasModeratorRole(activityRef.get()))) {
                    findViewById(ViewIds.must_read_layout).setVisibility(View.VISIBLE);
                    findViewById(ViewIds.divider1).setVisibility(View.VISIBLE);
                    findViewById(ViewIds.divider2).setVisibility(View.VISIBLE);
                    findViewById(ViewIds.divider3).setVisibility(View.VISIBLE);
                    if (mustReadSwitch.isChecked()) {
                        mustReadOptions.setVisibility(View.VISIBLE);
                        if (ackType.equalsIgnoreCase("ACK"))
                            ackRequiredSwitch.setChecked(true);
                        else
                            ackRequiredSwitch.setChecked(false);
                    } else {
                        mustReadOptions.setVisibility(View.GONE);
                        ackRequiredSwitch.setChecked(false);
                    }
                    if (EngageUtils.hasAdminRole(activityRef.get()) || EngageUtils.hasModeratorRole(activityRef.get()) || isTeamAdmin) {
                        findViewById(ViewIds.announcement_layout).setVisibility(View.VISIBLE);
                        if (announcementSwitch.isChecked())
                            announcementOptions.setVisibility(View.VISIBLE);
                        else
                            announcementOptions.setVisibility(View.GONE);
                    } else
                        findViewById(ViewIds.announcement_layout).setVisibility(View.GONE);
                } else {
                    findViewById(ViewIds.must_read_layout).setVisibility(View.GONE);
                    findViewById(ViewIds.divider1).setVisibility(View.GONE);
                    findViewById(ViewIds.divider2).setVisibility(View.GONE);
                    findViewById(ViewIds.divider3).setVisibility(View.GONE);
                    mustReadOptions.setVisibility(View.GONE);
                    findViewById(ViewIds.announcement_layout).setVisibility(View.GONE);
                    announcementOptions.setVisibility(View.GONE);
                }
            }
        } else {
            // With no extras at all, ackType is cleared, the switches take their defaults, and
            // only app type 7 admins or moderators see the sections, with the option rows
            // collapsed.
            ackType = "";
            commentSwitch.setChecked(true);
            mustReadSwitch.setChecked(false);
            announcementSwitch.setChecked(false);
            if (EngageApp.getAppType() == 7 && (EngageUtils.hasAdminRole(activityRef.get()) || EngageUtils.hasModeratorRole(activityRef.get()))) {
                findViewById(ViewIds.must_read_layout).setVisibility(View.VISIBLE);
                findViewById(ViewIds.divider1).setVisibility(View.VISIBLE);
                findViewById(ViewIds.divider2).setVisibility(View.VISIBLE);
                findViewById(ViewIds.divider3).setVisibility(View.VISIBLE);
                mustReadOptions.setVisibility(View.GONE);
                findViewById(ViewIds.announcement_layout).setVisibility(View.VISIBLE);
                announcementOptions.setVisibility(View.GONE);
            } else {
                findViewById(ViewIds.must_read_layout).setVisibility(View.GONE);
                findViewById(ViewIds.divider1).setVisibility(View.GONE);
                findViewById(ViewIds.divider2).setVisibility(View.GONE);
                findViewById(ViewIds.divider3).setVisibility(View.GONE);
                mustReadOptions.setVisibility(View.GONE);
                findViewById(ViewIds.announcement_layout).setVisibility(View.GONE);
                announcementOptions.setVisibility(View.GONE);
            }
        }
        expireDateText.setText(expOnText);

        // A CompoundButton holds a single change listener, so the acknowledgment listener set
        // further down replaces this one and only the later one runs.
        ackRequiredSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                ackType = "ACK";
                findViewById(ViewIds.reset_container).setVisibility(View.VISIBLE);
                findViewById(ViewIds.divider4).setVisibility(View.VISIBLE);
            }
        });
        commentSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The reset row and divider4 hide only when every switch is at its default. For
            // example, comments on, must-read off and announcement off gives GONE, and any one
            // differing gives VISIBLE.
            int visibility = (isChecked && !mustReadSwitch.isChecked() && !announcementSwitch.isChecked()) ? View.GONE : View.VISIBLE;
            findViewById(ViewIds.reset_container).setVisibility(visibility);
            findViewById(ViewIds.divider4).setVisibility(visibility);
        });

        // Keeps ackType in step with the switch, so that unchecking it, including through the
        // must-read listener, records "STD".
        ackRequiredSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                ackType = "ACK";
                findViewById(ViewIds.reset_container).setVisibility(View.VISIBLE);
                findViewById(ViewIds.divider4).setVisibility(View.VISIBLE);
            } else
                ackType = "STD";
        });

        // Turning must-read on shows its options and restores the acknowledgment switch from
        // ackType, turning a "" ackType into "STD". Turning it off collapses the options and
        // unchecks acknowledgment. The reset row is hidden only if the other two switches are at
        // their defaults.
        mustReadSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                mustReadOptions.setVisibility(View.VISIBLE);
                findViewById(ViewIds.reset_container).setVisibility(View.VISIBLE);
                findViewById(ViewIds.divider4).setVisibility(View.VISIBLE);
                if (ackType.equalsIgnoreCase("ACK")) {
                    ackRequiredSwitch.setChecked(true);
                } else {
                    ackType = "STD";
                    ackRequiredSwitch.setChecked(false);
                }
            } else {
                mustReadOptions.setVisibility(View.GONE);
                ackRequiredSwitch.setChecked(false);
                if (!announcementSwitch.isChecked() && commentSwitch.isChecked()) {
                    findViewById(ViewIds.reset_container).setVisibility(View.GONE);
                    findViewById(ViewIds.divider4).setVisibility(View.GONE);
                }
            }
        });

        // Shows or hides the expiry row with the switch. When it is turned off, the reset row is
        // hidden only if must-read is off and comments are on.
        announcementSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                announcementOptions.setVisibility(View.VISIBLE);
                findViewById(ViewIds.reset_container).setVisibility(View.VISIBLE);
                findViewById(ViewIds.divider4).setVisibility(View.VISIBLE);
            } else {
                announcementOptions.setVisibility(View.GONE);
                if (!mustReadSwitch.isChecked() && commentSwitch.isChecked()) {
                    findViewById(ViewIds.reset_container).setVisibility(View.GONE);
                    findViewById(ViewIds.divider4).setVisibility(View.GONE);
                }
            }
        });
        // Runs last, so this alone decides announcement_layout: hidden while announcements are
        // disabled, else visible for admins, moderators or when canPostAnnouncement is set outside
        // a private team.
        int visible = !Engage.isAnnouncementDisabled && (EngageUtils.hasAdminRole(activityRef.get()) || EngageUtils.hasModeratorRole(activityRef.get()) || (canPostAnnouncement && !isPrivateTeam)) ? View.VISIBLE : View.GONE;
        findViewById(ViewIds.announcement_layout).setVisibility(visible);
    }

    /**
     * Index 0 sets "NEVER". Any other index opens a date-only picker whose earliest date is now.
     * The picker starts on the current expiry when one is set, otherwise on today.
     */
    private void onExpireOptionSelected(int which) {
        if (which == 0)
            expireDateText.setText("NEVER");
        else {
            long minimumTimeInMillis = System.currentTimeMillis();
            Calendar selectedDate = Calendar.getInstance(TimeZone.getDefault());
            if (!expireDateText.getText().toString().equalsIgnoreCase("NEVER")) {
                String dateStamp = expireDateText.getText().toString();
                int selectedYear = Integer.parseInt(dateStamp.split("-")[0]);
                // Calendar months count from zero, so a month part of "03" becomes 2 before it is
                // set.
                int selectedMonth = Integer.parseInt(dateStamp.split("-")[1]) - 1;
                int selectedDay = Integer.parseInt(dateStamp.split("-")[2]);
                selectedDate.set(Calendar.YEAR, selectedYear);
                selectedDate.set(Calendar.MONTH, selectedMonth);
                selectedDate.set(Calendar.DATE, selectedDay);
            }
            DatePickerDialogs.Builder builder = new DatePickerDialogs.Builder(getSupportFragmentManager());
            builder.setListener(dateListener);
            builder.setInitialDate(new Date(selectedDate.getTimeInMillis()));
            builder.setMinDate(minimumTimeInMillis);
            builder.setShowTime(false);
            builder.setShowDate(true);
            DatePickerDialogs dialog = builder.build();
            dialog.show();
        }
    }

    /**
     * Writes the chosen date as yyyy-MM-dd, the same form that onExpireOptionSelected splits and
     * restoreOcState returns. Cancel and dismiss leave the expiry unchanged.
     */
    private final DatePickerCallback dateListener = new DatePickerCallback() {
        @Override
        public void onCancel() {
        }

        @Override
        public void onDateSelected(Date date) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String timeStamp = dateFormat.format(date.getTime());
            expireDateText.setText(timeStamp);
        }

        @Override
        public void onDismiss() {
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == ViewIds.announcementOpt) {
            String[] data;
            // The second choice reads "set date" while there is no expiry, and otherwise shows the
            // current date, so picking it reopens the picker on that date.
            if (expireDateText.getText().toString().equalsIgnoreCase("NEVER"))
                data = new String[]{"NEVER", getString(StringResourceIds.str_set_date)};
            else
                data = new String[]{"NEVER", expireDateText.getText().toString()};
            showExpireDialog(data);
        } else if (v.getId() == ViewIds.reset_container) {
            // Restores the defaults through setupViews, then hides the reset row, since the
            // settings now match the defaults again.
            setupViews(true);
            findViewById(ViewIds.reset_container).setVisibility(View.GONE);
        } else if (v.getId() == ViewIds.see_preview_post) {
            // The preview receives only the announcement and must-read flags, not the comment
            // setting, ackType or the expiry.
            Intent intent = new Intent(this, PostPreview.class);
            intent.putExtra(AppConstants.announcementType, announcementSwitch.isChecked());
            intent.putExtra(AppConstants.mustReadKey, mustReadSwitch.isChecked());
            isActivityPerformed = true;
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The result is set and finish is called before super handles the same item.
                restoreOcState();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returns true to consume the key, so the default back handling never runs and the
            // result set in restoreOcState is kept.
            restoreOcState();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
