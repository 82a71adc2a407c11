package app.login

import androidx.fragment.app.Fragment
import app.auth.GoogleAuthLauncher
import com.mirorix.malus.helper.oauth.wechat.WechatAuthManager

/**
 * Starts a sign-in with Google or WeChat; the callback gets the provider's answer.
 */
class AuthSpec private constructor() {
    enum class Provider { GOOGLE, WECHAT }

    fun loginWithGoogle(fragment: Fragment, callback: AuthCallback) {
        GoogleAuthLauncher(fragment).signIn(callback)
    }

    fun loginWithWechat(fragment: Fragment, callback: AuthCallback) {
        WechatAuthManager.getInstance().startLogin(callback)
    }

    companion object {
        val instance by lazy { AuthSpec() }
    }
}
