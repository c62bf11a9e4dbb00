/*
 * Tells whether the device has a non-empty UDI and a device create time; none is true when either
 * one is missing, and have is its opposite.
 */
package com.melrovio.zm

import com.bravavik.android.app.AppContext
import magicx.device.Device
import magicx.device.model.DeviceModel

object ZmUdi {

    val none: Boolean get() {
        val udi = Device.getUDI()
        if (udi.isEmpty()) {
            return true
        }
        val createTime = DeviceModel.getCreateTime(AppContext.get())
        // A null create time counts as missing, the same as an empty string.
        if (createTime.isNullOrEmpty()) {
            return true
        }
        return false
    }

    val have: Boolean
        get() {
            return !none
        }

    val value: String get() = Device.getUDI()

}
