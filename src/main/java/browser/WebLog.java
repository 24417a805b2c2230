package browser;

public final class WebLog {
    public static int level;

    private WebLog() {
    }
}
