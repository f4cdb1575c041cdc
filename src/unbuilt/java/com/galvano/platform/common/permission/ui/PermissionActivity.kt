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
import unnamed.AndroidUtils
import unnamed.ClassTagUtils
import unnamed.ClickListener
import unnamed.ConfigDefaults
import unnamed.DescriptorBuilders
import unnamed.JoypleOldSDKLog
import unnamed.LocalizedStrings
import unnamed.Permission
import unnamed.PermissionData
import unnamed.PermissionImage
import unnamed.TouchListener

/**
 * Shows one permission explanation screen. Which permission it covers comes from the launching
 * intent's extras, and every view, layout and drawable is looked up by resource name at runtime.
 */
class PermissionActivity : Activity() {

    /**
     * Set in initView and passed back with RESULT_CANCELED on back press.
     */
    private var intent: Intent? = null
    private lateinit var _btnTopExit: RelativeLayout
    private lateinit var _txtTitle: TextView
    private lateinit var _content: RelativeLayout

    private lateinit var _btnSetting: RelativeLayout
    private lateinit var txtSetting: TextView
    private lateinit var imgSetting: ImageView
    private lateinit var _btnNext: Button
    private var landscape = false
    private var enableChoice = false
    private lateinit var decor: View

    /**
     * Also called on every configuration change, so it rebinds all views and rebuilds the content
     * from the intent each time.
     */
    fun initView() {
        intent = getIntent()
        _txtTitle = findViewById<TextView>(
            AndroidUtils.getResourceId(
                "txt_title_permission",
                "id"
            )
        )
        _content = findViewById<RelativeLayout>(
            AndroidUtils.getResourceId(
                "rl_content_permission",
                "id"
            )
        )
        _btnSetting = findViewById<RelativeLayout>(
            AndroidUtils.getResourceId(
                "btn_permission_setting",
                "id"
            )
        )
        imgSetting = findViewById<ImageView>(
            AndroidUtils.getResourceId(
                "img_permission_setting",
                "id"
            )
        )
        txtSetting = findViewById<TextView>(
            AndroidUtils.getResourceId(
                "txt_permission_setting",
                "id"
            )
        )
        txtSetting.setText(LocalizedStrings.getString("permission_setting"))
        _btnTopExit = findViewById<RelativeLayout>(
            AndroidUtils.getResourceId(
                "btn_permission_top_exit",
                "id"
            )
        )
        _btnNext = findViewById<Button>(
            AndroidUtils.getResourceId(
                "btn_permission_next",
                "id"
            )
        )
        // A missing intent or extra means the required variant, which shows the [필수] prefix rather
        // than [선택].
        enableChoice = intent?.getBooleanExtra("permission_enable_choice", false) ?: false
        if (intent != null && intent!!.getBooleanExtra(
                "is_dont_show_permission",
                false
            )
        ) {
            _btnNext.setText(LocalizedStrings.getString("permission_setting"))
        } else {
            _btnNext.setText(LocalizedStrings.getString("permission_confirm"))
        }
        // Re-read on every call so the _land drawables follow the current orientation.
        val mOrientation = getResources().getConfiguration().orientation
        landscape = mOrientation == Configuration.ORIENTATION_LANDSCAPE
        val permissions_name_key =
            if (intent != null && intent!!.getExtras() != null) intent!!.getExtras()!!.getString(
                "permissions_name_key"
            ) else null
        // 키의 마지막 '.' 뒤 이름으로 권한을 찾고, 알 수 없는 이름이면 OTHERS로 처리
        val required = if (permissions_name_key == null) null else try {
            // For example, "android.permission.READ_PHONE_STATE" becomes "READ_PHONE_STATE". A key
            // without a '.' gives lastIndexOf of -1, so the whole key is used.
            PermissionData(
                Permission.valueOf(
                    permissions_name_key.substring(
                        permissions_name_key.lastIndexOf(".") + 1,
                        permissions_name_key.length
                    )
                )
            )
        } catch (e: IllegalArgumentException) {
            PermissionData(Permission.OTHERS)
        }
        // Only storage permissions and READ_PHONE_STATE get an image. Every other permission,
        // OTHERS included, leaves container null, and the title then shows only the prefix.
        val container = if (required == null) null else if (DescriptorBuilders.isStoragePermission(required.permission)) PermissionImage(
            required.permission,
            if (landscape) AndroidUtils.getResourceId(
                "img_galvano_permission_writestorage_land",
                "drawable"
            ) else AndroidUtils.getResourceId(
                "img_galvano_permission_writestorage",
                "drawable"
            )
        ) else if (required.permission === Permission.READ_PHONE_STATE) PermissionImage(
            required.permission,
            if (landscape) AndroidUtils.getResourceId(
                "img_galvano_permission_readphone_land",
                "drawable"
            ) else AndroidUtils.getResourceId(
                "img_galvano_permission_readphone",
                "drawable"
            )
        ) else null
        // The [선택]/[필수] prefix appears only when sdkVersion equals "ko". In every other case the
        // title starts empty.
        var title = if ("ko" == ConfigDefaults.config.sdkVersion) if (enableChoice) "[선택] " else "[필수] " else ""
        if (container != null) {
            if (DescriptorBuilders.isStoragePermission(container.permission)) {
                val title_writestore = LocalizedStrings.getString("permission_writestore_title")
                title += title_writestore
            } else if (container.permission === Permission.READ_PHONE_STATE) {
                val title_readphone = LocalizedStrings.getString("permission_readphone_title")
                title += title_readphone
            }
        }

        _txtTitle.setText(title)
        val inflater = getLayoutInflater()
        // Inflated with a null parent, so layout attributes on the child layout's root are not
        // applied; addView supplies default params instead.
        val permissionLayout = inflater.inflate(
            AndroidUtils.getResourceId(
                "joyple_permission_childview",
                "layout"
            ), null
        )
        val permissionRef = permissionLayout.findViewById<ImageView>(
            AndroidUtils.getResourceId(
                "img_detail_permission",
                "id"
            )
        )
        val permission1 = permissionLayout.findViewById<TextView>(
            AndroidUtils.getResourceId(
                "txt_description_permission1",
                "id"
            )
        )
        val permission2 = permissionLayout.findViewById<TextView>(
            AndroidUtils.getResourceId(
                "txt_description_permission2",
                "id"
            )
        )
        val permission3 = permissionLayout.findViewById<TextView>(
            AndroidUtils.getResourceId(
                "txt_description_permission_default_desc",
                "id"
            )
        )
        var content_desc1 = if ("ko" == ConfigDefaults.config.sdkVersion) if (enableChoice) "[선택] " else "[필수] " else ""
        var content_desc2 = ""
        // Text and icon are set only when an image matched. Otherwise the child layout keeps
        // whatever its resources define.
        if (container != null) {
            if (DescriptorBuilders.isStoragePermission(container.permission)) {
                content_desc1 += LocalizedStrings.getString("permission_writestore_desc1")
                content_desc2 =
                    JoypleOldSDKLog.format("", LocalizedStrings.getString("permission_writestore_desc2"))
            } else if (container.permission === Permission.READ_PHONE_STATE) {
                content_desc1 += LocalizedStrings.getString("permission_readphone_desc1")
                content_desc2 =
                    JoypleOldSDKLog.format("", LocalizedStrings.getString("permission_readphone_desc2"))
            }
            permission1.setText(content_desc1)
            permission2.setText(content_desc2)
            permission3.setText(LocalizedStrings.getString("permission_default_desc"))
            permissionRef.setBackgroundResource(container.iconRes)
        }
        // Clearing first stops repeated initView calls from stacking child layouts.
        _content.removeAllViews()
        _content.addView(permissionLayout)
        // Each listener receives this activity and its own numeric code.
        _btnSetting.setOnTouchListener(TouchListener(this@PermissionActivity, 7))
        _btnTopExit.setOnClickListener(
            ClickListener(this@PermissionActivity, 0)
        )
        _btnNext.setOnClickListener(
            ClickListener(
                this@PermissionActivity,
                1
            )
        )
    }

    /**
     * Hands the launching intent back as the result, so the caller gets its extras with the
     * cancel.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_CANCELED, intent)
        super.onBackPressed()
    }

    /**
     * Runs only when the activity handles the change itself instead of being recreated. The
     * existing layout is kept, and initView refreshes orientation-dependent content.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        initView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the SDK context the screen closes before any view exists. No result is set, so
        // the caller receives RESULT_CANCELED.
        if (ConfigDefaults.config.context == null) {
            JoypleLogger.debug(TAG + " Galvano.getStaticContext() is null")
            finish()
            return
        }
        decor = getWindow().getDecorView()
        ClassTagUtils.applyUiVisibility(
            getWindow().getDecorView().getSystemUiVisibility(),
            decor
        )
        setContentView(
            AndroidUtils.getResourceId(
                "joyple_permission_main",
                "layout"
            )
        )
        // Must follow setContentView, because initView's findViewById calls need the inflated
        // layout and the lateinit views would otherwise stay unset.
        initView()
    }

    companion object {
        val TAG: String = ClassTagUtils.tagOf(PermissionActivity::class.java)
    }
}
