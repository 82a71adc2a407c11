/*
 * Runs a Google sign-in for an ID token and hands the outcome to an AuthCallback. A caller first
 * calls signIn, which stores the callback, signs out any cached account and then launches the
 * sign-in intent with request code 43. The system later delivers the result to onActivityResult,
 * which turns it into a Result.Success carrying the token or a Result.Failure. The fragment is
 * retained, so the stored callback survives configuration changes while the sign-in screen is
 * open.
 */
package app.auth

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.network.Result
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import app.login.AuthCallback
import app.login.AuthSpec

class GoogleAuthFragment : Fragment() {
    private val provider = AuthSpec.Provider.GOOGLE
    private var callback: AuthCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance across configuration changes, so the callback field set in signIn is
        // still there when the result arrives.
        retainInstance = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A non-OK result, a different request code or missing data all report the same failure,
        // so a user backing out with a non-OK result gets a failure here rather than silence.
        if (resultCode != RESULT_OK || requestCode != 43 || data == null) {
            super.onActivityResult(requestCode, resultCode, data)
            this.callback?.onAuthResult(provider, Result.Failure(Exception("token is empty")))
            return
        }

        val task = GoogleSignIn.getSignedInAccountFromIntent(data)
        try {
            val account: GoogleSignInAccount? = task.getResult(ApiException::class.java)
            val token = account?.idToken
            if (token != null) {
                callback?.onAuthResult(provider, Result.Success(token))
            } else {
                callback?.onAuthResult(provider, Result.Failure(Exception("token is empty")))
            }
        } catch (e: ApiException) {
            // a cancelled sign-in is not reported
            if (e.statusCode != CommonStatusCodes.CANCELED) {
                callback?.onAuthResult(provider, Result.Failure(e))
            }
        }
    }

    fun signIn(callback: AuthCallback) {
        this.callback = callback
        val googleSignInOptions =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(
                "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com"
            ).requestEmail().build()
        // create auth client
        val mGoogleSignInClient = GoogleSignIn.getClient(requireContext(), googleSignInOptions)
        // Signing out first clears the cached account, so the account chooser appears on each
        // call; the code 43 must match the check in onActivityResult.
        mGoogleSignInClient.signOut().addOnCompleteListener {
            startActivityForResult(mGoogleSignInClient.signInIntent, 43)
        }
    }
}
