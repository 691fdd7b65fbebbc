/*
 * Tests cover three paths for the host settings: a forced fetch from a local stub server that must
 * reach both the model field and shared preferences, a new model restoring hosts from preferences,
 * and updates that keep the stored hosts unless a non-empty list arrives. Host lists are compared
 * as compact JSON array strings.
 */
package com.ss.ttuploader.setting;

import static com.ss.ttuploader.setting.TTFileUploadModel.KEY_VOD_TOP_HOST;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.ttvideosetting.SettingsServer;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Opens the preferences file named by TTFileUploadModel.videoSettingKey, where the tests
     * expect the model to keep its hosts under KEY_VOD_TOP_HOST.
     */
    private final SharedPreferences prefs =
            context.getSharedPreferences(TTFileUploadModel.videoSettingKey, Context.MODE_PRIVATE);

    @Test
    public void startFetchesAndAppliesHosts() throws Exception {
        File file = File.createTempFile("settings", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), "{\"byte_vod_host\":[\"a\",\"b\"]}".getBytes());
        // Port 0 lets the system choose a free port, and the bound port is read back to build the
        // host string the manager fetches from.
        HttpServer server = SettingsServer.start(0, file);
        TTFileUploadSettingManager.SETTINGS_HOST_AP_SINGAPORE = "localhost:" + server.getAddress().getPort();
        TTFileUploadSettingManager manager = TTFileUploadSettingManager.getInstance(context);
        PrintStream stdout = System.out;
        ByteArrayOutputStream requests = new ByteArrayOutputStream();
        // Standard output is captured because the stub server prints each request's method and
        // URI, and the later check for app_id=42 reads this text. The finally block restores the
        // old stream and stops the server even if the fetch throws.
        System.setOut(new PrintStream(requests, true));
        try {
            manager.loadFetchConfig(Collections.<String, Object>singletonMap("app_id", 42));
            manager.startFetchSettingisForce(true);
        } finally {
            System.setOut(stdout);
            server.stop(0);
        }
        assertTrue(requests.toString().contains("app_id=42"));
        assertEquals("[\"a\",\"b\"]", manager.settingModel.mVodTopHostArray.toString());
        assertEquals("[\"a\",\"b\"]", prefs.getString(KEY_VOD_TOP_HOST, null));
    }

    @Test
    public void restoresStoredHosts() throws Exception {
        assertNull(new TTFileUploadModel(context).mVodTopHostArray);
        // commit writes synchronously, so the model constructed next sees the value.
        prefs.edit().putString(KEY_VOD_TOP_HOST, "[\"a\"]").commit();
        assertEquals("[\"a\"]", new TTFileUploadModel(context).mVodTopHostArray.toString());
        // A stored JSON object instead of an array is expected to leave the field null.
        prefs.edit().putString(KEY_VOD_TOP_HOST, "{\"a\":1}").commit();
        assertNull(new TTFileUploadModel(context).mVodTopHostArray);
    }

    @Test
    public void updateKeepsHostsUnlessChanged() throws Exception {
        TTFileUploadModel model = new TTFileUploadModel(context);
        model.tryUpdateSetting(new JSONObject("{\"byte_vod_host\":[\"a\"]}"));
        // Neither an empty array nor a missing key may replace the stored ["a"], in memory or in
        // preferences.
        model.tryUpdateSetting(new JSONObject("{\"byte_vod_host\":[]}"));
        model.tryUpdateSetting(new JSONObject("{}"));
        assertEquals("[\"a\"]", model.mVodTopHostArray.toString());
        assertEquals("[\"a\"]", prefs.getString(KEY_VOD_TOP_HOST, null));
        model.tryUpdateSetting(new JSONObject("{\"byte_vod_host\":[\"b\"]}"));
        assertEquals("[\"b\"]", model.mVodTopHostArray.toString());
        assertEquals("[\"b\"]", prefs.getString(KEY_VOD_TOP_HOST, null));
    }
}
