/*
 * Shows the single-sign-on providers a user can log in with. On resume, an empty
 * EngageCache.ssoProviders makes it show the progress bar and ask the hosting LoginView to fetch
 * mangosso.json from the configured server. Otherwise it fills the RecyclerView at once through
 * showProviderList. Tapping a tagged provider button passes that provider's URL to
 * LoginView.isPasscodeExpired. Views are looked up once and kept in viewCache, which is emptied
 * when the view is destroyed.
 */
package com.ms.engage.ui

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.ms.engage.R
import com.ms.engage.model.EngageCache
import com.ms.engage.model2.SsoProvider
import com.ms.engage.utils.ApiRequests
import com.ms.engage.utils.AppConstants
import java.util.HashMap

open class SsoProviderFragment : Fragment(), View.OnClickListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.provider_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cached views belong to the destroyed hierarchy, so keeping them would hand stale
        // views to the next onResume.
        clearViewCache()
    }

    private var viewCache: HashMap<Int, View?>? = null

    open fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A stored null counts as a miss, so an id not found earlier is looked up again on the
        // next call.
        var view: View? = viewCache!![id]
        if (view == null) {
            // Before onCreateView or after onDestroyView there is no root, so null is returned and
            // nothing is cached.
            val rootView: View = getView() ?: return null
            view = rootView.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        if (EngageCache.ssoProviders.isEmpty()) {
            val bar = findCachedView(R.id.progressBar) as RelativeLayout?
            bar!!.visibility = View.VISIBLE
            // the server the app is set to (server_url), as Engage.loadSession takes it
            val server = activity!!.getSharedPreferences(AppConstants.pulsePrefName, 0).getString("server_url", "")
            val url = "https://" + (if (server.isNullOrEmpty()) getString(R.string.str_default_domain_url) else server) + "/mangosso.json"
            // The hosting activity must be a LoginView, or this cast throws.
            val loginView = activity as LoginView
            ApiRequests.fetchUrl(loginView, url)
        } else {
            showProviderList()
        }

    }

    override fun onClick(v: View?) {
        if (v!!.id == R.id.providerBtn) {
            // Provider buttons without a tag are ignored.
            if (v.tag != null) {
                val provider = v.tag as SsoProvider
                val loginView = activity as LoginView
                loginView.isPasscodeExpired(provider.getUrl())
            }

        }

    }

    /**
     * Clear all cached views
     */
    open fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Remove progress bar
     * Show provider list
     */
    open fun showProviderList() {
        // Requires a created view, since each cached lookup is force-unwrapped.
        val progressBar = findCachedView(R.id.progressBar) as RelativeLayout?
        progressBar!!.visibility = View.GONE
        (findCachedView(R.id.providerList) as RecyclerView?)!!.layoutManager = LinearLayoutManager(context)
        (findCachedView(R.id.providerList) as RecyclerView?)!!.visibility = View.VISIBLE
        (findCachedView(R.id.providerList) as RecyclerView?)!!.adapter = ProviderListAdapter(activity, this)
    }

    companion object {
        @JvmField
        var TAG: String = SsoProviderFragment::class.java.name
    }

}
