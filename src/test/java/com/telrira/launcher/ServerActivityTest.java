/*
 * Checks the server list screen against SERVER/alatausv.json on the host. The first test covers
 * one card per object entry, with name, address, online count, colour and x2 badge, and an online
 * bar filled to online/maxonline. The second covers a body that is not JSON, where the loading
 * text is replaced by a failure message and no cards are added. The back test only presses the
 * button and waits for nothing.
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
public class ServerActivityTest extends HostTest {

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test public void showsACardPerServerAndSkipsABadEntry() throws Exception {
        // Fields are strings in the first entry and numbers in the second. The bare 7 is not an
        // object and must be skipped. The x2 flag is matched regardless of case, so "TRUE" shows
        // the badge. The second entry has no colour.
        put("SERVER/alatausv.json", ("[{\"name\":\"Алатау 1\",\"ip\":\"s1.alatau.example:7777\","
                + "\"online\":\"45\",\"maxonline\":\"60\",\"color\":\"#00AAFF\",\"x2\":\"TRUE\"},"
                + " 7, {\"name\":\"Алатау 2\",\"ip\":\"s2.alatau.example:7777\","
                + "\"online\":3,\"maxonline\":100,\"x2\":\"false\"}]").getBytes(UTF_8));
        ServerActivity screen = Robolectric.buildActivity(ServerActivity.class).setup().get();
        LinearLayout list = screen.findViewById(R.id.server_list_container);
        until(() -> list.getChildCount() > 0);
        // Extra time after the cards appear, so that layout gives the bar's track its width.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));

        assertEquals(2, list.getChildCount());
        View first = list.getChildAt(0), second = list.getChildAt(1);
        assertEquals("Алатау 1", text(first, R.id.tv_server_name));
        assertEquals("s1.alatau.example:7777", text(first, R.id.tv_server_ip));
        assertEquals("45 / 60", text(first, R.id.tv_server_online));
        assertEquals(0xFF00AAFF, ((TextView) first.findViewById(R.id.tv_server_name)).getCurrentTextColor());
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_server_x2).getVisibility());
        assertEquals("Алатау 2", text(second, R.id.tv_server_name));
        assertEquals("3 / 100", text(second, R.id.tv_server_online));
        assertEquals(View.GONE, second.findViewById(R.id.tv_server_x2).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_server_loading).getVisibility());

        View fill = first.findViewById(R.id.online_bar_fill);
        int track = ((View) fill.getParent()).getWidth();
        assertTrue(track > 0);
        // 45 / 60 = 0.75, so a track of 400 px gives a 300 px fill. The int cast truncates any
        // fraction.
        assertEquals((int) (track * 0.75f), fill.getLayoutParams().width);
    }

    @Test public void aHostAnswerThatIsNotJsonLeavesTheFailureMessage() throws Exception {
        put("SERVER/alatausv.json", "<html>502</html>".getBytes(UTF_8));
        ServerActivity screen = Robolectric.buildActivity(ServerActivity.class).setup().get();
        TextView loading = screen.findViewById(R.id.tv_server_loading);
        // The loading text stays on screen and changes to the failure message.
        until(() -> loading.getText().toString().equals("Серверлерді жүктеу мүмкін болмады"));
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(0, ((LinearLayout) screen.findViewById(R.id.server_list_container)).getChildCount());
    }

    @Test public void backFinishes() {
        ServerActivity screen = Robolectric.buildActivity(ServerActivity.class).setup().get();
        screen.findViewById(R.id.btn_back_server).performClick();
        assertTrue(screen.isFinishing());
    }
}
