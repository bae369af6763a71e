/*
 * A task screen that either creates a task or shows an existing one and marks it completed.
 * onCreate reads the intent extras into taskId, projectId and feedId, and an empty taskId selects
 * creation mode; otherwise the details are fetched. Responses for the three request codes reach
 * intercept, are posted through handler as what 1 with arg2 3 (success, the response map) or 4
 * (error, the body), and handleMessage then fills the fields or finishes. Upload rows and
 * successful requests set changed, which finish turns into a RESULT_OK carrying refreshRequired.
 */
package com.ms.engage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.engage.Engage;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FileItem;
import com.ms.engage.model.TaskCache;
import com.ms.engage.model2.NetworkRequest;
import com.ms.engage.network.TransactionQManager;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.HeaderBarManager;

import java.util.HashMap;

import app.network.Request2;
import app.network.Response2;

/**
 * One task: opened with "task_id" it loads the task's details and lets the user mark it
 * completed; opened without one it creates a task, in the project named by
 * "createTaskForProjectID" and from the feed named by "feed_id"/"feed_to_task" with the title
 * "feed_title" when given. Files being uploaded for the task are listed as they start and finish.
 * Finishing after a change returns refreshRequired to the list that opened it (request 1).
 */
public class AdvancedTaskDetails extends ActivityBase implements View.OnClickListener {

    /** True while a task's details screen is open. */
    public static boolean isTaskOpen;

    /** Request codes: the details load, the creation and the completion (ApiRequests.updateLifecycle's). */
    private static final int TASK_DETAILS = 458;
    private static final int TASK_CREATE = 152;
    private static final int TASK_COMPLETE = 106;

