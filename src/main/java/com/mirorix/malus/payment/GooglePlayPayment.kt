/*
 * Runs in-app purchases of Google Play products through RevenueCat and reports a completed one as
 * a JSON result. purchase stores a PendingRequest, gets the StoreProduct from a cache or a store
 * query, then launches the purchase flow. A purchased token is saved to SharedPreferences with its
 * confirm info, reported through the pending callback and removed. The pending request is shared
 * by all callbacks until onFinished clears it, and the companion's lazily created instance
 * configures the SDK.
 */
package com.mirorix.malus.payment

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.context.AppContext
import billing.PendingRequest
import billing.PurchaseHandler
import com.mirorix.malus.plugin.authorization.User
import com.mirorix.malus.plugin.payment.PaymentService
import com.revenuecat.purchases.PurchaseParams
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesConfiguration
import com.revenuecat.purchases.getProductsWith
import com.revenuecat.purchases.models.PurchaseState
import com.revenuecat.purchases.models.StoreProduct
import com.revenuecat.purchases.purchaseWith
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class GooglePlayPayment : PurchaseHandler {

    /**
     * Fetched products, searched by id before querying the store; entries are only ever added.
     */
    private val products = mutableListOf<StoreProduct>()

    private var pendingPurchase: PendingRequest? = null

    override val type: String
        get() = "GOOGLE_PLAY"

    init {
        // Runs each time an instance is built, so it runs before any sharedInstance call reached
        // through the companion's instance.
        PurchasesConfiguration.Builder(AppContext.app, "YOUR_REVENUECAT_API_KEY").build().let { Purchases.configure(it) }
    }

    override fun purchase(activity: Activity, paymentInfo: PaymentInfo, consumerGone: Boolean, callback: PaymentService.PaymentCallback) {
        val googlePlayProductId = paymentInfo.googlePlay.sku
        // Saved first so the asynchronous fetch and purchase callbacks can reach the caller's
        // callback and confirm info.
        pendingPurchase = PendingRequest(googlePlayProductId, type, paymentInfo.confirmInfo, callback)
        fetchProduct(googlePlayProductId) { launchPurchase(activity, this) }
    }

    private fun launchPurchase(activity: Activity, product: StoreProduct) {
        val purchaseParams = PurchaseParams
                .Builder(activity, product)
                .build()
        Purchases.sharedInstance.purchaseWith(
            purchaseParams,
            onError = { error, userCancelled ->
                if (!userCancelled) {
                    // A user cancellation reaches no callback; other errors pass only their
                    // message.
                    pendingPurchase?.callback?.onError(error.message)
                }
            },
        ) { transaction, _ ->
            if (transaction != null && transaction.purchaseState == PurchaseState.PURCHASED) {
                val token = transaction.purchaseToken
                saveStoredToken(token, pendingPurchase?.confirmInfo)
                reportPurchase(transaction.purchaseToken)
            }
        }
    }

    private fun reportPurchase(inAppPurchaseInfo: String, productId: String? = null) {
        // Falls back to the confirm info saved under this purchase token, or null when none was
        // saved.
        val confirmInfo = pendingPurchase?.confirmInfo ?: loadStoredToken(inAppPurchaseInfo)
        val googlePlayParams = buildJsonObject { put("purchaseToken", inAppPurchaseInfo) }
        val params = buildJsonObject {
            put("paidType", type)
            put("confirmInfo", confirmInfo)
            put("googlePlay", googlePlayParams)
        }
        pendingPurchase?.callback?.onSuccess(params)
        removeStoredToken(inAppPurchaseInfo)
    }

    fun fetchProduct(sku: String, callback: StoreProduct.() -> Unit) {
        // A cache hit calls back at once; otherwise one store query for this sku caches its first
        // product and passes it to the callback as receiver.
        val product = products.find { it.id == sku }
        if (product != null) {
            callback.invoke(product)
            return
        }
        // Fetch errors reach the pending callback as the message followed by the error code in
        // square brackets.
        Purchases.sharedInstance.getProductsWith(
            listOf(sku),
            onError = { error ->
                pendingPurchase?.callback?.onError("${error.message}[${error.code}]")
            },
        ) { list ->
            val storeProduct = list[0]
            products.add(storeProduct)
            callback.invoke(storeProduct)
        }
    }

    fun logInUser(user: User?) {
        Purchases.sharedInstance.apply {
            if (user == null) {
                logOut()
                // Returns from logInUser itself, as apply is inline, so logging out sets no
                // attributes.
                return
            }
            logIn(user.id)
            setEmail(user.email)
            setPhoneNumber(user.mobile)
            setDisplayName(user.displayName)
            setAttributes(mapOf("uid" to user.uid))
        }
    }

    override fun release() {
    }

    override fun onFinished() {
        pendingPurchase = null
    }

    private fun loadStoredToken(token: String): String? {
        return transactionPreference.getString(token, null)
    }

    private fun saveStoredToken(token: String, tradeNo: String?) {
        // Null or empty confirm info is not saved, so the token gets no entry.
        if (tradeNo.isNullOrEmpty())
            return
        transactionPreference.edit { putString(token, tradeNo) }
    }

    private fun removeStoredToken(token: String) {
        transactionPreference.edit { remove(token) }
    }

    companion object {

        // Keeps the confirm info per purchase token until the purchase has been reported.
        private val preferencesLazy = lazy {
            AppContext.app.getSharedPreferences("transaction_play", Context.MODE_PRIVATE)
        }

        private val transactionPreference: SharedPreferences
            get() = preferencesLazy.value

        /**
         * Synchronized so concurrent first accesses still build just one companion instance and
         * configure the SDK once through it.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { GooglePlayPayment() }

        val instance: GooglePlayPayment
            get() = instanceLazy.value
    }
}
