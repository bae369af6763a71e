/*
 * Screen where the user picks a destination team, and optionally a parent page, then asks the
 * server to move a wiki page there. onCreate stores a weak self-reference and wires the toolbar
 * and click targets. Team and parent picks run through child screens under request codes 225 and
 * 383, whose results land in onActivityResult and fill selectedProjectIds and selectedWiki. The
 * Move action sends the request, and intercept relays live type-392 responses to handleMessage,
 * which shows the outcome and finishes with a result. Along the way several navigation items in
 * EngageCache are marked shareable.
 */
package com.ms.engage.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.model.PostItem;
import com.ms.engage.model.TeamsCache;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.ToastUtil;

import app.network.Request2;
import app.network.Response2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class MoveWiki extends ActivityBase implements View.OnClickListener {
    /**
     * Static weak reference set in onCreate; the methods below pass activityRef.get() as context
     * and listener, so it must be set before restoreOcState runs.
     */
    public static WeakReference<MoveWiki> activityRef;
    String wikiId;
    PostItem selectedWiki;
    /**
     * Destination team ids from the team picker; only index 0 is used for the move and for the
     * parent-page picker.
     */
    ArrayList<String> selectedProjectIds = new ArrayList<>();
    /**
     * Launch mode from the "type" extra; value 1 makes page lookups try EngageCache.rootItemMap
     * first and makes a successful move return RESULT_OK with no intent data.
     */
    int type;
    /**
     * Page id returned by the parent-page picker; cleared again whenever a single team is applied.
     */
    String selectedConvId;
    /**
     * Shared tag so intercept dismisses the same progress dialog that the Move action showed.
     */
    String dialogTag = "DIALOG";
    TextView teamNameView;
    TextView parentWikiView;
    private HeaderBarManager toolbarHelper;

    /**
     * Reads the wiki id and type from the launch extras, then builds the toolbar with a title and
     * a text Move action, and routes clicks of the team name, team selector and folder row to
     * onClick.
     */
    private void restoreOcState() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.wikiId = bundle.getString("wikiID");
            type = bundle.getInt("type");
        }
        if (wikiId == null || wikiId.isEmpty()) {
            isExternalLaunch = true;
            finish();
        }

        Toolbar toolbar = findViewById(ViewIds.headerBar);
        toolbarHelper = new HeaderBarManager(activityRef.get(), toolbar);

        toolbarHelper.setHtmlTitle((getString(StringResourceIds.str_choose_a_destination)), activityRef.get(), true);
        toolbarHelper.addTextAction(StringResourceIds.str_move, getString(StringResourceIds.str_move), activityRef.get());

        teamNameView = findViewById(ViewIds.teamName);
        parentWikiView = findViewById(ViewIds.parentWiki);
        teamNameView.setOnClickListener(activityRef.get());
        findViewById(ViewIds.selectTeam).setOnClickListener(activityRef.get());
        findViewById(ViewIds.select_folder_layout).setOnClickListener(activityRef.get());
    }

    /**
     * Move Button, click event
     */
    private void restoreRecentModels() {
        //Requirement - At least one destination team must be selected
        if (selectedProjectIds.isEmpty()) {
            ToastUtil.showToast(this, getString(StringResourceIds.select_destination_team), 0);
        } else {
            // The dialog stays up until intercept dismisses it when any response for the move
            // arrives.
            ProgressDialogHelper.showProgress(activityRef.get(), getString(StringResourceIds.processing_str), true, false, dialogTag);
            // Before sending, the chosen parent page, the picked item, the destination team item
            // and the all-filter item are marked shareable; each cache lookup is null-checked
            // because any of them may be absent from EngageCache.itemMap.
            if (selectedWiki != null) {
                selectedWiki.allowShare = true;
            }
            if (this.selectedConvId != null
                    && EngageCache.itemMap.get(selectedConvId) != null) {
                EngageCache.itemMap.get(selectedConvId).allowShare = true;
            }
            if (EngageCache.itemMap.get(selectedProjectIds.get(0)) != null) {
                EngageCache.itemMap.get(selectedProjectIds.get(0)).allowShare = true;
            }
            if (EngageCache.itemMap.get(AppConstants.allFilterKey) != null) {
                EngageCache.itemMap.get(AppConstants.allFilterKey).allowShare = true;
            }
            // Sends wiki id, parent key and first team id; with no parent page chosen an empty
            // string is sent as the parent key.
            ApiRequests.moveWikiPage(activityRef.get(), this.wikiId, selectedWiki != null ? selectedWiki.key : "", selectedProjectIds.get(0), activityRef.get());
        }
    }

    /**
     * Opens the team picker in action mode 15 with the current selection, after clearing
     * EngageCache.selectedProjects; its result comes back under request code 225.
     */
    private void addDataToDb() {
        isExternalLaunch = true;
        Intent intent = new Intent(getApplicationContext(), SelectProjects.class);
        intent.putExtra("action", 15);
        intent.putExtra("whichTeam", "TEAM");
        if (selectedProjectIds != null)
            intent.putExtra("projectId", selectedProjectIds);
        EngageCache.selectedProjects.clear();
        startActivityForResult(intent, 225);
    }

    /**
     * Opens the page picker for the first chosen team, passing the current parent key if any; the
     * pick returns under code 383. With no team chosen it only shows the destination-team toast.
     */
    private void storeRecentModels() {
        Intent intent = new Intent(getApplicationContext(), ChooseWikiScreen.class);
        isExternalLaunch = true;
        if (!selectedProjectIds.isEmpty()) {
            intent.putExtra("projectId", selectedProjectIds.get(0));
            if (selectedWiki != null)
                intent.putExtra("wikiID", selectedWiki.key);
            startActivityForResult(intent, 383);
        } else {
            ToastUtil.showToast(this, getString(StringResourceIds.select_destination_team), 0);
        }
    }

    /**
     * Applies a single-team selection: the id is looked up as a project, then as an opportunity,
     * its name is shown as a removable chip and any earlier parent page is cleared. It then makes
     * sure the team has a navigation item in EngageCache.itemMap. Selections of zero or several
     * teams change nothing.
     */
    private void openGalleryPicker() {
        if (selectedProjectIds != null && selectedProjectIds.size() == 1) {
            TeamsCache.ensureLoaded();
            MediaAlbum project = TeamsCache.getProject(selectedProjectIds.get(0));
            if (project == null) {
                TeamsCache.ensureLoaded();
                project = TeamsCache.getOpportunity(selectedProjectIds.get(0));
            }
            if (project != null) {
                String displayName = project.name;
                if (teamNameView != null) {
                    teamNameView.setText(displayName);
                    teamNameView.setHint("");
                    parentWikiView.setText("");
                    teamNameView.setAlpha(0.65f);
                    selectedConvId = null;
                    // The right-hand drawable acts as a clear button handled by the touch listener
                    // below.
                    teamNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.close_coworker, 0);
                    teamNameView.setBackgroundResource(R.drawable.black_fill_round_rect);

                    teamNameView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // A release counts as a tap on the close icon when its raw x reaches
                            // within the icon width plus 20 px of the view's right edge; e.g.
                            // right 500 and icon width 40 give a threshold of 440.
                            if (event.getAction() == MotionEvent.ACTION_UP && event.getRawX() >= (teamNameView.getRight() - teamNameView.getCompoundDrawables()[2].getBounds().width() - 20/*tolerance*/)) {
                                teamNameView.setText("");
                                // Emptying the ids makes Move and the parent-page picker show the
                                // destination-team toast again; the listener removes itself along
                                // with the icon.
                                selectedProjectIds.clear();
                                teamNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                teamNameView.setBackgroundColor(0);
                                teamNameView.setHint(StringResourceIds.mangoprojects_display_name);
                                teamNameView.setOnTouchListener(null);
                                return true;
                            }
                            return false;
                        }
                    });
                }
                // With no navigation item for the team, the all-filter item is built first if
                // missing, then a new kind-5 item with the team's id and name is stored in itemMap
                // and appended to the all-filter item's subItems.
                if (EngageCache.itemMap.get(project.key) == null) {
                    if (EngageCache.itemMap.get(AppConstants.allFilterKey) == null) {
                        EngageUtils.initNavigationItems(activityRef.get());
                    }
                    PostItem myWiki = new PostItem(this.selectedProjectIds.get(0));
                    myWiki.name = project.name;
                    myWiki.kind = 5;
                    myWiki.summary = AppConstants.allFilterKey;
                    myWiki.allowShare = true;
                    // The all-filter item is read here without a null check, so this step depends
                    // on it existing, either already or after initNavigationItems.
                    EngageCache.itemMap.get(AppConstants.allFilterKey).allowShare = true;
                    // add wiki to Navigation db
                    EngageCache.itemMap.put(myWiki.key, myWiki);
                    EngageCache.itemMap.get(AppConstants.allFilterKey).subItems.add(myWiki);

                } else {
                    if (EngageCache.itemMap.get(AppConstants.allFilterKey) != null) {
                        EngageCache.itemMap.get(AppConstants.allFilterKey).allowShare = true;
                    }
                }
                // In type 1 the root map's all-filter item is marked shareable as well.
                if (type == 1) {
                    if (EngageCache.rootItemMap.get(AppConstants.allFilterKey) != null) {
                        EngageCache.rootItemMap.get(AppConstants.allFilterKey).allowShare = true;
                    }
                }
            }
        }
    }

    @SuppressWarnings("rawtypes")
    @Override
    public Response2 intercept(Request2 request) {
        EngageCache.suppressErrors = false;
        Response2 response = super.intercept(request);
        int requestCode = request.requestType;
        Message msg;
        // Dismissed for every response, cached or live, success or error, before any routing.
        ProgressDialogHelper.dismissProgress(activityRef.get(), dialogTag);
        // Only live 392 responses are forwarded. A success posts the "data" header with arg2 3,
        // and an error (response.isError set) posts the body with arg2 4.
        if (!response.fromCache) {
            if (!response.isError) {
                if (requestCode == 392) {
                    msg = handler.obtainMessage(1, requestCode, 3, response.responseMap.get("data"));
                    handler.sendMessage(msg);
                }
            } else {
                if (requestCode == 392) {
                    msg = handler.obtainMessage(1, requestCode, 4, response.body);
                    handler.sendMessage(msg);
                }
            }
        }
        return response;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        // For what 1 and arg1 392, arg2 4 carries the error body as a String to toast; otherwise
        // obj is the "data" map, and only a non-null "message" in it is toasted and ends the
        // screen. Other what values go to the base class.
        if (msg.what == 1) {
            if (msg.arg1 == 392) {
                if (msg.arg2 == 4) {
                    ToastUtil.showToast(activityRef.get(), (String) msg.obj, 1);
                } else {
                    HashMap<String, String> output = (HashMap<String, String>) msg.obj;
                    if (output != null && output.get("message") != null) {
                        ToastUtil.showToast(activityRef.get(), output.get("message"), 1);
                        isExternalLaunch = true;
                        Intent returnIntent = null;
                        // The result intent carries the team id under "wikiID", replaced by the
                        // parent page key with isSubWiki true when a parent was chosen.
                        if (type != 1) {
                            returnIntent = new Intent();
                            returnIntent.putExtra("wikiID", selectedProjectIds.get(0));
                            if (selectedWiki != null) {
                                returnIntent.putExtra("wikiID", selectedWiki.key);
                                returnIntent.putExtra("isSubWiki", true);
                            }
                        }
                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();
                    }
                }
            }
        } else {
            super.handleMessage(msg);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are applied; cancelled pickers leave the current selection as it
        // is.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 225:
                    // A new team list replaces the old one and drops the parent page, which was
                    // chosen under the previous team.
                    selectedProjectIds = data.getExtras().getStringArrayList("data");
                    selectedWiki = null;
                    openGalleryPicker();
                    break;
                case 383:
                    // A missing or empty pick falls through to clear the parent label and
                    // selection below.
                    if(data!=null && data.getExtras()!=null) {
                        selectedConvId = data.getExtras().getString("data");
                        if (selectedConvId != null && !selectedConvId.isEmpty()) {
                            // With no team chosen the pick is ignored and the earlier selection
                            // kept.
                            if (selectedProjectIds == null || selectedProjectIds.isEmpty()) {
                                return;
                            }
                            selectedWiki = null;
                            if (type == 1) {
                                selectedWiki = EngageCache.rootItemMap.get(selectedConvId);
                            }
                            if (selectedWiki == null) {
                                selectedWiki = EngageCache.itemMap.get(selectedConvId);
                            }
                            if (selectedWiki != null) {
                                parentWikiView.setText(selectedWiki.name);
                                // A page not yet in itemMap is appended to the subItems of the
                                // first team's item.
                                if (EngageCache.itemMap.get(selectedWiki.key) == null && selectedProjectIds != null && !selectedProjectIds.isEmpty()) {
                                    EngageCache.itemMap.get(this.selectedProjectIds.get(0)).subItems.add(selectedWiki);
                                }
                            }
                            // Returns early so the label just set is not cleared by the lines
                            // after this block.
                            return;
                        }
                    }
                    parentWikiView.setText("");
                    selectedWiki = null;
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The team name field and the team selector both open the team picker; ids not listed go
        // to the base class.
        if (id == ViewIds.teamName || id == ViewIds.selectTeam) {
            addDataToDb();
        } else if (id == ViewIds.select_folder_layout) {
            storeRecentModels();
        } else if(id == ViewIds.action_btn) {
            restoreRecentModels();
        }else {
            super.onClick(view);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede restoreOcState, which passes activityRef.get() to the toolbar and click
        // listeners.
        activityRef = new WeakReference<>(this);
        setContentView(R.layout.activity_create_or_duplicate_wiki);
        restoreOcState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen; every menu item is reported as handled.
        if (item.getItemId() == android.R.id.home) {
            isExternalLaunch = true;
            finish();
        }
        return true;
    }
}
