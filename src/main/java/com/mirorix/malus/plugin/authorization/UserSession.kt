/*
 * Keeps the signed-in user as a process-wide singleton and calls the account endpoints on the
 * server. The user is stored as a JSON string in AppSettings.userInfo, and an in-memory copy is
 * kept beside it. Each request method builds a JSON body and posts it on Dispatchers.IO. It then
 * decodes the reply into an ApiData envelope inside Result.of. login and createUser do not store
 * the returned user, so the caller must pass it to setUser or updateUser. logout stores an empty
 * string, which the loader reads as "no user".
 */
package com.mirorix.malus.plugin.authorization

import app.context.AppContext
import app.network.NetworkClient
import app.network.Result
import app.settings.AppSettings
import com.mirorix.malus.plugin.misc.ApiData
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * 用户会话
 */
class UserSession private constructor() {
    companion object {
        /**
         * Only the lazy instance can call the private constructor, and Kotlin's default lazy
         * initializes it under synchronization.
         */
        val instance by lazy { UserSession() }
    }

    /**
     * Null means either that no user is signed in or that the stored JSON has not been read yet;
     * saveUser is the only writer.
     */
    private var cachedUser: User? = null

    /**
     * While the cache is null, each read decodes the stored JSON again, and malformed JSON throws
     * here.
     */
    val hasUser get() = loadCachedUser() != null
    /**
     * Throws IllegalArgumentException when neither the cache nor the settings hold a user.
     */
    fun requireUser() = requireNotNull(loadCachedUser())
    suspend fun login(
        email: String?,
        phone: String?,
        password: String
    ): Result<ApiData<User>> = withContext(Dispatchers.IO) {
        val postData = buildJsonObject {
            // A null email or phone is sent as JSON null rather than omitted, so whichever one is
            // unused still appears in the body.
            put("email", email)
            put("phone", phone)
            put("password", password)
        }
        // The request and the decoding both run inside Result.of, so a malformed reply is handled
        // the same way as a network error.
        Result.of {
            val response = NetworkClient.postToServer(
                "api/loginUser",
                postData,
            )
            AppContext.json.decodeFromString(ApiData.serializer(User.serializer()), response)
        }
    }

    suspend fun createUser(
        email: String?,
        phone: String?,
        passcode: String,
        password: String,
        referCode: String,
    ): Result<ApiData<User>> = withContext(Dispatchers.IO) {
        val postData = buildJsonObject {
            put("email", email)
            put("phone", phone)
            put("passcode", passcode)
            put("password", password)
            put("referCode", referCode)
        }
        Result.of {
            val response = NetworkClient.postToServer(
                "api/createUser",
                postData,
            )
            AppContext.json.decodeFromString(ApiData.serializer(User.serializer()), response)
        }
    }

    suspend fun deleteUser(): Result<ApiData<JsonObject>> = withContext(Dispatchers.IO) {
        // No fields are sent, so the body is the empty object {}.
        val postData = buildJsonObject { }
        Result.of {
            val response = NetworkClient.postToServer(
                "api/deleteUser",
                postData,
            )
            AppContext.json.decodeFromString(ApiData.serializer(JsonObject.serializer()), response)
        }
    }

    suspend fun unbindDevice(): Result<ApiData<JsonObject>> = withContext(Dispatchers.IO) {
        val postData = buildJsonObject { }
        Result.of {
            val response = NetworkClient.postToServer(
                "api/unbindDevice",
                postData,
            )
            AppContext.json.decodeFromString(ApiData.serializer(JsonObject.serializer()), response)
        }
    }

    suspend fun getSignupTips(): Result<ApiData<SignupTip>> = withContext(Dispatchers.IO) {
        val postData = buildJsonObject { }
        Result.of {
            val response = NetworkClient.postToServer(
                "api/getSignupTips",
                postData,
            )
            AppContext.json.decodeFromString(ApiData.serializer(SignupTip.serializer()), response)
        }
    }

    suspend fun getPromotion(
        planId: String
    ): Result<ApiData<JsonObject>> = withContext(Dispatchers.IO) {
        val postData = buildJsonObject {
            // Uses default-locale casing, so "pro" is sent as "PRO" on most devices.
            put("planId", planId.uppercase(Locale.getDefault()))
        }
        Result.of {
            val response = NetworkClient.postToServer(
                "api/getPromotion",
                postData,
            )
            AppContext.json.decodeFromString(ApiData.serializer(JsonObject.serializer()), response)
        }
    }

    /**
     * 保存用户信息
     */
    private fun saveUser(user: User?) {
        // An empty string is the sign for "no user" that loadCachedUser checks.
        if (user == null) {
            AppSettings.userInfo = ""
        } else {
            AppSettings.userInfo = AppContext.json.encodeToString(User.serializer(), user)
        }
        // The cache is updated only after the setting is written, so both hold the same user.
        cachedUser = user
    }

    /**
     * 获取已保存的用户信息
     */
    private fun loadCachedUser(): User? {
        val user = cachedUser
        // The decoded user is not kept in cachedUser, so every later call decodes again until
        // saveUser runs.
        if (user == null && AppSettings.userInfo.isNotEmpty()) {
            return AppContext.json.decodeFromString(User.serializer(), AppSettings.userInfo)
        }
        return user
    }

    fun setUser(user: User) {
        saveUser(user)
    }

    fun updateUser(user: User) {
        // referCode 缺失时, 用已保存用户的值补充
        saveUser(
            user.run {
                // Copies every field unchanged except referCode. For example, an incoming null
                // referCode with a stored "ABC" saves "ABC". The stored value is read before
                // saveUser overwrites it.
                User(
                    id = id,
                    uid = uid,
                    email = email,
                    mobile = mobile,
                    token = token,
                    planId = planId,
                    planMode = this.planMode,
                    planExpiredAt = planExpiredAt,
                    trialPlanId = trialPlanId,
                    trialExpiredAt = trialExpiredAt,
                    referCode = referCode ?: loadCachedUser()?.referCode,
                    updatedAt = updatedAt,
                    status = status,
                    displayName = displayName,
                    wechatName = wechatName,
                    hasPassword = hasPassword,
                    maxDeviceCount = maxDeviceCount,
                    currentDeviceCount = currentDeviceCount,
                    bandwidth = bandwidth,
                    newTicketCount = newTicketCount,
                    unreadNotification = unreadNotification,
                )
            }
        )
    }

    fun logout() {
        // Clears both the setting and the cache, so hasUser becomes false right away.
        saveUser(null)
    }

}
