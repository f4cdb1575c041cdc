/*
 * The screen collects a new name and the password twice, checks them with the form rules and then
 * an equality check, and sends a rename request. The decoded reply goes to finishLogin together
 * with the typed password. onCreateView binds the fields, and initViews builds the form from them.
 * onClick reads that form, so both must have run before a click.
 */
package app.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.login.model.LoginResponse
import app.network.DialogHelper
import app.prefs.DialogManager
import app.resources.Id
import app.resources.Layout
import app.resources.Strings
import app.validation.FieldValidator
import app.validation.FormValidator
import app.validation.rules.InputRuleValidator
import app.validation.rules.NotEmptyRule
import app.validation.rules.PatternRule
import com.android.volley.Response
import com.google.gson.Gson
import vn.telvazo.gamesdk.common.GoPlayAction
import vn.telvazo.gamesdk.widgets.ScoinEditText

/**
 * Turns the signed-in quick-login (guest) account into a named one: a new account name and a
 * password, sent as a rename of the stored account. Success posts UPDATE_SUCCESS with the session.
 */
class QuickLoginUserUpdateFragment : LoadingFragment(), View.OnClickListener {
    private lateinit var editUsername: ScoinEditText
    private lateinit var editPassword: ScoinEditText
    private lateinit var editPasswordConfirm: ScoinEditText
    private lateinit var form: FormValidator

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        parentView = inflater.inflate(Layout.fragment_quick_login_user_info, container, false)
        editUsername = parentView.findViewById(Id.edt_username)
        editPassword = parentView.findViewById(Id.edt_password)
        editPasswordConfirm = parentView.findViewById(Id.edt_rePassword)
        // btn_update submits the form; the other two buttons close the whole activity through the
        // early return in onClick.
        for (id in intArrayOf(Id.btn_update, Id.btn_back, Id.btn_close)) parentView.findViewById<View>(id).setOnClickListener(this)
        return parentView
    }

    /** The same rules as registering: name pattern, password pattern and characters. */
    override fun initViews() {
        form = FormValidator()
        val name = FieldValidator(editUsername)
        name.addRule(NotEmptyRule(hostContext))
        // The name must be 4 to 30 letters, digits, dots or underscores; "ab" fails on length and
        // "my name" fails on the space.
        name.addRule(PatternRule(hostContext, Strings.validator_user_name_string_length).apply { setPattern("^[A-Za-z0-9._]{4,30}$") })
        form.addField(name)
        // The password needs at least 8 characters with one lowercase and one uppercase letter, so
        // "abcdefgh" fails and "Abcdefgh" passes.
        val passwordRule = PatternRule(hostContext, Strings.validator_string_length).apply { setPattern("^(?=.*[a-z])(?=.*[A-Z]).{8,}$") }
        // Both password fields get the same three rules, so the confirm field shows its own error
        // instead of only failing the match check.
        for (edit in listOf(editPassword, editPasswordConfirm)) {
            form.addField(FieldValidator(edit).apply {
                addRule(NotEmptyRule(hostContext))
                addRule(passwordRule)
                addRule(InputRuleValidator(hostContext))
            })
        }
    }

    override fun loadData() {
    }

    override fun onClick(v: View) {
        if (v.id != Id.btn_update) {
            requireActivity().finish()
            return
        }
        // validate checks every field before returning, so all broken fields show their errors at
        // once.
        if (!form.validate()) return
        val password = editPassword.text.toString()
        // The match check runs only after both fields pass their rules, so it compares two valid
        // passwords.
        if (password != editPasswordConfirm.text.toString()) {
            DialogHelper.showMessage(hostContext, "Mật khẩu không khớp")
            return
        }
        DialogManager.showMessage(hostContext, "Vui lòng chờ")
        // Only the name is trimmed; the password is sent exactly as typed, spaces included.
        networkHelper.renameAccount(className, editUsername.text.toString().trim(), password, null, Response.Listener { reply ->
            DialogManager.dismiss()
            // A reply that fails to parse becomes null and takes the else branch with the
            // maintenance message.
            val response = runCatching { Gson().fromJson(reply.toString(), LoginResponse::class.java) }.getOrNull()
            if (response?.isSuccess() == true) {
                finishLogin(response.result, password, GoPlayAction.UPDATE_SUCCESS_ACTION)
            } else {
                // A refusal shows the service's errorType when it gives one, otherwise the
                // maintenance message.
                DialogHelper.showMessage(hostContext, response?.message() ?: getString(Strings.maintain_error_message))
            }
        }, Response.ErrorListener {
            // A network or HTTP failure clears the wait message and shows the maintenance message.
            DialogManager.dismiss()
            DialogHelper.showMessage(hostContext, getString(Strings.maintain_error_message))
        })
    }
}
