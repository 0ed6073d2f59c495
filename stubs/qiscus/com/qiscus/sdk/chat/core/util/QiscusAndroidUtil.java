// Stand-in for the Qiscus chat core SDK (not served): runs work off the main thread.
package com.qiscus.sdk.chat.core.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class QiscusAndroidUtil {
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "qiscus-background");
        t.setDaemon(true);
        return t;
    });

    public static void runOnBackgroundThread(Runnable runnable) { BACKGROUND.execute(runnable); }
}
