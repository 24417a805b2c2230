package androidx.activity.result;

public final class d_2 {
    private d_2() {
    }

    /**
     * Checks that the host is set; throws NullPointerException when it is null.
     */
    public static void h(Object obj) {
        if (obj == null) {
            // Thrown without a message, so only the stack trace shows the caller.
            throw new NullPointerException();
        }
    }
}
