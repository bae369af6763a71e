/*
 * Binds one company-page row in a RecyclerView: the title, an icon (news tile, remote image, font
 * icon or blank tile), the row tap and a chevron that expands child pages inline. Expansion state
 * is the static expandedPageId, shared by every holder, so bind opens only the row whose key
 * matches it and collapses all others. Tapping the chevron either expands at once from cached
 * children, notifying the adapter so the previously open row rebinds closed, or asks the activity
 * to refresh that page and shows a spinner. The chevron's Boolean tag records whether this row is
 * currently open.
 */
package com.ms.engage.ui;

import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.BoolRes;
import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model2.FeedItem;
import com.ms.engage.ui.video.BaseAttachmentHolder;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.TextAwesome;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.drawable.ScalingUtils;
class CompanyPageViewHolder extends BaseAttachmentHolder {

    public static int layoutId = R.layout.company_page_item;
    private CardView cardView;
    private TextView titleView;
    private TextView companyPageView;
    private View divider;
    private TextAwesome iconText;
    private SimpleDraweeView iconTile;
    private TextAwesome iconTick;
    private RelativeLayout newsLayout;
    private TextView subPageCount;
    private ProgressBar progressSubPage;
    private CompanyInfoActivity companyInfoActivity;
    private CompanyInfoAdapter2 host;

    /**
     * "-1" means no page is expanded; it is compared case-insensitively against item keys in bind.
     */
    private static String expandedPageId = "-1";
    private LinearLayout subPageList;

    public CompanyPageViewHolder(View itemView, CompanyInfoActivity companyInfoActivity,
                                 CompanyInfoAdapter2 host) {
        super(itemView);

        iconText = itemView.findViewById(ViewIds.icon_text);
        iconTile = itemView.findViewById(ViewIds.icon_tile);
        newsLayout = itemView.findViewById(ViewIds.news_layout);
        subPageCount = itemView.findViewById(ViewIds.sub_page_count);
        cardView = itemView.findViewById(ViewIds.cardview);
        titleView = itemView.findViewById(ViewIds.title);
        divider = itemView.findViewById(ViewIds.divider);
        companyPageView = itemView.findViewById(ViewIds.company_page);
        iconTick = itemView.findViewById(ViewIds.icon_tick);
        progressSubPage = itemView.findViewById(ViewIds.progress_sub_page);
        subPageList = itemView.findViewById(ViewIds.subPageList);

        EngageUiUtils.dpToPx(companyInfoActivity, 10.0F);
        EngageUiUtils.dpToPx(companyInfoActivity, -10.0F);

        this.companyInfoActivity = companyInfoActivity;
        this.host = host;

        // Below SDK 21 the card gets square corners; on newer versions it gets a 10dp corner
        // radius.
        if (android.os.Build.VERSION.SDK_INT < 21) {
            cardView.setRadius(0);
        } else {
            cardView.setRadius(EngageUiUtils.dpToPx(companyInfoActivity, 10.0F));
        }

        // The shared expansion state is kept across holders, so creating a holder leaves the
        // open row expanded.

    }

    /**
     * Resets only this row's views; callers that close the page must also reset expandedPageId
     * themselves.
     */
    private void collapseSubPages() {

        subPageList.removeAllViews();
        iconTick.setText(StringResourceIds.fa_chevron_down);
        iconTick.setTag(false);
        progressSubPage.setVisibility(View.GONE);
    }

    /**
     * Builds the child rows from the cached entry under expandedPageId, not from the bound item,
     * so expandedPageId must be set before this is called.
     */
    private void expandSubPages() {

        // Old child rows are removed first so that repeated binds do not add duplicates.
        subPageList.removeAllViews();

        FeedItem item = EngageCache.feedItems.get(expandedPageId);
        for (FeedItem subItem : item.children) {

            RelativeLayout subLayout = (RelativeLayout) LayoutInflater.from(activity)
                    .inflate(R.layout.page_sub_item, null, false);

            TextView titleSub = subLayout.findViewById(ViewIds.title);
            titleSub.setText(subItem.description2);
            subLayout.setOnClickListener(v -> companyInfoActivity.openItem(subItem, v));

            subLayout.findViewById(ViewIds.sub_page_count).setVisibility(View.GONE);

            bindSubPageIcon(subItem, subLayout);

            subPageList.addView(subLayout);
        }

        iconTick.setText(StringResourceIds.fa_chevron_up);
        iconTick.setTag(true);
        iconTick.setVisibility(View.VISIBLE);
        progressSubPage.setVisibility(View.GONE);
    }

