package com.mirorix.malus.data.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.settings.AppSettings
import com.mirorix.malus.plugin.config.RemoteConfigRepository
import com.mirorix.malus.plugin.config.ProxyMode

/**
 * The selected proxy mode of the legacy proxy screen. Its id is kept in the configName setting.
 */
class ModeViewModel : ViewModel() {
    private val modeData = MutableLiveData(RemoteConfigRepository.instance.findSelectedMode())

    val mode: LiveData<ProxyMode?> = modeData

    /**
     * The route label shown while connected; nothing sets it in this version.
     */
    val route: LiveData<String?> = MutableLiveData()

    val currentMode: ProxyMode?
        get() = modeData.value

    fun setMode(mode: ProxyMode) {
        AppSettings.configName = mode.id
        modeData.value = mode
    }
}
