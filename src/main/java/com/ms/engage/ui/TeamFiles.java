package com.ms.engage.ui;

/**
 * A team's files: the folder browser opened on the team's document folder. Callers start it with
 * "intentDocId" (the team's folder), "projectId", "isFromProjectAction" true (titled "Files") and
 * "showHeader" false inside the team's tab host, which then forwards its add, sort and title
 * buttons (showAddOptions, showSortOptions, onTitleClick) and the upload results here.
 */
public class TeamFiles extends DocsListActivity {

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inside the team's tab host the host's header stands for this one.
        if (!getIntent().getBooleanExtra("showHeader", true)) {
            findViewById(com.ms.engage.ViewIds.headerBar).setVisibility(android.view.View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
