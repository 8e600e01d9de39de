package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the analytics kit's event logger (the analytics service is not rebuilt): it logs
 * each event and keeps it in events.
 */
public class EventLogger {
    private static final EventLogger instance = new EventLogger();
    public final List<ContentEvent> events = new ArrayList<>();

    public static EventLogger getInstance() {
        return instance;
    }

    public void logEvent(ContentEvent event) {
        events.add(event);
        Log.i("EventLogger", event.contentName + " / " + event.contentType + " / " + event.contentId);
    }
}
