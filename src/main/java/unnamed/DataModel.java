package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the last ad-list JSON in the app's shared prefs (the file named by AppDataStore.prefsName).
 */
public class DataModel {
    public static final String KEY_AD_JSON = "ad_json";

    Context context;

    public DataModel(Context context) {
        this.context = context;
    }

    /**
     * Stores json under KEY_AD_JSON; null (an asset that could not be read) removes the entry.
     */
    public void cacheJson(String json) {
        SharedPreferences.Editor editor = context.getSharedPreferences(AppDataStore.prefsName, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_AD_JSON, json);
        editor.apply();
    }
}
