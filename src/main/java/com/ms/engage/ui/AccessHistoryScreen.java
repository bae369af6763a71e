/*
 * Lists who accessed a document or a shared media link, in pages, with pull-to-refresh and
 * load-more; a wiki item only fills the header. setupScreen picks the item from EngageCache by the
 * intent's flags, fills the header, clears EngageCache.cachedHistory and requests the first page.
 * intercept receives each answer, appends its entries to the shared cache through readHistory,
 * copies the whole cache into historyItems and posts the page size to handleMessage, which shows
 * the list and stops load-more once a page has fewer than 20 entries. onLoadMore asks for the
 * entries after those held, and onRefresh clears the cache and starts again from 1. A failed
 * answer closes the screen.
 */
package com.ms.engage.ui;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.ContactItem;
import com.ms.engage.model.MailMessage;
import com.ms.engage.model.PostItem;
import com.ms.engage.model2.ShareInfo;
import com.ms.engage.model2.StringBundle;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.FileUtility;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.recycler.EmptyRecyclerView;
import com.ms.engage.widget.recycler.LoadMoreListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.network.Request2;
import app.network.Response2;

public class AccessHistoryScreen extends ActivityBase implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener,LoadMoreListener{

	private HeaderBarManager headerBarManager;
	public static WeakReference<AccessHistoryScreen> instance;
	/**
	 * Replaced with a full copy of EngageCache.cachedHistory after each answer, so it holds every
	 * page loaded so far.
	 */
	ArrayList<StringBundle> historyItems = new ArrayList<StringBundle>();

	private TextView fileNameView;

	private ContactItem docItem;

	private ShareInfo shareInfo;

	private PostItem wikiItem;

	private String itemId;

	AccessHistoryAdapter adapter;

	EmptyRecyclerView historyList;

	SwipeRefreshLayout swipeRefresh;

