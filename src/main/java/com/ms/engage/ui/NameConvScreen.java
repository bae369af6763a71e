/*
 * Screen where the user names a new conversation before it is created for the user, email and
 * group ids given in the launch extras. Views are set up in onCreate when PushService is already
 * running, otherwise in onServiceStartCompleted, and both paths build the toolbar helper first.
 * The Start action or the keyboard Done key sends the create request, and intercept forwards the
 * created conversation for code 335, or errors, to handleMessage. A created conversation is added
 * to ConversationCache and opened in MAComposeScreen, while code 251 errors log the device out and
 * call showLoginScreen2.
 */
package com.ms.engage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ms.engage.EngageApp;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.communication.PushService;
import com.ms.engage.model.ConversationCache;
import com.ms.engage.utils.AnalyticsTracker;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.HeaderBarManager;

import app.chat.Book;
import app.chat.Record;
import app.network.Request2;
import app.network.Response2;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class NameConvScreen extends ActivityBase implements View.OnClickListener {

    private static final String TAG = NameConvScreen.class.getSimpleName();

    /**
     * Set in onCreate; passed as context and listener to requests and toolbar calls.
     */
    private WeakReference<NameConvScreen> activityRef;

    private EditText nameEditText;

    private HeaderBarManager toolbarHelper;

    /**
     * Recipient data from the launch extras, sent unchanged with the create request; they stay
     * empty strings and zero when the screen starts without extras.
     */
    String userIds = "";
    String emailIds = "";
    String groupIds = "";
    int totalSize = 0;

    /**
     * Enables the Start action only while the trimmed text is non-empty; e.g. "  " disables it and
     * " a" enables it.
     */
    private TextWatcher nameWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(s!=null && toolbarHelper!=null) {
                TextView createButton = toolbarHelper.getActionButton();
                if (createButton != null) {
                    createButton.setEnabled(s!=null && s.toString().trim().length()>0);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void setUpViews() {
        setUpHeaderBar();

        nameEditText = findViewById(ViewIds.edit_name_txt);
        nameEditText.addTextChangedListener(nameWatcher);
        String convName = "";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            convName = bundle.getString("convName");
            userIds = bundle.getString("userIds");
            emailIds = bundle.getString("emailIds");
            groupIds = bundle.getString("groupIds");
            totalSize = bundle.getInt("totalSize");
        }
        // The field is prefilled with the passed name and the cursor placed after its last
        // character.
        nameEditText.setText(convName);
        nameEditText.setSelection(convName.length());
        EngageUtils.installTextFilter(nameEditText);

        nameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done sends the request only for a non-blank name, else a toast asks for one;
                // every editor action is consumed by returning true.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if(nameEditText.getText().toString().trim().length()>0) {
                        createConversation();
                    } else {
                        EngageUtils.showToast(activityRef.get(), getString(StringResourceIds.str_enter_conv_name), 0);
                    }
                }
                return true;
            }

        });
    }

    private void createConversation() {
        // Offline, no request is sent and showNoNetwork is called instead; online, the progress
        // dialog is cancelled later by handleMessage or by the error branch of intercept.
        if(EngageUtils.isNetworkConnected(this.getApplicationContext())) {
            showProgressDialog();
            ApiRequests.createConversationExtended(activityRef.get(), activityRef.get(),
                userIds, emailIds, groupIds, "",
                "", totalSize, nameEditText.getText().toString().trim(), "", "", getNetworkCallback());
        }else{
            showNoNetwork("");
        }
    }

    private void trackNewTeamChat() {
        AnalyticsTracker.trackEvent("CustomAppEventNewTeamChat", activityRef.get());
    }

    private void setUpHeaderBar() {
        EngageUtils.setupToolbar(toolbarHelper, getString(StringResourceIds.str_new_conv), activityRef.get());
        toolbarHelper.addTextAction(StringResourceIds.str_start, getString(StringResourceIds.str_start), activityRef.get());
        // Start begins disabled; nameWatcher enables it once a non-blank name is typed.
        TextView createButton = toolbarHelper.getActionButton();
        if (createButton != null) {
            createButton.setEnabled(false);
        }
    }

    @Override
    public Response2 intercept(Request2 request) {
        Log.d(TAG, "cacheModified() : BEGIN");
        // Taken before super.intercept runs; used below to read the server's error status.
        HashMap responseMap = request.response.responseMap;
        Response2 response = super.intercept(request);
        int requestCode = request.requestType;
        if (!response.fromCache) {
            if (!response.isError) {
                // Code 335 results are handled in this branch, taking the created conversation
                // from request.tag (PushService puts it there).
                if (requestCode == 335) {
                    Object result = request.tag;
                    if (result instanceof Book) {
                        String[] parameters = request.parameters;
                        // A non-empty second request parameter also triggers a sync after
                        // creation.
                        if (parameters[1] != null && !parameters[1].isEmpty()) {
                            ApiRequests.syncAfterConversationCreated(activityRef.get(), getApplicationContext(), getNetworkCallback());
                        }
                        Record createdConv = (Book) result;
                        String convId = createdConv.key;
                        // Only a conversation with a non-empty key reaches the handler, as arg2 3.
                        if (convId != null && convId.length() != 0) {
                            Message msg = handler.obtainMessage(1, requestCode, 3, createdConv);
                            handler.sendMessage(msg);
                        }
                        trackNewTeamChat();
                    }
                }
            } else {
                // Every live error cancels the progress dialog before it is routed.
                if(progressDialog!=null) {
                    progressDialog.cancel();
                }

                String data = response.body;
                Message msg;
                // Code 251 errors go to handleMessage with arg2 4, which logs the device out.
                if (requestCode == 251) {
                    msg = handler.obtainMessage(1, requestCode, 4, data);
                    handler.sendMessage(msg);
                } else if (responseMap == null || responseMap.get("error") == null) {
                    if(data!=null && data.trim().length()!=0) {
                        msg = handler.obtainMessage(-1, -162, -162, data);
                        handler.sendMessage(msg);
                    }

                } else {
                    // With an error object its status is turned into a string; USER_DEACTIVATED,
                    // CONV_DELETED and INAPPROPRIATE_USER post nothing, and any other status posts
                    // the body as a what -1 message.
                    String errorStatus = ((HashMap) responseMap.get("error")).get("status") + "";
                    if(errorStatus==null
                        || errorStatus.trim().length()==0
                        || !(errorStatus.equals("USER_DEACTIVATED")
                            || errorStatus.equals("CONV_DELETED")
                            || errorStatus.equals("INAPPROPRIATE_USER")
                            )) {
                        msg = handler.obtainMessage(-1, -162, -162, data);
                        handler.sendMessage(msg);
                    }
                }
                // In app state 6 a failed create closes the screen with result 1015.
                if (EngageApp.getAppState() == 6) {
                    if (requestCode == 335) {
                        finishWithResult(true);
                    }
                }
            }
        }
        return response;
    }


    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        // For a 335 success it cancels progress, inserts the conversation into ConversationCache
        // and, if the activity is still alive, opens it in the compose screen.
        if (msg.what == 1) {
            if (msg.arg1 == 335) {
                if (msg.arg2 == 3) {
                    if(progressDialog!=null) {
                        progressDialog.cancel();
                    }
                    Book currentConv = (Book) msg.obj;
                    String conv_id = currentConv.key;
                    ConversationCache.getInstance().addConversationAtPosition(currentConv, activityRef.get(), true);
                    if (EngageUiUtils.isActivityAlive(activityRef.get())) {
                        currentConv.readOnly = true;
                        openComposeScreen(conv_id);
                        AnalyticsTracker.trackEvent("a_new_conversation");
                    }
                }
            } else if (msg.arg1 == 251) {
                // For a 251 error a non-blank body is toasted, the device is logged out, result
                // 1020 set and the screen finished before showLoginScreen2 is called.
                if (msg.arg2 == 4) {
                    String newMsg = (String) msg.obj;
                    if (newMsg != null && newMsg.trim().length() > 0) {
                        EngageUtils.showToast(activityRef.get(), newMsg, 1);
                    }
                    EngageUtils.logoutOnDeviceDisabled3(activityRef.get(), getNetworkCallback(), "");
                    setResult(1020);
                    finish();

                    // Starting fresh login activity
                    showLoginScreen2();
                }
            }
        }
    }

    /**
     * Closes with the slide-right transition; true sets result 1015, false leaves the default
     * result.
     */
    protected void finishWithResult(boolean status) {
        isExternalLaunch = true;
        if (status) {
            setResult(1015);
        }
        finish();
        EngageUiUtils.slideRightOut(activityRef.get());
    }

    /**
     * Opens the compose screen for the new conversation with renaming hidden, then closes this
     * screen with result 1015.
     */
    protected void openComposeScreen(String conv_id) {
        Intent i = new Intent(activityRef.get(), MAComposeScreen.class);
        i.putExtra("isNewConversation", false);
        i.putExtra("fromInfo", true);
        i.putExtra("conv_id", conv_id);
        i.putExtra("show_rename", false);
        isExternalLaunch = true;
        startActivity(i);
        EngageUiUtils.slideLeftTransition(activityRef.get());
        finishWithResult(true);
    }

    @Override
    public void onServiceStartCompleted() {
        Log.d(TAG, "onServiceStartCompleted() : BEGIN ");
        super.onServiceStartCompleted();
        Toolbar toolbar = (Toolbar) findViewById(ViewIds.headerBar);
        // The toolbar must exist before setUpViews, because setUpHeaderBar uses
        // toolbarHelper.
        this.toolbarHelper = new HeaderBarManager(activityRef.get(), toolbar);
        setUpViews();
        Log.d(TAG, "onServiceStartCompleted() : END ");
    }

    @Override
    public void onClick(View v) {
        Log.d(TAG, "onClick() BEGIN");
        isExternalLaunch = true;
        // The title or header logo closes without a result; the action button creates only when
        // its tag is str_start. isExternalLaunch is set for every click.
        if (v.getId() == ViewIds.activity_title_logo || v.getId() == ViewIds.app_header_logo) {
            finishWithResult(false);
        } else if (v.getId() == ViewIds.action_btn && EngageUtils.getViewTag(v) == StringResourceIds.str_start) {
            createConversation();
        }
        Log.d(TAG, "onClick() END");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate() BEGIN");
        super.onCreate(savedInstanceState);
        activityRef = new WeakReference<>(this);
        setContentView(R.layout.name_conv_layout);
        // If the push service is not running yet, view setup waits for onServiceStartCompleted.
        if (PushService.running) {
            Toolbar toolbar = (Toolbar) findViewById(ViewIds.headerBar);
            this.toolbarHelper = new HeaderBarManager(activityRef.get(), toolbar);
            setUpViews();
        }
        Log.d(TAG, "onCreate() END");
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy() - BEGIN");
        super.onDestroy();
        Log.d(TAG, "onDestroy() - END");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back (KEYCODE_BACK, 4) closes without a result and consumes the event.
        if (keyCode == 4) {
            finishWithResult(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home closes without a result; the base class still sees the item.
		if (item.getItemId() == android.R.id.home) {
			finishWithResult(false);
		}
		return super.onOptionsItemSelected(item);
	}

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume() - BEGIN");
        super.onResume();
        Log.d(TAG, "onResume() - END");
    }

    @Override
    protected void onStart() {
        Log.d(TAG, "onStart() - BEGIN");
        super.onStart();
        Log.d(TAG, "onStart() - END");
    }
}
