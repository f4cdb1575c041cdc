/*
 * Hosts the account screens in one activity. onCreate checks the shared server config, inflates
 * the main layout with a slide-out menu, reads the requested UI mode from the intent extra
 * "joyple_main_ui_type", colors the title bar and menu from the web view color theme, and shows
 * the first fragment for that mode. Later screens arrive through navigateTo, which swaps fragments
 * in the content container and refreshes the title through updateTitle. uiType picks the login
 * title wording, and screenType lets onBackPressed ignore back presses on the Facebook restriction
 * link screen. Other back presses pass a lock flag, so only one back task starts until
 * unlockBackPress clears it.
 */
package com.galvano.platform.account.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galvano.gw.R;
import com.galvano.platform.account.ui.custom.LocalTextView;
import com.galvano.platform.account.ui.custom.SlideMenu;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.iaa.JoypleIAAService;

import unnamed.AccountSettingsFragment;
import unnamed.AndroidUtils;
import unnamed.BaseAccountActivity;
import unnamed.BaseFragment;
import unnamed.ClassTagUtils;
import unnamed.ColorResolver;
import unnamed.ColorScheme;
import unnamed.ConfigDefaults;
import unnamed.ConversionUtils;
import unnamed.ErrorHandler2;
import unnamed.FragmentArgs;
import unnamed.ForcedLogoutRequest;
import unnamed.GuestAccountScreenRequest;
import unnamed.IndexedClickListener;
import unnamed.LocalizationConfig;
import unnamed.LoginMode;
import unnamed.MainActivityTask;
import unnamed.SdkCleanup;
import unnamed.ServerConfig;
import unnamed.WebViewConfig;

public final class JoypleMainActivity extends BaseAccountActivity {
	public static final int NO_CONTAINER = 0;

	/**
	 * Stays LOGIN_UI when the intent carries no extras; updateTitle reads it to choose between the
	 * login and switch-account titles.
	 */
	public LoginMode uiType = LoginMode.LOGIN_UI;
	/**
	 * Set in onCreate from the first fragment's args and by navigateTo only for the Facebook
	 * restriction link screen; onBackPressed checks it.
	 */
	public FragmentArgs screenType = FragmentArgs.JOYPLE_LOGIN;

	public SlideMenu slideMenu;

	public RelativeLayout backgroundLayout;
	public RelativeLayout mainLayout;

	public RelativeLayout titleAreaLayout;
	public RelativeLayout menuMainLayout;

	public View titleLine;

	public RelativeLayout preButtonLayout;
	public RelativeLayout closeButtonLayout;
	public RelativeLayout menuButtonLayout;

	public ImageView preButtonImage;
	public ImageView closeButtonImage;
	public ImageView menuButtonImage;

	public RelativeLayout menuGameLayout;
	public RelativeLayout menuCommunityLayout;
	public RelativeLayout menuGdprLayout;

	public ImageButton menuGameButton;
	public ImageButton menuCommunityButton;
	public ImageButton menuHelpButton;
	public ImageButton menuClausesButton;
	public ImageButton menuDeleteButton;

	public LocalTextView titleText;
	public LocalTextView menuGameText;
	public LocalTextView menuCommunityText;
	public LocalTextView menuHelpText;
	public LocalTextView menuClausesText;
	public LocalTextView menuDeleteText;

	/**
	 * Guards backPressHandled so that the test-and-set in tryLockBackPress and the reset in
	 * unlockBackPress cannot interleave between threads.
	 */
	public final Object lock = new Object();
	public boolean backPressHandled;

	public JoypleMainActivity() {
		// Holds -1 until onCreate has inflated the layout and stored the real container id, so
		// navigateTo needs onCreate to have run first.
		containerId = -1;
	}

	@Override
	public final void unlockBackPress() {
		synchronized (lock) { backPressHandled = false; }
	}

	@Override
	public final boolean tryLockBackPress() {
		synchronized (lock) {
			if (!backPressHandled) {
				backPressHandled = true;
				return true;
			}
			return false;
		}
	}

