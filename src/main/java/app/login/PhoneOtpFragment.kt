package app.login

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView

import app.events.AppEvent
import app.events.EventBusManager
import app.network.AppTracker
import app.network.DialogHelper
import app.prefs.DialogManager
import app.resources.Id
import app.resources.Layout
import app.resources.Strings
import app.util.SpanHelper

import com.android.volley.Response
import com.google.gson.Gson

import app.validation.FieldValidator
import app.validation.FormValidator

import app.validation.rules.InputRuleValidator
import app.validation.rules.NotEmptyRule
import app.validation.rules.PatternRule

import com.google.gson.reflect.TypeToken

import org.json.JSONObject

import ui.accessibility.AlertDialogHelper

import app.login.model.LoginResponse
import app.login.model.LoginType

import vn.telvazo.gamesdk.widgets.OtpInputView
import vn.telvazo.gamesdk.widgets.ScoinButton
import vn.telvazo.gamesdk.widgets.ScoinEditText
import vn.telvazo.gamesdk.widgets.ScoinTextView

/**
 * Lets a user sign in with a phone number and a one-time code; on success it finishes login
 * directly, or first asks for a new password when the account has none.
 */
class PhoneOtpFragment : LoadingFragment(), View.OnClickListener{
    private var phoneParam: String? = null
    private var extraParam: String? = null
    /**
     * Decides what otpButton does: false means the next tap requests a code, true means it submits
     * the entered code. It becomes true only after a successful code request and false again when
     * the countdown ends.
     */
    private var otpRequested  = false
    private lateinit var otpLayout: View
    private lateinit var otpInput: OtpInputView
    private lateinit var otpTitle: ScoinTextView
    private lateinit var passwordLayout: View
    private lateinit var passwordInput: ScoinEditText
    private lateinit var rePasswordInput: ScoinEditText
    private lateinit var otpRemainText: ScoinTextView
    private lateinit var otpButton: ScoinButton
    private lateinit var confirmPasswordButton: ScoinButton
    private lateinit var backButton: ImageButton
    /**
     * Holds the running code-validity countdown so a new request can replace it and view teardown
     * or a successful verify can stop it.
     */
    private var countDownTimer: CountDownTimer? = null
    private lateinit var formValidator: FormValidator
    private lateinit var closeButton: Button
    /**
     * Phone number used for every network call and the title text; it is empty when no argument
     * was supplied.
     */
    private var phone: String  = ""

