package app.auth

/**
 * The entrance host: the splash and the sign-in screens hand over to it to open the main screen.
 */
interface AuthAware {
    fun navigateToMain()
}
