// Stand-in for the Geek detection SDK (outside code): the context its checks run in (the app's).
package com.geek.detection;

import android.content.Context;

import com.bravavik.android.host.AppHost;

public class DetectionEntry {
    public static Context getContext() {
        return AppHost.INSTANCE.getContext();
    }
}
