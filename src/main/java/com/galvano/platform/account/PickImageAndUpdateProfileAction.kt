/*
 * Lets the user pick an image, crops it, uploads the cropped file as the profile image, and passes
 * the server's JSON content to the callback. The steps run strictly in order, since each needs the
 * previous one's content. Every step's result goes through JoypleUtils.throwException, and any
 * exception thrown stops the chain before onSuccess.
 */
package com.galvano.platform.account

import android.app.Activity
import android.net.Uri

import com.galvano.platform.account.exception.JoypleException
import com.galvano.platform.account.net.JoypleAccountAPINew
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.internal.image.JoypleMediaStore2
import com.galvano.platform.common.utils.JoypleUtils

import java.io.File

import org.json.JSONObject

internal class PickImageAndUpdateProfileAction(
    private val activity: Activity,
    private val callback: (JoypleResult<JSONObject>) -> Unit
) : () -> Unit {

    override fun invoke() {
        val imgUri: Uri? =
            JoypleUtils.throwException(JoypleMediaStore2.instance.pickImage(activity)).content

        // A pick that yields no URI throws -500 "Image Uri is null", and a crop with no file
        // throws -500 "Crop File is null". The message shows which step came back empty.
        if (imgUri == null) {
            throw JoypleException(
                -500,
                "Image Uri is null"
            )
        }

        val croppedFile = JoypleUtils.throwException<File>(
            JoypleMediaStore2.instance.requestCrop(activity, imgUri)
        ).content

        if (croppedFile == null) {
            throw JoypleException(
                -500,
                "Crop File is null"
            )
        }

        val response: JSONObject? =
            JoypleUtils.throwException(JoypleAccountAPINew.requestUpdateProfileImage(croppedFile)).content

        JoypleResult.onSuccess(callback, response)
    }
}
