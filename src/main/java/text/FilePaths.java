package text;

public final class FilePaths {
    private FilePaths() {
    }

    /**
     * Joins a folder that already ends in a separator to a file name.
     */
    public static String concat(String folder, String fileName) {
        // No separator is added: "a/" and "b.txt" give "a/b.txt".
        return folder + fileName;
    }
}
