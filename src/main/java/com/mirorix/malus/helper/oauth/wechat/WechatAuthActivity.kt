/*
 * Receives the result of a WeChat login request. Each incoming intent is handed to the shared
 * WeChat API with this activity as the event handler. A login response becomes a success or error
 * call on WechatAuthManager, and then the activity closes.
 */
package com.mirorix.malus.helper.oauth.wechat

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

class WechatAuthActivity : AppCompatActivity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WechatAuthManager.getInstance().api.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step with the newest intent, matching what was handed to
        // the SDK.
        setIntent(intent)
        WechatAuthManager.getInstance().api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
    }

    /**
     * Only login responses are acted on, and the activity finishes after any response type. A null
     * response returns early, before finish is reached.
     */
    override fun onResp(resp: BaseResp?) {
        if (resp == null) {
            return
        }
        when (resp.type) {
            ConstantsAPI.COMMAND_SENDAUTH -> {
                when (resp.errCode) {
                    BaseResp.ErrCode.ERR_OK -> {
                        // A successful login response is a SendAuth.Resp, whose code the manager
                        // passes on.
                        WechatAuthManager.getInstance().onAuthSuccess(resp as SendAuth.Resp)
                    }
                    BaseResp.ErrCode.ERR_USER_CANCEL -> {
                        // No need consider this case.
                    }
                    else -> {
                        // Any other error code passes errStr; the manager reports nothing when it
                        // is null, and a user cancel reports nothing at all.
                        WechatAuthManager.getInstance().onAuthError(resp.errStr)
                    }
                }
            }
        }
        finish()
    }
}
