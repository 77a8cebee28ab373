/*
 * Mutable response holder for a QR code result code, which stays null until assigned.
 */
package com.garvobex.onesdk.yd.qrcode.data

import com.garvobex.onesdk.yd.account.nativelogin.entity.BaseResultCode

class QRCodeResponseData {
    @JvmField
    var resultCode: BaseResultCode? = null
}
