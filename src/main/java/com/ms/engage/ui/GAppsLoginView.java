/*
 * Lets the user pick one of three single sign-on types and enter a company domain, then hands the
 * sign-in to a web screen and passes its result back. loginType holds the choice (1, 2 or 3),
 * which comes from the starting intent or from a tapped button. It drives the hint text, the
 * toolbar title and which web screen onClick opens. Tapping a top button fades that button out,
 * and when the fade ends the matching show method fades in the shared login form and updates
 * loginType. The bottom buttons switch type directly, with an extra fade of the whole screen. A
 * successful result arrives in onActivityResult, gets the login type attached, and goes to this
 * screen's caller.
 */
package com.ms.engage.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.engage.Engage;
import com.ms.engage.R;
import com.ms.engage.StringResourceIds;
import com.ms.engage.ViewIds;
import com.ms.engage.utils.EngageUtils;
import com.ms.engage.widget.CustomClearEditText;
import com.ms.engage.widget.HeaderBarManager;
import com.ms.engage.widget.ToastUtil;

import java.lang.ref.WeakReference;

public class GAppsLoginView extends BaseActivity implements View.OnClickListener {
    /**
     * Set to this activity in onCreate and used as the Context and click listener throughout;
     * while the activity is alive, get() returns the same object as this.
     */
    private static WeakReference<GAppsLoginView> activityRef;
    private static final String TAG = GAppsLoginView.class.getSimpleName();
    /**
     * Length in milliseconds of every top-button fade-out and every login-form fade-in; the
     * whole-screen fade uses its own 600 ms.
     */
    static int animationDuration = 300;
    private CustomClearEditText domainEdit;
    /**
     * Selected sign-on type: 1 for GApps, 2 for ADFS, 3 for SAML. It starts from the intent's
     * "from" extra and changes only when a form fade-in ends, so until then the earlier type
     * drives the hint and onClick.
     */
    private byte loginType;
    /**
     * Optional prefill for the domain field, read from the "DomainURL" extra; a blank value falls
     * back to the stored subdomain and base domain.
     */
    private String domainUrl;
    private HeaderBarManager toolbarHelper;
    private TextView hintView;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar home arrow acts, and it closes the screen without setting a result;
        // true is returned for every item, so no item is handled further.
        if (item.getItemId() == android.R.id.home) {
            isExternalLaunch = true;
            finish();
        }
        return true;
    }

    // Fades in the whole screen
    private void isMenuItemSelected() {
        Animation animationWrite = new AlphaAnimation(0.0f, 1.0f);
        animationWrite.setInterpolator(new AccelerateInterpolator());
        animationWrite.setDuration(600);
        findViewById(ViewIds.root_layout).startAnimation(animationWrite);

    }

    // Updates the hint text for the selected login type
    private void restoreFeedState() {
        hintView = (TextView) findViewById(ViewIds.hint);
        String hint = getString(StringResourceIds.sso_hint);
        String loginFrom = getString(StringResourceIds.gapp_str);
        // Any type other than 2 or 3, including the default 1, keeps the GApps label.
        if (loginType == 2) {
            loginFrom = getString(StringResourceIds.adfs_str);
        } else if (loginType == 3) {
            loginFrom = getString(StringResourceIds.saml_login_str);
        }
        // The sso_hint format takes two arguments in order: the login type label, then the app
        // name; with loginType 3, for example, the first argument is the SAML label.
        hint = String.format(hint, loginFrom, getString(StringResourceIds.app_name));
        hintView.setText(hint);
    }

    /**
     * shouldAnimate is true only on calls from a bottom switch button, which adds the whole-screen
     * fade; the top-button path passes false.
     */
    private void showAdfsLogin(boolean shouldAnimate) {
        if (shouldAnimate) {
            isMenuItemSelected();
        }
        Animation animationWrite = new AlphaAnimation(0.0f, 1.0f);
        animationWrite.setInterpolator(new AccelerateInterpolator());
        animationWrite.setDuration(animationDuration);
        // The form is made visible before its fade starts so the animation has something to draw;
        // the changes that depend on the type wait for the fade to end.
        findViewById(ViewIds.login_layout).setVisibility(View.VISIBLE);
        animationWrite.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the container of the three top buttons and shows the bottom buttons for
                // the two other types, hiding the ADFS one because ADFS is now current.
                findViewById(ViewIds.btn_layout).setVisibility(View.GONE);
                findViewById(ViewIds.login_layout).setVisibility(View.VISIBLE);
                findViewById(ViewIds.gapp_login_btn_bottom).setVisibility(View.VISIBLE);
                findViewById(ViewIds.saml_login_btn_bottom).setVisibility(View.VISIBLE);
                findViewById(ViewIds.adfs_login_btn_bottom).setVisibility(View.GONE);
                toolbarHelper.setHtmlTitle(GAppsLoginView.this.getString(StringResourceIds.adfc_login), activityRef.get(), true);
                // loginType must be set before restoreFeedState runs so that the hint names ADFS.
                loginType = 2;
                restoreFeedState();
            }
        });
        findViewById(ViewIds.login_layout).startAnimation(animationWrite);
    }

    /**
     * Same sequence as showAdfsLogin, but for type 1: the bottom GApps button is hidden and the
     * other two are shown.
     */
    private void showGappsLogin(boolean shouldAnimate) {
        if (shouldAnimate) {
            isMenuItemSelected();
        }
        Animation animationWrite = new AlphaAnimation(0.0f, 1.0f);
        animationWrite.setInterpolator(new AccelerateInterpolator());
        animationWrite.setDuration(animationDuration);
        findViewById(ViewIds.login_layout).setVisibility(View.VISIBLE);
        animationWrite.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                findViewById(ViewIds.btn_layout).setVisibility(View.GONE);
                findViewById(ViewIds.login_layout).setVisibility(View.VISIBLE);
                findViewById(ViewIds.adfs_login_btn_bottom).setVisibility(View.VISIBLE);
                findViewById(ViewIds.saml_login_btn_bottom).setVisibility(View.VISIBLE);
                findViewById(ViewIds.gapp_login_btn_bottom).setVisibility(View.GONE);
                toolbarHelper.setHtmlTitle(getResources().getString(StringResourceIds.gapp_login), activityRef.get(), true);
                loginType = 1;
                restoreFeedState();
            }
        });
        findViewById(ViewIds.login_layout).startAnimation(animationWrite);
    }

    /**
     * Same sequence for type 3; unlike the other two, its end handler does not set login_layout
     * visible again and relies on the call made before the fade.
     */
    private void showSamlLogin(boolean shouldAnimate) {
        if (shouldAnimate) {
            isMenuItemSelected();
        }
        Animation animationWrite = new AlphaAnimation(0.0f, 1.0f);
        animationWrite.setInterpolator(new AccelerateInterpolator());
        animationWrite.setDuration(animationDuration);
        findViewById(ViewIds.login_layout).setVisibility(View.VISIBLE);
        animationWrite.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                findViewById(ViewIds.btn_layout).setVisibility(View.GONE);
                findViewById(ViewIds.adfs_login_btn_bottom).setVisibility(View.VISIBLE);
                findViewById(ViewIds.gapp_login_btn_bottom).setVisibility(View.VISIBLE);
                findViewById(ViewIds.saml_login_btn_bottom).setVisibility(View.GONE);
                toolbarHelper.setHtmlTitle(getResources().getString(StringResourceIds.saml_login), activityRef.get(), true);
                loginType = 3;
                restoreFeedState();
            }
        });
        findViewById(ViewIds.login_layout).startAnimation(animationWrite);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        Log.d(TAG, "onActivityResult() :: START");
        // Only request code 10, the one used when onClick launches the web screen, is handled, and
        // only on RESULT_OK; a cancelled or failed sign-in leaves this screen open.
        if (requestCode == 10) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // The byte loginType is added under "from", the same key onCreate reads, so
                    // the caller learns which type succeeded. If data is null no result is set,
                    // but the screen still finishes.
                    data.putExtra("from", loginType);
                    setResult(resultCode, data);
                }
                isExternalLaunch = true;
                finish();
            }
        }
        Log.d(TAG, "onActivityResult() :: END");
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == ViewIds.login_gapps_btn) {
            // Input that is empty after trimming takes the else branch, which asks for a domain
            // and focuses the field.
            String domainURL = domainEdit.getText().toString().trim();
            if (domainURL.length() != 0) {
                String hostFromUrl = EngageUtils.getHostFromUrl(domainURL);
                // Validate the part of the host after the first dot
                String domainName = "";
                // For a host such as acme.example.com the check applies to example.com; a host
                // without a dot sends an empty string to isValidDomain.
                if (hostFromUrl.indexOf(".") > -1) {
                    domainName = hostFromUrl.substring(hostFromUrl.indexOf(".") + 1);
                }
                if (!EngageUtils.isValidDomain(domainName)) {
                    ToastUtil.showToast(activityRef.get(), getString(StringResourceIds.server_url_field_validation_msg), Toast.LENGTH_LONG);
                    if (null != domainEdit) {
                        domainEdit.requestFocus();
                    }
                    return;
                }
                // The network is checked only after the domain passes validation, so a bad domain
                // is reported first even when offline.
                if (!EngageUtils.isNetworkConnected(getApplicationContext())) {
                    EngageUtils.showToast(this, getString(StringResourceIds.network_error), Toast.LENGTH_SHORT);
                    return;
                }
                Intent googleAppsLoginView;
                // Type 1 opens GAppsWebView; types 2 and 3 open SingleSignOnWebView, with isSAML
                // true only for 3. Both receive the extracted host under "url".
                if (loginType == 1) {
                    googleAppsLoginView = new Intent(activityRef.get(), GAppsWebView.class);
                } else {
                    googleAppsLoginView = new Intent(activityRef.get(), SingleSignOnWebView.class);
                    googleAppsLoginView.putExtra("isSAML", loginType == 3);
                }
                googleAppsLoginView.putExtra("url", hostFromUrl);
                isExternalLaunch = true;
                // Request code 10 ties the reply to the check in onActivityResult.
                startActivityForResult(googleAppsLoginView, 10);
            } else {
                ToastUtil.showToast(activityRef.get(), getString(StringResourceIds.str_enter_domainName), Toast.LENGTH_SHORT);
                if (null != domainEdit) {
                    domainEdit.requestFocus();
                }
            }
        } else if (viewId == ViewIds.adfs_login_btn) {
            // The providers link is hidden at once and the tapped button fades from opaque to
            // clear. The other two top buttons turn INVISIBLE at the start, keeping their space,
            // and all three become GONE at the end, just before the form fades in.
            findViewById(ViewIds.saml_providers_view).setVisibility(View.GONE);
            Animation animationWrite = new AlphaAnimation(1.0f, 0.0f);
            animationWrite.setInterpolator(new AccelerateInterpolator());
            animationWrite.setDuration(animationDuration);
            animationWrite.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    findViewById(ViewIds.gapp_login_btn).setVisibility(View.INVISIBLE);
                    findViewById(ViewIds.saml_login_btn).setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    findViewById(ViewIds.gapp_login_btn).setVisibility(View.GONE);
                    findViewById(ViewIds.saml_login_btn).setVisibility(View.GONE);
                    findViewById(ViewIds.adfs_login_btn).setVisibility(View.GONE);
                    // Passes false, so only the form fades in, not the whole screen.
                    showAdfsLogin(false);
                }
            });
            view.startAnimation(animationWrite);
        } else if (viewId == ViewIds.adfs_login_btn_bottom) {
            // A bottom button switches type from inside the form: the form and the whole screen
            // fade in again, and loginType changes when the fade ends.
            showAdfsLogin(true);
        } else if (viewId == ViewIds.gapp_login_btn) {
            findViewById(ViewIds.saml_providers_view).setVisibility(View.GONE);
            Animation animationWrite = new AlphaAnimation(1.0f, 0.0f);
            animationWrite.setInterpolator(new AccelerateInterpolator());
            animationWrite.setDuration(animationDuration);
            animationWrite.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    findViewById(ViewIds.adfs_login_btn).setVisibility(View.INVISIBLE);
                    findViewById(ViewIds.saml_login_btn).setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    findViewById(ViewIds.gapp_login_btn).setVisibility(View.GONE);
                    findViewById(ViewIds.saml_login_btn).setVisibility(View.GONE);
                    findViewById(ViewIds.adfs_login_btn).setVisibility(View.GONE);
                    showGappsLogin(false);
                }
            });
            view.startAnimation(animationWrite);
        } else if (viewId == ViewIds.gapp_login_btn_bottom) {
            showGappsLogin(true);
        } else if (viewId == ViewIds.saml_providers_view) {
            // Opens the Help screen with fromSSO set; this screen is not finished and stays
            // beneath it.
            Intent helpView = new Intent(activityRef.get(), Help.class);
            helpView.putExtra("fromSSO", true);
            isExternalLaunch = true;
            startActivity(helpView);
        } else if (viewId == ViewIds.saml_login_btn) {
            findViewById(ViewIds.saml_providers_view).setVisibility(View.GONE);
            Animation animationWrite = new AlphaAnimation(1.0f, 0.0f);
            animationWrite.setInterpolator(new AccelerateInterpolator());
            animationWrite.setDuration(animationDuration);
            animationWrite.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    findViewById(ViewIds.gapp_login_btn).setVisibility(View.INVISIBLE);
                    findViewById(ViewIds.adfs_login_btn).setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    findViewById(ViewIds.saml_login_btn).setVisibility(View.GONE);
                    findViewById(ViewIds.gapp_login_btn).setVisibility(View.GONE);
                    findViewById(ViewIds.adfs_login_btn).setVisibility(View.GONE);
                    showSamlLogin(false);
                }
            });
            view.startAnimation(animationWrite);
        } else if (viewId == ViewIds.saml_login_btn_bottom) {
            showSamlLogin(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate() - begin");
        // Must be assigned before any activityRef.get() below, because the toolbar helper and
        // every click listener take that value.
        activityRef = new WeakReference<>(this);

        setContentView(R.layout.gapps_login_layout);

        Toolbar toolbar = (Toolbar) findViewById(ViewIds.headerBar);
        toolbarHelper = new HeaderBarManager(activityRef.get(), toolbar);
        if (getIntent() != null) {
            // Defaults to 1 when the extra is absent.
            loginType = getIntent().getByteExtra("from", (byte) 1);
            domainUrl = getIntent().getStringExtra("DomainURL");
        }

        toolbarHelper.setHtmlTitle(getResources().getString(StringResourceIds.sign_in_sso), activityRef.get(), true);
        Button loginBtn = (Button) findViewById(ViewIds.login_gapps_btn);
        findViewById(ViewIds.gapp_login_btn).setOnClickListener(activityRef.get());
        findViewById(ViewIds.adfs_login_btn).setOnClickListener(activityRef.get());
        findViewById(ViewIds.adfs_login_btn_bottom).setOnClickListener(activityRef.get());
        findViewById(ViewIds.gapp_login_btn_bottom).setOnClickListener(activityRef.get());
        findViewById(ViewIds.saml_providers_view).setOnClickListener(activityRef.get());
        findViewById(ViewIds.saml_login_btn).setOnClickListener(activityRef.get());
        findViewById(ViewIds.saml_login_btn_bottom).setOnClickListener(activityRef.get());
        loginBtn.setOnClickListener(activityRef.get());

        domainEdit = (CustomClearEditText) findViewById(ViewIds.domainid_edit);

        // Runs here so the hint matches the starting loginType before any button is tapped; the
        // title stays on sign_in_sso until a type's form is shown.
        restoreFeedState();

        // An explicit domain wins; otherwise both stored parts must be non-empty, so subdomain
        // acme with base domain example.com prefills acme.example.com. With neither, the field
        // starts empty.
        if (domainUrl != null && domainUrl.trim().length() > 0) {
            domainEdit.setText(domainUrl);
        } else if (Engage.subDomain != null && Engage.baseDomain != null && Engage.subDomain.length() > 0 && Engage.baseDomain.length() > 0) {
            String prefix = Engage.subDomain + "." + Engage.baseDomain;
            domainEdit.setText(prefix);
        }
        Log.d(TAG, "onCreate() - end");
    }
}
