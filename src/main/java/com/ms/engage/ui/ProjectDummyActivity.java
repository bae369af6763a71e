/*
 * Hosts a single project's screen. onCreate reads a project id and a tag from the launching
 * intent's extras and looks the project up in TeamsCache. If the project is found, it shows the
 * project's fragment, adds a menu icon and uses the tag as the header title; otherwise it finishes
 * at once. A compose button fades on touch and opens a dialog of create options on release, and
 * loadComposeItems hides the button when there are none. Sign-in callbacks open that dialog or
 * change the button's opacity, and getTabIcon caches looked-up views by id.
 */
package com.ms.engage.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.TeamsCache;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.utils.SignInStateListener;
import com.ms.engage.widget.HeaderBarManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public final class ProjectDummyActivity extends ProjectBaseActivity implements
		SignInStateListener {
	public HeaderBarManager headerBar;
	/**
	 * Maps a view id to the View found for it, created lazily in getTabIcon; a null lookup is
	 * stored but reads back as null, so that id is searched again next time.
	 */
	private HashMap viewCache;
	/**
	 * Filled from the "selTag" extra and shown as the header title; stays empty when the extra is
	 * absent.
	 */
	private String selectedTag="";
	@Override
	public void onClick(View view) {
		// The action button toggles the options drawer; every other view goes to
		// ProjectBaseActivity's handler.
		if (view.getId()==ViewIds.image_action_btn){
			toggleOptionsDrawer();
		}else{
			super.onClick(view);
		}
	}
	
	@Override
	public void onSignInStarted(){
		// Labels are requested with true here but with false in loadComposeItems and onTouch.
		String[] labels = EngageUtils.getCreateOptionLabels(this, "Colleagues",true);
		// The label array is copied and wrapped in a new ArrayList, so the dialog receives a
		// growable list separate from the array.
		Dialog advanceDialog = EngageUtils.showComposeDialog(this,new ArrayList(Arrays.asList(Arrays.copyOf(labels, labels.length))));
		advanceDialog.show();
	}

	@Override
	public void onSignInCompleted(){
		View view;
		view=findViewById(ViewIds.compose_btn);
		// Alpha 0 keeps the compose button in the layout but invisible; onSignInFailed restores it
		// to fully opaque.
		view.setAlpha(0.0F);
	}

	@Override
	public void onSignInFailed(){
		View view;
		view=findViewById(ViewIds.compose_btn);
		view.setAlpha(1.0F);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setupContentView(R.layout.project_summy_navigation,true);
		Intent _intent = getIntent();
		Bundle bunData = null;

		bunData = _intent.getExtras();
		// The toolbar is fetched through getTabIcon, which also stores it in the view cache.
		headerBar=new HeaderBarManager(this, (Toolbar) getTabIcon(ViewIds.toolBar));

		// Without extras, projectId keeps whatever value the base class already holds.
		if (bunData != null) {
			if (bunData.containsKey("projectId")) {
				String projectId=bunData.getString("projectId", "");
				this.projectId = projectId;
			}
			if (bunData.containsKey("selTag")) {
				selectedTag=bunData.getString("selTag", "");
			}

		}


		// An unknown project id finishes the screen immediately, so nothing after this runs
		// against a missing project.
		if (TeamsCache.getProject(this.projectId) != null) {

			showProjectFragment(ViewIds.container,TeamsCache.getProject(this.projectId));

			headerBar.addIconAction(R.drawable.main_menu_logo,StringResourceIds.far_fa_list_ul,this);

			// Sets the header title to selectedTag, which is empty unless the "selTag" extra was
			// passed.
			openShareScreen(selectedTag);


		} else {
			exitRequested = true;
			finish();
		}
	}



	@Override
	public void loadComposeItems()
	{
		String[] labels;
		labels = EngageUtils.getCreateOptionLabels(this, "Colleagues",false);
		ArrayList<String> logList=new ArrayList(Arrays.asList(Arrays.copyOf(labels, labels.length)));

		// An empty label list hides the compose button; otherwise the button is shown and its
		// touches come to onTouch here.
		if(logList.isEmpty())
			findViewById(ViewIds.compose_btn).setVisibility(View.GONE);
		else {
			findViewById(ViewIds.compose_btn).setVisibility(View.VISIBLE);
			findViewById(ViewIds.compose_btn).setOnTouchListener(this);
		}
	}

	public final void ensureActivityRef(){

		exitRequested = true;
		finish();
	}

	public final void openShareScreen(String selTag){
		headerBar.setHtmlTitle(selTag, this, true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem paramMenuItem) {
		// A null item maps to 0, which reaches the default branch and the superclass.
		switch (paramMenuItem != null ? paramMenuItem.getItemId() : 0){
			default:{
				return super.onOptionsItemSelected(paramMenuItem);
			}
			case android.R.id.home:{
				// Up finishes the screen through ensureActivityRef and consumes the event.
				ensureActivityRef();
				return true;
			}

		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getId()==ViewIds.compose_btn){
			Animation animation;
			// DOWN fades the button to half opacity, CANCEL and UP fade it back to full, MOVE and
			// any other action do nothing; only UP opens the compose dialog.
			switch(event.getAction())
			{
			case android.view.MotionEvent.ACTION_DOWN:{
				animation = EngageUiUtils.createFadeAnimation(1.0F, 0.5F);
				v.startAnimation(animation);
				break;}
			case android.view.MotionEvent.ACTION_CANCEL:{
				animation = EngageUiUtils.createFadeAnimation(0.5F, 1.0F);
				v.startAnimation(animation);
				break;}
			default:
			case android.view.MotionEvent.ACTION_MOVE:
				break;
			case android.view.MotionEvent.ACTION_UP:
			{
				animation = EngageUiUtils.createFadeAnimation(0.5F, 1.0F);
				v.startAnimation(animation);
				if(v.getId() == ViewIds.compose_btn)
				{
					String labels[] = EngageUtils.getCreateOptionLabels(this, "Colleagues",false);
					Dialog advanceDialog = EngageUtils.showComposeDialog(this, new ArrayList(Arrays.asList(Arrays.copyOf(labels, labels.length))));
					advanceDialog.show();
				}
				break;}

			}
		}else{
			// The superclass result is discarded; this method returns true for every touch it
			// receives.
			super.onTouch(v,event);
		}
		return true;
	}

	public View getTabIcon(int id) {
		if (viewCache == null)
			viewCache = new HashMap();
		View view = (View) viewCache.get(id);
		if (view == null) {
			view = findViewById(id);
			viewCache.put(id, view);
		}
		return view;

	}

}
