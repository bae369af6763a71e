/*
 * Drives the second step of a multi-factor login. It reads the factor list from the cached
 * authentication response, picks the push and TOTP factor ids for the provider named in the
 * arguments, and shows only the controls those factors allow. A push verify request is sent from
 * the button and then re-sent every 4 seconds, tagged "token", until the result stops being
 * WAITING. A typed code goes through sendVerifyCode as an untagged request, shown behind a
 * progress fragment tagged "1". Both requests post the cached stateToken to the base URL from the
 * host activity, and onResponse and onFailure split on the request tag. The host must be an
 * MFALoginAuthentication, and onCreate must load the factors before onActivityCreated reads them.
 */
package com.ms.engage.ui

import android.content.DialogInterface
import android.os.Bundle
import android.support.design.widget.TextInputLayout
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.AppCompatCheckBox
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import com.facebook.react.bridge.UiThreadUtil
import com.ms.engage.R
import com.ms.engage.StringResourceIds
import com.ms.engage.ViewIds
import com.ms.engage.model.EngageCache
import com.ms.engage.utils.DateTimeUtils
import com.ms.engage.utils.EngageUiUtils
import com.ms.engage.utils.EngageUtils
import com.ms.engage.utils.SessionCookieJar

import java.io.IOException
import java.util.ArrayList
import java.util.HashMap

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import org.json.JSONObject

/**
 * Serves as the OkHttp Callback for both requests it enqueues, so its callbacks run off the main
 * thread and pass UI work to UiThreadUtil.
 */
