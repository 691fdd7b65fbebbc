// Stand-in for the ttvideosetting SDK's fetch manager (no registry serves it): GETs the settings
// JSON from the settings host with the configured query and hands it to TTVideoSettingsManager.
package com.bytedance.ttvideosetting;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public class TTVideoFetchSettingManager {
    public static final String TTVideoSettingFetchQuery = "fetch_query";
    private static TTVideoFetchSettingManager instance;
    private static String settingHost;
    private Context context;
    private Map<String, Object> query = new HashMap<>();
    private boolean debug;
    private boolean fetched;

    public static synchronized TTVideoFetchSettingManager getInstance(Context context) {
        if (instance == null) {
            instance = new TTVideoFetchSettingManager();
            instance.context = context;
        }
        return instance;
    }

    public static void setSettingHost(String host) {
        settingHost = host;
    }

    @SuppressWarnings("unchecked")
    public void loadFetchConfig(Map<String, Object> fetchConfig) {
        query = (Map<String, Object>) fetchConfig.get(TTVideoSettingFetchQuery);
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void fetchSettingInfoisForce(boolean isForce) {
        if (fetched && !isForce) {
            return;
        }
        try {
            StringBuilder url = new StringBuilder("http://" + settingHost + "/settings");
            char separator = '?';
            for (Map.Entry<String, Object> entry : query.entrySet()) {
                url.append(separator).append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                separator = '&';
            }
            if (debug) {
                System.out.println(url);
            }
            String body;
            try (Scanner in = new Scanner(new URL(url.toString()).openStream(), "UTF-8").useDelimiter("\\A")) {
                body = in.hasNext() ? in.next() : "";
            }
            JSONObject settingJson = new JSONObject(body);
            fetched = true;
            TTVideoSettingsManager.getInstance(context).onSettingFetched(settingJson);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }
}
