/*
 * Shows a two-level picker inside a host activity that must be an AwardCategoryListScreen. The
 * activity's isGreeting flag picks which EngageCache set is used, greeting or award categories.
 * setState decides whether onResume lists the top-level categories or the children of one chosen
 * category. Tapping a category passes its id to the activity through isPasscodeExpired. Tapping a
 * child stores its index in selectedPosition, which confirmSelection later resolves against the
 * same cached category to return the child id and category id as the activity result.
 * selectedPosition is shared between binding, clicks and confirmation.
 */
package com.ms.engage.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model2.LocationItem;
import com.ms.engage.model2.ParentItem;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.widget.recycler.DividerItemDecoration;
import com.ms.engage.widget.recycler.EmptyRecyclerView;

import app.collect.ItemList;

import com.facebook.drawee.backends.pipeline.Fresco;

public class AwardCategoryFragment extends Fragment{
	/**
	 * One list serves both levels; each load replaces its layout manager and, when the cache has
	 * data, its adapter.
	 */
	EmptyRecyclerView categoryList;
	/**
	 * Set in onCreateView by casting the activity, so attaching this fragment to any other
	 * activity type throws ClassCastException there.
	 */
	AwardCategoryListScreen screen;
	SwipeRefreshLayout swipeRefresh;
	String selectedCategoryId;
	/**
	 * Index into the current sub-category adapter, where -1 means nothing is chosen. It is seeded
	 * during binding from the activity's selectedSubCategory and changed by row taps.
	 */
	int selectedPosition = -1;
	/**
	 * Defaults to false so that onResume unboxes a value even if setState was never called.
	 */
	Boolean showGreeting = false;
	private TextView emptyView;

	@Override
	public View onCreateView(final LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null root, so the layout params of the XML root are not resolved against
		// the container.
		View view = inflater.inflate(R.layout.fragment_select_award_category, null, false);
		categoryList = (EmptyRecyclerView) view.findViewById(ViewIds.select_award_category_list);

		categoryList.addItemDecoration(new DividerItemDecoration(getActivity()));
		swipeRefresh=(SwipeRefreshLayout) view.findViewById(ViewIds.swipe_refresh_view);
        screen = (AwardCategoryListScreen) getActivity();
		// The host activity receives pull-to-refresh events; this fragment only stops the spinner,
		// in loadCategories.
		swipeRefresh.setOnRefreshListener(screen);

		emptyView =(TextView) view.findViewById(ViewIds.emptyView);
		EngageUiUtils.styleSwipeRefresh(swipeRefresh,getContext());
		return view;
	}

	/**
	 * onResume reads showGreeting to choose the list, and loadSubCategories builds no adapter while
	 * selectedCategoryId is null.
	 */
	public void setState(final boolean showGreeting, final String selectedCategoryId) {
		this.showGreeting = showGreeting;
		this.selectedCategoryId = selectedCategoryId;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list is rebuilt on every resume, so it reflects whatever EngageCache holds at that
		// moment.
		if (showGreeting) {
			loadSubCategories();
		} else {
			loadCategories();
		}
	}

	/**
	 * Load Categories
	 */
	private void loadCategories() {
		// Stays null when the chosen cache list has not been loaded, and then no adapter is set.
		CategoryAdapter categoryAdapter = null;
        if (((AwardCategoryListScreen) getActivity()).isGreeting) {
            if (EngageCache.greetingCategories != null)
				categoryAdapter = new CategoryAdapter(EngageCache.greetingCategories);
        } else {
            if (EngageCache.awardCategories != null)
				categoryAdapter = new CategoryAdapter(EngageCache.awardCategories);
        }

		LinearLayoutManager llm = new LinearLayoutManager(getContext());
		categoryList.setLayoutManager(llm);
		if(categoryAdapter != null){
			categoryList.setAdapter(categoryAdapter);
		}

		// The empty view is configured even when no adapter was set.
		emptyView.setText(getString(StringResourceIds.str_no_categories));
		categoryList.setEmptyView(emptyView);
		screen.restoreOcState();
		// Stops any refresh spinner, because the list has just been rebuilt from the cache.
		swipeRefresh.setRefreshing(false);
	}

