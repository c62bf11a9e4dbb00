/*
 * Keeps this process's device identity in static state: it obtains a UDI from a server, reports
 * device parameters, and keeps a cached qid in sync with server answers. init must run first,
 * because it stores the context and config and builds the two API clients that every request uses.
 * Responses to UDI creation and to anchor pings restart a schedule that repeatedly calls
 * fetchStartAppState, which saves the state, qid and detect value. Any qid change passes through
 * updateQid to the listener set by registerQidListener. The flag and map written by
 * uploadDeviceInfo let syncDevice answer at once or park its listener until that upload answers.
 */
package com.bravavik.android.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.agile.frame.network.NetworkApi;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.bravavik.android.callback.NoopCallback;
import com.bravavik.android.common.SignUtil;
import com.bravavik.android.common.log.DebugLogger;
import com.bravavik.android.report.EventLogger;
import com.bravavik.android.util.BackgroundExecutor;
import com.bravavik.android.util.DelayedExecutor;
import com.bravavik.android.util.NetworkState;
import com.bravavik.android.util.PermissionChecker;
import com.bravavik.android.util.TaskRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import magic.oaid.MagicOAID;

import magicx.device.Device;
import magicx.device.model.CreateUdiModel;
import magicx.device.model.DeviceModel;
import magicx.device.model.StateModel;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class DeviceRepository {
    public static final String TAG = "DeviceRepository";
    /**
     * Captured once when the class loads; scheduleRetry measures uptime from this value.
     */
    public static final long startElapsedTime = SystemClock.elapsedRealtime();
    /**
     * Delay in seconds for scheduleRetry during the first 120 s of uptime; it is multiplied by
     * 1000 before posting.
     */
    public static long shortIntervalSeconds = 10;
    /**
     * Delay in seconds for scheduleRetry once uptime passes 120 s.
     */
    public static long longIntervalSeconds = 60;
    /**
     * Built by init from config.appHost and used for UDI creation, device upload and start-app
     * state; it stays null until init runs.
     */
    private static DeviceApi apiService;
    /**
     * Built by init from config.commonAppHost and used for ping and report calls, each addressed
     * with config.startUdi.
     */
    private static DeviceApi commonApiService;

    @SuppressLint("StaticFieldLeak")
    public static Context appContext;
    public static DeviceConfig config;
    /**
     * Bound to the main looper, so retries posted by scheduleRetry run on the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * When this is null, the UDI check uses Device.getUDI(), the pull flag defaults to 1 and the
     * first time defaults to 5000.
     */
    private static ConfigProvider configProvider;
    /**
     * Holds the listener from registerQidListener; updateQid notifies it on every call.
     */
    private static QidListener qidListener;
    /**
     * Written by the uploadDeviceInfo response: it is true only when the server's qid differed
     * from the cached one.
     */
    private static boolean updateFlag = false;
    /**
     * Stays null until the first uploadDeviceInfo response, which replaces it with a new map
     * holding qid and udi.
     */
    private static Map<String, String> params = null;
    /**
     * Becomes true once updateQid runs with update true, and no code here sets it back, so each
     * later registerQidListener call replays the cached qid.
     */
    private static boolean pendingQidUpdate = false;
    /**
     * Listener parked by syncDeviceParams; a second call replaces the first, and the
     * uploadDeviceInfo response calls it through getQidListener.
     */
    private static QidListener pendingQidListener;
    /**
     * The retry callback built by requestUdiRetrying; TaskRunner reruns the request with this same
     * object, so the retries form a chain.
     */
    private static TaskRunner.ResultCallback lastResult;

    /**
     * The order matters: the context and config are stored first, DeviceAuth is initialised, both
     * API clients are created and the UUID is saved. Only after that can the start-app schedule
     * begin.
     */
    public static void init(Context context, DeviceConfig config) {
        appContext = context;
        DeviceRepository.config = config;
        DeviceAuth.init(context, config.appId, config.appSecret);
        apiService = NetworkApi.Companion.getInstance().getApi(DeviceApi.class, config.appHost);
        commonApiService = NetworkApi.Companion.getInstance().getApi(DeviceApi.class, config.commonAppHost);
        CreateUdiModel.saveUUID(appContext);
        if (PermissionChecker.check(context)) {
            // Runs only when PermissionChecker passes, and schedulePollingIntervals also does
            // nothing unless StateModel reports the start-app state.
            schedulePollingIntervals(0, 5000, 10000, 30000, 60000);
        }
    }

    /**
     * 初始化或获取qid
     */
    public static void syncDevice(QidListener listener) {
        // Same path as syncDeviceListener; both delegate to syncDeviceParams.
        syncDeviceParams(listener);
    }

    /**
     * 初始化或获取qid
     */
    public static void syncDeviceListener(QidListener listener) {
        syncDeviceParams(listener);
    }

    @Deprecated
    public static void syncDeviceWithFlag(QidListener listener, boolean includeRestricted) {
        // includeRestricted is ignored; the call is the same as syncDevice.
        syncDeviceParams(listener);
    }

    @Deprecated
    public static void syncDeviceListenerWithFlag(QidListener listener, boolean includeRestricted) {
        // includeRestricted is ignored here as well.
        syncDeviceParams(listener);
    }

    /**
     * Answers at once only when the last upload reported a changed qid. Otherwise the listener
     * waits for the next uploadDeviceInfo response, which calls it through getQidListener.
     */
    private static void syncDeviceParams(QidListener listener) {
        DebugLogger.debug(TAG, "调用syncDevice方法，update=" + updateFlag + ",params=" + params);
        // Example: cached qid "a", server answers "b", so updateFlag is true and params is {qid=b,
        // udi=…}. The listener then runs synchronously on the caller's thread.
        if (updateFlag && !params.isEmpty()) {
            listener.onQidUpdated(updateFlag, params);
        } else {
            pendingQidListener = listener;
        }
    }

    /**
     * Picks the delay from uptime and stops rescheduling after 600 s. Example: at 150 s of uptime
     * the wait is longIntervalSeconds, 60 s; at 700 s nothing is posted.
     */
    private static void scheduleRetry(QidListener listener, boolean includeRestricted) {
        long uptime = SystemClock.elapsedRealtime() - startElapsedTime;
        long interval = uptime > 120 * 1000 ? longIntervalSeconds : shortIntervalSeconds;
        if (SystemClock.elapsedRealtime() - startElapsedTime < 600 * 1000) {
            mainHandler.postDelayed(() -> registerQidListenerWithFlag(listener, includeRestricted), interval * 1000L);
        }
    }

    /**
     * Passes true, so the ping carries the device identifiers.
     */
    public static void startWithProvider(ConfigProvider provider) {
        startWithProviderAndFlag(provider, true);
    }

    /**
     * Sends the identifiers (update true) but not the UA fields. NoopCallback ignores the outcome.
     */
    public static void reportDeviceParams() {
        Map<String, String> params = buildDeviceParams(true, false);
        Call<String> call = commonApiService.reportParams(config.startUdi, new JSONObject(params));
        call.enqueue(new NoopCallback<>());
    }

    /**
     * 设置上传参数
     *
     * @param provider ConfigProvider接口
     * @param restricted true：不限制权限  false：限制权限
     */
    @Deprecated
    public static void startWithProviderAndFlag(ConfigProvider provider, boolean restricted) {
        // Stored before the background task starts, so that getUdiValue and getPullFlag inside
        // requestAnchorSync see the new provider.
        configProvider = provider;
        BackgroundExecutor.execute(() -> {
            // isFirst is false, so this path needs network and uploads device info before pinging;
            // the boolean result is discarded.
            requestAnchorSync(restricted, false, 0);
        });
    }

    public static void refreshWithProvider(ConfigProvider provider) {
        refreshWithProviderAndFlag(provider, true);
    }

    @Deprecated
    public static void refreshWithProviderAndFlag(ConfigProvider provider, boolean restricted) {
        configProvider = provider;
        requestAnchorSync(restricted, false, 0);
    }

    /**
     * Does nothing unless Device already holds a UDI; the provider's UDI is not consulted here.
     * The response can replace the cached UDI and qid, and then publishes updateFlag and params
     * for syncDeviceParams.
     */
    private static void uploadDeviceInfo() {
        String udi = Device.getUDI();
        if (!udi.isEmpty()) {
            Map<String, String> params = new HashMap<>();
            params.put("udi", Device.getUDI());
            params.put("model", DeviceInfo.getModel());
            params.put("android_version", DeviceInfo.getAndroidVersion());
            params.put("ratio", Device.getWidth() + "*" + Device.getHeight());
            params.put("imei", Device.getIMEI());
            params.put("imei1", Device.getSimImei(0));
            params.put("imei2", Device.getSimImei(1));
            params.put("device_id", Device.getDeviceId());
            params.put("ware_id", Device.getAndroidId());
            params.put("wifi_essid", Device.getWifiSSID());
            params.put("per_tongzhi", String.valueOf(DeviceInfo.getNotificationState(appContext)));
            params.put("brand", DeviceInfo.getBrand());
            params.put("is_root", String.valueOf(Device.isRoot()));
            params.put("is_phone", String.valueOf(Device.isPhone()));
            params.put("cpu", Device.getCpuName());
            params.put("cpu_cores", String.valueOf(Device.getCpuCores()));
            params.put("psuedo_unique_id", Device.getPsuedoUniqueID());
            params.put("supported_abis", Device.getSupportedABIS());
            params.put("sim_operator", Device.getSimOperatorByMnc());
            params.put("display_version", Build.DISPLAY);
            params.put("sdk_version_name", Build.VERSION.RELEASE);
            params.put("sdk_version_code", String.valueOf(Build.VERSION.SDK_INT));
            params.put("oaid", MagicOAID.get(appContext));
            // The attempt is logged before the request is enqueued.
            EventLogger.track("hxq", "sa", buildLogParamsList("", "", ""));
            Call<String> call = apiService.uploadDeviceInfo(getApiPath(), new JSONObject(params));
            call.enqueue(new Callback<String>() {
                @Override
                public void onFailure(@NotNull Call<String> call, @NotNull Throwable t) {

                    // A transport failure is logged with code -1 and the throwable's message.
                    // updateFlag and params are left unchanged.
                    EventLogger.track("hxq", "sf", buildLogParams("-1", t.getMessage(), ""));
                }

                @Override
                public void onResponse(@NotNull Call<String> call, @NotNull Response<String> response) {
                    // Any parse or type error in the body is caught below and logged with code -2.
                    try {
                        String result = response.body();
                        if (result != null) {
                            JsonObject responseJson = JsonParser.parseString(result).getAsJsonObject();
                            if (responseJson.has("data")) {
                                JsonObject data = responseJson.getAsJsonObject("data");
                                if (data.has("udi") && !data.get("udi").isJsonNull()) {
                                    String apiUdi = data.get("udi").getAsString();
                                    // The cache is replaced only by a non-empty UDI that differs
                                    // from the stored one.
                                    if (!apiUdi.isEmpty() && !Objects.equals(Device.getUDI(), apiUdi)) {
                                        Device.updateUDI(apiUdi);
                                        DebugLogger.info(TAG, "缓存更新udi，udi=" + apiUdi);
                                    }
                                }
                                String qid = "";
                                if (data.has("qid") && !data.get("qid").isJsonNull()) {
                                    qid = data.get("qid").getAsString();
                                }
                                // Logged while Device still holds the old qid, because setQid
                                // below overwrites it.
                                EventLogger.track("hxq", "ss", buildLogParams(Device.getQID(), qid, ""));
                                // Reset first, so a response without a qid leaves updateFlag
                                // false.
                                setUpdateFlag(false);
                                if (!TextUtils.isEmpty(qid)) {
                                    // Example: cached "a" and server "b" gives true, and the
                                    // change is logged with source 1. Cached "b" and server "b"
                                    // gives false, and setQid still runs with update false.
                                    setUpdateFlag(!Objects.equals(Device.getQID(), qid));
                                    if (isUpdateFlag()) {
                                        EventLogger.trackQidChange(Device.getQID(), qid, 1);
                                    }
                                    setQid(qid, isUpdateFlag());
                                }
                                // A new map each time; qid is "" when the server sent none, while
                                // udi is read after any update above.
                                setParams(new HashMap<>());
                                getParams().put("qid", qid);
                                getParams().put("udi", Device.getUDI());
                                // This is the listener parked by syncDeviceParams, not the one
                                // from registerQidListener.
                                if (getQidListener() != null) {
                                    getQidListener().onQidUpdated(isUpdateFlag(), getParams());
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        EventLogger.track("hxq", "sf", buildLogParams("-2", e.getMessage(), ""));
                    }
                }
            });
        }

    }

    /**
     * @param update  true：不限制权限  false：限制权限
     * @param isFirst 是否由锚点变化触发
     * @param isChangeType 当前锚点值
     */
    private static boolean requestAnchorSync(boolean update, boolean isFirst, int isChangeType) {
        //如果udi取不到
        if (TextUtils.isEmpty(getUdiValue())) {
            // With no UDI, from the provider or from Device, no request is made.
            return false;
        }
        //未请求过api完成，直接返回
        if (!StateModel.isGetStartApp(appContext)) {
            // true is returned only on this path, where the start-app state is not set and nothing
            // is sent.
            return true;
        } else {
            //如果有网，或者锚点变化触发的，直接请求
            if (isFirst || NetworkState.isAvailable(appContext)) {
                // isFirst is true only when updateAnchorCode calls this. Then the network check
                // and the device upload are both skipped.
                if (!isFirst) {
                    uploadDeviceInfo();
                }
                // trackAnchor's last argument is !isFirst, so it is true for start/refresh calls
                // and false for anchor-triggered calls.
                EventLogger.trackAnchor(getPullFlag(), StateModel.getBiggerLastAnchorCode(appContext), isChangeType, !isFirst);
                // Includes web_ua and http_ua; update decides whether the identifiers are real
                // values or empty strings.
                Map<String, String> params = buildDeviceParams(update, true);
                // anchor is the largest code ever saved and current_anchor the latest. Example:
                // updateAnchorCode(7) then updateAnchorCode(3) sends anchor=7, current_anchor=3.
                params.put("anchor", String.valueOf(StateModel.getBiggerLastAnchorCode(appContext)));
                params.put("current_anchor", String.valueOf(StateModel.getCurrentAnchorCode(appContext)));
                // "0" marks an anchor-triggered ping and "1" a start/refresh ping.
                params.put("is_change", isFirst ? "0" : "1");
                Call<String> call = commonApiService.ping(config.startUdi, new JSONObject(params));
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onFailure(@NotNull Call<String> call, @NotNull Throwable t) {
                        // A failed ping clears pingSuccess, whichever path called it.
                        NetworkState.pingSuccess = false;
                        t.printStackTrace();
                        EventLogger.trackAnchorResult(-3, t.getMessage());
                    }

                    @Override
                    public void onResponse(@NotNull Call<String> call, @NotNull Response<String> response) {
                        try {
                            String result = response.body();
                            // A body that cannot be parsed as a JSON object ends up in the catch
                            // below with code -2.
                            JsonObject responseJson = JsonParser.parseString(result).getAsJsonObject();
                            // -1 is logged when the response has no code field.
                            int error_code = -1;
                            if (responseJson.has("code")) {
                                error_code = responseJson.get("code").getAsInt();
                            }
                            String error_message = "";
                            if (responseJson.has("msg") && !responseJson.get("msg").isJsonNull()) {
                                error_message = responseJson.get("msg").getAsString();
                            }
                            // Only start/refresh pings set pingSuccess, and the server's code is
                            // not checked for this.
                            if (!isFirst) {
                                NetworkState.pingSuccess = true;
                            }
                            // Any parsed response restarts the start-app schedule, whatever its
                            // code.
                            DeviceRepository.startPolling(new long[]{1000L, 2000L, 3000L, 10000L, 30000L, 60000L, 120000L});
                            EventLogger.trackAnchorResult(error_code, error_message);
                        } catch (Exception e) {
                            NetworkState.pingSuccess = false;
                            e.printStackTrace();
                            EventLogger.trackAnchorResult(-2, e.getMessage());
                        }
                    }
                });
            }
        }
        // Every path that reaches the network returns false.
        return false;
    }

    private static String getUdiValue() {
        // Prefers the provider's UDI, so a provider that returns empty blocks requestAnchorSync
        // and fetchStartAppState even when Device holds a UDI.
        return configProvider == null ? Device.getUDI() : configProvider.getUdi();
    }

    private static int getPullFlag() {
        // The value is sent as is_pull and passed to trackAnchor.
        return configProvider == null ? 1 : configProvider.getPull();
    }

    /**
     * Needs a UDI and the StateModel start-app flag. The request body stays an empty object unless
     * useCustomHeaders is set, in which case it carries udi.
     */
    private static void fetchStartAppState() {
        //udi没取到，直接返回
        if (TextUtils.isEmpty(getUdiValue())) {
            return;
        }
        if (StateModel.isGetStartApp(appContext)) {
            JSONObject body = new JSONObject();
            if (config.useCustomHeaders) {
                Map<String, String> params = new HashMap<>();
                params.put("udi", Device.getUDI());
                body = new JSONObject(params);
            }
            EventLogger.track("binf", "a", null);
            Call<String> call = apiService.startAppState(getApiPath(), body);
            call.enqueue(new Callback<String>() {
                @Override
                public void onFailure(@NotNull Call<String> call, @NotNull Throwable t) {
                    List<String> list = new ArrayList<>();
                    list.add("0");
                    list.add(t.getMessage());
                    EventLogger.track("binf", "af", list);
                }

                @Override
                public void onResponse(@NotNull Call<String> call, @NotNull Response<String> response) {
                    try {
                        String result = response.body();
                        if (result != null) {
                            JsonObject responseJson = JsonParser.parseString(result).getAsJsonObject();
                            if (responseJson.has("data")) {
                                JsonObject data = responseJson.getAsJsonObject("data");
                                // Defaults to 1 when the field is absent, and is saved either way.
                                int state = 1;
                                if (data.has("state")) {
                                    state = data.get("state").getAsInt();
                                }
                                DebugLogger.debug(TAG, "调用startAppState返回值state---" + state);
                                StateModel.startAppSaveState(appContext, state);
                                String qid = "";
                                // The qid is read from the channel field of this response.
                                if (data.has("channel") && !data.get("channel").isJsonNull()) {
                                    qid = data.get("channel").getAsString();
                                }
                                // This local hides the static updateFlag, so this path never
                                // changes what syncDeviceParams sees.
                                boolean updateFlag = false;
                                if (!TextUtils.isEmpty(qid)) {
                                    updateFlag = !Objects.equals(Device.getQID(), qid);
                                }
                                if (updateFlag) {
                                    // Source 2 marks a change found by the start-app state call;
                                    // uploadDeviceInfo uses 1.
                                    EventLogger.trackQidChange(Device.getQID(), qid, 2);
                                }
                                // Skipped when the qid is empty, so the cached qid is kept.
                                if (!TextUtils.isEmpty(qid)) {
                                    setQid(qid, updateFlag);
                                }
                                // The default "-1.0" is saved when detect is absent or JSON null.
                                String detect = "-1.0";
                                if (data.has("detect") && !data.get("detect").isJsonNull()) {
                                    detect = data.get("detect").getAsString();
                                }
                                DeviceModel.saveDetectValue(appContext, detect);
                                List<String> list = new ArrayList<>();
                                list.add(qid);
                                list.add(String.valueOf(state));
                                list.add(detect);
                                EventLogger.track("binf", "as", list);
                            } else {
                                // Reached when the body parses but has no data; a null body logs
                                // nothing.
                                List<String> list = new ArrayList<>();
                                list.add("0");
                                list.add("respone is null");
                                EventLogger.track("binf", "af", list);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        List<String> list = new ArrayList<>();
                        list.add("0");
                        list.add(e.getMessage());
                        EventLogger.track("binf", "af", list);
                    }
                }
            });
        }
    }

    /**
     * Keeps the largest code separately from the latest. Example: with 5 stored, passing 3 leaves
     * biggest 5 and current 3, while passing 8 sets both to 8. An anchor ping with identifiers
     * follows at once.
     */
    public static void updateAnchorCode(int anchorCode) {
        if (anchorCode > StateModel.getBiggerLastAnchorCode(appContext)) {
            StateModel.saveBiggerAnchorCode(appContext, anchorCode);
        }
        StateModel.saveCurrentAnchorCode(appContext, anchorCode);
        requestAnchorSync(true, true, anchorCode);
    }

    private static void schedulePollingIntervals(long... intervals) {
        // Both init and startPolling depend on this check, so the schedule never starts while the
        // start-app flag is off.
        if (StateModel.isGetStartApp(appContext)) {
            DelayedExecutor.schedule(DeviceRepository::fetchStartAppState, intervals);
        }
    }

    public static void reportDeviceInfo() {
        // Passes true, so the report includes the identifiers.
        reportDeviceInfoWithFlag(true);
    }

    /**
     * @param restricted true：不限制权限  false：限制权限
     */
    @Deprecated
    public static void reportDeviceInfoWithFlag(boolean restricted) {
        // restricted only chooses between real identifiers and empty strings; UA fields are left
        // out.
        Map<String, String> params = buildDeviceParams(restricted, false);
        Call<String> call = commonApiService.reportInfo(config.startUdi, new JSONObject(params));
        call.enqueue(new NoopCallback<>());
    }

    /**
     * The five identifier keys are always present, either with values or as "". idfa is always "",
     * and the two UA keys are added only when includeWebUa is true.
     */
    private static Map<String, String> buildDeviceParams(boolean update, boolean includeWebUa) {
        Map<String, String> params = new HashMap<>();
        if (update) {
            params.put("android_id", Device.getAndroidId());
            params.put("imei", Device.getIMEI());
            params.put("device_id", Device.getDeviceId());
            params.put("imei1", Device.getSimImei(0));
            params.put("imei2", Device.getSimImei(1));
        } else {
            params.put("android_id", "");
            params.put("imei", "");
            params.put("device_id", "");
            params.put("imei1", "");
            params.put("imei2", "");
        }
        params.put("oaid", MagicOAID.get(appContext));
        params.put("idfa", "");
        params.put("is_pull", getPullFlag() + "");
        if (includeWebUa) {
            params.put("web_ua", DeviceModel.getEncodeWebUa(appContext));
            params.put("http_ua", DeviceModel.getEncodeHttpUa());
        }
        return params;
    }

    private static String formatTime(long timestamp) {
        // Uses the default locale's time zone; a new formatter is created on each call.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(timestamp));
    }

    private static long queryFirstInstallTime() {
        try {
            // firstInstallTime is in epoch milliseconds.
            return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // 0 when the package lookup fails, which formatTime turns into the epoch in local
            // time.
            return 0;
        }
    }

    private static long getFirstTimeOrDefault() {
        // 5000 when no provider is set.
        return configProvider == null ? 5000 : configProvider.getFirstTime();
    }

    private static String getApiPath() {
        // Selects the path segment for the apiService calls: "common" with custom headers, "api"
        // otherwise.
        return config.useCustomHeaders ? "common" : "api";
    }

    /**
     * Always four entries: operation, target cut to its first 50 characters (or "" if empty),
     * additionalInfo, and the pid. Example: an 80-character error message is logged as its first
     * 50 characters.
     */
    private static List<String> buildLogParamsList(String operation, String target, String additionalInfo) {
        List<String> list = new ArrayList<>();
        list.add(operation);
        if (!TextUtils.isEmpty(target)) {
            if (target.length() > 50) {
                list.add(target.substring(0, 50));
            } else {
                list.add(target);
            }
        } else {
            list.add("");
        }
        list.add(additionalInfo);
        list.add("" + getPid());
        return list;
    }

    /**
     * Returns a raw List; the entries are the same as buildLogParamsList.
     */
    public static List buildLogParams(String operation, String target, String additionalInfo) {
        return buildLogParamsList(operation, target, additionalInfo);
    }

    /**
     * Six entries with the same 50-character cut on target; no pid is added.
     */
    private static List<String> buildExtendedLogList(String operation, String target, String first, String second, String third, String fourth) {
        List<String> list = new ArrayList<>();
        list.add(operation);
        if (!TextUtils.isEmpty(target)) {
            if (target.length() > 50) {
                list.add(target.substring(0, 50));
            } else {
                list.add(target);
            }
        } else {
            list.add("");
        }
        list.add(first);
        list.add(second);
        list.add(third);
        list.add(fourth);
        return list;
    }

    public static List<String> listOf(String... keys) {
        // Arrays.asList gives a fixed-size list backed by the array, so add and remove throw.
        return Arrays.asList(keys);
    }

    /**
     * 注册qid监听
     */
    @Deprecated
    public static void registerQidListener(QidListener listener) {
        registerQidListenerWithFlag(listener, true);
    }

    @Deprecated
    public static void registerQidListenerWithFlag(QidListener listener, boolean restricted) {
        // Replaces any earlier listener. If a qid change was ever recorded, the cached qid is
        // replayed with update true, synchronously on the caller's thread.
        qidListener = listener;
        if (pendingQidUpdate) {
            updateQid(Device.getQID(), true);
        }
    }

    public static void startPolling(long[] intervals) {
        // The same interval list goes to schedulePollingIntervals, and it still depends on the
        // start-app flag.
        schedulePollingIntervals(intervals);
    }

    /**
     * Callback from requestUdi, invoked after the server returns a non-empty UDI and it has been
     * stored.
     */
    public interface UdiListener {
        @WorkerThread
        void onUdiReady();
    }

    /**
     * Supplies the UDI, pull flag and first time that override the Device-based defaults.
     */
    public interface ConfigProvider {
        String getUdi();

        int getPull();

        long getFirstTime();
    }

    public static void setQid(String qid, boolean update) {
        // Public entry to updateQid; both server responses use it.
        updateQid(qid, update);
    }

    /**
     * The qid is cached before the map is built, so the listener sees the new qid with the current
     * UDI.
     */
    private static void updateQid(String qid, boolean update) {
        Device.updateQID(qid);
        if (update) {
            // Only ever set to true here.
            pendingQidUpdate = true;
        }
        if (qidListener != null) {
            Map<String, String> m = new HashMap<>();
            m.put("qid", Device.getQID());
            m.put("udi", Device.getUDI());
            DebugLogger.debug(TAG, "回调给上层更新各种配置---"+update+" "+m);
            qidListener.onQidUpdated(update, m);
        }
    }

    private static void requestUdiRetrying(JSONObject request, UdiListener listener) {
        // result() reschedules the same request, passing getLastResult(), which is this callback,
        // so each completed attempt starts another.
        lastResult = new TaskRunner.ResultCallback() {
            @Override
            public void result() {
                TaskRunner.run(() -> requestUdiWithResult(request, listener, getLastResult()));
            }
        };
        // The first attempt runs on the caller's thread; later ones run through TaskRunner.
        requestUdiFromServer(request, listener, lastResult);
    }

    private static void requestUdiFromServer(JSONObject request, UdiListener listener, TaskRunner.ResultCallback result) {
        String udi = Device.getUDI();
        //判空，设备中如果已经有值就return
        if (!TextUtils.isEmpty(udi)) {
            return;
        }

        DebugLogger.debug(TAG, "尝试请求UDI");

        // Logs the attempt with the install time and the saved UUID.
        EventLogger.track("u", "a", buildLogList("", "", "" + queryFirstInstallTime(), CreateUdiModel.getUUID(appContext)));
        Call<String> call = apiService.createUdi(getApiPath(), request);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NotNull Call<String> call, @NotNull Response<String> response) {
                try {
                    String result = response.body();
                    if (result != null) {
                        JsonObject responseJson = JsonParser.parseString(result).getAsJsonObject();
                        // -5 is logged when the response has no error_code field.
                        int error_code = -5;
                        if (responseJson.has("error_code")) {
                            error_code = responseJson.get("error_code").getAsInt();
                        }
                        String error_message = "";
                        if (responseJson.has("error_message") && !responseJson.get("error_message").isJsonNull()) {
                            error_message = responseJson.get("error_message").getAsString();
                        }
                        // Only error_code 0 counts as success; every other value is logged as a
                        // failure.
                        if (error_code == 0) {
                            if (responseJson.has("data")) {
                                JsonObject data = responseJson.getAsJsonObject("data");
                                String udi = "";
                                if (data.has("udi") && !data.get("udi").isJsonNull()) {
                                    udi = data.get("udi").getAsString();
                                    // Polling restarts whenever the udi field is present and
                                    // non-null, even if it is an empty string.
                                    DeviceRepository.startPolling(new long[]{1000L, 2000L, 3000L, 10000L, 30000L, 60000L, 120000L});
                                }
                                String create_time = "";
                                if (data.has("c")) {
                                    create_time = data.get("c").getAsString();
                                }
                                // The UDI is stored before the listener runs, so onUdiReady can
                                // read it through Device.getUDI().
                                if (!TextUtils.isEmpty(udi)) {
                                    Device.updateUDI(udi);
                                    if (listener != null) {
                                        listener.onUdiReady();
                                    }
                                }
                                if (!TextUtils.isEmpty(create_time)) {
                                    // c is saved as the creation time only when non-empty.
                                    DeviceModel.saveCreateTime(appContext, create_time);
                                }
                                EventLogger.track("u", "as", buildUdiLogParams("" + error_code, error_message, "" + getInstallTime(), CreateUdiModel.getUUID(appContext)));
                            } else {
                                EventLogger.track("u", "af", buildUdiLogParams("-1", "没有data", "" + getInstallTime(), CreateUdiModel.getUUID(appContext)));
                            }
                        } else {
                            EventLogger.track("u", "af", buildUdiLogParams("" + error_code, error_message, "" + getInstallTime(), CreateUdiModel.getUUID(appContext)));
                        }
                    } else {
                        EventLogger.track("u", "af", buildUdiLogParams("-2", "body为空", "" + getInstallTime(), CreateUdiModel.getUUID(appContext)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    EventLogger.track("u", "af", buildUdiLogParams("-3", e.getMessage(), "" + getInstallTime(), CreateUdiModel.getUUID(appContext)));
                }
                // Called after every response, success or failure. After a success, the next rerun
                // finds the UDI and stops.
                result.result();
            }

            @Override
            public void onFailure(@NotNull Call<String> call, @NotNull Throwable t) {
                EventLogger.track("u", "af", buildUdiLogParams("-4", t.getMessage(), "" + getInstallTime(), CreateUdiModel.getUUID(appContext)));
                // A transport failure also triggers the next attempt.
                result.result();
            }
        });
    }

    /**
     * Same four-entry shape as buildLogList, returned as a raw List.
     */
    public static List buildUdiLogParams(String operation, String target, String installTime, String uuid) {
        return buildLogList(operation, target, installTime, uuid);
    }

    /**
     * Entries: operation, target cut to 50 characters or "", install time, uuid; there is no pid.
     */
    private static List<String> buildLogList(String operation, String target, String installTime, String uuid) {
        List<String> list = new ArrayList<>();
        list.add(operation);
        if (!TextUtils.isEmpty(target)) {
            if (target.length() > 50) {
                list.add(target.substring(0, 50));
            } else {
                list.add(target);
            }
        } else {
            list.add("");
        }
        list.add(installTime);
        list.add(uuid);
        return list;
    }

    /**
     * 获取UDI的回调
     * 回到上层是在子线程
     */
    public static void requestUdi(UdiListener listener) {
        // Passes true, so identifiers are included in the request and the signature.
        requestUdiWithFlag(listener, true);
    }

    /**
     * 获取UDI的回调
     * 回到上层是在子线程
     *
     * @param restricted true：不限制权限  false：限制权限
     */
    @Deprecated
    public static void requestUdiWithFlag(UdiListener listener, boolean restricted) {
        Map<String, String> params = new HashMap<>();
        String oaid = MagicOAID.get(appContext);
        String wareId = "";
        String imei = "";
        // With restricted false, the android id and IMEI stay "" and are neither signed nor sent.
        if (restricted) {
            wareId = Device.getAndroidId();
            imei = Device.getIMEI();
        }
        // Example: restricted true signs wareId+oaid+imei, restricted false signs only oaid;
        // either way the key below is appended before SignUtil.sign.
        String signSource = restricted ? wareId + oaid + imei : oaid;
        // Uses config.privateKey when useCustomHeaders is set, otherwise the fixed string shown.
        signSource += config.useCustomHeaders ? config.privateKey : "SIGN_KEY_PLACEHOLDER";
        String sign = SignUtil.sign(signSource);
        if (restricted) {
            params.put("ware_id", wareId);
            params.put("imei", imei);
            params.put("imei1", Device.getSimImei(0));
            params.put("imei2", Device.getSimImei(1));
            params.put("device_id", Device.getDeviceId());
        }
        params.put("sign", sign);
        params.put("oaid", oaid);
        // The first install time, formatted in local time.
        params.put("installDate", formatTime(queryFirstInstallTime()));
        params.put("sign_ver", "1");
        // The same JSONObject is resent on every retry, so sign and installDate are not
        // recomputed.
        requestUdiRetrying(new JSONObject(params), listener);
    }

    /**
     * 获取qid api返回的参数
     */
    public static Map getParams() {
        // Null until the first uploadDeviceInfo response.
        return params;
    }

    public static Map setParams(Map params) {
        // The caller's map is stored as given, and later puts through getParams change it.
        DeviceRepository.params = params;
        return params;
    }

    public static boolean isUpdateFlag() {
        // Set by the uploadDeviceInfo response and read by syncDeviceParams.
        return updateFlag;
    }

    public static boolean setUpdateFlag(boolean updateFlag) {
        DeviceRepository.updateFlag = updateFlag;
        return updateFlag;
    }

    /**
     * 获取qid的callback
     */
    public static QidListener getQidListener() {
        // Returns the listener parked by syncDeviceParams, not qidListener.
        return pendingQidListener;
    }

    public static long getInstallTime() {
        return queryFirstInstallTime();
    }

    public static void requestUdiWithResult(JSONObject request, UdiListener listener, TaskRunner.ResultCallback result) {
        // Entry used by the retry callback; it does the same as the first attempt.
        requestUdiFromServer(request, listener, result);
    }

    public static int getPid() {
        try {
            return android.os.Process.myPid();
        } catch (Exception e) {
            e.printStackTrace();
            // -1 if the process id cannot be read.
            return -1;
        }
    }

    public static TaskRunner.ResultCallback getLastResult() {
        // null until requestUdiRetrying first runs.
        return lastResult;
    }

    /**
     * 获取qid的回调，回到上层是在子线程
     */
    public interface QidListener {
        @WorkerThread
        void onQidUpdated(boolean update, Map<String, String> params);
    }
}
