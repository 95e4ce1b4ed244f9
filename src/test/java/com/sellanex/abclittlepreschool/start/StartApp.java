package com.sellanex.abclittlepreschool.start;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellanex.abclittlepreschool.AppTestSupport;
import com.sellanex.abclittlepreschool.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (README "Start"); not part of the test run (its name matches no surefire
 * pattern, so it runs only when named with -Dtest=StartApp).
 * Starts the backend stand-in on 127.0.0.1, launches the manifest's MAIN/LAUNCHER activity, lets
 * the splash run, prints the activity then showing with its visible texts and saves a PNG of its
 * window under target/start/. With -Dusername= and -Dpassword= (and -Dschool=, default 1080) it
 * then logs in through that Login screen and shows the home screen reached the same way.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppTestSupport.startBackend();
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        assertTrue("the manifest names no launcher activity", info != null);
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        System.out.println("[start] launcher activity " + info.activityInfo.name);

        Activity splash = AppTestSupport.launch(launcher);
        AppTestSupport.advance(3000);
        Activity shown = AppTestSupport.launch(AppTestSupport.nextStarted(splash));
        report(shown);

        String user = System.getProperty("username", "");
        if (user.isEmpty())
            return;
        ((TextView) shown.findViewById(R.id.school_code)).setText(System.getProperty("school", AppTestSupport.SCHOOL_CODE));
        ((TextView) shown.findViewById(R.id.username)).setText(user);
        ((TextView) shown.findViewById(R.id.password)).setText(System.getProperty("password", ""));
        System.out.println("[start] logging in as " + user);
        shown.findViewById(R.id.login_btn).performClick();
        AppTestSupport.settle();
        Intent next = shadowOf(shown).getNextStartedActivity();
        if (next == null)
            fail("no home screen: " + ShadowToast.getTextOfLatestToast());
        report(AppTestSupport.launch(next));
    }

    /** Prints the activity with its visible texts (and a dialog or toast on top), saves its PNG. */
    private static void report(Activity activity) throws Exception {
        // A full measure and layout pass (as after a rotation): a text that a page sets on the
        // host's toolbar while the first pass measures the pager keeps its old size otherwise.
        View decor = activity.getWindow().getDecorView();
        forceLayout(decor);
        decor.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        StringBuilder texts = new StringBuilder();
        collect(decor, texts);
        System.out.println("[start] showing " + activity.getClass().getName() + ":" + texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            StringBuilder dialogTexts = new StringBuilder();
            collect(dialog.getWindow().getDecorView(), dialogTexts);
            System.out.println("[start] dialog on top:" + dialogTexts);
        }
        if (ShadowToast.getTextOfLatestToast() != null)
            System.out.println("[start] last toast: " + ShadowToast.getTextOfLatestToast());

        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("screenshot.dir", "target"), "start/" + activity.getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] window saved to " + png.getAbsolutePath());
    }

    private static void forceLayout(View v) {
        v.forceLayout();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                forceLayout(((ViewGroup) v).getChildAt(i));
    }

    private static void collect(View v, StringBuilder texts) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect()))
            return;
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            // Icon-font glyphs (private use area) are left out; an empty field shows its hint.
            String text = tv.getText().toString().replaceAll("[\\uE000-\\uF8FF]", "").trim();
            if (text.isEmpty() && tv.getText().length() == 0 && tv.getHint() != null)
                text = "(" + tv.getHint() + ")";
            if (!text.isEmpty())
                texts.append("\n  ").append(text.replace('\n', ' '));
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), texts);
    }
}
