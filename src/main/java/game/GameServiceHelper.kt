package game

import io.intercom.android.sdk.Intercom

/**
 * The game plan's service channel: Intercom's messenger.
 */
class GameServiceHelper private constructor() {
    fun open() {
        Intercom.client().present()
    }

    companion object {
        val launcher by lazy { GameServiceHelper() }
    }
}
