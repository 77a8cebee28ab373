/*
 * Mutable request holder pairing a QR code id, empty by default, with optional operate parameters.
 */
package com.garvobex.onesdk.yd.qrcode.data

import com.garvobex.onesdk.yd.account.nativelogin.entity.BaseOperateParam

class QRCodeRequestData {
    @JvmField
    var qrCodeId: String = ""
    @JvmField
    var operateParams: BaseOperateParam? = null
}
