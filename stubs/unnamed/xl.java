package unnamed;

/**
 * Stand-in for the push service's received notification: c is its id, d its payload, whose k is
 * the launch URL.
 */
public class xl {
    public int c;
    public Payload d = new Payload();

    public static class Payload {
        public String k;
    }
}
