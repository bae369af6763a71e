/*
 * Shows media gallery items in a two-column grid for the hosting MediaGalleryListActivity. It
 * fills the grid from one of three static EngageCache lists, or requests a page through
 * ApiRequests when that list is empty. Responses arrive as Messages in handleMessage, which
 * rereads the same cache list and copies it into mediaItems before updating the adapter. Paging
 * assumes 200 items per page, both for the next page number and for whether the load-more footer
 * shows. Each item has a popup menu; its delete action records pendingPosition so that a later
 * response can remove or redraw that row.
 */
package com.ms.engage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ms.engage.Engage;
import com.ms.engage.ViewIds;
import com.ms.engage.R;
import com.ms.engage.MenuRes;
import com.ms.engage.StringResourceIds;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model2.ShareInfo;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.FileUtility;
import com.ms.engage.widget.ToastUtil;
import com.ms.engage.widget.exoplyer2.StreamingView;
import com.ms.engage.widget.recycler.EmptyRecyclerView;
import com.ms.engage.widget.recycler.LoadMoreListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Most methods read fields of activity, which onCreate sets only when the host is a
 * MediaGalleryListActivity.
 */
public class MediaGalleryFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, LoadMoreListener {
    protected static String TAG = MediaGalleryFragment.class.getName();
    private EmptyRecyclerView recyclerView;
    private LinearLayout progressLayout;
    private MediaGalleryListActivity activity;
    MediaGalleryAdapter adapter;
    /**
     * Weak reference to this fragment, set in onCreate; it is passed as the swipe listener and
     * three times to the adapter constructor.
     */
    private WeakReference<MediaGalleryFragment> fragmentRef;
    /**
     * The fragment's own copy of the displayed items, handed to the adapter; replaceItems refills
     * it from the cache list.
     */
    private ArrayList<ShareInfo> mediaItems = new ArrayList<>();
    /**
     * True from fetchPage until handleMessage gets a 562, 564 or 565 response; it blocks
     * onLoadMore and makes loadData show the cache instead of fetching.
     */
    private boolean loading = false;
    /**
     * Adapter row of the item awaiting a delete result, or -1 for none; confirmDelete sets it and
     * the 368 and 563 responses clear it.
     */
    private int pendingPosition = -1;
	private SwipeRefreshLayout swipeRefresh;

	private TextView emptyTextView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	
		View rootView = inflater.inflate(R.layout.media_gallery_fragment, container, false);
		
		recyclerView = rootView.findViewById(ViewIds.media_gallery_list);
		progressLayout = rootView.findViewById(ViewIds.progress_large);
		emptyTextView = rootView.findViewById(ViewIds.offline_empty_text_view);

		swipeRefresh = rootView.findViewById(ViewIds.swipeRefreshLayout);
		// fragmentRef is already set here, because onCreate runs before onCreateView.
		swipeRefresh.setOnRefreshListener(fragmentRef.get());
        EngageUiUtils.styleSwipeRefresh(swipeRefresh, getActivity());

		emptyTextView.setText(StringResourceIds.str_no_media);
		
		// Uses activity, so onCreate must have found a MediaGalleryListActivity host.
		setupLayoutManager();
		setupScrollListener();
		recyclerView.setEmptyView(rootView.findViewById(ViewIds.offline_empty_list_layout));

