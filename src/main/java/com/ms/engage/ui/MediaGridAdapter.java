/*
 * Shows file attachments in a RecyclerView, one holder per FileItem. Each item is classified by
 * file extension as an image or a video view type, and each holder is built with shared 50dp
 * layout params and an item width. That width is the screen width, less 20dp when the RecyclerView
 * is a RecyclerViewTouchEventBlocker. Binding hands each holder the current activity and its item,
 * and updateData replaces the list, owner and RecyclerView, recomputes the width and refreshes
 * every row.
 */
package com.ms.engage.ui;

import android.app.Activity;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ms.engage.model.FileItem;
import com.ms.engage.ui.video.BaseAttachmentHolder;
import com.ms.engage.ui.video.ImageAttachmentHolder;
import com.ms.engage.ui.video.StreamingVideoHolder;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.FileUtility;
import com.ms.engage.widget.RecyclerViewTouchEventBlocker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MediaGridAdapter extends RecyclerView.Adapter<BaseAttachmentHolder>  {

	protected ArrayList<FileItem> items;
	/**
	 * Held weakly, so get() returns null once the activity has been collected, and every use here
	 * passes that value on.
	 */
	protected WeakReference<Activity> activityRef = null;
	protected String searchText = "";
	private Object owner;
	/**
	 * Replaced in both the constructor and updateData; holders receive the width as a value when
	 * they are created.
	 */
	private int itemWidth = 300;
	private RelativeLayout.LayoutParams layoutParams;
	private RecyclerView recyclerView;

	public MediaGridAdapter(ArrayList<FileItem> items, Activity activity, Handler handler, Object _owner, RecyclerView recyclerView){
		this.items = items;
		activityRef = new WeakReference<Activity>(activity);
		layoutParams = new RelativeLayout.LayoutParams(EngageUtils.dpToPixels(activityRef.get(), 50), EngageUtils.dpToPixels(activityRef.get(), 50));
		this.owner = _owner;

		this.recyclerView = recyclerView;
		this.itemWidth = EngageUiUtils.getScreenWidth(activityRef.get()) - (recyclerView instanceof RecyclerViewTouchEventBlocker ?EngageUiUtils.dpToPx(activityRef.get(), 20.0F):0);
	}

	@Override	public BaseAttachmentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		BaseAttachmentHolder viewHolder = null;
		if(viewType % 2 == 1){
			// The single-item flag is read from items.size() when a holder is created, not when it is
			// bound; view types 3 and 4 keep holders made for a single-item list apart from the rest.
			viewHolder = new StreamingVideoHolder(LayoutInflater.from(activityRef.get()).inflate(StreamingVideoHolder.videoItemLayoutId, parent, false), layoutParams, itemWidth, items.size()==1?true:false);
		}else{
			viewHolder = new ImageAttachmentHolder(LayoutInflater.from(activityRef.get()).inflate(ImageAttachmentHolder.itemLayout, parent, false), layoutParams, searchText, owner, itemWidth, activityRef.get(), items.size()==1?true:false);
		}
		return viewHolder;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	private FileItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public void onBindViewHolder(BaseAttachmentHolder vHolder, int position) {
		FileItem fileItem = items.get(position);

		// Set on every bind, so a recycled holder always gets the adapter's current activity
		// reference.
		vHolder.setActivity(activityRef.get());
		vHolder.bind(vHolder, fileItem, position);
	}

	/**
	 * Only image holders created after this call see the new text, because it is passed in when
	 * each holder is constructed.
	 */
	public void setSearchText(String text){
		searchText = text;
	}

	@Override
	public int getItemViewType(int position) {

		          // Must agree with onCreateViewHolder: even values create an image holder, odd values
		          // create a video holder; 3 and 4 mark a single-item list.
		          if(FileUtility.isImageExtension(FileUtility.getFileExtension(getItem(position).fullPath))){
			              return items.size() == 1 ? 4 : 2;
		          } else {
			              return items.size() == 1 ? 3 : 1;
		          }
		  }

	public void updateData(ArrayList<FileItem> items, Object _owner, RecyclerView recyclerView) {

		this.items = items;
		this.owner = _owner;
		this.recyclerView = recyclerView;
		this.itemWidth = EngageUiUtils.getScreenWidth(activityRef.get()) - (this.recyclerView instanceof RecyclerViewTouchEventBlocker ?EngageUiUtils.dpToPx(activityRef.get(), 20.0F):0);
		// Holders that already exist keep the width they were given, while newly created holders
		// use the recomputed value.
		notifyDataSetChanged();
	}
}
