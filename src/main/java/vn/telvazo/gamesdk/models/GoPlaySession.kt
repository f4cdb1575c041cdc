package vn.telvazo.gamesdk.models

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

class GoPlaySession(
    val sessionToken: String?,
    val refreshToken: String?,
    private var loginType: Int,
    val expireTime: Long,
    val userId: String?,
    private var status: Int,
    val userName: String?
) : Parcelable {

    /** Reads the fields in the order writeToParcel writes them. */
    protected constructor(input: Parcel) : this(
        input.readString(), input.readString(), input.readInt(), input.readLong(),
        input.readString(), input.readInt(), input.readString()
    )

    /** The access token. */
    fun b(): String? = sessionToken

    fun d(): String? = userId

    fun e(): String? = userName

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order must match the read order of the Parcel constructor: tokens, loginType,
     * expireTime, userId, status, userName. Moving one field on either side shifts every later
     * field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(sessionToken)
        dest.writeString(refreshToken)
        dest.writeInt(loginType)
        dest.writeLong(expireTime)
        dest.writeString(userId)
        dest.writeInt(status)
        dest.writeString(userName)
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
