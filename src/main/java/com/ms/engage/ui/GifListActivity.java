/*
 * Runs a GIF picker screen that pages through trending results, search results for the typed text,
 * or recent GIFs loaded from the local database, sixteen per ViewPager page. Trending and search
 * results come from a JSON web API in batches of 48, fetched on AsyncTasks. Each batch is parsed
 * into KeyValuePairs, with the full gif url as key and the nanogif url as value, and appended to a
 * shared list; the response's next position is kept for the following request. currentMode decides
 * which list and which page total the pager adapter and loadPageItems read. The UI is built in
 * onCreate when PushService is already running, otherwise in onServiceStartCompleted.
 * showPrivacyPolicyIfNeeded switches the same pager to a one-page preview of capturedItems, whose
 * send control returns them to the caller as the activity result.
 */
package com.ms.engage.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.engage.ColorResources;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.communication.PushService;
import com.ms.engage.database.PulseDatabaseHelper;
import com.ms.engage.database.RecentGifTable;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model.SortableEntry;
import com.ms.engage.model2.KeyValuePair;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.ToastUtil;

import android.support.v4.content.ContextCompat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

public class GifListActivity extends ActivityBase implements View.OnClickListener

{
	private static final String TAG = GifListActivity.class
			.getSimpleName();
	/**
	 * Weak self reference, set in onCreate, used as the click listener and context for views and
	 * drawables.
	 */
	protected WeakReference<GifListActivity> activityRef;

	protected String										convId							= "";
	/**
	 * When false, onStop calls notifyDataSetChanged on the pager adapter; onActivityResult sets it
	 * back to false.
	 */
	protected boolean										skipRefreshOnStop				= false;
	/**
	 * Accumulated search results across fetched batches; cleared whenever a new search starts or
	 * the filter text is emptied.
	 */
	protected ArrayList<KeyValuePair>							searchGifs						= new ArrayList<>();
	public ArrayList<KeyValuePair>								recentGifs						= new ArrayList<>();
	/**
	 * Items shown by the preview pager and returned under "captured_list" on send; cleared when a
	 * child activity returns result code 2012.
	 */
	protected ArrayList<SortableEntry>									capturedItems					= new ArrayList<>();
	/**
	 * Page totals per mode, where Integer.MAX_VALUE means the end of the results has not been
	 * reached yet, so the pager stays open-ended.
	 */
	protected int											searchPageTotal					= Integer.MAX_VALUE;
	protected int											recentPageTotal					= Integer.MAX_VALUE;
	protected int											trendingPageTotal				= Integer.MAX_VALUE;
	protected EditText										filterEdit;
	private String											apiKey							= "YOUR_TENOR_API_KEY";
	/**
	 * Number of GIFs asked for per request; the pager shows 16 per page, so one full batch fills
	 * three pages.
	 */
	int 													pageSize						= 48;
	private String											baseUrl							= "https://api.tenor.com/v1/";
	private String											trendingUrl						= baseUrl + "trending?key=" + apiKey
																									+ "&limit=" + pageSize + "&safesearch=strict";
	private String											searchUrl						= baseUrl + "search?key=" + apiKey + "&limit="
																									+ pageSize + "&safesearch=strict";
	/**
	 * Paging position for the next search request; reset to "0" when a search starts or the filter
	 * is cleared.
	 */
	public String											nextSearchPos					= "";
	protected int											currentMode						= 0;
	/**
	 * Mode values compared against currentMode: 0 is trending, 1 is search and 2 is recent.
	 */
	protected int											recentMode						= 2, searchMode = 1,trendingMode=0;
	/**
	 * Updated by the pager's scroll callback and read by the next and previous buttons and by
	 * loadPageItems.
	 */
	protected int 											currentPage;
	ProgressBar progressBar;
	private TextView prevButton,nextButton,headerText;
	private ViewPager 										pager;
	private ImageView crossImage;
	private GifPagerAdapter									pagerAdapter;
	/**
	 * Page index remembered by showPrivacyPolicyIfNeeded so closePreview can return to it.
	 */
	private int 											savedPage						= 0;
	protected boolean										fromShare						= false;
	private SpannableString									hintSpan;
	
	//******************************************************END LOCAL VARIABLES****************************************************//

	//******************************************************HANDLING HTTP OPERATIONS in BACKGROUND****************************************************//
	protected class SearchGifTask extends AsyncTask<Void, Void, ArrayList<KeyValuePair>> {
		/**
		 * pageCount is the pager page total worked out for this fetch; loaded tells onPostExecute
		 * whether that total is final.
		 */
		int pageCount;boolean loaded=false;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected ArrayList<KeyValuePair> doInBackground(Void... params) {
			ArrayList<KeyValuePair> gifList = null;
			// Starts unbounded; only onPostExecute narrows it, once a short or empty batch shows
			// the results have run out.
			pageCount = Integer.MAX_VALUE;
			gifList = parseResponse(uploadProfileImage());
			loaded=false;
			return gifList;
		}

