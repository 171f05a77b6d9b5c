package com.caltedex.wansha.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;

import com.caltedex.wansha.AppRun;
import com.caltedex.wansha.R;
import com.caltedex.wansha.activity.MainTabActivity;
import com.caltedex.wansha.activity.home.HomeActivity;
import com.caltedex.wansha.common.Constant;
import com.caltedex.wansha.entity.BoundAccount;
import com.caltedex.wansha.plugin.IOUtils;
import com.caltedex.wansha.service.UploadMultiPhotoService;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store.Feed;
import stubserver.StubServer;

/**
 * Publishing: signed in through LoginActivity, the home screen's send popup opens the
 * send screens, which talk to stubs/server.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    private StubServer server;
    private int uid;
    private Activity home;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's SD card
        ReflectionHelpers.setStaticField(MainTabActivity.class, "instance", null); // no main screen left by an earlier test
        server = AppRun.startServer();
        uid = server.addUser("lina@example.com", "secret1", "Lina");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * signs in through LoginActivity, then opens the home screen with the intent TravelsTabActivity
     * builds for its first tab (the tabs embed it through LocalActivityManager, which Robolectric
     * cannot start on SDK 35)
     */
    private void signIn() throws Exception {
        Activity guide = AppRun.next(AppRun.signIn("lina@example.com", "secret1"));
        home = Robolectric.buildActivity(HomeActivity.class, new Intent(guide, HomeActivity.class)).setup().get();
        AppRun.settle(300);
    }

    /** taps the home screen's send button and then the popup's button with id */
    private Activity openFromHome(int button) throws Exception {
        popup(button);
        return AppRun.next(home);
    }

    private void popup(int button) {
        home.findViewById(R.id.home_share_button).performClick();
        shadowOf(home.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
    }

    private static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        AppRun.settle(300);
    }

    private static String text(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    /** writes a real JPEG picture to file, as a camera or the gallery would */
    private static File jpeg(File file, int w, int h) throws Exception {
        file.getParentFile().mkdirs();
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(java.awt.Color.ORANGE);
        g.fillRect(0, 0, w / 2, h);
        g.dispose();
        javax.imageio.ImageIO.write(img, "jpg", file);
        return file;
    }

    /** answers the picker the screen started last with the picture in file, as the system would */
    private static void pick(Activity a, File file) throws Exception {
        Intent asked = shadowOf(a).getNextStartedActivity();
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.getAction())) {
            Uri out = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            java.nio.file.Files.copy(file.toPath(), new File(out.getPath()).toPath(),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            shadowOf(a).receiveResult(asked, Activity.RESULT_OK, null);
        } else {
            assertEquals(Intent.ACTION_CHOOSER, asked.getAction());
            shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        }
        AppRun.settle(300);
    }

    /** AddTxtActivity, started by the travel-note screen: types text, confirms, hands the result back */
    private static void addText(Activity publish, String text) throws Exception {
        AppRun.click(publish, R.id.btn_add_txt);
        Activity add = AppRun.next(publish);
        AppRun.type(add, R.id.addtext_content_edit, text);
        AppRun.click(add, R.id.confirm_button);
        assertTrue(add.isFinishing());
        shadowOf(publish).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        AppRun.settle(100);
    }

    /** sends the travel note and runs the upload service it starts, as the system would */
    private UploadMultiPhotoService send(Activity publish) {
        shadowOf(home.getApplication()).clearStartedServices();
        AppRun.click(publish, R.id.btn_send);
        assertTrue(publish.isFinishing());
        Intent started = shadowOf(home.getApplication()).getNextStartedService();
        return Robolectric.buildService(UploadMultiPhotoService.class, started).create().startCommand(0, 1).get();
    }

    /** does act, then runs the app until it ends its process (the upload calls System.exit when no main screen is left) */
    private static void untilExit(Runnable act) throws Exception {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            act.run();
            AppRun.waitFor(() -> false);
        } catch (RuntimeException e) {
            Throwable t = e;
            while (!(t instanceof SecurityException) && t.getCause() != null) {
                t = t.getCause();
            }
            assertEquals("exit 0", t.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
    }

    private Feed lastFeed() {
        synchronized (server.store()) {
            Feed last = null;
            for (Feed f : server.store().feeds.values()) {
                last = f;
            }
            return last;
        }
    }

    /** A text blog is saved as a draft on leaving, restored on coming back, then published */
    @Test
    public void textBlogWithDraft() throws Exception {
        signIn();
        Activity send = openFromHome(R.id.share_txt_layout);
        AppRun.type(send, R.id.send_txt_title, "First day");
        AppRun.type(send, R.id.send_pic_content, "Walked along the river");
        send.onBackPressed();
        AppRun.settle(300);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(send.getString(R.string.saveDraftSucess), ShadowToast.getTextOfLatestToast());
        assertTrue(send.isFinishing());

        send = openFromHome(R.id.share_txt_layout);
        assertEquals("", text(send, R.id.send_pic_content));
        answer(AlertDialog.BUTTON_POSITIVE); // read the draft
        assertEquals("First day", text(send, R.id.send_txt_title));
        assertEquals("Walked along the river", text(send, R.id.send_pic_content));
        answer(AlertDialog.BUTTON_POSITIVE); // and delete its file
        assertFalse(new File(Constant.txtDraftFile).exists());

        AppRun.click(send, R.id.send_button);
        final Activity sent = send;
        AppRun.waitFor(sent::isFinishing);
        assertEquals(send.getString(R.string.send_article_success), ShadowToast.getTextOfLatestToast());
        Feed f = lastFeed();
        assertEquals(uid, f.uid);
        assertEquals(1, f.ftype);
        assertEquals("First day", f.title);
        assertEquals("Walked along the river", f.content);
    }

    /** Text blog errors: empty text, text over 250 characters, and no answer from the server */
    @Test
    public void textBlogErrors() throws Exception {
        signIn();
        Activity send = openFromHome(R.id.share_txt_layout);
        AppRun.type(send, R.id.send_pic_content, "   ");
        AppRun.click(send, R.id.send_button);
        assertEquals(send.getString(R.string.please_insert_text), ShadowToast.getTextOfLatestToast());

        AppRun.type(send, R.id.send_pic_content, new String(new char[251]).replace('\0', '字'));
        AppRun.click(send, R.id.send_button);
        assertEquals("最多输入250个字", ShadowToast.getTextOfLatestToast());

        server.stop();
        AppRun.type(send, R.id.send_pic_content, "Rain all day");
        AppRun.click(send, R.id.send_button);
        final Activity s = send;
        AppRun.waitFor(() -> s.findViewById(R.id.send_button).isEnabled());
        assertEquals(send.getString(R.string.comm_error), ShadowToast.getTextOfLatestToast());
        assertFalse(send.isFinishing());
        assertTrue(server.store().feeds.isEmpty());
    }

    /** A photo from the camera, replaced by one from the gallery, is uploaded and published */
    @Test
    public void photoBlog() throws Exception {
        signIn();
        Activity send = openFromHome(R.id.share_take_pic_layout); // no draft to read: the camera opens
        pick(send, jpeg(new File(home.getCacheDir(), "shot.jpg"), 640, 480));
        AppRun.click(send, R.id.send_pic_gallery);
        pick(send, jpeg(new File(home.getCacheDir(), "gallery.jpg"), 300, 400));
        AppRun.type(send, R.id.send_pic_content, "The old bridge");
        AppRun.click(send, R.id.send_button);
        final Activity sent = send;
        AppRun.waitFor(sent::isFinishing);
        assertEquals(send.getString(R.string.send_success), ShadowToast.getTextOfLatestToast());
        Feed f = lastFeed();
        assertEquals(uid, f.uid);
        assertEquals(2, f.ftype);
        assertEquals("The old bridge", f.content);
        assertEquals(1, f.images.size());
        String id = f.images.get(0).replaceAll(".*/files/(\\d+).*", "$1");
        assertEquals(300, server.store().photos.get(Integer.valueOf(id)).w);
    }

    /** Photo blog errors and draft: no picture, a failed upload, then saved as a draft and read back */
    @Test
    public void photoBlogErrorsAndDraft() throws Exception {
        signIn();
        Activity send = openFromHome(R.id.share_take_pic_layout); // no draft to read: the camera opens
        shadowOf(send).receiveResult(shadowOf(send).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        AppRun.click(send, R.id.send_button);
        assertEquals(send.getString(R.string.please_insert_photo), ShadowToast.getTextOfLatestToast());

        AppRun.click(send, R.id.send_pic_camera);
        pick(send, jpeg(new File(home.getCacheDir(), "shot.jpg"), 640, 480));
        AppRun.type(send, R.id.send_pic_content, "Night market");
        server.stop();
        AppRun.click(send, R.id.send_button);
        AppRun.waitFor(() -> ShadowToast.getTextOfLatestToast().equals(home.getString(R.string.comm_error)));
        assertTrue(server.store().feeds.isEmpty());

        send.onBackPressed();
        AppRun.settle(300);
        answer(AlertDialog.BUTTON_POSITIVE); // save the draft
        assertEquals(send.getString(R.string.saveDraftSucess), ShadowToast.getTextOfLatestToast());
        assertTrue(send.isFinishing());
        send = openFromHome(R.id.share_take_pic_layout);
        answer(AlertDialog.BUTTON_POSITIVE); // read it
        assertEquals("Night market", text(send, R.id.send_pic_content));
        assertEquals(640, ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) send
                .findViewById(R.id.send_pic_preview)).getDrawable()).getBitmap().getWidth());

        // deleting the picture draft leaves a text draft in place
        IOUtils.writeObject2(Constant.txtDraftFile, new BoundAccount("First day", "Walked along the river", ""));
        openFromHome(R.id.share_take_pic_layout);
        answer(AlertDialog.BUTTON_NEUTRAL);
        assertFalse(new File(Constant.draftPicFile).exists());
        assertTrue(new File(Constant.txtDraftFile).delete()); // it was there; the other tests start with no draft
    }

    /** A travel note of text and two photos is sent; the screen closes and the upload runs behind */
    @Test
    public void travelNote() throws Exception {
        signIn();
        Activity publish = openFromHome(R.id.share_pic_layout);
        AppRun.type(publish, R.id.contentInput, "Three days in Lijiang");
        addText(publish, "We came by the night train.");
        AppRun.click(publish, R.id.btn_pick_photo);
        pick(publish, jpeg(new File(home.getCacheDir(), "gallery.jpg"), 300, 400));
        AppRun.click(publish, R.id.btn_take_photo);
        pick(publish, jpeg(new File(home.getCacheDir(), "shot.jpg"), 640, 480));
        assertEquals(3, ((android.widget.ListView) publish.findViewById(R.id.image_list)).getAdapter().getCount());
        send(publish);

        assertTrue(UploadMultiPhotoService.isRunning());
        popup(R.id.share_pic_layout); // a second note waits for this one
        assertEquals(home.getString(R.string.publish_cannot_send_msg_tip), ShadowToast.getTextOfLatestToast());

        untilExit(() -> { });
        assertEquals(home.getString(2131296827), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Constant.multiDraftFile).exists());
        Feed f = lastFeed();
        assertEquals("Three days in Lijiang", f.title);
        assertEquals(2, f.images.size());
        assertTrue(f.content, f.content.matches("We came by the night train\\.\n<img [^>]*/>\n\n<img [^>]*/>"));
    }

    /** Travel note errors: no title, then a title but nothing in the note */
    @Test
    public void travelNoteErrors() throws Exception {
        signIn();
        Activity publish = openFromHome(R.id.share_pic_layout);
        AppRun.click(publish, R.id.btn_send);
        assertEquals(home.getString(2131296828), ShadowToast.getTextOfLatestToast());
        AppRun.type(publish, R.id.contentInput, "Empty note");
        AppRun.click(publish, R.id.btn_send);
        assertEquals(home.getString(2131296829), ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
    }

    /** A failed upload offers resend or save as draft; the draft comes back and a resend publishes */
    @Test
    public void uploadRetryAndDraft() throws Exception {
        signIn();
        Activity publish = openFromHome(R.id.share_pic_layout);
        AppRun.type(publish, R.id.contentInput, "Snow mountain");
        AppRun.click(publish, R.id.btn_pick_photo);
        pick(publish, jpeg(new File(home.getCacheDir(), "gallery.jpg"), 300, 400));
        server.stop();
        UploadMultiPhotoService service = send(publish);
        android.app.NotificationManager nm = (android.app.NotificationManager) home.getSystemService("notification");
        assertTrue(shadowOf(nm).getNotification(111) != null);
        AppRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("游记发送失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        answer(AlertDialog.BUTTON_NEGATIVE); // save as draft
        assertFalse(UploadMultiPhotoService.isRunning());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(shadowOf(nm).getNotification(111) == null);

        publish = openFromHome(R.id.share_pic_layout);
        assertEquals("Snow mountain", text(publish, R.id.contentInput));
        send(publish);
        AppRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
        server.start();
        untilExit(() -> answer(AlertDialog.BUTTON_POSITIVE)); // resend
        assertEquals("Snow mountain", lastFeed().title);
        assertEquals(1, lastFeed().images.size());
    }

    /** A bound site is chosen for the post; an unbound one is bound first (AuthorizationActivity, connect_bind) */
    @Test
    public void syncPlatforms() throws Exception {
        synchronized (server.store()) {
            server.store().users.get(uid).connects.put(1, new String[] {"9001", "t", "s", "lina_weibo"});
        }
        signIn();
        Activity send = openFromHome(R.id.share_txt_layout);
        AppRun.click(send, R.id.send_txt_share_to);
        Activity shareTo = AppRun.next(send);
        android.widget.CheckBox site1 = (android.widget.CheckBox) shareTo.findViewById(R.id.site_qq_checkbox);
        android.widget.CheckBox site3 = (android.widget.CheckBox) shareTo.findViewById(R.id.site_sina_checkbox);
        assertEquals("新浪微博", site1.getText().toString());
        assertEquals("QQ空间", site3.getText().toString());
        site1.performClick(); // bound
        site3.performClick(); // not bound
        AppRun.settle(100);
        answer(AlertDialog.BUTTON_POSITIVE); // bind it
        Activity auth = AppRun.next(shareTo);
        assertEquals("ShareToActivity", auth.getIntent().getStringExtra("invokeByWho"));
        // the user signs in on the platform's page, which goes on to the callback address
        AppRun.allowOnPlatformPage((android.webkit.WebView) auth.findViewById(R.id.auth_webview), "qq-3", "tom");
        AppRun.waitFor(auth::isFinishing);
        shadowOf(shareTo).receiveResult(auth.getIntent(), shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
        assertTrue(server.store().users.get(uid).connects.containsKey(3));
        assertTrue(((android.widget.CheckBox) shareTo.findViewById(R.id.site_sina_checkbox)).isChecked());

        AppRun.click(shareTo, R.id.share_confirm_ImageButton);
        shadowOf(send).receiveResult(shareTo.getIntent(), shadowOf(shareTo).getResultCode(), shadowOf(shareTo).getResultIntent());
        AppRun.type(send, R.id.send_pic_content, "Shared to my other blogs");
        AppRun.click(send, R.id.send_button);
        AppRun.waitFor(send::isFinishing);
        assertEquals("1,3", lastFeed().outersync);
    }

    /** a site still selected after its binding is gone is dropped when the share screen opens */
    @Test
    public void shareToDropsUnboundSelection() throws Exception {
        signIn();
        Intent open = new Intent(home, com.caltedex.wansha.activity.home.ShareToActivity.class)
                .putIntegerArrayListExtra("selectedList", new java.util.ArrayList<Integer>(java.util.Arrays.asList(1)));
        Activity shareTo = Robolectric.buildActivity(com.caltedex.wansha.activity.home.ShareToActivity.class, open).setup().get();
        assertFalse(((android.widget.CheckBox) shareTo.findViewById(R.id.site_qq_checkbox)).isChecked());
        AppRun.click(shareTo, R.id.share_confirm_ImageButton);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(shareTo).getResultCode());
    }
}
