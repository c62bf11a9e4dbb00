// Stand-in for the magicx device SDK's DeviceModel (outside code): the udi create time, the detect value and the user agents.
package magicx.device.model

import android.content.Context
import android.webkit.WebSettings
import com.zm.sdk.launcher.events.EventCenter
import java.net.URLEncoder

object DeviceModel {
    private fun prefs(context: Context) = context.getSharedPreferences("magicx_device", Context.MODE_PRIVATE)

    @JvmStatic
    fun saveCreateTime(context: Context, time: String) = prefs(context).edit().putString("create_time", time).apply()

    @JvmStatic
    fun getCreateTime(context: Context): String = prefs(context).getString("create_time", "")!!

    /** Keeps the server's detect value; the launcher listeners hear f(value) when it changes to a number. */
    @JvmStatic
    @Synchronized
    fun saveDetectValue(context: Context, value: String) {
        if (value == prefs(context).getString("detect", null)) return
        prefs(context).edit().putString("detect", value).apply()
        value.toFloatOrNull()?.let { v -> EventCenter.a.dispatch { it.onRValueChanged(v) } }
    }

    /** The WebView user agent, URL-encoded. */
    @JvmStatic
    fun getEncodeWebUa(context: Context): String = URLEncoder.encode(WebSettings.getDefaultUserAgent(context), "UTF-8")

    /** The HTTP client's user agent (http.agent), URL-encoded. */
    @JvmStatic
    fun getEncodeHttpUa(): String = URLEncoder.encode(System.getProperty("http.agent") ?: "", "UTF-8")
}
