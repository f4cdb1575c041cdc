/*
 * A Parcelable user profile that is only ever built from a Parcel. The constructor reads seven
 * strings, then three nullable Booleans each stored as one byte, and writeToParcel writes them
 * back in the same order. CREATOR is how the platform rebuilds instances. A change to field order
 * on one side must also be made on the other, or every later field is read wrongly.
 */
package vn.telvazo.gamesdk.models

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

class GoPlayUserInfo protected constructor(input: Parcel) : Parcelable {
    private var userId: String?
    private var username: String?
    private var email: String?
    private var phone: String?
    private var fullName: String?
    private var avatarUrl: String?
    private var accessToken: String?
    private var emailVerified: Boolean?
    private var phoneVerified: Boolean?
    private var active: Boolean? = false

    init {
        userId = input.readString()
        username = input.readString()
        email = input.readString()
        phone = input.readString()
        fullName = input.readString()
        avatarUrl = input.readString()
        accessToken = input.readString()

        // 2 marks a null Boolean, otherwise 0/1
        val emailVerifiedVal = input.readByte().toInt()
        // Example: byte 0 gives false, 1 gives true and 2 gives null; any other value also reads
        // as true.
        emailVerified = if (emailVerifiedVal == 2) null else emailVerifiedVal != 0

        val phoneVerifiedVal = input.readByte().toInt()
        phoneVerified = if (phoneVerifiedVal == 2) null else phoneVerifiedVal != 0

        val activeVal = input.readByte().toInt()
        active = if (activeVal == 2) null else activeVal != 0
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(userId)
        dest.writeString(username)
        dest.writeString(email)
        dest.writeString(phone)
        dest.writeString(fullName)
        dest.writeString(avatarUrl)
        dest.writeString(accessToken)

        // Writing 2 for null lets the reader's check restore null instead of false.
        if (emailVerified == null) {
            dest.writeByte(2.toByte())
        } else {
            dest.writeByte(if (emailVerified == true) 1.toByte() else 0.toByte())
        }

        if (phoneVerified == null) {
            dest.writeByte(2.toByte())
        } else {
            dest.writeByte(if (phoneVerified == true) 1.toByte() else 0.toByte())
        }

        if (active == null) {
            dest.writeByte(2.toByte())
        } else {
            dest.writeByte(if (active == true) 1.toByte() else 0.toByte())
        }
    }

    companion object {
        @SuppressLint("ParcelCreator")
        @JvmField
        val CREATOR: Creator<GoPlayUserInfo?> = object : Creator<GoPlayUserInfo?> {
            // Never returns null, despite the nullable type.
            override fun createFromParcel(input: Parcel): GoPlayUserInfo? {
                return GoPlayUserInfo(input)
            }

            override fun newArray(size: Int): Array<GoPlayUserInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