class OktaVerificationFragment : Fragment(), Callback {
    /**
     * Both ids stay empty unless a factor of the requested provider has the matching factorType,
     * and an empty id hides that factor's layout.
     */
    private var pushFactorId = ""
    private var totpFactorId = ""
    /**
     * Set in onCreate; each entry is read by its "provider", "factorType" and "id" keys.
     */
    private var factors: ArrayList<HashMap<*, *>>? = null
    /**
     * Cast from the host activity in onCreate, so any other host type throws there.
     */
    lateinit var parentActivity: MFALoginAuthentication
    /**
     * Set true by a REJECTED result or an errorCauses reply to a push request. Nothing shown
     * resets it, so from then on no further poll is scheduled.
     */
    private var errorReported = false
    /**
     * parse returns null for a malformed type string, hence the assertion.
     */
    private val jsonMediaType = MediaType.parse("application/json; charset=utf-8")!!
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.okat_verficaton, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Only "GOOGLE" gets the Google title; any other value, including the empty default, gets
        // the other title.
        val provider: String = arguments!!.getString("provider", "")
        view!!.findViewById<TextView>(ViewIds.title).text = if (provider == "GOOGLE") getString(StringResourceIds.google_authentication) else getString(StringResourceIds.okta_verify)
        // If several factors of this provider share a factorType, the last one wins. For example,
        // push factors with ids a then b leave pushFactorId as b.
        for (provDetail in factors!!) {
            if (provider == provDetail["provider"]) {
                if (provDetail["factorType"].toString() == "push")
                    pushFactorId = provDetail["id"].toString()
                else if (provDetail["factorType"].toString() == "token:software:totp")
                    totpFactorId = provDetail["id"].toString()
            }
        }
        // The keep-session box is shown only when restoreConfigSetting() is true, and
        // sendPushRequest later checks that visibility.
        if (parentActivity.restoreConfigSetting()) {
            view!!.findViewById<AppCompatCheckBox>(ViewIds.keepSession).visibility = View.VISIBLE
            // A positive restoreFeedState() is formatted as a duration into the label; zero or
            // less gives the plain label.
            view!!.findViewById<CheckBox>(ViewIds.keepSession).text = if (parentActivity.restoreFeedState() > 0) String.format(getString(StringResourceIds.keep_session_7days), DateTimeUtils.formatDuration(parentActivity.restoreFeedState().toLong())) else getString(StringResourceIds.keep_session_again)
        } else view!!.findViewById<AppCompatCheckBox>(ViewIds.keepSession).visibility = View.GONE
        // The separator is hidden only in the push-only case; with TOTP alone it keeps its layout
        // visibility.
        if (pushFactorId.isNotEmpty() && totpFactorId.isEmpty()) {
            view!!.findViewById<TextView>(ViewIds.or_layout).visibility = View.GONE
        }
        view!!.findViewById<LinearLayout>(ViewIds.sendPushLayout).visibility = if (pushFactorId.isEmpty()) View.GONE else View.VISIBLE
        view!!.findViewById<LinearLayout>(ViewIds.codeVerifyLayout).visibility = if (totpFactorId.isEmpty()) View.GONE else View.VISIBLE
        // The push is sent before the label changes, so sendPushRequest still sees the old text.
        // The first tap sends a plain verify. A tap after the 10-second re-enable finds the resend
        // label and goes to /resend. With no network nothing is sent, but the button is still
        // disabled and relabelled.
        view!!.findViewById<AppCompatButton>(ViewIds.sendPush).setOnClickListener {
            parentActivity.restoreOcState()
            view!!.findViewById<AppCompatButton>(ViewIds.sendPush).isEnabled = false
            sendPushRequest(true)
            view!!.findViewById<AppCompatButton>(ViewIds.sendPush).text = getString(StringResourceIds.str_push_sent)
            view!!.findViewById<AppCompatButton>(ViewIds.sendPush).postDelayed({
                // The view may already be gone when the delay ends
                if (view?.findViewById<AppCompatButton>(ViewIds.sendPush) != null) {
                    parentActivity.restoreMaState()
                    view!!.findViewById<AppCompatButton>(ViewIds.sendPush).isEnabled = true
                    view!!.findViewById<AppCompatButton>(ViewIds.sendPush).text = getString(StringResourceIds.str_resend_push)
                }
            }, 10000)
        }
        view!!.findViewById<AppCompatButton>(ViewIds.verify).setOnClickListener {
            // An empty code puts an error on the field; with no network the tap does nothing and
            // shows no message.
            if (view!!.findViewById<TextInputLayout>(ViewIds.verificationCode).editText!!.text.isEmpty()) {
                view!!.findViewById<TextInputLayout>(ViewIds.verificationCode).requestFocus()
                view!!.findViewById<TextInputLayout>(ViewIds.verificationCode).error = getString(StringResourceIds.please_enter_code)
            } else if (EngageUtils.isNetworkConnected(context)) sendVerifyCode(view!!.findViewById<TextInputLayout>(ViewIds.verificationCode).editText!!.text.toString())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Unchecked casts: a missing "_embedded" entry throws here, while a missing "factors"
        // entry leaves null that fails later at factors!!.
        factors = (EngageCache.authResponse["_embedded"] as HashMap<*, *>)["factors"] as ArrayList<HashMap<*, *>>?
        parentActivity = activity as MFALoginAuthentication
    }

    /**
     * A failed poll (tag "token") is retried after 4 seconds unless errorReported is set, and the
     * user sees no message. A failed code check removes the progress fragment and shows the
     * exception's message, if there is one.
     */
    override fun onFailure(call: Call, e: IOException) {
        e.printStackTrace()
        // Skipped when the activity is gone, so a late failure touches no UI.
        if (activity != null && EngageUiUtils.isActivityAlive(activity)) {
            UiThreadUtil.runOnUiThread {
                if (call.request().tag() == "token") {
                    if (!errorReported) view?.findViewById<AppCompatButton>(ViewIds.verify)?.postDelayed({ if (view != null) sendPushRequest(false) }, 4000)
                } else {
                    FragmentUtils.removeFragmentByTag(activity, "1")
                    val msg: String? = e.localizedMessage
                    if (msg != null && msg.isNotEmpty()) showErrorDialog(msg)
                }
            }
        }
    }

