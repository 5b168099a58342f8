/*
 * Formats numbers with a fixed US locale, so the decimal mark is always a dot, and builds a device
 * ID only from Build fields.
 */
package com.garvenix.helper

import android.os.Build
import java.util.Locale
import java.util.UUID

object GlobalHelper {

    /**
     * For example, 3.14159 gives "3.14".
     */
    fun formatDecimal2(value: Double): String = String.format(Locale.US, "%.2f", value)

    fun formatDecimal1(value: Float): String = String.format(Locale.US, "%.1f", value)

    /**
     * 由设备信息生成的稳定的伪唯一 ID
     */
    fun getUniquePsuedoID(): String {
        // The string is "35" followed by six digits, each one a Build field's length mod 10; a
        // BOARD of 12 characters adds "2".
        val devIDShort = "35" + Build.BOARD.length % 10 + Build.BRAND.length % 10 + Build.DEVICE.length % 10 +
                Build.MANUFACTURER.length % 10 + Build.MODEL.length % 10 + Build.PRODUCT.length % 10
        // Two devices whose fields all match get the same ID.
        return UUID(devIDShort.hashCode().toLong(), Build.FINGERPRINT.hashCode().toLong()).toString()
    }
}
