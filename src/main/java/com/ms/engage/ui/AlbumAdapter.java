/*
 * Shows the gallery buckets held in EngageCache.albumBuckets as RecyclerView rows, each with the
 * bucket's cover thumbnail, display name, item count and a check mark for the bucket whose id
 * matches the one given to the constructor. One click listener from the caller is attached to
 * every row. The listener can tell the rows apart through the bucket id stored in each row's tag.
 */
package com.ms.engage.ui;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ms.engage.R;
import com.ms.engage.ViewIds;
import com.ms.engage.model.EngageCache;

/**
 * getItemCount and onBindViewHolder both index EngageCache.albumBuckets, so any change to it needs a
 * matching notify call.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumHolder>
{
	View.OnClickListener clickListener;
	Context context;
	/**
	 * Compared with each bucket's bucketId to choose the one row that shows the check mark. No
	 * method here changes it after construction.
	 */
	int selectedId;

	public AlbumAdapter(Context context, View.OnClickListener clickListener, int id)
	{
		this.context = context;
		this.clickListener = clickListener;
		this.selectedId = id;
	}

	@Override
	public void onBindViewHolder(AlbumAdapter.AlbumHolder holder, int position)
	{
		CustomGalleryActivity.GalleryBucket bucket = EngageCache.albumBuckets.get(position);

		// The count shown is the number of entries in the bucket's items list.
		holder.albumCount.setText(String.valueOf(bucket.items.size()));
		holder.albumName.setText(bucket.displayName);

		String fullLocalPath = bucket.coverItem.subject;
		// add the file scheme to plain local paths
		if(fullLocalPath!=null && !fullLocalPath.isEmpty() && !fullLocalPath.startsWith("file://"))
			fullLocalPath = "file://" + fullLocalPath;

		ImageRequest request = null;
		// With a null path the request stays null, but a controller is still built and set, so the
		// view does not keep the image of the bucket it showed before.
		if(fullLocalPath != null) {
			ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(fullLocalPath));
			// The 80 by 80 resize asks Fresco to decode the cover at thumbnail size instead of at
			// full resolution.
			builder.setResizeOptions(new ResizeOptions(80, 80));
			request = builder.build();
		}
		PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
		controllerBuilder.setImageRequest(request);
		// Handing over the holder's current controller lets Fresco reuse it when a holder is
		// rebound.
		controllerBuilder.setOldController(holder.albumImage.getController());
		PipelineDraweeController controller = (PipelineDraweeController) controllerBuilder.build();
		holder.albumImage.setController(controller);

		// The bucket id in the tag is what the shared click listener reads to learn which album
		// was tapped.
		holder.albumParent.setTag(bucket.bucketId);
		holder.checkView.setVisibility(selectedId == bucket.bucketId ? View.VISIBLE : View.GONE);

	}

	@Override
	public AlbumAdapter.AlbumHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return new AlbumHolder(LayoutInflater.from(context).inflate(R.layout.album_tem, parent, false));
	}

	@Override
	public int getItemCount()
	{
		return EngageCache.albumBuckets.size();
	}

	class AlbumHolder extends RecyclerView.ViewHolder
	{
		SimpleDraweeView albumImage;
		TextView albumName;
		TextView albumCount;
		View albumParent;
		View checkView;

		public AlbumHolder(View itemView)
		{
			super(itemView);
			albumImage = itemView.findViewById(ViewIds.albumImage);
			albumName = itemView.findViewById(ViewIds.albumName);
			albumCount = itemView.findViewById(ViewIds.albumCount);
			albumParent = itemView.findViewById(ViewIds.albumParent);
			checkView = itemView.findViewById(ViewIds.check);
			// The listener is attached once, when the holder is created, and not on each bind.
			albumParent.setOnClickListener(clickListener);
		}
	}
}
