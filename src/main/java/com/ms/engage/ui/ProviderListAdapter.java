/*
 * Lists sign-in providers as buttons in a RecyclerView. Rows come straight from the shared static
 * EngageCache.ssoProviders list, which the adapter never copies. The count and each bind therefore
 * read its current contents, and changes need a notify call before they show. Each row's button
 * carries its SsoProvider as the view tag, so the single click listener passed in can learn which
 * provider was tapped from v.getTag(). Icons are picked by matching the provider's key against
 * fixed strings.
 */
package com.ms.engage.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ms.engage.R;
import com.ms.engage.ViewIds;
import com.ms.engage.model.EngageCache;
import com.ms.engage.model2.SsoProvider;

public final class ProviderListAdapter extends RecyclerView.Adapter<ProviderListAdapter.ProviderViewHolder> {
    private final Context context;
    private final View.OnClickListener onClickListener;

    public ProviderListAdapter(Context context, View.OnClickListener onClickListener) {
        this.context = context;
        this.onClickListener = onClickListener;
    }

    @Override
    public void onBindViewHolder(ProviderViewHolder holder, int position) {
        // Positions index the shared list directly, with no bounds check of their own.
        holder.bind(EngageCache.ssoProviders.get(position), this.onClickListener);
    }

    @Override
    public ProviderListAdapter.ProviderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.provider_item, parent, false);
        return new ProviderViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Reads the live cache size on each call.
        return EngageCache.ssoProviders.size();
    }

    public static final class ProviderViewHolder extends RecyclerView.ViewHolder {
        public ProviderViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Matching is exact and case-sensitive. Calling equals on the literal means a null key
         * matches nothing and gets the default icon; for example, the key "okta" falls through to
         * ma_provider_icon.
         */
        private int getProviderIcon(SsoProvider provider) {
            // The default icon for any key not listed below.
            int res = R.drawable.ma_provider_icon;

            if ("G".equals(provider.getSsoKey())) {
                res = R.drawable.g_provider_icon;
            } else if ("Okta".equals(provider.getSsoKey())) {
                res = R.drawable.okta_provider_icon;
            } else if ("ADFS".equals(provider.getSsoKey())) {
                res = R.drawable.adfs_provider_icon;
            } else if ("M".equals(provider.getSsoKey())) {
                res = R.drawable.office_provider_icon;
            } else if ("OneLogin".equals(provider.getSsoKey()) || "OneLogin".equals(provider.getSsoKey())) {
                res = R.drawable.one_login_provider;
            } else if ("Centrify".equals(provider.getSsoKey())) {
                res = R.drawable.centrify_login_provider;
            } else if ("Ilantus".equals(provider.getSsoKey())) {
                res = R.drawable.ilantus_login_provider;
            } else if ("PingOne".equals(provider.getSsoKey())) {
                res = R.drawable.pingone_login_provider;
            } else if ("SecureAuth".equals(provider.getSsoKey())) {
                res = R.drawable.secureauth_login_provider;
            } else if ("Bitium".equals(provider.getSsoKey())) {
                res = R.drawable.bitium_login_provider;
            } else if ("Google Cloud Identity".equals(provider.getSsoKey())) {
                res = R.drawable.google_cloud_identity_login_provider;
            } else if ("Other SAML Providers".equals(provider.getSsoKey())) {
                res = R.drawable.other_saml_providers_login_provider;
            }

            return res;
        }

        /**
         * Views are looked up on every bind rather than cached in the holder.
         */
        public final void bind(SsoProvider provider, View.OnClickListener onClickListener) {
            TextView providerBtnTextview = (TextView) this.itemView.findViewById(ViewIds.providerBtnText);
            providerBtnTextview.setText(provider.getName());
            LinearLayout ll = (LinearLayout) this.itemView.findViewById(ViewIds.providerBtn);
            // The shared click listener reads this tag to tell providers apart, so the tag goes on
            // the same button view that gets the listener.
            ll.setTag(provider);
            LinearLayout providerButton = (LinearLayout) this.itemView.findViewById(ViewIds.providerBtn);
            providerButton.setOnClickListener(onClickListener);
            ImageView providerIconImageView = (ImageView) this.itemView.findViewById(ViewIds.providerIcon);
            providerIconImageView.setImageResource(getProviderIcon(provider));
        }
    }
}