    /**
     * Shows the chevron only when the page reports children. likeCount is read as the child count;
     * if it is null or not numeric, the parse throws and the size of the cached children list is
     * used. Example: "3" shows the chevron; "x" with no children hides it.
     */
    private void updateChevron(FeedItem item) {
        int pageSize = 0;
        try {
            pageSize = Integer.parseInt(item.likeCount);
        } catch (Exception e) {
            pageSize = item.children.size();
        }

        if (pageSize > 0) {
            iconTick.setVisibility(View.VISIBLE);
        } else {
            iconTick.setVisibility(View.GONE);
        }
        subPageCount.setVisibility(View.GONE);
    }


    /**
     * Same icon rules as bindIcon, applied to one inflated child row. The priority order is: news
     * tile when the isAndrewsApp flag and isHidden3 are both set, then a remote image from
     * subtitle3, then a font icon from category, then a blank tile.
     */
    private void bindSubPageIcon(final FeedItem Item, RelativeLayout layout) {

        SimpleDraweeView tileView = layout.findViewById(ViewIds.icon_tile);
        TextAwesome textAwesome = layout.findViewById(ViewIds.icon_text);

        if (companyInfoActivity.getResources().getBoolean(BoolRes.isAndrewsApp) && Item.isHidden3) {

            // News Icon
            tileView.setVisibility(View.VISIBLE);
            tileView.setBackgroundResource(ColorResources.theme_color);
            tileView.getHierarchy().setPlaceholderImage(R.drawable.company_news_new);

        } else if (Item.subtitle3 != null && !Item.subtitle3.isEmpty()) { // image icon

            Uri uri = EngageUiUtils.getResourceUri(activity, R.drawable.placeholder_5);
            // The Fresco controller first shows the bundled placeholder as a low-res image and
            // then loads subtitle3. It reuses the view's old controller and scales the result with
            // FIT_CENTER.
            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
            builder.setLowResImageRequest(com.facebook.imagepipeline.request.ImageRequest.fromUri(uri));
            builder.setImageRequest(com.facebook.imagepipeline.request.ImageRequest.fromUri(Uri.parse(Item.subtitle3)));
            builder.setOldController(tileView.getController());
            builder.setAutoPlayAnimations(true);
            com.facebook.drawee.controller.AbstractDraweeController controller = builder.build();

            if (controller != null) {
                tileView.setController(controller);
            } else {
                tileView.setImageURI(Uri.parse(Item.subtitle3));
            }

            tileView.setBackgroundResource(0);
            tileView.setVisibility(View.VISIBLE);
            tileView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        } else if (Item.category != null && !Item.category.isEmpty()) { // Only Icon
            EngageUtils.setIconFromResource(activity, Item.category, textAwesome);
            // The "fa " check runs before "fab". Example: "fab fa-x" does not start with "fa "
            // (its third character is 'b'), so it takes the "fab" font.
            if (Item.category.startsWith("fa ")) {
                textAwesome.setFont("");
            } else if (Item.category.startsWith("fab")) {
                textAwesome.setFont("fab");
            } else {
                textAwesome.useDefaultFont();
            }
            // sortOrder holds a colour; 0 means none was given, so black_dark is used.
            textAwesome.setTextColor(Item.sortOrder == 0
                    ? activity.getResources().getColor(ColorResources.black_dark)
                    : Item.sortOrder);

            textAwesome.setVisibility(View.VISIBLE);
            tileView.setVisibility(View.GONE);

            // Returns early so the font icon stays visible; every tile branch falls through to
            // hide it.
            return;
        } else {

            tileView.setImageURI(Uri.EMPTY);
            tileView.setBackgroundResource(0);
            tileView.setVisibility(View.VISIBLE);
        }

        textAwesome.setVisibility(View.GONE);
    }

