/*
 * Keeps the configured game's code, version, publisher, client secret and market in one lazily
 * created singleton. The market is held as an IMarketInfo built from the Market enum, and every
 * market getter delegates to it. Because of that, those getters throw a NullPointerException until
 * initialize or setMarket has run. Galvano reads these values as a thin public facade.
 */
package com.galvano.platform;

import android.content.Context;
import android.content.pm.PackageManager;

public class GameInfoManager {

	public enum Publisher
	{
		GALVANO,KAKAO
	}
	
	public enum Market
	{
		GOOGLE,ONESTORE,NAVER,MYCARD, ALIPAY, AMAZON;
		
		/**
		 * Maps a numeric market code to a Market, and unknown codes fall back to GOOGLE. For
		 * example, 25 gives ALIPAY and 27 gives AMAZON, matching the codes those store classes
		 * report.
		 */
		public static Market valueOf( int name )
		{
			Market market;
			switch( name )
			{
			case 1:
				market = GOOGLE;
				break;
			case 2:
				market = ONESTORE;
				break;
			case 21:
				market = MYCARD;
				break;
			case 100:
				market = NAVER;
				break;
			case 25:
				market = ALIPAY;
				break;
			case 27:
				market = AMAZON;
				break;
			default:
				market = GOOGLE;
				break;
			}
			return market;
		}
	}
	
	static GameInfoManager getInstance()
	{
		return GameInfoManagerHolder.instance;
	}
	
	/**
	 * Builds a new IMarketInfo on every call. NAVER has no branch of its own and, like any other
	 * unmatched value, gets a GoogleStore.
	 */
	IMarketInfo createMarketInfo(Market marketInfo)
	{
		return (marketInfo.equals(Market.GOOGLE)) ? new GoogleStore() : (marketInfo.equals(Market.MYCARD)) ? new MyCardStore() : (marketInfo.equals(Market.ONESTORE)) ? new OneStore() : (marketInfo.equals(Market.ALIPAY)) ? new AlipayStore() : (marketInfo.equals(Market.AMAZON)) ? new AmazonStore() : new  GoogleStore(); 
	}
	
	IMarketInfo.BillingType getBillingType()
	{
		return this.marketInfo.billingType();
	}
	
	String getClientSecret() {
		return clientSecret;
	}
	
	int getGameCode()
	{
		return gameCode;
	}
	
	String getGameVer()
	{
		return gameVer;
	}
	
	Market getMarket()
	{
		return marketInfo.getMarket();
	}
	
	int getMarketCode()
	{
		return marketInfo.getMarketCode();
	}
	
	/**
	 * Creates a store only to read its code. For example, getMarketCode(AMAZON) builds an
	 * AmazonStore and returns 27.
	 */
	int getMarketCode(Market market)
	{
		return createMarketInfo(market).getMarketCode();
	}
	
	boolean getMarketConsumable()
	{
		return marketInfo.isConsumable();
	}
	Publisher getPubliser()
	{
		return publisher;
	}
	/**
	 * Of the three initialize overloads, only the one taking a Context sets gameVer. The other two
	 * leave gameVer and, here, the secret as they were.
	 */
	void initialize(int gameCode, Publisher publisher, Market marketInfo) {
		this.gameCode = gameCode;
		this.publisher = publisher;
		this.marketInfo = createMarketInfo(marketInfo);
	}

	void initialize(int gameCode, Publisher publisher, Market marketInfo, String clientSecret) {
		this.gameCode = gameCode;
		this.publisher = publisher;
		this.marketInfo = createMarketInfo(marketInfo);
		this.clientSecret = clientSecret;
	}

	void initialize(int gameCode, Publisher publisher, Market marketInfo, String clientSecret, Context context) {
		this.gameCode = gameCode;
		this.publisher = publisher;
		this.marketInfo = createMarketInfo(marketInfo);
		this.clientSecret = clientSecret;
		try {
			// Reads this app's own versionName. If the package lookup fails, gameVer falls back to
			// "".
			gameVer = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			gameVer = "";
		}
	}

	void setClientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
	}
	
	void setGameCode(int gameCode)
	{
		this.gameCode = gameCode;
	}
	void setGameVer(String gameVer)
	{
		this.gameVer = gameVer;
	}	
	/**
	 * Uses the same mapping as createMarketInfo, so NAVER and unmatched values also get a
	 * GoogleStore here.
	 */
	void setMarket(Market marketInfo)
	{
		if(marketInfo.equals(Market.GOOGLE)) {
			this.marketInfo = new GoogleStore();
		} else if(marketInfo.equals(Market.ONESTORE)) {
			this.marketInfo = new OneStore();
		} else if(marketInfo.equals(Market.MYCARD)) {
			this.marketInfo = new MyCardStore();
		} else if(marketInfo.equals(Market.ALIPAY)) {
			this.marketInfo = new AlipayStore();
		} else if(marketInfo.equals(Market.AMAZON)) {
			this.marketInfo = new AmazonStore();
		} else {
			this.marketInfo = new GoogleStore();
		}
	}
	void setPubliser(Publisher publisher)
	{
		this.publisher	= publisher;
	}
	
	/**
	 * Stays -1 until initialize or setGameCode sets it, and that value is what gets sent as gcode
	 * if requests run earlier.
	 */
	private int gameCode = -1;
	private String gameVer = "";

	private String clientSecret = "";

	private Publisher publisher;
	private IMarketInfo marketInfo;

	private static final class GameInfoManagerHolder {
		public static final GameInfoManager instance = new GameInfoManager();
	}
}
