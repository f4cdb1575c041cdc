/*
 * Describes the ALIPAY market as market code 25, non-consumable purchases and STORE billing.
 */
package com.galvano.platform;

public class AlipayStore implements IMarketInfo {
	
	/**
	 * Matches case 25 in GameInfoManager.Market.valueOf.
	 */
	private static final int ALIPAY_MARKET_CODE = 25;

	@Override
	public GameInfoManager.Market getMarket() {
		return GameInfoManager.Market.ALIPAY;
	}

	@Override
	public int getMarketCode() {
		return ALIPAY_MARKET_CODE;
	}

	@Override
	public boolean isConsumable() {
		return false;
	}

	@Override
	public BillingType billingType() {
		return BillingType.STORE;
	}

}