    /**
     * Runs on an OkHttp worker thread; the body is read once and parsed as a JSON object for both
     * branches.
     */
    override fun onResponse(call: Call, response: Response) {
        val responseString = response.body()!!.string()
        val loginResponseJSON = JSONObject(responseString)
        if (activity != null && EngageUiUtils.isActivityAlive(activity)) {
            // Any request not tagged "token" is the code check sent by sendVerifyCode.
            if (call.request().tag() == null || !((call.request().tag() == "token"))) {
                if (loginResponseJSON.has("errorCauses")) {
                    UiThreadUtil.runOnUiThread {
                        // The message is the first errorCauses entry's errorSummary, falling back
                        // to the top-level errorSummary. For example,
                        // {"errorSummary":"A","errorCauses":[{}]} shows A. With neither present,
                        // no dialog appears.
                        var msg = ""
                        val errorArray = loginResponseJSON.getJSONArray("errorCauses")
                        if (errorArray.length() > 0) {
                            val tempObj = errorArray.get(0) as JSONObject
                            if (tempObj.has("errorSummary")) msg = tempObj.getString("errorSummary")
                        }
                        if (msg.isEmpty() && loginResponseJSON.has("errorSummary")) msg = loginResponseJSON.getString("errorSummary")
                        if (msg.isNotEmpty()) showErrorDialog(msg)
                    }
                } else {
                    (activity as MFALoginAuthentication).isPasscodeExpired(responseString)
                }
                // Runs for both outcomes, so the processing fragment added by sendVerifyCode is
                // removed whether or not the code was accepted.
                FragmentUtils.removeFragmentByTag(activity, "1")
            } else {
                // WAITING schedules the next poll, REJECTED shows a dialog and stops polling, and
                // status SUCCESS hands the whole body to the host activity. Any other reply
                // schedules nothing, so polling ends.
                if (loginResponseJSON.has("factorResult") && loginResponseJSON.getString("factorResult") == "WAITING") {
                    // Keep polling while the push is not answered yet
                    if (!errorReported) {
                        // Skipped if the fragment's view is already destroyed.
                        view?.findViewById<AppCompatButton>(ViewIds.verify)?.postDelayed({ if (view != null) sendPushRequest(false) }, 4000)
                    }
                } else if (loginResponseJSON.has("factorResult") && loginResponseJSON.getString("factorResult") == "REJECTED") {
                    UiThreadUtil.runOnUiThread {
                        val alertDialog: AlertDialog = EngageUiUtils.showAlertDialog(activity, getString(StringResourceIds.reject_push_msg), "")
                        errorReported = true
                        // OK here calls back into the host activity instead of only dismissing the
                        // dialog.
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(StringResourceIds.ok), DialogInterface.OnClickListener { _, _ ->
                            (activity as MFALoginAuthentication).setFragmentShown(true)
                            (activity as MFALoginAuthentication).restoreAppState2()
                        })
                        // Tapping outside does not close this dialog.
                        alertDialog.setCanceledOnTouchOutside(false)
                    }
                } else if (loginResponseJSON.has("status") && loginResponseJSON.getString("status") == "SUCCESS") {
                    (activity as MFALoginAuthentication).isPasscodeExpired(responseString)
                }
                // Checked after the factorResult branches, so a reply holding both a result and
                // errorCauses gets both handlings. Setting errorReported keeps later replies and
                // failures from scheduling more polls.
                if (loginResponseJSON.has("errorCauses")) {
                    errorReported = true
                    UiThreadUtil.runOnUiThread {
                        var msg = ""
                        val errorArray = loginResponseJSON.getJSONArray("errorCauses")
                        if (errorArray.length() > 0) {
                            val tempObj = errorArray.get(0) as JSONObject
                            if (tempObj.has("errorSummary")) msg = tempObj.getString("errorSummary")
                        }
                        if (msg.isEmpty() && loginResponseJSON.has("errorSummary")) msg = loginResponseJSON.getString("errorSummary")
                        if (msg.isNotEmpty()) showErrorDialog(msg)
                    }
                }
            }
        }
    }

    /**
     * Checks the typed code against the TOTP factor. rememberDevice comes only from the checkbox's
     * checked state, even when the box is hidden, and goes in both the query string and the body.
     */
    private fun sendVerifyCode(code: String) {
        EngageUtils.hideKeyboard(activity)
        val loginClient = OkHttpClient.Builder().cookieJar(SessionCookieJar()).build()
        val request = Request.Builder()
        val requestJson: String
        val factorId: String = totpFactorId
        val isKeepSessionChecked = view!!.findViewById<AppCompatCheckBox>(ViewIds.keepSession).isChecked
        // The factor id and rememberDevice are appended to the prefix from isMenuItemSelected().
        // For example, id f1 with the box checked gives
        // <prefix>/api/v1/authn/factors/f1/verify?rememberDevice=true.
        val baseUrl = "${(activity as MFALoginAuthentication).isMenuItemSelected()}/api/v1/authn/factors/$factorId/verify?rememberDevice=$isKeepSessionChecked"
        request.url(baseUrl)
        Log.e("OKTAVerification", baseUrl)
        request.addHeader("Accept", "application/json")
        request.addHeader("Content-Type", "application/json")
        val state = EngageCache.authResponse["stateToken"] as String
        loginClient.cookieJar()
        // JSONObject.quote escapes and quotes the typed code, so a quote character in it still
        // yields valid JSON.
        requestJson = "{\"stateToken\":\"$state\", \"passCode\":${JSONObject.quote(code)},\"rememberDevice\":$isKeepSessionChecked}"
        val body: RequestBody = RequestBody.create(jsonMediaType, requestJson)
        request.post(body)
        // Added before sending; onResponse or onFailure removes it for this untagged request.
        FragmentUtils.addFragment(activity, getString(StringResourceIds.processing_str), true, false, "1")
        loginClient.newCall(request.build()).enqueue(this)
    }

    /**
     * Callers run this inside runOnUiThread blocks; OK only dismisses, through the shared
     * DismissListener.
     */
    private fun showErrorDialog(msg: String) {
        val alertDialog: AlertDialog = EngageUiUtils.showAlertDialog(activity, msg, "")
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(StringResourceIds.ok), DismissListener)
        alertDialog.setCanceledOnTouchOutside(false)
    }

    /**
     * Holds no state, so one object serves every error dialog.
     */
    object DismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    /**
     * Without a network nothing is sent and no retry is scheduled, which ends polling.
     */
    private fun sendPushRequest(fromButton: Boolean) {
        if (EngageUtils.isNetworkConnected(context)) {
            val loginClient = OkHttpClient.Builder().cookieJar(SessionCookieJar()).build()
            val request: Request.Builder = Request.Builder()
            val requestJson: String
            val factorId: String = pushFactorId
            // Unlike sendVerifyCode, rememberDevice is true here only when the box is both visible
            // and checked.
            val isKeepSessionChecked = view!!.findViewById<AppCompatCheckBox>(ViewIds.keepSession).visibility == View.VISIBLE && view!!.findViewById<AppCompatCheckBox>(ViewIds.keepSession).isChecked
            // A push sent again from the button goes to the resend endpoint
            val baseUrl = "${(activity as MFALoginAuthentication).isMenuItemSelected()}/api/v1/authn/factors/$factorId/verify${if (view!!.findViewById<AppCompatButton>(ViewIds.sendPush).text == getString(StringResourceIds.str_resend_push) && fromButton)  "/resend" else ""}?rememberDevice=$isKeepSessionChecked"
            request.url(baseUrl)
            Log.e("OKTAVerification", baseUrl)
            request.addHeader("Accept", "application/json")
            request.addHeader("Content-Type", "application/json")
            val state = EngageCache.authResponse["stateToken"] as String
            loginClient.cookieJar()
            requestJson = "{\"stateToken\":\"" + state + "\",\"rememberDevice\":" + isKeepSessionChecked + "}"
            val body: RequestBody = RequestBody.create(jsonMediaType, requestJson)
            request.post(body)
            // This tag alone routes the reply to the polling branches of onResponse and onFailure.
            request.tag("token")
            loginClient.newCall(request.build()).enqueue(this)
        }
    }
}