	/**
	 * Load Sub Categories
	 */
	private void loadSubCategories() {
		if (((AwardCategoryListScreen) getActivity()).isGreeting) {
			if (EngageCache.greetingCategories != null && selectedCategoryId != null) {
				// Lists the children of the category whose id was passed to setState, found in the
				// greeting cache.
				final SubCategoryAdapter adapter = new SubCategoryAdapter(((ParentItem) EngageCache.greetingCategories.find(selectedCategoryId)).children);
				categoryList.setAdapter(adapter);
				screen.showServerMessage(getString(StringResourceIds.str_select_greeting));
			}
		} else {
			if (EngageCache.awardCategories != null && selectedCategoryId != null) {
				final SubCategoryAdapter adapter = new SubCategoryAdapter(((ParentItem) EngageCache.awardCategories.find(selectedCategoryId)).children);
				categoryList.setAdapter(adapter);
				screen.showServerMessage(getString(StringResourceIds.str_select_award));
			}
		}
		// The layout manager is set after the adapter here, the reverse of the order in
		// loadCategories.
		final LinearLayoutManager subCategoryListLayoutManager = new LinearLayoutManager(getContext());
		categoryList.setLayoutManager(subCategoryListLayoutManager);
		if (((AwardCategoryListScreen) getActivity()).isGreeting) {
			emptyView.setText(getString(StringResourceIds.str_format_no_available, getString(StringResourceIds.str_greeting)));
		} else {
			emptyView.setText(getString(StringResourceIds.no_awards_avaialable));
		}
		categoryList.setEmptyView(emptyView);
		screen.restoreOcState();
		screen.restoreOcState();
		// The action button starts in its unselected colour. Binding the selected row later turns
		// it on.
		screen.updateActionButtonColor(false);
	}

    /**
     * Lists top-level ParentItem categories by label. A tap passes the category id back to the
     * activity.
     */
    class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder> {
        ItemList<ParentItem> items;

        CategoryAdapter(final ItemList<ParentItem> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

		@Override
		public void onBindViewHolder(final CategoryHolder holder, final int position) {
			holder.nameView.setText(items.get(position).label);
		}

        @Override
        public CategoryHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_award_category_item, parent, false);
            return new CategoryHolder(view);
        }

        /**
         * @return AwardCategoryFragment.this
         */
        final AwardCategoryFragment outerFragment() {
            return AwardCategoryFragment.this;
        }



        public class CategoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView nameView;

            public CategoryHolder(final View view) {
				super(view);
				nameView =  view.findViewById(ViewIds.name);
				view.setOnClickListener(this);
			}

