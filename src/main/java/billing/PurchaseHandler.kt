package billing

import android.app.Activity
import com.mirorix.malus.payment.PaymentInfo
import com.mirorix.malus.plugin.payment.PaymentService

/**
 * One way to pay for a plan; the callback gets what api/confirmPayment needs, or the store's error.
 */
interface PurchaseHandler {
    val type: String

    fun purchase(activity: Activity, paymentInfo: PaymentInfo, consumerGone: Boolean, callback: PaymentService.PaymentCallback)

    fun release()

    fun onFinished()
}
