/*
 * Provides a header view that starts hidden and keeps handles to the current activity's ActionBar
 * and to the views of a separately inflated action-bar layout. The constructor takes the ActionBar
 * from BaseActivity's stored activity reference and looks up the action containers, loader and
 * title background inside headerLayout. The styling methods act on the ActionBar and its custom
 * view, not on this view's own children. They do nothing when no ActionBar was found at
 * construction time.
 */
package com.ms.engage.widget;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.ViewIds;
import com.ms.engage.ui.BaseActivity;

@SuppressLint("NewApi")
public class HeaderBar extends RelativeLayout {

    private Context context;
    private LayoutInflater inflater;

    private LinearLayout actionsLayout;

    private LinearLayout whatsNewAction;
    private LinearLayout whatsNewChatAction;
    private LinearLayout whatsNewDirectMsgAction;

    private LinearLayout feedFilterAction;
    private LinearLayout actionsBeforeNotification;
    private ProgressBar loader;
    private ImageView titleBackground;

    /**
     * Set once in the constructor; stays null if BaseActivity held no live activity then. Every
     * styling method checks for that null.
     */
    ActionBar actionBar;
    RelativeLayout headerLayout, unreadLayout;

    public HeaderBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //the header is hidden by default
        setVisibility(GONE);

        // Both the reference and its referent are checked, because the reference may exist while
        // its activity is gone.
        if (BaseActivity.activityReference!=null && BaseActivity.activityReference.get() != null)
            actionBar = BaseActivity.activityReference.get().getActionBar();

        // Inflated with a null root, so headerLayout is not attached to this view; lookups must go
        // through headerLayout rather than findViewById on this.
        headerLayout = (RelativeLayout) inflater.inflate(R.layout.action_bar_layout, null);
        actionsLayout = (LinearLayout) headerLayout.findViewById(ViewIds.headerbar_actions);
        whatsNewAction = (LinearLayout) headerLayout.findViewById(ViewIds.whats_new_action);

        whatsNewChatAction = (LinearLayout) headerLayout.findViewById(ViewIds.whats_new_chat_action);
        feedFilterAction = (LinearLayout) headerLayout.findViewById(ViewIds.feed_filter_action_layout);
        titleBackground = (ImageView) headerLayout.findViewById(ViewIds.activity_title_background);
        unreadLayout= (RelativeLayout) headerLayout.findViewById(ViewIds.unread_layout);
        actionsBeforeNotification = (LinearLayout) headerLayout.findViewById(ViewIds.headerbar_actions_before_notification);
        loader = (ProgressBar) headerLayout.findViewById(ViewIds.header_loader);
        // SRC_IN keeps the spinner's shape but paints it entirely in the white resource colour.
        loader.getIndeterminateDrawable().setColorFilter(this.context.getResources().getColor(ColorResources.white), PorterDuff.Mode.SRC_IN);
        whatsNewDirectMsgAction = (LinearLayout) headerLayout.findViewById(ViewIds.whats_new_dirct_msg_action);
    }

    public ActionBar getActionBar(){
        return actionBar;
    }
    /**
     * Before Honeycomb the button is searched among this view's own children; on later versions it
     * comes from the ActionBar's custom view, so actionBar and its custom view must be set by
     * then.
     */
    public Button getActionButton() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
            return (Button) findViewById(ViewIds.action_btn);
        } else {
            return (Button) actionBar.getCustomView().findViewById(ViewIds.action_btn);
        }

    }

    /**
     * Searches the inflated headerLayout, which is a different view tree from the custom view that
     * setTitleTextColor and setTitleTextStyle change.
     */
    public View getTitleView(){
        return headerLayout.findViewById(ViewIds.activity_title);
    }

    /**
     * Despite overriding View.setBackgroundColor, the argument is used as a drawable resource id,
     * exactly as in setBackgroundDrawable, and the view itself is left unchanged.
     */
    @Override
    public void setBackgroundColor(int color){
      if (actionBar!=null)
        actionBar.setBackgroundDrawable(getResources().getDrawable(color));
    }
    /**
     * Unlike setBackgroundColor, this takes a resolved colour value and applies it to the
     * screen_title_outer view inside the custom view.
     */
    public void setBackgroundColorLayout(int color){
        if (actionBar!=null)
        actionBar.getCustomView().findViewById(ViewIds.screen_title_outer).setBackgroundColor(color);
    }

    public void setBackgroundDrawable(int id){
        if (actionBar!=null)
        actionBar.setBackgroundDrawable(getResources().getDrawable(id));
    }

    /**
     * The argument is a colour resource id that is resolved here; the title is only changed when
     * both the ActionBar and its custom view exist.
     */
    public void setTitleTextColor(int color){
        if (actionBar!=null && actionBar.getCustomView()!=null)
            ((TextView)actionBar.getCustomView().findViewById(ViewIds.activity_title)).setTextColor(getResources().getColor(color));
    }

    /**
     * Passing a null typeface with a style such as Typeface.BOLD gives the default font family in
     * that style.
     */
    public void setTitleTextStyle(int typeFace){
        if (actionBar!=null && actionBar.getCustomView()!=null)
            ((TextView)actionBar.getCustomView().findViewById(ViewIds.activity_title)).setTypeface(null , typeFace);
    }
}
