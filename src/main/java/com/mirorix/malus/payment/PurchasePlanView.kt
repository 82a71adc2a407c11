/*
 * A plan card that inflates item_production. bindPlan applies the game or turbo styling, shows the
 * title and a "--" placeholder price, then asks GooglePlayPayment for the StoreProduct by SKU.
 * When the product arrives, applyPriceLabels picks the price to show: the intro price plus the
 * regular price for subscriptions with an intro offer, the monthly price for other subscriptions,
 * and the plain price otherwise. The chosen price is formatted in its own currency, with the
 * symbol shrunk.
 */
package com.mirorix.malus.payment

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.mirorix.malus.R
import app.ui.binding.ProductionItemBinding
import com.mirorix.malus.plugin.payment.PurchasePlan
import com.revenuecat.purchases.ProductType
import com.revenuecat.purchases.models.Price
import com.revenuecat.purchases.models.StoreProduct

import viewbinding.viewBinding

import java.text.NumberFormat
import java.util.Currency

class PurchasePlanView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * The children from item_production are attached here, before any bindPlan call looks them up
     * through binding.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.item_production, this)
    }

    private val binding: ProductionItemBinding by viewBinding(ProductionItemBinding::bind)

    /**
     * isGameScene picks the game styling over the turbo styling.
     */
    fun bindPlan(plan: PurchasePlan, fallbackCurrency: String, isGameScene: Boolean) {
        setBackgroundResource(
            if (isGameScene) R.drawable.bg_production_game_item else R.drawable.bg_production_turbo_item
        )

        binding.productionPrice.setTextColor(
            ContextCompat.getColor(context, if (isGameScene) R.color.colorPrimary else R.color.highlightColor2)
        )
        // 设置标签背景
        binding.productionSubsTag.setBackgroundResource(
            if (isGameScene) R.drawable.ic_game_plan_tag else R.drawable.ic_turbo_plan_tag
        )
        // 绑定标题
        binding.productionTitle.text = plan.title
        // 初始化
        binding.productionPrice.text = "--"
        // 设置初始样式
        binding.productionOriginalPrice.text = ""
        // 拉取价格
        GooglePlayPayment.instance.fetchProduct(plan.sku) {
            // Inside the callback the StoreProduct is the receiver, so the view is passed with a
            // label; the "--" placeholder stays until this runs.
            applyPriceLabels(this@PurchasePlanView, this)
        }
    }

    companion object {
        /**
         * This companion function can reach the view's private binding because a companion object
         * may access private members of its class.
         */
        private fun applyPriceLabels(view: PurchasePlanView, product: StoreProduct) {

            val price: Price
            // Subscriptions branch on whether an intro offer phase exists; every other product
            // type shows product.price unchanged.
            if (product.type == ProductType.SUBS) {
                // 订阅商品
                val pricingPhase = product.subscriptionOptions?.introOffer?.introPhase
                // 订阅中有折扣的时候
                if (pricingPhase != null) {
                    val introOfferPrice: Price = pricingPhase.price
                    view.binding.productionSubsTag.visibility = View.VISIBLE
                    // 设置折扣名称
                    view.binding.productionSubsTag.text = "首月优惠"
                    // 设置折扣
                    price = introOfferPrice
                    // The regular price moves to the secondary line, so the intro price fills the
                    // large label.
                    val originPrice: Price = product.price
                    view.binding.productionOriginalPrice.text = "次月${originPrice.formatted}"
                } else {
                    // 按月计算
                    price = product.pricePerMonth()
                        ?: error("Missing pricePerMonth")
                    // pricePerMonth returning null makes error() above throw
                    // IllegalStateException, so no label is updated in that case.
                    view.binding.productionSubsTag.visibility = View.INVISIBLE
                    view.binding.productionOriginalPrice.text = ""
                }
            } else {
                // 应用内消费商品
                // 普通商品价格
                price = product.price
                // For non-subscriptions productionOriginalPrice keeps the empty text set in
                // bindPlan.
                view.binding.productionSubsTag.visibility = View.INVISIBLE
            }

            // 显示价格
            val fmt = NumberFormat.getCurrencyInstance()
            // Currency.getInstance throws for a code that is not ISO 4217; the formatter keeps the
            // default locale's layout but uses this currency.
            val currency = Currency.getInstance(price.currencyCode)
            fmt.currency = currency
            // amountMicros counts millionths of the unit: 4990000 becomes 4.99 before formatting.
            val formattedPrice = fmt.format(price.amountMicros.toDouble() / 1000000)
            val spanTextView = view.binding.productionPrice
            val spanBuilder = SpannableStringBuilder(formattedPrice)
            // 设置货币符号字号
            val spanSize = AbsoluteSizeSpan(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP, 12f, view.context.resources.displayMetrics
                ).toInt()
            )
            // Shrinks the first currency.symbol.length characters to 12sp; for "$4.99" with the
            // symbol "$", only "$" is resized.
            spanBuilder.setSpan(
                spanSize, 0, currency.symbol.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spanTextView.text = spanBuilder
        }
    }
}