		return rootView;
	}

	/**
	 * Picks the cache list the same way handleMessage does: filtered when opened from a link, the
	 * project list when galleryProjectId is non-empty, otherwise the general list.
	 */
	private void loadData() {
		boolean hasCache;
		if(activity.openedFromLink) {
			hasCache = EngageCache.filteredMediaGalleryList != null && EngageCache.filteredMediaGalleryList.size() > 0;
		}
		else {
			String projectId = activity.galleryProjectId;
			if(projectId != null && !projectId.isEmpty()) {
				// Project Media Gallery
				hasCache = EngageCache.projectMediaGalleryList != null && EngageCache.projectMediaGalleryList.size() > 0;
			} else {
				hasCache = EngageCache.mediaGalleryList != null && EngageCache.mediaGalleryList.size() > 0;
			}
		}

		// While a fetch is in flight, the current cache (possibly null or empty) is shown instead
		// of sending a second request. With an empty cache and no fetch running, page 1 is
		// requested with the spinner.
		if(hasCache || loading) {
			ArrayList<ShareInfo> itemList;
			if (activity.openedFromLink) {
				itemList = EngageCache.filteredMediaGalleryList;
			} else {
				String projectId = activity.galleryProjectId;
				if (projectId != null && !projectId.isEmpty()) {
					itemList = EngageCache.projectMediaGalleryList;
				} else {
					itemList = EngageCache.mediaGalleryList;
				}
			}
			setMediaList(itemList);
		}
		else {
			fetchPage(1, true);
		}
	}

	/**
	 * Page numbers start at 1; onLoadMore passes showBusy false so the full-screen progress stays
	 * hidden while more items load.
	 */
	private void fetchPage(int page, boolean showBusy) {
		if(showBusy) {
			showProgress();
		}

		// Set before the request so that scrolling cannot call onLoadMore again until
		// handleMessage clears it.
		loading = true;
		if(activity.openedFromLink) {
			ApiRequests.fetchMediaGalleryFiltered(activity, activity.galleryProjectId, activity.galleryFilters, activity.encodedFilters, activity.sortBy, page);
		}
		else {
			ApiRequests.fetchMediaGalleryPage(activity, activity.galleryProjectId, activity.mediaFilters, activity.sortBy, page);
		}
	}

	private void setMediaList(ArrayList<ShareInfo> list) {
		hideProgress();

		// When both the shown items and the new list are empty, the adapter is only refreshed, so
		// the empty view and the join or footer checks still run.
		if(mediaItems.isEmpty() && (list == null || list.isEmpty())) {
			updateAdapter();
		}
		else {
			replaceItems(list);
		}
	}
	/**
	 * The first call builds the adapter around mediaItems; later calls hand it the same list and
	 * redraw.
	 */
	private void updateAdapter() {
		if(adapter == null) {
			adapter = new MediaGalleryAdapter(activity, mediaItems, fragmentRef.get(), recyclerView, fragmentRef.get(), fragmentRef.get());
			// Installs a fresh layout manager before the adapter is attached, so a change to
			// mediaThumbnailStyle takes effect.
			setupLayoutManager();

			// On the first build the footer shows for 200 or more items, so 350 items shows it.
			boolean isFull = (mediaItems.size() >= 200);
			adapter.setShowFooter(isFull);

			recyclerView.setAdapter(adapter);
		}
		else {
			int count = mediaItems.size();
			// On later updates the count must also be a multiple of 200: 400 shows the footer,
			// while 350 hides it.
			boolean isAvailable = ((count % 200) == 0) && (count >= 200);

			adapter.setShowFooter(isAvailable);
			adapter.setItems(mediaItems);
			adapter.notifyDataSetChanged();
		}
		String projectId = activity.galleryProjectId;
		if(projectId != null && !projectId.isEmpty()) {
			adapter.setProjectGallery(true);
		}

		// An empty gallery in a project the user has not joined gets the activity's join footer.
		if(mediaItems.isEmpty() && activity.projectData != null && !activity.projectData.isMember) {
			activity.createJoinFooter();
		}

		// An empty list with a non-null but empty mediaFilters calls ensureActivityRef; every
		// other case calls openProjectTasks.
		if(mediaItems.isEmpty() && activity.mediaFilters != null && activity.mediaFilters.isEmpty()) {
			activity.ensureActivityRef();
		}
		else {
			activity.openProjectTasks();
		}
		// Stops the pull-to-refresh indicator after every adapter update.
		swipeRefresh.setRefreshing(false);
	}

	/**
	 * A null list keeps the current items; for example, if the cache was cleared but 10 items are
	 * shown, those 10 stay.
	 */
	private void replaceItems(ArrayList<ShareInfo> list) {
		if(list != null) {
			mediaItems.clear();
			mediaItems.addAll(list);
		}

		updateAdapter();
	}

	private void showProgress() {
		progressLayout.setVisibility(View.VISIBLE);
	}

	private void hideProgress() {
		progressLayout.setVisibility(View.GONE);
	}

	/**
	 * Lets pull-to-refresh work only when the list is scrolled to the top, so it does not fight
	 * normal scrolling.
	 */
	private void setupScrollListener() {
		if (swipeRefresh != null) {
			swipeRefresh.setEnabled(true);
			recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
										   @Override
										   public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
											   super.onScrolled(recyclerView, dx, dy);
											   int firstVisibleItemPosition = 0;
											   if (MediaGalleryFragment.this.recyclerView.getLayoutManager() != null) {
												 if (MediaGalleryFragment.this.recyclerView.getLayoutManager() instanceof GridLayoutManager) {
													 GridLayoutManager manager = (GridLayoutManager) MediaGalleryFragment.this.recyclerView.getLayoutManager();
													 firstVisibleItemPosition = manager.findFirstCompletelyVisibleItemPosition();
												  } else {
													 // Any manager that is not a GridLayoutManager is
													 // treated as staggered, matching the two types
													 // setupLayoutManager installs.
													 StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) MediaGalleryFragment.this.recyclerView.getLayoutManager();
													 int[] firstVisibleItems = null;
													 // For the staggered layout, only the first span's
													 // first visible position is checked.
													 firstVisibleItems = manager.findFirstVisibleItemPositions(firstVisibleItems);
													 if(firstVisibleItems != null && firstVisibleItems.length > 0) {
														 firstVisibleItemPosition = firstVisibleItems[0];
													 }
												 }

													// Because && binds before ||, a list with no
													// children always re-enables refresh. Otherwise
													// refresh needs the top item fully visible while not
													// scrolling down. Enabling is delayed by 500 ms;
													// disabling is only posted.
													if (dy <= 0 && firstVisibleItemPosition == 0 || MediaGalleryFragment.this.recyclerView.getChildCount() == 0) {
														swipeRefresh.postDelayed(() -> swipeRefresh.setEnabled(true), 500);
													} else {
														swipeRefresh.post(() -> swipeRefresh.setEnabled(false));
													}
											  }
										   }
													   });
		}
	}

	private void setupLayoutManager() {
		RecyclerView.LayoutManager layoutManager;

		// Style 0 gives a uniform grid with two columns; any other value gives two staggered spans
		// with orientation 1, which is vertical.
		if(AppSettings.mediaThumbnailStyle == 0) {
			layoutManager = new GridLayoutManager(activity, 2);
		}
		else {
			layoutManager = new StaggeredGridLayoutManager(2, 1);
		}
		recyclerView.setLayoutManager(layoutManager);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before anything else so later lifecycle calls can pass the fragment through
		// fragmentRef.
		fragmentRef = new WeakReference<>(this);

		super.onCreate(savedInstanceState);
		mediaItems = new ArrayList<>();
		loading = false;
		if(getActivity() instanceof MediaGalleryListActivity)
			activity = (MediaGalleryListActivity) getActivity();
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A gallery opened from a link asks for page 1 at once, before onResume runs loadData;
		// this request does not set loading.
		if(activity.openedFromLink) {
			onRefresh();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		loadData();
	}

	/**
	 * Holds the row position and item captured when the menu opened, so a click acts on that row
	 * even if the list has since changed.
	 */
	class MediaItemMenuListener implements PopupMenu.OnMenuItemClickListener {
		private ShareInfo mediaItem;
		private int position;
		private MediaItemMenuListener(int pos, ShareInfo item) {
			position = pos;
			mediaItem = item;
		}

		@Override
		public boolean onMenuItemClick(MenuItem item) {
			int id = item.getItemId();
			if(id == ViewIds.pin_it) {
			  pinItem(position, mediaItem);
			} else if(id == ViewIds.copy_link) {
			    copyLink(mediaItem);
			} else if(id == ViewIds.share) {
			    openDocumentShare(mediaItem);
			} else if(id == ViewIds.comments) {
				openComments(mediaItem);
			} else if(id == ViewIds.info) {
				showInfo(mediaItem);
			} else if(id == ViewIds.access_history) {
				openAccessHistory(mediaItem);
			} else if(id == ViewIds.delete) {
				confirmDelete(position, mediaItem);
			}
			// Returns false for every id, including handled ones.
			return false;
		}
	}

	/**
	 * Every response first stops the refresh indicator. Messages with what 1 go through the
	 * request-code switch and are then passed on to the activity. Messages with what 2 and arg1
	 * -131 or -130 are handled here only.
	 */
	public void handleMessage(Message msg) {
		if (swipeRefresh != null) {
			swipeRefresh.setRefreshing(false);
		}

		switch (msg.what) {
			case 1: {
				// Removes the progress dialog that confirmDelete shows under tag "1".
				FragmentUtils.removeFragmentByTag(activity, "1");
				switch (msg.arg2) {
					case 562:
					case 564:
					case 565: {
						// With arg1 3 the header is refreshed and the list reloads from the cache
						// list chosen as in loadData. With arg1 4 the spinner and footer are
						// hidden and any non-blank error text is shown.
						if (msg.arg1 == 3) {
							activity.sendHeaderRefresh();
							ArrayList<ShareInfo> itemList;
							if (activity.openedFromLink) {
								itemList = EngageCache.filteredMediaGalleryList;
							} else {
								String projectId = activity.galleryProjectId;
								if (projectId != null && !projectId.isEmpty()) {
									itemList = EngageCache.projectMediaGalleryList;
								} else {
									itemList = EngageCache.mediaGalleryList;
								}
							}
							setMediaList(itemList);
						} else if (msg.arg1 == 4) {
							hideProgress();
							String errMsg = (String) msg.obj;
							if (errMsg != null && errMsg.trim().length() > 0) {
								ToastUtil.showToast(BaseActivity.activityReference.get(), errMsg, 0);
							}

							if (adapter != null) {
								adapter.setShowFooter(false);
								adapter.notifyDataSetChanged();
							}
						}
						// Cleared for any arg1, so the next scroll can request another page.
						loading = false;
						break;
					}
					case 368: {
						if (msg.arg1 == 4 || msg.arg1 == 3) {
							// The row at pendingPosition is removed only when arg1 is 3. If that
							// leaves the adapter empty, ensureActivityRef is called.
							if (pendingPosition != -1 && adapter != null && msg.arg1 == 3) {
								adapter.removeItem(pendingPosition);

								if (adapter.getItemCount() == 0) {
									activity.ensureActivityRef();
								}
							}

						}
						pendingPosition = -1;
						break;
					}
					case 563: {
						if (msg.arg1 == 4 || msg.arg1 == 3) {
							// With arg1 4 the pending row is only redrawn, not removed.
							if (pendingPosition != -1 && adapter != null && msg.arg1 == 4) {
								adapter.notifyItemChanged(pendingPosition);
							}
						}
						pendingPosition = -1;
						break;
					}
				}
				activity.handleSuperMessage(msg);
				break;
			}
			case 2:
				switch (msg.arg1) {

					case -131: {
						ArrayList pendingMsgsList = (ArrayList) msg.obj;
						// A non-empty list in obj ends handling with no change.
						if (pendingMsgsList != null && pendingMsgsList.size() != 0) {
							return;
						}

						if (adapter != null) {
							adapter.setShowFooter(false);
						}
						// The toast shows only when the view with the empty_text id exists and is
						// not visible.
						if (emptyTextView.findViewById(ViewIds.empty_text) != null && emptyTextView.findViewById(ViewIds.empty_text).getVisibility() != View.VISIBLE) {
							ToastUtil.showToast(BaseActivity.activityReference.get(), StringResourceIds.no_messages_avialable, 0);
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
						}
						return;
					}
					// Shows the refresh indicator, then reloads page 1 through onRefresh.
					case -130: {
						if (swipeRefresh != null)
							swipeRefresh.setRefreshing(true);
						onRefresh();
						return;
					}
				}
				if (activity == null)
					return;
				activity.handleSuperMessage(msg);
				break;
		}
	}

		/**
		 * Sends the pin request and redraws the row at once, without waiting for a response.
		 */
		private void pinItem(int position, ShareInfo item) {
			ApiRequests.pinMediaItem(activity, item, activity);
			adapter.notifyItemChanged(position);
		}

	public void onClick(View v) {
		int id = v.getId();
		if(id == ViewIds.more_action_menu) {
			// The position and item are read from view tags stored under the pin_it and copy_link
			// ids; the container click uses the plain tag.
			int position = (Integer) v.getTag(ViewIds.pin_it);
			ShareInfo mediaItem = (ShareInfo) v.getTag(ViewIds.copy_link);
			showItemMenu(v, position, mediaItem);
		} else if(id == ViewIds.media_item_container) {
			ShareInfo mediaItem = (ShareInfo) v.getTag();
			openMediaItem(mediaItem);
		}
	}

	private void showItemMenu(View v, final int position, final ShareInfo item) {
		PopupMenu actionMenu = new PopupMenu(v.getContext(), v);
		actionMenu.getMenuInflater().inflate(MenuRes.media_list_menu, actionMenu.getMenu());

		// For a watched item, the pin entry is relabelled as unwatch.
		if(item.isWatched) {
			actionMenu.getMenu().findItem(ViewIds.pin_it).setTitle(StringResourceIds.str_unwatch);
		}

		String linkOwner = item.linkOwner;
		// Delete is removed only when linkOwner is set and differs from the current user, so a
		// null owner keeps delete.
		if(linkOwner != null && !linkOwner.equals(Engage.currentUserId)) {
			actionMenu.getMenu().removeItem(ViewIds.delete);
		}

		String sharedBy = item.sharedBy;
		// These removals match the targets: openComments uses sharedBy as the feed id, and
		// showInfo needs non-empty headers.
		if(sharedBy == null || sharedBy.isEmpty()) {
			actionMenu.getMenu().removeItem(ViewIds.comments);
		}

		HashMap<String, String> headers = item.headers;
		if(headers == null || headers.isEmpty()) {
			actionMenu.getMenu().removeItem(ViewIds.info);
		}

		actionMenu.setOnMenuItemClickListener(new MediaItemMenuListener(position, item));
		actionMenu.show();
	}

	private void copyLink(ShareInfo item) {
		// lastEditor is used as the link to copy; nothing happens when it is empty, and the toast
		// appears only when copying reports success.
		String uri = item.lastEditor;

		if(uri == null || uri.isEmpty()) {
			// Do Nothing
		}
		else {
			if(EngageUtils.copyToClipboard(item.lastEditor, activity)) {
				ToastUtil.showToast(activity, getString(StringResourceIds.copy_to_clipboard), 0);
			}
		}
	}

	private void openDocumentShare(ShareInfo item) {
		// openOrFetchTeamFiles is called on the activity before each screen is started from this
		// fragment.
		Intent activityIntent = new Intent(activity, DocumentShareScreen.class);
		activity.openOrFetchTeamFiles();
		activityIntent.putExtra("fromMediaGallery", true);
		activityIntent.putExtra("id", item.linkId);
		startActivity(activityIntent);
	}

	private void openComments(ShareInfo item) {
		Intent activityIntent = new Intent(activity, PostCommentListView.class);
		// sharedBy goes as feedId and ownerId as the title.
		activityIntent.putExtra("feedId", item.sharedBy);
		activityIntent.putExtra("title", item.ownerId);
		activityIntent.putExtra("isPostRefreshed", true);
		activityIntent.putExtra("projectId", activity.galleryProjectId);
		activity.openOrFetchTeamFiles();
		startActivity(activityIntent);
	}

	private void showInfo(ShareInfo item) {
		AlertDialog.Builder alert = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.media_gallery_info_layout, null);
		alert.setView(view);
		AlertDialog dialog = alert.create();
        dialog.setTitle(StringResourceIds.info_str);

		HashMap<String, String> headers = item.headers;
		// With no headers no dialog is shown at all. If every header value is empty, the dialog
		// opens with no rows.
		if(headers == null || headers.isEmpty()) {
			// Do Nothing
		}
		else {
			for (Map.Entry<String, String> entry : item.headers.entrySet()) {
				if(entry.getValue() == null || entry.getValue().isEmpty()) {
					// Do nothing
				}
				else {
					// One key/value row is inflated for each header with a non-empty value and
					// added to keyvalue_layout before the dialog opens.
					View headerItemView = inflater.inflate(R.layout.media_info_item_layout, null);
					((TextView)headerItemView.findViewById(ViewIds.key)).setText(entry.getKey());
					((TextView)headerItemView.findViewById(ViewIds.value)).setText(entry.getValue());
					((LinearLayout)view.findViewById(ViewIds.keyvalue_layout)).addView(headerItemView);
				}
			}
			dialog.show();
		}
	}

	private void confirmDelete(final int position, final ShareInfo item) {
		AlertDialog.Builder alert = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);

		alert.setTitle(StringResourceIds.str_delete);
		alert.setMessage(StringResourceIds.delete_alert_are_you_sure_you);
		alert.setPositiveButton(getString(StringResourceIds.ok), (dialog, which) -> {
			dialog.dismiss();
			// The position is stored before the request so the 368 or 563 response can find the
			// row; tag "1" lets handleMessage close the progress dialog.
			pendingPosition = position;
			FragmentUtils.showProgressDialog(activity, getString(StringResourceIds.processing_str), true, false, "1");
			ApiRequests.deleteMediaItem(activity, item.linkId, false);
		});

		alert.setNegativeButton(getString(android.R.string.no), (dialog, which) -> {
			dialog.dismiss();
		});
		alert.setCancelable(true);
		AlertDialog dialog = alert.create();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Matches contentType case-insensitively: "IMAGE" opens the image viewer, "Video" or "Audio"
	 * opens the streaming view, and anything else goes to openAttachment.
	 */
	private void openMediaItem(ShareInfo mediaItem) {
        if (mediaItem != null) {
            Intent activityIntent = null;
            String name = "mediaItemID";
            String value = mediaItem.linkId;
            if (mediaItem.contentType.equalsIgnoreCase("Image")) {
                activityIntent = new Intent(activity, ImagePageViewerActivity.class);
                activityIntent.putExtra("fromMediaGallery", true);
            } else if (mediaItem.contentType.equalsIgnoreCase("Video") || mediaItem.contentType.equalsIgnoreCase("Audio")) {
                activityIntent = new Intent(activity, StreamingView.class);
                activityIntent.putExtra("fromMediaGallery", true);
                activityIntent.putExtra("mediaItemID", mediaItem.linkId);
                if (mediaItem.contentType.equalsIgnoreCase("Audio")) {
                    activityIntent.putExtra("isAudio", true);
                }
                activityIntent.putExtra("url", mediaItem.viewerUrl);
                activityIntent.putExtra("content_type", mediaItem.mimeType);
                // For streamed media the extra added at the end becomes file_name=ownerId instead
                // of mediaItemID=linkId.
                name = "file_name";
                value = mediaItem.ownerId;
            } else {
                openAttachment(mediaItem);
                return;
            }

            activityIntent.putExtra(name, value);
            activity.openOrFetchTeamFiles();
            startActivity(activityIntent);
        }
    }

	private void openAttachment(final ShareInfo attachmentInfo) {
		try {
			if (attachmentInfo != null) {
				// A ".type" suffix is added only when ownerId has no dot: "report" with
				// contentType "PDF" becomes "report.pdf", while "report.docx" is unchanged.
				String fileName = attachmentInfo.ownerId + (attachmentInfo.ownerId.contains(".") ? "" : "." + attachmentInfo.contentType.toLowerCase());
				String absolutePath = attachmentInfo.viewerUrl;
				String docId = attachmentInfo.linkId;
				if (absolutePath != null && absolutePath.trim().length() > 0) {
					// A cached temp copy is used only when the item is not marked changed; the
					// result is also stored in editable.
					boolean isDocAvailable = FileUtility.tempDocExists(activity, fileName) && !attachmentInfo.changed;
					attachmentInfo.editable = isDocAvailable;
					if (!isDocAvailable) {
						Intent activityIntent = new Intent(activity, AttachmentDownloadView.class);
						activityIntent.putExtra("doc_id", docId);
						activityIntent.putExtra("FROM_LINK", true);

						startActivity(activityIntent);
					}
					else {
						// Before the cached file is processed, the temp folder under the resource
						// path is deleted and an opening-file toast is posted through the activity
						// handler.
						FileUtility.deleteRecursively(new File(getResources().getString(StringResourceIds.sdcard_docs_temp_path) + "/temp"));
						activity
								.handler.post(() -> ToastUtil.showToast(activity, getString(StringResourceIds.str_opening_file), 0));
						FileUtility.processDownloadedFile(docId, fileName, absolutePath, activity, activity.handler, attachmentInfo.mimeType);
					}

				}
				else {
					ToastUtil.showToast(activity, "Attachment URL is not valid", 0);
				}
			}
			else {
				ToastUtil.showToast(activity, "Attachment is corrupted", 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void openAccessHistory(ShareInfo item) {
		Intent activityIntent = new Intent(activity, AccessHistoryScreen.class);
		activity.openOrFetchTeamFiles();
		activityIntent.putExtra("fromMediaGallery", true);
		activityIntent.putExtra("id", item.linkId);
		startActivity(activityIntent);
	}

	@Override
	public void onRefresh() {
		if(activity.openedFromLink) {
			ApiRequests.fetchMediaGalleryFiltered(activity, activity.galleryProjectId, activity.galleryFilters, activity.encodedFilters, activity.sortBy, 1);
		} else {
			ApiRequests.fetchMediaGalleryPage(activity, activity.galleryProjectId, activity.mediaFilters, activity.sortBy, 1);
		}
	}

	@Override
	public void onLoadMore() {
		if(loading) {
			return ;
		}

		// Page is the item count divided by 200, plus 1, plus 1 more for a remainder: 0 items
		// gives page 1, 400 gives 3, and 450 gives 4.
		int page = (mediaItems.size() / 200);
		page++;


		if(mediaItems.size() % 200 != 0) {
			page++;
		}

		fetchPage(page, false);
	}
}
