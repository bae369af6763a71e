/*
 * Hosts the feed tab configuration: a non-swipeable pager with a primary and a secondary
 * BaseFeedConfigFragment page, switched by two buttons whose titles show the feed counts in
 * EngageCache. On creation it requests the primary and secondary feeds and shows progress.
 * intercept turns a fresh response for request 583 into a handler message; handleMessage then
 * hides progress and, on success, reloads the page shown and refreshes the titles. Pages report
 * through FeedSettingListener: onConfigChanged records whether anything changed, and onItemRemoved
 * refreshes the titles. Back or home finishes the screen, first asking for a save when there are
 * changes.
 */
package com.ms.engage.ui.feed.setting

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import app.network.Request2
import app.network.Response2
import com.ms.engage.ColorResources
import com.ms.engage.R
import com.ms.engage.StringResourceIds
import com.ms.engage.ViewIds
import com.ms.engage.model.EngageCache
import com.ms.engage.ui.ActivityBase
import com.ms.engage.ui.FragmentUtils
import com.ms.engage.utils.ApiRequests
import com.ms.engage.widget.HeaderBarManager
import com.ms.engage.widget.NonSwipeableViewPager
import java.lang.ref.WeakReference

class FeedTabConfigurationScreen : ActivityBase(), FeedSettingListener {
    private lateinit var pagerAdapter: FeedTabPagerAdapter
    lateinit var headerBar: HeaderBarManager

    /**
     * Set by onConfigChanged and read by hasChanges; it decides whether leaving the screen saves
     * the configuration.
     */
    private var  updated = false
    lateinit var  instanceRef: WeakReference<FeedTabConfigurationScreen>

    override fun onCreate(savedInstanceState: Bundle?) {
        instanceRef = WeakReference(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.feed_tab_confi_screen)
        // setupHeaderAndTabButtons assigns headerBar, so it must run before showProgress. It also
        // calls onItemRemoved before setupPager has run, which is why onItemRemoved checks that
        // pagerAdapter is initialized.
        setupHeaderAndTabButtons()
        ApiRequests.loadPrimarySecondaryFeeds(instanceRef.get())
        // handleMessage hides this progress once a fresh response for request 583 is handled,
        // whether that response succeeded or failed.
        headerBar.showProgress()
        setupPager()
    }

    private fun finishWithResult()  {
        val intent = Intent()
        // With changes the result is RESULT_OK and a save request is sent; otherwise the result is
        // RESULT_CANCELED. The activity finishes in both cases.
        if (hasChanges()) {
            setResult(Activity.RESULT_OK, intent)
            ApiRequests.savePrimarySecondaryConfig(instanceRef.get())
        } else setResult(Activity.RESULT_CANCELED, intent)
        isExternalLaunch = true
        finish()
    }

    private fun setupHeaderAndTabButtons() {
        headerBar = HeaderBarManager(instanceRef.get(), findViewById<Toolbar>(ViewIds.toolBar))
        val title: String = getString(StringResourceIds.str_configure_tabs)
        headerBar.setHtmlTitle(title, instanceRef.get(), true)
        onItemRemoved()
        // The team button selects page 0 (primary) and the people button selects page 1
        // (secondary). Each click swaps the selected and unselected backgrounds and text colors of
        // both buttons.
        findViewById<TextView>(ViewIds.select_team_btn).setOnClickListener(View.OnClickListener {
            // Refreshes both button titles from EngageCache before switching pages.
            onItemRemoved()
            findViewById<TextView>(ViewIds.select_team_btn).setBackground(
                ContextCompat.getDrawable(
                    baseContext,
                    R.drawable.team_selector_bg_selected
                )
            )
            findViewById<TextView>(ViewIds.select_team_btn).setTextColor(Color.WHITE)
            findViewById<TextView>(ViewIds.select_people_btn).setBackground(
                ContextCompat.getDrawable(
                    baseContext,
                    R.drawable.people_selector_bg_unselected
                )
            )
            findViewById<TextView>(ViewIds.select_people_btn).setTextColor(
                ContextCompat.getColor(
                    baseContext,
                    ColorResources.compose_tab_selected
                )
            )
            findViewById<NonSwipeableViewPager>(
                ViewIds.viewpager
            ).setCurrentItem(0)
        }
        )

        findViewById<TextView>(ViewIds.select_people_btn).setOnClickListener(View.OnClickListener {

            findViewById<TextView>(ViewIds.select_team_btn).setBackground(
                ContextCompat.getDrawable(
                    baseContext,
                    R.drawable.team_selector_bg_unselected
                )
            )
            findViewById<TextView>(ViewIds.select_team_btn).setTextColor(
                ContextCompat.getColor(
                    baseContext,
                    ColorResources.compose_tab_selected
                )
            )
            findViewById<TextView>(ViewIds.select_people_btn).setBackground(
                ContextCompat.getDrawable(
                    baseContext,
                    R.drawable.people_selector_bg_selected
                )
            )
            findViewById<TextView>(ViewIds.select_people_btn).setTextColor(Color.WHITE)
            findViewById<NonSwipeableViewPager>(ViewIds.viewpager).setCurrentItem(
                1
            )
        }
        )
    }

