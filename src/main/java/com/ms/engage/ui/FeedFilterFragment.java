/*
 * Settings screen inside NotificationSetting with two switches that turn the primary and secondary
 * feeds on or off. Switch changes only set settingsChanged. saveSettings copies the switch states
 * into AppSettings and the activity's preferences. applyChanges either passes the states to
 * ApiRequests.updateFeedSettings behind a progress dialog, or, when nothing changed, has the
 * activity restore its state. Unless filterEnabled is set, turning one switch off forces the other
 * on, so both cannot be off together.
 */
package com.ms.engage.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.ms.engage.BoolRes;
import com.ms.engage.Engage;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.AppSettings;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;

import java.lang.ref.WeakReference;

public class FeedFilterFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {

    public static String TAG = FeedFilterFragment.class.getSimpleName();
    SwitchCompat primaryFeedSwitch, secondaryFeedSwitch;
    /**
     * Set in onCreateView from a version check, and only outside the team-health build. When set,
     * the switches act independently and applyChanges checks a minimum feed count instead.
     */
    boolean filterEnabled = false;
    public boolean settingsChanged = false;
    /**
     * Weak reference to this fragment, which is registered as both switches' change listener.
     */
    private WeakReference<FeedFilterFragment> listenerRef;
    /**
     * Number supplied through setFeedCount. applyChanges adds one to it when either switch is on.
     */
    private int feedCount = 0;

    public FeedFilterFragment() {
    }

    private void setupSwitches(View rootView) {
        this.primaryFeedSwitch = rootView.findViewById(ViewIds.primary_feed_filter_setting_switch);
        this.secondaryFeedSwitch = rootView.findViewById(ViewIds.secondary_feed_filter_setting_switch);

        // Switches start from the static AppSettings values, not from the preferences.
        primaryFeedSwitch.setChecked(AppSettings.primaryFeedEnabled);
        secondaryFeedSwitch.setChecked(AppSettings.secondaryFeedEnabled);

        // The preference keys double as tags, which onCheckedChanged uses to tell the two switches
        // apart.
        primaryFeedSwitch.setTag(AppConstants.myPrimaryFeedsKey);
        secondaryFeedSwitch.setTag(AppConstants.mySecondaryFeedsKey);

        // Listeners are attached after setChecked, so the initial states do not fire
        // onCheckedChanged or mark the settings changed.
        primaryFeedSwitch.setOnCheckedChangeListener(listenerRef.get());
        secondaryFeedSwitch.setOnCheckedChangeListener(listenerRef.get());

    }

    private void setupTitle() {
        NotificationSetting parentActivity = (NotificationSetting) getActivity();
        if (parentActivity != null) {
            parentActivity.headerBar.setHeaderTitle(getString(StringResourceIds.str_my_feed_settings), parentActivity,true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.my_feeds_filter_layout, container, false);
        // Must be set before setupSwitches, which reads it to register the listener.
        listenerRef = new WeakReference<FeedFilterFragment>(this);
        setupTitle();
        setupSwitches(rootView);

        if (!getResources().getBoolean(BoolRes.isTeamHealthApp)) {
            filterEnabled = EngageUtils.isVersion1301OrLater(getContext());
        }

        return rootView;
    }

    public void setFeedCount(int count) {
        this.feedCount = count;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A switch without a tag, or any switch once filterEnabled is set, only marks the settings
        // changed.
        if (buttonView.getTag() == null || filterEnabled) {
            settingsChanged = true;
            return;
        }

        // At least one of the two feeds has to stay enabled.
        if (buttonView.getTag() == AppConstants.myPrimaryFeedsKey && !isChecked) {
            // This setChecked calls onCheckedChanged again for the other switch. That call has
            // isChecked true, so it forces nothing further.
            secondaryFeedSwitch.setChecked(true);
        } else if (buttonView.getTag() == AppConstants.mySecondaryFeedsKey && !isChecked) {
            primaryFeedSwitch.setChecked(true);
        }

        settingsChanged = true;
    }

    protected void saveSettings() {
        // The static AppSettings values are written first, then the same values are committed
        // through the activity's prefs. With no activity attached, only the static values change.
        AppSettings.primaryFeedEnabled = primaryFeedSwitch.isChecked();
        AppSettings.secondaryFeedEnabled = secondaryFeedSwitch.isChecked();

        NotificationSetting parentActivity = (NotificationSetting) getActivity();
        if (parentActivity != null) {
            SharedPreferences.Editor editor = parentActivity.prefs.edit();
            editor.putBoolean(AppConstants.myPrimaryFeedsKey, AppSettings.primaryFeedEnabled);
            editor.putBoolean(AppConstants.mySecondaryFeedsKey, AppSettings.secondaryFeedEnabled);
            editor.commit();
        }
    }

    protected void applyChanges() {
        final NotificationSetting parentActivity = (NotificationSetting) getActivity();

        if (settingsChanged) {
            if (filterEnabled) {
                //+1 if either the primary or the secondary feed is enabled.
                int totalFeedCount = feedCount;
                if (primaryFeedSwitch.isChecked() || secondaryFeedSwitch.isChecked())
                    totalFeedCount++;
                if (totalFeedCount < 1) {
                    EngageUiUtils.showAlertDialog(getActivity(), getString(StringResourceIds.min_feed_count), "").show();
                    return;
                }

            }
            if (parentActivity != null) {
                // The progress dialog is added under tag "1"; removing the fragment under that tag
                // closes it.
                FragmentUtils.addFragment(parentActivity, getString(StringResourceIds.processing_str), true, false, "1");
                // When the arguments carry an updated_flags array, index 4 gives the post-activity
                // value and indexes 0 to 3 the four flags, so the array must hold at least five
                // entries. Without it, each value falls back to Engage.isPostActivity or the
                // matching AppSettings flag.
                final boolean isPostActivity = (getArguments() != null && getArguments().getBooleanArray("updated_flags") != null) ? getArguments().getBooleanArray("updated_flags")[4] : Engage.isPostActivity;
                ApiRequests.updateFeedSettings(parentActivity,
                        isPostActivity,
                        primaryFeedSwitch.isChecked(),
                        secondaryFeedSwitch.isChecked(),
                        (getArguments() != null && getArguments().getBooleanArray("updated_flags") != null) ? getArguments().getBooleanArray("updated_flags")[0] : AppSettings.updatedFlag0,
                        (getArguments() != null && getArguments().getBooleanArray("updated_flags") != null) ? getArguments().getBooleanArray("updated_flags")[1] : AppSettings.updatedFlag1,
                        (getArguments() != null && getArguments().getBooleanArray("updated_flags") != null) ? getArguments().getBooleanArray("updated_flags")[2] : AppSettings.updatedFlag2,
                        (getArguments() != null && getArguments().getBooleanArray("updated_flags") != null) ? getArguments().getBooleanArray("updated_flags")[3] : AppSettings.updatedFlag3);
            }
        } else {
            // When nothing changed, no request is sent and the activity restores its state.
            parentActivity.restoreOcState();
        }
    }
}
