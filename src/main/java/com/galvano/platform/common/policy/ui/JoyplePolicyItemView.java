/*
 * Renders one policy row: a comment text, a details icon and a checkbox, all tied to one
 * JoyplePolicyInfo shared with the activity. The constructor inflates the row layout into this
 * view and wires the listeners, but the row does nothing useful until setPolicyInfo supplies the
 * manager and policy. Ticking the box writes the agree flag into the policy and reports it to the
 * manager. For night-push policies it also shows a toast built from the company name, the current
 * UTC date and a localized agree or disagree text.
 */
package com.galvano.platform.common.policy.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvano.platform.Joyple;
import com.galvano.platform.common.JoypleGameInfoManager;
import com.galvano.platform.common.core.JR;
import com.galvano.platform.common.database.LanguageDataAdapter;
import com.galvano.platform.common.policy.model.JoyplePolicyInfo;
import com.galvano.platform.common.policy.model.PolicyType;
import com.galvano.platform.common.utils.MessageUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class JoyplePolicyItemView extends RelativeLayout implements JoyplePolicyUIManager.ItemView {
	
	private JoyplePolicyUIManager mJoyplePolicyUIManager;
	private JoyplePolicyInfo mJoyplePolicyInfo;
	private TextView mPolicyComment;
	private ImageView mPolicyDetail;
	private Activity mActiviy;
	private CheckBox mCheckBox;

	public JoyplePolicyItemView(Context context) {
		super(context);
		// The context is cast to Activity, so the view can only be built from an Activity. It
		// needs one to open the web view, show toasts and post to the UI thread.
		mActiviy = (Activity)context;
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(JR.layout("joyple_policy_item"), this, true);

		mPolicyComment = (TextView)findViewById(JR.id("joyple_policy_text"));
		mPolicyDetail = (ImageView)findViewById(JR.id("joyple_policy_btn_detail"));
		mPolicyDetail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Joyple.Common.ShowWebview(mActiviy, false, mJoyplePolicyInfo.getUrl(), null);
			}
		});

		mCheckBox = (CheckBox)findViewById(JR.id("joyple_policy_checkBox"));
		// A click listener fires only for user taps, not for the setChecked calls in
		// setCheckBoxState.
		mCheckBox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final CheckBox checkBox = (CheckBox)v;
				boolean checked = checkBox.isChecked();
				mJoyplePolicyInfo.setAgreePolicy(checked);
				mJoyplePolicyUIManager.checkRequiredPolicy(mJoyplePolicyInfo);

				if(mJoyplePolicyInfo.getType() == PolicyType.NIGHT_PUSH) {
					if(checked == true) {
						MessageUtils.toast(mActiviy, getNightPushToastMessage(true));
					} else {
						MessageUtils.toast(mActiviy, getNightPushToastMessage(false));
					}
				}
			}
		});
	}

	/**
	 * Builds "[ company ] date text", or "[ company ] text(date)" for Russian, where date is the
	 * UTC day and text is the localized agree or disagree string.
	 */
	private String getNightPushToastMessage(boolean isAgree) {
		StringBuilder message = new StringBuilder();

		message.append("[ ");
		message.append(mJoyplePolicyInfo.getCompany());
		message.append(" ] ");

		String localizeValue = isAgree ? "ui_agree_night_push" : "ui_disagree_night_push";

		if(JoypleGameInfoManager.GetInstance().getJoypleLanguage().equals("ru")) {
			message.append(LanguageDataAdapter.GetInstance().getLocalizeString(localizeValue));
			message.append("(");
			message.append(getCurrentTimeData());
			message.append(")");
		} else {
			message.append(getCurrentTimeData());
			message.append(" ");
			message.append(LanguageDataAdapter.GetInstance().getLocalizeString(localizeValue));
		}

		return message.toString();
	}

	private String getCurrentTimeData() {
		// Each call creates a fresh SimpleDateFormat, formatting only year-month-day in UTC, so
		// the date can differ from the device's local day near midnight.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
		df.setTimeZone(TimeZone.getTimeZone("UTC"));
		return df.format(new Date());
	}

	/**
	 * Must be called before the user can click, since both listeners read these fields.
	 */
	public void setPolicyInfo(JoyplePolicyUIManager joyplePolicyUIManager, JoyplePolicyInfo joyplePolicyInfo) {
		mJoyplePolicyUIManager = joyplePolicyUIManager;
		mJoyplePolicyInfo = joyplePolicyInfo;
		mActiviy.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mPolicyComment.setText(mJoyplePolicyInfo.getHtmlComment(mActiviy));
				// INVISIBLE hides the details icon but keeps its space in the row, so rows stay
				// aligned whether or not they have a URL.
				if(mJoyplePolicyInfo.getUrl().isEmpty())
					mPolicyDetail.setVisibility(INVISIBLE);
			}
		});
	}

	@Override
	public void setCheckBoxState(boolean checked) {
		mCheckBox.setChecked(checked);
		mJoyplePolicyInfo.setAgreePolicy(checked);
	}

}
