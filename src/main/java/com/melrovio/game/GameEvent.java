/*
 * Delivers native events to the game's JavaScript. Every emit overload ends in the JSONObject
 * version, which serialises the data, escapes it for a single-quoted literal and evaluates
 * $event.emit on the GL thread. The int and String overloads wrap their values as code and an
 * optional payload field.
 */
package com.melrovio.game;

import com.bravavik.android.host.AppHost;
import com.bravavik.android.log.Logs;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class GameEvent {
    public static final String QID = "qid";
    public static final String RISK = "risk";

    public static void emit(String event, JSONObject data) {
        String payload;
        // A null object is sent as an empty object, so the script still gets text that JSON.parse
        // accepts.
        if (data == null) {
            payload = "{}";
        } else {
            payload = data.toString();
        }
        Logs.log("emit - event(%s) payload(%s)", event, payload);
        // escape for embedding in a single-quoted JS string literal
        String literal = payload.replace("\\", "\\\\").replace("'", "\\'");
        // Backslashes are doubled before quotes are escaped, because the other order would also
        // double the backslash just added to each quote. Example: {"s":"a'b"} becomes
        // {"s":"a\'b"}.
        AppHost.INSTANCE.getActivity().runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString(
                String.format("$event.emit('%s', JSON.parse('%s'))", event, literal)
        ));
    }

    public static void emit(String event, int code) {
        try {
            JSONObject data = new JSONObject();
            data.put("code", code);
            emit(event, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void emit(String event, int code, int payload) {
        try {
            JSONObject data = new JSONObject();
            data.put("code", code);
            data.put("payload", payload);
            emit(event, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void emit(String event, int code, String payload) {
        try {
            JSONObject data = new JSONObject();
            data.put("code", code);
            data.put("payload", payload);
            emit(event, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