    private fun setupPager() {
        pagerAdapter = FeedTabPagerAdapter(supportFragmentManager)
        // The order of addFragment calls sets the page indexes: primary at 0 and secondary at 1,
        // matching the values the buttons pass to setCurrentItem.
        pagerAdapter.addFragment(PrimaryTabFragment(), getString(StringResourceIds.str_primary))
        pagerAdapter.addFragment(SecondaryTabFragment(), getString(StringResourceIds.str_secondary))
        findViewById<NonSwipeableViewPager>(
            ViewIds.viewpager
        ).setAdapter(pagerAdapter)
        findViewById<NonSwipeableViewPager>(ViewIds.viewpager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Calls the page's onResume directly so that it reloads; BaseFeedConfigFragment
                // acts on this only when its view exists and it is resumed.
                pagerAdapter.getItem(position).onResume()
            }
        })
    }

    fun hasChanges(): Boolean {
        // Returns false until a fragment reports a change through onConfigChanged.
        return updated!!
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Home finishes with a result and still falls through to the default handling.
            android.R.id.home -> finishWithResult()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        var onback = false
        // Back is consumed by returning true, so the default handling does not act a second time
        // after finishWithResult() finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult()
            onback = true
        } else onback = super.onKeyDown(keyCode, event)
        return onback
    }

    /**
     * Only fresh, non-cached responses for request 583 (read from request.requestType) are posted to
     * the UI thread. arg2 is 4 on an error with the body and 3 otherwise with request.tag.
     */
    override fun intercept(request: Request2): Response2 {
        var response: Response2 = super.intercept(request)
        var responseString: String? = null
        val tag = request.requestType
        // Cached responses send no message.
        if (!response.fromCache) {
            if (response.isError) {
                // Any fresh error closes the fragment tagged DIALOG, whatever the request type.
                FragmentUtils.removeFragmentByTag(this, "DIALOG")
                responseString = response.body
                var errorString =
                    if (response.errorMessage != null) response.errorMessage!!.trim { it <= ' ' } else null
                if (errorString != null) {
                    if (errorString.toString().isNotEmpty()) {
                        // For example, an errorMessage of "1003" drops the body, so the message
                        // carries a null obj; any other non-blank message keeps the body.
                        if (response.errorMessage.equals("1003", ignoreCase = true)) responseString = null
                    }
                }
                if (tag == 583) handler.sendMessage(
                    handler.obtainMessage(
                        1,
                        tag,
                        4,
                        responseString
                    )
                )
            } else if (tag == 583) handler.sendMessage(
                handler.obtainMessage(
                    1,
                    tag,
                    3,
                    request.tag
                )
            )
        }
        // This is the response from the super.intercept call, which handles every response once.
        return response
    }

    override fun handleMessage(msg: Message) {
        // Progress is hidden on both outcomes. Only arg2 3 (success) reloads the page now shown
        // and refreshes the button titles; 4 (error) does nothing more.
        if (msg.what == 1 && msg.arg1 == 583
        ) {
            headerBar.hideProgress()
            if (msg.arg2 == 3) {
                val baseFeedConfigFragment =
                    pagerAdapter.getItem(findViewById<NonSwipeableViewPager>(ViewIds.viewpager).currentItem) as BaseFeedConfigFragment
                baseFeedConfigFragment.loadConfigData()
                onItemRemoved()
            }
        } else super.handleMessage(msg)
    }

    override fun onConfigChanged(changed: Boolean) {
        // The flag is overwritten rather than accumulated, so a later false clears an earlier
        // true.
        updated = changed
    }

    override fun onItemRemoved() {
        // For example, 3 primary feeds give the primary label plus " (3)"; with no feeds, the
        // label is followed only by a trailing space.
        val primaryTitle =
            getString(StringResourceIds.str_primary) + " " + if (EngageCache.primaryFeeds.size != 0) "(" + EngageCache.primaryFeeds.size + ")" else ""
        val secondaryTitle =
            getString(StringResourceIds.str_secondary) + " " + if (EngageCache.secondaryFeeds.size != 0) "(" + EngageCache.secondaryFeeds.size + ")" else ""
        findViewById<TextView>(ViewIds.select_team_btn).setText(primaryTitle)
        findViewById<TextView>(ViewIds.select_people_btn).setText(secondaryTitle)
        // This is skipped on the first call from setupHeaderAndTabButtons, which runs before
        // setupPager creates the adapter. Only the page now shown updates its header.
        if (::pagerAdapter.isInitialized) {
            val baseFeedConfigFragment =
                pagerAdapter.getItem(findViewById<NonSwipeableViewPager>(ViewIds.viewpager).currentItem) as BaseFeedConfigFragment
            baseFeedConfigFragment.updateHeaderVisibility()
        }
    }

    /**
     * Keeps the page fragments and their titles in two parallel lists that addFragment keeps
     * aligned by index. getItem returns the stored instance, so the activity's casts reach the
     * fragments added in setupPager.
     */
    inner class FeedTabPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        private val fragmentList: MutableList<Fragment> = ArrayList()
        private val titleList: MutableList<String> = ArrayList()
        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

        override fun getCount(): Int {
            return fragmentList.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return titleList[position]
        }

        fun addFragment(fragment: Fragment, title: String) {
            fragmentList.add(fragment)
            titleList.add(title)
        }
    }
}
