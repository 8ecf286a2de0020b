package com.renrirex.safetyseat2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.renrirex.safetyseatnative2.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command, not a test (surefire's name patterns skip this class): starts the
 * stand-in server, then the app as its host starts it, and prints each screen's texts and saves a
 * screenshot of it under target/screens. -Dlogin=phone/password logs in from the login screen;
 * -Dwait=seconds keeps the app and the server running, showing the screen (and a dialog open on
 * it) again whenever it changes.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppTestBase {
    private int shots;

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = follow(launch(StartActivity.class, launch));
        show(screen);
        if (screen instanceof GuideActivity) {
            screen.findViewById(R.id.guide_start).performClick();
            screen = follow(screen);
            show(screen);
        }
        String login = System.getProperty("login", "");
        if (screen instanceof LoginActivity && login.contains("/")) {
            ((EditText) screen.findViewById(R.id.phone)).setText(login.split("/")[0]);
            ((EditText) screen.findViewById(R.id.pwd)).setText(login.split("/")[1]);
            screen.findViewById(R.id.login_btn).performClick();
            final Activity from = screen;
            waitFor("the main page", () -> org.robolectric.Shadows.shadowOf(from).peekNextStartedActivity() != null
                    || latestToast() != null);
            if (latestToast() != null) {
                System.out.println("toast: " + latestToast());
            } else {
                screen = follow(screen);
                startServices();
                settle(3000);
                show(screen);
            }
        }
        long until = System.currentTimeMillis() + 1000L * Long.getLong("wait", 0);
        String last = shown(screen);
        while (System.currentTimeMillis() < until) {
            settle(1000);
            String now = shown(screen);
            if (!now.equals(last)) {
                show(screen);
                last = now;
            }
        }
    }

    private static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        waitFor("time", () -> System.currentTimeMillis() > end);
    }

    /** The screen's texts, and those of the dialog open on it (the alarm dialog, say). */
    private static String shown(Activity screen) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return screenText(screen.getWindow().getDecorView())
                + (dialog != null && dialog.isShowing() ? "---- dialog ----\n" + screenText(dialog.getWindow().getDecorView()) : "");
    }

    private void show(Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        String name = String.format("%02d-%s", ++shots, screen.getClass().getSimpleName());
        System.out.println("==== " + name + " ====\n" + shown(screen));
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
