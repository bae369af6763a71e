/*
 * Shows an idea campaign as a server-rendered page in a WebView, with its file attachments laid
 * out beneath it, inside an IdeaCampaignDetailActivity. onCreate takes the campaign id and any
 * already-loaded campaign from the host. With a campaign at hand the page loads at once; otherwise
 * a spinner stays up until handleMessage receives the campaign. Pull-to-refresh asks ApiRequests
 * to reload the campaign, and handleMessage's refresh branch stops the spinner and reloads the
 * page. Full-screen web content is moved into a separate container while the host's bars are
 * hidden.
 */
package com.ms.engage.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.ms.engage.Engage;
import com.ms.engage.R;
import com.ms.engage.ViewIds;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FileItem;
import com.ms.engage.model2.ConversationGroup;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.DeepLinkHandler;
import com.ms.engage.widget.MultiSwipeRefreshLayout;
import com.ms.engage.widget.ToastUtil;

import java.util.ArrayList;

public class IdeaCampaignFragment extends Fragment implements  SwipeRefreshLayout.OnRefreshListener{

    private RelativeLayout rootLayout;
    private WebView webView;
    private String ideaId;
    private ConversationGroup ideaCampaign;
    private IdeaCampaignDetailActivity ideaActivity;
    private ScrollView scrollView;
    private LinearLayout attachmentsLayout;
    private MultiSwipeRefreshLayout swipeRefreshLayout;
    FrameLayout customViewContainer;

    /**
     * Only two message shapes are acted on. what 1 with arg1 3 takes the host's current campaign
     * and reloads the page. what 2 redraws the attachments when the campaign has members. Anything
     * else is ignored.
     */
    public void handleMessage(Message msg) {
        if(msg.what == 1){
            switch (msg.arg1) {
                case 3:
                    // Clears both the pull-to-refresh spinner and the loading state that
                    // onCreateView may have shown.
                    swipeRefreshLayout.setRefreshing(false);
                    showLoading(false);
                    this.ideaCampaign =  getIdeaActivity().campaign;
                    loadWebView();
                    break;
            }
        } else if(msg.what == 2) {
            if (ideaCampaign != null && ideaCampaign.members != null && ideaCampaign.members.size() > 0) {
                showAttachments(ideaCampaign.members);
            }
        }
    }

    /**
     * A null list leaves the layout untouched and an empty one hides it. The owner id is stored in
     * EngageCache before the gallery is built.
     */
    private void showAttachments(ArrayList<FileItem> imagesList) {

        if(imagesList != null){
            attachmentsLayout = (LinearLayout) rootLayout.findViewById(ViewIds.attachments_layout);

            if(imagesList.size() > 0) {
                attachmentsLayout.setVisibility(View.VISIBLE);
                EngageCache.attachmentOwnerId = ideaId;
                EngageUtils.showGalleryAttachments(attachmentsLayout, imagesList, getIdeaActivity(), getIdeaActivity().handler, ideaId, null);
            }
            else
                attachmentsLayout.setVisibility(View.GONE);
        }
    }

    private IdeaCampaignDetailActivity getIdeaActivity(){

        // Cached lazily because getActivity returns null once the fragment is detached. The cast
        // requires the host to be an IdeaCampaignDetailActivity.
        if(ideaActivity == null)
            ideaActivity = (IdeaCampaignDetailActivity) getActivity();

        return ideaActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ideaActivity = getIdeaActivity();
        // Read from the host before any view exists. A null campaign here is what makes
        // onCreateView show the loading state.
        ideaId = ideaActivity.campaignId;
        ideaCampaign = ideaActivity.campaign;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootLayout = (RelativeLayout) inflater.inflate(R.layout.idea_campaign_fragment, container, false);

        swipeRefreshLayout = (MultiSwipeRefreshLayout) rootLayout.findViewById(ViewIds.mSwipeView);
        swipeRefreshLayout.setOnRefreshListener(this);
        scrollView = (ScrollView) rootLayout.findViewById(ViewIds.idea_scroll_view);
        EngageUiUtils.styleSwipeRefresh(swipeRefreshLayout, getIdeaActivity());
        customViewContainer = (FrameLayout) rootLayout.findViewById(ViewIds.layout_custom_view_container);
        webView = (WebView) rootLayout.findViewById(ViewIds.idea_web_view);
        // Lets the refresh gesture work through the scroll view that wraps the page and the
        // attachments.
        swipeRefreshLayout.setSwipeableChildren(ViewIds.idea_scroll_view);

        if(ideaCampaign != null) {
            loadWebView();
        }
        else {
            showLoading(true);
        }
        return rootLayout;
    }

