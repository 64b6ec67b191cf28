/*
 * Checks LoaderThread's consumer loop. A task enqueued while the consumer is about to wait must
 * still run, and an interrupt during the wait must end the thread.
 */
package com.pritatec.launcher.imageload;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The image loader's single consumer thread. */
public class LoaderThreadTest {

    @Test
    public void taskQueuedWhileConsumerHeadsForWaitStillRuns() throws Exception {
        LoaderThread thread = new LoaderThread("t_test");
        CountDownLatch ran = new CountDownLatch(1);
        // Holding the lock stops the consumer after its empty poll and before its wait.
        synchronized (thread.lock) {
            thread.start();
            // BLOCKED shows the consumer is stuck entering lock, so enqueue lands in the gap
            // between its empty poll and its wait.
            while (thread.getState() != Thread.State.BLOCKED) {
                Thread.sleep(1);
            }
            thread.enqueue(ran::countDown);
        }
        // If the task were missed, the latch would never count down and await would return false
        // after 2 s.
        assertTrue(ran.await(2, TimeUnit.SECONDS));
        thread.interrupt();
    }

    @Test
    public void interruptWhileWaitingEndsThread() throws Exception {
        LoaderThread thread = new LoaderThread("t_test");
        thread.start();
        // WAITING means the consumer is parked on an empty queue.
        while (thread.getState() != Thread.State.WAITING) {
            Thread.sleep(1);
        }
        thread.interrupt();
        thread.join(2000);
        assertFalse(thread.isAlive());
    }
}
