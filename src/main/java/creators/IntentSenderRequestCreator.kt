package creators

import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable
import intents.IntentSenderRequest

/**
 * Reads an IntentSenderRequest back in the order writeToParcel wrote it: sender, fill-in intent,
 * mask, values. caseId names the parcelable type this creator serves.
 */
class IntentSenderRequestCreator(@JvmField val caseId: Int) : Parcelable.Creator<IntentSenderRequest> {
    override fun createFromParcel(source: Parcel): IntentSenderRequest {
        val sender = source.readParcelable<IntentSender>(IntentSender::class.java.classLoader)!!
        val fillIn = source.readParcelable<Intent>(Intent::class.java.classLoader)
        val mask = source.readInt()
        return IntentSenderRequest(sender, fillIn, mask, source.readInt())
    }

    override fun newArray(size: Int): Array<IntentSenderRequest?> = arrayOfNulls(size)
}
