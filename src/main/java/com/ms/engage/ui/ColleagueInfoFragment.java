/*
 * Renders a colleague profile screen: a header with avatar, presence icon, name, up to three
 * highlight fields, status line and follow icon, plus a detailed list of profile fields. The
 * profile comes from the hosting ColleagueProfileView in onCreate. onCreateView either renders it
 * at once when it is already loaded, or shows a spinner and sends a profile request. handleMessage
 * renders the profile when a matching response message arrives. The widget that shows the detail
 * list depends on a stored server version: RecyclerView adapters chosen by theme, or an expandable
 * list fed by buildSections. SpanLinkMovementMethod routes taps to ClickableForegroundSpan ranges
 * used for multi-user field values.
 */
package com.ms.engage.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v4.content.res.ResourcesCompat;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.BoolRes;
import com.ms.engage.ColorResources;
import com.ms.engage.Engage;
import com.ms.engage.EngageApp;
import com.ms.engage.FontRes;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FeatureFlags;
import com.ms.engage.model.FeedSections;
import com.ms.engage.model.TreeNode;
import com.ms.engage.model.UserProfile;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.DateTimeUtils;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.NonScrollExpandableListView;
import com.ms.engage.widget.ProgressAnimation;
import com.ms.engage.widget.TextAwesome;
import com.ms.engage.widget.recycler.EmptyRecyclerView;
import com.ms.engage.widget.spans.LabelBackgroundSpan;
import com.facebook.drawee.generic.RoundingParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The host activity must be a ColleagueProfileView, because getProfileView casts to it. The
 * fragment itself is the click listener for the status label, status icon, follow icon, avatar and
 * social buttons.
 */
public class ColleagueInfoFragment extends Fragment implements View.OnClickListener {
    public static String TAG = ColleagueInfoFragment.class.getSimpleName();
    /**
     * groupSections and childSections are parallel lists: index i of each holds the header list
     * and the child list for the i-th recognised key of colleague.textFieldsY. buildSections
     * rebuilds them, and updateAdapter hands them to ColleagueInfoAdapter.
     */
    private final Vector<Vector<TreeNode>> groupSections = new Vector<>();
    private final Vector<Vector<TreeNode>> childSections = new Vector<>();
    private NonScrollExpandableListView expandableListView;
    private ColleagueInfoAdapter expandableAdapter;
    private ColleagueProfileView profileView;
    private RelativeLayout rootView;
    /**
     * Set from the host's profile in onCreate and replaced in handleMessage. The bind methods
     * dereference it without checking, so they must run only once it is non-null.
     */
    private UserProfile colleague = null;
    /**
     * Copied from the host's fromLink flag and passed unchanged to the profile request in
     * onCreateView.
     */
    private boolean loadFlag;
    /**
     * Set true in onCreate and cleared by the first onCreateView that sees a colleague. A later
     * view recreation on the same instance therefore does not send the request again.
     */
    private boolean needsLoad;
    EmptyRecyclerView recyclerView;
    ColleagueInfoAdapter2 legacyAdapter;
    ColleagueInfoAdapter3 recyclerAdapter;
    /**
     * Defaults to true, but onCreateView overwrites it from EngageUtils.isLightTheme before any
     * binding happens there. It then picks header colours, the gamification block and the adapter
     * type.
     */
    boolean lightTheme = true;
    /**
     * Computed in bindProfile. bindHeader can run from onResume before bindProfile has run, and
     * then sees the default false.
     */
    boolean isSelfProfile;
    /**
     * Flipped by toggleFilter. The adapters only receive true when the shown profile is the
     * current user's own.
     */
    private boolean filterEnabled;

    /**
     * Lazily caches the activity cast. It returns null before the fragment is attached, because
     * getActivity is null then. The cast throws if the host is not a ColleagueProfileView.
     */
    private ColleagueProfileView getProfileView() {
        if (profileView == null)
            profileView = (ColleagueProfileView) getActivity();
        return profileView;
    }

    /**
     * Starts from white in the light theme and black otherwise. If colleague.nickName has more
     * than three characters, it is tried as a Color.parseColor string, so "#FF0000" yields red. A
     * string that fails to parse keeps the theme default. Unlike bindProfile, this applies the
     * nickName override in both themes.
     */
    private int getHeaderColor() {
        int nickNameTextColor = getResources().getColor(ColorResources.white);
        if (!lightTheme) {
            nickNameTextColor = getResources().getColor(ColorResources.black);
        }
        if (colleague != null) {
            if (colleague.nickName != null && !colleague.nickName.isEmpty() && colleague.nickName.length() > 3) {
                try {
                    nickNameTextColor = Color.parseColor(colleague.nickName);
                } catch (Exception e) {
                }
            }
        }
        return nickNameTextColor;
    }

