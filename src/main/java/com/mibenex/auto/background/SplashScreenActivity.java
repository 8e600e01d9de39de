/*
 * Splash screen that gets a list of promoted apps, fills the shared lists in AppDataStore, and
 * then goes on to either an exit page or the home screen. On API 28 or newer with an active
 * network, it posts this app's package name with Volley. The response is cached, parsed by
 * loadAdsFromJson and followed by goNext. When the response is the unavailable message, is null or
 * fails, one random bundled JSON file takes its place. Without a request, a handler calls goNext
 * after three seconds. The two AsyncTask classes repeat the same fetch with the Apache HTTP client
 * and the same bundled-file fallback.
 */
package com.mibenex.auto.background;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.android.support.exitpage.StartActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import unnamed.AppDataStore;
import unnamed.DataModel;
import unnamed.aat;
import unnamed.mc;
import unnamed.mg;

public class SplashScreenActivity extends Activity {
    public boolean showAds = true;
    /**
     * Created once in onCreate; every response path hands the JSON it parses to its cacheJson.
     */
    DataModel adCache;
    /**
     * Assigned only on the timer path, so it stays null when the Volley request is sent;
     * onBackPressed's try block covers that case.
     */
    Handler handler;
    Runnable nextRunnable;
    /**
     * Set by onBackPressed and never cleared; goNext reads it.
     */
    boolean backPressed;

    /**
     * Writes one string into the private preferences file named by AppDataStore.prefsName; apply
     * updates the in-memory copy at once and writes to disk in the background.
     */
    public void savePreference(String name, String value) {
        SharedPreferences.Editor editor = getSharedPreferences(AppDataStore.prefsName, MODE_PRIVATE).edit();
        editor.putString(name, value);
        editor.apply();
    }

    /**
     * Reads from the same preferences file that savePreference writes, returning defaultValue when
     * the key is absent.
     */
    public String getPreference(String key, String defaultValue) {
        return getSharedPreferences(AppDataStore.prefsName, MODE_PRIVATE).getString(key, defaultValue);
    }

    /**
     * Rebuilds the five AppDataStore lists from nested JSON: each top-level value is an object
     * whose values are arrays of app entries. For example {"s":{},"d":{"x":[{entry},{entry}]}}
     * adds two entries from "d". The lists are replaced with new empty ones first, so a recursive
     * retry discards anything added before the failure.
     */
    public void loadAdsFromJson(String json) {
        Log.w("msg", "addDataTODataModel ");
        AppDataStore.packageNames = new ArrayList<>();
        AppDataStore.appNames = new ArrayList<>();
        AppDataStore.iconUrls = new ArrayList<>();
        AppDataStore.descriptions = new ArrayList<>();
        AppDataStore.bannerUrls = new ArrayList<>();
        // An empty string skips parsing but leaves the freshly reset, empty lists, so
        // goToExitPageOrHome will then open home.
        if (json.length() != 0) {
            try {

                JSONObject mainJson = new JSONObject(json);
                // the first top-level entry is skipped
                for (int i = 1; i < mainJson.length(); i++) {
                    // Each top-level value is turned back into text and reparsed, so a value that
                    // is not an object throws JSONException and sends the whole parse to the
                    // bundled fallback.
                    JSONObject firstObject = new JSONObject(mainJson.get(mainJson.names().getString(i)).toString());
                    for (int j = 0; j < firstObject.length(); j++) {
                        // getJSONArray throws JSONException when a value at this level is not an
                        // array, which also abandons this JSON.
                        JSONArray secArray = firstObject.getJSONArray(firstObject.names().getString(j));
                        for (int k = 0; k < secArray.length(); k++) {
                            // Array elements are reparsed the same way; a non-object element
                            // throws outside the inner try and restarts the parse with a bundled
                            // file.
                            JSONObject finalJson = new JSONObject(secArray.get(k).toString());
                            // A missing key ends only this entry; parsing goes on with the next
                            // one, and all five keys are read before any list grows, so the
                            // lists stay in step.
                            try {
                                String packageName = finalJson.get("pkg_name").toString();
                                String appName = finalJson.get("app_name").toString();
                                String iconUrl = finalJson.get("icon_url").toString();
                                String description = finalJson.get("app_desc").toString();
                                String bannerUrl = finalJson.get("banner_url").toString();
                                AppDataStore.packageNames.add(packageName);
                                AppDataStore.appNames.add(appName);
                                AppDataStore.iconUrls.add(iconUrl);
                                AppDataStore.descriptions.add(description);
                                AppDataStore.bannerUrls.add(bannerUrl);
                            } catch (Exception e) {
                            }

                        }
                    }
                }
            } catch (JSONException e1) {
                // On any parse failure the method calls itself with a randomly chosen bundled
                // file, which resets the lists again before parsing it.
                e1.printStackTrace();
                loadAdsFromJson(readFallbackJson());
            } catch (Exception e1) {
                e1.printStackTrace();

                loadAdsFromJson(readFallbackJson());
            }
        }
    }

