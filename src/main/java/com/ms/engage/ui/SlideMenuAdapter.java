package com.ms.engage.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.Engage;
import com.ms.engage.EngageApp;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.ConversationCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FeatureFlags;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.NavigationWidgets.MenuDrawer;
import com.ms.engage.widget.TextAwesome;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;

import app.chat.Volume;

import java.util.ArrayList;

/**
 * Adapter for the slide menu. Position 0 is always bound as the profile row, and every other
 * position as a menu entry. Children of a reversed item sit in the flat list right after their
 * parent and are shown only while that parent is expanded.
 */
public class SlideMenuAdapter extends BaseAdapter {
    /**
     * Static, so the expanded group is shared by every adapter instance. It holds the parentId of
     * the open group, and "-1" means none is open. Child rows compare it with their rootId.
     */
    public static String selectedItemKey = "-1";
    /**
     * Replaced in the constructor by 35dp in pixels, so 50 is only the value before construction.
     */
    int indentPx = 50;
    private Activity activity;
    ArrayList<Volume> items = new ArrayList<Volume>();
    SharedPreferences prefs;

    MenuDrawer menuSelectionListener;
    boolean photoLoading = false;
    /** The highlighted menu row; -1 when none is. */
    public static int selectedPosition = -1;
    boolean showStatus = false;

    public SlideMenuAdapter(Activity act, ArrayList<Volume> items, MenuDrawer menuSelectionListener) {
        activity = act;
        // Flattens one level: each item is added, then all of its children if it is reversed.
        // Grandchildren are not expanded.
        for (Volume item : items) {
            this.items.add(item);

            if (item.reversed){
                this.items.addAll(item.children);
            }
        }
        prefs = activity.getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE);
        this.menuSelectionListener = menuSelectionListener;
        indentPx = EngageUiUtils.dpToPx(activity,35);
        EngageUiUtils.dpToPx(activity,5);

        // Because the key is static, a stale expansion would carry into a new menu. It is cleared
        // whenever nothing is selected.
        if (MenuDrawer.getSelectedIndex() == -1) {
            selectedItemKey = "-1";
        }

