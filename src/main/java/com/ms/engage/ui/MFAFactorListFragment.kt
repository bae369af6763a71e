/*
 * Shows one button for each multi-factor sign-in option listed in the cached authentication
 * response. onCreate reads the factor list out of EngageCache.authResponse. onActivityCreated,
 * which runs later, reduces that list to vendor names plus one "sms" entry per SMS factor, then
 * shows or hides the GOOGLE, OKTA and sms buttons. A button click hands control back to the
 * hosting MFALoginAuthentication activity. Views are found through an id cache that is emptied
 * when the view is destroyed.
 */
package com.ms.engage.ui

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.AppCompatButton
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.ms.engage.R
import com.ms.engage.ViewIds
import com.ms.engage.model.EngageCache
import java.util.HashMap

class MFAFactorListFragment : Fragment() {

    /**
     * Set in onCreate; onActivityCreated needs it to be non-null, because the !! there throws
     * otherwise.
     */
    private var  factors :  java.util.ArrayList<HashMap<Any, Any>>? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.mfa_list_layout, container, false)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val vendorList : ArrayList<String> = arrayListOf<String>()
        for (factor in factors!!) {
            // An SMS factor always adds "sms", even when it repeats; any other factor adds its
            // vendorName only once. For example, factors GOOGLE/totp, OKTA/sms, OKTA/push and
            // GOOGLE/push give [GOOGLE, sms, OKTA].
            if(vendorList.contains(factor["vendorName"]) && factor["factorType"].toString() != "sms") continue
            vendorList.add((if(factor["factorType"].toString() == "sms") factor["factorType"] else factor["vendorName"]).toString())
        }
        Log.d("MFAListFragment",vendorList.toString())
        // A button is shown and given a click handler only when its entry is in vendorList;
        // otherwise it is set to GONE.
        if(vendorList.contains("GOOGLE")){
            val factor1 : Button  = findCachedView(ViewIds.factor1) as AppCompatButton
            factor1.visibility = View.VISIBLE
            (findCachedView(ViewIds.factor1) as AppCompatButton).setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View) {
                    (activity as MFALoginAuthentication).showOktaVerification(0,"GOOGLE")
                }
            })
        }else{
            val factor1 : Button  = findCachedView(ViewIds.factor1) as AppCompatButton
            factor1.visibility = View.GONE
        }

        if(vendorList.contains("OKTA")){
            val factor2 : Button  = findCachedView(ViewIds.factor2) as AppCompatButton
            factor2.visibility = View.VISIBLE
            (findCachedView(ViewIds.factor2) as AppCompatButton).setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View) {
                    (activity as MFALoginAuthentication).showOktaVerification(0,"OKTA")

                }
            })
        }else{
            val factor2 : Button  = findCachedView(ViewIds.factor2) as AppCompatButton
            factor2.visibility = View.GONE
        }

        if(vendorList.contains("sms")){
            val factor3 : Button  = findCachedView(ViewIds.factor3) as AppCompatButton
            factor3.visibility = View.VISIBLE
            (findCachedView(ViewIds.factor3) as AppCompatButton).setOnClickListener(object: View.OnClickListener {
                // Passes "OKTA" as the vendor, like the OKTA button, but opens SMS verification
                // instead.
                override fun onClick(v: View) {
                    (activity as MFALoginAuthentication).showSmsVerification(0,"OKTA")

                }
            })
        }else{
            val factor3 : Button  = findCachedView(ViewIds.factor3) as AppCompatButton
            factor3.visibility = View.GONE
        }

    }

    /**
     * Runs before onActivityCreated, so factors is filled by the time the button setup reads it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Expects authResponse to hold an "_embedded" map. Its "factors" entry is a list of factor
        // maps with "vendorName" and "factorType".
        factors = ((EngageCache.authResponse.get("_embedded") as HashMap<Any, Any>)["factors"] as ArrayList<HashMap<Any, Any>>?)
    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Returns null until onCreateView has produced a view. A lookup that finds nothing is stored
     * as null, and the next call treats that as uncached and searches again.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!![id]
        if (view == null) {
            val rootView = this.view ?: return null
            view = rootView.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cached views belong to the view being torn down, so a re-created view has its ids
        // looked up afresh.
        clearFindViewByIdCache()
    }

    fun clearFindViewByIdCache() {
        viewCache?.clear()
    }


    companion object
}
