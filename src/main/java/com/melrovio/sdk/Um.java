/*
 * Starts the analytics SDK with a fixed app key and the Platform channel. It reports custom events
 * and profile sign-in and sign-out through MobclickAgent.
 */
package com.melrovio.sdk;

import com.bravavik.android.host.AppHost;
import com.bravavik.android.json.JsonMaps;
import com.bravavik.android.log.Logs;
import com.bravavik.android.platform.Platform;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

public class Um {
    public static void initialize() {
        Logs.log("initialize - %s", "YOUR_UMENG_APP_KEY");
        AppHost host = AppHost.INSTANCE;
        UMConfigure.preInit(host.getContext(), "YOUR_UMENG_APP_KEY", Platform.getChannel());
        // preInit runs before init with the same key and channel, and SDK logging is turned off
        // only after init.
        UMConfigure.init(host.getContext(), "YOUR_UMENG_APP_KEY", Platform.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, null);
        UMConfigure.setLogEnabled(false);
    }

    public static void onEvent(String type, Map<String, Object> params) {
        Logs.log("onEvent - %s", type);
        // A null or empty map sends a bare event; otherwise the map is sent as event attributes.
        if (params == null || params.isEmpty()) {
            MobclickAgent.onEvent(AppHost.INSTANCE.getContext(), type);
        } else {
            MobclickAgent.onEventObject(AppHost.INSTANCE.getContext(), type, params);
        }
    }

    public static void onEventByString(String type, String content) {
        // JsonMaps.toMap turns the JSON string into a map, which then follows onEvent's
        // null-or-empty rule.
        onEvent(type, JsonMaps.toMap(content));
    }

    public static void onProfileSignIn(String id) {
        Logs.log("onProfileSignIn - %s", id);
        MobclickAgent.onProfileSignIn(id);
    }

    public static void onProfileSignOut() {
        Logs.log("onProfileSignOut");
        MobclickAgent.onProfileSignOff();
    }
}
