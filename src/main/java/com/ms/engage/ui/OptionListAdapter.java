/*
 * Turns an array of string resource ids into option rows for a list. getView reuses rows through a
 * ViewHolder stored under a tag key. It takes each label from the resource text or from runtime
 * labels in TaskCache and AppSettings. It then styles the row by the option id, the gravity value,
 * the selected position, the icon flag and the mute-times flag. The setters only store values that
 * the next getView reads.
 */
package com.ms.engage.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.TaskCache;
import com.ms.engage.utils.DateTimeUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.TextAwesome;

public class OptionListAdapter extends ArrayAdapter<Integer> {

    private final Context context;
    private final int[] options;
    /**
     * Not a Gravity constant. A value of 0 centers the title, -1 leaves the layout's gravity, and
     * any other value is used as a color-state-list resource id for the title.
     */
    private int gravity;
    private final int iconPadding;
    /**
     * -1 leaves checkmarks alone. Any other value puts a checkmark on the row at that position and
     * clears it from the others.
     */
    private Integer selectedPosition = -1;
    private boolean showIcons = false;
    private boolean linkSharingChecked = false;
    private int verticalPadding, horizontalPadding;
    private final LayoutInflater inflater;
    /**
     * When set, titles are centered and every row but the last shows when muting would end.
     */
    private boolean showMuteTimes;

    static class ViewHolder {
        TextView title;
        TextAwesome icon;
        TextView summary;
        SwitchCompat switchButton;
        Drawable background;
    }

    public OptionListAdapter(Context context, int[] options, int gravity) {
        // getCount and getItem are overridden to read options, so ArrayAdapter's own list is never
        // filled.
        super(context, R.layout.more_option_list_item);
        this.context = context;
        this.options = options;
        this.gravity = gravity;
        final float scale = this.context.getResources().getDisplayMetrics().density;
        // Converts 14 dp to pixels with rounding; at density 2.0 this gives (int) 28.5 = 28.
        iconPadding = (int) (14 * scale + 0.5f);
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        horizontalPadding = EngageUtils.scaleDimension(20, this.context);
        verticalPadding = EngageUtils.scaleDimension(15, this.context);
    }

    public OptionListAdapter(Context context, int[] options, int gravity, boolean showMuteTimes) {
        this(context,options, gravity);
        this.showMuteTimes = showMuteTimes;
    }

    /**
     * Maps the row position to a mute length: 0 is 30 minutes, 1 is an hour, 2 is 8 hours, 3 is 24
     * hours and 4 is 7 days. Position 5 gives empty text. Any other position gives now minus 1 ms.
     * The sums use int arithmetic, and the largest, 604,800,000, is below Integer.MAX_VALUE.
     */
    private String formatMuteDuration(int position) {
        long duration;
        switch (position) {
            case 0:
                duration = 30 * 60 * 1000; // 30 min in ms
                break;
            case 1:
                duration = 60 * 60 * 1000; // 1 hour
                break;
            case 2:
                duration = 8 * 60 * 60 * 1000; // 8 hour
                break;
            case 3:
                duration = 24 * 60 * 60 * 1000; // 24 hour
                break;
            case 4:
                duration = 7 * 24 * 60 * 60 * 1000; // 7 days
                break;
            case 5:
                duration = 0;
                break;
            default:
                duration = -1;
        }
        if(duration == 0){
            return "";
        }
        // For example, position 1 formats now + 3,600,000 ms. The result is then passed to
        // formatServerTime with the zone offset in seconds.
        String strMuteTime = DateTimeUtils.formatDateTime(System.currentTimeMillis() + duration);
        return DateTimeUtils.formatServerTime(strMuteTime, "" + DateTimeUtils.getTimeZoneOffsetSeconds());
    }

    /**
     * Only three option ids get a glyph; any other option hides the icon view.
     */
    private void setIconForOption(TextAwesome icon, int option) {
        icon.setVisibility(View.VISIBLE);
        if (option == StringResourceIds.str_view_holidays) {
            icon.setText(StringResourceIds.far_fa_calendar);
        } else if (option == StringResourceIds.str_view_ppl_at_location) {
            icon.setText(StringResourceIds.far_fa_user);
        }else if(option == StringResourceIds.str_go_to_location_grp){
            icon.setText(StringResourceIds.far_fa_users);
        }else{
            icon.setVisibility(View.GONE);
        }
    }

    public void setSelectedPosition(Integer selectedPosition){
        this.selectedPosition = selectedPosition;
    }

    public void setShowIcons(boolean showIcons){
        this.showIcons = showIcons;
    }

    public void setLinkSharingChecked(boolean linkSharingChecked){
        this.linkSharingChecked = linkSharingChecked;
    }

    @Override
    public int getCount() {
        return options.length;
    }

