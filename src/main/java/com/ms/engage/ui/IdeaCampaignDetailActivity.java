/*
 * Shows one idea campaign, chosen by the "id" intent extra, in a two-page ViewPager: a details
 * fragment at index 0 and an ideas fragment at index 1. Below it sits a bottom bar with comment
 * and attachment counts and an info button. If EngageCache already holds the campaign, the header
 * actions, tab badge and bottom bar are bound at once. Otherwise a loader is shown and
 * ApiRequests.loadCampaign is called. Network results arrive in intercept, which parses them into
 * the cache and posts handler messages. handleMessage then re-reads the campaign from EngageCache
 * and forwards updates to the fragments, using the fixed page order.
 */
package com.ms.engage.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.engage.R;
import com.ms.engage.ColorResources;
import com.ms.engage.Engage;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FeatureFlags;
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.model.TeamsCache;
import com.ms.engage.model2.ConversationGroup;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.DateTimeUtils;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.PressFeedback;
import com.ms.engage.widget.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.network.Request2;
import app.network.Response2;
import android.support.v4.content.ContextCompat;

/**
 * Implements View.OnClickListener so the bottom bar views and header icons can register this
 * activity, through activityRef, as their listener.
 */
public class IdeaCampaignDetailActivity extends ActivityBase implements View.OnClickListener {
    private TextView titleView;
    /**
     * Built again each time the more icon is tapped, and kept in a field so the popup's item
     * listener can dismiss it after acting.
     */
    private PopupWindow moreOptionsPopup4;
    public HeaderBarManager headerBar;
    public TabLayout tabLayout;
    /**
     * Set only from the "id" extra. If it stays null, onCreate finishes the activity without
     * building the campaign UI.
     */
    String campaignId;
    /**
     * Null until the campaign is found in EngageCache.campaigns. It is looked up again after every
     * 364 or 365 response, so it always points at the cached object rather than a copy.
     */
    ConversationGroup campaign;
    /**
     * Created first in onCreate; every later use takes the activity through this reference as
     * context or listener.
     */
    private WeakReference<IdeaCampaignDetailActivity> activityRef;
    private ViewPager viewPager;
    /**
     * Its page order is fixed when the fragments are added: index 0 is IdeaCampaignFragment and
     * index 1 is IdeaFragment. configureTab and handleMessage rely on these indices.
     */
    private IdeaPagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityRef = new WeakReference<>(this);
        // In bottom-navigation mode the layout is wrapped by the menu drawer setup; otherwise it
        // becomes the plain content view.
        if(MenuDrawerActivity.isBottomNavigation){
            setupMenuDrawer(R.layout.idea_campaign_details_layout);
        }
        else {
            setContentView(R.layout.idea_campaign_details_layout);
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("id")) {
            campaignId = bundle.getString("id", "");
		}
        viewPager = findViewById(ViewIds.viewpager);
        // Sets the pager adapter before setupWithViewPager runs. The tabs are created from that
        // adapter, and configureTab needs tab index 1 to exist.
        showPrivacyPolicyIfNeeded();

        // The header bar must exist before openGalleryPicker, which clears and adds its actions.
        headerBar = new HeaderBarManager(activityRef.get(), (Toolbar) findViewById(ViewIds.headerBar));

        tabLayout = findViewById(ViewIds.tabs);
        tabLayout.setupWithViewPager(viewPager);

