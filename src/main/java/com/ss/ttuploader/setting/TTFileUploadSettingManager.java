/*
 * Process-wide singleton that links the video settings fetch library to TTFileUploadModel.
 * Construction points the fetch manager at a fixed settings host, builds the model, disables local
 * saving in the settings manager and registers itself as its listener. Callers pass report
 * parameters through loadFetchConfig and then start a fetch. When the settings manager notifies
 * message 0, its current settings JSON goes to the model, which saves the host array if it
 * changed.
 */
package com.ss.ttuploader.setting;

import android.content.Context;

import com.bytedance.ttvideosetting.TTVideoFetchSettingManager;
import com.bytedance.ttvideosetting.TTVideoSettingListener;
import com.bytedance.ttvideosetting.TTVideoSettingsManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class TTFileUploadSettingManager  implements TTVideoSettingListener {

    private TTVideoFetchSettingManager fetchSettingManager;
    private TTVideoSettingsManager     settingsManager;
    private Context             mContext;
    private static  TTFileUploadSettingManager instance;

    public TTFileUploadModel settingModel;
    public static String TAG = "TTVideo";
    public static String SETTINGS_HOST_AP_SINGAPORE = "upload-settings.example";

    /**
     * Synchronized so concurrent first calls create one instance. Later calls ignore their context
     * argument.
     */
    public static synchronized TTFileUploadSettingManager getInstance(Context context) {
        if (instance == null) {
            instance = new TTFileUploadSettingManager(context);
        }
        return instance;
    }

    private TTFileUploadSettingManager(Context context) {
        this.mContext = context;
        fetchSettingManager = TTVideoFetchSettingManager.getInstance(mContext);

        TTVideoFetchSettingManager.setSettingHost(SETTINGS_HOST_AP_SINGAPORE);

        try {
            settingModel = new TTFileUploadModel(mContext);
            settingsManager =  TTVideoSettingsManager.getInstance(mContext);
            //1.不入库
            settingsManager.setIsSaveLocal(false);
            settingsManager.addListener(this);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void loadFetchConfig(Map<String, Object> reportParams) {
        // The report parameters are nested as one value under the fetch query key.
        Map<String, Object> fetchConfig = new HashMap<>();
        fetchConfig.put(
                TTVideoFetchSettingManager.TTVideoSettingFetchQuery,
                reportParams
        );
        fetchSettingManager.loadFetchConfig(fetchConfig);
    }

    public void startFetchSettingisForce(boolean isForce) {
        // Debug output is turned off before every fetch.
        fetchSettingManager.setDebug(false);
        fetchSettingManager.fetchSettingInfoisForce(isForce);
    }

    @Override
    public void oNotify(int msg) {
        // Any message other than 0 is ignored.
        switch(msg) {
            // settings updated
            case 0:
                // A null settings JSON makes tryUpdateSetting return without changes.
                settingModel.tryUpdateSetting(settingsManager.mSettingJson);
                break;
        }
    }
}
