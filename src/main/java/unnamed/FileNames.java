package unnamed;

/**
 * Base names for the files the app writes.
 */
public class FileNames {
    public static String resultFileName = "DSLR_Blur";
}
