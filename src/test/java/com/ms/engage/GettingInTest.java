/*
 * Drives the app under Robolectric through signing in and what surrounds it, against a `server`
 * field that this class uses but does not declare, so it comes from JobTest and is shared by every
 * test here. The tests cover the drawer, domain lookup, password reset and change, first-login
 * setup, the terms and privacy prompts, multi-factor and single sign-on, the PIN lock and
 * settings. Each test starts from AppHost, either already signed in or at the sign-in screen, then
 * acts on views, preferences and dialogs. It calls settle with a condition on the screen in front
 * to wait for the app's background work before it asserts. Checks read the UI through Robolectric
 * shadows and the server side through its recorded calls and seeded users. Because that seed
 * outlives a test, several tests restore what they change in finally blocks, and many call checks
 * look only past a remembered call count.
 */
package com.ms.engage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ms.engage.ui.ForgotPasswordScreen;
import com.ms.engage.ui.LoginView;
import com.ms.engage.ui.MAChangePhotoScreen;
import com.ms.engage.ui.SetPasswordScreen;
import com.ms.engage.ui.feed.BaseFeedListActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.chat.Volume;

/** Getting in: the drawer of modules, domain and password help, first login, app lock, settings. */
public class GettingInTest extends JobTest {

    /**
     * Signs in, checks that the drawer lists exactly the seeded modules in seed order, checks the
     * values the sign-in and configuration answers stored in static app state, and checks that a
     * drawer row opens its screen.
     */
    @Test
    public void drawerListsTheModulesTheServerEnables() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        // The wait also requires the drawer to hold as many modules as the seed, so the list
        // comparison below sees the complete drawer rather than a partly filled one.
        Activity landing = host.settle(shown -> shown instanceof BaseFeedListActivity && AppHost.drawerModules(shown).size() == server.seed().modules.size());

        // Builds the expected names in seed order from each module map's "name" entry, so
        // assertEquals on the two lists also checks the order.
        List<String> expected = new ArrayList<>();
        server.seed().modules.forEach(m -> expected.add((String) m.get("name")));
        assertEquals(expected, AppHost.drawerModules(landing));
        // the configuration's module switches and the sign-in answer's own profile reached the app
        assertTrue(com.ms.engage.model.FeatureFlags.isWikisEnabled);
        assertEquals("Product Manager", Engage.myProfile.title);
        // the update prompt's version, where the app reads it
        assertEquals(server.seed().appVersion, com.ms.engage.model.AppSettings.appVersion);

