/*
 * Base for tests that need network content. Before each test it starts ApiHost over a fresh
 * temporary folder, and it closes the host after the test. A file written with put is served at
 * its relative path, so SERVER/telrira.apk is served at /SERVER/telrira.apk. until lets a test
 * wait for background fetches.
 */
package com.telrira.launcher;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import apihost.ApiHost;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/** Starts the stand-in API host over this test's own files. */
public abstract class HostTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private ApiHost host;

    @Before public void startHost() throws Exception {
        host = ApiHost.serve(tmp.getRoot().toPath());
    }

    @After public void stopHost() {
        host.close();
    }

    /**
     * Creates any missing parent folders. A second put to the same path overwrites the first.
     */
    void put(String path, byte[] body) throws Exception {
        Path file = tmp.getRoot().toPath().resolve(path);
        Files.createDirectories(file.getParent());
        Files.write(file, body);
    }

    /** Runs the main looper, a frame at a time, until the screen's fetch shows its result. */
    static void until(BooleanSupplier shown) throws InterruptedException {
        // A wall-clock limit, because looper time alone does not move network work forward.
        long deadline = System.currentTimeMillis() + 20_000;
        while (!shown.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            // The real sleep gives background threads time to finish between frames.
            Thread.sleep(20);
        }
    }
}
