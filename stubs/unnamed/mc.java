package unnamed;

/**
 * Stand-in for the core analytics kit handed to aat (the analytics service is not rebuilt).
 */
public class mc {
}
