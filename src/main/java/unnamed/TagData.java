package unnamed;

/**
 * Short tags; ExitCardView shows one picked at random from each array.
 */
public class TagData {
    public static String[] tagsOne = {"Free", "Popular", "New", "Top pick"};
    public static String[] tagsTwo = {"Offline", "Light", "Easy", "No sign-up"};
}
