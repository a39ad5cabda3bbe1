/*
 * Checks NotificationCenter's delivery rules: a post from a worker thread is not delivered on that
 * thread but queued to the main looper, it reaches only observers still registered when the queue
 * runs, and it arrives on the main thread with its arguments. A later post under another id must
 * not reach an observer registered only for appliesLoaded.
 */
package org.telegram.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationLoader.class)
public class NotificationCenterTest {

    @Test
    public void postFromWorkerIsDeliveredOnUiThreadOnlyToCurrentObservers() throws Exception {
        NotificationCenter center = NotificationCenter.getInstance(0);
        ArrayList<Object[]> received = new ArrayList<>();
        ArrayList<Thread> threads = new ArrayList<>();
        NotificationCenter.NotificationCenterDelegate observer = (id, account, args) -> {
            threads.add(Thread.currentThread());
            received.add(args);
        };
        NotificationCenter.NotificationCenterDelegate removed = (id, account, args) -> received.add(null);
        center.addObserver(observer, NotificationCenter.appliesLoaded);
        center.addObserver(removed, NotificationCenter.appliesLoaded);

        Thread worker = new Thread(() -> center.postNotificationName(NotificationCenter.appliesLoaded, 7, "x"));
        worker.start();
        worker.join();
        // The worker has finished, yet nothing was delivered: delivery waits on the main looper.
        assertTrue(received.isEmpty());
        // Removed after the post but before delivery, so it must not receive it.
        center.removeObserver(removed, NotificationCenter.appliesLoaded);

        // Running the queue delivers the post; only the remaining observer records it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        assertEquals(7, received.get(0)[0]);
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));

        // Another id, so the observer registered only for appliesLoaded does not record it.
        center.postNotificationName(NotificationCenter.appliesReaded);
        assertEquals(1, received.size());
    }
}
