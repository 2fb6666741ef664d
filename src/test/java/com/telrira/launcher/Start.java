/*
 * Builds the splash screen, takes the intent it started and builds that screen's class with the
 * same intent. It then prints the screen's simple name and the text of every shown text view under
 * the window's decor view. Unlike SplashActivityTest, it neither pauses frames nor advances the
 * looper before reading the started intent.
 */
package com.telrira.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric, its host here (not a test; the README's start command runs
 * it): launches SplashActivity, lets the splash run out, opens what it starts and prints that
 * screen with the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test public void launch() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        Class<? extends Activity> screen =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity next = Robolectric.buildActivity(screen, intent).setup().get();
        System.out.println("Screen: " + next.getClass().getSimpleName());
        print(next.getWindow().getDecorView());
    }

    /**
     * Walks the tree depth-first in child order. Buttons are text views too, so their labels
     * print. Views that are not shown, including those under a hidden parent, are skipped.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown())
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
}
