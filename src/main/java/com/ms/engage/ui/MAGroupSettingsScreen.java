/*
 * Shows and edits one team's settings: mute, can-invite, notification level, pin, share link and
 * email, edit, leave and delete. onCreate loads the team from TeamsCache by the "projectId" extra
 * and shows or hides rows by owner, pending, member, lock and server-version state; if no team is
 * found, the screen finishes. User actions send ApiRequests calls, and intercept turns the replies
 * into handler messages that handleMessage applies, or into direct UI changes. The cached
 * conversation object is shared state that mute, unmute and pending handling change in place, and
 * the switch listeners are detached whenever code sets a switch itself.
 */
package com.ms.engage.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.engage.AppConfig;
import com.ms.engage.Engage;
import com.ms.engage.R;
import com.ms.engage.communication.PushService;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.ChatMessage;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.model.TeamsCache;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.DateTimeUtils;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.ToastUtil;

import app.network.Request2;
import app.network.Response2;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Implements View.OnClickListener so screenRef.get() can be the click listener for header, rows
 * and dialog buttons; onClick dispatches on the view id.
 */
public class MAGroupSettingsScreen extends ProjectBaseActivity implements View.OnClickListener {

    /**
     * Mute or unmute dialog, rebuilt on every switch flip that needs it by openOrFetchTeamFiles;
     * its dismiss listener resyncs the switch with the cached mute state.
     */
    private Dialog muteDialog;
    /**
     * One confirmation dialog shared by the delete flow (hasFeedsAction) and the leave flow
     * (openCalendar); the no button of both routes to onClick, which cancels whichever dialog is
     * held here.
     */
    private Dialog confirmDialog;
    private SwitchCompat muteSwitch,canInviteSwitch;
    /**
     * Last confirmed can-invite state, mirrored as "Y"/"N" in canInviteFlag; the switch listener
     * compares against the flag, so an unchanged value sends no request. Both come from the
     * "canInvite" launch extra or a 272 message; a successful 271 reply updates only the flag.
     */
    private boolean canInvite;
    private String canInviteFlag;
    private TextView muteStatusText;
    /**
     * Set in onCreate: the owner id is non-null and either matches the current user or is empty; a
     * null owner id means not owner.
     */
    boolean isAdmin;
    /**
     * The team from TeamsCache, mutated in place here (isMember for pending teams, isMuted,
     * muteUntil) so later redraws read the new values.
     */
    MediaAlbum conversation;
    private String groupProjectId;
    /**
     * Soft reference to this activity, set first in onCreate; its get() supplies the context and
     * listeners throughout.
     */
    protected SoftReference<MAGroupSettingsScreen> screenRef;
    private HeaderBarManager toolbarHelper;
    private boolean notifyEnabled;
    private TextView notifyTitle,notifySummary;
    /**
     * Notification level shown in the row, seeded from conversation.notificationOption and
     * rewritten by updateTabTitle.
     */
    private int notifyLevel;
    private TextView pinText;