    /**
     * Swaps between the full-screen progress bar and the WebView. The separate page-load progress
     * view is driven by the WebViewClient instead.
     */
    private void showLoading(boolean show) {

        if (show) {
            rootLayout.findViewById(ViewIds.progress_loading).setVisibility(View.VISIBLE);
            rootLayout.findViewById(ViewIds.idea_web_view).setVisibility(View.GONE);
        } else {
            rootLayout.findViewById(ViewIds.progress_loading).setVisibility(View.GONE);
            rootLayout.findViewById(ViewIds.idea_web_view).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles full-screen web content, such as video, by moving the supplied view into
     * customViewContainer and hiding the refresh layout and the host's action bar, tabs, title and
     * bottom bars. onHideCustomView reverses this and asks the host to restore its state.
     */
    class IdeaCampaignChromeClient extends WebChromeClient {

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback chromeCallback) {

            customViewContainer.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
            customViewContainer.addView(view);
            ideaActivity.headerBar.hideActionBar();
            ideaActivity.findViewById(ViewIds.bottom_opt).setVisibility(View.GONE);
            ideaActivity.findViewById(ViewIds.idea_campaign_title).setVisibility(View.GONE);
            ideaActivity.tabLayout.setVisibility(View.GONE);
            ideaActivity.findViewById(ViewIds.bottom_navigation).setVisibility(View.GONE);
            super.onShowCustomView(view, chromeCallback);
        }

        @Override
        public void onHideCustomView() {
            customViewContainer.setVisibility(View.GONE);
            // Removing the old view is needed, or the next full-screen view would be stacked on
            // top of it.
            customViewContainer.removeAllViews();
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            ideaActivity.headerBar.showActionBar();
            ideaActivity.tabLayout.setVisibility(View.VISIBLE);
            ideaActivity.findViewById(ViewIds.idea_campaign_title).setVisibility(View.VISIBLE);
            ideaActivity.findViewById(ViewIds.bottom_navigation).setVisibility(View.VISIBLE);
            ideaActivity.restoreOcState();
            super.onHideCustomView();
        }
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void loadWebView() {

        String ideasurlPath = "https://" + Engage.subdomain + "." + Engage.domain + "/mobile/idea_campaign/" + ideaId;

        Log.d("IdeaCampaignDetails","loadWebView: "+ideasurlPath);

        webView.getSettings().setJavaScriptEnabled(true);

        // The session cookie is installed before loadUrl so that the first page request already
        // carries the session.
        CookieSyncManager.createInstance(ideaActivity).startSync();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String sessionCookie = EngageUtils.getSessionCookie();

        if(sessionCookie != null){
            cookieManager.setCookie(ideasurlPath, sessionCookie);
            cookieManager.setCookie("https://"+ Engage.subdomain+"."+Engage.domain+"/", sessionCookie);
            // The cookie is set for the page URL, the site root and the bare domain, so requests
            // to any of them carry it.
            cookieManager.setCookie(Engage.domain, sessionCookie + "  Domain="+Engage.domain);
            // Before API 21, cookies are persisted through CookieSyncManager; from API 21 on,
            // CookieManager.flush does the same job.
            if(Build.VERSION.SDK_INT < 21)
                CookieSyncManager.getInstance().sync();
            else
                CookieManager.getInstance().flush();
        }

        if(Build.VERSION.SDK_INT >= 21)
            cookieManager.setAcceptThirdPartyCookies(webView, true);

        // Remote WebView debugging is switched on only for debuggable builds on API 19 or later.
        if(EngageUtils.isDebuggable(ideaActivity)){
            if(Build.VERSION.SDK_INT >= 19)
                WebView.setWebContentsDebuggingEnabled(true);
        }

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String failingUrl) {

                super.onPageFinished(view, failingUrl);

                rootLayout.findViewById(ViewIds.progress_loading_web).setVisibility(View.GONE);
                rootLayout.findViewById(ViewIds.idea_web_view).setVisibility(View.VISIBLE);

                // Attachments are drawn only after the page finishes, because onPageStarted hides
                // them.
                showAttachments(ideaCampaign.members);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // When the screen was opened from the menu drawer, following any link also
                // finishes this activity and marks the launch as external.
                if(ideaActivity.getIntent() != null && ideaActivity.getIntent().hasExtra("from_menu_drawer"))
                {
                    ideaActivity.isExternalLaunch = true;
                    ideaActivity.finish();
                }

                Intent externalIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                DeepLinkHandler deepLinkHandler = new DeepLinkHandler(ideaActivity, externalIntent);
                // The DeepLinkHandler result is returned as it is: true stops the WebView from
                // loading the URL, and false lets it navigate.
                return deepLinkHandler.handleLink();
            }

            @Override
            public void onPageStarted(WebView view, String failingUrl, Bitmap favicon) {

                super.onPageStarted(view, failingUrl, favicon);

                rootLayout.findViewById(ViewIds.progress_loading_web).setVisibility(View.VISIBLE);
                rootLayout.findViewById(ViewIds.idea_web_view).setVisibility(View.GONE);
                // The page and the attachments stay hidden during loading so they never appear
                // ahead of a finished page.
                rootLayout.findViewById(ViewIds.attachments_layout).setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                super.onReceivedError(view, errorCode, description, failingUrl);
                // Shows the WebView again and reports the error text in a toast instead of leaving
                // the spinner up.
                showLoading(false);
                ToastUtil.showToast(getIdeaActivity(), description,0);
            }
        });

