package unnamed;

import android.content.Context;

/**
 * Stand-in for the push notification service (not rebuilt): xz.b(ctx).a(handler).a() registers
 * the handler, and receive hands it each notification that arrives.
 */
public class xz {
    private static xz registered;
    private k handler;

    public interface k {
        void a(xl notification);
    }

    public static xz b(Context context) {
        return new xz();
    }

    public xz a(k notificationHandler) {
        handler = notificationHandler;
        return this;
    }

    public void a() {
        registered = this;
    }

    /** Hands a received notification to the registered handler, if there is one. */
    public static void receive(xl notification) {
        if (registered != null && registered.handler != null) {
            registered.handler.a(notification);
        }
    }
}
