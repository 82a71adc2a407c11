/*
 * Starts WeChat login and relays its outcome. startLogin stores the callback and sends an auth
 * request. WechatAuthActivity later calls onAuthSuccess or onAuthError, which report to that
 * callback tagged with the WeChat provider.
 */
package com.mirorix.malus.helper.oauth.wechat

import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import app.context.AppContext
import app.network.Result

import app.login.AuthCallback
import app.login.AuthSpec

class WechatAuthManager {
    /**
     * Only the callback from the latest startLogin receives results, and it is never cleared after
     * a result.
     */
    private var callback: AuthCallback? = null
    private val channel = AuthSpec.Provider.WECHAT

    companion object {
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            createInstance()
        }
        private const val APP_ID = "YOUR_WECHAT_APP_ID"

        fun getInstance(): WechatAuthManager {
            return lazyInstance.value
        }

        private fun createInstance(): WechatAuthManager {
            return WechatAuthManager()
        }
    }

    /**
     * Created and registered with the app id once, when the singleton is first built.
     */
    val api: IWXAPI = WXAPIFactory.createWXAPI(AppContext.app, APP_ID).apply {
        registerApp(APP_ID)
    }

    fun startLogin(cb: AuthCallback) {
        callback = cb

        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        api.sendReq(req)
    }

    fun onAuthError(err: String?) {
        // A null error message reports nothing, so the callback hears no result.
        if (err == null) {
            return
        } else {
            callback?.onAuthResult(channel, Result.Failure(Exception(err)))
        }
    }

    fun onAuthSuccess(resp: SendAuth.Resp) {
        // Success carries only the authorization code from the response.
        callback?.onAuthResult(channel, Result.Success(resp.code))
    }
}
