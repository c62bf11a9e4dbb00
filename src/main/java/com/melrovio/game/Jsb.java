/*
 * Static entry points through which the game script reaches native code, each forwarding to the ad
 * manager, the platform layer, tracking or the SDK helpers. Calls that touch ads, login,
 * activities or toasts are posted with runOnUiThread and return before the work runs. Identifier
 * getters, logging, KPI reports and clipboard writes run on the caller's thread. Several methods
 * return fixed values instead of querying anything.
 */
package com.melrovio.game;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.Toast;

import com.bravavik.android.host.AppHost;
import com.bravavik.android.kpi.KpiTracker;
import com.bravavik.android.log.Logs;
import com.bravavik.android.platform.Platform;
import com.melrovio.ad.AdManager;
import com.melrovio.app.ProtocolActivity;
import com.melrovio.sdk.Wx;
import com.melrovio.sdk.Ysdk;
import com.melrovio.zm.ZmBack;
import com.melrovio.zm.ZmTrace;
import com.melrovio.zm.ZmUid;

import java.util.Arrays;

public class Jsb {
    /**
     * The show and hide methods for every ad kind follow this pattern and defer to AdManager on
     * the UI thread, so the caller does not have to be on it.
     */
    public static void adPreload() {
        AppHost.INSTANCE.getActivity().runOnUiThread(AdManager.INSTANCE::preload);
    }

    public static void bannerAdHide() {
        AppHost.INSTANCE.getActivity().runOnUiThread(AdManager.INSTANCE::hideBanner);
    }

    public static void bannerAdShow(String placement) {
        AppHost.INSTANCE.getActivity().runOnUiThread(() -> AdManager.INSTANCE.showBanner(placement));
    }

    public static String cid() {
        return Platform.getChannel();
    }

    public static void clipboard(String text) {
        Logs.log("clipboard - %s", text);
        // Runs directly on the calling thread, and the text is used as both the clip label and its
        // content.
        ClipboardManager manager = (ClipboardManager) AppHost.INSTANCE.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData data = ClipData.newPlainText(text, text);
        manager.setPrimaryClip(data);
    }

    public static int clock() {
        // Gives seconds since boot from elapsedRealtime, which keeps counting through deep sleep
        // and ignores wall-clock changes, so 90,500 ms gives 90. The division truncates, and the
        // int cast holds about 68 years of uptime.
        return (int) (SystemClock.elapsedRealtime() / 1000);
    }

