/*
 * Computes a value once, on its first read, by calling the initializer's a() and caching the
 * result. Uninitialized.INSTANCE marks the not-yet-computed state.
 */
package app.util;

import androidx.lifecycle.g0_2;

import java.io.Serializable;

import state.Uninitialized;
import checks.NullChecks;

public final class Lazy<T> implements Serializable {
    public g0_2 initializer;
    public volatile Object value;

    public final Object lock;

    public Lazy(g0_2 initializer) {
        this.initializer = initializer;
        this.value = Uninitialized.INSTANCE;
        this.lock = this;
    }

    public final T getValue() {
        T t;
        Uninitialized uninitialized = Uninitialized.INSTANCE;
        T t2 = (T) this.value;
        // Double-checked locking: the volatile read outside the lock is the fast path, and the
        // second read under the lock stops two threads that both saw the marker from both running
        // the initializer.
        if (t2 == uninitialized) {
            synchronized (this.lock) {
                t = (T) this.value;
                if (t == uninitialized) {
                    g0_2 initializer = this.initializer;
                    if (initializer == null) {
                        NullPointerException e = new NullPointerException();
                        NullChecks.reportNull(e);
                        throw e;
                    }
                    t = (T) initializer.a();
                    this.value = t;
                    // Dropping the initializer after storing the value lets whatever it holds be
                    // garbage-collected.
                    this.initializer = null;
                }
            }
            return t;
        }
        return t2;
    }

    public final String toString() {
        // Tests the marker first, so printing never triggers the computation.
        return this.value != Uninitialized.INSTANCE ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
