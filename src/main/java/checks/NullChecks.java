package checks;

import java.util.ArrayList;
import java.util.List;

public final class NullChecks {
    private NullChecks() {
    }

    /**
     * Equality that allows null on either side: two nulls are equal, a null and a value are not.
     */
    public static boolean areEqual(Object a, Object b) {
        // equals is only called on a non-null a; b may still be null.
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Reports a null found by a caller that is about to throw it: frames of this class are dropped
     * from its stack trace, so the trace starts where the null was found.
     */
    public static void reportNull(Throwable throwable) {
        List<StackTraceElement> frames = new ArrayList<>();
        for (StackTraceElement frame : throwable.getStackTrace()) {
            // Matched by exact class name, so frames of nested classes of NullChecks are kept.
            if (!NullChecks.class.getName().equals(frame.getClassName())) {
                frames.add(frame);
            }
        }
        throwable.setStackTrace(frames.toArray(new StackTraceElement[0]));
    }
}
