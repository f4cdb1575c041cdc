/*
 * Serves as the base for activities that show each screen as a fragment in one container view.
 * Subclasses set the container with setContentViewId and implement the abstract navigation and
 * sync callbacks. addFragment layers a fragment over the content. switchFragment replaces the
 * content and records a back stack entry. onCreate must run before either, and destruction resets
 * shared async UI state through JoypleUtils.
 */
package com.galvano.platform.account.ui.common

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.galvano.platform.common.core.JR
import com.galvano.platform.common.utils.JoypleUtils

abstract class JoypleActivity : FragmentActivity() {
    /**
     * Assigned in onCreate, so calling addFragment or switchFragment earlier throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var _fragmentManager: FragmentManager

    @SuppressLint("CommitTransaction")
    fun addFragment(fragment: BaseFragment) {
        val ft = _fragmentManager.beginTransaction()
        // Records no back stack entry. The tag is the fragment type's name, and a null
        // fragmentType throws NullPointerException.
        ft.add(
            _contentViewId,
            fragment,
            fragment.fragmentType!!.name
        )

        // Plain commit throws IllegalStateException once the activity has saved its state, unlike
        // the commitAllowingStateLoss in switchFragment.
        ft.commit()
    }

    fun hideSoftKeyboard(view: View) {
        val imm =
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Saved fragments are not restored: the fragments take the activity in their constructors,
        // and the screen is built anew from the intent.
        super.onCreate(null)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        _fragmentManager = supportFragmentManager
    }

    override fun onDestroy() {
        super.onDestroy()
        JoypleUtils.resetAsyncJoypleUI()
    }

    abstract fun setMainVisibility(visibility: Int)
    abstract fun flagStartSync(): Boolean
    abstract fun flagEndSync()
    abstract fun fragmentFinish(fragment: BaseFragment)
    abstract fun fragmentOnStart(fragment: BaseFragment)
    abstract fun fragmentPushBack()
    abstract fun fragmentSwitch(newFragment: BaseFragment)

    abstract val mainFragment: FragmentType

    /**
     * Stays -1, which is View.NO_ID, until a subclass calls setContentViewId, so that call must
     * come before the first add or switch.
     */
    private var _contentViewId = -1
    protected fun setContentViewId(contentViewId: Int) {
        _contentViewId = contentViewId
    }

    fun showSoftkeyboard(view: View) {
        val imm =
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @SuppressLint("CommitTransaction")
    fun switchFragment(fragment: BaseFragment) {
        val ft = _fragmentManager.beginTransaction()

        val type = fragment.fragmentType
        if (type == FragmentType.JOYPLE_FACEBOOK_RESTRICTION || type == FragmentType.JOYPLE_FACEBOOK_RESTRICTION_LINK) {
            // 페이스북 제한 화면들은 전환 애니메이션을 설정하지 않음
        } else {
            // The arguments are enter, exit, pop-enter and pop-exit, so going back plays the
            // right-side pair.
            ft.setCustomAnimations(
                JR.anim("layout_leftin"),
                JR.anim("layout_leftout"),
                JR.anim("layout_rightin"),
                JR.anim("layout_rightout")
            )
        }

        ft.replace(
            _contentViewId,
            fragment,
            fragment.fragmentType!!.name
        )

        // Popping this entry undoes the replace and brings back the previous fragment.
        ft.addToBackStack(fragment.fragmentType!!.name)

        ft.commitAllowingStateLoss()
    }

    companion object {
        private const val TAG = "JoypleActiviy2"
    }
}
