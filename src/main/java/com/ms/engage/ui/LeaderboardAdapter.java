/*
 * Renders leaderboard rows of Follower items, each with a name, a rank, an award count with a
 * singular or plural label, and an avatar. For the avatar, getView looks up the item's id in
 * ColleagueCache for type user or in TeamsCache for type team, and binds from the cached profile
 * or album. When the id is not cached, bindDefaultImage builds an initials placeholder and loads
 * the item's own photo URL. Rows are recycled, with their child views kept in a ViewHolder stored
 * as the row's tag.
 */
package com.ms.engage.ui;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.model.UserProfile;
import com.ms.engage.ViewIds;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.model2.Follower;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;

import java.util.List;

import com.ms.engage.model2.BaseModel;

public class LeaderboardAdapter extends BaseAdapter
{
    private Context context;
    /**
     * May be null, in which case getCount reports 0.
     */
    private final List<Follower> items;
    public LeaderboardAdapter(Context context, List<Follower> items)
    {
        this.context = context;
        this.items = items;
    }

    /**
     * The placeholder is a generated contact avatar. The team's photoUrl is loaded over it only
     * when isDefaultPhoto is false and the URL is non-null.
     */
    private void setTeamImage(SimpleDraweeView image, MediaAlbum team)
    {
        image.setVisibility(View.VISIBLE);
        // Apply the rounding params when the photo shape setting is 2
        if(EngageUtils.getPhotoShape(context) == 2)
        {
        RoundingParams params = image.getHierarchy().getRoundingParams();

            // Circle rounding is applied only if the hierarchy already carries rounding params;
            // with none, the image stays unrounded.
            if (params!=null)
            {
                params.setRoundAsCircle(true);
                image.getHierarchy().setRoundingParams(params);
            }
        }

        // The color is written onto the MediaAlbum, so later binds of the same object reuse it
        // instead of drawing a new one.
        if(team.avatarColor == 0)
            team.avatarColor = EngageUiUtils.nextAvatarColor();

        image.getHierarchy().setPlaceholderImage(EngageCache.createContactAvatar(context, team), ScalingUtils.ScaleType.CENTER_CROP);

        // Uri.EMPTY loads nothing remote, which leaves the placeholder as the visible image.
        Uri teamPicUri = Uri.EMPTY;
        if(!team.isDefaultPhoto)
        {
            String mPath = team.photoUrl;
            if(mPath != null)
            {
                // Spaces are percent-encoded before parsing, so a path ending "team photo.png"
                // becomes "team%20photo.png".
                mPath=mPath.replaceAll(" ", "%20");
                teamPicUri = Uri.parse(mPath);
            }
        }
        image.setImageURI(teamPicUri);
    }

    /**
     * Follows the same steps as setTeamImage, but for a cached profile: the image path is read
     * from headline, and only when hasChanges is false. A null profile leaves the view as it was.
     */
    private void setUserImage(SimpleDraweeView image, UserProfile mUser)
    {
        if(mUser != null){

            image.setVisibility(View.VISIBLE);
            // Apply the rounding params when the photo shape setting is 2
            if(EngageUtils.getPhotoShape(context) == 2)
            {
                RoundingParams params = image.getHierarchy().getRoundingParams();
                if (params!=null)
                {
                    params.setRoundAsCircle(true);
                    image.getHierarchy().setRoundingParams(params);
                }
            }

            image.getHierarchy().setPlaceholderImage(EngageCache.createContactAvatar(context, mUser), ScalingUtils.ScaleType.CENTER_CROP);
            Uri userPicUri = Uri.EMPTY;
            if(!mUser.hasChanges){
                String mPath = mUser.headline;
                if(mPath != null)
                {
                    mPath=mPath.replaceAll(" ", "%20");
                    userPicUri = Uri.parse(mPath);
                }
            }
            image.setImageURI(userPicUri);
        }
    }

