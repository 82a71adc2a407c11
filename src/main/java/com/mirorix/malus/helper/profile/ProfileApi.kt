/*
 * Wraps profile and account requests as suspend functions that build a JSON body, post it to a
 * server path on the IO dispatcher, and decode the reply as ApiData of the expected payload type.
 * Every request function returns Result instead of throwing, so callers branch on Success or
 * Failure. The functions share no state and can be called in any order. showCaptcha is the one
 * synchronous member and only opens a captcha dialog.
 */
package com.mirorix.malus.helper.profile

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.context.AppContext
import app.network.NetworkClient
import app.network.Result
import com.mirorix.malus.plugin.authorization.User
import com.mirorix.malus.plugin.misc.ApiData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

object ProfileApi {

  /**
   * Decodes the data as a raw JsonObject, which leaves reading its fields to the caller.
   */
  suspend fun fetchActiveCard(code: String?): Result<ApiData<JsonObject>> {
    // The post and the decode run on Dispatchers.IO, so callers on the main thread are not
    // blocked.
    return withContext(Dispatchers.IO) {
      val params = buildJsonObject {
        // A null code is written as a JSON null rather than left out, so the key is always present
        // in the body.
        put("code", code)
      }
      try {
        val result = NetworkClient.postToServer(
          "api/activeCard",
          params
        )

        val response = AppContext.json.decodeFromString(
          ApiData.serializer(JsonObject.serializer()),
          result
        )

        Result.Success(response);
      } catch (e: Throwable) {
        Result.Failure(e);
      }
    }
  }

  /**
   * All four fields go into the body even when they are null, so the server receives nulls for any
   * value that was not supplied.
   */
  suspend fun bindAccount(
    email: String?, phone: String?,
    verifyCode: String?, password: String?,
  ): Result<ApiData<User>> {
    return withContext(Dispatchers.IO) {
      val params = buildJsonObject {
        put("email", email); put("phone", phone)
        put("verifyCode", verifyCode); put("password", password)
      }
      try {
        val result = NetworkClient.postToServer(
          "api/bindAccount",
          params
        )

        val response = AppContext.json.decodeFromString(
          ApiData.serializer(User.serializer()),
          result
        )

        Result.Success(response);
      } catch (e: Throwable) {
        Result.Failure(e);
      }
    }
  }

  /**
   * Posts only the authorization code and decodes the reply as ApiData of User, the same way
   * bindAccount does.
   */
  suspend fun bindWechat(authorizationCode: String?): Result<ApiData<User>> {
    return withContext(Dispatchers.IO) {
      val params = buildJsonObject { put("authorizationCode", authorizationCode) }
      try {
        val result = NetworkClient.postToServer(
          "api/bindWechat",
          params
        )

        val response = AppContext.json.decodeFromString(
          ApiData.serializer(User.serializer()),
          result
        )

        Result.Success(response);
      } catch (e: Throwable) {
        Result.Failure(e);
      }
    }
  }

  suspend fun sendBindPasscode(
    email: String?, phone: String?,
    captcha: String? = null, captchaToken: String? = null
  ): Result<ApiData<Captcha>> {
    return withContext(Dispatchers.IO) {
      val params = buildJsonObject {
        // Email takes priority here. A non-empty email selects BIND_EMAIL, while a null or ""
        // email selects BIND_PHONE. If both are set, the body says BIND_EMAIL but still carries
        // both values.
        put("from", if (!email.isNullOrEmpty()) "BIND_EMAIL" else "BIND_PHONE")
        put("email", email); put("phone", phone)
        // captcha and captchaToken default to null, so a first call can leave them out; they are
        // then sent as JSON nulls.
        put("captcha", captcha); put("captchaToken", captchaToken)
      }
      try {
        val result = NetworkClient.postToServer(
          "api/sendPasscode",
          params
        )

        val response = AppContext.json.decodeFromString(
          ApiData.serializer(Captcha.serializer()),
          result
        )

        Result.Success(response);
      } catch (e: Throwable) {
        Result.Failure(e);
      }
    }
  }

  /**
   * Uses the same path and body as sendBindPasscode, except that "from" is always SIGNUP.
   */
  suspend fun sendSignupPasscode(
    email: String?, phone: String?,
    captcha: String? = null, captchaToken: String? = null
  ): Result<ApiData<Captcha>> {
    return withContext(Dispatchers.IO) {
      val params = buildJsonObject {
        put("from", "SIGNUP")
        put("email", email); put("phone", phone)
        put("captcha", captcha); put("captchaToken", captchaToken)
      }
      try {
        val result = NetworkClient.postToServer(
          "api/sendPasscode",
          params
        )

        val response = AppContext.json.decodeFromString(
          ApiData.serializer(Captcha.serializer()),
          result
        )

        Result.Success(response);
      } catch (e: Throwable) {
        Result.Failure(e);
      }
    }
  }

  suspend fun loginByOauth(type: String?, params: JsonObject): Result<ApiData<User>> {
    return withContext(Dispatchers.IO) {
      // Map plus keeps the right-hand entry when a key repeats, so this type replaces any "type"
      // already in params. The caller's object is not modified.
      val allParams = params + buildJsonObject { put("type", type) }
      // Wraps the merged map as a JsonObject, the body type that the other requests pass to
      // postToServer.
      val requestParams = JsonObject(allParams)
      try {
        val result = NetworkClient.postToServer(
          "api/loginByOauth",
          requestParams
        )

        val response = AppContext.json.decodeFromString(
          ApiData.serializer(User.serializer()),
          result
        )

        Result.Success(response);
      } catch (e: Throwable) {
        Result.Failure(e);
      }
    }
  }

  /**
   * Sends both the current and the new password, whereas setPassword sends a single password to a
   * different path.
   */
  suspend fun resetPassword(password: String?, newPassword: String?): Result<ApiData<User>> {
    return withContext(Dispatchers.IO) {
      val params = buildJsonObject {
        put("password", password); put("newPassword", newPassword)
      }
      try {
        val result = NetworkClient.postToServer(
          "api/resetUserPassword",
          params
        )

        val response = AppContext.json.decodeFromString(
          ApiData.serializer(User.serializer()),
          result
        )

        Result.Success(response);
      } catch (e: Throwable) {
        Result.Failure(e);
      }
    }
  }

  suspend fun setPassword(password: String?): Result<ApiData<User>> {
    return withContext(Dispatchers.IO) {
      val params = buildJsonObject { put("password", password) }
      try {
        val result = NetworkClient.postToServer(
          "api/setUserPassword",
          params
        )

        val response = AppContext.json.decodeFromString(
          ApiData.serializer(User.serializer()),
          result
        )

        Result.Success(response);
      } catch (e: Throwable) {
        Result.Failure(e);
      }
    }
  }

  /**
   * Shows the dialog through the fragment's child fragment manager, so the dialog is tied to that
   * fragment's lifecycle.
   */
  fun showCaptcha(fragment: Fragment, captcha: String, callback: (DialogFragment, String) -> Unit) {
    CaptchaFragment.newInstance(captcha, callback).show(fragment.childFragmentManager)
  }

}