        // Decides whether the profile row shows a status line and whether badges show numbers
        // instead of a "new" label.
        showStatus = EngageUtils.isVersion1302OrLater(activity);
    }

    /**
     * The URI stays Uri.EMPTY unless a profile exists with no pending changes, so the placeholder
     * set here is what shows in every other case.
     */
    private void bindProfileIcon(View layout, Object item) {
        SimpleDraweeView iv = layout.findViewById(ViewIds.profile_menu_icon);
        iv.setVisibility(View.VISIBLE);
        Uri uri = Uri.EMPTY;
        if (null != Engage.myProfile) {
            // Applies only for photo shape 2 and only if the hierarchy already has these params.
            // They are set back after the change.
            if (EngageUtils.getPhotoShape(activity) == 2) {
                RoundingParams roundingParams = iv.getHierarchy().getRoundingParams();
                if (null != roundingParams) {
                    roundingParams.setRoundAsCircle(true);
                    iv.getHierarchy().setRoundingParams(roundingParams);
                }
            }
            iv.getHierarchy().setPlaceholderImage(EngageCache.getUserPlaceholder(activity,Engage.myProfile));

            if (!Engage.myProfile.hasChanges) {
                if (Engage.myProfile.headline != null) {
                    // Only spaces are encoded: "a b.png" becomes "a%20b.png". Other characters
                    // pass through as they are.
                    uri = Uri.parse(Engage.myProfile.headline.replaceAll(" ", "%20"));
                }
            }
        } else {
            GenericDraweeHierarchy hi = iv.getHierarchy();
            if (null != Engage.myName) {
                hi.setPlaceholderImage(EngageCache.getNamePlaceholder(activity, Engage.myName));
            } else {
                hi.setPlaceholderImage(activity.getResources().getDrawable(R.drawable.dash_profile));
            }
        }
        iv.setImageURI(uri);
    }

    /**
     * Unlike the constructor, this takes the list as given and does not append children of
     * reversed items.
     */
    public void setItems(ArrayList<Volume> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    /**
     * Returning false makes the list ask isEnabled for each position.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Volume getItem(int position) {
        // Only the upper bound is checked. A position past the end yields null, which getView and
        // isEnabled treat as an empty or disabled row.
        if (items != null && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Negative positions map to id 0.
        return position > 0 ? position : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Every stored item is a Volume, so all rows report type 0, including the profile row. That is
     * why getView checks the "profile" tag before reusing a view.
     */
    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        if (item != null) {
            return (item instanceof Volume ? 0 : 1);
        }
        return 0;
    }

    @Override
    public boolean isEnabled(int position) {
        Object object = getItem(position);
        if (null != object) {
            return (object instanceof Volume);
        }
        return false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Volume item = getItem(position);
        View row = convertView;
        if (item != null) {
            if (position == 0) {
                // The profile and menu layouts share a view type, so a recycled menu row can
                // arrive here. It is reused only when tagged "profile".
                if (convertView != null && convertView.getTag() != null && convertView.getTag().equals("profile")) {
                    row = convertView;
                } else {
                    row = activity.getLayoutInflater().inflate(R.layout.slidemenu_profile_listitem, parent, false);
                    row.setTag("profile");
                }
                TextView label = (TextView) row.findViewById(ViewIds.profile_menu_label);
                label.setText(Engage.myName);
                row.setBackgroundResource(ColorResources.lhs_profile_bg_color);
                row.setContentDescription(item.title);
                // The presence icon is hidden for app type 7 or when presence is off. It defaults
                // to "Online" if no self presence is stored.
                if (EngageApp.getAppType() != 7 && FeatureFlags.presenceEnabled) {
                    row.findViewById(ViewIds.presence_icon).setVisibility(View.VISIBLE);
                    ((ImageView) row.findViewById(ViewIds.presence_icon)).setImageDrawable(activity.getResources().getDrawable(EngageUiUtils.getPresenceIcon(prefs.getString("self_presence", "Online"), Engage.myProfile)));
                } else {
                    row.findViewById(ViewIds.presence_icon).setVisibility(View.GONE);
                }
                bindProfileIcon(row, item);

                // Without status support the label only gets its selector colour. With it, the
                // status line, fixed background and photo progress bar are all set.
                if (!showStatus) {
                    label.setTextColor(activity.getResources().getColorStateList(R.drawable.slidingmenu_profile_text_selector));
                } else {
                    row.findViewById(ViewIds.status).setVisibility(View.VISIBLE);
                    if (Engage.myStatus != null) {
                        ((TextView) row.findViewById(ViewIds.status)).setText(Engage.myStatus);
                    } else {
                        ((TextView) row.findViewById(ViewIds.status)).setText(StringResourceIds.str_status_txt);
                    }
                    row.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(activity, ColorResources.sliding_menu_list_item_bg_default));
                    if (photoLoading) {
                        row.findViewById(ViewIds.profile_photo_progressbar).setVisibility(View.VISIBLE);
                    } else {
                        row.findViewById(ViewIds.profile_photo_progressbar).setVisibility(View.GONE);
                    }
                }
            } else {
                // Menu rows are inflated fresh every time, so visibility, padding and listeners
                // start from the layout defaults and need no resetting.
                row = activity.getLayoutInflater().inflate(R.layout.slidemenu_listitem, parent, false);
                row.setContentDescription(item.title);

                ((RecyclerView) row.findViewById(ViewIds.subMenu)).setVisibility(View.GONE);

                // Only reversed items that have children get the expand arrow and toggle.
                if (item.reversed && !item.children.isEmpty()) {
                    row.findViewById(ViewIds.dropIcon).setVisibility(View.VISIBLE);
                    row.findViewById(ViewIds.subMenuIcon).setVisibility(View.VISIBLE);
                    row.findViewById(ViewIds.hFivider).setVisibility(View.VISIBLE);
                    final View itemRow = row;
                    View.OnClickListener expand = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The arrow text is read at click time. Angle-down (collapsed) stores
                            // this item's parentId to open it, and anything else stores "-1" to
                            // close. Since there is one key, opening a group closes any other.
                            selectedItemKey = ((TextAwesome) itemRow.findViewById(ViewIds.subMenuIcon)).getText().equals(activity.getString(StringResourceIds.far_fa_angle_down)) ?
                                    item.parentId : "-1";
                            notifyDataSetChanged();
                        }
                    };

                    row.findViewById(ViewIds.subMenuIcon).setOnClickListener(expand);
                    // With no link the whole row toggles and the divider is hidden. With a link
                    // only the arrow toggles.
                    if (item.link == null) {
                        row.setOnClickListener(expand);
                        row.findViewById(ViewIds.hFivider).setVisibility(View.GONE);
                    }
                } else {
                    row.findViewById(ViewIds.dropIcon).setVisibility(View.GONE);
                    row.findViewById(ViewIds.subMenuIcon).setVisibility(View.GONE);
                    row.findViewById(ViewIds.hFivider).setVisibility(View.GONE);
                }

                // This sets the arrow text the click handler reads, so it must match the key for
                // the toggle to flip correctly.
                if (selectedItemKey.equalsIgnoreCase(item.parentId)) {
                    ((TextAwesome) row.findViewById(ViewIds.subMenuIcon)).setText(StringResourceIds.far_fa_angle_up);
                } else {
                    ((TextAwesome) row.findViewById(ViewIds.subMenuIcon)).setText(StringResourceIds.far_fa_angle_down);
                }

                // A rootId of "-1" marks a top-level row. Any other value is a child of the group
                // whose parentId equals it.
                if (!item.rootId.equals("-1")) {
                    row.setTag(ViewIds.idea_info, item);
                    if (!selectedItemKey.equals(item.rootId)) {
                        // A list row cannot be removed, so a collapsed child is shrunk to 1 px and
                        // hidden. The early return skips all further binding and the selection
                        // styling.
                        row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                        row.setVisibility(View.GONE);
                        return row;

                    } else {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        row.setVisibility(View.VISIBLE);
                        // Expanded children are indented by indentPx, which is 35dp.
                        row.setPadding(indentPx, 0, 0, 0);
                        row.setLayoutParams(params);
                        row.setBackgroundResource(R.drawable.slidingmenu_listitem_selector);
                    }
                } else {
                    // Top-level rows drop any indent.
                    row.setPadding(0, 0, 0, 0);
                }

                row.findViewById(ViewIds.presence_icon).setVisibility(View.GONE);

                String type = item.type;
                String text1 = item.label;
                ((TextView) row.findViewById(ViewIds.count)).setVisibility(View.GONE);
                String icon = item.iconText;

                // App type 7 never shows counts.
                if (EngageApp.getAppType() != 7) {
                    if (type.equalsIgnoreCase("Messages")) {
                        if (EngageCache.unreadMessageCount <= 0) {
                            row.findViewById(ViewIds.count).setVisibility(View.GONE);
                        } else {
                            ((TextView) row.findViewById(ViewIds.count)).setVisibility(View.VISIBLE);
                            if (!showStatus) {
                                ((TextView) row.findViewById(ViewIds.count)).setText(StringResourceIds.str_new);
                            } else {
                                ((TextView) row.findViewById(ViewIds.count)).setText(String.valueOf(EngageCache.unreadMessageCount));
                            }
                        }
                    } else if (type.equalsIgnoreCase("DirectMessage")) {
                        // The badge shows if there are unread messages or the new flag is set.
                        // With status support only the number counts. For example, unread 0 with
                        // the flag set shows "new" without status support and nothing with it.
                        if (EngageCache.unreadDirectMessageCount <= 0 && !EngageCache.hasNewDirectMessage) {
                            row.findViewById(ViewIds.count).setVisibility(View.GONE);
                        } else {
                            row.findViewById(ViewIds.count).setVisibility(View.VISIBLE);
                            if (!showStatus) {
                                ((TextView) row.findViewById(ViewIds.count)).setText(StringResourceIds.str_new);
                            } else {
                                if (EngageCache.unreadDirectMessageCount <= 0) {
                                    row.findViewById(ViewIds.count).setVisibility(View.GONE);
                                } else {
                                    ((TextView) row.findViewById(ViewIds.count)).setText(String.valueOf(EngageCache.unreadDirectMessageCount));
                                }
                            }
                        }
                    } else if (type.equalsIgnoreCase("Chat")) {
                        // Same rule as direct messages: the new flag alone shows a badge only when
                        // status support is off.
                        if (ConversationCache.counter > 0 || EngageCache.hasNewChat) {
                            row.findViewById(ViewIds.count).setVisibility(View.VISIBLE);
                            if (!showStatus) {
                                if (EngageCache.hasNewChat) {
                                    ((TextView) row.findViewById(ViewIds.count)).setText(StringResourceIds.str_new);
                                }
                            } else {
                                if (ConversationCache.counter > 0) {
                                    ((TextView) row.findViewById(ViewIds.count)).setText(String.valueOf(ConversationCache.counter));
                                } else {
                                    row.findViewById(ViewIds.count).setVisibility(View.GONE);
                                }
                            }
                        } else {
                            row.findViewById(ViewIds.count).setVisibility(View.GONE);
                        }
                    }
                }

                // A non-zero offset is used as a string resource id for the label. Otherwise the
                // plain label text is shown.
                if (item.offset != 0) {
                    ((TextView) row.findViewById(ViewIds.menu_label)).setText(item.offset);
                } else {
                    ((TextView) row.findViewById(ViewIds.menu_label)).setText(text1);

                }

                ((TextView) row.findViewById(ViewIds.menu_label)).setTextColor(activity.getResources().getColorStateList(R.drawable.slidingmenu_text_selector));

                TextAwesome iconText = (TextAwesome) row.findViewById(ViewIds.menu_icon);

                // A non-zero wordCount is used as a drawable resource. The drawable is tinted with
                // the label colour and replaces the font icon.
                if (item.wordCount != 0) {
                    ((ImageView) row.findViewById(ViewIds.menu_drawable)).setImageResource(item.wordCount);
                    row.findViewById(ViewIds.menu_drawable).setVisibility(View.VISIBLE);

                    int i_slide_menu_color = ColorResources.menu_label_text_color;
                    ColorStateList defaultColor = android.support.v7.content.res.AppCompatResources.getColorStateList(activity, i_slide_menu_color);

                    DrawableCompat.setTintList(DrawableCompat.wrap(((ImageView) row.findViewById(ViewIds.menu_drawable)).getDrawable()), defaultColor);

                    iconText.setVisibility(View.GONE);

                } else {
                    iconText.setVisibility(View.VISIBLE);
                    // Expanded items get an empty font name. Others reset the font, then switch to
                    // "fab" when the extras ask for the brand font.
                    if (item.expanded) {
                        iconText.setFont("");
                    } else {
                        iconText.resetFont();
                        Bundle extraBundle = item.extras;
                        if (extraBundle != null && extraBundle.getBoolean("brandFont")) {
                            iconText.setFont("fab");
                        }
                    }

                    iconText.setText(icon);
                    iconText.setTextColor(activity.getResources().getColorStateList(R.drawable.slidingmenu_icon_selector));
                    iconText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
                    row.findViewById(ViewIds.menu_drawable).setVisibility(View.GONE);
                }

            }
        }
        // row is null only when the item is null and no convertView was given.
        if (row != null) {
            if (position == MenuDrawer.getSelectedIndex()) {
                menuSelectionListener.highlightItem(row, position);
                if (position == 0) {
                    ((TextView) row.findViewById(ViewIds.profile_menu_label)).setSelected(true);
                } else if (position > 0) {
                    if ((TextView) row.findViewById(ViewIds.menu_label) != null
                            && (TextAwesome) row.findViewById(ViewIds.menu_icon) != null) {
                        // When selected, drawable rows are retinted with the selected colour,
                        // while font-icon rows mark the label, icon and any visible count as
                        // selected.
                        if (getItem(position).wordCount != 0) {
                            ((ImageView) row.findViewById(ViewIds.menu_drawable)).setImageResource(getItem(position).wordCount);
                            row.findViewById(ViewIds.menu_drawable).setVisibility(View.VISIBLE);
                            ColorStateList defaultColor = android.support.v7.content.res.AppCompatResources.getColorStateList(activity, ColorResources.menu_icon_text_color_selected);

                            DrawableCompat.setTintList(DrawableCompat.wrap(((ImageView) row.findViewById(ViewIds.menu_drawable)).getDrawable()), defaultColor);

                            row.findViewById(ViewIds.menu_icon).setVisibility(View.GONE);
                        } else {
                            row.findViewById(ViewIds.menu_drawable).setVisibility(View.GONE);
                            ((TextView) row.findViewById(ViewIds.menu_label)).setSelected(true);
                            ((TextAwesome) row.findViewById(ViewIds.menu_icon)).setSelected(true);
                            if (row.findViewById(ViewIds.count).getVisibility() == View.VISIBLE) {
                                row.findViewById(ViewIds.count).setSelected(true);
                            }
                        }
                    }
                }
            } else {
                if (position == 0) {
                    ((TextView) row.findViewById(ViewIds.profile_menu_label)).setSelected(false);
                } else if (position > 0) {
                    // Without a link the whole row gets the selector. With one, only the inner
                    // main view gets it.
                    if (getItem(position).link == null) {
                        row.setBackgroundResource(R.drawable.slidingmenu_listitem_selector);
                    } else {
                        row.findViewById(ViewIds.main).setBackgroundResource(R.drawable.slidingmenu_listitem_selector);
                    }
                    if ((TextView) row.findViewById(ViewIds.menu_label) != null
                            && (TextAwesome) row.findViewById(ViewIds.menu_icon) != null) {
                        ((TextView) row.findViewById(ViewIds.menu_label)).setSelected(false);
                        ((TextAwesome) row.findViewById(ViewIds.menu_icon)).setSelected(false);
                        if (row.findViewById(ViewIds.count).getVisibility() == View.VISIBLE) {
                            row.findViewById(ViewIds.count).setSelected(false);
                        }
                    }
                }
            }
        }
        return row;
    }
}