    /**
     * Reacts to user flips of the mute switch: cases that need the dialog open it, and an offline
     * flip of a muted team snaps the switch back. Code that sets the switch itself detaches this
     * listener first, since setChecked would call it again and reopen the dialog.
     */
    CompoundButton.OnCheckedChangeListener muteListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            // muting needs no connection check up front, unmuting does
            if ((isChecked && !conversation.isMuted)
                    || (EngageUtils.isNetworkConnected(screenRef.get()) && conversation.isMuted)) {
                // Reached when turning on an unmuted team, or on any flip of a muted team while
                // online; the dialog then offers durations or unmute.
                openOrFetchTeamFiles();
            } else if (conversation.isMuted) {
                // Offline with a muted team: the switch is redrawn as on from the cached state,
                // with this listener off so the reset is not handled as a new flip.
                buttonView.setOnCheckedChangeListener(null);
                openProjectMembers();
                buttonView.setOnCheckedChangeListener(this);
                showNoNetwork("");
            }
        }
    };

    /**
     * Sends the change only when online and only when the new "Y"/"N" differs from canInviteFlag,
     * with a progress dialog that intercept cancels on the reply; offline, the switch goes back to
     * canInvite.
     */
    CompoundButton.OnCheckedChangeListener canInviteListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            if (EngageUtils.isNetworkConnected(screenRef.get())){
                String invite = "Y";
                if (!isChecked) {
                    invite = "N";
                }

                // Example: flag "Y", the user turns the switch off, invite becomes "N", which
                // differs, so the update goes out; turning it back on before the reply compares
                // against the still-"Y" flag and sends nothing.
                if(!canInviteFlag.equalsIgnoreCase(invite)){
                    showProgressDialog();
                    ApiRequests.updateCanInviteSetting(screenRef.get(), getNetworkCallback(),invite,conversation);
                }
            } else{
                canInviteSwitch.setChecked(canInvite);
                showNoNetwork("");
            }
        }
    };


    /**
     * Network reply hook. It cancels the progress dialog for every reply, then lets the base class
     * process it, and acts further only on replies not served from cache. Most outcomes are posted
     * to handler as what 1, arg1 the request code, arg2 3, for handleMessage to apply.
     */
    @Override
    public Response2 intercept(Request2 chain) {
        Log.d("GroupSettingsScreen", "cacheModified() : BEGIN");

        if (progressDialog != null) {
            progressDialog.cancel();
        }
        int requestCode;
        Message msg;
        // Read before super.intercept from the chain's response; used only for the error messages
        // of 269 and 283.
        HashMap<String, Object> resMap = chain.response.responseMap;

        Response2 response = super.intercept(chain);

        requestCode = chain.requestType;
        // Cached replies get only the base handling and the progress dialog cancel.
        if (!response.fromCache) {
            if (response.isError) {
                String rawString = response.body;
                if (rawString != null && rawString.trim().length() > 0) {
                    // A non-blank error body goes to the handler as what -1, arg1 -162, with the
                    // text as obj; handleMessage here handles only what 1, so this reaches the
                    // base handleMessage.
                    msg = handler.obtainMessage(-1, -162, 0, rawString);
                    handler.sendMessage(msg);
                }
                if (requestCode == 269 || requestCode==283) {
                    // For 269 and 283, an "error" map in responseMap carries a message, which is
                    // passed on the same way as a body.
                    HashMap<String, Object> data = (HashMap<String, Object>) resMap.get("error");
                    if (data != null) {
                        String writingStr = (String) data.get("message");
                        msg = handler.obtainMessage(-1, -162, 0, writingStr);
                        handler.sendMessage(msg);
                    }
                }

                // A failed 430 posts the same message as a successful one, so the pin label is
                // redrawn from conversation.isPinned either way.
                if (requestCode == 430) {
                    msg = handler.obtainMessage(1, requestCode, 3);
                    handler.sendMessage(msg);
                }

            } else {
                // A 269 or 283 that went through takes the team off the
                // user's team lists and closes this screen with result 1015.
                if (requestCode == 269 || requestCode==283) {
                    TeamsCache.removeTeam(groupProjectId);
                    showProjectTasks(true);
                } else if(requestCode == 430) {
                    msg = handler.obtainMessage(1, requestCode, 3);
                    handler.sendMessage(msg);
                } else if(requestCode == 271) {
                    // For 271 the first request parameter is the "Y"/"N" value that was sent; on
                    // success it becomes both the switch state and canInviteFlag.
                    String[] params = chain.parameters;

                    boolean visibility = params[0].equalsIgnoreCase("Y");
                    canInviteSwitch.setChecked(visibility);
                    canInviteFlag = params[0];

                } else if(requestCode == 272 || requestCode == 286 || requestCode == 287) {
                    msg = handler.obtainMessage(1, requestCode, 3);
                    handler.sendMessage(msg);
                }
            }
        }

        Log.d("GroupSettingsScreen", "cacheModified() : END");

        return response;
    }


    /**
     * Handles what 1 messages for request codes 286, 430, 287 and 272. 430, 287 and 272 return
     * early, while 286 and every other message also reach super.handleMessage.
     */
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1){
            if (msg.arg1 == 286){
                // arg2 4 only redraws the mute switch and status; intercept in this class posts
                // arg2 3 only.
                if (msg.arg2 == 4) {
                    openProjectMembers();
                } else if (msg.arg2 == 3) {
                    String status = getResources().getString(R.string.str_mute_response_success);
                    // The end time is added only when the team has a mute expiry and muteUntil
                    // holds a time, neither empty nor "0"; muteUntil is epoch milliseconds,
                    // formatted, then passed to formatServerTime with the device time-zone offset
                    // in seconds.
                    if (conversation != null && conversation.hasMuteExpiry && conversation.muteUntil.length() != 0 && !conversation.muteUntil.equals("0")) {
                        String time = DateTimeUtils.formatDateTime(Long.parseLong(conversation.muteUntil));
                        String ndd = DateTimeUtils.getTimeZoneOffsetSeconds() + "";
                        time = DateTimeUtils.formatServerTime(time, ndd);
                        status = getResources().getString(R.string.str_mute_response_success) + " "+getString(R.string.str_until)+" " + time;
                    } else {
                        status = getResources().getString(R.string.str_mute_response_success);
                    }
                    EngageUtils.showToast(screenRef.get(), status, Toast.LENGTH_SHORT);
                }
            }
            if (msg.arg1 == 430){
                // Redraws the pin label from conversation.isPinned.
                openIdeaList();
                return;
            }

            if (msg.arg1 == 287){
                if (msg.arg2 == 4) {
                    openProjectMembers();
                } else if (msg.arg2 == 3) {
                    String status = getResources().getString(R.string.str_unmute_response_success);
                    EngageUtils.showToast(this.screenRef.get(), status, Toast.LENGTH_SHORT);
                }
                return;
            }

            if (msg.arg1 == 272){
                // Only owners have the can-invite switch; the value is taken again from the
                // conversation, and closeScreen rebinds the switch to it without firing its
                // listener.
                if(isAdmin) {
                    canInvite = conversation.canInvite;
                    canInviteFlag = canInvite ? "Y" : "N";
                    closeScreen();
                }


                return;
            }
        }

        super.handleMessage(msg);
    }


    @Override
    public void onChatMessage(ChatMessage message) {
        // Every incoming chat message clears this team's pending id in EngageCache, whatever
        // conversation it belongs to; only type 5 messages go on to the base handling.
        Log.d("GroupSettingsScreen", "gotIM() BEGIN");
        EngageCache.removePendingId(groupProjectId);
        if (message.type == 5) {
            super.onChatMessage(message);
        }
    }

    @Override
    protected void cancelNotification(ChatMessage message) {
        // After the base handling, a message for this team (keys compared ignoring case) closes
        // the screen with result 1015 and no extra; a null groupProjectId skips the check.
        super.cancelNotification(message);
        if (groupProjectId != null
                && message.conversation.key
                .equalsIgnoreCase(groupProjectId)) {
            setResult(1015);
            isExternalLaunch = true;
            finish();
        }
    }

    /**
     * Yes handler of the delete confirmation: closes the dialog, shows progress and sends
     * deleteTeam for conversation.key with EngageCache.communicator as the callback.
     */
    protected void ensureActivityRef() {
        confirmDialog.cancel();
        showProgressDialog();
        ApiRequests.deleteTeam(conversation.key, screenRef.get(), EngageCache.communicator);

    }

    /**
     * Builds and shows the mute dialog from the sign-out dialog layout. An unmuted team gets a
     * list of durations and no buttons; a muted team gets Unmute and Cancel buttons. Either way,
     * dismissal redraws the switch from conversation.isMuted, so backing out of the dialog undoes
     * the user's flip.
     */
    protected void openOrFetchTeamFiles() {
        muteDialog = EngageUiUtils.createSignOutDialog(screenRef.get(), null, 0, 0);
        TextView msgTxtView = (TextView) muteDialog.findViewById(R.id.message_txt);
        if (!conversation.isMuted) {
            msgTxtView.setVisibility(View.GONE);
            ((TextView) muteDialog.findViewById(R.id.title)).setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
            ((TextView) muteDialog.findViewById(R.id.title)).setTextSize(16);
            ((TextView) muteDialog.findViewById(R.id.title)).setText(getString(R.string.str_mute_text_settings)+"?");
            ((TextView) muteDialog.findViewById(R.id.title)).setPadding(EngageUtils.dpToPx(0, screenRef.get()), EngageUtils.dpToPx(15, screenRef.get()), 0,EngageUtils.dpToPx(15, screenRef.get()));
        } else {
            muteDialog.findViewById(R.id.dialog_layout).setVisibility(View.VISIBLE);
            ((TextView) muteDialog.findViewById(R.id.title)).setText(R.string.str_unmute);
            msgTxtView.setText(R.string.str_unmute_notif_title);
        }
        if (!conversation.isMuted) {
            // The order of the six entries must match the index cases in getTabIcon: 0 is 30
            // minutes, 1 an hour, 2 eight hours, 3 a day, 4 a week, and 5, until unmuted, falls
            // into getTabIcon's else branch.
            OptionListAdapter adapter = new OptionListAdapter(screenRef.get(), new int[]{R.string.str_for_30_mins, R.string.str_for_1_hour, R.string.str_for_8_hours, R.string.str_for_a_day, R.string.str_for_a_week, R.string.str_until_unmuted}, -1, true);
            ListView options = new ListView(screenRef.get());
            options.setBackgroundColor(0x00f5f5f5);
            options.setAdapter(adapter);
            options.setClickable(true);
            options.setItemsCanFocus(false);
            options.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View arg1, int index, long id) {
                    // Mutes (when online) before dismissing, so the dismiss listener already sees
                    // isMuted true and keeps the switch on; offline, isMuted stays false and the
                    // dismiss turns the switch back off.
                    getTabIcon(index);
                    muteDialog.dismiss();
                }
            });
            ((ViewGroup) muteDialog.findViewById(R.id.delete_txt_layout)).addView(options, 2);
            muteDialog.findViewById(R.id.signout_btn_layout).setVisibility(View.GONE);
            muteDialog.findViewById(R.id.seperator_line1).setVisibility(View.VISIBLE);
        } else {
            muteDialog.findViewById(R.id.signout_btn_layout).setVisibility(View.VISIBLE);
            muteDialog.findViewById(R.id.seperator_line1).setVisibility(View.GONE);
            ((Button) muteDialog.findViewById(R.id.signout_yes_btn_id)).setText(R.string.unmute);
            ((Button) muteDialog.findViewById(R.id.signout_no_btn_id)).setText(R.string.cancel_txt);
            muteDialog.findViewById(R.id.signout_yes_btn_id).setOnClickListener(screenRef.get());
            muteDialog.findViewById(R.id.signout_no_btn_id).setOnClickListener(screenRef.get());
            // The Unmute button clears isMuted and redraws before sending the request; offline it
            // only dismisses, and the dismiss listener then puts the switch back on.
            muteDialog.findViewById(R.id.signout_yes_btn_id).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (EngageUtils.isNetworkConnected(screenRef.get())) {
                                conversation.isMuted = false;
                                openProjectMembers();
                                ApiRequests.unmuteConversation(conversation.key, screenRef.get(), EngageCache.communicator);
                            }
                            muteDialog.dismiss();
                        }
                    });
            muteDialog.findViewById(R.id.signout_no_btn_id).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            muteDialog.dismiss();
                        }
                    });
        }

        muteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface pop) {
                // The listener is detached around the resync so the reset is not taken as a new
                // flip.
                if (muteSwitch != null)
                    muteSwitch.setOnCheckedChangeListener(null);
                openProjectMembers();

                if (muteSwitch != null)
                    muteSwitch.setOnCheckedChangeListener(muteListener);
            }
        });

        muteDialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.d("GroupSettingsScreen", "onActivityResult() BEGIN");
        if (resultCode == 1015) {
            isExternalLaunch = true;
            Intent in = new Intent();
            in.putExtra("convId", groupProjectId);
            setResult(1015, in);
            finish();
            EngageUiUtils.slideRightOut(screenRef.get());
        } else if (resultCode == 1016) {
            isExternalLaunch = true;
            setResult(1016);
            finish();
            EngageUiUtils.slideRightOut(screenRef.get());
        } else {
            if(requestCode == 102 && intent != null){
                updateTabTitle(conversation.notificationOption);
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
        Log.d("GroupSettingsScreen", "onActivityResult() END");
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        // Header logo taps close the screen with no result, the same as Back.
        if (id == R.id.activity_title_logo || id == R.id.app_header_logo) {
            showProjectTasks(false);
        } else {
            // for the owner the leave line deletes the team instead
            if (id == R.id.leave_conv_btn || (!isAdmin && id == R.id.leave_team_layout_line)) {
                // Non-owners and the leave button get the leave confirmation; owners tapping the
                // leave line, and anyone tapping the delete button or line, get the delete
                // confirmation.
                openCalendar();
            } else if (id == R.id.delete_conv_btn || id == R.id.delete_team_layout_line
                    || id == R.id.leave_team_layout_line) {
                hasFeedsAction();
            } else if (id == R.id.signout_no_btn_id) {
                // Shared no button of both confirmation dialogs.
                if (confirmDialog != null) {
                    confirmDialog.cancel();
                }
            } else if (id == R.id.edit_team_layout) {
                // onCreate sets the "teamEdit" tag for owners of non-pending teams and for users
                // with canEdit; it opens AddEditTeamScreen for result 100, while an untagged row
                // opens MAEditConvDetailsActivity through openProjectTasks.
                if(view.getTag() != null && view.getTag().equals("teamEdit")){
                    Intent tIntent = new Intent(screenRef.get(), AddEditTeamScreen.class);
                    // teamType 1 maps to "GRP", 2 to "PRJ", and anything else to "DEP", as the team page sets it.
                    tIntent.putExtra("whichTeam",
                            conversation.teamType == 1 ? "GRP"
                                    : conversation.teamType == 2 ? "PRJ" : "DEP");
                    tIntent.putExtra("projectID", conversation.key);
                    isExternalLaunch = true;
                    startActivityForResult(tIntent, 100);
                } else {
                    openProjectTasks();
                }

            } else if (id == R.id.getLink) {
                // Nothing happens without a share link; onCreate shows the row only when one is
                // non-empty.
                if (conversation != null && conversation.shareLink != null){
                    EngageUtils.copyToClipboard(conversation.shareLink, screenRef.get());
                    ToastUtil.showToast(screenRef.get(), getString(R.string.copy_to_clipboard), Toast.LENGTH_SHORT);
                }
            }else if (id == R.id.pin_it){
                // The label is redrawn at once from conversation.isPinned, and again on any 430
                // reply.
                ApiRequests.togglePin(screenRef.get(), conversation, screenRef.get());
                openIdeaList();
            }else if (id == R.id.notify_details){
                Intent intent = new Intent(screenRef.get(), NotificationSetting.class);
                intent.putExtra("teamID",conversation.key);
                screenRef.get().isExternalLaunch = true;
                // Request code 102 is what onActivityResult checks to redraw the notification row.
                screenRef.get().startActivityForResult(intent, 102);
            }else if (id == R.id.image_action_btn) {
                handleImageAction();
            }
            return;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // screenRef must be set before openMediaGallery and every later step that calls
        // screenRef.get().
        screenRef = new SoftReference<>(this);
        setContentLayout(R.layout.ma_group_settings_layout_navigation);
        // Builds the toolbar helper that the header menu action at the end of onCreate uses.
        openMediaGallery();
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            groupProjectId = intent.getStringExtra("projectId");
            // canInvite is read only when the extra is present; otherwise it stays false and
            // canInviteFlag stays unset until a server value arrives.
            if (intent.getExtras().containsKey("canInvite")) {
                canInvite = intent.getBooleanExtra("canInvite",false);
                canInviteFlag = canInvite?"Y":"N";
            }

            TeamsCache.init();
            // getTeam may give null, and then onCreate ends by finishing the screen.
            conversation = TeamsCache.getTeam(groupProjectId);
            if(EngageUtils.isPendingState(conversation)){
                // A pending team is treated as joined, which lets createProfileHeader show the
                // mute row when muting is allowed.
                conversation.isMember = true;
            }
            // Runs only when extras exist, before isAdmin is known.
            createProfileHeader();
        }
        readLaunchExtras();
        if (conversation != null) {
            isAdmin = conversation.ownerId != null && (conversation.ownerId.equals(Engage.currentUserId) || conversation.ownerId.isEmpty());

            // Four layouts follow: owner of a pending team, owner of a team, non-owner of a
            // pending team, and any other non-owner, split again by membership and canEdit.
            if (isAdmin) {
                if(EngageUtils.isPendingState(conversation)){
                    findViewById(R.id.edit_team_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.edit_team_layout).setOnClickListener(screenRef.get());
                    findViewById(R.id.leave_team_layout).setVisibility(View.GONE);
                    findViewById(R.id.delete_team_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.delete_conv_btn).setOnClickListener(screenRef.get());
                    findViewById(R.id.delete_team_txt).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.delete_team_txt)).setText(getString(R.string.str_delete_conv).toUpperCase());
                    ((TextView)findViewById(R.id.delete_text)).setText(Html.fromHtml(getString(R.string.str_confirm_delete_conversation)));
                    findViewById(R.id.new_member_setting_txt).setVisibility(View.VISIBLE);
                    findViewById(R.id.add_coworker_settings_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.action_header).setVisibility(View.GONE);
                    findViewById(R.id.leave_team_layout_line).setVisibility(View.GONE);
                    findViewById(R.id.editTeamLayout).setVisibility(View.GONE);
                    // Shows the can-invite switch at the launch value, then fetches the server
                    // value.
                    closeScreen();
                    ApiRequests.fetchCanInviteSetting(screenRef.get(), screenRef.get(), conversation);
                } else {

                    findViewById(R.id.edit_team_layout).setVisibility(View.GONE);
                    findViewById(R.id.new_member_setting_txt).setVisibility(View.GONE);
                    findViewById(R.id.delete_team_txt).setVisibility(View.GONE);
                    findViewById(R.id.delete_team_layout).setVisibility(View.GONE);
                    findViewById(R.id.leave_team_layout).setVisibility(View.GONE);
                    findViewById(R.id.add_coworker_settings_layout).setVisibility(View.GONE);
                    findViewById(R.id.action_header).setVisibility(View.GONE);
                    findViewById(R.id.leave_team_layout_line).setVisibility(View.GONE);
                    findViewById(R.id.editTeamLayout).setVisibility(View.GONE);

                    // Owners of non-pending teams get the edit row relabeled and tagged
                    // "teamEdit", so onClick opens AddEditTeamScreen.
                    String updatedTitle = getString(R.string.str_edit) +" "+getString(R.string.team_txt);
                    ((TextView)findViewById(R.id.edit_team)).setText(updatedTitle);
                    findViewById(R.id.edit_team_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.edit_team_layout).setOnClickListener(screenRef.get());
                    findViewById(R.id.edit_team_layout).setTag("teamEdit");
                    findViewById(R.id.editTeamLayout).setOnClickListener(screenRef.get());
                }

            } else {
                if(EngageUtils.isPendingState(conversation)){
                    findViewById(R.id.edit_team_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.edit_team_layout).setOnClickListener(screenRef.get());
                    findViewById(R.id.new_member_setting_txt).setVisibility(View.GONE);
                    findViewById(R.id.add_coworker_settings_layout).setVisibility(View.GONE);
                    findViewById(R.id.delete_team_layout).setVisibility(View.GONE);
                    findViewById(R.id.delete_team_txt).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.delete_team_txt)).setText(getString(R.string.str_leave_conv).toUpperCase());
                    findViewById(R.id.leave_team_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.leave_conv_btn).setOnClickListener(screenRef.get());
                    findViewById(R.id.pin_header_layout1).setVisibility(View.GONE);
                    findViewById(R.id.action_header).setVisibility(View.GONE);
                    findViewById(R.id.leave_team_layout_line).setVisibility(View.GONE);
                    findViewById(R.id.editTeamLayout).setVisibility(View.GONE);
                } else {
                    // Members get the leave line, which onClick turns into the leave confirmation
                    // because they are not owners.
                    if (conversation.isMember) {

                        findViewById(R.id.edit_team_layout).setVisibility(View.GONE);
                        findViewById(R.id.new_member_setting_txt).setVisibility(View.GONE);
                        findViewById(R.id.add_coworker_settings_layout).setVisibility(View.GONE);
                        findViewById(R.id.delete_team_layout).setVisibility(View.GONE);
                        findViewById(R.id.leave_team_layout_line).setVisibility(View.VISIBLE);
                        ((TextView)findViewById(R.id.leave_team_txt_line)).setText(getString(R.string.leave_txt) + " " + getString(R.string.team_txt));
                        findViewById(R.id.leave_team_layout).setVisibility(View.GONE);
                        findViewById(R.id.leave_team_layout_line).setOnClickListener(screenRef.get());
                        findViewById(R.id.leave_conv_btn).setOnClickListener(screenRef.get());

                    } else {
                        findViewById(R.id.edit_team_layout).setVisibility(View.GONE);
                        findViewById(R.id.delete_team_layout).setVisibility(View.GONE);
                        findViewById(R.id.delete_team_txt).setVisibility(View.GONE);
                        findViewById(R.id.leave_team_layout).setVisibility(View.GONE);
                        findViewById(R.id.action_header).setVisibility(View.GONE);
                        findViewById(R.id.leave_team_layout_line).setVisibility(View.GONE);
                        findViewById(R.id.new_member_setting_txt).setVisibility(View.GONE);
                        findViewById(R.id.add_coworker_settings_layout).setVisibility(View.GONE);
                    }
                    findViewById(R.id.action_header).setVisibility(View.GONE);
                    findViewById(R.id.editTeamLayout).setVisibility(View.GONE);
                    // canEdit adds the tagged edit row for non-owners, whether or not they are
                    // members.
                    if (conversation.canEdit) {
                        findViewById(R.id.edit_team_layout).setVisibility(View.VISIBLE);
                        findViewById(R.id.edit_team_layout).setOnClickListener(screenRef.get());
                        findViewById(R.id.edit_team_layout).setTag("teamEdit");
                    }
                }
            }

            // The delete line needs createJoinFooter's permission check; a denied non-owner of a
            // non-pending team also loses the delete row.
            if (createJoinFooter()) {
                findViewById(R.id.delete_team_layout_line).setVisibility(View.VISIBLE);
                findViewById(R.id.delete_team_layout_line).setOnClickListener(screenRef.get());
                findViewById(R.id.delete_team_layout_line).setTag("DELETE_TEAM");
            } else if(!isAdmin && !EngageUtils.isPendingState(conversation)) {
                findViewById(R.id.delete_team_layout).setVisibility(View.GONE);
                findViewById(R.id.delete_team_layout_line).setVisibility(View.GONE);
            }

            // The link row shown here is hidden again by the pin step below when pinning is not
            // offered, so a share link shows only when the server version allows pinning and the
            // team is not pending.
            if (conversation.shareLink != null && !conversation.shareLink.isEmpty()) {
                findViewById(R.id.getLink).setVisibility(View.VISIBLE);
                findViewById(R.id.getLink).setOnClickListener(screenRef.get());
                findViewById(R.id.action_header).setVisibility(View.VISIBLE);
            }

            if(conversation.convEmail != null && !conversation.convEmail.isEmpty()){
                findViewById(R.id.conv_email_view_layout).setVisibility(View.VISIBLE);

                findViewById(R.id.conv_email_view).setOnClickListener(v ->
                    {
                       if ( EngageUtils.copyToClipboard(conversation.convEmail, screenRef.get())){
                           ToastUtil.showToast(screenRef.get(), getString(R.string.copy_to_clipboard), Toast.LENGTH_SHORT);
                       }
                    }
                        );
            }

            // Comes after the delete and leave setup so that a lock overrides it.
            if (conversation.isLocked){
                findViewById(R.id.delete_team_layout).setVisibility(View.GONE);
                findViewById(R.id.leave_team_layout).setVisibility(View.GONE);
                findViewById(R.id.leave_team_layout_line).setVisibility(View.GONE);
                findViewById(R.id.delete_team_layout_line).setVisibility(View.GONE);
            }
            // pinning is only offered from server version 12.4 on
            boolean is12Pre1Live = false;
            SharedPreferences prefs = getSharedPreferences(AppConstants.pulsePrefName, MODE_PRIVATE);
            String appVersion = prefs.getString("mangoapps_current_version", "0.0");
            // A result above -1 means equal to or after "12.4", and the "0.0" default never passes.
            if(EngageUtils.compareVersions(appVersion, "12.4") > -1){
                is12Pre1Live = true;
            }

            pinText = findViewById(R.id.pin_it);
            if (is12Pre1Live && !EngageUtils.isPendingState(conversation)) {
                // Binds the pin row's click and sets its label.
                openIdeaList();
                findViewById(R.id.action_header).setVisibility(View.VISIBLE);
            } else {
                pinText.setVisibility(View.GONE);
                findViewById(R.id.pin_header_layout1).setVisibility(View.GONE);
                findViewById(R.id.action_header).setVisibility(View.GONE);
                findViewById(R.id.getLink).setVisibility(View.GONE);
            }

            notifyLevel = conversation.notificationOption;
            // notification settings are only offered from server version 12.91 on
            notifyEnabled = EngageUtils.compareVersions(prefs.getString("mangoapps_current_version", "0.0"), "12.91") > -1;

            openConversationScreen();
            if (!EngageUtils.isPendingState(conversation)){
                // Pending teams get no side-menu action in the header.
                toolbarHelper.addIconAction(R.drawable.main_menu_logo, R.string.far_fa_list_ul, screenRef.get());
            }

        } else {
            // No team was found, or the intent had no extras, so there is nothing to show.
            isExternalLaunch = true;
            finish();
        }
    }

    /**
     * The header's menu action (main_menu_logo, added once the team is loaded): opens or closes
     * the side menu, as the team page's own menu action does.
     */
    private void handleImageAction() {
        EngageUtils.hideKeyboard(screenRef.get());
        if (drawer != null) {
            if (drawer.isMenuVisible()) {
                drawer.closeMenu();
            } else {
                drawer.openMenu();
            }
        }
    }

    /**
     * Binds the can-invite switch and sets it to canInvite with its listener detached, so the
     * programmatic change sends no update request; called for owners of pending teams and on each
     * 272 message.
     */
    private void closeScreen(){
        canInviteSwitch = findViewById(R.id.grp_settings_checkbox);
        canInviteSwitch.setVisibility(View.VISIBLE);
        canInviteSwitch.setOnCheckedChangeListener(null);
        canInviteSwitch.setChecked(canInvite);
        canInviteSwitch.setOnCheckedChangeListener(canInviteListener);
    }

    private void createProfileHeader() {
        // The mute row is hidden for app type 7, and for a loaded team unless the user is a member
        // and muting is allowed. Otherwise the switch is drawn from the cached mute state before
        // its listener is attached, so the first draw opens no dialog.
        if (AppConfig.getAppType() == 7 || (conversation != null && !(conversation.isMember && conversation.muteAllowed))) {
            findViewById(R.id.mute_conv_layout).setVisibility(View.GONE);
            findViewById(R.id.mute_team_text).setVisibility(View.GONE);
        } else {
            findViewById(R.id.mute_conv_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.mute_team_text).setVisibility(View.VISIBLE);
            muteStatusText = findViewById(R.id.mute_conv_textview);
            muteSwitch = findViewById(R.id.mute_conv_checkview);
            muteSwitch.setVisibility(View.VISIBLE);
            openProjectMembers();
            muteSwitch.setOnCheckedChangeListener(muteListener);
        }
    }

    private void openConversationScreen() {
        // The row needs the 12.91 server check, a non-pending and unlocked team, and membership;
        // only then are notifyTitle and notifySummary bound, which updateTabTitle relies on.
        if(notifyEnabled && !EngageUtils.isPendingState(conversation) && conversation.isMember && !conversation.isLocked) {
            findViewById(R.id.notify_label).setVisibility(View.VISIBLE);
            findViewById(R.id.notify_details).setVisibility(View.VISIBLE);
            findViewById(R.id.notify_details).setOnClickListener(screenRef.get());
            notifyTitle = findViewById(R.id.notify_title);
            notifySummary = findViewById(R.id.notify_summary);
            updateTabTitle(notifyLevel);
        } else {
            findViewById(R.id.notify_label).setVisibility(View.GONE);
            findViewById(R.id.notify_details).setVisibility(View.GONE);
        }
    }



    /**
     * Yes handler of the leave confirmation: closes it, shows progress and sends leaveConversation
     * with the application context and EngageCache.communicator.
     */
    private void openCompanyInfo() {
        confirmDialog.cancel();
        showProgressDialog();
        ApiRequests.leaveConversation(this.screenRef.get(), getApplicationContext(), conversation, EngageCache.communicator);
    }

    private void openIdeaList() {
        // The label is the unwatch text when pinned and the pin text otherwise, followed by the
        // team word; the click goes to onClick.
        pinText.setOnClickListener(screenRef.get());
        String text = (conversation.isPinned) ? getString(R.string.str_dm_unwatch) : getString(R.string.str_pin);
        text += " " + getString(R.string.team_txt);
        pinText.setText(text);
    }

    private void updateTabTitle(int position) {
        // On servers that EngageUtils' 1302 check accepts, a fixed summary replaces the level
        // text. Otherwise position picks a title and a summary naming the team and sets
        // notifyLevel, while -1 shows the default-setting text in black with the title hidden.
        if (EngageUtils.isVersion1302OrLater(screenRef.get())){
            notifyTitle.setVisibility(View.GONE);
            notifySummary.setText(getString(R.string.str_edit_team_notification));
        } else {
            // Values not matched below keep these unformatted strings and the grey color.
            String title = getString(R.string.non_team_notif_pref_title);
            String summary = getString(R.string.non_team_notif_pref_title);
            int color = getResources().getColor(R.color.grey_company_news);
            switch (position) {
                case 0: {
                    title =  String.format(getString(R.string.non_team_notif_pref_title),getString(R.string.everything_str));
                    summary = String.format(getString(R.string.everything_notification_team_desc),conversation.name);
                    notifyLevel = 0;
                    break;
                }
                case 1: {
                    title =  String.format(getString(R.string.non_team_notif_pref_title),getString(R.string.important_items_only_str));
                    summary = String.format(getString(R.string.important_notification_team_desc),conversation.name);
                    notifyLevel = 1;
                    break;
                }
                case 2: {
                    title =  String.format(getString(R.string.non_team_notif_pref_title),getString(R.string.nothing_str));
                    summary = String.format(getString(R.string.nothing_notification_team_desc),conversation.name);
                    notifyLevel = 2;
                    break;
                }
                case 3: {
                    title =  String.format(getString(R.string.non_team_notif_pref_title),getString(R.string.admin_item_only));
                    summary = String.format(getString(R.string.admin_item_notification_desc),conversation.name);
                    // Position 3 stores notifyLevel 4, so the stored level does not always equal
                    // the position.
                    notifyLevel = 4;
                    break;
                }
                case -1: {
                    color = getResources().getColor(R.color.black);
                    title = "";
                    summary = getString(R.string.str_default_team_notification_setting);
                    break;
                }
            }

            // Only the -1 case sets the title to empty.
            if(title.isEmpty()) {
                notifyTitle.setVisibility(View.GONE);
            } else {
                notifyTitle.setText(title);
                notifyTitle.setVisibility(View.VISIBLE);
            }
            notifySummary.setText(summary);
            notifySummary.setTextColor(color);
        }
    }

    private void openMediaGallery(){
        // Creates the HeaderBarManager that onCreate later uses for the menu action, titled with
        // the settings string.
        Toolbar toolbar = findViewById(R.id.headerBar);
        toolbarHelper = new HeaderBarManager(screenRef.get(), toolbar);
        String titleHtml = getString(R.string.settings_str);
        toolbarHelper.setHtmlTitle(titleHtml, (AppCompatActivity)screenRef.get(), true);
    }

    private void openProjectMembers() {
        // Draws the mute switch and status line from conversation.isMuted and muteUntil, using
        // muteSwitch and muteStatusText bound by createProfileHeader. Calls from muteListener and
        // the dismiss listener detach that listener around it, since setChecked here would fire
        // it.
        if ((conversation != null && conversation.isMuted)) {
            muteStatusText.setVisibility(View.VISIBLE);
            // For muteUntil, epoch milliseconds give "paused until" with the time, empty gives the
            // plain mute text, and "0", which getTabIcon writes for until-unmuted, gives "paused
            // until" with the turn-it-on text.
            if (conversation.muteUntil.length() != 0 && !conversation.muteUntil.equals("0")) {
                String time = DateTimeUtils.formatDateTime(Long.parseLong(conversation.muteUntil));
                String ndd = DateTimeUtils.getTimeZoneOffsetSeconds() + "";
                time = DateTimeUtils.formatServerTime(time, ndd);
                String status = String.format(getString(R.string.str_notif_paused_until_format),time);
                muteStatusText.setText(status);
            } else if (!conversation.muteUntil.equals("0")) {
                muteStatusText.setText(getString(R.string.str_mute));
            } else {
                String status = String.format(getString(R.string.str_notif_paused_until_format),getString(R.string.str_turn_it_on));
                muteStatusText.setText(status);
            }
            muteSwitch.setChecked(true);
        } else {
            muteSwitch.setChecked(false);
            muteStatusText.setVisibility(View.GONE);
        }
    }

    private void hasFeedsAction() {

        // Message is the are-you-sure text plus the lowercased team word; yes runs
        // ensureActivityRef and no goes to onClick.
        String error = getString(R.string.delete_alert_are_you_sure_you) + " "
                + getString(R.string.team_txt).toLowerCase()+" ?";
        String title = getString(R.string.str_delete);

        confirmDialog = null;

        confirmDialog = EngageUiUtils.createSignOutDialog(screenRef.get(), null, title, error);

        confirmDialog.findViewById(R.id.signout_yes_btn_id).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ensureActivityRef();
                    }
                });
        confirmDialog.findViewById(R.id.signout_no_btn_id).setOnClickListener(screenRef.get());
        confirmDialog.show();
    }
    private void openProjectTasks() {
        // Opens MAEditConvDetailsActivity for this team id with a slide-left transition; no result
        // is expected.
        isExternalLaunch = true;
        Intent i = new Intent(getApplicationContext(), MAEditConvDetailsActivity.class);
        i.putExtra("convId", groupProjectId);
        startActivity(i);
        EngageUiUtils.slideLeftTransition(screenRef.get());
    }

    private void openCalendar() {
        // Leave confirmation; yes runs openCompanyInfo and no goes to onClick.
        confirmDialog = EngageUiUtils.createSignOutDialog(screenRef.get(), null,
                R.string.str_leave_conv, R.string.str_confirm_leave_conv);

        confirmDialog.findViewById(R.id.signout_yes_btn_id).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCompanyInfo();
                    }
                });
        confirmDialog.findViewById(R.id.signout_no_btn_id).setOnClickListener(screenRef.get());
        confirmDialog.show();
    }

    private boolean createJoinFooter() {
        // Decides whether the delete line is offered. Restricted users and pending teams never get
        // it. Otherwise the team type must be one whose deletion AppSettings allows, the user must
        // be owner, app admin or team manager, and must be a member unless an app admin on a
        // non-restricted team. Example: type 2 with canDeleteProjects and a manager who is a
        // member gives true, and the same manager as a non-member gives false.
        boolean isAllowed = false;
        if (Engage.isRestrictedUser || EngageUtils.isPendingState(conversation)) {
            return isAllowed;
        }
        if ((conversation.teamType == 1 && AppSettings.canDeleteGroups) || (conversation.teamType == 2 && AppSettings.canDeleteProjects)
                || (conversation.teamType == 3 && AppSettings.canDeleteDepartments)) {
            if (isAdmin || Engage.hasAdminRights
                    || conversation.isManager) {
                if (conversation.isMember || (Engage.hasAdminRights && !conversation.isRestricted)) {
                    isAllowed = true;
                }
            }
        }
        return isAllowed;
    }

    private void showProjectTasks(boolean isRight) {
        // Closes with a slide-right exit; isRight true also sets result 1015 for the caller.
        isExternalLaunch = true;
        if (isRight) {
            setResult(1015);
        }
        finish();
        EngageUiUtils.slideRightOut(screenRef.get());
    }

    @Override
    protected void onDestroy() {
        Log.d("GroupSettingsScreen", "onDestroy() BEGIN");
        super.onDestroy();
        // Cancels any progress dialog still showing for a request, so it does not outlive the
        // activity.
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
        Log.d("GroupSettingsScreen", "onDestroy() END");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("GroupSettingsScreen", "onKeyDown() BEGIN");
        // Back closes through showProjectTasks(false): no result and a slide-right exit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showProjectTasks(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up button finishes with no result and without the slide-right exit.
        if (item.getItemId() == android.R.id.home) {
            isExternalLaunch = true;
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        Log.d("GroupSettingsScreen", "onPause() BEGIN");
        // Chat messages reach onChatMessage only while this screen is resumed: pause clears the
        // listener, and resume sets it only when the push service is running.
        super.onPause();
        if (PushService.getInstance() != null) {
            PushService.getInstance().setGotIMListener2(null);
        }
        Log.d("GroupSettingsScreen", "onPause() END");
    }

    @Override
    protected void onResume() {
        Log.d("GroupSettingsScreen", "onResume() BEGIN");
        super.onResume();
        if (PushService.running && PushService.getInstance() != null) {
            PushService.getInstance().setGotIMListener2(screenRef.get());
        }
        Log.d("GroupSettingsScreen", "onResume() END");
    }

    protected void getTabIcon(int index) {
        // Mutes for the chosen duration. Indexes 0 to 4 each compute the duration in milliseconds,
        // the current and end times formatted, and the end as epoch milliseconds; any other index
        // mutes until turned on, with 0 and empty strings. Online, the cached team is marked muted
        // and muteUntil set before the request, so the switch and status redraw at once; offline
        // nothing changes, and the dialog's dismiss then resets the switch.
        int offset = DateTimeUtils.getTimeZoneOffsetSeconds();
        long millis;
        String ndd, ndt, dateString;
        if (index == 0) {
            millis = 1000 * 60 * (long) 30;
            ndt = DateTimeUtils.formatDateTime(System.currentTimeMillis());
            dateString = DateTimeUtils.formatDateTime(System.currentTimeMillis() + millis);
            millis = System.currentTimeMillis() + millis;
        } else if (index == 1) {
            millis = 1000 * 60 * 60 * (long) 1;
            ndt = DateTimeUtils.formatDateTime(System.currentTimeMillis());
            dateString = DateTimeUtils.formatDateTime(System.currentTimeMillis() + millis);
            millis = System.currentTimeMillis() + millis;
        } else if (index == 2) {
            // Example: index 2 gives 1000*60*60*8 = 28,800,000 ms, so the end is now plus eight
            // hours; the long cast makes the final multiplication long.
            millis = 1000 * 60 * 60 * (long) 8;
            ndt = DateTimeUtils.formatDateTime(System.currentTimeMillis());
            dateString = DateTimeUtils.formatDateTime(System.currentTimeMillis() + millis);
            millis = System.currentTimeMillis() + millis;
        } else if (index == 3) {
            millis = 1000 * 60 * 60 * (long) 24;
            ndt = DateTimeUtils.formatDateTime(System.currentTimeMillis());
            dateString = DateTimeUtils.formatDateTime(System.currentTimeMillis() + millis);
            millis = System.currentTimeMillis() + millis;
        } else if (index == 4) {
            millis = 1000 * 60 * 60 * (long) 24 * 7;
            ndt = DateTimeUtils.formatDateTime(System.currentTimeMillis());
            dateString = DateTimeUtils.formatDateTime(System.currentTimeMillis() + millis);
            millis = System.currentTimeMillis() + millis;
        } else {
            // muted until turned back on
            millis = 0L;
            ndt = "";
            dateString = "";
        }

        if (EngageUtils.isNetworkConnected(screenRef.get())) {
            conversation.isMuted = true;
            // Stored as the epoch-millisecond end, or "0" for until unmuted, which
            // openProjectMembers reads back.
            conversation.muteUntil = millis + "";
            openProjectMembers();
            // Sends the current and end times as formatted strings plus the device time-zone
            // offset in seconds.
            ApiRequests.muteConversation(conversation.key, ndt,
                    dateString, offset + "", screenRef.get(), EngageCache.communicator);
        }
    }
}
