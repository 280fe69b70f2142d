/*
 * Starts SplashActivity under Robolectric against a MockWebServer and grants or denies its
 * permission request. It then idles the main looper until the splash finishes, shows a new dialog
 * or toasts. SplashTest reuses these static helpers; serve must run before start(Intent, int),
 * since it sets the server the presenter asks.
 */
package com.tortalin.tortalin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.*;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.easyder.wrapper.base.presenter.MvpBasePresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.FileOutputStream;
import java.nio.file.*;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.*;

/** The README's start, not a test: prints what the screen shows, saves it as target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    /**
     * Replaced by each serve; tests read the requests it received from it.
     */
    static MockWebServer server;

    @Test
    public void run() throws Exception {
        SplashActivity activity = start(configs());
        // Draws a showing dialog's window, else the activity's.
        View screen = (dialog() != null && dialog().isShowing() ? dialog().getWindow() : activity.getWindow()).getDecorView();
        Bitmap png = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(png));
        png.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/screen.png"));
        System.out.println("activity: " + activity.getLocalClassName() + (activity.isFinishing() ? " finished, then " + next().getComponent() : ""));
        System.out.println("shows: " + shadowOf(screen).innerText() + "\ntoast: " + ShadowToast.getTextOfLatestToast());
    }

    static String configs() throws Exception {
        return new String(Files.readAllBytes(Paths.get("stubs/configs.json")), "UTF-8");
    }

    static void serve(int status, String body) {
        server = new MockWebServer();
        // Three equal answers, served in order, cover up to three requests.
        for (int i = 0; i < 3; i++) {
            server.enqueue(new MockResponse().setResponseCode(status).setBody(body));
        }
        // Points the presenter's base URL at the mock server.
        System.setProperty(MvpBasePresenter.SERVER, server.url("/").toString());
    }

    static SplashActivity start(String configs) throws Exception {
        serve(200, configs);
        return start(new Intent(), 0);
    }

    static SplashActivity start(Intent intent, int answer) throws Exception {
        // Remembered so that until waits for a new dialog or toast, not an older one.
        Dialog dialogBefore = dialog();
        Toast toastBefore = ShadowToast.getLatestToast();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        String[] permissions = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        next(); // the system's permission screen
        int[] results = new int[permissions.length];
        // 0 is PERMISSION_GRANTED and -1 PERMISSION_DENIED, given for every requested permission.
        java.util.Arrays.fill(results, answer);
        activity.onRequestPermissionsResult(100, permissions, results);
        until(() -> activity.isFinishing() || dialog() != dialogBefore || ShadowToast.getLatestToast() != toastBefore);
        return activity;
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void until(BooleanSupplier done) throws Exception {
        // At most 250 rounds of 20 ms; the looper advance runs delayed posts and the sleep gives
        // the presenter's thread real time to answer.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /**
     * Each call removes the intent it returns.
     */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