    /**
     * True whenever the system reports an active network, even one not yet connected; isConnected
     * also requires the connected state.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        return activeNetworkInfo != null;
    }

    /**
     * Picks one of the five bundled files under the serverAds asset folder at random and returns
     * its text decoded as UTF-8, or null if the asset cannot be opened or read.
     */
    public String readFallbackJson() {

        String[] assetNames = {"json1.json",
                "json2.json",
                "json3.json",
                "json4.json",
                "json5.json"};
        String myJson = null;
        Random r = new Random();
        // nextInt(5) gives 0..4; for example 3 reads "serverAds/json4.json".
        int index = r.nextInt(assetNames.length);
        String serverAdJson = "serverAds/" + assetNames[index];
        try {
            InputStream is = getAssets().open(serverAdJson);
            int size = is.available();
            byte[] buffer = new byte[size];

            is.read(buffer);
            is.close();
            myJson = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return myJson;

    }

    @Override
    public void onBackPressed() {
        // On the Volley path handler is null, so removeCallbacks throws and the empty catch
        // absorbs it; in both cases the flag is set before the activity closes.
        try {
            handler.removeCallbacks(nextRunnable);
        } catch (Exception e) {

        }
        backPressed = true;
        super.onBackPressed();
    }

    public void goNext() {
        Log.w("msg", "gonext ");
        // A request still pending when the user backed out must not open the next screen.
        if (!backPressed) {
            goToExitPageOrHome();
        }
    }

    /**
     * Starts StartActivity for result with request code 10000 when at least two apps were parsed.
     * With zero or one it goes straight to home: for example, JSON with a single entry gives size
     * 1 and opens HomeActivity.
     */
    public void goToExitPageOrHome() {
        if (AppDataStore.appNames.size() > 1) {
            Intent intent = new Intent(this, StartActivity.class);
            startActivityForResult(intent, 10000);
        } else {
            openHome();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 0 repeats the choice between the exit page and home.
        if (requestCode == 0) {
            goToExitPageOrHome();
        }
        if (requestCode == 10000) {
            // RESULT_EXIT closes the splash without opening home.
            if (resultCode == StartActivity.RESULT_EXIT) {
                finish();
            } else if (resultCode == StartActivity.RESULT_RATE) {
                // The market scheme opens the store app; when no activity handles it,
                // ActivityNotFoundException leads to the web page for the same package. The splash
                // stays open in this branch.
                try {
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent appIntent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(appIntent);
                } catch (android.content.ActivityNotFoundException anfe) {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(webIntent);
                }
            } else {
                // Any result code other than exit and rate opens home.
                openHome();
            }
        }
    }

    public void openHome() {
        // finish removes the splash so back from home does not return to it.
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    public boolean isConnected() {
        // Stricter than isNetworkAvailable: the active network must also report itself connected.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        return (activeNetInfo != null) && (activeNetInfo.isConnected());
    }

    private boolean isPackageInstalled(Context c, String targetPackage) {
        // Returns false only when the package manager throws NameNotFoundException for that name;
        // GET_ACTIVITIES only widens what the lookup returns.
        PackageManager pm = c.getPackageManager();
        try {
            pm.getPackageInfo(targetPackage, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);
        aat.a(this, new mg(), new mc());
        adCache = new DataModel(this);
        // Each ad unit id from the string resources is stored under its own preference key on
        // every launch, overwriting any earlier value.
        savePreference("BannerAds", "" + getString(R.string.banner_ad_unit_id1));
        savePreference("IntAds", "" + getString(R.string.interstitial_ads1));
        savePreference("RewordAds", "" + getString( R.string.reword_ads));

        String url = "http://";
        // The request is sent only with an active network on API 28 or newer; in every other case
        // the timer path below runs.
        if (isNetworkAvailable() && Build.VERSION.SDK_INT >= 28) {
            // Volley calls both listeners on the main thread, so they can change the lists and
            // start activities directly.
            StringRequest adListRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            Log.d("msg", response);

                            if (response != null) {
                                // matches needs the whole response to fit the pattern, whose final
                                // dot stands for any one character; a response that holds the
                                // message among other text is treated as JSON.
                                if (!response.matches("The service is unavailable.")) {
                                    // The live response is cached before parsing, so a body that
                                    // fails to parse is still cached while the lists are built
                                    // from a bundled file instead.
                                    adCache.cacheJson(response);
                                    Log.w("msg", "" + response);
                                    loadAdsFromJson(response);
                                    goNext();
                                } else {
                                    // One random bundled file is read, so the cached, logged and
                                    // parsed copies are the same.
                                    String fallback = readFallbackJson();
                                    adCache.cacheJson(fallback);
                                    Log.w("msg", "" + fallback);
                                    loadAdsFromJson(fallback);
                                    goNext();
                                }
                            } else {
                                // A null response gets the same bundled fallback, and any
                                // exception from it is only logged so goNext still runs.
                                try {
                                    String fallback = readFallbackJson();
                                    adCache.cacheJson(fallback);
                                    loadAdsFromJson(fallback);
                                } catch (Exception e) {
                                    Log.i("exc===>", e.getMessage() + "");
                                }
                                goNext();

                            }


                        }

                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    Log.d("msg", "" + error.getLocalizedMessage());
                    // A network or server error takes the same path as a null response: cache and
                    // parse one bundled file, then move on.
                    try {
                        String fallback = readFallbackJson();
                        adCache.cacheJson(fallback);
                        loadAdsFromJson(fallback);
                    } catch (Exception e) {
                        Log.i("exc===>", e.getMessage() + "");
                    }

                    goNext();
                }
            }) {
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("pkg_id", "" + getPackageName());
                    return params;
                }
            };
            // A new request queue is made on each launch; the response arrives later while the
            // splash layout stays on screen.
            Volley.newRequestQueue(this).add(adListRequest);
        } else {
            // Without a request the splash shows for 3 * 1000 ms, then goNext runs with the
            // AppDataStore lists as they stand, since nothing is parsed on this path.
            handler = new Handler();
            nextRunnable = new Runnable() {
                @Override
                public void run() {
                    goNext();
                }
            };
            handler.postDelayed(nextRunnable, 3 * 1000);
        }
    }


    /**
     * Fetches with the Apache HTTP client on a background thread, then fills the three result
     * lists on the main thread in onPostExecute.
     */
    class AppListTask extends AsyncTask {
        private AppListTask() {
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return fetchData((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            parseAppList((String) o);
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Posts pkg_id to params[0] with 5-second connect and read timeouts and returns the
         * trimmed body. With no entity or an IOException it returns a bundled file instead, which
         * is null if that asset cannot be read.
         */
        protected String fetchData(String... params) {
            try {
                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost(params[0]);

                HttpParams httpParams = client.getParams();
                HttpConnectionParams.setSoTimeout(httpParams, 5000);
                HttpConnectionParams.setConnectionTimeout(httpParams, 5000);

                List<NameValuePair> pairs = new ArrayList<>(2);
                pairs.add(new BasicNameValuePair("pkg_id", "" + getPackageName()));
                post.setEntity(new UrlEncodedFormEntity(pairs));

                HttpResponse response = client.execute(post);
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    String data = EntityUtils.toString(entity).trim();
                    Log.v("msg", "Response: " + data);
                    return data;
                }
                return readFallbackJson();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return readFallbackJson();
            } catch (IOException e) {
                e.printStackTrace();
                return readFallbackJson();
            }

        }

        /**
         * Expects an object with a "result" array whose items carry app_name, app_pkg and
         * app_icon. A JSONException stops the loop and keeps the items added so far; a null
         * response leaves the previous lists in place.
         */
        protected void parseAppList(String response) {
            super.onPostExecute(response);
            if (response != null) {
                Log.w("msg", "" + response);

                AppDataStore.resultPackageNames = new ArrayList<>();
                AppDataStore.resultAppNames = new ArrayList<>();
                AppDataStore.resultIconUrls = new ArrayList<>();

                try {
                    JSONObject baseJsonResponse = new JSONObject(response);
                    JSONArray appsArray = baseJsonResponse.getJSONArray("result");

                    for (int i = 0; i < appsArray.length(); i++) {
                        JSONObject currentApp = appsArray.getJSONObject(i);
                        AppDataStore.resultAppNames.add(currentApp.getString("app_name"));
                        AppDataStore.resultPackageNames.add(currentApp.getString("app_pkg"));
                        AppDataStore.resultIconUrls.add(currentApp.getString("app_icon"));
                        Log.w("msg", "" +currentApp.getString("app_name"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

    }

    /**
     * Sends the same request as AppListTask and also limits the wait for a pooled connection to 5
     * seconds, but its result drives the splash the way the Volley listener does.
     */
    class AdConfigTask extends AsyncTask {
        private AdConfigTask() {
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return postData((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            handleAdResponse((String) o);
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String postData(String... params) {
            try {
                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost(params[0]);

                HttpParams httpParams = client.getParams();
                ConnManagerParams.setTimeout(httpParams, 5000);
                HttpConnectionParams.setSoTimeout(httpParams, 5000);
                HttpConnectionParams.setConnectionTimeout(httpParams, 5000);

                List<NameValuePair> pairs = new ArrayList<>(2);
                pairs.add(new BasicNameValuePair("pkg_id", "" + getPackageName()));
                post.setEntity(new UrlEncodedFormEntity(pairs));

                HttpResponse response = client.execute(post);
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    String data = EntityUtils.toString(entity).trim();
                    Log.v("msg", "Response: " + data);
                    return data;
                }
                return readFallbackJson();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return readFallbackJson();
            } catch (IOException e) {
                e.printStackTrace();
                return readFallbackJson();
            }

        }

        /**
         * Follows the Volley success path, except that a null body skips the fallback and moves on
         * with the lists unchanged.
         */
        protected void handleAdResponse(String response) {
            super.onPostExecute(response);

            if (response != null) {
                if (!response.matches("The service is unavailable.")) {
                    adCache.cacheJson(response);
                    Log.w("msg", "" + response);
                    loadAdsFromJson(response);
                    goNext();
                } else {
                    String fallback = readFallbackJson();
                    adCache.cacheJson(fallback);
                    Log.w("msg", "" + fallback);
                    loadAdsFromJson(fallback);
                    goNext();
                }
            } else {
                goNext();
            }
        }


    }

}
