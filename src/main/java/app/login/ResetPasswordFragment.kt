/*
 * Lets a user set a new password by proving ownership of a phone number with an SMS OTP. onCreate
 * reads the phone, user name and goId from the arguments, and onCreateView binds the views and
 * fills in the SMS instructions. A submission comes from the confirm button or from a completed
 * OTP entry and goes through submitNewPassword. That method sends the reset request with two
 * Volley listeners. handleResponse and handleError each dismiss the progress dialog, then show a
 * dialog or return to the previous screen.
 */
package app.login

import app.events.AppEvent
import app.events.EventBusManager
import app.validation.FieldValidator
import app.validation.FormValidator
import app.network.AppTracker
import app.network.DialogHelper
import app.resources.Id
import app.resources.Layout
import app.resources.Strings
import app.validation.rules.InputRuleValidator
import app.validation.rules.NotEmptyRule
import app.validation.rules.PatternRule
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.android.volley.Response
import com.android.volley.VolleyError
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import vn.telvazo.gamesdk.widgets.OtpInputView
import vn.telvazo.gamesdk.widgets.ScoinButton
import vn.telvazo.gamesdk.widgets.ScoinEditText

class ResetPasswordFragment : LoadingFragment(), View.OnClickListener {

    /**
     * Taken from the arguments, shown inside the SMS command text, and sent as a decimal string in
     * the reset request.
     */
    private var goId: Int = 0
    private lateinit var phone: String
    private var userName: String = ""
    private var password: String = ""
    private var passwordConfirm: String = ""
    private lateinit var tvInstruction: TextView
    private lateinit var tvOtpCmd: TextView
    private lateinit var tvOtpDauSo: TextView
    private lateinit var otpInputView: OtpInputView
    private lateinit var editPasswordConfirm: ScoinEditText
    private lateinit var editPassword: ScoinEditText
    private lateinit var btnConfirm: ScoinButton
    private lateinit var form: FormValidator
    private lateinit var btnBack: ImageButton
    private lateinit var btnClose: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments do not fail: phone and userName fall back to empty strings, and goId
        // is 0, which getInt also returns for an absent key.
        phone = arguments?.getString("phoneNumber") ?: ""
        userName = arguments?.getString("userName") ?: ""
        goId = arguments?.getInt("goId") ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        parentView = inflater.inflate(Layout.fragment_reset_password, container, false)

        tvInstruction = parentView.findViewById(Id.tvInstruction)
        tvOtpCmd = parentView.findViewById(Id.tvOtpCmd)
        tvOtpDauSo = parentView.findViewById(Id.tvOtpDauSo)
        otpInputView = parentView.findViewById(Id.otpResetPwdView)
        editPasswordConfirm = parentView.findViewById(Id.edtResetPwdConfirm)
        editPassword = parentView.findViewById(Id.edtResetPwd)
        btnConfirm = parentView.findViewById(Id.btnOtpConfirm)
        btnBack = parentView.findViewById(Id.btn_back)
        btnClose = parentView.findViewById(Id.btn_close)

        btnConfirm.setOnClickListener(this)
        btnBack.setOnClickListener(this)
        btnClose.setOnClickListener(this)

        // Submit automatically once the whole OTP has been entered
        otpInputView.onOtpComplete = { submitNewPassword() }

        tvInstruction.text = "Vui lòng sử dụng SĐT $phone để lấy mã OTP khôi phục mật khẩu bằng cách:"
        // onSendSmsClick reads these two texts back from the views, so changing what is displayed
        // here also changes the SMS recipient and body.
        tvOtpCmd.text = "GO OTP $goId"
        tvOtpDauSo.text = "8100"

        parentView.findViewById<ImageView>(Id.btnSendSmsResetPwd).setOnClickListener {
            onSendSmsClick(it)
        }