	/**
	 * The first call creates the adapter and attaches it to the list; later calls hand the same
	 * adapter the updated items.
	 */
	private void updateAdapter() {
		if (adapter==null) {
			adapter = new AccessHistoryAdapter(instance.get(), historyItems, instance.get(),historyList);
			historyList.setAdapter(adapter);
		} else {
			adapter.setItems(historyItems);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onLoadMore() {
		// The next request starts one past the entries held, e.g. 20 loaded asks from 21; in wiki
		// mode neither item is set and nothing is requested.
		if(docItem!= null)
			ApiRequests.getAccessHistory(instance.get(), docItem.fileId, instance.get(), historyItems.size()+1,docItem.favorite);
		else if(shareInfo!= null)
			ApiRequests.getAccessHistory(instance.get(), shareInfo.linkId, instance.get(), historyItems.size()+1,false);
	}


	@Override
	public Response2 intercept(Request2 request)
	{
		// The loading flag is reset on every intercepted response, whatever its type.
		EngageCache.historyLoading = false;
		Response2 response = super.intercept(request);
		// The request's requestType selects the branch. Only 377 is handled here, and it is
		// passed on as arg1.
		int exe = request.requestType;
		// Answers served from cache are passed through without touching the list.
		if(!response.fromCache){
			if(response.isError){
				if(exe==377){
					isExternalLaunch = true;
					finish();
				}
			} else if(exe==377){
				// The list is rebuilt from EngageCache.cachedHistory. The "data" answer map must
				// hold an Integer serverListSize, or the cast throws.
				HashMap hashMap = (HashMap) request.response.responseMap.get("data");
				// readHistory must run before the serverListSize read below, since it is the one
				// that puts that value into the map.
				readHistory(hashMap);
				historyItems.clear();
				historyItems.addAll(EngageCache.cachedHistory);
				int serverListSize =(Integer) hashMap.get("serverListSize");
				// what is 1, arg1 the request type, arg2 is 3 and obj the page size; arg2 3 sends
				// handleMessage down its adapter-updating branch.
				Message message = handler.obtainMessage(1, exe,3, serverListSize);
				handler.sendMessage(message);
			}
		}
		return response;

	}

	/** Adds a page of the access history answer (who did what, when) to the cached history; serverListSize is the page's length. */
	@SuppressWarnings("unchecked")
	private static void readHistory(HashMap data) {
		// A missing or non-list "access_history" counts as an empty page, giving a serverListSize
		// of 0.
		List<Object> entries = data.get("access_history") instanceof List ? (List<Object>) data.get("access_history") : new ArrayList<Object>();
		for (Object o : entries) {
			// Each entry must be a HashMap or the cast throws; a missing key becomes the text
			// "null" through String.valueOf.
			HashMap entry = (HashMap) o;
			StringBundle access = new StringBundle();
			access.title = String.valueOf(entry.get("access"));
			access.name = String.valueOf(entry.get("user_name"));
			access.timestamp = String.valueOf(entry.get("accessed_at"));
			EngageCache.cachedHistory.add(access);
		}
		data.put("serverListSize", entries.size());
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what)
		{
		case 1:
			if(msg.arg1==377){
				// arg2 4 only swaps the spinner for the list and leaves the adapter as it is.
				if(msg.arg2==4){
					findViewById(ViewIds.progressBar).setVisibility(View.GONE);
					findViewById(ViewIds.historyList).setVisibility(View.VISIBLE);
				} else {
					swipeRefresh.setRefreshing(false);
					findViewById(ViewIds.progressBar).setVisibility(View.GONE);
					findViewById(ViewIds.empty_view).setVisibility(View.GONE);
					findViewById(ViewIds.historyList).setVisibility(View.VISIBLE);
					updateAdapter();
					// A page under 20 is taken as the last, e.g. 12 entries turns load-more off; a
					// full page of 20 keeps it on, and the following request returning 0 then
					// turns it off.
					if(((Integer)msg.obj)<20) {
						adapter.setHasMore(false);
						adapter.notifyDataSetChanged();
					}

				}
			}
			break;

		default:
			super.handleMessage(msg);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before setupScreen, which reads instance.get() for its context and listeners.
		instance = new WeakReference<AccessHistoryScreen>(this);
		setContentView(R.layout.activity_access_history);
		setupScreen();
	}


	private void setupScreen() {
		Toolbar headerBar = (Toolbar) findViewById(ViewIds.headerBar);
		headerBarManager = new HeaderBarManager(instance.get(), headerBar);
		headerBarManager.setHtmlTitle(getString(StringResourceIds.access_history),(android.support.v7.app.AppCompatActivity) instance.get(), true);
		Bundle extras = getIntent().getExtras();
		// The flags are checked in the order fromWiki, fromDoc, fromMediaGallery; with no extras
		// or no cached item the method returns early and leaves doc_title_layout as the layout set
		// it.
		if(extras != null){
			if(extras.getBoolean("fromWiki")) {
				itemId = extras.getString("id");
				// Wiki mode takes the cached wiki item of this id and starts no history request.
				wikiItem = EngageCache.wikiItemsById.get(itemId);
			}
			else if(extras.getBoolean("fromDoc")){
				itemId = extras.getString("id");
				docItem = EngageCache.contactCache.get(itemId);
				if(docItem == null){
					// Falls back to the general item cache; the cast throws if that entry is not a
					// ContactItem.
					docItem = (ContactItem) EngageCache.itemCache.getItem(itemId);
				}
			}
			else if(extras.getBoolean("fromMediaGallery")){
				itemId = extras.getString("id");
				shareInfo = EngageCache.mediaShareInfos.get(itemId);
			}
		}
		fileNameView = (TextView) findViewById(ViewIds.file_name_view);
		swipeRefresh = (SwipeRefreshLayout) findViewById(ViewIds.swipeRefreshLayout);
		swipeRefresh.setOnRefreshListener(instance.get());
		historyList = (EmptyRecyclerView)findViewById(ViewIds.historyList);
		findViewById(ViewIds.header).setVisibility(
				View.VISIBLE);
		EngageUiUtils.setupRecyclerView(historyList, ViewIds.empty_view, instance.get(),swipeRefresh);
		EngageUiUtils.styleSwipeRefresh(swipeRefresh, instance.get());
		SimpleDraweeView profileImage = ((SimpleDraweeView) findViewById(ViewIds.profile_img));

		if(wikiItem != null){
			fileNameView.setText(wikiItem.name);
			profileImage.getHierarchy().setPlaceholderImage(R.drawable.wikis_icon_red);
			findViewById(ViewIds.file_parent_name_view).setVisibility(View.GONE);
		} else if(docItem != null){
			fileNameView.setText(docItem.label);
			String photoUrl = "";
			boolean imageLoaded = false;
			// Items with favorite set get a folder icon; all others are cast to MailMessage below
			// and must be MailMessage instances.
			if(docItem.favorite){
				profileImage.getHierarchy().setPlaceholderImage(R.drawable.folder_icon);
			} else {
				if (((MailMessage)docItem).imageUrl != null)
					photoUrl = ((MailMessage)docItem).imageUrl.replaceAll(" ", "%20");

				// A preview is loaded only for image or GIF names with a URL; the file-type icon
				// is set as placeholder first and the URL then replaces it.
				if(photoUrl != null && !photoUrl.isEmpty() && FileUtility.isImageOrGifName(docItem.label)){
					try {
						int assignedResouce =  FileUtility.getFileIconType(docItem.label);
						profileImage.getHierarchy().setPlaceholderImage(instance.get().getResources()
								.getDrawable(assignedResouce));
						profileImage.setImageURI(Uri.parse(photoUrl.replaceAll(" ", "%20")));
						imageLoaded = true;
					} catch (Exception e) {
						int assignedResouce =  FileUtility.getFileIconType(docItem.label);
						profileImage.getHierarchy().setPlaceholderImage(instance.get().getResources()
								.getDrawable(assignedResouce));
					}
				} else {
					String fileExtension = FileUtility.getFileExtension(docItem.label);
					int resId = FileUtility.getFileIconType(docItem.label);
					// The generic file icon becomes a video icon when the MIME type starts with
					// "video" or the extension is a video one.
					if (resId == R.drawable.d_file && (((MailMessage)docItem).mimeType != null && ((MailMessage)docItem).mimeType.startsWith("video")))
						resId = R.drawable.d_video;
					else if(FileUtility.isVideoExtension(fileExtension))
						resId = R.drawable.d_video;
					profileImage.getHierarchy().setPlaceholderImage(resId);
				}
			}
			// Clear the image unless the preview was loaded
			if(!imageLoaded)
				profileImage.setImageURI(Uri.EMPTY);

			// The parent folder is looked up by docItem.depth; a parent whose fileId is "0" shows
			// the str_files label instead of its folder title.
			ContactItem parentDoc = EngageCache.contactCache.get(docItem.depth);
			TextView file_parent_name_view = ((TextView) findViewById(ViewIds.file_parent_name_view));
			if(parentDoc != null){
				String docName = EngageUiUtils.getDriveFolderTitle(parentDoc,instance.get());
				file_parent_name_view.setText((parentDoc.fileId.equalsIgnoreCase("0") ? getString(StringResourceIds.str_files):docName));
			}
			else file_parent_name_view.setVisibility(View.GONE);
			// The shared cache is cleared before page 1 so history from an earlier item is not
			// mixed in.
			EngageCache.cachedHistory.clear();
			ApiRequests.getAccessHistory(instance.get(), docItem.fileId, instance.get(),1,docItem.favorite);
			// The spinner stays up and the list and empty view stay hidden until handleMessage
			// processes the first answer.
			findViewById(ViewIds.progressBar).setVisibility(View.VISIBLE);
			findViewById(ViewIds.historyList).setVisibility(View.GONE);
			findViewById(ViewIds.empty_view).setVisibility(View.GONE);
		}else if(shareInfo != null)
		{
			// The share's ownerId fills the name line and its title is used as the image URI, with
			// spaces encoded as %20.
			fileNameView.setText(shareInfo.ownerId);
			String img = shareInfo.title;
			if(img != null)
				img = img.replaceAll(" ", "%20");


			try {
				if(img != null && !img.isEmpty())
					profileImage.setImageURI(Uri.parse(img.replaceAll(" ", "%20")));
				else
					profileImage.setImageURI(Uri.EMPTY);
			} catch (Exception e) {
				profileImage.setImageURI(Uri.EMPTY);
			}

			EngageCache.cachedHistory.clear();
			ApiRequests.getAccessHistory(instance.get(), shareInfo.linkId, instance.get(),1,false);
			findViewById(ViewIds.progressBar).setVisibility(View.VISIBLE);
			findViewById(ViewIds.historyList).setVisibility(View.GONE);
			findViewById(ViewIds.empty_view).setVisibility(View.GONE);
			((TextView) findViewById(ViewIds.file_parent_name_view)).setText(shareInfo.contentType);

		} else {
			return;
		}

		// Reached only for a wiki, document or share item, since the other case returned above.
		findViewById(ViewIds.doc_title_layout).setVisibility(View.VISIBLE);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == android.R.id.home){
			isExternalLaunch = true;
			finish();
		}
		return true;
	}

	@Override
	public void onRefresh() {
		// Refresh clears the cache, re-enables load-more and requests page 1 again; in wiki mode
		// nothing is requested.
		EngageCache.cachedHistory.clear();
		if(adapter != null)
			adapter.setHasMore(true);
		if(docItem!=null)
			ApiRequests.getAccessHistory(instance.get(), docItem.fileId, instance.get(),1,docItem.favorite);
		else if(shareInfo != null)
			ApiRequests.getAccessHistory(instance.get(), shareInfo.linkId, instance.get(),1,false);
	}
}
