/*
 * Checks the FAQ screen against a faq.json written to the host's launcher folder. It covers cards
 * built one per entry with their answers collapsed, a tap that toggles an answer and its arrow,
 * and the error text for an empty list and for a body that is not JSON, shown with the progress
 * bar gone. The back test needs only the button, so it puts no file and does not wait for the
 * fetch.
 */
package com.telrira.launcher;

import static android.os.Looper.getMainLooper;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FaqActivityTest extends HostTest {

    /**
     * The file is written before the screen is built, so it is in place at whatever point of setup
     * the fetch starts.
     */
    private FaqActivity open(String json) throws Exception {
        put("launcher/faq.json", json.getBytes(UTF_8));
        return Robolectric.buildActivity(FaqActivity.class).setup().get();
    }

    /**
     * Waits for the error text, then checks that the progress indicator was hidden along with it.
     */
    private static TextView error(FaqActivity screen) throws InterruptedException {
        TextView error = screen.findViewById(R.id.tv_faq_error);
        until(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.faq_progress).getVisibility());
        return error;
    }

    @Test public void aTapOnACardShowsAndHidesItsAnswer() throws Exception {
        FaqActivity screen = open("[{\"question\":\"Қалай ойнаймын?\",\"answer\":\"Ойынды жүкте.\"},"
                + "{\"question\":\"Сервер қайда?\",\"answer\":\"Тізімде.\"}]");
        LinearLayout cards = screen.findViewById(R.id.faq_container);
        // Cards appear only after the background fetch, so the test waits for both of them.
        until(() -> cards.getChildCount() == 2);

        View card = cards.getChildAt(0);
        TextView answer = card.findViewById(R.id.tv_faq_answer);
        assertEquals("Қалай ойнаймын?",
                ((TextView) card.findViewById(R.id.tv_faq_question)).getText().toString());
        assertEquals("Ойынды жүкте.", answer.getText().toString());
        assertEquals(View.GONE, answer.getVisibility());
        assertEquals(View.GONE, cards.getChildAt(1).findViewById(R.id.tv_faq_answer).getVisibility());

        View arrow = card.findViewById(R.id.tv_faq_arrow);
        card.performClick();
        // 300 ms lets the toggle finish. The first tap shows the answer and turns the arrow to 180
        // degrees, and the second tap returns both.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals(180f, arrow.getRotation(), 0.1f);
        card.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.GONE, answer.getVisibility());
        assertEquals(0f, arrow.getRotation(), 0.1f);
    }

    @Test public void anEmptyListSaysSo() throws Exception {
        // An empty array is not treated as a failure: it gets its own message, unlike the not-JSON
        // case below, whose text starts with the failure wording.
        assertEquals("FAQ әзірше бос", error(open("[]")).getText().toString());
    }

    @Test public void aHostAnswerThatIsNotJsonSaysTheFaqDidNotLoad() throws Exception {
        assertTrue(error(open("not json")).getText().toString().startsWith("FAQ жүктелмеді"));
    }

    @Test public void backFinishes() {
        FaqActivity screen = Robolectric.buildActivity(FaqActivity.class).setup().get();
        screen.findViewById(R.id.btn_faq_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