		@Override
		protected void onPostExecute(ArrayList<KeyValuePair> result) {
			super.onPostExecute(result);
			// Removes the progress spinner and touch block set in onPreExecute before anything
			// else runs.
			storeRecentModels();
			ArrayList<KeyValuePair> gifList = result;
			if (gifList != null && gifList.size() != 0)
			{
				searchGifs.addAll(gifList);
				int total = searchGifs.size();
				// A batch shorter than pageSize is the last one, so the total becomes fixed: for
				// example 48 + 20 = 68 items gives 68 / 16 = 4 pages plus one for the remaining 4,
				// which makes 5 pages.
				if (gifList.size() < pageSize) {
					pageCount = total / 16;
					int last = total % 16;
					if ((last != 0 && last <= 15)) pageCount += 1;
					loaded=true;
				}
				
			} else {
				int total = searchGifs.size();
				pageCount = total / 16;
				int last = total % 16;
				if ((last != 0 && last <= 15)) pageCount += 1;
				loaded=true;
			}
			// While loaded is false after a full batch, searchPageTotal stays at its unbounded
			// value and the adapter is not notified.
			if(loaded)
			{
				searchPageTotal = pageCount;
				pagerAdapter.notifyDataSetChanged();
				if(result == null || result.size() == 0)
				{
					if (EngageUtils.isNetworkConnected(getApplicationContext())) {
						ToastUtil.showToast(
								getApplicationContext(),
								StringResourceIds.str_no_data_available, Toast.LENGTH_LONG);
					}
					// With nothing more to fetch, moves the pager to the page index equal to the
					// now-final total.
					pager.setCurrentItem(searchPageTotal);
				}
			}
			
			if (searchGifs.size() == 0) {
				findViewById(ViewIds.messenger_empty_list_label).setVisibility(View.VISIBLE);
				prevButton.setVisibility(View.GONE);
				nextButton.setVisibility(View.GONE);
			} else {
				// Fills the visible page with its slice of the results and shows Next only when
				// there is more than one page of items.
				loadPageItems(currentPage);
				findViewById(ViewIds.messenger_empty_list_label).setVisibility(View.GONE);
				if (currentPage == 0)
					prevButton.setVisibility(View.GONE);
				if (searchGifs.size() > 16)
					nextButton.setVisibility(View.VISIBLE);
				else
					nextButton.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Works like SearchGifTask on the shared EngageCache.trendingGifs list, except that the list
	 * is extended and the page total is computed inside doInBackground.
	 */
	class TrendingGifTask extends AsyncTask<Void, Void, ArrayList<KeyValuePair>> {
		int pageCount;boolean loaded=false;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected ArrayList<KeyValuePair> doInBackground(Void... params) {
			loaded=false;
			ArrayList<KeyValuePair> gifList = null;
			gifList = parseResponse(openTrendingConnection());
			if (gifList != null && gifList.size() != 0)
			{
				// Appended on the worker thread, so the cached trending list grows before
				// onPostExecute runs.
				EngageCache.trendingGifs.addAll(gifList);
				int total = EngageCache.trendingGifs.size();
				if (gifList.size() < pageSize)
				{
					pageCount = total / 16;
					int last = total % 16;
					if ((last != 0 && last <= 15)) pageCount += 1;
				} else return gifList;
			} else {
				int total = EngageCache.trendingGifs.size();
				pageCount = total / 16;
				int last = total % 16;
				// Example: 40 cached items give 40 / 16 = 2 pages plus one for the remaining 8,
				// which makes 3 pages.
				if ((last != 0 && last <= 15)) pageCount += 1;
			}
			loaded=true;
			return gifList;
		}

		@Override
		protected void onPostExecute(ArrayList<KeyValuePair> result) {
			super.onPostExecute(result);
			storeRecentModels();
			if(loaded)
			{
				trendingPageTotal = pageCount;
				pagerAdapter.notifyDataSetChanged();
				if(result == null || result.size() == 0)
				{
					if (EngageUtils.isNetworkConnected(getApplicationContext())) {
						ToastUtil.showToast(
								getApplicationContext(),
								"No More Data Available", Toast.LENGTH_LONG);
					}
					// Moves the pager to the page index equal to the final total once the results
					// are exhausted.
					pager.setCurrentItem(trendingPageTotal);
				}
			}
			
			if (EngageCache.trendingGifs.size() == 0) {
				findViewById(ViewIds.messenger_empty_list_label).setVisibility(View.VISIBLE);
				prevButton.setVisibility(View.GONE);
				nextButton.setVisibility(View.GONE);
			} else {
				loadPageItems(currentPage);
				findViewById(ViewIds.messenger_empty_list_label).setVisibility(View.GONE);
				if (currentPage == 0)
					prevButton.setVisibility(View.GONE);
				if (EngageCache.trendingGifs.size() > 16) 
				{
					nextButton.setVisibility(View.VISIBLE);
				} else {
					nextButton.setVisibility(View.GONE);
				}
			}
		}
	}
	//******************************************************END HANDLING HTTP OPERATIONS in BACKGROUND****************************************************//
	
	//******************************************************PARSING STRAM****************************************************//
	private ArrayList<KeyValuePair> parseGifList(JsonReader reader)
	{
		// Reads the "results" array: for each object, its "media" array entries supply the
		// "nanogif" url as value and the "gif" url as key. Null elements and values are skipped.
		// Each result object adds one pair even if neither url was found. On a parse error the
		// pairs read so far are returned.
		ArrayList<KeyValuePair> values = new ArrayList<>();
		try {
			reader.beginArray();
			while(reader.hasNext())
			{
				if (reader.peek() == JsonToken.NULL) {reader.skipValue(); continue;}
				KeyValuePair value = new KeyValuePair();
				reader.beginObject();
				while (reader.hasNext())
				{
					if(reader.peek() == JsonToken.NULL)
					{
						reader.skipValue();
						continue;
					}
					String name = reader.nextName();
					if (name.equalsIgnoreCase("media")){
						reader.beginArray();
						while(reader.hasNext())
						{
							if(reader.peek() == JsonToken.NULL)
							{
								reader.skipValue(); 
								continue;
							}
							reader.beginObject();
							while (reader.hasNext())
							{
								if(reader.peek() == JsonToken.NULL)
								{
									reader.skipValue();
									continue;
								}
								String name3 = reader.nextName();
								if(name3.equalsIgnoreCase("nanogif"))
								{
									if(reader.peek() == JsonToken.NULL)
									{
										reader.skipValue();
										continue;
									}
									reader.beginObject();
									while (reader.hasNext())
									{
										if(reader.peek() == JsonToken.NULL)
										{
											reader.skipValue();
											continue;
										}
										if (reader.nextName().equalsIgnoreCase("url"))
											value.value = reader.nextString();
										else reader.skipValue();
									}
									reader.endObject();
								}else if(name3.equalsIgnoreCase("gif"))
								{
									if(reader.peek() == JsonToken.NULL)
									{
										reader.skipValue();
										continue;
									}
									reader.beginObject();
									while (reader.hasNext())
									{
										if(reader.peek() == JsonToken.NULL)
										{
											reader.skipValue();
											continue;
										}
										if (reader.nextName().equalsIgnoreCase("url"))
											value.key = reader.nextString();
										else reader.skipValue();
									}
									reader.endObject();
								} else reader.skipValue();
							}
							reader.endObject();
						}
						reader.endArray();
					}else reader.skipValue();
				}
				// Added before endObject, so a result whose media lacked both urls still appears,
				// with key and value left at their defaults.
				values.add(value);
				reader.endObject();
			}
			reader.endArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return values;

	}

	/**
	 * Returns null for an empty document, for a body with no "results" field, or on any error. A
	 * failed connection passes null here, which makes the JsonReader constructor throw, so the
	 * catch returns null. The reader is closed on every path by the finally block.
	 */
	private ArrayList<KeyValuePair> parseResponse(Reader datasource) {
		ArrayList<KeyValuePair> gifList = null;
		try {
			JsonReader reader = new JsonReader(datasource);
			if (reader.peek() == JsonToken.END_DOCUMENT)
				return gifList;
			if (reader.peek() == JsonToken.BEGIN_OBJECT) {
				reader.beginObject();
				while (reader.hasNext()) {
					if(reader.peek() == JsonToken.NULL)
					{
						reader.skipValue();
						continue;
					}
					String name = null;
					// name stays null only if a non-name token sits where a field name is
					// expected, which a well-formed object does not produce.
					if (reader.peek() == JsonToken.NAME)
					{
						name = reader.nextName();
					}
					if (name.equalsIgnoreCase("results")) {
						gifList = parseGifList(reader);
					}else if (name.equalsIgnoreCase("next")) {
						// Paging position for the next request: trending when no search text, search otherwise
						if(filterEdit.getText().length() == 0)
							EngageCache.trendingNextPos=reader.nextString();
						else nextSearchPos=reader.nextString();
					} else reader.skipValue();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (datasource != null) {
				try {
					datasource.close();
				} catch (IOException ignored) {
				}
			}
		}
		return gifList;
	}
	//******************************************************END PARSING STRAM****************************************************//
	
	private CharSequence showTermsOfServiceIfNeeded()
	{
		if (this.hintSpan == null)
		{
			// The three leading spaces give the first character a place that the image span below
			// replaces with the search icon.
			hintSpan = new SpannableString("   " + filterEdit.getHint());
						
			Drawable mIcon = ContextCompat.getDrawable(activityRef.get(), R.drawable.search_icon);
			// The icon is drawn at 1.25 times the text size, for example 40 px text gives a 50 px
			// square icon.
			int iconSize=(int)((double)filterEdit.getTextSize()*1.25);
			if (mIcon != null)
			{
				mIcon.setBounds(0, 0, iconSize, iconSize);
				this.hintSpan.setSpan(new ImageSpan(mIcon), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return this.hintSpan;
	}
	
	/**
	 * Opens the search request for the trimmed, URL-encoded filter text, adding the stored
	 * position so the server continues after the last batch. Returns a UTF-8 reader over the
	 * response body, or null on any failure, which parseResponse turns into a null list.
	 */
	private BufferedReader uploadProfileImage() {
		try {
			String encoded = URLEncoder.encode(filterEdit.getText().toString().trim(), "UTF-8");
			URL result;
			HttpsURLConnection connection = null;
			// After a new search nextSearchPos is "0", so the first request already carries pos=0;
			// only an empty string omits the parameter.
			if (nextSearchPos.length() == 0)
				result = new URL(searchUrl + "&tag=" + encoded);
			else
				result = new URL(searchUrl + "&pos=" + nextSearchPos + "&tag="
						+ encoded);

			connection = (HttpsURLConnection) result.openConnection();
			connection.connect();
			InputStream in = connection.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					in, "UTF-8"));
			return reader;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same as the search request but for the trending endpoint, continuing from
	 * EngageCache.trendingNextPos when one has been stored.
	 */
	private BufferedReader openTrendingConnection() {
		try {
			HttpsURLConnection connection = null;
			URL result;
			if (EngageCache.trendingNextPos.length() == 0)
				result = new URL(trendingUrl);
			else
				result = new URL(trendingUrl + "&pos=" + EngageCache.trendingNextPos);
			connection = (HttpsURLConnection) result.openConnection();
			connection.connect();
			InputStream in = connection.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					in, "UTF-8"));
			return reader;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private void exitActivity() {
		// finishRequested is set before finish so ActivityBase can tell this finish was asked for.
		finishRequested = true;
		finish();
		EngageUiUtils.slideOutToBottom(activityRef.get());
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) GifListActivity.this
				.getSystemService(INPUT_METHOD_SERVICE);
		if (imm != null && filterEdit != null)
			imm.hideSoftInputFromWindow(filterEdit.getWindowToken(), 0);
	}

	/**
	 * Requires setContentView and activityRef to be set first; it wires the header, the paging
	 * buttons and the close control to this activity's onClick and starts in list view with the
	 * preview hidden.
	 */
	private void bindViews() {
		progressBar = (ProgressBar) findViewById(ViewIds.gif_progress);
		prevButton = (TextView) findViewById(ViewIds.btn_previous);
		nextButton = (TextView) findViewById(ViewIds.btn_next);
		headerText = (TextView) findViewById(ViewIds.header_name_txt);
		crossImage = (ImageView) findViewById(ViewIds.img_cross);
		pager = (ViewPager) findViewById(ViewIds.pager);
		
		findViewById(ViewIds.img_recent).setOnClickListener(activityRef.get());
		((ImageView)findViewById(ViewIds.img_recent)).setImageResource(R.drawable.recent_icon);
		prevButton.setOnClickListener(activityRef.get());
		nextButton.setOnClickListener(activityRef.get());
		crossImage.setOnClickListener(activityRef.get());
		
		headerText.setText(StringResourceIds.str_gif);
		Drawable stickerHeaderIcon=ContextCompat.getDrawable(activityRef.get(),R.drawable.stickers_small_icon);
		EngageUiUtils.tintDrawable(stickerHeaderIcon, ColorResources.theme_color,activityRef);
		headerText.setCompoundDrawablesWithIntrinsicBounds(stickerHeaderIcon,
				null, null, null);
		// When opened for sharing, the send control is labelled as attach instead.
		if(fromShare)
		{
			((TextView)findViewById(ViewIds.txt_send)).setText(StringResourceIds.str_attach);
		}
		findViewById(ViewIds.lyt_preview).setVisibility(View.GONE);
		findViewById(ViewIds.lyt_list).setVisibility(View.VISIBLE);
		findViewById(ViewIds.messenger_filter_layout).setVisibility(View.VISIBLE);
	}
	
	//******************************************************STATE MANAGEMENT****************************************************//
	private void loadRecentFromDb() {
		new Thread() {
			@Override
			public void run() {
				SQLiteDatabase database = null;
				android.os.Process
						.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_DISPLAY);
				synchronized (EngageCache.dbLock) {
					// Skips loading when the screen was opened neither for sharing nor with a
					// conversation id.
					if (!fromShare && convId == null)
						return;
					Log.d(TAG, "loadDataFromDB---BEGIN");
					try {
						PulseDatabaseHelper openDbHelper = new PulseDatabaseHelper(
								getApplicationContext());
						database = openDbHelper.getWritableDatabase();
						recentGifs = RecentGifTable.loadRecentGifs(database);
						Message msg = handler.obtainMessage(
								2,
								-212,
								-10000);
						handler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (database != null) {
							database.close();
						}
					}
					Log.d(TAG, "loadDataFromDB---END");
				}
			}
		}.start();
	}
	
	/**
	 * A fresh adapter is needed after every mode or total change, because ViewPager reads getCount
	 * from the adapter and rebuilds its fragments when a new one is set.
	 */
	private void refreshPagerAdapter()
	{
		pager = (ViewPager) findViewById(ViewIds.pager);
		pagerAdapter = new GifPagerAdapter(0,getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
	}
	
	/**
	 * Undoes showPrivacyPolicyIfNeeded: shows the list again, detaches the back and send
	 * listeners, replaces the preview adapter with a new GIF adapter and returns to the page saved
	 * before the preview.
	 */
	private void closePreview()
	{
		findViewById(ViewIds.lyt_preview).setVisibility(View.GONE);
		findViewById(ViewIds.lyt_list).setVisibility(View.VISIBLE);
		findViewById(ViewIds.messenger_filter_layout).setVisibility(View.VISIBLE);
		findViewById(ViewIds.lyt_bottom).setVisibility(View.VISIBLE);
		findViewById(ViewIds.img_back).setOnClickListener(null);
		findViewById(ViewIds.txt_send).setOnClickListener(null);
		refreshPagerAdapter();
		if(pagerAdapter != null)loadPageItems(currentPage);
		// The current page's items are loaded before the pager moves to savedPage.
		pager.setCurrentItem(savedPage);
	}
	
	/**
	 * Must run after bindViews, because it uses pager, prevButton and nextButton.
	 */
	private void setupPager()
	{
		pagerAdapter = new GifPagerAdapter(0,getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
				{

			// This method will be invoked when the current page is scrolled
			@Override
			public void onPageScrolled(int position,float positionOffset,int positionOffsetPixels) {
				// Fires during every scroll, so currentPage follows the page under the left edge
				// even before a page is selected.
				currentPage = position;
			}

			// Called when a new page becomes selected.
			@Override
			public void onPageSelected(int position)
			{
				if (position == 0)
					prevButton.setVisibility(View.GONE);
				else prevButton.setVisibility(View.VISIBLE);

				// getCount() is the page total for the current mode, so Next is hidden on the last page.
				if (pagerAdapter.getCount() - 1 == position)
					nextButton.setVisibility(View.GONE);
				else nextButton.setVisibility(View.VISIBLE);
				// Example: with 48 trending items, selecting page 3 gives 48, and 48 <= 48 starts
				// the next fetch; an empty list never triggers a fetch here.
				int nextPageFirst=16*position;
				// Fetch more items once the selected page runs past the loaded ones
				if (currentMode == trendingMode && EngageCache.trendingGifs.size() != 0) {
					if (EngageCache.trendingGifs.size() <= nextPageFirst) {
						addDataToDb();
					}
				} else if (currentMode == searchMode && searchGifs.size() != 0) {
					if (searchGifs.size() <= nextPageFirst) {
						openGalleryPicker();
					}
				}
			}

			// Called when the scroll state changes:IDLE,DRAGGING,SETTLING
			@Override
			public void onPageScrollStateChanged(int state) {

			}

		});
		// Next starts hidden unless the cached trending list already holds more than one page.
		if (EngageCache.trendingGifs.size() > 16)
		{
			nextButton.setVisibility(View.VISIBLE);
		} else {
			nextButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Builds one GifListFragment per page index; the fragment is filled later through
	 * loadPageItems.
	 */
	public class GifPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter
	{

		public GifPagerAdapter(int nPoints,FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int position)
		{
	        return GifListFragment.newInstance(position);
	    }

	    @Override
	    public int getItemPosition(Object object) {
	        // POSITION_NONE makes notifyDataSetChanged recreate every page instead of keeping
	        // existing fragments.
	        return POSITION_NONE;
	    }
		@Override
		public int getCount() 
		{
			// Returns Integer.MAX_VALUE for a mode whose total is still unknown, which lets the
			// user keep paging while fetches extend the list.
			if(currentMode == searchMode) return searchPageTotal;
			else if(currentMode == recentMode) return recentPageTotal;
			else return trendingPageTotal;
		}
	}
	
	private void setupPreviewPager()
	{
		CapturedPagerAdapter pagerAdapter = new CapturedPagerAdapter(getSupportFragmentManager(),capturedItems);
		pager.setAdapter(pagerAdapter);
	}
	
	/**
	 * Single-page adapter whose only fragment previews the whole captured list, which it holds by
	 * reference, not as a copy.
	 */
	public class CapturedPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter
	{
		ArrayList<SortableEntry> items;
		public CapturedPagerAdapter(FragmentManager fm,ArrayList<SortableEntry> capturedItems)
		{
			super(fm);
			items = capturedItems;
		}

		@Override
		public Fragment getItem(int position)
		{
	        return GifPreviewFragment.newInstance(items);
	    }
		@Override
		public int getCount() 
		{
			return 1;
		}
		@Override
	    public int getItemPosition(Object object) {
	        return POSITION_NONE;
	    }
	}
	
	/**
	 * The edit box starts without focus or cursor; a touch makes it focusable, and returning false
	 * lets the touch carry on to place the cursor.
	 */
	private void setupFilterEdit() {
		filterEdit = (EditText) findViewById(ViewIds.filter_edit_text);
		filterEdit.clearFocus();
		filterEdit.setCursorVisible(false);
		filterEdit.setText("");
		filterEdit.setGravity(Gravity.LEFT);
		filterEdit.setHint(showTermsOfServiceIfNeeded());
		filterEdit.addTextChangedListener(filterWatcher);
		filterEdit.setOnTouchListener((v, event) -> {
            setFilterFocusable(true);
            return false;
        });
		filterEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				boolean handled = false;
				// The IME done action with non-empty text starts a fresh search: page 0, unbounded
				// total, search mode, cleared results and position "0", then a new adapter and the
				// first fetch. With empty text the action is only consumed.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					findViewById(ViewIds.messenger_empty_list_label).setVisibility(View.GONE);
					if(filterEdit.getText().length() != 0)
					{
						currentPage = 0;
						searchPageTotal = Integer.MAX_VALUE;
						hideKeyboard();
						currentMode = searchMode;
						searchGifs.clear();
						nextSearchPos="0";
						refreshPagerAdapter();
						openGalleryPicker();
					}
					handled = true;
				}
				return handled;
			}
		});
		EngageUtils.installTextFilter(filterEdit);
	}

	@Override
	public void showProgressDialog() {
		// Blocks all touches on the window while a fetch runs; storeRecentModels clears the flag
		// and hides the spinner.
		if (EngageUiUtils.isActivityAlive(activityRef.get())) {
			getWindow()
					.setFlags(
							WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
							WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
			progressBar.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onDone() {
		Log.d(TAG, "onNetworkConnected() : START ");
		super.onDone();
		Log.d(TAG, "onNetworkConnected() : END ");
	}
	
	//******************************************************STATE MANAGEMENT****************************************************//
	protected void restoreOcState() {

		setContentView(R.layout.chat_gif_layout);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			convId = extras.getString("convId");
			if(extras.containsKey("fromShare"))
				fromShare=extras.getBoolean("fromShare");
			bindViews();
			setupFilterEdit();
			setFilterFocusable(false);
			setupPager();
		} else {
			exitActivity();
		}
	}

	/**
	 * Starts a fetch of the next trending batch.
	 */
	protected void restoreRecentModels() {
		addDataToDb();
	}
	
	
	protected void addDataToDb() {
		new TrendingGifTask().execute();
	}
	protected void openGalleryPicker()
	{
		new SearchGifTask().execute();
	}
	/**
	 * Called at the start of each fetch task's onPostExecute to undo showProgressDialog.
	 */
	public void storeRecentModels() {

		getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		progressBar.setVisibility(View.GONE);
	}
	
	//******************************************************END STATE MANAGEMENT****************************************************//

	@Override
	public void handleMessage(Message msg) {
		// Recent GIFs have been loaded from the database
		if (msg.what == 2 && msg.arg1 == -212
				&& msg.arg2 == -10000)
		{
			// Example: 20 recent GIFs give 20 / 16 = 1 page plus one for the remaining 4, which
			// makes 2 pages; Next shows only above 16 items.
			prevButton.setVisibility(View.GONE);
			if (recentGifs.size() > 16)
			{
				nextButton.setVisibility(View.VISIBLE);
			} else {
				nextButton.setVisibility(View.GONE);
			}
			int total = recentGifs.size();
			recentPageTotal = (total / 16);
			int last = (total % 16);
			if((last != 0 && last <= 15))recentPageTotal += 1;
			currentMode = recentMode;
			currentPage = 0;
			refreshPagerAdapter();				
			if (recentGifs.size() == 0) {
				findViewById(ViewIds.messenger_empty_list_label).setVisibility(View.VISIBLE);
			} else {
				findViewById(ViewIds.messenger_empty_list_label).setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Acts only when the text becomes empty: it leaves search mode for trending, clears the search
	 * results and position, and shows trending page 0, or the empty label when no trending items
	 * are cached.
	 */
	private final TextWatcher	filterWatcher	= new TextWatcher() {

													public void afterTextChanged(
															Editable s) {

														if (s.length() == 0)
														{
															findViewById(ViewIds.messenger_empty_list_label).setVisibility(View.GONE);
															searchGifs.clear();
															currentPage = 0;
															searchPageTotal = Integer.MAX_VALUE;
															currentMode = trendingMode;
															refreshPagerAdapter();
															prevButton.setVisibility(View.GONE);
															if (EngageCache.trendingGifs.size() > 16)
															{
																nextButton.setVisibility(View.VISIBLE);
															} else {
																nextButton.setVisibility(View.GONE);
															}
															nextSearchPos="0";
															if (pagerAdapter == null
																	| EngageCache.trendingGifs.size() == 0) 
															{
																findViewById(ViewIds.messenger_empty_list_label).setVisibility(View.VISIBLE);
															} else {
																findViewById(ViewIds.messenger_empty_list_label).setVisibility(View.GONE);
																loadPageItems(currentPage);
															}
														}
													}

													public void beforeTextChanged(
															CharSequence chsequence,
															int i, int j,
															int nChars) {
													}

													public void onTextChanged(
															CharSequence chsequence,
															int i, int l,
															int ichanged) {
													}

												};

	/**
	 * Enters preview mode: saves the current page, hides the list, bottom bar and filter, points
	 * the shared pager at a single preview page of capturedItems, and attaches the back and send
	 * controls to onClick.
	 */
	public void showPrivacyPolicyIfNeeded() 
	{
		savedPage = currentPage;
		findViewById(ViewIds.lyt_preview).setVisibility(View.VISIBLE);
		findViewById(ViewIds.lyt_list).setVisibility(View.GONE);
		findViewById(ViewIds.lyt_bottom).setVisibility(View.GONE);
		findViewById(ViewIds.messenger_filter_layout).setVisibility(View.GONE);
		setupPreviewPager();
		findViewById(ViewIds.img_back).setOnClickListener(activityRef.get());
		findViewById(ViewIds.txt_send).setOnClickListener(activityRef.get());
	}
	
	/**
	 * Guarded because it can be called before setupFilterEdit has assigned filterEdit.
	 */
	public void setFilterFocusable(boolean flag)
	{
		if(filterEdit != null){
			filterEdit.setCursorVisible(flag);
			filterEdit.setFocusable(flag);
			filterEdit.setFocusableInTouchMode(flag);
		}
	}
	
	@Override
	public void onServiceStartCompleted() {
		Log.d(TAG, "onServiceStartCompleted() : BEGIN ");
		super.onServiceStartCompleted();
		// The UI is built here when onCreate ran before the service was up; the first trending
		// batch is fetched only if the shared cache is empty.
		restoreOcState();
		if (EngageCache.trendingGifs.size() == 0) {
			restoreRecentModels();
		}
		Log.d(TAG, "onServiceStartCompleted() : END ");

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful child result is passed straight back to this activity's caller, and this
		// screen closes.
		if (resultCode == RESULT_OK) {
			finishRequested = true;
			skipRefreshOnStop = false;
			setResult(resultCode, data);
			finish();
			EngageUiUtils.slideOutToBottom(activityRef.get());
		}
		// Result code 2012 keeps the screen open and drops the captured items.
		if(resultCode == 2012)
		{
			skipRefreshOnStop = false;
			capturedItems.clear();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCancel2() {
		Log.d(TAG, "onNetworkDisconnected() : START ");
		super.onCancel2();
		Log.d(TAG, "onNetworkDisconnected() : END ");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ViewIds.activity_title_logo
				|| v.getId() == ViewIds.app_header_logo
				|| v.getId() == ViewIds.header_back_btn) {
			EngageUtils.hideKeyboard(activityRef.get());
			exitActivity();
		}

		else if (v.getId() == ViewIds.action_cancel) {
			exitActivity();
		}else if(v.getId() == ViewIds.img_recent)
		{
			findViewById(ViewIds.messenger_empty_list_label).setVisibility(View.GONE);
			// Leaving recent mode clears the filter text, and filterWatcher then switches back to
			// trending mode and rebuilds the pager.
			if(currentMode == recentMode)
			{
				findViewById(ViewIds.messenger_filter_layout).setVisibility(View.VISIBLE);
				((ImageView)findViewById(ViewIds.img_recent)).setImageResource(R.drawable.recent_icon);
				Drawable stickerHeaderIcon=ContextCompat.getDrawable(activityRef.get(),R.drawable.stickers_small_icon);
				EngageUiUtils.tintDrawable(stickerHeaderIcon, ColorResources.theme_color,activityRef);
				headerText.setCompoundDrawablesWithIntrinsicBounds(stickerHeaderIcon,
						null, null, null);
				headerText.setText(getString(StringResourceIds.str_gif));
				filterEdit.setText("");
			}else{
				findViewById(ViewIds.messenger_filter_layout).setVisibility(View.GONE);
				((ImageView)findViewById(ViewIds.img_recent)).setImageResource(R.drawable.stickers_icon);
				Drawable stickerHeaderIcon=ContextCompat.getDrawable(activityRef.get(),R.drawable.recent_small_icon);
				EngageUiUtils.tintDrawable(stickerHeaderIcon, ColorResources.theme_color,activityRef);
				headerText.setCompoundDrawablesWithIntrinsicBounds(stickerHeaderIcon,
						null, null, null);
				headerText.setText(getString(StringResourceIds.str_recent_stickers));
				// Entering recent mode reads the database only the first time; after that the same
				// message is posted directly to reuse the loaded list.
				if(recentGifs.size() == 0)
					loadRecentFromDb();
				else
				{
					Message msg = handler.obtainMessage(2, -212, -10000);
					handler.sendMessage(msg);
				}
			}
		}else if(v.getId() == ViewIds.btn_next)
		{
			// Moves relative to the scroll-tracked currentPage; onPageSelected then updates the
			// buttons and may trigger a fetch.
			pager.setCurrentItem(currentPage+1);
		}else if(v.getId() == ViewIds.btn_previous)
		{
			pager.setCurrentItem(currentPage-1);
		}else if(v.getId() == ViewIds.img_cross)
		{
			exitActivity();
		}else if(v.getId() == ViewIds.img_back)
		{
			closePreview();
		}else if(v.getId() == ViewIds.txt_send)
		{
			// Send does nothing until at least one item is captured; the list is returned as
			// "captured_list" with RESULT_OK.
			if(capturedItems.size() > 0)
			{
				finishRequested = true;
				Intent resultIntent = new Intent();
				resultIntent.putExtra("captured_list", capturedItems);
				setResult(Activity.RESULT_OK,resultIntent);
				finish();
				EngageUiUtils.slideOutToBottom(activityRef.get());
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Must run before super.onCreate and any setContentView, since window features cannot be
		// requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate() : START ");
		activityRef = new WeakReference<GifListActivity>(this);
		// The GIF server: the gif_url setting where one is set (a stand-in on this machine), else Tenor's.
		baseUrl = getSharedPreferences(AppConstants.pulsePrefName, MODE_PRIVATE).getString("gif_url", baseUrl);
		// Rebuilt here because the field initializers captured the default baseUrl before the
		// preference could be read.
		trendingUrl = baseUrl + "trending?key=" + apiKey + "&limit=" + pageSize + "&safesearch=strict";
		searchUrl = baseUrl + "search?key=" + apiKey + "&limit=" + pageSize + "&safesearch=strict";

		if (PushService.running) {
			restoreOcState();
		}

		Log.d(TAG, "onCreate()  : END ");
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestroy() :: BEGIN ");
		hintSpan = null;
		super.onDestroy();
		Log.d(TAG, "onDestroy() :: END ");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Back in list view clears an active search, which returns to trending through
				// filterWatcher, or closes the screen in any other mode; in preview it returns to
				// the list.
				if(findViewById(ViewIds.lyt_preview).getVisibility() == View.GONE)
				{
					if (currentMode == searchMode)
						filterEdit.setText("");
					else
						exitActivity();
				}else
				{
					closePreview();
				}
				break;

			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		// Any other key on ACTION_DOWN also returns false without reaching super.
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int i = item.getItemId();
		if (i == android.R.id.home) {
			exitActivity();

		}
		return super.onOptionsItemSelected(item);

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		Log.d(TAG, "onResume() : START ");
		super.onResume();
		Log.d(TAG, "onResume()  : END ");
	}

	@Override
	protected void onStart() {
		Log.d(TAG, "onStart() :: BEGIN ");
		super.onStart();

		// Refetches trending only once the service is running, the cache is empty and no preview
		// is open, so a return from another screen does not reset the preview.
		if (PushService.running
				&& EngageCache.trendingGifs.size() == 0 && findViewById(ViewIds.lyt_preview).getVisibility() == View.GONE) {
			restoreRecentModels();
		}
		Log.d(TAG, "onStart() :: END ");
	}

	@Override
	protected void onStop() {
		super.onStop();
		if(!skipRefreshOnStop)
		{
			if (pagerAdapter != null)
				pagerAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Hands the 16-item slice for the given page of the current mode's list to that page's
	 * fragment. Example: 40 items on page 2 give firstIndex 32, and since 48 > 40 the slice is
	 * items 32 to 39. The slice is a subList view backed by the shared list, and a page past the
	 * end gets an empty list.
	 */
	protected void loadPageItems(int position)
	{
		List<KeyValuePair> values = new ArrayList<>();
		// Each page shows 16 items
		int firstIndex = 16 * position;
		if (currentMode == trendingMode && EngageCache.trendingGifs.size() != 0) {
				if (EngageCache.trendingGifs.size() > firstIndex) {
					if ((firstIndex + 16) > EngageCache.trendingGifs.size()) {
						values = EngageCache.trendingGifs.subList(firstIndex,
								EngageCache.trendingGifs.size());
					} else {
						values = EngageCache.trendingGifs.subList(firstIndex,
								firstIndex + 16);
					}
				} else {
					values = new ArrayList<>();
				}
		} else if (currentMode == searchMode
				&& searchGifs.size() != 0) {
			
				if (searchGifs.size() > firstIndex) {
					if ((firstIndex + 16) > searchGifs.size()) {
						values = searchGifs.subList(
								firstIndex, searchGifs.size());
					} else {
						values = searchGifs.subList(firstIndex,
								firstIndex + 16);
					}
				} else {
					values = new ArrayList<>();
				}
		} else if (currentMode == recentMode && recentGifs.size() != 0)
		{
			if (recentGifs.size() > firstIndex)
			{
				if ((firstIndex + 16) > recentGifs.size())
				{
					values = recentGifs.subList(
							firstIndex, recentGifs.size());
				} else {
					values = recentGifs.subList(firstIndex,
							firstIndex + 16);
				}
			}
		}
		// instantiateItem returns the fragment the adapter holds or creates for this position, so
		// the items reach the page shown or about to be shown.
		GifListFragment f = (GifListFragment)this.pagerAdapter.instantiateItem(pager, position);
		f.showGifs(values);
	}
}
