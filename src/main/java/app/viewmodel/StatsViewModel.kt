/*
 * Exposes traffic counters and tunnel state as LiveData that start at an empty TrafficStats and
 * IDLE. It also keeps the tunnel start time in step with AppSettings. The start time is read from
 * settings once, when the view model is built. setTunnelStartAt writes both the field and the
 * setting, so a later instance reads the new value.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LiveData
import com.mirorix.malus.core.net.TunnelController
import app.context.TrafficStats
import app.settings.AppSettings

class StatsViewModel : ViewModel() {

    private val statsData = lazy { createStatsData() }

    private val statusData = lazy { createStatusData() }

    private var tunnelStartAt = AppSettings.tunnelStartAt

    private val statsLiveData: MutableLiveData<TrafficStats> get() = statsData.value

    private val statusLiveData: MutableLiveData<TunnelController.TunnelState> get() = statusData.value

    private fun createStatsData(): MutableLiveData<TrafficStats> {
        return MutableLiveData<TrafficStats>().apply {
            value = TrafficStats()
        }
    }

    private fun createStatusData(): MutableLiveData<TunnelController.TunnelState> {
        return MutableLiveData<TunnelController.TunnelState>().apply {
            value = TunnelController.TunnelState.IDLE
        }
    }

    fun getTunnelStartAt(): Long {
        return tunnelStartAt
    }

    fun getStatsData(): LiveData<TrafficStats> {
        return statsLiveData
    }

    fun getStatusData(): LiveData<TunnelController.TunnelState> {
        return statusLiveData
    }

    fun setTunnelStartAt(ms: Long) {
        tunnelStartAt = ms
        AppSettings.tunnelStartAt = ms
    }

    fun setStats(newStats: TrafficStats) {
        // Because postValue is used, this works from background threads. The new value reaches
        // observers later on the main thread, so getStatsData().value may still be the old one
        // right after this call.
        statsLiveData.postValue(newStats)
    }

    fun setStatus(newStatus: TunnelController.TunnelState) {
        statusLiveData.postValue(newStatus)
    }

}
