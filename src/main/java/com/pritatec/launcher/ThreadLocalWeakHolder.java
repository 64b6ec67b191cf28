/*
 * Base for per-thread holders: each thread gets its own slot, whose value is only weakly
 * referenced.
 */
package com.pritatec.launcher;

import java.lang.ref.WeakReference;

abstract class ThreadLocalWeakHolder<T> {

    private ThreadLocal<WeakReference<T>> threadLocal = new ThreadLocal<WeakReference<T>>();

    public ThreadLocalWeakHolder() {
    }
}
