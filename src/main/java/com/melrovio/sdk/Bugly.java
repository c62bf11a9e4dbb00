/*
 * Configures and starts the crash-reporting SDK with the channel and version from Platform, and
 * limits uploads to the main process. It also turns off automatic upgrade checks while still
 * allowing upgrade prompts on GameActivity.
 */
package com.melrovio.sdk;

import com.bravavik.android.host.AppHost;
import com.bravavik.android.log.Logs;
import com.bravavik.android.platform.Platform;
import com.tencent.bugly.BuglyStrategy;
import com.tencent.bugly.beta.Beta;
import com.melrovio.app.AppApplication;
import com.melrovio.app.GameActivity;

public class Bugly {
    public static void initialize() {
        Logs.log("initialize");

        BuglyStrategy strategy = new BuglyStrategy();
        String process = AppApplication.Companion.getProcessName();
        strategy.setAppChannel(Platform.getChannel());
        strategy.setAppVersion(Platform.getVersion());
        // A process name that is empty or equal to the package name counts as the main process.
        strategy.setUploadProcess(process.isEmpty() || process.equals(AppHost.INSTANCE.getContext().getPackageName()));

        Beta.autoCheckUpgrade = false;
        Beta.canShowUpgradeActs.add(GameActivity.class);
        com.tencent.bugly.Bugly.init(AppHost.INSTANCE.getContext(), "YOUR_BUGLY_APP_ID", false, strategy);
    }
}
