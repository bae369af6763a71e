/*
 * Robolectric tests that drive the people, team, profile and status screens of a signed-in app
 * against a StubServer, whose recorded calls are the main evidence of what each screen sent. Most
 * tests note the size of server.calls() before an action and then look only at later calls, so
 * requests made during sign-in or earlier steps cannot satisfy a check. Screens are reached as a
 * user would reach them: by following a link, tapping tabs and drawer rows, or walking up from a
 * shown text to its clickable ancestor and clicking that. Each wait goes through host.settle with
 * a condition on the app's state, and the test then asserts the same condition so a failure
 * reports it directly. The last two tests call model classes directly, with no screen or server.
 */
package com.ms.engage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ms.engage.ui.ColleagueProfileView;
import com.ms.engage.ui.ColleaguesListView;
import com.ms.engage.ui.InviteGuestUserActivity;
import com.ms.engage.ui.MAAddInviteColleagueScreen;
import com.ms.engage.ui.ProjectDetailsView;
import com.ms.engage.ui.SelfProfileView;
import com.ms.engage.ui.status.CustomStatusScreen;
import com.ms.engage.ui.ProjectListViewKt;
import com.ms.engage.widget.DeepLinkHandler;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import stubserver.StubServer;

/** The people and team screens, as a user reaches them: links tapped in content, tabs, buttons. */
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(shadows = ShadowNativeMemoryChunk.class, instrumentedPackages = "com.facebook.imagepipeline.memory")
public class PeopleTeamsTest extends JobTest {

    /** Taps a link inside content: the app's own DeepLinkHandler opens the screen it names. */
    private static Activity openLink(AppHost host, String path, Class<? extends Activity> screen) throws Exception {
        // The link goes through the server so the app resolves the path as it would for a link
        // tapped in content.
        host.followLink(server, path);
        // Waits until the shown activity is of the requested class and returns it, so callers can
        // cast it to that class.
        return host.settle(shown -> screen.isInstance(shown));
    }

