package app.login

import app.network.Result

/**
 * Gets the token or code that a sign-in provider handed back, or why there is none.
 */
interface AuthCallback {
    fun onAuthResult(provider: AuthSpec.Provider, outcome: Result<String>)
}
