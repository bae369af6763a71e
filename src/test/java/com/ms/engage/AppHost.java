package com.ms.engage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ms.engage.ui.LoginView;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.widget.DeepLinkHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import stubserver.StubServer;

/**
 * Does the host's part for the start and the tests: points the app's own server setting at the
 * stand-in, builds the launcher activity named in the manifest, runs the services and activities
 * that the app starts (Robolectric records them but starts none), and lets the main looper run.
 */
final class AppHost {

    private Activity current;

    /** The server_url preference the app builds its https URLs from: the stand-in's host and port. */
    static void useServer(StubServer server) {
        RuntimeEnvironment.getApplication().getSharedPreferences(AppConstants.pulsePrefName, 0).edit()
                .putString("server_url", server.serverUrl()).commit();
    }

    /** Starts the app as Android does: the MAIN/LAUNCHER activity of the manifest, until it leads on. */
    Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        main.setClassName(app, launcher.activityInfo.name);
        Activity first = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
        current = first;
        return settle(shown -> shown != first);
    }

    /** Fills the sign-in screen in front with the company domain, user name and password, and signs in. */
    void signIn(String domain, String user, String password) {
        ((EditText) current.findViewById(R.id.domainid_edit)).setText(domain);
        ((EditText) current.findViewById(R.id.userid_edit)).setText(user);
        ((EditText) current.findViewById(R.id.password_edit)).setText(password);
        current.findViewById(R.id.login_btn).performClick();
    }

    /** A fresh install launched against the stand-in and signed in as a seed user: the landing page. */
    static AppHost signedIn(StubServer server, String user, String password) throws Exception {
        useServer(server);
        AppHost host = new AppHost();
        host.launch();
        host.signIn(server.domain(), user, password);
        host.settle(shown -> !(shown instanceof LoginView));
        return host;
    }

    /** Follows a link of the company's site (path on the stand-in's host) as the app's own link handling routes it. */
    boolean followLink(StubServer server, String path) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://" + server.domain() + "." + server.serverUrl() + path));
        return new DeepLinkHandler(current, link).handleLink();
    }

    /** The texts of the visible text views under view, depth first (an invisible view hides its children). */
    static List<String> shownTexts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE)
            return out;
        if (view instanceof TextView)
            out.add(String.valueOf(((TextView) view).getText()));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                out.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    Activity current() {
        return current;
    }

    /**
     * Runs what the app starts until done holds for the screen in front, or a minute has passed:
     * the main looper is idled, started services are created and given their start command, and
     * started activities are built and shown.
     */
    Activity settle(Predicate<Activity> done) throws Exception {
        long end = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < end) {
            if (!runNext()) {
                if (done.test(current)) break;
                Thread.sleep(20);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return current;
    }

    /** Runs the main looper, then one started service or activity; false when there was none. */
    private boolean runNext() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = app.getNextStartedService();
        if (service != null && service.getComponent() != null) {
            Class<? extends Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(type, service).create().startCommand(0, 1);
            return true;
        }
        Intent started = app.getNextStartedActivity();
        if (started != null && started.getComponent() != null) {
            Class<? extends Activity> type = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
            current = Robolectric.buildActivity(type, started).setup().get();
            return true;
        }
        return false;
    }

    /** What the screen in front shows, as a PNG. */
    File screenshot(String name) throws IOException {
        View root = current.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return out;
    }
}
