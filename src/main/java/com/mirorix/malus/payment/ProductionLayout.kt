/*
 * A FlexboxLayout that inflates its own plan children and binds each PurchasePlan to the child at
 * the same index. A tap clears the selection on every child, selects the tapped one and reports
 * its index to the callback given to bindPlans.
 */
package com.mirorix.malus.payment

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.core.view.children

import com.mirorix.malus.R
import com.mirorix.malus.plugin.payment.PurchasePlan
import com.google.android.flexbox.FlexboxLayout

/**
 * 价格展示的容器
 */
class ProductionLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FlexboxLayout(context, attrs, defStyleAttr) {

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.content_production, this)
    }

    /**
     * Clearing all children before selecting the tapped view keeps at most one child selected; the
     * index is reported only after the state change.
     */
    private fun selectChild(
        layout: ProductionLayout, callback: (Int) -> Unit, index: Int, view: View
    ) {
        layout.children.forEach { it.isSelected = false }
        view.isSelected = true
        callback.invoke(index)
    }

    /**
     * 绑定商品
     */
    fun bindPlans(
        purchasePlans: List<PurchasePlan>,
        defaultCurrency: String,
        isGameScene: Boolean,
        selectedCallback: (Int) -> Unit
    ) {
        // 遇到第一个不是商品视图的子视图时停止
        purchasePlans.iterator().withIndex().forEach {
            val (index, plan) = it
            // getChildAt returns null past the last child, so plans beyond the child count are
            // also left unbound.
            val child: PurchasePlanView = getChildAt(index) as? PurchasePlanView ?: return
            child.bindPlan(plan, defaultCurrency, isGameScene)
            child.setOnClickListener {
                // Each listener captures its own index, so tapping the third child reports 2.
                selectChild(this, selectedCallback, index, it)
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // This runs when the layout is inflated from XML; it sets only the visual default of index
        // 0 and calls no selection callback.
        getChildAt(0).isSelected = true
    }
}
