package com.ms.engage.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.ContactItem;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.MailFolder;
import com.ms.engage.model.MailMessage;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.recycler.EmptyRecyclerView;
import com.ms.engage.widget.recycler.LoadMoreListener;

import app.network.Request2;
import app.network.Response2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Vector;

/**
 * The folder browser that DocsListActivity and TeamFiles build on: it shows the sub-folders and
 * files of one folder of EngageCache.docsMap, fetches the folder's pages from the server, moves
 * into a folder when one is tapped, and starts the upload screens (camera, gallery, audio
 * recording, file chooser) and the create-folder screen for the folder shown.
 */
public class DocumentListActivity extends BaseActivity implements LoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /** Request codes of the screens started from here; the results come back to onActivityResult. */
    static final int REQUEST_CAMERA = 2, REQUEST_AUDIO = 6, REQUEST_FILE = 8, REQUEST_CREATE_FOLDER = 107;

    public WeakReference<DocumentListActivity> listActivityRef;
    /** The intent's "isShareFlow": the list shows the folder's parents instead of its sub-folders. */
    public boolean isDescendingSort;
    /** The intent's "isFromProjectAction": a team's files, titled "Files". */
    public boolean filesOnly;
    public boolean isFromUpload = true;
    /** The folder shown, its team ("projectId") and the folder the screen was entered on. */
    public String currentFolderId = "0", currentFolderId2, currentDocId;
    public boolean isBlocked, shortcutFolderMissing, isDownloadMode, isOfflineMode;
    /** The next page of the current folder to fetch. */
    public int pageNumber2 = 1;
    public DocsAdapter listAdapter;
    public SwipeRefreshLayout swipeRefresh;
    public EditText filterEditText;
    public String emptyMessage = "";
    public HeaderBarManager headerView;
    protected EmptyRecyclerView recyclerView;
    /** Items chosen by a long press, for the move and delete panel. */
    protected final ArrayList<ContactItem> selectedItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listActivityRef = new WeakReference<>(this);
        setContentView(R.layout.document_list_layout);
        headerView = new HeaderBarManager(this, findViewById(ViewIds.headerBar));
        swipeRefresh = (SwipeRefreshLayout) findViewById(ViewIds.swipeRefreshLayout);
        swipeRefresh.setOnRefreshListener(this);
        filterEditText = (EditText) findViewById(ViewIds.filter_edit_text);
        recyclerView = (EmptyRecyclerView) findViewById(ViewIds.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setEmptyView(findViewById(ViewIds.empty_view));
        emptyMessage = getString(StringResourceIds.empty_document_list_msg);
        findViewById(ViewIds.move_btn).setOnClickListener(this);
        findViewById(ViewIds.delete_btn).setOnClickListener(this);
        keepLinkedFolder(getIntent());
        initLayout();
    }

    /**
     * A folder a link names that no cache holds yet (a fresh start) is kept as a placeholder, as
     * the screen keeps one for its entry from the drawer, so that the screen opens it and asks the
     * server for its page.
     */
    private void keepLinkedFolder(Intent intent) {
        String folderId = intent.getStringExtra("intentDocId");
        if (folderId == null || !intent.getBooleanExtra("FROM_LINK", false)) {
            return;
        }
        EngageCache.loadDocs();
        if (EngageCache.docsMap.get(folderId) == null) {
            MailFolder folder = new MailFolder(folderId, getString(StringResourceIds.str_files), "true");
            folder.favorite = true;
            EngageCache.folders.put(folderId, folder);
            EngageCache.docsMap.put(folderId, folder);
        }
    }

    /** A folder's page (278): its sub-folders and files, read into the folder held under its id; page 1 replaces what it held. */
    private static void readFolderPage(Request2 request, Object data) {
        ContactItem held = EngageCache.docsMap.get("" + request.tag);
        if (!(held instanceof MailFolder) || !(data instanceof java.util.Map)) {
            return;
        }
        MailFolder folder = (MailFolder) held;
        String[] page = request.parameters != null ? request.parameters : request.params;
        if (page == null || page.length == 0 || "1".equals(page[0])) {
            folder.subFolders.clear();
            folder.messages.clear();
        }
        Object folders = ((java.util.Map<?, ?>) data).get("folders");
        for (Object o : folders instanceof java.util.List ? (java.util.List<?>) folders : new ArrayList<Object>()) {
            java.util.Map<?, ?> entry = (java.util.Map<?, ?>) o;
            MailFolder sub = new MailFolder("" + entry.get("id"), "" + entry.get("name"), "true");
            sub.depth = folder.key;
            sub.favorite = true;   // the rows and menus tell a folder by it
            EngageCache.folders.put(sub.key, sub);
            EngageCache.docsMap.put(sub.key, sub);
            folder.subFolders.add(sub);
        }
        Object files = ((java.util.Map<?, ?>) data).get("files");
        for (Object o : files instanceof java.util.List ? (java.util.List<?>) files : new ArrayList<Object>()) {
            java.util.Map<?, ?> entry = (java.util.Map<?, ?>) o;
            MailMessage file = new MailMessage("" + entry.get("id"), "" + entry.get("name"));
            file.depth = folder.key;
            folder.messages.add(file);
        }
    }

    /** Builds the adapter; subclasses then read their intent and fill it. */
    public void initLayout() {
        if (listAdapter == null) {
            listAdapter = new DocsAdapter(this, this, new Vector<ContactItem>(), true, handler, this, recyclerView);
            recyclerView.setAdapter(listAdapter);
        }
    }

    /** Reads the folder, flags and team of the launch intent. */
    protected void handleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        currentFolderId = extras.getString("intentDocId", currentFolderId);
        isDescendingSort = extras.getBoolean("isShareFlow", false);
        filesOnly = extras.getBoolean("isFromProjectAction", false);
        currentFolderId2 = extras.getString("projectId", currentFolderId2);
        isDownloadMode = extras.getBoolean("isDownloadMode", false);
        isBlocked = extras.getBoolean("fromFolderChooser", false);
    }

    /** The launcher shortcut that reopens the given folder in this screen. */
    protected Intent createShortcut(ContactItem folder) {
        Intent launch = new Intent(getApplicationContext(), DocsListActivity.class);
        launch.setAction("com.ms.engage.action.LAUNCH_DOC");
        launch.putExtra("intentDocId", folder.key);
        Intent shortcut = new Intent();
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, folder instanceof MailFolder ? ((MailFolder) folder).label : folder.key);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_launcher));
        return shortcut;
    }

    /** Called before the screen closes: drops the selection and the pending refresh. */
    protected void openCalendar() {
        selectedItems.clear();
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
        isExternalLaunch = true;
    }

    /** Titles the screen with the folder's label. */
    protected void setFolderTitle(String title) {
        headerView.setTitle(title, this, true);
    }

    /** Titles the screen for the root folder. */
    protected void setRootTitle() {
        headerView.setTitle(getString(StringResourceIds.str_files), this, true);
    }

    /** Shows the given sub-folders followed by the files. */
    protected void showFoldersAndFiles(Vector<MailFolder> folders, Vector<MailMessage> files) {
        Vector<ContactItem> items = new Vector<>();
        if (folders != null) {
            items.addAll(folders);
        }
        if (files != null) {
            items.addAll(files);
        }
        listAdapter.setDocs(items);
        listAdapter.setShowFooter(false);
        listAdapter.refresh();
        ((TextView) findViewById(ViewIds.empty_list_label)).setText(emptyMessage);
    }

    /** Fetches the first page of the folder shown from the server. */
    protected void ensureActivityRef() {
        pageNumber2 = 1;
        if (!isOfflineMode && EngageUtils.isNetworkConnected(this)) {
            swipeRefresh.setRefreshing(true);
            ApiRequests.loadFolderFiles(currentFolderId, this, getApplicationContext(), pageNumber2);
        }
    }

    /** While searching, the refresh is off and the empty text tells no match was found. */
    protected void showProjectTasks(boolean searching) {
        swipeRefresh.setEnabled(!searching);
        emptyMessage = getString(searching ? StringResourceIds.no_results_available : StringResourceIds.empty_document_list_msg);
    }

    /** True while items are picked for a move or a delete; the filter is left as it is then. */
    protected boolean closeScreen() {
        return !selectedItems.isEmpty();
    }

    /** Shows again the folder in docsMap after the screen comes back. */
    protected void restoreState() {
        ContactItem item = EngageCache.docsMap.get(currentFolderId);
        if (item instanceof MailFolder) {
            MailFolder folder = (MailFolder) item;
            showFoldersAndFiles(isDescendingSort ? folder.parents : folder.subFolders, folder.messages);
        }
    }

    /** Clears the search box; DocsListActivity also clears the adapter's filter. */
    protected void createJoinFooter() {
        if (filterEditText != null) {
            filterEditText.setText("");
        }
    }

    /** Shows the search box. */
    protected void openGroupSettings() {
        if (filterEditText != null) {
            filterEditText.setVisibility(View.VISIBLE);
        }
    }

    /** Empties the search box. */
    protected void createProfileHeader() {
        if (filterEditText != null) {
            filterEditText.setText("");
        }
    }

    /** A long press on the item at position picks it (or drops it) for a move or a delete. */
    public void getTabIcon(int position) {
        ContactItem item = listAdapter.getItem(position);
        if (item == null) {
            return;
        }
        if (!selectedItems.remove(item)) {
            selectedItems.add(item);
        }
        findViewById(ViewIds.move_delete_panel).setVisibility(selectedItems.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** An upload into the given folder (its id, or the folder itself) started: the folder is fetched again when it is shown. */
    public void setUiStaleListener(Object folder) {
        String folderId = folder instanceof app.chat.Record ? ((app.chat.Record) folder).id : (String) folder;
        if (folderId == null || folderId.equals(currentFolderId)) {
            swipeRefresh.setRefreshing(true);
        }
    }

    /** An upload finished: the folder shown is fetched again. */
    public void onUploadResponse(Object task, Object data) {
        runOnUiThread(this::ensureActivityRef);
    }

    public void openCamera(Object data) {
        startUploadScreen(new Intent(this, CameraActivity.class), REQUEST_CAMERA, data);
    }

    public void openGalleryPicker(Object data) {
        Intent intent = new Intent(this, CustomGalleryActivity.class);
        intent.putExtra("mediatType", "gallery");
        intent.putExtra("isChat", false);
        intent.putExtra("selected_list", new ArrayList<>());
        startUploadScreen(intent, REQUEST_FILE, data);
    }

    public void openAudioRecorder(Object data) {
        Intent intent = new Intent(this, AudioRecordingForAttachment.class);
        intent.putExtra("convId", "");
        intent.putExtra("isChat", false);
        intent.putExtra("defaultMessage", "");
        startUploadScreen(intent, REQUEST_AUDIO, data);
    }

    public void openFileChooser(Object data) {
        Intent intent = new Intent(this, FileChooserView.class);
        intent.putExtra("isMultipleSelection", data == null);
        startUploadScreen(intent, REQUEST_FILE, data);
    }

    /** Opens the create-folder screen for the folder shown. */
    public void openProjectTasks() {
        Intent intent = new Intent(this, CreateFileOrFolder.class);
        intent.putExtra("folderID", currentFolderId);
        intent.putExtra("isFromUpload", isFromUpload);
        isExternalLaunch = true;
        launchForResult(intent, REQUEST_CREATE_FOLDER);
    }

    /**
     * The upload screens upload into the folder shown; with data (a document id) they upload a
     * new version of that document.
     */
    private void startUploadScreen(Intent intent, int requestCode, Object data) {
        intent.putExtra("fromUploadFile", true);
        intent.putExtra("folderId", currentFolderId);
        if (data != null) {
            intent.putExtra("currentSelDocID", "" + data);
            intent.putExtra("fromUploadNewVersion", true);
        }
        isExternalLaunch = true;
        launchForResult(intent, requestCode);
    }

    /** Inside a team's tab host the parent starts the screen, so that it receives the result. */
    private void launchForResult(Intent intent, int requestCode) {
        if (getParent() != null) {
            getParent().startActivityForResult(intent, requestCode);
        } else {
            startActivityForResult(intent, requestCode);
        }
    }

    /** The add button of the team's header: the upload choices for the folder shown. */
    public void showAddOptions(View anchor) {
        com.ms.engage.utils.EngageUiUtils.showDocsChooserDialog(this, currentFolderId, currentFolderId2);
    }

    /** The sort button of the team's header: by name or by date; the folder is then fetched again. */
    public void showSortOptions(String sortType, View anchor) {
        PopupMenu popup = new PopupMenu(this, anchor);
        popup.getMenu().add(0, 1, 0, StringResourceIds.str_name);
        popup.getMenu().add(0, 0, 1, StringResourceIds.str_date_modified);
        popup.setOnMenuItemClickListener(menuItem -> {
            EngageCache.fileSortBy = menuItem.getItemId();
            ensureActivityRef();
            return true;
        });
        popup.show();
    }

    /** A tap on the title goes back to the folder the screen was entered on. */
    public void onTitleClick() {
        String entry = currentDocId != null && !currentDocId.isEmpty() ? currentDocId : currentFolderId;
        if (!entry.equals(currentFolderId)) {
            currentFolderId = entry;
            restoreState();
            ensureActivityRef();
        }
    }

    @Override
    public void onRefresh() {
        ensureActivityRef();
    }

    @Override
    public void onLoadMore() {
        if (!isOfflineMode && EngageUtils.isNetworkConnected(this)) {
            listAdapter.setShowFooter(true);
            ApiRequests.loadFolderFiles(currentFolderId, this, getApplicationContext(), pageNumber2);
        }
    }

    @Override
    public void onClick(View view) {
        // a row (feeds_list_item_id) is tagged with its position in the adapter
        Object tag = view.getId() == ViewIds.feeds_list_item_id && view.getTag() instanceof Integer ? listAdapter.getItem((Integer) view.getTag()) : view.getTag();
        if (tag instanceof MailFolder) {
            // A folder was tapped: the list moves into it.
            MailFolder folder = (MailFolder) tag;
            if (isDescendingSort && !getIntent().getBooleanExtra("isMove", false)) {
                // A folder chooser (isShareFlow): the tapped folder is the choice, returned as its
                // callers read it (result 501 with folderId and docFolderPath).
                setResult(501, new Intent().putExtra("folderId", folder.key).putExtra("docFolderPath", folder.label));
                openCalendar();
                finish();
                return;
            }
            currentFolderId = folder.key;
            setFolderTitle(folder.label);
            showFoldersAndFiles(isDescendingSort ? folder.parents : folder.subFolders, folder.messages);
            ensureActivityRef();
        } else if (view.getId() == ViewIds.delete_btn || view.getId() == ViewIds.move_btn) {
            ArrayList<String> ids = new ArrayList<>();
            for (ContactItem item : selectedItems) {
                ids.add(item.key);
                if (view.getId() == ViewIds.delete_btn) {
                    ApiRequests.deleteDocument(this, item.key, item instanceof MailFolder);
                }
            }
            if (view.getId() == ViewIds.move_btn) {
                EngageCache.selectedFolder = null;
                Intent intent = new Intent(this, DocsListActivity.class);
                intent.putExtra("isShareFlow", true);
                intent.putExtra("isMove", true);
                intent.putExtra("intentDocId", "0");
                intent.putExtra("fromFolderChooser", true);
                intent.putStringArrayListExtra("moveIds", ids);
                launchForResult(intent, 100);
            }
            selectedItems.clear();
            findViewById(ViewIds.move_delete_panel).setVisibility(View.GONE);
        } else {
            super.onClick(view);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An upload, a new folder or a move changed the folder shown.
        if (resultCode == Activity.RESULT_OK || (requestCode == 100 && resultCode == 555)) {
            ensureActivityRef();
        }
    }

    @Override
    public Response2 intercept(Request2 request) {
        Response2 response = super.intercept(request);
        // On an answer the folder's pages are in docsMap.
        boolean failed = response != null && response.isError;
        if (response != null && !failed && request.requestType == 278) {
            readFolderPage(request, response.responseMap.get("data"));
        }
        Message msg = handler.obtainMessage(1, failed ? 4 : 3, failed ? 4 : request.requestType == 278 ? 1 : 0,
                response != null ? response.errorMessage : null);
        handler.sendMessage(msg);
        return response;
    }

    @Override
    public void handleUI(Message msg) {
        if (msg.what == 1 && msg.arg1 == 3) {
            if (msg.arg2 == 1) {
                pageNumber2++;
            }
            swipeRefresh.setRefreshing(false);
            restoreState();
        } else {
            swipeRefresh.setRefreshing(false);
            if (listAdapter != null) {
                listAdapter.setShowFooter(false);
            }
            super.handleUI(msg);
        }
    }
}
