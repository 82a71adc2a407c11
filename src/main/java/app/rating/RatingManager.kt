/*
 * Decides when to prompt for a rating and runs that prompt. Each shouldShowRating call records a
 * timestamp in a JSON list stored in AppSettings. showRatingDialog shows a RatingDialog and
 * handles the answer by opening the store listing or showing a tip. It logs analytics events and
 * turns displayRating off, so later checks return false.
 */
package app.rating

import android.content.Intent
import android.widget.Toast
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.context.AppContext
import com.mirorix.malus.R
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import app.settings.AppSettings
import kotlin.time.Duration.Companion.days

class RatingManager private constructor() {
    companion object Holder {
        /**
         * A single instance, created lazily with synchronization on first access.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { RatingManager() }
    }

    /**
     * An empty setting string means no timestamps yet. Any other value must be a JSON array of
     * longs, or decoding throws.
     */
    private fun loadTimestamps(): List<Long> = if (AppSettings.toggleTimestamp.isEmpty()) {
        emptyList()
    } else AppContext.json.decodeFromString(
        ListSerializer(Long.serializer()),
        AppSettings.toggleTimestamp,
    )

    private fun saveTimestamps(
        list: List<Long>
    ) {
        AppSettings.toggleTimestamp = AppContext.json
            .encodeToString(ListSerializer(Long.serializer()), list)
    }

    // Keeps the four most recent timestamps; the prompt is due once all four fall within three days.
    fun shouldShowRating(): Boolean {
        if (!AppSettings.displayRating) return false

        // Example: stored [1, 2, 3] plus now 4 gives [1, 2, 3, 4]. A fifth call drops the oldest,
        // so at most four timestamps are kept.
        val timestamps = loadTimestamps().toMutableList().apply {
            add(System.currentTimeMillis())
        }.sorted().takeLast(4)

        // Saved before the check, so every call that gets past the displayRating test counts,
        // whether or not the prompt is due.
        saveTimestamps(timestamps)

        // With fewer than four entries the size check rejects the result. Four calls spanning two
        // days give a diff below 259200000 ms, so the method returns true.
        val diff = timestamps.last() - timestamps.first()

        return timestamps.size >= 4
                && diff < 3.days.inWholeMilliseconds
    }

    fun showRatingDialog(fragment: Fragment) {
        fun handleDialogAction(
            dialog: DialogFragment,
            useful: Boolean
        ) {
            val action = if (useful) {
                val url = "play.google.com"
                val path = "store/apps/details"
                val id = AppContext.app.packageName

                val intent = Intent(Intent.ACTION_VIEW).apply {
                    data = "https://$url/$path?id=$id".toUri()
                    `package` = "com.android.vending"
                }

                // When the dialog is detached its context is null and nothing starts.
                // resolveActivity keeps startActivity from running when no store app handles the
                // intent.
                dialog.context?.run {
                    if (intent.resolveActivity(packageManager) != null)
                        startActivity(intent)
                }

                "useful"
            } else {
                dialog.context?.run {
                    Toast.makeText(this, R.string.promote_rating_useless_tip, Toast.LENGTH_SHORT).show()
                }
                "useless"
            }

            // Both branches dismiss the dialog before the action is logged.
            dialog.dismiss()

            AppContext.firebaseAnalytics.logEvent(
                "rating_dialog",
                bundleOf("action" to action)
            )
        }

        RatingDialog
            .create(::handleDialogAction)
            .show(fragment.childFragmentManager)

        // Logged as soon as show is requested, even if show returned early because a dialog with
        // the tag was already present.
        AppContext.firebaseAnalytics.logEvent(
            "rating_dialog",
            bundleOf("action" to "display")
        )

        // Cleared right after showing, so shouldShowRating returns false from then on.
        AppSettings.displayRating = false
    }
}
