/*
 * Holds process-wide mutable state in static fields, shared by every class that reads or writes
 * them: a preferences name, a selected index, and lists of app names, packages, icons,
 * descriptions, banners and results. Fixed string arrays supply sizes, Android versions and
 * download counts.
 */
package unnamed;

import java.util.ArrayList;

public class AppDataStore {
    public static String prefsName = "MY_PREFS_NAME";

    /**
     * Starts at 0 while every list starts empty, so a read at this index must check the list's
     * size first.
     */
    public static int selectedIndex = 0;

    public static ArrayList<String> packageNames = new ArrayList<>();
    public static ArrayList<String> appNames = new ArrayList<>();
    public static ArrayList<String> iconUrls = new ArrayList<>();
    public static ArrayList<String> descriptions = new ArrayList<>();
    public static ArrayList<String> bannerUrls = new ArrayList<>();
    /**
     * The three arrays have 9, 12 and 19 entries, so one index cannot address all of them; bound
     * each pick by that array's own length.
     */
    public static String[] sizes = {"7.5 MB", "12.5 MB", "6.2 MB", "10 MB", "14 MB", "11.8 MB", "20 MB", "16 MB", "9.6 MB"};
    public static String[] androidVersions = {"4.0","4.1","4.3","4.4","4.5","4.6","4.7","4.8","4.9","5.0","3.9","3.8"};
    public static String[] downloadCounts = {"15052", "26203", "456546", "452132", "45654", "1623", "100", "4566", "45667", "9845", "4425", "456456", "878", "545", "48899", "5696", "10", "8986", "656556"};
    public static ArrayList<String> resultAppNames = new ArrayList<>();
    public static ArrayList<String> resultPackageNames = new ArrayList<String>();
    public static ArrayList<String> resultIconUrls = new ArrayList<>();

}
