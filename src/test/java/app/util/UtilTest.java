/*
 * Checks three small value types: Lazy runs its initializer once, on first read; Pair compares and
 * hashes with null parts allowed; Failure compares by its error.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class UtilTest {
    @Test
    public void lazyComputesOnceAndNeedsInitializer() {
        // A one-slot array lets the lambda count its runs.
        int[] calls = new int[1];
        Lazy<String> lazy = new Lazy<>(() -> "value" + ++calls[0]);
        assertEquals("Lazy value not initialized yet.", lazy.toString());
        assertEquals(0, calls[0]);
        assertEquals("value1", lazy.getValue());
        assertEquals("value1", lazy.getValue());
        assertEquals("value1", lazy.toString());
        // Two reads and a toString still make one run, so "value1" is kept.
        assertEquals(1, calls[0]);

        // Covers failure either at construction or at the read.
        assertThrows(NullPointerException.class, () -> new Lazy<String>(null).getValue());
    }

    @Test
    public void pairEqualityAndHashAllowNullParts() {
        Pair<Integer, Integer> pair = new Pair<>(2, 5);
        // 67 is 31 * 2 + 5, the first part's hash times 31 plus the second's.
        assertEquals(67, pair.hashCode());
        assertEquals(new Pair<>(2, 5), pair);
        assertNotEquals(new Pair<>(2, 6), pair);
        assertEquals(new Pair<>(null, null), new Pair<>(null, null));
        assertNotEquals(new Pair<>(null, 5), pair);
        // A null part hashes as 0: 31 * 0 + 5 = 5.
        assertEquals(5, new Pair<>(null, 5).hashCode());
    }

    @Test
    public void failuresAreEqualByTheirError() {
        IllegalStateException error = new IllegalStateException("x");
        assertEquals(new Failure<>(error), new Failure<>(error));
        // Throwable keeps identity equality, so equal messages still give unequal failures.
        assertNotEquals(new Failure<>(error), new Failure<>(new IllegalStateException("x")));
    }
}
