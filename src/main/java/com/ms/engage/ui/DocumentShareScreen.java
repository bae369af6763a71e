/*
 * Shows a share screen for one document, folder or media-gallery item and sends a share request to
 * selected colleagues or to a team. initViews finds the item in EngageCache from the "id" extra,
 * fills the header and requests the access-member list. When the stored server version is at least
 * 12.9, it also requests permission and folder-link syncs. Network replies pass through intercept,
 * which posts messages that handleMessage applies to refresh the access list or the external-link
 * row. Picker activities return selected ids through onActivityResult, and the action button
 * builds a five-slot parameter array for ApiRequests.shareFile and closes the screen.
 */
package com.ms.engage.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.ArrayRes;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.ContactItem;
import com.ms.engage.model.MailMessage;
import com.ms.engage.model.TeamsCache;
import com.ms.engage.model.UserProfile;
import com.ms.engage.model2.AccessMember;
import com.ms.engage.model2.ShareInfo;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.FileUtility;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.ToastUtil;
import com.ms.engage.widget.recycler.EmptyRecyclerView;

import app.chat.Book;
import app.network.Interceptor2;
import app.network.Request2;
import app.network.Response2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class DocumentShareScreen extends ActivityBase implements View.OnClickListener {
	/**
	 * Backing list for the who-has-access adapter; handleMessage refills or clears it and
	 * restoreOcState pushes it into the adapter.
	 */
	private final ArrayList<AccessMember> accessMembers = new ArrayList<>();
	/**
	 * Set in onCreate before initViews, then passed as context, click listener and network
	 * interceptor throughout; initViews dereferences it without a null check, so that order must
	 * hold.
	 */
	private WeakReference<DocumentShareScreen> activityRef;
	private boolean isVersionSupported;
	private AccessListAdapter adapter;
	/**
	 * Set only on the media-gallery path; the extras branches are exclusive, so at most one of
	 * shareInfo and document is non-null, and actions read whichever one is set.
	 */
	private ShareInfo shareInfo;
	private ContactItem document;
	/**
	 * Team ids from SelectProjects; onActivityResult replaces the whole list rather than merging,
	 * and choosing colleagues in the share-with dialog clears it.
	 */
	private ArrayList<String> selectedProjectIds = new ArrayList<>();
	private ArrayList<String> selectedColleagueIds = new ArrayList<>();
	private EmptyRecyclerView accessList;
	private HeaderBarManager shareToolbar;
	private TextView toEditText;
	/**
	 * Order matters here: document or shareInfo must be resolved before
	 * updateExternalLinkVisibility and the requests that read its id.
	 */
	private void initViews() {

		Toolbar toolbar = (Toolbar) findViewById(ViewIds.headerBar);
		shareToolbar = new HeaderBarManager(activityRef.get(), toolbar);

		shareToolbar.addTextAction(ViewIds.action_btn, getString(StringResourceIds.str_share), activityRef.get());
		findViewById(ViewIds.share_with).setOnClickListener(activityRef.get());
		findViewById(ViewIds.permission).setOnClickListener(activityRef.get());
		findViewById(ViewIds.share_internal_link).setOnClickListener(activityRef.get());
		toEditText = (TextView) findViewById(ViewIds.to_edit_text);
		toEditText.setOnClickListener(activityRef.get());
		accessList = (EmptyRecyclerView) findViewById(ViewIds.who_has_access_list);
		EngageUiUtils.setupRecyclerView(accessList, ViewIds.empty_access_member, activityRef.get(),null);


		// Both selections start empty, so the To field and the share action begin with nothing
		// chosen.
		selectedProjectIds.clear();
		selectedColleagueIds.clear();
		String version = getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE).getString("mangoapps_current_version", "0.0");
		// The "0.0" default is below "12.9", so permission
		// sync is skipped when no version is stored, while "13.0" passes.
		isVersionSupported = EngageUtils.compareVersions(version, "12.9") > -1;

		Bundle extras = getIntent().getExtras();

		if (extras != null) {

			if (extras.getBoolean("fromDoc")) {
				String fileId = extras.getString("id");
				// Falls back to the file cache when the documents map has no entry; the title line
				// below dereferences document, so the id is expected in one of the two caches.
				document = EngageCache.documents.get(fileId);
				if (document == null)
					document = (ContactItem) EngageCache.fileCache.getItem(fileId);

				shareToolbar.setActivityTitle(getString(document.isFolder ? StringResourceIds.share_folder : StringResourceIds.str_share_file), activityRef.get(), true);
			} else if (extras.getBoolean("fromMediaGallery")) {
				String id = extras.getString("id");
				shareInfo = EngageCache.mediaGalleryItems.get(id);
				shareToolbar.setActivityTitle(getString(StringResourceIds.str_share), activityRef.get(), true);
			}

		}



		TextView docNameView = (TextView) findViewById(ViewIds.file_name_view);
		SimpleDraweeView docImageView = (SimpleDraweeView) findViewById(ViewIds.profile_img);

		if (document != null) {
			findViewById(ViewIds.doc_title_layout).setVisibility(View.VISIBLE);
			// Reads document.canShareExternally, so it can only run after the lookup above.
			updateExternalLinkVisibility();

			if (isVersionSupported) {
				ApiRequests.syncDocumentPermissions(activityRef.get(), activityRef.get(), document.id, document.isFolder);
				ApiRequests.loadFolderLinks(activityRef.get(), activityRef.get(), document.id, document.isFolder);
			}

			docNameView.setText(document.title);

			String previewUrl = "";
			// Folders get the folder icon as placeholder and an empty URI, so no preview image is
			// loaded.
			if (document.isFolder) {

				int img = R.drawable.folder_icon;
				docImageView.getHierarchy().setPlaceholderImage(img);
				docImageView.setImageURI(Uri.EMPTY);

			} else {

				// Non-folder documents are read as MailMessage to reach previewUrl and mimeType.
				previewUrl = ((MailMessage) document).previewUrl;
				if (previewUrl != null) {
					// Spaces are encoded for the URI, for example "my pic.png" becomes
					// "my%20pic.png".
					previewUrl = previewUrl.replaceAll(" ", "%20");
				}
				// Only image files with a non-empty preview URL load a preview; the type icon
				// stays as placeholder while it loads.
				if (previewUrl != null && !previewUrl.isEmpty() && FileUtility.isImage(document.title)) {
					try {
						int icon = FileUtility.getFileIcon(document.title);
						docImageView.getHierarchy().setPlaceholderImage(activityRef.get().getResources().getDrawable(icon));
						docImageView.setImageURI(Uri.parse(previewUrl.replaceAll(" ", "%20")));

					} catch (Exception e) {
						int icon = FileUtility.getFileIcon(document.title);
						docImageView.getHierarchy().setPlaceholderImage(activityRef.get().getResources().getDrawable(icon));
						docImageView.setImageURI(Uri.EMPTY);
					}

				} else {

					String extension = FileUtility.getExtension(document.title);
					int drawableId = FileUtility.getFileIcon(document.title);

					// A video mime type upgrades the icon only when the name maps to the generic
					// d_file icon; otherwise the extension decides. For example, an extensionless
					// name with mime "video/mp4" gets d_video.
					if(drawableId == R.drawable.d_file && ((MailMessage)document).mimeType != null && ((MailMessage)document).mimeType.startsWith("video"))
						drawableId = R.drawable.d_video;

					else if (FileUtility.isVideo(extension))
						drawableId = R.drawable.d_video;

					docImageView.getHierarchy().setPlaceholderImage(drawableId);
					docImageView.setImageURI(Uri.EMPTY);
				}
			}

			// Root parent ids "0", "My Drive" and "Network Drive" (case-insensitive) get localized
			// labels; a parent missing from the documents cache hides the label.
			ContactItem parentItem = EngageCache.documents.get(document.parentId);

			TextView textView = (TextView) findViewById(ViewIds.file_parent_name_view);

			if (parentItem != null) {
				String parentName = parentItem.title;
				if (parentItem.id.equalsIgnoreCase("0")) {
					parentName = getString(StringResourceIds.str_files);
				} else if (parentItem.id.equalsIgnoreCase("My Drive")) {
					parentName = getString(StringResourceIds.str_my_drive);
				} else if (parentItem.id.equalsIgnoreCase("Network Drive")) {
					parentName = getString(StringResourceIds.str_network_drive);
				}
				textView.setText(parentName);
			} else {
				textView.setVisibility(View.GONE);
			}

			// The progress bar stays visible until handleMessage receives the reply, through
			// either the success path or the error path.
			ApiRequests.getFileAccessMembers(activityRef.get(), document.id,activityRef.get(), document.isFolder);
			findViewById(ViewIds.progressBar).setVisibility(View.VISIBLE);

		} else {

			if (shareInfo != null) {
				String sharedURL = shareInfo.shareUrl;
				// Share details are fetched only when no share URL is cached for the media item.
				if (sharedURL == null || sharedURL.isEmpty())
					ApiRequests.getMediaShareDetails(activityRef.get(), activityRef.get(), shareInfo);

				findViewById(ViewIds.doc_title_layout).setVisibility(View.VISIBLE);
				updateExternalLinkVisibility();

				docNameView.setText(shareInfo.name);
				((TextView) findViewById(ViewIds.file_parent_name_view)).setText(shareInfo.folderName);
				String previewUrl = shareInfo.previewUrl;
				if (previewUrl != null) {
					previewUrl = previewUrl.replaceAll(" ", "%20");
				}
				if (previewUrl != null && !previewUrl.isEmpty()) {
					try {
						docImageView.setImageURI(Uri.parse(previewUrl.replaceAll(" ", "%20")));
					} catch (Exception ex) {
						docImageView.setImageURI(Uri.EMPTY);
					}
				} else
					docImageView.setImageURI(Uri.EMPTY);

				// Media items are always requested with isFolder false.
				ApiRequests.getFileAccessMembers(activityRef.get(), shareInfo.id,activityRef.get(), false);
				findViewById(ViewIds.progressBar).setVisibility(View.VISIBLE);
			} else {
				// With no item resolved, only an empty adapter is attached, so the list shows its
				// empty view.
				restoreOcState();
			}
		}

		toEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					showKeyboard();
				}
			}
		});

		toEditText.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				showKeyboard();

				return false;
			}
		});

		toEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// Next injects a space key-down into the field instead of moving focus; returning
				// true consumes every editor action, including Next.
				if (actionId == EditorInfo.IME_ACTION_NEXT) {
					KeyEvent keyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN,
							KeyEvent.KEYCODE_SPACE);
					toEditText.dispatchKeyEvent(keyEventDown);
				}
				return true;
			}
		});
	}

	/**
	 * Launches AddCoworkerScreen preloaded with the current colleague ids; the result comes back
	 * with request code 1 and replaces selectedColleagueIds in onActivityResult.
	 */
	private void openGalleryPicker() {
		Intent intent = new Intent(getApplicationContext(), AddCoworkerScreen.class);
    		intent.putExtra("action", 1);
    		intent.putExtra("list_type", 3);
    		intent.putExtra("list_title", getString(StringResourceIds.select_colleagues));
    		intent.putStringArrayListExtra("colleague_id_list", selectedColleagueIds);
    		intent.putExtra("canServerSearch", true);
       isExternalLaunch = true;
		EngageCache.selectedColleagues.clear();
		startActivityForResult(intent, 1);
	}

	 /**
	  * Writes colon-joined ids of colleagues whose numeric id is positive into slot 1, and
	  * colon-joined emails of those with id zero or less into slot 2. For ids "12", "-3" and "40",
	  * slot 1 is "12:40" and slot 2 holds the one email for "-3". Ids not found in colleagueMap
	  * are skipped, and Integer.parseInt throws on a non-numeric id.
	  */
	 private void buildColleagueIds(String[] postDataParams) {
        int j = 0;
        UserProfile userProfile = null;
        StringBuffer coworkerIds = new StringBuffer();
        StringBuffer coworkerEmails = new StringBuffer();
        while (j < selectedColleagueIds.size()) {
            ColleagueCache.getInstance();
            userProfile = ColleagueCache.colleagueMap.get(selectedColleagueIds.get(j));
            if (userProfile != null) {
                if (Integer.parseInt(userProfile.id) > 0) {
                    coworkerIds.append(userProfile.id);
                    coworkerIds.append(":");
                } else {
                    coworkerEmails.append(userProfile.email);
                    coworkerEmails.append(":");
                }
            }
            j++;
        }
        String s = coworkerIds.toString();
        // Drops the trailing colon; an empty buffer stays an empty string.
        if (!s.isEmpty())
            s = s.substring(0, s.length() - 1);

        String sEmail = coworkerEmails.toString();
        if (!sEmail.isEmpty())
        	sEmail = sEmail.substring(0, sEmail.length() - 1);

        postDataParams[1] = s;
        postDataParams[2] = sEmail;
    }

	/**
	 * Opens SelectProjects in team mode preloaded with the current project ids; the result returns
	 * with request code 225.
	 */
	private void showPrivacyPolicyIfNeeded() {
		isExternalLaunch = true;

		Intent intent = new Intent(getApplicationContext(), SelectProjects.class);
		intent.putExtra("action", 2);
		intent.putExtra("whichTeam", "TEAM");
		ArrayList<String> prItems = selectedProjectIds;
		if (prItems != null) {
			intent.putExtra("projectId", prItems);
		}
		EngageCache.selectedTeams.clear();
		startActivityForResult(intent, 225);
	}

	/**
	 * Creates the adapter on first use; later calls give the same accessMembers list back through
	 * addItems.
	 */
	private void restoreOcState() {
		if (adapter == null) {
			adapter = new AccessListAdapter(activityRef.get(), accessMembers);
			accessList.setAdapter(adapter);
		} else
			adapter.addItems(accessMembers);
	}

	private void showKeyboard() {
		if (activityRef != null && activityRef.get() != null) {

			InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);

			if (imm != null) {
				imm.showSoftInput(toEditText, InputMethodManager.SHOW_IMPLICIT);
				toEditText.setCursorVisible(true);
			}
		}
	}

	/**
	 * Shows the permission picker, preselected from the current label text, with unrecognized text
	 * selecting index 1. The index-to-label mapping (owner, editor, viewer, viewer without
	 * download) must match the item order of ArrayRes.file_permission, because addDataToDb later
	 * reads the label.
	 */
	private void showTermsOfServiceIfNeeded() {
		android.support.v7.app.AlertDialog.Builder alterDialog = new android.support.v7.app.AlertDialog.Builder(
				activityRef.get(), R.style.AppCompatAlertDialogStyle);
		alterDialog.setTitle(getString(StringResourceIds.select_permission));
		alterDialog.setIcon(0);
		final TextView permissionView = (TextView) findViewById(ViewIds.permission_txt);
		String permissionText = permissionView.getText().toString();

		int selection = 0;

		if (permissionText.equalsIgnoreCase(getString(StringResourceIds.str_owner)))
			selection = 0;
		else if (permissionText
				.equalsIgnoreCase(getString(StringResourceIds.str_editor)))
			selection = 1;
		else if (permissionText
				.equalsIgnoreCase(getString(StringResourceIds.str_viewer)))
			selection = 2;
		else if (permissionText
				.equalsIgnoreCase(getString(StringResourceIds.str_viewer_no_download)))
			selection = 3;
		else
			selection = 1;

		alterDialog.setSingleChoiceItems(ArrayRes.file_permission, selection,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						if (whichButton == 0) {
							permissionView.setText(getString(StringResourceIds.str_owner));
						} else if (whichButton == 1) {
							permissionView.setText(getString(StringResourceIds.str_editor));
						} else if (whichButton == 2) {
							permissionView.setText(getString(StringResourceIds.str_viewer));
						}
						else if (whichButton == 3) {
							permissionView.setText(getString(StringResourceIds.str_viewer_no_download));
						}

						dialog.dismiss();
					}
				});

		alterDialog.create().show();
	}

	/**
	 * Turns network results into handler messages so the UI work in handleMessage runs on the
	 * handler's thread.
	 */
	@Override
	public Response2 intercept(Request2 request) {

		Response2 response = super.intercept(request);

		// The request id is carried in request.requestType, and the handler branches below switch on
		// it.
		int requestId = request.requestType;

		// Cached responses post nothing; only live replies update the screen.
		if (!response.fromCache) {

			Message msg;
			if (!response.isError) {

				// Success for any of these four request ids posts what 1 with the id in arg1 and 3
				// in arg2.
				if(requestId == 378 || requestId == 446 || requestId == 447 || requestId == 381) {
					msg = handler.obtainMessage(1, requestId, 3);
					handler.sendMessage(msg);
				}

			}else if(requestId == 378 || requestId == 381){
				// The error body goes out as what -1, which handleMessage passes to super; the
				// second message, with arg2 4, then empties the access list for either failing
				// request.
				msg = handler.obtainMessage(-1, 0, 0, response.body);
				Message msg1 = handler.obtainMessage(1, requestId, 4);
				handler.sendMessage(msg);
				handler.sendMessage(msg1);
			}

		}

		return response;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {

			// arg2 4 marks the error path: hide the spinner, show the no-data text and clear the
			// list.
			if (msg.arg2 == 4) {
				((TextView) findViewById(ViewIds.empty_access_member)).setText(StringResourceIds.str_no_data_available);
				findViewById(ViewIds.progressBar).setVisibility(View.GONE);
				accessMembers.clear();
				restoreOcState();
			} else {
				int request = msg.arg1;
				if (request == 378) {
					accessMembers.clear();
					// Rebuilds the list from the shared EngageCache.accessMembers map, whose
					// iteration order sets the row order.
					accessMembers.addAll(EngageCache.accessMembers.values());
					restoreOcState();
					findViewById(ViewIds.progressBar).setVisibility(View.GONE);
					((TextView) findViewById(ViewIds.empty_access_member)).setText(StringResourceIds.str_no_data_available);
				} else if (request == 447) {
					// Ends the toolbar progress started by the external-link click and copies the
					// new link.
					shareToolbar.hideProgress();
					restoreRecentModels();

				}else if(request == 446 || request == 381) {
					// Re-evaluates the external-link row, since these replies may change
					// canShareExternally.
					updateExternalLinkVisibility();

				}
			}
		} else
			super.handleMessage(msg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled results or results without extras keep the previous selection.
		if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
			if (requestCode == 1) {
				selectedColleagueIds = data.getExtras().getStringArrayList("data");
				updateSharedWithText(true);

			} else if (requestCode == 225) {
				selectedProjectIds = data.getExtras().getStringArrayList("data");
				updateSharedWithText(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ViewIds.share_with) {
			showUpgradeDialog();
		} else if (v.getId() == ViewIds.permission) {
			showTermsOfServiceIfNeeded();
		} else if (v.getId() == ViewIds.action_btn) {
			// The optional message is trimmed before it is sent.
			String text = ((TextView) findViewById(ViewIds.message_text)).getText().toString().trim();
			if (toEditText == null || (document == null && shareInfo == null))
				return;
			String shareWith = ((TextView) findViewById(ViewIds.share_with_txt)).getText().toString();
			// The team branch runs when the label matches team_txt case-insensitively; any other
			// label uses the colleague branch.
			if (shareWith.equalsIgnoreCase(getString(StringResourceIds.team_txt))) {
				ArrayList<String> prItems = selectedProjectIds;
				
				if (prItems.isEmpty()) {
					ToastUtil.showToast(getApplicationContext(), getString(StringResourceIds.str_plz_select_team), Toast.LENGTH_LONG);
				} else {
					// Team request: slot 0 is "Team", slot 1 is only the first selected project,
					// slot 2 is the message, slot 3 is "FolderAndFiles", and slot 4 stays null.
					String[] postDataParams = new String[5];
					postDataParams[0] = "Team";
					postDataParams[1] = prItems.get(0);
					postDataParams[2] = text;
					postDataParams[3] = "FolderAndFiles";
					Interceptor2 interceptor = activityRef.get();
					String id = document != null ? document.id : shareInfo.id;
					// isFolder is true only for a folder document, never for media items; the
					// screen closes right after dispatch, without waiting for the reply.
					ApiRequests.shareFile(interceptor, id, activityRef.get(), postDataParams,document!=null && document.isFolder);
					isExternalLaunch = true;

					finish();

				}
			} else {
				if (selectedColleagueIds.isEmpty()) {
					ToastUtil.showToast(getApplicationContext(),
							getString(StringResourceIds.please_select_atleast_one) + " " + getString(StringResourceIds.colleague),
							Toast.LENGTH_SHORT);
				} else {
					// Colleague request: slot 0 is the localized colleague string, slots 1 and 2
					// come from buildColleagueIds, slot 3 is the role and slot 4 is the message.
					String[] postDataParams = new String[5];
					postDataParams[0] = getString(StringResourceIds.colleague);
					buildColleagueIds(postDataParams);
					postDataParams[3] = addDataToDb();
					postDataParams[4] = text;
					Interceptor2 interceptor = activityRef.get();
					String id = document != null ? document.id : shareInfo.id;
					ApiRequests.shareFile(interceptor, id, activityRef.get(), postDataParams,document!=null && document.isFolder);
					isExternalLaunch = true;
					finish();
				}
			}
		} else if (v.getId() == ViewIds.to_edit_text) {
			// The To field opens the team or colleague picker depending on the current share-with
			// label.
			String shareWith = ((TextView) findViewById(ViewIds.share_with_txt)).getText().toString();
			if (shareWith.equalsIgnoreCase(getString(StringResourceIds.team_txt))) {
				showPrivacyPolicyIfNeeded();
			} else
				openGalleryPicker();
		} else if (v.getId() == ViewIds.share_internal_link) {

			if (document == null && shareInfo == null)
				return;
			String link = document != null ? document.internalLink : shareInfo.internalLink;
			// The toast appears only when the copy succeeds.
			if (!EngageUtils.copyToClipboard(link, activityRef.get()))
				return;

			ToastUtil.showToast(activityRef.get(), getString(StringResourceIds.copy_to_clipboard),	Toast.LENGTH_SHORT);

		}else if (v.getId() == ViewIds.share_external_link) {
			if (document != null) {
				if (!document.canShareExternally)
					return;

				// A link that already exists is copied at once with no request; otherwise a new
				// link is created and the toolbar progress runs until handleMessage receives reply
				// 447.
				if (document.externalLink != null) {
					restoreRecentModels();
					return;
				}
				ApiRequests.createShareableLink(activityRef.get(), activityRef.get(), document.id, document.isFolder);

			} else {
				if (shareInfo == null || !shareInfo.canShareExternally)
					return;

				if (shareInfo.externalLink != null) {
					restoreRecentModels();
					return;
				}
				ApiRequests.createShareableLink(activityRef.get(), activityRef.get(), shareInfo.id, false);
			}

			shareToolbar.showProgress();
		} else {
			super.onClick(v);
		}
	}

	private void restoreRecentModels() {
		// Callers reach this only when document or shareInfo is set, so one side of the
		// conditional is always non-null.
		String link = document != null ? document.externalLink : shareInfo.externalLink;
		if(EngageUtils.copyToClipboard(link, activityRef.get()))
			ToastUtil.showToast(activityRef.get(), getString(StringResourceIds.copy_to_clipboard), Toast.LENGTH_SHORT);
	}

	/**
	 * The external-link click listener is registered only here, so the row responds to taps only
	 * after this has run with sharing allowed.
	 */
	private void updateExternalLinkVisibility() {
		if ((document != null && document.canShareExternally) || (shareInfo != null && shareInfo.canShareExternally)) {
			findViewById(ViewIds.share_external_link).setVisibility(View.VISIBLE);
			findViewById(ViewIds.divider2).setVisibility(View.VISIBLE);
			findViewById(ViewIds.share_external_link).setOnClickListener(activityRef.get());

		}
		else {
			findViewById(ViewIds.share_external_link).setVisibility(View.GONE);
			findViewById(ViewIds.divider2).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The reference must exist before initViews, which passes it everywhere.
		activityRef = new WeakReference<>(this);
		setContentView(R.layout.activity_file_share);
		initViews();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				isExternalLaunch = true;
				finish();
				break;

		}
		// Returns true for every menu item; only home also closes the screen.
		return true;
	}

	/**
	 * Returns the role sent as slot 3: the viewer-without-download label becomes
	 * AppConstants.viewerNoDownloadRole, and any other label is sent as its displayed text.
	 */
	private String addDataToDb() {
		String role = ((TextView) findViewById(ViewIds.permission_txt)).getText().toString().trim();
		if (role.equals(getString(StringResourceIds.str_viewer_no_download)))
			role = AppConstants.viewerNoDownloadRole;

		return role;
	}

	private void showUpgradeDialog() {
		android.support.v7.app.AlertDialog.Builder alterDialog = new android.support.v7.app.AlertDialog.Builder(activityRef.get(), R.style.AppCompatAlertDialogStyle);
		alterDialog.setTitle(getString(StringResourceIds.select_colleague_team));
		alterDialog.setIcon(0);
		final TextView shareWithView = (TextView) findViewById(ViewIds.share_with_txt);
		String shareWithText = shareWithView.getText().toString();
		// Index 0 is preselected only when the label equals str_colleagues; any other text
		// preselects the team entry.
		int selection = 0;
		if (shareWithText.equalsIgnoreCase(getString(StringResourceIds.str_colleagues)))
			selection = 0;
		else
			selection = 1;


		alterDialog.setSingleChoiceItems(ArrayRes.file_share_with, selection,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						if (whichButton == 0) {
							shareWithView.setText(getString(StringResourceIds.str_colleagues));
							// Switching modes clears the other mode's selection and the To text,
							// so the two selections are never both in use.
							selectedProjectIds.clear();
							toEditText.setHint(StringResourceIds.select_colleagues_share);
							toEditText.setText("");
							findViewById(ViewIds.permission).setVisibility(View.VISIBLE);
							findViewById(ViewIds.permission_txt_view).setVisibility(View.VISIBLE);
							findViewById(ViewIds.divider).setVisibility(View.VISIBLE);
							findViewById(ViewIds.divider1).setVisibility(View.VISIBLE);
						} else if (whichButton == 1) {
							shareWithView.setText(getString(StringResourceIds.team_txt));
							toEditText.setHint(StringResourceIds.select_teams_share);
							selectedColleagueIds.clear();
							toEditText.setText("");
							// Permission rows are hidden for teams, since the team request carries
							// no role slot.
							findViewById(ViewIds.permission).setVisibility(View.GONE);
							findViewById(ViewIds.permission_txt_view).setVisibility(View.GONE);
							findViewById(ViewIds.divider).setVisibility(View.GONE);
							findViewById(ViewIds.divider1).setVisibility(View.GONE);
						}

						dialog.dismiss();
					}
				});

		alterDialog.create().show();
	}

	/**
	 * Fills the To field with the selected names joined by ", ", for example teams "Sales" and
	 * "Ops" give "Sales, Ops". Team ids not found in TeamsCache are retried against all teams, and
	 * any id still unresolved is left out.
	 */
	private void updateSharedWithText(boolean forColleagueSelection){
		ArrayList<String> names = new ArrayList<>();
		if(!forColleagueSelection){
			for (String projectId : selectedProjectIds){
				TeamsCache.getInstance();
				Book item = TeamsCache.getTeam(projectId);
				if(item == null) {
					TeamsCache.getInstance();
					item = TeamsCache.getTeamFromAll(projectId);
				}

				if(item != null)
					names.add(item.name);
			}
		}else{

			for (String key : selectedColleagueIds) {
				ColleagueCache.getInstance();
				UserProfile userProfile = ColleagueCache.colleagueMap.get(key);
				if (userProfile != null)
					names.add(userProfile.name);
			}
		}

		String name = TextUtils.join(", ", names);
		if(toEditText != null)
			toEditText.setText(name);

	}
}
