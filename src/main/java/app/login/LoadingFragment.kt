/*
 * A base fragment for the login screens. onCreate sets up the logger, the preferences and a
 * network helper configured from GoPlaySDK's environment and client credentials, builds a reusable
 * progress dialog, and then calls the subclass's loadData. onViewCreated later calls initViews, so
 * subclasses load data before their views exist. Open requests are cancelled on detach, and the
 * dialog is dismissed on destroy. finishLogin hands the result to GoPlaySDK and closes the host
 * activity.
 */
package app.login

import app.network.AppTracker
import app.network.DebugLogger
import app.network.AuthNetworkHelper
import app.network.PreferenceHelper
import app.resources.Id
import app.resources.Layout
import app.resources.Strings
import app.login.model.LoginData
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import vn.telvazo.gamesdk.common.GoPlayAction
import vn.telvazo.gamesdk.core.GoPlaySDK

abstract class LoadingFragment : Fragment() {
    protected lateinit var parentView: View

    /**
     * Called from onViewCreated, once the subclass's view exists.
     */
    protected abstract fun initViews()

    /**
     * Called last in onCreate, after networkHelper is configured and the progress dialog is built,
     * but before any view exists.
     */
    protected abstract fun loadData()

    /**
     * Holds the host activity, not the context passed to onAttach; showProgress relies on this
     * when it casts to Activity.
     */
    protected lateinit var hostContext: Context
    protected lateinit var preferenceHelper: PreferenceHelper
    protected lateinit var logger: DebugLogger

    /**
     * The network helper to send API requests.
     */
    protected lateinit var networkHelper: AuthNetworkHelper

    /**
     * A fragment's TAG. Normally the simple name of the class.
     */
    protected val className: String = this.javaClass.simpleName

    /**
     * The progress loading view.
     */
    protected var progressDialog: ProgressDialog? = null
        private set
    protected var progressView: View? = null
        private set
    override fun onAttach(context: Context) {
        // Set here and again in onCreate, so it is ready before any subclass code runs.
        hostContext = requireActivity()
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hostContext = requireActivity()
        AppTracker.setContext(hostContext.applicationContext)
        logger = DebugLogger(hostContext)
        preferenceHelper = PreferenceHelper.getInstance(hostContext) as PreferenceHelper
        networkHelper = AuthNetworkHelper.getInstance(hostContext)
        // The game's client id and secret, as given to GoPlaySDK.init. This has to run before
        // loadData, which is likely to send requests.
        val sdk = GoPlaySDK.getInstance()
        networkHelper.configure(sdk.isSandBoxEnv, sdk.clientId, sdk.clientSecret)
        progressDialog = ProgressDialog(hostContext)
        // The view is inflated with no parent, so the layout's root parameters are not applied.
        progressView = (requireActivity().getSystemService("layout_inflater") as LayoutInflater).inflate(Layout.progress_dialog_with_bg, null)
        // A transparent window lets the inflated layout's own background show.
        progressDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // set message loading
        val progressDialogMsg = progressView!!.findViewById<View>(Id.progress_dialog_msg) as TextView
        // Only the text is set here; showProgress attaches this view to the dialog after showing
        // it.
        progressDialogMsg.text = hostContext.getString(Strings.loading)
        loadData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        // Dismissing here keeps the dialog's window from outliving the activity.
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }
        super.onDestroy()
    }

    override fun onDetach() {
        // className is the subclass's simple name, so instances of the same subclass pass the same
        // key.
        networkHelper.cancelRequests(className)
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    /**
     * A login (or, by action, an account update) has succeeded: GoPlaySDK keeps and posts the
     * session, and the login screens close.
     */
    protected fun finishLogin(data: LoginData?, password: String?, action: String = GoPlayAction.LOGIN_SUCCESS_ACTION) {
        // The default action reports a login success; callers pass another action for an account
        // update.
        GoPlaySDK.getInstance().onLogin(hostContext, data, password, action)
        // The result is set before finish so that the caller receives RESULT_OK.
        requireActivity().setResult(Activity.RESULT_OK)
        requireActivity().finish()
    }

    fun showProgress(message: String?, cancelable: Boolean) {
        // Rebuilds the dialog and its view the same way onCreate does if there is none.
        if (progressDialog == null) {
            progressDialog = ProgressDialog(hostContext)
            progressView = (requireActivity().getSystemService("layout_inflater") as LayoutInflater).inflate(Layout.progress_dialog_with_bg, null)
            progressDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        if (!cancelable) {
            // The reused dialog takes each call's cancelable setting.
            progressDialog!!.setCancelable(false)
        } else {
            progressDialog!!.setCancelable(true)
        }
        // A finishing activity cannot reliably show a dialog, so the call does nothing then.
        if (!(hostContext as Activity).isFinishing) {
            progressDialog!!.show()
            val progressDialogMsg = progressView!!.findViewById<View>(Id.progress_dialog_msg) as TextView
            // A null or empty message falls back to the loading text, so showProgress("", false)
            // shows that text in a dialog that cannot be cancelled.
            if (TextUtils.isEmpty(message)) {
                progressDialogMsg.text = hostContext.getString(Strings.loading)
            } else {
                progressDialogMsg.text = message
            }
            progressDialog!!.setContentView(progressView!!)
        }
    }
}
