/*
 * Sets up the view of a sign-in fragment. After the base class builds rootView, it looks up a
 * login layout and three text views by resource name, fills the texts with localized strings
 * through the current localization config, and attaches a click listener to the login layout.
 * Views not found in the layout are skipped, so a partial layout still renders.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galvano.platform.account.ui.custom.LocalTextView;

public final class FacebookSignInFragment extends BaseFragment {
	public static final int DEFAULT_MODE = 0;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
		inflater.getClass();
		super.onCreateView(inflater, group, bundle);
		// rootView is expected to be set by super.onCreateView; if it is still null, onViewMissing
		// is called and no view is returned.
		if (rootView == null) {
			onViewMissing();
			return null;
		}
		RelativeLayout facebookLogin = rootView.findViewById(
				AndroidUtils.getResourceId("joyple_login_facebook_layout", "id")
		);

		LocalTextView terminationTitle = null;
		View view = rootView;
		if (view != null) {
			terminationTitle = view.findViewById(AndroidUtils.getResourceId(
					"joyple_restriction_account_title",
					"id"
			));
		}
		LocalTextView terminationMessage = null;
		View view2 = rootView;
		if (view2 != null) {
			terminationMessage = view2.findViewById(AndroidUtils.getResourceId(
					"joyple_restriction_account_message",
					"id"
			));
		}
		LocalTextView signInText = null;

		View view3 = rootView;
		if (view3 != null) {
			signInText = view3.findViewById(AndroidUtils.getResourceId("joyple_sign_in_facebook", "id"));
		}

		// Each text view is filled only when its lookup succeeded, using the string key named in
		// the call.
		if (terminationTitle != null) {
			ConversionUtils.setLocalText(LocalizationConfig.current, "facebook_sign_in_termination_message", terminationTitle);
		}
		if (terminationMessage != null) {
			ConversionUtils.setLocalText(LocalizationConfig.current, "facebook_sign_in_termination_link_after_login", terminationMessage);
		}
		if (signInText != null) {
			ConversionUtils.setLocalText(LocalizationConfig.current, "ui_profile_sign_in_facebook", signInText);
		}

		if (facebookLogin != null) {
			// The listener receives this fragment and the index 6.
			facebookLogin.setOnClickListener(new IndexedClickListener(this, 6));
		}

		return rootView;
	}

	public FacebookSignInFragment(BaseAccountActivity baseAccountActivity, FragmentArgs fragmentArgs, int i) {
		super(baseAccountActivity, fragmentArgs, i);
	}
}
