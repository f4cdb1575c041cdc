/*
 * A login screen that checks an entered account, then signs in by password, OTP or guest, swapping
 * its sub-views according to a numeric step. onCreate reads the launch arguments and onCreateView
 * binds every view and wires clicks. onViewCreated then picks the first step. A check click goes
 * through checkAccount, networkHelper.checkAuthenOtp, handleCheckResponse and
 * handleCheckUserResponse, which stores goId and phoneNumber and calls setAuthenStep. The login
 * buttons send their replies to handleLoginResponse, which passes the result to finishLogin. The
 * lateinit views must be bound in onCreateView before initViews, setAuthenStep or any click
 * handler runs.
 */
package app.login

import android.app.Activity
import android.content.Intent
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import app.accounts.AccountAdapter
import app.accounts.AccountStore
import app.events.AppEvent
import app.events.EventBusManager
import app.login.model.LoginResponse
import app.login.model.LoginType
import app.login.model.LoginViewType
import app.network.AppTracker
import app.network.DialogHelper
import app.prefs.DialogManager
import app.validation.FieldValidator
import app.validation.FormValidator
import app.validation.rules.NotEmptyRule
import app.validation.rules.PasswordRule
import com.android.volley.Response
import com.android.volley.VolleyError
import com.galvano.platform.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import vn.telvazo.gamesdk.widgets.ScoinButton
import vn.telvazo.gamesdk.widgets.ScoinEditText
import vn.telvazo.gamesdk.widgets.ScoinTextView

class LoginFragment : LoadingFragment(), View.OnClickListener, View.OnTouchListener {
    /**
     * Set in onCreate from the launch arguments and read in onViewCreated to choose the first
     * screen.
     */
    private lateinit var loginViewType: LoginViewType
    /**
     * Requires editUsername and editPassword to be non-empty; formPhone below checks only
     * editPassword, with PasswordRule.
     */
    private lateinit var form: FormValidator
    private lateinit var formPhone: FormValidator
    /**
     * Filled from preferences by loadArguments, and only when the fragment has arguments.
     */
    private var userName = ""
    private lateinit var viewLoginWithPwdLayout: View
    private lateinit var viewGoIdLogin: View
    private lateinit var askCreateAccountOrBack: View
    private var fragmentArguments: Bundle? = null
    private lateinit var btnBack: ImageButton
    private lateinit var btnClose: Button
    /**
     * Rewritten by every checkAccount call. handleCheckUserResponse reads it to tell an unknown
     * phone (step 11) from an unknown name (step 1).
     */
    private var loginType: LoginType = LoginType.AUTO
    private lateinit var editUserPhone: ScoinEditText
    private lateinit var editUsername: ScoinEditText
    private lateinit var editPassword: ScoinEditText
    private lateinit var editUserOtp: ScoinEditText
    private lateinit var btnForgot: TextView
    private lateinit var btnRegister: TextView
    private lateinit var btnCheckUser: ScoinButton
    private lateinit var otpView: View
    private lateinit var listViewAccount: ListView
    private lateinit var lblAcoountNotExist: ScoinTextView
    private lateinit var btnAskCreateAccBack: ScoinButton
    private lateinit var btnAskCreateAccRegister: ScoinButton
    private lateinit var chbSaveAcc: AppCompatCheckBox
    private lateinit var btnChangeAcc: ScoinButton
    private lateinit var btnLoginOtp: ScoinButton
    private lateinit var btnGetOtp: ScoinButton
    private lateinit var btnLoginUserPwd: ScoinButton
    private lateinit var btnQuickLogin: ScoinButton
    /**
     * Steps used are 0, 1, 2, 3, 10, 11 and 13. onClick reads this value to decide where the
     * create-account button leads.
     */
    private var authenStep = 0    // 0: next chek account
    /**
     * Set from the last check-user result and handed to ResetPasswordFragment. It stays empty
     * until a check succeeds, and goId stays 0.
     */
    private var phoneNumber = ""
    private var goId = 0
    /**
     * Only affects the quick-login button, which onCreateView hides when this is true.
     */
    private var hideSocial = false
    private lateinit var activityLauncher: ActivityResultLauncher<Intent>
    /**
     * progressView is force-unwrapped, so it must already exist when the base class calls
     * loadData.
     */
    override fun loadData() {
        progressView!!.findViewById<TextView>(R.id.progress_dialog_msg).setText(hostContext.getString(R.string.logging_in))
        loadArguments()
    }

