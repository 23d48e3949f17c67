/*
 * Fetches the promoted-app list for a splash or exit screen over HTTP with Volley and hands the
 * parsed result to the calling screen. SelectAllApps builds the URL, sends a GET, caches the raw
 * JSON in preferences under a key chosen by isExit, stores two links on Globals, and converts the
 * data array with SetAppListPropertiesFromJSONArray. The result is delivered through the
 * AppListListener interface, which the passed Context must implement. Every failure path, whether
 * setup, network, or parsing, reports a null list with the same isExit flag, so the listener
 * always gets exactly one call per request.
 */
package music.volumebooster.com.SplashExit.parser;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import music.volumebooster.com.SplashExit.Global.Globals;
import music.volumebooster.com.SplashExit.modal.AppList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppListJSONParser {
    AppListListener listener;

    /**
     * Builds one AppList per array element from its name, link and icon fields; an empty array
     * yields an empty list, while any element missing a field makes the whole result null rather
     * than a partial list.
     */
    public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray array) {
        try {

            ArrayList<AppList> appList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {

                AppList list = new AppList();
                list.setAppName(array.getJSONObject(i).getString("application_name"));
                list.setAppUrl(array.getJSONObject(i).getString("application_link"));
                list.setAppImage(array.getJSONObject(i).getString("icon_link"));
                appList.add(list);
            }
            return appList;
        } catch (Exception e) {

            return null;
        }
    }


    public interface AppListListener {
        /**
         * isExit is echoed back so a single listener can tell which screen's request has
         * completed.
         */
        void OnAppListReceived(ArrayList<AppList> list, boolean isExit);
    }


    /**
     * Precondition: context must implement AppListListener, since every outcome is delivered by
     * casting context to it.
     */
    public void SelectAllApps(final Context context, String category, final boolean isExit) {

        try {
            // A fresh queue is created per call and stopped in whichever callback fires, so
            // nothing is left running after the single response.
            final RequestQueue queue = Volley.newRequestQueue(context);
            // The URL is plain concatenation of base URL, category and app id, with no separators
            // added here.
            String url = Globals.strURL + category + Globals.APP_ID;

            JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, new JSONObject(),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // Volley delivers callbacks on the main thread, so the listener can
                            // update views directly.
                            queue.stop();
                            try {
                                Log.e("reponse v splash", response.toString());
                                if (response != null) {
                                    // The raw response is cached before any field is read, so it
                                    // is saved even if later parsing fails.
                                    if (isExit)
                                        Globals.setPrefString(context, "exit_json", response.toString());
                                    else
                                        Globals.setPrefString(context, "splash_json", response.toString());

                                    // getString throws if either link is absent, which sends the
                                    // whole response to the catch block and a null list.
                                    Globals.privacyPolicy = response.getString("privacy_link");
                                    Globals.accountLink = response.getString("ac_link");

                                    JSONArray array = response.getJSONArray("data");
                                    if (array != null) {

                                        listener = (AppListListener) context;
                                        // A null from the array conversion is passed through, so
                                        // the listener must handle null on success paths too.
                                        listener.OnAppListReceived(SetAppListPropertiesFromJSONArray(array), isExit);
                                    }
                                }
                                else
                                {
                                    listener = (AppListListener) context;
                                    listener.OnAppListReceived(null, isExit);

                                }

                            } catch (Exception e) {
                                // Any exception while caching or parsing is reported as a null
                                // list rather than propagated to Volley.
                                e.printStackTrace();
                                listener = (AppListListener) context;
                                listener.OnAppListReceived(null, isExit);

                            }

                        }

                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network failures and HTTP error statuses arrive here, and the caller again
                    // receives null with its isExit flag.
                    queue.stop();
                    Log.e("Error", "Error: " + error.getMessage());
                    listener = (AppListListener) context;
                    listener.OnAppListReceived(null, isExit);
                }
            }
            );
            // The request runs asynchronously; this method returns before either callback fires.
            queue.add(req);

        } catch (Exception e) {
            // Covers failures while building the queue or request, in which case the null result
            // is delivered synchronously before the method returns.
            e.printStackTrace();
            listener = (AppListListener) context;
            listener.OnAppListReceived(null, isExit);
        }

    }
}
