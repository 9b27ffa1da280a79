/*
 * Carries an IntentSender, an optional fill-in intent and two flag integers through a Parcel, so
 * the request can cross process or component boundaries.
 */
package intents

import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable
import creators.IntentSenderRequestCreator

class IntentSenderRequest(
    @JvmField val intentSender: IntentSender,
    @JvmField val fillInIntent: Intent?,
    @JvmField val flagsMask: Int,
    @JvmField val flagsValues: Int
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Parcel data has no field names, so any reader must read these four values back in this same
     * order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(intentSender, flags)
        dest.writeParcelable(fillInIntent, flags)
        dest.writeInt(flagsMask)
        dest.writeInt(flagsValues)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IntentSenderRequest> = IntentSenderRequestCreator(19)
    }
}
