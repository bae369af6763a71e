/*
 * Routes a link carried in an incoming Intent to the in-app screen that shows it, or to a web view
 * or an external app when no screen matches. handleLink reads the Intent's data URI and swaps it
 * for an entry in EngageCache.redirectUrls when one exists. It then tests the link against an
 * ordered chain of prefix and substring checks, and the first match builds an Intent with extras
 * such as FROM_LINK and starts it from the stored Context. Most ids are the Base64-encoded last
 * path segment, read through decodeBase64; others come from query parameters parsed by
 * EngageUtils. openProfile, openWebView and openInBrowser are shared fallbacks, and nearly every
 * launch first sets isExternalLaunch on the context when it is a BaseActivity.
 */
package com.ms.engage.widget;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.ms.engage.BoolRes;
import com.ms.engage.Engage;
import com.ms.engage.StringResourceIds;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FeatureFlags;
import com.ms.engage.model.FeedCache;
import com.ms.engage.model.TeamsCache;
import com.ms.engage.model.UserProfile;
import com.ms.engage.reactactivity.RoosterReactActivity;
import com.ms.engage.ui.AdvancedTaskDetails;
import com.ms.engage.ui.AttachmentDownloadView;
import com.ms.engage.ui.BaseActivity;
import com.ms.engage.ui.BaseWebView;
import com.ms.engage.ui.ColleagueProfileView;
import com.ms.engage.ui.ColleaguesListView;
import com.ms.engage.ui.CompanyInfoActivity;
import com.ms.engage.ui.DepartmentListViewKt;
import com.ms.engage.ui.DocsListActivity;
import com.ms.engage.ui.FeedDetailsView;
import com.ms.engage.ui.FragmentUtils;
import com.ms.engage.ui.GroupListViewKt;
import com.ms.engage.ui.IdeaCampaignDetailActivity;
import com.ms.engage.ui.IdeaDetailView;
import com.ms.engage.ui.IdeaListView;
import com.ms.engage.ui.LocationDetailsScreen;
import com.ms.engage.ui.LocationScreen;
import com.ms.engage.ui.MAComposeScreen;
import com.ms.engage.ui.MediaGalleryListActivity;
import com.ms.engage.ui.NewReaderPostDetailActivity;
import com.ms.engage.ui.NotesDetailsViewKt;
import com.ms.engage.ui.NotesListViewKt;
import com.ms.engage.ui.PageDetailActivity;
import com.ms.engage.ui.PostListView;
import com.ms.engage.ui.ProjectDetailsView;
import com.ms.engage.ui.ProjectListViewKt;
import com.ms.engage.ui.QuizActivity;
import com.ms.engage.ui.QuizPlayerList;
import com.ms.engage.ui.SelfProfileView;
import com.ms.engage.ui.SurveyActivity;
import com.ms.engage.ui.TaskListNewScreen;
import com.ms.engage.ui.docs.DocsListView;
import com.ms.engage.ui.feed.questions.QuestionsActivity;
import com.ms.engage.ui.feed.recognition.RecognitionListView;
import com.ms.engage.ui.todos.ToDoListActivity;
import com.ms.engage.ui.trackers.TrackerDetailsWebView;
import com.ms.engage.ui.trackers.TrackersListView;
import com.ms.engage.ui.wikis.WikiListView;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import app.chat.Volume;

/**
 * Handler class to handle different type of links.
 */
public class DeepLinkHandler {
    /**
     * Tag passed to Log.w for the incoming URL and for any replacement URL.
     */
    private static String logTag = "LWM";
    /**
     * Context that every screen is started from. Several branches cast it to BaseActivity without
     * a check, so those paths need the handler to be built from such an activity.
     */
    private Context context;
    /**
     * Incoming Intent. Its data URI is the link, and its extras may carry "key" and "title".
     */
    private Intent intent;
    /**
     * Account name from the "key" extra, read once at construction. Only the profile_info branch
     * uses it, and a null or empty value skips that work.
     */
    String extraKey;
    /**
     * Picks a custom tab in openInBrowser. The stored user setting wins, and the
     * BoolRes.openInAppBrowser resource is the default when no setting was stored.
     */
    boolean openInAppBrowser;
    /**
     * Pulse prefs. They are read for domain and server when Engage lacks them, and written for
     * list filters and selected positions.
     */
    SharedPreferences prefs;

