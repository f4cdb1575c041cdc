package vn.telvazo.gamesdk

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.events.AppEvent
import app.events.EventBusManager
import app.login.LoginFragment
import app.resources.Id
import app.resources.Layout
import vn.telvazo.gamesdk.common.GoPlayAction

/** Hosts the GoPlay login screens; GoPlaySDK.manualLogin starts it with LoginFragment's extras. */
class GoPlayLoginActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(Layout.activity_base)
        if (savedInstanceState == null) {
            val loginFragment = LoginFragment()
            loginFragment.arguments = intent.extras
            supportFragmentManager.beginTransaction().add(Id.container, loginFragment).commit()
        }
    }

    /** Back from the first screen closes the login, which is a cancel. */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount == 0) {
            EventBusManager.post(AppEvent.ActionEvent(GoPlayAction.LOGIN_CANCEL_ACTION))
        }
        super.onBackPressed()
    }
}
