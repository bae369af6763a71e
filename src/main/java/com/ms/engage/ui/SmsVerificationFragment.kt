/*
 * Runs the SMS step of a multi-factor login. It picks the SMS factor from the cached
 * authentication response, lets the user request a code, then posts the typed code for
 * verification. Both requests are sent asynchronously through OkHttp with this fragment as the
 * callback, so onResponse and onFailure handle replies to both. onCreate must fill factors and
 * parentActivity before onActivityCreated reads them. Send-code requests carry the tag "req",
 * which separates them from verify requests. The verify request shows a processing fragment tagged
 * "1", which both reply paths remove.
 */
package com.ms.engage.ui

import android.content.DialogInterface
import android.os.Bundle
import android.support.design.widget.TextInputLayout
import android.support.v4.app.Fragment
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.AppCompatCheckBox
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

class SmsVerificationFragment : Fragment(), Callback {
    /**
     * Parsed once and non-null asserted; it is the body type for both POST requests.
     */
    private val jsonMediaType = MediaType.parse("application/json; charset=utf-8")!!
    /**
     * Raw factor maps taken from the "_embedded" section of EngageCache.authResponse in onCreate.
     */
    private var factors: ArrayList<HashMap<*, *>>? = null
    /**
     * The SMS factor matching the "provider" argument. Its "id" goes into both request URLs, and
     * its profile phoneNumber into the description.
     */
    private var selectedFactor: HashMap<*, *>? = null
    lateinit var parentActivity : MFALoginAuthentication

    private fun onCodeSubmitted() {

    }

