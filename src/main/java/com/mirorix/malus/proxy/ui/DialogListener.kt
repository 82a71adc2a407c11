package com.mirorix.malus.proxy.ui

import androidx.fragment.app.DialogFragment
import com.mirorix.malus.plugin.config.ProxyMode

/**
 * Receives the picks of the mode sheet: a mode, or a tap on its banner with the banner's link.
 */
interface DialogListener {
    fun onModeSelected(dialog: DialogFragment, mode: ProxyMode)

    fun onBannerClicked(dialog: DialogFragment, link: String?)
}
