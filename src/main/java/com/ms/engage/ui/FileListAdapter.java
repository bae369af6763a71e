/*
 * Shows FileInfo entries as rows with an icon, two text lines and a check marker. getPath gives
 * the row kind ("Parent Directory", "folder" or "file"), getAuthor the file path used for icon
 * lookup, and getName and getUrl the texts. When checkable, the selection of file rows is
 * recomputed against selectedFiles and written back into each FileInfo, and the marker follows the
 * selected state, allSelected and checkable. Each setter only stores state, which the next getView
 * reads.
 */
package com.ms.engage.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.ViewIds;
import com.ms.engage.model.SortableEntry;
import com.ms.engage.utils.FileUtility;

import java.util.ArrayList;
import java.util.List;

import app.chat.FileInfo;

import ms.imfusion.ui.FileArrayAdapter;

@SuppressLint("ViewHolder")
public class FileListAdapter extends FileArrayAdapter {


	/**
	 * Held by reference. An entry matches a row when its location equals the name and its subject
	 * equals the author.
	 */
	private ArrayList<SortableEntry> selectedFiles;
	private boolean selectionMode =false;
	private boolean checkable;
	private boolean allSelected;

	public FileListAdapter(Context context, int resource, int textViewResourceId, int subTextViewResourceId,
			int imageViewResourceId, List<FileInfo> items) {
		super(context, resource, textViewResourceId, subTextViewResourceId, imageViewResourceId, items);
	}

	public void setSelectedFiles(ArrayList<SortableEntry> selectedFiles) {
		this.selectedFiles = selectedFiles;
	}

	public void setSelectionMode(boolean mode) {
		this.selectionMode =mode;
	}

	public void setAllSelected(boolean selected) {
		allSelected = selected;
	}

	public void setCheckable(boolean checkable) {
		this.checkable = checkable;
	}

	/**
	 * Inflates a fresh row on every call without reusing convertView, which is what the ViewHolder
	 * lint suppression covers. context, resource, items and the text view ids come from the
	 * superclass.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater vi = (LayoutInflater)context.getSystemService("layout_inflater");
		View v = vi.inflate(resource, parent, false);

		final FileInfo fi = items.get(position);
		if (fi != null) 
		{
			ImageView image = (ImageView) v.findViewById(ViewIds.image);
			ImageView chkImage = (ImageView) v.findViewById(ViewIds.chkBox);
			if (fi.getPath().equalsIgnoreCase("Parent Directory")) 
			{
				image.setImageResource(R.drawable.folder_up);
				chkImage.setVisibility(View.GONE);
			}
			else if(!fi.getPath().equals("folder"))
			{
				int res_id;
				// selectionMode picks the document icon set over the file-type icon set; both are
				// keyed by the author path.
				if (selectionMode) {
					res_id = FileUtility.getDocIconForFile(fi.getAuthor());
				} else {
					res_id = FileUtility.getFileIconType(fi.getAuthor());
				}

				image.setImageResource(res_id);
			}

			TextView TopText = (TextView) v.findViewById(textViewResourceId);
			TextView BottomText = (TextView) v.findViewById(subTextViewResourceId);
			if (TopText != null) {
				TopText.setText(fi.getName());
			}
			if (BottomText != null) {
				BottomText.setText(fi.getUrl());
			}

			if(checkable){
				// Clears the flag, then sets it if any selected entry matches, and the result
				// persists in the FileInfo. Folder and parent rows keep whatever flag they already
				// had.
				if (fi.getPath().equalsIgnoreCase("file") && selectedFiles!=null) {
					fi.setSelected(false);
					for (SortableEntry selectedFile : selectedFiles) {
						if (selectedFile.location.equals(fi.getName()) && selectedFile.subject.equals(fi.getAuthor()))
							fi.setSelected(true);
					}
				}
			}

			// Unselected rows: parent hides the marker, folder shows a grey arrow, and file hides
			// it when allSelected is set or rows are not checkable, otherwise showing a tinted
			// empty box.
			if(!fi.isSelected()){
				if(fi.getPath().equalsIgnoreCase("Parent Directory")) 
				{
					image.setImageResource(R.drawable.folder_up);
					chkImage.setVisibility(View.GONE);
				}
				else if(fi.getPath().equals("folder"))
				{
					chkImage.setVisibility(View.VISIBLE);
					chkImage.setImageResource(R.drawable.right_arrow_grey);
				}
				else{
					if(allSelected || !checkable){
						chkImage.setVisibility(View.GONE);
					}

					else{
						chkImage.setImageResource(R.drawable.abc_btn_check_material);
						chkImage.getDrawable().setColorFilter(ContextCompat.getColor(context,ColorResources.theme_color),PorterDuff.Mode.SRC_ATOP);
						chkImage.setVisibility(View.VISIBLE);
					}
				}
			}else{
				// Selected rows show a plain check under allSelected, otherwise the tinted checked
				// frame.
				if(allSelected){
					chkImage.setImageResource(R.drawable.check);
				}else{
					chkImage.setImageResource(R.drawable.abc_btn_check_to_on_mtrl_015);
					chkImage.getDrawable().setColorFilter(ContextCompat.getColor(context,ColorResources.theme_color),PorterDuff.Mode.SRC_ATOP);
				}
				chkImage.setVisibility(View.VISIBLE);
			}
		}
		return v;
	}
}