    // creates the fragment's view
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        return inflater.inflate(R.layout.sms_verficaton, container, false)
    }

    // picks the SMS factor and sets up the views
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val provider = arguments!!.getString("provider","")
        var index = 0

        // index always equals the position of factor, so factors!![index] is factor itself. After
        // the loop, selectedFactor holds the last entry whose provider matches and whose
        // factorType is "sms", or stays null when none does.
        for(factor in factors!!){
            if(provider == factor["provider"]) {
                if(factor["factorType"].toString() == "sms")
                    selectedFactor = factors!![index]
            }
            index++
        }

        // The checkbox is shown only when restoreConfigSetting() is true. A positive
        // restoreFeedState() is formatted as a duration in its label; otherwise the
        // keep_session_again text is used.
        if(parentActivity.restoreConfigSetting()) {
            view!!.findViewById<AppCompatCheckBox>(ViewIds.keepSession).visibility = View.VISIBLE
            view!!.findViewById<AppCompatCheckBox>(ViewIds.keepSession).text = if (parentActivity.restoreFeedState() > 0) String.format(getString(StringResourceIds.keep_session_7days), DateTimeUtils.formatDuration(parentActivity.restoreFeedState().toLong())) else getString(StringResourceIds.keep_session_again)
        }else {
            view!!.findViewById<AppCompatCheckBox>(ViewIds.keepSession).visibility = View.GONE
        }

        if(selectedFactor != null) {
            // Without a profile, the description keeps its inflated text.
            if(selectedFactor!!["profile"] != null) {
                val profile = selectedFactor!!["profile"] as HashMap<*, *>

                val phoneNumber = profile["phoneNumber"] as String
                val desc: String = String.format(getString(StringResourceIds.str_verification), phoneNumber)
                view!!.findViewById<TextView>(ViewIds.description).text = Html.fromHtml(desc)
            }
        }

        view!!.findViewById<AppCompatButton>(ViewIds.sendCode).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val state = parentActivity.restoreOcState()
                // requestSmsCode runs before the label changes, so on the first tap it still sees
                // the original label and posts to the plain verify URL. 10000 ms later the label
                // becomes resend_code, and the next tap adds "/resend".
                view!!.findViewById<AppCompatButton>(ViewIds.sendCode).isEnabled = false
                requestSmsCode(true)
                view!!.findViewById<AppCompatButton>(ViewIds.sendCode).text = getString(StringResourceIds.str_code_sent)
                view!!.findViewById<AppCompatButton>(ViewIds.sendCode).postDelayed( object : Runnable {
                    override fun run() {
                        // The null check covers the view being destroyed during the 10-second
                        // delay.
                        if (view?.findViewById<AppCompatButton>(ViewIds.sendCode) != null) {
                            view!!.findViewById<AppCompatButton>(ViewIds.sendCode).isEnabled = true
                            view!!.findViewById<AppCompatButton>(ViewIds.sendCode).text = getString(StringResourceIds.resend_code)
                            val i = parentActivity.restoreMaState()
                        }
                    }
                    }, 10000)
            }
            })

        view!!.findViewById<AppCompatButton>(ViewIds.verify).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val code = view!!.findViewById<TextInputLayout>(ViewIds.verificationCode).editText?.text
                // Empty input shows an inline error on the field. When there is input but no
                // network, nothing is sent and no message appears.
                if(code!!.isEmpty()){
                    view!!.findViewById<TextInputLayout>(ViewIds.verificationCode).requestFocus()
                    view!!.findViewById<TextInputLayout>(ViewIds.verificationCode).error = getString(StringResourceIds.please_enter_code)
                }
                else if (EngageUtils.isNetworkConnected(context)) {
                    postVerifyCode(view!!.findViewById<TextInputLayout>(ViewIds.verificationCode).editText!!.text.toString())
                    onCodeSubmitted()
                }
            }

        })
    }
    private fun requestSmsCode(resendRequest:Boolean){
        // Each request builds a fresh client with a new SessionCookieJar.
        val httpClient = OkHttpClient.Builder().cookieJar(SessionCookieJar()).build()

        val builder = Request.Builder()
        val factorId = selectedFactor!!["id"] as String
        // The URL starts with whatever string the hosting activity's isMenuItemSelected() returns.
        var url = "${(activity as MFALoginAuthentication).isMenuItemSelected()}/api/v1/authn/factors/$factorId/verify"

        // Example: a label equal to resend_code with resendRequest true gives
        // ".../factors/<id>/verify/resend"; any other label gives ".../verify".
        if(view!!.findViewById<AppCompatButton>(ViewIds.sendCode).text == getString(StringResourceIds.resend_code) && resendRequest){
            url += "/resend"
        }

        Log.e("SMSVerification", url)

        builder.url(url)
        builder.addHeader("Accept", "application/json")
        builder.addHeader("Content-Type", "application/json")


        // The send-code body carries only the stateToken from the cached authentication response.
        var postDataString = "{\"stateToken\":\"${EngageCache.authResponse["stateToken"] as String}\"}"


        val cookies = httpClient.cookieJar()

        builder.post(RequestBody.create(jsonMediaType, postDataString))
        // The "req" tag tells onResponse that this reply belongs to a code request, not a
        // verification.
        builder.tag("req")
        httpClient.newCall(builder.build()).enqueue(this)
    }


    private fun postVerifyCode(verificationCode:String){
        EngageUtils.isBoxEnabled(activity)

        val httpClient = OkHttpClient.Builder().cookieJar(SessionCookieJar()).build()

        val builder = Request.Builder()
        val factorId = selectedFactor!!["id"] as String

        // Stays false while the checkbox is hidden, so rememberDevice is true only when the user
        // could see and tick it. The same value goes into both the query string and the body.
        var rememberDeviceStatus = false
        if(view!!.findViewById<AppCompatCheckBox>(ViewIds.keepSession).visibility == View.VISIBLE)
            rememberDeviceStatus = view!!.findViewById<AppCompatCheckBox>(ViewIds.keepSession).isChecked
        val url = "${(activity as MFALoginAuthentication).isMenuItemSelected()}/api/v1/authn/factors/$factorId/verify?rememberDevice=$rememberDeviceStatus"
        builder.url(url)
        Log.e("SMSVerification", url)

        builder.addHeader("Accept", "application/json")
        builder.addHeader("Content-Type", "application/json")

        val stateToken = EngageCache.authResponse["stateToken"] as String
        val postDataString = JSONObject()
                .put("stateToken", stateToken)
                .put("passCode", verificationCode)
                .put("rememberDevice", rememberDeviceStatus)
                .toString()

        val cookies = httpClient.cookieJar()

        builder.post(RequestBody.create(jsonMediaType, postDataString))
        // The processing fragment tagged "1" is removed again in onFailure or onResponse.
        FragmentUtils.addFragment(activity,getString(StringResourceIds.processing_str),true,false,"1")
        httpClient.newCall(builder.build()).enqueue(this)
    }

    // reads the available factors and the hosting activity
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The casts assume the cached response holds an "_embedded" map whose "factors" entry is a
        // list of maps.
        factors = (EngageCache.authResponse["_embedded"] as HashMap<*, *>)["factors"] as ArrayList<HashMap<*, *>>?
        parentActivity = activity as MFALoginAuthentication
    }

    override fun onFailure(call: Call, e: IOException) {
        e.printStackTrace()
        UiThreadUtil.runOnUiThread {
            // A failure without a localized message shows no dialog.
            val errorMessage = e.localizedMessage ?: ""
            if (errorMessage.isNotEmpty()) {
                val dialog = EngageUiUtils.showAlertDialog(activity, errorMessage, "")
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(StringResourceIds.ok), DialogDismissListener)
                // Touching outside does not close the dialog; the OK button closes it through
                // DialogDismissListener.
                dialog.setCanceledOnTouchOutside(false)
            }
        }
        // Called outside the runOnUiThread block, and it runs for failures of both request kinds.
        FragmentUtils.removeFragmentByTag(activity,"1")
    }

    override fun onResponse(call: Call, response: Response) {
        // The body is read once as text and then parsed as JSON, for both request kinds.
        val responseText = response.body()!!.string()
        Log.e("SMSVerification", "response code " + response.code())
        val jsonObject = JSONObject(responseText)

        // A reply with a top-level errorSummary is shown as a dialog. Otherwise, a reply without
        // the "req" tag, which is a verification reply, goes as raw text to isPasscodeExpired, and
        // a successful code request needs no further handling.
        if (jsonObject.has("errorSummary")) {
            UiThreadUtil.runOnUiThread {
                val errCauses = jsonObject.getJSONArray("errorCauses")
                var errorMessage = ""
                // Example: errorCauses [{"errorSummary":"A"}] with a top-level "B" shows "A". An
                // empty errorCauses array shows "B".
                if (errCauses.length() > 0) {
                    val cause = errCauses[0] as JSONObject
                    if (cause.has("errorSummary"))
                        errorMessage = cause.getString("errorSummary")
                }
                if (errorMessage.length == 0 && jsonObject.has("errorSummary"))
                    errorMessage = jsonObject.getString("errorSummary")

                if (errorMessage.isNotEmpty()) {
                    val dialog = EngageUiUtils.showAlertDialog(activity, errorMessage, "")
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(StringResourceIds.ok), DialogDismissListener)
                    dialog.setCanceledOnTouchOutside(false)
                }
            }
        } else if(call.request().tag() != "req")
            (activity as MFALoginAuthentication).isPasscodeExpired(responseText)

        // Runs after every reply, including code-request replies, which never added a processing
        // fragment.
        FragmentUtils.removeFragmentByTag(activity,"1")
    }
}
