package androidx.lifecycle;

/**
 * Initializer of a lazy value.
 */
public interface g0_2 {
    /**
     * Returns the value.
     */
    Object a();
}
