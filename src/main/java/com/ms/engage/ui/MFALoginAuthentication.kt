/*
 * Runs the multi-factor sign-in step. On creation it reads the factor list and the remember-device
 * policy from the cached auth response, then places either one verification fragment or a factor
 * list fragment into the container. The fragmentShown flag ties these screens to back and home
 * handling: while it is true those keys finish the activity, and while it is false they fall back
 * to the factor choice. Public methods let other code switch screens, toggle header progress and
 * read the policy values. Once data holding a session token arrives, isPasscodeExpired requests a
 * session cookie and returns the response body as the activity result.
 */
package com.ms.engage.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import com.ms.engage.R
import com.ms.engage.StringResourceIds
import com.ms.engage.ViewIds
import com.ms.engage.model.EngageCache
import com.ms.engage.utils.AppConstants
import com.ms.engage.utils.SessionCookieJar
import com.ms.engage.widget.HeaderBarManager
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

class MFALoginAuthentication : BaseActivity(), View.OnClickListener {
    /**
     * Factor maps taken from "_embedded" → "factors" of the cached auth response. This stays null
     * when there is no cached response, which sends restoreRecentModels straight to the factor
     * list.
     */
    private var factors: ArrayList<HashMap<*, *>>? = null
    /**
     * Keeps false when the response has no policy or no such key; restoreConfigSetting returns it.
     */
    private var allowRememberDevice: Boolean = false
    /**
     * Keeps 0 when the policy lacks the key; restoreFeedState returns it.
     */
    private var rememberDeviceLifetimeInMinutes: Int = 0

    lateinit var headerBar: HeaderBarManager

    private val viewCache = HashMap<Int, View?>()

