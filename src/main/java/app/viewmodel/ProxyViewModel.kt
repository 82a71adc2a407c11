/*
 * Holds the route lists for each proxy scene, the latest ad info, and touch and benchmark results
 * keyed by name. Each scene's routes live in its own LiveData, created lazily on first read or
 * update. updateScene posts a list to the LiveData chosen by scene, and getSceneData exposes that
 * same object read-only. Because the results are kept in maps keyed by name, a later result for a
 * name replaces the earlier one.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LiveData
import com.mirorix.malus.plugin.config.AdInfo
import com.mirorix.malus.plugin.config.BenchmarkResult
import com.mirorix.malus.plugin.config.ProxyScene
import com.mirorix.malus.plugin.config.Route
import com.mirorix.malus.plugin.config.TouchResult

class ProxyViewModel : ViewModel() {

    private val mediaData = lazy { createMediaData() }

    private val gameData = lazy { createGameData() }

    private var adInfo: AdInfo? = null

    private val touchResults = mutableMapOf<Any, TouchResult>()

    private val benchmarkResults = mutableMapOf<Any, BenchmarkResult>()

    private fun createGameData(): MutableLiveData<List<Route>> {
        return MutableLiveData()
    }

    /**
     * Each read goes through the Lazy, so the LiveData is built once and then reused.
     */
    private val gameRoutes: MutableLiveData<List<Route>> get() = gameData.value

    private val mediaRoutes: MutableLiveData<List<Route>> get() = mediaData.value

    private fun createMediaData(): MutableLiveData<List<Route>> {
        return MutableLiveData()
    }

    fun getAdInfo(): AdInfo? {
        return adInfo
    }

    fun getSceneData(scene: ProxyScene): LiveData<List<Route>> {
        return when(scene) {
            ProxyScene.MEDIA -> mediaRoutes
            ProxyScene.GAME -> gameRoutes
        }
    }

    fun setAdInfo(info: AdInfo?) {
        adInfo = info
    }

    fun putBenchmarkResult(res: BenchmarkResult) {
        // A result with a route name already present replaces the earlier one.
        benchmarkResults[res.name] = res
    }

    fun putTouchResult(res: TouchResult) {
        touchResults[res.name] = res
    }

    fun updateScene(scene: ProxyScene, newList: List<Route>) {
        when(scene) {
            // postValue can be called from any thread. If several posts arrive before the main
            // thread runs, observers get only the last list.
            ProxyScene.MEDIA -> mediaRoutes.postValue(newList)
            ProxyScene.GAME -> gameRoutes.postValue(newList)
        }
    }

}
