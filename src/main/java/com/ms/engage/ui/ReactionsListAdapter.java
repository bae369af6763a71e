/*
 * Backs an ExpandableListView of reactions: each group is one key of the map, a reaction type or a
 * vote side, and its children are the users under that key. Group positions map to keys through
 * groupKeys, which keeps the map's insertion order, so groups appear in the order the caller built
 * the LinkedHashMap. Group rows show a localized title, the child count and, except for vote
 * groups, an icon. Child rows show the user's name, a guest marker and an avatar. Both kinds of
 * row are recycled through small holder objects kept in the view tag.
 */
package com.ms.engage.ui;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.UserProfile;
import com.ms.engage.utils.EngageUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReactionsListAdapter extends BaseExpandableListAdapter {
    private final Context context;
    /**
     * Replaced wholesale by setData; every lookup goes through groupKeys.
     */
    private LinkedHashMap<String, List<UserProfile>> reactionData;
    /**
     * Filled once in the constructor from the first map's keys. setData leaves it unchanged, so a
     * new map needs the same keys for group positions to resolve.
     */
    private final ArrayList<String> groupKeys = new ArrayList<>();

    public ReactionsListAdapter(Context context,
                                LinkedHashMap<String, List<UserProfile>> data) {

        this.context = context;
        reactionData = data;
        // Copying the keys into a list gives the index access that LinkedHashMap lacks, while
        // keeping insertion order.
        for (Map.Entry<String, List<UserProfile>> entry : reactionData.entrySet()) {
            groupKeys.add(String.valueOf(entry.getKey()));
        }
    }

    /**
     * Keys match case-insensitively. The two vote titles get a trailing space, and any other key
     * gets the sad title.
     */
    private String getReactionTitle(String reaction_key) {

        if (reaction_key.equalsIgnoreCase("liked_list"))
            return context.getResources().getString(StringResourceIds.str_like);
        else if (reaction_key.equalsIgnoreCase("superlike_list"))
            return context.getResources().getString(StringResourceIds.super_like);
        else if (reaction_key.equalsIgnoreCase("haha_list"))
            return context.getResources().getString(StringResourceIds.ha_ha);
        else if (reaction_key.equalsIgnoreCase("yay_list"))
            return context.getResources().getString(StringResourceIds.yay);
        else if (reaction_key.equalsIgnoreCase("wow_list"))
            return context.getResources().getString(StringResourceIds.wow);
        else if (reaction_key.equalsIgnoreCase("yes_votes"))
            return context.getString(StringResourceIds.ppl_who_u_vote) + " ";
        else if (reaction_key.equalsIgnoreCase("no_votes"))
            return context.getString(StringResourceIds.ppl_who_d_vote) + " ";
        return context.getResources().getString(StringResourceIds.sad);
    }

    // Returns -1 for vote groups, which have no icon.
    private int getReactionIcon(String reaction_key) {
        // Keys not listed fall back to the sad icon, mirroring getReactionTitle.
        if (reaction_key.equalsIgnoreCase("liked_list"))
            return R.drawable.like_list_icon;
        else if (reaction_key.equalsIgnoreCase("superlike_list"))
            return R.drawable.superlike_list_icon;
        else if (reaction_key.equalsIgnoreCase("haha_list"))
            return R.drawable.haha_list_icon;
        else if (reaction_key.equalsIgnoreCase("yay_list"))
            return R.drawable.yay_list_icon;
        else if (reaction_key.equalsIgnoreCase("wow_list"))
            return R.drawable.wow_list_icon;
        else if (reaction_key.equalsIgnoreCase("yes_votes"))
            return -1;
        else if (reaction_key.equalsIgnoreCase("no_votes"))
            return -1;
        return R.drawable.sad_list_icon;
    }

    @Override
    public UserProfile getChild(int parentPos, int childPosition) {
        // Throws NullPointerException if the group's key has no list in the map; getChildrenCount
        // reports 0 for that case instead.
        return reactionData.get(groupKeys.get(parentPos)).get(childPosition);
    }

    /**
     * Same lookup as getChild, under a name that is not an adapter override.
     */
    public UserProfile getReactionUser(int group, int child) {
        return reactionData.get(groupKeys.get(group)).get(child);
    }

    /**
     * Neither notifies nor rebuilds groupKeys; the caller must call notifyDataSetChanged.
     */
    public void setData(LinkedHashMap<String, List<UserProfile>> newData) {
        this.reactionData = newData;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        ChildViewHolder viewHolder;

        // Views are inflated and looked up only for a new row; a recycled convertView brings its
        // ChildViewHolder in the tag.
        if (convertView == null) {

            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.colleague_item_basic, parent, false);
            viewHolder = new ChildViewHolder();
            viewHolder.messageText = (TextView) convertView.findViewById(ViewIds.msg_txt);
            viewHolder.photo = (SimpleDraweeView) convertView.findViewById(ViewIds.profile_img);
            viewHolder.statusText = (TextView) convertView.findViewById(ViewIds.status_txt);
            viewHolder.guestText = (TextView) convertView.findViewById(ViewIds.guest_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }
        UserProfile model = reactionData.get(groupKeys.get(groupPosition)).get(childPosition);

        if (model != null) {
            viewHolder.messageText.setText(model.name);

            // Only a namePrefix of "G", in either case, shows the guest label. Null or anything
            // else hides it, which also resets recycled rows.
            if (model.namePrefix != null && model.namePrefix.equalsIgnoreCase("G")) {
                viewHolder.guestText.setVisibility(View.VISIBLE);
            } else
                viewHolder.guestText.setVisibility(View.GONE);

            bindAvatar(viewHolder.photo, model);
        }

        // A clickable row would consume the tap itself, so this leaves child clicks to the
        // ExpandableListView, which isChildSelectable allows.
        convertView.setClickable(false);

        return convertView;
    }

    private void bindAvatar(SimpleDraweeView iv, UserProfile model) {
        if (model != null) {
            iv.setVisibility(View.VISIBLE);
            // Shape 2 rounds the avatar into a circle, but only when the hierarchy already has
            // rounding params; otherwise the avatar stays as configured.
            if (EngageUtils.getPhotoShape(context) == 2) {
                GenericDraweeHierarchy gdh = iv.getHierarchy();
                RoundingParams rp = gdh.getRoundingParams();
                if (rp != null) {
                    rp.setRoundAsCircle(true);
                    iv.getHierarchy().setRoundingParams(rp);
                }
            }
            // The placeholder shows until the photo loads, and it stays when the URI is empty.
            iv.getHierarchy().setPlaceholderImage(EngageCache.getAvatarDrawable(context, model));
            // headline is used as the photo URL with spaces encoded, so "a b.png" becomes
            // "a%20b.png". When hasChanges is set or headline is null, Uri.EMPTY clears any
            // earlier image.
            Uri photoUri = !model.hasChanges && model.headline != null ? Uri.parse(model.headline.replaceAll(" ", "%20")) : Uri.EMPTY; //$NON-NLS-1$ //$NON-NLS-2$
            iv.setImageURI(photoUri);
        }

    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A key with no list counts as an empty group instead of failing.
        if (reactionData.get(groupKeys.get(groupPosition)) == null) return 0;
        return reactionData.get(groupKeys.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return reactionData.get(groupKeys.get(groupPosition));
    }

    @Override
    public int getGroupCount() {
        // Counts the map's entries, which equals groupKeys.size() as long as the keys match.
        return reactionData.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder;

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.all_like_header_layout, parent, false);

            viewHolder = new GroupViewHolder();
            viewHolder.titleText = (TextView) convertView.findViewById(ViewIds.reaction_name);
            viewHolder.countText = (TextView) convertView.findViewById(ViewIds.reaction_count);
            viewHolder.iconView = (ImageView) convertView.findViewById(ViewIds.reaction_img);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }

        viewHolder.titleText.setText(getReactionTitle(groupKeys.get(groupPosition)));
        // The count shown is the group's child count, 0 for a missing list.
        viewHolder.countText.setText(String.valueOf(getChildrenCount(groupPosition)));

        // -1 marks vote groups; their icon view is hidden so a recycled header does not keep a
        // reaction icon.
        if (getReactionIcon(groupKeys.get(groupPosition)) != -1) {
            viewHolder.iconView.setImageDrawable(ContextCompat.getDrawable(context, (getReactionIcon(groupKeys.get(groupPosition)))));
            viewHolder.iconView.setVisibility(View.VISIBLE);
        } else
            viewHolder.iconView.setVisibility(View.GONE);
        return convertView;

    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they do not stay with the same data across changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are selectable so the list reports clicks on user rows.
        return true;
    }

    /**
     * Caches a header row's views in its tag.
     */
    public final class GroupViewHolder {
        TextView titleText, countText;
        ImageView iconView;
    }

    /**
     * Caches a user row's views in its tag.
     */
    static class ChildViewHolder {
        TextView messageText;
        TextView statusText;
        SimpleDraweeView photo;
        TextView guestText;
    }
}
