/*
 * Shows local media files as a grid of thumbnails and tracks which ones the user has selected.
 * Each entry's isRead flag marks it as selected. The selectedItems list and the public
 * selectedCount are kept in step with that flag by toggleSelection, setItems, clearSelection and
 * restoreSelection. getView reads the flag to draw the shadow and check icon. In multi-select
 * mode, selecting an entry also starts a ThumbnailTask that adds a cropped thumbnail to the static
 * EngageCache.thumbnailEntries list, and deselecting removes that cache entry again by the file
 * path held in subject.
 */
package com.ms.engage.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.DrawerEntry;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.SortableEntry;
import com.ms.engage.utils.FileUtility;
import com.ms.engage.widget.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<SortableEntry> items = new ArrayList<>();
	private ArrayList<SortableEntry> selectedItems = new ArrayList<>();
	private boolean multiSelectEnabled;
	private View.OnClickListener itemClickListener;
	private LayoutInflater inflater;
	private boolean selectionMode;
	/**
	 * toggleSelection is the only method here that changes this count. It never drops below zero.
	 */
	public int selectedCount = 0;

	public GalleryAdapter(Context context, boolean multiSelectEnabled) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.multiSelectEnabled = multiSelectEnabled;
	}

	public ArrayList<SortableEntry> getSelectedItems(){
		return selectedItems;
	}

	/**
	 * v must be a row built by getView, because its tag is read as a ViewHolder. Outside selection
	 * mode a tap always adds and marks the entry. Inside selection mode it flips the entry's
	 * state.
	 */
	public void toggleSelection(View v, int position) {

		if(multiSelectEnabled){
			if(selectionMode){
				if(items.get(position).isRead){
					// Looks up the cached thumbnail for this entry's path. When findIndexByLabel
					// does not return -1, that cache entry is removed before the selection itself
					// is dropped.
					int index = selectedItems.indexOf(items.get(position));
					DrawerEntry item = new DrawerEntry();
					int pos = item.findIndexByLabel(selectedItems.get(index).subject);
					if (pos != -1) {
						EngageCache.thumbnailEntries.remove(pos);
					}
					if(index < selectedItems.size())
						selectedItems.remove(index);
					items.get(position).isRead = false;
					selectedCount--;
					if (selectedCount<0){
						selectedCount =0;
					}
				}
				else if(getSelectedItems().size() >= 10){
					ToastUtil.showToast(context,context.getString(StringResourceIds.gallery_selection_error),Toast.LENGTH_SHORT);
				}
				else{
					selectedItems.add(items.get(position));
					// The task receives the new selection size, which is this entry's 1-based
					// place in the selection, along with its path and type. For example, the third
					// selection passes 3.
					new ThumbnailTask().execute(selectedItems.size(), items.get(position).subject, items.get(position).body);
					items.get(position).isRead = true;
					selectedCount++;

				}
			}
			else{
				selectedItems.add(items.get(position));
				new ThumbnailTask().execute(selectedItems.size(), items.get(position).subject, items.get(position).body);
				items.get(position).isRead = true;
				selectedCount++;
			}

			// Only the tapped row is redrawn here, directly through its holder; no dataset
			// notification is sent.
			if(items.get(position).isRead){
				((ViewHolder) v.getTag()).shadowView.setVisibility(View.VISIBLE);
				((ViewHolder) v.getTag()).selectIcon.setImageResource(R.drawable.check_icon);
			}
			else{
				((ViewHolder) v.getTag()).shadowView.setVisibility(View.GONE);
				((ViewHolder) v.getTag()).selectIcon.setImageResource(0);
			}
		}else {
			// Single-select branch. It toggles the same way, but starts no thumbnail task and has
			// no 10-entry limit.
			if(this.selectionMode){
				if(items.get(position).isRead){

					int index = selectedItems.indexOf(items.get(position));
					items.get(position).isRead = false;
					selectedCount--;
					if (selectedCount<0){
						selectedCount =0;
					}
					if(index < selectedItems.size())	selectedItems.remove(index);
				}
				else{
					items.get(position).isRead = true;
					selectedCount++;
					selectedItems.add(items.get(position));
				}
			}else{
				selectedItems.add(items.get(position));
				items.get(position).isRead = true;
				selectedCount++;
			}
			((ViewHolder) v.getTag()).selectIcon.setSelected(items.get(position).isRead);
			if(!selectionMode){
				if(items.get(position).isRead){
					((ViewHolder) v.getTag()).shadowView.setVisibility(View.VISIBLE);
				}
				else{
					((ViewHolder) v.getTag()).shadowView.setVisibility(View.GONE);
				}
			}else{
				if(items.get(position).isRead){
					((ViewHolder) v.getTag()).shadowView.setVisibility(View.VISIBLE);
					((ViewHolder) v.getTag()).selectIcon.setImageResource(R.drawable.check_icon);
				}
				else{
					((ViewHolder) v.getTag()).shadowView.setVisibility(View.GONE);
					((ViewHolder) v.getTag()).selectIcon.setImageResource(0);
				}
			}
		}
	}

	/**
	 * Copies the given entries into this adapter's own list. A failure such as a null argument is
	 * logged, and the grid is still notified.
	 */
	public void setItems(ArrayList<SortableEntry> items) {
		try {
			this.items.clear();
			this.items.addAll(items);

		} catch (Exception e) {
			e.printStackTrace();
		}
		notifyDataSetChanged();
	}

	public void setSelectionMode(boolean enable){
		selectionMode = enable;
	}


	/**
	 * Clears every flag and the selection list, but sends no notification and leaves selectedCount
	 * as it is. The caller must refresh the grid.
	 */
	public void clearSelection(){
		for (SortableEntry item : items) {
			item.isRead = false;
		}
		selectedItems.clear();
	}

	/**
	 * Marks each entry in items whose id matches an id in list, ignoring case. Every element of
	 * list is added to selectedItems, even one with no matching entry.
	 */
	protected void restoreSelection(ArrayList<SortableEntry> list){

		clearSelection();
		selectedItems.addAll(list);
		for (int j = 0; j < list.size(); j++) {
			for(int i = 0;i<items.size();i++){
				if(items.get(i).id.equalsIgnoreCase(list.get(j).id)){
					items.get(i).isRead = true;
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Expects three parameters in order: an Integer position, a String file path and a String
	 * type. It runs off the main thread and appends to the shared static thumbnail list.
	 */
	private class ThumbnailTask extends AsyncTask<Object, Void, Void> implements Serializable {

		@Override
		protected Void doInBackground(Object... params) {

			int position = (Integer) params[0];
			String url = (String) params[1];
			String fileType = (String) params[2];
			Bitmap bitmap;
			BitmapDrawable drawable;

			try {
				// For video types, a frame is taken from the video itself. Other types are decoded
				// with sampling. Both are then cropped to a square whose side is the
				// chat_image_max_width dimension, and the uncropped bitmap is recycled.
				if (fileType.startsWith("video"))
				{
					bitmap = ThumbnailUtils.createVideoThumbnail(url, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
					Bitmap thumbnailBmp=FileUtility.cropToBox( bitmap,(int)context.getResources().getDimension(R.dimen.chat_image_max_width), (int)context.getResources().getDimension(R.dimen.chat_image_max_width));
					drawable = new BitmapDrawable(context.getResources(), thumbnailBmp);
					if (bitmap!=null)bitmap.recycle();
				}else {

					bitmap=FileUtility.decodeSampledFile( url,(int)context.getResources().getDimension(R.dimen.chat_image_max_width), (int)context.getResources().getDimension(R.dimen.chat_image_max_width));
					Bitmap thumbnailBmp=FileUtility.cropToBox( bitmap,(int)context.getResources().getDimension(R.dimen.chat_image_max_width), (int)context.getResources().getDimension(R.dimen.chat_image_max_width));
					drawable = new BitmapDrawable(context.getResources(), thumbnailBmp);
					if (bitmap!=null)bitmap.recycle();

				}
				// The entry is added only on success. If any step throws, nothing is cached for
				// this selection.
				EngageCache.thumbnailEntries.add(new DrawerEntry(position, drawable,url));

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public SortableEntry getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position itself serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gallery_item, parent, false);   // with the grid's layout params: the item's own height
			holder = new ViewHolder();
			holder.thumbnail = (SimpleDraweeView) convertView.findViewById(ViewIds.imgQueue);
			holder.selectIcon = (ImageView) convertView.findViewById(ViewIds.imgQueueMultiSelected);
			holder.playIcon = (ImageView) convertView.findViewById(ViewIds.play_image);
			holder.fileName = (TextView) convertView.findViewById(ViewIds.filename);
			holder.deleteButton = (ImageView) convertView.findViewById(ViewIds.deleteSelected);
			holder.shadowView = (ImageView) convertView.findViewById(ViewIds.img_shadow);
			holder.selectIcon.setBackgroundResource(0);
			convertView.setTag(holder);


		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// These views are reset on every bind because rows are recycled and may still carry
		// another entry's state.
		if (selectionMode) holder.selectIcon.setVisibility(View.VISIBLE);
		else holder.selectIcon.setVisibility(View.GONE);
		holder.deleteButton.setVisibility(View.GONE);

		// The thumbnail's tag holds the row position.
		holder.thumbnail.setTag(Integer.valueOf(position));
		
		if (itemClickListener != null) {
			holder.deleteButton.setOnClickListener(itemClickListener);
			holder.deleteButton.setTag(items.get(position));
		}
		
		try{
		String fileType = items.get(position).body;
		if (fileType != null ) {
			if(fileType.startsWith("video")){
				holder.playIcon.setVisibility(View.VISIBLE);
			}else{
				holder.playIcon.setVisibility(View.GONE);
			}
			// The file name is always hidden for images, and hidden for videos while in selection
			// mode. Other types, and videos outside selection mode, show location as the name.
			if ((selectionMode && fileType.startsWith("video")) ||fileType.startsWith("image") ) {
				holder.fileName.setVisibility(View.GONE);
			}
			else {
				holder.fileName.setVisibility(View.VISIBLE);
				holder.fileName.setText(items.get(position).location);
			}

			if (selectionMode) {
				holder.fileName.setSingleLine(false);
				holder.fileName.setMaxLines(2);
				holder.fileName.setEllipsize(TextUtils.TruncateAt.END);
			} else {
				holder.fileName.setSingleLine(true);
				holder.fileName.setEllipsize(TextUtils.TruncateAt.MIDDLE);
			}
		}
		// subject is treated as a local path and turned into a file URI for the image view.
		String url = "file://"+items.get(position).subject;
		holder.thumbnail.setImageURI(Uri.parse(url));

		// The overlay follows isRead. The check icon is set only in selection mode.
		if (selectionMode){
			if (items.get(position).isRead){
				((ViewHolder) convertView.getTag()).shadowView.setVisibility(View.VISIBLE);
				holder.selectIcon.setImageResource(R.drawable.check_icon);
			}
			else {
				((ViewHolder) convertView.getTag()).shadowView.setVisibility(View.GONE);
				holder.selectIcon.setImageResource(0);
			}
		}  else {
			if (items.get(position).isRead){
				((ViewHolder) convertView.getTag()).shadowView.setVisibility(View.VISIBLE);
			}
			else{
				((ViewHolder) convertView.getTag()).shadowView.setVisibility(View.GONE);
			}
		}

		}catch(Exception e){
			e.printStackTrace();
			}
		return convertView;
	}

	public class ViewHolder {
		ImageView playIcon,selectIcon,deleteButton;
		private ImageView shadowView;
		SimpleDraweeView thumbnail;
		TextView fileName;

	}
}
