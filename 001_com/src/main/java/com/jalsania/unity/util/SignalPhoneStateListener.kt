/*
 * Forwards each signal-strength change to an optional callback as a level plus the SIM slot index
 * given at construction. It can bind itself to a subscription id by writing PhoneStateListener's
 * mSubId field through reflection, first as a Long and then as an Int. The level comes from
 * SignalStrengthManager.getLevelCompat.
 */
package com.jalsania.unity.util

import android.telephony.PhoneStateListener
import android.telephony.SignalStrength

@Suppress("DEPRECATION")
internal class SignalPhoneStateListener(subscriptionId: Long? = null, simSlotIndex: Int?) : PhoneStateListener() {

    private var simSlotIndex: Int? = null

    var signalStrengthCallback: ((Int?, Int?) -> Unit)? = null

    init {
        this.simSlotIndex = simSlotIndex

        if (subscriptionId != null) {
            try {
                val field = PhoneStateListener::class.java.getDeclaredField("mSubId")
                field.apply { isAccessible = true }
                try {
                    field.set(this, subscriptionId)
                } catch (iae: IllegalArgumentException) {
                    // mSubId 可能为 int 类型
                    field.set(this, subscriptionId.toInt())
                }
            } catch (e: NoSuchFieldException) {
                // Field not present on this platform version: the listener keeps its default subscription.
            } catch (e: SecurityException) {
                // Field not accessible: the listener keeps its default subscription.
            }
        }
    }

    override fun onSignalStrengthsChanged(signalStrength: SignalStrength?) {
        super.onSignalStrengthsChanged(signalStrength)

        // A null SignalStrength reports level 0 and a null slot reports 0, so the callback always
        // receives non-null values despite its nullable parameter types.
        val localLevel = signalStrength?.let {
            SignalStrengthManager.getLevelCompat(it)
        } ?: 0

        signalStrengthCallback?.invoke(localLevel, simSlotIndex ?: 0)
    }
}
