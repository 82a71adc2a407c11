package analytics

import app.context.AppContext

/**
 * Tells Firebase Analytics who the signed-in user is, and forgets the user at logout.
 */
class AnalyticsTracker private constructor() {
    private val analytics get() = AppContext.firebaseAnalytics

    fun init() {
        analytics.setAnalyticsCollectionEnabled(true)
    }

    fun identify(id: String, email: String) {
        analytics.setUserId(id)
        setEmail(email)
    }

    fun setEmail(email: String) {
        analytics.setUserProperty("email", email)
    }

    fun reset() {
        analytics.setUserId(null)
        analytics.resetAnalyticsData()
    }

    companion object {
        val instance by lazy { AnalyticsTracker() }
    }
}
