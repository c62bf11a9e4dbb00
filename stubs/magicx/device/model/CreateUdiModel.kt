// Stand-in for the magicx device SDK's CreateUdiModel (outside code): the install's UUID sent in the udi create log.
package magicx.device.model

import android.content.Context
import java.util.UUID

object CreateUdiModel {
    private fun prefs(context: Context) = context.getSharedPreferences("magicx_device", Context.MODE_PRIVATE)

    /** Makes the UUID once and keeps it. */
    @JvmStatic
    @Synchronized
    fun saveUUID(context: Context) {
        if (getUUID(context).isEmpty()) prefs(context).edit().putString("uuid", UUID.randomUUID().toString()).apply()
    }

    @JvmStatic
    fun getUUID(context: Context): String = prefs(context).getString("uuid", "")!!
}
