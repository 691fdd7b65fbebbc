/*
 * Runs the upload setting manager against the settings host named by the host system property, or
 * the existing default when none is given, with a small report map, then prints the top-host array
 * it holds and the string stored in preferences.
 */
package com.ss.ttuploader.setting;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays the host app: mvn -q test -Dtest=Example -Dhost=HOST:PORT
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() {
        Context context = RuntimeEnvironment.getApplication();
        // The static host is reassigned before the manager is obtained; without -Dhost the default
        // is written back unchanged.
        TTFileUploadSettingManager.SETTINGS_HOST_AP_SINGAPORE =
                System.getProperty("host", TTFileUploadSettingManager.SETTINGS_HOST_AP_SINGAPORE);
        TTFileUploadSettingManager manager = TTFileUploadSettingManager.getInstance(context);
        Map<String, Object> reportParams = new HashMap<>();
        reportParams.put("app_id", 1234);
        reportParams.put("region", "sg");
        manager.loadFetchConfig(reportParams);
        manager.startFetchSettingisForce(true);
        System.out.println("mVodTopHostArray: " + manager.settingModel.mVodTopHostArray);
        System.out.println("preferences: " + context.getSharedPreferences(TTFileUploadModel.videoSettingKey,
                Context.MODE_PRIVATE).getString(TTFileUploadModel.KEY_VOD_TOP_HOST, null));
    }
}
