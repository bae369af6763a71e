/*
 * Shows the first GIF of a list passed in the arguments, animated, in a Fresco SimpleDraweeView,
 * with a powered-by line rendered from HTML. newInstance stores the list under "captured_list".
 * onCreateView, on its first call only, inflates the layout, binds views, reads the list back and
 * starts loading. The root view is kept in a field and returned on later calls, so the loaded
 * preview is reused when the view is recreated. A controller listener hides the progress view once
 * Fresco sets the final image.
 */
package com.ms.engage.ui;

import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.SortableEntry;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import java.util.ArrayList;

public class GifPreviewFragment extends Fragment {

	private SimpleDraweeView previewView;

	/**
	 * Cached cast of the host activity, so the fragment must be hosted by a GifListActivity or the
	 * cast throws.
	 */
	private GifListActivity gifActivity;

	View rootView;

	/**
	 * Replaced by readArguments when arguments exist; otherwise it stays an empty list.
	 */
	private ArrayList<SortableEntry> gifs = new ArrayList<SortableEntry> ();

	public static GifPreviewFragment newInstance (ArrayList<SortableEntry> gifList) {

		GifPreviewFragment fragment = new GifPreviewFragment ();

		Bundle extra = new Bundle ();
		// readArguments reads the list back with this same key.
		extra.putSerializable ( "captured_list", gifList );

		fragment.setArguments ( extra );

		return fragment;
	}

	private void bindViews (View root) {

		previewView = (SimpleDraweeView) root.findViewById ( ViewIds.priview_img );

		TextView poweredBy = (TextView) root.findViewById ( ViewIds.tenor_icon );
		// Html.fromHtml lets the string resource carry markup, which the TextView shows styled.
		poweredBy.setText ( Html.fromHtml ( getGifActivity ().getString ( StringResourceIds.str_powered_by_tenor ) ) );

	}

	private void readArguments () {

		Bundle extra = getArguments ();
		if ( extra != null ) {

			gifs = (ArrayList<SortableEntry>) extra.getSerializable ( "captured_list" );
		}
	}


	private GifListActivity getGifActivity () {

		if ( gifActivity == null ) {
			gifActivity = (GifListActivity) getActivity ();
		}

		return gifActivity;
	}

	private void loadPreview () {

		// Only the first entry is previewed, so the list must hold at least one item or get(0)
		// throws.
		SortableEntry entry = gifs.get ( 0 );

		GenericDraweeHierarchyBuilder hierarchy = new GenericDraweeHierarchyBuilder ( getResources () );
		hierarchy.setActualImageScaleType ( ScalingUtils.ScaleType.FIT_CENTER );
		GenericDraweeHierarchy hierarchyBuilt = hierarchy.build ();


		// Runs once the final image is set, which is the point where the progress view can go;
		// rootView is already assigned by onCreateView.
		BaseControllerListener listener = new BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo> () {

			@Override
			public void onFinalImageSet (String id, com.facebook.imagepipeline.image.ImageInfo imageInfo, Animatable anim) {
				rootView.findViewById ( ViewIds.gif__preview_progress ).setVisibility ( View.GONE );
			}
		};

		com.facebook.drawee.controller.AbstractDraweeControllerBuilder builder = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder ().setUri ( entry.subject );
		builder.setControllerListener ( listener );
		// The cast to PipelineDraweeControllerBuilder gives access to setAutoPlayAnimations, so
		// the GIF plays as soon as it loads.
		com.facebook.drawee.controller.AbstractDraweeControllerBuilder builderAspect = (com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder) builder;
		builderAspect.setAutoPlayAnimations ( true );

		com.facebook.drawee.controller.AbstractDraweeController controller = ((com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder) builderAspect).build ();

		// The FIT_CENTER hierarchy is attached before the controller that loads the image into it.
		previewView.setHierarchy ( hierarchyBuilt );
		previewView.setController ( controller );
	}

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Building only while rootView is null means the arguments are read and the image is
		// loaded once per fragment instance.
		if ( rootView == null ) {

			rootView = inflater.inflate ( R.layout.gif_preview, container, false );

			bindViews ( rootView );

			readArguments ();

			loadPreview ();

		}
		return rootView;
	}
}
