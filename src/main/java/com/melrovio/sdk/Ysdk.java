/*
 * Bridges YSDK guest login and anti-addiction notices to the game script. initialize registers the
 * user and anti-addiction listeners once, guarded by a static flag, and login calls it first so
 * the listeners are in place before YSDKApi.login. Login results go out as ysdk:login events, and
 * anti-addiction notices are pushed onto the script's $antiAddiction object on the GL thread.
 */
package com.melrovio.sdk;

import com.bravavik.android.host.AppHost;
import com.bravavik.android.log.Logs;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.melrovio.game.GameEvent;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class Ysdk {
    /**
     * Set to true before the listeners are registered, so any later call returns at once and the
     * listeners are not registered again.
     */
    private static Boolean initialized = false;

    public static void initialize() {
        if (initialized) return;
        Logs.log("initialize");
        initialized = true;
        YSDKApi.setUserListener(new UserListener() {
            @Override
            public void OnLoginNotify(UserLoginRet ret) {
                Logs.log("OnLoginNotify");
                onLogin(ret);
            }

            @Override
            public void OnRelationNotify(UserRelationRet ret) {
                // Relation and wakeup notices are only logged.
                Logs.log("OnRelationNotify");
            }

            @Override
            public void OnWakeupNotify(WakeupRet ret) {
                Logs.log("OnWakeupNotify");
            }
        });
        YSDKApi.setAntiAddictListener(new AntiAddictListener() {
            @Override
            public void onLoginLimitNotify(AntiAddictRet ret) {
                Logs.log("onLoginLimitNotify");
                // Login-limit and time-limit notices go through the same handler, and the data
                // carries no field naming which listener fired.
                onAntiAddiction(ret);
            }

            @Override
            public void onTimeLimitNotify(AntiAddictRet ret) {
                Logs.log("onTimeLimitNotify");
                onAntiAddiction(ret);
            }
        });
    }

    public static void login() {
        Logs.log("login");
        initialize();
        YSDKApi.login(ePlatform.Guest);
    }

    public static void onAntiAddiction(AntiAddictRet ret) {
        Logs.log("onAntiAddiction - type(%d) title(%s) content(%s) url(%s)", ret.type, ret.title, ret.content, ret.url);
        try {
            JSONObject data = new JSONObject();
            // Fields are copied as they are. The serialised object is then escaped the same way as
            // in GameEvent.emit, backslashes before quotes, and evaluated as $antiAddiction.push
            // on the GL thread instead of as an $event emit.
            data.put("type", ret.type);
            data.put("title", ret.title);
            data.put("content", ret.content);
            data.put("url", ret.url);
            // escape for embedding in a single-quoted JS string literal
            AppHost.INSTANCE.getActivity().runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString(
                    String.format("$antiAddiction.push(JSON.parse('%s'))",
                            data.toString().replace("\\", "\\\\").replace("'", "\\'"))
            ));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void onLogin(UserLoginRet ret) {
        Logs.log("login - flag(%d)", ret.flag);
        // Results whose getLoginType() is 2 are dropped without any event.
        if (ret.getLoginType() == 2) return;
        try {
            JSONObject data = new JSONObject();
            data.put("code", ret.flag);
            data.put("id", ret.open_id);
            GameEvent.emit("ysdk:login", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    static public void startAntiAddiction() {
        Logs.log("startAntiAddiction");
        // Both anti-addiction toggles post to the UI thread and return at once.
        AppHost.INSTANCE.getActivity().runOnUiThread(YSDKApi::setAntiAddictGameStart);
    }

    static public void stopAntiAddiction() {
        Logs.log("stopAntiAddiction");
        AppHost.INSTANCE.getActivity().runOnUiThread(YSDKApi::setAntiAddictGameEnd);
    }
}
