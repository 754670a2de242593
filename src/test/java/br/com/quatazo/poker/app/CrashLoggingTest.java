/*
 * Checks how the app deals with crashes and error output under Robolectric. Before the Application
 * is created, installPrevious puts in place a default uncaught-exception handler that records what
 * it receives, and routes System.err into a buffer. The one test then crashes a background thread
 * and prints a line. It checks that the crash reached that earlier handler and the log, and that
 * the printed line reached both the buffer and the log. restore() puts back the handler and stream
 * that were saved.
 */
package br.com.quatazo.poker.app;

import android.util.Log;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CrashLoggingTest {
    static final List<Throwable> passedOn = new ArrayList<>();
    /**
     * The autoflush flag on the PrintStream built from this buffer makes each println land here at
     * once, so the test can read it straight after printing.
     */
    static final ByteArrayOutputStream originalErr = new ByteArrayOutputStream();
    static Thread.UncaughtExceptionHandler savedHandler;
    static PrintStream savedErr;

    /** Runs before Robolectric creates the Application: these are what it finds installed. */
    @BeforeClass
    public static void installPrevious() {
        // Saved before anything is replaced, so restore() can hand the JVM back its own handler
        // and stream for later test classes.
        savedHandler = Thread.getDefaultUncaughtExceptionHandler();
        savedErr = System.err;
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> passedOn.add(ex));
        System.setErr(new PrintStream(originalErr, true));
    }

    @AfterClass
    public static void restore() {
        Thread.setDefaultUncaughtExceptionHandler(savedHandler);
        System.setErr(savedErr);
    }

    /** a crash is logged by Logger and passed on; System.err goes to the old stream and the log. */
    @Test
    public void crashIsLoggedAndPassedOnAndErrorOutputIsLogged() throws Exception {
        RuntimeException crash = new RuntimeException("crash");
        Thread thread = new Thread(() -> {
            throw crash;
        });
        // join() makes the thread's crash, and the handling of it, finish before the counts are
        // read.
        thread.start();
        thread.join();
        assertEquals(1, passedOn.size());
        assertEquals(crash, passedOn.get(0));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(
                log -> log.type == Log.ERROR && log.throwable == crash));

        // After the app's own setup this line has to reach two places: the buffer installed before
        // it, and the log as a WARN under the package tag.
        System.err.println("to the log");
        assertTrue(originalErr.toString().contains("to the log"));
        assertTrue(ShadowLog.getLogsForTag("br.com.quatazo.poker").stream().anyMatch(
                log -> log.type == Log.WARN && log.msg.equals("to the log")));
    }
}
