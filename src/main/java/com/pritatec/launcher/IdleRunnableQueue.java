/*
 * Runs posted runnables one at a time, in post order, on the looper thread that built the queue.
 * post appends a runnable and, when the queue was empty, schedules the head. A plain runnable is
 * scheduled by a handler message; an idle one by an idle handler that fires once the message queue
 * has nothing due. Each run removes the head under the lock, runs it outside the lock, then
 * schedules the next, so a runnable never starts before the previous one returns.
 */
package com.pritatec.launcher;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.util.LinkedList;

public class IdleRunnableQueue {
    private MessageQueue messageQueue;
    private LinkedList<Runnable> queue = new LinkedList<>();
    private QueueHandler handler;

    // marks a runnable that only runs once the message queue is idle
    private class IdleRunnable implements Runnable {
        Runnable runnable;

        IdleRunnable(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public void run() {
            this.runnable.run();
        }
    }

    private class QueueHandler extends Handler implements MessageQueue.IdleHandler {
        private QueueHandler() {
        }

        @Override
        public void handleMessage(Message message) {
            Runnable runnable;
            synchronized (IdleRunnableQueue.this.queue) {
                if (IdleRunnableQueue.this.queue.size() == 0) {
                    return;
                }
                runnable = IdleRunnableQueue.this.queue.removeFirst();
            }
            runnable.run();
            synchronized (IdleRunnableQueue.this.queue) {
                IdleRunnableQueue.this.runNext();
            }
        }

        @Override
        public boolean queueIdle() {
            handleMessage(null);
            // Returning false removes the idle handler after this call; runNext adds it again for
            // the next idle runnable.
            return false;
        }
    }

    public IdleRunnableQueue() {
        // Both the message queue and the handler bind to the calling thread's looper, so the
        // constructor must run on a thread that has one.
        this.messageQueue = Looper.myQueue();
        this.handler = new QueueHandler();
    }

    public void post(Runnable runnable) {
        synchronized (this.queue) {
            this.queue.add(runnable);
            if (this.queue.size() == 1) {
                runNext();
            }
        }
    }

    public void postIdle(Runnable runnable) {
        post(new IdleRunnable(runnable));
    }

    void runNext() {
        if (this.queue.size() > 0) {
            if (this.queue.getFirst() instanceof IdleRunnable) {
                this.messageQueue.addIdleHandler(this.handler);
            } else {
                this.handler.sendEmptyMessage(1);
            }
        }
    }
}
