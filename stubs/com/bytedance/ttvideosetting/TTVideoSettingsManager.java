// Stand-in for the ttvideosetting SDK's settings manager, which no registry serves: holds the
// fetched settings in memory and tells each listener with message 0 ("settings updated").
package com.bytedance.ttvideosetting;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TTVideoSettingsManager {
    private static TTVideoSettingsManager instance;
    private final List<TTVideoSettingListener> listeners = new ArrayList<>();
    private boolean isSaveLocal = true;
    public JSONObject mSettingJson;

    public static synchronized TTVideoSettingsManager getInstance(Context context) {
        if (instance == null) {
            instance = new TTVideoSettingsManager();
        }
        return instance;
    }

    public void setIsSaveLocal(boolean isSaveLocal) {
        this.isSaveLocal = isSaveLocal;
    }

    public void addListener(TTVideoSettingListener listener) {
        listeners.add(listener);
    }

    void onSettingFetched(JSONObject settingJson) {
        mSettingJson = settingJson;
        for (TTVideoSettingListener listener : listeners) {
            listener.oNotify(0);
        }
    }
}
