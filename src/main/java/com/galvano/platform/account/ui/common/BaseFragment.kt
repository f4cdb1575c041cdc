/*
 * Base for the account screens. It holds the hosting JoypleActivity, the screen's FragmentType and
 * a layout resource, and forwards keyboard, navigation, result and sync-flag calls to that
 * activity. onCreate retains the instance and reports the fragment to the activity through
 * fragmentOnStart. onCreateView then releases the sync flag and inflates the layout into rootView.
 * The activity given to the constructor is replaced in onAttach whenever the attaching context is
 * a JoypleActivity.
 */
package com.galvano.platform.account.ui.common

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.galvano.platform.common.log.JoypleLogger

open class BaseFragment(
    private var _joypleActivity: JoypleActivity,
    private val _fragmentType: FragmentType,
    private val _layoutId: Int
) : Fragment() {

    val fragmentType: FragmentType
        get() = _fragmentType

    /**
     * JvmName gives the generated getter a different JVM name, so it does not clash with the
     * getJoypleActivity() function declared below.
     */
    @get:JvmName("joypleActivityProperty")
    protected val joypleActivity: JoypleActivity
        get() = _joypleActivity

    /**
     * Assigned only in onCreateView, so it stays null before that call and when the layout id is
     * -1.
     */
    @get:JvmName("rootViewProperty")
    @set:JvmName("rootViewProperty")
    protected var rootView: View? = null

    /**
     * The same two as the properties, in the getter form most fragments call.
     */
    protected fun getJoypleActivity(): JoypleActivity = _joypleActivity

    protected fun getRootView(): View? = rootView

    companion object {
        const val TAG = "BaseFragment"
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Rebinds to the activity the fragment is actually attached to, so all forwarded calls
        // reach that activity rather than the one passed at construction.
        if (context is JoypleActivity) {
            _joypleActivity = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance across configuration changes, so its fields survive and onAttach
        // then points it at the new activity.
        setRetainInstance(true)
        // Notifies the activity before any view exists, once per onCreate.
        _joypleActivity.fragmentOnStart(this)

        JoypleLogger.v("[$TAG] onCreate")
    }

    protected fun hideSoftKeyboard(view: View) {
        _joypleActivity.hideSoftKeyboard(view)
    }

    protected fun showSoftkeyboard(view: View) {
        _joypleActivity.showSoftkeyboard(view)
    }

    protected fun flagStartSync(): Boolean {
        return _joypleActivity.flagStartSync()
    }

    protected fun flagEndSync() {
        _joypleActivity.flagEndSync()
    }

    protected fun fragmentSwitch(newFragment: BaseFragment) {
        _joypleActivity.fragmentSwitch(newFragment)
    }

    protected fun setResult(resultCode: Int, intent: Intent? = null) {
        _joypleActivity.setResult(resultCode, intent)
    }

    protected fun setMainVisibility(visibility: Int) {
        _joypleActivity.setMainVisibility(visibility)
    }

    protected fun fragmentBack() {
        _joypleActivity.fragmentPushBack()
    }

    protected fun finish() {
        _joypleActivity.fragmentFinish(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs before the layout check, so the sync flag is released even when no view is created.
        flagEndSync()

        // A layout id of -1 yields no view and leaves rootView unchanged.
        if (_layoutId == -1) {
            JoypleLogger.e("[$TAG] Galvano.getStaticContext() is null")
            return null
        }

        rootView = inflater.inflate(_layoutId, container, false)
        return rootView
    }
}
