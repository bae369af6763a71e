package com.ms.engage.ui;

/**
 * Web sign-on through the company's ADFS or, with the isSAML extra, SAML provider. It works as
 * GAppsWebView does: the page runs in a web view and the user_session cookie it ends with is
 * returned to the caller as User_Session.
 */
public class SingleSignOnWebView extends GAppsWebView {
    @Override
    protected String loginPath() {
        return getIntent().getBooleanExtra("isSAML", false) ? "/saml/init?is_mobile=true" : "/adfs/init?is_mobile=true";
    }
}
