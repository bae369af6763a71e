/*
 * Lists the attachment paths passed in the arguments Bundle and opens the one the user taps, by
 * one of three routes. onCreateView copies the Bundle values into fields and builds
 * attachmentNames from each FileItem's fullPath. onActivityCreated then binds those names to the
 * list, so it depends on onCreateView having filled the array first. onItemClick closes the dialog
 * and then does one of three things: views the URL directly when the repository flag is set,
 * passes the item's details to AttachmentDownloadView, or, for public items, opens a local copy
 * through downloadAttachment. Before reading a local copy, downloadAttachment uses isInsideFolder
 * to check that the joined path stays under the docs folder.
 */
package com.ms.engage.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FileItem;
import com.ms.engage.utils.EncryptDecryptUtility;
import com.ms.engage.utils.FileUtility;
import com.ms.engage.widget.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Shows the attachment names from the arguments Bundle and opens the tapped one. getArguments() must return a
 * non-null Bundle, because a(...) reads it without a check.
 */
public class AttachmentsDialogFragment extends DialogFragment implements AdapterView.OnItemClickListener
{
	private String[] attachmentNames;
	private ArrayList<FileItem> attachments;
	private String ownerName;
	private String updatedAt;
	private String fromUserId;
	private boolean repositoryAvailable;
	private String feedId;
	private Long commentId;
	private ListView attachmentsList;
	/**
	 * Bound to the main looper, so the "opening" toast posted from downloadAttachment runs on the
	 * UI thread. The same handler is passed on to FileUtility.openDownloadedFile.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Kept in a field so the OK button's listener can dismiss the same alert it belongs to.
	 */
	private AlertDialog dialog=null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.attachments_dialog_view, null, false);
		
		attachmentsList = (ListView) view.findViewById(ViewIds.attachments_list);

		getDialog().setTitle(getActivity().getResources().getString(StringResourceIds.str_files));
		
		Bundle b = getArguments();
		ownerName = b.getString("ownerName");
		updatedAt = b.getString("updatedAt");
		fromUserId	= b.getString("fromUserId");
		repositoryAvailable = b.getBoolean("isRepositoryAvailable");
		feedId = b.getString("feedId");
		// getLong gives 0 when "commentId" is absent, so this boxed field is never null after
		// onCreateView.
		commentId = b.getLong("commentId");

		@SuppressWarnings("unchecked")
		ArrayList<FileItem> tmp = (ArrayList<FileItem>) b.getSerializable("attachment_list");
		attachments =  tmp;
		
		// With a missing or empty list, attachmentNames stays empty.
		attachmentNames = new String[0];
		if(attachments!=null && attachments.size()>0)
		{
			attachmentNames = new String[attachments.size()];
			for ( int i=0; i<attachments.size(); i++)
			{
				// The arrays line up by index: attachmentNames[i] comes from attachments.get(i).
				// onItemClick relies on this to map the tapped pos back to its FileItem.
				attachmentNames[i] = attachments.get(i).fullPath;
			}

		}
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Each name fills the ViewIds.attachment_name view of one feed_attachment_item row. An
		// empty array gives a list with no rows.
		ArrayAdapter<String> attchListAdapter = new ArrayAdapter<>(getActivity(), R.layout.feed_attachment_item, ViewIds.attachment_name, attachmentNames);
		attachmentsList.setAdapter(attchListAdapter);
		attachmentsList.setOnItemClickListener(this);
	}
	@Override
	public void onItemClick(AdapterView<?> p, View v, int pos, long id) {
		try
		{
			// The dialog is dismissed before any branch runs, so it is already closed on every
			// outcome, including the toasts and the catch below.
			dismiss();	
			Intent idle = null;
			// Without the repository, an item goes down one of two paths chosen below by its
			// isPublic flag. With the repository, its URL is simply viewed.
			if(!repositoryAvailable)
			{
				if(attachments ==null || attachments.size()<=0)
				{
					ToastUtil.showToast(getActivity().getApplicationContext(), StringResourceIds.str_attachment_corrupted, Toast.LENGTH_SHORT);
					return;
				}
				String fileName = attachments.get(pos).fullPath;
				Log.i("ADialogView :: onclick", fileName);
				String downloadUrl = attachments.get(pos).fullUrl;
				Log.i("ADialogView  onclick", String.valueOf(downloadUrl));
				// The size is kept as text because it is also sent as the "fileSize" extra.
				String fileSize	= String.valueOf(attachments.get(pos).size);
				// Integer.valueOf throws if the size text is not an int. The outer catch shows
				// an error toast and nothing opens.
				Log.i("FeedDetailsView", "downloadAttachment :: document.size :: "+Integer.valueOf(fileSize));
				String attachmentId = attachments.get(pos).attachmentId;
				Log.i("ADialogView onclick", "Attachment ID ::"+attachments.get(pos).attachmentId);
				Log.i("FeedDetailsView", "downloadAttachment :: Owner Name :: "+ownerName);
				Log.i("FeedDetailsView", "downloadAttachment :: updated_at :: "+updatedAt);
				Log.i("FeedDetailsView", "downloadAttachment :: fromUserId :: "+fromUserId);
				// A null, empty or blank URL ends with the invalid-URL toast. For example, "  "
				// trims to length 0.
				if (downloadUrl != null && downloadUrl.trim().length() > 0)
				{
					if (attachments.get(pos).isPublic)
					{
						// A public item is opened from the local copy found by its attachment ID.
						// If the lookup returns null, nothing opens and no message appears. The
						// return skips startActivity in both cases.
						FileItem file = EngageCache.findChatById(attachments.get(pos).attachmentId);
						if(file!=null){
							downloadAttachment(file.attachmentId,file.fullPath,file.fullUrl);
						}
						return;
					}
					else
					{
						// A private item is handed to AttachmentDownloadView with every detail as
						// an extra. Note that the extras use the keys "feedID" and "commentID",
						// not the Bundle keys read in onCreateView.
						idle = new Intent(getActivity(), AttachmentDownloadView.class);
						idle.putExtra("filename",fileName);
						idle.putExtra("attachmentId",attachmentId);
						idle.putExtra("downloadUrl",downloadUrl);
						idle.putExtra("fileSize",fileSize);
						idle.putExtra("ownerName",ownerName);
						idle.putExtra("updatedAt",updatedAt);
						idle.putExtra("fromUserId",fromUserId);
						idle.putExtra("feedID", feedId);
						idle.putExtra("commentID", commentId);
						
					}
				}
				else
				{
					ToastUtil.showToast(getActivity().getApplicationContext(), StringResourceIds.str_attach_url_invalid, Toast.LENGTH_SHORT);
					return;
				}
			}
			else
			{
					// The fullUrl is opened with a plain ACTION_VIEW intent. A null list or a null
					// URL throws here and lands in the catch below.
					String downloadUrl = attachments.get(pos).fullUrl;
					idle = new Intent(Intent.ACTION_VIEW,Uri.parse(downloadUrl));
			}
			// Any exception thrown in this method is printed and reported with a toast.
			startActivity(idle);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			ToastUtil.showToast(getActivity(), StringResourceIds.str_attachment_corrupted, Toast.LENGTH_SHORT);
		}
	}
	/**
	 * Builds the local path, refuses it if it falls outside the docs folder, and opens the file if
	 * it has bytes. An empty file gets a warning toast and an alert instead. Returns false only
	 * when the folder check fails. An IOException, such as a missing file in the FileInputStream
	 * constructor, is printed and the method still returns true.
	 */
	private boolean downloadAttachment(String attachmentId,String fullPath,String downloadedFileUrl)
	{
		String docsPath = getString(StringResourceIds.sdcard_docs_temp_path);
		// This is plain concatenation. For example, docsPath "/d/" and fullPath "x.pdf" give
		// "/d/x.pdf", while a fullPath of "../x.pdf" resolves outside "/d" and is rejected below.
		String localFilePath = docsPath +fullPath;
		Log.d("Total Read", "localFilePath"+ localFilePath);
		if(!isInsideFolder(docsPath, localFilePath))
		{
			return false;
		}
		String extension = FileUtility.getFileExtension(fullPath);
		FileInputStream fin = null;
		try 
		{
			fin = new FileInputStream(localFilePath);
	
			/*
			 * Checking that the file in local repo has content
			 */
			if(fin.available()>0)
			{
				final Context appContext = getActivity().getApplicationContext();
				final String openingMsg = getString(StringResourceIds.str_opening_file);
				handler.post(new Runnable(){

					@Override
					public void run()
					{
						ToastUtil.showToast(appContext, openingMsg, Toast.LENGTH_SHORT);
					}});
				// The decrypted copy goes under the same temp docs path. The returned value is
				// opened using the extension taken from fullPath.
				String outputDir = EncryptDecryptUtility.decryptFileToDir(getActivity().getApplicationContext(), localFilePath, getString(StringResourceIds.sdcard_docs_temp_path));
				FileUtility.openDownloadedFile(outputDir,extension,getActivity(),0,handler,null);
			}
			else
			{
				ToastUtil.showToast(getActivity(), getString(StringResourceIds.file_size_warning), Toast.LENGTH_SHORT);
					dialog = new AlertDialog.Builder(getActivity()).create();
					dialog.setTitle(getString(StringResourceIds.app_name));
					dialog.setMessage(getString(StringResourceIds.file_not_available_msg));
					dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(StringResourceIds.ok),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface di, int which) {
							AttachmentsDialogFragment.this.dialog.dismiss();
						}

					});

					dialog.show();
				}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				// Closing in finally releases the stream whether the block above finished or
				// threw. A failure to close is only printed.
				if(fin!=null) fin.close();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return true;
	}

	/**
	 * Compares canonical paths, which resolve ".." and symlinks. So "/d/../etc/x" becomes "/etc/x"
	 * and fails the check. An IOException while resolving either path counts as outside.
	 */
	private static boolean isInsideFolder(String basePath, String filePath)
	{
		try
		{
			String base = new File(basePath).getCanonicalPath();
			String target = new File(filePath).getCanonicalPath();
			// The trailing separator stops a sibling folder from passing. With base "/d", the
			// target "/d2/x" fails because the prefix is "/d/".
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		}
		catch (IOException e)
		{
			return false;
		}
	}

}
