/*
 * Settings screen reached from the about screen that edits the stored dashboard address and
 * environment override. setupViews fills the fields from AppSettings, and onSaveClick writes them
 * back and leaves the screen.
 */
package com.mirorix.malus.about

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import viewbinding.viewBinding
import com.mirorix.malus.R
import app.ui.binding.DashboardBinding

class EscapeFragment : Fragment(R.layout.fragment_escape) {

    private val binding by viewBinding(DashboardBinding::bind)

    private fun setupViews() {
        binding.toolbar.toolbar.title = "Escape"
        binding.escapeConfirmButton.setOnClickListener {
            onSaveClick()
        }
        // The address is split on ':', with the first part filling the IP field and the last part
        // filling the port. An address without a colon leaves both fields empty.
        val components = app.settings.AppSettings.dashboardAddress.split(":")
        if (components.size >= 2) {
            binding.dashboardIpInputField.setText(components.first())
            binding.dashboardPortInputField.setText(components.last())
        }
        binding.environmentEditText.setText(app.settings.AppSettings.staringEnvironment)
    }

    private fun onSaveClick() {
        val ip = binding.dashboardIpInputField.text.toString()
        // An empty IP keeps the stored address. An invalid IP shows a toast and also keeps it. In
        // both cases the environment below is still saved and the screen still closes. The port
        // text is stored as typed.
        if (ip.isNotEmpty()) {
            if (android.util.Patterns.IP_ADDRESS.matcher(ip).matches()) {
                app.settings.AppSettings.dashboardAddress = "${ip}:${binding.dashboardPortInputField.text.toString()}"
            } else {
                context?.let {
                    android.widget.Toast.makeText(it, "无效的IP", android.widget.Toast.LENGTH_SHORT).show()
                }
            }
        }
        app.settings.AppSettings.staringEnvironment = binding.environmentEditText.text?.toString() ?: ""
        findNavController().navigateUp()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }
}
