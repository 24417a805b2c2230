/*
 * Wraps one thrown error as a serializable value; two wrappers are equal when their errors match
 * under NullChecks.areEqual, and the hash code is the error's own hash.
 */
package app.util;

import java.io.Serializable;

import checks.NullChecks;

public final class Failure<E extends Throwable> implements Serializable {
    public final E error;

    public Failure(E e) {
        this.error = e;
    }

    public final boolean equals(Object obj) {
        return (obj instanceof Failure) && NullChecks.areEqual(this.error, ((Failure) obj).error);
    }

    public final int hashCode() {
        return this.error.hashCode();
    }

    public final String toString() {
        return "Failure(" + this.error + ')';
    }
}
