package com.ms.engage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ms.engage.Engage;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.TeamCache;
import com.ms.engage.model.UserProfile;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.ToastUtil;
import com.ms.engage.widget.recycler.LoadMoreListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Vector;

import app.network.Interceptor2;
import app.network.Request2;
import app.network.Response2;

/**
 * The members of one team (project, group or department). The team page hosts it in its members
 * tab (extra "showHeader" false); opened on its own it has a header bar and the team drawer.
 * Members are read from EngageCache.getMembersOf(project) and fetched from the team's
 * members.json, 500 at a time (request 112); the filter box narrows the loaded list.
 */
public class ProjectMembersScreen extends ProjectBaseActivity implements View.OnClickListener, LoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {

    /** Request type of a members page, as the paging code in ApiRequests expects. */
    private static final int MEMBERS_REQUEST = 112;
    /** Page size; a shorter page means the list is complete. */
    private static final int PAGE_SIZE = 500;

    private WeakReference<ProjectMembersScreen> screenRef;
    private ColleaguesAdapter adapter;
    private HeaderBarManager headerBar;
    private boolean showHeader = true;
    private boolean loading;
    private boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenRef = new WeakReference<>(this);
        if (getParent() == null)
            setupContentView(R.layout.project_members_layout_navigation, true);
        else
            setContentView(R.layout.project_members_layout);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("projectId"))
                projectId = extras.getString("projectId");
            showHeader = extras.getBoolean("showHeader", true);
        }
        if (project == null) {
            // Without a team there is nothing to list.
            finish();
            return;
        }
        setupHeader();

        RecyclerView list = (RecyclerView) findViewById(ViewIds.members_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        Vector<UserProfile> members = EngageCache.getMembersOf(project);
        if (members == null)
            members = new Vector<>();
        adapter = new ColleaguesAdapter(this, getApplicationContext(), R.layout.colleague_item_basic, members, false, null, this, list);
        adapter.setGroup(project);
        adapter.setItemClickListener(this);
        adapter.setCallback(this);
        list.setAdapter(adapter);

        ((SwipeRefreshLayout) findViewById(ViewIds.swipeRefreshLayout)).setOnRefreshListener(this);
        ((EditText) findViewById(ViewIds.filter_edit_text)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                adapter.getFilter().filter(s.toString().trim());
            }
        });

        showMembers(members);
        if (members.isEmpty())
            fetchMembers(0);
    }

    private void setupHeader() {
        Toolbar toolbar = (Toolbar) findViewById(ViewIds.headerBar);
        if (!showHeader || getParent() != null) {
            if (toolbar != null)
                toolbar.setVisibility(View.GONE);
            return;
        }
        headerBar = new HeaderBarManager(this, toolbar);
        headerBar.setHtmlTitle(getString(StringResourceIds.tab_members_str), this, true);
        // who may add to the team, as the team page's members menu decides it
        if (project.isMember && !Engage.isGuestUser && (com.ms.engage.utils.EngageUtils.isNetworkAdmin(this)
                || project.isModerator || (project.inviteAllowed && project.memberInviteEnabled)))
            headerBar.addIconAction(R.drawable.action_add, StringResourceIds.far_fa_plus_circle, this);
    }

    /** Asks for the page of members starting at offset; nothing is sent while a page is on its way. */
    private void fetchMembers(int offset) {
        if (loading)
            return;
        loading = true;
        if (adapter.getItemCount() == 0)
            findViewById(ViewIds.progress_large).setVisibility(View.VISIBLE);
        ApiRequests.getMembers((Interceptor2) screenRef.get(), "" + PAGE_SIZE, "" + offset, project, MEMBERS_REQUEST, null);
    }

    private void showMembers(Vector<UserProfile> members) {
        findViewById(ViewIds.progress_large).setVisibility(View.GONE);
        ((SwipeRefreshLayout) findViewById(ViewIds.swipeRefreshLayout)).setRefreshing(false);
        adapter.setItems(members);
        adapter.setHasFooter(hasMore && !members.isEmpty());
        adapter.refresh();
        TextView emptyView = (TextView) findViewById(ViewIds.emptyView);
        emptyView.setText(StringResourceIds.no_members_available);
        emptyView.setVisibility(members.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Called by the team page when its members tab is shown again: reloads the list from the server. */
    public void openOrFetchTeamFiles() {
        hasMore = true;
        fetchMembers(0);
    }

    @Override
    public Response2 intercept(Request2 request) {
        Response2 response = super.intercept(request);
        if (request.requestType == MEMBERS_REQUEST && !response.fromCache) {
            int count = -1;
            if (!response.isError && response.responseMap.get("data") instanceof HashMap) {
                Object members = ((HashMap) response.responseMap.get("data")).get("members");
                count = members instanceof java.util.List ? ((java.util.List) members).size() : 0;
                if (count > 0)
                    TeamCache.keepMembers(project, (java.util.List) members, request.extraInfo instanceof HashMap && ((HashMap) request.extraInfo).containsKey("offset"), getApplicationContext());
            }
            // arg2 is the size of the page that arrived, or -1 when the request failed.
            handler.sendMessage(handler.obtainMessage(1, MEMBERS_REQUEST, count, response.body));
        }
        return response;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && msg.arg1 == MEMBERS_REQUEST) {
            loading = false;
            if (msg.arg2 < 0) {
                hasMore = false;
                if (msg.obj instanceof String && !((String) msg.obj).trim().isEmpty())
                    ToastUtil.showToast(screenRef.get(), (String) msg.obj, 0);
            } else {
                hasMore = msg.arg2 >= PAGE_SIZE;
            }
            Vector<UserProfile> members = EngageCache.getMembersOf(project);
            showMembers(members != null ? members : new Vector<UserProfile>());
        } else {
            super.handleMessage(msg);
        }
    }

    @Override
    public void loadMore() {
        // The footer came into view: the next page starts after the rows already loaded.
        if (hasMore && !loading)
            fetchMembers(adapter.getItems().size());
    }

    @Override
    public void onRefresh() {
        hasMore = true;
        fetchMembers(0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.colleague_container && v.getTag() instanceof Integer) {
            UserProfile member = adapter.getItem((Integer) v.getTag());
            Intent intent = new Intent(this, member.key.equals(Engage.felixId) ? SelfProfileView.class : ColleagueProfileView.class);
            intent.putExtra("felixId", member.key);
            isExternalLaunch = true;
            startActivity(intent);
        } else if (v.getId() == ViewIds.image_action_btn && Integer.valueOf(R.drawable.action_add).equals(v.getTag())) {
            // the add action, here or on the team page's members tab: guests are invited by e-mail
            Intent intent = new Intent(this, InviteGuestUserActivity.class);
            intent.putExtra("projectId", project.key);
            intent.putExtra("teamType", project.teamType);
            isExternalLaunch = true;
            startActivity(intent);
        } else {
            super.onClick(v);
        }
    }
}
