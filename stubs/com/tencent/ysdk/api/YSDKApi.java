// Stand-in for the Tencent YSDK (outside code): guest sign-in and a guest play-time limit, answered on the main thread.
package com.tencent.ysdk.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.bravavik.android.host.AppHost;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.UUID;

public class YSDKApi {
    /** Login type of a guest sign-in. */
    public static final int LOGIN_TYPE_GUEST = 1;
    /** A guest may play one hour. */
    public static final long GUEST_PLAY_MS = 60 * 60 * 1000L;

    private static final Handler main = new Handler(Looper.getMainLooper());
    private static UserListener userListener;
    private static AntiAddictListener antiAddictListener;
    private static long played;
    private static long startedAt = -1;
    private static final Runnable timeUp = () -> {
        played = GUEST_PLAY_MS;
        startedAt = -1;
        if (antiAddictListener != null) antiAddictListener.onTimeLimitNotify(usedUp());
    };

    private static AntiAddictRet usedUp() {
        return new AntiAddictRet(1, "健康游戏提示", "游客体验时间已用完，请实名认证后继续游戏", "");
    }

    public static void init() {
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
    }

    /** Signs in as this install's guest (an id made once and kept). */
    public static void login(ePlatform platform) {
        SharedPreferences prefs = AppHost.INSTANCE.getContext().getSharedPreferences("ysdk", Context.MODE_PRIVATE);
        String id = prefs.getString("guest", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("guest", id).apply();
        }
        UserLoginRet ret = new UserLoginRet(0, id, LOGIN_TYPE_GUEST);
        main.post(() -> {
            if (userListener != null) userListener.OnLoginNotify(ret);
        });
    }

    /** Play starts: a login-limit notice if the guest's play time is used up, else a time-limit notice when it runs out. */
    public static void setAntiAddictGameStart() {
        if (startedAt >= 0) return;
        if (played >= GUEST_PLAY_MS) {
            main.post(() -> {
                if (antiAddictListener != null) antiAddictListener.onLoginLimitNotify(usedUp());
            });
            return;
        }
        startedAt = SystemClock.elapsedRealtime();
        main.postDelayed(timeUp, Math.max(0, GUEST_PLAY_MS - played));
    }

    public static void setAntiAddictGameEnd() {
        if (startedAt < 0) return;
        played += SystemClock.elapsedRealtime() - startedAt;
        startedAt = -1;
        main.removeCallbacks(timeUp);
    }
}
