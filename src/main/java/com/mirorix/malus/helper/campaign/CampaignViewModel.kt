/*
 * Holds the campaign config for the UI, seeding both LiveData streams from the config cached by
 * RemoteConfigRepository when each stream is first accessed. updateCampaign pushes a changed
 * config to both streams and then saves it to the repository.
 */
package com.mirorix.malus.helper.campaign

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.SingleEventLiveData
import com.mirorix.malus.plugin.config.RemoteConfigRepository

class CampaignViewModel : ViewModel() {

    /**
     * Lazy, so the cache is read once and shared by both streams, whichever is created first.
     */
    private val campaign: Campaign? by lazy { loadCampaign() }

    private val campaignLiveData: MutableLiveData<Campaign?> by lazy { createCampaignLiveData() }

    private val launchAdLiveData: SingleEventLiveData<LaunchAd?> by lazy { createLaunchAdLiveData() }

    fun observeCampaign(): LiveData<Campaign?> = campaignLiveData

    val launchAd: LiveData<LaunchAd?> get() = launchAdLiveData

    fun updateCampaign(newConfig: Campaign) {
        // Equal configs (data class equality) are skipped, so observers are not re-notified, the
        // launch ad is not re-emitted and nothing is saved again.
        if (newConfig == campaignLiveData.value) {
            return
        }
        campaignLiveData.value = newConfig
        launchAdLiveData.value = newConfig.launchAd
        RemoteConfigRepository.instance.saveConfig(newConfig, Campaign.serializer())
    }

    private fun createCampaignLiveData() = MutableLiveData<Campaign?>().apply { value = campaign }

    private fun createLaunchAdLiveData() =
        SingleEventLiveData<LaunchAd?>().apply { value = campaign?.launchAd }

    private fun loadCampaign(): Campaign? =
        RemoteConfigRepository.instance.loadCachedConfig(Campaign.serializer())
}
