package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the crash and analytics kit loader that the splash starts (the kit service is not
 * rebuilt): it keeps the context and the kits it is given and logs their start.
 */
public class aat {
    public static Context context;
    public static final List<Object> kits = new ArrayList<>();

    public static void a(Context ctx, Object... startedKits) {
        context = ctx.getApplicationContext();
        kits.addAll(Arrays.asList(startedKits));
        Log.i("aat", "kits started: " + kits.size());
    }
}
