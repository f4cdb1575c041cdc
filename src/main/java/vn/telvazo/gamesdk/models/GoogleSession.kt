/*
 * A Parcelable holding an ID token, email, display name, photo URL and user ID, all nullable
 * strings, and built only from a Parcel through CREATOR.
 */
package vn.telvazo.gamesdk.models

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

class GoogleSession protected constructor(input: Parcel) : Parcelable {
    private var idToken: String?
    private var email: String?
    private var displayName: String?
    private var photoUrl: String?
    private var userId: String?


    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the init block's read order; swapping two writes silently swaps
     * those fields on the reading side.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(idToken)
        dest.writeString(email)
        dest.writeString(displayName)
        dest.writeString(photoUrl)
        dest.writeString(userId)
    }


    /**
     * Although it sits after the methods, this block runs at construction and assigns every field,
     * since none has an initializer.
     */
    init {
        idToken = input.readString()
        email = input.readString()
        displayName = input.readString()
        photoUrl = input.readString()
        userId = input.readString()
    }

    companion object {
        @JvmField
        val CREATOR: Creator<GoogleSession> = object : Creator<GoogleSession> {
            override fun createFromParcel(input: Parcel): GoogleSession {
                return GoogleSession(input)
            }

            override fun newArray(size: Int): Array<GoogleSession?> {
                return arrayOfNulls(size)
            }
        }
    }
}
