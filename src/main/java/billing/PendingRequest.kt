package billing

import com.mirorix.malus.plugin.payment.PaymentService

/**
 * The purchase under way: the product, how it is paid, the server's order info to confirm with.
 */
class PendingRequest(
    val productId: String,
    val type: String,
    val confirmInfo: String?,
    val callback: PaymentService.PaymentCallback?,
)