        // Drawer rows are clicked through the ListView rather than a child view, so the list's own
        // item-click handling runs.
        ListView menu = landing.findViewById(ViewIds.menu_list_view);
        // Adapter position 0 is not a module: the sign-out test reads position 0 and finds the
        // user's name there. So a module's row is its drawer index plus one; for example, if
        // "People" is third in drawerModules (index 2), row 3 is clicked.
        int people = AppHost.drawerModules(landing).indexOf("People") + 1;
        menu.performItemClick(null, people, people);
        // Robolectric records started intents instead of launching them, so the next started
        // activity is the one the People row asked for.
        Intent opened = shadowOf(landing).getNextStartedActivity();
        assertEquals(com.ms.engage.ui.ColleaguesListView.class.getName(), opened.getComponent().getClassName());
    }

    /** The company's names for things, once stored, are what the next start reads back. */
    @Test
    public void storedLabelsAreReadBackOnTheNextStart() {
        // Round-trips a label through SharedPreferences with no sign-in: save, then load into the
        // static AppSettings fields.
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // The value is written to messagesPluralLabel but read back from messagesPlural, so the
        // test proves that loading maps the stored label onto that second field.
        com.ms.engage.model.AppSettings.messagesPluralLabel = "Letters";
        com.ms.engage.model.AppSettings.saveLabelsToPreferences(app);
        com.ms.engage.model.AppSettings.loadFromPreferences(app);
        assertEquals("Letters", com.ms.engage.model.AppSettings.messagesPlural);
        // The to-do label was not touched here, so it must still read "To-Dos" after the load.
        assertEquals("To-Dos", com.ms.engage.model.AppSettings.todoPluralLabel);
    }

    /** The launcher's sign-in screen on a fresh start against the stand-in. */
    private static AppHost atSignIn() throws Exception {
        // Points AppHost at the shared server before the host is created, so the launch below
        // talks to it.
        AppHost.useServer(server);
        AppHost host = new AppHost();
        host.launch();
        return host;
    }

    /**
     * Reads the text of a TextView by id. It assumes the id exists and is a TextView; otherwise it
     * throws a NullPointerException or a ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Same as the activity form, but looks the id up inside a dialog's views.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Returns "" rather than null when there is no dialog yet or the dialog has no
     * android.R.id.message view. That lets settle conditions call contains on it before any dialog
     * appears.
     */
    private static String dialogText(Dialog dialog) {
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? "" : String.valueOf(message.getText());
    }

    /**
     * The reset is two steps on one screen. The first Submit looks up the account from a login or
     * email plus the company address and shows whom it found. The second Submit asks for the reset
     * instructions.
     */
    @Test
    public void forgotPasswordConfirmsTheAccountThenRequestsTheReset() throws Exception {
        AppHost host = atSignIn();
        host.current().findViewById(R.id.forgot_pwd_text).performClick();
        Activity screen = host.settle(shown -> shown instanceof ForgotPasswordScreen);
        // The first field's hint is read from its TextInputLayout, the box that wraps the field.
        assertEquals("Login ID or email", String.valueOf(((android.support.design.widget.TextInputLayout) screen.findViewById(ViewIds.set_pwd_edit_layout)).getHint()));

        ((EditText) screen.findViewById(ViewIds.set_pwd_edit)).setText("bob");
        ((EditText) screen.findViewById(ViewIds.confirm_pwd_edit)).setText(server.domain() + "." + server.serverUrl());
        screen.findViewById(ViewIds.submit_btn).performClick();
        // Waits until the message names the found account's email; the same button is then pressed
        // again to make the request.
        host.settle(shown -> text(shown, ViewIds.forgot_pwd_msg).contains("bob@acme.example"));
        assertTrue(text(screen, ViewIds.forgot_pwd_msg).startsWith("Hi Bob, we found your account."));

        screen.findViewById(ViewIds.submit_btn).performClick();
        // getLatestDialog may still be null or hold an unrelated dialog, so the condition goes
        // through dialogText, which never throws.
        host.settle(shown -> dialogText(ShadowDialog.getLatestDialog()).contains("reset"));
        assertEquals("Password reset instructions have been sent to bob@acme.example.", dialogText(ShadowDialog.getLatestDialog()));
        // Counts on bob having no earlier resets in the shared seed. This test does not reset the
        // counter afterwards.
        assertEquals(1, server.seed().findUser("bob").passwordResets);
    }

    /**
     * A disabled account keeps the user on LoginView, shows the server's message as a toast, and
     * leaves the "last_logged_in" preference usable.
     */
    @Test
    public void disabledAccountIsRefusedWithTheServersMessage() throws Exception {
        AppHost host = atSignIn();
        host.signIn(server.domain(), "dave", "Diver-4444");
        // Waits for any toast, then checks its exact text and that the screen did not change.
        Activity after = host.settle(shown -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(LoginView.class, after.getClass());
        assertEquals("Your account has been disabled. Please contact your administrator.", ShadowToast.getTextOfLatestToast());
        // getBoolean defaults to true, so this passes when the key is absent or true and fails
        // only if sign-in stored false.
        assertTrue(after.getSharedPreferences(com.ms.engage.utils.AppConstants.pulsePrefName, 0).getBoolean("last_logged_in", true));
    }

    /**
     * A first-login user goes from setting a password, to the profile and photo step, to the intro
     * tour. Then she signs out and back in with the new password to show the normal landing still
     * works for her.
     */
    @Test
    public void firstLoginSetsOwnPasswordThenProfile() throws Exception {
        AppHost host = AppHost.signedIn(server, "carol", "Carousel-333");
        Activity setPassword = host.settle(shown -> shown instanceof SetPasswordScreen);
        assertEquals(SetPasswordScreen.class, setPassword.getClass());

        ((EditText) setPassword.findViewById(ViewIds.set_pwd_edit)).setText("Merry-go-2024");
        ((EditText) setPassword.findViewById(ViewIds.confirm_pwd_edit)).setText("Merry-go-2024");
        // Submit must be enabled once both fields hold the same value; the click below would do
        // nothing on a disabled button.
        assertTrue(setPassword.findViewById(ViewIds.submit_btn).isEnabled());
        setPassword.findViewById(ViewIds.submit_btn).performClick();
        Activity photo = host.settle(shown -> shown instanceof MAChangePhotoScreen);

        assertEquals(MAChangePhotoScreen.class, photo.getClass());
        // The server's seed now holds the new password and has cleared the first-login flag; both
        // are read straight from the seeded user.
        assertEquals("Merry-go-2024", server.seed().findUser("carol").password);
        assertFalse(server.seed().findUser("carol").firstLogin);

        // the profile step: her name as the server has it, done; the terms are accepted with it
        assertEquals("Carol Chen", text(photo, ViewIds.edit_name_txt));
        // a mobile number alone, the work phone left empty, is sent with the profile
        ((EditText) photo.findViewById(ViewIds.edit_mobile_phone_txt)).setText("555-0142");
        // Remembers how many calls the server has seen, so the checks below look only at calls
        // made after Done.
        int calls = server.calls().size();
        photo.findViewById(ViewIds.done_btn).performClick();
        // Waits for two things together: the photo screen finishing, and a terms call whose first
        // parameter is "true" among the new calls. Without the second, the asserts could run
        // before the terms request is sent.
        host.settle(shown -> photo.isFinishing() && server.calls().subList(calls, server.calls().size()).stream()
                .anyMatch(call -> call.path.equals("/api/users/tos.json") && "true".equals(call.param(0))));
        assertEquals(Activity.RESULT_OK, shadowOf(photo).getResultCode());
        // The third parameter of the profile update carries the mobile number. The work phone
        // field was left empty and is not checked.
        assertTrue(server.calls().subList(calls, server.calls().size()).stream()
                .anyMatch(call -> call.path.endsWith("/update_profile.json") && "555-0142".equals(call.param(2))));
        assertTrue(server.calls().subList(calls, server.calls().size()).stream()
                .anyMatch(call -> call.path.equals("/api/users/tos.json") && "true".equals(call.param(0))));

        // Whatever comes after both first-login screens. It must be the intro animation, whose
        // skip button leads on to the drawer.
        Activity next = host.settle(shown -> shown != photo && shown != setPassword);
        assertEquals(com.ms.engage.tour.AppIntroAnimation.class, next.getClass());

        // past the tour she signs out from Settings and in again: the launcher that went with her first login
        // is gone, the one showing takes her in
        next.findViewById(R.id.skip_btn).performClick();
        // Reaches Settings through the drawer of the screen behind the tour, then signs out
        // through the confirmation dialog's Yes button.
        openFromDrawer(host, "Settings");
        Activity settings = host.settle(shown -> shown instanceof com.ms.engage.ui.Preferences);
        tapPreference(settings, "logout_preference");
        ShadowDialog.getLatestDialog().findViewById(ViewIds.signout_yes_btn_id).performClick();
        host.settle(shown -> shown instanceof LoginView);
        // Signs in again with the password set above, not the seeded one, so success proves the
        // server kept the change.
        host.signIn(server.domain(), "carol", "Merry-go-2024");
        assertTrue(host.settle(shown -> shown instanceof BaseFeedListActivity) instanceof BaseFeedListActivity);
        // Engage.myProfile is static, so its key shows which user the app now treats as signed in.
        assertEquals("103", Engage.myProfile.key);
    }

    /** Taps the drawer row of the module with that name on the screen in front. */
    private static void openFromDrawer(AppHost host, String module) throws Exception {
        // Waits until the screen in front has a drawer listing that module, then clicks its row.
        // The row is the module's index plus one, because adapter position 0 is the profile row;
        // so a module at index 4 is row 5.
        Activity screen = host.settle(shown -> AppHost.drawerModules(shown).contains(module));
        int row = AppHost.drawerModules(screen).indexOf(module) + 1;
        ((ListView) screen.findViewById(ViewIds.menu_list_view)).performItemClick(null, row, row);
    }

    /**
     * Sign-out through Settings calls the server's logout with the session, clears the profile,
     * configuration and per-user settings, and leaves the next user with default settings in the
     * same process.
     */
    @Test
    public void signOutFromSettingsEndsTheSessionAndShowsSignIn() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        openFromDrawer(host, "Settings");
        Activity settings = host.settle(shown -> shown instanceof com.ms.engage.ui.Preferences);
        // The settings list is a framework PreferenceFragment found by the tag "Preferences".
        // Other helpers find it by the container id instead.
        android.preference.PreferenceFragment fragment = (android.preference.PreferenceFragment)
                settings.getFragmentManager().findFragmentByTag("Preferences");
        // alice's PIN and chat notifications, where their screens keep them on the phone
        android.content.SharedPreferences own = settings.getSharedPreferences(com.ms.engage.utils.AppConstants.pulseSettingsPrefsName, 0);
        // Writes the PIN and a chat-notification flag straight into the settings preferences.
        // commit writes them at once, so they exist before sign-out, and the final checks prove
        // sign-out removed them.
        own.edit().putString("passcode_lock_string", "2580").putBoolean("passcode_lock", true).putBoolean("one_o_one_val_pref", true).commit();
        ((android.preference.CheckBoxPreference) fragment.findPreference("cache_viewed_files_checkbox_preference")).setChecked(false);
        android.preference.Preference logout = fragment.findPreference("logout_preference");
        // Invokes the preference's click listener directly, which runs the app's sign-out handler
        // without tapping a list row.
        logout.getOnPreferenceClickListener().onPreferenceClick(logout);
        // the dialog says what it asks, with No and Yes
        assertEquals(java.util.Arrays.asList("Sign out", "Are you sure you want to sign out? Your data stored on this phone will be removed.", "No", "Yes"),
                AppHost.shownTexts(ShadowDialog.getLatestDialog().findViewById(ViewIds.dialog_layout)));
        int calls = server.calls().size();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.signout_yes_btn_id).performClick();
        // Waits for LoginView and for a logout call after the remembered count, so the asserts
        // below do not race the request.
        Activity after = host.settle(shown -> shown instanceof LoginView && server.calls().subList(calls, server.calls().size()).stream()
                .anyMatch(call -> call.path.equals("/api/logout.json")));

        assertEquals(LoginView.class, after.getClass());
        // The logout request must carry a session id, meaning it was sent while the session still
        // existed.
        assertTrue(server.calls().stream().anyMatch(call -> call.path.equals("/api/logout.json") && call.sessionId != null));
        // nothing of alice's stays for the next user: her profile, the settings her configuration stored, her PIN and notifications
        assertEquals("", Engage.myProfile.key);
        // "app_version" lives in the request preferences that the configuration fills; its absence
        // shows that file was cleared.
        assertFalse(after.getSharedPreferences(com.ms.engage.utils.AppConstants.pulseRequestPrefsName, 0).contains("app_version"));
        // Fails if any of the three per-user entries survives: the PIN string, a true lock flag or
        // the chat flag.
        assertFalse(own.contains("passcode_lock_string") || own.getBoolean("passcode_lock", false) || own.contains("one_o_one_val_pref"));

        // frank signs in on the same run of the app: the landing page is his
        host.signIn(server.domain(), "frank", "Fieldwork-66");
        Activity landing = host.settle(shown -> shown instanceof BaseFeedListActivity);
        assertEquals("106", Engage.myProfile.key);
        ListView menu = landing.findViewById(ViewIds.menu_list_view);
        // Renders adapter position 0 of the drawer without laying out the list and checks that the
        // new user's name is among its texts.
        assertTrue(AppHost.shownTexts(menu.getAdapter().getView(0, null, menu)).contains("Frank Foster"));
        // his settings are the defaults, not what alice's Settings wrote back as it went
        openFromDrawer(host, "Settings");
        Activity his = host.settle(shown -> shown instanceof com.ms.engage.ui.Preferences);
        // The cache box unchecked by the previous user must be checked again, that is, back to its
        // default.
        assertTrue(((android.preference.CheckBoxPreference) ((android.preference.PreferenceFragment) his.getFragmentManager()
                .findFragmentByTag("Preferences")).findPreference("cache_viewed_files_checkbox_preference")).isChecked());
    }

    /** Taps the preference with that key in the settings list of the screen in front. */
    private static void tapPreference(Activity screen, String key) {
        // Finds the settings fragment by the id of the container it was added to, unlike the tag
        // lookups elsewhere. It then runs the preference's click listener directly, so a
        // preference with no listener would throw a NullPointerException here.
        android.preference.PreferenceFragment fragment = (android.preference.PreferenceFragment)
                screen.getFragmentManager().findFragmentById(ViewIds.content);
        android.preference.Preference preference = fragment.findPreference(key);
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
    }

    /** On a 9.0 server, older than 12.3 and 13.02, Settings has neither the language row nor the in-app toast switch. */
    @Test
    public void settingsOfA9ServerLackTheNewerRows() throws Exception {
        // A separate server that reports version 9.0. It is stopped in finally even when an assert
        // fails, so it is not left running for later tests.
        stubserver.StubServer older = serverOfVersion("9.0");
        try {
            AppHost host = AppHost.signedIn(older, "alice", "Wonderland-1");
            openFromDrawer(host, "Settings");
            Activity settings = host.settle(shown -> shown instanceof com.ms.engage.ui.Preferences);
            android.preference.PreferenceFragment fragment = (android.preference.PreferenceFragment)
                    settings.getFragmentManager().findFragmentByTag("Preferences");
            // findPreference returns null for a key that is not in the hierarchy, so both rows
            // must have been left out or removed for this server version.
            assertEquals(null, fragment.findPreference("language_change_category"));
            assertEquals(null, fragment.findPreference("show_inapp_toast_checkbox_preference"));
        } finally {
            older.stop();
        }
    }

    /**
     * Follows Settings to Share feedback to Send feedback and checks the email intent the app
     * starts.
     */
    @Test
    public void sendFeedbackFromSettingsWritesAnEmailWithTheAppVersion() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        openFromDrawer(host, "Settings");
        Activity settings = host.settle(shown -> shown instanceof com.ms.engage.ui.Preferences);
        tapPreference(settings, "share_feedback_preference");
        Activity feedback = host.settle(shown -> shown instanceof com.ms.engage.ui.ShareFeedbackPreferences);
        tapPreference(feedback, "send_feedback_preference");

        Intent sent = shadowOf(feedback).getNextStartedActivity();
        // The app may wrap the email in a chooser. If so, the real intent is the chooser's
        // EXTRA_INTENT; otherwise the started intent is used as it is.
        Intent email = Intent.ACTION_CHOOSER.equals(sent.getAction()) ? sent.getParcelableExtra(Intent.EXTRA_INTENT) : sent;
        assertEquals(Intent.ACTION_SEND, email.getAction());
        // "message/rfc822" is the MIME type of an email message, which limits the handlers to
        // email apps.
        assertEquals("message/rfc822", email.getType());
        assertEquals("feedback@engage.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The body must contain the app-version string resource, checked against the resource
        // itself rather than a fixed text.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains(feedback.getString(com.ms.engage.StringResourceIds.str_app_version)));
    }

    /**
     * Find your domain sends the typed email to the server. An unknown address leaves an error
     * both as a toast and in the error text; a known one fills the domain field.
     */
    @Test
    public void findYourDomainFillsTheCompanyOfAnEmailAddress() throws Exception {
        AppHost host = atSignIn();
        LoginView signIn = (LoginView) host.current();
        ((EditText) signIn.findViewById(R.id.domainid_edit)).setText("");
        ((EditText) signIn.findViewById(R.id.userid_edit)).setText("nobody@acme.example");
        signIn.findViewById(R.id.find_domain_text).performClick();
        // The condition waits for the exact toast, since any earlier toast would satisfy a plain
        // non-null check.
        host.settle(shown -> "No company has an account for nobody@acme.example.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("No company has an account for nobody@acme.example.", text(signIn, R.id.error_text));

        ((EditText) signIn.findViewById(R.id.userid_edit)).setText("bob@acme.example");
        signIn.findViewById(R.id.find_domain_text).performClick();
        // Waits until the field equals the server's domain. The next line shows that domain is
        // "acme".
        host.settle(shown -> text(shown, R.id.domainid_edit).equals(server.domain()));
        assertEquals("acme", text(signIn, R.id.domainid_edit));
        // A positive height means the field was laid out with some size after being filled.
        assertTrue(signIn.findViewById(R.id.domainid_edit).getHeight() > 0);
        // The lookup call's first parameter carries the email as typed.
        assertTrue(server.calls().stream().anyMatch(call -> call.path.equals("/api/v2/find_your_domain.json")
                && "bob@acme.example".equals(call.param(0))));
    }

    /** The label of a text field: the hint of the labelled box it stands in. */
    private static String label(android.view.View field) {
        // Walks up the parents from the field to the nearest TextInputLayout and returns its hint.
        // Returns "" if no such box encloses the field, so a missing label fails the comparison
        // instead of throwing.
        for (android.view.ViewParent box = field.getParent(); box != null; box = box.getParent())
            if (box instanceof android.support.design.widget.TextInputLayout)
                return String.valueOf(((android.support.design.widget.TextInputLayout) box).getHint());
        return "";
    }

    /**
     * Change password rejects a wrong old password, accepts the right one with a PUT, and its
     * "Forgot old password?" path sends reset instructions and signs the user out.
     */
    @Test
    public void changePasswordFromSettingsChecksTheOldOneAndStoresTheNew() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        // The finally block puts the seeded password back, because the shared seed is read by
        // every later test that signs in with the original password.
        try {
            openFromDrawer(host, "Settings");
            Activity settings = host.settle(shown -> shown instanceof com.ms.engage.ui.Preferences);
            android.preference.PreferenceFragment fragment = (android.preference.PreferenceFragment)
                    settings.getFragmentManager().findFragmentByTag("Preferences");
            android.preference.Preference change = fragment.findPreference("change_password_preference");
            change.getOnPreferenceClickListener().onPreferenceClick(change);
            Activity screen = host.settle(shown -> shown instanceof com.ms.engage.ui.ChangePasswordScreen);
            // labelled password fields, a Submit that reads as one
            assertEquals("Old password", label(screen.findViewById(ViewIds.current_pwd_edit)));
            assertEquals("New password", label(screen.findViewById(ViewIds.set_pwd_edit)));
            assertEquals("Confirm new password", label(screen.findViewById(ViewIds.confirm_pwd_edit)));
            // The confirm field masks its input with the password transformation.
            assertTrue(((EditText) screen.findViewById(ViewIds.confirm_pwd_edit)).getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
            // shownView is given the submit view and the text "Submit". A positive height shows it
            // was laid out with some size.
            assertTrue(AppHost.shownView(screen.findViewById(ViewIds.submit_btn), "Submit").getHeight() > 0);

            ((EditText) screen.findViewById(ViewIds.current_pwd_edit)).setText("Not-my-pass-1");
            ((EditText) screen.findViewById(ViewIds.set_pwd_edit)).setText("Looking-Glass-2");
            // The confirm field becomes usable once the new password is typed; the check comes
            // before the confirm text is typed.
            assertTrue(screen.findViewById(ViewIds.confirm_pwd_edit).isEnabled());
            ((EditText) screen.findViewById(ViewIds.confirm_pwd_edit)).setText("Looking-Glass-2");
            screen.findViewById(ViewIds.submit_btn).performClick();
            // The first Submit uses a wrong old password. The server refuses it with a dialog, and
            // the seed still holds the original password.
            host.settle(shown -> dialogText(ShadowDialog.getLatestDialog()).contains("not correct"));
            assertEquals("Your current password is not correct.", dialogText(ShadowDialog.getLatestDialog()));
            assertEquals("Wonderland-1", server.seed().findUser("alice").password);
            // Closes the error dialog so the retry runs on the bare screen.
            ShadowDialog.getLatestDialog().dismiss();

            ((EditText) screen.findViewById(ViewIds.current_pwd_edit)).setText("Wonderland-1");
            ((EditText) screen.findViewById(ViewIds.set_pwd_edit)).setText("Looking-Glass-2");
            ((EditText) screen.findViewById(ViewIds.confirm_pwd_edit)).setText("Looking-Glass-2");
            screen.findViewById(ViewIds.submit_btn).performClick();
            // A successful change finishes the screen; the toast and the seed confirm it.
            host.settle(shown -> screen.isFinishing());
            assertEquals("Your password has been changed.", ShadowToast.getTextOfLatestToast());
            assertEquals("Looking-Glass-2", server.seed().findUser("alice").password);
            assertTrue(server.calls().stream().anyMatch(call -> call.method.equals("PUT") && call.path.equals("/api/users/change_password.json")));

            // "Forgot old password?": the reset instructions go to her address, and she is signed out
            int resets = server.seed().findUser("alice").passwordResets;
            change.getOnPreferenceClickListener().onPreferenceClick(change);
            // A new ChangePasswordScreen instance, told apart from the finished one by identity.
            Activity again = host.settle(shown -> shown instanceof com.ms.engage.ui.ChangePasswordScreen && shown != screen);
            assertTrue(AppHost.shownView(again.findViewById(ViewIds.forgot_pwd_layout), "Forgot old password?").getHeight() > 0);
            again.findViewById(ViewIds.forgot_pwd_layout).performClick();
            assertEquals(java.util.Arrays.asList("Forgot old password?", "We will send you instructions to reset your password. Continue?", "No", "Yes"),
                    AppHost.shownTexts(ShadowDialog.getLatestDialog().findViewById(ViewIds.dialog_layout)));
            // The confirm button's id is shared with the sign-out dialog, so the same lookup
            // answers Yes here.
            ShadowDialog.getLatestDialog().findViewById(ViewIds.signout_yes_btn_id).performClick();
            Activity after = host.settle(shown -> shown instanceof LoginView);
            assertEquals(LoginView.class, after.getClass());
            assertEquals(resets + 1, server.seed().findUser("alice").passwordResets);
        } finally {
            server.seed().findUser("alice").password = "Wonderland-1";
        }
    }

    /**
     * A user who has not accepted the terms gets them in a dialog fragment on the landing screen.
     * Continuing before the box is checked shows a prompt instead; with the box checked the server
     * records the acceptance.
     */
    @Test
    public void termsShowOnFirstLandingAndAcceptingThemTellsTheServer() throws Exception {
        AppHost host = AppHost.signedIn(server, "frank", "Fieldwork-66");
        // The landing activity is cast to a support FragmentActivity, because the dialog lives in
        // the support fragment manager under "TOSFragment".
        Activity landing = host.settle(shown -> shown instanceof BaseFeedListActivity && ((android.support.v4.app.FragmentActivity) shown)
                .getSupportFragmentManager().findFragmentByTag("TOSFragment") != null);
        android.support.v4.app.DialogFragment terms = (android.support.v4.app.DialogFragment)
                ((android.support.v4.app.FragmentActivity) landing).getSupportFragmentManager().findFragmentByTag("TOSFragment");
        // The fragment can exist before its view is created, so the test also waits for getView.
        host.settle(shown -> terms.getView() != null);
        android.view.View shown = terms.getView();
        assertEquals("Terms of Service", text(terms.getDialog(), ViewIds.title));
        // The terms text is loaded into a WebView with loadDataWithBaseURL, so the shadow's last
        // loaded data holds it.
        assertTrue(shadowOf((android.webkit.WebView) shown.findViewById(ViewIds.message)).getLastLoadDataWithBaseURL().data.contains("Acme Corp business"));
        assertTrue(shown.findViewById(ViewIds.continue1).getHeight() > 0);
        // continued before reading to the end: the app asks for that first
        shown.findViewById(ViewIds.continue1).performClick();
        assertEquals("Scroll down to the end before you accept the Terms of Service", dialogText(ShadowDialog.getLatestDialog()));
        ShadowDialog.getLatestDialog().dismiss();

        ((android.widget.CheckBox) shown.findViewById(ViewIds.check)).setChecked(true);
        shown.findViewById(ViewIds.continue1).performClick();
        // Waits until the seeded user is marked as having accepted, then also finds the request in
        // the calls.
        host.settle(shown2 -> server.seed().findUser("frank").tosAccepted);
        assertTrue(server.calls().stream().anyMatch(call -> call.path.equals("/api/users/tos.json") && "true".equals(call.param(0))));
        assertTrue(server.seed().findUser("frank").tosAccepted);
    }

    @Test
    public void privacyPolicyAskedForOnASignInAfterTheTerms() throws Exception {
        // bob accepted the terms when he last signed in (elsewhere); the privacy policy is still open
        server.seed().findUser("bob").tosAccepted = true;
        try {
            AppHost host = AppHost.signedIn(server, "bob", "Builder-22");
            Activity landing = host.settle(shown -> shown instanceof BaseFeedListActivity && ((android.support.v4.app.FragmentActivity) shown)
                    .getSupportFragmentManager().findFragmentByTag("TOSFragment") != null);
            android.support.v4.app.DialogFragment policy = (android.support.v4.app.DialogFragment)
                    ((android.support.v4.app.FragmentActivity) landing).getSupportFragmentManager().findFragmentByTag("TOSFragment");
            // As with the terms, the fragment is found first and its view is waited for
            // separately.
            host.settle(shown -> policy.getView() != null);
            assertEquals("Privacy Policy", text(policy.getDialog(), ViewIds.title));

            ((android.widget.CheckBox) policy.getView().findViewById(ViewIds.check)).setChecked(true);
            policy.getView().findViewById(ViewIds.continue1).performClick();
            host.settle(shown -> server.seed().findUser("bob").privacyAccepted);
            assertTrue(server.calls().stream().anyMatch(call -> call.path.equals("/api/users/accept_privacy_policy.json")));
            assertTrue(server.seed().findUser("bob").privacyAccepted);
        } finally {
            server.seed().findUser("bob").tosAccepted = false;
            server.seed().findUser("bob").privacyAccepted = false;
        }
    }

    /** Taps the row of the preference with that key in the settings list of fragment. */
    private static void tapRow(android.preference.PreferenceFragment fragment, String key) {
        // Finds the preference, then clicks every list position whose adapter item is that same
        // preference object (compared by identity), which runs the list's item-click path. It
        // passes the list child at the same index as the view. That matches the row only while the
        // list shows position 0 at the top; a child that is not laid out comes back null.
        android.preference.Preference preference = fragment.findPreference(key);
        ListView list = fragment.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i) == preference)
                list.performItemClick(list.getChildAt(i), i, i);
    }

    /**
     * Notification settings load from the server, are changed and saved, and survive a sign-out
     * because they are read back from the server. Then a language is picked and sent to the
     * server.
     */
    @Test
    public void notificationAndLanguageSettingsAreSavedOnTheServer() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        openFromDrawer(host, "Settings");
        Activity settings = host.settle(shown -> shown instanceof com.ms.engage.ui.Preferences);
        tapPreference(settings, "in_app notif_prf key");
        // Waits both for the activity and for its fragment under
        // NotificationPreferenceFragment.TAG, since the fragment may be added after the activity
        // is in front.
        Activity notifications = host.settle(shown -> shown instanceof com.ms.engage.ui.NotificationsPreferences
                && shown.getFragmentManager().findFragmentByTag(com.ms.engage.ui.NotificationPreferenceFragment.TAG) != null);
        android.preference.PreferenceFragment fragment = (android.preference.PreferenceFragment)
                notifications.getFragmentManager().findFragmentByTag(com.ms.engage.ui.NotificationPreferenceFragment.TAG);
        android.preference.CheckBoxPreference chats = (android.preference.CheckBoxPreference) fragment.findPreference("one_o_one_update_preference");
        // its opening asks the server for her settings, shown before she picks
        long later = System.currentTimeMillis() + 1_000;
        host.settle(shown -> server.calls().stream().anyMatch(c -> c.path.endsWith("notifications/get_settings.json")) && System.currentTimeMillis() > later);
        // its header and the summaries in plain words (no reminder widget on this phone)
        List<String> texts = AppHost.shownTexts(notifications.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("In-app notifications")
                && texts.contains("Add the reminder widget to your home screen to get reminder notifications"));
        // Exactly one "Save" among all shown texts, so the header's button is the only save on the
        // screen.
        assertEquals(texts.toString(), 1, java.util.Collections.frequency(texts, "Save"));
        // Expects the opposite of whatever the server returned, so the test holds whichever value
        // the chat setting started with.
        boolean wanted = !chats.isChecked();
        tapRow(fragment, "one_o_one_update_preference");
        assertEquals(wanted, chats.isChecked());
        // Everything picked on the level's own screen, then Reminders off and Team chats on
        tapRow(fragment, "non_team_notif_pref");
        // This row opens a separate screen for the notification level; picking everything there
        // returns to the same notifications activity.
        Activity level = host.settle(shown -> shown instanceof com.ms.engage.ui.NotificationSetting);
        level.findViewById(ViewIds.everything).performClick();
        host.settle(shown -> shown == notifications);
        tapRow(fragment, "reminder_notif_pref");
        tapRow(fragment, "team_im_update_preference");
        // the header's Save, the screen's only one
        android.view.View save = notifications.findViewById(ViewIds.headerBar).findViewById(ViewIds.action_btn);
        assertTrue(save.isShown() && save.getWidth() > 0);
        save.performClick();
        host.settle(shown -> notifications.isFinishing());
        // The message prints every server call if the screen did not finish, to show what was
        // sent.
        assertTrue(server.calls().toString(), notifications.isFinishing());
        assertEquals(notifications.getString(com.ms.engage.StringResourceIds.settings_saved_successfully), ShadowToast.getTextOfLatestToast());
        // The save call that holds the choices made above: "EVERYTHING" at parameter 3, then
        // "false", the chat choice and "true" at parameters 4 to 6. The same check is reused after
        // signing back in.
        java.util.function.Predicate<stubserver.StubServer.Call> keeps = call -> call.path.equals("/api/v2/users/notifications/save_settings.json")
                && "EVERYTHING".equals(call.param(3)) && "false".equals(call.param(4))
                && String.valueOf(wanted).equals(call.param(5)) && "true".equals(call.param(6));
        assertTrue(server.calls().stream().anyMatch(keeps));
        // signed out (the settings file goes) and in again, the screen shows what the server keeps, and a Save there keeps it
        tapPreference(settings, "logout_preference");
        ShadowDialog.getLatestDialog().findViewById(ViewIds.signout_yes_btn_id).performClick();
        host.settle(shown -> shown instanceof LoginView);
        host.signIn(server.domain(), "alice", "Wonderland-1");
        openFromDrawer(host, "Settings");
        Activity mine = host.settle(shown -> shown instanceof com.ms.engage.ui.Preferences);
        tapPreference(mine, "in_app notif_prf key");
        // Waits for the new screen to show the saved level in its summary, which proves the
        // server's values were applied, before the checkboxes are read.
        Activity again = host.settle(shown -> shown instanceof com.ms.engage.ui.NotificationsPreferences && shown != notifications
                && AppHost.shownTexts(shown.getWindow().getDecorView()).contains("Notify me of: Everything"));
        android.preference.PreferenceFragment saved = (android.preference.PreferenceFragment)
                again.getFragmentManager().findFragmentByTag(com.ms.engage.ui.NotificationPreferenceFragment.TAG);
        assertEquals(wanted, ((android.preference.CheckBoxPreference) saved.findPreference("one_o_one_update_preference")).isChecked());
        assertTrue(((android.preference.CheckBoxPreference) saved.findPreference("team_im_update_preference")).isChecked());
        assertTrue(!((android.preference.CheckBoxPreference) saved.findPreference("reminder_notif_pref")).isChecked());
        // Pressing Save again with the values as loaded must send the same settings, checked only
        // among calls after this count.
        int calls = server.calls().size();
        again.findViewById(ViewIds.headerBar).findViewById(ViewIds.action_btn).performClick();
        host.settle(shown -> shown == mine);
        assertTrue(server.calls().subList(calls, server.calls().size()).stream().anyMatch(keeps));

        // the language: Dutch from the list; the server stores it and the app starts again in it
        android.preference.PreferenceFragment list = (android.preference.PreferenceFragment)
                mine.getFragmentManager().findFragmentByTag("Preferences");
        tapRow(list, "language_change");
        // The language row opens a support AlertDialog with a list. Position 1 is the item that
        // the asserts below tie to AppConstants.localeDutch.
        android.support.v7.app.AlertDialog choice = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        choice.getListView().performItemClick(null, 1, 1);
        // The settings screen finishing is how the restart in the new language shows in the test.
        host.settle(shown -> mine.isFinishing());
        assertTrue(server.calls().stream().anyMatch(call -> call.path.equals("/api/users/language_settings.json")
                && com.ms.engage.utils.AppConstants.localeDutch.equals(call.param(0))));
        // The chosen locale is also stored locally under "user_locale".
        assertEquals(com.ms.engage.utils.AppConstants.localeDutch, mine.getSharedPreferences(com.ms.engage.utils.AppConstants.pulseSettingsPrefsName, 0)
                .getString("user_locale", ""));
    }

    /** Signs erin in and picks the factor with that label from the list of her factors: the verification screen. */
    private static Activity pickFactor(AppHost host, String label, String tag) throws Exception {
        // Signs in with the seeded user who has factors. The list of factors shows in a support
        // fragment tagged "MFAListFragment" on the authentication screen. The factor whose text
        // matches the label is tapped, and the method returns once a fragment with the given tag
        // is present.
        host.signIn(server.domain(), "erin", "Evergreen-55");
        Activity verification = host.settle(shown -> shown instanceof com.ms.engage.ui.MFALoginAuthentication
                && ((android.support.v4.app.FragmentActivity) shown).getSupportFragmentManager().findFragmentByTag("MFAListFragment") != null);
        android.view.View list = ((android.support.v4.app.FragmentActivity) verification).getSupportFragmentManager()
                .findFragmentByTag("MFAListFragment").getView();
        TextView factor = AppHost.shownView(list, label);
        // The factor must have been laid out with some height before it is tapped.
        assertTrue(factor.getHeight() > 0);
        factor.performClick();
        return host.settle(shown -> ((android.support.v4.app.FragmentActivity) shown).getSupportFragmentManager().findFragmentByTag(tag) != null);
    }

    /**
     * With the app-verify factor, a wrong code brings an error dialog and the right one finishes
     * the screen and lands on the feed.
     */
    @Test
    public void verificationCodeIsAskedForAndTheRightOneSignsIn() throws Exception {
        AppHost host = atSignIn();
        Activity verification = pickFactor(host, "Okta Verify", "OKTAVerification");
        android.view.View form = ((android.support.v4.app.FragmentActivity) verification).getSupportFragmentManager()
                .findFragmentByTag("OKTAVerification").getView();
        // The code field is the EditText inside the verificationCode TextInputLayout.
        EditText code = ((android.support.design.widget.TextInputLayout) form.findViewById(ViewIds.verificationCode)).getEditText();
        assertTrue(code.getHeight() > 0);

        code.setText("111111");
        form.findViewById(ViewIds.verify).performClick();
        // The condition goes through dialogText, so it is safe before a dialog exists.
        host.settle(shown -> dialogText(ShadowDialog.getLatestDialog()).contains("match"));
        assertEquals("Your code doesn't match our records. Please try again.", dialogText(ShadowDialog.getLatestDialog()));
        ShadowDialog.getLatestDialog().dismiss();

        code.setText("424242");
        form.findViewById(ViewIds.verify).performClick();
        host.settle(shown -> verification.isFinishing());
        // Signing in by code ends in a request to the session-cookie redirect path.
        assertTrue(server.calls().stream().anyMatch(call -> call.path.equals("/okta/login/sessionCookieRedirect")));
        Activity landing = host.settle(shown -> shown instanceof BaseFeedListActivity);
        assertEquals(BaseFeedListActivity.class, landing.getClass());
    }

    /**
     * The SMS factor names the phone number, a send sends the verify request for the factor
     * "sms-erin", and the texted code signs in.
     */
    @Test
    public void textedCodeSignsIn() throws Exception {
        AppHost host = atSignIn();
        Activity verification = pickFactor(host, "Text message (SMS)", "SMSVerification");
        android.view.View form = ((android.support.v4.app.FragmentActivity) verification).getSupportFragmentManager()
                .findFragmentByTag("SMSVerification").getView();
        assertEquals("We will text a verification code to +1 555 0105.", ((TextView) form.findViewById(ViewIds.description)).getText().toString());
        int calls = server.calls().size();
        form.findViewById(ViewIds.sendCode).performClick();
        // Waits only for some new call, then checks that the SMS verify path is among all calls.
        host.settle(shown -> server.calls().size() > calls);
        assertTrue(server.calls().stream().anyMatch(call -> call.path.equals("/okta/api/v1/authn/factors/sms-erin/verify")));

        ((android.support.design.widget.TextInputLayout) form.findViewById(ViewIds.verificationCode)).getEditText().setText("135790");
        form.findViewById(ViewIds.verify).performClick();
        host.settle(shown -> verification.isFinishing());
        Activity landing = host.settle(shown -> shown instanceof BaseFeedListActivity);
        assertEquals(BaseFeedListActivity.class, landing.getClass());
        // Key "105" is the same user that the single sign-on tests land on.
        assertEquals("105", Engage.myProfile.key);
    }

    /** erin approves the waiting push on her phone (an outside app: sent as it would send it). */
    private static void approvePushOnThePhone() throws Exception {
        // Plays the phone's side: a POST with an empty body to the approve path of the push named
        // "push-erin", sent over a real HTTP connection to the server. setDoOutput makes it a
        // POST, and getResponseCode sends it and must get 200.
        java.net.HttpURLConnection phone = (java.net.HttpURLConnection) new java.net.URL("https://" + server.domain() + "." + server.serverUrl()
                + "/okta/push/push-erin/approve").openConnection();
        phone.setDoOutput(true);
        phone.getOutputStream().write(new byte[0]);
        assertEquals(200, phone.getResponseCode());
    }

    /**
     * After a push is sent, the screen polls the push's verify path. A wrong code typed meanwhile
     * does not stop the polling, and approving the push signs in on a later check.
     */
    @Test
    public void pushApprovedOnThePhoneSignsIn() throws Exception {
        AppHost host = atSignIn();
        Activity verification = pickFactor(host, "Okta Verify", "OKTAVerification");
        android.view.View form = ((android.support.v4.app.FragmentActivity) verification).getSupportFragmentManager()
                .findFragmentByTag("OKTAVerification").getView();
        assertTrue(form.findViewById(ViewIds.sendPush).getHeight() > 0);
        int calls = server.calls().size();
        form.findViewById(ViewIds.sendPush).performClick();
        host.settle(shown -> server.calls().size() > calls);
        // Sending the push must not finish the screen; it keeps waiting for the answer.
        assertFalse(verification.isFinishing());

        // a wrong code typed while the push waits: the screen keeps checking the push
        ((android.support.design.widget.TextInputLayout) form.findViewById(ViewIds.verificationCode)).getEditText().setText("111111");
        form.findViewById(ViewIds.verify).performClick();
        host.settle(shown -> dialogText(ShadowDialog.getLatestDialog()).contains("match"));
        ShadowDialog.getLatestDialog().dismiss();
        // Counts the calls to the push's verify path. Waiting for more than before + 1 needs at
        // least two new checks after the wrong code; for example from 3 it waits until 5.
        java.util.function.Supplier<Long> checks = () -> server.calls().stream().filter(call -> call.path.equals("/okta/api/v1/authn/factors/push-erin/verify")).count();
        long before = checks.get();
        host.settle(shown -> checks.get() > before + 1);

        // erin approves the push on her phone; the screen's next check signs her in
        approvePushOnThePhone();
        host.settle(shown -> verification.isFinishing());
        Activity landing = host.settle(shown -> shown instanceof BaseFeedListActivity);
        assertEquals(BaseFeedListActivity.class, landing.getClass());
    }

    /**
     * Single sign-on needs a company domain. With one, the app lists the company's providers,
     * opens the first in its web view, and finishes sign-in when the provider's redirect with its
     * cookie reaches that web view.
     */
    @Test
    public void singleSignOnSignsInThroughTheCompanysProvider() throws Exception {
        AppHost host = atSignIn();
        Activity signIn = host.current();
        ((EditText) signIn.findViewById(R.id.domainid_edit)).setText("");
        signIn.findViewById(R.id.sso_login_btn).performClick();
        // Pressing sign-on with no domain shows the error text and does not call the server.
        assertTrue(signIn.findViewById(R.id.error_text).isShown());
        ((EditText) signIn.findViewById(R.id.domainid_edit)).setText(server.domain());
        signIn.findViewById(R.id.sso_login_btn).performClick();
        host.settle(shown -> AppHost.shownTexts(shown.getWindow().getDecorView()).contains("Acme Directory"));
        assertFalse(signIn.findViewById(R.id.error_text).isShown());
        android.support.v7.widget.RecyclerView list = signIn.findViewById(ViewIds.providerList);
        // The provider list holds three rows. The single providerBtnText lookup below finds the
        // first row's text.
        assertEquals(3, list.getChildCount());
        assertEquals("Acme Directory", text(signIn, ViewIds.providerBtnText));
        assertTrue(list.getChildAt(0).getHeight() > 0);
        assertTrue(server.calls().stream().anyMatch(call -> call.path.equals("/mangosso.json")));

        // the provider's sign-in page opens in the app's web view
        list.getChildAt(0).findViewById(ViewIds.providerBtn).performClick();
        // The first provider's page, built from the domain and server URL just as the app is
        // expected to load it.
        String page = "https://" + server.domain() + "." + server.serverUrl() + "/sso/adfs";
        Activity web = host.settle(shown -> shown instanceof com.ms.engage.ui.SSOAppsWebView
                && page.equals(shadowOf((android.webkit.WebView) shown.findViewById(ViewIds.sso_webview)).getLastLoadedUrl()));
        android.webkit.WebView view = web.findViewById(ViewIds.sso_webview);
        assertEquals(page, shadowOf(view).getLastLoadedUrl());

        // on the provider's page (an outside service; the web view draws nothing here, so its form is sent
        // as the page would send it) erin signs in; the redirect and its cookie reach the app's web view
        java.net.HttpURLConnection refused = providerForm(page, "erin", "wrong");
        // A wrong password gets the provider's form page back with the error text in it, not a
        // redirect.
        assertTrue(new String(refused.getInputStream().readAllBytes(), "UTF-8").contains("Invalid user name or password."));
        java.net.HttpURLConnection sent = providerForm(page, "erin", "Evergreen-55");
        // With redirects off, the 302 stays visible along with its Location and Set-Cookie
        // headers.
        assertEquals(302, sent.getResponseCode());
        String next = sent.getHeaderField("Location");
        // Puts the provider's cookie into the WebView cookie store for the redirect target. The
        // app can then find it, since no real page load happens here.
        android.webkit.CookieManager.getInstance().setCookie(next, sent.getHeaderField("Set-Cookie"));
        // Calls the app's WebViewClient as if the web view had started loading the redirect, which
        // is where the app picks up the sign-in.
        shadowOf(view).getWebViewClient().onPageStarted(view, next, null);

        Activity landing = host.settle(shown -> shown instanceof BaseFeedListActivity);
        assertEquals(BaseFeedListActivity.class, landing.getClass());
        // The app's login call is made with an empty second parameter.
        assertTrue(server.calls().stream().anyMatch(call -> call.path.equals("/api/login.json") && call.param(1).isEmpty()));
        // signed in as the provider's user, whatever user the app had before
        assertEquals("105", Engage.myProfile.key);
        assertEquals("Erin Ellis", Engage.myProfile.name);
    }

    /**
     * When the third provider's page answers 404, the app switches to its own sign-on screen on
     * the company host. That screen picks SAML or another provider form; the second is used to
     * sign in.
     */
    @Test
    public void singleSignOnGoesThroughTheAppsOwnSignOnScreenWhenTheProvidersPageIsGone() throws Exception {
        AppHost host = atSignIn();
        Activity signIn = host.current();
        ((EditText) signIn.findViewById(R.id.domainid_edit)).setText(server.domain());
        signIn.findViewById(R.id.sso_login_btn).performClick();
        host.settle(shown -> AppHost.shownTexts(shown.getWindow().getDecorView()).contains("Acme Partners"));
        android.support.v7.widget.RecyclerView list = signIn.findViewById(ViewIds.providerList);
        // getChildAt(2) is the third provider row, the one whose page no longer exists.
        list.getChildAt(2).findViewById(ViewIds.providerBtn).performClick();
        String company = server.domain() + "." + server.serverUrl();
        Activity web = host.settle(shown -> shown instanceof com.ms.engage.ui.SSOAppsWebView
                && shadowOf((android.webkit.WebView) shown.findViewById(ViewIds.sso_webview)).getWebChromeClient() != null);
        android.webkit.WebView view = web.findViewById(ViewIds.sso_webview);

        // the provider's page is no longer there: the web view gets the title of the page it was sent
        java.net.HttpURLConnection gone = (java.net.HttpURLConnection) new java.net.URL("https://" + company + "/sso/partners").openConnection();
        assertEquals(404, gone.getResponseCode());
        String page = new String(gone.getErrorStream().readAllBytes(), "UTF-8");
        // Takes the text between "<title>" and "</title>" (7 is the length of "<title>"); for
        // example "<title>Gone</title>" gives "Gone". It passes that to onReceivedTitle as the web
        // view would. The page must contain both tags, otherwise indexOf returns -1 and substring
        // throws.
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, page.substring(page.indexOf("<title>") + 7, page.indexOf("</title>")));

        // the app's own sign-on screen, on the company's host; SAML picked, its sign-in page is the company's SAML form
        Activity chooser = host.settle(shown -> shown instanceof com.ms.engage.ui.GAppsLoginView);
        // The sign-on screen comes up with the missing page's full address already in its domain
        // field.
        assertEquals("https://" + company + "/sso/partners", text(chooser, ViewIds.domainid_edit));
        assertEquals("Enter your Engage company address to sign in through ADFS", text(chooser, ViewIds.hint));
        assertEquals("Sign in", text(chooser, ViewIds.login_gapps_btn));
        assertEquals("Sign in with SAML", text(chooser, ViewIds.saml_login_btn_bottom));
        chooser.findViewById(ViewIds.saml_login_btn_bottom).performClick();
        // Picking SAML changes only the hint, which now ends in "SAML".
        host.settle(shown -> text(chooser, ViewIds.hint).endsWith("SAML"));
        assertEquals("Enter your Engage company address to sign in through SAML", text(chooser, ViewIds.hint));
        chooser.findViewById(ViewIds.login_gapps_btn).performClick();
        // Waits until the web screen has its web view as content, since startPage needs the
        // screen's sign-in path on that host.
        Activity saml = host.settle(shown -> shown instanceof com.ms.engage.ui.SingleSignOnWebView && webView(shown) != null);
        String form = startPage(saml, company);
        assertTrue(form, form.contains("<title>Acme Partners</title>") && form.contains("action=\"/sso/partners\""));
        // a wrong password: the form again, with the reason, to try again
        String refused = new String(providerForm("https://" + company + "/sso/partners", "erin", "wrong").getInputStream().readAllBytes(), "UTF-8");
        assertTrue(refused, refused.contains("Invalid user name or password.") && refused.contains("action=\"/sso/partners\""));
        // another company's address has no form of acme's
        assertFalse(startPage(saml, company.replace(server.domain() + ".", "other.")).contains("Acme"));

        // back on the sign-on screen, Google Apps picked: its sign-in page is the company's Google form, where erin signs in
        saml.finish();
        host.settle(shown -> shown == chooser);
        chooser.findViewById(ViewIds.gapp_login_btn_bottom).performClick();
        host.settle(shown -> text(chooser, ViewIds.hint).endsWith("Google Apps"));
        chooser.findViewById(ViewIds.login_gapps_btn).performClick();
        // The SAML screen is itself a GAppsWebView, because startPage invokes that class's method
        // on it. So the exact class is compared here to tell the plain GAppsWebView screen apart.
        Activity gapps = host.settle(shown -> shown.getClass() == com.ms.engage.ui.GAppsWebView.class && webView(shown) != null);
        form = startPage(gapps, company);
        assertTrue(form, form.contains("<title>Google Workspace</title>") && form.contains("action=\"/sso/google\""));

        java.net.HttpURLConnection sent = providerForm("https://" + company + "/sso/google", "erin", "Evergreen-55");
        String next = sent.getHeaderField("Location");
        android.webkit.CookieManager.getInstance().setCookie(next, sent.getHeaderField("Set-Cookie"));
        // Only calls after this count are searched for the login request, so the earlier sign-in
        // attempts cannot satisfy it.
        int calls = server.calls().size();
        // As in the first sign-on test, the redirect is handed to the app's WebViewClient by hand.
        shadowOf(webView(gapps)).getWebViewClient().onPageStarted(webView(gapps), next, null);

        Activity landing = host.settle(shown -> shown instanceof BaseFeedListActivity);
        assertEquals(BaseFeedListActivity.class, landing.getClass());
        assertTrue(server.calls().subList(calls, server.calls().size()).stream().anyMatch(call -> call.path.equals("/api/login.json")));
        assertEquals("105", Engage.myProfile.key);
    }

    /** The web view a sign-on web screen shows, once it is set up; else null. */
    private static android.webkit.WebView webView(Activity web) {
        // Returns the first child of the activity's content container as a WebView, or null until
        // the container has a child, so settle conditions can poll it. A first child that is not a
        // WebView would throw a ClassCastException.
        android.view.ViewGroup content = web.findViewById(android.R.id.content);
        return content != null && content.getChildCount() > 0 ? (android.webkit.WebView) content.getChildAt(0) : null;
    }

    /** What the web screen's web view posts (Robolectric's sends nothing): its sign-in path on that host; the page answered. */
    private static String startPage(Activity web, String host) throws Exception {
        // Reads GAppsWebView's private loginPath by reflection and calls it on the given screen.
        // The screen must be a GAppsWebView or a subclass, or invoke throws an
        // IllegalArgumentException.
        java.lang.reflect.Method path = com.ms.engage.ui.GAppsWebView.class.getDeclaredMethod("loginPath");
        path.setAccessible(true);
        java.net.HttpURLConnection start = (java.net.HttpURLConnection) new java.net.URL("https://" + host + path.invoke(web)).openConnection();
        // setDoOutput makes the request a POST. Reading the input stream sends it and returns the
        // body; an error status makes getInputStream throw an IOException.
        start.setDoOutput(true);
        start.getOutputStream().write("product=ExampleProduct".getBytes("UTF-8"));
        return new String(start.getInputStream().readAllBytes(), "UTF-8");
    }

    /** Sends the provider page's form as the page does; its answer is not followed. */
    private static java.net.HttpURLConnection providerForm(String page, String login, String password) throws Exception {
        java.net.HttpURLConnection sent = (java.net.HttpURLConnection) new java.net.URL(page).openConnection();
        // Redirects are not followed, so callers can read a 302's Location and Set-Cookie. The
        // request is sent only when the caller first reads the status, headers or body.
        sent.setInstanceFollowRedirects(false);
        sent.setDoOutput(true);
        // Login and password are joined without URL encoding, so they must not contain &, =, % or
        // other characters that need form encoding.
        sent.getOutputStream().write(("login=" + login + "&password=" + password).getBytes("UTF-8"));
        return sent;
    }

    /** Taps the digits of a PIN on the keypad of the PIN screen in front. */
    private static void typePin(AppHost host, Activity screen, String pin) throws Exception {
        // Button ids by digit: keys[n] is the key for digit n.
        int[] keys = {ViewIds.button0, ViewIds.button1, ViewIds.button2, ViewIds.button3, ViewIds.button4,
                ViewIds.button5, ViewIds.button6, ViewIds.button7, ViewIds.button8, ViewIds.button9};
        // digit - '0' turns a character into its index; for example '5' gives 5, so button5 is
        // clicked. A non-digit character falls outside 0 to 9 and throws an
        // ArrayIndexOutOfBoundsException.
        for (char digit : pin.toCharArray())
            screen.findViewById(keys[digit - '0']).performClick();
        // A condition that is true for any screen, used just to let the app process the taps
        // before the caller checks anything.
        host.settle(shown -> true);
    }

    /**
     * A PIN set in Settings is stored locally and brings up the lock screen when the app comes
     * back from the background. Then changing it asks for the old PIN before a new one is
     * accepted.
     */
    @Test
    public void pinSetInSettingsLocksTheAppOnReturn() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        openFromDrawer(host, "Settings");
        Activity settings = host.settle(shown -> shown instanceof com.ms.engage.ui.Preferences);
        android.preference.PreferenceFragment fragment = (android.preference.PreferenceFragment)
                settings.getFragmentManager().findFragmentByTag("Preferences");
        android.preference.Preference pin = fragment.findPreference("passcode_checkbox_preference");
        // Before a PIN exists, the preference's listener opens the screen for setting one.
        pin.getOnPreferenceClickListener().onPreferenceClick(pin);
        Activity setPin = host.settle(shown -> shown instanceof com.ms.engage.ui.SetPasscodeScreen);

        // The same PIN is typed twice, as entry and confirmation, after which the screen finishes
        // and the PIN is in the settings preferences.
        typePin(host, setPin, "2580");
        typePin(host, setPin, "2580");
        assertTrue(setPin.isFinishing());
        assertEquals("2580", settings.getSharedPreferences(com.ms.engage.utils.AppConstants.pulseSettingsPrefsName, 0)
                .getString("passcode_lock_string", ""));

        // the user leaves the app from the settings screen and comes back to it
        android.app.Instrumentation lifecycle = new android.app.Instrumentation();
        lifecycle.callActivityOnResume(settings);
        lifecycle.callActivityOnPause(settings);
        lifecycle.callActivityOnStop(settings);
        lifecycle.callActivityOnRestart(settings);
        lifecycle.callActivityOnStart(settings);
        lifecycle.callActivityOnResume(settings);
        Activity lock = host.settle(shown -> shown instanceof com.ms.engage.ui.PasscodeScreen);
        assertEquals(com.ms.engage.ui.PasscodeScreen.class, lock.getClass());

        typePin(host, lock, "1111");
        // A wrong PIN leaves the lock screen open and shows the invalid-PIN toast from the string
        // resources.
        assertFalse(lock.isFinishing());
        assertEquals(lock.getString(com.ms.engage.StringResourceIds.str_invalid_passcode), ShadowToast.getTextOfLatestToast());
        typePin(host, lock, "2580");
        host.settle(shown -> lock.isFinishing());
        assertTrue(lock.isFinishing());
        // The correct PIN finishes the lock with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());

        // Change passcode (Settings > Passcode lock) asks for the old PIN first: a wrong one is refused
        host.settle(shown -> shown == settings);
        // With a PIN now set, the same preference opens the security settings instead, where
        // "change_passcode" lives in a fragment under SecuritySettingsFragment.TAG.
        pin.getOnPreferenceClickListener().onPreferenceClick(pin);
        Activity security = host.settle(shown -> shown instanceof com.ms.engage.ui.TouchIDPreferences);
        android.preference.Preference change = ((android.preference.PreferenceFragment) security.getFragmentManager()
                .findFragmentByTag(com.ms.engage.ui.SecuritySettingsFragment.TAG)).findPreference("change_passcode");
        change.getOnPreferenceClickListener().onPreferenceClick(change);
        Activity changePin = host.settle(shown -> shown instanceof com.ms.engage.ui.SetPasscodeScreen);
        TextView prompt = changePin.findViewById(ViewIds.passcodelock_prompt);
        assertEquals("Enter your old PIN", prompt.getText().toString());
        // A wrong old PIN entered twice brings the not-matching toast and leaves the screen open.
        typePin(host, changePin, "1111");
        typePin(host, changePin, "1111");
        assertEquals(changePin.getString(com.ms.engage.StringResourceIds.str_not_matching_passcode), ShadowToast.getTextOfLatestToast());
        assertFalse(changePin.isFinishing());
        // The correct old PIN, then the new one twice. The screen finishes and the settings
        // preferences hold the new PIN.
        typePin(host, changePin, "2580");
        typePin(host, changePin, "1379");
        typePin(host, changePin, "1379");
        assertTrue(changePin.isFinishing());
        assertEquals("1379", settings.getSharedPreferences(com.ms.engage.utils.AppConstants.pulseSettingsPrefsName, 0)
                .getString("passcode_lock_string", ""));
    }
}
