package com.ms.engage.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.model.TeamsCache;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.widget.HeaderBarManager;

import app.network.Request2;
import app.network.Response2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * Team picker. Callers start it for a result with "action" (what the teams are for; 2, sharing a
 * document, allows several teams, every other action one), "whichTeam", optionally "projectId"
 * (the ids already chosen) and "my_teams" (only teams the user belongs to). Action 25 lists only
 * teams with the calendar turned on. The result carries the chosen team ids as the string list
 * "data".
 */
public class SelectProjects extends ActivityBase implements View.OnClickListener {

    /** Sharing a document: several teams may be chosen. */
    private static final int ACTION_SHARE_DOCUMENT = 2;
    /** The calendar of the React screens: only teams with the calendar turned on. */
    private static final int ACTION_CALENDAR_TEAMS = 25;
    /** ProjectAdapter's mode for check boxes; any other mode shows radio buttons. */
    private static final int MODE_MULTIPLE = 100;
    private static final int MODE_SINGLE = 1;

    private ProjectAdapter adapter;
    private boolean multiple;
    private int action;
    private boolean myTeams;
    private final Vector<MediaAlbum> teams = new Vector<>();
    /** Ids chosen before whose teams are not listed yet. */
    private ArrayList<String> pendingChosen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.select_projects_layout);
        Bundle extras = getIntent().getExtras();
        action = extras != null ? extras.getInt("action", 0) : 0;
        myTeams = extras != null && extras.getBoolean("my_teams", false);
        multiple = action == ACTION_SHARE_DOCUMENT;

        // The teams chosen before are shown selected; those not yet known are marked when they arrive.
        EngageCache.selectedItems.clear();
        ArrayList<String> chosen = extras != null ? extras.getStringArrayList("projectId") : null;
        pendingChosen = chosen != null ? new ArrayList<>(chosen) : new ArrayList<>();
        markChosen();

        HeaderBarManager headerBar = new HeaderBarManager(this, (Toolbar) findViewById(ViewIds.headerBar));
        headerBar.setHtmlTitle(getString(StringResourceIds.select_str), this, true);

        RecyclerView list = (RecyclerView) findViewById(ViewIds.projects_list_id);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ProjectAdapter(this, R.layout.select_project_item, teams, multiple ? MODE_MULTIPLE : MODE_SINGLE);
        adapter.setCallback(this);
        list.setAdapter(adapter);

        TextView emptyView = (TextView) findViewById(ViewIds.emptyView);
        emptyView.setText(StringResourceIds.no_results_available);
        emptyView.setVisibility(teams.isEmpty() ? View.VISIBLE : View.GONE);
        // The user's teams are asked for; their answer lists them.
        ApiRequests.getTeams(this, this);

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

        View done = findViewById(ViewIds.action_btn);
        done.setVisibility(multiple ? View.VISIBLE : View.GONE);
        done.setOnClickListener(this);
    }

    /** Marks as selected the listed teams that were chosen before and not marked yet. */
    private void markChosen() {
        for (MediaAlbum team : listedTeams())
            if (pendingChosen.remove(team.id))
                EngageCache.selectedItems.put(team.id, team.name);
    }

    /** The known teams this picker offers: active ones of the user's kinds, less those its action leaves out. */
    private Vector<MediaAlbum> listedTeams() {
        teams.clear();
        for (MediaAlbum team : TeamsCache.getAllVisible())
            if ((!myTeams || team.isMember) && (action != ACTION_CALENDAR_TEAMS || team.calendarEnabled))
                teams.add(team);
        return teams;
    }

    /** The user's teams (24): each one listed is an active team of its kind (project, group, department). */
    @Override
    public Response2 intercept(Request2 request) {
        Response2 response = super.intercept(request);
        Object data = response.responseMap.get("data");
        if (request.requestType != 24 || response.fromCache || !(data instanceof HashMap) || !(((HashMap<?, ?>) data).get("teams") instanceof ArrayList))
            return response;
        for (Object item : (ArrayList<?>) ((HashMap<?, ?>) data).get("teams")) {
            HashMap<?, ?> map = (HashMap<?, ?>) item;
            MediaAlbum team = new MediaAlbum(String.valueOf(map.get("id")), String.valueOf(map.get("name")));
            team.name = team.label;
            team.isMember = "true".equals(String.valueOf(map.get("is_member")));
            TeamsCache.addToAllConversations(team);
            team = TeamsCache.teamsByKey.get(team.id);
            team.isActive = true;
            team.sortOrder = "GRP".equals(map.get("type")) ? 2 : "DEP".equals(map.get("type")) ? 3 : 1;
        }
        handler.post(() -> {
            markChosen();
            adapter.updateItems(listedTeams());
            adapter.refresh();
            findViewById(ViewIds.emptyView).setVisibility(teams.isEmpty() ? View.VISIBLE : View.GONE);
        });
        return response;
    }

    /**
     * A row was tapped: with one team allowed it is the answer, with several its choice is
     * toggled.
     */
    public void onProjectSelected(int position) {
        MediaAlbum team = adapter.getItem(position);
        if (!multiple) {
            EngageCache.selectedItems.clear();
            EngageCache.selectedItems.put(team.id, team.name);
            finishWithSelection();
            return;
        }
        if (EngageCache.selectedItems.containsKey(team.id))
            EngageCache.selectedItems.remove(team.id);
        else
            EngageCache.selectedItems.put(team.id, team.name);
        adapter.refresh();
    }

    private void finishWithSelection() {
        ArrayList<String> ids = new ArrayList<>();
        for (Object id : EngageCache.selectedItems.keySet())
            ids.add(String.valueOf(id));
        Intent result = new Intent();
        result.putStringArrayListExtra("data", ids);
        setResult(Activity.RESULT_OK, result);
        isExternalLaunch = true;
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.action_btn)
            finishWithSelection();
        else
            super.onClick(view);
    }
}
