/*
 * Shows a link passed in the launch extras and offers copy, open, email and SMS actions on it.
 * onCreate puts the link in linkText and wires the four buttons to onClick, which reads the text
 * back from linkText each time. The go button picks a route from the text itself: web links go to
 * DeepLinkHandler, addresses to an email compose intent, and numbers to the dialer. startActivity
 * is overridden so that view intents carrying this app's own package as browser application id are
 * offered to DeepLinkHandler first. onResume and onStop add and remove this activity as the push
 * message listener.
 */
package com.ms.engage.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.callback.MapResultCallback;
import com.ms.engage.communication.PushService;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.DeepLinkHandler;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class LinkShare extends ActivityBase implements MapResultCallback, View.OnClickListener {

    private static WeakReference<LinkShare>	instance;
    /**
     * Starts empty and has the extra appended to it, so without extras the screen shows an empty
     * link.
     */
    private String				link = "";

    private TextView							linkText;

    /**
     * Method use to create instance of Current Activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = new WeakReference<>(this);
        setContentView(R.layout.link_share_layout);
        Toolbar headerBar = findViewById(ViewIds.headerBar);
        HeaderBarManager helper = new HeaderBarManager(instance.get(), headerBar);
        helper.setHtmlTitle(this.getString(StringResourceIds.str_view_link),instance.get(), true);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            link += extras.getString("link");
        }
        linkText = findViewById(ViewIds.link_txt);
        linkText.setText(link);
        restoreOcState();
    }


    /**
     * Method use to initialize the components.
     */
    private void restoreOcState() {
        // All four buttons share onClick, which branches on the view id.
        findViewById(ViewIds.copy_btn).setOnClickListener(instance.get());
        findViewById(ViewIds.go_btn).setOnClickListener(instance.get());
        findViewById(ViewIds.email_btn).setOnClickListener(instance.get());
        findViewById(ViewIds.sms_btn).setOnClickListener(instance.get());

    }

    /**
     * Method use to get call for result of click events.
     */
    public void onClick(View v) {
        final int id = v.getId();
        if (id == ViewIds.copy_btn) {				// for copy link button
            final boolean isCopySuccess = EngageUtils.copyToClipboard(linkText.getText().toString(), instance.get());
            if(isCopySuccess){
                ToastUtil.showToast(instance.get(), getString(StringResourceIds.copy_to_clipboard), Toast.LENGTH_SHORT);
            }
        } else if (id == ViewIds.go_btn) {			// for go button
            String linkStr = linkText.getText().toString().trim();
            Log.d("LinkShare", "String - " + linkStr);
            // The checks run in order. Any text containing "http" is treated as a link even if it
            // also contains "@", and only text with neither reaches the number test.
            if (linkStr.contains("http")) {
                Intent intent = new Intent();
                intent.setData(Uri.parse(linkStr));
                new DeepLinkHandler(instance.get(), intent).handleLink();
            } else if (linkStr.contains("@")) {
                Intent mIntent = new Intent(Intent.ACTION_SEND);
                mIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { linkStr });
                mIntent.setType("message/rfc822");
                mIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                mIntent.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(mIntent);
            } else if(linkStr.matches("-?\\d+(.\\d+)?")){
                Intent wrapperIntent = new Intent(Intent.ACTION_DIAL);
                wrapperIntent.setData(Uri.parse("tel:" + linkStr));
                startActivity(wrapperIntent);
            }
        } else if (id == ViewIds.email_btn) {		// for Email Button
            String linkStr = linkText.getText().toString();
            // Email and SMS send the raw, untrimmed text, followed by a blank line and the app's
            // invite text.
            EngageUtils.sendEmail(instance.get(),linkStr + "\n\n" + EngageUtils.getSmsInviteText(instance.get()));
        } else if (id == ViewIds.sms_btn) {		// for Sms Button
            String linkStr = linkText.getText().toString();
            EngageUtils.sendSms("", (Activity) instance.get(), linkStr + "\n\n" + EngageUtils.getSmsInviteText(instance.get()));
        } else if (id == ViewIds.activity_title_logo) {		// for Activity title logo
            isActivityPerformed = true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Finishes on the home item but still returns the superclass result for every item.
        if (item.getItemId() == android.R.id.home) {
            isActivityPerformed = true;
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void startActivity(Intent intent) {
        boolean linkHandled = false;
        String action = intent.getAction();
        // Only ACTION_VIEW intents tagged with this app's package name are tried as deep links.
        // The email and dial intents started in onClick skip this check and go straight to the
        // system.
        if (TextUtils.equals(action, Intent.ACTION_VIEW)) {
            String extra = intent.getStringExtra(Browser.EXTRA_APPLICATION_ID);
            if (TextUtils.equals(getApplicationContext().getPackageName(), extra)) {
                linkHandled = new DeepLinkHandler(instance.get(), intent).handleLink();
            }
        }
        // Falls back to the normal start when the handler reports false or the intent was not
        // tried.
        if (!linkHandled)
            super.startActivity(intent);
    }

    @Override
    public void onMapResult(HashMap map) {
        // Place holder method
    }

    /**
     * Method use to get call in resume of Activity
     */
    @Override
    protected void onResume() {
        super.onResume();
        PushService pgService = PushService.getInstance();
        if (pgService != null)
        {
            // The listener is registered here and removed in onStop, so it is attached only
            // between these two calls.
            pgService.setMessageListener(instance.get());
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        PushService pgService = PushService.getInstance();
        if (pgService != null)
        {
            pgService.removeMessageListener(instance.get());
        }
    }

    /**
     * Method use to get call in Low Memory Condition Activity
     */
    @Override
    public void onLowMemory() {
        Log.d("LinkShare", "onLowMemory : BEGIN");
        EngageUtils.doNothing();
        super.onLowMemory();
        Log.d("LinkShare", "onLowMemory : END");
    }

}
