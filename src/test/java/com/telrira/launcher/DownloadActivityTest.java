/*
 * Runs the download screen the way the app does: by clicking the main screen's download button,
 * against the HTTPS host that HostTest starts over the test's temporary folder. The success test
 * checks the saved bytes, the final progress texts and the removal of an older APK from the cache.
 * It then hands the screen's result back to the main screen to check the install intent that
 * screen builds. The failure helper checks the red warning, the timed cancel and that a cancelled
 * result starts nothing. It runs once for a file name that climbs out of the cache and once for a
 * file the host no longer has.
 */
package com.telrira.launcher;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest extends HostTest {

    /**
     * Both are kept from startFromMain so that a test can later hand the download screen's result
     * back to this main screen, as the answer to this same intent.
     */
    private MainActivity main;
    private Intent started;

    /** Clicks the main screen's download button and opens the screen that it starts. */
    private DownloadActivity startFromMain(String name) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_download).performClick();
        started = shadowOf(main).getNextStartedActivity();
        // Checks that the launch was for a result with the download request code, which
        // MainActivity.onActivityResult requires before it acts.
        assertEquals(DownloadActivity.REQUEST_CODE, shadowOf(main).getNextStartedActivityForResult().requestCode);
        // Null keeps the name MainActivity put in, telrira.apk. Any other value replaces it.
        if (name != null) started.putExtra(DownloadActivity.EXTRA_APK_NAME, name);
        return Robolectric.buildActivity(DownloadActivity.class, started).setup().get();
    }

    @Test public void downloadsIntoTheCacheAndMainHandsTheFileToTheInstaller() throws Exception {
        byte[] apk = new byte[300_000];
        // The fixed seed gives the same 300,000 bytes on every run.
        new Random(1).nextBytes(apk);
        put("SERVER/telrira.apk", apk);
        // An older APK already in the cache, which the download is expected to delete.
        File old = new File(RuntimeEnvironment.getApplication().getCacheDir(), "telrira-old.apk");
        Files.write(old.toPath(), new byte[] {1});

        DownloadActivity screen = startFromMain(null);
        until(screen::isFinishing);

        assertEquals(RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("telrira.apk", result.getStringExtra(DownloadActivity.EXTRA_APK_NAME));
        assertArrayEquals(apk, Files.readAllBytes(new File(screen.getCacheDir(), "telrira.apk").toPath()));
        assertFalse(old.exists());
        assertEquals("100%", ((TextView) screen.findViewById(R.id.tv_dl_percent)).getText().toString());
        // 300,000 bytes / 1024 = 292.97, shown to one decimal as 293.0 KB.
        assertEquals("293.0 KB / 293.0 KB",
                ((TextView) screen.findViewById(R.id.tv_dl_progress)).getText().toString());
        assertEquals(100, ((ProgressBar) screen.findViewById(R.id.dl_progress_bar)).getProgress());

        shadowOf(main).receiveResult(started, RESULT_OK, result);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.telrira.launcher.fileprovider/cache/telrira.apk",
                install.getData().toString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    private void failsAndCancels(String name) throws Exception {
        DownloadActivity screen = startFromMain(name);
        TextView warning = screen.findViewById(R.id.tv_dl_warning);
        // The download runs off the main thread, so the test polls until the warning shows.
        until(() -> warning.getVisibility() == View.VISIBLE);
        assertTrue(warning.getText().toString().startsWith("Жүктеу қатесі"));
        assertEquals(0xFFFF4444, warning.getCurrentTextColor());

        // The screen must still be open 3400 ms after the warning is seen and must have finished
        // 200 ms later. This pins the cancel delay to that window.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3400));
        assertFalse(screen.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(screen.isFinishing());
        assertEquals(RESULT_CANCELED, shadowOf(screen).getResultCode());

        shadowOf(main).receiveResult(started, RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test public void aFailureWarnsAndCancelsAfterItsDelay() throws Exception {
        // Animation frames would move the clock on by themselves.
        ShadowChoreographer.setPaused(true);
        // The file is there on the host, so the first run's expected failure rests on the name
        // alone.
        put("SERVER/telrira.apk", new byte[] {1});
        failsAndCancels("../x.apk");
        // A name that climbs out of the cache must not have written a file into the cache's parent
        // folder.
        assertFalse(new File(main.getCacheDir().getParentFile(), "x.apk").exists());

        // With the file gone the host answers 404, which gives the second failure path, here with
        // the default name.
        Files.delete(tmp.getRoot().toPath().resolve("SERVER/telrira.apk"));
        failsAndCancels(null);
    }
}