    /**
     * Both validators wrap views bound in onCreateView, so this must run after it.
     */
    override fun initViews() {
        form = FormValidator().apply {
            addField(FieldValidator(editUsername).apply {
                addRule(NotEmptyRule(hostContext))
            })
            addField(FieldValidator(editPassword).apply {
                addRule(NotEmptyRule(hostContext))
            })

        }
        AppTracker.trackScreen(requireActivity(), "LOGIN")
        formPhone = FormValidator().apply {
            addField(FieldValidator(editPassword).apply {
                addRule(PasswordRule(requireActivity()))
            })
        }
    }

    /**
     * Keeps the tracking tag with the request; password, OTP and guest logins all report their
     * failures through this.
     */
    private fun createCheckUserErrorListener(type: String) = Response.ErrorListener { handleCheckUserError(type, it) }

    /**
     * A failed or result-less reply shows the server message, or the maintenance text when there
     * is none. A reply that cannot be parsed shows the maintenance text.
     */
    private fun handleCheckUserResponse(response: JSONObject, type: String) {
        try {
            val loginResponse = Gson().fromJson(response.toString(), LoginResponse::class.java)
            val data = loginResponse.result
            if (!loginResponse.isSuccess() || data == null) {
                DialogHelper.showDialog(context, loginResponse.message() ?: getString(R.string.maintain_error_message))
                return
            }
            // These are stored before the step changes, so the forgot-password screen can use them
            // on any later step.
            goId = data.goId
            phoneNumber = data.phone ?: ""
            // An unknown phone number is registered through the OTP screen, an unknown name
            // through the register screen; a known account without a password signs in by OTP.
            setAuthenStep(when {
                // Example: "0912345678" was sent as PHONE, so exists=false gives 11; "abc" was
                // sent as AUTO and gives 1. An existing account with a password gives 2, and one
                // without a password gives 3.
                !data.exists -> if (loginType == LoginType.PHONE) 11 else 1
                data.hasPassword -> 2
                else -> 3
            })
        } catch (ex: Exception) {
            ex.printStackTrace()
            DialogHelper.showDialog(context, getString(R.string.maintain_error_message))
        }
    }

    /**
     * The tracked text is "CONNECTION_ERROR" plus the error message when one exists. The dialog is
     * posted to the UI thread and is skipped once the fragment has no activity.
     */
    private fun handleCheckUserError(type: String, error: VolleyError?) {
        hideLoading()
        DialogManager.dismiss()
        var errorMsg = ""
        if (error != null && !TextUtils.isEmpty(error.message)) {
            errorMsg = "CONNECTION_ERROR ${error.message}"
        } else {
            errorMsg = "CONNECTION_ERROR"
        }
        AppTracker.track(type, "CONNECTION_ERROR", errorMsg)
        this@LoginFragment.activity?.runOnUiThread {
            DialogHelper.showDialog(
                context,
                error?.message ?: getString(R.string.maintain_error_message)
            )
        }

    }

    /**
     * Wraps handleLoginResponse with the login kind; only "LOGIN_GO" makes it pass the typed
     * password on.
     */
    private fun createLoginResponseListener(type: String) = Response.Listener<JSONObject> {
        handleLoginResponse(type, it)
    }

    /**
     * The reply is parsed through a TypeToken into LoginResponse. A reply that is not successful,
     * or that fails to parse, ends with a dialog and no login.
     */
    private fun handleLoginResponse(type: String, response: JSONObject) {
        Log.d(className, response.toString())
        DialogManager.dismiss()
        try {
            val typeObj = object : TypeToken<LoginResponse>() {}.type
            val loginResponse: LoginResponse = Gson().fromJson(response.toString(), typeObj)
            if (!loginResponse.isSuccess()) {
                hideLoading()
                DialogHelper.showDialog(context, loginResponse.message() ?: getString(R.string.maintain_error_message))
                return
            }
            // The remember-me choice is saved only after a successful login, never on failure.
            preferenceHelper.setSaveAccount(chbSaveAcc.isChecked)
            // Only a password login has a password to remember with the account.
            val password = if (type == "LOGIN_GO") editPassword.text.toString().trim() else null
            finishLogin(loginResponse.result, password)
        } catch (ex: Exception) {
            hideLoading()
            ex.printStackTrace()
            DialogHelper.showDialog(context, getString(R.string.maintain_error_message))
        }
    }

    private fun hideLoading() {
    }