    private String taskId = "";
    private String projectId = "";
    private String feedId = "";
    private EditText titleView;
    private EditText descriptionView;
    private LinearLayout attachmentsLayout;
    private View progressView;
    /**
     * Set by a successful create or complete and by an upload starting; only finish reads it.
     */
    private boolean changed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.advanced_task_details);
        // Stays true until onDestroy clears it.
        isTaskOpen = true;

        Intent intent = getIntent();
        // valueOf turns both a missing extra and the literal "null" into "", so either one means
        // creation mode.
        taskId = valueOf(intent.getStringExtra("task_id"));
        projectId = valueOf(intent.getStringExtra("createTaskForProjectID"));
        feedId = valueOf(intent.getStringExtra("feed_id"));
        // feed_to_task is read only when feed_id is missing or blank after trimming.
        if (feedId.isEmpty()) {
            feedId = valueOf(intent.getStringExtra("feed_to_task"));
        }

        Toolbar toolbar = findViewById(ViewIds.headerBar);
        headerBar = new HeaderBarManager(this, toolbar);
        headerBar.setHeaderTitle(TaskCache.pluralLabel, this, true);

        titleView = findViewById(ViewIds.task_title);
        descriptionView = findViewById(ViewIds.description);
        attachmentsLayout = findViewById(ViewIds.attachments_layout);
        progressView = findViewById(ViewIds.progressBar);
        Button doneButton = findViewById(ViewIds.done_btn);
        doneButton.setOnClickListener(this);
        // In creation mode the label is the create string, a space and TaskCache.singularLabel;
        // otherwise it is the complete-task text.
        doneButton.setText(isNewTask() ? getString(StringResourceIds.str_create_a) + " " + TaskCache.singularLabel
                : getString(StringResourceIds.complete_task_action_txt));

        if (isNewTask()) {
            String feedTitle = intent.getStringExtra("feed_title");
            if (feedTitle != null) {
                titleView.setText(feedTitle);
            }
            progressView.setVisibility(View.GONE);
        } else {
            // An existing task's fields are read-only, and the progress view stays visible until
            // handleMessage receives the details response.
            titleView.setEnabled(false);
            descriptionView.setEnabled(false);
            progressView.setVisibility(View.VISIBLE);
            ApiRequests.fetchUrl(this, AppConstants.taskDetailsUrl + taskId + ".json");
        }
    }

    /**
     * For example, "  42 " gives "42", while null and "null" give "".
     */
    private static String valueOf(String value) {
        return value == null || "null".equals(value) ? "" : value.trim();
    }

    private boolean isNewTask() {
        return taskId.isEmpty();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.done_btn) {
            if (isNewTask()) {
                createTask();
            } else {
                progressView.setVisibility(View.VISIBLE);
                // Sends the "Completed" lifecycle for this task as the signed-in user
                // (Engage.felixId); the response closes the screen.
                ApiRequests.updateLifecycle("Completed", taskId, Engage.felixId, "", this);
            }
        } else {
            super.onClick(v);
        }
    }

    /** Sends the new task: title, description, project and source feed as form fields. */
    private void createTask() {
        String title = titleView.getText().toString().trim();
        // The title is trimmed before the check, so "   " also gets the error and sends no
        // request.
        if (title.isEmpty()) {
            titleView.setError(getString(StringResourceIds.title_cant_be_blank));
            titleView.requestFocus();
            return;
        }
        progressView.setVisibility(View.VISIBLE);
        // Fields are sent in the order title, description, project, feed; a missing project or
        // feed is sent as "".
        String[] params = {title, descriptionView.getText().toString().trim(), projectId, feedId};
        NetworkRequest request = new NetworkRequest(1, "POST", AppConstants.tasksUrl, EngageUtils.getSessionCookie(),
                TASK_CREATE, params, EngageCache.communicator, this, params, 1);
        TransactionQManager.getInstance().addRoRToQueue2(request);
    }

    @Override
    public Response2 intercept(Request2 transaction) {
        // super runs first so the base class still handles device-disabled, wipe and configuration
        // responses.
        Response2 response = super.intercept(transaction);
        int code = transaction.requestType;
        if (code == TASK_DETAILS || code == TASK_CREATE || code == TASK_COMPLETE) {
            if (response.isError) {
                // arg1 carries the request code and arg2 the outcome; posting through handler
                // makes the views change on the UI thread, whatever thread the response came on.
                handler.sendMessage(handler.obtainMessage(1, code, 4, response.body));
            } else {
                handler.sendMessage(handler.obtainMessage(1, code, 3, response.responseMap));
            }
        }
        return response;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other messages go to super, which shows the error text of failed requests with other
        // codes.
        if (msg.what == 1 && (msg.arg1 == TASK_DETAILS || msg.arg1 == TASK_CREATE || msg.arg1 == TASK_COMPLETE)) {
            progressView.setVisibility(View.GONE);
            if (msg.arg2 == 4) {
                // An error with no text only hides the progress view.
                if (msg.obj instanceof String && !((String) msg.obj).trim().isEmpty()) {
                    Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            if (msg.arg1 == TASK_DETAILS) {
                // On success obj is the response map that intercept posted.
                showTask((HashMap<?, ?>) msg.obj);
            } else {
                // A created or completed task: the list that opened this screen reloads.
                changed = true;
                finish();
            }
            return;
        }
        super.handleMessage(msg);
    }

    /** Fills the fields from the details answer ("data" -> "task", or the map itself). */
    private void showTask(HashMap<?, ?> map) {
        if (map == null) {
            return;
        }
        Object data = map.get("data");
        // Lookup order: {"data":{"task":{…}}} uses the inner task, {"task":{…}} uses that task, a
        // "data" map without "task" is used itself, and any other shape falls back to the whole
        // map.
        Object task = data instanceof HashMap ? ((HashMap<?, ?>) data).get("task") : map.get("task");
        HashMap<?, ?> fields = task instanceof HashMap ? (HashMap<?, ?>) task
                : data instanceof HashMap ? (HashMap<?, ?>) data : map;
        // "name" takes precedence over "title".
        Object name = fields.get("name") != null ? fields.get("name") : fields.get("title");
        if (name != null) {
            titleView.setText(name.toString());
        }
        Object description = fields.get("description");
        if (description != null) {
            descriptionView.setText(description.toString());
        }
        Object status = fields.get("status");
        if (status != null) {
            // The status is appended to the plural label, for example "Tasks - Open".
            headerBar.setHeaderTitle(TaskCache.pluralLabel + " - " + status, this, true);
        }
    }

    /** A file of this task started uploading: it is listed under the task. */
    public void showUploadItem(FileItem item) {
        TextView row = new TextView(this);
        row.setText(item.name != null ? item.name : item.fileName);
        // The FileItem is kept as the tag so that showAttachmentGallery can find this row later.
        row.setTag(item);
        attachmentsLayout.addView(row);
        changed = true;
    }

    /** A file of this task finished uploading under the given folder and version. */
    public void showAttachmentGallery(String folderName, int versionNumber) {
        for (int i = 0; i < attachmentsLayout.getChildCount(); i++) {
            View row = attachmentsLayout.getChildAt(i);
            if (row.getTag() instanceof FileItem && row instanceof TextView) {
                FileItem file = (FileItem) row.getTag();
                // Rows are matched by folder name only, so every row whose file has that folder is
                // updated and a null folderName updates none; version 2 turns "report.pdf" into
                // "report.pdf (2)".
                if (folderName != null && folderName.equals(file.folderName)) {
                    file.versionNumber = versionNumber;
                    ((TextView) row).setText((file.name != null ? file.name : file.fileName) + " (" + versionNumber + ")");
                }
            }
        }
    }

    @Override
    public void finish() {
        // With no change setResult is not called, so the caller receives Android's default
        // RESULT_CANCELED.
        if (changed) {
            Intent result = new Intent();
            result.putExtra("refreshRequired", true);
            setResult(RESULT_OK, result);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Cleared before super so the flag is already false while the base class tears the screen
        // down.
        isTaskOpen = false;
        super.onDestroy();
    }
}
