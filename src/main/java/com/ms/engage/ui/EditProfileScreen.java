/*
 * Lets the user edit one section of their own profile. onCreate picks the section, and optionally
 * a sub-item, from the launch extras, builds the toolbar and places one of four edit fragments in
 * the container, chosen by the section's flags. On save, addDataToDb reads the shown fragment's
 * entries and joins them with commas. It then either sends them through ApiRequests.updateProfile
 * or, for a sub-item launch, hands them back to the launching activity with result code 200.
 * intercept closes the screen when the update succeeds and dismisses the progress dialog, while
 * back and home go through restoreRecentModels, which finishes, leaves the skills picker, or asks
 * before discarding changes.
 */
package com.ms.engage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import com.ms.engage.Engage;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.model.FeedSections;
import com.ms.engage.model.TreeNode;
import com.ms.engage.model2.StringPair;
import com.ms.engage.utils.ApiRequests;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.network.Request2;
import app.network.Response2;

public class EditProfileScreen extends HomeScreen implements View.OnClickListener
{
    /**
     * Static weak reference to the latest instance, set in onCreate and onStart; most calls here
     * use it as their context, so it must be set before the toolbar or any fragment is built.
     */
    public static WeakReference<EditProfileScreen> currentInstance;
    protected HeaderBarManager toolbarHelper;
    /**
     * Profile section whose subtitle equals the launch extra "key"; it stays null when nothing
     * matches, and the screen then finishes.
     */
    public FeedSections selectedSection;
    /**
     * Sub-item name from the "subkey" extra; hasSubKey is true only for a non-empty value, and
     * then subkey and mandatory go into the edit fragment's arguments and saving returns data to
     * the caller instead of calling the server.
     */
    String subKey;
    boolean hasSubKey, mandatory;
    AppCompatDialog discardDialog;
    /**
     * Skills shared between SelectSkillsFragment and EditProfileFragment: passed to each as
     * "selectedSkills" and refilled from the picker's adapter when its selection is confirmed on
     * save.
     */
    public ArrayList<StringPair> selectedSkills = new ArrayList<>();
    /**
     * Node from selectedSection.defaultItems whose name matches subKey ignoring case; its marked,
     * favorite and hidden flags choose the edit fragment just as the section's own flags do.
     */
    public TreeNode selectedSubItem;
    /**
     * True while the skills picker is shown, so the next save confirms the skill selection instead
     * of saving the profile.
     */
    boolean pendingSkillSelection = false;
    /**
     * Values returned by sub-item edits, stored by onActivityResult according to the "whom" extra.
     */
    public String educationData, experienceData, addressData;

    @Override
    protected void onStart()
    {
        super.onStart();
        currentInstance = new WeakReference<>(this);
    }

    /**
     * Swaps the container to SelectSkillsFragment with the current selectedSkills and shows
     * section as the title; data is not read. commitNow makes the fragment findable by its tag at
     * once, which addDataToDb relies on when saving.
     */
    public void showUpdateDialog(String data, String section)
    {
        pendingSkillSelection = true;
        Fragment hashtagSelectFragment = null;
        Bundle b = new Bundle();
        b.putParcelableArrayList("selectedSkills", selectedSkills);
        hashtagSelectFragment = new SelectSkillsFragment();
        toolbarHelper.setHtmlTitle(section, currentInstance.get(), true);
        hashtagSelectFragment.setArguments(b);
        FragmentTransaction frm_c = getSupportFragmentManager().beginTransaction();
        frm_c.replace(ViewIds.container, hashtagSelectFragment, "SelectSkillsFragment");
        frm_c.commitNow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 is the result code addDataToDb sets when a sub-item edit hands back its joined
        // values, with "whom" holding the sub-item name.
        if (200 == resultCode)
        {
            Bundle b = data.getExtras();
            if (b != null)
            {
                String whom = null;
                if (b.containsKey("whom"))
                    whom = b.getString("whom");
                // whom is matched ignoring case; any other value stores nothing here but the
                // result is still forwarded below.
                if (whom != null && whom.equalsIgnoreCase("education"))
                {
                    if (b.containsKey("data"))
                        educationData = b.getString("data");
                } else if (whom != null && whom.equalsIgnoreCase("experience"))
                {
                    if (b.containsKey("data"))
                        experienceData = b.getString("data");
                } else if (whom != null && whom.equalsIgnoreCase("addresses"))
                {
                    if (b.containsKey("data"))
                        addressData = b.getString("data");
                }
                // The result also goes to the EditProfileFragment, if present, which is marked as
                // changed so that leaving later asks before discarding.
                Fragment frag = getSupportFragmentManager().findFragmentByTag(EditProfileFragment.TAG);
                if (frag != null && frag instanceof EditProfileFragment)
                {
                    EditProfileFragment f = (EditProfileFragment) frag;
                    f.onActivityResult(requestCode, resultCode, data);
                    f.hasChanges = true;
                }
            }
        }
    }

