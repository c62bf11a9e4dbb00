// Stand-in for the MagicOAID SDK (outside code): no OAID can be read here, so a random id is made once and kept.
package magic.oaid

import android.content.Context
import java.util.UUID

object MagicOAID {
    /** The device's OAID: made on the first call and kept in preferences. */
    @JvmStatic
    @Synchronized
    fun get(context: Context): String {
        val prefs = context.getSharedPreferences("magic_oaid", Context.MODE_PRIVATE)
        return prefs.getString("oaid", null) ?: UUID.randomUUID().toString().also { prefs.edit().putString("oaid", it).apply() }
    }
}
