/*
 * Shows a share-link screen for a document, folder or wiki page and lets the user copy the link,
 * send it by email or SMS, or pass it to the system share chooser. onCreate reads the link and
 * item identifiers from the intent extras. It looks a document id up first in
 * EngageCache.documents and then in the document cache, and fills in the name, icon and
 * description; a wiki entry offers only copying. When no item can be shown, the screen finishes at
 * once. The activity registers itself as a PushService message listener from onResume until
 * onStop.
 */
package com.ms.engage.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.callback.MapResultCallback;
import com.ms.engage.communication.PushService;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.ContactItem;
import com.ms.engage.model.MailMessage;
import com.ms.engage.utils.FileUtility;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ShareDocumentLink extends ActivityBase implements MapResultCallback, OnClickListener {

	/**
	 * Set at the start of onCreate; every listener registration and helper reads the instance
	 * through it.
	 */
	private static WeakReference<ShareDocumentLink> activityRef;
	/**
	 * Filled from intent extras in onCreate; docLink is the text that every button copies or
	 * sends.
	 */
	private String docLink = "", docId= "", wikiName = "";
	private boolean fromWiki;
	private TextView fileNameView;


	// Registers the click listeners of the share buttons
	private void setClickListeners() {
		findViewById(ViewIds.copy_btn).setOnClickListener(activityRef.get());
		findViewById(ViewIds.share_btn).setOnClickListener(activityRef.get());
		findViewById(ViewIds.email_btn).setOnClickListener(activityRef.get());
		findViewById(ViewIds.sms_btn).setOnClickListener(activityRef.get());
	}

	// Shows the wiki link details, only copying is offered
	private void showWikiLinkDetails(){
		fileNameView = findViewById(ViewIds.file_name_view);
		fileNameView.setText(wikiName);
		fileNameView.setTextColor(ContextCompat.getColor(activityRef.get(),ColorResources.attachment_grey));

		final SimpleDraweeView imageView = findViewById(ViewIds.profile_img);
		imageView.getHierarchy().setPlaceholderImage(R.drawable.wikis_icon);
		imageView.setImageURI(Uri.EMPTY);

		final TextView fileDescView = findViewById(ViewIds.file_desc_txt);
		fileDescView.setText(Html.fromHtml(getString(StringResourceIds.wiki_link_permission)));

		findViewById(ViewIds.share_btn).setVisibility(View.GONE);
		findViewById(ViewIds.sms_btn).setVisibility(View.GONE);
		findViewById(ViewIds.email_btn).setVisibility(View.GONE);


	}

	/**
	 * Items whose favorite flag is set are shown as folders; any other item is cast to MailMessage
	 * to read its preview URL and MIME type.
	 */
	private void bindFileInfo(ContactItem contactItem) {
		fileNameView = findViewById(ViewIds.file_name_view);
		fileNameView.setText(contactItem.label);

		String extension = "";
		String path = "";
		int type =-1;

		final SimpleDraweeView imageView = findViewById(ViewIds.profile_img);
		if(contactItem.favorite) {
			imageView.setImageURI(Uri.EMPTY);
			imageView.getHierarchy().setPlaceholderImage(R.drawable.folder_icon);
		}
		else {
			imageView.setImageURI(Uri.EMPTY);
			final MailMessage mailMessage = ((MailMessage) contactItem);
			imageView.setTag(mailMessage.previewUrl);
			if (mailMessage.previewUrl != null) {
				path = mailMessage.previewUrl;
				// Spaces become %20, and the encoded URL is written back to the cached item, so
				// later reads see the encoded form.
				path = path.replaceAll(" ", "%20");
				((MailMessage) contactItem).previewUrl = path;
			} else {
				path = "";
			}
			// An image or GIF with a preview URL shows a type icon as placeholder, loads the
			// preview and returns early; if building the placeholder or the URI throws, only the
			// icon is kept.
			if (path != null && !path.isEmpty() && FileUtility.isImageOrGifName(contactItem.label)) {
				try {
					type = FileUtility.getFileIconType(contactItem.label);
					imageView.getHierarchy().setPlaceholderImage(activityRef.get().getResources().getDrawable(type));
					imageView.setImageURI(Uri.parse(
							path.replaceAll(" ", "%20")));
					return;
				} catch (Exception ex) {
					type = FileUtility.getFileIconType(contactItem.label);
					imageView.getHierarchy().setPlaceholderImage(activityRef.get().getResources().getDrawable(type));
				}
			} else {
				extension = FileUtility.getFileExtension(contactItem.label);
				type = FileUtility.getFileIconType(contactItem.label);
				// Without a usable preview, the icon comes from the name. The generic file icon
				// becomes the video icon when the MIME type starts with "video", and any name with
				// a video extension also gets it.
				if (type == R.drawable.d_file && ((MailMessage) contactItem).mimeType != null && ((MailMessage) contactItem).mimeType.startsWith("video"))
					type = R.drawable.d_video;
				else if(FileUtility.isVideoExtension(extension))
					type = R.drawable.d_video;
				imageView.getHierarchy().setPlaceholderImage(type);
			}
			// The empty URI leaves only the placeholder icon visible.
			imageView.setImageURI(Uri.EMPTY);

		}

	}


	@Override
	public void onDataLoaded(HashMap map) {

	}


	@Override
	public void onClick(View v) {
		// Copy shows a toast only when the clipboard helper reports success; email, SMS and share
		// set isExternalLaunch before another app is opened.
		int id = v.getId();
		if(id == ViewIds.copy_btn){
			if(EngageUtils.copyToClipboard(docLink, activityRef.get()))
				ToastUtil.showToast(activityRef.get(), getString(StringResourceIds.copy_to_clipboard),0);
		} else if(id == ViewIds.email_btn) {
			isExternalLaunch = true;
			EngageUtils.sendEmail(activityRef.get(), docLink);
		} else if(id == ViewIds.sms_btn) {
			isExternalLaunch = true;
			EngageUtils.sendSms("", activityRef.get(), docLink);
		} else if(id == ViewIds.share_btn) {
			// Share sends docLink as plain text through a chooser titled with the share string.
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			isExternalLaunch = true;
			share.putExtra(Intent.EXTRA_TEXT, docLink);
			startActivity(Intent.createChooser(share, getResources().getString(StringResourceIds.str_share)));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityRef = new WeakReference<ShareDocumentLink>(this);
		setContentView(R.layout.share_doc_link_layout);
		Toolbar toolbar = findViewById(ViewIds.headerBar);
		HeaderBarManager mToolbarHelper = new HeaderBarManager(activityRef.get(), toolbar);
		mToolbarHelper.setHtmlTitle(getString(StringResourceIds.str_get_link), activityRef.get(), true);

		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			docLink = ""+bundle.getString("docLink");
			docId = bundle.getString("docId", "");
			fromWiki = bundle.getBoolean("fromWiki");
			wikiName = "" + bundle.getString("wiki_name");
			docLink = ""+bundle.getString("docLink");
			TextView descView;
			// A document id takes precedence over the wiki flag. The description names the item as
			// folder or file, following the favorite flag. If the item is in neither cache, or
			// there is neither an id nor the wiki flag, the activity finishes.
			if(!docId.isEmpty()) {
				ContactItem contactItem = EngageCache.documents.get(docId);
				if(contactItem == null)
					contactItem = (ContactItem) EngageCache.documentCache.findItem(docId);
				if(contactItem != null) {
					bindFileInfo(contactItem);
					descView = findViewById(ViewIds.file_desc_txt);
					descView.setText(Html.fromHtml(String.format(this.getString(StringResourceIds.file_desc_hint_text),
							getString(contactItem.favorite ? StringResourceIds.folder : StringResourceIds.file).toLowerCase(),
							getString(contactItem.favorite ? StringResourceIds.folder : StringResourceIds.file).toLowerCase())));
				} else {
					isExternalLaunch = true;
					finish();
				}
			} else if(fromWiki){
				showWikiLinkDetails();
			} else {
				isExternalLaunch = true;
				finish();
			}

		}
		// Runs even after a finish call above, since finish only schedules the activity's end.
		setClickListeners();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The toolbar home button sets isExternalLaunch and ends the screen.
		if(id == android.R.id.home){
			isExternalLaunch = true;
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registration is skipped when getInstance returns null; onStop removes the same listener.
		PushService connection = PushService.getInstance();
		if (connection != null)
			connection.setMessageListener(activityRef.get());
	}

	@Override
	protected void onStop() {
		super.onStop();
		PushService connection = PushService.getInstance();
		if (connection != null)
			connection.removeMessageListener(activityRef.get());
	}

}
