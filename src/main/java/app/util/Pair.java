/*
 * Holds two fixed, serializable values with value equality: equals compares both slots through
 * NullChecks.areEqual, and hashCode combines both slots' hashes.
 */
package app.util;

import java.io.Serializable;

import checks.NullChecks;

public final class Pair<A, B> implements Serializable {
    public final A first;
    public final B second;

    public Pair(A a, B b) {
        this.first = a;
        this.second = b;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Pair)) {
            return false;
        }
        Pair pair = (Pair) obj;
        if (!NullChecks.areEqual(this.first, pair.first)) {
            return false;
        }
        return NullChecks.areEqual(this.second, pair.second);
    }

    public final int hashCode() {
        A a = this.first;
        int i = 0;
        // The hash is 31 × hash(first) + hash(second), with null counting as 0. For example, if
        // first hashes to 2 and second to 5, the result is 62 + 5 = 67.
        int hashCode = (a == null ? 0 : a.hashCode()) * 31;
        B b = this.second;
        if (b != null) {
            i = b.hashCode();
        }
        return hashCode + i;
    }

    public final String toString() {
        return "(" + this.first + ", " + this.second + ')';
    }
}
