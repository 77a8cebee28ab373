/*
 * Runs the scan-to-login flow for codes shown on another screen: a scanned URL is parsed for
 * qrCodeId, type and tip, sent to the scan endpoint, and on a result code of 1 a dialog asks the
 * user to confirm or cancel, which posts to the confirm or cancel endpoint. One lazily built
 * singleton holds two request bodies that share a single BaseOperateParam, and qrCodeReqData keeps
 * the last scanned qrCodeId for the later confirm or cancel call. generateQRCode posts the other
 * body, baseReqData, to the generate endpoint and only reports errors. Every network call is
 * asynchronous and reports results through toasts.
 */
package com.garvobex.onesdk.yd.qrcode

import android.app.Activity
import android.text.TextUtils
import com.jalsania.android.qrcode.scanner.QRCodeScanManager
import com.jalsania.sdk.common.utils.AppUtils
import com.garvobex.onesdk.common.sdkInterface.OkHttpCallBack
import com.garvobex.onesdk.common.ui.BtAlertDialog
import com.garvobex.onesdk.common.utils.BtParamUtil
import com.garvobex.onesdk.common.utils.BtUtil
import com.garvobex.onesdk.common.utils.HostUtil
import com.garvobex.onesdk.common.utils.LogUtil
import com.garvobex.onesdk.common.utils.OkHttpUtil
import com.garvobex.onesdk.frame.eneity.base.DeviceProperties
import com.garvobex.onesdk.yd.BtSdkManager
import com.garvobex.onesdk.yd.account.nativelogin.entity.BaseOperateParam
import com.garvobex.onesdk.yd.account.nativelogin.entity.BaseReqData
import com.garvobex.onesdk.yd.qrcode.data.QRCodeRequestData
import com.garvobex.onesdk.yd.qrcode.data.QRCodeResponseData
import com.garvobex.sdk.base.util.ContextBaseUtil
import com.garvobex.sdk.base.util.ToastUtil
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.json.JSONObject
import java.net.URL

class BtQRCodeManager private constructor() {

    /**
     * Message templates keyed by the tip value from the scanned URL; %gameName% is replaced with
     * the app name for keys 1 and 2.
     */
    private val qrCodeTipsMap = mapOf(
        0 to "即将授权登录本游戏账号，请确认是本人操作。",
        1 to "您将在另一台设备登录%gameName%账号，请确认是本人操作。",
        2 to "即将登录%gameName%官方充值平台，请确认是本人操作。"
    )

    private val baseReqData = BaseReqData()

    private val qrCodeReqData = QRCodeRequestData()

    /**
     * Both request bodies get the same BaseOperateParam instance, so later changes to it appear in
     * both.
     */
    init {
        val operateParams = createOperateParams()
        baseReqData.setOperateParams(operateParams)
        qrCodeReqData.operateParams = operateParams
    }

    fun scan() {
        val activity: Activity = ContextBaseUtil.getInstance().activity
        QRCodeScanManager.startScan(activity, null, false, null, false, false)
    }

    /**
     * Builds fresh operate params from the game id, the channel id and a JSON snapshot of
     * DeviceProperties, so values that change later are only picked up when this runs again.
     */
    private fun createOperateParams(): BaseOperateParam {
        val operateParams = BaseOperateParam()
        operateParams.setNativeRequest(true) //是否是原生界面的调用，硬编码为 true
        operateParams.setOsType(0) //安卓调用填写0
        operateParams.setOnesdkGameId(BtUtil.getInstance().getGameId().toString()) //ONE SDK gameid

        operateParams.setChannelId(BtParamUtil.getBtChannelId(ContextBaseUtil.getInstance().getContext())); //ONE SDK channel id

        val jsonStr: String = Gson().toJson(DeviceProperties.getInstance())

        operateParams.setDev(jsonStr) //设备相关属性，json格式
        return operateParams
    }

