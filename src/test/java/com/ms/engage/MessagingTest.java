package com.ms.engage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ms.engage.model.EngageCache;
import com.ms.engage.ui.AttachmentPreviewActivity;
import com.ms.engage.ui.ColleagueProfileView;
import com.ms.engage.ui.HomeScreen;
import com.ms.engage.ui.MAChatListView;
import com.ms.engage.ui.MAComposeScreen;
import com.ms.engage.widget.DeepLinkHandler;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.chat.Book;
import stubserver.StubServer;

/** The messaging screens, as a user reaches them: the chat list, a conversation, direct messages. */
public class MessagingTest extends JobTest {

    /** The chat list, opened the way a chat notification's tap routes it on the landing page. */
    private static Activity openChatList(AppHost host) throws Exception {
        Intent tap = new Intent().putExtra("FROM_NOTIFICATION", true).putExtra("unread_count", 0);
        ((HomeScreen) host.current()).handleNotificationIntent(tap);
        return host.settle(shown -> shown instanceof MAChatListView
                && AppHost.shownTexts(shown.getWindow().getDecorView()).contains("Launch crew"));
    }

    @Test
    public void chatListShowsConversations() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        EngageCache.chatListState = -1; // not loaded yet, as after a fresh install: opening the list asks for it
        int toasts = ShadowToast.shownToastCount();
        Activity shown = openChatList(host);
        settleLateAnswers();
        List<String> rows = AppHost.shownTexts(shown.getWindow().getDecorView());
        assertTrue(shown instanceof MAChatListView);
        assertEquals("Search", String.valueOf(((EditText) shown.findViewById(ViewIds.filter_edit_text)).getHint()).trim());
        assertTrue(rows.contains("Bob Baker"));
        assertTrue(rows.contains("Launch crew"));
        assertFalse(rows.contains("Carol Chen"));
        // the whole list came in one page: the end-of-list message says so, once
        assertEquals("No more conversations available", ShadowToast.getTextOfLatestToast());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    /** The view showing exactly this text, or null. */
    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString()))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Taps the chat list row of the named conversation (its content view carries the conversation). */
    private static Activity openConversation(AppHost host, String name) throws Exception {
        View row = find(host.current().getWindow().getDecorView(), name);
        while (!(row.getTag() instanceof Book))
            row = (View) row.getParent();
        row.performClick();
        return host.settle(shown -> shown instanceof MAComposeScreen);
    }

    /** The chat messages the server received over the messaging channel's HTTPS fallback. */
    private static List<StubServer.Call> sentMessages() {
        List<StubServer.Call> sent = new ArrayList<>();
        for (StubServer.Call call : server.calls())
            if (call.path.equals("/api/httpsMessaging") && call.param(2) != null && call.param(2).startsWith("<message"))
                sent.add(call);
        return sent;
    }

    /** The user, signed in on a phone of their own, acknowledges the message of the conversation. */
    private static void acknowledge(String user, String password, String message, String conversation) throws Exception {
        send("POST", "workflows/acknowledge_message.json", signInElsewhere(user, password), message, "", "false", conversation);
    }

    /** Sends the text asking to be acknowledged (Add acknowledgement, its first kind, Done); the stanza sent. */
    private static String sendForAcknowledgement(AppHost host, Activity chat, String text) throws Exception {
        chat.findViewById(ViewIds.img_ack).performClick();
        tap(AppHost.shownView(host.settle(shown -> shown instanceof com.ms.engage.ui.CreateAckMsgScreen).getWindow().getDecorView(), "DONE"));
        host.settle(shown -> shown == chat);
        ((EditText) chat.findViewById(ViewIds.compose_msg)).setText(text);
        chat.findViewById(ViewIds.send_im_btn).performClick();
        java.util.function.Predicate<StubServer.Call> sent = call -> call.param(2).contains("<body>" + text + "</body>");
        host.settle(shown -> sentMessages().stream().anyMatch(sent) && AppHost.shownTexts(shown.getWindow().getDecorView()).contains(text));
        return sentMessages().stream().filter(sent).findFirst().get().param(2);
    }

    /** Pulls the chat list down from the named chat's row and waits for its answer (conversations.json). */
    private void pullChatList(AppHost host, Activity list, String chat) throws Exception {
        int calls = server.calls().size();
        pullDown(rowControl(list, chat, ViewIds.swipeRefreshLayout));
        host.settle(shown -> server.calls().subList(calls, server.calls().size()).stream().anyMatch(call -> call.path.equals("/api/conversations.json")));
        settleLateAnswers();
    }

    /** The control of the given id in the chat list's row that names the chat. */
    private static View rowControl(Activity list, String chat, int id) {
        View row = find(list.getWindow().getDecorView(), chat);
        while (row.findViewById(id) == null)
            row = (View) row.getParent();
        return row.findViewById(id);
    }

    @Test
    public void sendMessageInGroupChat() throws Exception {
        usePushSocket();
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        openChatList(host);
        Activity chat = openConversation(host, "Launch crew");
        host.settle(shown -> AppHost.shownTexts(shown.getWindow().getDecorView()).contains("Slides for Friday are in the shared folder."));
        assertTrue(AppHost.shownTexts(chat.getWindow().getDecorView()).contains("Slides for Friday are in the shared folder."));

        int before = sentMessages().size();
        ((EditText) chat.findViewById(ViewIds.compose_msg)).setText("Rehearsal at four");
        chat.findViewById(ViewIds.send_im_btn).performClick();
        host.settle(shown -> sentMessages().size() > before && AppHost.shownTexts(shown.getWindow().getDecorView()).contains("Rehearsal at four"));

        StubServer.Call sent = sentMessages().get(before);
        assertEquals("502", sent.param(3));
        assertTrue(sent.param(2).contains("<body>Rehearsal at four</body>"));
        assertTrue(AppHost.shownTexts(chat.getWindow().getDecorView()).contains("Rehearsal at four"));

        // the next one asks to be acknowledged (Add acknowledgement, its first kind, Done); bob acknowledges it
        String stanza = sendForAcknowledgement(host, chat, "Read the run sheet");
        assertTrue(stanza, stanza.contains("is_ack_required=\"true\" ack_type=\"T\""));
        String id = stanza.replaceAll("(?s).* id=\"(\\d+)\".*", "$1");
        // its row counts who has acknowledged it: nobody yet, of the two others
        host.settle(shown -> chat.getWindow().getDecorView().findViewWithTag(id) != null && chat.getWindow().getDecorView().findViewWithTag(id).isShown());
        settleLateAnswers();
        assertFalse(AppHost.shownTexts(chat.getWindow().getDecorView()).contains("Read by all"));
        acknowledge("bob", "Builder-22", id, "502");
        // its acknowledgement row counts bob, and opens the report: bob has read it, carol not yet
        host.settle(shown -> AppHost.shownTexts(chat.getWindow().getDecorView()).contains("Read by\n1/2"));
        assertTrue(AppHost.shownTexts(chat.getWindow().getDecorView()).contains("Read by\n1/2"));
        View row = chat.getWindow().getDecorView().findViewWithTag(id);
        assertTrue(row.isShown() && row.getWidth() > 0);
        row.performClick();
        Activity report = host.settle(shown -> shown instanceof com.ms.engage.ui.MessageAckMembersList
                && AppHost.shownTexts(shown.getWindow().getDecorView()).contains("Carol Chen"));
        List<String> reportTexts = AppHost.shownTexts(report.getWindow().getDecorView());
        assertTrue(reportTexts.toString(), reportTexts.contains("Has read it (1)") && reportTexts.contains("Bob Baker") && reportTexts.contains("Has not read it yet (1)"));
        report.onBackPressed();
        host.settle(shown -> shown == chat);
        // Back, the chat list pulled down (its answer reaches the cached chat), and the chat reopened from it counts it the same
        chat.onBackPressed();
        pullChatList(host, host.settle(shown -> shown instanceof MAChatListView && find(shown.getWindow().getDecorView(), "Launch crew") != null), "Launch crew");
        Activity reopened = openConversation(host, "Launch crew");
        host.settle(shown -> AppHost.shownTexts(reopened.getWindow().getDecorView()).contains("Read by\n1/2"));
        assertTrue(AppHost.shownTexts(reopened.getWindow().getDecorView()).contains("Read by\n1/2"));
        // carol acknowledges it too: read by all
        acknowledge("carol", "Carousel-333", id, "502");
        host.settle(shown -> AppHost.shownTexts(reopened.getWindow().getDecorView()).contains("Read by all"));
        assertTrue(AppHost.shownTexts(reopened.getWindow().getDecorView()).contains("Read by all"));
        // a long press on Send previews the message's effect; the preview's Send sends it with the effect, which plays
        ((EditText) reopened.findViewById(ViewIds.compose_msg)).setText("Happy birthday Carol");
        reopened.findViewById(ViewIds.send_im_btn).performLongClick();
        Activity preview = host.settle(shown -> shown instanceof com.ms.engage.ui.SpecialEffectPreviewActivity);
        assertEquals("Happy birthday Carol", ((TextView) preview.findViewById(ViewIds.message_typed)).getText().toString());
        preview.findViewById(ViewIds.action_btn).performClick();
        host.settle(shown -> shown == reopened && sentMessages().size() > before + 2);
        assertTrue(sentMessages().get(before + 2).param(2), sentMessages().get(before + 2).param(2).contains("anim=\"effectBalloons\""));
        View effect = reopened.findViewById(ViewIds.lottie_view);
        assertTrue(effect.isShown() && effect.getWidth() > 0 && effect.getHeight() > 0);
    }

    /** Taps the chat's Attach and one of its choices. */
    private static void attach(AppHost host, Activity chat, int choice) throws Exception {
        chat.findViewById(ViewIds.attachment_btn).performClick();
        host.settle(shown -> ShadowDialog.getLatestDialog().findViewById(choice).getHeight() > 0);
        View shown = ShadowDialog.getLatestDialog().findViewById(choice);
        assertTrue(shown.isShown() && shown.getHeight() > 0);
        shown.performClick();
    }

    /**
     * Sends what the preview shows into the chat: the upload (/fu) names the file (a name starting so) for the chat, and
     * the chat shows the view given (0: the file's name).
     */
    private static void sendFromPreview(AppHost host, Activity chat, String file, int view) throws Exception {
        host.settle(shown -> shown instanceof AttachmentPreviewActivity).findViewById(ViewIds.action_btn).performClick();   // Send
        java.util.function.Predicate<StubServer.Call> upload = call -> call.path.equals("/fu") && "506".equals(call.fields.get("conversation_id"))
                && call.body.contains("filename=\"" + file);
        host.settle(shown -> shown == chat && server.calls().stream().anyMatch(upload));
        assertTrue(server.calls().toString(), server.calls().stream().anyMatch(upload));
        View sent = view == 0 ? find(chat.getWindow().getDecorView(), file) : chat.findViewById(view);
        assertTrue(sent.isShown() && sent.getWidth() > 0 && sent.getHeight() > 0);
    }

    @Test
    public void attachmentsReachTheChat() throws Exception {
        DocumentsTest.phoneMediaStore("Harbour.jpg");
        Files.write(new File(Environment.getExternalStorageDirectory(), "Agenda.txt").toPath(), "Budget and hiring".getBytes());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA);
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        openChatList(host);
        Activity chat = openConversation(host, "Photo walk");
        // a photo from the gallery
        attach(host, chat, ViewIds.gallery_dialog_btn);
        Activity picker = host.settle(shown -> shown instanceof com.ms.engage.ui.CustomGalleryActivity && ((android.widget.GridView) shown.findViewById(ViewIds.gridGallery)).getCount() > 0);
        android.widget.GridView grid = picker.findViewById(ViewIds.gridGallery);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        AppHost.shownView(picker.findViewById(ViewIds.headerBar), picker.getString(R.string.str_next)).performClick();
        sendFromPreview(host, chat, "Harbour.jpg", 0);
        // a file
        attach(host, chat, ViewIds.attach_file_dialog_btn);
        Activity chooser = host.settle(shown -> shown instanceof com.ms.engage.ui.FileChooserView && AppHost.shownView(shown.getWindow().getDecorView(), "Agenda.txt") != null);
        ListView files = chooser.findViewById(ViewIds.file_list);
        View file = AppHost.shownView(files, "Agenda.txt");
        files.performItemClick(file, files.getPositionForView(file), 0);
        sendFromPreview(host, chat, "Agenda.txt", 0);
        assertTrue(AppHost.shownTexts(chat.getWindow().getDecorView()).contains("(17 B)"));   // its size
        // a voice message: the phone's microphone (the recorder stand-in) fills the file while it records
        attach(host, chat, ViewIds.record_audio_dialog_btn);
        Activity recorder = host.settle(shown -> shown instanceof com.ms.engage.ui.AudioRecordingForAttachment);
        recorder.findViewById(ViewIds.record_btn).performClick();
        File recording = org.robolectric.util.ReflectionHelpers.getField(recorder, "outputFile");
        Files.write(recording.toPath(), "AMR voice".getBytes());
        recorder.findViewById(ViewIds.record_btn).performClick();
        sendFromPreview(host, chat, recording.getName(), ViewIds.right_audio_play_btn);
        // a photo taken with the phone's camera (its focus reported, the camera takes the picture)
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA_ANY, true);
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, new android.hardware.Camera.CameraInfo());   // the back camera
        attach(host, chat, ViewIds.camera_dialog_btn);
        Activity camera = host.settle(shown -> shown instanceof com.ms.engage.ui.CameraActivity && org.robolectric.util.ReflectionHelpers.getField(shown, "camera") != null);
        camera.findViewById(ViewIds.capture_layout).performClick();
        android.hardware.Camera lens = org.robolectric.util.ReflectionHelpers.getField(camera, "camera");
        shadowOf(lens).invokeAutoFocusCallback(true, lens);
        sendFromPreview(host, chat, "IMG_", ViewIds.right_attachment_preview);
        // a GIF found by the GIF search (the stand-in's, through the gif_url setting)
        RuntimeEnvironment.getApplication().getSharedPreferences(com.ms.engage.utils.AppConstants.pulsePrefName, 0).edit()
                .putString("gif_url", "https://" + server.serverUrl() + "/v1/").commit();
        attach(host, chat, ViewIds.attach_gif_dialog_btn);
        java.util.function.Function<Activity, Integer> shownGifs = shown -> shown.findViewById(ViewIds.gif_list) == null ? -1 : ((ViewGroup) shown.findViewById(ViewIds.gif_list)).getChildCount();
        Activity gifs = host.settle(shown -> shown instanceof com.ms.engage.ui.GifListActivity && shownGifs.apply(shown) == 3);   // the trending GIFs
        assertEquals(3, (int) shownGifs.apply(gifs));
        EditText search = gifs.findViewById(ViewIds.filter_edit_text);
        search.setText("coffee");
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        host.settle(shown -> shownGifs.apply(gifs) == 1);
        assertEquals(1, (int) shownGifs.apply(gifs));
        ViewGroup list = gifs.findViewById(ViewIds.gif_list);
        View gif = list.getChildAt(0);
        assertTrue(gif.getWidth() > 0 && gif.getHeight() > 0);
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, gif.getLeft() + 2, gif.getTop() + 2, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, gif.getLeft() + 2, gif.getTop() + 2, 0));
        host.settle(shown -> gifs.findViewById(ViewIds.txt_send).isShown());
        int before = sentMessages().size();
        gifs.findViewById(ViewIds.txt_send).performClick();
        host.settle(shown -> shown == chat && sentMessages().size() > before && chat.findViewById(ViewIds.right_gif_priview_img) != null);
        String sent = sentMessages().get(before).param(2);
        assertTrue(sent, sent.contains("msgSubType=\"GIF\"") && sent.contains("/v1/gifs/coffee-break.gif</body>"));
        View shownGif = chat.findViewById(ViewIds.right_gif_priview_img);
        assertTrue(shownGif.isShown() && shownGif.getWidth() > 100 && shownGif.getHeight() > 100);   // over 50dp a side
    }

    /** A phone whose media store holds only a video: the chat's gallery opens and lists it. */
    @Test
    public void galleryOfAPhoneWithOnlyAVideoListsIt() throws Exception {
        File video = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "Dive.mp4");
        video.getParentFile().mkdirs();
        Files.write(video.toPath(), new byte[] {0, 0, 0, 24});
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(android.provider.MediaStore.AUTHORITY, new android.content.ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public android.database.Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
                android.database.MatrixCursor rows = new android.database.MatrixCursor(new String[] {"_id", "bucket_id", "_display_name",
                        "bucket_display_name", "_data", "date_modified", "mime_type", "_size"});
                if (uri.getPath().contains("video") && uri.getLastPathSegment().equals("media"))
                    rows.addRow(new Object[] {"1", 8, video.getName(), "Movies", video.getAbsolutePath(), video.lastModified() / 1000, "video/mp4", "4"});
                return rows;
            }
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, android.content.ContentValues values) { return null; }
            @Override public int delete(Uri uri, String where, String[] args) { return 0; }
            @Override public int update(Uri uri, android.content.ContentValues values, String where, String[] args) { return 0; }
        });
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        openChatList(host);
        attach(host, openConversation(host, "Photo walk"), ViewIds.gallery_dialog_btn);
        Activity picker = host.settle(shown -> shown instanceof com.ms.engage.ui.CustomGalleryActivity && ((android.widget.GridView) shown.findViewById(ViewIds.gridGallery)).getCount() > 0);
        assertEquals(1, ((android.widget.GridView) picker.findViewById(ViewIds.gridGallery)).getCount());
    }

    /** Opens the phone's back camera from the chat's Attach, with camera, microphone and storage allowed. */
    private static Activity openCamera(AppHost host) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA_ANY, true);
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, new android.hardware.Camera.CameraInfo());   // the back camera
        openChatList(host);
        attach(host, openConversation(host, "Photo walk"), ViewIds.camera_dialog_btn);
        return host.settle(shown -> shown instanceof com.ms.engage.ui.CameraActivity && org.robolectric.util.ReflectionHelpers.getField(shown, "camera") != null);
    }

    /** A phone's recorder: stopped before it got any data, its stop fails (as MediaRecorder.stop says). */
    @org.robolectric.annotation.Implements(android.media.MediaRecorder.class)
    public static class RecorderWithoutData extends org.robolectric.shadows.ShadowMediaRecorder {
        @org.robolectric.annotation.Implementation
        protected void stop() {
            if (new File(getOutputPath()).length() == 0)
                throw new RuntimeException("stop failed.");
            super.stop();
        }
    }

    /** A video stopped at once, before the recorder got any data: the timer stops and the screen turns with the phone again. */
    @Test
    @org.robolectric.annotation.Config(shadows = RecorderWithoutData.class)
    public void videoStoppedAtOnceStopsTheTimerAndUnlocksTheScreen() throws Exception {
        Activity camera = openCamera(AppHost.signedIn(server, "alice", "Wonderland-1"));
        camera.findViewById(ViewIds.text_3).performClick();   // Video
        camera.findViewById(ViewIds.capture_layout).performClick();   // record
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, camera.getRequestedOrientation());
        camera.findViewById(ViewIds.capture_layout).performClick();   // stop
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR, camera.getRequestedOrientation());
        assertFalse((Boolean) org.robolectric.util.ReflectionHelpers.getField(camera.findViewById(ViewIds.recording_time), "mStarted"));
    }

    /** While a video records, the recorder says the file nears its size cap: the recording goes on and its file stays. */
    @Test
    public void videoRecordingGoesOnWhenTheFileNearsItsSizeCap() throws Exception {
        Activity camera = openCamera(AppHost.signedIn(server, "alice", "Wonderland-1"));
        camera.findViewById(ViewIds.text_3).performClick();   // Video
        camera.findViewById(ViewIds.capture_layout).performClick();   // record
        android.media.MediaRecorder recorder = org.robolectric.util.ReflectionHelpers.getField(camera, "mediaRecorder");
        File clip = new File(shadowOf(recorder).getOutputPath());
        Files.write(clip.toPath(), "MP4 clip".getBytes());
        shadowOf(recorder).getInfoListener().onInfo(recorder, android.media.MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_APPROACHING, 0);
        assertTrue(camera.findViewById(ViewIds.recording_layout).isShown());
        assertTrue(clip.exists());
    }

    /** A dialog comes over the camera (the screen paused, not stopped) and goes: the camera is open again and takes the photo. */
    @Test
    public void cameraTakesAPhotoAfterADialogWasOverIt() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity camera = openCamera(host);
        android.app.Instrumentation lifecycle = new android.app.Instrumentation();
        lifecycle.callActivityOnPause(camera);
        lifecycle.callActivityOnResume(camera);
        android.hardware.Camera lens = org.robolectric.util.ReflectionHelpers.getField(camera, "camera");
        assertTrue(lens != null);
        camera.findViewById(ViewIds.capture_layout).performClick();
        shadowOf(lens).invokeAutoFocusCallback(true, lens);
        assertTrue(host.settle(shown -> shown instanceof AttachmentPreviewActivity) instanceof AttachmentPreviewActivity);
    }

    @Test
    public void ampersandArrivesOnceEscapedAndChatListShowsLastMessage() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        openChatList(host);
        Activity chat = openConversation(host, "Launch crew");
        int before = sentMessages().size();
        ((EditText) chat.findViewById(ViewIds.compose_msg)).setText("a & b");
        chat.findViewById(ViewIds.send_im_btn).performClick();
        host.settle(shown -> sentMessages().size() > before);
        assertTrue(sentMessages().get(before).param(2).contains("<body>a &amp; b</body>"));
        assertEquals(ViewIds.right_msg_txt, ending(chat.getWindow().getDecorView(), "a & b").getId());
        assertEquals("A moment ago", ((TextView) chat.findViewById(ViewIds.right_time_txt)).getText().toString());   // its time, not "--"

        // back on the chat list, the conversation's row shows the message just sent
        chat.onBackPressed();
        Activity list = host.settle(shown -> shown instanceof MAChatListView
                && AppHost.shownTexts(shown.getWindow().getDecorView()).stream().anyMatch(text -> text.endsWith("a & b")));
        assertTrue(list instanceof MAChatListView);
        assertTrue(AppHost.shownTexts(list.getWindow().getDecorView()).stream().anyMatch(text -> text.endsWith("a & b")));
    }

    /** Another app shares into this one: Android starts the manifest's share target with the intent. */
    private static Activity shareIntoApp(AppHost host, Intent share) throws Exception {
        share.setClassName(RuntimeEnvironment.getApplication(), com.ms.engage.ui.MAColleagueListForShare.class.getName());
        RuntimeEnvironment.getApplication().startActivity(share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // the user picks once the progress dialog is gone: the shared file is read by then (an AsyncTask, queued behind any other)
        return host.settle(shown -> shown instanceof com.ms.engage.ui.MAColleagueListForShare
                && find(shown.getWindow().getDecorView(), "Bob Baker") != null
                && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()));
    }

    /** Taps the row of the named colleague or team in the share screen's list. */
    private static void pick(Activity share, String name) {
        android.widget.ExpandableListView list = share.findViewById(ViewIds.coworker_list);
        View row = find(list, name);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    @Test
    public void sharedTextReachesBobsChat() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity share = shareIntoApp(host, new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Read this: https://example.org/plan"));
        View bob = find(share.getWindow().getDecorView(), "Bob Baker");
        assertTrue(bob.getWidth() > 0 && bob.getHeight() > 0);

        int before = sentMessages().size();
        pick(share, "Bob Baker");
        share.findViewById(ViewIds.drawer_txt).performClick();
        host.settle(shown -> sentMessages().size() > before);

        StubServer.Call sent = sentMessages().get(before);
        assertTrue(sent.param(2), sent.param(2).contains("<body>Read this: https://example.org/plan</body>"));
        assertEquals("501", sent.param(3));
    }

    @After
    public void clearTeams() {
        // the share picker's teams join the team cache: other test classes' team lists start from an empty cache, as after a fresh install
        com.ms.engage.model.TeamsCache.clearAll();
    }

    @Test
    public void sharedTextReachesATeamsChat() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity share = shareIntoApp(host, new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Retro moved to Thursday"));
        // a team whose chat everyone may write in is offered; one whose chat only its admins may write in is not
        assertTrue(find(share.getWindow().getDecorView(), "Mobile App") != null);
        assertEquals(null, find(share.getWindow().getDecorView(), "Social Club"));

        int before = sentMessages().size();
        pick(share, "Mobile App");
        share.findViewById(ViewIds.drawer_txt).performClick();
        host.settle(shown -> sentMessages().size() > before && !(shown instanceof com.ms.engage.ui.MAColleagueListForShare));
        assertEquals("201", sentMessages().get(before).param(3));

        openChatList(host);
        host.settle(shown -> find(shown.getWindow().getDecorView(), "Mobile App") != null);
        Activity chat = openConversation(host, "Mobile App");
        chat = host.settle(shown -> find(shown.getWindow().getDecorView(), "Retro moved to Thursday") != null);
        View text = find(chat.getWindow().getDecorView(), "Retro moved to Thursday");
        assertTrue(text.getWidth() > 0 && text.getHeight() > 0);
    }

    @Test
    public void sharingWithNobodyPickedAsksForSomeone() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity share = shareIntoApp(host, new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Lunch menu"));
        int before = sentMessages().size();
        share.findViewById(ViewIds.drawer_txt).performClick();
        host.settle(shown -> "Pick a colleague or team to share with".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("Pick a colleague or team to share with", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(before, sentMessages().size());
    }

    /** The direct-message inbox, opened from the drawer's Direct Messages entry. */
    private static Activity openInbox(AppHost host) throws Exception {
        Activity landing = host.settle(shown -> shown.findViewById(ViewIds.menu_list_view) != null
                && ((ListView) shown.findViewById(ViewIds.menu_list_view)).getAdapter() != null);
        ListView menu = landing.findViewById(ViewIds.menu_list_view);
        int row = 1;
        while (!"Direct Messages".equals(((app.chat.Volume) menu.getAdapter().getItem(row)).label))
            row++;
        menu.performItemClick(null, row, row);
        return host.settle(shown -> shown instanceof com.ms.engage.ui.DirectMessagesListView);
    }

    /** The texts of the rows of the first list in this view (as its adapter makes them). */
    private static List<String> optionTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof ListView)
            for (int i = 0; i < ((ListView) view).getAdapter().getCount(); i++)
                texts.addAll(texts(((ListView) view).getAdapter().getView(i, null, (ListView) view)));
        for (int i = 0; texts.isEmpty() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            texts.addAll(optionTexts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE)
            texts.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }

    /** The shown text view whose text ends with this, or null. */
    private static TextView ending(View view, String end) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().endsWith(end))
            return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = ending(((ViewGroup) view).getChildAt(i), end);
            if (found != null)
                return found;
        }
        return null;
    }

    @Test
    public void inboxListsDirectMessagesAndOneSentToBob() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity inbox = openInbox(host);
        host.settle(shown -> ending(shown.getWindow().getDecorView(), "Can you review the release notes before Friday?") != null);
        TextView seeded = ending(inbox.getWindow().getDecorView(), "Can you review the release notes before Friday?");
        assertTrue(seeded.getWidth() > 0 && seeded.getHeight() > 0);

        // the compose button's Send direct messages: to Bob Baker
        View compose = inbox.findViewById(ViewIds.compose_btn);
        assertTrue(compose.isShown() && compose.getWidth() > 0);
        compose.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        compose.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(optionTexts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Send direct messages"));
        AppHost.pickComposeOption(inbox.getString(R.string.send_direct_messages));
        Activity write = host.settle(shown -> shown instanceof com.ms.engage.ui.ShareScreen);
        ((EditText) write.findViewById(ViewIds.message_edit_text)).setText("Lunch on Thursday? https://acme.example/menu");
        int before = calls("POST", "/api/feeds/direct_messages.json").size();   // the class's other tests send some too
        // nobody in To: the app asks for a recipient and sends nothing
        write.findViewById(ViewIds.share_btn).performClick();
        host.settle(shown -> "Please select a user".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Please select a user", ShadowToast.getTextOfLatestToast());
        assertEquals(before, calls("POST", "/api/feeds/direct_messages.json").size());
        ((EditText) write.findViewById(ViewIds.share_with)).setText("Bob Baker");
        // saved as a draft, it is listed under Drafts; resumed there with its text and recipient, it is sent in the draft's place
        write.findViewById(ViewIds.action_save).performClick();
        host.settle(shown -> shown == inbox && calls("POST", "/api/feeds/direct_messages.json").size() > before);
        StubServer.Call sent = calls("POST", "/api/feeds/direct_messages.json").get(before);
        assertEquals(java.util.Arrays.asList("102", "Lunch on Thursday? https://acme.example/menu", "Draft"), java.util.Arrays.asList(sent.param(1), sent.param(3), sent.param(6)));
        // the Drafts tab (loaded with the inbox) lists it at once, with no pull-down
        showTab(host, inbox, "Drafts", "DraftMessagesFragment", "Lunch on Thursday? https://acme.example/menu", false);
        View draft = ending(page(inbox, "DraftMessagesFragment"), "Lunch on Thursday? https://acme.example/menu");
        while (draft.getId() != ViewIds.smContentView)
            draft = (View) draft.getParent();
        draft.performClick();
        Activity resumed = host.settle(shown -> shown instanceof com.ms.engage.ui.ShareScreen && shown != write
                && ((EditText) shown.findViewById(ViewIds.share_with)).getText().length() > 0);
        assertEquals("Lunch on Thursday? https://acme.example/menu", ((EditText) resumed.findViewById(ViewIds.message_edit_text)).getText().toString());
        assertEquals("Bob Baker", ((EditText) resumed.findViewById(ViewIds.share_with)).getText().toString());
        resumed.findViewById(ViewIds.share_btn).performClick();
        host.settle(shown -> shown == inbox && ending(page(inbox, "DraftMessagesFragment"), "Lunch on Thursday? https://acme.example/menu") == null);
        assertEquals(null, ending(page(inbox, "DraftMessagesFragment"), "Lunch on Thursday? https://acme.example/menu"));
        StubServer.Call posted = server.calls().stream().filter(call -> call.path.matches("/api/feeds/direct_messages/\\d+/send_or_draft_msg.json")).findFirst().get();
        assertEquals(java.util.Arrays.asList("PUT", "102", "Lunch on Thursday? https://acme.example/menu", ""), java.util.Arrays.asList(posted.method, posted.param(1), posted.param(3), posted.param(6)));
        assertEquals(before + 1, calls("POST", "/api/feeds/direct_messages.json").size());

        // pulled down, the inbox shows it
        showTab(host, inbox, "Inbox", "DirectMessagesFragment", "Lunch on Thursday? https://acme.example/menu");

        // opened, a web link tapped in its text opens through the app's LinkShare
        View row = ending(inbox.getWindow().getDecorView(), "Lunch on Thursday? https://acme.example/menu");
        while (row.getId() != ViewIds.smContentView)
            row = (View) row.getParent();
        row.performClick();
        Activity details = host.settle(shown -> shown instanceof com.ms.engage.ui.FeedDetailsView && ending(shown.getWindow().getDecorView(), "Lunch on Thursday? https://acme.example/menu") != null);
        TextView text = ending(details.getWindow().getDecorView(), "Lunch on Thursday? https://acme.example/menu");
        android.text.Spannable spans = (android.text.Spannable) text.getText();
        int at = text.getText().toString().indexOf("https");
        android.text.Layout layout = text.getLayout();
        float x = text.getTotalPaddingLeft() + layout.getPrimaryHorizontal(at + 2), y = text.getTotalPaddingTop() + layout.getLineTop(layout.getLineForOffset(at)) + 1;
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP})
            text.getMovementMethod().onTouchEvent(text, spans, android.view.MotionEvent.obtain(0, 0, action, x, y, 0));
        Activity link = host.settle(shown -> shown instanceof com.ms.engage.ui.LinkShare);
        assertEquals("https://acme.example/menu", ((TextView) link.findViewById(ViewIds.link_txt)).getText().toString().trim());
    }

    @Test
    public void directMessageTabsAreNamedAfterWhatTheyList() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity inbox = openInbox(host);

        java.util.Map<String, String> listed = new java.util.HashMap<>();
        listed.put("DirectMessagesFragment", "Inbox");
        listed.put("WhatsNewFragment", "What's New");
        listed.put("PinnedListFragment", "Pinned");
        listed.put("ArchivedMessagesFragment", "Archived");
        listed.put("ApprovalListFragment", "Approvals");
        listed.put("DraftMessagesFragment", "Drafts");
        android.support.v4.view.ViewPager pager = inbox.findViewById(ViewIds.view_pager);
        android.support.v4.app.FragmentPagerAdapter pages = (android.support.v4.app.FragmentPagerAdapter) pager.getAdapter();
        android.support.design.widget.TabLayout tabs = inbox.findViewById(ViewIds.tabs);
        assertEquals(pages.getCount(), tabs.getTabCount());
        for (int i = 0; i < pages.getCount(); i++)
            assertEquals(listed.get(pages.getItem(i).getClass().getSimpleName()), String.valueOf(tabs.getTabAt(i).getText()));

        // a long press on a message offers Pin and Archive: each reaches the stand-in, and the message lists under that tab
        String text = "Can you review the release notes before Friday?";
        host.settle(shown -> ending(page(inbox, "DirectMessagesFragment"), text) != null);
        // What's New lists the messages sent to the user, asked for as unread (filter U)
        showTab(host, inbox, "What's New", "WhatsNewFragment", text);
        assertTrue(calls("GET", "/api/feeds/direct_messages.json").stream().anyMatch(call -> "U".equals(call.fields.get("filter"))));
        assertEquals("No pinned messages", ((TextView) page(inbox, "PinnedListFragment").findViewById(ViewIds.emptyLabel)).getText().toString());
        longPressAndPick(host, page(inbox, "DirectMessagesFragment"), text, "Pin");
        host.settle(shown -> !calls("POST", "/api/feeds/701/bookmark_feed.json").isEmpty());
        showTab(host, inbox, "Pinned", "PinnedListFragment", text);
        longPressAndPick(host, page(inbox, "DirectMessagesFragment"), text, "Archive");
        host.settle(shown -> !calls("PUT", "/api/feeds/direct_messages/archived_msg.json").isEmpty());
        assertEquals("Archived", calls("PUT", "/api/feeds/direct_messages/archived_msg.json").get(0).fields.get("archive_me"));
        assertEquals("701", calls("PUT", "/api/feeds/direct_messages/archived_msg.json").get(0).fields.get("feed_id"));
        showTab(host, inbox, "Archived", "ArchivedMessagesFragment", text);
        // the Inbox, pulled down, no longer lists it
        pullDown(page(inbox, "DirectMessagesFragment"));
        host.settle(shown -> ending(page(inbox, "DirectMessagesFragment"), text) == null);
        assertEquals(null, ending(page(inbox, "DirectMessagesFragment"), text));
    }

    /** The view of the inbox's page of this fragment class. */
    private static View page(Activity inbox, String fragment) {
        for (android.support.v4.app.Fragment page : ((android.support.v4.app.FragmentActivity) inbox).getSupportFragmentManager().getFragments())
            if (page.getClass().getSimpleName().equals(fragment))
                return page.getView();
        throw new AssertionError(fragment + " not added");
    }

    /** Long-presses the message row showing this text and picks the option its menu offers. */
    private static void longPressAndPick(AppHost host, View page, String text, String option) throws Exception {
        View row = ending(page, text);
        while (row.getId() != ViewIds.smContentView)
            row = (View) row.getParent();
        assertTrue(row.performLongClick());
        android.app.AlertDialog menu = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ListView options = menu.getListView();
        int at = 0;
        while (!option.equals(String.valueOf(((android.view.MenuItem) options.getAdapter().getItem(at)).getTitle())))
            at++;
        options.performItemClick(options.getAdapter().getView(at, null, options), at, at);
    }

    /** Taps the named tab and pulls its page down; it lists the message. */
    private static void showTab(AppHost host, Activity inbox, String tab, String fragment, String text) throws Exception {
        showTab(host, inbox, tab, fragment, text, true);
    }

    private static void showTab(AppHost host, Activity inbox, String tab, String fragment, String text, boolean pull) throws Exception {
        android.support.design.widget.TabLayout tabs = inbox.findViewById(ViewIds.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++)
            if (tab.equals(String.valueOf(tabs.getTabAt(i).getText())))
                tabs.getTabAt(i).select();
        if (pull)
            pullDown(page(inbox, fragment));
        host.settle(shown -> page(inbox, fragment) != null && ending(page(inbox, fragment), text) != null);
        TextView listed = ending(page(inbox, fragment), text);
        assertTrue(tab + " lists " + text, listed != null && listed.getWidth() > 0 && listed.getHeight() > 0);
    }

    /** A colleague's profile, opened the way a link to them in content opens it (DeepLinkHandler). */
    private static Activity openProfile(AppHost host, String userId, String name) throws Exception {
        host.followLink(server, "/mlink/user/" + Base64.encodeToString(userId.getBytes("UTF-8"), Base64.NO_WRAP));
        return host.settle(shown -> shown instanceof ColleagueProfileView
                && name.contentEquals(((TextView) shown.findViewById(R.id.name_txt)).getText()));
    }

    @Test
    public void startChatFromColleagueProfile() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity profile = openProfile(host, "103", "Carol Chen");

        // the menu key opens the profile's more options, where "Send IM" opens the chat
        profile.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        ListView options = org.robolectric.Shadows.shadowOf(profile.getApplication()).getLatestPopupWindow().getContentView().findViewById(ViewIds.more_option_list);
        int row = 0;
        while (!Integer.valueOf(StringResourceIds.str_send_im).equals(options.getAdapter().getItem(row)))
            row++;
        options.performItemClick(options.getAdapter().getView(row, null, options), row, row);
        Activity chat = host.settle(shown -> shown instanceof MAComposeScreen);

        int before = sentMessages().size();
        ((EditText) chat.findViewById(ViewIds.compose_msg)).setText("Welcome aboard, Carol");
        chat.findViewById(ViewIds.send_im_btn).performClick();
        host.settle(shown -> sentMessages().size() > before && AppHost.shownTexts(shown.getWindow().getDecorView()).contains("Welcome aboard, Carol"));

        StubServer.Call sent = sentMessages().get(before);
        assertTrue(sent.param(2).contains("<body>Welcome aboard, Carol</body>"));
        assertFalse(sent.param(3).equals("501") || sent.param(3).equals("502") || sent.param(3).equals("503"));
        assertTrue(AppHost.shownTexts(chat.getWindow().getDecorView()).contains("Welcome aboard, Carol"));
    }

    /** The calls the stand-in received on this path, with this method. */
    private static List<StubServer.Call> calls(String method, String path) {
        List<StubServer.Call> found = new ArrayList<>();
        for (StubServer.Call call : server.calls())
            if (call.method.equals(method) && call.path.equals(path))
                found.add(call);
        return found;
    }

    @Test
    public void newGroupChatWithBobAndCarol() throws Exception {
        usePushSocket();
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity landing = host.settle(shown -> AppHost.drawerModules(shown).contains("Chat"));
        int row = AppHost.drawerModules(landing).indexOf("Chat") + 1;
        ((ListView) landing.findViewById(ViewIds.menu_list_view)).performItemClick(null, row, row);
        Activity chats = host.settle(shown -> shown instanceof MAChatListView);
        View compose = chats.findViewById(ViewIds.compose_btn);
        compose.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        compose.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        AppHost.pickComposeOption(chats.getString(R.string.str_send_im));

        // the new chat's contact list comes from the stand-in: bob and carol can be picked
        Activity pickScreen = host.settle(shown -> shown instanceof com.ms.engage.ui.MAConversationScreen
                && find(shown.getWindow().getDecorView(), "Bob Baker") != null && find(shown.getWindow().getDecorView(), "Carol Chen") != null);
        assertTrue(find(pickScreen.getWindow().getDecorView(), "Carol Chen").getHeight() > 0);
        pick(pickScreen, "Bob Baker");
        pick(pickScreen, "Carol Chen");
        View next = pickScreen.findViewById(ViewIds.action_btn);
        assertTrue(next.isEnabled() && next.isShown());
        next.performClick();

        Activity naming = host.settle(shown -> shown instanceof com.ms.engage.ui.NameConvScreen);
        ((EditText) naming.findViewById(ViewIds.edit_name_txt)).setText("Launch party");
        int before = calls("POST", "/api/conversations.json").size();
        naming.findViewById(ViewIds.action_btn).performClick();
        Activity chat = host.settle(shown -> shown instanceof MAComposeScreen);
        StubServer.Call created = calls("POST", "/api/conversations.json").get(before);
        assertEquals("Launch party", created.param(5));
        assertTrue(created.param(0).contains("102") && created.param(0).contains("103"));
        TextView title = chat.findViewById(ViewIds.compose_title);
        assertEquals("Launch party", title.getText().toString());
        assertTrue(title.isShown() && title.getWidth() > 0);

        // with a first message it is listed; on the chat list its row's Mute, until unmuted
        String id = ((MAComposeScreen) chat).conversation.key;
        ((EditText) chat.findViewById(ViewIds.compose_msg)).setText("Party at six");
        chat.findViewById(ViewIds.send_im_btn).performClick();
        host.settle(shown -> AppHost.shownTexts(shown.getWindow().getDecorView()).contains("Party at six"));
        // an acknowledgement message there counts against the two others: read by bob, 1/2
        String ack = sendForAcknowledgement(host, chat, "Bring a snack").replaceAll("(?s).* id=\"(\\d+)\".*", "$1");
        settleLateAnswers();
        assertFalse(AppHost.shownTexts(chat.getWindow().getDecorView()).contains("Read by all"));
        acknowledge("bob", "Builder-22", ack, id);
        host.settle(shown -> AppHost.shownTexts(chat.getWindow().getDecorView()).contains("Read by\n1/2"));
        assertTrue(AppHost.shownTexts(chat.getWindow().getDecorView()).contains("Read by\n1/2"));
        chat.onBackPressed();
        Activity list = host.settle(shown -> shown instanceof MAChatListView && find(shown.getWindow().getDecorView(), "Launch party") != null);
        View mute = rowControl(list, "Launch party", ViewIds.mute_chat_layout);
        assertTrue(mute.isShown());
        mute.performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView options = (ListView) ((ViewGroup) dialog.findViewById(ViewIds.delete_txt_layout)).getChildAt(2);
        assertTrue(optionTexts(options).stream().anyMatch(text -> text.startsWith("Notifications paused until ")));
        options.performItemClick(null, 5, 5);
        host.settle(shown -> !calls("POST", "/api/conversations/" + id + "/mute.json").isEmpty());
        assertEquals(1, calls("POST", "/api/conversations/" + id + "/mute.json").size());
        assertTrue(rowControl(list, "Launch party", ViewIds.mute_img).isShown());
        // pulled down, the list's answer keeps it muted: its row reads Unmute
        pullChatList(host, list, "Launch party");
        assertTrue(rowControl(list, "Launch party", ViewIds.mute_img).isShown());
        assertEquals("Unmute", ((TextView) rowControl(list, "Launch party", ViewIds.mute_chat_text)).getText().toString());

        // reopened, it still counts bob; carol reads it too: read by all
        Activity reopened = openConversation(host, "Launch party");
        host.settle(shown -> AppHost.shownTexts(reopened.getWindow().getDecorView()).contains("Read by\n1/2"));
        assertTrue(AppHost.shownTexts(reopened.getWindow().getDecorView()).contains("Read by\n1/2"));
        acknowledge("carol", "Carousel-333", ack, id);
        host.settle(shown -> AppHost.shownTexts(reopened.getWindow().getDecorView()).contains("Read by all"));
        assertTrue(AppHost.shownTexts(reopened.getWindow().getDecorView()).contains("Read by all"));
        // Back, its row is still muted (the reopened chat's stored row keeps the mute)
        reopened.onBackPressed();
        Activity listAgain = host.settle(shown -> shown instanceof MAChatListView && find(shown.getWindow().getDecorView(), "Launch party") != null);
        assertTrue(rowControl(listAgain, "Launch party", ViewIds.mute_img).isShown());

        // the new chat's Options: Rename (its edit screen shows the chat's picture, as a listed chat's)
        chatOption(openConversation(host, "Launch party"), "Rename");
        Activity rename = host.settle(shown -> shown instanceof com.ms.engage.ui.MAEditConvDetailsActivity);
        ((EditText) rename.findViewById(ViewIds.edit_name_txt)).setText("Launch afterparty");
        int renames = calls("POST", "/api/groups/rename.json").size();
        rename.findViewById(ViewIds.ok_btn).performClick();
        host.settle(shown -> "The conversation is now called Launch afterparty.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(id, calls("POST", "/api/groups/rename.json").get(renames).param(1));
    }

    /** The new chat's To field, with bob picked and a letter typed and taken back, runs its chip watcher once a keystroke. */
    @Test
    public void newChatToFieldWatchesItsTextOnce() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity landing = host.settle(shown -> AppHost.drawerModules(shown).contains("Chat"));
        int row = AppHost.drawerModules(landing).indexOf("Chat") + 1;
        ((ListView) landing.findViewById(ViewIds.menu_list_view)).performItemClick(null, row, row);
        Activity chats = host.settle(shown -> shown instanceof MAChatListView);
        View compose = chats.findViewById(ViewIds.compose_btn);
        compose.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        compose.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        AppHost.pickComposeOption(chats.getString(R.string.str_send_im));
        Activity pickScreen = host.settle(shown -> shown instanceof com.ms.engage.ui.MAConversationScreen
                && find(shown.getWindow().getDecorView(), "Bob Baker") != null);
        pick(pickScreen, "Bob Baker");
        EditText to = pickScreen.findViewById(ViewIds.to_edit_text);
        to.getText().insert(to.getSelectionEnd(), "z");
        to.getText().delete(to.getSelectionEnd() - 1, to.getSelectionEnd());

        java.lang.reflect.Field chipWatcher = com.ms.engage.widget.OCCustomMultiAutoCompleteTextView.class.getDeclaredField("textWatcher");
        java.lang.reflect.Field watchers = TextView.class.getDeclaredField("mListeners");
        chipWatcher.setAccessible(true);
        watchers.setAccessible(true);
        Object watcher = chipWatcher.get(to);
        assertEquals(1, ((List<?>) watchers.get(to)).stream().filter(each -> each == watcher).count());
    }

    @Test
    public void pushedChatMessageNotifiesAndItsTapOpensTheChat() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        openChatList(host);
        android.app.Notification chat = chatPush("701", "Bob Baker: Are you free at three?");
        assertEquals("Bob Baker: Are you free at three?", String.valueOf(chat.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)));
        // its Reply action opens the quick reply, whose message reaches bob's chat
        assertEquals("Reply", String.valueOf(chat.actions[0].title));
        int before = sentMessages().size();
        chat.actions[0].actionIntent.send();
        Activity reply = host.settle(shown -> shown instanceof com.ms.engage.ui.CustomNotification);
        ((EditText) reply.findViewById(ViewIds.edtMsg)).setText("Yes, at three");
        reply.findViewById(ViewIds.btnSend).performClick();
        host.settle(shown -> sentMessages().size() > before);
        assertEquals("501", sentMessages().get(before).param(3));
        assertTrue(sentMessages().get(before).param(2).contains("<body>Yes, at three</body>"));
        chat.contentIntent.send();
        Activity opened = host.settle(shown -> shown instanceof MAComposeScreen && ending(shown.getWindow().getDecorView(), "Yes, at three") != null);
        assertEquals("501", ((MAComposeScreen) opened).conversation.key);
        assertTrue(ending(opened.getWindow().getDecorView(), "Yes, at three").getWidth() > 0);
        // the reply is her own: it takes the right layout
        assertEquals(ViewIds.right_msg_txt, ending(opened.getWindow().getDecorView(), "Yes, at three").getId());
    }

    /** A chat push from bob in chat 501 handed to the Firebase stand-in; the notification the app then posted last. */
    private static android.app.Notification chatPush(String messageId, String payload) {
        java.util.Map<String, String> data = new java.util.HashMap<>();
        data.put("CI", "501");
        data.put("MI", messageId);
        data.put("UI", "102");
        data.put("payload", payload);
        org.robolectric.Robolectric.buildService(com.ms.engage.communication.MAFirebaseService.class).create().get()
                .onMessageReceived(new com.google.firebase.messaging.RemoteMessage("push", data, null));
        List<android.app.Notification> posted = org.robolectric.Shadows.shadowOf((android.app.NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications();
        return posted.get(posted.size() - 1);
    }

    /** The app's push socket is the stand-in's: on the company host (as signed in), at the push_port setting's port. */
    private static void usePushSocket() {
        // a push service an earlier test's app left running would keep this app from starting its own
        com.ms.engage.communication.PushService.setRunning(false);
        RuntimeEnvironment.getApplication().getSharedPreferences(com.ms.engage.utils.AppConstants.pulsePrefName, 0).edit()
                .putInt("push_port", server.pushPort()).commit();
    }

    @Test
    public void bobsMessageReachesAlicesOpenChat() throws Exception {
        usePushSocket();
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity list = openChatList(host);

        // bob, signed in elsewhere, writes in their chat over the messaging fallback: her chat list's row of their chat shows it
        String bob = signInElsewhere("bob", "Builder-22");
        send("POST", "httpsMessaging", bob, "102", "102", "<message to=\"501\" type=\"chat\" id=\"9000\"><mstag jid=\"102\" userName=\"Bob Baker\" platform=\"8\"/><body>Coffee after the standup?</body></message>", "501", "9000");
        host.settle(shown -> ending(list.getWindow().getDecorView(), "Coffee after the standup?") != null);
        TextView row = ending(list.getWindow().getDecorView(), "Coffee after the standup?");
        assertTrue(row.getWidth() > 0 && row.getHeight() > 0);
        // the chat notification names bob once, as the app words it
        assertTrue(shadowOf((android.app.NotificationManager) list.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications().stream()
                .anyMatch(posted -> String.valueOf(posted.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)).equals("Bob Baker says: Coffee after the standup?")));
        // the Unread only tab counts the conversation the push tells unread
        TextView unread = ((android.support.design.widget.TabLayout) list.findViewById(ViewIds.tabs)).getTabAt(1).getCustomView().findViewById(ViewIds.updateCountIcon);
        assertTrue(unread.isShown() && unread.getWidth() > 0);
        assertEquals("1", unread.getText().toString());

        // in the open chat, his next message shows
        Activity chat = openConversation(host, "Bob Baker");
        host.settle(shown -> AppHost.shownTexts(shown.getWindow().getDecorView()).contains("Coffee after the standup?"));
        send("POST", "httpsMessaging", bob, "102", "102", "<message to=\"501\" type=\"chat\" id=\"9001\"><mstag jid=\"102\" userName=\"Bob Baker\" platform=\"8\"/><body>Are you free at three?</body></message>", "501", "9001");
        host.settle(shown -> ending(chat.getWindow().getDecorView(), "Are you free at three?") != null);
        TextView received = ending(chat.getWindow().getDecorView(), "Are you free at three?");
        assertTrue(received.getWidth() > 0 && received.getHeight() > 0);
        // bob's messages take the left layout (alice's own the right one: the ampersand test)
        assertEquals(ViewIds.left_msg_txt, received.getId());
        // his next message goes with an effect, which plays in her open chat
        View effect = chat.findViewById(ViewIds.lottie_view);
        assertFalse(effect.isShown());
        send("POST", "httpsMessaging", bob, "102", "102", "<message to=\"501\" type=\"chat\" id=\"9005\" anim=\"effectConfetti\"><mstag jid=\"102\" userName=\"Bob Baker\" platform=\"8\"/><body>Congratulations on the launch</body></message>", "501", "9005");
        host.settle(shown -> ending(chat.getWindow().getDecorView(), "Congratulations on the launch") != null && effect.isShown() && effect.getWidth() > 0);
        assertTrue(effect.isShown() && effect.getWidth() > 0 && effect.getHeight() > 0);
        // the chat in front gets no system notification for it
        assertFalse(shadowOf((android.app.NotificationManager) chat.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications().stream()
                .anyMatch(posted -> String.valueOf(posted.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)).contains("Are you free at three?")));

        // she opens the chat again from a chat notification's tap (a start with extras: the push connection is opened anew), and his next message reaches it
        chat.onBackPressed();
        host.settle(shown -> shown instanceof MAChatListView);
        android.app.Notification again = chatPush("9002", "Bob Baker: Room 4 is free");
        int subscribed = server.pushSubscribes();
        again.contentIntent.send();
        Activity reopened = host.settle(shown -> shown instanceof MAComposeScreen && shown != chat);
        // bob writes once the app's push connection is back (a push to the closing one is lost with it)
        host.settle(shown -> server.pushSubscribes() > subscribed);
        send("POST", "httpsMessaging", bob, "102", "102", "<message to=\"501\" type=\"chat\" id=\"9003\"><mstag jid=\"102\" userName=\"Bob Baker\" platform=\"8\"/><body>Bring the slides</body></message>", "501", "9003");
        host.settle(shown -> ending(reopened.getWindow().getDecorView(), "Bring the slides") != null);
        assertTrue(ending(reopened.getWindow().getDecorView(), "Bring the slides").getWidth() > 0);

        // back on the landing page she opens her chat list from the drawer: his next message shows in their chat's row
        reopened.onBackPressed();
        Activity landing = host.settle(shown -> AppHost.drawerModules(shown).contains("Chat"));
        int chats = AppHost.drawerModules(landing).indexOf("Chat") + 1;
        ((ListView) landing.findViewById(ViewIds.menu_list_view)).performItemClick(null, chats, chats);
        Activity listAgain = host.settle(shown -> shown instanceof MAChatListView && find(shown.getWindow().getDecorView(), "Bob Baker") != null);
        send("POST", "httpsMessaging", bob, "102", "102", "<message to=\"501\" type=\"chat\" id=\"9004\"><mstag jid=\"102\" userName=\"Bob Baker\" platform=\"8\"/><body>Room 4 it is</body></message>", "501", "9004");
        host.settle(shown -> ending(listAgain.getWindow().getDecorView(), "Room 4 it is") != null);
        assertTrue(ending(listAgain.getWindow().getDecorView(), "Room 4 it is").getWidth() > 0);
    }

    /** Opens the named group chat from the chat list and picks one of its header's options. */
    private static Activity chatOption(AppHost host, String name, String option) throws Exception {
        openChatList(host);
        return chatOption(openConversation(host, name), option);
    }

    /** Picks one of the open group chat's header options. */
    private static Activity chatOption(Activity chat, String option) {
        View options = chat.findViewById(ViewIds.info_btn);
        assertTrue(options.isShown() && options.getWidth() > 0);
        options.performClick();
        ListView list = ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        int row = 0;
        while (!option.equals(list.getAdapter().getItem(row)))
            row++;
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return chat;
    }

    @Test
    public void renameGroupChat() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity chat = chatOption(host, "Design review", "Rename");
        Activity rename = host.settle(shown -> shown instanceof com.ms.engage.ui.MAEditConvDetailsActivity);
        EditText name = rename.findViewById(ViewIds.edit_name_txt);
        assertEquals("Design review", name.getText().toString());
        assertTrue(name.isShown() && name.getWidth() > 0);
        name.setText("Design crit");
        int before = calls("POST", "/api/groups/rename.json").size();
        rename.findViewById(ViewIds.ok_btn).performClick();
        host.settle(shown -> calls("POST", "/api/groups/rename.json").size() > before);
        StubServer.Call renamed = calls("POST", "/api/groups/rename.json").get(before);
        assertEquals("Design crit", renamed.param(0));
        assertEquals("504", renamed.param(1));

        // the server's word shows, and back on the chat list the conversation has its new name
        host.settle(shown -> shown == chat && "The conversation is now called Design crit.".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("The conversation is now called Design crit.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        chat.onBackPressed();
        Activity list = host.settle(shown -> shown instanceof MAChatListView && find(shown.getWindow().getDecorView(), "Design crit") != null);
        assertTrue(find(list.getWindow().getDecorView(), "Design crit").getWidth() > 0);
    }

    @Test
    public void leaveGroupChat() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        chatOption(host, "Offsite planning", "Leave conversation");
        Activity list = host.settle(shown -> shown instanceof MAChatListView && find(shown.getWindow().getDecorView(), "Launch crew") != null
                && find(shown.getWindow().getDecorView(), "Offsite planning") == null);
        assertEquals(1, calls("DELETE", "/api/conversations/505/leave.json").size());
        assertTrue(find(list.getWindow().getDecorView(), "Offsite planning") == null);
    }

    @Test
    public void addMemberToGroupChat() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity chat = chatOption(host, "Launch crew", "Add member");
        // typing a name offers the colleagues it matches, once they are in; she leaves and opens Add member again
        Activity first = host.settle(shown -> shown instanceof com.ms.engage.ui.MAAddInviteColleagueScreen
                && shown.findViewById(ViewIds.send_invite_btn).isShown());
        android.widget.AutoCompleteTextView typed = first.findViewById(ViewIds.to_edit_text);
        typed.setText("Dav");
        host.settle(shown -> typed.getAdapter() != null && typed.getAdapter().getCount() > 0 && !calls("GET", "/api/conversations/502/members.json").isEmpty());
        first.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.settle(shown -> shown == chat);
        chatOption(chat, "Add member");
        Activity add = host.settle(shown -> shown instanceof com.ms.engage.ui.MAAddInviteColleagueScreen && shown != first
                && shown.findViewById(ViewIds.send_invite_btn).isShown());
        // the colleagues are offered at once; Dave Dunn, tapped, becomes a chip and is added before the screen's
        // colleagues and members answers are in: they reach the screen once it has closed, and the app stays up
        android.widget.AutoCompleteTextView to = add.findViewById(ViewIds.to_edit_text);
        assertTrue(to.getWidth() > 0);
        // the first opening's members answer is kept: bob, in the chat, is not offered
        to.setText("Bo");
        for (int i = 0; i < to.getAdapter().getCount(); i++)
            assertFalse("Bob Baker".equals(((com.ms.engage.model.UserProfile) to.getAdapter().getItem(i)).name));
        to.setText("Dav");
        int row = 0;
        while (!"Dave Dunn".equals(((com.ms.engage.model.UserProfile) to.getAdapter().getItem(row)).name))
            row++;
        to.getOnItemClickListener().onItemClick(null, null, row, row);
        add.findViewById(ViewIds.send_invite_btn).performClick();
        host.settle(shown -> !calls("POST", "/api/conversations/502/manage.json").isEmpty() && add.isFinishing());
        assertEquals("104", calls("POST", "/api/conversations/502/manage.json").get(0).param(0));
        assertEquals("Added to the conversation", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        host.settle(shown -> shown instanceof MAComposeScreen && !calls("GET", "/api/conversations/502/members.json").isEmpty());
        settleLateAnswers();
        assertTrue(host.current() instanceof MAComposeScreen);
        // the next Add member offers those not in the chat: Erin Ellis, no longer Dave Dunn, now a member
        chatOption(chat, "Add member");
        Activity again = host.settle(shown -> shown instanceof com.ms.engage.ui.MAAddInviteColleagueScreen && shown != add
                && shown.findViewById(ViewIds.send_invite_btn).isShown());
        android.widget.AutoCompleteTextView next = again.findViewById(ViewIds.to_edit_text);
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < next.getAdapter().getCount(); i++)
            offered.add(((com.ms.engage.model.UserProfile) next.getAdapter().getItem(i)).name);
        assertTrue(offered.toString(), offered.contains("Erin Ellis") && !offered.contains("Dave Dunn"));
    }

    /** Another app shares a file: Android starts the share choices (ImportDocument), which import it once storage may be read. */
    private static Activity shareFileIntoApp(AppHost host, String name, String content) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);   // the device's storage, where the other app's file lies
        File shared = new File(Environment.getExternalStorageDirectory(), name);
        Files.write(shared.toPath(), content.getBytes());
        if (name.endsWith(".png"))   // a picture, 40 by 30
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(shared)) {
                android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent share = new Intent(Intent.ACTION_SEND).setType(java.net.URLConnection.guessContentTypeFromName(name)).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shared));
        RuntimeEnvironment.getApplication().startActivity(share.setClassName(RuntimeEnvironment.getApplication(), com.ms.engage.ui.ImportDocument.class.getName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return host.settle(shown -> shown instanceof com.ms.engage.ui.ImportDocument && find(shown.getWindow().getDecorView(), " " + name + " ") != null);
    }

    /** Taps the view showing this label, or the row holding it where the label takes no tap of its own. */
    private static void tap(View label) {
        while (!label.hasOnClickListeners())
            label = (View) label.getParent();
        label.performClick();
    }

    @Test
    public void sharedFileGoesWithADirectMessageToBob() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity choices = shareFileIntoApp(host, "Budget.txt", "Q3 numbers");
        // each choice the screen offers shows, the project message's label too
        for (String choice : new String[] {"Upload a file", "Share an update", "Select a team to share with", "In project Message", "In a chat", "Send", "Cancel"}) {
            View shown = find(choices.getWindow().getDecorView(), choice);
            assertTrue(choice, shown != null && shown.getWidth() > 0 && shown.getHeight() > 0);
        }
        // the project message's row opens the direct-message composer, which uploads the file
        tap(find(choices.getWindow().getDecorView(), "In project Message"));
        Activity write = host.settle(shown -> shown instanceof com.ms.engage.ui.ShareScreen && find(shown.getWindow().getDecorView(), "Budget.txt") != null);
        assertTrue(find(write.getWindow().getDecorView(), "Budget.txt").getHeight() > 0);
        ((EditText) write.findViewById(ViewIds.share_with)).setText("Bob Baker");
        ((EditText) write.findViewById(ViewIds.message_edit_text)).setText("Numbers for the review");
        int before = calls("POST", "/api/feeds/direct_messages.json").size();
        write.findViewById(ViewIds.share_btn).performClick();
        host.settle(shown -> calls("POST", "/api/feeds/direct_messages.json").size() > before && write.isFinishing());
        StubServer.Call sent = calls("POST", "/api/feeds/direct_messages.json").get(before);
        assertEquals("102", sent.param(1));
        assertEquals("Numbers for the review", sent.param(3));
        assertEquals(1, ((List<?>) stubserver.Json.parse(sent.param(0))).size());   // the uploaded file's id
        assertTrue(server.calls().stream().anyMatch(call -> call.path.equals("/dfu") && call.body.contains("filename=\"Budget.txt\"") && call.body.contains("Q3 numbers")));

        // the message, opened from the inbox, shows the file
        Activity inbox = openInbox(host);
        host.settle(shown -> ending(shown.getWindow().getDecorView(), "Numbers for the review") != null);
        View row = ending(inbox.getWindow().getDecorView(), "Numbers for the review");
        while (row.getId() != ViewIds.smContentView)
            row = (View) row.getParent();
        row.performClick();
        Activity details = host.settle(shown -> shown instanceof com.ms.engage.ui.FeedDetailsView && find(shown.getWindow().getDecorView(), "Budget.txt") != null);
        assertTrue(find(details.getWindow().getDecorView(), "Budget.txt").getWidth() > 0);
    }

    @Test
    public void sharedFileGoesToAPickedTeam() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity choices = shareFileIntoApp(host, "Roadmap.txt", "Beta in May");
        tap(find(choices.getWindow().getDecorView(), "Select a team to share with"));
        // the team picker comes first; the team picked shows in To, and the file uploads then
        Activity picker = host.settle(shown -> shown instanceof com.ms.engage.ui.SelectProjects && find(shown.getWindow().getDecorView(), "Mobile App") != null);
        assertTrue(find(picker.getWindow().getDecorView(), "Mobile App").getHeight() > 0);
        tap(find(picker.getWindow().getDecorView(), "Mobile App"));
        Activity write = host.settle(shown -> shown instanceof com.ms.engage.ui.ShareScreen && find(shown.getWindow().getDecorView(), "Roadmap.txt") != null);
        assertEquals("Mobile App", ((EditText) write.findViewById(ViewIds.share_with)).getText().toString());
        assertTrue(write.findViewById(ViewIds.share_with).getWidth() > 0 && find(write.getWindow().getDecorView(), "Roadmap.txt").getHeight() > 0);
        ((EditText) write.findViewById(ViewIds.message_edit_text)).setText("The roadmap for the app");
        int before = calls("POST", "/api/feeds.json").size();
        write.findViewById(ViewIds.share_btn).performClick();
        host.settle(shown -> calls("POST", "/api/feeds.json").size() > before && write.isFinishing());
        StubServer.Call post = calls("POST", "/api/feeds.json").get(before);
        assertEquals("The roadmap for the app", post.param(2));
        assertEquals("201", post.param(3));
        assertEquals(1, ((List<?>) stubserver.Json.parse(post.param(0))).size());
        assertTrue(server.calls().stream().anyMatch(call -> call.path.equals("/dfu") && call.body.contains("filename=\"Roadmap.txt\"") && call.body.contains("Beta in May")));
    }

    @Test
    public void sharedFileReachesBobsChat() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);   // the device's storage, where the other app's file lies
        File shared = new File(Environment.getExternalStorageDirectory(), "Agenda.txt");
        Files.write(shared.toPath(), "Standup at nine".getBytes());
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        Activity share = shareIntoApp(host, new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shared)));
        share.findViewById(ViewIds.drawer_txt).performClick();   // Next, nobody picked
        host.settle(shown -> "Pick a colleague or team to share the file with".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Pick a colleague or team to share the file with", ShadowToast.getTextOfLatestToast());

        pick(share, "Bob Baker");
        share.findViewById(ViewIds.drawer_txt).performClick();
        Activity preview = host.settle(shown -> shown instanceof AttachmentPreviewActivity);
        preview.findViewById(ViewIds.action_btn).performClick();   // Share
        host.settle(shown -> !(shown instanceof AttachmentPreviewActivity));
        assertEquals("File shared", ShadowToast.getTextOfLatestToast());
        assertTrue(server.calls().toString(), server.calls().stream().anyMatch(call -> call.path.equals("/fu") && "501".equals(call.fields.get("conversation_id"))
                && call.body.contains("filename=\"Agenda.txt\"") && call.body.contains("Standup at nine")));

        openChatList(host);
        Activity chat = openConversation(host, "Bob Baker");
        View name = find(chat.getWindow().getDecorView(), "Agenda.txt");
        assertEquals(ViewIds.right_file_name_txt, name.getId());
        assertEquals(ViewIds.right_file_size_txt, find(chat.getWindow().getDecorView(), "(15 B)").getId());
        assertTrue(name.getWidth() > 0 && name.getHeight() > 0);
    }

    /**
     * Shares the file through In a chat to the colleague (the Coworkers tab, 1) or team (the Teams tab, 0) named: Next opens
     * the preview, which shows the file; its Share uploads it for the chat given.
     */
    private static void shareInAChat(AppHost host, String file, String content, int tab, String to, String conversation) throws Exception {
        Activity choices = shareFileIntoApp(host, file, content);
        tap(find(choices.getWindow().getDecorView(), "In a chat"));
        // the tab is picked before the colleagues and teams answer is in; its list fills once it is
        Activity share = host.settle(shown -> shown instanceof com.ms.engage.ui.MAColleagueTeamShare);
        ((android.support.design.widget.TabLayout) share.findViewById(ViewIds.tabs)).getTabAt(tab).select();
        host.settle(shown -> find(shown.getWindow().getDecorView(), to) != null);
        View row = find(share.getWindow().getDecorView(), to);
        assertTrue(row.getWidth() > 0 && row.getHeight() > 0);
        tap(row);
        share.findViewById(ViewIds.drawer_txt).performClick();   // Next
        // the preview shows the picture, or the file's name
        java.util.function.Function<Activity, View> shownFile = shown -> file.endsWith(".png") ? shown.findViewById(ViewIds.main_preview_image) : find(shown.getWindow().getDecorView(), file);
        Activity preview = host.settle(shown -> shown instanceof AttachmentPreviewActivity && shownFile.apply(shown) != null && shownFile.apply(shown).getHeight() > 0);
        assertTrue(shownFile.apply(preview).getWidth() > 0 && shownFile.apply(preview).getHeight() > 0);
        preview.findViewById(ViewIds.action_btn).performClick();   // Share
        java.util.function.Predicate<StubServer.Call> upload = call -> call.path.equals("/fu") && conversation.equals(call.fields.get("conversation_id"))
                && call.body.contains("filename=\"" + file + "\"") && call.body.contains(content);
        host.settle(next -> !(next instanceof AttachmentPreviewActivity) && server.calls().stream().anyMatch(upload));
        assertTrue(server.calls().stream().anyMatch(upload));
    }

    @Test
    public void sharedFileGoesIntoAChat() throws Exception {
        com.ms.engage.model.ColleagueCache.colleagues.clear();   // a fresh install's: an earlier test's answers filled it
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        // In a chat: the Teams tab lists the teams one may share to, the Coworkers tab the colleagues; a text file and a
        // picture go to Bob Baker, picked on the Coworkers tab, and to Mobile App, picked on the Teams tab
        shareInAChat(host, "Minutes.txt", "Retro notes", 1, "Bob Baker", "501");
        shareInAChat(host, "Roster.png", "PNG", 1, "Bob Baker", "501");
        shareInAChat(host, "Backlog.txt", "Next sprint goals", 0, "Mobile App", "201");
        shareInAChat(host, "Board.png", "PNG", 0, "Mobile App", "201");

        // each chat, opened from the chat list, shows the file's name and, under it, its size in brackets, and the picture with its name
        openChatList(host);
        for (String[] sent : new String[][] {{"Bob Baker", "Minutes.txt", "(11 B)", "Roster.png"}, {"Mobile App", "Backlog.txt", "(17 B)", "Board.png"}}) {
            host.settle(shown -> shown instanceof MAChatListView && find(shown.getWindow().getDecorView(), sent[0]) != null);
            Activity chat = openConversation(host, sent[0]);
            host.settle(shown -> find(shown.getWindow().getDecorView(), sent[1]) != null);
            View name = find(chat.getWindow().getDecorView(), sent[1]), size = find(chat.getWindow().getDecorView(), sent[2]);
            assertEquals(ViewIds.right_file_name_txt, name.getId());
            assertEquals(ViewIds.right_file_size_txt, size.getId());
            assertTrue(name.getWidth() > 0 && size.getWidth() > 0);
            View picture = chat.findViewById(ViewIds.right_attachment_preview);
            assertTrue(picture.isShown() && picture.getWidth() > 0 && picture.getHeight() > 0);
            assertEquals(ViewIds.right_image_msg_txt, find(chat.getWindow().getDecorView(), sent[3]).getId());
            chat.finish();
        }
    }

    @Test
    public void sendChoicesOpenTheComposerTheyName() throws Exception {
        AppHost host = AppHost.signedIn(server, "alice", "Wonderland-1");
        // Send lists two choices; each opens the composer it names, which lists the shared file
        for (String choice : new String[] {"Share an update", "Send direct messages"}) {
            Activity choices = shareFileIntoApp(host, "Plan.txt", "Sprint plan");
            tap(find(choices.getWindow().getDecorView(), "Send"));
            android.widget.ListView options = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            assertEquals(2, options.getAdapter().getCount());
            int at = 0;
            while (!choice.equals(options.getAdapter().getItem(at)))
                at++;
            options.performItemClick(options.getAdapter().getView(at, null, options), at, at);
            Activity write = host.settle(shown -> shown instanceof com.ms.engage.ui.ShareScreen && find(shown.getWindow().getDecorView(), "Plan.txt") != null);
            assertEquals(choice, ((TextView) write.findViewById(ViewIds.title_txt)).getText().toString());
            assertEquals(choice.equals("Send direct messages"), write.findViewById(ViewIds.share_with).isShown());
            assertTrue(find(write.getWindow().getDecorView(), "Plan.txt").getHeight() > 0);
            write.onBackPressed();
        }
    }

    @Test
    public void contactSearchFindsAWordThatAlsoEndsAnEarlierWord() throws Exception {
        // "ian" also ends "christian": the search lists Christian Ian alone and underlines the word "Ian", 10 letters in
        app.chat.Record ian = new app.chat.Record("105") {
            @Override public String getLabel() { return "Christian Ian"; }
        };
        app.chat.Record bob = new app.chat.Record("102") {
            @Override public String getLabel() { return "Bob Baker"; }
        };
        java.util.Vector<java.util.Vector<app.chat.Record>> groups = new java.util.Vector<>();
        groups.add(new java.util.Vector<>(java.util.Arrays.asList(bob, ian)));
        com.ms.engage.ui.ContactListAdapter3 adapter = new com.ms.engage.ui.ContactListAdapter3(null, RuntimeEnvironment.getApplication(),
                R.layout.ma_contact_item_layout, groups, new ArrayList<>(java.util.Arrays.asList("Colleagues")), "conversationTab");
        filterAndWait(adapter, "Ian");
        assertEquals(1, adapter.getChildrenCount(0));
        assertEquals(java.util.Arrays.asList(10), ian.indexes);

        // a colleague is found by the name the row shows, not by the job title the record's label holds
        com.ms.engage.model.UserProfile erin = new com.ms.engage.model.UserProfile("106", "Engineer");
        erin.displayName = "Erin Ellis";
        groups.get(0).add(erin);
        filterAndWait(adapter, "Ellis");
        assertEquals(1, adapter.getChildrenCount(0));
        assertEquals(java.util.Arrays.asList(5), erin.indexes);
    }

    /** Runs the adapter's filter with the query and waits until its results are published. */
    private static void filterAndWait(android.widget.Filterable adapter, String query) throws InterruptedException {
        boolean[] done = {false};
        adapter.getFilter().filter(query, count -> done[0] = true);
        for (int wait = 0; wait < 500 && !done[0]; wait++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
