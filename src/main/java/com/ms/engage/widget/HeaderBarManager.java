/*
 * Wraps one screen's Toolbar: the constructor finds or makes the toolbar, then gives it a title
 * TextView and a horizontal container for actions, and every later call works on those views.
 * attach links the toolbar to an AppCompatActivity's action bar and sets the Up arrow, and the
 * many title methods end in setTitle or setHtmlTitle. putAction places each action in the
 * container keyed by its tag, so a second call with the same tag replaces the first. The badge and
 * progress wheel go in front, and lookups walk the container's children by tag.
 */
package com.ms.engage.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.R;
import com.ms.engage.callback.ItemClickCallback;

/**
 * Runs the toolbar of a screen: the title (plain, HTML, with a drop-down arrow or a logo), the Up
 * arrow, the action buttons on the right (each tagged with the id the screen passed in, so the
 * screen's onClick tells them apart by view.getTag()), the what's-new/notification badge and a
 * small progress wheel.
 */
public class HeaderBarManager {

    /** Tag of the badge action that shows the what's-new / unread counts. */
    public static final String BADGE_TAG = "header_badge";

    /**
     * Public so screens can reach the toolbar directly; it is never null once the constructor
     * returns.
     */
    public Toolbar toolbar;
    private final Context context;
    private TextView titleView;
    private LinearLayout actionContainer;
    private ProgressBar progressBar;
    private int titleColor;
    /**
     * -1 marks that the toolbar's own start inset is not yet saved; setTitleMargin records it on
     * its first call.
     */
    private int savedInsetStart = -1;
    private int savedTitleMarginStart;

    /**
     * Takes the toolbar from the view itself or from its R.id.toolbar child; if neither exists, a
     * new Toolbar outside any layout is made so later calls never see null. Without a context, the
     * view's own is used.
     */
    public HeaderBarManager(Context context, View toolbarView) {
        this.context = context != null ? context : toolbarView.getContext();
        this.toolbar = toolbarView instanceof Toolbar ? (Toolbar) toolbarView : null;
        if (toolbar == null && toolbarView != null) {
            View inner = toolbarView.findViewById(R.id.toolbar);
            if (inner instanceof Toolbar)
                toolbar = (Toolbar) inner;
        }
        if (toolbar == null)
            toolbar = new Toolbar(this.context);
        initToolbar();
    }

