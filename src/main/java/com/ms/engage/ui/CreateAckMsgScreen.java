/*
 * Lets the user pick one acknowledgement type from a string-array list and returns the choice as
 * the activity's result code. The starting index comes from the "selectedIndex" extra, 0 by
 * default. Tapping a row moves the single check mark and swaps the bubble image. Done returns the
 * selected index, while back or the header logo returns 100, and either way the screen then slides
 * out downward.
 */
package com.ms.engage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ms.engage.ArrayRes;
import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.Engage;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.HeaderBarManager;

import java.lang.ref.SoftReference;
import java.util.Vector;

public class CreateAckMsgScreen extends ActivityBase implements AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Index of the checked option, returned as the result code on Done.
	 */
	private int selectedIndex;
    private Vector<AckOption> options;
	private AckAdapter adapter;
	private SoftReference<CreateAckMsgScreen> activityRef;

    /**
     * Builds one unchecked option per title, pairing it with the summary at the same index. The
     * summaries array must be at least as long as the titles array.
     */
    private Vector<AckOption> restoreOcState() {
        String[] actionStrs = getResources().getStringArray(ArrayRes.create_ack_type_msg_options);
        String[] actionDetails = getResources().getStringArray(ArrayRes.create_ack_type_msg_summry_options);
        Vector<AckOption> acks = new Vector<>();
		for (int i = 0 ; i < actionStrs.length; i++) {
			AckOption ack = new AckOption();
			ack.title = actionStrs[i];
			ack.summary = actionDetails[i];
			ack.checked = false;
			acks.add(ack);
		}		
		return acks;
	}

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Set before storeRecentModels, which passes activityRef.get() to the header.
        activityRef = new SoftReference<>(this);
		setContentView(R.layout.create_new_ack_msg);
		storeRecentModels();
		int idx = 0;
		Intent intent = getIntent();
		if (null != intent && null != intent.getExtras()) {
			Bundle extras = getIntent().getExtras();
			if (null != extras)
				idx = extras.getInt("selectedIndex", 0);			
		}
		selectedIndex = idx;
		options = restoreOcState();		
		// idx must be a valid option index, or selectOption throws.
		selectOption(idx);
		updateBubbleImage(idx);

        // The adapter is built over options, so flags changed by selectOption show after
        // notifyDataSetChanged.
        adapter = new AckAdapter(getApplicationContext(), R.layout.single_choice_checkmark_with_summary_item_layout, options);
        ListView ackTypeList = (ListView) findViewById(ViewIds.ack_type_list);
		ackTypeList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		ackTypeList.setAdapter(adapter);
		ackTypeList.setOnItemClickListener(activityRef.get());

        // Shows the user's avatar when one is loaded, otherwise the initials of the user name.
        if (Engage.userProfile != null && Engage.userProfile.avatar != null) {
            findViewById(ViewIds.default_img).setVisibility(View.GONE);
            findViewById(ViewIds.profile_image).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(ViewIds.profile_image)).setImageDrawable(Engage.userProfile.avatar);
        } else {
            findViewById(ViewIds.profile_image).setVisibility(View.GONE);
            findViewById(ViewIds.default_img).setVisibility(View.VISIBLE);
            ((TextView) findViewById(ViewIds.default_img)).setText(EngageUtils.getInitials(Engage.userName));
        }
	}
	
	private void restoreRecentModels() {
		// Done path: the checked index becomes the result code.
		finishWithResult(selectedIndex);
	}
	
	private void addDataToDb() {
		// Cancel path: result code 100 is returned instead of an option index.
		finishWithResult(100);	
	}
	
	private void storeRecentModels() {
		Toolbar toolbar =  findViewById(ViewIds.headerBar);
		HeaderBarManager hm = new HeaderBarManager(activityRef.get(), toolbar);
        hm.clearAllActions();
        hm.setLogoTitle(getString(StringResourceIds.str_add_ack), activityRef.get(), R.drawable.logo_with_arrow, -1, EngageUiUtils.getHeaderButtonBackground());
        hm.addStyledTextButton(StringResourceIds.done, getString(StringResourceIds.str_done_caps), activityRef.get(), -1, EngageUiUtils.getHeaderButtonBackground(), android.support.v4.content.ContextCompat.getColor(activityRef.get(),ColorResources.ack_done_color));
        hm.setTitleColor(ColorResources.header_bar_title_txt_color);
	}
	
	private void finishWithResult(int index) {
        isExternalLaunch=true;
		// The result is set before finish so the caller receives it.
		setResult(index);
		finish();
		EngageUiUtils.slideOutToBottom(activityRef.get());
	}
	
	@Override
	public void onClick(View v) {
        int id = v.getId();
        // Set on every click, including clicks that match no branch.
        isExternalLaunch=true;
		if (id == ViewIds.app_header_logo || id == ViewIds.activity_title_logo) {
			addDataToDb();
		}
		else if (id == ViewIds.image_action_btn || id == ViewIds.action_btn) {
			// The tag tells the Done button apart from other action buttons.
			int tag = EngageUtils.getViewTag(v);
			if (tag == StringResourceIds.done || tag == R.drawable.done) {
				restoreRecentModels();				
			}
		}
	}
	
	
	
	private void selectOption(int index) {
		// Clears every flag first, so exactly one option ends up checked.
		for (int i = 0; i < options.size(); ++i)
			options.get(i).checked = false;
		options.get(index).checked = true;
	}
	
	private void updateBubbleImage(int index) {
		// Only indexes 0 and 1 have an image; any other index keeps the previous image.
		switch (index) {
		case 0:
			((ImageView)findViewById(ViewIds.bubble_inner_label)).setImageResource(R.drawable.tap);
			break;
		case 1:
			((ImageView)findViewById(ViewIds.bubble_inner_label)).setImageResource(R.drawable.initials);
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		selectedIndex = position;
		selectOption(position);
		updateBubbleImage(position);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			// Back is consumed and treated as cancel, returning 100.
			addDataToDb();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected class AckOption {
		String title;
		String summary;
		boolean checked;
	}
}
