/*
 * Holds a web-view notice parsed from JSON: its index, url, promotion type and the raw JSON text,
 * with a toString for logging.
 */
package com.galvano.platform.common.notice.model;

import org.json.JSONObject;

public class WebviewNoticeInfo
{
	private int	mIdx;
	private String	mRawData;
	private String	mUrl;
	private int	mPromotionType;

	/**
	 * Null input leaves the fields at 0 or null; promotionType is read with that exact camel-case
	 * key and defaults to 0 when absent.
	 */
	public WebviewNoticeInfo( JSONObject data )
	{
		if( data == null )
		{
			return;
		}

		mRawData = data.toString();
		mIdx = data.optInt( "idx" );
		mUrl = data.optString( "url" );
		mPromotionType = data.optInt( "promotionType" );
	}

	public int getIdx()
	{
		return mIdx;
	}

	public int getPromotionType()
	{
		return mPromotionType;
	}

	public String getRawData()
	{
		return mRawData;
	}

	public String getUrl()
	{
		return mUrl;
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append( "---WebviewNoticeInfo---\n" );
		sb.append( "RawData : " ).append( getRawData() ).append( "\n" );
		sb.append( "Idx : " ).append( getIdx() ).append( "\n" );
		sb.append( "Url : " ).append( getUrl() ).append( "\n" );
		sb.append( "PromotionType : " ).append( getPromotionType() ).append( "\n" );

		return sb.toString();
	}
}
