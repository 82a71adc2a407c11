// Stand-in for Intercom's SDK client (io.intercom.android:intercom-sdk): the messenger call the app
// makes. There is no messenger here: present() only counts the requests.
package io.intercom.android.sdk

class Intercom private constructor() {
    var presentCount = 0
        private set

    fun present() {
        presentCount++
    }

    companion object {
        private val client = Intercom()

        @JvmStatic
        fun client(): Intercom = client
    }
}
