/*
 * Runs Google sign-in from a retained fragment and reports the ID token or a failure to an
 * AuthCallback, tagged with the GOOGLE provider. signIn() stores the callback, signs out, and only
 * then launches the sign-in intent. onActivityResult() turns the returned account into a result.
 */
package com.mirorix.malus.helper.oauth.google

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import app.login.AuthCallback
import app.login.AuthSpec
import app.network.Result
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes

class GoogleAuthFragment : Fragment() {

  private val provider = AuthSpec.Provider.GOOGLE

  private var callback: AuthCallback? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Keeping the instance across configuration changes also keeps the stored callback for the
    // pending result.
    retainInstance = true
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  fun signIn(cb: AuthCallback) {
    callback = cb
    val signInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
      .requestEmail()
      .requestIdToken("YOUR_CLIENT_ID.apps.googleusercontent.com")
      .build()
    val googleSignInClient = GoogleSignIn.getClient(requireContext(), signInOptions)
    // The sign-in intent launches only after sign-out completes, whether or not it succeeds.
    googleSignInClient.signOut().addOnCompleteListener {
      startActivityForResult(googleSignInClient.signInIntent, SIGN_IN_CODE)
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // All three checks must pass. A cancelled result, another request code or a missing intent
    // falls through to the generic failure below.
    if (resultCode == Activity.RESULT_OK && requestCode == SIGN_IN_CODE && data != null) {
      GoogleSignIn.getSignedInAccountFromIntent(data).let { task ->
        try {
          // A null account or a null token produces the "token is empty" failure.
          task.getResult(ApiException::class.java)?.idToken?.run {
            callback?.onAuthResult(provider, Result.Success(this))
          } ?: callback?.onAuthResult(provider, Result.Failure(Exception("token is empty")))
        } catch (e: ApiException) {
          //user cancel
          if (e.statusCode != CommonStatusCodes.CANCELED) {
            // A CANCELED status produces no callback at all.
            callback?.onAuthResult(provider, Result.Failure(e))
          }
        }
      }
      return
    }
    super.onActivityResult(requestCode, resultCode, data)
    callback?.onAuthResult(provider, Result.Failure(Exception("token is empty")))
  }

  companion object {
    private const val SIGN_IN_CODE = 43
  }
}
