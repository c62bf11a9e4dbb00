// Stand-in for the risk-control engine SDK (outside code): a uuid derived from the device ids the app gives it.
package com.sdk.engine;

import android.content.Context;
import android.util.Log;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class RiskControlEngine {
    private static boolean logEnable;
    private static IDParams idParams;
    private static String uuid;

    public static void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    /** 0 when started, -1 without id parameters. */
    public static int init(Context context, AIDParams params) {
        idParams = params == null ? null : params.getIDParams();
        if (logEnable) Log.d("RiskControlEngine", "init");
        return idParams == null ? -1 : 0;
    }

    /**
     * Answers the uuid (MD5 hex of the id list and oaid): type 1 when first computed, 2 when kept
     * from before, 0 with "" when there are no ids. Returns -1 before init.
     */
    public static int getUUID(UUIDCallback callback) {
        if (idParams == null) return -1;
        if (uuid != null) {
            callback.onResult(uuid, 2);
            return 0;
        }
        StringBuilder ids = new StringBuilder();
        if (idParams.getIDList() != null) {
            for (Object id : idParams.getIDList()) if (id != null) ids.append(id);
        }
        if (idParams.getOaid() != null) ids.append(idParams.getOaid());
        if (ids.length() == 0) {
            callback.onResult("", 0);
            return 0;
        }
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(ids.toString().getBytes(StandardCharsets.UTF_8));
            uuid = String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            return -1;
        }
        callback.onResult(uuid, 1);
        return 0;
    }
}
