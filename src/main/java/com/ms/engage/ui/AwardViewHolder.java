/*
 * Binds one award entry from a DetailItem into a RecyclerView row: title, giver, relative time, a
 * circular profile picture with an icon placeholder, optional core-value chips and two point
 * counts. The constructor looks up each child view once and builds the placeholder icon. That
 * leaves bind to set content only, so it can run again each time the row is recycled. The item's
 * status is stored as the container's tag, where the shared click listener can read it.
 */
package com.ms.engage.ui;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model2.DetailItem;
import com.ms.engage.utils.DateTimeUtils;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.IconDrawable2;

import com.facebook.drawee.generic.RoundingParams;

public class AwardViewHolder extends RecyclerView.ViewHolder {
    private Context context;
    View containerView;
    private TextView titleView;
    private TextView awardedByView;
    private TextView createdAtView;
    private final LinearLayout rewardPointsLayout;
    private TextView rewardPointsView;
    private TextView pointsView;
    private LinearLayout coreValuesLayout;
    private FlowLayout coreValuesFlowLayout;
    private SimpleDraweeView profileImage;
    IconDrawable2 iconDrawable;

    public AwardViewHolder(View itemView, View.OnClickListener onClickListener) {
        super(itemView);
        this.context = itemView.getContext();

        titleView = itemView.findViewById(ViewIds.award_title);
        awardedByView = itemView.findViewById(ViewIds.awarded_by);
        profileImage = itemView.findViewById(ViewIds.profile_img);
        pointsView = itemView.findViewById(ViewIds.points);
        rewardPointsView = itemView.findViewById(ViewIds.reward_points);
        rewardPointsLayout = itemView.findViewById(ViewIds.reward_points_layout);
        createdAtView = itemView.findViewById(ViewIds.created_at);
        containerView = itemView.findViewById(ViewIds.award_container);
        // One listener is shared by all rows. It tells rows apart through the status tag that bind
        // sets on this container.
        containerView.setOnClickListener(onClickListener);
        coreValuesLayout = itemView.findViewById(ViewIds.core_values_layout);
        coreValuesFlowLayout = itemView.findViewById(ViewIds.core_values_flow_layout);

        // The placeholder is built once per holder, grey and 25 dp, from a glyph in the bundled
        // icon font, and every bind reuses it.
        IconDrawable2.Builder builder = new IconDrawable2.Builder(context, '\uf091', "fontawesome-webfont.ttf");
        builder.color(context.getResources().getColor(ColorResources.grey_about));
        builder.sizeDp(25);
        iconDrawable = builder.build();
    }

    public void bind(DetailItem item) {
        titleView.setText(item.getCode());
        awardedByView.setText(item.getDescription());
        // getDate must hold a whole number as decimal text. Null or non-numeric text makes
        // Long.parseLong throw NumberFormatException, and the bind fails.
        createdAtView.setText(DateTimeUtils.getShortRelativeTime(Long.parseLong(item.getDate())));
        containerView.setTag(item.getStatus());
        // Rounding is applied only if the hierarchy already has rounding params. With none set,
        // only the circular background below is added.
        RoundingParams hierarchy = profileImage.getHierarchy().getRoundingParams();
        if (hierarchy != null) {
            hierarchy.setRoundAsCircle(true);
            profileImage.getHierarchy().setRoundingParams(hierarchy);
        }
        profileImage.setBackgroundResource(R.drawable.theme_circular_rounded_corner_bg);
        profileImage.getHierarchy().setPlaceholderImage(iconDrawable);
        // The summary field carries the picture's address. The placeholder set above shows until
        // the image arrives.
        Uri uri = Uri.parse(item.getSummary());
        profileImage.setImageURI(uri);

        // A null list and an empty list both hide the whole core-values block rather than leave an
        // empty row.
        if (item.getEntries() != null && !item.getEntries().isEmpty()) {
            coreValuesLayout.setVisibility(View.VISIBLE);
            EngageUiUtils.populateCoreValues(item.getEntries(), coreValuesFlowLayout, true, false, null);
        } else {
            coreValuesLayout.setVisibility(View.GONE);
        }
        // Reward points show only when isMessageVisible accepts the item's owner. The gamification
        // points below are set for every item.
        if (EngageUtils.isMessageVisible(context, item.owner)) {
            rewardPointsLayout.setVisibility(View.VISIBLE);
            // The subtitle is wrapped in a font tag, put into the localized format string, and the
            // result is parsed as HTML so the number appears coloured.
            rewardPointsView.setText(Html.fromHtml(String.format(context.getString(StringResourceIds.str_reward_point_fromated), "<font color='3355443'>" + item.getSubtitle() + "</font>")));
        } else {
            rewardPointsLayout.setVisibility(View.GONE);
        }
        pointsView.setText(Html.fromHtml(String.format(context.getString(StringResourceIds.str_gamification_point_fromated), "<font color='3355443'>" + item.getTitle() + "</font>")));
    }
}
