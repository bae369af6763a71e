/*
 * Routes an incoming deep link to the screen it names. onCreate sets up the header and, 200 ms
 * later on the handler, runs restoreRecentModels. That method reads the link from the intent data
 * or the "url" extra, tests it against path markers after "://" in a fixed order, and builds
 * targetIntent with the extras that screen expects. For profile, project and group links it can
 * also rewrite the matching account's stored url to point at the linked item. When the
 * "last_logged_in" preference reads true or is absent, a matched link other than form goes to
 * LoginView; otherwise targetIntent starts with the launch extras merged in and the activity
 * finishes.
 */
package com.ms.engage.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.ms.engage.Engage;
import com.ms.engage.R;
import com.ms.engage.ViewIds;
import com.ms.engage.ui.feed.BaseFeedListActivity;
import com.ms.engage.ui.trackers.TrackerDetailsWebView;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.HeaderBarManager;

import app.chat.Volume;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class MAIntentChooserActivity extends HomeScreen {

    /**
     * Intent that started this activity; all of its extras are copied onto the target intent just
     * before it is started.
     */
    private Intent launchIntent;
    /**
     * linkKey is the "key" extra, matched against account names; linkUrl is also handed to the
     * login screen as LINK_URL.
     */
    private String  linkUrl, linkKey;
    /**
     * Stays null for routes that parse no id, such as home or the list screens, and is then passed
     * to login as a null ID_FROM_LINK.
     */
    private String linkId;

    /**
     * Must be set before restoreRecentModels runs, since every target intent uses it as its
     * context.
     */
    private WeakReference<MAIntentChooserActivity> weakSelf;
    /**
     * Built by at most one branch; stays null when profile access is disabled, which makes the
     * profile branch return before navigating.
     */
    private Intent targetIntent;

    /**
     * Returns without starting anything when there is no link, the link is a form link, it matches
     * no marker, or the profile branch builds no target.
     */
    private void restoreRecentModels()
    {
        launchIntent  = getIntent();
        // The intent's data string wins; the "url" extra is read only when there is no data.
        linkUrl = launchIntent.getDataString();
        if (linkUrl == null)
            linkUrl = launchIntent.getStringExtra("url");
        // The default of true means a missing preference sends the link to login.
        boolean isLoggedIn =  getSharedPreferences(AppConstants.pulsePrefName, 0).getBoolean("last_logged_in", true);
        linkKey = launchIntent.getStringExtra("key");
        if(linkUrl == null) {
            return;
        }
        // the app's links (engageapp://, from its web pages and from outside) are told apart by what follows the scheme
        if(linkUrl.toLowerCase().contains("://profile")) {
            linkId = linkUrl.substring(linkUrl.lastIndexOf('=') + 1);
            Class profileClass = null;
            // Everything in this branch, including the account rewrite below, runs only when the
            // flag reads false.
            if(!isLoggedIn){
            // The current user's own id opens SelfProfileView and any other id opens
            // ColleagueProfileView; with profileAccessDisabled neither is built, so the null check
            // below returns without navigating or going to login.
            if(linkId.equals(Engage.currentUserId)) {
                if (!Engage.profileAccessDisabled) {
                    targetIntent = new Intent(weakSelf.get(), SelfProfileView.class);
                    profileClass = SelfProfileView.class;
                }
            } else if (!Engage.profileAccessDisabled) {
                targetIntent = new Intent(weakSelf.get(), ColleagueProfileView.class);
                profileClass = ColleagueProfileView.class;
            }

            if (linkKey != null && !linkKey.isEmpty()) {
                Volume volume = EngageUtils.findAccountByName(linkKey);
                // The account is used only if its name equals the key ignoring case, not merely
                // when the lookup returns something.
                if (volume != null && volume.name.equalsIgnoreCase(linkKey)) {
                    String profileUrl = volume.extras.getString("url");
                    String baseprofileUrl = profileUrl.split("/profile/")[0];
                    profileUrl = baseprofileUrl + "/profile/" + linkId;
                    volume.extras.putString("url", profileUrl);
                    volume.targetClass = profileClass;
                    volume.extras.putBoolean("FROM_LINK", true);
                    volume.extras.putString("ID_FROM_LINK", linkId);
                }
            }
            if (launchIntent == null) {
                return;
            }
            if (targetIntent == null) {
                return;
            }
            targetIntent.putExtra("FROM_LINK", true);
            targetIntent.putExtra("ID_FROM_LINK", linkId);
            }
        } else if(linkUrl.toLowerCase().contains("://project_tasks_list")) {
            // This marker is tested before the plain "://project" check, which would also match
            // "://project_tasks_list".
            if(!isLoggedIn){
            linkId = linkUrl.substring(linkUrl.lastIndexOf('=') + 1);
            targetIntent = new Intent(weakSelf.get(), TaskListNewScreen.class);
            if (launchIntent == null) {
                return;
            }
            targetIntent.putExtra("FROM_LINK", true);
            targetIntent.putExtra("project_id", linkId);
            }
        } else if(linkUrl.toLowerCase().contains("://project") || linkUrl.toLowerCase().contains("://group")) {
            // Project and group links share ProjectDetailsView; unlike the profile branch, the
            // account rewrite here runs whatever the login flag says.
            linkId = linkUrl.substring(linkUrl.lastIndexOf('=') + 1);
            String projectDetailProfileUrl = null;
            Volume volume = null;
            if (linkKey != null && !linkKey.isEmpty()) {
                volume = EngageUtils.findAccountByName(linkKey);
                if (volume != null && volume.name.equalsIgnoreCase(linkKey)) {
                    projectDetailProfileUrl = volume.extras.getString("url");
                    String baseProjectDetailProfileUrl = projectDetailProfileUrl.split("/project/")[0];
                    projectDetailProfileUrl = baseProjectDetailProfileUrl + "/project/" + linkId;
                    volume.extras.putString("url", projectDetailProfileUrl);
                    volume.targetClass = ProjectDetailsView.class;
                    volume.extras.putBoolean("FROM_LINK", true);
                    volume.extras.putString("ID_FROM_LINK", linkId);
                }
            }
            if(!isLoggedIn){
            targetIntent = new Intent(weakSelf.get(), ProjectDetailsView.class);
            if (launchIntent == null) {
                return;
            }
            targetIntent.putExtra("FROM_LINK", true);
            targetIntent.putExtra("ID_FROM_LINK", linkId);
            }
        } else if (linkUrl.toLowerCase().contains("://form")) {
            // Form links end routing here, with no target and no login redirect.
            return;
        } else if(linkUrl.toLowerCase().contains("://wiki")) {
            linkId = linkUrl.substring(linkUrl.lastIndexOf('=') + 1);
            if(!isLoggedIn){
            // Wiki and post links open the same reader screen and differ only in post_type, "W"
            // here and "P" below.
            targetIntent = new Intent(weakSelf.get(), NewReaderPostDetailActivity.class);
            if (launchIntent == null) {
                return;
            }
            targetIntent.putExtra("isTemp", true);
            targetIntent.putExtra("id", linkId);
            targetIntent.putExtra("post_type", "W");
            }
        } else if(linkUrl.toLowerCase().contains("://post")) {
            linkId = linkUrl.substring(linkUrl.lastIndexOf('=') + 1);
            if(!isLoggedIn){
            targetIntent = new Intent(weakSelf.get(), NewReaderPostDetailActivity.class);
            if (launchIntent == null) {
                return;
            }
            targetIntent.putExtra("isTemp", true);
            targetIntent.putExtra("id", linkId);
            targetIntent.putExtra("post_type", "P");
            }
        } else if(linkUrl.toLowerCase().contains("://site_page")) {
            linkId = linkUrl.substring(linkUrl.lastIndexOf('=') + 1);
            if(!isLoggedIn){
            targetIntent = new Intent(weakSelf.get(), PageDetailActivity.class);
            if (launchIntent == null) {
                return;
            }
            targetIntent.putExtra("isTemp", true);
            targetIntent.putExtra("id", linkId);
            }
        } else if(linkUrl.toLowerCase().contains("://task")) {
            linkId = linkUrl.substring(linkUrl.lastIndexOf('=') + 1);
            if(!isLoggedIn){
            targetIntent = new Intent(weakSelf.get(), AdvancedTaskDetails.class);
            if (launchIntent == null) {
                return;
            }
            // The task id is sent as a String extra.
            targetIntent.putExtra("task_id", "" + linkId);
            targetIntent.putExtra("FROM_LINK", true);
            }
        } else if(linkUrl.toLowerCase().contains("://doc")) {
            linkId = linkUrl.substring(linkUrl.lastIndexOf('=') + 1);
            if(!isLoggedIn){
            targetIntent = new Intent(weakSelf.get(), AttachmentDownloadView.class);
            if (launchIntent == null) {
                return;
            }
            targetIntent.putExtra("doc_id", linkId);
            targetIntent.putExtra("FROM_LINK", true);
            }
        } else if(linkUrl.toLowerCase().contains("://launch_external")) {
            linkId = linkUrl.substring(linkUrl.lastIndexOf('=') + 1);
            if(!isLoggedIn){
            // launch_external and murl build identical intents: a web view whose url is the text
            // after the last '='.
            targetIntent = new Intent(weakSelf.get(), BaseWebView.class);
            if (launchIntent == null) {
                return;
            }
            targetIntent.putExtra("url", linkId);
            targetIntent.putExtra("showHeaderBar", true);
            }
        } else if(linkUrl.toLowerCase().contains("://murl")) {
            linkId = linkUrl.substring(linkUrl.lastIndexOf('=') + 1);
            if(!isLoggedIn){
            targetIntent = new Intent(weakSelf.get(), BaseWebView.class);
            if (launchIntent == null) {
                return;
            }
            targetIntent.putExtra("url", linkId);
            targetIntent.putExtra("showHeaderBar", true);
            }
        } else if(linkUrl.toLowerCase().contains("://folder")) {
            linkId = linkUrl.substring(linkUrl.lastIndexOf('=') + 1);
            if(!isLoggedIn){
            targetIntent = new Intent(weakSelf.get(), DocsListActivity.class);
            if (launchIntent == null) {
                return;
            }
            // The folder id is sent as a String extra.
            targetIntent.putExtra("intentDocId", "" + linkId);
            targetIntent.putExtra("FROM_LINK", true);
            targetIntent.putExtra("showHeader", true);
            }
        }  else if(linkUrl.toLowerCase().contains("://home")) {
            if(!isLoggedIn){
            targetIntent = new Intent(weakSelf.get(), BaseFeedListActivity.class);
            if (launchIntent == null) {
                return;
            }
                // commit() writes synchronously, so SELECTED_POS holds 1 before the feed activity
                // is started below.
                SharedPreferences.Editor editor = getSharedPreferences(AppConstants.pulsePrefName, 0).edit();
                editor.putInt("SELECTED_POS", 1);
                editor.commit();
                targetIntent.putExtra("FROM_LINK", true);
            }
        }else if(linkUrl.toLowerCase().contains("://all_groups_list")) {
            if(!isLoggedIn){
            targetIntent = new Intent(weakSelf.get(), GroupListViewKt.class);
            if (launchIntent == null) {
                return;
            }
            targetIntent.putExtra("all", true);
            targetIntent.putExtra("FROM_LINK", true);
            }
        }else if(linkUrl.toLowerCase().contains("://all_projects_list")) {
            if(!isLoggedIn){
            targetIntent = new Intent(weakSelf.get(), ProjectListViewKt.class);
            if (launchIntent == null) {
                return;
            }
            targetIntent.putExtra("all", true);
            targetIntent.putExtra("FROM_LINK", true);
            }
        }else if(linkUrl.toLowerCase().contains("://all_departments_list")) {
            if(!isLoggedIn){
            targetIntent = new Intent(weakSelf.get(), DepartmentListViewKt.class);
            if (launchIntent == null) {
                return;
            }
            targetIntent.putExtra("all", true);
            targetIntent.putExtra("FROM_LINK", true);
            }
        }else if(linkUrl.toLowerCase().contains("://all_people_directory")) {
            if(!isLoggedIn){
            targetIntent = new Intent(weakSelf.get(), ColleaguesListView.class);
            if (launchIntent == null) {
                return;
            }
            targetIntent.putExtra("toHeaderEveryone",true);
            targetIntent.putExtra("FROM_LINK", true);
            }
        }else if(linkUrl.toLowerCase().contains("://all_chats_list")) {
            if(!isLoggedIn){
            targetIntent = new Intent(weakSelf.get(), MAChatListView.class);
            if (launchIntent == null) {
                return;
            }
            targetIntent.putExtra("landing_tab_pos",1);
            targetIntent.putExtra("FROM_LINK", true);
            }
        }else if(linkUrl.toLowerCase().contains("://pending_tasks_list")) {
            if(!isLoggedIn) {
                targetIntent = new Intent(weakSelf.get(), TaskListNewScreen.class);
                if (launchIntent == null) {
                    return;
                }
                targetIntent.putExtra("FROM_LINK", true);
                targetIntent.putExtra("isPending", true);
            }
        }else if(linkUrl.toLowerCase().contains("://company_pages_list")) {
            if(!isLoggedIn){
            targetIntent = new Intent(weakSelf.get(), CompanyInfoActivity.class);
            if (launchIntent == null) {
                return;
            }
            targetIntent.putExtra("showList",true);
            targetIntent.putExtra("FROM_LINK", true);
            }
        }else if(linkUrl.toLowerCase().contains("://company_posts_list")) {
            if(!isLoggedIn){
                targetIntent = new Intent(weakSelf.get(), CompanyNewsScreen.class);
                if (launchIntent == null) {
                    return;
                }
                targetIntent.putExtra("FROM_LINK", true);
            }
        } else if(linkUrl.toLowerCase().contains("://note")) {
            linkId = linkUrl.substring(linkUrl.lastIndexOf('=') + 1);
            if(!isLoggedIn){
            targetIntent = new Intent(weakSelf.get(), NotesDetailsViewKt.class);
            if (launchIntent == null) {
                return;
            }
            targetIntent.putExtra("FROM_LINK", true);
            targetIntent.putExtra("noteId", linkId);
            }
        } else if(linkUrl.toLowerCase().contains("://tracker_url") || linkUrl.toLowerCase().contains("://tracker_entry_url")) {
            String trackerUrl = linkUrl.substring(linkUrl.indexOf('=') + 1).replaceAll("&amp;", "&");
            HashMap<String, String> urlQueryMap = EngageUtils.parseUrlParams(trackerUrl);
            String trackerId = urlQueryMap.containsKey("id") ? urlQueryMap.get("id") : "";
            String trackerFormId = "";
            if (trackerUrl.contains("/tracker/share/")) {
                // Share and data paths are rewritten to their mobile forms; if neither path
                // appears the url extra stays an empty string.
                trackerFormId = trackerUrl.replace("/tracker/share/", "/mobile/v2/trackers/share/");
            } else if (trackerUrl.contains("/user/v2/tracker/data")) {
                trackerFormId = trackerUrl.replace("/user/v2/tracker/data", "/mobile/v2/tracker/data");
            }
            String trackerEntryId = EngageUiUtils.extractTrackerId(trackerUrl);
            if(!isLoggedIn){
            targetIntent = new Intent(weakSelf.get(), TrackerDetailsWebView.class);
            if (launchIntent == null) {
                return;
            }
            targetIntent.putExtra("FROM_LINK", true);
            targetIntent.putExtra("trackerId", trackerId);
            targetIntent.putExtra("url", trackerFormId);
            targetIntent.putExtra("original_url", trackerUrl);
            targetIntent.putExtra("trackerEntryId", trackerEntryId);
            }
        } else {
            // Links with no known marker are ignored.
            return;
        }
        // The flag value is passed unchanged as the login intent's flags.
        if (isLoggedIn) {
            startLoginActivity(73400320);
            return;
        }
        // Runs after the branch set its extras, so a launch extra with the same key replaces it,
        // for example a launch "url" extra overriding the url set for a web view or tracker.
        targetIntent.putExtras(launchIntent);
        startActivity(targetIntent);
        isExternalLaunch = true;
        finish();
    }

    @Override
    protected void startLoginActivity(int flags) {
        // Sends the link and any parsed id to LoginView so it can be followed after login, then
        // finishes this activity.
        Intent loginIntent = new Intent(getApplicationContext(),LoginView.class);
        loginIntent.putExtra("FROM_LINK", true);
        loginIntent.putExtra("LINK_URL", linkUrl);
        loginIntent.putExtra("ID_FROM_LINK", linkId);
        isExternalLaunch = true;
        loginIntent.setFlags(flags);
        startActivity(loginIntent);
        finish();
    }
    @Override
    protected void onCreate(Bundle saveInstance)
    {
        super.onCreate(saveInstance);
        setContentView(R.layout.activity_ma_intent_chooser);

        // Created before the delayed routing is posted, because the routing reads it.
        weakSelf = new WeakReference<>(this);
        Toolbar toolbar = (Toolbar) findViewById(ViewIds.headerbar);
        HeaderBarManager headerBarManager = new HeaderBarManager(weakSelf.get(),toolbar);
        headerBarManager.setHtmlTitle("",weakSelf.get(),true);
        // Routing runs 200 ms after creation on the handler rather than inside onCreate.
        handler.postDelayed(this::restoreRecentModels, 200);
    }
}
