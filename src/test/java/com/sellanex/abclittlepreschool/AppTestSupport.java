package com.sellanex.abclittlepreschool;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.sellanex.abclittlepreschool.activity.Login;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import schoolserver.SchoolServer;

/**
 * What the app's tests share: the backend stand-in started in-process and reset to its seed,
 * waiting for the app's AsyncTasks and main-thread work, and a login through the Login screen.
 */
public final class AppTestSupport {

    public static final String SCHOOL_CODE = "1080";

    /** Runs the app's AsyncTasks one after another, as AsyncTask.execute does, and counts those not done. */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    private static final AtomicInteger unfinished = new AtomicInteger();

    private AppTestSupport() {
    }

    /** Starts the backend stand-in (once per JVM) and resets its store to the seed; counts the app's AsyncTasks. */
    public static void startBackend() {
        SchoolServer.start();
        SchoolServer.reset();
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            unfinished.incrementAndGet();
            WORKER.execute(() -> {
                try {
                    task.run();
                } finally {
                    unfinished.decrementAndGet();
                }
            });
        });
    }

    /** Runs main-thread work and waits for the app's AsyncTasks until cond holds; fails after 20 s. */
    public static void waitFor(String what, BooleanSupplier cond) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            main.idle();
            if (cond.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                fail("timed out waiting for " + what);
            pause();
        }
    }

    /**
     * Waits until no AsyncTask runs or waits and the main looper has nothing due: the app's
     * requests have been answered and their results shown. Delayed messages stay delayed
     * (use {@link #advance(long)} for them).
     */
    public static void settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 30_000;
        int quiet = 0;
        while (quiet < 3) {
            main.idle();
            boolean idle = unfinished.get() == 0 && main.isIdle();
            quiet = idle ? quiet + 1 : 0;
            if (System.currentTimeMillis() > end)
                fail("the app's background work did not finish");
            pause();
        }
    }

    /** Moves the main looper's clock on (postDelayed work, e.g. the splash's 3 s), then settles. */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    /**
     * Lets open start a screen's requests but holds their answers back, recreates the host as a
     * rotation does, then lets the answers in, so that they reach the screen the user left.
     */
    public static void rotateWhileLoading(Activity host, Runnable open) {
        CountDownLatch answers = new CountDownLatch(1);
        unfinished.incrementAndGet();
        WORKER.execute(() -> {
            try {
                answers.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                unfinished.decrementAndGet();
            }
        });
        open.run();
        shadowOf(Looper.getMainLooper()).idle();
        host.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        answers.countDown();
        settle();
    }

    /** The next activity the given one started, waiting for it if a request must answer first. */
    public static Intent nextStarted(Activity from) {
        Intent[] next = new Intent[1];
        waitFor("an activity started by " + from.getLocalClassName(),
                () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Builds, starts and shows the activity an intent names, as Android would, and settles. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        assertNotNull("no activity was started", intent);
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(cls, intent).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Fills the Login screen and taps Login; returns the screen (the answer may still be pending). */
    public static Login typeLogin(String user, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((TextView) login.findViewById(R.id.school_code)).setText(SCHOOL_CODE);
        ((TextView) login.findViewById(R.id.username)).setText(user);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        return login;
    }

    /** Logs in through the Login screen against the backend stand-in and opens the role's home screen. */
    public static <T extends Activity> T login(String user, String password) {
        return launch(nextStarted(typeLogin(user, password)));
    }

    private static void pause() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