    /**
     * Runs on the save action and does nothing without a network connection. The nested checks
     * must match the order in storeRecentModels: recognitions or a marked sub-item mean
     * ExperienceEditFragment, wikis or a favorite one ExperienceEditFragment2, trackers or a
     * hidden one AddressEditFragment, otherwise EditProfileFragment. Each branch returns silently
     * if its fragment is missing, not visible, or gives null entries.
     */
    private void addDataToDb()
    {
        EngageUtils.hideKeyboard(currentInstance.get());

        if (EngageUtils.isNetworkConnected(currentInstance.get()))
        {
            String value;
            if (!selectedSection.showRecognitions && (selectedSubItem == null || !selectedSubItem.marked))
            {
                if (!selectedSection.showWikis && (selectedSubItem == null || !selectedSubItem.favorite))
                {
                    if (!selectedSection.showTrackers && (selectedSubItem == null || !selectedSubItem.hidden))
                    {
                        // While the skills picker is open, saving only copies its selection into
                        // selectedSkills and brings back a new EditProfileFragment flagged
                        // fromSkill; nothing is sent to the server.
                        if (pendingSkillSelection)
                        {
                            SelectSkillsFragment fragment = (SelectSkillsFragment) getSupportFragmentManager().findFragmentByTag("SelectSkillsFragment");
                            // Cleared first, so a picker without adapter data leaves an empty list
                            // rather than the previous selection.
                            selectedSkills.clear();
                            if (fragment != null && fragment.adapter != null && fragment.adapter.selectedSkills != null)
                                selectedSkills.addAll(fragment.adapter.selectedSkills);
                            Fragment selectSkillsFragment = new EditProfileFragment();
                            Bundle b = new Bundle();
                            b.putParcelableArrayList("selectedSkills", selectedSkills);
                            b.putBoolean("fromSkill", true);
                            selectSkillsFragment.setArguments(b);
                            FragmentTransaction frm_c = getSupportFragmentManager().beginTransaction();
                            frm_c.replace(ViewIds.container, selectSkillsFragment, EditProfileFragment.TAG);
                            frm_c.commitNow();
                            pendingSkillSelection = false;
                            toolbarHelper.setHtmlTitle(selectedSection.title, currentInstance.get(), true);
                            return;
                        }
                        Fragment prfDtlFrg = getSupportFragmentManager().findFragmentByTag(EditProfileFragment.TAG);
                        if (prfDtlFrg == null || !prfDtlFrg.isVisible())
                            return;
                        EditProfileFragment frag = (EditProfileFragment) prfDtlFrg;
                        ArrayList<String> nListDataChild = frag.buildProfileJson();
                        if (nListDataChild == null)
                            return;
                        // Entries become one comma-joined string, e.g. entries {x} and {y} give
                        // {x},{y}.
                        value = TextUtils.join(",", nListDataChild);
                        ApiRequests.updateProfile(this, value, selectedSection.subtitle, false, frag.selectedColleagues
                                , selectedSection.subtitle, currentInstance.get());
                    } else
                    {
                        Fragment prfDtlFrg = getSupportFragmentManager().findFragmentByTag(AddressEditFragment.TAG);
                        if (prfDtlFrg == null || !prfDtlFrg.isVisible())
                            return;
                        AddressEditFragment frag = (AddressEditFragment) prfDtlFrg;
                        ArrayList<String> nListDataChild = frag.collectAddressJson();
                        if (nListDataChild == null)
                            return;
                        value = TextUtils.join(",", nListDataChild);
                        // For a sub-item edit the values go back to the launching activity as
                        // "data", with the sub-item name as "whom", and no request is made.
                        if (hasSubKey)
                        {
                            Intent i = new Intent();
                            i.putExtra("data", value);
                            i.putExtra("whom", selectedSubItem.name);
                            setResult(200, i);
                            isExternalLaunch = true;
                            finish();
                            return;
                        }
                        ApiRequests.updateProfile(currentInstance.get(), value, selectedSection.subtitle, true,
                                frag.updatedGroups, selectedSection.subtitle, currentInstance.get());
                    }
                } else
                {
                    Fragment prfDtlFrg = getSupportFragmentManager().findFragmentByTag(ExperienceEditFragment2.TAG);
                    if (prfDtlFrg == null || !prfDtlFrg.isVisible())
                        return;
                    ExperienceEditFragment2 frag = (ExperienceEditFragment2) prfDtlFrg;
                    ArrayList<String> nListDataChild = frag.getEntryValues();
                    if (nListDataChild == null)
                        return;
                    value = TextUtils.join(",", nListDataChild);
                    if (hasSubKey)
                    {
                        Intent i = new Intent();
                        i.putExtra("data", value);
                        i.putExtra("whom", selectedSubItem.name);
                        setResult(200, i);
                        isExternalLaunch = true;
                        finish();
                        return;
                    }
                    ApiRequests.updateProfile(currentInstance.get(), value, selectedSection.subtitle, true,
                            frag.updatedEntries, selectedSection.subtitle, currentInstance.get());
                }
            } else
            {
                Fragment prfDtlFrg = getSupportFragmentManager().findFragmentByTag(ExperienceEditFragment.TAG);
                if (prfDtlFrg == null || !prfDtlFrg.isVisible())
                    return;
                ExperienceEditFragment frag = (ExperienceEditFragment) prfDtlFrg;
                ArrayList<String> nListDataChild = frag.buildExperienceJson();
                if (nListDataChild == null)
                    return;
                value = TextUtils.join(",", nListDataChild);
                if (hasSubKey)
                {
                    Intent i = new Intent();
                    i.putExtra("data", value);
                    i.putExtra("whom", selectedSubItem.name);
                    setResult(200, i);
                    isExternalLaunch = true;
                    finish();
                    return;
                }
                ApiRequests.updateProfile(currentInstance.get(), value, selectedSection.subtitle, true,
                        frag.collectedSections, selectedSection.subtitle, currentInstance.get());
            }
            // Reached only after a request was sent, since every other path returns earlier;
            // intercept dismisses this dialog by the same tag.
            ProgressDialogHelper.show(currentInstance.get(), getString(StringResourceIds.processing_str
            ), true, false, PostView.PROGRESS_DIALOG_TAG);
        }
    }

