/*
 * Shows a sign-up form, checks its fields, sends a registration request and handles the reply.
 * onCreate reads an optional prefilled user name from the arguments. onCreateView inflates the
 * layout, binds the views and routes every button to onClick, and initViews then attaches
 * validation rules to the username and both password fields. A valid submit copies the trimmed
 * inputs into fields, checks that the two passwords match, shows progress and hands success and
 * error listeners to the network helper. Both listeners dismiss the progress dialog; on success
 * the new account is signed in through finishLogin, and any failure shows a generic error message.
 */
package app.login

import app.events.AppEvent
import app.events.EventBusManager
import app.network.AppTracker
import app.network.DialogHelper
import app.resources.Id
import app.resources.Layout
import app.resources.Strings
import app.login.model.LoginResponse
import app.validation.FieldValidator
import app.validation.FormValidator
import app.validation.rules.InputRuleValidator
import app.validation.rules.NotEmptyRule
import app.validation.rules.PatternRule
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import com.android.volley.Response
import com.android.volley.VolleyError
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import org.json.JSONObject
import vn.telvazo.gamesdk.widgets.ScoinButton
import vn.telvazo.gamesdk.widgets.ScoinEditText

class RegisterFragment : LoadingFragment(), View.OnClickListener {
    /**
     * Holds the "userName" argument until the form is submitted, when it is replaced by the text
     * typed in the username field; an empty value leaves that field editable.
     */
    private var initialUserName: String = ""

    private lateinit var editUsername: ScoinEditText
    private lateinit var editPassword: ScoinEditText
    private lateinit var editPasswordConfirm: ScoinEditText
    private lateinit var editEmail: ScoinEditText
    private lateinit var editPhone: ScoinEditText
    private lateinit var btnRegister: ScoinButton
    private lateinit var btnOwnedAcc: TextView
    private lateinit var btnBack: ImageButton
    private lateinit var btnClose: Button

    private lateinit var form: FormValidator
    /**
     * Set from the trimmed password field on submit and read again in onRegisterSuccess, so the
     * reply is paired with the password sent in the latest request.
     */
    private var password: String = ""
    private var email: String = ""
    private var phone: String = ""


    /**
     * Reads editUsername and both password views, which are lateinit and only assigned in
     * onCreateView, so this must run after the view is created. Email and phone get no rules, and
     * the form checks only the three fields added at the end.
     */
    override fun initViews() {
        form = FormValidator()

        //ValidateForm
        val usernameField = FieldValidator(editUsername)
        usernameField.addRule(NotEmptyRule(hostContext))
        val psName = PatternRule(hostContext, Strings.validator_user_name_string_length)
        // Example: "ab.c_1" passes; "abc" fails at 3 characters, and "a b c d" fails on the
        // spaces.
        psName.setPattern("^[A-Za-z0-9._]{4,30}$")
        usernameField.addRule(psName)

        val passwordField = FieldValidator(editPassword)
        val rePasswordField = FieldValidator(editPasswordConfirm)
        passwordField.addRule(NotEmptyRule(hostContext))
        rePasswordField.addRule(NotEmptyRule(hostContext))
        val psPassword = PatternRule(hostContext, Strings.validator_string_length)
        // Example: "Abcdefgh" passes with a lowercase letter, an uppercase letter and 8
        // characters; "abcdefgh" fails for lack of an uppercase letter.
        psPassword.setPattern("^(?=.*[a-z])(?=.*[A-Z]).{8,}$")
        passwordField.addRule(psPassword)
        rePasswordField.addRule(psPassword)

        // One rule instance is shared by both password fields.
        val ipInputRule = InputRuleValidator(hostContext)
        passwordField.addRule(ipInputRule)
        rePasswordField.addRule(ipInputRule)

        form.addField(usernameField)
        form.addField(passwordField)
        form.addField(rePasswordField)
    }

    override fun loadData() {
        AppTracker.trackScreen(hostContext as Activity, "REGISTER")
    }

    private fun createSuccessListener(): Response.Listener<JSONObject> {
        return Response.Listener { response -> onRegisterSuccess(response) }
    }

    private fun createErrorListener(): Response.ErrorListener {
        return Response.ErrorListener { error -> onRegisterError(error) }
    }

