/*
 * Parcelable pair of latency and loss strings. writeToParcel and createFromParcel must keep the
 * same order: latency first, then loss.
 */
package app.context

import android.os.Parcel
import android.os.Parcelable

data class TrafficStats(
    var latency: String = "",
    var loss: String = "",
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(latency)
        dest.writeString(loss)
    }

    companion object CREATOR : Parcelable.Creator<TrafficStats> {
        override fun createFromParcel(parcel: Parcel): TrafficStats {
            // The !! throws if a null string is read. The writer only writes non-null strings.
            return TrafficStats(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<TrafficStats?> {
            return arrayOfNulls(size)
        }
    }
}
