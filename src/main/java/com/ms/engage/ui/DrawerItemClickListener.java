/*
 * Handles taps on drawer rows. String rows are ignored, and every other row is treated as a Volume
 * target, recorded as the selection, opened through EngageUtils.openTarget, and then the drawer is
 * closed. One case on newer versions returns early after restoring the home screen state.
 */
package com.ms.engage.ui;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.NavigationWidgets.MenuDrawer;

import app.chat.Volume;

public class DrawerItemClickListener implements AdapterView.OnItemClickListener{
    MenuDrawer drawer;
    Activity activty;

    public DrawerItemClickListener(Activity activity, MenuDrawer drawer) {
        this.activty=activity;
        this.drawer=drawer;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object obj = parent.getAdapter().getItem(position);
        if(obj instanceof String) return;
        int index=drawer.getDrawerState();
        // Rows with scrollPosition -1 or depth 1 skip the selection bookkeeping. Here the drawer
        // closes only when its state is 8 or 4, and the target is still opened below.
        if(((Volume)obj).scrollPosition==-1 || ((Volume)obj).depth==1){
            if(index==8 || index==4){
                drawer.closeMenu();
            }
        }else{
            //this is to maintain Drawer Position
            MenuDrawer.setSelectedIndex(position);
            if(parent.getAdapter() instanceof SlideMenuAdapter) {
                ((SlideMenuAdapter)parent.getAdapter()).notifyDataSetChanged();
            }
            // Tapping position 0 while already on HomeScreen restores its state instead of opening
            // a target, clears the selection and leaves the drawer open.
            if(EngageUtils.isVersion1302OrLater(activty) && position == 0 && activty instanceof HomeScreen){
                ((HomeScreen)activty).restoreAppState2();
                MenuDrawer.setSelectedIndex(-1);
                return;
            }else{
                EngageUtils.notifyContext(activty,position);
            }
        }
        SlideMenuAdapter.selectedPosition = -1;
        EngageUtils.openTarget((Volume)obj,activty);
        drawer.closeMenu();
    }
}
