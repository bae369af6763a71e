/*
 * Static Android UI helpers for presence colours and icons, option dialogs and popups, HTML
 * fragments whose links carry ids behind prefixes such as senderId/ and projectId/, chat row view
 * types, and intents that open browsers, Custom Tabs, trackers and upload screens. Builders read
 * shared session state from Engage, EngageCache, AppSettings and the activity held weakly in
 * BaseActivity.activityReference, and fall back to English literals when no activity is held. Two
 * static cursors, avatarColorIndex and colorIndex, advance through colour tables across calls from
 * any screen. Several dialog builders cast the passed Activity to View.OnClickListener,
 * BaseActivity or HomeScreen, so callers must pass a matching type. The methods after the
 * separator comment forward to the helpers above.
 */
package com.ms.engage.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.util.Base64;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import android.support.v4.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.Engage;
import com.ms.engage.EngageApp;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.communication.PushService;
import com.ms.engage.mention.MentionEditable;
import com.ms.engage.mention.MentionSpan;
import com.ms.engage.model.AppFlags;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.BaseItem;
import com.ms.engage.model.ChatMessage;
import com.ms.engage.model.ColleagueCache;
import com.ms.engage.model.ContactItem;
import com.ms.engage.model.DocsCache;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.FeedItem;
import com.ms.engage.model.FileItem;
import com.ms.engage.model.GroupChat;
import com.ms.engage.model.MailThread;
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.model.PostItem;
import com.ms.engage.model.RecipientMessage;
import com.ms.engage.model.TaskCache;
import com.ms.engage.model.TodoItem;
import com.ms.engage.model.UserProfile;
import app.network.Interceptor2;
import com.ms.engage.model2.CoreValue;
import com.ms.engage.model2.NoteModel;
import com.ms.engage.model2.PageItem;
import com.ms.engage.model2.SelectableItem;
import com.ms.engage.model2.TrackerEntry;
import com.ms.engage.ui.AssociateLocationView;
import com.ms.engage.ui.BaseActivity;
import com.ms.engage.ui.BaseWebView;
import com.ms.engage.ui.ColleagueProfileView;
import com.ms.engage.ui.CompanyInfoActivity;
import com.ms.engage.ui.DirectMessagesListView;
import com.ms.engage.ui.DocsListActivity;
import com.ms.engage.ui.DocumentCommentListView;
import com.ms.engage.ui.DocumentListActivity;
import com.ms.engage.ui.FlowLayout;
import com.ms.engage.ui.FragmentUtils;
import com.ms.engage.ui.GifListActivity;
import com.ms.engage.ui.HomeScreen;
import com.ms.engage.ui.MAChatListView;
import com.ms.engage.ui.MediaGalleryUploadScreen;
import com.ms.engage.ui.OptionListAdapter;
import com.ms.engage.ui.PostCommentListView;
import com.ms.engage.ui.PostListView;
import com.ms.engage.ui.TeamFiles;
import com.ms.engage.ui.docs.DocsListView;
import com.ms.engage.ui.feed.BaseFeedListActivity;
import com.ms.engage.ui.feed.FeedsListActivity;
import com.ms.engage.ui.feed.team.ProjectWallScreen;
import com.ms.engage.ui.story.ShareStoriesActivity;
import com.ms.engage.ui.trackers.TrackerDetailsWebView;
import com.ms.engage.ui.trackers.TrackersListView;
import com.ms.engage.widget.ArrowPopupWindow;
import com.ms.engage.widget.ToastUtil;
import com.ms.engage.widget.TrackedUrlSpan;
import com.ms.engage.widget.NavigationWidgets.TransparentDrawable;
import com.ms.engage.widget.reactions.ReactionView;
import com.ms.engage.widget.recycler.DividerItemDecoration;
import com.ms.engage.widget.recycler.EmptyRecyclerView;
import com.ms.engage.widget.recycler.IndexFastScrollRecyclerView;
import com.ms.engage.widget.shared.CustomTabHelper;
import com.ms.engage.widget.shared.CustomTabsBroadcastReceiver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EngageUiUtils {

    /**
     * Cursor for nextAvatarColor. It starts at -1 so that the first call returns 0. Being static,
     * it keeps its position across every caller for as long as the class stays loaded.
     */
    private static int avatarColorIndex = -1;
    /**
     * Fourteen colour resources addressed by index 0 to 13. c1 appears at positions 0 and 12, and
     * c8 at positions 7 and 13, so indices 12 and 13 repeat earlier colours.
     */
    private static final int[] avatarColors = new int[] { ColorResources.c1, ColorResources.c2, ColorResources.c3, ColorResources.c4, ColorResources.c5, ColorResources.c6, ColorResources.c7, ColorResources.c8, ColorResources.c9, ColorResources.c10, ColorResources.c11, ColorResources.c12, ColorResources.c1, ColorResources.c8};

    /**
     * Cursor for nextBackgroundColor. As an unassigned static int it starts at 0, so the first
     * call returns bg_color1.
     */
    private static int colorIndex;
    /**
     * Ten background colours that nextBackgroundColor hands out in order, starting again after the
     * tenth.
     */
    private static final int[] bgColors = {ColorResources.bg_color1, ColorResources.bg_color2, ColorResources.bg_color3,
            ColorResources.bg_color4, ColorResources.bg_color5, ColorResources.bg_color6, ColorResources.bg_color7,
            ColorResources.bg_color8, ColorResources.bg_color9, ColorResources.bg_color10};

    public static int getScreenHeight(Context context) {
        return getDisplaySize(context).y;
    }

    public static int getScreenWidth(Context context) {
        return getDisplaySize(context).x;
    }

    /**
     * Display.getSize reports the area available to the app, which can leave out system
     * decorations such as the navigation bar. The screen width and height helpers above can
     * therefore return less than the panel's physical resolution.
     */
    private static Point getDisplaySize(Context context) {
        Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        defaultDisplay.getSize(size);
        return size;
    }

    /**
     * Callback for addCoreValueViews. Its click handler calls onSelectionChanged after toggling a
     * value in EngageCache.selectedCoreValueIds, so the listener sees the updated selection.
     */
    public interface SelectionChangeListener {
        void onSelectionChanged();
    }

    /**
     * applyDimension multiplies dp by the display density, and the cast then truncates toward
     * zero. For example, 3dp at density 1.5 gives 4.5 and returns 4, while 4dp at density 2.75
     * gives exactly 11.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest dp instead of truncating. For example,
     * 45px at density 2.0 is 22.5, plus 0.5 is 23.0, returned as 23.
     */
    public static int pxToDp(Context context, int px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5);
    }

    /**
     * Maps a presence code to a background colour. Code 3 gives the online colour unless
     * statusText reads "On mobile" or "Online on mobile" in any case, which gives the offline
     * colour. Code 6 gives idle, code 4 gives the do-not-disturb colour, and any other code gives
     * offline. statusText is only dereferenced for code 3, so it may be null for other codes.
     */
    public static int getPresenceColor(Context context, String statusText, byte presenceCode) {
        int color;
        if (presenceCode == 3) {
            if (statusText.length() != 0 && (statusText.equalsIgnoreCase("On mobile") || statusText.equalsIgnoreCase("Online on mobile"))) {
                color = context.getResources().getColor(ColorResources.offline_bg_color);
            } else {
                color = context.getResources().getColor(ColorResources.online_bg_color);
            }
        } else if (presenceCode == 6) {
            color = context.getResources().getColor(ColorResources.idle_bg_color);
        } else if (presenceCode == 4 || presenceCode == 4) {
            color = context.getResources().getColor(ColorResources.dnd_bg_color);
        } else {
            color = context.getResources().getColor(ColorResources.offline_bg_color);
        }
        return color;
    }

    /**
     * A plain array lookup with no bounds check. index must lie within 0 to 13 for the
     * fourteen-entry table, or an ArrayIndexOutOfBoundsException is thrown. nextAvatarColor
     * produces indices in that range.
     */
    public static int getAvatarColor(int index) {
        return avatarColors[index];
    }

    /**
     * The byte cast keeps the low eight bits of presenceCode, so 259 is compared as 3. Code 3
     * shows the online icon unless the status text is one of the two mobile phrasings. Code 6
     * shows idle, code 4 shows do-not-disturb, and anything else shows the offline bullet.
     * statusText must be non-null when the code is 3.
     */
    public static int getPresenceIcon(UserProfile user) {
        int drawable;
        final byte presenceCode = (byte) user.presenceCode;
        final String statusText = user.statusText;

        if (presenceCode == 3) {

            if (statusText.length() == 0 || !(statusText.equalsIgnoreCase("On mobile") || statusText.equalsIgnoreCase("Online on mobile"))) {
                drawable = R.drawable.online_icon;
            } else {
                drawable = R.drawable.onmobile_bullet;
            }
        } else if (presenceCode == 6) {
            drawable = R.drawable.idle_icon;
        } else if (presenceCode == 4) {
            drawable = R.drawable.dnd_icon;
        } else if (presenceCode == 4) {
            drawable = R.drawable.dnd_icon;
        } else {
            drawable = R.drawable.offline_bullet;
        }
        return drawable;
    }

    /**
     * Without a user, the status string alone picks the icon by name, ignoring case. With a user,
     * the code decides as in the single-argument overload, except that code 4 is split by the
     * status text. status must be non-null when user is null, and statusText must be non-null for
     * codes 3 and 4.
     */
    public static int getPresenceIcon(String status, UserProfile user) {
        int drawable;
        if (user == null) {
            if (status.equalsIgnoreCase("Online")) {
                drawable = R.drawable.online_icon;
            } else if (status.equalsIgnoreCase("Offline")) {
                drawable = R.drawable.offline_bullet;
            } else if (status.equalsIgnoreCase("Busy")) {
                drawable = R.drawable.busy_icon;
            } else if (status.equalsIgnoreCase("Do Not Disturb")) {
                drawable = R.drawable.dnd_icon;
            } else {
                // Only the two mobile phrasings reach the mobile bullet. Any other unrecognised
                // status, such as "Away" or an empty string, falls through to the offline bullet.
                if (status.length() != 0 && (status.equalsIgnoreCase("On mobile") || status.equalsIgnoreCase("Online on mobile"))) {
                    drawable = R.drawable.onmobile_bullet;
                } else {
                    drawable = R.drawable.offline_bullet;
                }
            }
        } else {
            final byte presenceCode = (byte) user.presenceCode;
            final String statusText = user.statusText;
            if (presenceCode == 3) {

                if (statusText.length() == 0 || !(statusText.equalsIgnoreCase("On mobile") || statusText.equalsIgnoreCase("Online on mobile"))) {
                    drawable = R.drawable.online_icon;
                } else {
                    drawable = R.drawable.onmobile_bullet;
                }
            } else if (presenceCode == 6) {
                drawable = R.drawable.idle_icon;
            } else if (presenceCode == 4) {

                // Code 4 covers both busy and do-not-disturb users. Only the exact phrase "Do Not
                // Disturb", ignoring case, selects the dnd icon; any other text shows the busy
                // icon.
                if (statusText.equalsIgnoreCase("Do Not Disturb")) {
                    drawable = R.drawable.dnd_icon;
                } else {
                    drawable = R.drawable.busy_icon;
                }

            } else {
                drawable = R.drawable.offline_bullet;
            }
        }

        return drawable;
    }

    /**
     * Builds and shows a full-width, title-less two-choice sheet with a cancel button. Both option
     * buttons and cancel report to the activity itself, which must implement View.OnClickListener
     * or the casts throw ClassCastException. Each option button's tag holds the string resource id
     * of its label, so the shared click handler can tell the chosen action from the tag rather
     * than the view id. Type codes outside 1000 to 1005 leave the layout's default labels and
     * tags.
     */
    public static Dialog createAttachmentMenu(int type, Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.attachment_submenu_layout);
        ((Button) dialog.findViewById(ViewIds.option_one)).setOnClickListener((View.OnClickListener) activity);
        ((Button) dialog.findViewById(ViewIds.option_two)).setOnClickListener((View.OnClickListener) activity);
        TextView dialogTitle = dialog.findViewById(ViewIds.dialog_title);
        dialog.findViewById(ViewIds.option_cancel).setOnClickListener((View.OnClickListener) activity);
        // Every case writes the same resource id into a button's text and into its tag. Changing a
        // label here without changing its tag would leave the activity's click handling keyed to
        // the old action.
        switch (type) {

            case 1000:
                ((Button) dialog.findViewById(ViewIds.option_one)).setText(activity.getString(StringResourceIds.take_photo_txt));
                ((Button) dialog.findViewById(ViewIds.option_two)).setText(activity.getString(StringResourceIds.choose_photo_txt));
                ((Button) dialog.findViewById(ViewIds.option_one)).setTag(StringResourceIds.take_photo_txt);
                ((Button) dialog.findViewById(ViewIds.option_two)).setTag(StringResourceIds.choose_photo_txt);
                dialogTitle.setText(activity.getString(StringResourceIds.add_photo_str));
                break;

            case 1001:
                ((Button) dialog.findViewById(ViewIds.option_one)).setText(activity.getString(StringResourceIds.take_video_txt));
                ((Button) dialog.findViewById(ViewIds.option_two)).setText(activity.getString(StringResourceIds.choose_video_txt));
                ((Button) dialog.findViewById(ViewIds.option_one)).setTag(StringResourceIds.take_video_txt);
                ((Button) dialog.findViewById(ViewIds.option_two)).setTag(StringResourceIds.choose_video_txt);
                dialogTitle.setText(activity.getString(StringResourceIds.add_video_str));
                break;

            case 1002:
                ((Button) dialog.findViewById(ViewIds.option_one)).setText(activity.getString(StringResourceIds.record_audio_txt));
                ((Button) dialog.findViewById(ViewIds.option_two)).setText(activity.getString(StringResourceIds.select_audio_txt));
                ((Button) dialog.findViewById(ViewIds.option_one)).setTag(StringResourceIds.record_audio_txt);
                ((Button) dialog.findViewById(ViewIds.option_two)).setTag(StringResourceIds.select_audio_txt);
                dialogTitle.setText(activity.getString(StringResourceIds.add_audio_str));
                break;

            case 1003:
                ((Button) dialog.findViewById(ViewIds.option_one)).setText(activity.getString(StringResourceIds.view_txt));
                ((Button) dialog.findViewById(ViewIds.option_two)).setText(activity.getString(StringResourceIds.str_remove));
                ((Button) dialog.findViewById(ViewIds.option_one)).setTag(StringResourceIds.view_txt);
                ((Button) dialog.findViewById(ViewIds.option_two)).setTag(StringResourceIds.str_remove);
                dialogTitle.setText(activity.getString(StringResourceIds.change_attachment_title_txt));
                break;

            case 1004:
                ((Button) dialog.findViewById(ViewIds.option_one)).setText(activity.getString(StringResourceIds.str_message));
                ((Button) dialog.findViewById(ViewIds.option_two)).setText(activity.getString(StringResourceIds.str_remove));
                ((Button) dialog.findViewById(ViewIds.option_one)).setTag(StringResourceIds.str_message);
                ((Button) dialog.findViewById(ViewIds.option_two)).setTag(StringResourceIds.str_remove);
                dialogTitle.setText(activity.getString(StringResourceIds.str_action));
                break;

            case 1005:
                ((Button) dialog.findViewById(ViewIds.option_one)).setText(activity.getString(StringResourceIds.edit_ack_txt));
                ((Button) dialog.findViewById(ViewIds.option_two)).setText(activity.getString(StringResourceIds.delete_ack_txt));
                ((Button) dialog.findViewById(ViewIds.option_one)).setTag(StringResourceIds.edit_ack_txt);
                ((Button) dialog.findViewById(ViewIds.option_two)).setTag(StringResourceIds.delete_ack_txt);
                dialogTitle.setText(activity.getString(StringResourceIds.change_attachment_title_txt));
                break;

            default:
                break;
        }
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The window attributes are copied after show(), once the window carries its theme values.
        // Only width and height are overridden, so the sheet spans the screen width and wraps its
        // content height, while gravity and animations stay as the theme set them.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        return dialog;
    }

    /**
     * Render mute option.
     *
     * @param
     *            muteOptionIds contains different option Ids like 1 hour, 2
     *            hour, 8 hours etc.
     * @param
     *            context Context
     * @param itemClickListener listener to fire when user selects particular mute option
     * @return AlertDialog.
     */
    public static Dialog createMuteOptionDialog(int[] muteOptionIds, Context context,
                                                AdapterView.OnItemClickListener itemClickListener) {
        // Returns the dialog without showing it, so the caller must call show(). Row clicks go
        // straight to itemClickListener with the row position, which the listener maps back into
        // muteOptionIds. Nothing here dismisses the dialog on a click.
        android.support.v7.app.AppCompatDialog dialog = new android.support.v7.app.AppCompatDialog(context,
                R.style.customMaterialDialogNoTiitle);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.mute_option_layout);


        OptionListAdapter listAdapter = new OptionListAdapter(context,
                muteOptionIds, -1, false);

        dialog.findViewById(ViewIds.divider).setVisibility(View.VISIBLE);
        // Pads the title 20dp on the left and 15dp above and below. EngageUtils.dpToPx takes the
        // value first and the context second, the reverse of this class's dpToPx.
        dialog.findViewById(ViewIds.title).setPadding(EngageUtils.dpToPx(20,context),EngageUtils.dpToPx(15,context),0,EngageUtils.dpToPx(15,context));


        ListView listView = dialog.findViewById(ViewIds.more_option_list);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(itemClickListener);
        return dialog;
    }
    /**
     * Render option item list anchored with delete option
     *
     * @param moreOptionIds contains different option Ids like delete
     * @param context Context
     * @param itemClickListener listener to fire when user selects particular mute option
     * @return AlertDialog.
     */
    public static Dialog createMoreOptionDialog(int[] moreOptionIds, Context context,
                                                AdapterView.OnItemClickListener itemClickListener,int listRes) {
        // Returns an unshown, cancelable dialog that lists moreOptionIds through
        // OptionListAdapter. listRes is handed to the adapter; createOptionsDialog passes
        // list_item_text_selector for it.
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // A transparent window background leaves only more_option_layout's own drawing visible.
        // Any rounded corners or margins in the layout then show through instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.more_option_layout);


        OptionListAdapter listAdapter = new OptionListAdapter(context, moreOptionIds,listRes);

        ListView listView = dialog.findViewById(ViewIds.more_option_list);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(itemClickListener);
        return dialog;
    }

    /**
     * Returns priority drawable based on priority
     * @param context Context
     * @param priority User selected priority
     *
     * @return Drawable
     */
    public static Drawable getPriorityDrawable(Context context, String priority) {
        // Matches the localised names first, which return the small icons, and then the one-letter
        // codes I, U, F and R, which return the full-size icons. For example, "u" returns the
        // urgent drawable, and "X" returns null, which callers must handle. priority must be
        // non-null.
        Drawable drawable;
        Resources res = context.getResources();
        if (priority.equalsIgnoreCase(res.getString(StringResourceIds.str_important))) {
            drawable = ContextCompat.getDrawable(context, R.drawable.important_small);
        } else if (priority.equalsIgnoreCase(res.getString(StringResourceIds.str_urgent))) {
            drawable = ContextCompat.getDrawable(context, R.drawable.urgent_small);
        } else if (priority.equalsIgnoreCase(res.getString(StringResourceIds.str_follow_up))) {
            drawable = ContextCompat.getDrawable(context, R.drawable.follow_up_small);
        } else if (priority.equalsIgnoreCase(res.getString(StringResourceIds.str_remember))) {
            drawable = ContextCompat.getDrawable(context, R.drawable.read_it_later_small);
        } else if (priority.equalsIgnoreCase("I")) {
            drawable = ContextCompat.getDrawable(context, R.drawable.important);
        } else if (priority.equalsIgnoreCase("U")) {
            drawable = ContextCompat.getDrawable(context, R.drawable.urgent);
        } else if (priority.equalsIgnoreCase("F")) {
            drawable = ContextCompat.getDrawable(context, R.drawable.follow_up);
        } else if (priority.equalsIgnoreCase("R")) {
            drawable = ContextCompat.getDrawable(context, R.drawable.read_it_later);
        } else {
            drawable = null;
        }
        return drawable;
    }

    /**
     * Builds and shows an alert only while the activity is neither finishing nor destroyed, and
     * returns null otherwise, so callers must check the result. The second argument becomes the
     * dialog body. The third argument, when non-empty, becomes the title and selects the titled
     * style; when null or empty it selects the title-less style. The single OK button only
     * dismisses.
     */
    public static AlertDialog showAlertDialog(final Activity activity, String title, String message) {
        AlertDialog alertDialog = null;
        if (canShowCompanyHeader(activity)) {
            AlertDialog.Builder alertDialogBuilder;
            if (message != null && !message.isEmpty()) {
                alertDialogBuilder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
                alertDialogBuilder.setTitle(message);
            } else {
                alertDialogBuilder = new AlertDialog.Builder(activity, R.style.customMaterialDialogNoTiitle);
            }

            alertDialogBuilder.setMessage(title);

            alertDialogBuilder.setPositiveButton(activity.getString(StringResourceIds.ok),
                    (dialog, which) -> dialog.dismiss());

            alertDialog = alertDialogBuilder.create();
            alertDialog.show();

            // The title and message views exist only after show() has inflated the alert, so their
            // sizes (18sp and 16sp) are set afterwards. The title lookup uses the platform's
            // alertTitle id, and either view may be absent, hence the null checks.
            TextView alertTitle = alertDialog.findViewById(activity.getResources().getIdentifier("alertTitle", "id", "android"));
            if (alertTitle != null)
                alertTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

            TextView alertBody = alertDialog.findViewById(android.R.id.message);
            if (alertBody != null)
                alertBody.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }

        return alertDialog;
    }

    /**
     * Returns an unshown confirmation dialog. msgId fills the title view and buttonTxtId fills the
     * message_txt view; a zero id leaves the layout's own text. A non-null listener is attached to
     * whichever of the yes, no and cancel views exist, so it must branch on the clicked view's id.
     * Touching outside cancels the dialog.
     */
    public static android.support.v7.app.AppCompatDialog createSignOutDialog(Activity activity,
                                                                 View.OnClickListener listener, int msgId, int buttonTxtId) {
        final android.support.v7.app.AppCompatDialog signOutDialog = new android.support.v7.app.AppCompatDialog(activity,
                R.style.customMaterialDialogNoTiitle);
        signOutDialog.setContentView(R.layout.signout_dialog_layout);
        if (msgId != 0) ((TextView) signOutDialog.findViewById(ViewIds.title)).setText(msgId);
        if (buttonTxtId != 0) ((TextView) signOutDialog.findViewById(ViewIds.message_txt)).setText(buttonTxtId);
        if (signOutDialog.findViewById(ViewIds.signout_yes_btn_id) != null && listener != null)
            signOutDialog.findViewById(ViewIds.signout_yes_btn_id).setOnClickListener(listener);
        if (signOutDialog.findViewById(ViewIds.signout_no_btn_id) != null && listener != null)
            signOutDialog.findViewById(ViewIds.signout_no_btn_id).setOnClickListener(listener);
        if (signOutDialog.findViewById(ViewIds.cancel) != null && listener != null)
            signOutDialog.findViewById(ViewIds.cancel).setOnClickListener(listener);
        signOutDialog.setCanceledOnTouchOutside(true);
        return signOutDialog;
    }

    /**
     * Unlike the resource overload, both texts are set unconditionally, and the cancel view gets
     * no listener. A null title or message shows as empty text. Returned unshown.
     */
    public static android.support.v7.app.AppCompatDialog createSignOutDialog(Activity activity,
                                                                 View.OnClickListener listener, String title, String msg) {
        final android.support.v7.app.AppCompatDialog signOutDialog = new android.support.v7.app.AppCompatDialog(activity,
                R.style.customMaterialDialogNoTiitle);
        signOutDialog.setContentView(R.layout.signout_dialog_layout);
        ((TextView) signOutDialog.findViewById(ViewIds.title)).setText(title);
        ((TextView) signOutDialog.findViewById(ViewIds.message_txt)).setText(msg);
        if (signOutDialog.findViewById(ViewIds.signout_yes_btn_id) != null && listener != null)
            signOutDialog.findViewById(ViewIds.signout_yes_btn_id).setOnClickListener(listener);
        if (signOutDialog.findViewById(ViewIds.signout_no_btn_id) != null && listener != null)
            signOutDialog.findViewById(ViewIds.signout_no_btn_id).setOnClickListener(listener);
        signOutDialog.setCanceledOnTouchOutside(true);
        return signOutDialog;
    }

    /**
     * Returns an unshown, background-less dialog showing the user's large photo. A generated 250dp
     * bitmap is installed as the placeholder first, so something is visible before any download
     * and when there is none.
     */
    public static android.support.v7.app.AppCompatDialog showProfileImageDialog(Activity activity, UserProfile item) {
        final android.support.v7.app.AppCompatDialog signOutDialog = new android.support.v7.app.AppCompatDialog(activity,
                R.style.nobackgroudDialog);
        signOutDialog.setContentView(R.layout.colleague_profile_img_dialog);
        SimpleDraweeView colleagueProfileImge = signOutDialog.findViewById(ViewIds.profile_img);

        colleagueProfileImge.getHierarchy().setPlaceholderImage(EngageCache.createProfileBitmap(activity, item, EngageUtils.dpToPx(activity,250)));
        // Uri.EMPTY is kept when item.hasChanges is true or headline is null, which leaves only
        // the placeholder. Otherwise spaces become %20 before parsing, so "a b.jpg" turns into
        // "a%20b.jpg"; other characters pass through unencoded.
        Uri uri= Uri.EMPTY;
        if(!(item.hasChanges || item.headline==null))
            uri= Uri.parse(item.headline.replaceAll(" ", "%20"));

        colleagueProfileImge.setImageURI(uri);
        signOutDialog.getWindow().getAttributes().windowAnimations = R.style.animationdialog;
        return signOutDialog;
    }

    /**
     * Reuses the flag-feed layout as an RSVP form: the flag radio group and character counter are
     * hidden and the RSVP radio row is shown. The dialog is shown before returning. The submit
     * listener receives the button and finds the FeedItem in its tag; it must read the radio
     * choice and note itself, since nothing here dismisses on submit. Cancel only dismisses.
     */
    public static android.support.v7.app.AppCompatDialog createRsvpDialog(Context context,
                                                             final View.OnClickListener listener, final FeedItem feedItem) {
        final android.support.v7.app.AppCompatDialog dialog = new android.support.v7.app.AppCompatDialog(context, R.style.AppCompatAlertDialogStyle);
        dialog.setTitle(EngageUtils.getRsvpLabel(feedItem.endStatus,context));
        dialog.setContentView(R.layout.flag_this_feed_layout);
        dialog.findViewById(ViewIds.radio_group).setVisibility(View.GONE);
        dialog.findViewById(ViewIds.count_text_view).setVisibility(View.GONE);
        dialog.findViewById(ViewIds.rsvp_radio).setVisibility(View.VISIBLE);
        // toOptionIndex maps endStatus. Null or "" checks nothing, "Y" in any case checks opt1,
        // and every other value, for example "N", checks opt3.
        int index = toOptionIndex(feedItem.endStatus);
        if (index != -1) {
            if (index == 0)
                ((RadioButton) dialog.findViewById(ViewIds.opt1)).setChecked(true);
            else if (index == 1)
                ((RadioButton) dialog.findViewById(ViewIds.opt3)).setChecked(true);
        }
        AppCompatEditText commentEd = dialog.findViewById(ViewIds.ed_comment);
        dialog.setCanceledOnTouchOutside(true);

        EngageUtils.installTextFilter(commentEd);

        commentEd.setHint("Add RSVP note");
        dialog.show();
        dialog.findViewById(ViewIds.submit_btn).setOnClickListener(listener);
        // The FeedItem is carried on the submit button's tag because the shared listener is a
        // plain View.OnClickListener and receives only the view.
        dialog.findViewById(ViewIds.submit_btn).setTag(feedItem);
        dialog.findViewById(ViewIds.cancel_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null) dialog.dismiss();
            }
        });

        return dialog;
    }

    /**
     * Returns a SparseArray with three keys: key 0 is a Boolean telling whether any option was
     * added, key 1 is an ArrayList of string resource ids in menu order, and key 2 holds the
     * extracted links or null. Nothing is added for a null feed or one whose feedId is zero or
     * negative, which gives false and an empty list. A non-numeric feedId throws
     * NumberFormatException.
     */
    public static SparseArray<Object> buildFeedMenuOptions(FeedItem feed, View view, Activity activity) {
        ArrayList<Integer> options = new ArrayList<>();
        List<String> links = null;

        if (feed != null && Integer.parseInt(feed.feedId) > 0) {

            // The reply-style option is left out when kindCode is blank, O, QZ or SU, or when kind
            // is "LST". feed.kind must therefore be non-null whenever kindCode is non-blank. An
            // ownerId of "H" turns the option into join, and kindCode Q offers answer instead of
            // comment.
            if (feed.kindCode != null && !feed.kindCode.trim().isEmpty() && !feed.kind.equals("LST") && !feed.kindCode.equalsIgnoreCase("O")
                    && !feed.kindCode.equals("QZ") && !feed.kindCode.equals("SU")) {
                if (feed.ownerId != null && feed.ownerId.equalsIgnoreCase("H"))
                    options.add(StringResourceIds.str_join);
                else
                    options.add(feed.kindCode.equalsIgnoreCase("Q") ? StringResourceIds.str_answer_like :
                            StringResourceIds.str_comment_like);
            }

            // Links are read from the URLSpans on the rendered feed text view, so only links that
            // view already linkified are found. A view without feed_txt yields no links.
            TextView textViewContent = view.findViewById(ViewIds.feed_txt);
            if (textViewContent != null) {
                URLSpan[] urls = textViewContent.getUrls();

                if (urls.length > 0) {
                    links = new ArrayList<>();
                    for (URLSpan requestedUrl : urls) {
                        String url = requestedUrl.getURL();

                        if (url.contains("http")) {
                            links.add(url);
                        } else if (url.contains("tel") || url.contains("mailto")) {
                            links.add(url.substring(url.indexOf(":") + 1));
                        }
                    }
                }
            }

            // The options added below appear in the menu in the order they are added, so inserting
            // a new one shifts the positions the click handler sees.
            if (EngageUtils.shouldNotifyFor(feed)) {
                options.add(StringResourceIds.str_hide_feed);
            }

            // links can be non-null but empty when spans exist and none matched. The size check,
            // not the null check, therefore decides whether the view-link option appears.
            if (links != null && links.size() > 0)
                options.add(StringResourceIds.str_view_link);

            if (EngageUtils.isSpecialFeedItem(feed))
                options.add(StringResourceIds.str_delete);

            if (EngageUtils.isEligibleFeed(feed)) {
                options.add(StringResourceIds.str_add_a_task);
            }
            // Each of the kind codes W, P, G, I, S and C adds its matching view option. At most
            // one applies, because kindCode holds a single value.
            if (feed.kindCode != null) {
                if (feed.kindCode.equals("W"))
                    options.add(StringResourceIds.view_wiki);

                if (feed.kindCode.equals("P"))
                    options.add(StringResourceIds.view_post);

                if (feed.kindCode.equals("G"))
                    options.add(StringResourceIds.view_blog);

                if (feed.kindCode.equals("I"))
                    options.add(StringResourceIds.view_idea);

                if (feed.kindCode.equals("S"))
                    options.add(StringResourceIds.view_idea_camp);

                if (feed.kindCode.equals("C"))
                    options.add(StringResourceIds.view_page);
            }

            // The view-task option for kind code T is withheld when the app type is 7. Calling
            // "T".equals also tolerates a null kindCode.
            if (EngageApp.getAppType() != 7) {
                if ("T".equals(feed.kindCode))
                    options.add(StringResourceIds.view_task);
            }

            if (EngageUtils.canFlagFeed(feed, activity))
                options.add(StringResourceIds.str_flag_this_feed);

        }

        // Key 0 is true exactly when key 1 is non-empty. A non-empty link list always adds
        // str_view_link, so it never arrives with the flag false.
        boolean flag = !options.isEmpty();
        SparseArray<Object> menuData = new SparseArray<>();
        menuData.put(0, flag);
        menuData.put(1, options);
        menuData.put(2, links);
        return menuData;
    }

    /**
     * A zero-length animation with fillAfter set acts as an instant alpha change that persists
     * after it ends. For example, applying createFadeAnimation(1f, 0.5f) to a view makes it half
     * transparent immediately. The boxed Float arguments are unboxed, so null throws
     * NullPointerException.
     */
    public static AlphaAnimation createFadeAnimation(Float fromFade, Float toFade) {
        AlphaAnimation fadeAnim = new AlphaAnimation(fromFade, toFade);
        fadeAnim.setDuration(0);
        fadeAnim.setFillAfter(true);
        return fadeAnim;
    }

    /**
     * Returns null when the activity is null or has no view with buttonID. Otherwise it returns
     * the same button after setIconText has styled it.
     */
    public static Button styleIconButton(Activity activity, int buttonID, int stringResId,
                                         int drawableRes) {
        if (activity != null) {
            Button buton = activity.findViewById(buttonID);
            if (buton != null) {
                return setIconText(activity, buton, stringResId, drawableRes);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * The label gets two leading spaces. The ImageSpan replaces only the first character, so the
     * icon stands where the first space was and the second space stays as a gap before the text.
     * drawableRes must resolve to a drawable, or setBounds throws NullPointerException.
     */
    public static Button setIconText(Activity activity, Button button, int stringResId,
                                     int drawableRes) {
        // Set the text on button (with a space first for
        // padding)
        Spannable word = new SpannableString("  " + activity.getResources().getString(stringResId));

        // Set an icon on button
        Drawable drawable = ContextCompat.getDrawable(activity, drawableRes);
        // Bounds from -3 to height - 3 keep the drawable's size but lift it three pixels, nudging
        // the icon up against the text baseline.
        drawable.setBounds(0, -3, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() - 3);
        ImageSpan image = new ImageSpan(drawable);
        word.setSpan(image, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        button.setText(word);

        return button;
    }

    /**
     * Builds and shows an arrow popup anchored to anchor, and returns it so the caller can dismiss
     * it. Its width is the screen width minus 40 pixels, not dp, so a 1080-pixel screen gives a
     * 1040-pixel popup.
     */
    public static PopupWindow createSurveyInfoPopup(View anchor, Context context) {
        ArrowPopupWindow popupWindow;
        int popupWidth= context.getResources().getDisplayMetrics().widthPixels - 40;
        LayoutInflater layoutInflater
                = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View popupView = layoutInflater.inflate(R.layout.survey_info_pop_up_layout, null, false);

        popupWindow = new ArrowPopupWindow(
                popupView, popupWidth, WindowManager.LayoutParams.WRAP_CONTENT,true);

        popupWindow.setOutsideTouchable(true);
        // An empty BitmapDrawable background is set because older Android versions only deliver
        // outside touches and the back key to a PopupWindow that has a background.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);

        // Outside touches dismiss the popup and are consumed. Every other event returns false, so
        // the popup's own views still handle it.
        popupWindow.setTouchInterceptor( new View.OnTouchListener()
        {
            public boolean onTouch( View v, MotionEvent event )
            {
                if( event.getAction() == MotionEvent.ACTION_OUTSIDE ) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        } );

        ArrowPopupWindow.showArrowAnchored(context,popupWindow,popupView,anchor,context.getResources().getDisplayMetrics().widthPixels,context.getResources().getDisplayMetrics().heightPixels);

        popupWindow.showAtAnchor(anchor,1, 3, true);

        return popupWindow;
    }
    /**
     * The width comes from measuring text with a new Paint at its default text size, adding 40,
     * and treating the sum as dp. For example, a 60-pixel measurement gives 100, which becomes 300
     * pixels at density 3. The list rows may use a larger font than the default Paint, so callers
     * pass the longest label and rely on the added margin. Returned unshown.
     */
    public static PopupWindow createMoreOptionPopup(int[] moreOptionIds, Context context,
                                                    AdapterView.OnItemClickListener itemClickListener, String text) {
        PopupWindow popupWindow;
        int popupWidth = dpToPx(context, (float) ((int) new Paint().measureText(text) + 40));
        View popupView = LayoutInflater.from(context).inflate(R.layout.more_option_layout_popup, null);
        popupView.getLayoutParams();

        // The fourth constructor argument makes the popup focusable, so it receives key events and
        // the back key closes it.
        popupWindow = new PopupWindow(
                popupView, popupWidth, WindowManager.LayoutParams.WRAP_CONTENT,true);
        ListView listView = popupView.findViewById(ViewIds.more_option_list);
        OptionListAdapter listAdapter = new OptionListAdapter(context, moreOptionIds, ColorResources.list_item_text_selector);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(itemClickListener);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor( new View.OnTouchListener()
        {
            public boolean onTouch( View v, MotionEvent event )
            {
                if( event.getAction() == MotionEvent.ACTION_OUTSIDE ) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        } );
        return popupWindow;
    }

    /**
     * Built the same way as the four-argument overload, with two differences: the width adds 100
     * instead of 40 and is scaled by EngageUtils.scaleForDensity, and the adapter shows icons when
     * isDriveFiles is true. Returned unshown.
     */
    public static PopupWindow createMoreOptionPopup(int[] moreOptionIds, Context context,
                                                    AdapterView.OnItemClickListener itemClickListener, String text, boolean isDriveFiles) {
        PopupWindow popupWindow;
        int popupWidth = EngageUtils.scaleForDensity(context, (int) new Paint().measureText(text) + 100);
        LayoutInflater layoutInflater
                = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.more_option_layout_popup, null);
        popupView.getLayoutParams();

        popupWindow = new PopupWindow(
                popupView, popupWidth, WindowManager.LayoutParams.WRAP_CONTENT,true);
        ListView listView = popupView.findViewById(ViewIds.more_option_list);
        OptionListAdapter listAdapter = new OptionListAdapter(context, moreOptionIds, ColorResources.list_item_text_selector);
        listAdapter.setShowIcons(isDriveFiles);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(itemClickListener);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);

        popupWindow.setTouchInterceptor( new View.OnTouchListener()
        {
            public boolean onTouch( View v, MotionEvent event )
            {
                if( event.getAction() == MotionEvent.ACTION_OUTSIDE ) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        } );
        return popupWindow;
    }

    /**
     * Builds, but does not show, a popup of six reactions for a feed item, page, post or comment.
     * Each reaction's extras carry the item under a key naming its kind ("feed", "page", "post" or
     * "comment") plus a "type" of "do" or "undo". The listener can thus tell which object the
     * reaction targets and whether to add or remove it.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static ArrowPopupWindow createReactionPopup(Object feedItem, Activity mActivity, ReactionView.OnReactionListener listener) {

        boolean isLiked;
        boolean isSuperLiked;
        boolean haha;
        boolean isUnread;
        boolean yay;
        boolean sad;
        String type;

        // The instanceof tests run in this order, and an object matching several takes the first
        // branch. Anything that is none of FeedItem, PageItem or BaseItem falls to the last branch
        // and is cast to MailThread, so any other type throws ClassCastException.
        if (feedItem instanceof FeedItem) {
            isLiked = ((FeedItem) feedItem).isAnonymousFlag;
            isSuperLiked = ((FeedItem) feedItem).isSuperLiked;
            haha = ((FeedItem) feedItem).isSent;
            isUnread = ((FeedItem) feedItem).isUnread;
            yay = ((FeedItem) feedItem).isTagged;
            sad = ((FeedItem) feedItem).isVoted;
            type = "feed";
        } else if (feedItem instanceof PageItem) {
            isLiked = ((PageItem) feedItem).isLiked;
            isSuperLiked = ((PageItem) feedItem).isSuperLiked;
            haha = ((PageItem) feedItem).isHaha;
            isUnread = ((PageItem) feedItem).isWow;
            yay = ((PageItem) feedItem).isYay;
            sad = ((PageItem) feedItem).isSad;
            type = "page";
        } else if (feedItem instanceof BaseItem) {

            isLiked = ((BaseItem) feedItem).isLiked;
            isSuperLiked = ((BaseItem) feedItem).isSuperLiked;
            haha = ((BaseItem) feedItem).isHaha;
            isUnread = ((BaseItem) feedItem).isWow;
            yay = ((BaseItem) feedItem).isYay;
            sad = ((BaseItem) feedItem).isSad;
            type = "post";
        } else {

            isLiked = ((MailThread) feedItem).linked;
            isSuperLiked = ((MailThread) feedItem).superLikedFlag;
            haha = ((MailThread) feedItem).hahaFlag;
            isUnread = ((MailThread) feedItem).wowFlag;
            yay = ((MailThread) feedItem).yayFlag;
            sad = ((MailThread) feedItem).sadFlag;
            type = "comment";
        }


        // A reaction the user already gave shows the "off" icon, the unselected background and
        // "undo". A reaction not yet given shows the "on" icon, the normal background and "do".
        // For example, a post already liked yields a like reaction with extras {post: item, type:
        // undo}.
        int likeIcon = isLiked ? R.drawable.like_high_res_off : R.drawable.like_high_res_on;
        int likeBackground = isLiked ? R.drawable.label_background_unselected : R.drawable.label_background;
        String likeType = isLiked ? "undo" : "do";
        HashMap likeData = new HashMap();
        likeData.put(type, feedItem);
        likeData.put("type", likeType);
        ReactionView.Reaction likeReaction = new ReactionView.Reaction(mActivity.getString(StringResourceIds.str_like),
                likeIcon, likeBackground);
        likeReaction.setExtras(likeData);

        int superLikeIcon = isSuperLiked ? R.drawable.superlike_high_res_off : R.drawable.superlike_high_res_on;
        int superLikeBackground = isSuperLiked ? R.drawable.label_background_unselected : R.drawable.label_background;
        String superLikeType = isSuperLiked ? "undo" : "do";
        HashMap superLikeData = new HashMap();
        superLikeData.put(type, feedItem);
        superLikeData.put("type", superLikeType);
        ReactionView.Reaction superLikeReaction = new ReactionView.Reaction(mActivity.getString(StringResourceIds.super_like),
                superLikeIcon, superLikeBackground);
        superLikeReaction.setExtras(superLikeData);


        int hahaIcon = haha ? R.drawable.haha_high_res_off : R.drawable.haha_high_res_on;
        int hahaBackground = haha ? R.drawable.label_background_unselected : R.drawable.label_background;
        String hahaType = haha ? "undo" : "do";
        HashMap hahaSuperLikeData = new HashMap();
        hahaSuperLikeData.put(type, feedItem);
        hahaSuperLikeData.put("type", hahaType);
        ReactionView.Reaction hahaSuperReaction = new ReactionView.Reaction(mActivity.getString(StringResourceIds.ha_ha),
                hahaIcon, hahaBackground);
        hahaSuperReaction.setExtras(hahaSuperLikeData);


        int wowIcon = isUnread ? R.drawable.wow_high_res_off : R.drawable.wow_high_res_on;
        int wowBackground = isUnread ? R.drawable.label_background_unselected : R.drawable.label_background;
        String wowType = isUnread ? "undo" : "do";
        HashMap wowSuperLikeData = new HashMap();
        wowSuperLikeData.put(type, feedItem);
        wowSuperLikeData.put("type", wowType);
        ReactionView.Reaction wowSuperReaction = new ReactionView.Reaction(mActivity.getString(StringResourceIds.wow),
                wowIcon, wowBackground);
        wowSuperReaction.setExtras(wowSuperLikeData);


        int yayIcon = yay ? R.drawable.yay_high_res_off : R.drawable.yay_high_res_on;
        int yayBackground = yay ? R.drawable.label_background_unselected : R.drawable.label_background;
        String yayType = yay ? "undo" : "do";
        HashMap yaySuperLikeData = new HashMap();
        yaySuperLikeData.put(type, feedItem);
        yaySuperLikeData.put("type", yayType);
        ReactionView.Reaction yaySuperReaction = new ReactionView.Reaction(mActivity.getString(StringResourceIds.yay),
                yayIcon, yayBackground);
        yaySuperReaction.setExtras(yaySuperLikeData);


        int sadIcon = sad ? R.drawable.sad_high_res_off : R.drawable.sad_high_res_on;
        int sadBackground = sad ? R.drawable.label_background_unselected : R.drawable.label_background;
        String sadIconType = sad ? "undo" : "do";
        HashMap sadSuperLikeData = new HashMap();
        sadSuperLikeData.put(type, feedItem);
        sadSuperLikeData.put("type", sadIconType);
        ReactionView.Reaction sadSuperReaction = new ReactionView.Reaction(mActivity.getString(StringResourceIds.sad),
                sadIcon, sadBackground);
        sadSuperReaction.setExtras(sadSuperLikeData);

        // The list order fixes the order in which the reactions reach ReactionView: like,
        // super-like, haha, wow, yay, sad.
        List<ReactionView.Reaction> items = new ArrayList<>();
        items.add(likeReaction);
        items.add(superLikeReaction);
        items.add(hahaSuperReaction);
        items.add(wowSuperReaction);
        items.add(yaySuperReaction);
        items.add(sadSuperReaction);

        ReactionView reactionView = new ReactionView(mActivity, items, listener);
        reactionView.setVibration(true);

        // Outside touches close the popup because it is outside-touchable, focusable and has a
        // background. The TransparentDrawable keeps that background invisible.
        ArrowPopupWindow reactionPopupWindow = new ArrowPopupWindow(reactionView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);

        reactionPopupWindow.setOutsideTouchable(true);
        reactionPopupWindow.setFocusable(true);
        reactionPopupWindow.setTouchable(true);
        reactionPopupWindow.setBackgroundDrawable(new TransparentDrawable());

        return reactionPopupWindow;
    }


    public static String replaceSessionLinks(Context context, String input, boolean isForPush) {
        final String URL_REGEX = "(https?:\\/\\/[^\\s]+)";
        Pattern urlPattern = Pattern.compile(URL_REGEX);
        Matcher matcher = urlPattern.matcher(input);
        StringBuffer processedString = new StringBuffer();
        while (matcher.find()) {
            String tobeReplaced = matcher.group(0);
            if (tobeReplaced.contains("/ss/") || tobeReplaced.contains("/vc/")) {
                if (isForPush)
                    tobeReplaced = context.getString(StringResourceIds.str_join_session);
                else
                    tobeReplaced = "<br><br><small>\u2004\u2004<a href='" + tobeReplaced
                            + "'>" + context.getString(StringResourceIds.str_join_session) + "</a></small>\u2004\u2004<br><br>";
            }
            // quoteReplacement is needed because a URL may contain "$" or "\". appendReplacement
            // would otherwise read those as group references or escapes, and would either throw or
            // corrupt the text.
            matcher.appendReplacement(processedString, Matcher.quoteReplacement(tobeReplaced));
        }
        matcher.appendTail(processedString);
        return processedString.toString();
    }

    public static String spansToPlainText(Editable src) {
        MentionEditable output = new MentionEditable(src);
        MentionSpan[] mentionSpans = src.getSpans(0, src.length(), MentionSpan.class);
        String plainText = "";
        if (mentionSpans != null && mentionSpans.length > 0) {
            // Spans are processed from the last one found back to the first, so each later
            // replacement in the loop falls before text already replaced.
            for (int i = mentionSpans.length - 1; i >= 0; i--) {
                MentionSpan span = mentionSpans[i];
                if (span.getSource() instanceof UserProfile) {
                    UserProfile item = (UserProfile) span.getSource();
                    output.replace(output.getSpanStart(span), output.getSpanEnd(span), (item).mentionName + " ");
                } else {
                    MediaAlbum album = (MediaAlbum) span.getSource();
                    output.replace(output.getSpanStart(span), output.getSpanEnd(span), album.albumName + " ");
                }
            }
            plainText = output.toString();
        } else {
            plainText = src.toString();
        }
        return plainText != null ? plainText.trim() : plainText;
    }

    /**
     * Returns folder title based on folder type
     *
     * @param fileItem  {@link ContactItem}
     * @param context Context
     * @return String
     */
    public static String getDriveFolderTitle(ContactItem fileItem, Context context) {
        String title;

        // The user's language comes from the "user_locale" preference, defaulting to default_lang.
        // It is read on every call, so a language change applies to the next title built.
        SharedPreferences otherPref = context.getSharedPreferences(AppConstants.pulseSettingsPrefsName, Context.MODE_PRIVATE);
        String locale = otherPref.getString("user_locale", context.getString(StringResourceIds.default_lang));
        String filesLowerCase = context.getString(StringResourceIds.str_files).toLowerCase();
        // Dutch titles join the singular noun and the lowercased files label with no space, and
        // group titles add an "s" first. For example, with projectSingular "Project" and files
        // label "Files", the Dutch title is "Projectfiles" and the title in other locales is
        // "Project Files".
        boolean isDutchLocale = locale.equalsIgnoreCase(AppConstants.localeDutch);

        // Checks run in this order: the "My Drive" label first, then the folder types, with the
        // "Network Drive" label checked between SHARED and PINNED. The first match wins, and an
        // unmatched folder shows its own label. label and folderType must be non-null.
        if (fileItem.label.equalsIgnoreCase("My Drive")) {
            title = context.getString(StringResourceIds.str_my_drive);
        } else if (fileItem.folderType.equalsIgnoreCase("PROJECT")) {
            if (isDutchLocale)
                title = AppSettings.projectSingular + filesLowerCase;
            else
                title = AppSettings.projectSingular + " " + context.getString(StringResourceIds.str_files);
        } else if (fileItem.folderType.equalsIgnoreCase("GROUP")) {
            if (isDutchLocale)
                title = AppSettings.groupSingular + "s" + filesLowerCase;
            else
                title = AppSettings.groupSingular + " " + context.getString(StringResourceIds.str_files);
        } else if (fileItem.folderType.equalsIgnoreCase("OPPORTUNITY")) {
            title = context.getString(StringResourceIds.str_files).toLowerCase();
        } else if (fileItem.folderType.equalsIgnoreCase("DEPARTMENT")) {
            if (isDutchLocale)
                title = AppSettings.departmentSingular + filesLowerCase;
            else
                title = AppSettings.departmentSingular + " " + context.getString(StringResourceIds.str_files);
        } else if (fileItem.folderType.equalsIgnoreCase("RECENT")) {
            title = context.getString(StringResourceIds.str_recent_drive);
        } else if (fileItem.folderType.equalsIgnoreCase("SHARED")) {
            title = context.getString(StringResourceIds.str_share_drive);
        } else if (fileItem.label.equalsIgnoreCase("Network Drive")) {
            title = context.getString(StringResourceIds.str_network_drive);
        } else if (fileItem.folderType.equalsIgnoreCase("PINNED")) {
            title = context.getString(StringResourceIds.str_pin_drive);
        } else if (fileItem.folderType.equalsIgnoreCase("REPORTS_FOLDER_NAME")) {
            title = context.getString(StringResourceIds.str_report_drive);
        } else {
            title = fileItem.label;
        }

        return title;
    }

    /**
     * Builds the "<name> last commented" line for a comment thread. The verb is answered when
     * commentType is 1, replied when parentId is not "-1", and commented otherwise. The strings
     * come from the activity held in BaseActivity.activityReference, with English literals used
     * when none is alive. The name is a sender link, and the user's own name is substituted when
     * userId is Engage.myId. parentId must be non-null unless commentType is 1.
     */
    public static String formatCommentStatus(MailThread mailThread, String userId, String userName) {
        String response = "";

        Context mContext = null;
        if (BaseActivity.activityReference != null && BaseActivity.activityReference.get() != null) {
            mContext = BaseActivity.activityReference.get();
        }
        String text = "last commented";
        if (mContext != null) {
            text = mContext.getString(StringResourceIds.str_last_commented);
            if (mailThread.commentType == 1) {
                text = mContext.getString(StringResourceIds.str_last_answered);
            } else if (!mailThread.parentId.equals("-1")) {
                text = mContext.getString(StringResourceIds.str_last_replied);
            }
        } else {
            if (mailThread.commentType == 1) {
                text = "last answered";
            } else if (!mailThread.parentId.equals("-1")) {
                text = "last replied";
            }
        }
        // Both branches build the same HTML shape. The only difference is that the user's own link
        // shows Engage.myName instead of the passed userName.
        if (userId.equals(Engage.myId)) {
            response = "<font color='3355443'>"
                    + buildSenderLink(userId, Engage.myName)
                    + "</font>" + " "
                    + "<font color='0'>" + text + "</font>";
        } else {
            response = "<font color='3355443'>"
                    + buildSenderLink(userId, userName)
                    + "</font>" + " "
                    + "<font color='0'>" + text + "</font>";
        }
        return response;
    }

    /**
     * Chooses the verb the same way as formatCommentStatus, but the name is plain bold text rather
     * than a sender link, so tapping it opens nothing.
     */
    public static String formatCommentStatusBold(MailThread mailThread, String userId, String userName) {
        Context mContext = null;
        if (BaseActivity.activityReference != null && BaseActivity.activityReference.get() != null) {
            mContext = BaseActivity.activityReference.get();
        }
        String text = "last commented";
        if (mContext != null) {
            text = mContext.getString(StringResourceIds.str_last_commented);
            if (mailThread.commentType == 1) {
                text = mContext.getString(StringResourceIds.str_last_answered);
            } else if (!mailThread.parentId.equals("-1")) {
                text = mContext.getString(StringResourceIds.str_last_replied);
            }
        } else {
            if (mailThread.commentType == 1) {
                text = "last answered";
            } else if (!mailThread.parentId.equals("-1")) {
                text = "last replied";
            }
        }
        if (userId.equals(Engage.myId)) {
            userName = Engage.myName;
        }
        return "<font color='3355443'><b>" + userName + "</b></font>" + " "
                + "<font color='0'>" + text + "</font>";
    }

    /**
     * Returns formatted names of the recipients of a group chat or message
     *
     * @param model {@link FeedItem}
     * @param isMsg {@link Boolean}
     * @return String
     */
    private static String buildLikedByText(FeedItem model, boolean isMsg) {
        // Reads two parallel lists from the model, whose concrete type must match isMsg: GroupChat
        // when false, RecipientMessage when true, or the cast throws ClassCastException. ids
        // drives the count and names supplies the text at the same positions, so names must be at
        // least as long as the shown prefix of ids.
        ArrayList<String> names;
        ArrayList<String> ids;
        if (!isMsg) {
            names = ((GroupChat) model).userIds;
            ids = ((GroupChat) model).memberIds;
        } else {
            names = ((RecipientMessage) model).recipientIds;
            ids = ((RecipientMessage) model).recipientNames;
        }

        // The held activity is used only to localise "Unknown", "and" and "more". English literals
        // stand in when no activity is alive.
        Context mContext = null;
        if (BaseActivity.activityReference != null && BaseActivity.activityReference.get() != null) {
            mContext = BaseActivity.activityReference.get();
        }

        int missingCount = 0;
        String text;
        if (names == null) {
            text = mContext == null ? "Unknown" : mContext.getString(StringResourceIds.unknown);
        } else {
            int size = ids.size();
            // Up to two names are shown. A null name, or one equal to the localised "Unknown", is
            // replaced from ColleagueCache using the matching id. When that colleague is not
            // cached, the position is counted as missing and skipped.
            if (size > 0) {
                // At most the first two names are shown
                int limit = size <= 2 ? size : 2;
                text = " ";
                for (int index = 0; index < limit; index++) {
                    String name = names.get(index);
                    if (name == null || name.equalsIgnoreCase(mContext != null
                            ? mContext.getString(StringResourceIds.unknown) : "Unknown")) {
                        UserProfile colleague = ColleagueCache.getColleague(ids.get(index));
                        if (colleague == null) {
                            missingCount++;
                            continue;
                        }
                        name = colleague.name;
                    }
                    text = text + name + ", ";
                }
                // Removes the trailing ", " left by the loop, so " Ann, Bob, " becomes " Ann,
                // Bob". If both names were missing, the text is a single space and stays
                // unchanged.
                if (text.trim().length() > 0 && text.lastIndexOf(",") > -1) {
                    text = text.substring(0, text.lastIndexOf(","));
                }
            } else {
                text = mContext == null ? "Unknown" : mContext.getString(StringResourceIds.unknown);
            }
        }

        // Adds the "and N more" tail from the list size and the missing count. With five ids and
        // none missing the result is " Ann, Bob and 3 more"; with two ids and one missing it is "
        // Ann and 1 more". With a single id that is missing, the whole text becomes "Unknown".
        // When both shown names were missing, the user's own name leads the sentence.
        if (ids != null) {
            String and = mContext != null ? mContext.getString(StringResourceIds.str_and) : "and";
            String more = mContext != null ? mContext.getString(StringResourceIds.str_more_lower) : "more";
            if (missingCount == 1 && ids.size() == 1) {
                text = mContext != null ? mContext.getString(StringResourceIds.unknown) : "Unknown";
            } else if (ids.size() == 2) {
                if (missingCount == 1) {
                    text = text + " " + and + " " + (ids.size() - 1) + " " + more;
                } else if (missingCount == 2) {
                    text = Engage.myName + " " + and + " " + (ids.size() - 1) + " " + more;
                }
            } else if (ids.size() > 2) {
                if (missingCount == 0) {
                    text = text + " " + and + " " + (ids.size() - 2) + " " + more;
                } else if (missingCount == 1) {
                    text = text + " " + and + " " + (ids.size() - 1) + " " + more;
                } else if (missingCount == 2) {
                    text = Engage.myName + " " + and + " " + (ids.size() - 2) + " " + more;
                }
            }
        }

        // Message recipients come back bold in one colour; group chat members come back unbolded
        // in another.
        if (isMsg) {
            return "<font color='3355443'><b>" + text + "</b></font>";
        }
        return "<font color='39372'>" + text + "</font>";
    }

    /**
     * Null becomes "" and an empty string is returned as is, so callers can concatenate the result
     * without null checks. When the call on the next line returns true, the text is returned
     * unwrapped; otherwise it is wrapped in a font tag.
     */
    public static String formatMentionText(String text) {
        if (text == null)
            text = "";

        if (text.isEmpty())
            return text;

        if (e.a.a.j_2.a(text)) {
            return text;
        }

        return "<font color='3355443'>" + text + "</font>";
    }

    /**
     * The int colour is written as decimal digits, so 16711680 appears as color='16711680'. Null
     * text becomes an empty bold element.
     */
    public static String formatBoldColoredText(String text, int color) {
        if (text == null)
            text = "";
        return "<font color='" + color + "'><b>" + text + "</b></font>";
    }

    /**
     * Validates comma separated poll choices.
     *
     * @return error message, or an empty string when the choices are valid
     */
    public static String validatePollChoices(String choices, Activity activity) {
        // String.split drops trailing empty strings, which shapes the error returned. "a,b,"
        // splits into two parts and is caught by the comma check. "," yields no parts and gets
        // str_choices_error. "" yields one empty part and gets str_min_choice_error. Choices are
        // not trimmed, so " " counts as a choice.
        String[] parts = choices.split(",");
        int errorRes;
        if (parts.length == 0) {
            errorRes = StringResourceIds.str_choices_error;
        } else if (parts.length < 2 || parts.length > 10) {
            errorRes = StringResourceIds.str_min_choice_error;
        } else if (choices.startsWith(",") || choices.endsWith(",")) {
            errorRes = StringResourceIds.str_invalid_choices;
        } else {
            // An empty middle part, as in "a,,b", returns str_invalid_choices, and a part longer
            // than 100 characters returns the length warning. For example, "red,green,blue" passes
            // and returns "".
            for (String choice : parts) {
                if (choice == null || choice.isEmpty()) {
                    return activity.getString(StringResourceIds.str_invalid_choices);
                }
                if (choice.length() > 100) {
                    return activity.getString(StringResourceIds.str_max_char_poll_choice_warn);
                }
            }
            return "";
        }
        return activity.getString(errorRes);
    }

    public static String buildTargetText(String src, FeedItem item, String groupName, boolean isMsg) {
        // buildLikedByText runs even when a group name will replace its result. item must
        // therefore still be a GroupChat when isMsg is false, or a RecipientMessage when it is
        // true.
        String likedBy = buildLikedByText(item, isMsg);
        String targetText = "<font color='0'>to</font> <font color='3355443'><b>" + likedBy + "</b></font>";
        // A non-blank groupName wins: the text reads "in <group>" with a trailing space instead of
        // "to <recipients>".
        if (groupName != null && groupName.trim().length() > 0) {
            targetText = "<font color='0'>in</font> <font color='3355443'><b>" + groupName + "</b></font>" + " ";
        }
        return targetText;
    }

    /**
     * Returns encoded project html link
     *
     * @param projectId Associated projectId
     * @param title     Title of the link
     * @return String
     */
    public static String buildProjectLink(String projectId, String title) {
        // Produces an anchor whose href is "projectId/" followed by the id, for example
        // projectId/42, with the title in bold. The title is inserted as given.
        return "<a href = 'projectId/" + projectId + "'><b>" + title + "</b></a>";
    }

    /**
     * Returns encoded quiz/survey html link
     *
     * @param activityId Associated activity id
     * @param type     activity type i.e. quiz/survey
     * @param title    title of link
     * @return String
     */
    public static String buildQuizSurveyLink(String activityId, String type, String title) {
        // The href joins the id and type with a hyphen, so id 17 with type quiz gives
        // quizSurveyAudience/17-quiz.
        return "<a href = 'quizSurveyAudience/" + activityId + "-" + type + "'><b>" + title + "</b></a>";
    }

    /**
     * Gives "<sender link> in <project link>" when groupName is non-empty, and the sender link
     * alone otherwise. groupName must be non-null, and projectId goes into the project link's
     * href.
     */
    public static String buildFeedTargetText(String senderName, String groupName, String ownerId, String projectId) {
        if (groupName.length() > 0) {
            return "<font color='3355443'>" + buildSenderLink(ownerId, senderName) +
                    "</font> " + "<font color='0'>in</font> " + "<font color='3355443'>" + buildProjectLink(projectId, groupName) + "</font>";
        } else {
            return "<font color='3355443'>" + buildSenderLink(ownerId, senderName) +
                    "</font>";
        }
    }

    /**
     * Gives "<sender link> to <recipient link>" when recipientName is non-empty, and the sender
     * link alone otherwise. recipientName must be non-null.
     */
    public static String buildDirectTargetText(String senderName, String recipientName, String ownerId, String recipientId) {
        if (recipientName.length() > 0) {
            return "<font color='3355443'>" + buildSenderLink(ownerId, senderName) +
                    "</font> " + "<font color='0'>to</font> " + "<font color='3355443'>" + buildRecipientLink(recipientId, recipientName) + "</font>";
        } else {
            return "<font color='3355443'>" + buildSenderLink(ownerId, senderName) +
                    "</font>";
        }
    }

    /**
     * Wraps a sender link in the name colour. The argument order here is name then id, the reverse
     * of buildSenderLink.
     */
    public static String buildSenderText(String name, String senderId) {
        return "<font color='3355443'>" + buildSenderLink(senderId, name) + "</font>";
    }

    /**
     * Builds the HTML line for a notification according to its object type. When userId or
     * operator is the user's own id, Engage.myName is swapped in for the target or the sender
     * respectively. Types I, S and BL return the built fragment alone. Every other type is
     * prefixed with buildPostedByText, which drops "posted" when an asset is named.
     */
    public static String buildNotificationText(String title, String userId,
                                               String fromName, String operator, String objectType, String asset, String actionText, String to_type) {
        String forName = (userId != null && userId.trim().length() > 0) && userId.equalsIgnoreCase(Engage.myId) ? Engage.myName : title;
        String senderName = (operator != null && operator.trim().length() > 0) && operator.equalsIgnoreCase(Engage.myId) ? Engage.myName : fromName;

        String response = "";

        // Task notifications read "<task label> in <asset> for <name>", and each part appears only
        // when its value is non-blank.
        if (objectType != null && objectType.equals("T")) {
            String taskText = "<font color='3355443'>" + TaskCache.taskSingular + "</font> ";
            response = taskText;

            if (asset != null && asset.trim().length() > 0) {
                response = taskText + "<font color='0'>in</font> <font color='3355443'><b>" + asset + "</b></font> ";
            }

            if (forName != null && forName.trim().length() > 0) {
                response += ("<font color='0'>for</font> " + "<font color='3355443'><b>" + forName + "</b></font> ");
            }

        } else if (objectType != null && objectType.equals("BL")) {
            // BL builds its own sender link, then actionText as given, then an optional "in
            // <asset>".
            response = "<font color='3355443'>" + buildSenderLink(operator, senderName) + "</font>";
            response += " <font color='3355443'>" + actionText + "</font>";

            if (asset != null && asset.trim().length() > 0) {
                response += " <font color='0'>in</font> " + "<font color='3355443'>" + asset + "</font>";
            }
        } else if (objectType != null && (objectType.equals("P") || objectType.equals("G") || objectType.equals("W") || objectType.equals("C") || objectType.equals("TR"))) {

            // For P, G, W, C, TR and Q, only "in <asset>" is added here; the sender comes in
            // through buildPostedByText. For example, type P with asset "Team A" and sender Ann
            // gives "<b>Ann</b> ", then an empty "posted" element, then "in <b>Team A</b> ".
            if (asset != null && asset.trim().length() > 0) {
                response = "<font color='0'>in</font>" + " " + "<font color='3355443'><b>" + asset + "</b></font>" + " ";
            }

            if (senderName != null) {
                senderName.trim().length();
            }
        } else if (objectType != null && objectType.equals("Q")) {

            if (asset != null && asset.trim().length() > 0) {
                response = "<font color='0'>in</font>" + " " + "<font color='3355443'><b>" + asset + "</b></font>" + " ";
            }

            if (senderName != null) {
                senderName.trim().length();
            }
        } else if (objectType != null && (objectType.equals("GM")
                || objectType.equals("M") || objectType.equals("V")
                || objectType.equals("I") || objectType.equals("S"))) {

            response = "<font color='3355443'><b>" + senderName + "</b></font> ";
            if (actionText != null && actionText.trim().length() > 0) {
                response += ("<font color='0'>" + actionText + "</font> ");
                if ((objectType.equals("S") || objectType.equals("I")) && asset != null && asset.trim().length() > 0) {
                    response += ("<font color='0'>in</font>" + " " + "<font color='3355443'><b>" + asset + "</b></font>" + " ");
                }
            }

        } else if (to_type.equals("GRP")) {
            // Reached only when objectType is null or none of the listed codes. to_type must then
            // be non-null, or equals throws NullPointerException.
            response = "<font color='0'>in</font>" + " " + "<font color='3355443'><b>" + asset + "</b></font>" + " ";
        }

        if (objectType != null && (objectType.equals("I") || objectType.equals("S") || objectType.equals("BL"))) {
            return response;
        }
        return buildPostedByText(operator, senderName, asset) + response;
    }

    /**
     * Flattens a message to one line: newlines, "<br>" and "</br>" each become a space, so
     * "a\nb<br>c" becomes "a b c" before it is wrapped in the message colour. An empty body is
     * returned without wrapping, and null throws NullPointerException.
     */
    public static String formatMessageText(String messageBody) {
        if (messageBody.isEmpty()) return messageBody;
        if (messageBody.contains("\n"))
            messageBody = messageBody.replaceAll("\n", " ");
        if (messageBody.contains("<br>"))
            messageBody = messageBody.replaceAll("<br>", " ");
        if (messageBody.contains("</br>"))
            messageBody = messageBody.replaceAll("</br>", " ");
        return "<font color='3355443'>" + messageBody + "</font>";
    }

    /**
     * Joins with ":" by appending one after every element and cutting off the last, so ["jpg",
     * "png"] gives "jpg:png". An empty list returns null, not "", and so does a list holding one
     * empty string.
     */
    public static String joinWithColons(ArrayList<String> arrList) {
        String extension = "";
        for (int i = 0; i < arrList.size(); i++) {
            extension += arrList.get(i) + ":";
        }
        if (extension.length() == 0) return null;
        else
            return extension.substring(0, extension.length() - 1);
    }
    /**
     * The strict greater-than keeps the first of several equally long strings. If every element is
     * empty, items[0] is returned. An empty array throws ArrayIndexOutOfBoundsException, and a
     * null element throws NullPointerException.
     */
    public static String longestString(String[] items){
        int biggest = 0;
        int biggestIndex = 0;
        for(int i = 0; i < items.length; i++){
            if(items[i].length() > biggest){
                biggest = items[i].length();
                biggestIndex = i;
            }
        }
        return items[biggestIndex];
    }

    /**
     * Returns a new list that preserves input order. It holds the items with a non-null
     * externalUrl when isExternal is true, and the rest otherwise. The input list is not modified.
     */
    public static ArrayList<FileItem> filterItemsByFlag(ArrayList<FileItem> fileItems, boolean isExternal) {
        ArrayList<FileItem> displayItems = new ArrayList<>();
        ArrayList<FileItem> localItems = new ArrayList<>();
        if (isExternal) {
            displayItems.clear();
            for (int i = 0; i < fileItems.size(); i++) {
                if (fileItems.get(i).externalUrl != null) {
                    displayItems.add(fileItems.get(i));
                }
            }
            return displayItems;
        } else {
            localItems.clear();
            for (int j = 0; j < fileItems.size(); j++) {//local item
                if (fileItems.get(j).externalUrl == null) {
                    localItems.add(fileItems.get(j));
                }
            }
            return localItems;
        }
    }

    /**
     * Acts on the activity held in BaseActivity.activityReference. If that activity has a player
     * view, playback is stopped and its URL reset. With no live activity or no player, nothing
     * happens.
     */
    public static void refreshCurrentList() {
        if (BaseActivity.activityReference != null && BaseActivity.activityReference.get() != null) {
            if (BaseActivity.activityReference.get().playerView != null) {
                BaseActivity.activityReference.get().playerView.stopVideoPlayback();
                BaseActivity.activityReference.get().playerView.resetVideoUrl();
            }
        }
    }

    /**
     * The transition is overridden only for app type 6, and an enter animation of 0 leaves the
     * incoming screen unanimated. overridePendingTransition takes effect only when called right
     * after finish() or startActivity(), so callers must call this at that point. Exceptions are
     * printed and swallowed.
     */
    public static void slideRightOut(Activity mActivity) {
        try {
            if (mActivity != null && EngageApp.getAppType() == 6) {
                mActivity.overridePendingTransition(0, R.anim.activity_slide_right_out);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same rules as slideRightOut, with the outgoing screen sliding to the bottom.
     */
    public static void slideOutToBottom(Activity mActivity) {
        try {
            if (mActivity != null && EngageApp.getAppType() == 6) {
                mActivity.overridePendingTransition(0, R.anim.activity_slide_out_to_bottom);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calculate the correct position for the popup to display depending on screen size and width
     *
     * @param context   Current app context
     * @param popup     {@link PopupWindow}
     * @param arrowView {@link View}
     * @param anchor    View to be use for popup showing
     * @param xOff      Offset
     * @param yOff      Offset
     */
    public static void positionPopup(Context context, PopupWindow popup, View arrowView, View anchor, int xOff, int yOff) {
        // The visible display frame leaves out areas such as the status bar and the soft keyboard,
        // so its width is the room the popup actually has.
        Rect drawingRect = new Rect();
        anchor.getWindowVisibleDisplayFrame(drawingRect);
    
        // This is how much space is actually available
        int screenWidth = (drawingRect.right - drawingRect.left);
        // Margin kept from the screen edges
        int buffer = 0;
    
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
    
        // Left edge of the popup at the requested offset
        int leftBoundary = xOff + location[0] + 0;
        // Worked example: frame 0 to 1080, anchor at x 900, popup 400 wide, xOff 0. The left edge
        // of 900 plus 400 exceeds 1080, so xOff becomes 1080 - 400 - 900 = -220, placing the popup
        // from 680 to 1080. The left-edge test below uses the left edge computed before that
        // change.
        int overflow = 0;
    
        // Is the right offset outside of our drawable region?
        if ((leftBoundary + popup.getWidth()) > (screenWidth - buffer)) {
            // How much do we need to move it?
            overflow = screenWidth - buffer - popup.getWidth();
            // Move it back by that much!
            overflow -= location[0];
            xOff = overflow;
        }
        // If the popup goes off the left side of the screen, then move it the other way
        if (leftBoundary < (drawingRect.left + buffer)) {
            // How much do we need to move it?
            overflow = drawingRect.left + buffer - location[0];
            // Move it back by that much!
            xOff = overflow;
        }
        // Shifts the arrow under the anchor's centre by offsetting it against xOff. For example,
        // with an anchor 120 wide, an arrow 30 wide, xOff -220 and 12dp equal to 36 pixels, the
        // left padding is 45 + 220 - 36 = 229. arrowView must contain an ImageView with id
        // arrow_up that has a drawable.
        View arrowImage = arrowView.findViewById(ViewIds.arrow_up);
        int anchorWidth = anchor.getWidth();
        int arrowWidth = ((ImageView) arrowImage).getDrawable().getIntrinsicWidth();
        arrowImage.setPadding((anchorWidth - arrowWidth) / 2 - xOff - EngageUtils.dpToPx(12, context), 0, 0, 0);
        // With a zero yOff on Android N or later, the popup is placed through the activity's decor
        // view at window x 0, directly below the anchor's bottom edge; context must then be an
        // Activity. Other cases use showAsDropDown with the adjusted xOff.
        if (yOff == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int[] location1 = new int[2];
            anchor.getLocationInWindow(location1);
            popup.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, location1[1] + anchor.getHeight());
    
        } else {
            popup.showAsDropDown(anchor, xOff, yOff);
        }
    }
    
    /**
     * Shows a wiki rename dialog built on the flag-feed layout, with the reason radio group and
     * counter hidden. Submit and the keyboard's Done action follow the same rules. A blank trimmed
     * name shows a toast and keeps the dialog open, and a name equal to the current title ignoring
     * case just closes it. Otherwise the dialog closes, a progress dialog tagged requestTag
     * appears, and ApiRequests.renameWiki sends the new name, with the result going to listener.
     * context must be a BaseActivity.
     */
    public static void showRenameWikiDialog(Context context, String requestTag, PostItem item, Interceptor2 listener) {
    
        final Dialog dialog = new android.support.v7.app.AppCompatDialog(context, R.style.AppCompatAlertDialogStyle);
    
        dialog.setTitle(context.getString(StringResourceIds.str_rename) + " " + context.getString(StringResourceIds.str_wiki));
        dialog.setContentView(R.layout.flag_this_feed_layout);
        dialog.findViewById(ViewIds.radio_group).setVisibility(View.GONE);
        AppCompatEditText commentEd= dialog.findViewById(ViewIds.ed_comment);
        EngageUtils.installTextFilter(commentEd);
        dialog.findViewById(ViewIds.count_text_view).setVisibility(View.GONE);
        dialog.setCanceledOnTouchOutside(true);
    
        dialog.findViewById(ViewIds.cancel_btn).setOnClickListener(new View.OnClickListener() {
        
            @Override
            public void onClick(View v) {
                if (dialog != null) dialog.dismiss();
            }
        });
    
    
        ((AppCompatButton) dialog.findViewById(ViewIds.submit_btn)).setText(StringResourceIds.str_rename);
        dialog.findViewById(ViewIds.submit_btn).setOnClickListener(new View.OnClickListener() {
        
            @Override
            public void onClick(View view) {
                String spaceName = commentEd.getText().toString().trim();
                if (spaceName.length() == 0) {
                    ToastUtil.showToast(context, context.getString(StringResourceIds.str_enter_wikiName), 0);
                    return;
                }
                // Example: with current title "Roadmap", typing "  roadmap " trims to "roadmap",
                // which matches ignoring case, so no request is sent.
                if (item.title.equalsIgnoreCase(spaceName)) {
                
                    dialog.dismiss();
                    return;//donot call api
                } else if (dialog != null) dialog.dismiss();
                FragmentUtils.showProgressDialog((BaseActivity) context, context.getString(StringResourceIds.processing_str), true, false, requestTag);
                ApiRequests.renameWiki(listener, item.id, spaceName, context);
            }
        });
    
        EngageUtils.installTextFilter(commentEd);
        String previousName = item.title;
        // The field starts with the current title and the cursor after its last character, so the
        // user can edit the end of the name directly.
        commentEd.setText(previousName);
        commentEd.setSelection(previousName.length());
        commentEd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(commentEd, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            }
        });
    
        commentEd.setHorizontallyScrolling(true);
        commentEd.setMaxLines(Integer.MAX_VALUE);
        commentEd.setHint("");
        // Done returns false when it leaves without sending, which reports the action as
        // unhandled, and returns true once the rename request has been sent.
        commentEd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (EditorInfo.IME_ACTION_DONE == actionId) {
                    String spaceName = commentEd.getText().toString().trim();
                    if (spaceName.length() == 0) {
                        ToastUtil.showToast(context, context.getString(StringResourceIds.str_enter_wikiName), 0);
                        return false;
                    }
                    if (item.title.equalsIgnoreCase(spaceName)) {
    
                        dialog.dismiss();
                        return false;//do not call api
                    } else if (dialog != null) dialog.dismiss();
                    FragmentUtils.showProgressDialog((BaseActivity) context, context.getString(StringResourceIds.processing_str), true, false, requestTag);
                    ApiRequests.renameWiki(listener, item.id, spaceName, context);
                    return true;
                }
                return handled;
            }
        });
        // The soft-input mode is set before show() so that the keyboard opens with the dialog.
        // Focus is requested after show(), once the field is attached.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
        commentEd.requestFocus();
    }
    
    /**
     * Shows, and does not return, a dialog for reporting a feed, with a reason, an optional
     * comment and a count of characters left. Submit and Done both close the dialog, show a
     * progress dialog tagged requestTag, and call ApiRequests.flagItem with the comment and a
     * reason code. context must be a BaseActivity for the progress dialog.
     */
    public static void showFlagFeedDialog(Context context, String requestTag, String feedId, Interceptor2 listener, String userId) {
        final Dialog dialog = new android.support.v7.app.AppCompatDialog(context, R.style.AppCompatAlertDialogStyle);
    
        dialog.setTitle(context.getString(StringResourceIds.str_flag_this_feed));
        dialog.setContentView(R.layout.flag_this_feed_layout);
        final RadioGroup radioGroup = dialog.findViewById(ViewIds.radio_group);
        final AppCompatEditText commentEd= dialog.findViewById(ViewIds.ed_comment);
        final TextView countTv = dialog.findViewById(ViewIds.count_text_view);
        dialog.setCanceledOnTouchOutside(true);
    
        dialog.findViewById(ViewIds.cancel_btn).setOnClickListener(new View.OnClickListener() {
        
            @Override
            public void onClick(View v) {
                if (dialog != null) dialog.dismiss();
            }
        });
    
        dialog.findViewById(ViewIds.submit_btn).setOnClickListener(new View.OnClickListener() {
        
            @Override
            public void onClick(View view) {
                if (dialog != null) dialog.dismiss();
                FragmentUtils.showProgressDialog((BaseActivity) context, context.getString(StringResourceIds.processing_str), true, false, requestTag);
                // Only the inappropriate radio button maps to "IC". Any other checked button, or
                // none at all (id -1), sends "ACP".
                int id = radioGroup.getCheckedRadioButtonId();
                ApiRequests.flagItem(feedId, listener, commentEd.getText().toString(), id == ViewIds.inappropriate ? "IC" : "ACP");
            }
        });
    
        EngageUtils.installTextFilter(commentEd);
        commentEd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(commentEd, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            }
        });
    
        commentEd.setHorizontallyScrolling(false);
        commentEd.setMaxLines(Integer.MAX_VALUE);
    
        commentEd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (EditorInfo.IME_ACTION_DONE == actionId) {
                    if (dialog != null) dialog.dismiss();
                    FragmentUtils.showProgressDialog((BaseActivity) context, context.getString(StringResourceIds.processing_str), true, false, requestTag);
                    int commentText = radioGroup.getCheckedRadioButtonId();
                    ApiRequests.flagItem(feedId, listener, commentEd.getText().toString(), commentText == ViewIds.inappropriate ? "IC" : "ACP");
                    return true;
                }
                return handled;
            }
        });
    
        commentEd.addTextChangedListener(new TextWatcher() {
        
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // The counter is computed from a fixed 250, so 40 typed characters show 210
                // through the str_char_left format.
                countTv.setText(String.format(context.getString(StringResourceIds.str_char_left), String.valueOf((250 - s.length()))));
            }
        
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {
            }
        
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        dialog.show();
    
    }
    
    
    /**
     * Paints every non-null view with mt_base, but only when the app type is 0, 1, 2, 3 or 5;
     * other types leave the views unchanged. A null array or null context is tolerated.
     */
    public static void applyThemeBackground(Context mContext, View[] views) {
        int appType = EngageApp.getAppType();

        if (appType == 0 || appType == 1 || appType == 2 || appType == 3 || appType == 5) {
            if (views != null) {
                for (View v : views) {
                    if (v != null && mContext != null)
                        v.setBackgroundColor(mContext.getResources().getColor(ColorResources.mt_base));
                }
            }
        }
    }

    /**
     * ColorId is a colour resource id, resolved through the activity in the weak reference, which
     * must still be alive; a cleared reference passes null to ContextCompat.getColor. SRC_IN keeps
     * the drawable's alpha shape and replaces its colours.
     */
    public static void tintDrawable(Drawable drawable, int ColorId, WeakReference<GifListActivity> mActivity) {
        drawable.setColorFilter(ContextCompat.getColor(mActivity.get(), ColorId), PorterDuff.Mode.SRC_IN);
    }
    
    
    /**
     * Sets the spinner to pull_to_refresh on a light grey disc and enables the layout. Null
     * arguments make it a no-op.
     */
    public static void styleSwipeRefresh(SwipeRefreshLayout pullRefreshContainer, Context mContext) {
        if (pullRefreshContainer != null && mContext != null) {
            pullRefreshContainer.setColorSchemeResources(ColorResources.pull_to_refresh);
            pullRefreshContainer.setProgressBackgroundColorSchemeColor(mContext.getResources().getColor(ColorResources.gray_holo_light));
            pullRefreshContainer.setEnabled(true);
        }
    }

    /**
     * Works like styleSwipeRefresh but colours the spinner with theme_color.
     */
    public static void styleSwipeRefreshWithTheme(SwipeRefreshLayout pullRefreshContainer, Context mContext) {
        if (pullRefreshContainer != null && mContext != null) {
            pullRefreshContainer.setColorSchemeResources(ColorResources.theme_color);
            pullRefreshContainer.setProgressBackgroundColorSchemeColor(mContext.getResources().getColor(ColorResources.gray_holo_light));
            pullRefreshContainer.setEnabled(true);
        }
    }

    /**
     * Shows a non-cancelable message, so the user must pick a button. OK runs listener. Undo
     * closes the dialog, shows a progress dialog tagged tag, and calls
     * ApiRequests.unhideFeedEntity for docId with the activity.
     */
    public static void showUndoDialog(final BaseActivity activity, DialogInterface.OnClickListener listener, String message, String docId, final String tag) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    
        builder.setMessage(message);
        builder.setPositiveButton(activity.getString(StringResourceIds.ok), listener);
        builder.setNegativeButton(activity.getString(StringResourceIds.str_undo), (dialog, id) -> {
            dialog.dismiss();
            FragmentUtils.showProgressDialog(activity, activity.getString(StringResourceIds.processing_str), true, false, tag);
            ApiRequests.unhideFeedEntity(docId, activity);
        });
        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    
    /**
     * Both drawables are tinted with theme_selector. The pressed state is added before the empty
     * state set because StateListDrawable uses the first entry whose states match, and the empty
     * set matches every state; in the reverse order the pressed image would never show. The 200 ms
     * exit fade smooths the return to the normal image.
     */
    public static void setPressedStateImage(ImageView imageView, int normal, int pressed, Context context) {
        Drawable pressedDrawable = context.getResources().getDrawable(pressed);
        Drawable normalDrawable = context.getResources().getDrawable(normal);
        pressedDrawable.setColorFilter(context.getResources().getColor(ColorResources.theme_selector), PorterDuff.Mode.SRC_IN);
        pressedDrawable.setColorFilter(context.getResources().getColor(ColorResources.theme_selector), PorterDuff.Mode.SRC_IN);
        normalDrawable.setColorFilter(context.getResources().getColor(ColorResources.theme_selector), PorterDuff.Mode.SRC_IN);
    
    
        StateListDrawable stateListDrawableactive = new StateListDrawable();
        stateListDrawableactive.setExitFadeDuration(200);
    
        stateListDrawableactive.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);//active
        stateListDrawableactive.addState(new int[]{}, normalDrawable);//not active
    
        imageView.setImageDrawable(stateListDrawableactive);
    }
    
    /**
     * textColor is a colour resource id, not a colour value. getCompoundDrawables returns four
     * slots (left, top, right and bottom), and empty slots are null, hence the check.
     */
    public static void tintCompoundDrawables(TextView tv, int textColor, Context context) {
        Drawable[] drawables = tv.getCompoundDrawables();
        int background = textColor;
    
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(context.getResources().getColor(background), PorterDuff.Mode.SRC_IN));
            }
        }
    }
    
    /**
     * Sets the chat row type for an attachment message from the sender's content type; nothing
     * changes when sender is null. Image and video are matched by prefix and audio anywhere in the
     * type, so "video/mp4" is video and "application/audio" is audio. Own messages need
     * Engage.myProfile set, and their rows are 9, 18, 16 or 14 for image, video, audio and other.
     */
    public static void setAttachmentViewType(ChatMessage chatMessage) {
        if (chatMessage.sender != null) {
            // Own attachments are shown on the right, others on the left or as a download view
            if (Engage.myProfile != null && TextUtils.equals(chatMessage.senderId, Engage.myId)) {
                if (chatMessage.sender.contentType.startsWith("image")) {
                    chatMessage.viewType = 9;
                } else if (chatMessage.sender.contentType.startsWith("video")) {
                    chatMessage.viewType = 18;
                } else if (chatMessage.sender.contentType.contains("audio")) {
                    chatMessage.viewType = 16;
                } else {
                    chatMessage.viewType = 14;
                }
    
            } else {
                // For other people's attachments, a local item or a download state of 0 or 1 picks
                // 10, 17, 15 or 13 by type. Any other download state gives 8 regardless of content
                // type.
                if (chatMessage.sender.contentType.startsWith("image")) {
                    if (chatMessage.isLocal || chatMessage.downloadState == 0 || chatMessage.downloadState == 1)
                        chatMessage.viewType = 10;
                    else chatMessage.viewType = 8;
                } else if (chatMessage.sender.contentType.startsWith("video")) {
                    if (chatMessage.isLocal || chatMessage.downloadState == 0 || chatMessage.downloadState == 1)
                        chatMessage.viewType = 17;
                    else chatMessage.viewType = 8;
                } else if (chatMessage.sender.contentType.contains("audio")) {
                    if (chatMessage.isLocal || chatMessage.downloadState == 0 || chatMessage.downloadState == 1)
                        chatMessage.viewType = 15;
                    else chatMessage.viewType = 8;
                } else {
                    if (chatMessage.isLocal || chatMessage.downloadState == 0 || chatMessage.downloadState == 1)
                        chatMessage.viewType = 13;
                    else chatMessage.viewType = 8;
                }
            }
        }
    }

    /**
     * Sets the chat row type for a message from its messageType, cast to byte, and its subType.
     * Type 1 gives 4 when subType is 17 and 5 otherwise. Types other than 0 and 1 return early and
     * keep the existing viewType.
     */
    public static void setMessageViewType(ChatMessage chatMessage) {
        byte messageType = (byte) chatMessage.messageType;
        int viewType;
        if (messageType == 1) {
            viewType = chatMessage.subType == 17 ? 4 : 5;
        } else {
            if (messageType != 0) {
                return;
            }
            // The sender is compared with the id taken from the push service's JID, not with
            // Engage.myId. Own messages map subType 20 to 12, 21 to 21, and others to 7.
            if (TextUtils.equals(chatMessage.senderId, EngageUtils.getUserIdFromJid(PushService.getUserJid()))) {
                byte subType = (byte) chatMessage.subType;
                if (subType == 20) {
                    viewType = 12;
                } else if (subType == 21) {
                    viewType = 21;
                } else {
                    viewType = 7;
                }
            } else if (!chatMessage.isLocal && chatMessage.downloadState != 0 && chatMessage.downloadState != 1) {
                // Other people's messages that are neither local nor in download state 0 or 1 get
                // 8. The rest map subType 20 to 11, 21 to 20, and others to 6.
                viewType = 8;
            } else {
                byte subType = (byte) chatMessage.subType;
                if (subType == 20) {
                    viewType = 11;
                } else if (subType == 21) {
                    viewType = 20;
                } else {
                    viewType = 6;
                }
            }
        }
        chatMessage.viewType = viewType;
    }
    
    public static void showAddTodoDialog(final BaseActivity activity) {
        final android.support.v7.app.AppCompatDialog dialog = new android.support.v7.app.AppCompatDialog(activity, R.style.AppCompatAlertDialogStyle);
        dialog.setContentView(R.layout.add_todos_layout);
        dialog.setTitle(StringResourceIds.add_a_todo);
        dialog.findViewById(ViewIds.editText).requestFocus();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.findViewById(ViewIds.add).setOnClickListener(view -> {
            String text = ((TextInputEditText) dialog.findViewById(ViewIds.editText)).getText().toString();
            if (!text.isEmpty()) {
                if (EngageUtils.isNetworkConnected(activity)) {
                    // A new item takes the current time as a temporary id, plus the extreme sort
                    // key for the current sort direction: Integer.MIN_VALUE when sortDirection is
                    // 0 and Integer.MAX_VALUE otherwise, which places it at one end of the list.
                    // Without a network connection nothing happens and the dialog stays open. The
                    // text is not trimmed, so spaces alone are accepted.
                    TodoItem item = new TodoItem("" + System.currentTimeMillis(), text, 0, (AppFlags.sortDirection == 0 ? Integer.MIN_VALUE : Integer.MAX_VALUE), System.currentTimeMillis(), false);
                    item.isNew = true;
                    ApiRequests.createTodo(item, (HomeScreen) activity);
                    dialog.dismiss();
                }
            } else {
                ((TextInputLayout) dialog.findViewById(ViewIds.inputText)).setError(activity.getString(StringResourceIds.enter_text_here));
            }
        });
        dialog.findViewById(ViewIds.cancel).setOnClickListener(view -> dialog.dismiss());
    
        dialog.show();
    
    }
    
    /**
     * Passes the feed's option1 as "name" and its id as "feedId". activity.isActivityPerformed is
     * set to true before the screen starts, as with the other launchers in this class.
     */
    public static void openShareStories(BaseActivity activity, FeedItem item) {
        Intent intent = new Intent(activity, ShareStoriesActivity.class);
        intent.putExtra("name", item.option1);
        intent.putExtra("feedId", item.feedId);
        activity.isActivityPerformed = true;
        activity.startActivity(intent);
    }


    public static void showNoteDialog(BaseActivity activity,NoteModel model, int methodType)
    {
        final Dialog addTodoDialog = new android.support.v7.app.AppCompatDialog(activity, R.style.AppCompatAlertDialogStyle);
        addTodoDialog.setContentView(R.layout.add_todos_layout);
        switch (methodType){
    
            case 538:
                addTodoDialog.setTitle(StringResourceIds.create_a_note);
                ((TextInputEditText)addTodoDialog.findViewById(ViewIds.editText)).setText("");
                break;
    
            case 542:
                addTodoDialog.setTitle(activity.getString(StringResourceIds.str_rename)+" "+activity.getString(StringResourceIds.note));
                ((TextInputEditText)addTodoDialog.findViewById(ViewIds.editText)).setText(model.getTitle());
                ((TextView)addTodoDialog.findViewById(ViewIds.add)).setText(StringResourceIds.str_rename);
                break;
    
            case 543:
                addTodoDialog.setTitle(activity.getString(StringResourceIds.str_duplicate)+" "+activity.getString(StringResourceIds.note));
                ((TextInputEditText)addTodoDialog.findViewById(ViewIds.editText)).setText("");
                ((TextView)addTodoDialog.findViewById(ViewIds.add)).setText(StringResourceIds.str_duplicate);
                break;
    
            default:
                break;
    
        }
    
        addTodoDialog.findViewById(ViewIds.editText).requestFocus();
        addTodoDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        TextInputLayout textInputLayout = addTodoDialog.findViewById(ViewIds.inputText);
        textInputLayout.setHint(activity.getString(StringResourceIds.str_enter_note_title));
        addTodoDialog.findViewById(ViewIds.add).setOnClickListener(view -> {
            String title = ((TextInputEditText)addTodoDialog.findViewById(ViewIds.editText)).getText().toString();
            if(!title.isEmpty()){
                if(EngageUtils.isNetworkConnected(activity)) {
                    ApiRequests.modifyNote(title, activity, model != null ? model.getNoteId() : "", methodType);
                    addTodoDialog.dismiss();
                }
            }else {
                ((EditText) addTodoDialog.findViewById(ViewIds.editText)).setError(activity.getString(StringResourceIds.enter_text_here));
            }
        });
        addTodoDialog.findViewById(ViewIds.cancel).setOnClickListener(view -> addTodoDialog.dismiss());
    
        addTodoDialog.show();
    
    }

    /**
     * Shows a chooser for camera, gallery, audio, file and create-folder actions. When the
     * activity is a DocsListView or a DocumentListActivity, the choice calls the matching method
     * on it directly. Otherwise an intent for the documents screens carries a flag naming the
     * choice and is started.
     */
    public static void showDocsChooserDialog(final BaseActivity activity,
                                             final String intentDocId, final String projectId) {
        final Dialog dialog = new android.support.v7.app.AppCompatDialog(activity,R.style.customMaterialDialogNoTiitle);
        dialog.setContentView(R.layout.app_rating_layout);
        dialog.findViewById(ViewIds.layout_rate).setVisibility(View.GONE);
        dialog.findViewById(ViewIds.take_photo_video_layout).setVisibility(View.VISIBLE);
        dialog.findViewById(ViewIds.choose_file_chooser).setVisibility(View.VISIBLE);
        dialog.findViewById(ViewIds.record_audio_layout).setVisibility(View.VISIBLE);
        dialog.setCanceledOnTouchOutside(true);

        View.OnClickListener mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null)
                    dialog.dismiss();
                String folderId;
                Intent intent = new Intent(activity, DocsListActivity.class);
                // Without a document id, the intent targets DocsListActivity with folder "0". With
                // one, for example "123", it targets TeamFiles with intentDocId "123", projectId
                // and isFromProjectAction.
                if (intentDocId == null || intentDocId.isEmpty()) {
                    folderId = "0";

                } else {
                    intent = new Intent(activity, TeamFiles.class);
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("isFromProjectAction", true);
                    folderId = intentDocId;
                }
                intent.putExtra("intentDocId", folderId);
                intent.putExtra("isFromSharePhotoVideo", true);
                activity.isActivityPerformed = true;
                DocsListView docsListView = null;
                boolean isDocList = false;
                // A screen that is both types takes the DocsListView branch, since the checks
                // below test isDocList first.
                if (activity instanceof DocsListView) {
                    docsListView = (DocsListView) activity;
                    isDocList = true;
                }

                DocumentListActivity ma_docs_listView = null;
                boolean isActivityDocList = false;
                if (activity instanceof DocumentListActivity) {
                    ma_docs_listView = (DocumentListActivity) activity;
                    isActivityDocList = true;
                }
                if (v.getId() == ViewIds.take_photo_layout) {
                    if (isDocList) {
                        docsListView.openCamera(null);
                    } else if (isActivityDocList) {
                        ma_docs_listView.openCamera((Object) null);
                    } else {
                        intent.putExtra("isCamera", true);
                    }

                } else if (v.getId() == ViewIds.choose_file_layout) {
                    if (isDocList) {
                        docsListView.openGallery((Object) null);
                    } else if (isActivityDocList) {
                        ma_docs_listView.openGalleryPicker((Object) null);
                    } else {
                        intent.putExtra("isCamera", false);
                    }
                } else if (v.getId() == ViewIds.record_audio_layout) {
                    if (isDocList) {
                        docsListView.openAudioRecorder((Object) null);
                    } else if (isActivityDocList) {
                        ma_docs_listView.openAudioRecorder((Object) null);
                    } else {
                        intent.putExtra("isRecordAudio", true);
                    }
                } else if (v.getId() == ViewIds.choose_file_chooser) {
                    if (isDocList) {
                        docsListView.openFileChooser(null);
                    } else if (isActivityDocList) {
                        ma_docs_listView.openFileChooser(null);
                    } else {
                        intent.putExtra("isUploadFile", true);
                    }
                } else if (v.getId() == ViewIds.create_folder_name) {
                    if (isDocList) {
                        docsListView.createFolderInAllTab();
                    } else if (isActivityDocList) {
                        ma_docs_listView.openProjectTasks();
                    } else {
                        intent.putExtra("isCreateFolder", true);
                    }
                }

                // The intent is started only when neither in-place handler ran; otherwise the
                // extras built above are discarded.
                if (!(isDocList || isActivityDocList))
                    activity.startActivity(intent);
            }
        };

        dialog.findViewById(ViewIds.take_photo_layout).setOnClickListener(mClickListener);
        dialog.findViewById(ViewIds.choose_file_layout).setOnClickListener(mClickListener);
        dialog.findViewById(ViewIds.choose_file_chooser).setOnClickListener(mClickListener);
        dialog.findViewById(ViewIds.record_audio_layout).setOnClickListener(mClickListener);
        dialog.findViewById(ViewIds.divider).setVisibility(View.VISIBLE);
        dialog.findViewById(ViewIds.create_folder_name).setVisibility(View.VISIBLE);
        dialog.findViewById(ViewIds.create_folder_name).setOnClickListener(mClickListener);
        dialog.show();

    }

    /**
     * Opens linkUrl in a Custom Tab coloured with theme_color_dark, with slide animations, a "Copy
     * link" menu entry broadcast to CustomTabsBroadcastReceiver, and an action button that opens
     * the same URL through ACTION_VIEW. If no Custom Tabs provider is available, CustomTabHelper
     * calls the fallback, which opens the link through openInBrowser.
     */
    public static void openInCustomTab(BaseActivity activity, String linkUrl) {
        Uri uri = Uri.parse(linkUrl);
        // EngageCache.customTabActive is set before the tab opens. openInBrowser sets it back to
        // false on its web view path.
        EngageCache.customTabActive = true;

        android.support.customtabs.CustomTabsIntent.Builder builder = new android.support.customtabs.CustomTabsIntent.Builder();
        builder.setSecondaryToolbarColor(ContextCompat.getColor(activity, ColorResources.theme_color_dark));
        builder.setToolbarColor(ContextCompat.getColor(activity, ColorResources.theme_color_dark));
        builder.setShowTitle(true);
        builder.setStartAnimations(activity, R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
        builder.setExitAnimations(activity, R.anim.slide_in_from_top, R.anim.slide_out_to_bottom);
        Intent actionIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
    
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, actionIntent, 0);
    
        Intent broadcastIntent = new Intent(activity, CustomTabsBroadcastReceiver.class);
    
        PendingIntent menuItemPendingIntent = PendingIntent.getBroadcast(activity, 0, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.addMenuItem("Copy link", menuItemPendingIntent);
    
        activity.isActivityPerformed = true;
        builder.setActionButton(BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_web_white), "description", pendingIntent, false);
        android.support.customtabs.CustomTabsIntent customTabsIntent = builder.build();
        // For links to the app's own server, the session id is passed as a request header through
        // the "com.android.browser.headers" extra, a bundle of header names and values that some
        // browsers read. Other hosts get no header.
        if (isOwnServerUri(uri)) {
            Bundle headers = new Bundle();
            headers.putString("_felix_session_id", Engage.sessionId);
            customTabsIntent.intent.putExtra("com.android.browser.headers", headers);
        }
    
        CustomTabHelper.openCustomTab(activity, customTabsIntent, uri, new CustomTabHelper.CustomTabFallback() {
            @Override
            public void openUri(Activity fallbackActivity, Uri fallbackUri) {
                openInBrowser(linkUrl, activity);
            }
        });
    
    }

    /**
     * The host must equal subDomain + "." + hostName, ignoring case. With subDomain "team" and
     * hostName "example.com", "TEAM.example.com" matches but "a.team.example.com" does not. A null
     * uri, host or configuration value returns false.
     */
    private static boolean isOwnServerUri(Uri uri) {
        String host = uri != null ? uri.getHost() : null;
        return host != null && Engage.subDomain != null && Engage.hostName != null
                && host.equalsIgnoreCase(Engage.subDomain + "." + Engage.hostName);
    }

    public static void showMediaUploadDialog(final BaseActivity activity, final String projectID) {

        final Dialog dialog = new android.support.v7.app.AppCompatDialog(activity,R.style.customMaterialDialogNoTiitle);
        dialog.setContentView(R.layout.media_upload_dialog);
        dialog.setCanceledOnTouchOutside(true);

        // Each option closes the dialog first. An activity that is itself a
        // MediaGalleryUploadScreen handles the choice in place; other activities start that screen
        // with a flag extra for the choice. projectID is always added but only used when the
        // intent is started.
        View.OnClickListener mClickListener = view -> {
            if (dialog != null)
                dialog.dismiss();
            Intent intent = new Intent(activity,MediaGalleryUploadScreen.class);
            activity.isActivityPerformed = true;
            MediaGalleryUploadScreen mediaGalleryUploadScreen = null;
            boolean isGralleryUpload = false;
            if (activity instanceof MediaGalleryUploadScreen) {
                mediaGalleryUploadScreen = (MediaGalleryUploadScreen) activity;
                isGralleryUpload = true;
            }
            if (view.getId() == ViewIds.choose_from_gallery) {
                if (isGralleryUpload) {
                    mediaGalleryUploadScreen.openCustomGallery();
                } else {
                    intent.putExtra("isGallery", true);
                }

            } else if (view.getId() == ViewIds.capture_picture) {
                if (isGralleryUpload) {
                    mediaGalleryUploadScreen.openCamera(true);
                } else {
                    intent.putExtra("isCamera", false);
                }
            } else if (view.getId() == ViewIds.record_video) {
                if (isGralleryUpload) {
                    mediaGalleryUploadScreen.openCamera(false);
                } else {
                    intent.putExtra("isVideo", true);
                }
            } else if (view.getId() == ViewIds.record_audio) {
                if (isGralleryUpload) {
                    mediaGalleryUploadScreen.openAudioRecorder();
                } else {
                    intent.putExtra("isRecordAudio", true);
                }
            }
            intent.putExtra("projectID", projectID);
            if (!isGralleryUpload)
                activity.startActivity(intent);
        };
        dialog.findViewById(ViewIds.choose_from_gallery).setOnClickListener(mClickListener);
        dialog.findViewById(ViewIds.capture_picture).setOnClickListener(mClickListener);
        dialog.findViewById(ViewIds.record_video).setOnClickListener(mClickListener);
        dialog.findViewById(ViewIds.record_audio).setOnClickListener(mClickListener);
        dialog.show();
    
    }
    
    /**
     * Links containing both "/moodle" and the session parameter go to an external ACTION_VIEW
     * handler. If starting it throws, for example because no app can handle the URL, the in-app
     * BaseWebView is used instead. Every other URL opens in BaseWebView with the header bar shown
     * and fromFallBack set.
     */
    public static void openInBrowser(String url, BaseActivity activity) {
        Intent webViewIntent;
        if (url.contains("/moodle") && url.contains("_felix_session_id")) {
            try {
                webViewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
                activity.isActivityPerformed = true;
                activity.startActivity(webViewIntent);
                return;
            } catch (Exception e) {
                webViewIntent = new Intent(activity, BaseWebView.class);
            }
        } else {
            webViewIntent = new Intent(activity, BaseWebView.class);
        }
        webViewIntent.putExtra("url", url);
        webViewIntent.putExtra("headertitle", "");
        webViewIntent.putExtra("showHeaderBar", true);
        webViewIntent.putExtra("fromFallBack", true);
        activity.isActivityPerformed = true;
        activity.startActivity(webViewIntent);
        // customTabActive is cleared only on the web view path; the external-handler path returns
        // before this line.
        EngageCache.customTabActive = false;
    }

    /**
     * Opens TrackerDetailsWebView for a tracker URL. Entry URLs, recognised by
     * "/user/v2/tracker/data", are rewritten to the "/mobile/v2/" path and their entry id is
     * extracted. Other URLs use their "id" query value, if present, in an mlink URL on the company
     * host. When neither applies, the detail URL is empty.
     */
    public static void openTrackerDetails(String url, BaseActivity activity) {
        boolean isEntryUrl = url.contains("/user/v2/tracker/data");
        String trackerId = "";
        String mobileUrl;
        String trackerEntryId;
        if (isEntryUrl) {
            mobileUrl = url.replace("/user/v2/tracker/data", "/mobile/v2/tracker/data");
            trackerEntryId = extractTrackerId(url);
        } else {
            mobileUrl = "";
            trackerEntryId = "";
        }
        HashMap<String, String> params = EngageUtils.getUrlParams(url);
        if (params.containsKey("id")) {
            trackerId = params.get("id");
        }
        String detailsUrl = mobileUrl.isEmpty() && !trackerId.isEmpty()
                ? "https://" + Engage.subDomain + "." + Engage.hostName + "/mlink/tracker/" + Base64.encodeToString(trackerId.getBytes(), Base64.NO_PADDING | Base64.NO_WRAP)
                : mobileUrl;
        Intent intent = new Intent(activity, TrackerDetailsWebView.class);
        intent.putExtra("url", detailsUrl);
        intent.putExtra("original_url", url);
        intent.putExtra("trackerId", trackerId);
        intent.putExtra("trackerEntryId", trackerEntryId);
        activity.isActivityPerformed = true;
        activity.startActivity(intent);
    }

    /**
     * Gives the list a vertical LinearLayoutManager (orientation 1) and its empty view, adds a
     * divider for screens outside the excluded set, and ties the refresh layout to the scroll
     * position. Nothing happens when activity or recyclerView is null.
     */
    public static void setupRecyclerView(EmptyRecyclerView recyclerView, int emptyViewId, Activity activity, SwipeRefreshLayout refreshLayout) {
        if (activity != null && recyclerView != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(1);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setEmptyView(activity.findViewById(emptyViewId));
            if (!(activity instanceof FeedsListActivity) && !(activity instanceof ColleagueProfileView)
                    && !(activity instanceof BaseFeedListActivity) && !(activity instanceof ProjectWallScreen)
                    && !(activity instanceof PostCommentListView) && !(activity instanceof DocumentCommentListView)
                    && !(activity instanceof AssociateLocationView) && !(activity instanceof PostListView)
                    && !(activity instanceof CompanyInfoActivity) && !(activity instanceof TrackersListView)
                    && !(activity instanceof MAChatListView)) {
                recyclerView.addItemDecoration(new DividerItemDecoration(activity));
            } else if (activity instanceof DirectMessagesListView) {
                recyclerView.addItemDecoration(new DividerItemDecoration(activity));
            }
            if (refreshLayout != null) {
                refreshLayout.setEnabled(true);
                // Pull to refresh is allowed only while the list is scrolled to the top
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView view, int dx, int dy) {
                        super.onScrolled(view, dx, dy);
                        // Because && binds tighter than ||, refresh is re-enabled after 500 ms in
                        // two cases: scrolling up or idle with the first item fully visible, or
                        // the list having no children. Otherwise refresh is disabled on the next
                        // frame.
                        if (dy <= 0 && layoutManager.findFirstCompletelyVisibleItemPosition() == 0 || recyclerView.getChildCount() == 0) {
                            refreshLayout.postDelayed(() -> refreshLayout.setEnabled(true), 500L);
                        } else {
                            refreshLayout.post(() -> refreshLayout.setEnabled(false));
                        }
                    }
                });
            }
        }
    }

    /**
     * Hides the fast-scroll index bar; view must be non-null.
     */
    public static void hideIndexBar(IndexFastScrollRecyclerView view) {
        view.setIndexBarVisibility(false);
    }

    /**
     * Rebuilds the layout from scratch with one chip per core value. With showCount, the count
     * badge appears for any count other than "1", so count must then be non-null. With showColor,
     * the card takes colorCode as hex without "#", so "FF8800" becomes "#FF8800", and an invalid
     * code throws IllegalArgumentException.
     */
    public static void addCoreValueViews(ArrayList<CoreValue> coreValues, FlowLayout layout, boolean showColor, boolean showCount, SelectionChangeListener listener) {
        layout.removeAllViews();
        for (CoreValue coreValue : coreValues) {
            FrameLayout itemView = (FrameLayout) LayoutInflater.from(layout.getContext())
                    .inflate(R.layout.core_value_text_view, null);
            ((TextView) itemView.findViewById(ViewIds.name)).setText(coreValue.name);
            itemView.findViewById(ViewIds.name).setSelected(true);
            int radius = dpToPx(layout.getContext(), 4.0F);
            if (showCount && !coreValue.count.equalsIgnoreCase("1")) {
                itemView.findViewById(ViewIds.count).setVisibility(View.VISIBLE);
                ((TextView) itemView.findViewById(ViewIds.count)).setText(coreValue.count);
            }
            if (showColor) {
                ((CardView) itemView.findViewById(ViewIds.coreValueLayout))
                        .setCardBackgroundColor(Color.parseColor("#" + coreValue.colorCode));
            }
            itemView.setTag(coreValue);
            // Without a listener, the chips are not clickable and show no selection highlight. The
            // selection lives in the static EngageCache.selectedCoreValueIds, which every screen
            // using this method shares.
            if (listener != null) {
                itemView.setOnClickListener(view -> {
                    CoreValue tag = (CoreValue) view.getTag();
                    if (EngageCache.selectedCoreValueIds.contains(tag.id)) {
                        // Boxing with Integer.valueOf selects remove(Object), so the id value
                        // itself is removed rather than an element at that position.
                        EngageCache.selectedCoreValueIds.remove(Integer.valueOf(tag.id));
                        view.setBackground(new ColorDrawable(0));
                    } else {
                        view.setBackground(new com.facebook.drawee.drawable.RoundedColorDrawable(radius, ContextCompat.getColor(view.getContext(), ColorResources.theme_color)));
                        EngageCache.selectedCoreValueIds.add(Integer.valueOf(tag.id));
                    }
                    listener.onSelectionChanged();
                });
                // Chips that are already selected are highlighted at build time only when
                // showColor is also true.
                if (EngageCache.selectedCoreValueIds.contains(coreValue.id) && showColor) {
                    itemView.setBackground(new com.facebook.drawee.drawable.RoundedColorDrawable(radius, ContextCompat.getColor(layout.getContext(), ColorResources.theme_color)));
                }
            }
            layout.addView(itemView);
        }
    }

    public static void addWikiMenuOptions(List<Integer> options, PostItem item, Context context, boolean isSubWiki, int position) {
        if (AppSettings.wikiAccessLevel != -1) {}
        // Adds options as string resource ids in a fixed order: get link, then view sub-wiki when
        // subWikiCount is positive, then, for manageable items, rename, move, edit and delete as
        // their flags permit. Edit requires both EngageUtils.canEditWiki and canRename. Because &
        // does not short-circuit, the edit check runs even when canRename is false.
        options.add(StringResourceIds.str_get_link);
        if (item.subWikiCount > 0) {
            options.add(StringResourceIds.str_view_sub_wiki);
        }
        if (item.isManageable) {
            if (item.canRename) {
                options.add(StringResourceIds.str_rename);
            }
            if (item.canMove) {
                options.add(StringResourceIds.str_move);
            }
            boolean canRename = item.canRename;
            if (EngageUtils.canEditWiki(context) & canRename) {
                options.add(StringResourceIds.str_edit);
            }
            if (item.canDelete) {
                options.add(StringResourceIds.str_delete);
            }
        }
    }

    /**
     * Builds selectable options with numeric ids. A draft, when showDraftOptions is set, gets only
     * discard (109) and returns. Otherwise the list holds duplicate (106) when wikiAccessLevel is
     * not -1, then link (101), then watch or unwatch (102) when watchId is non-empty, then
     * sub-wikis (103) unless this is a sub-wiki. Manageable items then get rename (105), move
     * (107) and delete (108). The id, not the title, identifies the choice.
     */
    public static void addWikiMenuItems(List<SelectableItem> options, PostItem item, Context context, boolean isSubWiki, boolean showDraftOptions) {
        if (item.isDraft && showDraftOptions) {
            SelectableItem discardOption = new SelectableItem();
            discardOption.setTitle(context.getString(StringResourceIds.str_discard_draft));
            discardOption.setId(109);
            options.add(discardOption);
            return;
        }
        // A user who may create wikis may copy one (the sheets' option 106).
        if (AppSettings.wikiAccessLevel != -1) {
            SelectableItem option = new SelectableItem();
            option.setTitle(context.getString(StringResourceIds.str_duplicate));
            option.setId(106);
            options.add(option);
        }
        SelectableItem linkOption = new SelectableItem();
        linkOption.setTitle(context.getString(StringResourceIds.str_get_link));
        linkOption.setId(101);
        options.add(linkOption);
        String watchId = item.watchId;
        if (watchId != null && !watchId.isEmpty()) {
            SelectableItem option = new SelectableItem();
            // The title offers the opposite of the current state: watch when isWatched is false,
            // unwatch when it is true.
            option.setTitle(context.getString(!item.isWatched ? StringResourceIds.str_watch : StringResourceIds.str_dm_unwatch));
            option.setId(102);
            options.add(option);
        }
        if (item.subWikiCount > 0 && !isSubWiki) {
            SelectableItem option = new SelectableItem();
            option.setTitle(context.getString(StringResourceIds.str_view_sub_wiki));
            option.setId(103);
            options.add(option);
        }
        if (item.isManageable) {
            if (item.canRename) {
                SelectableItem option = new SelectableItem();
                option.setTitle(context.getString(StringResourceIds.str_rename));
                option.setId(105);
                options.add(option);
            }
            if (item.canMove) {
                SelectableItem option = new SelectableItem();
                option.setTitle(context.getString(StringResourceIds.str_move));
                option.setId(107);
                options.add(option);
            }
            if (item.canDelete) {
                SelectableItem option = new SelectableItem();
                option.setTitle(context.getString(StringResourceIds.str_delete));
                option.setId(108);
                options.add(option);
            }
        }
    }

    /**
     * Points the intent at a Gmail activity if one can handle it.
     *
     * @return true when a Gmail activity was found
     */
    public static boolean resolveGmailIntent(Intent intent, PackageManager manager) {
        // Scans the activities that can handle intent in the order the package manager returns
        // them. The first match turns intent into an explicit one, so it opens that activity
        // directly. A match is a package ending in ".gm", as in "x.y.gm", or a class name
        // containing "gmail" in any case. With no match, false is returned and intent is left
        // unchanged.
        boolean found = false;
        for (ResolveInfo info : manager.queryIntentActivities(intent, 0)) {
            if ((info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail"))
                    && info != null) {
                found = true;
                ActivityInfo activityInfo = info.activityInfo;
                intent.setClassName(activityInfo.packageName, activityInfo.name);
                break;
            }
        }
        return found;
    }

    /**
     * Kind codes O, V and BL never report attachments, and neither does a restricted feed the user
     * cannot access. Otherwise the result is whether the attachment list is non-null and
     * non-empty.
     */
    public static boolean hasAttachments(FeedItem feed) {
        String kindCode = feed.kindCode;
        if (kindCode != null && (kindCode.equals("O") || feed.kindCode.equals("V") || feed.kindCode.equals("BL"))) {
            return false;
        }
        if (feed.isRestricted && !feed.canAccess) {
            return false;
        }
        java.util.List attachments = feed.attachments;
        return attachments != null && attachments.size() > 0;
    }

    /**
     * App type 6 gets a transparent header button background; every other type gets the standard
     * action button drawable.
     */
    public static int getHeaderButtonBackground() {
        if (EngageApp.getAppType() == 6) {
            return R.drawable.header_button_transparent;
        }
        return R.drawable.custom_header_action_btn;
    }

    /**
     * Compares access against AppConstants values in this order, ignoring case. The upload entry
     * uses a case-sensitive contains, so any access string containing it maps to the upload icon
     * once the download and view checks have failed. Unknown values fall back to the time icon,
     * and access must be non-null.
     */
    public static int getAccessIcon(String access) {
        if (access.equalsIgnoreCase(AppConstants.ACCESS_DOWNLOAD)) {
            return R.drawable.access_download;
        }
        if (access.equalsIgnoreCase(AppConstants.ACCESS_VIEW)) {
            return R.drawable.access_view;
        }
        if (access.contains(AppConstants.ACCESS_UPLOAD)) {
            return R.drawable.access_upload;
        }
        if (access.equalsIgnoreCase(AppConstants.ACCESS_RENAME)) {
            return R.drawable.access_rename;
        }
        if (access.equalsIgnoreCase(AppConstants.ACCESS_MOVE)) {
            return R.drawable.access_move;
        }
        if (access.equalsIgnoreCase(AppConstants.ACCESS_SHARE)) {
            return R.drawable.access_share;
        }
        if (access.equalsIgnoreCase(AppConstants.ACCESS_CHECKOUT)) {
            return R.drawable.access_checkout;
        }
        if (access.equalsIgnoreCase(AppConstants.ACCESS_CHECKIN)) {
            return R.drawable.access_checkin;
        }
        if (access.equalsIgnoreCase(AppConstants.ACCESS_CANCEL_CHECKOUT)) {
            return R.drawable.access_checkout_cross;
        }
        if (access.equalsIgnoreCase(AppConstants.ACCESS_PUBLIC_SHARE)) {
            return R.drawable.access_public_share;
        }
        if (access.equalsIgnoreCase(AppConstants.ACCESS_PUBLISH)) {
            return R.drawable.access_publish;
        }
        if (access.equalsIgnoreCase(AppConstants.ACCESS_CREATE_FOLDER)) {
            return R.drawable.access_create_new_folder;
        }
        if (access.equalsIgnoreCase(AppConstants.ACCESS_TIME)) {
            return R.drawable.access_time;
        }
        if (access.equalsIgnoreCase(AppConstants.ACCESS_RESTORE)) {
            return R.drawable.access_restore;
        }
        if (access.equalsIgnoreCase(AppConstants.ACCESS_SHARE_PERMISSION)) {
            return R.drawable.access_share_permission;
        }
        if (access.equalsIgnoreCase(AppConstants.ACCESS_MODIFIED)) {
            return R.drawable.access_modified;
        }
        return R.drawable.access_time;
    }

    public static Uri getResourceUri(Context context, int resId) {
        return Uri.parse("android.resource://" + context.getResources().getResourcePackageName(resId) + "/"
                + context.getResources().getResourceTypeName(resId) + "/" + context.getResources().getResourceEntryName(resId));
    }

    public static String getSelectedOptionsText(FeedItem feed, boolean isShort) {
        // selectedOption is a comma-separated list of indices into feed.tags. Indices past the end
        // are skipped, and a non-numeric token throws NumberFormatException.
        Vector indexes = EngageUtils.tokenize(feed.selectedOption, ",");
        ArrayList list = new ArrayList<>();
        for (int i = 0; i < indexes.size(); i++) {
            int index = Integer.parseInt("" + indexes.get(i));
            if (feed.tags.size() > index) {
                list.add(feed.tags.get(index));
            }
        }
        // With tags [Red, Green, Blue] and selection "0,2", the result is "Red, +1". With five or
        // more selections and isShort false, a first tag longer than six characters is cut to five
        // characters plus "...", so "Strawberry" gives "Straw... , +4". No valid selection returns
        // "".
        if (list.size() != 0) {
            if (list.size() == 1) {
                return (String) list.get(0);
            }
            if (isShort) {
                return (String) list.get(0) + ", +" + (list.size() - 1);
            }
            if (list.size() >= 5) {
                String first = (String) list.get(0);
                return (first.length() > 6 ? first.substring(0, 5) + "..." : first) + " , +" + (list.size() - 1);
            }
            return (String) list.get(0) + ", +" + (list.size() - 1);
        }
        return "";
    }

    /**
     * The href packs the id and name as "senderId/<id>-<name>", for example senderId/7-Ann, and
     * the name is shown in bold.
     */
    public static String buildSenderLink(String senderId, String name) {
        return "<a href = 'senderId/" + senderId + "-" + name + "'><b>" + name + "</b></a>";
    }

    private static String buildPostedByText(String senderId, String name, String asset) {
        // The word "posted" is localised through the held activity, in English when none is alive.
        // It is replaced by "" when an asset is named, which leaves an empty font element after
        // the name.
        String posted = BaseActivity.activityReference != null && BaseActivity.activityReference.get() != null
                ? BaseActivity.activityReference.get().getString(StringResourceIds.str_posted)
                : "posted";
        if (asset != null && asset.trim().length() > 0) {
            posted = "";
        }
        if (senderId != null && senderId.equals(Engage.myId)) {
            name = Engage.myName;
        }
        return "<font color='3355443'><b>" + name + "</b></font>" + " " + "<font color='0'>" + posted + "</font>";
    }

    public static void showRenameFileDialog(Context context, String requestTag, String docId, Interceptor2 listener, String userId) {
        // Shows a rename dialog for a document or folder taken from DocsCache.documents. docId
        // must be cached, or fileItem is null and the title line throws. context must be an
        // Activity that is also a BaseActivity.
        final ContactItem fileItem = DocsCache.documents.get(docId);
        final Dialog dialog = new android.support.v7.app.AppCompatDialog(context, R.style.AppCompatAlertDialogStyle);
        dialog.setTitle(context.getString(StringResourceIds.str_rename) + " "
                + context.getString(fileItem.isFolder ? StringResourceIds.folder : StringResourceIds.file));
        dialog.setContentView(R.layout.flag_this_feed_layout);
        dialog.findViewById(ViewIds.radio_group).setVisibility(View.GONE);
        AppCompatEditText commentEd = dialog.findViewById(ViewIds.ed_comment);
        EngageUtils.installTextFilter(commentEd);
        dialog.findViewById(ViewIds.count_text_view).setVisibility(View.GONE);
        dialog.setCanceledOnTouchOutside(true);

        dialog.findViewById(ViewIds.cancel_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null) dialog.dismiss();
            }
        });

        ((AppCompatButton) dialog.findViewById(ViewIds.submit_btn)).setText(StringResourceIds.str_rename);
        dialog.findViewById(ViewIds.submit_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String newName = commentEd.getText().toString().trim();
                // Files keep their extension: the field shows only the base name, and the
                // extension from FileUtility.getExtension is appended again, so only the name part
                // is edited. Folders are renamed with the bare typed name.
                String extension = FileUtility.getExtension(fileItem.label);
                if (newName.length() == 0) {
                    ToastUtil.showToast(context, context.getString(fileItem.isFolder ? StringResourceIds.str_enter_folder_name
                            : StringResourceIds.str_enter_fileName), 0);
                    return;
                }
                // Renaming to the current label, ignoring case, closes the dialog without a
                // request. A name that fails FileUtility.isValidFileName shows a toast and keeps
                // the dialog open.
                if (fileItem.label.equalsIgnoreCase(newName + extension)) {
                    dialog.dismiss();
                    return;
                }
                if (FileUtility.isValidFileName(newName)) {
                    EngageUtils.hideKeyboard((Activity) context);
                    if (dialog != null) dialog.dismiss();
                    FragmentUtils.showProgressDialog((BaseActivity) context, context.getString(StringResourceIds.processing_str), true, false, requestTag);
                    if (fileItem.isFolder) {
                        ApiRequests.renameFolder(listener, docId, newName);
                    } else {
                        ApiRequests.renameFile(listener, docId, newName + extension);
                    }
                    return;
                }
                ToastUtil.showToast(context, context.getString(fileItem.isFolder ? StringResourceIds.str_valid_folder_name
                        : StringResourceIds.str_invalid_fileName), 0);
            }
        });

        EngageUtils.installTextFilter(commentEd);
        String label = fileItem.label;
        // The base name is everything before the last ".", so "report.final.pdf" gives
        // "report.final"; a label with no dot is used whole.
        String baseName = label.substring(0, label.lastIndexOf(".") == -1 ? fileItem.label.length() : fileItem.label.lastIndexOf("."));
        commentEd.setText(baseName);
        commentEd.setSelection(baseName.length());
        commentEd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(commentEd, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            }
        });

        commentEd.setHorizontallyScrolling(true);
        commentEd.setMaxLines(Integer.MAX_VALUE);
        commentEd.setHint("");
        // Done follows the submit rules, but returns false on the early exits and true once a
        // request is sent.
        commentEd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (EditorInfo.IME_ACTION_DONE == actionId) {
                    String newName = commentEd.getText().toString().trim();
                    String extension = FileUtility.getExtension(fileItem.label);
                    if (newName.length() == 0) {
                        ToastUtil.showToast(context, context.getString(StringResourceIds.str_enter_fileName), 0);
                        return false;
                    }
                    if (fileItem.label.equalsIgnoreCase(newName + extension)) {
                        dialog.dismiss();
                        return false;
                    }
                    if (FileUtility.isValidFileName(newName)) {
                        EngageUtils.hideKeyboard((Activity) context);
                        if (dialog != null) dialog.dismiss();
                        FragmentUtils.showProgressDialog((BaseActivity) context, context.getString(StringResourceIds.processing_str), true, false, requestTag);
                        if (fileItem.isFolder) {
                            ApiRequests.renameFolder(listener, docId, newName);
                        } else {
                            ApiRequests.renameFile(listener, docId, newName + extension);
                        }
                        return true;
                    }
                    ToastUtil.showToast(context, context.getString(StringResourceIds.str_invalid_fileName), 0);
                }
                return false;
            }
        });
        dialog.show();
    }
    
    public static int nextBackgroundColor() {
        try {
            // Returns the colours in order and wraps after the tenth, so the eleventh call returns
            // bg_color1 again. The index is static, so interleaved callers share one sequence.
            if (colorIndex > bgColors.length - 1 || colorIndex >= bgColors.length)
                colorIndex = 0;
            return bgColors[colorIndex++];
        } catch (Exception ex) {
            colorIndex = 0;
            return bgColors[colorIndex++];
        }
    }

    /**
     * Returns header_bar_title_txt_color for every status and presence code.
     */
    public static int getHeaderTitleColorPlaceholder(Context context, String status, byte presenceCode) {
        return context.getResources().getColor(ColorResources.header_bar_title_txt_color);
    }

    /**
     * Maps emoji image file names to drawables. Unknown names return -1, which is not a valid
     * resource id, so callers must check before using it. A null name throws NullPointerException,
     * as a switch on a null String does.
     */
    public static int getEmojiResId(String emojiIconName) {
        switch (emojiIconName) {
            case "smile.png":
                return R.drawable.smile;
            case "angry.png":
                return R.drawable.angry;
            case "beers.png":
                return R.drawable.beers;
            case "beer.png":
                return R.drawable.beer;
            case "astonished.png":
                return R.drawable.astonished;
            case "blush.png":
                return R.drawable.blush;
            case "joy.png":
                return R.drawable.joy;
            case "laughing.png":
                return R.drawable.laughing;
            case "relaxed.png":
                return R.drawable.relaxed;
            case "stuck_out_tongue_winking_eye.png":
                return R.drawable.stuck_out_tongue_winking_eye;
            case "stuck_out_tongue_closed_eyes.png":
                return R.drawable.stuck_out_tongue_closed_eyes;
            // "+1.png" and "-1.png" map to the thumbs-up and thumbs-down images.
            case "+1.png":
                return R.drawable.os_thumbs_up;
            case "-1.png":
                return R.drawable.os_thumbs_down;
            case "stuck_out_tongue.png":
                return R.drawable.stuck_out_tongue;
            case "sleeping.png":
                return R.drawable.sleeping;
            case "scream.png":
                return R.drawable.scream;
            case "satisfied.png":
                return R.drawable.satisfied;
            case "neutral_face.png":
                return R.drawable.neutral_face;
            case "cry.png":
                return R.drawable.cry;
            case "cold_sweat.png":
                return R.drawable.cold_sweat;
            case "smirk.png":
                return R.drawable.smirk;
            case "smiley.png":
                return R.drawable.smiley;
            case "anguished.png":
                return R.drawable.anguished;

        }
        return -1;
    }

    /**
     * Cache the tracker by extracting basic information
     *
     * @param title   tracker title
     * @param trackerId  tracker id
     * @param trackerType tracker type, optionally followed by ":" and more details
     */
    public static void cacheTrackerIfNew(String title, String trackerId, String trackerType) {
        // Adds an entry only when the cache exists and has no entry for trackerId, so existing
        // entries are never overwritten here. A type containing ":" keeps the part before the
        // first colon and marks the tracker not public, so "form:restricted" stores type "form"
        // with isPublic false. trackerType must be non-null.
        if (EngageCache.trackerCache != null && !EngageCache.trackerCache.containsKey(trackerId)) {
            boolean isPublic = true;
            if (trackerType.contains(":")) {
                trackerType = trackerType.split(":")[0];
                isPublic = false;
            }
            putCachedTracker(trackerId, title, trackerType, isPublic);
        }
    }

    /**
     * Overwrites any existing entry for trackerId. EngageCache.trackerCache must be non-null.
     */
    public static void putCachedTracker(String trackerId, String title, String trackerType, boolean isPublic) {
        TrackerEntry entry = new TrackerEntry(trackerType, title, isPublic);
        EngageCache.trackerCache.put(trackerId, entry);
    }

    /**
     * Checks whether the activity is neither finishing nor destroyed.
     *
     * @param activity current activity instance
     * @return boolean
     */
    public static boolean canShowCompanyHeader(Activity activity) {
        boolean canShow = false;
        // Activity.isDestroyed exists only from API 17 (Jelly Bean MR1), so older versions check
        // only whether the activity is finishing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                canShow = true;
            }
        } else {
            if (!activity.isFinishing()) {
                canShow = true;
            }
        }
        return canShow;
    }

    /**
     * Returns an index into avatarColors, not a colour. Starting from -1, successive calls return
     * 0, 1 and so on up to 13, then 1 to 13 repeating, because reaching 13 resets the cursor to 0
     * before the increment.
     */
    public static int nextAvatarColor() {
        try {
            if (avatarColorIndex > avatarColors.length - 1 || avatarColorIndex >= (avatarColors.length - 1))
                avatarColorIndex = 0;
            return ++avatarColorIndex;
        } catch (Exception ex) {
            avatarColorIndex = 0;
            return ++avatarColorIndex;
        }
    }

    /**
     * Converts chosen radio to corresponding int value.
     *
     * @return int corresponding to chosen option.
     */
    private static int toOptionIndex(String value) {
        // Null or "" gives -1, "Y" or "y" gives 0, and any other value, such as "N" or "maybe",
        // gives 1.
        if (value == null || value.equals("")) {
            return -1;
        } else {
            if (value.equalsIgnoreCase("Y")) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    /**
     * Returns encoded recipient html link
     *
     * @param recepientId Associated recepientId
     * @param title     Title of the link
     * @return String
     */
    public static String buildRecipientLink(String recepientId, String title) {
        // Uses the same shape as buildSenderLink under the recipientId/ prefix, for example
        // recipientId/7-Ann.
        return "<a href = 'recipientId/" + recepientId + "-" + title + "'><b>" + title + "</b></a>";
    }

    /**
     * Shows a yes/no sign-out prompt, but only while the activity is alive. Yes cancels the dialog
     * and then logs out through the button's context; exceptions from logout are printed and
     * swallowed. No only cancels.
     */
    public static void showSignOutDialog(final Activity activity) {
        final android.support.v7.app.AppCompatDialog signOutDialog = new android.support.v7.app.AppCompatDialog(activity,R.style.customMaterialDialogNoTiitle);
        signOutDialog.setContentView(R.layout.signout_dialog_layout);
        signOutDialog.findViewById(ViewIds.signout_yes_btn_id).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                signOutDialog.cancel();
                try {
                    if (activity instanceof BaseActivity)
                        ((BaseActivity) activity).isActivityPerformed = true;
                    EngageUtils.logOut2(v.getContext());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        signOutDialog.findViewById(ViewIds.signout_no_btn_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signOutDialog.cancel();
            }
        });
        if (canShowCompanyHeader(activity))
            signOutDialog.show();
    }

    /**
     * Shows a titled photo chooser whose take and choose rows report to the activity, which must
     * implement View.OnClickListener. Each row's tag is its label's string resource id, matching
     * the tags createAttachmentMenu sets, so one click handler can serve both.
     */
    public static android.support.v7.app.AppCompatDialog showPhotoChooserDialog(final Activity activity) {


        final android.support.v7.app.AppCompatDialog dialog = new android.support.v7.app.AppCompatDialog(activity, R.style.AppCompatAlertDialogStyle);
        dialog.setTitle(activity.getString(StringResourceIds.add_photo_str));
        dialog.setContentView(R.layout.app_rating_layout);

        dialog.findViewById(ViewIds.layout_rate).setVisibility(View.GONE);
        dialog.findViewById(ViewIds.take_photo_video_layout).setVisibility(View.VISIBLE);

        dialog.findViewById(ViewIds.take_photo_layout).setTag(StringResourceIds.take_photo_txt);
        ((TextView) dialog.findViewById(ViewIds.take_photo)).setText(activity.getString(StringResourceIds.take_photo_txt));
        dialog.setCanceledOnTouchOutside(true);

        dialog.findViewById(ViewIds.take_photo_layout).setOnClickListener((View.OnClickListener) activity);
        dialog.findViewById(ViewIds.choose_file_layout).setOnClickListener((View.OnClickListener) activity);

        dialog.findViewById(ViewIds.choose_file_layout).setTag(StringResourceIds.choose_photo_txt);
        ((TextView) dialog.findViewById(ViewIds.choose_from_lib)).setText(activity.getString(StringResourceIds.choose_photo_txt));
        dialog.show();

        return dialog;
    }

    /**
     * Returns the tracker entry id encoded in a tracker url.
     *
     * @param trackerUrl Tracker url link.
     * @return String extracted entry id, or an empty string
     */
    public static String extractTrackerId(String trackerUrl) {
        // Returns "" unless the URL has no query string and its last path segment decodes to text
        // containing tracker_datarow_id. Any exception, such as invalid Base64, also gives "".
        String trackerId = "";
        try {
            if (!trackerUrl.contains("?")) {
                String lastSegment = trackerUrl.substring(trackerUrl.lastIndexOf("/") + 1);

                if (!lastSegment.isEmpty()) {
                    String decoded = EngageUtils.decodeBase64(lastSegment);
                    if (decoded.contains("tracker_datarow_id")) {
                        // With several parameters, the decoded text is split into a map and the
                        // value read by name, so "a=1&tracker_datarow_id=55" gives "55". With one
                        // parameter, everything after the last "=" is taken, so
                        // "tracker_datarow_id=55" gives "55".
                        if (decoded.contains("&")) {
                            HashMap<String, String> trackerMap = EngageUtils.splitToMap(decoded, "&", "=");
                            if (trackerMap.containsKey("tracker_datarow_id")) {
                                trackerId = trackerMap.get("tracker_datarow_id");
                            }
                        } else {
                            trackerId = decoded.substring(decoded.lastIndexOf("=") + 1);
                        }
                    }
                }

            }

        } catch (Exception exe) {

        }

        return trackerId;
    }

    /**
     * Returns encoded tracker name html link
     *
     * @param trackerId Associated trackerId
     * @param trackerName     Title of the tracker
     * @return String
     */
    public static String buildTrackerNameLink(String trackerId, String trackerName) {
        // Links through trackerName/<id>, with a space before the name inside the bold element.
        return "<a href = 'trackerName/" + trackerId + "'><b> " + trackerName + "</b></a>";
    }

    /**
     * Cuts everything from the first "?", including any fragment after it, so "a/b?x=1#top" gives
     * "a/b". url must be non-null.
     */
    public static String stripQuery(String url) {
        if (url.contains("?")) {
            return url.substring(0, url.indexOf("?"));
        } else {
            return url;
        }
    }

    /**
     * Follows the same rules as slideRightOut, using the left-slide enter and exit animations.
     */
    public static void slideLeftTransition(Activity mActivity) {
        try {
            if (mActivity != null && EngageApp.getAppType() == 6) {
                mActivity.overridePendingTransition(R.anim.activity_slide_left_in, R.anim.activity_slide_left_out);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same rules as slideRightOut, with the incoming screen entering from the bottom
     * and the outgoing one leaving at the top.
     */
    public static void slideInFromBottom(Activity mActivity) {
        try {
            if (mActivity != null && EngageApp.getAppType() == 6) {
                mActivity.overridePendingTransition(R.anim.activity_slide_in_from_bottom, R.anim.activity_slide_out_to_top);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String removeMentionPrefix(String text) {
        if (text == null || text.isEmpty()) return text;

        StringBuffer sb = new StringBuffer();
        Pattern p = Pattern.compile("@([A-Za-z0-9_.-]+)");
        Matcher m = p.matcher(text);

        while (m.find()) {
            // The captured group can hold only letters, digits, "_", "." and "-", so it contains
            // no "$" or "\" for appendReplacement to interpret.
            m.appendReplacement(sb, m.group(1));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Parses the HTML and swaps every URLSpan for a TrackedUrlSpan with the same URL and range.
     * The spans are collected into an array before the loop, so removing and adding spans does not
     * disturb the iteration.
     */
    public static Spannable fromHtmlWithLinks(String html) {
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(Html.fromHtml(html));

        URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            spannable.removeSpan(span);
            spannable.setSpan(new TrackedUrlSpan(span.getURL()), start, end, 0);
        }

        return spannable;
    }   

    // ---------------------------------------------------------------- the helpers above under the other
    // names and forms screens call them by

    public static boolean isActivityAlive(Activity activity) {
        // Adds a null check to canShowCompanyHeader. canShowDialog and isComposeAllowed below give
        // the same answer.
        return activity != null && canShowCompanyHeader(activity);
    }

    public static boolean canShowDialog(Activity activity) {
        return isActivityAlive(activity);
    }

    public static boolean isComposeAllowed(Activity activity) {
        return isActivityAlive(activity);
    }

    /**
     * Passes the boxed Float arguments straight through. createAlphaAnimation below takes
     * primitives, which are boxed on the call.
     */
    public static AlphaAnimation getAlphaAnimation(Float fromAlpha, Float toAlpha) {
        return createFadeAnimation(fromAlpha, toAlpha);
    }

    public static AlphaAnimation createAlphaAnimation(float fromAlpha, float toAlpha) {
        return createFadeAnimation(fromAlpha, toAlpha);
    }

    /**
     * color is a colour resource id, as tintCompoundDrawables expects.
     */
    public static void applyThemeColor(TextView textView, int color, Context context) {
        tintCompoundDrawables(textView, color, context);
    }

    public static void setRefreshColors(SwipeRefreshLayout layout, Context context) {
        styleSwipeRefresh(layout, context);
    }

    public static void applyRefreshColors(SwipeRefreshLayout layout, Context context) {
        styleSwipeRefresh(layout, context);
    }

    public static void setSwipeRefreshColors(SwipeRefreshLayout layout, Context context) {
        styleSwipeRefresh(layout, context);
    }

    public static void setupRefreshLayout(SwipeRefreshLayout layout, Context context) {
        styleSwipeRefresh(layout, context);
    }

    public static void styleSwipeRefreshAccent(SwipeRefreshLayout layout, Context context) {
        styleSwipeRefreshWithTheme(layout, context);
    }

    public static void setupEmptyRecyclerView(EmptyRecyclerView recyclerView, int emptyViewId, Activity activity, SwipeRefreshLayout refreshLayout) {
        setupRecyclerView(recyclerView, emptyViewId, activity, refreshLayout);
    }

    public static void attachRecyclerView(EmptyRecyclerView recyclerView, int emptyViewId, Activity activity, SwipeRefreshLayout refreshLayout) {
        setupRecyclerView(recyclerView, emptyViewId, activity, refreshLayout);
    }

    public static void setEmptyView(EmptyRecyclerView recyclerView, int emptyViewId, Activity activity, SwipeRefreshLayout refreshLayout) {
        setupRecyclerView(recyclerView, emptyViewId, activity, refreshLayout);
    }

    /**
     * Fixes the adapter's text colour resource to list_item_text_selector.
     */
    public static Dialog createOptionsDialog(int[] optionIds, Context context, AdapterView.OnItemClickListener listener) {
        return createMoreOptionDialog(optionIds, context, listener, ColorResources.list_item_text_selector);
    }

    public static PopupWindow createMoreOptionsPopup(int[] optionIds, Context context, AdapterView.OnItemClickListener listener, String text) {
        return createMoreOptionPopup(optionIds, context, listener, text);
    }

    public static PopupWindow createOptionsPopup(int[] optionIds, Context context, AdapterView.OnItemClickListener listener, String text) {
        return createMoreOptionPopup(optionIds, context, listener, text);
    }

    /** The wiki/post actions for an item, as a list dialog; listener gets the picked option. */
    public static Dialog createItemMenuPopup(PostItem item, Activity activity, Object listener) {
        // Collects the wiki options as string resource ids and copies them into an int array for
        // the dialog. A listener that is not an AdapterView.OnItemClickListener is replaced by
        // null, so row taps then do nothing. The dialog is returned unshown.
        List<Integer> options = new ArrayList<>();
        addWikiMenuOptions(options, item, activity, false, 0);
        int[] ids = new int[options.size()];
        for (int i = 0; i < ids.length; i++)
            ids[i] = options.get(i);
        return createMoreOptionDialog(ids, activity, listener instanceof AdapterView.OnItemClickListener
                ? (AdapterView.OnItemClickListener) listener : null, ColorResources.list_item_text_selector);
    }

    public static void addPostOptions(List<Integer> options, PostItem item, Context context, boolean isSubWiki, int position) {
        addWikiMenuOptions(options, item, context, isSubWiki, position);
    }

    public static AppCompatDialog createConfirmationDialog(Activity activity, View.OnClickListener listener, String title, String message) {
        return createSignOutDialog(activity, listener, title, message);
    }

    public static AppCompatDialog getDialogBox(Activity activity, View.OnClickListener listener, int titleRes, String message) {
        return createSignOutDialog(activity, listener, activity.getString(titleRes), message);
    }

    public static AppCompatDialog createSignOutDialogFromRes(Activity activity, View.OnClickListener listener, int titleRes, int buttonRes) {
        return createSignOutDialog(activity, listener, titleRes, buttonRes);
    }

    /** The yes/no dialog, shown. */
    public static AppCompatDialog showConfirmDialog(Activity activity, View.OnClickListener listener, String title, String message) {
        // The dialog is returned even when the activity is finishing or destroyed and it was
        // therefore not shown.
        AppCompatDialog dialog = createSignOutDialog(activity, listener, title, message);
        if (isActivityAlive(activity))
            dialog.show();
        return dialog;
    }

    public static AlertDialog showAlert(Activity activity, String title, String message) {
        return showAlertDialog(activity, title, message);
    }

    public static void showMessageDialog(BaseActivity activity, DialogInterface.OnClickListener listener, String message, String docId, String tag) {
        showUndoDialog(activity, listener, message, docId, tag);
    }

    public static void showResultDialog(BaseActivity activity, DialogInterface.OnClickListener listener, String message, String docId, String tag) {
        showUndoDialog(activity, listener, message, docId, tag);
    }

    public static AppCompatDialog createProfileImageDialog(Activity activity, UserProfile user) {
        return showProfileImageDialog(activity, user);
    }

    public static AppCompatDialog showImagePickerDialog(Activity activity) {
        return showPhotoChooserDialog(activity);
    }

    public static AppCompatDialog createPhotoOptionsDialog(Activity activity) {
        return showPhotoChooserDialog(activity);
    }

    public static String getFolderDisplayName(ContactItem folder, Context context) {
        return getDriveFolderTitle(folder, context);
    }

    public static Button setupActionButton(Activity activity, int buttonId, int stringResId, int drawableRes) {
        return styleIconButton(activity, buttonId, stringResId, drawableRes);
    }

    public static void flagFeed(Context context, String requestTag, String feedId, Interceptor2 listener, String userId) {
        showFlagFeedDialog(context, requestTag, feedId, listener, userId);
    }

    public static void showRenameDialog(Context context, String requestTag, String docId, Interceptor2 listener, String name) {
        showRenameFileDialog(context, requestTag, docId, listener, name);
    }

    public static void openLink(String url, BaseActivity activity) {
        openInBrowser(url, activity);
    }

    public static SparseArray<Object> getFeedMenuOptions(FeedItem feed, View view, Activity activity) {
        return buildFeedMenuOptions(feed, view, activity);
    }

    public static void populateCoreValues(ArrayList<CoreValue> coreValues, FlowLayout layout, boolean showColor, boolean showCount,
                                          SelectionChangeListener listener) {
        addCoreValueViews(coreValues, layout, showColor, showCount, listener);
    }

    public static void showPopupBelow(Context context, PopupWindow popup, View arrowView, View anchor, int xOff, int yOff) {
        positionPopup(context, popup, arrowView, anchor, xOff, yOff);
    }

    /** Dismisses the progress dialogs the feed screens show (tags "1" to "3"). */
    public static void hideProgress() {
        // Nothing is dismissed when no activity is held or the held one is not a FragmentActivity.
        Object activity = BaseActivity.activityReference == null ? null : BaseActivity.activityReference.get();
        if (activity instanceof android.support.v4.app.FragmentActivity)
            for (String tag : new String[]{"1", "2", "3"})
                FragmentUtils.dismissProgressDialog((android.support.v4.app.FragmentActivity) activity, tag);
    }

    /**
     * Only stops and resets the current activity's video player, through refreshCurrentList.
     */
    public static void onFeedsRefreshed() {
        refreshCurrentList();
    }

    public static void openCreateNote(BaseActivity activity, NoteModel model, int methodType) {
        showNoteDialog(activity, model, methodType);
    }

    public static void openMediaLibrary(BaseActivity activity, String projectId) {
        showMediaUploadDialog(activity, projectId);
    }

    public static void openPhotoVideoPicker(BaseActivity activity, String docId, String projectId) {
        showDocsChooserDialog(activity, docId, projectId);
    }

    public static void showAddTodo(BaseActivity activity) {
        showAddTodoDialog(activity);
    }

    public static boolean setGmailClassName(Intent intent, PackageManager manager) {
        return resolveGmailIntent(intent, manager);
    }

    public static void applyExitTransition(Activity activity) {
        slideRightOut(activity);
    }

    public static int convertDpToPixel(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int getRandomColor() {
        // Returns nextAvatarColor's index, which getAvatarColor turns into a colour resource.
        return nextAvatarColor();
    }

    // text

    public static String formatMentions(String text) {
        return formatMentionText(text);
    }

    /** The text in the grey used for secondary labels, as HTML. */
    public static String formatGreyText(String text) {
        // Unlike the other builders, this one writes a hex colour. Null text becomes an empty
        // element.
        return "<font color='#8e8e93'>" + (text == null ? "" : text) + "</font>";
    }

    /** Text without its HTML markup. */
    public static String toPlainText(String html) {
        // Html.fromHtml drops the tags and decodes entities, so "<b>a &amp; b</b> " becomes "a &
        // b" after trimming.
        if (html == null)
            return "";
        return Html.fromHtml(html).toString().trim();
    }

    public static String getPlainText(String html) {
        return toPlainText(html);
    }

    public static String getDisplayText(String message, String fallback) {
        // A null or empty message returns fallback unwrapped. Otherwise the message is flattened
        // to one line and coloured by formatMessageText.
        return message == null || message.isEmpty() ? fallback : formatMessageText(message);
    }

    public static String replaceCallLinks(Context context, String text, boolean isForPush) {
        return replaceSessionLinks(context, text, isForPush);
    }

    public static String formatTagNames(FeedItem feed, boolean isShort) {
        return getSelectedOptionsText(feed, isShort);
    }

    /**
     * One-line summary of a feed for lists: direct messages name their recipients, other feeds
     * the team (folder) they were posted in.
     */
    public static String buildSummary(String folderName, String folderId, String label, String fromId, String kindCode, String recipients,
                                      String shareLabel, String kind) {
        // Direct messages, recognised by kind "DM" or kindCode "M" in any case, use recipients and
        // pass folderId as the recipient id; recipients must then be non-null. Other feeds use
        // folderName, or shareLabel when folderName is null, and one of the two must be non-null.
        // A null label becomes "", which gives a link with an empty name.
        if ("DM".equalsIgnoreCase(kind) || "M".equalsIgnoreCase(kindCode))
            return buildDirectTargetText(label == null ? "" : label, recipients, fromId, folderId);
        return buildFeedTargetText(label == null ? "" : label, folderName != null ? folderName : shareLabel, fromId, folderId);
    }

    public static String buildSummaryText(String folderName, String folderId, String label, String fromId, String kindCode, String recipients,
                                          String shareLabel, String kind) {
        return buildSummary(folderName, folderId, label, fromId, kindCode, recipients, shareLabel, kind);
    }

    public static String getFeedSummary(String folderName, String folderId, String label, String fromId, String kindCode, String recipients,
                                        String shareLabel, String kind) {
        return buildSummary(folderName, folderId, label, fromId, kindCode, recipients, shareLabel, kind);
    }

    /** Summary of a group chat feed: who it went to. */
    public static String buildChatSummary(String fromId, GroupChat chat, String recipients, boolean isMsg) {
        // The sender name is empty, so the sender link shows no text. The chat's key becomes the
        // recipient id, or "" for a null chat.
        return buildDirectTargetText("", recipients, fromId, chat == null ? "" : chat.key);
    }

    public static String buildFeedLabel(FeedItem feed) {
        // Passes isMsg false, so feed must be a GroupChat for buildLikedByText's cast. A non-blank
        // folderName replaces the recipient list with "in <folder>".
        return buildTargetText("", feed, feed.folderName, false);
    }

    public static String buildCommentHtml(MailThread comment, String userId, String userName) {
        // Produces the linked form of the comment status line, where the name is a sender link.
        return formatCommentStatus(comment, userId, userName);
    }

    public static String buildReplyHtml(MailThread comment, String userId, String userName) {
        // Produces the bold, unlinked form of the same status line.
        return formatCommentStatusBold(comment, userId, userName);
    }

    // chat messages

    public static void formatMessage(ChatMessage message) {
        // Sets viewType through setMessageViewType; setMessageLayoutType below does the same.
        setMessageViewType(message);
    }

    public static void setMessageLayoutType(ChatMessage message) {
        setMessageViewType(message);
    }

    public static void updateMessageContent(ChatMessage message) {
        // Sets viewType for attachment rows through setAttachmentViewType.
        setAttachmentViewType(message);
    }
}