    /**
     * Walks textFieldsY in order and appends one header/child pair per recognised key. Keys that
     * match none of the constants add nothing. For example, keys [overview, unrecognised,
     * education] give two pairs, (I,Q) then (O,W), so the section lists can be shorter than
     * textFieldsY.
     */
    private void buildSections() {

        // Clearing first lets showContent and handleMessage call this repeatedly without
        // duplicating sections.
        groupSections.clear();
        childSections.clear();
        for (int i = 0; i < colleague.textFieldsY.size(); i++) {
            if (colleague.textFieldsY.get(i).getKey().equals(AppConstants.overviewKey)) {
                groupSections.add(colleague.textFieldsI);
                childSections.add(colleague.textFieldsQ);
            } else if (colleague.textFieldsY.get(i).getKey().equals(AppConstants.contactDetailsKey)) {
                groupSections.add(colleague.textFieldsJ);
                childSections.add(colleague.textFieldsR);
            } else if (colleague.textFieldsY.get(i).getKey().equals(AppConstants.additionalInfoKey)) {
                groupSections.add(colleague.textFieldsK);
                childSections.add(colleague.textFieldsS);
            } else if (colleague.textFieldsY.get(i).getKey().equals(AppConstants.summaryKey)) {
                groupSections.add(colleague.textFieldsM);
                childSections.add(colleague.textFieldsU);
            } else if (colleague.textFieldsY.get(i).getKey().equals(AppConstants.aboutMeKey)) {
                groupSections.add(colleague.textFieldsL);
                childSections.add(colleague.textFieldsT);
            } else if (colleague.textFieldsY.get(i).getKey().equals(AppConstants.experienceKey)) {
                groupSections.add(colleague.textFieldsN);
                childSections.add(colleague.textFieldsV);
            } else if (colleague.textFieldsY.get(i).getKey().equals(AppConstants.educationKey)) {
                groupSections.add(colleague.textFieldsO);
                childSections.add(colleague.textFieldsW);
            } else if (colleague.textFieldsY.get(i).getKey().equals(AppConstants.personalDetailsKey)) {
                groupSections.add(colleague.textFieldsP);
                childSections.add(colleague.textFieldsX);

            }

        }
    }

    /**
     * Fills the name and avatar, then sets up the presence icon. It needs a created view and a
     * non-null colleague, since it is also called from onResume and refresh.
     */
    private void bindHeader() {
        SimpleDraweeView profileImage = (SimpleDraweeView) rootView.findViewById(ViewIds.profile_img);
        TextView profileName = (TextView) rootView.findViewById(ViewIds.name);
        profileName.setText(colleague.displayName);
        profileImage.setVisibility(View.VISIBLE);
        // Circular cropping is only applied when the shape setting returns 2 and the hierarchy
        // already has RoundingParams; a null value leaves the avatar shape unchanged.
        if (EngageUtils.getProfileImageShape(getProfileView()) == 2) {
            RoundingParams hierarchy = profileImage.getHierarchy().getRoundingParams();
            if (hierarchy != null) {
                hierarchy.setRoundAsCircle(true);
                profileImage.getHierarchy().setRoundingParams(hierarchy);
            }
        }

        // An avatarColor of 0 counts as unassigned. The colour picked here is stored on the
        // profile, so later rebinds reuse the same placeholder colour.
        if (colleague.avatarColor == 0)
            colleague.avatarColor = EngageUiUtils.nextAvatarColor();
        profileImage.getHierarchy().setPlaceholderImage(EngageCache.createAvatarBitmap(getProfileView(),
                colleague, EngageUiUtils.dpToPx(getProfileView(), 110.0F)));

        // Spaces are encoded before parsing, so ".../a b.jpg" is requested as ".../a%20b.jpg". A
        // default image or a null URL loads Uri.EMPTY, which leaves the generated placeholder
        // visible.
        profileImage.setImageURI(!colleague.defaultImage && colleague.imageUrl != null ? Uri.parse((colleague.imageUrl).replaceAll(" ", "%20")) : Uri.EMPTY);
        ImageView image = (ImageView) rootView.findViewById(ViewIds.presence_bottom_imageview);
        SharedPreferences preferences = getProfileView().getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE);
        String presenceStatus = preferences.getString("self_presence", "Offline");