    public static class ViewHolder
    {
        Follower item;
        TextView nameText;
        TextView awardText;
        TextView gridText;
        SimpleDraweeView image;
    }

    /**
     * Fallback used when the id is not in the relevant cache. The placeholder is an initials
     * bitmap of the item's name, 90dp wide, in a fresh avatar color on every bind. A URL
     * containing "images/profile" for a user, or "images/default" for a team, counts as a default
     * image and is not loaded, so the initials show. Any other URL is parsed and loaded.
     */
    private void bindDefaultImage(final ViewHolder holder, final int position)
    {
        holder.image.getHierarchy().setPlaceholderImage(new android.graphics.drawable.BitmapDrawable(context.getResources(), EngageCache.createInitialsBitmap(context,items.get(position).name, EngageUiUtils.dpToPx(context, 90.0F), EngageUiUtils.nextAvatarColor())));

        boolean isShow=false;

        if(items.get(position).getType().equals("user"))
            isShow = items.get(position).getPhotoUrl().contains("images/profile");

        else if(items.get(position).getType().equals("team"))
            isShow = items.get(position).getPhotoUrl().contains("images/default");
        if(isShow)
            holder.image.setImageURI(Uri.EMPTY);
        else
            holder.image.setImageURI(Uri.parse(items.get(position).getPhotoUrl()));
    }

    @Override
    public int getCount()
    {
        if (items != null)
            return items.size();
        else
            return 0;
    }

    @Override
    public Follower getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent)
    {
        ViewHolder holder;

        // A row is inflated and its children looked up only when no recycled view is passed in;
        // otherwise the holder comes from the tag.
        if (rowView == null)
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            rowView = inflater.inflate(R.layout.leaderboard_list_item, parent, false);
            holder = new ViewHolder();

            holder.nameText = (TextView)rowView.findViewById(ViewIds.lblListItem);
            holder.awardText = (TextView)rowView.findViewById(ViewIds.textViewAward);
            holder.gridText = (TextView)rowView.findViewById(ViewIds.gridItemTextView);
            holder.image = (SimpleDraweeView)rowView.findViewById(ViewIds.imageView);

            holder.item = items.get(position);

            rowView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) rowView.getTag();
        }

        holder.nameText.setText(items.get(position).name);

        String mAwardCount = items.get(position).getAwardCount();

        // The label is chosen by comparing the string to "1": "1" gives "1 " plus str_award, while
        // "3" gives "3 " plus str_awards.
        holder.awardText.setText(mAwardCount+" "+(mAwardCount.equals("1") ? context.getString(StringResourceIds.str_award): context.getString(StringResourceIds.str_awards)));

        holder.gridText.setText(items.get(position).rank);

        String mType = items.get(position).getType();

        // Apply the rounding params when the photo shape setting is 2
        if(EngageUtils.getPhotoShape(context) == 2)
        {
            RoundingParams params = holder.image.getHierarchy().getRoundingParams();
            if (params!=null)
            {
                params.setRoundAsCircle(true);
                holder.image.getHierarchy().setRoundingParams(params);
            }
        }

        // Types are matched case-insensitively here. A type that is neither user nor team leaves
        // the image view untouched, so a recycled row keeps its previous image.
        if (mType.equalsIgnoreCase("user"))
        {
            ColleagueCache.ensureLoaded();
            // A cached profile takes precedence over the item's own photo URL.
            UserProfile mUser = ColleagueCache.getColleague(items.get(position).id);

            if (mUser != null)
                setUserImage(holder.image, mUser);
            else
                bindDefaultImage(holder, position);
        }
        else if (mType.equalsIgnoreCase("team"))
        {
            com.ms.engage.model.TeamsCache.ensureLoaded();

            MediaAlbum mTeam = com.ms.engage.model.TeamsCache.getTeam(items.get(position).id);

            if (mTeam != null)
                setTeamImage(holder.image, mTeam);
            else
                bindDefaultImage(holder, position);
        }

        return rowView;
    }
}
