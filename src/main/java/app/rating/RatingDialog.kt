/*
 * Shows a two-button rating prompt as a DialogFragment and passes the choice to the callback: true
 * for useful, false for useless. show adds the dialog at most once under its class-name tag.
 * dismiss clears the pending-request flag so that the same instance can be shown again later.
 */
package app.rating

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.mirorix.malus.R
import app.ui.binding.RatingBinding
import viewbinding.viewBinding

/**
 * Instances come from create, which sets the lateinit callback before any view exists; one the
 * system recreates has no callback and closes.
 */
class RatingDialog : DialogFragment() {
    companion object Factory {
        fun create(
            callback: (DialogFragment, Boolean) -> Unit
        ): RatingDialog {
            return RatingDialog().apply { setCallback(callback) }
        }
    }

    private lateinit var callback: (DialogFragment, Boolean) -> Unit
    private var showRequested = false
    private val binding: RatingBinding by viewBinding(RatingBinding::bind)

    private fun setCallback(callback: (DialogFragment, Boolean) -> Unit) {
        this.callback = callback
    }

    /**
     * Clears the request flag first so that a later show call can add this instance again. The
     * actual removal happens only while the fragment is attached.
     */
    override fun dismiss() {
        showRequested = false
        dismissAllowingStateLoss()
    }

    /**
     * Guarded by isAdded, so dismissing before attachment or after removal does nothing.
     */
    override fun dismissAllowingStateLoss() {
        if (isAdded) {
            super.dismissAllowingStateLoss()
        }
    }

    fun show(manager: FragmentManager) {
        // Returns early while attached or while a request is pending. commit is asynchronous, so
        // isAdded can still be false right after the transaction is committed.
        if (isAdded || showRequested) return
        showRequested = true

        // If a fragment with this tag exists, the flag stays set and this instance will not retry
        // until dismiss clears it.
        if (manager.findFragmentByTag(RatingDialog::class.java.simpleName) != null) return

        manager.beginTransaction().apply {
            remove(this@RatingDialog)
            add(this@RatingDialog, RatingDialog::class.java.simpleName)
        }.commit()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_rating_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // dismiss returns Unit, so this early return also skips wiring the buttons.
        if (!::callback.isInitialized) return dismiss()

        binding.ratingUsefulButton.setOnClickListener(::onPositiveClick)
        binding.ratingUselessButton.setOnClickListener(::onNegativeClick)
    }

    /**
     * Clicks do not close the dialog themselves; the callback decides whether to dismiss it.
     */
    private fun onPositiveClick(view: View) = callback(this, true)
    private fun onNegativeClick(view: View) = callback(this, false)
}
