/*
 * Creates the HTTP worker threads at one below normal priority.
 */
package com.network.http.client;

import java.util.concurrent.ThreadFactory;

class PriorityThreadFactory implements ThreadFactory {
    final HttpClient2 client;

    PriorityThreadFactory(HttpClient2 client) {
        this.client = client;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(r);
        t.setPriority(Thread.NORM_PRIORITY - 1);
        return t;
    }
}
