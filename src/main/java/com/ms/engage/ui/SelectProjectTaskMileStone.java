/*
 * Lets the user pick one milestone from the cached milestone list and hands its id back to the
 * calling screen. onCreate sets up the layout and header. onStart runs only while
 * PushService.running; it copies EngageCache.milestoneList into items, builds or refreshes the
 * adapter, and shows the search box. onResume then attaches the text watcher. Typing resets the
 * adapter to the full list and runs ItemFilter, which swaps the rows on display. Tapping a row
 * returns RESULT_OK with the milestone id and finishes.
 */
package com.ms.engage.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.communication.PushService;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model2.StringUtils;
import com.ms.engage.widget.HeaderBarManager;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class SelectProjectTaskMileStone extends ActivityBase implements View.OnClickListener, AdapterView.OnItemClickListener {

	private SoftReference<SelectProjectTaskMileStone> activityRef;
	private Intent intent;
	ListView listView;
	SelectItemAdapter adapter;
	ArrayList<StringUtils> items;
	HeaderBarManager header;
	/**
	 * Id of the milestone to show as checked, read from the "selected_id" extra in onStart; when
	 * it is empty no row is checked.
	 */
	private String selectedId = "";
	private String logTag = SelectProjectTaskMileStone.class.getSimpleName();
	private EditText filterEditText;

	/**
	 * Must run before setUpSearchWatcher, because the EditText is looked up here on the first call
	 * only.
	 */
	private void setUpSearchBox()
	{
		findViewById(ViewIds.search_box_layout).setVisibility(View.VISIBLE);
		if(filterEditText==null) {
			filterEditText = (EditText) findViewById(ViewIds.filter_edit_text);
		}
		filterEditText.setHint(getString(StringResourceIds.quick_find));
		// Leading spaces leave room for the search icon drawn over the first character
		SpannableString ss = new SpannableString("" + "   " + filterEditText.getHint());
		Drawable d = getResources().getDrawable(R.drawable.search_icon);
		// The icon is a square 1.25 times the text size, so a 40px text size gives a 50px icon.
		int height = (int) (filterEditText.getTextSize() * 1.25);
		d.setBounds(0, 0, height, height);
		ImageSpan span = new ImageSpan(d);
		// The span covers only the first character, which is one of the padding spaces, so the
		// icon takes the place of that space.
		ss.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		filterEditText.setHint(ss);
	}

	/**
	 * The first call creates the adapter and binds it to the list; later calls refill it in place.
	 * The adapter keeps its own copy, so later changes to items only show after replaceItems.
	 */
	private void updateList(ArrayList<StringUtils> items) {
		listView.setVisibility(View.VISIBLE);

		if(adapter==null)
		{
			adapter = new SelectItemAdapter(this, android.R.layout.simple_list_item_1, items, R.layout.select_project_list_item);
			listView.setAdapter(adapter);
		}
		else
		{
			adapter.replaceItems(items);
			adapter.notifyDataSetChanged();
		}
		listView.setOnItemClickListener(this);
	}

	private void setUpSearchWatcher(String query) {
		// The text is set before the watcher is added, so this initial text does not start a
		// filter pass.
		filterEditText.setText(query);
		filterEditText.addTextChangedListener(filterWatcher);

		// The field stays unfocusable until it is touched; the touch handler returns false so the
		// EditText still gets its normal touch handling.
		setSearchEditable(false);
		filterEditText.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				setSearchEditable(true);
				return false;
			}
		});
	}

	private final TextWatcher filterWatcher = new TextWatcher() {
		public void afterTextChanged(Editable s) {
		}
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(s!=null && adapter!=null){
				// Both adapter lists are reset to the full activity list first, so each query
				// filters every milestone rather than the previous result. Filtering runs off the
				// UI thread and publishResults swaps the rows later.
				adapter.replaceItems(items);

				adapter.getFilter().filter(s.toString().trim());
			}
		}
	};




	@Override
	public void handleMessage(Message msg) {
		// Rows are redrawn only for this exact what/arg1/arg2 combination; every other message is
		// ignored.
		if (msg.what == 1) {
			int requestType = msg.arg1;
			if ((requestType == 344 || requestType == 345) && msg.arg2 == 3) {
				if(adapter!=null)
					adapter.notifyDataSetChanged();
			}
		}
	}
	public void setSearchEditable(boolean editable) {
		if(filterEditText!=null)
		{
			filterEditText.setCursorVisible(editable);
			filterEditText.setFocusable(editable);
			filterEditText.setFocusableInTouchMode(editable);
			
		}
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
	}

	public void onClick(View v) {
		// The back flag is set on every click, but the screen closes only for the two logo ids.
		mIsBackNavigate = true;
		if (v.getId() == ViewIds.activity_title_logo || v.getId() == ViewIds.app_header_logo) {
			mIsBackNavigate = true;
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		Log.d(logTag, "onCreate : BEGIN");
		super.onCreate(bundle);
		setContentView(R.layout.manage_team_member_layout);
		activityRef = new SoftReference<>(this);
		intent = this.getIntent();
		// These two sections of the layout are hidden because only the list and search box are
		// used here. The list is filled in onStart, not here.
		findViewById(ViewIds.to_layout).setVisibility(View.GONE);
		findViewById(ViewIds.contact_item_divider).setVisibility(View.GONE);
		Toolbar toolbar = findViewById(ViewIds.headerBar);
		header = new HeaderBarManager(activityRef.get(),toolbar);		
		header.setHtmlTitle(getString(StringResourceIds.select_str)+ " " + getString(StringResourceIds.str_milestone), activityRef.get(),true);
		listView = (ListView)findViewById(ViewIds.list);

		Log.d(logTag, "onCreate : END");
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
		// The adapter holds the filtered list, so position maps to the row that is visible. A null
		// id ignores the tap and leaves the screen open.
		String milestoneId = ((StringUtils) listView.getAdapter().getItem(position)).id;
		if(milestoneId!=null) {

			Intent i = new Intent();
			i.putExtra("sel_milestone_id", milestoneId);
			i.putExtra("action", 3);
			setResult(RESULT_OK, i);

			mIsBackNavigate = true;
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			mIsBackNavigate = true;
			finish();
			break;
		default:
		}
		// Back finishes the screen but the event is still passed on to the superclass.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		// The new intent is stored so the next onStart reads its extras.
		activityRef.get().intent = intent;
		super.onNewIntent(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			mIsBackNavigate = true;
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);

	}

	@Override
	protected void onResume() {
		Log.d(logTag, "onResume() Start");
		super.onResume();
		if(PushService.running){

			setUpSearchWatcher("");
		}
		Log.d(logTag, "onResume() End");
	}

	@Override
	protected void onStart() {
		super.onStart();

		if(PushService.running){

			Bundle bundle = intent.getExtras();

			// With no extras the list is not loaded, but the search box is still shown.
			if(bundle!=null)
			{
				selectedId = bundle.getString("selected_id", "");
				bundle.getString("projectId");

				if(items==null)
					items = new ArrayList<>();
				// items is cleared before the cache is copied in, so repeated onStart calls do not
				// add the same entries twice.
				items.clear();

				items.addAll(EngageCache.milestoneList);

				updateList(items);
			}
			setUpSearchBox();
		}
	}

	@Override
	protected void onStop() {
		Log.d(logTag, "onStop() Start");
		super.onStop();
		Log.d(logTag, "onStop() End");
	}
	/**
	 * Keeps two lists: items is what is displayed and allItems is the full set that filtering
	 * reads. The superclass gets no list, so getCount and getItem are overridden to read items.
	 */
	class SelectItemAdapter extends ArrayAdapter<StringUtils> implements Filterable {
		private int layoutId = -1;
		private LayoutInflater inflater;
		public ArrayList<StringUtils> items;
		public ArrayList<StringUtils> allItems;
		public ItemFilter filter;

		/**
		 * A null argument leaves both lists unchanged; allItems becomes a shallow copy of the new
		 * items.
		 */
		public void replaceItems(ArrayList<StringUtils> it) {
			if(it!=null){
				if(items==null)
					items = new ArrayList<StringUtils>();
				items.clear();
				items.addAll(it);
				allItems = (ArrayList<StringUtils>) items.clone();
			}
		}

		public class ViewHolder {
			public TextView nameView;
			RadioButton radioButton;
		}

		public SelectItemAdapter(Context context, int textViewResourceId, ArrayList<StringUtils> items, int layoutId) {
			super(context, textViewResourceId);
			// The displayed list is a copy, so filtering never changes the caller's list.
			this.items = new ArrayList<StringUtils>(items);
			this.allItems = (ArrayList<StringUtils>) items.clone();
			this.layoutId = layoutId;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public ItemFilter getFilter() {
			filter = new ItemFilter();
			return filter;
		}

		@Override
		public StringUtils getItem(int position) {
			return items.get(position);
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {

			ViewHolder holder;
			// Rows are inflated only when there is no recycled view; recycled rows reuse the
			// stored holder.
			if (view == null && layoutId != -1) {
				view = inflater.inflate(layoutId, null);
				holder = new ViewHolder();
				view.findViewById(ViewIds.separator).setVisibility(View.GONE);
				view.findViewById(ViewIds.project_item_layout).setVisibility(View.GONE);
				holder.nameView = (TextView) view.findViewById(ViewIds.project_name);
				holder.radioButton = (RadioButton) view.findViewById(ViewIds.radio_btn);
				holder.radioButton.setTag(getItem(position));
				holder.radioButton.setVisibility(View.VISIBLE);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			holder.nameView.setText(getItem(position).name);

			// The checked state is set on every bind, because a recycled row keeps the radio state
			// from its previous item.
			if(!selectedId.isEmpty() && selectedId.equals(getItem(position).id))
			{
				holder.radioButton.setChecked(true);
			}
			else
			{
				holder.radioButton.setChecked(false);
			}
			return view;
		}

		public class ItemFilter extends android.widget.Filter {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				// The text is lowercased, and names are lowercased below, so the match ignores
				// case. For example, "des" matches "UI design review" because the word "design"
				// starts with it. Names are split on single spaces only.
				String filterString = (constraint == null) ? "" : constraint.toString().toLowerCase().trim();

				FilterResults results = new FilterResults();
				int count = 0;
				final ArrayList<StringUtils> list;
				if (!TextUtils.isEmpty(filterString)) {
					list = new ArrayList<>();
					// An item matches when any word of its name starts with the filter text
					for (StringUtils item : allItems) {
						final String[] words = item.name.toLowerCase().split(" ");
						for (int i = 0; i < words.length; i++) {
							if (words[i].startsWith(filterString)) {
								list.add(item);
								break;
							}
							else if (words[i].equalsIgnoreCase(filterString)) {
								list.add(item);
								break;
							}
						}
					}
					results.values = list;
					count = list.size();
				} else {
					// An empty query returns the allItems list itself rather than a copy.
					list = allItems;
					results.values = list;
					count = list.size();
				}
				results.count = count;
				return results;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// After an empty query, items becomes the same list object as allItems.
				if (results.values != null) {
					items = (ArrayList<StringUtils>) results.values;
					notifyDataSetChanged();
				}
			}
		}
	}

}
