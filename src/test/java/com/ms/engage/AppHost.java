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
import android.widget.ListView;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ms.engage.ui.LoginView;
import com.ms.engage.utils.AppConstants;
import com.ms.engage.widget.DeepLinkHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import app.chat.Volume;
import stubserver.StubServer;

/**
 * Does the host's part for the start and the tests: points the app's own server setting at the
 * stand-in, builds the launcher activity named in the manifest, runs the services and activities
 * that the app starts (Robolectric records them but starts none), and lets the main looper run.
 * Activities stand in a back stack as on Android: the one that goes under is paused and stopped,
 * a finished one hands its result to the one that started it, which comes back to the front, and
 * the main looper's clock runs while the host waits, so delayed posts fire.
 */
final class AppHost {

    /** How long (on the main looper's clock) posts may still fire once the screen looks done. */
    private static final long AFTER_DONE_MS = 1000;

    /** An activity of the back stack: its lifecycle, who started it and with which request code. */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Activity starter;
        final int requestCode;
        boolean started, resumed, stopped, cleared;

        Screen(ActivityController<? extends Activity> controller, Activity starter, int requestCode) {
            this.controller = controller;
            this.starter = starter;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }

        boolean gone() {
            return cleared || activity().isFinishing() || activity().isDestroyed();
        }
    }

    /** The back stack, the front screen last. */
    private final List<Screen> stack = new ArrayList<>();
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
        // what the screens of an earlier test still had queued is not part of this start
        try {
            shadowOf(Looper.getMainLooper()).idle();
        } catch (RuntimeException leftOver) {
            leftOver.printStackTrace();
        }
        Activity first = show(main, null, -1);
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

    /** The first shown text view under view with exactly this text, or null. */
    static TextView shownView(View view, String text) {
        if (view.getVisibility() != View.VISIBLE)
            return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
            return (TextView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = shownView(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Taps the option with that text in the compose dialog in front. */
    static void pickComposeOption(String option) {
        ListView list = firstList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View title = list.getAdapter().getView(i, null, list).findViewById(R.id.compose_title);
            if (option.equals(title.getTag())) {
                title.performClick();
                return;
            }
        }
        throw new AssertionError(option + " not offered");
    }

    static ListView firstList(View view) {
        if (view instanceof ListView)
            return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = firstList(((ViewGroup) view).getChildAt(i));
            if (found != null)
                return found;
        }
        return null;
    }

    /** The texts of the shown text views under root, depth first; a list's rows as its adapter binds them. */
    static List<String> boundTexts(View root) {
        List<String> out = new ArrayList<>();
        if (!root.isShown())
            return out;
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() != null)
            return boundRows((RecyclerView) root);
        if (root instanceof TextView)
            out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                out.addAll(boundTexts(((ViewGroup) root).getChildAt(i)));
        return out;
    }

    /** The texts of each of the list's rows, bound afresh. */
    private static List<String> boundRows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            out.addAll(shownTexts(row.itemView));
        }
        return out;
    }

    /** The side drawer's module rows (row 0 is the user's own row). */
    static List<String> drawerModules(Activity activity) {
        List<String> labels = new ArrayList<>();
        ListView menu = activity.findViewById(R.id.menu_list_view);
        for (int i = 1; menu != null && menu.getAdapter() != null && i < menu.getAdapter().getCount(); i++)
            labels.add(((Volume) menu.getAdapter().getItem(i)).label);
        return labels;
    }

    Activity current() {
        return current;
    }

    /**
     * Runs what the app starts until done holds for the screen in front, or a minute has passed:
     * the main looper is idled, started services are created and given their start command,
     * started activities are built and shown, finished ones are closed, and the main looper's
     * clock runs along. Once done holds, the posts due within the next second still fire.
     */
    Activity settle(Predicate<Activity> done) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 60_000;
        long doneUntil = -1;
        while (System.currentTimeMillis() < end) {
            if (runNext())
                continue;
            if (done.test(current)) {
                long now = android.os.SystemClock.uptimeMillis();
                if (doneUntil < 0)
                    doneUntil = now + AFTER_DONE_MS;
                long next = looper.getNextScheduledTaskTime().toMillis();
                if (next == 0 || next > doneUntil)
                    break;
                // at least a few milliseconds: a post held behind a drawing barrier is due but not run yet
                looper.idleFor(Duration.ofMillis(Math.max(10, next - now)));
            } else {
                doneUntil = -1;
                Thread.sleep(20);
                looper.idleFor(Duration.ofMillis(20));
            }
        }
        looper.idle();
        return current;
    }

    /**
     * Runs the main looper, then closes a finished activity, or runs one started service, or shows
     * the activities started since; false when there was none of these.
     */
    private boolean runNext() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        if (closeFinished())
            return true;
        Intent service = app.getNextStartedService();
        if (service != null && service.getComponent() != null) {
            Class<? extends Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(type, service).create().startCommand(0, 1);
            return true;
        }
        // the recorders hand out the newest first: the request codes by intent, the intents in start order
        Map<Intent, Integer> requestCodes = new IdentityHashMap<>();
        for (ShadowActivity.IntentForResult r; current != null && (r = shadowOf(current).getNextStartedActivityForResult()) != null; )
            requestCodes.put(r.intent, r.requestCode);
        List<Intent> started = new ArrayList<>();
        for (Intent i; (i = app.getNextStartedActivity()) != null; )
            started.add(i);
        Collections.reverse(started);
        boolean shown = false;
        for (Intent intent : started) {
            if (intent.getComponent() == null)
                continue;
            Integer requestCode = requestCodes.get(intent);
            show(intent, current, requestCode == null ? -1 : requestCode);
            shown = true;
        }
        return shown;
    }

    /**
     * Shows a started activity in front as Android does: the task is cleared for NEW_TASK with
     * CLEAR_TASK, the screens over an earlier one of the same class for CLEAR_TOP; a singleTop one
     * in front is paused, handed the intent and resumed; else the front one is paused, the new one
     * created, started and resumed, then the one under it stopped.
     */
    private Activity show(Intent intent, Activity starter, int requestCode) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (Screen s : stack)
                s.cleared = true;
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).activity().getClass() == type) {
                    for (Screen s : stack.subList(i, stack.size()))
                        s.cleared = true;
                    break;
                }
            }
        }
        Screen under = front();
        if (under != null && !under.gone() && under.activity().getClass() == type && under.resumed && under.activity().getPackageManager()
                .getActivityInfo(intent.getComponent(), 0).launchMode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP) {
            under.controller.pause();
            under.controller.newIntent(intent);
            under.resumed = !under.activity().isFinishing();
            if (under.resumed)
                under.controller.resume().topActivityResumed(true);
            return current;
        }
        if (under != null && under.resumed) {
            under.controller.pause();
            under.resumed = false;
        }
        Screen screen = new Screen(Robolectric.buildActivity(type, intent), starter, requestCode);
        stack.add(screen);
        current = screen.activity();
        screen.controller.create();
        if (!screen.activity().isFinishing()) {
            screen.controller.start().postCreate(null).resume().visible().topActivityResumed(true);
            screen.started = screen.resumed = true;
        }
        if (under != null && !under.stopped && !under.gone()) {
            under.controller.stop();
            under.stopped = true;
        }
        closeFinished();
        return current;
    }

    /** The screen in front: the last of the back stack. */
    private Screen front() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /**
     * Closes the finished or cleared screens: one under the front is stopped and destroyed; the
     * front one is paused, its result goes to the one that started it if that is now in front,
     * which is restarted and resumed, and then the finished one is stopped and destroyed.
     */
    private boolean closeFinished() {
        boolean closed = false;
        for (int i = stack.size() - 2; i >= 0; i--) {
            Screen s = stack.get(i);
            if (s.gone()) {
                stack.remove(i);
                destroy(s);
                closed = true;
            }
        }
        Screen top = front();
        if (top == null || !top.gone())
            return closed;
        stack.remove(top);
        if (top.resumed)
            top.controller.pause();
        top.resumed = false;
        Screen back = front();
        if (back != null) {
            current = back.activity();
            if (back.stopped)
                back.controller.restart();
            back.stopped = false;
            if (top.requestCode >= 0 && top.starter == current) {
                ShadowActivity finished = shadowOf(top.activity());
                // to whom started it: the activity, or its fragment (the request as recorded for its intent)
                shadowOf(current).receiveResult(top.activity().getIntent(), finished.getResultCode(), finished.getResultIntent());
            }
            // Android resumes no activity that finished meanwhile
            if (!back.gone()) {
                back.controller.resume().topActivityResumed(true);
                back.resumed = true;
            }
        }
        destroy(top);
        return true;
    }

    private static void destroy(Screen s) {
        if (s.resumed)
            s.controller.pause();
        if (s.started && !s.stopped)
            s.controller.stop();
        if (!s.activity().isDestroyed())
            s.controller.destroy();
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
