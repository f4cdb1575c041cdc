/*
 * Links the policy rows to the activity. It counts how many policies are required and records each
 * distinct required policy the user toggles. Once that count is reached, it tells the main view
 * whether all of them are agreed. It also pushes a checked state to every registered row for
 * agree-all.
 */
package com.galvano.platform.common.policy.ui;

import com.galvano.platform.common.policy.model.JoyplePolicyInfo;

import java.util.ArrayList;

class JoyplePolicyUIManager {
	
	interface ItemView {
		void setCheckBoxState(boolean checked);
	}
	
	interface MainView {
		void notifyRequiredClickwrap(boolean clickwrap);
	}
	
	private ArrayList<JoyplePolicyInfo> mJoyplePolicyInfos;
	private ArrayList<ItemView> mItemViews;
	private MainView mMainView;
	private int mTotalRequired;
	
	public JoyplePolicyUIManager(MainView mainView) {
		mItemViews = new ArrayList<>();
		mJoyplePolicyInfos = new ArrayList<>();
		mTotalRequired = 0;
		mMainView = mainView;
	}
	
	public void addIemView(ItemView itemView) {
		mItemViews.add(itemView);
	}

	public void addTotalRequired() {
		mTotalRequired += 1;
	}
	
	public void allCheckedClickwrap() {
		for(ItemView itemView : mItemViews) {
			itemView.setCheckBoxState(true);
		}
	}

	/**
	 * Removing before adding keeps each required policy in the list once, by equals. If there are
	 * two required policies, nothing is reported until both have been clicked at least once. After
	 * that, each click reports whether all of them are currently agreed.
	 */
	public void checkRequiredPolicy(JoyplePolicyInfo joyplePolicyInfo) {
		if(joyplePolicyInfo.getRequired() == false)
			return;
		
		mJoyplePolicyInfos.remove(joyplePolicyInfo);
		mJoyplePolicyInfos.add(joyplePolicyInfo);
		
		if(mTotalRequired != mJoyplePolicyInfos.size())
			return;
		
		boolean isAgreeRequired = true;
		
		for(JoyplePolicyInfo jpi : mJoyplePolicyInfos) 
			if(jpi.isAgreePolicy() == false) {
				isAgreeRequired = false;
				break;
			}
				
		mMainView.notifyRequiredClickwrap(isAgreeRequired);
	}
	
}