            @Override
            public void onClick(final View view) {
                // getAdapterPosition gives this holder's current row, so the id matches the item
                // shown even after the list shifts.
                outerFragment().screen.isPasscodeExpired(items.get(getAdapterPosition()).id);
            }
        }
    }

	/**
	 * Binds LocationItem fields in an unusual way: getCity as the image URL, name as the title,
	 * email as the description, country as reward points, and getPhone as gamification points.
	 */
	private class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.SubCategoryHolder> {
		ItemList<LocationItem> items;

		SubCategoryAdapter(final ItemList<LocationItem> items) {
			this.items = items;
		}

		@Override
		public int getItemCount() {
			return items.size();
		}

		@Override
		public void onBindViewHolder(final SubCategoryHolder holder, final int position) {
			final String url = items.get(position).getCity();
			holder.nameView.setText(items.get(position).name);
			String desc = items.get(position).email;
			// Only while nothing is selected, the first bound row whose id equals the activity's
			// selectedSubCategory becomes the selection. For example, if row 3 matches, binding
			// row 3 sets selectedPosition to 3 and shows its check.
			if (selectedPosition == -1 && items.get(position).id.equals(screen.selectedSubCategory))
				selectedPosition = position;
			if( desc != null && !desc.isEmpty()) {
				holder.descriptionView.setText(desc);
				holder.descriptionView.setVisibility(View.VISIBLE);
			} else {
				holder.descriptionView.setVisibility(View.GONE);
			}
			desc = items.get(position).country;
			// Reward points appear only for awards, only when the country value is non-empty, and
			// only when AppSettings.enableRewardPoints is true.
			if (!((AwardCategoryListScreen) AwardCategoryFragment.this.getActivity()).isGreeting
					&& desc != null && !desc.isEmpty() && AppSettings.enableRewardPoints) {
				holder.rewardPointsLayout.setVisibility(View.VISIBLE);
				desc = String.format(AwardCategoryFragment.this.getString(StringResourceIds.str_reward_point_fromated), desc);
				final TextView rewardPoints = holder.rewardPointsLayout.findViewById(ViewIds.reward_points);
				rewardPoints.setText(desc);
			} else {
				holder.rewardPointsLayout.setVisibility(View.GONE);
			}
			// Gamification points appear for awards whenever AppConstants.flagDisabled is true,
			// whatever the value of getPhone.
			if (!((AwardCategoryListScreen) AwardCategoryFragment.this.getActivity()).isGreeting && AppConstants.flagDisabled) {
				holder.pointsLayout.setVisibility(View.VISIBLE);
				desc = String.format(AwardCategoryFragment.this.getString(StringResourceIds.str_gamification_point_fromated), items.get(position).getPhone());
				final TextView rewardPoints = holder.pointsLayout.findViewById(ViewIds.points);
				rewardPoints.setText(desc);
			} else {
				holder.pointsLayout.setVisibility(View.GONE);
			}
			if( url != null ){
				// Only spaces are escaped. For example, "a b.png" becomes "a%20b.png", and every
				// other character is left as it is.
				final String encodedURL = url.replaceAll(" ", "%20");
				final PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();

                controller.setImageRequest(ImageRequest.fromUri(encodedURL));
                // Passing the holder's current controller lets Fresco reuse it when a recycled row
                // gets a new image.
                controller.setOldController(holder.imageView.getController ());
				controller.setAutoPlayAnimations(true);
                final AbstractDraweeController ctrl = controller.build();
                if ( ctrl != null ){
                    holder.imageView.setController (ctrl);
                }
			}else{
				// Clears any image left over from the row's previous use.
				holder.imageView.setImageURI(Uri.EMPTY);
			}
			if (selectedPosition == position) {
				holder.checkView.setVisibility(View.VISIBLE);
				// The action button turns active as soon as the selected row is bound.
				screen.updateActionButtonColor(true);
			} else {
				holder.checkView.setVisibility(View.INVISIBLE);
			}
			// The listener captures the position at bind time. A tap stores it and rebinds every
			// row, so only that row keeps the check.
			holder.itemView.setOnClickListener(v -> {
				selectedPosition = position;
				notifyDataSetChanged();
			});
		}

		@Override
		public SubCategoryHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
			final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_award_sub_category_item, parent, false);
			return new SubCategoryHolder(view);
		}

		public class SubCategoryHolder extends RecyclerView.ViewHolder {

			TextView nameView;
			SimpleDraweeView imageView;
			LinearLayout pointsLayout;
			TextView descriptionView;
			View checkView;
			LinearLayout rewardPointsLayout;

			public SubCategoryHolder(final View view) {
				super(view);
				nameView = (TextView) view.findViewById(ViewIds.name);
				imageView = (SimpleDraweeView) view.findViewById(ViewIds.image);
				pointsLayout = (LinearLayout) view.findViewById(ViewIds.points_layout);
				descriptionView = (TextView) view.findViewById(ViewIds.description);
				checkView = view.findViewById(ViewIds.check);
				rewardPointsLayout = (LinearLayout) view.findViewById(ViewIds.reward_points_layout);
			}
		}

	}

	/**
	 * Returns the selected sub-category and its category to the calling activity.
	 */
	public void confirmSelection() {
		// Does nothing until a child has been selected.
		if (selectedPosition != -1) {
			if (((AwardCategoryListScreen) getActivity()).isGreeting) {
                Intent it = new Intent();
                // selectedPosition is resolved against the cached category again, so it only
                // points to the bound child while that cache list is unchanged.
                it.putExtra("selAward", ((ParentItem) EngageCache.greetingCategories.find(selectedCategoryId)).children.get(selectedPosition).id);
                it.putExtra("selCatAward", selectedCategoryId);
                getActivity().setResult(Activity.RESULT_OK, it);
				((BaseActivity)getActivity()).isExternalLaunch=true;
                getActivity().finish();
			} else {
				Intent it = new Intent();
				it.putExtra("selAward", ((ParentItem) EngageCache.awardCategories.find(selectedCategoryId)).children.get(selectedPosition).id);
				it.putExtra("selCatAward", selectedCategoryId);
				getActivity().setResult(Activity.RESULT_OK, it);
				((BaseActivity)getActivity()).isExternalLaunch=true;
				getActivity().finish();
			}
		}
	}


}
