/*
 * Shows a full-screen explanation for one runtime permission and reports the user's choice to the
 * caller through the activity result. onCreate checks that the shared game context exists, sets up
 * the window and the main layout, then calls initView. initView reads the launching intent's
 * extras, picks an image and localized texts for the named permission, and wires the buttons.
 * initView runs again on each configuration change that reaches this activity, so the portrait or
 * landscape image is chosen anew. The confirm, exit and back paths all hand the launching intent
 * back as the result data.
 */
package com.galvano.platform.common.permission.ui

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.galvano.platform.common.log.JoypleLogger
import android.graphics.Color
import android.net.Uri
import android.provider.Settings
import android.view.MotionEvent
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.core.JR
import com.galvano.platform.common.database.LanguageDataAdapter
import com.galvano.platform.common.permission.PermissionUtils
import com.galvano.platform.common.permission.RuntimePermission
import com.galvano.platform.common.permission.RuntimePermission.Permission
import com.galvano.platform.common.utils.JoypleUtil

class PermissionActivity : Activity() {

    /**
     * Holds the launching intent. Every path that sets a result passes it back as the result data.
     */
    private var intent: Intent? = null
    private lateinit var _btnTopExit: RelativeLayout
    private lateinit var _txtTitle: TextView
    private lateinit var _content: RelativeLayout

    private lateinit var _btnSetting: RelativeLayout
    private lateinit var txtSetting: TextView
    private lateinit var imgSetting: ImageView
    private lateinit var _btnNext: Button
    /**
     * Set from the current orientation in initView. When true, the "_land" drawables are used.
     */
    private var landscape = false
    /**
     * Read from the "permission_enable_choice" extra. For Korean it picks the "[선택] " prefix when
     * true and "[필수] " when false.
     */
    private var enableChoice = false
    private lateinit var decor: View