        titleView=findViewById(ViewIds.idea_campaign_title);
        if(campaignId!=null) {
            campaign = EngageCache.campaigns.get(campaignId);
            // Runs before the null check. With no cached campaign the header ends up cleared and
            // without icons until the 364 response calls this again.
            openGalleryPicker();
            // Cache miss: the bottom bar and tabs are hidden behind the loader, and the campaign
            // is requested. The 364 branch of handleMessage later shows the tabs and bottom bar.
            if (campaign == null) {
                findViewById(ViewIds.bottom_opt).setVisibility(View.GONE);
                tabLayout.setVisibility(View.GONE);
                findViewById(ViewIds.loader_layout).setVisibility(View.VISIBLE);
                ApiRequests.loadCampaign(activityRef.get(), campaignId, true);
            } else {
                // Cache hit: the bottom bar counts and the Ideas tab badge are bound before the
                // tabs are shown.
                restoreOcState();
                storeRecentModels();
                tabLayout.setVisibility(View.VISIBLE);
                findViewById(ViewIds.loader_layout).setVisibility(View.GONE);
                titleView.setText(campaign.title);
            }
        }else {
            // isExternalLaunch is set to true before every finish and every startActivityForResult
            // in this class.
            isExternalLaunch = true;
            finish();
        }

	}

    // Copies the campaign's mobile link to the clipboard.
    private void restoreRecentModels() {
        if (campaign != null) {
            // The campaign id is Base64 encoded with NO_WRAP, so no line break ends up inside the
            // URL path.
            String link = "https://" + Engage.subdomain + "." + Engage.domain
                    + "/mlink/idea_session/"
                    + Base64.encodeToString(campaign.id.getBytes(), Base64.NO_WRAP);
            EngageUtils.copyToClipboard(link, activityRef.get());
            ToastUtil.showToast(activityRef.get(), getString(StringResourceIds.copy_to_clipboard), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Opens ShareScreen with shareValue 207 and the campaign's tag as feedId, or an empty string
     * when tag is null. It is reached from the "write comment" entry of the more-options popup. It
     * shares request code 2002 with the comment list, so onActivityResult refreshes the comment
     * count after either screen.
     */
    private void addDataToDb() {
        if (campaign != null) {

            Intent intent = new Intent(activityRef.get(), ShareScreen.class);
            intent.putExtra("shareValue", 207);
            intent.putExtra("feedId", campaign.tag == null ? "" : campaign.tag);
            intent.putExtra("fromReader", true);
            isExternalLaunch=true;
            startActivityForResult(intent, 2002);
        }

    }
    private void storeRecentModels() {
        // Draws the Ideas tab unselected, with campaign.priority as its badge count, or 0 (no
        // badge) when campaign is null.
        configureTab("tab2", StringResourceIds.str_ideas, campaign != null ? campaign.priority : 0, false);
    }
    /**
     * Rebuilds the header from scratch: clears every action and sets an empty HTML title. The add
     * icon appears only when the status is not "closed", compared case-insensitively, and the
     * idea-campaign feature flag is on. The more icon appears whenever a campaign is loaded. For
     * example, a status of "Closed" leaves only the more icon. onClick tells the icons apart by
     * their drawable tag.
     */
    private void openGalleryPicker() {
        headerBar.clearAllActions();
        headerBar.setHtmlTitle("", activityRef.get(), true);
        if (campaign != null) {
            if (!campaign.status.equalsIgnoreCase("closed") && FeatureFlags.ideaCampaignEnabled) {
                headerBar.addIconAction(R.drawable.action_add, StringResourceIds.far_fa_plus_circle, activityRef.get());
            }
            headerBar.addIconAction(R.drawable.more_action, StringResourceIds.far_fa_ellipsis_v, activityRef.get());
        }
    }

    @SuppressLint("InflateParams")
    private void configureTab(String TabName, int tabTitleRes, int updateCount, boolean isSelected) {

        // Fixed mode with fill gravity makes the two tabs share the full width.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        View tab = tabLayout.getTabAt(1).getCustomView();

        if (tab == null) {
            tab = LayoutInflater.from(IdeaCampaignDetailActivity.this).inflate(R.layout.new_tab_view_layout, null);
        }

        TextView tabLabel = tab.findViewById(ViewIds.tabLabel);
        tabLabel.setText(tabTitleRes);
        tabLabel.setTextColor(ContextCompat.getColor(activityRef.get(), isSelected ? ColorResources.selected_tab_text_color : ColorResources.badge_date_grey));
        tab.findViewById(ViewIds.tabSelectedDivider).setVisibility(View.GONE);
        tab.findViewById(ViewIds.tabDivider).setVisibility(View.GONE);

        // The badge shows only for a positive count. For example, priority 3 displays "3", while 0
        // or a negative value hides the badge layout.
        if (TabName.equalsIgnoreCase("tab2") && updateCount > 0) {
            TextView icon = tab.findViewById(ViewIds.updateCountIcon);
            tab.findViewById(ViewIds.updateCountIcon_layout).setVisibility(View.VISIBLE);
            icon.setText(""+updateCount);
        }else {
            tab.findViewById(ViewIds.updateCountIcon_layout).setVisibility(View.GONE);
        }

        if(tabLayout.getTabAt(1) != null)
            tabLayout.getTabAt(1).setCustomView(tab);
    }
    private void showPrivacyPolicyIfNeeded() {

        // Fragments are added in this order, so getItem(0) is the details page and getItem(1) the
        // ideas page. The titles passed here become the tab labels through getPageTitle.
        pagerAdapter = new IdeaPagerAdapter(getSupportFragmentManager());

        pagerAdapter.addFragment(new IdeaCampaignFragment(), getString(StringResourceIds.feed_details_title));
        pagerAdapter.addFragment(new IdeaFragment(),getString(StringResourceIds.str_ideas));

        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Selecting page 1 colors the Ideas label as selected; any other page greys it.
                // The badge is recomputed from the current campaign each time.
                if(position==1) {
                    configureTab("tab2", StringResourceIds.str_ideas, campaign != null ? campaign.priority : 0, true);
                }else {
                    configureTab("tab2", StringResourceIds.str_ideas, campaign != null ? campaign.priority : 0, false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }
    /**
     * Builds a transparent, title-less dialog from post_info. Each row is shown only when its
     * source field is non-empty: code as the creator name, name as the creation time, notice as
     * the conversation, status, and description with coverUrl as the open period. The method reads
     * campaign fields directly, so campaign must be non-null when it runs.
     */
    private void showUpgradeDialog() {

        View view = IdeaCampaignDetailActivity.this.findViewById(ViewIds.post_info);
        final Dialog dialog = new Dialog(IdeaCampaignDetailActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.post_info);

        if(dialog.getWindow()!=null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialog.setCanceledOnTouchOutside(true);

        String createdOnText = "";
        String statusText = "";
        String conversationText ="";
        String openPeriodText="";
        String creatorText="";
        // The creator line is HTML, with the code in bold and colored, so it is passed through
        // Html.fromHtml before display.
        if (campaign.code != null && !campaign.code.isEmpty()) {
            creatorText="<font color='3355443'><b>" + campaign.code + "</b></font> " + getString(StringResourceIds.create_this_campaign);
        }


        if (!creatorText.isEmpty()) {
            dialog.findViewById(ViewIds.last_updated).setVisibility(View.VISIBLE);
            ((TextView) dialog.findViewById(ViewIds.last_updated)).setText(Html.fromHtml(creatorText));
        } else {
            dialog.findViewById(ViewIds.last_updated).setVisibility(View.GONE);
        }

        // name must hold a numeric epoch value, because Long.parseLong throws on any other text.
        if (campaign.name != null && !campaign.name.isEmpty()) {
            createdOnText = DateTimeUtils.formatDateTimeWeekday(Long.parseLong(campaign.name));
        }

        if (!createdOnText.isEmpty()) {
            dialog.findViewById(ViewIds.updated_by).setVisibility(View.VISIBLE);
            ((TextView) dialog.findViewById(ViewIds.updated_by)).setText(String.format(getString(StringResourceIds.str_format_on), createdOnText));
        } else {
            dialog.findViewById(ViewIds.updated_by).setVisibility(View.GONE);
        }

        // When notice is empty the conversation row is not touched and keeps the visibility the
        // layout gives it.
        if (campaign.notice != null && !campaign.notice.isEmpty()) {
            dialog.findViewById(ViewIds.conversation_name_view).setVisibility(View.VISIBLE);
            conversationText = getString(StringResourceIds.str_In)+" <b>" + campaign.notice + " </b>";
            ((TextView) dialog.findViewById(ViewIds.conversation_name_view)).setText(Html.fromHtml(conversationText));
        }

        if (campaign.status != null && !campaign.status.isEmpty()) {
            statusText = getString(StringResourceIds.str_status) + " <font color='3355443'><b>" + campaign.status + "</b></font>";
        }

        if (!statusText.isEmpty()) {
            dialog.findViewById(ViewIds.status).setVisibility(View.VISIBLE);
            ((TextView) dialog.findViewById(ViewIds.status)).setText(Html.fromHtml(statusText));
        } else {
            dialog.findViewById(ViewIds.status).setVisibility(View.GONE);
        }



        // description is parsed as the start time, and coverUrl, only when description is present,
        // as the end time. Both give text like "<open from> <start> <to> <end>"; without coverUrl
        // only the start part shows.
        if (campaign.description != null && !campaign.description.isEmpty()) {
            dialog.findViewById(ViewIds.start_date).setVisibility(View.VISIBLE);
            openPeriodText = getString(StringResourceIds.open_from)+" " + DateTimeUtils.formatDateWithWeekday(Long.parseLong(campaign.description));
            if(campaign.coverUrl != null && !campaign.coverUrl.isEmpty()) {

                openPeriodText=openPeriodText.concat(" "+getString(StringResourceIds.to)+" " +DateTimeUtils.formatDateWithWeekday(Long.parseLong(campaign.coverUrl)));
            }
            ((TextView) dialog.findViewById(ViewIds.start_date)).setText(openPeriodText);
        } else {
            dialog.findViewById(ViewIds.start_date).setVisibility(View.GONE);
        }



        // Anchors the dialog to the bottom-end corner, 20 px from the edge, lifted by the info
        // view's height minus 20. In bottom-navigation mode the bar height is added as well. For
        // example, a 120 px view and a 56 px bar give y = 156.
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.BOTTOM | Gravity.END;
        wmlp.x = 20;
        wmlp.y = view.getHeight() - 20;

        if(MenuDrawerActivity.isBottomNavigation){
            if(findViewById(ViewIds.bottomNavigation) != null){
                int barHeight = findViewById(ViewIds.bottomNavigation).getHeight();
                wmlp.y = view.getHeight() - 20 + barHeight;
            }
        }


        dialog.setOnDismissListener(dialog1 -> dialog1.dismiss());

        dialog.show();

    }

    /**
     * Creates a popup with two entries, "get link" and "write comment". Its local listener maps a
     * row's tag to restoreRecentModels or addDataToDb. The popup is placed at the top-end of the
     * header action button, offset horizontally by the arrow padding and vertically by half the
     * header height plus that padding.
     */
    private void showTermsOfServiceIfNeeded() {
        class MoreOptionsClickListener implements AdapterView.OnItemClickListener {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (parent.getId() == ViewIds.more_option_list) {
                    // Each row's tag holds the string resource id taken from defaultKeys, which is
                    // why it can be compared with StringResourceIds values.
                    int viewID = ((Integer) v.getTag()).intValue();
                    if (viewID == StringResourceIds.str_get_link) {
                        restoreRecentModels();
                    } else if (viewID == StringResourceIds.write_comment) {
                        addDataToDb();
                    }

                    // Dismisses after any row, including one whose tag matches neither entry.
                    moreOptionsPopup4.dismiss();
                }
            }
        }
        int[] defaultKeys = { StringResourceIds.str_get_link, StringResourceIds.write_comment };
        moreOptionsPopup4 = EngageUiUtils.createMoreOptionPopup(defaultKeys, activityRef.get(), new MoreOptionsClickListener(), getString(StringResourceIds.str_mark_all_as_read));
        View v = findViewById(ViewIds.image_action_btn);
        moreOptionsPopup4.showAtLocation(v, Gravity.TOP | Gravity.END,(int)getResources().getDimension(R.dimen.arrow_padding), (int) (getResources().getDimension(R.dimen.headerbar_height)/2)+(int)getResources().getDimension(R.dimen.arrow_padding));

    }
    @Override
    public void onClick(View paramView) {
        Intent intent;
        int viewId = paramView.getId();
        if (viewId == ViewIds.comment_count) {
                // Opens the comment list with the campaign's tag, owner and code. memberCount is
                // passed as the comment count. Request code 2002 lets onActivityResult pick up a
                // changed count.
                intent = new Intent(activityRef.get(), PostCommentListView.class);
                intent.putExtra("feedId",campaign.tag);
                intent.putExtra("creatorImageURL",campaign.owner);
                intent.putExtra("creatorName",campaign.code);
                intent.putExtra("title",campaign.code);
                intent.putExtra("canComment",true);
                intent.putExtra("commentCount",campaign.memberCount);
                isExternalLaunch=true;
                startActivityForResult(intent, 2002);
        } else if (viewId == ViewIds.attachment_count) {
                // Scrolls to attachments only when the visible page is the details fragment; on
                // the ideas page nothing happens.
                if (getSupportFragmentManager() != null && viewPager != null && pagerAdapter != null) {
                    Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
                    if (fragment != null && fragment instanceof IdeaCampaignFragment) {
                        ((IdeaCampaignFragment) fragment).scrollToAttachments();
                    }
                }
        } else if (viewId == ViewIds.post_info) {
                showUpgradeDialog();
        } else if (viewId == ViewIds.image_action_btn) {
                int icon = EngageUtils.getViewTag(paramView);
                if (icon == R.drawable.more_action) {
                    showTermsOfServiceIfNeeded();
                } else if (icon == R.drawable.ic_link) {
                    restoreRecentModels();
                }
                else if (icon == R.drawable.action_add) {
                    // Starts the post-an-idea screen with request code 2001, which
                    // onActivityResult here does not handle. When noticeUrl is set it is passed as
                    // projectId. If TeamsCache has no team for it, a MediaAlbum built from
                    // noticeUrl and notice is added with needsSync set, so the team is cached
                    // before ShareScreen opens. Without noticeUrl, isIdeaCamp is sent instead.
                    intent = new Intent(activityRef.get(), ShareScreen.class);
                    intent.putExtra("FILTER_STRING",getString(StringResourceIds.post_an_idea));
                    if(campaign != null) {
                        intent.putExtra("ideaCampId", campaign.id);

                        if(campaign.noticeUrl!=null && !campaign.noticeUrl.isEmpty()) {
                            intent.putExtra("projectId", campaign.noticeUrl);
                            if(TeamsCache.getTeam(campaign.noticeUrl) == null){
                                MediaAlbum media = new MediaAlbum(campaign.noticeUrl, campaign.notice);
                                media.needsSync = true;
                                TeamsCache.addTeam(media);
                            }
                        } else {
                            intent.putExtra("isIdeaCamp", true);
                        }
                    }
                    isExternalLaunch=true;
                    startActivityForResult(intent, 2001);
                }
                else {
                    super.onClick(paramView);
                }
        }
    }

    /**
     * Wires the bottom bar: press feedback and click listeners are attached whether or not a
     * campaign is loaded. With a campaign, the bar is shown and the attachment count comes from
     * members.size(), adding "s" unless it is exactly 1. For example, 1 gives "1 <attachment>" and
     * 3 gives "3 <attachment>s". With no campaign, all three views are hidden.
     */
    public void restoreOcState() {
        TextView commentCount = findViewById(ViewIds.comment_count);
        TextView attachmentCount = findViewById(ViewIds.attachment_count);
        ImageView postInfo = findViewById(ViewIds.post_info);

        PressFeedback.enable(commentCount);
        PressFeedback.enable(attachmentCount);
        PressFeedback.enable(postInfo);

        commentCount.setOnClickListener(activityRef.get());
        attachmentCount.setOnClickListener(activityRef.get());
        postInfo.setOnClickListener(activityRef.get());

        if (campaign != null) {
            findViewById(ViewIds.bottom_opt).setVisibility(View.VISIBLE);
            if(campaign.members!=null&&!campaign.members.isEmpty()) {
                attachmentCount.setText(campaign.members.size() + " " + getString(StringResourceIds.str_attachment) + (campaign.members.size() == 1 ? "" : "s"));
                attachmentCount.setVisibility(View.VISIBLE);
            }else {
                attachmentCount.setVisibility(View.GONE);
            }
            // Must run after the attachment view's visibility is set, because the dot separator
            // depends on both counts being visible.
            uploadProfileImage();
        } else {
            commentCount.setVisibility(View.GONE);
            attachmentCount.setVisibility(View.GONE);
            postInfo.setVisibility(View.GONE);
        }
    }


    /**
     * Shows memberCount as the comment count, hidden at 0, with "s" added unless it is 1. The dot
     * separator is visible only when both the comment and attachment counts are visible. Nothing
     * changes when campaign is null.
     */
    private void uploadProfileImage() {
        TextView txtCommentCount = findViewById(ViewIds.comment_count);

        if (campaign != null) {
            if(campaign.memberCount==0){
                txtCommentCount.setVisibility(View.GONE);
            }else {
                txtCommentCount.setText(campaign.memberCount + " " + getString(StringResourceIds.one_comment_str) + (campaign.memberCount == 1?"":"s"));
                txtCommentCount.setVisibility(View.VISIBLE);
            }

            if (txtCommentCount.getVisibility() == View.VISIBLE && findViewById(ViewIds.attachment_count).getVisibility()==View.VISIBLE) {
                findViewById(ViewIds.dot_txt).setVisibility(View.VISIBLE);
            } else {
                findViewById(ViewIds.dot_txt).setVisibility(View.GONE);

            }
        }
    }
    /**
     * Draws the Ideas tab as selected only when the current page's fragment is an IdeaFragment;
     * otherwise it is drawn unselected. Either way the badge comes from campaign.priority.
     */
    private void refreshIdeasTab() {
        if (viewPager != null && pagerAdapter != null) {
            Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
            if (fragment instanceof IdeaFragment) {
                configureTab("tab2", StringResourceIds.str_ideas, campaign != null ? campaign.priority : 0, true);
                return;
            }
        }
        configureTab("tab2", StringResourceIds.str_ideas, campaign != null ? campaign.priority : 0, false);
    }

    @Override
	public Response2 intercept(Request2 request) {
        // Read before super.intercept, straight from the request's response object.
        HashMap<String, Object> responseMap = request.response.responseMap;
        Response2 response = super.intercept(request);
        int requestCode = request.requestType;
        Message message = handler.obtainMessage(2, -149, -149);
        handler.sendMessage(message);
        if(!response.fromCache) {
			if (response.isError) {
                String data =response.body;
                message = handler.obtainMessage(1, 4, 4, data);
                handler.sendMessage(message);
                isExternalLaunch = true;
                finish();
            } else if (requestCode == 364 || requestCode == 365) {
                if (requestCode == 364)
                    readCampaign(responseMap.get("data"));
                else if (campaign != null)
                    campaign.items = IdeaListView.readIdeas(responseMap.get("data"));
                message = handler.obtainMessage(1, 3, requestCode, responseMap);
                handler.sendMessage(message);
            }
        }
		return response;
	}

    /** The campaign answer ({"campaign": {id, title, description, status}}) into the campaigns cache. */
    private static void readCampaign(Object data) {
        // Anything other than a map holding a "campaign" map is ignored, leaving the cache
        // unchanged.
        Object answer = data instanceof HashMap ? ((HashMap<?, ?>) data).get("campaign") : null;
        if (!(answer instanceof HashMap))
            return;
        HashMap<?, ?> m = (HashMap<?, ?>) answer;
        // Values are turned into strings with "" +, so a missing id or title becomes "null".
        // Missing description and status become empty strings instead. For example, {"id": 12}
        // gives id "12". put replaces any earlier object cached under that id.
        ConversationGroup campaign = new ConversationGroup("" + m.get("id"), "" + m.get("title"));
        campaign.id = "" + m.get("id");
        campaign.description = m.get("description") == null ? "" : "" + m.get("description");
        campaign.status = m.get("status") == null ? "" : "" + m.get("status");
        EngageCache.campaigns.put(campaign.id, campaign);
    }

	@Override
	public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                if (message.arg1 == 3) {
                    if (message.arg2 == 364) {
                        campaign = EngageCache.campaigns.get(campaignId);
                        if (campaign != null) {
                            titleView.setText(campaign.title);
                        }
                        openGalleryPicker();
                        restoreOcState();
                        tabLayout.setVisibility(View.VISIBLE);
                        if (getSupportFragmentManager() != null && pagerAdapter != null && viewPager != null) {
                            Fragment fragment = pagerAdapter.getItem(0);
                            if (fragment instanceof IdeaCampaignFragment) {
                                ((IdeaCampaignFragment) fragment).handleMessage(message);
                            }
                            fragment = pagerAdapter.getItem(1);
                            if (fragment instanceof IdeaFragment) {
                                fragment.onResume();
                            }
                        }
                        refreshIdeasTab();
                        return;
                    } else if (message.arg2 == 365) {
                        campaign = EngageCache.campaigns.get(campaignId);
                        if (getSupportFragmentManager() != null && pagerAdapter != null && viewPager != null) {
                            Fragment fragment = pagerAdapter.getItem(1);
                            if (fragment instanceof IdeaFragment) {
                                ((IdeaFragment) fragment).handleMessage(message);
                            }
                        }
                        refreshIdeasTab();
                        return;
                    }
                } else {
                    // Every other case-1 message, such as the error message posted by intercept,
                    // reaches both fragments. A String payload is also shown as a toast, and then
                    // the method returns before super.
                    if (getSupportFragmentManager() != null && pagerAdapter != null && viewPager != null) {
                        Fragment fragment = pagerAdapter.getItem(0);
                        if (fragment instanceof IdeaCampaignFragment) {
                            ((IdeaCampaignFragment) fragment).handleMessage(message);
                        }
                        fragment = pagerAdapter.getItem(1);
                        if (fragment instanceof IdeaFragment) {
                            fragment.onResume();
                        }
                    }
                    if (message.obj instanceof String) {
                        ToastUtil.showToast(activityRef.get(), (String) message.obj, Toast.LENGTH_SHORT);
                        return;
                    }
                }
                break;
            case 2:
                // Callback 403 from notifyUpdate goes only to the details fragment.
                if (message.arg1 == 403) {
                    if (getSupportFragmentManager() != null && pagerAdapter != null && viewPager != null) {
                        Fragment fragment = pagerAdapter.getItem(0);
                        if (fragment instanceof IdeaCampaignFragment) {
                            ((IdeaCampaignFragment) fragment).handleMessage(message);
                        }
                    }
                    return;
                } else if (message.arg1 == -129) {
                    if (message.obj != null&&(int)message.obj ==8) {
                        uploadProfileImage();
                    }
                    if (message.obj != null&&(int)message.obj ==60) {
                        if (getSupportFragmentManager() != null && pagerAdapter != null && viewPager != null) {
                            Fragment fragment = pagerAdapter.getItem(1);

                            if (fragment instanceof IdeaFragment) {
                                ((IdeaFragment) fragment).handleMessage(message);
                            }
                        }
                        refreshIdeasTab();
                        return;
                    }
                }
                break;
            // Messages with any other what value are dropped without reaching the base class.
            default:
                return;
        }
        super.handleMessage(message);
	}


    @Override
    public void notifyUpdate(int callback) {
        Message message;
        if (callback != 8 && callback != 60) {
            if (callback == 403) {
                message = handler.obtainMessage(2, 403, 403);
            } else {
                return;
            }
        } else {
            message = handler.obtainMessage(2, -129, -129, callback);
        }
        handler
                .sendMessage(message);
    }

    /**
     * Hands the message straight to the base class handler, skipping this class's routing.
     */
    public void dispatchMessage(Message message) {
        super.handleMessage(message);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 2002) {
            int ccount=data.getIntExtra("comment_count",0);
            if(ccount!=0) {
                campaign.memberCount = ccount;
                uploadProfileImage();
            }
        }
    }
    /**
     * Keeps fragments and titles in parallel lists, so index i in both describes the same page.
     * getItem returns the stored instance, which lets the activity call methods on the live
     * fragments directly.
     */
    static class IdeaPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> fragmentTitles = new ArrayList<>();

        private IdeaPagerAdapter(FragmentManager fragment) {
            super(fragment);
        }
        private void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            fragmentTitles.add(title);
        }
        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }
        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int i) {
            return fragmentTitles.get(i);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Clears the campaign's items only when back is pressed.
        if (keyCode == KeyEvent.KEYCODE_BACK && campaign != null) {
            // campaign is the object held in EngageCache.campaigns, so clearing its items also
            // empties the cached list.
            if(campaign.items!=null) {
                campaign.items.clear();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home button finishes the activity instead of relying on default up
        // navigation.
        if (id == android.R.id.home) {
            isExternalLaunch=true;
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
