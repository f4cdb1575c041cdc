/*
 * Shows QuickLoginUserUpdateFragment in the base layout's container and passes the launching
 * intent's extras, which may be null, as its arguments.
 */
package vn.telvazo.gamesdk

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.login.QuickLoginUserUpdateFragment
import app.resources.Id
import app.resources.Layout

class QuickLoginUserUpdateActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(Layout.activity_base)

        val bundle = intent.extras

        // Adds the fragment only on first creation; after recreation the fragment manager restores
        // the existing one, so adding again would stack a duplicate.
        if (savedInstanceState == null) {
            val fragmentManager = supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            val quickLoginFragment = QuickLoginUserUpdateFragment()
            quickLoginFragment.arguments = bundle
            fragmentTransaction.add(Id.container, quickLoginFragment)
            fragmentTransaction.commit()
        }
    }
}