    /**
     * Places the edit fragment for the selected section in the container, using the same flag
     * order as addDataToDb; only EditProfileFragment also receives selectedSkills.
     */
    private void storeRecentModels()
    {
        Fragment frgItem;
        FragmentTransaction frm_c;
        Bundle b = new Bundle();
        if (hasSubKey)
        {
            b.putString("subkey", subKey);
            b.putBoolean("mandatory", mandatory);
        }
        if (!selectedSection.showRecognitions && (selectedSubItem == null || !selectedSubItem.marked))
        {
            if (!selectedSection.showWikis && (selectedSubItem == null || !selectedSubItem.favorite))
            {
                if (!selectedSection.showTrackers && (selectedSubItem == null || !selectedSubItem.hidden))
                {
                    frgItem = new EditProfileFragment();
                    b.putParcelableArrayList("selectedSkills", selectedSkills);
                    frgItem.setArguments(b);
                    frm_c = getSupportFragmentManager().beginTransaction();
                    frm_c.replace(ViewIds.container, frgItem, EditProfileFragment.TAG);
                    frm_c.commitNow();
                } else
                {
                    frgItem = new AddressEditFragment();
                    frgItem.setArguments(b);
                    frm_c = getSupportFragmentManager().beginTransaction();
                    frm_c.replace(ViewIds.container, frgItem, AddressEditFragment.TAG);
                    frm_c.commitNow();
                }
            } else
            {
                frgItem = new ExperienceEditFragment2();
                frgItem.setArguments(b);
                frm_c = getSupportFragmentManager().beginTransaction();
                frm_c.replace(ViewIds.container, frgItem, ExperienceEditFragment2.TAG);
                frm_c.commitNow();
            }
        } else
        {
            frgItem = new ExperienceEditFragment();
            frgItem.setArguments(b);
            frm_c = getSupportFragmentManager().beginTransaction();
            frm_c.replace(ViewIds.container, frgItem, ExperienceEditFragment.TAG);
            frm_c.commitNow();
        }
    }

