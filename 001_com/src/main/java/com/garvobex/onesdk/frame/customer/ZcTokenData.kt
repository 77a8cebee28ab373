/*
 * Holds a single zcToken string as an immutable data value.
 */
package com.garvobex.onesdk.frame.customer

data class ZcTokenData(val zcToken: String)
