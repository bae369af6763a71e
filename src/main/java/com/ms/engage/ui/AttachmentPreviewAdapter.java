/*
 * Renders attachment previews for SortableEntry items, each as a video or image thumbnail loaded
 * from a local file path, an audio tile or a document tile, followed by an add-more slot unless it
 * is hidden. Callers set the layout mode, add type and flags, then pass entries through setItems,
 * which refreshes the view. getView reads the entry's body as its kind, subject as the file path,
 * location as the file's name text, count as the audio duration text and isRead as the selection
 * flag. It reports delete taps to the click listener given at construction. Thumbnails load
 * through the supplied image loader, and a static listener fades each URI in only on its first
 * completed load.
 */
package com.ms.engage.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.EngageApp;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.SortableEntry;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.FileUtility;
import com.ms.engage.widget.CustomRoundedImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AttachmentPreviewAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	/**
	 * Built once in the constructor and reused for every thumbnail load.
	 */
	private DisplayImageOptions displayOptions;

	Activity activity;
	private ArrayList<SortableEntry> items = new ArrayList<SortableEntry>();
	private AdapterView.OnItemClickListener itemClickListener;
	/**
	 * Mode 1 selects the larger tile and file-icon sizes; any other value selects the smaller
	 * ones.
	 */
	private int layoutMode;
	/**
	 * Compared case-insensitively to pick the add-slot icon; the empty default gets the camera
	 * selector.
	 */
	private String addType = "";
	private ImageLoadingListener imageListener = new FadeInImageListener();
	/**
	 * Besides dropping the add slot, this switches File tiles to the getDocIconForFile icon set.
	 */
	private boolean hideAddButton = false;
	private boolean dimmed =false;
	/**
	 * Tile edge in pixels, derived from screen width in setLayoutMode.
	 */
	private int itemSize;

	public AttachmentPreviewAdapter(Context context, Activity activity,
			ImageLoader imageLoader, AdapterView.OnItemClickListener itemClickListener) {
		super();
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		this.activity = activity;
		this.imageLoader = imageLoader;
		this.itemClickListener = itemClickListener;

		// Shows a placeholder while loading and caches in memory and on disk so recycled rows
		// redisplay quickly. It honours EXIF orientation, and RGB_565 stores 2 bytes per pixel
		// instead of 4, halving thumbnail memory.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder(); 
		builder.showImageOnLoading(R.drawable.md_doc_bg);
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		builder.considerExifParams(true);
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		displayOptions = builder.build();
	}

	/**
	 * Call before rows are drawn, since itemSize stays 0 until this runs. Example on a 1080 px
	 * wide screen, using integer division: mode 1 gives 1080/5-25 = 191 px, and any other mode
	 * gives 1080/10-25 = 83 px.
	 */
	public void setLayoutMode(int mode) {
		this.layoutMode = mode;

		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		if(mode ==1){
			itemSize = (dm.widthPixels/5)-25;
		}else{
			itemSize = (dm.widthPixels/10)-25;
		}
	}

	public void setAddType(String type) {
		this.addType = type;
	}

	/**
	 * Copies the entries into the adapter's own list, so later structural changes to the caller's
	 * list do not show. On a null argument the clear succeeds and addAll throws; the exception is
	 * caught, the list stays empty and the refresh still runs.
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

	/**
	 * Only stores the flag, which changes the File icon set; it takes effect on the next getView,
	 * so callers refresh themselves.
	 */
	public void setDimmed(boolean dim) {
		this.dimmed =dim;

	}

	/**
	 * Fades a thumbnail in over 500 ms only the first time its URI finishes loading. loadedUris is
	 * static and synchronized, so it is shared by every adapter instance, and a URI loaded again
	 * (for example for a recycled row) appears without animation. Null bitmaps are neither
	 * animated nor recorded.
	 */
	private static class FadeInImageListener extends SimpleImageLoadingListener {

		static final List<String> loadedUris = Collections
				.synchronizedList(new LinkedList<String>());
		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !loadedUris.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					loadedUris.add(imageUri);
				}
			}
		}
	}

	public void setHideAddButton(boolean flag){
		this.hideAddButton = flag;
	}
	/**
	 * With the add slot on, the count is entries plus one: 3 entries give 4 rows, the last being
	 * the add slot. Exactly 10 entries return 10, so the slot disappears at that limit.
	 */
	@Override
	public int getCount() {
		if (!hideAddButton) {
			if (items.size() == 10)
				return items.size();

			return items.size() + 1;
		} else {
			return items.size();
		}
	}

	@Override
	public SortableEntry getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches one inflated row's child views; it is stored as the row's tag so recycled rows skip
	 * findViewById.
	 */
	public class AttachmentViewHolder {
		private CustomRoundedImageView imageView;
		private ImageView playIcon;
		private TextView nameView;
		private TextView durationView;
		private RelativeLayout container;
		private ImageView audioIcon;
		private ImageView deleteButton;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = convertView;
		AttachmentViewHolder holder;

		if (convertView == null) {
			view = inflater.inflate(R.layout.attachment_preview_item, null);

			holder = new AttachmentViewHolder();

			holder.imageView = (CustomRoundedImageView) view.findViewById(ViewIds.attachment_preview);
			holder.playIcon = (ImageView) view.findViewById(ViewIds.play_image);
			holder.container = (RelativeLayout) view.findViewById(ViewIds.lyt_preview_img);
			holder.durationView = (TextView) view.findViewById(ViewIds.txtDuration);
			holder.nameView = (TextView) view.findViewById(ViewIds.txtName);
			holder.audioIcon = (ImageView) view.findViewById(ViewIds.attachment_preview_audio);
			holder.deleteButton = (ImageView) view.findViewById(ViewIds.imgDelete);
						
			// These visibilities are set only at inflation, from the entry then at this position.
			// The kind branches below reset visibility on every bind.
			if (position < items.size()) {
				if (items.get(position).body.startsWith("video")
						|| items.get(position).body.equalsIgnoreCase("Video")
						|| items.get(position).body.startsWith("Image")) {
					holder.imageView.setVisibility(View.VISIBLE);
				} else {
					holder.container.setVisibility(View.VISIBLE);
					holder.nameView.setVisibility(View.VISIBLE);
					holder.durationView.setVisibility(View.VISIBLE);
				}
					
				holder.audioIcon.setVisibility(View.VISIBLE);

			}
			
			view.setTag(holder);			
		} else {
			holder = (AttachmentViewHolder) view.getTag();
		}
		
		// Resized on every bind because setLayoutMode can change itemSize. The border starts in
		// the theme color and the selection logic may override it.
		holder.imageView.getLayoutParams().width = itemSize;
		holder.imageView.getLayoutParams().height = itemSize;
		holder.imageView.setMaxHeight(itemSize);
		holder.imageView.setMaxWidth(itemSize);
		holder.imageView.setBorderColor(context.getResources().getColor(ColorResources.theme_color));
		

		try {
			if (position < items.size()) {

				holder.imageView.setVisibility(View.VISIBLE);
				holder.imageView.setTag(position);
				SortableEntry selected_item = items.get(position);

				String body = selected_item.body;

				// For selection
				if(EngageApp.getAppVariant() == 6){
					if(selected_item.isRead) {
						holder.imageView.setBorderColor(context.getResources().getColor(
								ColorResources.dark_blue));
						holder.imageView.setBorderWidth(5);
					}
					else {
						holder.imageView.setBorderColor(context.getResources().getColor(
								ColorResources.light_purple));
						holder.imageView.setBorderWidth(1f);
					}
				}
				else {
					if (selected_item.isRead) {
						holder.imageView.setBorderWidth(5);
						holder.imageView.setBorderColor(context.getResources().getColor(ColorResources.theme_color));
						holder.imageView.invalidate();
					} else {
						holder.imageView.setBorderWidth(1f);
					}
				}

				// A null body skips all kind-specific setup, but the delete button below is still
				// wired.
				if (body != null) {
					if (body.equalsIgnoreCase("Video") || body.startsWith("video")) {
						imageLoader.displayImage("file://"+ selected_item.subject, new ImageViewAware(holder.imageView, false), displayOptions, imageListener);
						holder.container.setBackgroundResource(0);
						holder.playIcon.setVisibility(View.VISIBLE);
						holder.audioIcon.setVisibility(View.GONE);
						holder.nameView.setVisibility(View.GONE);
						holder.durationView.setVisibility(View.GONE);
					}
					else if (body .equalsIgnoreCase("Audio")) {
						// Audio uses the selected background when isRead is set. Its label is the
						// audio string plus the 1-based position, so position 2 gets suffix 3.
						if(selected_item.isRead)
							holder.container.setBackgroundResource(R.drawable.preview_rounded_corner_selected_bg);
						else
							holder.container.setBackgroundResource(R.drawable.theme_rounded_corner_bg);

						holder.playIcon.setVisibility(View.GONE);
						holder.audioIcon.setVisibility(View.VISIBLE);
						holder.nameView.setVisibility(View.VISIBLE);
						holder.durationView.setVisibility(View.VISIBLE);
						holder.nameView.setText(context.getResources().getString((StringResourceIds.audio))
								 + (position+1));
						holder.durationView.setText(selected_item.count);

						holder.audioIcon.setImageResource(R.drawable.microphone_fill);
						if(EngageApp.getAppVariant() != 6) {
							holder.audioIcon.setColorFilter(ContextCompat.getColor(context, ColorResources.theme_color),PorterDuff.Mode.SRC_IN);
						}

						// Cancels any pending thumbnail load left from when this recycled row
						// showed an image, so it cannot paint over the tile, then clears the
						// drawable.
						imageLoader.cancelDisplayTask(holder.imageView);
						holder.imageView.setImageDrawable(null);
					}else if (body.equalsIgnoreCase("File")) {
						if(selected_item.isRead)
							holder.container.setBackgroundResource(R.drawable.preview_rounded_corner_selected_bg);
						else
							holder.container.setBackgroundResource(R.drawable.theme_rounded_corner_bg);
						
						imageLoader.cancelDisplayTask(holder.imageView);
						holder.imageView.setImageDrawable(null);
						holder.playIcon.setVisibility(View.GONE);
						holder.audioIcon.setVisibility(View.VISIBLE);
						holder.nameView.setVisibility(View.VISIBLE);
						holder.durationView.setVisibility(View.VISIBLE);
						holder.nameView.setText(selected_item.location);
						// The file name comes from location and the icon from the subject path.
						// dimmed or a hidden add button selects getDocIconForFile, otherwise
						// getFileIconType.
						if(dimmed || hideAddButton)
							holder.audioIcon.setImageResource(FileUtility.getDocIconForFile(selected_item.subject));
						else
							holder.audioIcon.setImageResource(FileUtility.getFileIconType(selected_item.subject));
						
						if(items.get(position).body.equalsIgnoreCase("File")){
							// Icon size follows the layout mode: dp_70 by dp_50 for mode 1, the _o
							// dimensions otherwise.
							if(layoutMode ==1){
								holder.audioIcon.getLayoutParams().height = context.getResources().getDimensionPixelOffset(R.dimen.dp_70);
								holder.audioIcon.getLayoutParams().width = context.getResources().getDimensionPixelOffset(R.dimen.dp_50);
							}else{
								holder.audioIcon.getLayoutParams().height = context.getResources().getDimensionPixelOffset(R.dimen.dp_70_o);
								holder.audioIcon.getLayoutParams().width = context.getResources().getDimensionPixelOffset(R.dimen.dp_50_o);
							}
						}
					}else{ //image
						// Any other body, including kinds starting with "Image", loads like video
						// but without the play overlay.
						imageLoader.displayImage("file://"+ selected_item.subject, new ImageViewAware(holder.imageView, false), displayOptions, imageListener);
						holder.container.setBackgroundResource(0);
						holder.audioIcon.setVisibility(View.GONE);
						holder.playIcon.setVisibility(View.GONE);
						holder.nameView.setVisibility(View.GONE);
						holder.durationView.setVisibility(View.GONE);
					}

				}

				// The delete button carries the tile icon as its tag, so the handler can reach it
				// from the tapped view.
				holder.deleteButton.setTag(holder.audioIcon);

				// Reports the tap with a null AdapterView, the delete button as the view, and the
				// position as both position and id, since getItemId returns the position.
				View.OnClickListener listener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						itemClickListener.onItemClick(null, v, position,
								getItemId(position));
					}
				};

				holder.deleteButton.setOnClickListener(listener);
				holder.deleteButton.setVisibility(View.VISIBLE);

			}else {
				//Configuring for add more button
				holder.container.setBackgroundResource(R.drawable.theme_rounded_corner_bg);
				// INVISIBLE hides delete while keeping its layout space in the add slot.
				holder.deleteButton.setVisibility(View.INVISIBLE);
				holder.audioIcon.setVisibility(View.VISIBLE);
				holder.imageView.setImageDrawable(null);
				holder.nameView.setVisibility(View.GONE);
				holder.durationView.setVisibility(View.GONE);
				holder.audioIcon.setImageResource(0);
				holder.playIcon.setVisibility(View.GONE);
				holder.imageView.setVisibility(View.VISIBLE);
				// Audio, File and Gallery add types get the add-more icon with a pressed variant.
				// Any other type, including the empty default, gets the camera selector.
				if (addType.equalsIgnoreCase("Audio")|| addType.equalsIgnoreCase("File")
						|| addType.equalsIgnoreCase("Gallery")) {
					EngageUiUtils.setPressedStateImage(holder.audioIcon,R.drawable.icon_add_more, R.drawable.icon_add_more_selected,context);
				} else {
					holder.audioIcon.setImageResource(R.drawable.add_more_camera_selector);
				}
			}
		} catch (Exception ex) {
			// Any binding failure is printed, and the row is returned as far as it was bound.
			ex.printStackTrace();
		}
		return view;
	}
}