    /**
     * Applies the row's icon with the same four-way priority as bindSubPageIcon, but on this
     * holder's own tile and text views.
     */
    private void bindIcon(FeedItem item) {

        if (companyInfoActivity.getResources().getBoolean(BoolRes.isAndrewsApp) && item.isHidden3) {
            // Detaching the previous controller keeps a remote image from an earlier bind from
            // covering the news placeholder.
            iconTile.setController(null);
            iconTile.setVisibility(View.VISIBLE);
            iconTile.setBackgroundResource(ColorResources.theme_color);
            iconTile.getHierarchy().setPlaceholderImage(R.drawable.company_news_new);
        } else if (item.subtitle3 != null && !item.subtitle3.isEmpty()) { // image icon

            Uri uri = EngageUiUtils.getResourceUri(activity, R.drawable.placeholder_5);
            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
            builder.setLowResImageRequest(com.facebook.imagepipeline.request.ImageRequest.fromUri(uri));
            builder.setImageRequest(com.facebook.imagepipeline.request.ImageRequest.fromUri(Uri.parse(item.subtitle3)));
            builder.setOldController(iconTile.getController());
            builder.setAutoPlayAnimations(true);
            com.facebook.drawee.controller.AbstractDraweeController controller = builder.build();

            if (controller != null) {
                iconTile.setController(controller);
            } else {
                iconTile.setImageURI(Uri.parse(item.subtitle3));
            }

            iconTile.setBackgroundResource(0);
            iconTile.setVisibility(View.VISIBLE);
            iconTile.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        } else if (item.category != null && !item.category.isEmpty()) { // Only Icon
            EngageUtils.setIconFromResource(activity, item.category, iconText);
            if (item.category.startsWith("fa ")) {
                iconText.setFont("");
            } else if (item.category.startsWith("fab")) {
                iconText.setFont("fab");
            } else {
                iconText.useDefaultFont();
            }
            if (item.sortOrder != 0) {
                iconText.setTextColor(item.sortOrder);
            } else {
                iconText.setTextColor(activity.getResources().getColor(ColorResources.black_dark));
            }
            iconText.setVisibility(View.VISIBLE);
            iconTile.setVisibility(View.GONE);

            return;
        } else {

            iconTile.setImageURI(Uri.EMPTY);
            iconTile.setBackgroundResource(0);
            iconTile.setVisibility(View.VISIBLE);
        }

        iconText.setVisibility(View.GONE);
    }

    /**
     * Order matters: the chevron tag is reset to closed before the expand or collapse decision,
     * and both click handlers capture this bind's item and position.
     */
    @Override
    public void bind(BaseAttachmentHolder holder, Object o, int position) {

        final FeedItem item = (FeedItem) o;

        // Falls back to name when description2 is null.
        titleView.setText(item.description2 == null ? item.name : item.description2);

        updateChevron(item);

        bindIcon(item);

        newsLayout.findViewById(ViewIds.row).setOnClickListener(v -> {

            // In selection mode, the top row (position 0, when the list is not the landing page
            // and was not opened from a team shortcut) closes the activity instead of opening the
            // item.
            if ((!companyInfoActivity.showCompanyListAsLanding) && position == 0 && host.selectionMode && (!companyInfoActivity.fromTeamShortcut)) {
                companyInfoActivity.ensureActivityRef();
                companyInfoActivity.finish();
            } else companyInfoActivity.openItem(item, v);
        });

        iconTick.setTag(false);
        iconTick.setOnClickListener(v -> {

            // A true tag means this row is open, so the tap collapses it and clears the shared
            // expansion key.
            if ((boolean) iconTick.getTag()) {
                expandedPageId = "-1";
                collapseSubPages();
                return;
            }

            // The expansion is driven by the cached entry; if the key is not cached, the tap does
            // nothing.
            FeedItem cachedItem = EngageCache.feedItems.get(item.key);

            if (cachedItem == null) return;

            expandedPageId = cachedItem.key;
            // Notifying the adapter first rebinds the formerly expanded row so that it collapses.
            // With no cached children, a refresh is started instead; because expandedPageId is
            // already set, a later rebind for this key expands the row.
            if (cachedItem.children.size() > 0) {
                companyInfoActivity.companyAdapter.notifyDataSetChanged();
                expandSubPages();
            } else {
                companyInfoActivity.startCompanyRefresh(cachedItem);
                progressSubPage.setVisibility(View.VISIBLE);
                iconTick.setVisibility(View.GONE);
            }
        });

        if (expandedPageId.equalsIgnoreCase(item.key)) {
            expandSubPages();
        } else {
            collapseSubPages();
        }

        companyPageView.setVisibility(View.GONE);
        divider.setVisibility(View.VISIBLE);

        // Only the top-level info row (position 0 outside landing mode) gets the theme colour;
        // every other row is reset to black_dark, because recycled holders keep old colours.
        if ((!companyInfoActivity.showCompanyListAsLanding) && position == 0) { //Highlight only top level info
            titleView.setTextColor(companyInfoActivity.getResources().getColor(ColorResources.theme_color));
        } else titleView.setTextColor(companyInfoActivity.getResources().getColor(ColorResources.black_dark));

        boolean selectionMode = host.selectionMode;
    }
}
