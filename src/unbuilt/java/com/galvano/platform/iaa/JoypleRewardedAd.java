/*
 * Holds one loaded rewarded ad's identifiers and reward item, exposes them one by one or as JSON,
 * and leaves show to subclasses. A static flag behind a shared lock lets only one ad show at a
 * time across all instances. Subclasses call flagIAAShowStartAsync before showing and
 * flagIAAShowEndAsync afterward. If a start is never matched by an end, every later start fails
 * with -5013.
 */
package com.galvano.platform.iaa;

import android.app.Activity;

import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.common.utils.JoypleUtil;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JoypleRewardedAd {
	private static final String TAG = JoypleUtil.GetClassTagName(JoypleRewardedAd.class);

	private final String mIAAType;

	private final String mTrackingId;

	private final String mJoypleAdUniId;
	private final String mAdNetworkAdUnitId;

	protected final JoypleRewardItem mRewardItem;

	public JoypleRewardedAd(String pszIAAType, String pszTrackingId,
							String pszJoypleAdUniId,
							String pszAdNetworkAdUnitId,
							JoypleRewardItem rewardItem)
	{
		mIAAType = pszIAAType;

		mTrackingId = pszTrackingId;

		mJoypleAdUniId = pszJoypleAdUniId;
		mAdNetworkAdUnitId = pszAdNetworkAdUnitId;

		mRewardItem = rewardItem;
	}
	public JoypleRewardItem getRewardItem() {
		return mRewardItem;
	}
	public String getIAAType() {
		return mIAAType;
	}

	public String getJoypleAdUniId() {
		return mJoypleAdUniId;
	}

	public String getAdNetworkAdUnitId() {
		return mAdNetworkAdUnitId;
	}

	public String getTrackingId() {
		return mTrackingId;
	}

	/**
	 * Produces {"iaa_type", "tracking_id", "joyple_ad_unit_id", "ad_network_ad_unit_id",
	 * "reward":{"item_id","count"}}. A JSONException stops the filling early, and the fields
	 * already put are returned.
	 */
	public JSONObject getInfoJson() {
		JSONObject infoJson = new JSONObject();

		try {
			infoJson.put("iaa_type", mIAAType);

			infoJson.put("tracking_id", mTrackingId);

			infoJson.put("joyple_ad_unit_id", mJoypleAdUniId);
			infoJson.put("ad_network_ad_unit_id", mAdNetworkAdUnitId);

			JSONObject rewardJson = new JSONObject();
			rewardJson.put("item_id", mRewardItem.getItemId());
			rewardJson.put("count", mRewardItem.getCount());

			infoJson.put("reward", rewardJson);
		} catch (JSONException e) {}

		return infoJson;
	}

	private static boolean mbAsyncJoypleIAAShow = false;
	private static final Object mAsyncJoypleIAAShowLock = new Object();

	public abstract void show(Activity activity, IJoypleResultCallback<JoypleRewardItem> callback);

	/**
	 * The callback runs while the lock is held, so slow work inside it delays every other start or
	 * end call. Reentry from the same thread is allowed.
	 */
	protected void flagIAAShowStartAsync(IJoypleResultCallback<Void> callback) {
		synchronized (mAsyncJoypleIAAShowLock) {
			if( mbAsyncJoypleIAAShow ) {
				callback.onResult(JoypleResult.GetFailResult(-5013,
						"Ads are already showing."));
				return;
			}

			mbAsyncJoypleIAAShow = true;
			JoypleLogger.d(TAG + "Staring async Joyple IAA Show");
			callback.onResult(JoypleResult.GetSuccessResult());
		}
	}

	/**
	 * Clears the flag unconditionally, even when no show was started, which frees the next start
	 * call.
	 */
	protected void flagIAAShowEndAsync() {
		synchronized (mAsyncJoypleIAAShowLock) {
			JoypleLogger.d(TAG + "Ending async Joyple IAA Show");
			mbAsyncJoypleIAAShow = false;
		}
	}

}
