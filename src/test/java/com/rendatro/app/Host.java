/*
 * Test helpers that drive Robolectric's main looper so results posted from background work reach
 * the views, and that give a view a fixed size so its children are built. waitFor repeats idle,
 * check, short sleep until the condition holds or the deadline passes.
 */
package com.rendatro.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.util.concurrent.Callable;

/** The host's part in tests: runs the main looper while background work finishes. */
final class Host {

    private Host() {
    }

    /** Runs what is queued on the main looper. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Measures and lays the view out at the given size, as the host's layout pass does. */
    static void layout(View view, int width, int height) {
        // EXACTLY specs force the given size; without the layout pass that follows, a ListView
        // creates no row children and getChildAt returns null.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /** Runs the main looper until the condition holds; fails after thirty seconds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // The looper is idled before each check, so a condition already met by queued work
            // passes on the first round; the sleep gives other threads time to post their results.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("condition not met in time");
            Thread.sleep(20);
        }
    }
}
