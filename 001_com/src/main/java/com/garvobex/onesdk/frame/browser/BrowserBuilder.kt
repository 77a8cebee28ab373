/*
 * Holds the settings for opening a browser screen and lets them be written to and rebuilt from an
 * Android Parcel. writeToParcel and Creator.createFromParcel must handle the fields in the same
 * order. The listener is not written, so a rebuilt copy always has a null extActionListener.
 */
package com.garvobex.onesdk.frame.browser

import android.os.Parcel
import android.os.Parcelable

import com.jalsania.sdk.common.utils.webview_v2.agreement.GetActionResultListener

/**
 * @Description 浏览器构造参数
 **/
data class BrowserBuilder @JvmOverloads constructor(
    val url: String,
    val requestOrientation: Int? = null, // 0-横屏 1-竖屏
    val isSupportNotchCompat: Boolean = false,//在一些刘海屏手机上flipped状态下是否激活竖直状态的兼容模式, 默认不进行兼容
    val isHideBar: Boolean = false,
    val extActionListener: GetActionResultListener? = null,
    val permissionTips: String? = null,
    val permissionDeniedTips: String? = null,
) :
    Parcelable {
    companion object {
        const val ORIENTATION_LANDSCAPE = 0
        const val ORIENTATION_PORTRAIT = 1

        @JvmField
        val CREATOR: Parcelable.Creator<BrowserBuilder> = Creator()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        // A leading flag tells the reader whether a value follows: null writes only 0, portrait
        // writes 1 then 1.
        if (requestOrientation == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(requestOrientation)
        }
        // Booleans are stored as 1 or 0, and the reader treats any nonzero value as true.
        parcel.writeInt(if (isSupportNotchCompat) 1 else 0)
        parcel.writeInt(if (isHideBar) 1 else 0)
        // extActionListener 不写入 Parcel
        parcel.writeString(permissionTips)
        parcel.writeString(permissionDeniedTips)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<BrowserBuilder> {
        override fun createFromParcel(parcel: Parcel): BrowserBuilder {
            // Reads in write order; named arguments skip extActionListener, which falls back to
            // its default of null.
            return BrowserBuilder(
                parcel.readString()!!,
                parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                permissionTips = parcel.readString(),
                permissionDeniedTips = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<BrowserBuilder?> {
            return arrayOfNulls(size)
        }
    }
}