    /**
     * Step 0 shows the check button and the saved-account list, and every other step hides them.
     * Steps 1, 2, 11 and 13 rearrange views in this fragment. Steps 3 and 10 replace it in
     * R.id.container and add the change to the back stack, so Back returns here. Any other value
     * only updates the field and those two views.
     */
    fun setAuthenStep(authenStep: Int) {
        this.authenStep = authenStep
        if (authenStep == 0) {
            btnCheckUser.visibility = View.VISIBLE
            listViewAccount.visibility = View.VISIBLE
        } else {
            btnCheckUser.visibility = View.GONE
            listViewAccount.visibility = View.GONE
        }


        // Steps 1 and 11 show the same not-registered message; they differ only in where the
        // create-account click goes next.
        when (authenStep) {
            0 -> {
                viewGoIdLogin.visibility = View.VISIBLE
                viewLoginWithPwdLayout.visibility = View.GONE
                askCreateAccountOrBack.visibility = View.GONE
                btnBack.visibility = View.GONE
                editUserPhone.setInteractionEnabled(true)
            }
            1 -> {
                viewGoIdLogin.visibility = View.VISIBLE
                askCreateAccountOrBack.visibility = View.VISIBLE
                btnBack.visibility = View.GONE
                val edtUserPhoneStr = editUserPhone.text.toString().trim()
                lblAcoountNotExist.text = "Tài khoản " + edtUserPhoneStr +
                        " chưa được đăng ký tài khoản Nexora. Vui lòng chọn Tạo tài khoản để tiếp tục sử dụng."
            }
            2 -> {
                viewGoIdLogin.visibility = View.VISIBLE
                viewLoginWithPwdLayout.visibility = View.VISIBLE
                askCreateAccountOrBack.visibility = View.GONE
                btnBack.visibility = View.GONE
            }
            3 -> {
                // The OTP screen receives the trimmed account input as entered, not the phone
                // returned by the server.
                val fragment = PhoneOtpFragment.newInstance(editUserPhone.text.toString().trim())
                val parentLayout = parentFragmentManager.beginTransaction()
                parentLayout.replace(R.id.container, fragment)
                parentLayout.addToBackStack(null)
                parentLayout.commit()
            }
            10 -> {
                // Unlike the plain register link, this passes the typed input under "userName" so
                // the register screen can prefill it.
                val fragment = RegisterFragment()
                val bundle = Bundle()
                bundle.putString("userName", editUserPhone.text.toString().trim())
                fragment.arguments = bundle
                val parentLayout = parentFragmentManager.beginTransaction()
                parentLayout.replace(R.id.container, fragment)
                parentLayout.addToBackStack(null)
                parentLayout.commit()
            }
            11 -> {
                viewGoIdLogin.visibility = View.VISIBLE
                askCreateAccountOrBack.visibility = View.VISIBLE
                btnBack.visibility = View.GONE
                val edtUserPhoneStr = editUserPhone.text.toString().trim()
                lblAcoountNotExist.text = "Tài khoản " + edtUserPhoneStr +
                        " chưa được đăng ký tài khoản Nexora. Vui lòng chọn Tạo tài khoản để tiếp tục sử dụng."
            }
            13 -> {
                viewGoIdLogin.visibility = View.VISIBLE
                btnBack.visibility = View.GONE
            }
            else -> print("")
        }
    }

    /**
     * Carries the clicked view id, so one handler serves both the check-user and get-OTP replies.
     */
    private fun createCheckResponseListener(clickId: Int): Response.Listener<JSONObject> = Response.Listener { handleCheckResponse(clickId, it) }

    private fun createOtpErrorListener(type: String): Response.ErrorListener = Response.ErrorListener { handleOtpError(type, it) }

    /**
     * Replies for ids other than those two are only logged.
     */
    private fun handleCheckResponse(clickId: Int, response: JSONObject) {
        Log.i(className, "onRequestSuccess $response")
        DialogManager.dismiss()
        if (clickId == R.id.btn_check_user) {
            handleCheckUserResponse(response, loginType.name)
        }else if(clickId == R.id.btn_get_otp){
            handleOtpResponse(response, "getAuthenOtp")
        } else {
            Log.i(className, "onRequestSuccess with id btn else $clickId not handle")
        }
    }

