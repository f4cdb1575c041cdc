package vn.telvazo.gamesdk.models

import android.os.Parcel
import android.os.Parcelable

class GoPlaySession protected constructor(input: Parcel) : Parcelable {
    val sessionToken: String?
    val refreshToken: String?

    val expireTime: Long

    val userId: String?
    private var status: Int

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order must match the read order in init: tokens, loginType, expireTime, userId,
     * status. Moving one field on either side shifts every later field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(sessionToken)
        dest.writeString(refreshToken)
        dest.writeInt(loginType)
        dest.writeLong(expireTime)
        dest.writeString(userId)
        dest.writeInt(status)
    }

    /**
     * Declared below writeToParcel, but init still assigns it before any write.
     */
    private var loginType: Int

    init {
        sessionToken = input.readString()
        refreshToken = input.readString()
        loginType = input.readInt()
        expireTime = input.readLong()
        userId = input.readString()
        status = input.readInt()
    }

    companion object {
        @JvmField
        val CREATOR: Creator<GoPlaySession> = object : Creator<GoPlaySession> {
            override fun createFromParcel(input: Parcel): GoPlaySession {
                return GoPlaySession(input)
            }

            override fun newArray(size: Int): Array<GoPlaySession?> {
                return arrayOfNulls(size)
            }
        }
    }
}
