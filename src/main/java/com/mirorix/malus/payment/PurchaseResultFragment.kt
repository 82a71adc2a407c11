/*
 * Shows the moment the purchase result screen opened and returns to the home destination when its
 * button is pressed.
 */
package com.mirorix.malus.payment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.mirorix.malus.R
import app.ui.binding.PurchaseResultBinding
import viewbinding.ViewBindingDelegate
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PurchaseResultFragment : Fragment(R.layout.fragment_purchase_result) {

    private val binding by ViewBindingDelegate(this, PurchaseResultBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val now = System.currentTimeMillis()
        // Local time in the device's default locale, taken when the view is created rather than
        // from the purchase itself.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        binding.purchaseTimestampLabel.text = simpleDateFormat.format(Date(now))
        binding.purchaseResultButton.setOnClickListener {
            // false keeps homeFragment on the stack and pops only the screens above it.
            findNavController().popBackStack(R.id.homeFragment, false)
        }
    }
}
