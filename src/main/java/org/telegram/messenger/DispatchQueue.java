/*
 * The constructor starts the thread, and its run sets up a looper and handler and then loops until
 * the looper quits. Every post or cancel goes through handler(), which blocks on a latch until run
 * has published the handler, so callers may post right after construction.
 */
package org.telegram.messenger;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

/**
 * A named worker thread with its own looper; runnables run one after another in post order.
 */
public class DispatchQueue extends Thread {

    private volatile Handler handler;
    private final CountDownLatch syncLatch = new CountDownLatch(1);

    public DispatchQueue(final String threadName) {
        setName(threadName);
        // Daemon, so an idle queue does not keep the process alive.
        setDaemon(true);
        start();
    }

    private Handler handler() {
        try {
            syncLatch.await();
        } catch (InterruptedException e) {
            FileLog.e(e);
        }
        return handler;
    }

    public boolean postRunnable(Runnable runnable) {
        return postRunnable(runnable, 0);
    }

    public boolean postRunnable(Runnable runnable, long delay) {
        if (delay <= 0) {
            return handler().post(runnable);
        }
        return handler().postDelayed(runnable, delay);
    }

    public void cancelRunnable(Runnable runnable) {
        handler().removeCallbacks(runnable);
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new Handler(Looper.myLooper());
        // Counted down only after the handler field is set, so callers released by the latch never
        // see it unset.
        syncLatch.countDown();
        Looper.loop();
    }
}
