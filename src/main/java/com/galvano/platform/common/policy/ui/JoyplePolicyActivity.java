/*
 * Shows a full-screen list of policies for the user to agree to, and hands the updated list back
 * to the caller. The caller passes a list of JoyplePolicyInfo as the serializable extra
 * "arrJoyplePolicyInfo". onCreate sorts it and adds one JoyplePolicyItemView per entry,
 * registering each with a JoyplePolicyUIManager and counting the required ones. The item views
 * change the agree flags on those same objects. The manager calls back notifyRequiredClickwrap to
 * enable the agree button. Both the agree and agree-all buttons end the screen by returning the
 * same list under the same extra key.
 */
package com.galvano.platform.common.policy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galvano.platform.common.JoypleGameInfoManager;
import com.galvano.platform.common.core.JR;
import com.galvano.platform.common.database.LanguageDataAdapter;
import com.galvano.platform.common.policy.model.JoyplePolicyInfo;
import com.galvano.platform.common.utils.JoypleUtil;

import java.util.ArrayList;
import java.util.Collections;

public class JoyplePolicyActivity extends FragmentActivity implements JoyplePolicyUIManager.MainView {

	private static String TAG = JoypleUtil.GetClassTagName(JoyplePolicyActivity.class);

	private ArrayList<JoyplePolicyInfo> mJoyplePolicyInfos;
	private JoyplePolicyUIManager mJoyplePolicyUIManager;
	private RelativeLayout mNoTouchLayout;
	private LinearLayout mContentLayout;
	private RelativeLayout mAgreeBg;
	private RelativeLayout mAgreeBtn;
	private View mDecorView;
	private int mUiOption;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without the main context from JoypleGameInfoManager, the screen closes at once and
		// returns no result intent.
		if (JoypleGameInfoManager.GetInstance().getMainContext() == null) {
			Log.d(TAG, "Galvano.getStaticContext() is null");
			finish();
			return;
		}

		mDecorView = getWindow().getDecorView();
		// The visibility flags are read before hideSoftHomeKey changes them, and the same saved
		// value is reapplied whenever focus returns.
		mUiOption = getWindow().getDecorView().getSystemUiVisibility();
		JoypleUtil.hideSoftHomeKey(mDecorView, mUiOption);

		setContentView(JR.layout("joyple_policy_main"));
		// uiInit must run after setContentView so findViewById finds the views. It must also run
		// before the loop below, which adds rows to mContentLayout.
		uiInit();

		mJoyplePolicyUIManager = new JoyplePolicyUIManager(this);
		mJoyplePolicyInfos = (ArrayList<JoyplePolicyInfo>) getIntent().getSerializableExtra("arrJoyplePolicyInfo");
		// The sort depends on JoyplePolicyInfo's own ordering, and the resulting order is the
		// order of the rows on screen.
		Collections.sort(mJoyplePolicyInfos);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		for(JoyplePolicyInfo joyplePolicyInfo : mJoyplePolicyInfos) {
			JoyplePolicyItemView joyplePolicyItemView = new JoyplePolicyItemView(this);
			joyplePolicyItemView.setPolicyInfo(mJoyplePolicyUIManager, joyplePolicyInfo);
			mJoyplePolicyUIManager.addIemView(joyplePolicyItemView);
			mContentLayout.addView(joyplePolicyItemView, params);
			// The manager's required count must match the number of required rows. It only reports
			// to the main view once that many distinct required policies have been toggled.
			if(joyplePolicyInfo.getRequired() == true)
				mJoyplePolicyUIManager.addTotalRequired();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			// Regaining focus, for example after a dialog, toast or web view, reapplies the saved
			// visibility flags.
			JoypleUtil.hideSoftHomeKey(mDecorView, mUiOption);
		}
	}

	@Override
	public void onBackPressed() {}

	private void uiInit() {
		mNoTouchLayout = (RelativeLayout)findViewById(JR.id("joyple_policy_no_touch"));
		// This overlay consumes every touch while visible. Agree-all shows it so that no other
		// input lands during the 500 ms before the screen closes.
		mNoTouchLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		TextView joyple_policy_title = (TextView)findViewById(JR.id("joyple_policy_title"));
		joyple_policy_title.setText(LanguageDataAdapter.GetInstance().getLocalizeString("ui_policy_title"));

		TextView joyple_policy_agree_text = (TextView)findViewById(JR.id("joyple_policy_agree_text"));
		joyple_policy_agree_text.setText(LanguageDataAdapter.GetInstance().getLocalizeString("ui_agree_button"));

		TextView joyple_policy_all_agree_text = (TextView)findViewById(JR.id("joyple_policy_all_agree_text"));
		joyple_policy_all_agree_text.setText(LanguageDataAdapter.GetInstance().getLocalizeString("ui_all_agree_button"));

		String gameLanguage =
				JoypleGameInfoManager.GetInstance().getJoypleLanguage();
		// With German, the agree-all label shrinks to size 10 when the layout gives it no tag, or
		// to 15 when its tag is "tablet". Any other tag keeps the size from the layout.
		if (gameLanguage.equals("de")){
			if(joyple_policy_all_agree_text.getTag() == null) {
				joyple_policy_all_agree_text.setTextSize(10);
			} else if(String.valueOf(joyple_policy_all_agree_text.getTag()).equals("tablet")){
				joyple_policy_all_agree_text.setTextSize(15);
			}
		}

		mContentLayout = (LinearLayout)findViewById(JR.id("joyple_policy_content"));
		mAgreeBg = (RelativeLayout)findViewById(JR.id("joyple_policy_agree_bg"));
		mAgreeBtn = (RelativeLayout)findViewById(JR.id("joyple_policy_agree_btn"));
		mAgreeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishJoyplePolicyUI();
			}
		});
		// The agree button starts disabled, and only notifyRequiredClickwrap(true) enables it.
		mAgreeBtn.setClickable(false);
		mAgreeBtn.setFocusable(false);

		View allAgreeBtn = findViewById(JR.id("joyple_policy_all_agree_btn"));
		allAgreeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Every item checkbox is set to checked and every agree flag to true, and the
				// screen closes 500 ms later.
				mJoyplePolicyUIManager.allCheckedClickwrap();
				mNoTouchLayout.setVisibility(View.VISIBLE);
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						finishJoyplePolicyUI();
					}
				}, 500);
			}
		});
	}

	@Override
	public void notifyRequiredClickwrap(boolean clickwrap) {
		mAgreeBtn.setClickable(clickwrap);
		mAgreeBtn.setFocusable(clickwrap);
		if(clickwrap == true) {
			mAgreeBg.setBackgroundResource(JR.drawable("joyple_dialog_confirm_btn"));
		}
		else {
			mAgreeBg.setBackgroundResource(JR.drawable("joyple_dialog_cancel_btn"));
		}
	}

	private void finishJoyplePolicyUI() {
		Intent result = new Intent();
		result.putExtra("arrJoyplePolicyInfo", mJoyplePolicyInfos);
		// Both buttons send back the same list, now holding the user's agree flags, with
		// RESULT_CANCELED as the result code.
		setResult(RESULT_CANCELED, result);
		finish();
	}

}
