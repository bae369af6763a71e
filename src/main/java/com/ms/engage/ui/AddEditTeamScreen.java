/*
 * Runs a two-step flow for creating or editing a team of the type given by the whichTeam extra: a
 * form step held by CreateTeamFragment and a modules step held by TeamModulesFragment, swapped
 * into the same container. The next button's label tells onClick which step is showing, and
 * isConfiguring decides whether a successful team request moves on to the modules step or closes
 * the screen. Network answers arrive in intercept, which caches the team, reads the module list
 * and posts messages that handleMessage routes to the step fragments or shows as toasts. Finishing
 * after a fresh create opens ProjectDetailsView for the new team.
 */
package com.ms.engage.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.AppSettings;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.MediaAlbum;
import com.ms.engage.model.TeamsCache;
import com.ms.engage.model2.ProviderConfig;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.ToastUtil;

import app.network.Request2;
import app.network.Response2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class AddEditTeamScreen extends ActivityBase
{	
	TextView nextButton;
	HeaderBarManager toolbarHelper;
	WeakReference<AddEditTeamScreen> activityRef;
	/**
	 * Team being edited (from the projectID extra) or the team returned by a successful type 433
	 * answer; null while creating. When it is set, the toolbar action is Save and the form step
	 * sends update requests.
	 */
	MediaAlbum project;
	boolean useLowerCaseLabels;
	/**
	 * Team type code passed to the create, update and module requests; PRJ unless the whichTeam
	 * extra overrides it.
	 */
	public String teamType = "PRJ";
	/**
	 * True when the next button started the team request, so its success moves to the modules
	 * step; the toolbar action sets it back to false so success closes the screen.
	 */
	private boolean isConfiguring = false;
	/**
	 * Set only after a create request is sent; when true and a project is known, leaving the flow
	 * opens its details screen.
	 */
	private boolean projectCreated = false;

	/**
	 * Singular label of the team type (project, group or department), set in onCreate.
	 */
	String teamTypeLabel = "";

	@Override
	public void handleMessage(Message message){
		// Only messages with arg1 433 skip the base handler: arg2 4 toasts a non-blank error text,
		// and arg2 3 moves to the modules step and rebuilds the toolbar for the now known project.
		if(message.arg1 == 433)
		{
			if(message.arg2 == 4)
			{
				if(message.obj!=null)
				{
					String msg = message.obj + "";
					if(msg.trim().length() > 0)
					{
						ToastUtil.showToast(activityRef.get(), msg, 0);	
					}
				}
			}
			else if(message.arg2 == 3)
			{
				restoreRecentModels();
				showUpgradeDialog();
			}
		}
		else
		{
			// Messages with arg1 434 go to the modules fragment and all others to the form
			// fragment, each only when that fragment is attached; both paths then reach the base
			// handler.
			if(message.arg1 == 434)
			{			
				if(getSupportFragmentManager() == null)
					return;

				TeamModulesFragment moduleFragment = (TeamModulesFragment) getSupportFragmentManager().findFragmentByTag(TeamModulesFragment.TAG);
				if(moduleFragment != null && moduleFragment.isAdded()){
					moduleFragment.handleMessage(message);
				}
			}
			else
			{
				if(getSupportFragmentManager() == null)
					return;

				CreateTeamFragment createTeamFragment = (CreateTeamFragment) getSupportFragmentManager().findFragmentByTag("CreateTeamFragment");
				if(createTeamFragment != null && createTeamFragment.isAdded())
					createTeamFragment.handleMessage(message);
			}	

			super.handleMessage(message);
		}
		
	}
	
	private MediaAlbum teamOf(HashMap map)
	{
		// Missing keys become the text "null" through String.valueOf, so an absent is_member gives
		// false; type GRP is stored under groups, DEP under depts and anything else under
		// projects.
		MediaAlbum team = new MediaAlbum(String.valueOf(map.get("id")), String.valueOf(map.get("name")));
		team.name = team.label;
		team.isMember = "true".equals(String.valueOf(map.get("is_member")));
		team.convSubType = String.valueOf(map.get("type"));
		TeamsCache.addTeam(team, "GRP".equals(team.convSubType) ? "groups" : "DEP".equals(team.convSubType) ? "depts" : "projects");
		// Returns the instance TeamsCache gives for the id when there is one, and the object built
		// here otherwise.
		return TeamsCache.getProject(team.id) != null ? TeamsCache.getProject(team.id) : team;
	}

	/** The modules answer's modules (key, name, description, enabled, enabled_at_team_level) become the list the modules step shows. */
	private static void readModules(HashMap data)
	{
		// Cleared first, so an answer without a modules list leaves the modules step with an empty
		// list rather than the previous entries.
		EngageCache.teamModules.clear();
		if(!(data.get("modules") instanceof ArrayList))
			return;
		for(Object o : (ArrayList) data.get("modules"))
		{
			HashMap entry = (HashMap) o;
			ProviderConfig module = new ProviderConfig();
			module.key = String.valueOf(entry.get("key"));
			module.name = String.valueOf(entry.get("name"));
			// The module description is stored in the url field.
			module.url = String.valueOf(entry.get("description"));
			module.isEnabled = "true".equals(String.valueOf(entry.get("enabled")));
			// Both flags are true only when their text is exactly "true"; a Boolean true passes as
			// well, since String.valueOf gives "true".
			module.isDefault = "true".equals(String.valueOf(entry.get("enabled_at_team_level")));
			EngageCache.teamModules.add(module);
		}
	}

	/**
	 * Gives callers the base-class message handling without the fragment routing done in
	 * handleMessage.
	 */
	public void forwardMessage(Message message)
	{
		super.handleMessage(message);
	}

	@Override
	public Response2 intercept(Request2 chain) {

		Log.d("AddEditScreen","cacheModified() "+chain.response.responseMap);
		// The base class handles the answer first; the branches below run only for answers not
		// served from the cache.
		Response2 response = super.intercept(chain);
		int requestId = chain.requestType;

		if(!response.fromCache)
		{
			if(!response.isError)
			{
				Message message = null;
				if(requestId == 433)
				{
					// the answer's team map becomes the cached team the flow reads
					if(response.responseMap.get("data") instanceof HashMap && ((HashMap) response.responseMap.get("data")).get("teams") instanceof HashMap)
						((HashMap) response.responseMap.get("data")).put("teams", teamOf((HashMap) ((HashMap) response.responseMap.get("data")).get("teams")));
					// While configuring, the cached team becomes project and a message with arg1
					// 433 and arg2 3 moves to the modules step; the screen stays open, but its
					// result is already set to 1016.
					if(isConfiguring)
					{
						if(response.responseMap.get("data") != null && ((HashMap) response.responseMap.get("data")).get("teams")!= null)
						{
							project =  (MediaAlbum) ((HashMap) response.responseMap.get("data")).get("teams");
							message = handler.obtainMessage(1, requestId, 3);
							handler.sendMessage(message);
							setResult(1016);
						}
					}
					else
					{
						// Otherwise the screen closes with result 1016, and a team created here
						// (not edited) opens in ProjectDetailsView.
						this.isExternalLaunch = true;
						setResult(1016);
						finish();
						project =  (MediaAlbum) ((HashMap) response.responseMap.get("data")).get("teams");
						if(project != null && projectCreated)
						{
							Intent intent = new Intent(activityRef.get(), ProjectDetailsView.class);
							intent.putExtra("projectId", project.id);
							isExternalLaunch = true;
							startActivity(intent);
						}
					}
				}
				else if(requestId == 434)
				{
					// Type 434 fills EngageCache.teamModules, then posts arg1 434 and arg2 3 so
					// handleMessage passes it to the modules fragment.
					if(response.responseMap.get("data") instanceof HashMap)
						readModules((HashMap) response.responseMap.get("data"));
					message = handler.obtainMessage(1, requestId, 3);
					handler.sendMessage(message);
				}
				else if(requestId == 435)
				{
					// Type 435 ends the flow the same way the modules step does in
					// openGalleryPicker when the module order is unchanged.
					this.isExternalLaunch = true;
					setResult(1016);
					finish();
					if(project != null && projectCreated)
					{
						Intent intent = new Intent(activityRef.get(), ProjectDetailsView.class);
						intent.putExtra("projectId", project.id);
						isExternalLaunch = true;
						startActivity(intent);
					}
				}
				else
				{
					// Answers of any other type go to the form fragment, which receives the whole
					// request.
					if(getSupportFragmentManager() != null)
					{
						CreateTeamFragment createTeamFragment = (CreateTeamFragment) getSupportFragmentManager().findFragmentByTag("CreateTeamFragment");
						if(createTeamFragment != null && createTeamFragment.isAdded())
							createTeamFragment.createHelper(chain);
					}
				}
			}
			else
			{
				// The error body becomes the toast text; for type 433 it gets the failing field
				// name as a prefix when the errors object names one.
				String result = response.body;
				Message message = null;
				if(requestId == 433)
				{
					if(response.responseMap.get("errors") != null)
					{
						if(((HashMap<String, Object>) response.responseMap.get("errors")).get("error") instanceof ArrayList)
						{
							ArrayList<HashMap<String, Object>> errors =  (ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>) response.responseMap.get("errors")).get("error");
							
							if(errors != null && !errors.isEmpty()){
								// With exactly two listed errors the second one's field is used,
								// e.g. field name and body "is taken" give "name is taken"; other
								// list sizes keep the body as it is.
								if (errors.size() == 2){
									String headerKey = errors.get(1).get("field")+ " ";

									if(result != null && !result.isEmpty() && headerKey != null && !headerKey.isEmpty()){
										result=headerKey+result;
									}
								}
							}
						}else if(((HashMap<String, Object>) response.responseMap.get("errors")).get("error") instanceof HashMap){
							
							// A single error map gives its own field; if it has none, the prefix
							// becomes "null ".
							String headerKey= ((HashMap<String, Object>) ((HashMap<String, Object>) response.responseMap.get("errors")).get("error")).get("field")+" ";
							
							if(result != null && !result.isEmpty() && headerKey != null && !headerKey.isEmpty()){
								result=headerKey+result;
							}
						}
						// Posted with arg1 433 and arg2 4 so handleMessage shows it as a toast;
						// without an errors object the body is posted only when it is non-empty.
						message = handler.obtainMessage(1, requestId, 4, result);
						handler.sendMessage(message);
					}
					else
					{
						if(result != null && !result.isEmpty()){
							message = handler.obtainMessage(1, requestId, 4, result);
							handler.sendMessage(message);
						}
					}

				}
				else if(requestId == 435)
				{
					if(result != null && !result.isEmpty()){
						// Type 435 errors use what -1 and arg1 0, so handleMessage passes them to
						// the form fragment and the base handler instead of showing the 433 toast.
						message = handler.obtainMessage(-1, 0, 0, result);
						handler.sendMessage(message);
					}
				}
				else
				{
					if(getSupportFragmentManager() != null)
					{
						CreateTeamFragment createTeamFragment = (CreateTeamFragment) getSupportFragmentManager().findFragmentByTag("CreateTeamFragment");
						if(createTeamFragment != null && createTeamFragment.isAdded())
							createTeamFragment.createHelper(chain);
					}
				}

			}
			// Removes the progress dialog shown by addDataToDb, submitTeam or openGalleryPicker,
			// after success and failure alike.
			FragmentUtils.removeFragmentByTag(activityRef.get(), PostView.PROGRESS_DIALOG_TAG);
		}
		return response;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_edit_team);
		// Set before the toolbar helper and click listener are created, as both read it.
		activityRef = new WeakReference<>(this);
		final Toolbar toolbarView = findViewById(ViewIds.headerBar);
		toolbarHelper = new HeaderBarManager(activityRef.get(), toolbarView);
		SharedPreferences userDetailsPrefs = getSharedPreferences(AppConstants.pulseSettingsPrefsName,0);
		// Type labels are lowercased only when the stored locale is AppConstants.localeDutch.
		// The department label in the title keeps its case.
		useLowerCaseLabels = ((userDetailsPrefs.getString("user_locale",getString(StringResourceIds.default_lang))).equalsIgnoreCase(AppConstants.localeDutch));
		Bundle bundle = getIntent().getExtras();
		if(bundle != null && bundle.getString("whichTeam")!=null)
			teamType = bundle.getString("whichTeam");
		// The title starts with the project label; GRP and DEP replace it, and teamTypeLabel
		// follows the same choice, e.g. GRP with the Dutch locale lowercases the group singular in
		// both.
		String title = getString(StringResourceIds.str_create_a) + " "+ (useLowerCaseLabels? AppSettings.projectSingular.toLowerCase():AppSettings.projectSingular);
		teamTypeLabel = AppSettings.projectSingular;
		if(teamType != null && teamType.equalsIgnoreCase("GRP"))
		{
			title = getString(StringResourceIds.str_create_a) + " "+ (useLowerCaseLabels?AppSettings.groupSingular.toLowerCase():AppSettings.groupSingular);
			teamTypeLabel = AppSettings.groupSingular;

		}
		else if(teamType != null && teamType.equalsIgnoreCase("PRJ"))
		{
			title = getString(StringResourceIds.str_create_a) + " "+ (useLowerCaseLabels?AppSettings.projectSingular.toLowerCase():AppSettings.projectSingular);
		}else if(teamType != null && teamType.equalsIgnoreCase("DEP"))
		{
			title = getString(StringResourceIds.str_create_a) + " "+AppSettings.departmentSingular;
			teamTypeLabel = AppSettings.departmentSingular;
		}
		teamTypeLabel = useLowerCaseLabels? teamTypeLabel.toLowerCase():teamTypeLabel;
		toolbarHelper.setHtmlTitle(title, activityRef.get(),true);
		nextButton = findViewById(ViewIds.next_btn);
		nextButton.setOnClickListener(activityRef.get());
		if(bundle != null && bundle.containsKey("projectID"))
		{
			// With projectID the screen edits that cached team; if TeamsCache has no such id,
			// project stays null and the screen runs as a create.
			project = TeamsCache.getTeamById(bundle.getString("projectID", ""));
		}
		showUpgradeDialog();
		restoreOcState();
	}

	private void restoreOcState()
	{
		// onClick compares the next button's label with this text to know the form step is
		// showing, so the label is set together with the fragment swap.
		nextButton.setText(StringResourceIds.str_configure_modules);
		showUpgradeDialog();
		FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
		fragmentManager.replace(ViewIds.container, new CreateTeamFragment(),"CreateTeamFragment");
		fragmentManager.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
		fragmentManager.commit();
	}

	private void restoreRecentModels()
	{
		EngageUtils.hideKeyboard(activityRef.get());
		// The Save label marks the modules step, so onClick then sends the next button to
		// openGalleryPicker.
		nextButton.setText(StringResourceIds.save_txt);
		FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
		fragmentManager.replace(ViewIds.container, new TeamModulesFragment(),TeamModulesFragment.TAG);
		fragmentManager.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		fragmentManager.commit();
	}

	private void addDataToDb() {
			
		Fragment createFragment = getSupportFragmentManager().findFragmentByTag("CreateTeamFragment");
		
		if(createFragment != null) {
			
			CreateTeamFragment createTeamFragment = (CreateTeamFragment) createFragment; 
			
			// Nothing is sent while the form is invalid or an upload is still running;
			// projectCreated is set only once the create request has gone out.
			if(createTeamFragment.validateInput() && !createTeamFragment.isUploading) {
				ArrayList<String> params = createTeamFragment.getFormData();
				ApiRequests.createGroupOrDepartment(teamType,params,activityRef.get());
				FragmentUtils.addFragment(activityRef.get(),getString(StringResourceIds.processing_str),true, false, PostView.PROGRESS_DIALOG_TAG);
				projectCreated = true;
			}
			
		}
	}
	
	private void restoreProfileOcState(){
		// Back from the modules step returns to a new form fragment; back from a changed form asks
		// for confirmation; otherwise the screen closes.
		Fragment moduleFragment = getSupportFragmentManager().findFragmentByTag(TeamModulesFragment.TAG);
		if(moduleFragment != null && moduleFragment.isAdded())
			restoreOcState();
		else{
			Fragment createFragment = getSupportFragmentManager().findFragmentByTag("CreateTeamFragment");
			if(createFragment != null && ((CreateTeamFragment) createFragment).dataChanged)
				showPrivacyPolicyIfNeeded();
			else{
				isExternalLaunch = true;
				finish();
			}
			
		}
	}

	private void openGalleryPicker(){
		if(getSupportFragmentManager()==null)
			return;
			
		TeamModulesFragment moduleFragment = (TeamModulesFragment)getSupportFragmentManager().findFragmentByTag(TeamModulesFragment.TAG);
		if(moduleFragment != null && moduleFragment.isAdded())
		{
			// The modules step is only reached with project set, either by the configuring 433
			// answer or through submitTeam for an existing team, so project.id is available here.
			if(moduleFragment.orderChanged)
			{
				ApiRequests.updateModules(teamType,activityRef.get(), moduleFragment.getModuleJsonList(),project.id);
				FragmentUtils.addFragment(activityRef.get(),getString(StringResourceIds.processing_str),true, false, PostView.PROGRESS_DIALOG_TAG);
			}else
			{
				isExternalLaunch = true;
				finish();
				if(project != null && projectCreated)
				{
					Intent intent = new Intent(activityRef.get(), ProjectDetailsView.class);
					intent.putExtra("projectId", project.id);
					isExternalLaunch = true;
					startActivity(intent);
				}
			}
		}else{
			isExternalLaunch = true;
			finish();
			if(project != null && projectCreated)
			{
				Intent intent = new Intent(activityRef.get(), ProjectDetailsView.class);
				intent.putExtra("projectId", project.id);
				isExternalLaunch = true;
				startActivity(intent);
			}
		}
	}

	private void showPrivacyPolicyIfNeeded(){
		final int cancelEditTextStrId = StringResourceIds.str_cancel_edit_text;
		// Discard confirmation built with the sign-out dialog helper: yes closes without saving,
		// no only dismisses.
		final AppCompatDialog dialog=EngageUiUtils.createSignOutDialog(activityRef.get(),activityRef.get(),StringResourceIds.discard,cancelEditTextStrId);
		dialog.findViewById(ViewIds.signout_yes_btn_id).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				isExternalLaunch = true;
				finish();
			}
		});
		
		dialog.findViewById(ViewIds.signout_no_btn_id).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	private void showUpgradeDialog(){	
		// Actions are rebuilt on each call: Save for a known team, Create otherwise; onClick reads
		// that tag to choose update or create.
		toolbarHelper.clearAllActions();
		if(project != null)
		{
			toolbarHelper.addTextAction(StringResourceIds.save_txt, getString(StringResourceIds.save_txt),activityRef.get());
		}else
		{
			toolbarHelper.addTextAction(StringResourceIds.create, getString(StringResourceIds.create),activityRef.get());
		}
		if(project !=  null)
			toolbarHelper.setHtmlTitle(project.label, activityRef.get(),true);
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){				
			restoreProfileOcState();			
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override    
	public boolean onOptionsItemSelected(MenuItem item){
		if (item.getItemId() == android.R.id.home)
			restoreProfileOcState();
		
		// Always consumes the item without calling the base class.
		return true;
	}
	
	
	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		case ViewIds.next_btn:
			// On the form step the button starts the team request with isConfiguring set, so
			// success moves on to the modules step; on the modules step it saves the module
			// changes or closes.
			if(nextButton.getText().toString().equalsIgnoreCase(getString(StringResourceIds.str_configure_modules))) {
				isConfiguring = true;
				EngageUtils.hideKeyboard(activityRef.get());
				if(project != null)
					submitTeam(false);
				else
					addDataToDb();
				break;
			}
			openGalleryPicker();
			break;

		case ViewIds.action_btn:

			Fragment createFragment = getSupportFragmentManager().findFragmentByTag("CreateTeamFragment");

			if(createFragment != null) {
				EngageUtils.hideKeyboard(activityRef.get());
				isConfiguring = false;
				// The action's tag tells update from create, and with isConfiguring false a
				// successful answer closes the screen; without the form fragment, the action works
				// like the modules step's next button.
				if((Integer)view.getTag () == StringResourceIds.save_txt)
				{
					submitTeam(true);
				}else
				{
					addDataToDb();
				}
				break;
			}
			openGalleryPicker();
			break;

		default : 
			super.onClick(view);
			break;

		}
	}
	
	private void submitTeam(boolean closeScreenAfter){
		Fragment createFragment = getSupportFragmentManager().findFragmentByTag("CreateTeamFragment");

		if(createFragment != null) {
			// An existing team with no form changes sends no request: closeScreenAfter false goes
			// straight to the modules step, true closes the screen.
			if(project != null && !((CreateTeamFragment) createFragment).dataChanged)
			{
				if(!closeScreenAfter)
				{
					restoreRecentModels();
				}else
				{
					this.isExternalLaunch = true;
					finish();
				}
			}else
			{
				CreateTeamFragment createTeamFragment = (CreateTeamFragment) createFragment; 
				
				if(createTeamFragment.validateInput() && !createTeamFragment.isUploading) {
					ArrayList<String> params = createTeamFragment.getFormData();
					// Update request for the existing team; its answer reaches intercept, where
					// isConfiguring decides the next step.
					ApiRequests.updateGroupOrDepartment(teamType, params,activityRef.get(),project);
					FragmentUtils.addFragment(activityRef.get(),getString(StringResourceIds.processing_str),true, false, PostView.PROGRESS_DIALOG_TAG);
				}
			}
			
		}
	}
	
	@Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {

        // Permission results, and activity results below, go to the form fragment when it is
        // attached, then to the base class.
        CreateTeamFragment createTeamFragment = (CreateTeamFragment) getSupportFragmentManager().findFragmentByTag("CreateTeamFragment");
        if(createTeamFragment != null && createTeamFragment.isAdded())
            createTeamFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if(getSupportFragmentManager()!=null)
		{
			Fragment createFragment = getSupportFragmentManager().findFragmentByTag("CreateTeamFragment");
			if(createFragment != null && createFragment.isAdded())
				((CreateTeamFragment)createFragment).onActivityResult(requestCode, resultCode, data);
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
}