    /**
     * Must run after setContentView, because every findViewById here resolves against that layout.
     * Each call looks up all the view fields again.
     */
    fun initView() {
        intent = getIntent()
        _txtTitle = findViewById<TextView>(
            JR.id("txt_title_permission")
        )
        _content = findViewById<RelativeLayout>(
            JR.id("rl_content_permission")
        )
        _btnSetting = findViewById<RelativeLayout>(
            JR.id("btn_permission_setting")
        )
        imgSetting = findViewById<ImageView>(
            JR.id("img_permission_setting")
        )
        txtSetting = findViewById<TextView>(
            JR.id("txt_permission_setting")
        )
        txtSetting.setText(LanguageDataAdapter.GetInstance().getLocalizeString("permission_setting"))
        _btnTopExit = findViewById<RelativeLayout>(
            JR.id("btn_permission_top_exit")
        )
        _btnNext = findViewById<Button>(
            JR.id("btn_permission_next")
        )
        // A missing intent or a missing extra both give false.
        enableChoice = intent?.getBooleanExtra("permission_enable_choice", false) ?: false
        // When the "is_dont_show_permission" extra is true, the next button shows the settings
        // label instead of the confirm label. Pressing it still only returns RESULT_OK.
        if (intent != null && intent!!.getBooleanExtra(
                "is_dont_show_permission",
                false
            )
        ) {
            _btnNext.setText(LanguageDataAdapter.GetInstance().getLocalizeString("permission_setting"))
        } else {
            _btnNext.setText(LanguageDataAdapter.GetInstance().getLocalizeString("permission_confirm"))
        }
        val mOrientation = getResources().getConfiguration().orientation
        landscape = mOrientation == Configuration.ORIENTATION_LANDSCAPE
        // This is null when the intent has no extras or lacks the key. In that case no image or
        // description text is set.
        val permissions_name_key =
            if (intent != null && intent!!.getExtras() != null) intent!!.getExtras()!!.getString(
                "permissions_name_key"
            ) else null
        // 키의 마지막 '.' 뒤 이름으로 권한을 찾고, 알 수 없는 이름이면 OTHERS로 처리
        val required = if (permissions_name_key == null) null else try {
            // For example, "android.permission.READ_PHONE_STATE" gives "READ_PHONE_STATE" to
            // valueOf. A key with no '.' gives lastIndexOf of -1, so the whole string is used.
            RuntimePermission(
                Permission.valueOf(
                    permissions_name_key.substring(
                        permissions_name_key.lastIndexOf(".") + 1,
                        permissions_name_key.length
                    )
                )
            )
        } catch (e: IllegalArgumentException) {
            RuntimePermission(Permission.OTHERS)
        }
        // Only storage permissions and READ_PHONE_STATE get a PermissionImage. For any other
        // permission, including OTHERS, container is null, so the title is just the prefix and the
        // child view keeps its layout defaults.
        val container = if (required == null) null else if (PermissionUtils.isStoragePermission(required.permission)) PermissionImage(
            required.permission,
            if (landscape) JR.drawable("img_galvano_permission_writestorage_land") else JR.drawable("img_galvano_permission_writestorage")
        ) else if (required.permission === Permission.READ_PHONE_STATE) PermissionImage(
            required.permission,
            if (landscape) JR.drawable("img_galvano_permission_readphone_land") else JR.drawable("img_galvano_permission_readphone")
        ) else null
        // The prefix is added only when joypleLanguage is exactly "ko". Otherwise the title starts
        // empty.
        var title = if ("ko" == JoypleGameInfoManager.GetInstance().joypleLanguage) if (enableChoice) "[선택] " else "[필수] " else ""
        if (container != null) {
            if (PermissionUtils.isStoragePermission(container.permission)) {
                val title_writestore = LanguageDataAdapter.GetInstance().getLocalizeString("permission_writestore_title")
                title += title_writestore
            } else if (container.permission === Permission.READ_PHONE_STATE) {
                val title_readphone = LanguageDataAdapter.GetInstance().getLocalizeString("permission_readphone_title")
                title += title_readphone
            }
        }

        _txtTitle.setText(title)
        val inflater = getLayoutInflater()
        val permissionLayout = inflater.inflate(
            JR.layout("joyple_permission_childview"), null
        )
        val permissionRef = permissionLayout.findViewById<ImageView>(
            JR.id("img_detail_permission")
        )
        val permission1 = permissionLayout.findViewById<TextView>(
            JR.id("txt_description_permission1")
        )
        val permission2 = permissionLayout.findViewById<TextView>(
            JR.id("txt_description_permission2")
        )
        val permission3 = permissionLayout.findViewById<TextView>(
            JR.id("txt_description_permission_default_desc")
        )
        // Uses the same language and choice rule as the title prefix.
        var content_desc1 = if ("ko" == JoypleGameInfoManager.GetInstance().joypleLanguage) if (enableChoice) "[선택] " else "[필수] " else ""
        var content_desc2 = ""
        if (container != null) {
            if (PermissionUtils.isStoragePermission(container.permission)) {
                content_desc1 += LanguageDataAdapter.GetInstance().getLocalizeString("permission_writestore_desc1")
                content_desc2 =
                    LanguageDataAdapter.GetInstance().getLocalizeString("permission_writestore_desc2")
            } else if (container.permission === Permission.READ_PHONE_STATE) {
                content_desc1 += LanguageDataAdapter.GetInstance().getLocalizeString("permission_readphone_desc1")
                content_desc2 =
                    LanguageDataAdapter.GetInstance().getLocalizeString("permission_readphone_desc2")
            }
            // These texts and the icon are set only when container is non-null.
            permission1.setText(content_desc1)
            permission2.setText(content_desc2)
            permission3.setText(LanguageDataAdapter.GetInstance().getLocalizeString("permission_default_desc"))
            permissionRef.setBackgroundResource(container.iconRes)
        }
        // Clearing first keeps repeated initView calls from stacking extra child views in the
        // content area.
        _content.removeAllViews()
        _content.addView(permissionLayout)
        // Each listener receives this activity and its own numeric code.
        // Press shows the pressed art; release restores it and opens this app's settings page.
        _btnSetting.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                imgSetting.setBackgroundResource(JR.drawable("btn_galvano_permission_setting_press"))
                txtSetting.setTextColor(0xFFFF6D00.toInt())
            } else if (event.action == MotionEvent.ACTION_UP) {
                imgSetting.setBackgroundResource(JR.drawable("btn_galvano_permission_setting"))
                txtSetting.setTextColor(Color.WHITE)
                startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))
            }
            true
        }
        // Exit closes without the settings page (result 1); next goes on (RESULT_OK). Both hand back the extras.
        _btnTopExit.setOnClickListener {
            // RESULT_FIRST_USER lets the caller tell the exit button apart from next (RESULT_OK)
            // and back (RESULT_CANCELED).
            setResult(Activity.RESULT_FIRST_USER, intent)
            finish()
        }
        _btnNext.setOnClickListener {
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    /**
     * Sets RESULT_CANCELED with the intent before the default back handling finishes the activity.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_CANCELED, intent)
        super.onBackPressed()
    }

    /**
     * Android calls this only when the activity handles the change itself. setContentView is not
     * called again, so initView rebinds the same layout and re-reads the orientation for the image
     * choice.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        initView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Finishing here without setResult leaves the caller with Android's default
        // RESULT_CANCELED and no data.
        if (JoypleGameInfoManager.GetInstance().mainContext == null) {
            JoypleLogger.debug(TAG + " Galvano.getStaticContext() is null")
            finish()
            return
        }
        // The decor view and its current system UI visibility flags are passed to hideSoftHomeKey
        // before the layout is set.
        decor = getWindow().getDecorView()
        JoypleUtil.hideSoftHomeKey(decor, getWindow().getDecorView().getSystemUiVisibility())
        setContentView(
            JR.layout("joyple_permission_main")
        )
        initView()
    }

    /**
     * Pairs the permission with the drawable resource id that initView sets as the background of
     * img_detail_permission.
     */
    private class PermissionImage(val permission: Permission, val iconRes: Int)

    companion object {
        /**
         * Tag derived from this class and prefixed to the missing-context log message in onCreate.
         */
        val TAG: String = JoypleUtil.GetClassTagName(PermissionActivity::class.java)
    }
}
