/*
 * Lets a user enter comma-separated email addresses, checks each one, confirms through a dialog
 * and sends a guest invite for the project named in the launch extras. onCreate reads teamType and
 * projectId. onClick validates the input and opens showInviteDialog. The dialog's switch writes
 * generateFeed, which is read when the invite button calls ApiRequests.inviteGuestUsers. intercept
 * then hides the toolbar progress and either forwards an error body to the inherited handler or
 * closes the screen. Without launch extras the activity closes at once and the toolbar is never
 * set up.
 */
package com.ms.engage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.network.Request2;
import app.network.Response2;

public class InviteGuestUserActivity extends ActivityBase implements View.OnClickListener {

    String TAG = InviteGuestUserActivity.class.getSimpleName();
    /**
     * Static weak reference, so helpers and the dialog can reach this activity without the static
     * field keeping it alive after it is destroyed.
     */
    public static WeakReference<InviteGuestUserActivity> instance;
    HeaderBarManager toolbarHelper;
    private EditText emailInput;
    private int teamType;
    private String projectId;
    /**
     * Holds "Y" or "N" and starts as "N". The dialog's generate feed switch flips it, and the
     * value goes unchanged into the invite request.
     */
    private String generateFeed = "N";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = new WeakReference<>(this);
        setContentView(R.layout.activity_invite_guest_user);
        emailInput = findViewById(ViewIds.et_email_ids);
        Intent extras = getIntent();
        // With no intent or no extras there is no project to invite to, so the screen finishes
        // before the toolbar exists. toolbarHelper then stays null, which intercept checks for.
        if (extras == null || extras.getExtras() == null) {
            restoreOcState();
            return;
        }
        Bundle bundle = extras.getExtras();
        restoreRecentModels();
        // getInt falls back to 0 and getString to null when a key is missing from the bundle.
        teamType = bundle.getInt("teamType");
        projectId = bundle.getString("projectId");
        Log.d(TAG, "Team Type : " + teamType);
        Log.d(TAG, "Project ID : " + projectId);
    }

    private void restoreRecentModels() {
        Toolbar headerBar = findViewById(ViewIds.headerBar);
        toolbarHelper = new HeaderBarManager(instance.get(), headerBar);
        // Clears the toolbar actions before adding the single Invite text button, whose clicks
        // reach onClick through this listener.
        toolbarHelper.clearAllActions();
        toolbarHelper.addTextButton(StringResourceIds.label_invite, getString(StringResourceIds.label_invite), this);
        toolbarHelper.setHtmlTitle(getString(StringResourceIds.label_guest_users), instance.get(), true);
    }

    private void restoreOcState() {
        isActivityPerformed = true;
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        isActivityPerformed = true;
        finish();
        return true;
    }

    @Override
    public Response2 intercept(Request2 chain) {
        // Progress shown by the dialog's invite button is hidden for every response, before any
        // filtering.
        if (toolbarHelper != null) {
            toolbarHelper.hideProgress();
        }

        Response2 response = super.intercept(chain);

        // Cached responses and requests whose requestType is not 456 pass through untouched; only live
        // responses to requests with that requestType are handled below.
        if (response.fromCache || chain.requestType != 456) {
            return response;
        }
        // An error with a null or empty body posts nothing. A non-empty body is handed to the
        // inherited handler as the message object.
        if (response.isError) {
            if (response.body != null && !response.body.isEmpty()) {
                Message mes = handler.obtainMessage(-1, -162, 0, response.body);
                handler.sendMessage(mes);
            }
        } else {
            // A successful live response closes the screen.
            isActivityPerformed = true;
            finish();
        }

        return response;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        final int id = view.getId();
        if (id == ViewIds.action_btn) {
            EngageUtils.hideKeyboard(this);
            String mString = emailInput.getText().toString();
            // Empty text shows the same prompt as an invalid address and sends nothing.
            if (mString.isEmpty()) {
                ToastUtil.showToast(instance.get(), getString(StringResourceIds.str_enter_colleagues), Toast.LENGTH_SHORT);
                return;
            }
            boolean emailValid = false;
            String[] mEmailAr = mString.split(",");
            ArrayList<String> mSelectedIds = new ArrayList<>();
            for (String email : mEmailAr) {
                emailValid = EngageUtils.isValidEmail(email.trim());
                if (!emailValid) {
                    break;
                }
                mSelectedIds.add(email.trim());
            }

            String emailIds = TextUtils.join(",", mSelectedIds);

            if (emailValid) {
                showInviteDialog(mSelectedIds.size(), emailIds);
            } else {
                ToastUtil.showToast(instance.get(), getString(StringResourceIds.str_enter_colleagues), Toast.LENGTH_SHORT);
            }
        } else if (id == ViewIds.header_back_btn) {
            restoreOcState();
        }
    }


    private void showInviteDialog(int size, String emailIds) {
        final View view = LayoutInflater.from(instance.get()).inflate(R.layout.dialog_generate_feed_setting, null);

        String msg;
        // Two or more addresses use the counted message with size as text, and one address uses
        // the singular message. The same text fills both the message view and the title view.
        if (size > 1) {
            msg = getString(StringResourceIds.str_new_members_added, size + "");
        } else {
            msg = getString(StringResourceIds.str_new_member_added);
        }

        TextView dialog_msg_text = view.findViewById(ViewIds.dialog_msg_text);
        dialog_msg_text.setText(msg);

        android.support.v7.app.AlertDialog.Builder alertbuilder = new android.support.v7.app.AlertDialog.Builder(instance.get());
        alertbuilder.setView(view);
        final android.support.v7.app.AlertDialog dialog = alertbuilder.create();
        dialog.show();

        TextView titleTxt = view.findViewById(ViewIds.title);
        titleTxt.setText(msg);

        view.findViewById(ViewIds.dialog_cancel_btn).setOnClickListener(view1 -> dialog.dismiss());
        view.findViewById(ViewIds.dialog_invite_btn).setOnClickListener(view1 -> {
            dialog.dismiss();
            Log.d(TAG, "API");
            // Shows progress, sends the request with the current generateFeed value, then finishes
            // the activity. The dialog is dismissed before any of this.
            toolbarHelper.showProgress();
            ApiRequests.inviteGuestUsers(this, emailIds, projectId, teamType, generateFeed);
            restoreOcState();
        });

        SwitchCompat generate_feed_switch = view.findViewById(ViewIds.generate_feed_switch);
        generate_feed_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isFeedEnable) {
                if (isFeedEnable) {
                    generateFeed = "Y";
                } else {
                    generateFeed = "N";
                }
            }
        });
    }
}
