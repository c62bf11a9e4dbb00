// Stand-in for the magicx device SDK's StateModel (outside code): the start-app state and the anchor codes, kept in preferences.
package magicx.device.model

import android.content.Context

object StateModel {
    private fun prefs(context: Context) = context.getSharedPreferences("magicx_device", Context.MODE_PRIVATE)

    /** The server's start-app state; 1 (the server's default) until it answers otherwise. */
    @JvmStatic
    fun startAppSaveState(context: Context, state: Int) = prefs(context).edit().putInt("start_app_state", state).apply()

    /** True while the stored start-app state is 1: the start-app state is fetched and pings are sent. */
    @JvmStatic
    fun isGetStartApp(context: Context): Boolean = prefs(context).getInt("start_app_state", 1) == 1

    @JvmStatic
    fun getBiggerLastAnchorCode(context: Context): Int = prefs(context).getInt("bigger_anchor", 0)

    @JvmStatic
    fun saveBiggerAnchorCode(context: Context, code: Int) = prefs(context).edit().putInt("bigger_anchor", code).apply()

    @JvmStatic
    fun getCurrentAnchorCode(context: Context): Int = prefs(context).getInt("current_anchor", 0)

    @JvmStatic
    fun saveCurrentAnchorCode(context: Context, code: Int) = prefs(context).edit().putInt("current_anchor", code).apply()
}
