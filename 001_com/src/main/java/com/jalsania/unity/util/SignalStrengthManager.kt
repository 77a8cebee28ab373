package com.jalsania.unity.util

import android.os.Build
import android.telephony.SignalStrength

/**
 * Signal level of a SIM for SignalPhoneStateListener.
 */
object SignalStrengthManager {

    /**
     * Level 0 (none) to 4 (great). SignalStrength.getLevel is public from API 23; before that it is
     * hidden and read by reflection, and 0 is returned if that fails.
     */
    fun getLevelCompat(signalStrength: SignalStrength): Int {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return signalStrength.level
        }
        return try {
            SignalStrength::class.java.getMethod("getLevel").invoke(signalStrength) as Int
        } catch (e: Exception) {
            0
        }
    }
}
