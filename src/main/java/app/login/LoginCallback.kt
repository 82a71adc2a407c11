package app.login

import com.mirorix.malus.plugin.authorization.User

/**
 * The entrance host keeps the user a sign-in screen got and moves on to the main screen.
 */
interface LoginCallback {
    fun onLoginSuccess(user: User)
}