    /**
     * Can be called again: a title view from the layout is reused, and the generated title and the
     * action container are each made only once.
     */
    public void initToolbar() {
        // the title and actions are drawn white: a header bar the layout leaves without a colour takes the theme's
        if (toolbar.getBackground() == null)
            toolbar.setBackgroundResource(R.color.colorPrimary);
        // A layout's own R.id.activity_title is preferred over a generated title.
        View title = toolbar.findViewById(R.id.activity_title);
        if (title instanceof TextView) {
            titleView = (TextView) title;
        } else if (titleView == null) {
            titleView = new TextView(context);
            titleView.setId(R.id.activity_title);
            titleView.setSingleLine(true);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            titleView.setTextColor(0xFFFFFFFF);
            toolbar.addView(titleView, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        }
        if (actionContainer == null) {
            actionContainer = new LinearLayout(context);
            actionContainer.setOrientation(LinearLayout.HORIZONTAL);
            actionContainer.setGravity(Gravity.CENTER_VERTICAL);
            // Gravity END puts the actions at the toolbar's far side; MATCH_PARENT height makes
            // each action as tall as the bar.
            toolbar.addView(actionContainer, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
        }
    }

    /**
     * Makes the toolbar the action bar of the constructor's context, with an Up arrow.
     */
    public void setupToolbar() {
        attach(context, true);
    }

    /** Makes the toolbar the activity's action bar; with showBack the Up arrow finishes the screen. */
    private void attach(Context ctx, boolean showBack) {
        if (ctx instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) ctx;
            try {
                activity.setSupportActionBar(toolbar);
            } catch (IllegalStateException e) {
                // the window already has the theme's action bar: the toolbar stands alone as the
                // screen's header, so the theme's bar goes (as the screens that hide it themselves do)
                if (activity.getSupportActionBar() != null)
                    activity.getSupportActionBar().hide();
            }
            // Whichever bar is now in use has its own title hidden, since the text lives in
            // titleView.
            ActionBar bar = activity.getSupportActionBar();
            if (bar != null) {
                bar.setDisplayShowTitleEnabled(false);
                bar.setDisplayHomeAsUpEnabled(showBack);
            }
        }
        if (showBack) {
            // A navigation icon set by the layout is kept; only a missing one gets the back arrow.
            if (toolbar.getNavigationIcon() == null)
                toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
            final Context target = ctx;
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Up behaves like the system Back key; for a context that is not an Activity
                    // the tap does nothing.
                    if (target instanceof Activity)
                        ((Activity) target).onBackPressed();
                }
            });
        } else {
            // Without showBack the icon goes, which also removes a drawer toggle set earlier.
            toolbar.setNavigationIcon(null);
        }
    }

    // ---- title ----

    public void setHtmlTitle(String title, Context activity, boolean showBack) {
        attach(activity, showBack);
        // Html.fromHtml turns markup such as <b>Name</b> into styled text; null shows an empty
        // title.
        titleView.setText(title == null ? "" : Html.fromHtml(title));
        titleView.setVisibility(View.VISIBLE);
    }

    public void setHtmlTitleWithIcon(String title, Context activity, boolean showBack, boolean showIcon) {
        // The title and Up arrow are set first, then the drawable at the title's end is set or
        // cleared.
        setHtmlTitle(title, activity, showBack);
        if (showIcon)
            showTitleDropdownArrow();
        else
            clearTitleDrawables();
    }

    /**
     * No markup parsing, and the Up arrow and action bar are left untouched.
     */
    public void setTitle(String title) {
        titleView.setText(title == null ? "" : title);
    }

    public void setTitle(String title, Context activity, boolean showBack) {
        attach(activity, showBack);
        setTitle(title);
    }

    /**
     * This method and those down to setTitleForActivity are other names for setTitle or
     * setHtmlTitle; those taking a context also rerun attach, each with its own default for the Up
     * arrow.
     */
    public void setHeaderTitle(String title) {
        setTitle(title);
    }

    public void setHeaderTitle(String title, Context activity) {
        setTitle(title, activity, true);
    }

    public void setHeaderTitle(String title, Context activity, boolean showBack) {
        setTitle(title, activity, showBack);
    }

    public void setHeader(String title, Context activity, boolean showBack) {
        setHtmlTitle(title, activity, showBack);
    }

    public void setActivityTitle(String title, Context activity, boolean showBack) {
        setHtmlTitle(title, activity, showBack);
    }

    public void setTitleWithAction(String title, Context activity, boolean showBack) {
        setHtmlTitle(title, activity, showBack);
    }

    public void showTitle(String title, Context activity) {
        setHtmlTitle(title, activity, false);
    }

    public void showTitle(String title, Context activity, boolean showBack) {
        setHtmlTitle(title, activity, showBack);
    }

    public void setTitleForActivity(String title, Context activity) {
        setHtmlTitle(title, activity, true);
    }

    public void setNavigationTitle(String title, Context activity) {
        setHtmlTitle(title, activity, false);
        // Comes after attach, which with showBack false has just cleared the navigation icon.
        showDrawerToggle();
    }

    /** A title that the screen listens to: tapping it calls the screen's onClick with the title view. */
    public void setTitleWithClick(String title, Context activity) {
        setHtmlTitle(title, activity, true);
        // The activity itself is the listener, so its onClick receives the title view and must
        // tell it apart from its other clicks.
        if (activity instanceof View.OnClickListener)
            titleView.setOnClickListener((View.OnClickListener) activity);
        showTitleDropdownArrow();
    }

    /** A title that opens a list of filters; picking one shows it as the title and tells the callback. */
    public void setFilterTitle(final String[] labels, String current, final Object callback) {
        // Unlike the other title methods this does not call attach, so the Up arrow and action bar
        // stay as they are.
        titleView.setText(current == null ? "" : current);
        showTitleDropdownArrow();
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no labels a tap does nothing.
                if (labels == null || labels.length == 0)
                    return;
                android.widget.PopupMenu menu = new android.widget.PopupMenu(context, titleView);
                // Each item's id and order equal its index, so the chosen id indexes labels
                // directly: tapping the third label gives position 2.
                for (int i = 0; i < labels.length; i++)
                    menu.getMenu().add(0, i, i, labels[i]);
                menu.setOnMenuItemClickListener(item -> {
                    int position = item.getItemId();
                    titleView.setText(labels[position]);
                    // A callback that is not an ItemClickCallback is told nothing, though the
                    // title still changes; the position goes out before the label.
                    if (callback instanceof ItemClickCallback) {
                        ((ItemClickCallback) callback).onPositionTapped(position);
                        ((ItemClickCallback) callback).onItemTapped(labels[position]);
                    }
                    return true;
                });
                menu.show();
            }
        });
    }

    public void setLogoTitle(String title, Context activity, int logoRes, int textColor, Object background) {
        setHtmlTitle(title, activity, true);
        // The logo sits at the title's end, replacing any drop-down arrow.
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, logoRes, 0);
        // -1 keeps the current colour.
        if (textColor != -1)
            titleView.setTextColor(textColor);
        applyBackground(titleView, background);
    }

    /** Tab and team headers: the title text; the filter shown beside it when one is picked. */
    public void setTabTitle(Context activity, String title, Object filter) {
        // A title Teams with filter Mine shows "Teams - Mine"; a null filter, or one whose text is
        // empty, shows just the title.
        setHtmlTitle(filter == null || "".equals(String.valueOf(filter)) ? title : title + " - " + filter, activity, false);
    }

    public void updateHeader(Object screen, String title, Object filter) {
        // A screen that is not a Context falls back to the constructor's context for attach.
        setTabTitle(screen instanceof Context ? (Context) screen : context, title, filter);
    }

    public void showTitleDropdownArrow() {
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.abc_spinner_mtrl_am_alpha, 0);
    }

    public void clearTitleDrawables() {
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    public View getTitleView() {
        return titleView;
    }

    public void setTitleColor(int colorRes) {
        // Resolved once and kept, so icon and text actions added later take this colour; actions
        // already added keep theirs.
        titleColor = ContextCompat.getColor(context, colorRes);
        titleView.setTextColor(titleColor);
    }

    public void setTitleTextColor(int colorRes) {
        setTitleColor(colorRes);
    }

    public void setTitleMargin(boolean withMargin) {
        // The toolbar's original insets are saved before the first change, so true restores them
        // even after an earlier false.
        if (savedInsetStart < 0) {
            savedInsetStart = toolbar.getContentInsetStart();
            savedTitleMarginStart = toolbar.getTitleMarginStart();
        }
        // false drops the start inset and title margin, so the title starts at the toolbar's edge.
        toolbar.setContentInsetsRelative(withMargin ? savedInsetStart : 0, 0);
        toolbar.setTitleMarginStart(withMargin ? savedTitleMarginStart : 0);
    }

    public void setHeaderBackground(int drawableRes) {
        toolbar.setBackgroundResource(drawableRes);
    }

    public void setHomeEnabled(boolean enabled) {
        // Acts only when the constructor's context is an AppCompatActivity that has an action bar.
        if (context instanceof AppCompatActivity && ((AppCompatActivity) context).getSupportActionBar() != null)
            ((AppCompatActivity) context).getSupportActionBar().setHomeButtonEnabled(enabled);
    }

    /** Shows the Up arrow; a tap goes back in the screen that owns the toolbar. */
    public void showBackButton() {
        attach(context, true);
    }

    /** Nothing is picked any more: the text button that confirms a selection is turned off. */
    public void onSelectionCleared() {
        // getActionButton finds the first view with id R.id.action_btn, so with several text
        // actions only that one is turned off.
        TextView button = getActionButton();
        if (button != null) {
            // Disabled and faded together, so it both acts and looks off; no method here turns it
            // back on.
            button.setEnabled(false);
            button.setAlpha(0.5f);
        }
    }

    public void showDrawerToggle() {
        // Only a white drawer-arrow icon; no drawer or click handling is set up here.
        DrawerArrowDrawable toggle = new DrawerArrowDrawable(toolbar.getContext());
        toggle.setColor(0xFFFFFFFF);
        toolbar.setNavigationIcon(toggle);
    }

    public void onHeaderIdle() {
        // Ends a loading state: the wheel goes and a hidden toolbar comes back.
        hideProgress();
        toolbar.setVisibility(View.VISIBLE);
    }

    /**
     * Redraws the toolbar and remeasures the actions, for changes made to action views directly.
     */
    public void update() {
        toolbar.invalidate();
        actionContainer.requestLayout();
    }

    public void refresh() {
        update();
    }

    // ---- action bar ----

    public ActionBar getActionBar() {
        // Null when the constructor's context is not an AppCompatActivity.
        return context instanceof AppCompatActivity ? ((AppCompatActivity) context).getSupportActionBar() : null;
    }

    public ActionBar getHeaderBar() {
        return getActionBar();
    }

    public void hideActionBar() {
        // GONE also frees the toolbar's height in the layout.
        toolbar.setVisibility(View.GONE);
    }

    public void showActionBar() {
        toolbar.setVisibility(View.VISIBLE);
    }

    // ---- actions ----

    public ViewGroup getActionContainer() {
        // Views that screens add here directly have no tag unless they set one, and the tag
        // lookups skip them.
        return actionContainer;
    }

    private View findAction(Object tag) {
        // A linear scan of the direct children; tag.equals compares a boxed int with each child's
        // tag, so an Integer never matches a String tag such as BADGE_TAG, and untagged children
        // like the progress wheel never match.
        for (int i = 0; i < actionContainer.getChildCount(); i++) {
            View child = actionContainer.getChildAt(i);
            if (tag.equals(child.getTag()))
                return child;
        }
        return null;
    }

    private static View.OnClickListener asListener(Object listener) {
        // A listener that is not a View.OnClickListener becomes null, leaving the action with no
        // click handler.
        return listener instanceof View.OnClickListener ? (View.OnClickListener) listener : null;
    }

    private void putAction(View view, int tag, Object listener) {
        // One action per tag: adding with a tag already in use removes the old view first.
        View old = findAction(tag);
        if (old != null)
            actionContainer.removeView(old);
        view.setTag(tag);
        // the screens' onClick tell an icon from a text action by id, and the actions apart by tag
        view.setId(view instanceof TextAwesome || view instanceof ImageView ? R.id.image_action_btn : R.id.action_btn);
        view.setOnClickListener(asListener(listener));
        // 10dp on each side, e.g. 20px at density 2.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        view.setPadding(pad, 0, pad, 0);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // the badge stays the first action, so no other action squeezes it out of the header
        actionContainer.addView(view, lp);
    }

    /** An icon action: the Font Awesome glyph named by glyphRes, tagged with tag. */
    public TextView addIconAction(int tag, int glyphRes, Object listener) {
        TextAwesome icon = new TextAwesome(context);
        icon.setText(glyphRes);
        icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        // The colour from setTitleColor, or white when none was set; a colour of exactly 0 also
        // counts as unset.
        icon.setTextColor(titleColor != 0 ? titleColor : 0xFFFFFFFF);
        icon.setGravity(Gravity.CENTER);
        putAction(icon, tag, listener);
        return icon;
    }

    /**
     * addAction, addActionButton and addActionIcon are other names for addIconAction.
     */
    public TextView addAction(int tag, int glyphRes, Object listener) {
        return addIconAction(tag, glyphRes, listener);
    }

    public TextView addActionButton(int tag, int glyphRes, Object listener) {
        return addIconAction(tag, glyphRes, listener);
    }

    public TextView addActionIcon(int tag, int glyphRes, Object listener) {
        return addIconAction(tag, glyphRes, listener);
    }

    /** An action showing a picture (the user's photo), falling back to the glyph while it loads. */
    public ImageView addDrawableAction(int glyphRes, String imageUrl, Object listener) {
        SimpleDraweeView image = new SimpleDraweeView(context);
        // Only a minimum width is set; the height comes from putAction's MATCH_PARENT.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, context.getResources().getDisplayMetrics());
        image.setMinimumWidth(size);
        // The glyph's string serves as the text that screen readers announce.
        image.setContentDescription(context.getString(glyphRes));
        // With no URL, the view is added without a picture.
        if (!TextUtils.isEmpty(imageUrl))
            image.setImageURI(Uri.parse(imageUrl));
        // The glyph resource doubles as the tag, so getActionView(glyphRes) finds this picture.
        putAction(image, glyphRes, listener);
        return image;
    }

    /** A text action (Save, Done ...), tagged with tag. */
    public TextView addTextAction(int tag, String text, Object listener) {
        // a Button without a button style, as the screens that enable their text action cast it
        TextView button = new android.widget.Button(context, null, 0);
        button.setText(text);
        button.setAllCaps(true);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(titleColor != 0 ? titleColor : 0xFFFFFFFF);
        putAction(button, tag, listener);
        return button;
    }

    /**
     * Despite its name, this overload adds an icon action from a glyph resource.
     */
    public TextView addTextAction(int tag, int glyphRes, Object listener) {
        return addIconAction(tag, glyphRes, listener);
    }

    /** A secondary text action (OK on a sub-editor): the text as written, not in capitals. */
    public TextView addSecondaryTextAction(int tag, String text, Object listener) {
        TextView button = addTextAction(tag, text, listener);
        // Undoes the capitals that addTextAction turned on.
        button.setAllCaps(false);
        return button;
    }

    public TextView addTextButton(int tag, String text, Object listener) {
        TextView button = addTextAction(tag, text, listener);
        // Forces the text id, so getActionButton() and onSelectionCleared find this button.
        button.setId(R.id.action_btn);
        return button;
    }

    public TextView addHtmlAction(int tag, String html, Object listener) {
        // Made with empty text, then given the parsed HTML; null becomes empty.
        TextView button = addTextAction(tag, "", listener);
        button.setText(Html.fromHtml(html == null ? "" : html));
        return button;
    }

    public TextView addStyledTextButton(int tag, String text, Object listener, int textSize, Object background, int textColor) {
        TextView button = addTextButton(tag, text, listener);
        // A size of 0 or below keeps the default size.
        if (textSize > 0)
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        applyBackground(button, background);
        // Replaces the title-based colour that addTextAction set.
        button.setTextColor(textColor);
        return button;
    }

    private static void applyBackground(View view, Object background) {
        // 0 and -1 mean no resource; a Drawable is set as it is; anything else, including null,
        // leaves the background unchanged.
        if (background instanceof Integer && (Integer) background != 0 && (Integer) background != -1)
            view.setBackgroundResource((Integer) background);
        else if (background instanceof Drawable)
            view.setBackground((Drawable) background);
    }

    public TextView getActionTextView(int tag) {
        View view = findAction(tag);
        // Null when no action has the tag or it is not a TextView, e.g. a picture action.
        return view instanceof TextView ? (TextView) view : null;
    }

    public TextView getActionButton(int tag) {
        // getActionButton(tag), getTextAction and getActionBtnTextByTag are other names for
        // getActionTextView; getImageAction and getActionImageView are other names for
        // getActionView.
        return getActionTextView(tag);
    }

    /** The text button added by addTextButton. */
    public TextView getActionButton() {
        View view = toolbar.findViewById(R.id.action_btn);
        return view instanceof TextView ? (TextView) view : null;
    }

    public TextView getTextAction(int tag) {
        return getActionTextView(tag);
    }

    public TextView getActionBtnTextByTag(int tag) {
        return getActionTextView(tag);
    }

    public ImageView getActionView(int tag) {
        View view = findAction(tag);
        return view instanceof ImageView ? (ImageView) view : null;
    }

    public ImageView getImageAction(int tag) {
        return getActionView(tag);
    }

    public ImageView getActionImageView(int tag) {
        return getActionView(tag);
    }

    public void clearAllActions() {
        // Also removes the badge and progress wheel; resetActions keeps the badge.
        actionContainer.removeAllViews();
    }

    /**
     * clearActions and clearActionButtons are other names for clearAllActions.
     */
    public void clearActions() {
        clearAllActions();
    }

    public void clearActionButtons() {
        clearAllActions();
    }

    /** Removes the screen's actions but keeps the badge. */
    public void resetActions() {
        // Walks backwards because removing a child shifts the indexes of those after it; the
        // untagged progress wheel goes too, and showProgress adds it back.
        for (int i = actionContainer.getChildCount() - 1; i >= 0; i--) {
            if (!BADGE_TAG.equals(actionContainer.getChildAt(i).getTag()))
                actionContainer.removeViewAt(i);
        }
    }

    /** The default actions of the feed screens: the filter action, unless the state hides it. */
    public void addDefaultActions(Object listener, Object actionState, Object headerState) {
        // Only Boolean.FALSE suppresses the filter; null or any other value adds it.
        if (Boolean.FALSE.equals(actionState))
            return;
        // The filter drawable's id is the tag, and the glyph string is the icon.
        addIconAction(R.drawable.filter, R.string.far_fa_filter, listener);
    }

    // ---- badge ----

    /** Shows the what's-new badge with the sum of the two counts; a tap goes to the listener. */
    public void updateWhatsNewAction(Object listener, int count, int chatCount) {
        // An existing badge is reused, so repeated updates change one view.
        View existing = findAction(BADGE_TAG);
        TextView badge;
        if (existing instanceof TextView) {
            badge = (TextView) existing;
        } else {
            badge = new TextView(context);
            badge.setTag(BADGE_TAG);
            badge.setId(R.id.whats_new_action);
            badge.setGravity(Gravity.CENTER);
            badge.setTextColor(0xFFFFFFFF);
            badge.setBackgroundResource(R.drawable.orange_circle);
            // Index 0 puts the badge before every action.
            actionContainer.addView(badge, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        badge.setOnClickListener(asListener(listener));
        // Negative counts count as 0: 60 and 45 give 105, shown as 99+; 3 and -2 give 3.
        int total = Math.max(0, count) + Math.max(0, chatCount);
        // the bell stays, so the notifications open once all are read; the count shows above 0
        badge.setText(total > 99 ? "99+" : total > 0 ? String.valueOf(total) : "");
        // At 0 the empty text sits on the bell background instead of the orange circle.
        badge.setBackgroundResource(total > 0 ? R.drawable.orange_circle : R.drawable.header_bell);
        // Also brings back a badge that hideWhatsNewActions hid.
        badge.setVisibility(View.VISIBLE);
    }

    /**
     * updateCounts, setBadgeCounts and updateNotificationCount are other names for
     * updateWhatsNewAction.
     */
    public void updateCounts(Object listener, int count, int chatCount) {
        updateWhatsNewAction(listener, count, chatCount);
    }

    public void setBadgeCounts(Object listener, int count, int chatCount) {
        updateWhatsNewAction(listener, count, chatCount);
    }

    public void updateNotificationCount(Object listener, int count, int chatCount) {
        updateWhatsNewAction(listener, count, chatCount);
    }

    public void hideWhatsNewActions() {
        View badge = findAction(BADGE_TAG);
        // Hidden rather than removed, so the next update reuses it.
        if (badge != null)
            badge.setVisibility(View.GONE);
    }

    // ---- progress ----

    public void showProgress() {
        // A small indeterminate wheel, made once and kept.
        if (progressBar == null)
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        // Added again after clearAllActions or resetActions took it out; index 0 puts it before
        // the badge.
        if (progressBar.getParent() == null)
            actionContainer.addView(progressBar, 0);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        // Hidden rather than removed, so showProgress reuses the same view.
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
    }

    public boolean isProgressVisible() {
        // False before the first showProgress.
        return progressBar != null && progressBar.getVisibility() == View.VISIBLE;
    }
}
