/*
 * Wraps the IWXAPI for login and image sharing and turns login responses into wx:login game
 * events. initialize creates and registers the static api handle, which login and shareImage use
 * on the UI thread, so initialize must run before either. onLogin maps the SendAuth response onto
 * a JSON object for the game.
 */
package com.melrovio.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bravavik.android.host.AppHost;
import com.bravavik.android.log.Logs;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.melrovio.game.GameEvent;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class Wx {
    /**
     * Null until initialize runs, and shared by all the methods below.
     */
    public static IWXAPI api;

    public static void initialize() {
        Logs.log("initialize - %s", "YOUR_WECHAT_APP_ID");
        api = WXAPIFactory.createWXAPI(AppHost.INSTANCE.getContext(), "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    public static void login(String session) {
        Logs.log("login - session(%s)", session);
        AppHost.INSTANCE.getActivity().runOnUiThread(() -> {
            // If the app is not installed, login stops with a wx:login code of -100 and sends no
            // request.
            if (!api.isWXAppInstalled()) {
                GameEvent.emit("wx:login", -100);
                return;
            }
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The caller's session is sent as the auth state, and onLogin reports response.state
            // under the session key.
            req.state = session;
            api.sendReq(req);
        });
    }

    public static void onLogin(SendAuth.Resp response) {
        Logs.log("onLogin - code(%s)", response.errCode);
        try {
            JSONObject data = new JSONObject();
            data.put("code", response.errCode);
            data.put("errStr", response.errStr);
            data.put("transaction", response.transaction);
            data.put("openId", response.openId);
            // The auth code is reported under id, not code, because code carries errCode.
            data.put("id", response.code);
            data.put("session", response.state);
            data.put("authResult", response.authResult);
            data.put("url", response.url);
            data.put("lang", response.lang);
            data.put("country", response.country);
            GameEvent.emit("wx:login", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void shareImage(int target, String path) {
        Logs.log("shareImage - scene(%d) path(%s)", target, path);
        AppHost.INSTANCE.getActivity().runOnUiThread(() -> {
            Bitmap bmp = BitmapFactory.decodeFile(path);
            // A missing or unreadable file ends the share silently, with no event.
            if (bmp == null) {
                return;
            }
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // The full image is JPEG at quality 50. The thumbnail is stretched to 150 by 150
            // whatever its aspect ratio and stored as PNG at quality 100.
            bmp.compress(Bitmap.CompressFormat.JPEG, 50, output);
            ByteArrayOutputStream thumb = new ByteArrayOutputStream();
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
            thumbBmp.compress(Bitmap.CompressFormat.PNG, 100, thumb);
            WXImageObject image = new WXImageObject();
            image.imageData = output.toByteArray();
            WXMediaMessage message = new WXMediaMessage();
            message.mediaObject = image;
            message.thumbData = thumb.toByteArray();
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Uses the current time in milliseconds, so two shares made in the same millisecond
            // get the same transaction.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = message;
            req.scene = target;
            api.sendReq(req);
            try {
                // The bitmaps are recycled only after their bytes are copied into the request, so
                // sendReq no longer needs them.
                bmp.recycle();
                thumbBmp.recycle();
                output.close();
                thumb.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