	@Override
	public final void navigateTo(BaseFragment fragment) {
		// Each call replaces the fragment in containerId and records the step on the back stack
		// under the screen's enum name, so popping the stack returns to the previous screen.
		FragmentManager fm = this.getSupportFragmentManager();
		FragmentTransaction trans = fm.beginTransaction();

		FragmentArgs ft = fragment.args;

		// Facebook restriction screens open without the slide animation
		if (ft != FragmentArgs.JOYPLE_FACEBOOK_RESTRICTION &&
			ft != FragmentArgs.JOYPLE_FACEBOOK_RESTRICTION_LINK) {
			// The four animations are enter, exit, pop-enter and pop-exit, so a screen slides in
			// going forward and slides back out when the stack is popped.
			trans.setCustomAnimations(
					AndroidUtils.getResourceId("layout_leftin", "anim"),
					AndroidUtils.getResourceId("layout_leftout", "anim"),
					AndroidUtils.getResourceId("layout_rightin", "anim"),
					AndroidUtils.getResourceId("layout_rightout", "anim")
			);
		}

		// The enum name is used both as the fragment tag and as the back stack entry name, so
		// either can be looked up by the screen type.
		trans.replace(this.containerId, fragment, ft.name());
		trans.addToBackStack(ft.name()); // Adds this transaction to the back stack.
		// Does not throw if the activity's state has already been saved, but a transaction
		// committed then can be lost on restore. The commit runs later on the main thread, so the
		// title below changes before the new fragment appears.
		trans.commitAllowingStateLoss();

		updateTitle(ft);

		// Only this target changes screenType; other targets leave it at the value from onCreate
		// or an earlier call. Hiding the close button together with the back block in
		// onBackPressed leaves the user no button or back press out of this screen.
		if (ft == FragmentArgs.JOYPLE_FACEBOOK_RESTRICTION_LINK) {
			screenType = FragmentArgs.JOYPLE_FACEBOOK_RESTRICTION_LINK;
			if (this.closeButtonLayout != null) {
				this.closeButtonLayout.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Maps a screen type to a localization key and writes it into the title view. For JOYPLE_LOGIN
	 * the wording follows uiType: LOGIN_UI gives "ui_login_title", while SWITCH_ACCOUNT_UI or any
	 * other mode gives "ui_switch_account_title".
	 */
	public final void updateTitle(FragmentArgs ft) {
		String titleStr = "";
		switch (ft) {
			case JOYPLE_LOGIN:
			{
				if (uiType == LoginMode.LOGIN_UI) {
					titleStr = "ui_login_title";
				} else {
					titleStr = "ui_switch_account_title";
				}
				break;
			}
			case JOYPLE_REGISTER:
			case JOYPLE_REGISTER_SYSTEM:
			{
				titleStr = "ui_register_title";
				break;
			}
			case JOYPLE_ACCOUNT_SETTING:
			{
				titleStr = "ui_account_settings_title";
				break;
			}
			case JOYPLE_LINK_ACCOUNT:
			{
				titleStr = "ui_link_account_title";
				break;
			}
			case JOYPLE_EMAIL_CHANGE_PASSWORD:
			case JOYPLE_EMAIL_CHANGE_PASSWORD_SYSTEM:
			{
				titleStr = "ui_email_change_password";
				break;
			}
			case JOYPLE_WITHDRAW:
			{
				titleStr = "ui_withdraw_withdraw_top_title";
				break;
			}
			case JOYPLE_FINDING_PASSWORD:
			{
				titleStr = "ui_finding_password";
				break;
			}
			case JOYPLE_FACEBOOK_RESTRICTION:
			{
				titleStr = "facebook_sign_in_termination_title";
				break;
			}
			case JOYPLE_FACEBOOK_RESTRICTION_LINK:
			{
				titleStr = "facebook_sign_in_termination_link_account_title";
				break;
			}
			// Screen types without a case, such as JOYPLE_GUEST_ACCOUNT_LINK_UI, keep the initial
			// key and still reach setLocalText below.
			default:
			{
				break;
			}
		}
		// The title view is looked up in onCreate, so calls made before that point, or when the
		// layout lacks it, skip the text update.
		if (this.titleText != null) {
			ConversionUtils.setLocalText(LocalizationConfig.INSTANCE, titleStr, this.titleText);
		}
	}

	@Override
	public final void onBackPressed() {
		// On the Facebook restriction link screen back presses are dropped entirely, without even
		// taking the lock.
		if (this.screenType == FragmentArgs.JOYPLE_FACEBOOK_RESTRICTION_LINK) {
			return;
		}
		// The back task starts only when the lock is free; while it stays taken, further presses
		// do nothing.
		if (tryLockBackPress()) {
			ClassTagUtils.runTask(new MainActivityTask(this, 0));
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// Saved fragments are not restored: the fragments take the activity in their constructors,
		// and the screen is built anew from the intent.
		super.onCreate(null);

		String tag = ServerConfig.TAG;
		ServerConfig config = ConfigDefaults.DEFAULT_CONFIG;

		// Without a context in the default config nothing is built and the activity closes; the
		// else branch holds all setup, so no views or fragments exist in this case.
		if (config.context == null) {
			JoypleLogger.debug("JoypleMainActivity2Galvano.getStaticContext() is null");
			finish();
		} else {
			Window window = this.getWindow();
			// A fresh LayoutParams replaces the window's attributes as a whole, with the dim
			// amount set to half.
			WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
			layoutParams.flags = 2;
			layoutParams.dimAmount = 0.5f;
			window.setAttributes(layoutParams);
			this.getWindow().setSoftInputMode(32);
			View uiView = this.getWindow().getDecorView();
			// Applies the decor view's current system UI visibility flags back to the same decor
			// view.
			ClassTagUtils.applySystemUiVisibility(this.getWindow().getDecorView().getSystemUiVisibility(), uiView);

			ColorScheme colorScheme;

			{
				final int layoutResId = AndroidUtils.getResourceId("joyple_main", "layout");
				final View rootview = this.getLayoutInflater().inflate(layoutResId, null);

				slideMenu = (SlideMenu) rootview.findViewById(AndroidUtils.getResourceId("joyple_main_base", "id"));
				// The menu is inflated with slideMenu as parent only for layout parameters and not
				// attached; setMenu attaches it, and is skipped if the base layout has no
				// SlideMenu.
				final View menuContent = this.getLayoutInflater().inflate(AndroidUtils.getResourceId("joyple_menu", "layout"), slideMenu, false);
				if(slideMenu != null) {
					slideMenu.setMenu(menuContent);
				}

				setContentView(rootview);
				// Looked up after setContentView; from here on navigateTo has a real container to
				// replace into.
				containerId = AndroidUtils.getResourceId("joyple_main_content", "id");
			}

			final Bundle extras = this.getIntent().getExtras();
			if (extras != null) {
				// A missing key reads as 1, so it gives LOGIN_UI. Any value outside 0 to 5, for
				// example 9, also lands on LOGIN_UI, because the default label shares the case 1
				// block.
				final int intExtra = extras.getInt("joyple_main_ui_type", 1);
				LoginMode in;
				switch (intExtra) {
					case 0:
					{
						in = LoginMode.AUTO_LOGIN;
						break;
					}
					default:
					case 1:
					{
						in = LoginMode.LOGIN_UI;
						break;
					}
					case 2:
					{
						in = LoginMode.SWITCH_ACCOUNT_UI;
						break;
					}
					case 3:
					{
						in = LoginMode.ACCOUNT_SETTING_UI;
						break;
					}
					case 4:
					{
						in = LoginMode.GUEST_ACCOUNT_LINK_UI;
						break;
					}
					case 5:
					{
						in = LoginMode.FACEBOOK_RESTRICTION_LINK_UI;
						break;
					}
				}
				uiType = in;
			}

			// clickHandler is declared at the end of the class, but field initializers run during
			// construction, so it is already set when onCreate runs. Every view below shares this
			// one listener.
			IndexedClickListener listener = clickHandler;

			backgroundLayout = (RelativeLayout) findViewById(AndroidUtils.getResourceId("joyple_main_background", "id"));
			if (backgroundLayout != null) {
				backgroundLayout.setOnClickListener(listener);
			}

			mainLayout = (RelativeLayout) findViewById(AndroidUtils.getResourceId("joyple_main_layout", "id"));

			titleAreaLayout = (RelativeLayout) findViewById(AndroidUtils.getResourceId("joyple_main_title_area", "id"));
			menuMainLayout = (RelativeLayout) findViewById(AndroidUtils.getResourceId("joyple_menu_main", "id"));

			titleLine = findViewById(AndroidUtils.getResourceId("joyple_main_title_line", "id"));

			preButtonLayout = (RelativeLayout) findViewById(AndroidUtils.getResourceId("joyple_main_pre_btn", "id"));
			if (preButtonLayout != null) {
				preButtonLayout.setOnClickListener(listener);
			}

			menuButtonLayout = (RelativeLayout) findViewById(AndroidUtils.getResourceId("joyple_menu_btn", "id"));
			if (menuButtonLayout != null) {
				menuButtonLayout.setOnClickListener(listener);
			}

			closeButtonLayout = (RelativeLayout) findViewById(AndroidUtils.getResourceId("joyple_main_close_btn", "id"));
			if (closeButtonLayout != null) {
				closeButtonLayout.setOnClickListener(listener);
			}

			preButtonImage = (ImageView) findViewById(AndroidUtils.getResourceId("joyple_main_pre_btn_img", "id"));
			menuButtonImage = (ImageView) findViewById(AndroidUtils.getResourceId("joyple_menu_btn_img", "id"));
			closeButtonImage = (ImageView) findViewById(AndroidUtils.getResourceId("joyple_main_close_btn_img", "id"));

			menuGameLayout = (RelativeLayout) findViewById(AndroidUtils.getResourceId("joyple_menu_game_layout", "id"));
			menuCommunityLayout = (RelativeLayout) findViewById(AndroidUtils.getResourceId("joyple_menu_community_layout", "id"));
			menuGdprLayout = (RelativeLayout) findViewById(AndroidUtils.getResourceId("joyple_menu_gdpr_layout", "id"));

			menuGameButton = (ImageButton) findViewById(AndroidUtils.getResourceId("joyple_menu_game_btn", "id"));
			if (menuGameButton != null) {
				menuGameButton.setOnClickListener(listener);
			}

			menuCommunityButton = (ImageButton) findViewById(AndroidUtils.getResourceId("joyple_menu_community_btn", "id"));
			if (menuCommunityButton != null) {
				menuCommunityButton.setOnClickListener(listener);
			}

			menuHelpButton = (ImageButton) findViewById(AndroidUtils.getResourceId("joyple_menu_help_btn", "id"));
			if (menuHelpButton != null) {
				menuHelpButton.setOnClickListener(listener);
			}

			menuClausesButton = (ImageButton) findViewById(AndroidUtils.getResourceId("joyple_menu_clauses_btn", "id"));
			if (menuClausesButton != null) {
				menuClausesButton.setOnClickListener(listener);
			}

			menuDeleteButton = (ImageButton) findViewById(AndroidUtils.getResourceId("joyple_menu_delete_btn", "id"));
			if (menuDeleteButton != null) {
				menuDeleteButton.setOnClickListener(listener);
			}

			ImageButton menuGdprButton = (ImageButton) findViewById(AndroidUtils.getResourceId("joyple_menu_gdpr_btn", "id"));
			if (menuGdprButton != null) {
				menuGdprButton.setOnClickListener(listener);
			}

			titleText = (LocalTextView) findViewById(AndroidUtils.getResourceId("joyple_main_title_text", "id"));

			menuGameText = (LocalTextView) findViewById(AndroidUtils.getResourceId("joyple_menu_game_text", "id"));
			menuCommunityText = (LocalTextView) findViewById(AndroidUtils.getResourceId("joyple_menu_community_text", "id"));
			menuHelpText = (LocalTextView) findViewById(AndroidUtils.getResourceId("joyple_menu_help_text", "id"));
			menuClausesText = (LocalTextView) findViewById(AndroidUtils.getResourceId("joyple_menu_clauses_text", "id"));
			menuDeleteText = (LocalTextView) findViewById(AndroidUtils.getResourceId("joyple_menu_delete_text", "id"));

			if (menuGameText != null) {
				ConversionUtils.setLocalText(LocalizationConfig.INSTANCE, "ui_see_more_galvano_games", menuGameText);
			}

			if (menuCommunityText != null) {
				ConversionUtils.setLocalText(LocalizationConfig.INSTANCE, "ui_see_more_community", menuCommunityText);
			}

			if (menuHelpText != null) {
				ConversionUtils.setLocalText(LocalizationConfig.INSTANCE, "ui_see_more_game_customer_support", menuHelpText);
			}

			if (menuClausesText != null) {
				ConversionUtils.setLocalText(LocalizationConfig.INSTANCE, "ui_see_more_term_of_use", menuClausesText);
			}

			if (menuDeleteText != null) {
				ConversionUtils.setLocalText(LocalizationConfig.INSTANCE, "ui_see_more_delete_platform_account", menuDeleteText);
			}

			// The delete, game and community entries start hidden. The back button is made
			// INVISIBLE rather than GONE, so it keeps its space in the title bar.
			if (menuDeleteButton != null) menuDeleteButton.setVisibility(View.GONE);
			if (menuDeleteText != null) menuDeleteText.setVisibility(View.GONE);
			if (preButtonLayout != null) preButtonLayout.setVisibility(View.INVISIBLE);
			if (menuGameLayout != null) menuGameLayout.setVisibility(View.GONE);
			if (menuCommunityLayout != null) menuCommunityLayout.setVisibility(View.GONE);
			if (menuGdprLayout != null) {
				// The privacy options entry shows only when the IAA service reports that privacy
				// options are required; otherwise it takes no space.
				boolean v = JoypleIAAService.getInstance().isPrivacyOptionsRequirement();
				menuGdprLayout.setVisibility(v ? View.VISIBLE : View.GONE);
			}

			WebViewConfig wc = config.webViewConfig;
			// A missing web view config gets the same scheme type as color theme ordinal 0.
			if (wc == null) {
				colorScheme = new ColorScheme(this, 4);
			} else {
				switch (wc.colorTheme.ordinal()) {
					case 0:
					{
						colorScheme = new ColorScheme(this, 4);
						break;
					}
					case 1:
					{
						colorScheme = new ColorScheme(this, 6);
						break;
					}
					default:
					{
						// Any color theme past ordinal 1 reaches unreachable() and then returns,
						// leaving the screen with no fragment and no styling below.
						ErrorHandler2.unreachable();
						return;
					}
				}
			}

			if (titleAreaLayout != null) {
				int bgColor;
				// Scheme type 4 takes the JoypleDark_ title color; every other type, such as 6,
				// takes the JoypleLight_ one. The blocks below follow the same split.
				switch (colorScheme.type) {
					case 4:
					{
						bgColor = ColorResolver.getColor(colorScheme.context, R.color.JoypleDark_ProfileTitleBG);
						break;
					}
					default:
					{
						bgColor = ColorResolver.getColor(colorScheme.context, R.color.JoypleLight_ProfileBG);
						break;
					}
				}
				titleAreaLayout.setBackgroundColor(bgColor);
			}

			if (menuMainLayout != null) {
				int bgColor;
				switch (colorScheme.type) {
					case 4:
					{
						bgColor = ColorResolver.getColor(colorScheme.context, R.color.JoypleDark_ProfileMenuBG);
						break;
					}
					default:
					{
						bgColor = ColorResolver.getColor(colorScheme.context, R.color.JoypleLight_ProfileMenuBG);
						break;
					}
				}
				menuMainLayout.setBackgroundColor(bgColor);
			}

			if (titleLine != null) {
				titleLine.setBackgroundColor(colorScheme.getDividerColor());
			}

			if (titleText != null) {
				titleText.setTextColor(colorScheme.getTitleTextColor());
			}

			// Only the help and clauses texts get the title color; the game and community texts
			// were hidden above and keep their layout color.
			if (menuHelpText != null) {
				menuHelpText.setTextColor(colorScheme.getTitleTextColor());
			}
            if (menuClausesText != null) {
                menuClausesText.setTextColor(colorScheme.getTitleTextColor());
            }

			if (preButtonImage != null) {
				int resId;
				// Type 4 uses the plain back icon and other types use the _dark variant; the
				// close, menu, help and clauses icons below split the same way.
				switch (colorScheme.type) {
					case 4:
					{
						resId = R.drawable.btn_back;
						break;
					}
					default:
					{
						resId = R.drawable.btn_back_dark;
						break;
					}
				}
				preButtonImage.setBackgroundResource(resId);
			}

			if (closeButtonImage != null) {
				int resId;
				switch (colorScheme.type) {
					case 4:
					{
						resId = R.drawable.btn_close;
						break;
					}
					default:
					{
						resId = R.drawable.btn_close_dark;
						break;
					}
				}
				closeButtonImage.setBackgroundResource(resId);
			}

			if (menuButtonImage != null) {
				int resId;
				switch (colorScheme.type) {
					case 4:
					{
						resId = R.drawable.btn_more;
						break;
					}
					default:
					{
						resId = R.drawable.btn_more_dark;
						break;
					}
				}
				menuButtonImage.setBackgroundResource(resId);
			}

			if (menuHelpButton != null) {
				int resId;
				switch (colorScheme.type) {
					case 4:
					{
						resId = R.drawable.joyple_menu_help_btn;
						break;
					}
					default:
					{
						resId = R.drawable.link_help_dark;
						break;
					}
				}
				menuHelpButton.setBackgroundResource(resId);
			}

            if (menuClausesButton != null) {
                int resId;
                switch (colorScheme.type) {
                    case 4:
                    {
                        resId = R.drawable.joyple_menu_clauses_btn;
                        break;
                    }
                    default:
                    {
                        resId = R.drawable.link_clauses_dark;
                        break;
                    }
                }
                menuClausesButton.setBackgroundResource(resId);
            }

			// AUTO_LOGIN shows no fragment. Every other mode sets screenType from the chosen
			// fragment's args before updating the title, so the title and the back-press check
			// agree with the first screen.
			switch (uiType) {
				case AUTO_LOGIN:
				{
					break;
				}
				case LOGIN_UI:
				case SWITCH_ACCOUNT_UI:
				{
					// Login and account switching share this first screen; uiType alone decides
					// which login title updateTitle shows.
					BaseFragment fragment = new GuestAccountScreenRequest(this);
					screenType = fragment.args;
					updateTitle(screenType);
					showFragment(fragment);
					break;
				}
				case ACCOUNT_SETTING_UI:
				{
					if (menuButtonLayout != null) menuButtonLayout.setVisibility(View.VISIBLE);
					BaseFragment fragment = new AccountSettingsFragment(this, FragmentArgs.JOYPLE_ACCOUNT_SETTING);
					screenType = fragment.args;
					updateTitle(screenType);
					showFragment(fragment);
					break;
				}
				case FACEBOOK_RESTRICTION_LINK_UI:
				{
					// This mode removes the menu button and hides the close button, so the menu
					// and closing are not offered on the first screen.
					if (menuButtonLayout != null) menuButtonLayout.setVisibility(View.GONE);
					if (menuDeleteButton != null) menuDeleteButton.setVisibility(View.GONE);
					if (menuDeleteText != null) menuDeleteText.setVisibility(View.GONE);
					if (closeButtonLayout != null) closeButtonLayout.setVisibility(View.INVISIBLE);
					BaseFragment fragment = new ForcedLogoutRequest(this);
					screenType = fragment.args;
					updateTitle(screenType);
					showFragment(fragment);
					break;
				}
				case GUEST_ACCOUNT_LINK_UI:
				{
					// Guest linking reuses the account settings fragment with its own screen type,
					// which updateTitle has no case for.
					if (menuButtonLayout != null) menuButtonLayout.setVisibility(View.VISIBLE);
					if (menuDeleteButton != null) menuDeleteButton.setVisibility(View.GONE);
					if (menuDeleteText != null) menuDeleteText.setVisibility(View.GONE);
					BaseFragment fragment = new AccountSettingsFragment(this, FragmentArgs.JOYPLE_GUEST_ACCOUNT_LINK_UI);
					screenType = fragment.args;
					updateTitle(screenType);
					showFragment(fragment);
					break;
				}
				default:
				{
					break;
				}
			}
		}
	}

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Runs after the framework's own teardown on each destroy of this activity.
        SdkCleanup.release();
    }

	/**
	 * One listener instance is shared by all clickable views set up in onCreate.
	 */
	public final IndexedClickListener clickHandler = new IndexedClickListener(this, 9);
}