    /** Every text shown under a view. */
    private static List<String> texts(View view) {
        // Walks the tree depth first and collects texts in layout order, from EditTexts as well as
        // plain TextViews. Only each TextView's own visibility is checked, so a visible TextView
        // under a hidden parent is still collected.
        List<String> out = new ArrayList<String>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE)
            out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        // A view that is neither a TextView nor a ViewGroup adds nothing, so an empty list means
        // no visible text was found.
        return out;
    }

    /**
     * True if any call at index from or later has exactly this path. Because the match is exact,
     * "/follow" does not match "/unfollow".
     */
    private static boolean called(int from, String path) {
        // from must not exceed the number of calls recorded so far, or subList throws.
        List<StubServer.Call> calls = server.calls();
        return calls.subList(from, calls.size()).stream().anyMatch(c -> c.path.equals(path));
    }

    /** The texts shown on one page of the directory's tabs. */
    private static List<String> page(Activity directory, int index) {
        // A tab page's fragment has no view until it has been created, so a page not yet shown has
        // no view to read.
        View page = ((ColleaguesListView) directory).pagerAdapter.getItem(index).getView();
        // An empty list makes a settle condition on a page not yet built simply stay false instead
        // of throwing.
        return page == null ? new ArrayList<String>() : AppHost.shownTexts(page);
    }

    /**
     * Checks that each of four directory tabs lists the right colleagues, then that the search box
     * and the office filter narrow tab 3's list through server queries.
     */
    @Test
    public void directoryTabsListTheirPeopleAndSearchFindsMatches() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        // Calls made during sign-in are excluded from the /api/users.json check further down.
        int from = server.calls().size();
        Activity directory = openLink(host, "/sites/peoples/people_directory", ColleaguesListView.class);
        TabLayout tabs = directory.findViewById(R.id.tabs);

        // alice follows Carol; Bob follows alice
        tabs.getTabAt(1).select();
        // The first wait confirms the page has loaded, so the assertFalse that follows cannot pass
        // only because the list is still empty.
        host.settle(shown -> page(directory, 1).contains("Carol Chen"));
        assertFalse(page(directory, 1).toString(), page(directory, 1).contains("Bob Baker"));
        tabs.getTabAt(2).select();
        host.settle(shown -> page(directory, 2).contains("Bob Baker"));
        assertFalse(page(directory, 2).toString(), page(directory, 2).contains("Carol Chen"));

        tabs.getTabAt(3).select();
        host.settle(shown -> page(directory, 3).contains("Bob Baker") && page(directory, 3).contains("Carol Chen"));
        // Tab 3 is filled by a request to /api/users.json made after sign-in, and it lists
        // everyone in the seed data except one person.
        assertTrue(called(from, "/api/users.json"));
        assertFalse(page(directory, 3).contains("Dave Dunn"));

        // A fresh snapshot, so only requests caused by typing in the search box count.
        int searched = server.calls().size();
        ((android.widget.EditText) directory.findViewById(R.id.filter_edit_text)).setText("car");
        // The search is made on the server as a query field on /api/users/colleagues.json, not
        // only by filtering the rows already shown.
        host.settle(shown -> server.calls().subList(searched, server.calls().size()).stream()
                .anyMatch(c -> c.path.equals("/api/users/colleagues.json") && "car".equals(c.fields.get("query"))));
        // The list changes only once the server's answer arrives, so the test waits for the
        // narrowed rows before reading them.
        host.settle(shown -> page(directory, 3).contains("Carol Chen") && !page(directory, 3).contains("Bob Baker"));
        List<String> shown = page(directory, 3);
        assertTrue(shown.toString(), shown.contains("Carol Chen") && !shown.contains("Bob Baker"));
        // A positive height shows that the page was laid out as well as filled.
        assertTrue(((ColleaguesListView) directory).pagerAdapter.getItem(3).getView().getHeight() > 0);

        // The header's filter picks an office location (North Park Office, then Done); everyone there is listed: Bob
        ((android.widget.EditText) directory.findViewById(R.id.filter_edit_text)).setText("");
        // The filter button carries its drawable id as its tag, which is how this view is found.
        directory.getWindow().getDecorView().findViewWithTag(R.drawable.feed_filter).performClick();
        // Waits for both the picker screen and its first page of offices, so the scroll below
        // works on a filled list.
        Activity offices = host.settle(screen -> screen instanceof com.ms.engage.ui.LocationSelection && AppHost.shownView(screen.getWindow().getDecorView(), "North Park Office") != null);
        // the 21 offices come on one page: scrolled to its end, the picker asks for no more
        android.support.v7.widget.RecyclerView list = offices.findViewById(R.id.locationList);
        // Scrolls to the last row. If the picker were paged, this is where it would ask for more.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        host.settle(screen -> AppHost.shownView(offices.getWindow().getDecorView(), "Riverside Studio") != null);
        assertTrue(AppHost.shownView(offices.getWindow().getDecorView(), offices.getString(R.string.fetching_older)) == null);
        // Exactly one request for the office list was made for all 21 offices, so reaching the end
        // did not trigger another one.
        assertEquals(1, server.calls().stream().filter(c -> c.path.endsWith("/get_list_with_search.json")).count());
        // a word that names no office, the server's answer (none) in, deleted letter by letter: every office is listed again
        android.widget.EditText box = offices.findViewById(R.id.filterEditText);
        // A word that names no office. The picker filters on every edit, so each shorter prefix is
        // one more case.
        box.setText("zoo");
        box.setSelection(box.length());   // the cursor after the word, as typed
        while (box.length() > 0) {
            // A wall-clock deadline one second ahead gives each server answer time to arrive; the
            // lambda needs it as a local value it can capture.
            long answered = System.currentTimeMillis() + 1_000;
            host.settle(screen -> System.currentTimeMillis() > answered);
            // Checked at "zoo", "zo" and "z", one check per pass, before each deletion. An empty
            // box after the loop is the case the next wait covers.
            assertEquals(0, list.getAdapter().getItemCount());
            box.getText().delete(box.length() - 1, box.length());
        }
        // Once the box is empty, the full list returns without the test typing anything else.
        host.settle(screen -> AppHost.shownView(list, "Harbour Tower") != null);
        assertTrue(AppHost.shownView(list, "Harbour Tower") != null);
        // a word that names the 18 regional offices, cut back to its first letter: every office with an r is listed again
        box.setText("regional");
        box.setSelection(box.length());
        // The full word narrows the list to 18 rows before it is cut back.
        host.settle(screen -> list.getAdapter().getItemCount() == 18);
        // Leaves the single letter "r" in the box.
        while (box.length() > 1)
            box.getText().delete(box.length() - 1, box.length());
        long widened = System.currentTimeMillis() + 1_000;
        host.settle(screen -> System.currentTimeMillis() > widened);
        // After a one-second wait, the single letter matches all 21 offices again.
        assertEquals(21, list.getAdapter().getItemCount());
        // a word typed is asked of the server too; the office found is picked, tapped again, picked
        ((android.widget.EditText) offices.findViewById(R.id.filterEditText)).setText("north");
        // Typing "north" must also send a request whose query field is "north".
        host.settle(screen -> server.calls().stream().anyMatch(c -> "north".equals(c.fields.get("query"))));
        // Three taps on the same row (select, deselect, select) leave it selected. The row is
        // found again on each pass because the list may rebind its views after a click.
        for (int tap = 0; tap < 3; tap++) {
            host.settle(screen -> AppHost.shownView(list, "North Park Office") != null);
            View office = AppHost.shownView(list, "North Park Office");
            // The text view is not the click target; its ancestor with id locationItem is.
            while (office.getId() != R.id.locationItem)
                office = (View) office.getParent();
            office.performClick();
        }
        // The picked office is recorded in a static map on EngageCache under its id.
        assertTrue(com.ms.engage.model.EngageCache.selectedLocationMap.containsKey("L-1"));
        ((android.support.v7.widget.Toolbar) offices.findViewById(R.id.toolbar)).findViewById(R.id.action_btn).performClick();
        // The directory reloads tab 3 for the picked office, so only the people who work there
        // remain.
        host.settle(screen -> screen == directory && page(directory, 3).contains("Bob Baker") && !page(directory, 3).contains("Carol Chen"));
        // The reload sends the office id as filter_by_location on /api/users.json.
        assertTrue(server.calls().stream().anyMatch(c -> c.path.equals("/api/users.json") && "L-1".equals(c.fields.get("filter_by_location"))));
        assertTrue(page(directory, 3).toString(), page(directory, 3).contains("Bob Baker") && !page(directory, 3).contains("Carol Chen"));
        // an office where nobody works (Regional Office 1) picked instead: asked once, the list's empty text, Bob gone
        directory.getWindow().getDecorView().findViewWithTag(R.drawable.feed_filter).performClick();
        // Requiring a different picker instance from the first keeps the earlier, finished screen
        // from satisfying the wait.
        Activity again = host.settle(screen -> screen != offices && screen instanceof com.ms.engage.ui.LocationSelection && AppHost.shownView(screen.getWindow().getDecorView(), "Regional Office 1") != null);
        // Same walk up to the clickable row as for the first office.
        View empty = AppHost.shownView(again.getWindow().getDecorView(), "Regional Office 1");
        while (empty.getId() != R.id.locationItem)
            empty = (View) empty.getParent();
        empty.performClick();
        ((android.support.v7.widget.Toolbar) again.findViewById(R.id.toolbar)).findViewById(R.id.action_btn).performClick();
        // The directory's empty-list text is the sign that the server returned nobody for this
        // office.
        String nobody = directory.getString(R.string.empty_colleague_list_msg);
        host.settle(screen -> screen == directory && page(directory, 3).contains(nobody));
        long later = System.currentTimeMillis() + 2_000;   // a while longer: a list that asks again would ask now
        host.settle(screen -> System.currentTimeMillis() > later);
        // Counts only requests for the new office's id, so the earlier L-1 requests are ignored.
        long asked = server.calls().stream().filter(c -> c.path.equals("/api/users.json") && "L-4".equals(c.fields.get("filter_by_location"))).count();
        assertTrue(asked + " asked", asked >= 1 && asked <= 2);   // once, or twice before the first answer comes, and not again
        assertTrue(page(directory, 3).toString(), page(directory, 3).contains(nobody) && !page(directory, 3).contains("Bob Baker"));
        // EngageCache keeps these values in static fields that outlive the activity, so they are
        // reset here before the next test.
        com.ms.engage.model.EngageCache.selectedLocations.clear();   // kept in statics while the app runs: the next test starts without
        com.ms.engage.model.EngageCache.filterLoadState = 0;
    }

    /**
     * Checks that tapping a poster's name on a feed post opens that person's profile, shows their
     * follow state, and sends unfollow and follow requests.
     */
    @Test
    public void posterNameInFeedOpensProfileWithFollowState() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        int from = server.calls().size();
        // FeedJobsTest.find locates the post's text on the landing screen once the feed has
        // loaded.
        Activity landing = host.settle(shown -> FeedJobsTest.find(shown, "Social Club picnic") != null);
        View row = FeedJobsTest.find(landing, "Social Club picnic");
        // Walks up from the post's text to the first ancestor whose subtree holds the sender view,
        // which is that post's row.
        while (row.findViewById(R.id.feed_sender) == null)
            row = (View) row.getParent();
        TextView poster = row.findViewById(R.id.feed_sender);
        assertEquals("Carol Chen", poster.getText().toString());
        poster.performClick();
        // The profile activity may open before its data arrives, so the wait also requires the
        // name to have loaded.
        Activity profile = host.settle(shown -> shown instanceof ColleagueProfileView
                && "Carol Chen".contentEquals(((TextView) shown.findViewById(R.id.name_txt)).getText()));
        TextView name = profile.findViewById(R.id.name_txt);
        assertEquals("Carol Chen", name.getText().toString());
        assertTrue(name.getWidth() > 0);
        // The profile is fetched by the colleague's id, 103.
        assertTrue(called(from, "/api/v2/users/103.json"));
        // Guards against the profile being requested with an id that was never set.
        assertFalse(called(from, "/api/v2/users/null.json"));

        // alice follows Carol (seed-people.json): the button says so, and a tap stops following
        TextView follow = profile.findViewById(R.id.follow);
        // The button's text depends on data from the server, so the test waits for it to read as
        // following.
        host.settle(shown -> profile.getString(R.string.following_txt).contentEquals(follow.getText()));
        assertEquals(profile.getString(R.string.following_txt), follow.getText().toString());
        follow.performClick();
        host.settle(shown -> called(from, "/unfollow"));
        // findFirst returns the first /unfollow call; this test sends only one.
        assertEquals("103", server.calls().stream().filter(c -> c.path.equals("/unfollow")).findFirst().get().fields.get("follower_id"));
        assertEquals(profile.getString(R.string.follow_txt), follow.getText().toString());
        follow.performClick();
        // The exact match in called means the earlier /unfollow call cannot satisfy this wait.
        host.settle(shown -> called(from, "/follow"));
        assertEquals("103", server.calls().stream().filter(c -> c.path.equals("/follow")).findFirst().get().fields.get("follower_id"));
        // After unfollowing and following again, the button reads as following once more.
        assertEquals(profile.getString(R.string.following_txt), follow.getText().toString());
    }

    /** A colleague tapped in the directory opens the profile, which stays once it has loaded; the directory goes under. */
    @Test
    public void profileOpenedFromDirectoryStays() throws Exception {
        // Opens a colleague's profile from the directory's tab 3 and checks the profile loads the
        // right user and is not finishing.
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        int from = server.calls().size();
        Activity directory = openLink(host, "/sites/peoples/people_directory", ColleaguesListView.class);
        ((TabLayout) directory.findViewById(R.id.tabs)).getTabAt(3).select();
        View list = directory.findViewById(R.id.viewpager);
        // Waits on the view pager's texts, which include every page built so far.
        host.settle(shown -> texts(list).contains("Bob Baker"));
        View row = AppHost.shownView(list, "Bob Baker");
        // The name's text view has no click listener, so the walk climbs to the row that does.
        while (!row.hasOnClickListeners())
            row = (View) row.getParent();
        row.performClick();
        // the profile's info tab asks for Bob
        Activity profile = host.settle(shown -> shown instanceof ColleagueProfileView
                && "Bob Baker".contentEquals(((TextView) shown.findViewById(R.id.name_txt)).getText()) && called(from, "/api/v2/users/102.json"));

        assertTrue(profile instanceof ColleagueProfileView);
        // A profile that closed itself right after loading would be finishing at this point.
        assertFalse(profile.isFinishing());
        assertTrue(called(from, "/api/v2/users/102.json"));
        // The row must pass the colleague's id, 102, not an unset one.
        assertFalse(called(from, "/api/v2/users/null.json"));
    }

    /**
     * Checks that the project list shows only the teams the signed-in user belongs to, loaded from
     * the teams endpoint.
     */
    @Test
    public void myProjectsListShowsTeamsAliceBelongsTo() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        int from = server.calls().size();
        Activity projects = openLink(host, "/user/project", ProjectListViewKt.class);
        View content = projects.findViewById(android.R.id.content);
        // Waits for one known team name before reading the whole list.
        host.settle(shown -> texts(content).contains("Mobile App"));

        assertTrue(called(from, "/api/teams/get_all_teams.json"));
        List<String> shown = texts(content);
        assertTrue(shown.toString(), shown.contains("Mobile App") && shown.contains("Onboarding Guide"));
        // The two names absent here are teams from the seed data that the user does not belong to.
        assertFalse(shown.contains("Website Relaunch"));
        assertFalse(shown.contains("Social Club"));
    }

    /**
     * Checks that renaming oneself on the self profile sends a PUT and updates the header, the
     * cached profile and the info card.
     */
    @Test
    public void selfProfileRenamesMe() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        int from = server.calls().size();
        // the drawer's first row is my own
        Activity landing = host.settle(shown -> ((android.widget.ListView) shown.findViewById(R.id.menu_list_view)).getAdapter() != null);
        ((android.widget.ListView) landing.findViewById(R.id.menu_list_view)).performItemClick(null, 0, 0);
        // The self profile opens as SelfProfileView, not ColleagueProfileView, and the wait also
        // requires the user's own name to have loaded.
        Activity profile = host.settle(shown -> shown instanceof SelfProfileView
                && "Alice Archer".contentEquals(((TextView) shown.findViewById(R.id.name_txt)).getText()));
        // Exact class equality, so a subclass would fail this check.
        assertEquals(SelfProfileView.class, profile.getClass());
        assertTrue(((TextView) profile.findViewById(R.id.name_txt)).getWidth() > 0);
        View edit = profile.findViewById(R.id.profile_edit_btn);
        // The edit button gets its listener only once the profile has loaded, and a click before
        // that would do nothing.
        host.settle(shown -> edit.hasOnClickListeners());
        // The first click enters edit mode and shows the name field. The second click, after the
        // new name is typed, saves.
        edit.performClick();
        android.widget.EditText nameEdit = profile.findViewById(R.id.edit_name_txt);
        nameEdit.setText("Alice Liddell");
        edit.performClick();
        TextView name = profile.findViewById(R.id.name_txt);
        host.settle(shown -> called(from, "/api/v2/users/101/update_profile.json"));

        // Only calls made after the from snapshot count, and findFirst picks the first update
        // among them.
        StubServer.Call sent = server.calls().subList(from, server.calls().size()).stream().filter(c -> c.path.equals("/api/v2/users/101/update_profile.json")).findFirst().get();
        assertEquals("PUT", sent.method);
        // The new name is the first positional parameter of the update.
        assertEquals("Alice Liddell", sent.params.get(0));
        // the server's answer names the saved profile
        host.settle(shown -> "Alice Liddell".equals(Engage.selfProfile.name));
        assertEquals("Alice Liddell", Engage.selfProfile.name);
        assertEquals("Alice Liddell", name.getText().toString());
        // the info card under the header names me anew
        TextView card = profile.findViewById(R.id.name);
        host.settle(shown -> "Alice Liddell".contentEquals(card.getText()));
        // host.screenshot takes a name for the capture, here one per visual checkpoint.
        host.screenshot("renamed-card");
        assertTrue(card.getText().toString(), "Alice Liddell".contentEquals(card.getText()) && card.isShown() && card.getHeight() > 0);
    }

    /** J25: my photo, tapped on my profile, picked from the phone's gallery and cropped, reaches the server and is my photo. */
    @Test
    public void myPhotoPickedFromTheGalleryIsUploaded() throws Exception {
        // The photo and its media-store provider are set up before sign-in, so they exist when the
        // gallery first queries them.
        java.io.File portrait = phonePhoto("Portrait.jpg");
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        // Checks that a photo picked from the gallery and cropped is uploaded, becomes the
        // profile's image URL, and is drawn in the profile photo view.
        Activity profile = openMyProfile(host);
        // the photo on my profile's card
        View photo = ((android.support.v7.app.AppCompatActivity) profile).getSupportFragmentManager()
                .findFragmentByTag(com.ms.engage.ui.ColleagueInfoFragment.TAG).getView().findViewById(R.id.profile_img);
        assertTrue(photo.isShown() && photo.getWidth() > 0);
        photo.performClick();
        // Tapping the photo opens a dialog, and its file option leads to the gallery.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.choose_file_layout).performClick();
        Activity picker = host.settle(shown -> shown instanceof com.ms.engage.ui.CustomGalleryActivity
                && ((android.widget.GridView) shown.findViewById(R.id.gridGallery)).getCount() > 0);
        android.widget.GridView grid = picker.findViewById(R.id.gridGallery);
        // Position 0 is the only row the provider returns.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        View next = AppHost.shownView(picker.findViewById(R.id.headerBar), picker.getString(R.string.str_next));
        // The Next button is tapped only if the header shows it.
        if (next != null)
            next.performClick();
        // the photo is cropped to a square, then goes out
        Activity crop = host.settle(shown -> shown instanceof com.ms.engage.ui.ImageCropActivity);
        host.screenshot("profile-photo-crop");
        View done = crop.findViewById(R.id.btnDone);
        assertTrue(done.isShown() && done.getHeight() > 0);
        // The snapshot is taken after the pick, so only calls caused by Done are checked.
        int from = server.calls().size();
        done.performClick();
        // The expected prefix of the new image URL, built from the server's domain and host the
        // same way the app's upload answer is checked.
        String url = "https://" + server.domain() + "." + server.serverUrl() + "/images/users/101/photo/";
        // String.valueOf turns a still-null imageUrl into "null" instead of throwing, so the wait
        // can run before the upload finishes.
        host.settle(shown -> shown == profile && called(from, "/api/fileupload") && String.valueOf(Engage.selfProfile.imageUrl).startsWith(url));
        host.screenshot("profile-photo");
        StubServer.Call sent = server.calls().subList(from, server.calls().size()).stream().filter(c -> c.path.equals("/api/fileupload")).findFirst().get();
        // The upload is sent with upload_type UUP.
        assertEquals("UUP", sent.fields.get("upload_type"));
        // A filename attribute in the body shows that a file part was sent in the multipart
        // upload.
        assertTrue(sent.body.contains("filename=\""));
        assertTrue(Engage.selfProfile.imageUrl.startsWith(url));
        // Once a photo is saved, the profile must no longer be marked as using the default image.
        assertFalse(Engage.selfProfile.hasDefaultImage);
        // The picked file is still in place after the crop and upload.
        assertTrue(portrait.exists());
        // my profile's photo view shows the picture, fetched back from the stand-in, not the letter avatar
        com.facebook.drawee.view.SimpleDraweeView shown = (com.facebook.drawee.view.SimpleDraweeView) photo;
        host.settle(shown2 -> shown.getHierarchy().hasImage());
        // The app fetched the new image back: the path from /images/ onward of the saved URL
        // appears among the calls.
        assertTrue(called(from, Engage.selfProfile.imageUrl.substring(Engage.selfProfile.imageUrl.indexOf("/images/"))) && shown.isShown() && shown.getWidth() > 0 && shown.getHierarchy().hasImage());
        // A bitmap of the view's size to draw it into and read a pixel back.
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(shown.getWidth(), shown.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        shown.draw(new android.graphics.Canvas(drawn));   // the fade from the avatar starts
        // Advances the main looper by one second so the fade from the avatar to the photo finishes
        // before the second draw.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        shown.draw(new android.graphics.Canvas(drawn));
        host.screenshot("profile-photo-shown");
        // The JPEG was filled with 0xffcc6633 in phonePhoto. Each channel may drift by less than
        // 16 because JPEG is lossy and the image is scaled.
        int middle = drawn.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);   // the photo's colour, 0xcc6633
        assertTrue(Integer.toHexString(middle), Math.abs(android.graphics.Color.red(middle) - 0xcc) < 16
                && Math.abs(android.graphics.Color.green(middle) - 0x66) < 16 && Math.abs(android.graphics.Color.blue(middle) - 0x33) < 16);
    }

    /** A small JPEG in the phone's pictures, listed in the phone's media store (the device's, stood in). */
    private static java.io.File phonePhoto(String name) throws Exception {
        // Puts the file in the public Pictures directory, where a gallery expects a phone's
        // photos.
        java.io.File photo = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), name);
        // The directory may not exist yet, and the write below would fail without it.
        photo.getParentFile().mkdirs();
        // A small 40 by 30 image filled with one colour, so the colour can be checked after
        // cropping and scaling.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xffcc6633);
        try (java.io.OutputStream out = new java.io.FileOutputStream(photo)) {
            // Quality 90, so the colour survives close to its original values.
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // With storage reported as mounted and the permissions granted, the app sees the picture
        // as readable.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        // Registers a provider under the MediaStore authority, so the app's media queries get this
        // provider's rows.
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(android.provider.MediaStore.AUTHORITY, new android.content.ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public android.database.Cursor query(android.net.Uri uri, String[] columns, String where, String[] args, String order) {
                // The columns a gallery reads: ids, bucket, file path, modified time in seconds,
                // orientation, MIME type and size.
                android.database.MatrixCursor rows = new android.database.MatrixCursor(new String[] {"_id", "bucket_id", "_display_name",
                        "bucket_display_name", "_data", "date_modified", "orientation", "mime_type", "_size"});
                // Any URI whose path contains "images" gets the one row, with date_modified turned
                // from milliseconds to seconds. Any other URI gets an empty cursor.
                if (uri.getPath().contains("images"))
                    rows.addRow(new Object[] {"1", 7, name, "Pictures", photo.getAbsolutePath(), photo.lastModified() / 1000, 0, "image/jpeg", "" + photo.length()});
                // An empty cursor, not null, so a query for other media finds nothing and does not
                // fail.
                return rows;
            }
            @Override public String getType(android.net.Uri uri) { return uri.getPath().contains("images") ? "image/jpeg" : null; }
            // Writes to the store are not used in these tests; they change nothing and report
            // nothing changed.
            @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
            @Override public int delete(android.net.Uri uri, String where, String[] args) { return 0; }
            @Override public int update(android.net.Uri uri, android.content.ContentValues values, String where, String[] args) { return 0; }
        });
        return photo;
    }

    /**
     * Checks that the self profile shows its sections, and that a mobile number edited in the
     * Contact Details editor is saved and shown.
     */
    @Test
    public void myProfileShowsItsSections() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity profile = openMyProfile(host);
        host.screenshot("my-profile-sections");
        View root = profile.getWindow().getDecorView();
        // Each section's title must be laid out as well as present.
        assertTrue(AppHost.shownView(root, "Contact Details").getWidth() > 0);
        assertTrue(AppHost.shownView(root, "Office").getWidth() > 0);
        assertTrue(AppHost.shownView(root, "Building 4").getHeight() > 0);

        // the section's title opens its editor: a new mobile number, saved
        int from = server.calls().size();
        // editSection enters edit mode and opens the editor for this section.
        Activity edit = editSection(host, profile, "Contact Details");
        // Finds the field by its current value. If no field holds it, the result is null and the
        // width check below throws.
        android.widget.EditText number = editText(edit.getWindow().getDecorView(), "2071234567");
        host.screenshot("my-profile-edit");
        assertTrue(number.getWidth() > 0);
        number.setText("2079460000");
        edit.findViewById(R.id.action_btn).performClick();
        host.settle(shown -> called(from, "/api/v2/users/101/update_profile.json"));
        // reduce((a, b) -> b) keeps the last matching call, the newest update.
        StubServer.Call sent = server.calls().stream().filter(c -> c.path.equals("/api/v2/users/101/update_profile.json")).reduce((a, b) -> b).get();
        // The first parameter names the section being saved and the second carries its content.
        assertEquals("contact_details", sent.params.get(0));
        // The saved content has a (+44) prefix before the number that was typed.
        assertTrue(sent.params.get(1), sent.params.get(1).contains("(+44)2079460000"));
        // the editor closes and my profile shows the saved number
        host.settle(shown -> shown == profile && AppHost.shownView(root, "(+44)2079460000") != null);
        host.screenshot("my-profile-saved");
        assertTrue(AppHost.shownView(root, "(+44)2079460000").getHeight() > 0);
    }

    /** A new experience entry added in the section's editor reaches the server and shows on my profile. */
    @Test
    public void myProfileGetsANewExperienceEntry() throws Exception {
        // Checks that an experience entry added in the section's editor is sent with the existing
        // entry and then shown with it.
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity profile = openMyProfile(host);
        View root = profile.getWindow().getDecorView();
        assertTrue(showing(root, "Acme Corp").getHeight() > 0);
        int from = server.calls().size();
        Activity edit = editSection(host, profile, "Experience");
        edit.getWindow().getDecorView().findViewWithTag(R.drawable.action_add).performClick();
        ViewGroup cards = edit.findViewById(R.id.parent);
        // Adding creates a second card after the existing entry's card, so the new one is at index
        // 1.
        host.settle(shown -> cards.getChildCount() == 2);
        View card = cards.getChildAt(1);
        ((android.support.design.widget.TextInputLayout) card.findViewById(R.id.employer)).getEditText().setText("Globex");
        ((android.support.design.widget.TextInputLayout) card.findViewById(R.id.position)).getEditText().setText("Team lead");
        host.screenshot("my-profile-experience");
        assertTrue(card.findViewById(R.id.employer).getWidth() > 0);
        edit.findViewById(R.id.action_btn).performClick();
        host.settle(shown -> called(from, "/api/v2/users/101/update_profile.json"));
        StubServer.Call sent = server.calls().stream().filter(c -> c.path.equals("/api/v2/users/101/update_profile.json")).reduce((a, b) -> b).get();
        assertEquals("experience", sent.params.get(0));
        // The whole section is sent, the existing entry as well as the new one.
        assertTrue(sent.params.get(1), sent.params.get(1).contains("Acme Corp") && sent.params.get(1).contains("Globex"));
        host.settle(shown -> shown == profile && showing(root, "Globex") != null);
        assertTrue(showing(root, "Globex").getHeight() > 0);
        assertTrue(showing(root, "Acme Corp").getHeight() > 0);
    }

    /** An address changed in the section's editor reaches the server and shows on my profile. */
    @Test
    public void myProfileAddressIsEdited() throws Exception {
        // Checks that a city changed in the Addresses editor is sent with the unchanged street
        // line and then shown on the profile.
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity profile = openMyProfile(host);
        View root = profile.getWindow().getDecorView();
        int from = server.calls().size();
        Activity edit = editSection(host, profile, "Addresses");
        android.widget.EditText city = editText(edit.getWindow().getDecorView(), "Springfield");
        city.setText("Shelbyville");
        host.screenshot("my-profile-address");
        assertTrue(city.getWidth() > 0 && city.getHeight() > 0);
        edit.findViewById(R.id.action_btn).performClick();
        host.settle(shown -> called(from, "/api/v2/users/101/update_profile.json"));
        StubServer.Call sent = server.calls().stream().filter(c -> c.path.equals("/api/v2/users/101/update_profile.json")).reduce((a, b) -> b).get();
        assertEquals("addresses", sent.params.get(0));
        // The unchanged first line is sent as well as the new city.
        assertTrue(sent.params.get(1), sent.params.get(1).contains("Shelbyville") && sent.params.get(1).contains("1 Main Street"));
        host.settle(shown -> shown == profile && showing(root, "Shelbyville") != null);
        assertTrue(showing(root, "Shelbyville").getHeight() > 0);
    }

    /** A skill picked from the company's skills in the section's editor reaches the server and shows on my profile. */
    @Test
    public void myProfileGetsASkillFromThePicker() throws Exception {
        // Checks that a skill picked from the company list in the About me editor is sent by its
        // id and then shown on the profile.
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity profile = openMyProfile(host);
        int from = server.calls().size();
        Activity edit = editSection(host, profile, "About me");
        ((android.support.design.widget.TextInputLayout) edit.findViewById("skill".hashCode())).getEditText().performClick();
        // the picker lists the company's skills
        android.support.v7.widget.RecyclerView skills = edit.findViewById(R.id.select_skill_list);
        // The picker is filled from get_skills.json, so the wait covers the request and the rows.
        host.settle(shown -> skills != null && showing(skills, "Kotlin") != null);
        host.screenshot("my-profile-skills");
        assertTrue(called(from, "/api/v2/skills/get_skills.json"));
        TextView kotlin = showing(skills, "Kotlin");
        assertTrue(kotlin.getWidth() > 0);
        // Clicking the row picks the skill; nothing is sent yet.
        kotlin.performClick();
        // the picker's Save takes the pick back into the form
        edit.findViewById(R.id.action_btn).performClick();
        // Once the picker's Save has run, the form's field holds the picked skill's name.
        host.settle(shown -> editText(edit.getWindow().getDecorView(), "Kotlin") != null
                && editText(edit.getWindow().getDecorView(), "Kotlin").getWidth() > 0);
        assertTrue(editText(edit.getWindow().getDecorView(), "Kotlin").getHeight() > 0);
        edit.findViewById(R.id.action_btn).performClick();
        host.settle(shown -> called(from, "/api/v2/users/101/update_profile.json"));
        StubServer.Call sent = server.calls().stream().filter(c -> c.path.equals("/api/v2/users/101/update_profile.json")).reduce((a, b) -> b).get();
        assertEquals("about_me", sent.params.get(0));
        // The skill goes out as a quoted id, "302", not as its name.
        assertTrue(sent.params.get(1), sent.params.get(1).contains("\"302\""));
        View root = profile.getWindow().getDecorView();
        // About me is the last section: the list scrolls down to it
        android.support.v7.widget.RecyclerView list = profile.findViewById(R.id.expandable_list_recycler);
        // Each failed check scrolls the list 300 pixels, so repeated settle rounds bring the last
        // section into view.
        host.settle(shown -> {
            if (shown == profile && showing(root, "Kotlin") != null)
                return true;
            list.scrollBy(0, 300);
            return false;
        });
        assertTrue(showing(root, "Kotlin").getHeight() > 0);
    }

    /** The first shown text view under view whose text holds part, or null. */
    private static TextView showing(View view, String part) {
        if (view.getVisibility() != View.VISIBLE)
            return null;
        // Matches any text containing part, so "Globex" also matches a longer line that includes
        // it.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part))
            return (TextView) view;
        // The ViewGroup check in the loop condition means a plain view runs no passes and falls
        // through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            if (showing(((ViewGroup) view).getChildAt(i), part) != null)
                return showing(((ViewGroup) view).getChildAt(i), part);
        return null;
    }

    /** My drawer row opens my profile, its sections shown. */
    private static Activity openMyProfile(AppHost host) throws Exception {
        // A landing screen whose drawer has its adapter is ready for the row click.
        Activity landing = host.settle(shown -> ((ListView) shown.findViewById(R.id.menu_list_view)).getAdapter() != null);
        ((ListView) landing.findViewById(R.id.menu_list_view)).performItemClick(null, 0, 0);
        // "Building 4" is a value in the seed profile's sections, so its presence shows the
        // sections have loaded, not just the header.
        return host.settle(shown -> shown instanceof SelfProfileView
                && AppHost.shownView(shown.getWindow().getDecorView(), "Building 4") != null);
    }

    /** Edit mode (the header's pencil), then the section's title opens its editor. */
    private static Activity editSection(AppHost host, Activity profile, String title) throws Exception {
        // The pencil is found by its drawable id tag, and edit mode makes section header rows
        // clickable.
        profile.getWindow().getDecorView().findViewWithTag(R.drawable.edit_bg).performClick();
        android.support.v7.widget.RecyclerView list = profile.findViewById(R.id.expandable_list_recycler);
        // the list scrolls down to the section
        host.settle(shown -> {
            // The recycler holds only the rows on screen, so a section further down is found only
            // after enough scrolling.
            if (sectionRow(list, title) != null)
                return true;
            list.scrollBy(0, 300);
            return false;
        });
        // The row found by the last successful check is looked up again and clicked.
        sectionRow(list, title).performClick();
        // The editor counts as ready once its parent container has at least one card.
        return host.settle(shown -> shown instanceof com.ms.engage.ui.EditProfileScreen
                && ((ViewGroup) shown.findViewById(R.id.parent)).getChildCount() > 0);
    }

    /** The list's header row of a section, once it opens the editor. */
    private static View sectionRow(ViewGroup list, String title) {
        // Checks only the recycler's current children, and in edit mode only header rows have
        // click listeners, so a title repeated in a section's body does not match.
        for (int i = 0; i < list.getChildCount(); i++)
            if (list.getChildAt(i).hasOnClickListeners() && AppHost.shownView(list.getChildAt(i), title) != null)
                return list.getChildAt(i);
        return null;
    }

    /** The first edit field under view holding this text, or null. */
    private static android.widget.EditText editText(View view, String text) {
        // contentEquals requires the whole field text to equal text. Visibility is not checked, so
        // a hidden field can match.
        if (view instanceof android.widget.EditText && text.contentEquals(((android.widget.EditText) view).getText()))
            return (android.widget.EditText) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.widget.EditText found = editText(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /**
     * Checks the invite screen: an address without @ is refused with a toast and no request, typed
     * addresses become chips and are posted together, and an address typed after the last chip
     * without a trailing space is still sent.
     */
    @Test
    public void directoryInviteSendsTwoAddressesAndRefusesAMalformedOne() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        int from = server.calls().size();
        Activity directory = openLink(host, "/sites/peoples/people_directory", ColleaguesListView.class);
        // The toolbar's more-actions button, found by its drawable tag, opens the invite screen
        // directly.
        directory.findViewById(R.id.toolBar).findViewWithTag(R.drawable.more_action).performClick();
        Activity invite = host.settle(shown -> shown instanceof MAAddInviteColleagueScreen
                && shown.findViewById(R.id.send_invite_btn).getVisibility() == View.VISIBLE);
        android.widget.EditText to = invite.findViewById(R.id.to_edit_text);
        assertTrue(to.getWidth() > 0);

        // A malformed address with no @ sign.
        to.append("dan.acme.example");
        invite.findViewById(R.id.send_invite_btn).performClick();
        // The refusal shows as a toast; the wait is on its text.
        host.settle(shown -> invite.getString(R.string.str_enter_colleagues).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(invite.getString(R.string.str_enter_colleagues), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // No invite POST was made since the snapshot, so the malformed address never reached the
        // server.
        assertFalse(server.calls().subList(from, server.calls().size()).stream().anyMatch(c -> c.method.equals("POST") && c.path.equals("/api/users.json")));

        // the configuration lets alice invite: each typed address becomes a chip at the space after it
        to.setText("");
        for (String typed : new String[]{"dan@acme.example", " ", "erin@acme.example", " "}) {
            // Moving the cursor to the end before each insert makes each piece land after what was
            // already typed.
            to.setSelection(to.length());
            to.getText().insert(to.length(), typed);
        }
        invite.findViewById(R.id.send_invite_btn).performClick();
        // The screen finishes after a successful send, so both the POST and the closing are waited
        // for.
        host.settle(shown -> server.calls().subList(from, server.calls().size()).stream().anyMatch(c -> c.method.equals("POST") && c.path.equals("/api/users.json")) && invite.isFinishing());
        StubServer.Call sent = server.calls().stream().filter(c -> c.method.equals("POST") && c.path.equals("/api/users.json")).findFirst().get();
        assertEquals("POST", sent.method);
        // The addresses are joined with a colon in the second parameter.
        assertEquals("dan@acme.example:erin@acme.example", sent.param(1));
        // The success toast lists the invited addresses in typed order.
        assertEquals("Invitations sent to dan@acme.example, erin@acme.example.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // invite opened again: an address typed after a chip, with no space to make it a chip, is invited whole
        host.settle(shown -> shown == directory);
        int again = server.calls().size();
        directory.findViewById(R.id.toolBar).findViewWithTag(R.drawable.more_action).performClick();
        // A different instance is required so the finished first invite screen cannot satisfy the
        // wait.
        Activity reopened = host.settle(shown -> shown instanceof MAAddInviteColleagueScreen && shown != invite
                && shown.findViewById(R.id.send_invite_btn).getVisibility() == View.VISIBLE);
        android.widget.EditText to2 = reopened.findViewById(R.id.to_edit_text);
        // Unlike the first round, there is no space after the last address.
        for (String typed : new String[]{"dan@acme.example", " ", "erin@acme.example"}) {
            to2.setSelection(to2.length());
            to2.getText().insert(to2.length(), typed);
        }
        reopened.findViewById(R.id.send_invite_btn).performClick();
        host.settle(shown -> server.calls().subList(again, server.calls().size()).stream().anyMatch(c -> c.method.equals("POST") && c.path.equals("/api/users.json")));
        StubServer.Call resent = server.calls().subList(again, server.calls().size()).stream().filter(c -> c.method.equals("POST") && c.path.equals("/api/users.json")).findFirst().get();
        // The last address, which never became a chip, is still sent in full.
        assertEquals("dan@acme.example:erin@acme.example", resent.param(1));
    }

    /** Draws the screen once, as a frame does (sliding views move on). */
    private static boolean drawn(Activity page) {
        // A window not yet laid out has zero size, and creating a zero-size bitmap would throw, so
        // drawing is skipped then.
        View root = page.getWindow().getDecorView();
        if (root.getWidth() > 0 && root.getHeight() > 0)
            root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        // Always true, so it can be combined with && in a settle condition purely to draw one
        // frame per check.
        return true;
    }

    /** The team drawer's module list: the options list that offers Members. */
    private static ListView modulesList(View view) {
        // Only an options list that offers Members counts; another list with the same id but
        // without that row is skipped.
        if (view instanceof ListView && view.getId() == R.id.options_list_id && moduleRow((ListView) view, "Members") >= 0)
            return (ListView) view;
        // Depth-first search; a plain view has no children to search and gives null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = modulesList(((ViewGroup) view).getChildAt(i));
            if (found != null)
                return found;
        }
        return null;
    }

    /** The position of the team drawer's module row with this label, or -1. */
    private static int moduleRow(ListView modules, String label) {
        // Compares each item's string form with the label. A list with no adapter, or no such row,
        // gives -1.
        for (int i = 0; modules.getAdapter() != null && i < modules.getAdapter().getCount(); i++)
            if (label.equals(String.valueOf(modules.getAdapter().getItem(i))))
                return i;
        return -1;
    }

    /** A group member who may add (alice, a network admin) opens the group's members from its drawer and invites two guests. */
    @Test
    public void membersAddActionInvitesGuestsToTheTeam() throws Exception {
        // Checks that the signed-in user can open a group's members from its drawer and invite two
        // guests by email after confirming in a dialog.
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity groups = openLink(host, "/user/teams/group/list", com.ms.engage.ui.GroupListViewKt.class);
        View list = groups.findViewById(android.R.id.content);
        host.settle(shown -> texts(list).contains("Social Club"));
        View row = AppHost.shownView(list, "Social Club");
        // The group's name text is not clickable; the walk climbs to the row that is.
        while (!row.hasOnClickListeners())
            row = (View) row.getParent();
        row.performClick();
        // loaded, its header names the landing module; the header's menu opens the team's drawer
        Activity page = host.settle(shown -> shown instanceof ProjectDetailsView && shown.findViewById(R.id.header_bar) != null
                && AppHost.shownTexts(shown.findViewById(R.id.header_bar)).contains("Feeds"));
        page.getWindow().getDecorView().findViewWithTag(R.drawable.main_menu_logo).performClick();
        // drawn renders a frame on each check, which moves the opening drawer on until its module
        // list can be found.
        host.settle(shown -> drawn(page) && modulesList(page.getWindow().getDecorView()) != null);
        ListView modules = modulesList(page.getWindow().getDecorView());
        int members = moduleRow(modules, "Members");
        // The click gets a row view built by the adapter for that position, since the row may not
        // be one of the list's attached children.
        modules.performItemClick(modules.getAdapter().getView(members, null, modules), members, 0);
        // the members are listed; the header's add action invites guests
        Activity screen = host.settle(shown -> shown.getWindow().getDecorView().findViewWithTag(R.drawable.action_add) != null
                && AppHost.shownTexts(shown.getWindow().getDecorView()).contains("Bob Baker"));
        host.screenshot("team-members");
        screen.getWindow().getDecorView().findViewWithTag(R.drawable.action_add).performClick();

        Activity invite = host.settle(shown -> shown instanceof InviteGuestUserActivity);
        android.widget.EditText to = invite.findViewById(R.id.et_email_ids);
        // The addresses are typed separated by a comma and a space.
        to.setText("gus@partner.example, gwen@partner.example");
        host.screenshot("guest-invite");
        assertTrue(to.getWidth() > 0 && to.getHeight() > 0);
        AppHost.shownView(invite.findViewById(R.id.headerBar), "Invite").performClick();
        View dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The confirmation dialog counts the addresses before anything is sent.
        assertTrue(AppHost.shownTexts(dialog).contains("2 new members will be added"));
        int sent = server.calls().size();
        dialog.findViewById(R.id.dialog_invite_btn).performClick();
        // The invite is sent to group 202's manage endpoint, and the members screen is in front
        // again afterwards.
        host.settle(shown -> called(sent, "/api/groups/202/members/manage.json") && shown == screen);
        StubServer.Call invited = server.calls().stream().filter(c -> c.path.equals("/api/groups/202/members/manage.json")).findFirst().get();
        assertEquals("PUT", invited.method);
        // The addresses are sent joined by a comma with no space.
        assertEquals("gus@partner.example,gwen@partner.example", invited.param(0));
        // The second parameter names the action as a guest invite.
        assertEquals("invite_guest", invited.param(1));
    }

    /** My own drawer row (row 0) tapped on the screen in front: the options of my menu, as string ids. */
    private static ListView myMenu(AppHost host, Activity screen) throws Exception {
        ((ListView) screen.findViewById(R.id.menu_list_view)).performItemClick(null, 0, 0);
        // Tapping the user's own row opens a popup, not an activity, so the wait is on the
        // application's latest popup.
        host.settle(shown -> org.robolectric.Shadows.shadowOf(screen.getApplication()).getLatestPopupWindow() != null);
        return org.robolectric.Shadows.shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.more_option_list);
    }

    /** My menu's Show profile: my profile, its sections shown. */
    private static Activity showMyProfile(AppHost host, Activity screen) throws Exception {
        // Taps the Show profile option in the user's menu.
        tapOption(myMenu(host, screen), R.string.str_show_profile);
        // Waits on the same "Building 4" sign of a loaded profile that openMyProfile uses.
        return host.settle(shown -> shown instanceof SelfProfileView
                && AppHost.shownView(shown.getWindow().getDecorView(), "Building 4") != null);
    }

    /**
     * The adapter's items are collected as they are, here string resource ids, so callers compare
     * them with R.string values.
     */
    private static List<Object> options(ListView menu) {
        List<Object> out = new ArrayList<Object>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            out.add(menu.getAdapter().getItem(i));
        return out;
    }

    private static void tapOption(ListView menu, int label) {
        // The int label is boxed to Integer, so indexOf matches an item only if that item is an
        // equal Integer. A label not in the menu gives -1.
        int row = options(menu).indexOf(label);
        // As with the drawer, the click gets a freshly built row view for that position.
        menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, row);
    }

    /** On a 13.0 server my profile's status line opens the list of statuses: one picked there reaches the server and shows, then is cleared. */
    @Test
    public void statusLineOpensTheStatusListOnA13Server() throws Exception {
        // Checks that on the default server the profile's status line opens the status list, that
        // a picked status is sent and shown, and that Clear status sends an empty one.
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity profile = openMyProfile(host);
        // The status line is the entry point to the status list on this server.
        TextView line = profile.findViewById(R.id.status);
        assertTrue(line.isShown() && line.getHeight() > 0);
        line.performClick();
        Activity list = host.settle(shown -> shown instanceof com.ms.engage.ui.CustomStatusListScreen
                && AppHost.shownView(shown.findViewById(R.id.status_list), "In a meeting") != null);
        host.screenshot("status-list");
        View row = AppHost.shownView(list.findViewById(R.id.status_list), "In a meeting");
        assertTrue(row.getHeight() > 0);
        int from = server.calls().size();
        // The text is inside the row; the click target is its ancestor with id smContentView.
        while (row.getId() != R.id.smContentView)
            row = (View) row.getParent();
        row.performClick();
        // The status is sent through /api/httpsMessaging with the status text as the third
        // parameter.
        host.settle(shown -> server.calls().subList(from, server.calls().size()).stream()
                .anyMatch(c -> c.path.equals("/api/httpsMessaging") && "In a meeting".equals(c.param(2))));
        // Going back from the list returns to the profile, where the new status should show.
        list.onBackPressed();
        host.settle(shown -> shown == profile && "In a meeting".contentEquals(((TextView) profile.findViewById(R.id.status)).getText()));
        host.screenshot("status-set");
        assertEquals("In a meeting", ((TextView) profile.findViewById(R.id.status)).getText().toString());

        // the list's Clear status sends an empty status; the line is empty again
        profile.findViewById(R.id.status).performClick();
        // A new list instance must open, so the one closed above cannot satisfy the wait.
        Activity again = host.settle(shown -> shown instanceof com.ms.engage.ui.CustomStatusListScreen && shown != list
                && AppHost.shownView(shown.findViewById(R.id.status_list), "Clear status") != null);
        int clearing = server.calls().size();
        AppHost.shownView(again.findViewById(R.id.status_list), "Clear status").performClick();
        // Clearing sends an empty third parameter, and the profile's line becomes empty text.
        host.settle(shown -> shown == profile && ((TextView) profile.findViewById(R.id.status)).getText().length() == 0
                && server.calls().subList(clearing, server.calls().size()).stream().anyMatch(c -> c.path.equals("/api/httpsMessaging") && "".equals(c.param(2))));
        assertTrue(server.calls().subList(clearing, server.calls().size()).stream()
                .anyMatch(c -> c.path.equals("/api/httpsMessaging") && "".equals(c.param(2))));
        assertEquals("", ((TextView) profile.findViewById(R.id.status)).getText().toString());
    }

    /** On a 13.02 server my drawer row opens my menu: a status set there reaches the server, and the menu then clears it. */
    @Test
    public void customStatusSetFromMyMenuThenCleared() throws Exception {
        // A second server reporting version 13.02, where status is reached through the user's
        // menu. It is stopped in finally even if the test fails.
        StubServer newer = serverOfVersion("13.02");
        try {
            AppHost host = AppHost.signedIn(newer, "alice", "Wonderland-1");
            // Waits until the drawer lists the Questions module.
            Activity landing = host.settle(shown -> AppHost.drawerModules(shown).contains("Questions"));
            // drawerModules leaves out row 0, the user's own row, so one is added to turn the
            // module's index into its drawer position.
            int questionsRow = AppHost.drawerModules(landing).indexOf("Questions") + 1;
            ((ListView) landing.findViewById(R.id.menu_list_view)).performItemClick(null, questionsRow, questionsRow);
            // Questions opens in HomeScreen, which serves as the screen behind the menu for the
            // rest of the test.
            Activity questions = host.settle(shown -> shown instanceof com.ms.engage.ui.HomeScreen);

            tapOption(myMenu(host, questions), R.string.str_status_txt);
            Activity status = host.settle(shown -> shown instanceof CustomStatusScreen && shown.findViewById(R.id.newStatus) != null);
            // The new-status button opens the editor fragment inside this same activity.
            status.findViewById(R.id.newStatus).performClick();
            // the editor slides in over the list
            android.support.v4.app.FragmentManager fragments = ((android.support.v7.app.AppCompatActivity) status).getSupportFragmentManager();
            // The fragment is added before its view exists, so the wait covers both.
            host.settle(shown -> fragments.findFragmentByTag("SetCustomStatusFragment") != null
                    && fragments.findFragmentByTag("SetCustomStatusFragment").getView() != null);
            android.widget.EditText text = fragments.findFragmentByTag("SetCustomStatusFragment").getView().findViewById(R.id.statusTxt);
            text.setText("Offsite workshop");
            host.screenshot("custom-status");
            assertTrue(text.getWidth() > 0 && text.getHeight() > 0);
            int from = newer.calls().size();
            // Done is found by its text in the custom toolbar.
            AppHost.shownView(status.findViewById(R.id.customToolBar), "Done").performClick();
            // Saving returns to the Questions screen and posts to custom_status.json.
            host.settle(shown -> shown == questions && newer.calls().subList(from, newer.calls().size()).stream()
                    .anyMatch(c -> c.method.equals("POST") && c.path.equals("/api/v2/custom_status.json")));
            StubServer.Call sent = newer.calls().stream().filter(c -> c.method.equals("POST") && c.path.equals("/api/v2/custom_status.json")).findFirst().get();
            // The status text is the second parameter.
            assertEquals("Offsite workshop", sent.param(1));
            // my profile, from the menu, shows it at the top
            Activity profile = showMyProfile(host, questions);
            host.screenshot("custom-status-profile");
            // The profile shows the custom status in its first3Field area.
            assertTrue(AppHost.shownView(profile.findViewById(R.id.first3Field), "Offsite workshop").getHeight() > 0);
            // Only a key-down back event is sent here, and the next line waits until the Questions
            // screen is in front again.
            profile.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            assertEquals(questions, host.settle(shown -> shown == questions));

            // with a status set, the menu offers to edit and clear it
            ListView menu = myMenu(host, questions);
            // The menu changes once a status exists: it now offers clear and edit.
            assertTrue(options(menu).toString(), options(menu).contains(R.string.clear_status) && options(menu).contains(R.string.str_edit_status_txt));
            // its editor, on back, asks before discarding my status and stays until I answer
            tapOption(menu, R.string.str_edit_status_txt);
            // A new CustomStatusScreen, not the earlier one, opened straight into its editor
            // fragment.
            Activity edit = host.settle(shown -> shown instanceof CustomStatusScreen && shown != status
                    && ((android.support.v7.app.AppCompatActivity) shown).getSupportFragmentManager().findFragmentByTag("SetCustomStatusFragment") != null);
            // Both down and up are sent, so the activity gets the back key in full.
            edit.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            edit.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
            android.app.Dialog asked = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            // The confirmation dialog is read before the wait and must be showing afterwards.
            host.settle(shown -> asked.isShowing());
            // While the dialog waits, the editor and its activity stay open.
            assertTrue(((android.support.v7.app.AppCompatActivity) edit).getSupportFragmentManager().findFragmentByTag("SetCustomStatusFragment") != null && !edit.isFinishing());
            // Answering yes discards the edit and leaves the editor.
            asked.findViewById(R.id.signout_yes_btn_id).performClick();
            host.settle(shown -> shown == questions);
            menu = myMenu(host, questions);
            tapOption(menu, R.string.clear_status);
            // Clearing is a DELETE on the custom_status path, which has no .json suffix.
            host.settle(shown -> newer.calls().stream().anyMatch(c -> c.method.equals("DELETE") && c.path.equals("/api/v2/custom_status")));
            assertTrue(newer.calls().stream().anyMatch(c -> c.method.equals("DELETE") && c.path.equals("/api/v2/custom_status")));
            // With no status left, the menu offers setting one again.
            assertTrue(options(myMenu(host, questions)).contains(R.string.str_status_txt));
            // The profile's top field no longer shows any status text.
            assertTrue(AppHost.shownTexts(showMyProfile(host, questions).findViewById(R.id.first3Field)).isEmpty());
        } finally {
            newer.stop();
        }
    }

    /** A profile's address without a second line or zip still lists, its state and country named. */
    @Test
    public void addressWithFewFieldsListsItsStateAndCountry() {
        // Checks that an address with only a first line, state and country still makes a label,
        // with the country code written out as a name.
        com.ms.engage.model.UserProfile bob = new com.ms.engage.model.UserProfile("102", "Bob Baker");
        com.ms.engage.model.FeedSections addresses = new com.ms.engage.model.FeedSections();
        // The section is recognised as addresses by its subtitle key.
        addresses.subtitle = com.ms.engage.utils.AppConstants.addressesKey;
        com.ms.engage.model.MailException home = new com.ms.engage.model.MailException();
        // Each entry's fields are key and value nodes in its failures list; only three of the
        // address keys are given here.
        home.failures.add(new com.ms.engage.model.TreeNode("address_line_1", "1 Main Street"));
        home.failures.add(new com.ms.engage.model.TreeNode("state", "IL"));
        home.failures.add(new com.ms.engage.model.TreeNode("country", "US"));
        addresses.trackerItems = new ArrayList<>(java.util.Collections.singletonList(home));
        bob.sections.add(addresses);
        // The given fields are joined with spaces and the missing ones are skipped, and "US" shows
        // as United States.
        assertEquals("1 Main Street IL United States", bob.getAddresses().get(0).label);
    }

    /** A person seen again moves to the top of the full recent list, and the others stay. */
    @Test
    public void personSeenAgainMovesUpInAFullRecentList() {
        // A capacity of 3, filled exactly before the repeated add.
        com.ms.engage.model2.BoundedRecentList<String> recent = new com.ms.engage.model2.BoundedRecentList<>(3);
        recent.add("Alice");
        recent.add("Bob");
        recent.add("Carol");
        // Re-adding a name already in the list, when the list is full, must not drop anyone.
        recent.add("Bob");
        // Newest first: after Alice, Bob and Carol the list is [Carol, Bob, Alice]. Bob again
        // moves to the front, giving [Bob, Carol, Alice], with no duplicate and the size still 3.
        assertEquals(java.util.Arrays.asList("Bob", "Carol", "Alice"), recent);
    }
}
