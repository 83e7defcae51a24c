package com.wellano.chat.carfriend_hj;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/** The start command: runs the app from its launcher activity under Robolectric (AppTour). */
public class Launcher {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppTour.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        // Every failure trace is printed first. The exit code is 0 only if the tour passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
