/*
 * Shows the device gallery buckets as a list so the user can pick one, and returns the chosen
 * bucket id to the caller. restoreOcState sets up the toolbar and list, shows the progress bar and
 * posts a message to this activity's handler. handleMessage then sorts each bucket's items in
 * reverse order under EngageCache.galleryBucketLock and attaches an AlbumAdapter built with the
 * bucketID extra. Tapping a bucket stores its id in EngageCache.selectedBucketId and finishes with
 * RESULT_OK.
 */
package com.ms.engage.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.ms.engage.AnimationIds;
import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.EngageCache;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.recycler.EmptyRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

public class AlbumActivity extends ActivityBase implements View.OnClickListener
{
	protected WeakReference<AlbumActivity> activityRef;
	AlbumAdapter albumAdapter;
	RelativeLayout progressBar;
	EmptyRecyclerView albumList;
	/**
	 * From the bucketID extra, -1 when that key is absent; it stays 0 when the intent has no
	 * extras at all.
	 */
	int bucketId;

	private HeaderBarManager toolbarHelper;
	
	
	public void restoreOcState()
	{

		final Toolbar toolbarView = findViewById(ViewIds.headerBar);
		toolbarHelper = new HeaderBarManager(activityRef.get(), toolbarView);
		toolbarHelper.clearAllActions();
		toolbarHelper.setHtmlTitle(getString(StringResourceIds.album),activityRef.get(),true);
		toolbarHelper.setTitleColor(ColorResources.header_bar_title_txt_color);
		toolbarHelper.onHeaderIdle();

		
		albumList = findViewById(ViewIds.albumList);
		albumList.setEmptyView(findViewById(ViewIds.empty_list_txt));
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(activityRef.get());
		albumList.setLayoutManager(mLayoutManager);
		
		progressBar = findViewById(ViewIds.progress_bar);
		progressBar.setVisibility(View.VISIBLE);
		albumList.setVisibility(View.GONE);
	
		// Prepares the gallery buckets before the album list is shown
		Message message = handler.obtainMessage(2, -132, -132);
		handler.sendMessage(message);
		
		Bundle bundle = getIntent().getExtras();
		if(bundle != null)
			bucketId = bundle.getInt("bucketID",-1);
			
	}
	
	private void restoreRecentModels()
	{
		albumAdapter = new AlbumAdapter(activityRef.get(),activityRef.get(),bucketId);
		albumList.setAdapter(albumAdapter);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		activityRef = new WeakReference<>(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album);
		restoreOcState();
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		
		if (item.getItemId() == android.R.id.home)
			addDataToDb();
		
		return super.onOptionsItemSelected(item);

	}
	
	
	private void addDataToDb()
	{
		// Closes without setting a result, so the caller gets RESULT_CANCELED, and slides out to
		// the top.
		isExternalLaunch = true;
		finish();
		overridePendingTransition(0, R.anim.activity_slide_out_to_top_fast);
	}

	@Override
	public void handleMessage(Message message){
		switch (message.what) {
	    
		case 2:{
			
			if(message.arg1 == -132){
				ArrayList<CustomGalleryActivity.GalleryBucket> model = EngageCache.galleryBuckets;
				if (model != null && !model.isEmpty()) {
					// Items are sorted in place under the shared lock; buckets with fewer than two
					// items are skipped, and a bucket whose items fail to sort keeps its order
					// without stopping the rest.
					synchronized (EngageCache.galleryBucketLock){
						for(CustomGalleryActivity.GalleryBucket item : EngageCache.galleryBuckets){
							try{
								if(item != null&&item.items != null && !item.items.isEmpty() &&item.items.size() >= 2)
									Collections.sort(item.items, Collections.reverseOrder());
							} catch (Exception e) {
								// Sorting failed, continue with next item
							}
						}
					}
				}
				// The adapter is attached even when there are no buckets, after the progress bar
				// is hidden.
				progressBar.setVisibility(View.GONE);
				albumList.setVisibility(View.VISIBLE);
				restoreRecentModels();
			}
			break;}
		}
	}
	
	@Override
	public void onClick(View view) {			
		int viewId = view.getId();
		
		switch (viewId) {			
			case ViewIds.albumParent : 
				// The tapped row's tag carries its bucket id, kept in EngageCache.selectedBucketId
				// and also returned as the bucketID extra.
				int bucketId = (Integer)view.getTag();
				EngageCache.selectedBucketId = bucketId; 
				Intent returnIntent = new Intent();
				isExternalLaunch = true;
				returnIntent.putExtra("bucketID",bucketId);
				setResult(Activity.RESULT_OK,returnIntent);
				finish();
				overridePendingTransition(0, R.anim.activity_slide_out_to_top_fast);
			break;
			default:
				super.onClick(view);				
			break;
		}
	}
}