        // Own profile shown inside SelfProfileView: the presence icon depends only on the feature
        // flag, and the extra profile_image1 view is revealed.
        if (isSelfProfile && getProfileView() instanceof SelfProfileView) {
            if (FeatureFlags.presenceEnabled)
                image.setVisibility(View.VISIBLE);
            else
                image.setVisibility(View.GONE);

            image.setImageResource(EngageUiUtils.getPresenceIcon(colleague));
            ((ImageView) rootView.findViewById(ViewIds.profile_image1)).setVisibility(View.VISIBLE);

        } else {

            // Any other case needs both a visible presence and the feature flag. Otherwise the
            // icon is hidden.
            if (EngageUtils.isPresenceVisible(colleague) && FeatureFlags.presenceEnabled) {
                image.setImageResource(EngageUiUtils.getPresenceIcon(colleague));
                image.setVisibility(View.VISIBLE);
            } else {
                image.setVisibility(View.GONE);
            }
            // When the ids match outside SelfProfileView, the icon image is refreshed. Its
            // visibility still comes from the check just above.
            if (EngageUtils.getUserId(getProfileView()).equalsIgnoreCase(colleague.felixId))
                image.setImageResource(EngageUiUtils.getPresenceIcon(colleague));
        }
    }

    /**
     * Binds the whole header: self-detection, avatar, colours, banner, up to three highlight rows,
     * status, follow icon and the theme-specific gamification block. Callers must run it only
     * after colleague is set and the view exists.
     */
    private void bindProfile() {

        // Case-insensitive comparison of the signed-in user id with the profile id. The result
        // controls the follow icon, status editing and what an avatar tap does.
        isSelfProfile = EngageUtils.getUserId(getProfileView()).equalsIgnoreCase(colleague.felixId);

        bindHeader();
        // This first colour ignores nickName; the light-theme block below may replace it with the
        // parsed nickName colour.
        int nickNameTextColor = getResources().getColor(ColorResources.white);
        if (!lightTheme) {
            nickNameTextColor = getResources().getColor(ColorResources.black);
        }
        TextView profileName = (TextView) rootView.findViewById(ViewIds.name);
        profileName.setTextColor(nickNameTextColor);

        LinearLayout layoutField = (LinearLayout) rootView.findViewById(ViewIds.first3Field);
        // Rows are rebuilt from scratch on each bind, so repeated calls do not stack duplicate
        // rows.
        layoutField.removeAllViews();

        if (colleague != null && lightTheme) {
            if (profileView.getResources().getBoolean(BoolRes.isYMCAApp)) {
                (rootView.findViewById(ViewIds.profileLayout)).setBackgroundResource(ColorResources.sliding_menu_list_item_bg_default);
            }
            // A non-empty zipCode is loaded as the banner image URI.
            if ((colleague.zipCode != null && !colleague.zipCode.isEmpty())) {
                SimpleDraweeView profileBg = (SimpleDraweeView) rootView.findViewById(ViewIds.layoutBanner);
                profileBg.setImageURI(colleague.zipCode);
            }
            if (colleague.nickName != null && !colleague.nickName.isEmpty() && colleague.nickName.length() > 3) {
                try {
                    nickNameTextColor = Color.parseColor(colleague.nickName);
                } catch (Exception e) {
                }
            }
            profileName.setTextColor(nickNameTextColor);
            (rootView.findViewById(ViewIds.collDevider)).setBackgroundColor(nickNameTextColor);

            if (colleague.displayName != null) {
                profileName.setText(colleague.displayName);
            }

            // Only the first section's defaultItems are scanned. A field qualifies when visible,
            // hidden and marked are all false and its name is neither first_name nor last_name.
            // The loop stops as soon as the container holds three rows.
            if (colleague.sections != null && colleague.sections.size() > 0) {
                for (TreeNode thirdField : colleague.sections.get(0).defaultItems) {
                    if (!thirdField.visible && !thirdField.hidden && !thirdField.marked && !thirdField.name.equalsIgnoreCase("first_name") && !thirdField.name.equalsIgnoreCase("last_name")) {
                        View convertView;
                        // Fields with a non-empty label get a row whose icon and formatting depend
                        // on the field name. Empty labels fall through to the multi-value branch
                        // below.
                        if (thirdField.label != null && !thirdField.label.isEmpty()) {

                            convertView = LayoutInflater.from(getContext()).inflate(R.layout.user_fields, null, false);
                            TextView nameTxt = (TextView) convertView.findViewById(ViewIds.field);
                            nameTxt.setMovementMethod(LinkMovementMethod.getInstance());
                            nameTxt.setLinksClickable(true);
                            nameTxt.setText(EngageUtils.getHtmlText(thirdField.label, 15));
                            nameTxt.setTextColor(nickNameTextColor);
                            nameTxt.setLinkTextColor(nickNameTextColor);
                            ((TextAwesome) convertView.findViewById(ViewIds.fieldIcon)).setTextColor(nickNameTextColor);
                            convertView.findViewById(ViewIds.fieldIcon).setVisibility(View.VISIBLE);
                            if (thirdField.name.equalsIgnoreCase("email_id")) {
                                ((TextAwesome) convertView.findViewById(ViewIds.fieldIcon)).setText(getString(StringResourceIds.far_fa_envelope));
                                layoutField.addView(convertView);
                            } else if (thirdField.name.equalsIgnoreCase("title")) {
                                ((TextAwesome) convertView.findViewById(ViewIds.fieldIcon)).setText(getString(StringResourceIds.far_fa_briefcase));
                                layoutField.addView(convertView);
                            } else if (thirdField.name.equalsIgnoreCase("location") || thirdField.name.equalsIgnoreCase("office_location")) {
                                ((TextAwesome) convertView.findViewById(ViewIds.fieldIcon)).setText(getString(StringResourceIds.far_fa_map_marker_alt));
                                layoutField.addView(convertView);
                            } else if (thirdField.name.equalsIgnoreCase("reportees")) {
                                // A reportees label of "0" adds no row. Any other value is shown
                                // as bold code, a colon, then the label.
                                boolean showField = true;
                                if (thirdField.label.equals("0"))
                                    showField = false;
                                else {
                                    ((TextAwesome) convertView.findViewById(ViewIds.fieldIcon)).setText(getString(StringResourceIds.far_fa_users));
                                    nameTxt.setText(EngageUtils.getHtmlText("<b>" + thirdField.code + "</b>: " + thirdField.label, 15));
                                }
                                if (showField)
                                    layoutField.addView(convertView);


                            } else if (thirdField.name.equalsIgnoreCase("user_custom_status")) {
                                // Custom status rows have no icon and show the raw label. An empty
                                // label adds no row.
                                boolean showField = true;
                                convertView.findViewById(ViewIds.fieldIcon).setVisibility(View.GONE);
                                if (thirdField.label.isEmpty())
                                    showField = false;
                                else {
                                    nameTxt.setText(thirdField.label);
                                }
                                if (showField)
                                    layoutField.addView(convertView);

                            } else if (thirdField.name.equalsIgnoreCase("manager") && thirdField.tag != null && !thirdField.tag.isEmpty()) {
                                convertView.findViewById(ViewIds.fieldIcon).setVisibility(View.GONE);
                                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(Html.fromHtml("<b>" + thirdField.code + "</b>: " + thirdField.label));
                                ClickableSpan clickableSpan = new ClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                        widget.invalidate();
                                        Intent intent = new Intent(profileView, ColleagueProfileView.class);
                                        intent.putExtra("felixId", thirdField.tag);
                                        intent.putExtra("FROM_LINK", true);
                                        // The host is flagged before starting the activity, just
                                        // as in the other outbound launches in this class.
                                        profileView.isExternalLaunch = true;
                                        profileView.startActivity(intent);
                                    }
                                };
                                spannableStringBuilder.setSpan(clickableSpan, (thirdField.code + ": ").length(), spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                nameTxt.setText(spannableStringBuilder);
                                layoutField.addView(convertView);
                            } else {
                                convertView.findViewById(ViewIds.fieldIcon).setVisibility(View.GONE);
                                // A date label is an epoch value. Labels of ten or fewer
                                // characters get "000" appended, turning seconds into
                                // milliseconds: "1600000000" becomes "1600000000000". Because the
                                // field is modified in place, a later bind sees 13 characters and
                                // does not append again.
                                if (thirdField.description != null && thirdField.description.equals("date")) {
                                    if (!thirdField.label.equals("0")) {
                                        if (thirdField.label.length() <= 10)
                                            thirdField.label += "000";
                                        try {
                                            // A "0" label or a parse failure keeps the text set
                                            // earlier from the raw label. The row is still added
                                            // below.
                                            String date = DateTimeUtils.formatDate(Long.parseLong(thirdField.label));
                                            // A literal ", 1910" suffix is removed from the
                                            // formatted date. When showYear is false, the
                                            // year-less formatter replaces the whole result.
                                            if (date.contains(", 1910"))
                                                date = date.replace(", 1910", "");
                                            if (!thirdField.showYear)
                                                date = DateTimeUtils.formatDateWithoutYear(Long.parseLong(thirdField.label));
                                            nameTxt.setText(Html.fromHtml("<b>" + thirdField.code + "</b>: " + date));

                                        } catch (Exception e) {

                                        }
                                    }

                                    layoutField.addView(convertView);
                                } else {
                                    // Generic labelled fields render HTML with clickable links in
                                    // the header colour. Work phone fields additionally get tel:
                                    // links via the shared phone pattern.
                                    nameTxt.setMovementMethod(LinkMovementMethod.getInstance());
                                    nameTxt.setLinksClickable(true);
                                    nameTxt.setLinkTextColor(nickNameTextColor);
                                    nameTxt.setText(EngageUtils.getHtmlText("<b>" + thirdField.code + "</b>: " + thirdField.label, 15));
                                    if (thirdField.name.equalsIgnoreCase("work_landline") || thirdField.name.equalsIgnoreCase("work_mobile") || thirdField.name.equalsIgnoreCase("work_fax")) {
                                        Linkify.addLinks(nameTxt, EngageUtils.getPhonePattern(), "tel:", Linkify.sPhoneNumberMatchFilter, Linkify.sPhoneNumberTransformFilter);
                                    }
                                    layoutField.addView(convertView);
                                }
                            }

                        } else {
                            // Fields without a label are shown only when locked and carrying
                            // sub-items. Unlocked or empty ones add no row.
                            if (thirdField.locked && !thirdField.items.isEmpty()) {
                                if ("user_typeahead".equalsIgnoreCase(thirdField.description)) {
                                    // Typeahead values become one span per item. The spans are
                                    // ClickableForegroundSpan, not ClickableSpan, so only
                                    // SpanLinkMovementMethod reacts to taps on them.
                                    final SpannableStringBuilder[] spn = {new SpannableStringBuilder()};
                                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.user_fields, null, false);
                                    TextView nameTxt = (TextView) convertView.findViewById(ViewIds.field);
                                    nameTxt.setMovementMethod(SpanLinkMovementMethod.getInstance());
                                    LabelBackgroundSpan.Builder builder = new LabelBackgroundSpan.Builder(getContext());
                                    builder.setPadding(5.0F);
                                    builder.setBackgroundColor(Color.TRANSPARENT);
                                    builder.setCornerRadius(20.0F);
                                    for (TreeNode field : thirdField.items) {
                                        // "~~" markers are stripped from item labels. Items with a
                                        // non-empty name are tinted with the theme colour and open
                                        // that user's profile, while items without one keep the
                                        // header colour and do nothing on tap.
                                        String label = field.label.replace("~~", "");
                                        SpannableString SpannableString = new SpannableString(label);
                                        int textColor = nickNameTextColor;
                                        if (field.name != null && !field.name.isEmpty())
                                            textColor = getResources().getColor(ColorResources.theme_color);
                                        SpannableString.setSpan(new NoOpClickableSpan(textColor) {
                                            @Override
                                            public void onSpanClick(View view) {
                                                super.onSpanClick(view);
                                                view.invalidate();
                                                Intent intent = new Intent(profileView, ColleagueProfileView.class);
                                                if (field.name != null && !field.name.isEmpty()) {
                                                    intent.putExtra("felixId", field.name);
                                                    intent.putExtra("FROM_LINK", true);
                                                    profileView.isExternalLaunch = true;
                                                    profileView.startActivity(intent);
                                                }

                                            }
                                        }, 0, SpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        builder.append(SpannableString);

                                    }
                                    nameTxt.setMovementMethod(SpanLinkMovementMethod.getInstance());
                                    nameTxt.setLinksClickable(true);
                                    nameTxt.setLinkTextColor(nickNameTextColor);
                                    nameTxt.setText(builder.build());
                                    layoutField.addView(convertView);

                                } else if (!thirdField.name.equalsIgnoreCase("social_media_handles")) {
                                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.user_fields, null, false);
                                    TextView nameTxt = (TextView) convertView.findViewById(ViewIds.field);
                                    nameTxt.setTextColor(nickNameTextColor);
                                    nameTxt.setLinkTextColor(nickNameTextColor);
                                    nameTxt.setMovementMethod(LinkMovementMethod.getInstance());
                                    nameTxt.setLinksClickable(true);
                                    List<String> strings = new ArrayList<>();
                                    for (TreeNode field : thirdField.items) {
                                        strings.add(field.label);
                                    }
                                    CharSequence html = Html.fromHtml("<b>" + thirdField.code + "</b>: " + TextUtils.join(",", strings));
                                    nameTxt.setText(EngageUtils.getHtmlText(html.toString(), 15));
                                    layoutField.addView(convertView);


                                }
                            }
                        }
                        // Checked after each qualifying field, so at most three highlight rows are
                        // ever added.
                        if ((layoutField.getChildCount() == 3))
                            break;
                    }

                }
            }
        }


        // Status and follow icon are bound in both themes. false means the host's
        // restoreRecentModels is not called here.
        bindStatus();
        updateFollowIcon(false);
        // The dark theme shows the level, score and progress block only when gamification is
        // enabled and not in sandbox. The light theme hides it and shows the banner.
        if (!lightTheme) {
            if (FeatureFlags.gamificationEnabled && !Engage.isSandbox) {
                //Level
                String ls = getString(StringResourceIds.str_level) + " " + colleague.rawPhone;
                //Score: totalScore
                String t = colleague.rawEmail + "/" + colleague.rawCount + " ";
                //total points
                String pt = getString(StringResourceIds.lbl_total_points) + " " + colleague.rawName;
                ((TextView) rootView.findViewById(ViewIds.current_level)).setText(ls);
                ((TextView) rootView.findViewById(ViewIds.total_score)).setText(t);
                ((TextView) rootView.findViewById(ViewIds.total_score)).setTextColor(nickNameTextColor);
                ((TextView) rootView.findViewById(ViewIds.total_points)).setText(pt);
                ProgressBar mProgressBar = (ProgressBar) rootView.findViewById(ViewIds.horizontal_progressbar);
                Double percentage = null;
                // The progress bar needs both score strings to be non-empty; otherwise the score
                // text is cleared and the bar is left untouched.
                if (colleague.rawEmail != null && colleague.rawCount != null && colleague.rawEmail.length() > 0 && colleague.rawCount.length() > 0) {
                    double score = Integer.parseInt(colleague.rawEmail);
                    double allScore = Integer.parseInt(colleague.rawCount);
                    // The score is capped at the total, so the percentage never exceeds 100. For
                    // example, "30" of "120" gives 25.0, and the bar animates from its current
                    // progress to 25 over 1000 ms. A total of 0 with a score of 0 gives NaN, which
                    // fails the range test and sets progress to 0.
                    if (score > allScore)
                        score = allScore;
                    percentage = (score / allScore) * 100;
                    // For a deleted profile, the score text is hidden and the bar is forced to
                    // full.
                    if (colleague.deleted) {
                        (rootView.findViewById(ViewIds.total_score)).setVisibility(View.GONE);
                        percentage = 100.0;
                    }
                    if (percentage > 0 && percentage <= 100) {
                        ProgressAnimation anim = new ProgressAnimation(mProgressBar, mProgressBar.getProgress(), percentage.intValue());
                        anim.setDuration(1000);
                        mProgressBar.startAnimation(anim);
                    } else {
                        mProgressBar.setProgress(0);
                    }
                } else
                    ((TextView) rootView.findViewById(ViewIds.total_score)).setText("");
                (rootView.findViewById(ViewIds.profileLayout)).setBackgroundColor(getResources().getColor(ColorResources.feed_list_bg));
                (rootView.findViewById(ViewIds.level_layout)).setVisibility(View.VISIBLE);
                (rootView.findViewById(ViewIds.progressbar_layout)).setVisibility(View.VISIBLE);
                (rootView.findViewById(ViewIds.layoutBanner)).setVisibility(View.GONE);
            } else {
                (rootView.findViewById(ViewIds.level_layout)).setVisibility(View.GONE);
                (rootView.findViewById(ViewIds.progressbar_layout)).setVisibility(View.GONE);
            }

        } else {
            (rootView.findViewById(ViewIds.level_layout)).setVisibility(View.GONE);
            (rootView.findViewById(ViewIds.progressbar_layout)).setVisibility(View.GONE);
            (rootView.findViewById(ViewIds.layoutBanner)).setVisibility(View.VISIBLE);
        }

        // The avatar tap is handled in onClick: a dialog for other users, the photo picker for
        // one's own profile.
        rootView.findViewById(ViewIds.profile_img).setOnClickListener(this);

    }

    /**
     * Chooses and feeds the detail list widget. It must run after buildSections, because the
     * expandable branch reads groupSections and childSections.
     */
    private void updateAdapter() {
        RecyclerView.Adapter adapter;
        SharedPreferences preferences = profileView.getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE);
        String version = preferences.getString("mangoapps_current_version", "0.0");
        // When the stored version compares at or above "12.4" (compareVersions result 0 or more),
        // the RecyclerView path is used; otherwise the expandable list is used. If the preference
        // is missing, the default "0.0" is compared, which selects the expandable list.
        if (EngageUtils.compareVersions(version, "12.4") > -1) {
            if (lightTheme) {
                // The light theme gets a copy of the sections list. The filter/editable flag is
                // true only when the shown profile is the user's own and filterEnabled is set.
                ArrayList<FeedSections> sections = new ArrayList<>(colleague.sections);
                if (recyclerAdapter == null) {
                    recyclerAdapter = new ColleagueInfoAdapter3(sections, getProfileView(), colleague, colleague.felixId.equals(EngageUtils.getUserId(getContext())) && filterEnabled, ColleagueInfoFragment.this);
                    adapter = recyclerAdapter;
                } else {
                    recyclerAdapter.setFilterEnabled(colleague.felixId.equals(EngageUtils.getUserId(getContext())) && filterEnabled);
                    recyclerAdapter = new ColleagueInfoAdapter3(sections, getProfileView(), colleague, colleague.felixId.equals(EngageUtils.getUserId(getContext())) && filterEnabled, ColleagueInfoFragment.this);
                    adapter = recyclerAdapter;
                }
            } else {
                if (legacyAdapter == null) {
                    // !(!own || !filterEnabled) is the same as own && filterEnabled, so both
                    // adapter types get the same flag.
                    legacyAdapter = new ColleagueInfoAdapter2(colleague.sections, getProfileView(), !(!colleague.felixId.equals(EngageUtils.getUserId(getContext())) || !filterEnabled));
                    adapter = legacyAdapter;
                } else {
                    legacyAdapter.setEditable((colleague.felixId.equals(EngageUtils.getUserId(getContext())) && filterEnabled));
                    legacyAdapter = new ColleagueInfoAdapter2(colleague.sections, getProfileView(), !(!colleague.felixId.equals(EngageUtils.getUserId(getContext())) || !filterEnabled));
                    adapter = legacyAdapter;
                }
            }
            // Only one of the two list widgets is visible at a time; the other is hidden here.
            recyclerView.setAdapter(adapter);
            recyclerView.setVisibility(View.VISIBLE);
            expandableListView.setVisibility(View.GONE);
        } else {
            // The expandable adapter is created once; later calls push the rebuilt section lists
            // through setData and notify.
            if (expandableAdapter == null) {
                expandableAdapter = new ColleagueInfoAdapter(getProfileView(), profileView,
                        groupSections, colleague.textFieldsY, childSections);
                expandableListView.setAdapter(expandableAdapter);
            } else {
                expandableAdapter.setData(groupSections, colleague.textFieldsY, childSections);
                expandableAdapter.notifyDataSetChanged();
            }
            // Expand all group/category
            expandAllGroups();
            expandableListView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

        }
    }

    /**
     * Expands one group per textFieldsY entry, in index order.
     */
    private void expandAllGroups() {
        for (int i = 0; i < colleague.textFieldsY.size(); i++) {
            expandableListView.expandGroup(i);
        }
    }

    /**
     * Inflates the layout and wires both list widgets. It then either renders the loaded profile
     * or shows the spinner, and sends the profile request at most once per onCreate.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (RelativeLayout) inflater.inflate(R.layout.colleague_info_layout, container, false);
        expandableListView = ((NonScrollExpandableListView) rootView
                .findViewById(ViewIds.expandable_list));
        recyclerView = (EmptyRecyclerView) rootView.findViewById(ViewIds.expandable_list_recycler);
        recyclerView.setVisibility(View.GONE);
        EngageUiUtils.setupRecyclerView(recyclerView, -1, getProfileView(), null);
        ViewCompat.setNestedScrollingEnabled(expandableListView, true);
        // Read before any binding, so bindProfile and updateAdapter see the current theme.
        lightTheme = EngageUtils.isLightTheme(getProfileView());
        if (colleague != null) {
            // A loaded profile is rendered in the order: sections, adapter, header. An unloaded
            // one keeps the spinner until handleMessage delivers data.
            if (colleague.loaded) {
                (rootView.findViewById(ViewIds.progress_large)).setVisibility(View.GONE);
                expandableListView.setVisibility(View.VISIBLE);
                buildSections();
                updateAdapter();
                bindProfile();
            } else {
                (rootView.findViewById(ViewIds.progress_large)).setVisibility(View.VISIBLE);
                expandableListView.setVisibility(View.GONE);
            }
            // fetchState is set to 1 before the request is sent. The dark theme calls
            // requestProfile and the light theme calls requestProfileDetails. Both get the host as
            // the first and last argument and loadFlag from onCreate.
            if (needsLoad) {
                needsLoad = false;
                colleague.fetchState = 1;

                if (!lightTheme)
                    ApiRequests.requestProfile(getProfileView(), colleague.felixId, loadFlag, true, EngageCache.communicator, getProfileView());
                else {
                    ApiRequests.requestProfileDetails(getProfileView(), colleague.felixId, loadFlag, true,
                            EngageCache.communicator, getProfileView());
                }
            }
        }
        return rootView;
    }

    /**
     * A result with request code 1515, while the view exists, re-renders everything through
     * showContent. Any other result only rebinds the status line.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1515 && getView() != null) {
            showContent();
        } else
            bindStatus();
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reacts only to what == 1 with arg1 in the listed set. arg2 == 2 takes the host's current
     * profile and rebinds everything, then asks the host to reload. arg2 == 3 only hides the
     * spinner and rebuilds sections, without touching the adapter.
     */
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            if (msg.arg1 == 111
                    || msg.arg1 == 426
                    || msg.arg1 == 474
                    || msg.arg1 == 437) {
                if (msg.arg2 == 2) {

                    // The assignment happens before the null test, so a null host profile also
                    // leaves colleague null.
                    if ((colleague = profileView.profile) != null) {
                        (rootView.findViewById(ViewIds.progress_large)).setVisibility(View.GONE);
                        expandableListView.setVisibility(View.VISIBLE);
                        buildSections();
                        bindProfile();
                        updateAdapter();
                        getProfileView().reloadProfile();
                    }
                } else if (msg.arg2 == 3) {
                    if (colleague != null) {

                        (rootView.findViewById(ViewIds.progress_large)).setVisibility(View.GONE);
                        expandableListView.setVisibility(View.VISIBLE);
                        buildSections();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the recycler adapter reference when the fragment is destroyed.
        recyclerAdapter = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        profileView = getProfileView();
        colleague = profileView.profile;
        loadFlag = profileView.fromLink;
        needsLoad = true;

        groupSections.clear();
        childSections.clear();
    }

    /**
     * Requires a created view; it sets the avatar URI directly without the space encoding that
     * bindHeader applies.
     */
    public void setProfileImage(String src) {
        SimpleDraweeView mIcon = (SimpleDraweeView) rootView.findViewById(ViewIds.profile_img);
        mIcon.setImageURI(src);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header is rebound on every onResume call so photo and presence changes show up.
        bindHeader();
    }

    /**
     * Toggles the small progress indicator shown over the avatar.
     */
    public void setPicProgressVisible(boolean visible) {
        rootView.findViewById(ViewIds.pic_progress_bar).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Colours the follow icon with the header colour. It stays interactive only for other users
     * outside sandbox whose namePrefix is non-null and not "G"; otherwise it is hidden. status5
     * "Y" selects the solid icon font, anything else the regular one. true makes the host call
     * restoreRecentModels first.
     */
    public void updateFollowIcon(boolean updateStatus) {
        int color = getHeaderColor();
        TextView followIcon = (TextView) rootView.findViewById(ViewIds.followIcon);
        followIcon.setTextColor(color);
        if (!isSelfProfile && !Engage.isSandbox && colleague.namePrefix != null && !colleague.namePrefix.equalsIgnoreCase("G")) {
            followIcon.setOnClickListener(this);
            if (updateStatus) {
                getProfileView().restoreRecentModels();
            }
            if (colleague.status5 != null && colleague.status5.equals("Y"))
                followIcon.setTypeface(ResourcesCompat.getFont(getContext(), FontRes.fa_solid_900));
            else
                followIcon.setTypeface(ResourcesCompat.getFont(getContext(), FontRes.fa_regular_400));
        } else followIcon.setVisibility(View.GONE);

    }

    /**
     * Dispatches taps by view id. Any id outside the listed ones is ignored.
     */
    @Override
    public void onClick(View v) {
        // The host saves its recent models, then launches the custom status list for result 300 on
        // the host activity.
        if (v.getId() == ViewIds.status || v.getId() == ViewIds.statusIcon) {
            getProfileView().storeRecentModels();
            Intent customStatusList = new Intent(getProfileView(),
                    CustomStatusListScreen.class);
            getProfileView().startActivityForResult(customStatusList, 300);
        } else if (v.getId() == ViewIds.followIcon) {
            updateFollowIcon(true);
        } else if (v.getId() == ViewIds.profile_img) {
            // Another user's avatar opens an image dialog that can be dismissed by touching
            // outside. The own avatar first requires configured storage and then canUploadPhoto.
            // That path casts the host to SelfProfileView and stores the picker dialog on it.
            if (colleague != null && !isSelfProfile) {
                Dialog d = EngageUiUtils.createProfileImageDialog(profileView, colleague);
                d.setCanceledOnTouchOutside(true);
                d.show();
            } else {
                if (!EngageUtils.isStorageConfigured(getProfileView()))
                    EngageUiUtils.showAlert(getProfileView(),
                            getString(StringResourceIds.str_not_logged_into_box),
                            getString(StringResourceIds.str_not_configured));
                else if (getProfileView().canUploadPhoto) {
                    ((SelfProfileView) getProfileView()).imageDialog = EngageUiUtils.showImagePickerDialog(getProfileView());
                }
            }
        } else if (v.getId() == ViewIds.tweeterBtn || v.getId() == ViewIds.facebookBtn || v.getId() == ViewIds.snapBtn || v.getId() == ViewIds.instagramBtn) {
            String link = URLUtil.guessUrl(((String) v.getTag()).trim());
            Log.d("showCustomTab: ", link);
            try {
                Intent intents = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                getProfileView().isExternalLaunch = true;
                getProfileView().startActivity(intents);
            } catch (final Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Full re-render used after an activity result. Unlike onCreateView, the header is bound
     * before the sections are rebuilt, and the adapter update comes last.
     */
    public void showContent() {
        (rootView.findViewById(ViewIds.progress_large)).setVisibility(View.GONE);
        expandableListView.setVisibility(View.VISIBLE);
        bindProfile();
        buildSections();
        updateAdapter();
    }


    /**
     * Flips the filter and rebuilds the adapter right away, returning the new state so the caller
     * can update its menu or button.
     */
    public boolean toggleFilter() {
        filterEnabled = !filterEnabled;
        updateAdapter();
        return filterEnabled;
    }

    /**
     * The status colour follows the header colour, but is forced to black in the dark theme. App
     * type 7 or a disabled status hides the label, the icon and the divider. Otherwise only one's
     * own profile shows the edit icon and makes the label clickable.
     */
    public void bindStatus() {
        int statusTextColor = getHeaderColor();
        if (!lightTheme) {
            statusTextColor = getResources().getColor(ColorResources.black);
        }

        TextView statusLabel = (TextView) rootView.findViewById(ViewIds.status);
        TextView statusIcon = (TextView) rootView.findViewById(ViewIds.statusIcon);
        statusLabel.setTextColor(statusTextColor);
        statusLabel.setHintTextColor(statusTextColor);
        statusIcon.setTextColor(statusTextColor);

        if (EngageApp.getAppType() != 7 && !EngageUtils.isStatusDisabled(getProfileView())) {
            statusLabel.setVisibility(View.VISIBLE);
            statusLabel.setText(colleague.statusText);
            if (isSelfProfile) {
                statusIcon.setVisibility(View.VISIBLE);
                statusLabel.setOnClickListener(this);
            } else {
                statusLabel.setHint("");
                statusIcon.setVisibility(View.GONE);
            }
        } else {
            statusIcon.setVisibility(View.GONE);
            statusLabel.setVisibility(View.GONE);
            (rootView.findViewById(ViewIds.collDevider)).setVisibility(View.GONE);
        }
    }

    /**
     * Lightweight rebind of status and header that leaves the field rows and adapters untouched.
     */
    public void refresh() {
        bindStatus();
        bindHeader();
    }

    /**
     * A coloured span that carries its own tap callback. It is not a ClickableSpan, so
     * LinkMovementMethod ignores it and SpanLinkMovementMethod must be set on the TextView. As an
     * inner class, it needs an enclosing fragment instance.
     */
    public abstract class ClickableForegroundSpan extends ForegroundColorSpan {
        public ClickableForegroundSpan(int color) {
            super(color);
        }

        public abstract void onSpanClick(View view);
    }

    /**
     * Base span whose tap does nothing. Callers subclass it anonymously and override onSpanClick,
     * as the typeahead rows do.
     */
    public class NoOpClickableSpan extends ClickableForegroundSpan {

        public NoOpClickableSpan(int color) {
            super(color);
        }

        @Override
        public void onSpanClick(View view) {
            //Do nothing
        }
    }

    /**
     * Lazily created singleton, without synchronisation, shared by every TextView that uses it.
     */
    public static class SpanLinkMovementMethod extends LinkMovementMethod {

        private static SpanLinkMovementMethod instance;

        public static SpanLinkMovementMethod getInstance() {
            if (instance == null)
                instance = new SpanLinkMovementMethod();
            return instance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            // Only DOWN and UP are handled. The touch point is shifted by padding and scroll, then
            // mapped to a line and a character offset in the text layout.
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // Only the first ClickableForegroundSpan at that offset is used. DOWN selects the
                // span's range as a pressed highlight, and UP fires onSpanClick. Both consume the
                // event.
                ClickableForegroundSpan[] spansToBeClicked = buffer.getSpans(off, off, ColleagueInfoFragment.ClickableForegroundSpan.class);
                if (spansToBeClicked.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        spansToBeClicked[0].onSpanClick(widget);
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        Selection.setSelection(buffer,
                                buffer.getSpanStart(spansToBeClicked[0]),
                                buffer.getSpanEnd(spansToBeClicked[0]));
                    }
                    return true;
                } else {
                    // A touch outside any span clears the selection and returns false without
                    // calling the superclass.
                    Selection.removeSelection(buffer);
                }
            }
            // MOVE, CANCEL and other actions are not consumed; the superclass handler is never
            // called for them either.
            return false;
        }
    }

}