    /**
     * Handles back and home. With no fragment, or one not reporting unsaved changes, the screen
     * finishes. The exception is the skills picker, which is replaced by EditProfileFragment with
     * the last confirmed selectedSkills and the section title. Unsaved changes open the discard
     * prompt instead.
     */
    private void restoreRecentModels()
    {
        Fragment frg = restoreOcState();
        if (frg == null || !(frg instanceof BaseFragment) || !((BaseFragment) frg).hasChanges)
        {
            if (frg instanceof SelectSkillsFragment)
            {
                Fragment frgItem;
                frgItem = new EditProfileFragment();
                FragmentTransaction frm_c;
                Bundle b = new Bundle();
                b.putParcelableArrayList("selectedSkills", selectedSkills);
                frgItem.setArguments(b);
                frm_c = getSupportFragmentManager().beginTransaction();
                frm_c.replace(ViewIds.container, frgItem, EditProfileFragment.TAG);
                frm_c.commitNow();
                toolbarHelper.setHtmlTitle(selectedSection.title, currentInstance.get(), true);
            } else
            {
                isExternalLaunch = true;
                finish();
            }
        } else
            openGalleryPicker();
    }

    /**
     * Shows the discard confirmation. Yes restores the field values of the edit fragment found
     * first in the order EditProfileFragment, AddressEditFragment, ExperienceEditFragment,
     * ExperienceEditFragment2, then finishes; no only closes the dialog.
     */
    private void openGalleryPicker()
    {
        int message, sub_message;
        sub_message = StringResourceIds.str_cancel_edit_text;
        message = StringResourceIds.discard;
        discardDialog = EngageUiUtils
                .createSignOutDialog(currentInstance.get(), currentInstance.get(), message, sub_message);
        discardDialog.findViewById(ViewIds.signout_yes_btn_id).setOnClickListener(v -> {
            discardDialog.dismiss();
            Fragment frg = getSupportFragmentManager().findFragmentByTag(EditProfileFragment.TAG);
            if (frg != null && frg instanceof EditProfileFragment)
                ((EditProfileFragment) frg).restoreFieldValues();
            else
            {
                frg = getSupportFragmentManager().findFragmentByTag(AddressEditFragment.TAG);
                if (frg == null)
                    frg = getSupportFragmentManager().findFragmentByTag(ExperienceEditFragment.TAG);
                if (frg == null)
                    frg = getSupportFragmentManager().findFragmentByTag(ExperienceEditFragment2.TAG);
                ((BaseFragment) frg).restoreFieldValues();
            }
            isExternalLaunch = true;
            finish();
        });
        discardDialog.setOnDismissListener(dialog -> discardDialog.dismiss());
        discardDialog.findViewById(ViewIds.signout_no_btn_id).setOnClickListener(v -> discardDialog.dismiss());
        discardDialog.show();

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        currentInstance = new WeakReference<>(this);
        if (BaseActivity.isBottomNavigation)
            setupMenuDrawer(R.layout.edit_profile);
        else
            setContentView(R.layout.edit_profile);
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            String code = extras.getString("key");
            subKey = extras.getString("subkey");
            mandatory = extras.getBoolean("mandatory");
            // An empty subkey counts as none.
            hasSubKey = subKey != null && !subKey.isEmpty();
            // Without a key nothing can be edited; selectedSection then stays null, so the check
            // below also finishes.
            if (code == null || code.isEmpty())
            {
                isExternalLaunch = true;
                finish();
            } else
            {
                // The first section whose subtitle equals the key exactly is used.
                for (FeedSections section : Engage.myProfile.sections)
                {
                    if (section.subtitle.equals(code))
                    {
                        selectedSection = section;
                        break;
                    }
                }
            }
        }
        if (selectedSection == null)
        {
            isExternalLaunch = true;
            finish();
        } else
        {
            if (hasSubKey)
            {
                for (TreeNode node : selectedSection.defaultItems)
                {
                    if (node.name.equalsIgnoreCase(subKey))
                    {
                        selectedSubItem = node;
                        break;
                    }
                }
            }
            // A sub-item name not found among the section's default items cannot be edited, so the
            // screen closes before any toolbar or fragment is made.
            if (hasSubKey && selectedSubItem == null)
            {
                isExternalLaunch = true;
                finish();
                return;
            }
            // The toolbar must exist before fragments are placed, since later title changes go
            // through toolbarHelper; the title is the sub-item's code or the section's title.
            isPasscodeExpired(hasSubKey ? selectedSubItem.code : selectedSection.title);
            storeRecentModels();
        }

    }

    /**
     * Builds the header bar on the layout's toolbar with the given title and adds the confirm
     * control: an OK text button for sub-item edits, a Save text action otherwise.
     */
    private void isPasscodeExpired(String title)
    {
        Toolbar mToolbar = findViewById(ViewIds.headerBar);
        toolbarHelper = new HeaderBarManager(currentInstance.get(), mToolbar);
        toolbarHelper.setHtmlTitle(title, currentInstance.get(), true);
        if (hasSubKey)
        {
            toolbarHelper.addTextButton(StringResourceIds.save_txt, getString(StringResourceIds.ok), currentInstance.get());
        } else
        {
            toolbarHelper.addTextAction(StringResourceIds.save_txt, getString(StringResourceIds.save_txt), currentInstance.get());
        }
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        // The toolbar's action button triggers saving; other clicks go to HomeScreen.
        if (id == ViewIds.action_btn)
        {
            addDataToDb();
            return;
        }
        super.onClick(view);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The up button follows the same path as the back key; every item is reported as
            // handled.
            case android.R.id.home:
                restoreRecentModels();
                return true;
        }
        return true;
    }

    /**
     * Returns whichever fragment currently occupies the container.
     */
    Fragment restoreOcState()
    {
        return getSupportFragmentManager().findFragmentById(ViewIds.container);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is consumed here so unsaved edits can be confirmed before leaving.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            restoreRecentModels();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public Response2 intercept(Request2 request)
    {
        HashMap<String, Object> responseMap = request.response.responseMap;
        Response2 response = super.intercept(request);
        int taskId = request.requestType;
        // Cached responses trigger neither the error toast nor the close.
        if (!response.fromCache)
        {
            if (response.isError)
            {
                String reply = response.body;
                switch (taskId)
                {
                    // Request type 438 is the only one this screen reacts to; a non-empty error
                    // body is shown as it is.
                    case 438:
                        if (!TextUtils.isEmpty(reply))
                            ToastUtil.showToast(this, reply, 0);
                        break;
                }
            } else
            {
                switch (taskId)
                {
                    case 438:
                        // Saved: the section's entries become the ones sent (the request holds the
                        // section's key and its entries), then the screen closes.
                        HashMap saved = (HashMap) request.extraInfo;
                        // items is replaced only when its key matches this section and it is a
                        // separate list from defaultItems, so the default entries are never
                        // overwritten.
                        List items = selectedSection.getItems();
                        if (selectedSection.subtitle.equals(saved.get("key")) && items != selectedSection.defaultItems
                                && saved.get("data") instanceof ArrayList) {
                            items.clear();
                            items.addAll((ArrayList) saved.get("data"));
                        }
                        // The screen closes after a successful update whether or not the local
                        // list was replaced.
                        isExternalLaunch = true;
                        finish();
                        break;
                }
            }
        }
        // Runs for every response, cached or not, error or not, so the dialog shown by addDataToDb
        // is closed.
        ProgressDialogHelper.dismiss(currentInstance.get(), PostView.PROGRESS_DIALOG_TAG);
        return response;
    }
}
