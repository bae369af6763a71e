/*
 * Drives the first launch and sign-in through AppHost against the shared server. A fresh install
 * must land on LoginView, correct credentials must reach the landing feed through a login request,
 * and a wrong company address or password must show the app's toast and keep the sign-in screen.
 * useServer runs before launch so the app talks to that server.
 */
package com.ms.engage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ms.engage.ui.LoginView;
import com.ms.engage.ui.feed.BaseFeedListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The start and sign-in, as a user meets them: from the launcher, against the server stand-in. */
public class SignInTest extends JobTest {

    @Test
    public void freshInstallShowsSignIn() throws Exception {
        AppHost.useServer(server);
        assertEquals(LoginView.class, new AppHost().launch().getClass());
    }

    @Test
    public void seedUserReachesLandingPage() throws Exception {
        AppHost.useServer(server);
        AppHost host = new AppHost();
        host.launch();
        // Only calls made after this count are searched, so requests made during launch cannot
        // satisfy the login check.
        int calls = server.calls().size();

        host.signIn(server.domain(), "alice", "Wonderland-1");
        Activity landing = host.settle(shown -> shown instanceof BaseFeedListActivity);

        assertEquals(BaseFeedListActivity.class, landing.getClass());
        assertTrue(server.calls().subList(calls, server.calls().size()).stream()
                .anyMatch(call -> call.path.endsWith("/api/login.json")));
    }

    @Test
    public void wrongPasswordShowsErrorAndStays() throws Exception {
        AppHost.useServer(server);
        AppHost host = new AppHost();
        host.launch();

        // a company address that leads nowhere: the app says so in a sentence
        host.signIn("acmee", "alice", "Wonderland-1");
        // Waits for any toast to appear before its text is read.
        host.settle(shown -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Entered domain URL is incorrect. Please try again. If you are unsure what to enter here please read our login help section.",
                ShadowToast.getTextOfLatestToast());

        host.signIn(server.domain(), "alice", "not-her-password");
        // Waits for this exact text, because the earlier toast stays the latest until a new one
        // replaces it.
        Activity after = host.settle(shown -> "Invalid user name or password.".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(LoginView.class, after.getClass());
        assertEquals("Invalid user name or password.", ShadowToast.getTextOfLatestToast());
    }
}
