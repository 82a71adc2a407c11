package app.proxy

import com.mirorix.malus.plugin.config.ProxyMode

/**
 * Receives the picks of ModeSwitchSheet: a tap on its banner with the banner's link, or a mode.
 */
interface ModeSwitchListener {
    fun onBannerClick(sheet: ModeSwitchSheet, link: String?)

    fun onModeSelected(sheet: ModeSwitchSheet, mode: ProxyMode)
}