    companion object {
        private const val OTP_SECONDS = 120

        /**
         * Stores the phone under "param1", the key onCreate reads back into phoneParam.
         */
        fun newInstance(phone: String) =
            PhoneOtpFragment().apply {
                arguments = Bundle().apply {
                    putString("param1", phone)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            phoneParam = it.getString("param1")
            extraParam = it.getString("param2")
        }
        // Resolved once here so later code can use a non-null value without re-reading the
        // arguments.
        phone = phoneParam ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(Layout.fragment_phone_login_otp, container, false)
    }


    override fun onDestroyView() {
        // Stops the countdown before the views go away, so onTick or onFinish cannot write to text
        // views that no longer belong to a live layout.
        countDownTimer?.cancel()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Views and listeners are bound before the base call runs, so anything the base class does
        // from onViewCreated already sees the lateinit view fields set.
        bindViews(view)
        bindClickListeners()
        super.onViewCreated(view, savedInstanceState)
    }

    private fun bindViews(root: View) {
        otpLayout = root.findViewById(Id.layoutOtp)
        otpTitle = root.findViewById(Id.tvOtpTitle)
        otpTitle.text = "Mã OTP được gửi tới SĐT $phone"
        passwordLayout = root.findViewById(Id.layoutPassword)
        otpInput = root.findViewById(Id.otpResetPwdView)
        passwordInput = root.findViewById(Id.edtPassword)
        rePasswordInput = root.findViewById(Id.edtRePassword)
        otpRemainText = root.findViewById(Id.tvOtpRemain)
        otpButton = root.findViewById(Id.btnOtp)
        confirmPasswordButton = root.findViewById(Id.btnConfirmPassword)
        backButton = root.findViewById(Id.btn_back)
        closeButton = root.findViewById(Id.btn_close)
        //Hướng dẫn xác thực SĐT
        val phoneLabel = root.findViewById<TextView>(Id.tvOtpNote)
        val note = buildNoteText()
        phoneLabel.text = note
        phoneLabel.setTextSize(14f)
        // Needed for the link span from buildNoteText to respond to taps; without it the link is
        // styled but does nothing.
        phoneLabel.movementMethod = LinkMovementMethod.getInstance()
        backButton.setOnClickListener(this)
        closeButton.setOnClickListener(this)
        // Filling every code box submits at once, the same path as tapping the button after a code
        // was requested.
        otpInput.onOtpComplete = { submitOtp() }
    }


    private fun bindClickListeners() {
        otpButton.setOnClickListener {
            // One button serves both steps; its label is switched in handleResetResponse and in
            // the countdown's onFinish to match the current mode.
            if (otpRequested) {
                submitOtp()
            } else {
                requestOtp(Id.btnOtp)
            }
        }
        confirmPasswordButton.setOnClickListener { submitNewPassword() }
    }

    private fun submitNewPassword() {
        // formValidator is created in initViews, so that must have run first or this lateinit
        // access throws.
        if (!formValidator.validate()) return
        val password = passwordInput.text.toString().trim()
        val rePassword = rePasswordInput.text.toString().trim()
        // Compares the trimmed values, so entries that differ only in leading or trailing spaces
        // count as matching.
        if (password.isEmpty() || rePassword.isEmpty()) {
            showError("Vui lòng nhập đủ 2 mật khẩu")
            return
        }

        if (password != rePassword) {
            showError("2 mật khẩu không khớp")
            return
        }
        DialogManager.showMessage(
            hostContext,
            "Vui lòng chờ")

        // Sends the phone and the new password with an empty third text argument; the result goes
        // to createSubmitListener or createSubmitErrorListener.
        networkHelper.renameAccount(
            className, phone, password, "",
            createSubmitListener(),
            createSubmitErrorListener()
        )
    }

    private fun handleResetResponse(response: JSONObject) {
        try {
            // The TypeToken keeps the generic argument so Gson can build BaseResponse<Any?>
            // instead of losing the type to erasure.
            val t = object : TypeToken<BaseResponse<Any?>>() {}.type
            val parsed: BaseResponse<Any?> = Gson().fromJson<BaseResponse<Any?>>(response.toString(), t)
            if (!parsed.isSuccess()) {
                showError(parsed.message())
                return
            }
            otpRequested = true
            otpButton.text = "Xác nhận"
            countDownTimer?.cancel()
            // Runs 120 × 1000 = 120000 ms with a tick every 1000 ms. Integer division shows whole
            // seconds, e.g. 119500 ms left displays 119. Any earlier timer is cancelled first so
            // two countdowns never write the same label.
            countDownTimer = object : CountDownTimer(OTP_SECONDS * 1000L, 1000L) {
                override fun onTick(msLeft: Long) {
                    otpRemainText.text = "Mã OTP còn hiệu lực ${msLeft / 1000} giây"
                }

                override fun onFinish() {
                    otpRemainText.text = "Mã OTP đã hết hạn"
                    // After expiry the button goes back to requesting a code, so a stale code
                    // cannot be submitted from the button.
                    otpRequested = false
                    otpButton.text = "Gửi lại mã OTP"
                }
            }.start()
        } catch (e: Exception) {
            // A parse failure is only printed; the user sees no dialog and the button stays in
            // request mode.
            e.printStackTrace()
        }
    }


    private fun submitOtp() {
        val otp = otpInput.getOtp()
        // Both checks must pass: every box filled and a non-empty code string.
        if (!otpInput.isFull() || otp.isEmpty()) {
            showError("Vui lòng nhập OTP")
            return
        }
        DialogManager.showMessage(
            hostContext,
            "Vui lòng chờ")
        // The same enum supplies both the request type and, through its name, the tracking
        // category for both listeners.
        val loginType = LoginType.PHONE
        networkHelper.loginWithOtp(
            className,
            phone,
            loginType,
            otp,
            createVerifyListener(loginType.name),
            createVerifyErrorListener(loginType.name)
        )
    }

    private fun createVerifyErrorListener(loginType: String): Response.ErrorListener {
        return Response.ErrorListener { error ->
            DialogManager.dismiss()
            if (error != null && !TextUtils.isEmpty(error.message)) {
                AppTracker.track(loginType, "CONNECTION_ERROR", "CONNECTION_ERROR " + error.message)
            } else {
                AppTracker.track(loginType, "CONNECTION_ERROR", "CONNECTION_ERROR")
            }
            // When the fragment is no longer attached there is no activity and the error dialog is
            // skipped, though the tracking above still happens.
            val activity = activity
            if (activity != null) {
                activity.runOnUiThread {
                    val msg = error.message ?: getString(Strings.maintain_error_message)
                    DialogHelper.show(context, msg)
                }
            }
        }
    }

    private fun createVerifyListener(loginType:String): Response.Listener<JSONObject> {
        return Response.Listener<JSONObject>{ rs: JSONObject? ->
            Log.d(className, rs.toString())
            DialogManager.dismiss()
            try {
                val parsed: LoginResponse = Gson().fromJson(rs.toString(), LoginResponse::class.java)
                val data = parsed.result
                if (!parsed.isSuccess() || data == null) {
                    showError(parsed.message())
                } else if (data.hasPassword) {
                    finishLogin(data, null)
                } else {
                    preferenceHelper.saveLogin(data)
                    // Stopping the timer here keeps onFinish from flipping the hidden OTP button
                    // back to request mode while the user sets a password.
                    countDownTimer?.cancel()
                    otpLayout.visibility = View.GONE
                    passwordLayout.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                e.printStackTrace()
                DialogHelper.show(hostContext,  hostContext.getString(Strings.maintain_error_message))
            }
        }
    }


    /**
     * The string argument is only a tracking category, unlike the Int id the success listener
     * uses.
     */
    private fun createResendErrorListener(id: String): Response.ErrorListener {
        return Response.ErrorListener { error ->
            Log.d(className, error.toString())
            DialogManager.dismiss()
            if (!TextUtils.isEmpty(error.message)) {
                AppTracker.track(id, "CONNECTION_ERROR", "CONNECTION_ERROR " + error.message)
            } else {
                AppTracker.track(id, "CONNECTION_ERROR", "CONNECTION_ERROR")
            }
            DialogHelper.show(hostContext,  hostContext.getString(Strings.maintain_error_message))
        }
    }

    private fun createResendListener(id: Int): Response.Listener<JSONObject> {
        return Response.Listener<JSONObject> { rs ->
            Log.i(className, "onRequestSuccess $rs")
            DialogManager.dismiss()
            // Only the OTP button's request is handled; other ids are logged and ignored.
            if (id == Id.btnOtp) {
                handleResetResponse(rs)
            } else {
                Log.e(className, "onRequestSuccess with id btn else $id not handle")
            }
        }
    }

    private fun createSubmitErrorListener(): Response.ErrorListener {
        return Response.ErrorListener { volleyError ->
            // submitNewPassword shows its wait message through DialogManager.
            DialogManager.dismiss()
            if (progressDialog != null) {
                // Assumes hostContext is an Activity; the progress dialog is dismissed only while
                // that activity is not finishing and the dialog is showing.
                if (!(this.hostContext as Activity).isFinishing && progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
            }
            if (volleyError != null && !TextUtils.isEmpty(volleyError.message)) {
                AppTracker.track(
                    "CREATE_USERNAME",
                    "CONNECTION_ERROR",
                    volleyError.message)
            } else {
                AppTracker.track(
                    "CREATE_USERNAME",
                    "CONNECTION_ERROR",
                    "CONNECTION_ERROR"
                )
            }
            DialogHelper.show(hostContext,  hostContext.getString(Strings.maintain_error_message))
        }
    }

    private fun createSubmitListener(): Response.Listener<JSONObject> {
        return Response.Listener<JSONObject> { response ->
            DialogManager.dismiss()
            if (progressDialog != null) {
                if (!(this.hostContext as Activity).isFinishing && progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
            }
            try {
                val parsed: LoginResponse = Gson().fromJson(response.toString(), LoginResponse::class.java)
                // On success the login result goes to finishLogin even if result is null; a failed
                // response shows the server message.
                if (parsed.isSuccess()) finishLogin(parsed.result, null) else showError(parsed.message())
            } catch (e: Exception) {
                e.printStackTrace()
                DialogHelper.show(hostContext,  hostContext.getString(Strings.maintain_error_message))
            }
        }
    }


    /**
     * Falls back to a generic message when the server gave none; the dialog's button only closes
     * it.
     */
    private fun showError(msg: String?) {
        (AlertDialogHelper.showAlert(
            hostContext,
            hostContext.getResources().getString(Strings.title_login_err),
            msg ?: "Có lỗi xảy ra"
        ) { dialogInterface: DialogInterface, which: Int -> dialogInterface.dismiss()})
    }

    /**
     * The id passed on lets createResendListener route the success response; only Id.btnOtp leads
     * to handleResetResponse.
     */
    private fun requestOtp(id: Int) {
        DialogManager.showMessage(
            hostContext,
            "Vui lòng chờ")
        networkHelper.getAuthenOtp(
            className,
            phone,
            LoginType.PHONE,
            createResendListener(id),
            createResendErrorListener("getAuthenOtp")
        )
    }

    override fun onClick(v: View) {
        // The two checks are independent ifs; each id matches at most one branch.
        if (v.id == Id.btn_back) {
            parentFragmentManager.popBackStack()
        }
        if (v.id == Id.btn_close) {
            // Announces the cancellation on the event bus before ending the hosting activity, so
            // listeners hear of it even though the screen closes.
            EventBusManager.post(AppEvent.ActionEvent("vn.telvazo.sdk.login.cancel"))
            requireActivity().finish()
        }
    }


    fun buildNoteText(): SpannableString {
        val text = "Một số điện thoại có thể xác thực tối đa 5 tài khoản.\n" +
                "Sử dụng sim Viettel, Vina, Mobiphone.\n" +
                "Nếu không nhận tin nhắn OTP, vui lòng liên hệ tổng đài 1900 123 456 từ 8:00 - 22:00 " +
                "(1000 đồng/ phút) hoặc nhắn tin CSKH để được tư vấn."
        val span = SpannableString(text)
        // Each helper call styles one substring of text, so the text and these substrings must
        // stay in sync.
        SpanHelper.applyBold(span, "5 tài khoản")
        SpanHelper.applyBold(span, "1900 123 456")
        SpanHelper.applyLink(span, "CSKH", "https://www.facebook.com/example.support")
        return span
    }


    override fun initViews() {
        formValidator = FormValidator()
        // Both fields get the same rules, and the PatternRule and InputRuleValidator instances are
        // shared between them.
        val fieldPassword = FieldValidator(this.passwordInput)
        val fieldRePassword = FieldValidator(this.rePasswordInput)
        fieldPassword.addRule(NotEmptyRule(hostContext))
        fieldRePassword.addRule(NotEmptyRule(hostContext))
        val passwordRegister: PatternRule =
            PatternRule(hostContext, Strings.validator_string_length)
        // Requires at least one lowercase letter, one uppercase letter and a length of 8 or more;
        // "Abcdefgh" passes, while "abcdefgh" and "Abc1" fail.
        passwordRegister.setPattern("^(?=.*[a-z])(?=.*[A-Z]).{8,}$")
        fieldPassword.addRule(passwordRegister)
        fieldRePassword.addRule(passwordRegister)
        val inputRuleValidator: InputRuleValidator = InputRuleValidator(
            hostContext
        )
        fieldPassword.addRule(inputRuleValidator)
        fieldRePassword.addRule(inputRuleValidator)
        formValidator.addField(fieldPassword)
        formValidator.addField(fieldRePassword)
    }

    override fun loadData() {
    }
}