    /**
     * All settings are read here, so a preference changed later is not seen by this instance.
     * intent must be non-null because its "key" extra is read at once.
     */
    public DeepLinkHandler(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
        extraKey = intent.getStringExtra("key");
        openInAppBrowser = context.getSharedPreferences(AppConstants.pulseSettingsPrefsName , Context.MODE_PRIVATE).getBoolean("open_in_app_browser",context.getResources().getBoolean(BoolRes.openInAppBrowser));
        prefs = context.getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE);
    }

    /**
     * Opens the user's own profile when felixId equals Engage.felixId and a colleague profile
     * otherwise. In limited-access mode no screen is chosen and the call does nothing. felixId
     * must be non-null because equals is called on it.
     */
    private void openProfile(String felixId, String name) {
        EngageCache cache = EngageCache.getInstance();
        // EngageCache is initialised with this context before any profile screen starts.
        cache.init(context);

        Intent intent = null;
        if (felixId.equals(Engage.felixId)) {
            if (!Engage.isLimitedAccess)
                intent = new Intent(context, SelfProfileView.class);
        } else {
            if (!Engage.isLimitedAccess)
                intent = new Intent(context, ColleagueProfileView.class);
        }
        if (intent != null) {
            // FROM_LINK is false here, unlike the branches of handleLink that build profile
            // intents themselves.
            intent.putExtra("FROM_LINK", false);
            intent.putExtra("felixId", felixId);
            intent.putExtra("following", "");
            intent.putExtra("currentTabNumber", 1);
            if(context instanceof BaseActivity){
                ((BaseActivity)context).isExternalLaunch = true;
            }
            context.startActivity(intent);
        }
    }

    /**
     * Fallback viewer. It loads url in BaseWebView with the header bar shown and an empty title,
     * and handleLink uses it for any company link that no branch claims.
     */
    private void openWebView(String url) {
        final Intent intentWebView = new Intent(context, BaseWebView.class);
        intentWebView.putExtra("url", url);
        intentWebView.putExtra("headertitle", "");
        intentWebView.putExtra("showHeaderBar", true);
        if(context instanceof BaseActivity){
            ((BaseActivity)context).isExternalLaunch = true;
        }
        context.startActivity(intentWebView);
    }

    /**
     * Opens a non-company link. When the BoolRes.isTeamHealthApp resource is true, every URL goes
     * to openWebView. Otherwise the in-app-browser setting picks a custom tab. Failing that, URLs
     * accepted by EngageUtils.isFacebookUrl go to EngageUtils.openUrl, and the rest go to an
     * ACTION_VIEW intent. Every path returns true, so the caller cannot tell which viewer was
     * used.
     */
    private boolean openInBrowser(String url) {
        if (!context.getResources().getBoolean(BoolRes.isTeamHealthApp)) {
            if(openInAppBrowser) {
                // Casts context to BaseActivity, so this path needs the handler to be built from
                // one.
                EngageUiUtils.openInCustomTab((BaseActivity) context, url);
                return true;
            }
            try {
                if (EngageUtils.isFacebookUrl(url)) {
                    EngageUtils.openUrl(url, context);
                    return true;
                }
                // guessUrl adds a scheme when the trimmed text lacks one, so a bare host still
                // becomes a URI an external app can take.
                String mUrl = URLUtil.guessUrl(url.trim());
                Log.d("showCustomTab: ", mUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(mUrl));
                // Launches from the activity held by BaseActivity's reference, not from context.
                // If that reference is empty, or no app handles the intent, the exception lands in
                // the catch and the link opens in the web view instead.
                BaseActivity.getActivityReference().get().isExternalLaunch = true;
                BaseActivity.getActivityReference().get().startActivity(intent);
                return true;
            } catch (Exception e) {
                // fall back to the in-app web view
            }
        }
        // Reached for the team-health build and after any exception in the external launch above.
        openWebView(url);
        return true;
    }

    /**
     * Exact, case-insensitive host match against domain + "." + serverUrl, both trimmed; for
     * domain D and server S the expected host is "D.S". A URL with no parseable host gives false.
     * This is stricter than the substring test handleLink uses to spot company links, so a URL
     * that has the company host only in its path or query does not count.
     */
    private boolean isCompanyHost(String url) {
        String host = Uri.parse(url).getHost();
        String companyHost = (Engage.domain.trim() + "." + Engage.serverUrl.trim()).trim();
        return host != null && host.equalsIgnoreCase(companyHost);
    }

    /**
     * Decodes a Base64 string (DEFAULT flags) as UTF-8 text. Input that is not valid Base64 throws
     * IllegalArgumentException, which is caught, so the argument comes back unchanged. Callers
     * cannot tell an encoded id from a raw one by the result, which is why the group, project and
     * department branches also check the output with Long.parseLong.
     */
    public String decodeBase64(String stringVal) {
        try {
            byte[] data = Base64.decode(stringVal, Base64.DEFAULT);
            String text = new String(data, "UTF-8");
            stringVal = text;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException ie) {
            ie.printStackTrace();
        }
        return stringVal;
    }

    /**
     * Method to handle external, internal and bad link
     */
    public boolean handleLink() {
        // The Intent must carry data, because a null getData() throws here. Trimming removes
        // surrounding whitespace before the prefix tests below.
        String url = this.intent.getData().toString().trim();
        Log.w(logTag, "url: " + url);
        // A non-empty redirect replaces the link. Before that, the old URL's last path segment is
        // stored in EngageCache.lastRedirectSegment; a key ending in "/profile/42" stores "42".
        // The profile_info branch below writes such entries.
        if (EngageCache.redirectUrls.containsKey(url) && !EngageCache.redirectUrls.get(url).isEmpty()) {
            // When the key holds no '/', lastRedirectSegment keeps its previous value.
            if (url.lastIndexOf('/') != -1)
                EngageCache.lastRedirectSegment = url.substring(url.lastIndexOf('/') + 1, url.length());
            url = (EngageCache.redirectUrls.get(url));
            Log.w(logTag, "replace url: " + url);
        }

        // Links with this prefix go straight to BaseWebView unchanged, with the caller's "title"
        // extra as the header when present. No domain or pattern checks apply to them.
        if (url.startsWith("engageschemea://")) {
            Intent intent = new Intent(context, BaseWebView.class);
            intent.putExtra("url", url);
            if (this.intent.getExtras() != null && this.intent.getExtras().containsKey("title")) {
                intent.putExtra("headertitle", this.intent.getExtras().getString("title"));
            }

            intent.putExtra("url", url);

            if(context instanceof BaseActivity){
                ((BaseActivity)context).isExternalLaunch = true;
            }
            context.startActivity(intent);
            return true;
        }

        // Only the group, project and department branches assign projectId, and each of them
        // returns. Every later branch that falls back to projectId therefore gets the empty
        // string.
        String projectId = "";
        // Restores domain and server from prefs when the in-memory values are missing, and
        // rebuilds apiBaseUrl from them. This must run first because the company-link test below
        // trims and concatenates both values, and a null would throw.
        if (Engage.domain == null || Engage.domain.trim().length() == 0 || Engage.serverUrl == null || Engage.serverUrl.trim().length() == 0) {
            Engage.domain = prefs.getString("domain", "");
            Engage.serverUrl = prefs.getString("server_url", "");
            AppConstants.apiBaseUrl = "https://" + Engage.domain + "." + Engage.serverUrl + "/api/";
        }

        // Mail and phone links match no branch and drop through to the final return false.
        if (url.startsWith("mailto") || url.startsWith("tel")) {
            // mail and phone links are not handled here
        } else if (url.startsWith("trackerName/")) {
            String name = url.substring(url.indexOf('/') + 1);
            EngageUiUtils.openTrackerDetails(name, (BaseActivity) context);
            return true;
        } else if (url.trim().toLowerCase().contains((Engage.domain.trim() + "." + Engage.serverUrl.trim()).trim().toLowerCase())) {
            // Pattern shared by the mlink branches: cut the query, take the last path segment and
            // Base64-decode it. For ".../mlink/feed/E?ref=x" the query is cut, "E" is taken, and
            // decodeBase64 turns it into the feed id.
            if (url.trim().contains("/mlink/feed/")) {
                if (url.contains("?"))
                    url = url.substring(0, url.indexOf("?"));

                String feedID=decodeBase64(url.substring(url.lastIndexOf('/') + 1, url.length()));

                // FeedDetailsView gets the decoded id as feedId, with FROM_LINK true.
                Intent intent = new Intent(context, FeedDetailsView.class);
                intent.putExtra("feedId", feedID);
                intent.putExtra("FROM_LINK", true);
                if(context instanceof BaseActivity){
                    ((BaseActivity)context).isExternalLaunch = true;
                }
                context.startActivity(intent);
                return true;
            } else if (url.trim().contains("/mlink/quiz/")) {
                if (url.contains("?"))
                    url = url.substring(0, url.indexOf("?"));
                String quizId=decodeBase64(url.substring(url.lastIndexOf('/') + 1, url.length()));

                // QuizActivity gets the decoded id, and quizFeedID is passed empty.
                Intent screenIntent = new Intent(context, QuizActivity.class);
                screenIntent.putExtra("quizID", quizId);
                screenIntent.putExtra("FROM_LINK", true);
                screenIntent.putExtra("quizFeedID", "");
                if(context instanceof BaseActivity){
                    ((BaseActivity)context).isExternalLaunch = true;
                }
                context.startActivity(screenIntent);
                return true;
            } else if (url.trim().contains("/mlink/survey/")) {
                if (url.contains("?"))
                    url = url.substring(0, url.indexOf("?"));
                String surveyId=decodeBase64(url.substring(url.lastIndexOf('/') + 1, url.length()));

                // Same steps as the quiz branch, with the id going to SurveyActivity as surveyID.
                Intent screenIntent = new Intent(context, SurveyActivity.class);
                screenIntent.putExtra("surveyID", surveyId);
                screenIntent.putExtra("FROM_LINK", true);
                screenIntent.putExtra("quizFeedID", "");
                if(context instanceof BaseActivity){
                    ((BaseActivity)context).isExternalLaunch = true;
                }
                context.startActivity(screenIntent);
                return true;
            } else if (url.trim().contains("mlink/task/")) {
                if (url.contains("?"))
                    url = url.substring(0, url.indexOf("?"));

                String idString = url.substring(url.lastIndexOf('/') + 1, url.length());
                String  id = decodeBase64(idString);

                Intent intent = new Intent(context, AdvancedTaskDetails.class);
                // Concatenating with "" keeps the extra a String.
                intent.putExtra("task_id", "" + id);
                intent.putExtra("FROM_LINK", true);
                if(context instanceof BaseActivity){
                    ((BaseActivity)context).isExternalLaunch = true;
                }
                // a task list hears how the task ended (request 1), as when its row opens the task
                if (context instanceof TaskListNewScreen)
                    ((TaskListNewScreen) context).startActivityForResult(intent, 1);
                else
                    context.startActivity(intent);
                return true;
            } else if (url.trim().contains("/mlink/post/")) {
                String postId;
                // The podcast test must run before the query is cut, because the type is part of
                // the query.
                if (url.contains("type=podcast")) {
                    if (url.contains("?")) url = url.substring(0, url.indexOf("?"));
                    postId = decodeBase64(url.substring(url.lastIndexOf('/') + 1, url.length()));
                    // Podcasts open no screen here. A fragment carrying the loading text is added
                    // to the current activity, and ApiRequests.requestPostVoice fetches the post
                    // by its decoded id. The activity held by BaseActivity's reference must be a
                    // support FragmentActivity, or the cast throws.
                    FragmentUtils.addFragment((android.support.v4.app.FragmentActivity) BaseActivity.getActivityReference().get(), context.getString(StringResourceIds.loading), false, false, "5121");
                    ApiRequests.requestPostVoice(postId);
                } else {
                    if (url.contains("?")) url = url.substring(0, url.indexOf("?"));
                    postId = decodeBase64(url.substring(url.lastIndexOf('/') + 1, url.length()));
                    // Other posts open NewReaderPostDetailActivity with post_type "P".
                    Intent screenIntent = new Intent(context, NewReaderPostDetailActivity.class);
                    screenIntent.putExtra("id", postId);
                    screenIntent.putExtra("post_type", "P");
                    screenIntent.putExtra("showHeaderBar", true);
                    if(context instanceof BaseActivity){
                        ((BaseActivity)context).isExternalLaunch = true;
                    }
                    context.startActivity(screenIntent);
                    return true;
                }
                return true;
            } else if (url.trim().contains("/mlink/wiki/")) {
                if (url.contains("?"))
                    url = url.substring(0, url.indexOf("?"));
                String wikiId=decodeBase64(url.substring(url.lastIndexOf('/') + 1, url.length()));
                // Wikis use the same reader screen as posts; they differ by post_type "W" and an
                // empty feed_id.
                Intent screenIntent = new Intent(context, NewReaderPostDetailActivity.class);
                screenIntent.putExtra("id", wikiId);
                screenIntent.putExtra("post_type", "W");
                screenIntent.putExtra("showHeaderBar", true);
                screenIntent.putExtra("feed_id", "");
                if(context instanceof BaseActivity){
                    ((BaseActivity)context).isExternalLaunch = true;
                }
                context.startActivity(screenIntent);
                return true;
            } else if (url.trim().contains("/mlink/site_page/")) {
                if (url.contains("?"))
                    url = url.substring(0, url.indexOf("?"));
                String siteId=decodeBase64(url.substring(url.lastIndexOf('/') + 1, url.length()));

                // Site pages open PageDetailActivity with post_type "C", an empty url extra and
                // FROM_LINK true.
                final Intent i = new Intent(context, PageDetailActivity.class);
                i.putExtra("id", siteId);
                i.putExtra("post_type", "C");
                i.putExtra("showHeaderBar", true);
                i.putExtra("url", "");
                i.putExtra("FROM_LINK", true);
                if(context instanceof BaseActivity){
                    ((BaseActivity)context).isExternalLaunch = true;
                }
                context.startActivity(i);
                return true;
            } else if (url.trim().contains("/mlink/event/")) {
                // Events open RoosterReactActivity with screenType "showeventdetails". The url
                // extra is the link with its query cut, and this is the only branch that adds
                // FLAG_ACTIVITY_NEW_TASK.
                Intent intent = new Intent(context, RoosterReactActivity.class);
                if (url.contains("?"))
                    url = url.substring(0, url.indexOf("?"));
                String eventId=decodeBase64(url.substring(url.lastIndexOf('/') + 1, url.length()));
                intent.putExtra("url", url);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("eventID", eventId);
                intent.putExtra("screenType", "showeventdetails");
                intent.putExtra("OrganizerName", "");
                if(context instanceof BaseActivity){
                    ((BaseActivity)context).isExternalLaunch = true;
                }
                context.startActivity(intent);
                return true;
            } else if (url.trim().contains("/mlink/idea/")) {
                if (url.contains("?"))
                    url = url.substring(0, url.indexOf("?"));
                String ideaId=decodeBase64(url.substring(url.lastIndexOf('/') + 1, url.length()));
                Intent intent;
                // When the version check returns 1, the id opens IdeaDetailView. For any other
                // value, the same decoded id is opened as a feed in FeedDetailsView.
                if (EngageUtils.getMangoappsVersion(context) == 1) {
                    intent = new Intent(context, IdeaDetailView.class);
                    intent.putExtra("id", ideaId);
                } else {
                    intent = new Intent(context, FeedDetailsView.class);
                    intent.putExtra("feedId", ideaId);
                    intent.putExtra("FROM_LINK", true);
                }
                if(context instanceof BaseActivity){
                    ((BaseActivity)context).isExternalLaunch = true;
                }
                context.startActivity(intent);
                return true;
            } else if (url.trim().contains("/mlink/idea_session/")) {
                if (url.contains("?"))
                    url = url.substring(0, url.indexOf("?"));
                String sessionId=decodeBase64(url.substring(url.lastIndexOf('/') + 1, url.length()));
                Intent intent;
                // Same version split as the idea branch: 1 opens IdeaCampaignDetailActivity, and
                // any other value opens FeedDetailsView.
                if (EngageUtils.getMangoappsVersion(context) == 1) {
                    intent = new Intent(context, IdeaCampaignDetailActivity.class);
                    intent.putExtra("id", sessionId);
                } else {
                    intent = new Intent(context, FeedDetailsView.class);
                    intent.putExtra("feedId", sessionId);
                    intent.putExtra("FROM_LINK", true);
                }
                if(context instanceof BaseActivity){
                    ((BaseActivity)context).isExternalLaunch = true;
                }
                context.startActivity(intent);
                return true;
            } else if ((url.contains("teams/group/") && !url.contains("/user/teams/group/index")
                    && !url.contains("/user/teams/group/all_projects")
                    && !url.toLowerCase().contains("/user/teams/group/info?project_id")
                    && !url.toLowerCase().contains("/teams/group/chats_history")
                    && !url.toLowerCase().contains("user/group/get_all_posts/")
                    && !url.toLowerCase().contains("user/teams/group/get_all_posts")
                    && !url.toLowerCase().contains("/pulse/user/teams/group/member_list_view?")
                    && !url.toLowerCase().contains("/user/teams/group/uploaded_files?project_id=")
                    || url.contains("mlink/group")) && !url.contains("category_id=")) {

                // Web-style group URLs take project_id from the query. A missing parameter leaves
                // projectId null, which opens the group list below.
                if (url.contains("teams/group/")) {
                    projectId = EngageUtils.parseUrlParams(url).get("project_id");
                } else {
                    if (url.contains("?"))
                        url = url.substring(0, url.indexOf("?"));

                    // On the mlink form, after the query is cut, the text after a last "=" is the
                    // id as it stands; ".../mlink/group/id=15" gives "15". Otherwise the last
                    // segment is decoded and kept only if it parses as a long, so projectId stays
                    // empty for anything else.
                    if (url.contains("=") && !url.endsWith("="))
                        projectId = url.substring(url.lastIndexOf('=') + 1, url.length());
                    else {
                        String decodedId = decodeBase64(url.substring(url.lastIndexOf('/') + 1, url.length()));
                        try {
                            Long.parseLong(decodedId);
                            projectId = decodedId;
                        } catch (Exception e) {
                            // not a numeric id, keep the empty one
                        }
                    }
                }

                // null comes only from a web-style URL without project_id. The group list opens in
                // that case.
                if (projectId == null) {
                    Intent screenIntent = new Intent(context, GroupListViewKt.class);
                    screenIntent.putExtra("FROM_LINK", true);
                    screenIntent.putExtra("whichTeam", "GRP");
                    if(context instanceof BaseActivity){
                        ((BaseActivity)context).isExternalLaunch = true;
                    }
                    context.startActivity(screenIntent);
                    return true;
                }

                // A readable id opens the group in ProjectDetailsView. openTeamFeeds is added only
                // for web-style URLs and only when EngageUtils.isVersion1294OrLater holds.
                if (!projectId.isEmpty()) {
                    Intent screenIntent = new Intent(context, ProjectDetailsView.class);
                    screenIntent.putExtra("projectId", projectId);
                    screenIntent.putExtra("FROM_LINK", true);
                    if(context instanceof BaseActivity){
                        ((BaseActivity)context).isExternalLaunch = true;
                    }
                    if (EngageUtils.isVersion1294OrLater(context) && url.contains("teams/group/")) {
                        screenIntent.putExtra("openTeamFeeds", true);
                    }
                    context.startActivity(screenIntent);
                    return true;
                } else {
                    // An id that could not be read falls back to the web view of the link. On the
                    // mlink path the query has already been cut from it.
                    if (url == null || url.length() == 0) {
                        return false;
                    }
                    openWebView(url);
                    return true;
                }

            } else if ((url.contains("teams/project_teams/profile_view?project_id=") || url.contains("mlink/project"))
                    && !url.contains("category_id=")) {

                if (url.contains("teams/project_teams/profile_view?project_id=")) {
                    projectId = EngageUtils.parseUrlParams(url).get("project_id");
                } else {
                    if (url.contains("?"))
                        url = url.substring(0, url.indexOf("?"));

                    if (url.contains("=") && !url.endsWith("="))
                        projectId = url.substring(url.lastIndexOf('=') + 1, url.length());
                    else {
                        String decodedId = decodeBase64(url.substring(url.lastIndexOf('/') + 1, url.length()));
                        try {
                            Long.parseLong(decodedId);
                            projectId = decodedId;
                        } catch (Exception e) {
                            // not a numeric id, keep the empty one
                        }
                    }
                }

                if (projectId == null) {
                    Intent screenIntent = new Intent(context, ProjectListViewKt.class);
                    screenIntent.putExtra("FROM_LINK", true);
                    screenIntent.putExtra("whichTeam", "PRJ");
                    if(context instanceof BaseActivity){
                        ((BaseActivity)context).isExternalLaunch = true;
                    }
                    context.startActivity(screenIntent);
                    return true;
                }

                if (!projectId.isEmpty()) {
                    Intent screenIntent = new Intent(context, ProjectDetailsView.class);
                    screenIntent.putExtra("projectId", projectId);
                    screenIntent.putExtra("FROM_LINK", true);
                    if(context instanceof BaseActivity){
                        ((BaseActivity)context).isExternalLaunch = true;
                    }
                    if (EngageUtils.isVersion1294OrLater(context) && url.contains("teams/project_teams/profile_view?project_id=")) {
                        screenIntent.putExtra("openTeamFeeds", true);
                    }
                    context.startActivity(screenIntent);
                    return true;
                } else {
                    if (url == null || url.length() == 0) {
                        return false;
                    }
                    openWebView(url);
                    return true;
                }

            } else if(url.contains("teams/department/") || url.contains("mlink/department")) {
                if (url.contains("teams/department/")) {
                    projectId = EngageUtils.parseUrlParams(url).get("project_id");
                } else {
                    if (url.contains("?"))
                        url = url.substring(0, url.indexOf("?"));

                    if (url.contains("=") && !url.endsWith("="))
                        projectId = url.substring(url.lastIndexOf('=') + 1, url.length());
                    else {
                        String decodedId = decodeBase64(url.substring(url.lastIndexOf('/') + 1, url.length()));
                        try {
                            Long.parseLong(decodedId);
                            projectId = decodedId;
                        } catch (Exception e) {
                            // not a numeric id, keep the empty one
                        }
                    }
                }

                if (projectId == null) {
                    Intent screenIntent = new Intent(context, DepartmentListViewKt.class);
                    screenIntent.putExtra("FROM_LINK", true);
                    screenIntent.putExtra("whichTeam", "DEP");
                    if(context instanceof BaseActivity){
                        ((BaseActivity)context).isExternalLaunch = true;
                    }
                    context.startActivity(screenIntent);
                    return true;
                }

                if (!projectId.isEmpty()) {
                    Intent screenIntent = new Intent(context, ProjectDetailsView.class);
                    screenIntent.putExtra("projectId", projectId);
                    screenIntent.putExtra("FROM_LINK", true);
                    if(context instanceof BaseActivity){
                        ((BaseActivity)context).isExternalLaunch = true;
                    }
                    if (EngageUtils.isVersion1294OrLater(context) && url.contains("teams/department/")) {
                        screenIntent.putExtra("openTeamFeeds", true);
                    }
                    context.startActivity(screenIntent);
                    return true;
                } else {
                    if (url == null || url.length() == 0) {
                        return false;
                    }
                    openWebView(url);
                    return true;
                }

            } else if (url.contains("/mlink/form/")) {
                if (url.contains("?"))
                    url = url.substring(0, url.indexOf("?"));
                final String fID=decodeBase64(url.substring(url.lastIndexOf('/') + 1, url.length()));
                // The path is built from the raw domain and server values, not the trimmed ones
                // the company test used.
                String mUrl = "https://" + Engage.domain + "." + Engage.serverUrl + "/mobile/forms/" + fID;

                final Intent intentWebView = new Intent(context, BaseWebView.class);
                intentWebView.putExtra("url", mUrl);
                intentWebView.putExtra("FROM_LINK", true);
                String title;
                // The header is the app label, or projectId, which is empty here, when no label is
                // found.
                title = EngageUtils.getAppLabel(context);
                if (title == null)
                    title = projectId;
                intentWebView.putExtra("headertitle", title);
                intentWebView.putExtra("showHeaderBar", true);
                if(context instanceof BaseActivity){
                    ((BaseActivity)context).isExternalLaunch = true;
                }
                context.startActivity(intentWebView);
                return true;
            } else if (url.trim().contains("/mlink/user/")) {
                if (url.contains("?"))
                    url = url.substring(0, url.indexOf("?"));
                String felixId=decodeBase64(url.substring(url.lastIndexOf('/') + 1, url.length()));
                Intent intent = null;

                if (felixId.equals(Engage.felixId)) {
                    if (!Engage.isLimitedAccess)
                        intent = new Intent(context, SelfProfileView.class);
                } else
                if (!Engage.isLimitedAccess) {
                    intent = new Intent(context, ColleagueProfileView.class);
                }

                if (intent != null) {
                    intent.putExtra("felixId", felixId);
                    intent.putExtra("FROM_LINK", true);
                    intent.putExtra("following", "");
                    intent.putExtra("currentTabNumber", 1);
                    if(context instanceof BaseActivity){
                        ((BaseActivity)context).isExternalLaunch = true;
                    }
                    context.startActivity(intent);
                }
                return true;
            } else if (url.contains("/user/profile/profile_info/")) {
                if (url.contains("?"))
                    url = url.substring(0, url.indexOf("?"));
                // In this branch the last segment is the raw felix id, not Base64.
                String felixID = url.substring(url.lastIndexOf('/') + 1, url.length());
                Intent intent = null;
                Class activity=null;

                if (felixID.equals(Engage.felixId)) {
                    if (!Engage.isLimitedAccess) {
                        intent = new Intent(context, SelfProfileView.class);
                        activity=SelfProfileView.class;
                    }
                } else
                if (!Engage.isLimitedAccess) {
                    intent = new Intent(context, ColleagueProfileView.class);
                    activity=ColleagueProfileView.class;
                }

                if(extraKey!=null && !extraKey.isEmpty()) {
                    // point the entry found by the launch key at this profile
                    Volume volume =  EngageUtils.findAccountByName(extraKey);
                    // EngageUtils.findAccountByName may return an entry whose name differs, so the
                    // name is checked again, ignoring case.
                    if (volume != null && volume.name.equalsIgnoreCase(extraKey)) {
                        String url_key = volume.extras.getString("url");
                        // Keeps the stored URL up to "/profile/" and appends this felix id; a
                        // stored URL ending "/profile/7" with felixID "9" becomes one ending
                        // "/profile/9". A stored URL without "/profile/" gets "/profile/" and the
                        // id appended to the whole URL. The old and new pair goes into
                        // redirectUrls, so a later handleLink on the old URL is redirected at the
                        // top of this method.
                        String midUrl = url_key.split("/profile/")[0];
                        String url_bundle = midUrl + "/profile/" + felixID;
                        EngageCache.redirectUrls.put(url_key, url_bundle);
                        volume.extras.putString("url", url_bundle);
                        // activityClass is null here in limited-access mode.
                        volume.activityClass = activity;
                        volume.extras.putBoolean("FROM_LINK", true);
                        volume.extras.putString("ID_FROM_LINK", felixID);
                    }
                }
                if (intent != null) {
                    intent.putExtra("felixId",felixID);
                    intent.putExtra("FROM_LINK", true);
                    intent.putExtra("following", "");
                    intent.putExtra("currentTabNumber", 1);
                    if(context instanceof BaseActivity){
                        ((BaseActivity)context).isExternalLaunch = true;
                    }
                    context.startActivity(intent);
                }
                return true;
            }else if (url.contains("mlink/file/") ) {
                if (url.contains("?"))
                    url = url.substring(0, url.indexOf("?"));
                final String docId=decodeBase64(url.substring(url.lastIndexOf('/') + 1, url.length()));

                Intent intent = new Intent(context, AttachmentDownloadView.class);
                intent.putExtra("doc_id", docId);
                intent.putExtra("FROM_LINK", true);
                if(context instanceof BaseActivity){
                    ((BaseActivity)context).isExternalLaunch = true;
                }
                context.startActivity(intent);
                return true;
            } else if (url.contains("mlink/folder/") ) {
                if (url.contains("?"))
                    url = url.substring(0, url.indexOf("?"));
                String docId = decodeBase64(url.substring(url.lastIndexOf('/') + 1, url.length()));

                Intent intent = new Intent(context, DocsListActivity.class);
                intent.putExtra("intentDocId", docId);
                intent.putExtra("FROM_LINK", true);
                intent.putExtra("showHeader", true);
                if(context instanceof BaseActivity){
                    ((BaseActivity)context).isExternalLaunch = true;
                }
                context.startActivity(intent);
                return true;
            } else if (url.contains("/user/document")) {
                if (url.contains("?"))
                    url = url.substring(0, url.indexOf("?"));
                String docID=decodeBase64(url.substring(url.lastIndexOf('/') + 1, url.length()));

                Intent intent = new Intent(context, DocsListView.class);
                intent.putExtra("intentDocId", docID);
                intent.putExtra("FROM_LINK", true);
                if(context instanceof BaseActivity){
                    ((BaseActivity)context).isExternalLaunch = true;
                }
                context.startActivity(intent);
                return true;
            } else if (url.contains("/user/teams/group/uploaded_files?project_id=")) {
                HashMap<String, String> params = EngageUtils.parseQueryString(url);
                if (params.containsKey("project_id")) {
                    Intent intent = new Intent(context, ProjectDetailsView.class);
                    try {
                        String id = url.contains("?") && params != null && params.containsKey("project_id") ?
                                params.get("project_id") : projectId;
                        intent.putExtra("projectId", id);
                        intent.putExtra("showFile", true);
                    } catch (Exception ignored) {
                    }
                    intent.putExtra("FROM_LINK", true);
                    if(context instanceof BaseActivity){
                        ((BaseActivity)context).isExternalLaunch = true;
                    }
                    context.startActivity(intent);
                }
                return true;
            } else if (url.contains("/user/todos/shared_box")) {
                String id;

                if (url.contains("?")) {
                    HashMap<String, String> data = EngageUtils.parseQueryString(url);
                    if (data != null && data.containsKey("user_id"))
                        id = (data.get("user_id"));
                    else id = projectId;
                } else id = projectId;

                Intent intent = new Intent(context, ToDoListActivity.class);
                if (id != null && !id.isEmpty()) {
                    intent.putExtra("user_id", id);
                }

                if(context instanceof BaseActivity){
                    ((BaseActivity)context).isExternalLaunch = true;
                }
                context.startActivity(intent);
                return true;
            } else if (url.contains("/user/todos")) {
                String priorityLabelString;

                int priority = -1;
                if (url.contains("?")) {
                    HashMap<String, String> data = EngageUtils.parseQueryString(url);
                    if (data != null && data.containsKey("priority")){
                        priorityLabelString = (data.get("priority"));
                        priority = Integer.parseInt(priorityLabelString);
                    }
                }

                Intent intent = new Intent(context, ToDoListActivity.class);
                // -1 means the link gave no priority.
                if (priority != -1)
                    intent.putExtra("priority", priority);
                intent.putExtra("FROM_LINK", true);
                if(context instanceof BaseActivity){
                    ((BaseActivity)context).isExternalLaunch = true;
                }
                context.startActivity(intent);
                return true;
            } else if (url.contains("/open_chat?user_id")) {
                Intent screenIntent;
                String felixId = projectId;
                if (url.contains("?")) {
                    HashMap<String, String> data = EngageUtils.parseQueryString(url);
                    if (data != null && data.containsKey("user_id"))
                        felixId = (data.get("user_id"));
                }

                if (felixId != null && !felixId.isEmpty()) {
                    screenIntent = new Intent(context, MAComposeScreen.class);

                    // When the colleague is cached with a conversation id, that conversation is
                    // registered in EngageCache with the user's own felix id and the colleague's,
                    // then passed as conv_id. Otherwise only colleague_felix_id identifies the
                    // chat.
                    UserProfile colleague = ColleagueCache.getColleague(felixId);
                    if (colleague != null) {
                        String conversationId = colleague.conversationId;
                        if (conversationId != null && conversationId.trim().length() != 0) {
                            if (EngageCache.getConversation(colleague.conversationId) == null)
                                EngageCache.getInstance().addConversation(colleague.conversationId, new String[]{EngageUtils.getFelixId(context), colleague.felixId});
                            screenIntent.putExtra("conv_id", colleague.conversationId);
                        }
                    }
                    screenIntent.putExtra("colleague_felix_id", felixId);
                    screenIntent.putExtra("isNewConversation", false);
                    screenIntent.putExtra("fromInfo", true);
                    if(context instanceof BaseActivity){
                        ((BaseActivity)context).isExternalLaunch = true;
                    }
                    context.startActivity(screenIntent);
                    return true;
                }
            } else if (url.contains("/pulse/user/files/document_viewer")) {
                String version_id = "", doc_id = "";
                if (url.contains("?")) {
                    HashMap<String, String> data = EngageUtils.parseQueryString(url);
                    if (data != null && data.containsKey("file_version_no"))
                        version_id = (data.get("file_version_no"));
                    if (data != null && data.containsKey("doc_id"))
                        doc_id = (data.get("doc_id"));
                }

                if (version_id != null && !version_id.isEmpty()) {
                    Intent intent = new Intent(context, AttachmentDownloadView.class);
                    intent.putExtra("from_updated_version", true);
                    intent.putExtra("version_url", url);
                    intent.putExtra("doc_id", doc_id);
                    intent.putExtra("FROM_LINK", true);
                    if(context instanceof BaseActivity){
                        ((BaseActivity)context).isExternalLaunch = true;
                    }
                    context.startActivity(intent);
                    return true;
                }
            } else if (url.trim().contains("mlink/office_location/")) {
                if (url.contains("?"))
                    url = url.substring(0, url.indexOf("?"));
                String locationId=decodeBase64(url.substring(url.lastIndexOf('/') + 1, url.length()));

                // The decoded location id opens LocationDetailsScreen with an empty name.
                Intent intent = new Intent(context, LocationDetailsScreen.class);
                intent.putExtra("locationID", locationId);
                intent.putExtra("name", "");
                if(context instanceof BaseActivity){
                    ((BaseActivity)context).isExternalLaunch = true;
                }
                context.startActivity(intent);
                return true;
            } else if (url.trim().contains("/sites/office_locations")) {
                // Office location list. The raw query string, without the "?", is passed on as
                // filter_locations.
                Intent intent = new Intent(context, LocationScreen.class);
                intent.putExtra("name", "");
                if (url.contains("?"))
                    intent.putExtra("filter_locations", url.substring(url.indexOf("?") + 1));
                if(context instanceof BaseActivity)
                ((BaseActivity)context).isExternalLaunch = true;
                context.startActivity(intent);
                return true;
            } else if (url.trim().contains("/sites/peoples/people_directory")) {
                // The people directory gets its query string the same way, as filter_users.
                Intent intent = new Intent(context, ColleaguesListView.class);
                intent.putExtra("name", "");
                if (url.contains("?"))
                    intent.putExtra("filter_users", url.substring(url.indexOf("?") + 1));
                if(context instanceof BaseActivity){
                    ((BaseActivity)context).isExternalLaunch = true;
                }
                context.startActivity(intent);
                return true;
            } else if (url.toLowerCase().contains("/events/calendar?loc=t")) {
                Intent intent = new Intent(context, RoosterReactActivity.class);
                intent.putExtra("from_side_navigation", true);
                intent.putExtra("screenType", "calendar");
                if(context instanceof BaseActivity){
                    ((BaseActivity)context).isExternalLaunch = true;
                }
                context.startActivity(intent);
                return true;
            } else if (url.toLowerCase().contains("/user/project?category_id=")) {

                // Must stay above the generic "/user/project" branch. It resets the stored
                // project_filter to 0 with commit(), which writes synchronously. It sets
                // EngageCache.projectCategoryId and clears TeamsCache.teamList only when
                // category_id is present. Parse failures are swallowed and the list still opens.
                Intent intent = new Intent(context, ProjectListViewKt.class);
                intent.putExtra("from_side_navigation", true);
                intent.putExtra("whichTeam", "PRJ");
                prefs.edit().putInt("project_filter", 0).commit();
                try {
                    HashMap<String, String> url_parser = EngageUtils.parseUrlParams(url);
                    if (url_parser.get("category_id") != null) {
                        EngageCache.projectCategoryId = url_parser.get("category_id");
                        TeamsCache.teamList.clear();
                    }
                } catch (Exception e) {
                }
                if(context instanceof BaseActivity){
                    ((BaseActivity)context).isExternalLaunch = true;
                }
                context.startActivity(intent);
                return true;
            } else if (url.contains("/user/projectteam/get_all_posts/")) {
                // The team id is everything after the last "/", including any query.
                String temp = url.substring(url.lastIndexOf('/') + 1);
                Intent screenIntent = new Intent(context, ProjectDetailsView.class);
                screenIntent.putExtra("FROM_LINK", true);
                if(context instanceof BaseActivity){
                    ((BaseActivity)context).isExternalLaunch = true;
                }
                screenIntent.putExtra("projectId", temp);
                screenIntent.putExtra("showHeaderBar", true);
                screenIntent.putExtra("showPost", true);
                context.startActivity(screenIntent);
                return true;
            } else if (url.toLowerCase().contains("/user/project") && url.toLowerCase().contains("/calendars?forced_subview=month")) {
                // The id is the segment after "/projects/";
                // ".../projects/55/calendars?forced_subview=month" gives "55". Without
                // "/projects/" the split throws, the catch swallows it, and the screen opens with
                // neither projectId nor openCalendar.
                Intent intent = new Intent(context, ProjectDetailsView.class);
                try {
                    intent.putExtra("projectId", url.split("/projects/")[1].split("/")[0]);
                    intent.putExtra("openCalendar", true);
                } catch (Exception ignored) {
                }
                intent.putExtra("FROM_LINK", true);
                if(context instanceof BaseActivity){
                    ((BaseActivity)context).isExternalLaunch = true;
                }
                context.startActivity(intent);
                return true;
            } else if (url.contains("/user/project") || url.contains("/user/allprojects")) {

                // Generic project lists. The category defaults to "0" when absent, and the cached
                // team list is cleared. "/user/allprojects" sets the "all" extra, and every other
                // match sets "my".
                Intent intent = new Intent(context, ProjectListViewKt.class);
                intent.putExtra("from_side_navigation", true);
                try {
                    HashMap<String, String> url_parser = EngageUtils.parseUrlParams(url);
                    EngageCache.projectCategoryId = url_parser.get("category_id") != null ? url_parser.get("category_id") : "0";
                    TeamsCache.teamList.clear();
                } catch (Exception e) {
                }

                if(context instanceof BaseActivity){
                    ((BaseActivity)context).isExternalLaunch = true;
                }
                intent.putExtra(url.contains("/user/allprojects") ? "all" : "my", true);
                context.startActivity(intent);
                return true;
            } else if (url.contains("/user/teams/group/index") || url.contains("/user/teams/group/all_projects")) {

                // Group lists follow the same rules. "all_projects" sets "all", "index" sets "my",
                // and the group category defaults to "0".
                Intent intent = new Intent(context, GroupListViewKt.class);
                intent.putExtra("from_side_navigation", true);
                try {
                    HashMap<String, String> url_parser = EngageUtils.parseUrlParams(url);
                    EngageCache.groupCategoryId = url_parser.get("category_id") != null ? url_parser.get("category_id") : "0";
                    TeamsCache.teamList.clear();
                } catch (Exception e) {
                }

                if(context instanceof BaseActivity){
                    ((BaseActivity)context).isExternalLaunch = true;
                }
                intent.putExtra(url.contains("/user/teams/group/all_projects") ? "all" : "my", true);
                context.startActivity(intent);
                return true;
            } else if (url.contains("/sites/departments")) {
                // A "?pf=my" query picks "my" and anything else picks "all". The team list is not
                // cleared here.
                Intent intent = new Intent(context, DepartmentListViewKt.class);
                intent.putExtra("from_side_navigation", true);
                try {
                    HashMap<String, String> url_parser = EngageUtils.parseUrlParams(url);
                    EngageCache.departmentCategoryId = url_parser.get("category_id") != null ? url_parser.get("category_id") : "0";
                } catch (Exception ignored) {
                }
                intent.putExtra(url.contains("?pf=my") ? "my" : "all", true);
                if(context instanceof BaseActivity){
                    ((BaseActivity)context).isExternalLaunch = true;
                }
                context.startActivity(intent);
                return true;
            } else if (url.toLowerCase().contains("/user/posts/new_index")) {
                // The posts list opens only when FeatureFlags.isPostsEnabled; otherwise a
                // not-authorised toast shows, and true is returned either way. POST_SELECTED_POS
                // is reset to 0. A category_id is passed as postCatFilter and also stored as
                // selected_post_category_id.
                if (FeatureFlags.isPostsEnabled) {
                    Intent intent = new Intent(context, PostListView.class);
                    intent.putExtra("from_side_navigation", true);
                    prefs.edit().putInt("POST_SELECTED_POS", 0).commit();
                    try {
                        HashMap<String, String> url_parser = EngageUtils.parseUrlParams(url);
                        if (url_parser.get("category_id") != null) {
                            String categoryId = url_parser.get("category_id");
                            intent.putExtra("postCatFilter", categoryId);
                            prefs.edit().putString("selected_post_category_id", categoryId).commit();
                        }
                    } catch (Exception e) {
                    }

                    if(context instanceof BaseActivity){
                        ((BaseActivity)context).isExternalLaunch = true;
                    }
                    context.startActivity(intent);

                } else {
                    ToastUtil.showToast(context, context.getString(StringResourceIds.not_authorized), Toast.LENGTH_SHORT);
                }
                return true;
            } else if (url.toLowerCase().contains("/user/questions")) {
                // The questions screen is behind FeatureFlags.isQuestionsEnabled, with the same
                // toast when it is off.
                if (FeatureFlags.isQuestionsEnabled) {
                    Intent intent = new Intent(context, QuestionsActivity.class);
                    if(context instanceof BaseActivity){
                        ((BaseActivity)context).isExternalLaunch = true;
                    }
                    context.startActivity(intent);
                } else {
                    ToastUtil.showToast(context, context.getString(StringResourceIds.not_authorized), Toast.LENGTH_SHORT);
                }
                return true;
            } else if (url.toLowerCase().contains("/ce/pulse/user/teams/group/index?category_id=")) {

                // Group list for one category. It resets group_filter to 0 and sets
                // EngageCache.groupCategoryId, clearing the team list only when category_id is
                // present.
                Intent intent = new Intent(context, GroupListViewKt.class);
                intent.putExtra("from_side_navigation", true);
                intent.putExtra("whichTeam", "GRP");
                prefs.edit().putInt("group_filter", 0).commit();
                try {
                    HashMap<String, String> url_parser = EngageUtils.parseUrlParams(url);
                    if (url_parser.get("category_id") != null) {
                        EngageCache.groupCategoryId = url_parser.get("category_id");
                        TeamsCache.teamList.clear();
                    }
                } catch (Exception e) {
                }

                if(context instanceof BaseActivity){
                    ((BaseActivity)context).isExternalLaunch = true;
                }
                context.startActivity(intent);
                return true;
            } else if (url.toLowerCase().contains("ce/pulse/user/teams/project_teams/profile_view?project_id=")
                    || url.toLowerCase().contains("user/teams/group/profile_view?")) {

                Intent intent = new Intent(context, ProjectDetailsView.class);
                try {
                    // The id runs from the last "=" to the last "&" after it, or to the end. For
                    // "...profile_view?x=1&project_id=12" the last "&" lies before that "=", so
                    // pos2 is the length and the id is "12".
                    int pos1 = url.lastIndexOf("=");
                    int pos2 = url.lastIndexOf("&") == -1 ? url.length() : url.lastIndexOf("&") < pos1 ? url.length() : url.lastIndexOf("&");
                    intent.putExtra("projectId", url.substring(pos1 + 1, pos2));
                    intent.putExtra("openTeamFeeds", true);
                } catch (Exception ignored) {
                }
                intent.putExtra("FROM_LINK", true);
                if(context instanceof BaseActivity){
                    ((BaseActivity)context).isExternalLaunch = true;
                }
                context.startActivity(intent);
                return true;
            } else if (url.toLowerCase().contains("/user/team/") || url.toLowerCase().contains("/user/group/") && !url.contains("user/group/get_all_posts/") && !url.contains("user/teams/group/get_all_posts")) {
                Intent intent = new Intent(context, ProjectDetailsView.class);
                try {
                    // The id is the last segment, cut at a later "&"; ".../user/group/34" gives
                    // "34".
                    int pos1 = url.lastIndexOf("/");
                    int pos2 = url.lastIndexOf("&") == -1 ? url.length() : url.lastIndexOf("&") < pos1 ? url.length() : url.lastIndexOf("&");
                    intent.putExtra("projectId", url.substring(pos1 + 1, pos2));
                    intent.putExtra("openTeamFeeds", true);
                } catch (Exception ignored) {
                }
                intent.putExtra("FROM_LINK", true);
                if(context instanceof BaseActivity){
                    ((BaseActivity)context).isExternalLaunch = true;
                }
                context.startActivity(intent);
                return true;
            } else if (url.toLowerCase().contains("/calendars?forced_subview=month")) {
                Intent intent = new Intent(context, ProjectDetailsView.class);
                try {
                    // The id is the segment before the last one;
                    // ".../7/calendars?forced_subview=month" gives "7", since the query holds no
                    // "/".
                    int pos1 = url.lastIndexOf("/");
                    int pos2 = url.lastIndexOf("/", pos1 - 1);
                    intent.putExtra("projectId", url.substring(pos2 + 1, pos1));
                    intent.putExtra("openCalendar", true);
                } catch (Exception ignored) {
                }
                intent.putExtra("FROM_LINK", true);
                if(context instanceof BaseActivity){
                    ((BaseActivity)context).isExternalLaunch = true;
                }
                context.startActivity(intent);
                return true;
            } else if (url.toLowerCase().contains("/user/members/")) {
                Intent intent = new Intent(context, ProjectDetailsView.class);
                try {
                    // The id is the last segment, cut at the last "?"; ".../user/members/9?tab=a"
                    // gives "9".
                    intent.putExtra("projectId", url.substring(url.lastIndexOf("/") + 1, url.contains("?") ? url.lastIndexOf("?") : url.length()));
                    intent.putExtra("openMembers", true);
                } catch (Exception ignored) {
                }
                intent.putExtra("FROM_LINK", true);
                if(context instanceof BaseActivity){
                    ((BaseActivity)context).isExternalLaunch = true;
                }
                context.startActivity(intent);
                return true;
            } else if (url.toLowerCase().contains("ce/pulse/user/teams/project_teams/member_list_view") || url.toLowerCase().contains("/pulse/user/teams/group/member_list_view?")) {
                // project_id comes from the query, or is empty. openMembers opens the members tab.
                Intent intent = new Intent(context, ProjectDetailsView.class);
                try {
                    String ID = projectId;
                    if (url.contains("?")) {
                        HashMap<String, String> data = EngageUtils.parseQueryString(url);
                        if (data != null && data.containsKey("project_id"))
                            ID =data.get("project_id");
                    }
                    intent.putExtra("projectId", ID);
                    intent.putExtra("openMembers", true);
                } catch (Exception ignored) {
                }
                intent.putExtra("FROM_LINK", true);
                if(context instanceof BaseActivity){
                    ((BaseActivity)context).isExternalLaunch = true;
                }
                context.startActivity(intent);
                return true;
            } else if (url.toLowerCase().contains("/user/teams/project_teams/uploaded_files?project_id=")) {
                // Same query lookup, opening the files tab with showFile.
                Intent intent = new Intent(context, ProjectDetailsView.class);
                try {
                    String ID = projectId;
                    if (url.contains("?")) {
                        HashMap<String, String> data = EngageUtils.parseQueryString(url);
                        if (data != null && data.containsKey("project_id"))
                            ID =data.get("project_id");
                    }
                    intent.putExtra("projectId", ID);
                    intent.putExtra("showFile", true);
                } catch (Exception ignored) {
                }
                intent.putExtra("FROM_LINK", true);
                if(context instanceof BaseActivity){
                    ((BaseActivity)context).isExternalLaunch = true;
                }
                context.startActivity(intent);
                return true;
            } else if (url.toLowerCase().contains("user/task/") && url.toLowerCase().endsWith("/conversation")) {
                Intent intent = new Intent(context, ProjectDetailsView.class);
                try {
                    // The id is the segment right after "user/task/";
                    // ".../user/task/21/conversation" gives "21".
                    intent.putExtra("projectId", url.split("user/task/")[1].split("/")[0]);
                    intent.putExtra("showTask", true);
                } catch (Exception ignored) {
                }
                intent.putExtra("FROM_LINK", true);
                if(context instanceof BaseActivity){
                    ((BaseActivity)context).isExternalLaunch = true;
                }
                context.startActivity(intent);
                return true;
            } else if (url.toLowerCase().contains("/user/task/new_index?")) {
                HashMap<String, String> data = EngageUtils.parseQueryString(url);
                // scope=person opens the personal TaskListNewScreen. Any other scope opens the
                // team given by scope_id at its task tab, or an empty id when scope_id is absent.
                if(data.containsKey("scope") && data.get("scope").equals("person")){
                    Intent screenIntent = new Intent(context, TaskListNewScreen.class);
                    screenIntent.putExtra("FROM_LINK", true);
                    if (context instanceof BaseActivity){
                        ((BaseActivity)context).isExternalLaunch = true;
                    }
                    context.startActivity(screenIntent);
                }else{
                Intent intent = new Intent(context, ProjectDetailsView.class);
                try {
                    String ID;
                    if (url.contains("?") && data != null && data.containsKey("scope_id")) {
                        ID = data.get("scope_id");
                    } else {
                        ID = projectId;
                    }
                    intent.putExtra("projectId", ID);
                    intent.putExtra("showTask", true);
                } catch (Exception ignored) {
                }
                intent.putExtra("FROM_LINK", true);
                if(context instanceof BaseActivity){
                    ((BaseActivity)context).isExternalLaunch = true;
                }
                context.startActivity(intent);}
                return true;
            } else if (url.toLowerCase().contains("user/teams/project_teams/chats_history?project_id") || url.toLowerCase().contains("/teams/group/chats_history")) {
                // project_id comes from the query, and showChat opens the team chat.
                Intent intent = new Intent(context, ProjectDetailsView.class);
                try {
                    String ID = projectId;
                    if (url.contains("?")) {
                        HashMap<String, String> data = EngageUtils.parseQueryString(url);
                        if (data != null && data.containsKey("project_id"))
                            ID =data.get("project_id");
                    }
                    intent.putExtra("projectId", ID);
                    intent.putExtra("showChat", true);
                } catch (Exception ignored) {
                }
                intent.putExtra("FROM_LINK", true);
                if(context instanceof BaseActivity){
                    ((BaseActivity)context).isExternalLaunch = true;
                }
                context.startActivity(intent);
                return true;
            } else if (url.toLowerCase().contains("/user/teams/project_teams/info?project_id") || url.toLowerCase().contains("/user/teams/group/info?project_id")) {
                // project_id comes from the query, and showPage opens the team info page.
                Intent intent = new Intent(context, ProjectDetailsView.class);
                try {
                    String ID = projectId;
                    if (url.contains("?")) {
                        HashMap<String, String> data = EngageUtils.parseQueryString(url);
                        if (data != null && data.containsKey("project_id"))
                            ID =data.get("project_id");
                    }
                    intent.putExtra("projectId", ID);
                    intent.putExtra("showPage", true);
                } catch (Exception ignored) {
                }
                intent.putExtra("FROM_LINK", true);
                if(context instanceof BaseActivity){
                    ((BaseActivity)context).isExternalLaunch = true;
                }
                context.startActivity(intent);
                return true;
            } else if (url.toLowerCase().contains("/teams/project_teams/") && url.toLowerCase().contains("/ideas/ideas")) {
                Intent intent = new Intent(context, ProjectDetailsView.class);
                try {
                    // The id lies between "/project_teams/" and "/ideas/ideas", and showIdea opens
                    // that tab.
                    intent.putExtra("projectId", url.split("/project_teams/")[1].split("/ideas/ideas")[0]);
                    intent.putExtra("showIdea", true);
                } catch (Exception ignored) {
                }
                intent.putExtra("FROM_LINK", true);
                if(context instanceof BaseActivity){
                    ((BaseActivity)context).isExternalLaunch = true;
                }
                context.startActivity(intent);
                return true;
            } else if (url.toLowerCase().contains("/user/recognitions/feeds")) {
                // The recognition feed opens at header position 0.
                Intent intent = new Intent(context, RecognitionListView.class);
                intent.putExtra("FROM_LINK", true);
                intent.putExtra("header_pos", 0);
                if(context instanceof BaseActivity){
                    ((BaseActivity)context).isExternalLaunch = true;
                }
                context.startActivity(intent);
                return true;
            } else if (url.toLowerCase().contains("/user/v2/media_gallery") || url.toLowerCase().contains("mlink/mg/")) {
                // A media_types query value becomes mediaGalleryFilters. For "mlink/mg/" links,
                // the last segment up to the "?" is passed still encoded as
                // mediaGalleryEncodedFilters and is only logged decoded. FROM_LINK is true when
                // the URL has a query or an mlink segment.
                Intent intent = new Intent(context, MediaGalleryListActivity.class);
                try {
                    boolean fromLink = false;
                    int pos1 = 0;
                    String ID = "";
                    if (url.contains("?")) {
                        HashMap<String, String> data = EngageUtils.parseQueryString(url);
                        if (data.containsKey("media_types"))
                            intent.putExtra("mediaGalleryFilters", data.get("media_types"));
                        pos1 = url.indexOf("?");
                        fromLink = true;
                    }
                    if (url.toLowerCase().contains("mlink/mg/")) {
                        // A pos1 of 0 means there is no query, since a URL that reaches here
                        // cannot start with "?".
                        if (pos1 == 0)
                            ID = url.substring(url.lastIndexOf("/") + 1);
                        else
                            ID = url.substring(url.lastIndexOf("/") + 1, pos1);
                        intent.putExtra("mediaGalleryEncodedFilters", ID);
                        Log.e("LW::filters", decodeBase64(ID));
                        fromLink = true;
                    }
                    intent.putExtra("FROM_LINK", fromLink);

                } catch (Exception ignored) {
                }
                if(context instanceof BaseActivity){
                    ((BaseActivity)context).isExternalLaunch = true;
                }
                context.startActivity(intent);
                return true;
            } else if (url.toLowerCase().contains("/user/media_gallery/")) {
                // The team id is the segment before the last one, searched before the query. For
                // ".../user/media_gallery/8/all?media_types=x" the slash before "all" is found,
                // then the one before "8", giving "8". The launch sits inside the try, so any
                // failure opens nothing but still returns true.
                Intent intent = new Intent(context, ProjectDetailsView.class);
                try {
                    int pos1 = 0;
                    String ID = "";
                    String name = "";
                    if (url.contains("?")) {
                        pos1 = url.indexOf("?");
                        HashMap<String, String> data = EngageUtils.parseQueryString(url);
                        if (data.containsKey("media_types"))
                            intent.putExtra("mediaGalleryFilters", data.get("media_types"));
                    }
                    // the project id is the path segment before the last one
                    if (pos1 == 0) {
                        int pos2 = url.lastIndexOf("/");
                        if (pos2 == -1)
                            ID = "";
                        else {
                            int pos3 = url.substring(0, pos2).lastIndexOf("/");
                            ID = url.substring(pos3 + 1, pos2);
                        }

                    } else {
                        int pos2 = url.substring(0, pos1).lastIndexOf("/");

                        if (pos2 == -1)
                            ID = "";
                        else {
                            int pos3 = url.substring(0, pos2).lastIndexOf("/");
                            ID = url.substring(pos3 + 1, pos2);
                        }
                    }

                    intent.putExtra("projectId", ID);
                    intent.putExtra("projectName", name);
                    intent.putExtra("showHeaderBar", true);
                    intent.putExtra("showMediaGallery", true);
                    intent.putExtra("FROM_LINK", true);
                    if(context instanceof BaseActivity)
                    ((BaseActivity)context).isExternalLaunch = true;
                    context.startActivity(intent);
                } catch (Exception ignored) {
                }
                return true;
            } else if (url.toLowerCase().contains("mlink/note/")) {
                // The last segment is decoded as noteId. A failure is swallowed and the screen
                // opens without it.
                Intent screenIntent = new Intent(context, NotesDetailsViewKt.class);
                try {
                    if (url.contains("?"))
                        url = url.substring(0, url.indexOf("?"));
                    String ID=decodeBase64(url.substring(url.lastIndexOf('/') + 1));
                    screenIntent.putExtra("noteId", ID);
                } catch (Exception ignored) {
                }
                screenIntent.putExtra("FROM_LINK", true);
                if(context instanceof BaseActivity){
                    ((BaseActivity)context).isExternalLaunch = true;
                }
                context.startActivity(screenIntent);
                return true;
            } else if (url.toLowerCase().contains("/user/notes")) {
                // Notes list, with FROM_LINK.
                Intent screenIntent = new Intent(context, NotesListViewKt.class);
                screenIntent.putExtra("FROM_LINK", true);
                if(context instanceof BaseActivity){
                    ((BaseActivity)context).isExternalLaunch = true;
                }
                context.startActivity(screenIntent);
                return true;
            } else if (url.contains("/user/wikis/list")) {
                Intent screenIntent;
                // An open parameter picks a single wiki, and project_id picks a team's wiki tab.
                // With neither, the wiki list opens in the given mode, null if absent, but only
                // when FeatureFlags.isWikisEnabled; when the flag is off, true is returned and no
                // screen opens.
                HashMap<String, String> data = EngageUtils.parseUrlParams(url);
                if(data.containsKey("open")) {
                    screenIntent = new Intent(context, NewReaderPostDetailActivity.class);
                    screenIntent.putExtra("FROM_LINK", true);
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).isExternalLaunch = true;
                    }
                    screenIntent.putExtra("id", data.get("open"));
                    screenIntent.putExtra("projectID", data.get("project_id"));
                    screenIntent.putExtra("action", "Wikis");
                    screenIntent.putExtra("type", 1);
                    screenIntent.putExtra("post_type", "W");
                    screenIntent.putExtra("showHeaderBar", true);
                }else if(data.containsKey("project_id")){
                    screenIntent = new Intent(context, ProjectDetailsView.class);
                    screenIntent.putExtra("FROM_LINK", true);
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).isExternalLaunch = true;
                    }
                    screenIntent.putExtra("projectId", data.get("project_id"));
                    screenIntent.putExtra("projectName", "");
                    screenIntent.putExtra("showHeaderBar", true);
                    screenIntent.putExtra("showWiki", true);
                }else{
                    if (!FeatureFlags.isWikisEnabled) {
                        return true;
                    }
                    screenIntent = new Intent(context, WikiListView.class);
                    screenIntent.putExtra("FROM_LINK", true);
                    screenIntent.putExtra("mode", data.get("mode"));
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).isExternalLaunch = true;
                    }
                }
                context.startActivity(screenIntent);
                return true;
            } else if (url.contains("user/idea/all_ideas")) {
                Intent screenIntent;
                EngageUtils.parseUrlParams(url);
                // The ideas list is behind FeatureFlags.isIdeasEnabled. When the flag is off, true
                // is returned and no screen opens.
                if (!FeatureFlags.isIdeasEnabled) {
                    return true;
                }
                screenIntent = new Intent(context, IdeaListView.class);
                screenIntent.putExtra("FROM_LINK", true);
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).isExternalLaunch = true;
                }
                context.startActivity(screenIntent);

                return true;
            } else if (url.contains("/user/teams/project_teams/get_all_posts?") || url.contains("user/teams/group/get_all_posts")) {
                // Returns false when project_id is missing, so the caller learns that the link
                // went unhandled.
                HashMap<String, String> data = EngageUtils.parseUrlParams(url);
                if (data.containsKey("project_id")) {
                    Intent screenIntent = new Intent(context, ProjectDetailsView.class);
                    screenIntent.putExtra("FROM_LINK", true);
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).isExternalLaunch = true;
                    }
                    screenIntent.putExtra("projectId", data.get("project_id"));
                    screenIntent.putExtra("showHeaderBar", true);
                    screenIntent.putExtra("showPost", true);
                    context.startActivity(screenIntent);
                    return true;
                } else return false;
            } else if (url.contains("user/group/get_all_posts/")) {
                try {
                    // The id is everything after "/get_all_posts/". A URL ending with that path
                    // leaves no element at index 1, and the exception returns false.
                    String temp = url.split("/get_all_posts/")[1];
                    Intent screenIntent = new Intent(context, ProjectDetailsView.class);
                    screenIntent.putExtra("FROM_LINK", true);
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).isExternalLaunch = true;
                    }
                    screenIntent.putExtra("projectId", temp);
                    screenIntent.putExtra("showHeaderBar", true);
                    screenIntent.putExtra("showPost", true);
                    context.startActivity(screenIntent);
                    return true;
                } catch (Exception ignored) {
                    return false;
                }
            } else if (url.contains("/tracker/share/")
                    || url.contains("/user/v2/tracker/data")) {
                // Share and data links are rewritten to their mobile paths; "/tracker/share/"
                // becomes "/mobile/v2/trackers/share/". They open in TrackerDetailsWebView with
                // the original URL, the id query value and the entry id from
                // EngageUiUtils.extractTrackerId.
                HashMap<String, String> data = EngageUtils.parseUrlParams(url);
                // entryId is empty when the link has no id parameter.
                String entryId = data.containsKey("id") ? (data.get("id")) : "";
                String mobileUrl = "";
                if (url.contains("/tracker/share/")) {
                    mobileUrl = url.replace("/tracker/share/", "/mobile/v2/trackers/share/");
                } else if (url.contains("/user/v2/tracker/data")) {
                    mobileUrl = url.replace("/user/v2/tracker/data", "/mobile/v2/tracker/data");
                }
                String trackerEntryId = EngageUiUtils.extractTrackerId(url);
                Intent screenIntent = new Intent(context, TrackerDetailsWebView.class);
                screenIntent.putExtra("url", mobileUrl);
                screenIntent.putExtra("original_url", url);
                screenIntent.putExtra("trackerId", entryId);
                screenIntent.putExtra("trackerEntryId", trackerEntryId);
                screenIntent.putExtra("FROM_LINK", true);
                String title = EngageUtils.getAppLabel(context);
                if (title == null)
                    title = projectId;
                screenIntent.putExtra("headertitle", title);
                screenIntent.putExtra("showHeaderBar", true);
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).isExternalLaunch = true;
                }
                context.startActivity(screenIntent);
                return true;

            } else if (url.contains("/user/v2/trackers")) {
                // Tracker list, with FROM_LINK.
                Intent screenIntent = new Intent(context, TrackersListView.class);
                screenIntent.putExtra("FROM_LINK", true);
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).isExternalLaunch = true;
                }
                context.startActivity(screenIntent);
                return true;
            } else if (url.toLowerCase().contains("mlink/tracker/")) {
                Intent screenIntent = new Intent(context, TrackerDetailsWebView.class);
                try {
                    // The url extra is set before the query is cut, so the screen gets the full
                    // link, while trackerId is the decoded last segment.
                    screenIntent.putExtra("url", url);
                    if (url.contains("?"))
                        url = url.substring(0, url.indexOf("?"));
                    String masterID = decodeBase64(url.substring(url.lastIndexOf('/') + 1));
                    screenIntent.putExtra("trackerId", masterID);
                } catch (Exception ignored) {
                }
                screenIntent.putExtra("FROM_LINK", true);
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).isExternalLaunch = true;
                }
                context.startActivity(screenIntent);
                return true;
            } else if (url.toLowerCase().contains("ce/pulse/teams/trackers/v2/masters")) {
                HashMap<String, String> data = EngageUtils.parseUrlParams(url);
                // Team trackers tab, with project_id or an empty id.
                Intent screenIntent = new Intent(context, ProjectDetailsView.class);
                try {
                    screenIntent.putExtra("projectId", data.containsKey("project_id") ? data.get("project_id") : "");
                } catch (Exception e) {
                }
                screenIntent.putExtra("projectName", "");
                screenIntent.putExtra("showTrackers", true);
                screenIntent.putExtra("FROM_LINK", true);
                screenIntent.putExtra("showHeader", true);
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).isExternalLaunch = true;
                }
                context.startActivity(screenIntent);
                return true;
            } else if (url.toLowerCase().contains("/ss/") || url.toLowerCase().contains("/vc/")) {
                // These links leave the app through ACTION_VIEW. request_token is appended only
                // when isCompanyHost confirms the exact host, using "&" when a query exists and
                // "?" otherwise. A URL on any other host opens unchanged.
                String target = url;
                if (isCompanyHost(url))
                    target = url + (url.contains("?") ? "&" : "?") + "request_token=" + Engage.requestToken;
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(target));
                if(context instanceof BaseActivity)
                ((BaseActivity)context).isExternalLaunch = true;
                context.startActivity(intent);
                return true;
            } else {
                if (url == null || url.length() == 0) {
                    return false;
                }
                // Any other company URL opens in BaseWebView.
                openWebView(url);
                return true;
            }
        } else if (url.trim().toLowerCase().contains("mention") && url.contains(":-:")) {
            // mention links end with "id:-:name" or "id:-:name:isUser"
            if (!Engage.isLimitedAccess) {
                // The last path segment is split on ":-:", and data[0] is the id.
                String[] data = url.substring(url.lastIndexOf('/') + 1, url.length()).split(":-:");
                String id = data[0];
                // A further ":" means the third field tells whether the id is a user ("true", in
                // any case) or a team.
                if (data[1].contains(":")) {
                    String[] nameData = data[1].split(":");
                    String name = nameData[0];
                    boolean isUser = nameData[1].equalsIgnoreCase("true");
                    if (id != null && !id.isEmpty()) {
                        if (isUser) {
                            openProfile(id, name);
                        } else {
                            Intent intent = new Intent(context, ProjectDetailsView.class);
                            intent.putExtra("projectId", id);
                            intent.putExtra("projectName", name);
                            intent.putExtra("FROM_LINK", true);
                            if (context instanceof BaseActivity)
                                ((BaseActivity) context).isExternalLaunch = true;
                            // From FeedDetailsView the team opens with request code 40, so that
                            // screen gets an activity result. From anywhere else it is a plain
                            // start.
                            if (context instanceof FeedDetailsView)
                                ((FeedDetailsView) context).startActivityForResult(intent, 40);
                            else context.startActivity(intent);
                        }
                    }
                } else {
                    // Two-field mentions are always treated as users.
                    openProfile(id, data[1]);
                }
            }
            return true;
        } else if (url.contains("senderId/")) {
            try {
                // The last segment is "felixId-name". A segment without "-" throws, and the catch
                // only prints it, so true is still returned. A name containing "-" keeps only its
                // first part.
                String userData = url.substring(url.lastIndexOf('/') + 1, url.length());
                String[] data = userData.split("-");
                String felixId = data[0];
                String name = data[1];
                openProfile(felixId, name);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (url.contains("projectId/")) {
            // Team links. When the id equals AppSettings.companyProjectId, CompanyInfoActivity
            // opens instead of the team. In limited-access mode nothing opens.
            if (!Engage.isLimitedAccess) {
                String id = url.substring(url.lastIndexOf('/') + 1, url.length());
                if (id != null && !id.isEmpty()) {
                    Intent intent;
                    if (AppSettings.companyProjectId != null && !AppSettings.companyProjectId.isEmpty() && AppSettings.companyProjectId.equals(id)) {
                        intent = new Intent(context, CompanyInfoActivity.class);
                        intent.putExtra("from_side_navigation", false);
                    } else {
                        intent = new Intent(context, ProjectDetailsView.class);
                        intent.putExtra("projectId", id);
                        intent.putExtra("FROM_LINK", true);
                    }
                    if (context instanceof BaseActivity)
                        ((BaseActivity) context).isExternalLaunch = true;
                    if (context instanceof FeedDetailsView)
                        ((FeedDetailsView) context).startActivityForResult(intent, 40);
                    else context.startActivity(intent);

                }
            }
            return true;
        } else if (url.contains("recipientId/")) {
            // Same "felixId-name" split as senderId, but with no catch, so a segment without "-"
            // throws out of handleLink.
            String userData = url.substring(url.lastIndexOf('/') + 1, url.length());
            String[] data = userData.split("-");
            String felixId = data[0];
            String name = data[1];
            openProfile(felixId, name);
            return true;
        } else if (url.contains("quizSurveyAudience/")) {
            // The segment is "feedId-count". The feed must be in FeedCache, since its category is
            // read straight from the item that findItem returns.
            String userData = url.substring(url.lastIndexOf('/') + 1, url.length());
            String[] data = userData.split("-");
            String feedId = data[0];
            Intent screenIntent = new Intent(context, QuizPlayerList.class);
            screenIntent.putExtra("feedID", feedId);
            screenIntent.putExtra("category", FeedCache.getInstance().findItem(feedId).category);
            screenIntent.putExtra("quizSurveyAudience", true);
            screenIntent.putExtra("quizSurveyAudienceCount", data[1]);
            if(context instanceof BaseActivity){
                ((BaseActivity)context).isExternalLaunch = true;
            }
            context.startActivity(screenIntent);
            return true;
        } else if (url.toLowerCase().contains("mangoapps://project") || url.toLowerCase().contains("mangoapps://group")) {
            // The id is everything after the last "="; a link ending "?id=31" gives "31". A link
            // with no "=" yields the whole URL, because lastIndexOf returns -1. An id equal to the
            // company project opens CompanyInfoActivity.
            String id = url.substring(url.lastIndexOf('=') + 1, url.length());
            if (id != null && !id.isEmpty()) {
                Intent intent;
                if (AppSettings.companyProjectId != null && !AppSettings.companyProjectId.isEmpty() && AppSettings.companyProjectId.equals(id)) {
                    intent = new Intent(context, CompanyInfoActivity.class);
                    intent.putExtra("from_side_navigation", false);
                } else {
                    intent = new Intent(context, ProjectDetailsView.class);
                    intent.putExtra("projectId", id);
                    intent.putExtra("FROM_LINK", true);
                }
                if(context instanceof BaseActivity){
                    ((BaseActivity)context).isExternalLaunch = true;
                }
                context.startActivity(intent);
            }
            return true;
        } else if (url.toLowerCase().contains("mangoapps://profile")) {
            // Profile links take the id after the last "=" and pick the user's own or a
            // colleague's profile. In limited-access mode nothing opens.
            String id = url.substring(url.lastIndexOf('=') + 1, url.length());
            Intent intent = null;
            if (id.equals(Engage.felixId)) {
                if (!Engage.isLimitedAccess)
                    intent = new Intent(context, SelfProfileView.class);
            } else {
                if (!Engage.isLimitedAccess)
                    intent = new Intent(context, ColleagueProfileView.class);
            }
            if (intent != null) {
                intent.putExtra("felixId",id);
                intent.putExtra("FROM_LINK", true);
                intent.putExtra("following", "");
                intent.putExtra("currentTabNumber", 1);
                if(context instanceof BaseActivity){
                    ((BaseActivity)context).isExternalLaunch = true;
                }
                context.startActivity(intent);
            }
            return true;
        } else {
            // Links matching nothing above go to openInBrowser, and an empty URL returns false.
            if (url == null || url.length() == 0) {
                return false;
            } else {
                return openInBrowser(url);
            }
        }
        // Reached by mail and phone links, by open_chat links without user_id, and by
        // document_viewer links without file_version_no.
        return false;
    }


}
