/*
 * Checks that the server and FAQ buttons each start their screen, by class name. No host is
 * needed, since those screens are only started and never built. Each getNextStartedActivity call
 * takes the oldest started intent off the queue, so the second check sees the FAQ intent.
 */
package com.telrira.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test public void serverAndFaqButtonsOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(main);

        main.findViewById(R.id.btn_servers).performClick();
        assertEquals(ServerActivity.class.getName(),
                shadow.getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.btn_faq).performClick();
        assertEquals(FaqActivity.class.getName(),
                shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