    /**
     * On success this only moves focus to the OTP field. A parse failure is only printed, and no
     * dialog is shown.
     */
    private fun handleOtpResponse(response: JSONObject, eventType: String){
        try {
            val type = object : TypeToken<LoginResponse>() {}.type
            val otpResponse: LoginResponse = Gson().fromJson(response.toString(), type)
            if (!otpResponse.isSuccess()) {
                DialogHelper.showDialog(context, otpResponse.message() ?: getString(R.string.maintain_error_message))
                return
            }
            editUserOtp.requestFocus()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Always shows the generic maintenance text; the error message reaches only the tracking call.
     */
    private fun handleOtpError(type: String, error: VolleyError) {
        Log.d(className, error.toString())
        DialogManager.dismiss()
        var errorMsg = ""
        if (!TextUtils.isEmpty(error.message)) {
            errorMsg = "CONNECTION_ERROR ${error.message}"
        } else {
            errorMsg = "CONNECTION_ERROR"
        }
        AppTracker.track(type, "CONNECTION_ERROR", errorMsg)
        DialogHelper.showDialog(hostContext,
            hostContext.getString(R.string.maintain_error_message))
    }

    /**
     * Leaves userName empty when the fragment was created without arguments.
     */
    private fun loadArguments() {
        if (arguments != null) {
            fragmentArguments = arguments
            userName = preferenceHelper.getUserName() ?: ""
        }
    }

    /**
     * registerForActivityResult must be called before the fragment reaches STARTED; calling it
     * from onCreateView meets that.
     */
    private fun registerActivityLauncher() {
        activityLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            handleActivityResult(result)
        }
    }

    private fun handleActivityResult(result: ActivityResult) {
        val data = result.data
        val requestType = data?.getIntExtra("request_type", -1)
    }

    private fun loginWithGoogle() {
    }

    /**
     * The pattern accepts exactly ten digits: a 0, a digit from 1 to 9, then eight more.
     * "0912345678" is PHONE; "0012345678" and "84912345678" fall back to AUTO.
     */
    private fun checkAccount(id: Int){
        val inputValue = editUserPhone.text.toString().trim()
        val phonePattern = "^(0[123456789])[0-9]{8}$"
        if (inputValue.matches(Regex(phonePattern))) {
            loginType = LoginType.PHONE
        } else {
            loginType = LoginType.AUTO
        }
        // The id is passed through so the reply is routed to handleCheckUserResponse; the error
        // listener is tagged with the login type chosen above.
        DialogManager.showMessage(hostContext, "Vui lòng chờ")
        networkHelper.checkAuthenOtp(
            className,
            inputValue,
            loginType,
            createCheckResponseListener(id),
            createOtpErrorListener(loginType.name)
        )
    }

    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.btn_back) {

        } else if (id == R.id.askCreateAccountBack || id == R.id.changeAccBtn) {
            setAuthenStep(0)
        } else if (id == R.id.askCreateAccountBtnId) {
            // Step 11 means an unknown phone, so account creation goes through the OTP screen.
            // Step 1, or any other value, opens RegisterFragment.
            if (authenStep == 11) {
                setAuthenStep(3)
            } else {
                setAuthenStep(10)
            }
        }else if (id == R.id.btn_check_user) {
            checkAccount(id)
        } else if (id == R.id.btn_get_otp) {
            val inputValue = editUserPhone.text.toString().trim()
            // Only the leading characters are checked: "0912…", "84912…" and "+84912…" pass, while
            // "912…" gets a field error and no request is sent.
            if (!inputValue.startsWith("0") && !inputValue.startsWith("84") && !inputValue.startsWith("+84")) {
                editUserPhone.error = "SĐT không hợp lệ"
                editUserPhone.requestFocus()
                return
            }
            DialogManager.showMessage(hostContext, "Vui lòng chờ")
            networkHelper.getAuthenOtp(
                className,
                inputValue,
                LoginType.PHONE,
                createCheckResponseListener(id),
                createOtpErrorListener("getAuthenOtp")
            )
        } else if ( id == R.id.btn_login_otp) {
            val inputValue = editUserPhone.text.toString().trim()
            val otpValue = editUserOtp.text.toString().trim()
            // An empty OTP is stopped locally; the phone input is sent as typed, without the
            // prefix check.
            if (otpValue.isEmpty()) {
                editUserOtp.error = "Vui lòng nhập mã OTP"
                editUserOtp.requestFocus()
                return
            }
            DialogManager.showMessage(hostContext, "Vui lòng chờ")
            networkHelper.loginWithOtp(
                className,
                inputValue,
                LoginType.PHONE,
                otpValue,
                createLoginResponseListener(LoginType.PHONE.name),
                createCheckUserErrorListener(LoginType.PHONE.name)
            )
        } else if (id == R.id.btn_login_user_pwd || id == R.id.loginWithPwd) {
                // Show loading dialog
                DialogManager.show(hostContext)
                // Make login request
                networkHelper.login(
                    className,
                    editUserPhone.text.toString().trim(),
                    editPassword.text.toString().trim(),
                    createLoginResponseListener("LOGIN_GO"),
                    createCheckUserErrorListener("LOGIN_GO")
                )
                // Tracked after the request is queued, with the same "LOGIN_GO" tag the response
                // and error listeners use.
                AppTracker.track("LOGIN_GO", "START",
                    "START")
        }else if (id == R.id.btn_quick_login) {
            DialogManager.show(hostContext)
            // Guest login sends no user input; both listeners and the tracking call share the
            // GUEST name.
            val type = LoginType.GUEST.name
            networkHelper.guestLogin(
                className,
                createLoginResponseListener(type),
                createCheckUserErrorListener(type)
            )
            AppTracker.track(type, "START",
                "START")
        } else if (id == R.id.btn_gg) {
            loginWithGoogle()
        } else if (id == R.id.txt_register) {
            // Opens the register screen with no prefilled name, unlike step 10.
            val fragment = RegisterFragment()
            val parentLayout = parentFragmentManager.beginTransaction()
            parentLayout.replace(R.id.container, fragment)
            parentLayout.addToBackStack(null)
            parentLayout.commit()
        } else if (id == R.id.btn_close) {
            // The activity finishes with RESULT_OK even on close; the cancel shows up only as the
            // posted action event.
            requireActivity().setResult(Activity.RESULT_OK)
            requireActivity().finish()
            EventBusManager.post(AppEvent.ActionEvent("vn.telvazo.sdk.login.cancel"))
        } else if (id == R.id.btn_fb) {
        } else if (id == R.id.txt_forgot_passV2) {
            val bundle = Bundle()
            val fragment = ResetPasswordFragment()
            bundle.putString("phoneNumber", phoneNumber)
            bundle.putString("userName", editUserPhone.text.toString().trim())
            bundle.putInt("goId", goId)
            fragment.arguments = bundle
            // Uses add plus hide rather than replace, so this fragment keeps its view and typed
            // input under the reset-password screen.
            parentFragmentManager.beginTransaction()
                .add(R.id.container, fragment, "resetPwdFragment")
                .hide(this)
                .addToBackStack(null).commit()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, the defaults give the GO_ID layout with the quick-login button shown.
        val hideSocial = arguments?.getBoolean("com.goplay.gamesdk.login.hide.social", false) ?: false
        val type = arguments?.getInt("com.goplay.gamesdk.login.methods", LoginViewType.GO_ID.value) ?: LoginViewType.GO_ID.value
        this.loginViewType = LoginViewType.fromValue(type)
        this.hideSocial = hideSocial
    }