    private fun onRegisterSuccess(response: JSONObject) {
        logger.log(className, response.toString())
        // The cast throws if hostContext is not an Activity. Dismissal is skipped while the
        // activity is finishing.
        if (progressDialog != null && !(hostContext as Activity).isFinishing) {
            if (progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        }

        // Any exception, whether from parsing or from finishLogin, ends in the same generic
        // message.
        try {
            //Convert Json reponse to Object
            val type: Type = object : TypeToken<LoginResponse?>() {
            }.type
            val objReponse: LoginResponse = Gson().fromJson(response.toString(), type)
            // A new account is signed in at once.
            if (objReponse.isSuccess()) {
                finishLogin(objReponse.result, password)
            } else {
                // Uses the server's message when it is present and falls back to the generic
                // string when it is null.
                DialogHelper.showMessage(hostContext, objReponse.message() ?: hostContext.getString(Strings.maintain_error_message))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            DialogHelper.showMessage(hostContext, hostContext.getString(Strings.maintain_error_message))
        }
    }

    private fun onRegisterError(error: VolleyError?) {
        if (progressDialog != null && !(hostContext as Activity).isFinishing) {
            if (progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        }

        // Tracks the error text when it is non-empty; otherwise it tracks the fixed
        // "CONNECTION_ERROR" label, so a null or empty message is never sent.
        if (error != null && error.message != null && !error.message!!.isEmpty()) {
            AppTracker.track(
                "REGISTER",
                "CONNECTION_ERROR",
                error.message,
                0
            )
        } else {
            AppTracker.track(
                "REGISTER",
                "CONNECTION_ERROR",
                "CONNECTION_ERROR",
                0
            )
        }

        DialogHelper.showMessage(hostContext, hostContext.getString(Strings.maintain_error_message))
    }

    override fun onClick(v: View) {
        when (v.id) {
            Id.btn_back -> {
                parentFragmentManager.popBackStack()
            }

            // When validation fails, nothing is read or sent. Inputs are copied into the fields
            // only after all three checked fields pass.
            Id.btn_register -> if (form.validate()) {
                AppTracker.track("REGISTER", "START", "START", 0)
                initialUserName = editUsername.text.toString().trim()
                password = editPassword.text.toString().trim()
                email = editEmail.text.toString().trim()
                phone = editPhone.text.toString().trim()
                val rePassword = editPasswordConfirm.text.toString().trim()
                // Both the password and the confirmation are trimmed before they are compared.
                if (password != rePassword) {
                    // A mismatch stops the submit here, before any progress is shown or any
                    // request is made.
                    DialogHelper.showMessage(hostContext, "M\u1eadt kh\u1ea9u kh\u00f4ng kh\u1edbp")
                    return
                }

                // Shown before the request, so either listener finds a dialog to dismiss.
                showProgress("", true)

                val gopplayNetworkHelper = this.networkHelper
                gopplayNetworkHelper.register(
                    className,
                    initialUserName.trim { it <= ' ' },
                    password,
                    this.email,
                    this.phone,
                    createSuccessListener(),
                    createErrorListener()
                )
            }

            // The existing-account label does the same as the back button and returns to the
            // previous screen.
            Id.lbl -> parentFragmentManager.popBackStack()

            Id.btn_close -> {
                // The cancel action is posted on the event bus before the host activity is
                // finished, so subscribers receive it while the activity is still open.
                EventBusManager.post(AppEvent.ActionEvent("vn.telvazo.sdk.login.cancel"))
                requireActivity().finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments and a missing or null "userName" key both give an empty string.
        initialUserName = if (arguments == null) {
            ""
        } else {
            requireArguments().getString("userName") ?: ""
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        parentView = inflater.inflate(Layout.fragment_register, container, false)

        editUsername = parentView.findViewById<View?>(Id.edt_username) as ScoinEditText
        // A prefilled name is written into the field, and setInteractionEnabled(false) is called
        // on it. Any later submit still reads this text into initialUserName.
        if (initialUserName.length > 0) {
            editUsername.setText(initialUserName)
            editUsername.setInteractionEnabled(false)
        }

        editPassword = parentView.findViewById<View?>(Id.edt_password) as ScoinEditText
        editPasswordConfirm = parentView.findViewById<View?>(Id.edt_rePassword) as ScoinEditText
        editEmail = parentView.findViewById<View?>(Id.edt_email) as ScoinEditText
        editPhone = parentView.findViewById<View?>(Id.edt_phone) as ScoinEditText

        btnRegister = parentView.findViewById<View?>(Id.btn_register) as ScoinButton
        btnBack = parentView.findViewById<View?>(Id.btn_back) as ImageButton
        btnClose = parentView.findViewById<View?>(Id.btn_close) as Button
        btnOwnedAcc = parentView.findViewById<View?>(Id.lbl) as TextView

        btnRegister.setOnClickListener(this)
        btnOwnedAcc.setOnClickListener(this)
        btnBack.setOnClickListener(this)
        btnClose.setOnClickListener(this)

        return parentView
    }
}
