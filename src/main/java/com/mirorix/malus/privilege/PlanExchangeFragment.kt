package com.mirorix.malus.privilege

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.DialogFragment
import browser.CustomTabsHelper
import com.mirorix.malus.R
import app.ui.binding.PlanExchangeBinding
import com.mirorix.malus.payment.ExchangeInfo
import viewbinding.viewBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Instances come from create(), which fills info, flag and callback. Without info,
 * onViewCreated leaves the view unfilled; one the system recreates has lost them and closes.
 */
class PlanExchangeFragment : DialogFragment() {
    private val binding by viewBinding(PlanExchangeBinding::bind)
    private var exchangeInfo: ExchangeInfo? = null
    private var isPurchase = false
    private var callback: ((PlanExchangeFragment) -> Unit)? = null

    // Set once a show was requested, so a second request does not add the dialog again
    private var isShowPending = false

    /**
     * Clears the pending flag first, so a later showSafely can add the dialog again.
     */
    override fun dismissAllowingStateLoss() {
        isShowPending = false
        dismiss()
    }

    override fun dismiss() {
        // super.dismiss() runs only while added, so a call before attachment does nothing.
        if (isAdded) {
            super.dismiss()
        }
    }

    fun showSafely(manager: FragmentManager) {
        if (isAdded || isShowPending) return
        isShowPending = true
        // The pending flag stays set even when a fragment with this tag already exists, so later
        // calls also return early.
        if (manager.findFragmentByTag(PlanExchangeFragment::class.java.simpleName) != null) return

        manager.beginTransaction().apply {
            remove(this@PlanExchangeFragment)
            add(this@PlanExchangeFragment, PlanExchangeFragment::class.java.simpleName)
        }.commit()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_plan_exchange, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) return dismiss()
        val info = exchangeInfo ?: return

        // Uses the device locale and default time zone.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        val dateText = sdf.format(Date(info.getPlanExpiryMillis()))
        // Both templates take the formatted date as their argument.
        val titleRes = if (isPurchase) R.string.purchase_exchange_title_template else R.string.exchange_title_template
        val titleText = getString(titleRes, dateText)

        binding.planExchangeTitleLabel.text = titleText

        binding.planExchangeMessageLabel.text = info.message

        binding.planExchangeConfirmButton.setOnClickListener { onConfirmClicked(it) }
        binding.planExchangeTermLabel.setOnClickListener { onGuideClicked(it) }
    }

    /**
     * The button does not close the dialog itself. The callback receives this fragment and
     * decides.
     */
    private fun onConfirmClicked(view: View) {
        callback?.invoke(this)
    }

    private fun onGuideClicked(view: View) {
        // The guide opens only while a context is attached, but dismissAllowingStateLoss() runs
        // either way.
        context?.let { ctx ->
            val uri = Uri.parse("https://app.example/r/conversion-guide")
            CustomTabsHelper.instance.open(ctx, uri)
        }
        dismissAllowingStateLoss()
    }

    companion object {
        fun create(
            info: ExchangeInfo,
            isPurchase: Boolean,
            callback: (PlanExchangeFragment) -> Unit
        ): PlanExchangeFragment {
            val fragment = PlanExchangeFragment()
            fragment.exchangeInfo = info
            fragment.isPurchase = isPurchase
            fragment.callback = callback
            return fragment
        }
    }
}