    /**
     * Binds every view and sets the save-account checkbox from preferences. The step-based
     * visibility is set later, in onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        parentView = inflater.inflate(R.layout.fragment_login, container, false)
        viewLoginWithPwdLayout = parentView.findViewById(R.id.loginWithPwdLayout)
        viewGoIdLogin = parentView.findViewById(R.id.view_login_goid_v2)
        askCreateAccountOrBack = parentView.findViewById(R.id.askCreateAccountOrBack)
        editUserPhone = parentView.findViewById<ScoinEditText>(R.id.edt_userphone)
        lblAcoountNotExist = parentView.findViewById<ScoinTextView>(R.id.lbl_account_not_exist)
        btnAskCreateAccBack = parentView.findViewById<ScoinButton>(R.id.askCreateAccountBack)
        btnAskCreateAccRegister = parentView.findViewById<ScoinButton>(R.id.askCreateAccountBtnId)
        btnAskCreateAccBack.setOnClickListener(this)
        btnAskCreateAccRegister.setOnClickListener(this)
        chbSaveAcc = parentView.findViewById<AppCompatCheckBox>(R.id.cbRememberMe)
        chbSaveAcc.isChecked = preferenceHelper.isSaveAccount()
        btnChangeAcc = parentView.findViewById<ScoinButton>(R.id.changeAccBtn)
        btnChangeAcc.setOnClickListener(this)
        btnLoginUserPwd = parentView.findViewById<ScoinButton>(R.id.loginWithPwd)
        btnLoginUserPwd.setOnClickListener(this)
        editUsername = parentView.findViewById<ScoinEditText>(R.id.edt_username)
        editPassword = parentView.findViewById<ScoinEditText>(R.id.edt_passwordV2)
        editUserOtp = parentView.findViewById<ScoinEditText>(R.id.edt_otp)
        btnBack = parentView.findViewById<ImageButton>(R.id.btn_back)
        btnClose = parentView.findViewById<Button>(R.id.btn_close)
        btnQuickLogin = parentView.findViewById<ScoinButton>(R.id.btn_quick_login)
        btnCheckUser = parentView.findViewById<ScoinButton>(R.id.btn_check_user)
        btnLoginOtp = parentView.findViewById<ScoinButton>(R.id.btn_login_otp)
        otpView = parentView.findViewById<View>(R.id.otpView)
        btnGetOtp = parentView.findViewById<ScoinButton>(R.id.btn_get_otp)
        btnForgot  = parentView.findViewById<TextView>(R.id.txt_forgot_passV2)
        btnRegister = parentView.findViewById<TextView>(R.id.txt_register)
        btnBack.setVisibility(View.INVISIBLE)
        registerActivityLauncher()

        listViewAccount = parentView.findViewById<ListView>(R.id.listViewAccounts)
        // The adapter gets its own mutable copy, so changes it makes to the list do not touch
        // AccountStore.accounts.
        val accounts = AccountStore.accounts.toMutableList()
        // Picking a saved account fills both fields and runs the account check at once, as if the
        // check button had been pressed.
        val accountAdapter = AccountAdapter(hostContext, accounts) { account ->
            editUserPhone.setText(account.username)
            editPassword.setText(account.password)
            checkAccount(R.id.btn_check_user)
        }
        listViewAccount.adapter = accountAdapter

        // Quick login starts visible; the hideSocial check below runs later, so GONE wins when
        // both apply.
        val supportQuickLogin = true
        if(supportQuickLogin){
            btnQuickLogin.visibility = View.VISIBLE
            btnQuickLogin.setOnClickListener(this@LoginFragment)
        }
        btnCheckUser.setOnClickListener(this@LoginFragment)
        btnLoginOtp.setOnClickListener(this@LoginFragment)
        btnBack.setOnClickListener(this@LoginFragment)
        btnLoginUserPwd.setOnClickListener(this@LoginFragment)
        btnForgot.setOnClickListener(this@LoginFragment)
        btnRegister.setOnClickListener(this@LoginFragment)
        btnClose.setOnClickListener(this@LoginFragment)
        btnGetOtp.setOnClickListener(this@LoginFragment)
        if (hideSocial) {
            btnQuickLogin.visibility = View.GONE
        }
        return parentView
    }

    /**
     * Tints the button background while it is pressed and clears the tint on release. It returns
     * false, so the click listener still fires. The view is cast to ImageButton, and any other
     * view type fails the cast.
     */
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        val imageView = (view as ImageButton)
        val drawableNormal = imageView.background
        val color = ContextCompat.getColor(hostContext, R.color.black_trans)

        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> {
                // BlendModeColorFilter exists only from API 29, so older devices use the
                // PorterDuff overload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    drawableNormal.colorFilter = BlendModeColorFilter(color, BlendMode.SRC_ATOP)
                } else {
                    drawableNormal.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
                }
            }

            MotionEvent.ACTION_UP -> imageView.background.clearColorFilter()
        }

        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every view type except PHONE starts at step 0.
        when (loginViewType) {
            LoginViewType.GO_ID -> setAuthenStep(0)
            // This path skips setAuthenStep, so authenStep stays 0 and the check button and
            // account list keep their layout visibility.
            LoginViewType.PHONE -> showLoginType(LoginType.PHONE)
            LoginViewType.GO_ID_V2 -> setAuthenStep(0)
            else -> setAuthenStep(0)
        }
    }

    /**
     * Changes only visibility: GO_ID shows the account section, PHONE hides it and the back
     * button, and any other type changes nothing.
     */
    fun showLoginType(loginType: LoginType){
        when(loginType){
            LoginType.GO_ID -> {
                viewGoIdLogin.visibility = View.VISIBLE
            }
            LoginType.PHONE -> {
                viewGoIdLogin.visibility = View.GONE
                btnBack.visibility = View.GONE
            }
            else -> print("")
        }
    }

    companion object
}
