/*
 * Gives the payment screens one entry point: the shared Google Play purchaser, the linked terms
 * text and the user sync with the billing SDK.
 */
package com.mirorix.malus.payment

import android.text.SpannableString
import android.text.Spanned
import android.text.style.URLSpan
import androidx.fragment.app.Fragment
import app.context.AppContext
import billing.PurchaseHandler
import com.mirorix.malus.R
import com.mirorix.malus.plugin.authorization.User
import kotlinx.coroutines.CoroutineScope

object PaymentFacade {

    fun createPurchaser(scope: CoroutineScope, fragment: Fragment): PurchaseHandler {
        // Returns the companion instance, so callers share one pending request and product cache.
        return GooglePlayPayment.instance
    }

    // Links the last words of the terms text to the subscription terms and the privacy policy.
    private val termsLazy = lazy {
        SpannableString(AppContext.app.getString(R.string.purchase_term_content)).apply {
            // Offsets count back from the end: for a 100-character text, the first link spans
            // indices 81 to 90 and the second 93 to 98.
            val end = length
            setSpan(
                URLSpan("https://shop.example/subscribe_android"),
                end - 19,
                end - 9,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
            setSpan(
                URLSpan("https://shop.example/privacy"),
                end - 7,
                end - 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        }
    }

    val terms: SpannableString
        get() = termsLazy.value

    fun release() {
    }

    /**
     * A null user, the default, logs the billing SDK customer out.
     */
    fun updateUser(user: User? = null) {
        GooglePlayPayment.instance.logInUser(user)
    }
}
