package state;

/**
 * Marker a lazy value holds until it has been computed.
 */
public final class Uninitialized {
    public static final Uninitialized INSTANCE = new Uninitialized();

    /**
     * Private, so INSTANCE is the only marker that can exist.
     */
    private Uninitialized() {
    }
}
