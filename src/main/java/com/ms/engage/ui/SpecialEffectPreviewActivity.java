/*
 * Preview screen that shows the caller's typed message over a looping Lottie animation and sends
 * back which special effect was chosen. startPreviewForResult opens it with the message and
 * request code 3001. The send text button or the send_preview_btn menu item returns result code
 * 3001 with a "selectedEffect" extra. The effect pager cannot be swiped, so a swipeable dummy
 * pager forwards its page selections to it. The effect pager's own listener then moves the dot
 * indicator, sets selectedEffect and retitles the bar.
 */
package com.ms.engage.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.ms.engage.R;
import com.ms.engage.RawRes;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.tour.DotIndicator;
import com.ms.engage.tour.PageIndicator;
import com.ms.engage.utils.EngageUiUtils;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.NonSwipeableViewPager;

import java.lang.ref.WeakReference;

@SuppressWarnings("deprecation")
public class SpecialEffectPreviewActivity extends ActivityBase{

	private WeakReference<SpecialEffectPreviewActivity> activityRef;
	private TextView messageView;
	private NonSwipeableViewPager effectPager;
	/**
	 * Starts on the balloons value to match page 0, the first page shown. It changes only in the
	 * effect pager's onPageSelected and is read when the result is built.
	 */
	private String selectedEffect = "effectBalloons";

	/**
	 * Class for adapting pages view of Viewpager for Special Effects Preview.
	 */
	private class EffectPagerAdapter extends PagerAdapter {
		/**
		 * Its length gives the page count of 2, and instantiateItem maps positions 0 and 1 to the
		 * balloons and confetti animations.
		 */
		String[] effectNames = new String[]{"Balloons Effect", "Confetti Effect"};

		@Override
		public int getCount() {
			return effectNames.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return effectNames[position];
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			LottieAnimationView effectView = (LottieAnimationView)
					LayoutInflater.from(SpecialEffectPreviewActivity.this).inflate(R.layout.view_lottie,
							container, false);
			if (position == 0) {
				effectView.setAnimation(RawRes.balloons_animation);
			} else if (position == 1) {
				effectView.setAnimation(RawRes.party_popper_confetti);
			}
			// The adapter must add the view itself and return it as the page key; isViewFromObject
			// then matches page and key by identity.
			effectView.loop(true);
			container.addView(effectView);
			return effectView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}
	/**
	 * Page count 2 matches both pagers. A style or size of 1 is left at the indicator's default,
	 * because setUpPageIndicator skips the setter for 1.
	 */
	private int indicatorCount = 2;
	private int indicatorStyle = 1;
	private int indicatorSize = 1;
	PageIndicator indicator;

	private HeaderBarManager toolbarHelper;

	/**
	 * Unlike the send text button, this exit also plays the slide-right transition after finish.
	 */
	private void closeScreen() {
		isExternalLaunch=true;
		finish();
		EngageUiUtils.slideRightOut((Activity)activityRef.get());
	}

	/**
	 * Each call adds another indicator view to indicator_container, so it runs once from onCreate.
	 * It must run before the effect pager's listener, which calls indicator.setSelectedPage.
	 */
	private void setUpPageIndicator() {
		if (indicator == null) {
			indicator = new DotIndicator();
		}

		FrameLayout container = (FrameLayout) findViewById(
				ViewIds.indicator_container);
		container.addView(indicator.createView(this));
		indicator.setPageCount(indicatorCount);
		int style = indicatorStyle;
		if (style != 1) {
			indicator.setStyle(style);
		}
		int size = indicatorSize;
		if (size != 1) {
			indicator.setSize(size);
		}
	}

	/**
	 * The same number, 3001, is used both as the request code here and as the result code set on
	 * send.
	 */
	public static void startPreviewForResult(BaseActivity activity, String typedMsg){
		Intent specialEffect = new Intent(activity, SpecialEffectPreviewActivity.class);
		specialEffect.putExtra("key_typed_msg",typedMsg);
		activity.startActivityForResult(specialEffect,3001);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		activityRef = new WeakReference<SpecialEffectPreviewActivity>(this);
		setContentView(R.layout.activity_special_effect_preview);
		final Toolbar myToolbar = (Toolbar) findViewById(ViewIds.oc_header_layout);
		toolbarHelper = new HeaderBarManager(activityRef.get(), myToolbar);
		toolbarHelper.setHtmlTitle(getString(StringResourceIds.str_special_effects_preview_title), (android.support.v7.app.AppCompatActivity) activityRef.get(), true);

		// Result code 3001 with the current selectedEffect. This path finishes without the
		// slide-out animation that closeScreen adds.
		toolbarHelper.addTextButton(StringResourceIds.str_send, getString(StringResourceIds.str_send), (View.OnClickListener) view -> {
			Intent data = new Intent();
			data.putExtra("selectedEffect", selectedEffect);
			setResult(3001, data);
			isExternalLaunch=true;
			finish();
		});
		// The send view is looked up by action_btn inside the toolbar, after addTextButton has
		// run, so that its look and listener can be changed below.
		TextView sendBtn = (TextView) myToolbar.findViewById(ViewIds.action_btn);

		messageView = (TextView) findViewById(ViewIds.message_typed);
		// With an empty message, a placeholder is shown, the send view is dimmed to 0.4 alpha and
		// its click listener is cleared, so it sends nothing. The menu item path is not touched
		// here.
		if(getIntent().getStringExtra("key_typed_msg").equals("")){
			messageView.setText("Your text here");
			sendBtn.setAlpha(0.4f);
			sendBtn.setOnClickListener(null);
		}else {
			messageView.setText(getIntent().getStringExtra("key_typed_msg"));
			sendBtn.setAlpha(1.0f);
		}
		// Its adapter supplies the two animations, but its page changes come only from
		// setCurrentItem calls made by the dummy pager below.
		effectPager = (NonSwipeableViewPager) findViewById(ViewIds.viewpager);
		effectPager.setAdapter(new EffectPagerAdapter());

		// Two blank left_avc_layout pages that take the user's swipes. For example, swiping it to
		// page 1 calls effectPager.setCurrentItem(1, true), and the effect pager's listener then
		// picks confetti.
		ViewPager dummyPager = (ViewPager) findViewById(ViewIds.dummyPager);
		dummyPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return 2;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				return LayoutInflater.from(SpecialEffectPreviewActivity.this).inflate(R.layout.left_avc_layout,
						container, false);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

		});

		dummyPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageSelected(int position) {
				effectPager.setCurrentItem(position, true);
			}
		});
		setUpPageIndicator();

		effectPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageSelected(int position) {
				// Position 0 means balloons and any other position means confetti. With only two
				// pages, that is position 1.
				indicator.setSelectedPage(position);

				if(position == 0){
					selectedEffect = "effectBalloons";
					getSupportActionBar().setTitle("Balloons Effect");
				}else {
					selectedEffect = "effectConfetti";
					getSupportActionBar().setTitle("Confetti Effect");
				}
			}
		});
	}

	/**
	 *Restore application state onKeyDown condition.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeScreen();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Builds the same result as the send text button, but leaves through closeScreen, so the
		// slide-out plays. Home also goes through closeScreen, with no result set.
		if(item.getItemId() ==  ViewIds.send_preview_btn) {
			Intent data = new Intent();
			data.putExtra("selectedEffect", selectedEffect);
			setResult(3001, data);
			closeScreen();
		}

		if(item.getItemId() == android.R.id.home){
			closeScreen();
		}
		// Returns true for every item, so no item reaches super.
		return true;
	}


	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}
}