    @Override
    public Integer getItem(int position) {
        return options[position];
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View v = convertView;

        ViewHolder holder;

        // A new row stores its holder under the fa_tag key. This leaves the plain tag free for the
        // option id set further down.
        if (v == null) {
            v = inflater.inflate(R.layout.mute_option_list_item, parent, false);
            holder = new ViewHolder();

            holder.title = v.findViewById(ViewIds.option_item);
            holder.icon = v.findViewById(ViewIds.icon);
            holder.summary = v.findViewById(ViewIds.summary_item);
            holder.switchButton = v.findViewById(ViewIds.switch_btn);
            // The layout's own background is kept so that a recycled row can be restored after a
            // cancel row replaced it.
            holder.background = v.getBackground();
            v.setTag(StringResourceIds.fa_tag, holder);
        } else {

            holder = (ViewHolder) v.getTag(StringResourceIds.fa_tag);
        }

        // The color and background are reset on every bind because the delete and cancel rows
        // change them and rows are recycled.
        holder.title.setTextColor(context.getResources().getColor(ColorResources.black));
        v.setBackground(holder.background);

        // The resource text is the default label, and the branches below override it or add to it.
        String str = context.getResources().getString(options[position]);

        if (options[position] == StringResourceIds.str_pages) {
            str = context.getString(StringResourceIds.str_pages);

        }
        else if (options[position] == StringResourceIds.str_delete) {
            holder.title.setTextColor(context.getResources().getColor(ColorResources.delete_txt_color));

        } else if (options[position] == StringResourceIds.str_tasks) {
            str = TaskCache.pluralLabel;

        } else if (options[position] == StringResourceIds.str_invite) {

            // The label becomes the resource text, then a space, then
            // AppSettings.colleaguesPluralLabel.
            str += " " + AppSettings.colleaguesPluralLabel;

        } else if (options[position] == StringResourceIds.invite_colleague_str) {

            str = AppSettings.inviteColleaguesLabel;

        } else if (options[position] == StringResourceIds.cancel_txt) {

            holder.title.setTextColor(context.getResources().getColor(ColorResources.white));
            v.setBackground(new ColorDrawable(context.getResources().getColor(ColorResources.cancel_txt_bg_color)));

        } else if (options[position] == StringResourceIds.str_add_a_task) {

            str = context.getResources().getString(StringResourceIds.menu_add_as_task).concat(" ").concat(TaskCache.singularLabel);
        } else if (options[position] == StringResourceIds.view_task) {

            // The singular task label fills the single placeholder of the view format.
            str = String.format(context.getResources().getString(StringResourceIds.str_format_view), TaskCache.singularLabel);
        } else if ( options[position] == StringResourceIds.str_all_questions) {

            str = String.format(context.getResources().getString(StringResourceIds.str_all_questions), AppSettings.questionsPlural);
        } else if ( options[position] == StringResourceIds.str_answered_questions) {

            str = String.format(context.getResources().getString(StringResourceIds.str_answered_questions), AppSettings.questionsPlural);
        } else if ( options[position] == StringResourceIds.str_unanswered_questions) {

            str = String.format(context.getResources().getString(StringResourceIds.str_unanswered_questions), AppSettings.questionsPlural);
        }
        else if ( options[position] == StringResourceIds.str_pinned_questions) {

            str = String.format(context.getResources().getString(StringResourceIds.str_pinned_questions), AppSettings.questionsPlural);
        }
        // This and the next two checks are separate ifs, not part of the chain above, so they are
        // tested after the chain has run.
        if ( options[position] == StringResourceIds.send_direct_messages) {

            str = EngageUtils.getSendMessageHint(context);
        }
        if ( options[position] == StringResourceIds.str_news_setting_title_format) {
            str = String.format(context.getResources().getString(StringResourceIds.str_news_setting_title_format), AppSettings.newsFeedSingular);
        }

        if(options[position] == StringResourceIds.str_link_sharing){
            holder.switchButton.setVisibility(View.VISIBLE);
            holder.switchButton.setChecked(linkSharingChecked);
        }else{
            holder.switchButton.setVisibility(View.GONE);
        }

        // Any gravity other than -1 and 0 colors the title from that resource and aligns it to the
        // start.
        if(gravity != -1 && gravity != 0) {
            holder.title.setTextColor(context.getResources().getColorStateList(gravity));
            holder.title.setPadding(iconPadding, iconPadding, 0, iconPadding);
            holder.title.setGravity(Gravity.LEFT | Gravity.START);
        }else if(gravity == 0){
            holder.title.setGravity(Gravity.CENTER);
        }

        // This runs for every row after the gravity branch, so these are the paddings that remain.
        // The left padding is 10 px when icons show and horizontalPadding otherwise.
        int padding = showIcons ? 10 : horizontalPadding;
        holder.title.setPadding(padding, verticalPadding, horizontalPadding, verticalPadding);

        holder.title.setText(str);

        // The plain tag holds this row's option resource id.
        v.setTag(options[position]);

        // Only when a selection is set does each row gain or lose the right-hand checkmark.
        if(selectedPosition != -1){
            if(selectedPosition == position){
                holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.checkmark, 0);
            }else{
                holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }

        if(showIcons) {
            setIconForOption(holder.icon, options[position]);
        }else{
            holder.icon.setVisibility(View.GONE);
        }
        // The row position is used as the index into formatMuteDuration, so the option order must
        // match its cases. The last row gets no summary.
        if(showMuteTimes){
            holder.title.setTextColor(context.getResources().getColor(ColorResources.theme_selector));
            holder.title.setGravity(Gravity.CENTER);
            if(position != options.length-1){
                holder.summary.setVisibility(View.VISIBLE);
                holder.summary.setText(String.format(context.getString(StringResourceIds.str_notif_paused_until_format), formatMuteDuration(position)));
            }else{
                holder.summary.setVisibility(View.GONE);
            }
        }else{
            holder.summary.setVisibility(View.GONE);
        }
        return v;
    }

}
