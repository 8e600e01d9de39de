package unnamed;

/**
 * Stand-in for the crash-reporting kit handed to aat (the crash service is not rebuilt).
 */
public class mg {
}
