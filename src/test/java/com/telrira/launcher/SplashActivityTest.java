/*
 * Times the splash with animation frames paused, so the main looper's clock moves only through
 * run. Main must not open within the first 3008 ms, yet it must have opened, and the splash must
 * have finished, by 3808 ms. A splash left after 1000 ms must start nothing, even 3000 ms later.
 */
package com.telrira.launcher;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static void run(int ms) {
        // Steps of 16 ms, rounded up: run(3000) is 188 steps, or 3008 ms, and run(800) is 50
        // steps.
        for (int t = 0; t < ms; t += 16) shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    @Test public void opensMainOnlyAfterItsAnimationAndFinishes() {
        ShadowChoreographer.setPaused(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        run(3000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        run(800);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test public void leavingDuringTheSplashOpensNothing() {
        ShadowChoreographer.setPaused(true);
        ActivityController<SplashActivity> controller =
                Robolectric.buildActivity(SplashActivity.class).setup();
        run(1000);
        controller.get().onBackPressed();
        // After the back press and a full teardown, the extra time must still leave no screen
        // started.
        controller.pause().stop().destroy();

        run(3000);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
