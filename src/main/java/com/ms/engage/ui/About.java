package com.ms.engage.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.GestureOverlayView.OnGesturePerformedListener;
import android.gesture.Prediction;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.util.Linkify;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ms.engage.ArrayRes;
import com.ms.engage.EngageApp;
import com.ms.engage.R;
import com.ms.engage.RawRes;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.callback.MapResultCallback;
import com.ms.engage.communication.PushService;
import com.ms.engage.model.AppSettings;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.HeaderBarManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class About extends BaseActivity implements OnClickListener, MapResultCallback,OnGesturePerformedListener
{	
	/**
	 * Static but weak, so the field does not keep a finished activity alive; set first in onCreate
	 * because every later step reads it as context or listener.
	 */
	public static WeakReference<About> instance;
	private GestureLibrary gestureLibrary;
	/**
	 * Set at the end of onCreate and compared case-insensitively with the top prediction's name.
	 */
	private String gestureName;
	
	/** Called when the activity is first created. */
	 @Override
	  public void onCreate(Bundle savedInstanceState) 
	 {
        super.onCreate(savedInstanceState);
        
        instance = new WeakReference<About>(this);
        Log.d("AppType", " "+EngageApp.getAppType());
			// The drawer layout is used only with bottom navigation and when "last_logged_in" is
			// stored as false; a missing key counts as true and gives the plain layout.
			boolean openCloseEnable = getSharedPreferences(AppConstants.pulsePrefName, 0).getBoolean("last_logged_in", true);
			if (BaseActivity.isBottomNavigation && !openCloseEnable) {
				setupMenuDrawer(R.layout.about_layout);
			}
			else {
				setContentView(R.layout.about_layout);
			}
		
		Toolbar headerBar = (Toolbar)findViewById(ViewIds.headerbar);
		HeaderBarManager headerBarManager = new HeaderBarManager(instance.get(), headerBar);
		String headingText = getString(StringResourceIds.about_header);
		headerBarManager.setHtmlTitle(headingText, (android.support.v7.app.AppCompatActivity) instance.get(), true);
		
		TextView about_siteLink = (TextView)findViewById(ViewIds.about_sitelink);
		Linkify.addLinks(about_siteLink, Linkify.ALL);
		String num = EngageUtils.getAppVersion(instance.get());
		// The version line is only filled when a non-empty version string comes back; otherwise
		// the layout's own text stays.
		if(num != null && num.length() > 0){
			TextView about_Version = (TextView)findViewById(ViewIds.about_version);
			String versionStr = getString(StringResourceIds.version);
			versionStr = String.format(versionStr, num);
			about_Version.setText(versionStr);
		}
		TextView copyrightLabel = (TextView)findViewById(ViewIds.copyright_label);
		int currentYear = Calendar.getInstance().get(Calendar.YEAR);
		String copyrightLabelText = getString(StringResourceIds.about_copyright_label);
		copyrightLabelText = String.format(copyrightLabelText,currentYear+"");
		copyrightLabel.setText(copyrightLabelText);
		
		TextView about_supportLink = (TextView)findViewById(ViewIds.about_supportlink);
		// The text is set before Linkify runs, since Linkify only scans the text already present.
		about_supportLink.setText(AppSettings.supportLink);
		about_supportLink.setVisibility(View.VISIBLE);
		Linkify.addLinks(about_supportLink, Linkify.ALL);

		gestureLibrary = GestureLibraries.fromRawResource(instance.get(), RawRes.gestures_quick);
		// finish() only schedules closing, so the rest of onCreate still runs after a failed load.
		if (!gestureLibrary.load()) {
		    finish();
		}

		GestureOverlayView gestures = (GestureOverlayView)findViewById(ViewIds.gestures);
		gestures.addOnGesturePerformedListener(instance.get());
		gestureName = "quick";
	}
	 
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the removal in onStop, so pushes reach this screen only while it is between
		// those two callbacks.
		if(PushService.getInstance() != null)
			PushService.getInstance().setMessageListener(instance.get());
	}
	
	@Override
	public void onPushReceived(HashMap hashMap) 
	{
	}
	@Override
	protected void onStop(){
		super.onStop();
		if(PushService.getInstance() != null)
			PushService.getInstance().removeMessageListener(instance.get());
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		if (item.getItemId() == android.R.id.home){
			// Up/home closes the screen; every item, handled or not, returns true and is treated
			// as consumed.
			isExternalLaunch = true;
			finish();
		}
	    return true;
	 }
	
	@Override
	public void onLowMemory() {
		Log.d("About","onLowMemory : BEGIN");
		EngageUtils.doNothing();
		super.onLowMemory();
		Log.d("About","onLowMemory : END");
	}

	/**
	 * Kept as a field so the done button's listener can dismiss the dialog it sits in.
	 */
	private Dialog domainDialog;

	/**
	 * Builds and shows a single-choice list of the url_filters_list entries with a footer holding
	 * a checkbox and a done button, inside the dialog's delete_txt_layout container.
	 */
	private void restoreConfigSetting()
	{
		domainDialog=new Dialog(this, R.style.CustomAlertDialogStyle);
		domainDialog.setContentView(R.layout.signout_dialog_layout);
		domainDialog.setTitle(StringResourceIds.str_select_domain);
		domainDialog.findViewById(ViewIds.title).setVisibility(View.GONE);
		String[] arrs=getResources().getStringArray(ArrayRes.url_filters_list);
		
		ArrayAdapter<String> itemsAdapter = new ArrayAdapter<String>(getApplicationContext(),
				R.layout.single_choice_layout,
				arrs);
		ListView listView = new ListView(this);
		LinearLayout signoutbottom = (LinearLayout) getLayoutInflater()
				.inflate(R.layout.environment_bottom_view, null);
		
		Button done_button=(Button)signoutbottom.findViewById(ViewIds.closeBtn);
		
		final CheckBox checkBox = (CheckBox) signoutbottom.findViewById(ViewIds.chkbox1);
		// The checkbox starts from "show_oc_premium" in pulsePrefName, false when absent.
		boolean show_code_pref=getSharedPreferences(AppConstants.pulsePrefName, 0).getBoolean("show_oc_premium", false);
		checkBox.setChecked(show_code_pref);
		
		RelativeLayout bottom_layout=(RelativeLayout)signoutbottom.findViewById(ViewIds.bottom_layout);
		// Tapping anywhere on the footer row flips the checkbox, not just the box itself.
		bottom_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				
				checkBox.setChecked((!checkBox.isChecked()) ? true : false);
			}
		});

		done_button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				SharedPreferences.Editor editor = About.this.getSharedPreferences(AppConstants.pulsePrefName, 0).edit();
				editor.commit();
				domainDialog.dismiss();
			}
		});
		
		// The footer is added before setAdapter, which older Android releases require for footers
		// to appear.
		listView.addFooterView(signoutbottom);
		listView.setAdapter(itemsAdapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			// The checked row comes from a different preference file than the checkbox; with
			// nothing stored the third row (index 2) is checked, and a stored -1 leaves every row
			// unchecked.
			int value = getSharedPreferences(AppConstants.pulseSettingsPrefsName,0).getInt(AppConstants.domainUrlKey, 2);
			if(value != -1)
				listView.setItemChecked(value, true);

		listView.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each tap writes its position at once, so the choice is kept even if the dialog
				// is closed without pressing done.
				SharedPreferences.Editor editor = About.this.getSharedPreferences(AppConstants.pulseSettingsPrefsName,Context.MODE_PRIVATE).edit();
				editor.putInt(AppConstants.domainUrlKey, position);
				editor.commit();
			}
		});

		LinearLayout container =(LinearLayout)domainDialog.findViewById(ViewIds.delete_txt_layout);
		// The container is emptied first so only the new list is shown in it.
		container.removeAllViews();
		container.addView(listView);
		domainDialog.show();

	}
	
	@Override
	public void onGesturePerformed(GestureOverlayView arg0, Gesture arg1) {
	    // GestureLibrary.recognize returns predictions best score first, so index 0 is the
	    // strongest match.
	    ArrayList<Prediction> predictions = gestureLibrary.recognize(arg1);
	    
	    // Make sure there are predictions to avoid array out of bounds exception
	    if (predictions.size() > 0) {
	        Prediction prediction = predictions.get(0);
	        // The score of the patterns recognised
	        if (prediction.score > 0.5) {
	            if (gestureName.equalsIgnoreCase(prediction.name)) {
	            	restoreConfigSetting();
	            }
	        }
	    }
		
	}
}