        webView.setWebChromeClient(new IdeaCampaignChromeClient());

        webView.loadUrl(ideasurlPath);
    }

    @Override
    public void onRefresh() {

        swipeRefreshLayout.setRefreshing(true);

        IdeaCampaignDetailActivity ideaCampaignDetailActivity = getIdeaActivity();
        String campaignId = ideaId;
        boolean isPreloaded = true;

        // isPreloaded is passed to loadCampaign as false only when the current campaign object is
        // found in EngageCache.ideaCampaigns. A null or uncached campaign leaves it true.
        if(ideaCampaign != null && EngageCache.ideaCampaigns.contains(ideaCampaign))
            isPreloaded = false;

        ApiRequests.loadCampaign(ideaCampaignDetailActivity,campaignId, isPreloaded);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing and resuming the WebView along with the fragment stops its scripts and media
        // while the screen is hidden. The null checks cover calls made before onCreateView.
        if(webView != null)
            webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(webView != null)
            webView.onResume();
    }

    public void scrollToAttachments() {

        // Does nothing until the attachments layout exists and is visible, which happens only
        // after showAttachments has shown it.
        if(scrollView != null && attachmentsLayout != null && attachmentsLayout.getVisibility() == View.VISIBLE){

            // Posted through the host's handler, so the positions are read when the task runs
            // rather than at call time.
            getIdeaActivity().handler.post(() -> {

                int attachmentTop	= attachmentsLayout.getTop();
                int attachmentBottom 	=  attachmentsLayout.getBottom();
                int scrollBounds 	= scrollView.getHeight();

                // Centres the attachments in the viewport. With top 1200, bottom 1600 and height
                // 800, the scroll goes to (1200 + 1600 - 800) / 2 = 1000, which puts the
                // attachment's middle at 1400, the midpoint of the visible area.
                scrollView.smoothScrollTo(0, (attachmentTop + attachmentBottom - scrollBounds) / 2);
            });
        }
    }
}
