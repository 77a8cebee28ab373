/*
 * Wraps the HykbLogin SDK as a third-party login: it checks an enable switch, initialises the SDK
 * with retries, and turns its user callbacks into ThirdPartLogin results for loginListener and
 * event reporting. init must succeed before login, logout or SDK release do anything, and a login
 * call made too early starts init instead. State lives in this singleton: the cached enable flag,
 * init success, the retry count and the game id passed on with each successful login.
 */
package com.garvobex.onesdk.yd.account.thirdlogin.hykb

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.garvobex.onesdk.common.utils.BtParamUtil
import com.garvobex.onesdk.common.utils.ContextUtil2
import com.garvobex.onesdk.common.utils.DebugUtil
import com.garvobex.onesdk.common.utils.LogUtil
import com.garvobex.onesdk.frame.eneity.base.Args
import com.garvobex.onesdk.yd.account.thirdlogin.entity.ThirdPartLogin
import com.garvobex.onesdk.yd.account.thirdlogin.listener.ThirdPartLoginListener
import com.garvobex.onesdk.yd.account.thirdlogin.utils.ThirdPartLoginEventUtil
import com.garvobex.sdk.base.util.ScreenUtil
import com.m3839.sdk.login.HykbLogin
import com.m3839.sdk.login.bean.HykbUser
import com.m3839.sdk.login.listener.HykbUserListener
import com.m3839.sdk.login.listener.HykbV2InitListener

/**
 * 好游快爆
 */
object HykbHelper {
    /**
     * Null until first read; after that the switch is fixed for the life of the process, so later
     * param changes are not seen.
     */
    @Volatile
    private var cachedEnable: Boolean? = null

    var loginListener: ThirdPartLoginListener? = null

    private val handler = Handler(Looper.getMainLooper())

    private var hykbGameId: String? = null

    private var isInitSuccess: Boolean = false

    /**
     * Counts init failures in a row; reset to 0 on success.
     */
    private var retryCount = 0

    private const val MAX_RETRY_COUNT = 5

    private const val RETRY_DELAY_MS = 1000L

    fun init(activity: Activity) {
        if (!isEnable(activity)) {
            return
        }
        if (isInitSuccess) {
            return
        }
        LogUtil.p("init: attempt=${retryCount + 1}")
        hykbGameId = BtParamUtil.getHykbGameId(activity)
        // The third argument is 0 for a landscape preset and 1 otherwise.
        HykbLogin.init(
            activity,
            hykbGameId,
            if (ScreenUtil.getInstance().isScreenLandscapePreSet(activity)) 0 else 1,
            object : HykbV2InitListener {
                override fun onSucceed() {
                    LogUtil.p("HykbLogin.init onInitSuccess")
                    isInitSuccess = true
                    retryCount = 0
                    doAfterInit()
                }

                override fun onFailed(code: Int, message: String) {
                    LogUtil.p("HykbLogin.init onInitError code:$code,message:$message")
                    // With MAX_RETRY_COUNT 5, failures 1 to 4 schedule another init one second
                    // later on the main thread and the fifth stops; the count stays at 5, so a
                    // later init call that fails does not retry.
                    retryCount++
                    if (retryCount < MAX_RETRY_COUNT) {
                        handler.postDelayed({ init(activity) }, RETRY_DELAY_MS)
                    } else {
                        LogUtil.p("Init failed after $MAX_RETRY_COUNT attempts.")
                    }
                }
            }
        )
    }

    private fun doAfterInit() {
        LogUtil.p("doAfterInit")
        HykbLogin.setUserListener(hykbUserListener)
        HykbLogin.setDebug(DebugUtil.getInstance().isLogFlag)
    }

    fun login(activity: Activity) {
        if (!isEnable(activity)) {
            return
        }
        // Success does not continue the login, so the caller must call login again once init is
        // done.
        if (!isInitSuccess) {
            init(activity)
            return
        }
        LogUtil.p("login")
        ThirdPartLoginEventUtil.loginStart(this.getLoginPlatform())
        // A user the SDK already holds is reported as a success without calling HykbLogin.login.
        if (HykbLogin.getUser() != null) {
            LogUtil.p("login HykbLogin.getUser onLoginSucceed")
            hykbUserListener.onLoginSucceed(HykbLogin.getUser())
            return
        }
        HykbLogin.login(activity)
    }

    fun logout(activity: Activity) {
        if (!isInitSuccess) {
            return
        }
        LogUtil.p("logout")
        HykbLogin.logout(activity)
    }

    fun quitExitSuccess() {
        if (!isInitSuccess) {
            return
        }
        LogUtil.p("quitExitSuccess")
        HykbLogin.releaseSDK()
    }

    fun isEnable(context: Context): Boolean {
        // 快速返回缓存
        cachedEnable?.let { return it }

        // 加锁避免并发初始化
        return synchronized(HykbHelper) {
            // Reading cachedEnable again inside the lock lets a thread that waited reuse the value
            // the first thread stored.
            cachedEnable ?: BtParamUtil.isHykbEnable(context).also {
                cachedEnable = it
            }
        }
    }

    /**
     * Same value as the type set on each ThirdPartLogin, as a string for event reporting.
     */
    private fun getLoginPlatform(): String {
        return "15"
    }

    private val hykbUserListener = object : HykbUserListener {
        override fun onLoginSucceed(user: HykbUser) {
            LogUtil.p("onLoginSucceed")
            callbackResult {
                // Slots carry user id, token, nick, type, access token and game id; arg7 is set to
                // "true" only when the bind-account param is on.
                it.args = Args().apply {
                    arg1 = user.userId
                    arg2 = user.token
                    arg3 = user.nick
                    arg4 = user.type
                    arg5 = user.accessToken
                    arg6 = hykbGameId
                    if (BtParamUtil.isHykbBindAccount(ContextUtil2.getInstance().getContext())) {
                        arg7 = "true"
                    }
                }
                it.msg = "登录成功"
                it.errorCode = 0
            }
        }

        override fun onLoginFailed(code: Int, message: String) {
            LogUtil.p("onLoginFailed")
            callbackResult {
                // The SDK code goes into the message, e.g. code 5 with text x gives [5]x.
                it.errorCode = -1
                it.msg = "[$code]$message"
            }
        }

        // Switching user is only logged; nothing reaches loginListener.
        override fun onSwitchUser(user: HykbUser) {
            LogUtil.p("onSwitchUser")
        }

        // Sets the type, lets the caller fill in the result, notifies loginListener if one is set,
        // and reports the code and message as an event whether or not a listener exists.
        private fun callbackResult(assemble: (result: ThirdPartLogin) -> Unit) {
            val thirdPartLogin = ThirdPartLogin()
            thirdPartLogin.type = 15

            assemble(thirdPartLogin)
            loginListener?.notifyLoginResult(thirdPartLogin)
            ThirdPartLoginEventUtil.loginCallback(
                getLoginPlatform(),
                thirdPartLogin.errorCode.toString(),
                thirdPartLogin.msg
            )
        }
    }
}
