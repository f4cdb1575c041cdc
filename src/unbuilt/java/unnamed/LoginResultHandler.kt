/*
 * Routes an authentication result to a reaction chosen by type: closing the screen with a result
 * code, closing with error details attached, showing an error, or showing a popup. Each type sends
 * its own success code (15010, 15021 or 15011), while most failure closes share 15012. Before
 * closing on success, type 1 also checks the stored profile's linked services.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import com.galvano.platform.account.model.local.JoypleData
import java.util.Locale

/**
 * Types 0, 1 and 2 each have their own branch; any other value uses the generic fallback that
 * either shows the error or closes with 15011.
 */
class LoginResultHandler(
    val activity: Activity,
    val type: Int
) : ResultCallback {
    /**
     * The view model is not stored; this constructor only selects type 1.
     */
    constructor(activity: Activity, viewModel: LoginViewModel) : this(activity, 1)

    override fun onResult(result: AuthResult) {
        when (this.type) {
            0 -> {
                val errCode = result.errorCode
                if (result.isSuccess) {
                    SdkUtils.sendResult(15010, "Activity_Close", null)
                    return
                }
                // -562 closes with 15012 and no details, -501 does nothing, the listed codes close
                // with the error in the Intent, and any other code shows an error for the
                // activity. For example, -557 closes with error_code -557 in the extras.
                when (errCode) {
                    -562 -> {
                        SdkUtils.sendResult(15012, "Activity_Close", null)
                    }
                    -501 -> {
                    }
                    -517, -560, -559, -558, -557, -556 -> {
                        val intent = Intent()
                        intent.putExtra("error_code", errCode)
                        intent.putExtra("error_msg", result.errorMessage)
                        // Missing error data goes into the extras as an empty string rather than
                        // null.
                        intent.putExtra("error_data", result.errorData?.toString() ?: "")
                        ScreenRegistry.dispatch(CloseResult(15012, intent), "Activity_Close")
                    }
                    else -> {
                        ErrorHandler.show(activity, errCode)
                    }
                }
            }
            1 -> {
                if (result.isSuccess) {
                    // A null profile or a null service list counts as having no services, so the
                    // screen closes with 15021.
                    val profile = JoypleData.getInstance().getProfile()
                    val services = profile?.getServices()
                    val locale = Locale.ROOT
                    // Another linked account that is neither Facebook nor guest
                    val linkedService = (services ?: emptyList()).firstOrNull { service ->
                        service.getServiceType() != "FACEBOOK".lowercase(locale) &&
                            service.getServiceType() != "GUEST".lowercase(locale)
                    }
                    // When another such service is linked, a popup that cannot be cancelled is
                    // shown with DialogActions(4) as its confirm action, and no close result is
                    // sent.
                    if (linkedService != null) {
                        val dialogBuilder = PopupBuilder(activity)
                        dialogBuilder.cancelable = false
                        val title = Localization.getString("facebook_sign_in_termination_already_another_facebook_link_title")
                        dialogBuilder.titleResId = -1
                        dialogBuilder.title = title
                        val message = Localization.getString("facebook_sign_in_termination_already_another_facebook_link_message")
                        dialogBuilder.messageResId = -1
                        dialogBuilder.message = message
                        val confirmText = Localization.getString("facebook_registration_confirm")
                        val confirmAction = DialogActions(4)
                        dialogBuilder.confirmText = confirmText
                        dialogBuilder.confirmListener = confirmAction
                        dialogBuilder.build().show()
                        return
                    }
                    // With no other service linked, the screen closes with 15021.
                    SdkUtils.sendResult(15021, "Activity_Close", null)
                    return
                }
                val errorCode = result.errorCode
                when (errorCode) {
                    -562 -> {
                        SdkUtils.sendResult(15012, "Activity_Close", null)
                    }
                    -501 -> {
                    }
                    -151 -> {
                        // Code -151 shows a popup confirmed by DialogActions(1); unlike the popup
                        // above, it does not set cancelable.
                        val dialogBuilder = PopupBuilder(activity)
                        val title = Localization.getString("facebook_sign_in_termination_not_connected_title")
                        dialogBuilder.titleResId = -1
                        dialogBuilder.title = title
                        val message = Localization.getString("facebook_sign_in_termination_not_connected_message")
                        dialogBuilder.messageResId = -1
                        dialogBuilder.message = message
                        val confirmText = Localization.getString("facebook_registration_confirm")
                        val confirmAction = DialogActions(1)
                        dialogBuilder.confirmText = confirmText
                        dialogBuilder.confirmListener = confirmAction
                        dialogBuilder.build().show()
                    }
                    else -> {
                        ErrorHandler.show(activity, errorCode)
                    }
                }
            }

            2 -> {
                val errorData = result.errorData
                val errMsg = result.errorMessage
                val errorCode = result.errorCode

                if (result.isSuccess) {
                    SdkUtils.sendResult(15010, "Activity_Close", null)
                    return
                }

                when (errorCode) {
                    -562 -> {
                        SdkUtils.sendResult(15012, "Activity_Close", null)
                    }
                    -501 -> {
                    }
                    -127, -222, -221 -> {
                        // For -127, -222 and -221 the settings decide the outcome: if
                        // showsErrorDialogs is off, the screen closes with the error in the
                        // extras; if it is on, an error is shown and the screen stays open.
                        val tag = AppSettings.TAG
                        if (!ServerConfig.settings.showsErrorDialogs) {
                            val intent = Intent()
                            intent.putExtra("error_code", errorCode)
                            intent.putExtra("error_msg", errMsg)
                            intent.putExtra("error_data", errorData?.toString() ?: "")
                            ScreenRegistry.dispatch(CloseResult(15012, intent), "Activity_Close")
                            return
                        }
                        ErrorHandler.show(activity, errorCode)
                    }
                    -517, -104, -560, -559, -558, -557, -556, -531, -530, -529, -528 -> {
                        // Type 2 closes with details for a longer list of codes than type 0,
                        // adding -104 and -531 through -528.
                        val intent = Intent()
                        intent.putExtra("error_code", errorCode)
                        intent.putExtra("error_msg", errMsg)
                        intent.putExtra("error_data", errorData?.toString() ?: "")
                        ScreenRegistry.dispatch(CloseResult(15012, intent), "Activity_Close")
                    }
                    else -> {
                        ErrorHandler.show(activity, errorCode)
                    }
                }
            }

            else -> {
                // Any type other than 0, 1 or 2 shows the error on failure and closes with 15011
                // on success.
                if (!result.isSuccess) {
                    ErrorHandler.show(activity, result.errorCode)
                } else {
                    SdkUtils.sendResult(15011, "Activity_Close", null)
                }
            }
        }
    }
}