    public static void customerService(String url) {
        Logs.log("openCustomerService - url(%s)", url);
        AppHost.INSTANCE.getActivity().runOnUiThread(() -> {
            AppHost host = AppHost.INSTANCE;
            // Opens ProtocolActivity with the url and a no_bar flag of false, while protocol()
            // goes through ProtocolActivityStarter with only the url.
            Intent intent = new Intent(host.getActivity(), ProtocolActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("no_bar", false);
            host.getActivity().startActivity(intent);
        });
    }

    public static void dialogAdHide() {
        AppHost.INSTANCE.getActivity().runOnUiThread(AdManager.INSTANCE::hideDialogue);
    }

    public static void dialogAdShow(String placement) {
        AppHost.INSTANCE.getActivity().runOnUiThread(() -> AdManager.INSTANCE.showDialogue(placement));
    }

    public static String did() {
        return Platform.getDeviceId();
    }

    public static void enter() {
        AppHost.INSTANCE.getActivity().runOnUiThread(Platform::enter);
    }

    public static void exit() {
        AppHost.INSTANCE.getActivity().runOnUiThread(Platform::exit);
    }

    public static String imei() {
        return Platform.getImei();
    }

    public static void interstitialAdHide() {
        AppHost.INSTANCE.getActivity().runOnUiThread(AdManager.INSTANCE::hideInterstitial);
    }

    public static void interstitialAdShow(String placement) {
        AppHost.INSTANCE.getActivity().runOnUiThread(() -> AdManager.INSTANCE.showInterstitial(placement));
    }

    public static void kpi(int code) {
        Logs.log("kpi - %d", code);
        KpiTracker.INSTANCE.report(code);
    }

    public static void logError(String message) {
        // The four log methods share the GameLogger tag and differ only in level: error, info,
        // verbose and warning.
        Logs.tag("GameLogger").e(message);
    }

    public static void logInfo(String message) {
        Logs.tag("GameLogger").i(message);
    }

    public static void logTrace(String message) {
        Logs.tag("GameLogger").v(message);
    }

    public static void logWarn(String message) {
        Logs.tag("GameLogger").w(message);
    }

    public static void login(String session) {
        AppHost.INSTANCE.getActivity().runOnUiThread(() -> Platform.login(session));
    }

    public static void logout() {
        AppHost.INSTANCE.getActivity().runOnUiThread(Platform::logout);
    }

    public static String oaid() {
        return Platform.getOaid();
    }

    public static void play() {
        AppHost.INSTANCE.getActivity().runOnUiThread(Platform::play);
    }

    public static String pid() {
        // pid, reviewing, scheme, shell, version and wxStrict return constants and read no runtime
        // state.
        return "ttgcs";
    }

    public static void protocol(String url) {
        Logs.log("openProtocol - url(%s)", url);
        AppHost.INSTANCE.getActivity().runOnUiThread(() -> ProtocolActivity.ProtocolActivityStarter.start(AppHost.INSTANCE.getActivity(), url));
    }

    public static void register() {
        // Runs on the calling thread and is not posted to the UI thread.
        ZmBack.INSTANCE.register();
    }

    public static boolean reviewing() {
        return false;
    }

    public static String scheme() {
        return "ks";
    }

    public static boolean shell() {
        return false;
    }

    public static void splashAdHide() {
        AppHost.INSTANCE.getActivity().runOnUiThread(AdManager.INSTANCE::hideSplash);
    }

    public static void splashAdShow(String placement) {
        AppHost.INSTANCE.getActivity().runOnUiThread(() -> AdManager.INSTANCE.showSplash(placement));
    }

    public static void toast(String text) {
        AppHost.INSTANCE.getActivity().runOnUiThread(() -> Toast.makeText(AppHost.INSTANCE.getContext(), text, Toast.LENGTH_SHORT).show());
    }

    public static void trace(int type, String name, String data) {
        Logs.log("trace mode(%d) event(%s)", type, name);
        // Type 1 goes to onTraceOnCore and any other value goes to onTrace. data is split on four
        // underscores, so "a____b" yields [a, b]. String.split drops trailing empty pieces, so
        // "a____" yields [a], and a null data throws.
        if (type == 1) {
            ZmTrace.INSTANCE.onTraceOnCore(name, Arrays.asList(data.split("____")));
        } else {
            ZmTrace.INSTANCE.onTrace(name, Arrays.asList(data.split("____")));
        }
    }

    public static void upgrade() {
        AppHost.INSTANCE.getActivity().runOnUiThread(Platform::upgrade);
    }

    public static String version() {
        return "1.0.0";
    }

    public static void rewardAdHide() {
        AppHost.INSTANCE.getActivity().runOnUiThread(AdManager.INSTANCE::hideReward);
    }

    public static void rewardAdShow(String placement) {
        AppHost.INSTANCE.getActivity().runOnUiThread(() -> AdManager.INSTANCE.showReward(placement));
    }

    public static void wxLogin(String session) {
        // These are not wrapped here because Wx.login and Wx.shareImage post their own work to the
        // UI thread.
        Wx.login(session);
    }

    public static void wxShare(int target, String path) {
        Wx.shareImage(target, path);
    }

    public static boolean wxStrict() {
        return true;
    }

    public static void ysdkLogin() {
        // The Ysdk calls run on the caller's thread. login registers listeners first, and the
        // anti-addiction calls post to the UI thread themselves.
        Ysdk.login();
    }

    public static void ysdkStartAntiAddiction() {
        Ysdk.startAntiAddiction();
    }

    public static void ysdkStopAntiAddiction() {
        Ysdk.stopAntiAddiction();
    }

    public static String zid() {
        return ZmUid.INSTANCE.getValue();
    }

    public static void zmLogin(String appId, String appSecret) {
        AppHost.INSTANCE.getActivity().runOnUiThread(() -> ZmUid.INSTANCE.wx(appId, appSecret));
    }
}
