/*
 * Edits one team's notification option: a switch turns notifications on or off and, when on,
 * reveals a list of options from the team_notif_options array, one of which can be ticked. The
 * starting state comes from TeamsCache for the host activity's teamId, where -1 means off.
 * Toggling the switch or tapping an option sets settingChanged, which saveSelection checks before
 * sending the chosen index, or -1, through ApiRequests.createNotificationSetting. The host
 * activity must be a NotificationSetting, because it is cast to one.
 */
package com.ms.engage.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ms.engage.ArrayRes;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.TeamsCache;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.widget.recycler.DividerItemDecoration;

import java.lang.ref.WeakReference;

public class TeamNotificationFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {
    public static String TAG = TeamNotificationFragment.class.getSimpleName();
    public boolean settingChanged = false;
    SwitchCompat notificationSwitch;
    LinearLayout optionsLayout;
    RecyclerView optionsRecycler;
    OptionsAdapter optionsAdapter;
    int selectedOption = -1;
    /**
     * Set in onCreateView before bindViews, which registers the referenced fragment as the switch
     * listener.
     */
    private WeakReference<TeamNotificationFragment> listenerRef;

    private void bindViews(View rootView) {
        notificationSwitch = rootView.findViewById(ViewIds.team_notifications_setting_switch);
        notificationSwitch.setOnCheckedChangeListener(listenerRef.get());

        optionsLayout = rootView.findViewById(ViewIds.team_notif_options_layout);
        optionsRecycler = rootView.findViewById(ViewIds.teamNotifOptionsRecyclerView);
        optionsRecycler.addItemDecoration(new DividerItemDecoration(getSettingActivity()));
        optionsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        optionsAdapter = new OptionsAdapter(getActivity(), getResources().getStringArray(ArrayRes.team_notif_options));
        optionsRecycler.setAdapter(optionsAdapter);

        // getTeam must return a team for this teamId, because its notificationOption is read
        // directly.
        selectedOption = TeamsCache.getTeam(getSettingActivity().teamId).notificationOption;
        if (selectedOption != -1) {
            optionsAdapter.selectedPosition = selectedOption;
            // Checking the switch can fire onCheckedChanged and set settingChanged, so the next
            // line clears it again: loading the saved state is not a user change.
            notificationSwitch.setChecked(true);
            settingChanged = false;
            optionsLayout.setVisibility(View.VISIBLE);
        } else {
            notificationSwitch.setChecked(false);
            optionsLayout.setVisibility(View.GONE);
        }
    }

    private NotificationSetting getSettingActivity() {
        return ((NotificationSetting) getActivity());
    }

    @Override
    public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
        // Visibility follows the switch state, so the options list hides whenever notifications
        // are turned off.
        if (notificationSwitch != null)
            optionsLayout.setVisibility(notificationSwitch.isChecked() ? View.VISIBLE : View.GONE);
        settingChanged = true;
    }

    private void setToolbarTitle() {
        NotificationSetting notificationSetting = ((NotificationSetting) getActivity());
        if (notificationSetting != null) notificationSetting.headerBar
                .setTitle(getString(StringResourceIds.str_edit_notifications), notificationSetting, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.team_notification_settings_layout, container, false);

        listenerRef = new WeakReference<>(this);
        setToolbarTitle();
        bindViews(view);
        return view;
    }

    protected void saveSelection() {
        if (!settingChanged) return;

        // Example: switch on with option 2 ticked sends "2"; switch off sends "-1", whatever is
        // ticked.
        selectedOption = notificationSwitch.isChecked() ? optionsAdapter.selectedPosition : -1;
        ApiRequests.createNotificationSetting(getSettingActivity(), String.valueOf(selectedOption), getSettingActivity().teamId);
    }

    /**
     * Lists the option labels with a tick on selectedPosition; -1 means nothing is ticked.
     */
    public class OptionsAdapter extends RecyclerView.Adapter<OptionsAdapter.OptionViewHolder> {
        String[] options;
        int selectedPosition = -1;
        private LayoutInflater inflater;

        OptionsAdapter(Context context, String[] items) {
            inflater = LayoutInflater.from(context);
            options = items;
        }

        @Override
        public void onBindViewHolder(final OptionViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            holder.headerText.setText(options[position]);
            holder.itemView.setOnClickListener(v -> {
                // Each row's position is captured at bind time. notifyDataSetChanged rebinds every
                // row so the tick moves to the tapped row alone, and the tap marks the setting as
                // changed.
                selectedPosition = position;
                notifyDataSetChanged();
                settingChanged = true;
            });
            holder.tickImage.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
        }

        @Override
        public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.filter_option_item, parent, false);
            return new OptionViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return options.length;
        }

        class OptionViewHolder extends RecyclerView.ViewHolder {
            TextView headerText;
            ImageView tickImage;

            private OptionViewHolder(View itemView) {
                super(itemView);
                headerText = itemView.findViewById(ViewIds.filterHeader);
                tickImage = itemView.findViewById(ViewIds.filterTickImg);
            }
        }
    }
}
