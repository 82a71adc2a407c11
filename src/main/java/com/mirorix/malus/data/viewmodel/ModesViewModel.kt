package com.mirorix.malus.data.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mirorix.malus.plugin.config.RemoteConfigRepository
import com.mirorix.malus.plugin.config.ProxyMode

/**
 * The proxy modes of the remote config, as last stored.
 */
class ModesViewModel : ViewModel() {
    val modes: LiveData<List<ProxyMode>?> = MutableLiveData(RemoteConfigRepository.instance.getProxyModes())
}