        return parentView
    }

    override fun initViews() {
        form = FormValidator()
        val editTextValidator = FieldValidator(editPassword)
        val editTextConfirmValidator = FieldValidator(editPasswordConfirm)

        // Both password fields get the same rules in the same order, and the pattern and input
        // rules are single instances shared by the two validators.
        editTextValidator.addRule(NotEmptyRule(hostContext))
        editTextConfirmValidator.addRule(NotEmptyRule(hostContext))

        val minLengthRule = PatternRule(hostContext, Strings.validator_string_length).apply {
            // Requires at least one lowercase letter, at least one uppercase letter and at least 8
            // characters. For example, "Abcdefgh" passes, while "abcdefgh" fails because it has no
            // uppercase letter.
            setPattern("^(?=.*[a-z])(?=.*[A-Z]).{8,}\$")
        }
        editTextValidator.addRule(minLengthRule)
        editTextConfirmValidator.addRule(minLengthRule)

        val ruleValidation = InputRuleValidator(hostContext)
        editTextValidator.addRule(ruleValidation)
        editTextConfirmValidator.addRule(ruleValidation)

        form.addField(editTextValidator)
        form.addField(editTextConfirmValidator)
    }

    override fun loadData() {
        val activity = hostContext as Activity
        AppTracker.instance.trackScreen(activity, "REGISTER")
    }

    override fun onClick(view: View) {
        when (view.id) {
            Id.btnOtpConfirm -> submitNewPassword()
            Id.lbl -> parentFragmentManager.popBackStack()
            Id.btn_back -> parentFragmentManager.popBackStack()
            // The cancel action event is posted before the activity finishes, so subscribers learn
            // that login was abandoned rather than just seeing the screen close.
            Id.btn_close -> {
                EventBusManager.post(AppEvent.ActionEvent("vn.telvazo.sdk.login.cancel"))
                requireActivity().finish()
            }
        }
    }

    private fun onSendSmsClick(view: View) {
        // Open the SMS app with the OTP command prefilled for the short code
        val smsIntent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("smsto:${tvOtpDauSo.text}")
            putExtra("sms_body", tvOtpCmd.text)
        }

        // resolveActivity returns null when no app handles smsto. In that case a toast is shown
        // instead of calling startActivity, which would fail without a handler.
        if (smsIntent.resolveActivity(requireContext().packageManager) != null) {
            startActivity(smsIntent)
        } else {
            Toast.makeText(requireContext(), "Không tìm thấy ứng dụng nhắn tin trong máy của bạn", Toast.LENGTH_SHORT).show()
        }
    }

    private fun submitNewPassword() {
        // Checks run in this order: field rules, then password equality, then OTP completeness.
        // The first failure stops the method, so no request is sent. The equality and OTP failures
        // also show a dialog.
        if (form.validate()) {
            password = editPassword.text.toString()
            passwordConfirm = editPasswordConfirm.text.toString()

            if (password != passwordConfirm) {
                DialogHelper.instance.show(hostContext, "Mật khẩu không khớp")
                return
            }

            if (!otpInputView.isFull()) {
                DialogHelper.instance.show(hostContext, "OTP chưa nhập")
                return
            }
            val otpCode = otpInputView.getOtp()

            // The progress dialog opened here is dismissed by handleResponse or handleError,
            // whichever listener Volley calls.
            showProgress("", true)
            // The phone number is not sent. The server gets goId, userName, the new password and
            // the OTP.
            networkHelper.resetPasswordByOtp(className, goId.toString(), userName, password, otpCode, createSuccessListener(), createErrorListener())
        }
    }

    private fun handleError(error: VolleyError?) {
        val progressDialog = progressDialog
        // The dialog is dismissed only if it exists, is showing, and its activity is not
        // finishing. The cast assumes hostContext is an Activity.
        if (progressDialog != null && !(hostContext as Activity).isFinishing && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        // Logs the error message when it is non-empty. A null error, a null message or an empty
        // message logs the fixed label instead.
        error?.message?.takeIf { it.isNotEmpty() }?.let {
            AppTracker.instance.track("REGISTER", "CONNECTION_ERROR", it)
        } ?: AppTracker.instance.track("REGISTER", "CONNECTION_ERROR", "CONNECTION_ERROR")

        // The user sees the same maintenance message whatever the cause of the network error.
        DialogHelper.instance.show(hostContext, hostContext.getString(Strings.maintain_error_message))
    }

    private fun createSuccessListener(): Response.Listener<JSONObject> {
        return Response.Listener<JSONObject> { responseBody -> handleResponse(responseBody) }
    }

    private fun createErrorListener(): Response.ErrorListener {
        return Response.ErrorListener { error -> handleError(error) }
    }

    private fun handleResponse(jsonObject: JSONObject?) {
        logger.log(className, jsonObject.toString())
        val progressDialog = progressDialog
        if (progressDialog != null && !(hostContext as Activity).isFinishing && progressDialog.isShowing) {
            progressDialog.dismiss()
        }

        try {
            // The anonymous TypeToken subclass keeps the generic type BaseResponse<Any?> available
            // at runtime for Gson. Only the success flag and the message are used, and the payload
            // is ignored.
            val typeToken = object : TypeToken<BaseResponse<Any?>>() {}.type
            val activateResponse: BaseResponse<Any?> = Gson().fromJson(jsonObject.toString(), typeToken)
            if (!activateResponse.isSuccess()) {
                // A failed response shows the server's message, or the maintenance text if the
                // message is null, and the user stays on this screen.
                DialogHelper.instance.show(hostContext, activateResponse.message() ?: hostContext.getString(Strings.maintain_error_message))
                return
            }
            // Back to the login screen, where the new password is used.
            Toast.makeText(hostContext, "Đổi mật khẩu thành công", Toast.LENGTH_SHORT).show()
            parentFragmentManager.popBackStack()
        } catch (e: Exception) {
            e.printStackTrace()
            DialogHelper.instance.show(hostContext, hostContext.getString(Strings.maintain_error_message))
        }
    }
}
