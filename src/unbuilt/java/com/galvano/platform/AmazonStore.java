/*
 * Describes the AMAZON market as market code 27, consumable purchases and STORE billing.
 */
package com.galvano.platform;

public class AmazonStore implements IMarketInfo {

	/**
	 * Matches case 27 in GameInfoManager.Market.valueOf.
	 */
	private static final int AMAZON_MARKET_CODE = 27;

	@Override
	public GameInfoManager.Market getMarket() {
		return GameInfoManager.Market.AMAZON;
	}

	@Override
	public int getMarketCode() {
		return AMAZON_MARKET_CODE;
	}

	@Override
	public boolean isConsumable() {
		return true;
	}

	@Override
	public BillingType billingType() {
		return BillingType.STORE;
	}
}