    /**
     * Memoizes findViewById by id. A null result is stored but still reads as null, so it is
     * looked up again on the next call.
     */
    fun findViewCached(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            viewCache[id] = view
        }
        return view
    }


    private var oktaUrl: String? = ""
    /**
     * True means back and home finish the activity. Each show method clears it, and the callers
     * that pick a screen straight from the auth response set it again afterwards.
     */
    private var fragmentShown = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.mfa_screen_layout)

        headerBar = HeaderBarManager(this, findViewCached(ViewIds.toolbar) as Toolbar).apply {
            setActivityTitle(getString(StringResourceIds.sign_in_str), this@MFALoginAuthentication, true)
        }
        // Read once with "" as the default; isMenuItemSelected returns this value.
        oktaUrl = getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE).getString("OKTA_URL", "")


        // Without a cached auth response, restoreAppState2 sees fragmentShown false and factors
        // null, so it shows the factor list.
        storeRecentModels()
    }

    private fun storeRecentModels() {
        if (EngageCache.authResponse != null) {
            addDataToDb()
        } else {
            restoreAppState2()
        }
    }



    private fun finishWithResult(responseJson: String) {
        val fav = Intent()
        fav.putExtra("result", responseJson)
        setResult(Activity.RESULT_OK, fav)
        // Set before every finish call in this class.
        this.isExternalLaunch = true
        finish()
    }

    /**
     * Does nothing unless data contains "sessionToken". Otherwise it saves the token as
     * "SessionToken" and sends a GET, whose cookies are kept by SessionCookieJar; execute() blocks
     * the calling thread. A body ends the activity with RESULT_OK and the body under "result". Any
     * exception, including a missing body, ends it with RESULT_CANCELED.
     */
    fun isPasscodeExpired(data: String) {
        if (data.contains("sessionToken")) {
            try {
                val urlCookie = getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE).getString("OKTA_URL", "")
                val jsonObject = JSONObject(data)
                getSharedPreferences(AppConstants.pulsePrefName, Context.MODE_PRIVATE).edit().putString("SessionToken", "" + jsonObject.get("sessionToken")).apply()
                val client = OkHttpClient.Builder()
                        .cookieJar(SessionCookieJar())
                        .build()
                val request = Request.Builder()
                // Plain concatenation of the stored Okta URL, sessionCookiePath, the raw token and
                // a fixed redirect parameter; the token is not URL-encoded.
                request?.url("$urlCookie${AppConstants.sessionCookiePath}${jsonObject.get("sessionToken")}${"&redirectUrl=REDIRECT_URI"}")
                Log.e("SMSVerification", urlCookie)
                request.addHeader("Accept", "application/json")
                request.addHeader("Content-Type", "application/json")
                client.cookieJar()
                request.get()
                val response = client.newCall(request.build()).execute()
                if (response.body() != null){
                    val responseJson = response.body()!!.string()
                    Log.e("SMSVerification", responseJson)
                    finishWithResult(responseJson)
                }else{
                    // Thrown so a missing body takes the same cancel path as a failed request.
                    throw NullPointerException()
                }
            } catch (e: Exception) {
                Log.e("SMSVerification", "Session cookie request failed", e)
                setResult(Activity.RESULT_CANCELED)
                this.isExternalLaunch = true
                finish()
            }
        }
    }


    fun restoreConfigSetting(): Boolean {
        return allowRememberDevice
    }

    fun restoreFeedState(): Int {
        return rememberDeviceLifetimeInMinutes
    }

    fun isMenuItemSelected(): String? {
        return oktaUrl
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            android.R.id.home -> {
                // Home behaves exactly like the back key.
                restoreAppState2()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            restoreAppState2()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

        fun setFragmentShown(fragmentShown: Boolean) {
        this.fragmentShown = fragmentShown
    }

    /**
     * Only exactly two factors get an automatic choice; any other count shows
     * MFAFactorListFragment. With push and totp the OKTA push screen opens. With push but no totp,
     * up to two replace transactions may be committed, and the later one ends up in the container.
     * For example, push through OKTA plus sms skips the OKTA branch and shows the SMS screen.
     * Every other pair shows the list.
     */
    private fun restoreRecentModels() {
        if (factors?.size == 2) {
            val arrFactor = ArrayList<Any>()
            val provider = ArrayList<Any>()
            for (map in factors!!) {
                if (!arrFactor.contains(map["vendorName"])) {
                    arrFactor.add("${map["factorType"]}")
                    provider.add("${map["provider"]}")
                }
            }
            when {
                arrFactor.contains("token:software:totp") && arrFactor.contains("push") -> {
                    showOktaVerification(0, "OKTA")
                    fragmentShown = true
                }
                arrFactor.contains("push") && !arrFactor.contains("token:software:totp") -> {
                    if (provider.contains("GOOGLE")) {
                        showOktaVerification(0, "GOOGLE")
                    }
                    if (provider.contains("OKTA") && !arrFactor.contains("sms")) {
                        showOktaVerification(0, "OKTA")
                    }
                    if (arrFactor.contains("sms")){
                        showSmsVerification(0, "OKTA")
                    }
                    // Set after the show calls cleared it, so back now finishes instead of
                    // reopening a screen.
                    fragmentShown = true
                }
                else -> {
                    fragmentShown = true
                    val fm = supportFragmentManager
                    val ft = fm.beginTransaction()
                    val mMFAFactorListFragment = MFAFactorListFragment()
                    ft.replace(ViewIds.container, mMFAFactorListFragment, "MFAListFragment")
                    ft.commit()
                }
            }
        } else {
            fragmentShown = true
            val fm = supportFragmentManager
            val ft = fm.beginTransaction()
            val mMFAFactorListFragment = MFAFactorListFragment()
            ft.replace(ViewIds.container, mMFAFactorListFragment, "MFAListFragment")
            ft.commit()
        }
    }

    /**
     * Casts assume "_embedded" is a map, "factors" a list of maps and the policy values Boolean
     * and Int; a mismatch throws out of onCreate. If "_embedded" is absent, no fragment is placed.
     * More than one factor goes to restoreRecentModels, and zero goes to restoreAppState2, which
     * shows the list.
     */
    private fun addDataToDb() {
        if (EngageCache.authResponse["_embedded"] != null) {
            factors = (EngageCache.authResponse["_embedded"] as HashMap<*, *>)["factors"] as ArrayList<HashMap<*, *>>
            if ((EngageCache.authResponse["_embedded"] as HashMap<*, *>)["policy"] != null) {
                val policy = (EngageCache.authResponse["_embedded"] as HashMap<*, *>)["policy"] as HashMap<*, *>
                if (policy["allowRememberDevice"] != null) {
                    this.allowRememberDevice = policy["allowRememberDevice"] as Boolean
                }
                if (policy["rememberDeviceLifetimeInMinutes"] != null) {
                    this.rememberDeviceLifetimeInMinutes = policy["rememberDeviceLifetimeInMinutes"] as Int
                }
            }
            if (factors!!.size > 1) {
                restoreRecentModels()
            } else if (factors!!.size==1) {
                val factorName = factors!![0]
                // A single OKTA non-SMS factor opens Okta verification, GOOGLE goes to
                // showServerMessage, and OKTA SMS opens the SMS screen. Other providers show
                // nothing, but fragmentShown is still set.
                if ("${factorName["provider"]}".equals("OKTA", true) && !"${factorName["factorType"]}".equals("SMS", true)) {
                    showOktaVerification(0, "${factorName["provider"]}")
                } else if ("${factorName["provider"]}".equals("GOOGLE", true)) {
                    showServerMessage("${factorName["provider"]}")
                } else if ("${factorName["provider"]}".equals("OKTA", true)) {
                    showSmsVerification(0, "${factorName["provider"]}")
                }
                fragmentShown = true
            }else{
                restoreAppState2()
            }
        }
    }

    /**
     * Back or home while no final screen is marked re-runs the factor choice; otherwise it
     * finishes without setting a result here.
     */
    fun restoreAppState2() {
        if (!fragmentShown) {
            restoreRecentModels()
        } else {
            isExternalLaunch = true
            finish()
        }
    }

    /**
     * Shows the header bar progress indicator.
     */
    fun restoreOcState() {
        if (headerBar != null) {
            headerBar.showProgress()
        }
    }
    /**
     * Hides the header bar progress indicator.
     */
    fun restoreMaState() {
        if (headerBar != null) {
            headerBar.hideProgress()
        }
    }

    /**
     * Uses the same fragment and tag as showOktaVerification with pos fixed at 0; the parameter
     * carries the provider name.
     */
    private fun showServerMessage(factors: String) {
        fragmentShown = false
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        val mOktaFragment = OktaVerificationFragment()
        val args = Bundle()
        args.putInt("pos", 0)
        args.putString("provider", factors)
        mOktaFragment.arguments = args
        ft.replace(ViewIds.container, mOktaFragment, "OKTAVerification")
        ft.commit()
    }

    fun showSmsVerification(pos: Int, provider: String) {
        fragmentShown = false
        val args = Bundle()
        val mOktaFragment = SmsVerificationFragment()
        // The bundle is attached before it is filled. The fragment keeps a reference to this same
        // Bundle, so the puts below still reach it.
        mOktaFragment.arguments = args
        args.putInt("pos", pos)
        args.putString("provider",provider)
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        ft.replace(ViewIds.container, mOktaFragment, "SMSVerification")
        ft.commit()
    }

    /**
     * Replaces whatever is in the container, tagged "OKTAVerification", passing pos and provider
     * as arguments.
     */
    fun showOktaVerification(pos: Int,provider:String) {
        fragmentShown = false
        val mOktaFragment = OktaVerificationFragment()
        val args = Bundle()
        args.putInt("pos", pos)
        args.putString("provider", provider)
        mOktaFragment.arguments = args
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        ft.replace(ViewIds.container, mOktaFragment, "OKTAVerification")
        ft.commit()
    }

    override fun onClick(view: View?) {
    }

}
