package com.example.achc.achcscksapp.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the tests: they run the app's screens under Robolectric against the back-end stand-in
 * (stubs/server), reached through the settings in surefire's argLine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void grantPermissions() {
        // Granted before every test; a test that needs a refusal denies the permission again
        // itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Runs the main looper, in real time, until the condition holds (server replies come async). */
    static void idleUntil(BooleanSupplier condition) {
        // A 20 s deadline in real time; fail() throws, which ends the loop.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Lets Volley's threads deliver their replies between passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Moves the app's clock on, e.g. past a screen's delayed step. */
    static void idleFor(long millis) {
        // Advances the looper's clock without waiting in real time, so posted delays run at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void waitForToast(String text) {
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The first dialog after previous that offers items (a progress dialog may come first). */
    static AlertDialog waitForChoice(AlertDialog previous) {
        // Progress dialogs have no list view and are skipped; pass null to take the first list
        // dialog.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != previous
                && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The notes number that a submitting screen shows in its closing dialog. */
    static String waitForNotesNumber() {
        String prefix = "产生的notes单号为：";
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains(prefix));
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // Everything after the prefix: prefix + "YH123" gives "YH123".
        return message.substring(message.indexOf(prefix) + prefix.length());
    }

    /** Picks the item with that text in a choice dialog. */
    static void choose(AlertDialog dialog, String item) {
        // Exact match on the shown text; the first equal item is clicked.
        CharSequence[] items = shadowOf(dialog).getItems();
        for (int i = 0; i < items.length; i++) {
            if (items[i].toString().equals(item)) {
                shadowOf(dialog).clickOnItem(i);
                return;
            }
        }
        fail(item + " not offered");
    }

    /** A tap, then the looper runs what it posted (a debounced click lets the next one in). */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the dialog's positive button; the dialog hands the press on through the looper. */
    static void confirm(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String started(Activity activity) {
        // Takes the intent off Robolectric's queue, so a second call sees the next one; null when
        // none was started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    static String newMobile() {
        // Always 11 digits: nextInt giving 4521 makes "13900004521".
        return "139" + String.format("%08d", new Random().nextInt(100000000));
    }

    /** What the stand-in logged: each request's path and query, and the codes it issued. */
    static String stubLog() throws Exception {
        // The stub.log system property must name the log file; reading fails without it.
        return new String(Files.readAllBytes(Paths.get(System.getProperty("stub.log"))), StandardCharsets.UTF_8);
    }

    /** The code the stand-in printed for that mobile: its stand-in for the SMS. */
    static String smsCode(String mobile) throws Exception {
        Pattern p = Pattern.compile("短信验证码 " + mobile + " (\\d{6})");
        String code = null;
        // The last match wins, so a repeated request yields the newest code; null when there is
        // none.
        for (String line : stubLog().split("\n")) {
            Matcher m = p.matcher(line);
            if (m.find()) {
                code = m.group(1);
            }
        }
        return code;
    }

    /** Takes with folders the names that a photo could be saved under in the next half minute. */
    static void takePhotoNames() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        // 31 names, one per second from a second ago to 29 s ahead; made as folders, a file of
        // that name cannot be written, so saving a photo fails.
        for (int second = -1; second < 30; second++) {
            new File(Environment.getExternalStorageDirectory(),
                    format.format(new Date(System.currentTimeMillis() + second * 1000L)) + ".png").mkdirs();
        }
    }

    /** Plays the camera: writes a picture where the screen asked for it, then hands back the result. */
    static void playCamera(Activity activity) throws Exception {
        // Takes the pending camera request off the queue, so each call answers one request.
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The path comes from the screen's own EXTRA_OUTPUT, so the picture lands where the screen
        // will read it.
        File out = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        out.getParentFile().mkdirs();
        // A solid-colour 800x600 picture, saved losslessly as PNG.
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        // Result data is null, as from a camera given EXTRA_OUTPUT, so the screen has to read the
        // file.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
    }

    /** Opens the registration screen and asks a code for that mobile; the button counts down. */
    static CreateActivity askCode(String mobile) {
        CreateActivity create = Robolectric.buildActivity(CreateActivity.class).setup().get();
        create.etPhone.setText(mobile);
        create.etGetyam.performClick();
        // The code request is async; the button is disabled while counting down, its text like
        // "59s".
        idleUntil(() -> !create.etGetyam.isEnabled());
        assertTrue(create.etGetyam.getText().toString().matches("\\d+s"));
        return create;
    }

    static void submit(CreateActivity create, String code, String password, String jobnumber) {
        create.etYzm.setText(code);
        create.etNpwd.setText(password);
        // Both password fields get the same value so the match check passes.
        create.etRnpwd.setText(password);
        create.etUsername.setText(jobnumber);
        create.etRigster.performClick();
    }

    /** Registers an account through the registration screen; returns its mobile. */
    static String register(String password, String jobnumber) throws Exception {
        String mobile = newMobile();
        CreateActivity create = askCode(mobile);
        submit(create, smsCode(mobile), password, jobnumber);
        // A successful registration finishes the screen and opens the login page.
        idleUntil(create::isFinishing);
        assertEquals(loginPageActivity.class.getName(), started(create));
        return mobile;
    }
}