    /**
     * Rebuilds the operate params from current values and assigns them to both bodies; a qrCodeId
     * already stored in qrCodeReqData is kept.
     */
    fun updateZoneId() {
        val operateParams = createOperateParams()
        baseReqData.setOperateParams(operateParams)
        qrCodeReqData.operateParams = operateParams
    }

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so init and its createOperateParams call run
         * once, on first access.
         */
        val instance: BtQRCodeManager by lazy { BtQRCodeManager() }
    }

    fun handleScanResult(activity: Activity, scanResult: String?) {
        LogUtil.d("qrcode result is:" + scanResult)
        if (scanResult == null || scanResult.isEmpty()) {
            return
        }

        // A quick test on the raw string, before any parsing, rejects codes that lack either key
        // and shows an error toast.
        if (!scanResult.contains("qrCodeId") || !scanResult.contains("type")) {
            ToastUtil.showMessageForLong("二维码参数有误，请刷新重试")
            return
        }

        try {
            // Any exception from here on, such as one from a string that is not a URL, is caught
            // below and only logged, with no toast.
            val uri = URL(scanResult)
            val query = uri.query
            // Trailing empty pieces are dropped, so a query of "qrCodeId=ab&type=login&" yields
            // two params.
            val params = query.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            var qrCodeId = ""
            var type = ""
            var tipType = ""
            for (param in params) {
                if (param.contains("qrCodeId")) {
                    // Everything after the first "=" is the value, so "qrCodeId=a=b" gives "a=b";
                    // with no "=", indexOf returns -1 and the whole param is kept.
                    val start = param.indexOf("=")
                    qrCodeId = param.substring(start + 1)
                } else if (param.contains("type")) {
                    val start = param.indexOf("=")
                    type = param.substring(start + 1)
                } else if (param.contains("tip")) {
                    val start = param.indexOf("=")
                    tipType = param.substring(start + 1)
                }
            }

            // Template 0 is the default and is used unless the URL contains "tip=" with value 1 or
            // 2; for example "?qrCodeId=ab&type=login&tip=2" selects template 2 with the app name
            // filled in.
            var tip = qrCodeTipsMap[0]!!
            if (scanResult.contains("tip=")) {
                if (tipType == "1") {//在另一台设备登录
                    tip = qrCodeTipsMap[1]!!
                    tip = tip.replace("%gameName%", AppUtils.getAppName(activity))
                } else if (tipType == "2") { //登录充值平台
                    tip = qrCodeTipsMap[2]!!
                    tip = tip.replace("%gameName%", AppUtils.getAppName(activity))
                }
            }
            LogUtil.d("qrcodeId:$qrCodeId, type:$type, tip:$tip")

            // qrCodeId and type are both required; tip is optional.
            if (TextUtils.isEmpty(qrCodeId) || TextUtils.isEmpty(type)) {
                LogUtil.d("qrCodeId:$qrCodeId  type:$type")
                ToastUtil.showMessageForLong("二维码参数有误，请刷新重试")
                return
            }

            // Only type "login" leads to a request; any other type ends here with no message.
            if (type == "login") {
                requestLogin(activity, qrCodeId, tip)
            }
        } catch (e: Exception) {
            LogUtil.w("处理扫描结果异常", e)
        }

    }

    /**
     * Stores qrCodeId in the shared qrCodeReqData and posts it to the scan endpoint;
     * confirmQRCodeLogin and cancelLogin later send that same stored id.
     */
    private fun requestLogin(activity: Activity, qrCodeId: String, tip: String) {
        if (TextUtils.isEmpty(qrCodeId)) {
            ToastUtil.showMessageForLong("二维码参数有误，请刷新重试")
            return
        }

        val back = object : OkHttpCallBack<QRCodeResponseData> {
            override fun onFailure(failCode: Int, failMsg: String) {
                LogUtil.d("request qrcode login fail, fail code:$failCode   fail msg:$failMsg")
                ToastUtil.showMessageForLong("扫码失败，请刷新重试")
            }

            override fun onResponse(qrCodeResponseData: QRCodeResponseData?) {
                LogUtil.d("request qrcode login success:" + Gson().toJson(qrCodeResponseData))
                // A null response or a missing resultCode is reported as a generic scan failure.
                val resultCode = if (qrCodeResponseData == null) null else qrCodeResponseData.resultCode
                if (resultCode == null) {
                    ToastUtil.showMessageForLong("扫码失败，请刷新重试")
                    return
                }

                // Code 1 means the scan was accepted and the user must now choose; any other code
                // shows the server's msg, or the generic text if msg is empty.
                if (resultCode!!.code == 1) {
                    showConfirmQRCodeDialog(activity, tip)
                } else {
                    val msg = if (TextUtils.isEmpty(resultCode!!.msg)) {
                        "扫码失败，请刷新重试"
                    } else {
                        resultCode!!.msg
                    }
                    ToastUtil.showMessageForLong(msg)
                }
            }
        }

        qrCodeReqData.qrCodeId = qrCodeId
        LogUtil.d("qrCodeReqData:" + Gson().toJson(qrCodeReqData))
        OkHttpUtil.getInstance().postJsonDataAsynApplicationJson(
            HostUtil.getInstance().getYdAccountUrl("/login/qrcode/scan"),
            Gson().toJson(qrCodeReqData), back, QRCodeResponseData::class.java
        )
    }

    /**
     * Sends qrCodeReqData plus the current user's account and identity to the confirm endpoint;
     * success gives no message, while failures show a toast.
     */
    private fun confirmQRCodeLogin() {
        LogUtil.d("confirmQRCodeLogin---qrCodeReqData:" + Gson().toJson(qrCodeReqData))
        val back = object : OkHttpCallBack<QRCodeResponseData> {
            override fun onFailure(failCode: Int, failMsg: String) {
                LogUtil.d("confirmQRCodeLogin--fail, fail code:$failCode   fail msg:$failMsg")
                ToastUtil.showMessageForLong("登录失败")
            }

            override fun onResponse(qrCodeResponseData: QRCodeResponseData?) {
                LogUtil.d("confirmQRCodeLogin--response:" + Gson().toJson(qrCodeResponseData))
                val resultCode = if (qrCodeResponseData == null) null else qrCodeResponseData.resultCode
                if (resultCode == null) {
                    ToastUtil.showMessageForLong("登录失败")
                    return
                }
                // A rejected result shows msg, a colon and the code; msg "expired" with code 5
                // gives "expired:5", and an empty msg gives the default text followed by 5.
                if (!(resultCode!!.code == 1)) {
                    var msg = resultCode!!.msg
                    if (msg == null || msg.length == 0) {
                        msg = "登录失败:"
                    } else {
                        msg += ":"
                    }
                    ToastUtil.showMessageForLong(msg + resultCode!!.code)
                }
            }
        }

        try {
            // The request body is serialized through Gson and then reopened as a JSONObject so
            // extra fields can be added; putOpt skips any null account or identity.
            val data = JSONObject(Gson().toJson(qrCodeReqData))
            val currentUser = BtSdkManager.getInstance().getCurrentUser()
            data.putOpt("account", currentUser.account)
            data.putOpt("identity", currentUser.identity)
            // the identity credential is kept out of the log
            LogUtil.d("confirm account:" + currentUser.account)
            OkHttpUtil.getInstance().postJsonDataAsynApplicationJson(
                HostUtil.getInstance().getYdAccountUrl("/login/qrcode/confirm"),
                data.toString(), back, QRCodeResponseData::class.java
            )
        } catch (e: Exception) {
            // Errors while building or sending the body end in a log entry and a failure toast.
            LogUtil.w("确认扫码登录异常", e)
            ToastUtil.showMessageForLong("登录失败")
        }

    }

    /**
     * Posts the stored qrCodeReqData unchanged to the cancel endpoint; results are reported the
     * same way as in confirmQRCodeLogin.
     */
    private fun cancelLogin() {
        LogUtil.d("cancelLogin---qrCodeReqData:" + Gson().toJson(qrCodeReqData))
        val back = object : OkHttpCallBack<QRCodeResponseData> {
            override fun onFailure(failCode: Int, failMsg: String) {
                LogUtil.d("cancelLogin--fail, fail code:$failCode   fail msg:$failMsg")
                ToastUtil.showMessageForLong("取消登录失败")
            }

            override fun onResponse(qrCodeResponseData: QRCodeResponseData?) {
                LogUtil.d("cancelLogin--response:" + Gson().toJson(qrCodeResponseData))
                val resultCode = if (qrCodeResponseData == null) null else qrCodeResponseData.resultCode
                if (resultCode == null) {
                    ToastUtil.showMessageForLong("取消登录失败")
                    return
                }
                // A failed cancel shows msg, a colon and the code, or the default text with the
                // code when msg is empty.
                if (!(resultCode!!.code == 1)) {
                    var msg = resultCode!!.msg
                    if (msg == null || msg.length == 0) {
                        msg = "取消登录失败:"
                    } else {
                        msg += ":"
                    }
                    ToastUtil.showMessageForLong(msg + resultCode!!.code)
                }
            }
        }

        try {
            val data = JSONObject(Gson().toJson(qrCodeReqData))
            LogUtil.d("cancelLogin json:$data")
            OkHttpUtil.getInstance().postJsonDataAsynApplicationJson(
                HostUtil.getInstance().getYdAccountUrl("/login/qrcode/cancel"),
                data.toString(), back, QRCodeResponseData::class.java
            )
        } catch (e: Exception) {
            LogUtil.w("取消登录异常", e)
            ToastUtil.showMessageForLong("取消登录失败")
        }

    }

    /**
     * Opened only after the scan endpoint returns code 1; each button hides the dialog first and
     * then starts its request.
     */
    private fun showConfirmQRCodeDialog(activity: Activity, tip: String) {
        BtAlertDialog.showDialog(activity,
                "扫码成功", tip,
                null,
                "取消",
                null,
                "确认",
                { view ->
                    BtAlertDialog.hideDialog()
                    // The cancel button hides the dialog and then tells the server to drop this
                    // login.
                    cancelLogin()
                }, null,
                { view ->
                    BtAlertDialog.hideDialog()
                    // The confirm button hides the dialog and then sends the confirm request with
                    // the current user's account.
                    confirmQRCodeLogin()
                },
                false,
                false,
                null)
    }

    /**
     * Posts baseReqData, not qrCodeReqData, to the generate endpoint, so no qrCodeId is sent; the
     * response is only logged, and nothing here keeps it.
     */
    fun generateQRCode() {
        val back = object : OkHttpCallBack<QRCodeResponseData> {
            override fun onFailure(failCode: Int, failMsg: String) {
                // Network failures are only logged; no toast is shown.
                LogUtil.d("failCode:$failCode   failMsg:$failMsg")
            }

            override fun onResponse(response: QRCodeResponseData?) {
                val resultCode = if (response == null) null else response.resultCode
                // A missing resultCode ends the call without any message.
                if (resultCode == null) {
                    return
                }
                // HTML escaping is turned off so characters such as "=" and "&" stay readable in
                // the logged JSON.
                LogUtil.d("generateQRCode--success:" + GsonBuilder().disableHtmlEscaping().create().toJson(response))
                // Code 1 counts as success; any other code shows the server's msg, or the fallback
                // text when msg is empty.
                if (!(resultCode!!.code == 1)) {
                    ToastUtil.showMessageForLong(if (TextUtils.isEmpty(resultCode!!.msg))
                        "二维码生成出错，请稍后重试"
                    else
                        resultCode!!.msg)
                }
            }

        }

        OkHttpUtil.getInstance().postJsonDataAsynApplicationJson(
                HostUtil.getInstance().getYdAccountUrl("/login/qrcode/generate"),
                Gson().toJson(baseReqData), back, QRCodeResponseData::class.java)
    }
}
