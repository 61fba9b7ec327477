package com.syvidex.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** main() of the start command: runs StartLauncher under Robolectric with JUnitCore, then ends the JVM. */
public final class RunStart {
    public static void main(String[] args) throws Exception {
        Result r = new JUnitCore().run(Request.aClass(StartLauncher.class));
        for (Failure f : r.getFailures()) {
            System.err.println("START FAILED: " + f.getTestHeader());
            System.err.println(f.getTrace());
        }
        System.out.flush();
        // Robolectric leaves a non-daemon main thread running: end the JVM here (exec:java runs in Maven's JVM)
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
