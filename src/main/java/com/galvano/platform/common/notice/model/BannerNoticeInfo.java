/*
 * Wraps one banner notice JSON object in read-only fields, and keeps the raw JSON text so toString
 * can log it.
 */
package com.galvano.platform.common.notice.model;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class BannerNoticeInfo
{
	private List<String>	mGameServers;
	private int					mIdx;
	private int					mPlatform;
	private String				mTitle;
	private String				mUrl;
	private String				mBannerPath;
	private String	mRawData;

	/**
	 * A null object returns early, leaving the ints at 0 and the strings and server list null;
	 * missing keys read as 0 or an empty string through the opt calls.
	 */
	public BannerNoticeInfo( JSONObject data )
	{
		if( data == null )
		{
			return;
		}

		mRawData = data.toString();
		mIdx = data.optInt( "idx" );
		mTitle = data.optString( "title" );
		mUrl = data.optString( "url" );
		mBannerPath = data.optString( "banner_path" );
		mPlatform = data.optInt( "platform" );

		String gserver = data.optString( "gserver" );
		// optString gives "" for an absent key and the text "null" for a JSON null, so those two
		// values, plus a single space, all mean no server list.
		if( !gserver.equals( "" ) && !gserver.equals( " " ) && !gserver.equals( "null" ) )
		{
			// Splits on bare commas with no trimming, so "1,2" gives ["1","2"] and "1, 2" gives
			// ["1"," 2"]; the resulting list is fixed-size.
			mGameServers = Arrays.asList( gserver.split( "," ) );
		}
		else
		{
			mGameServers = new LinkedList<String>();
		}
	}

	public String getBannerPath()
	{
		return mBannerPath;
	}

	public List<String> getGameServers()
	{
		return mGameServers;
	}

	public int getIdx()
	{
		return mIdx;
	}

	public int getPlatform()
	{
		return mPlatform;
	}

	public String getRawData()
	{
		return mRawData;
	}

	public String getTitle()
	{
		return mTitle;
	}

	public String getUrl()
	{
		return mUrl;
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append( "---BannerNoticeInfo---\n" );
		sb.append( "RawData : " ).append( getRawData() ).append( "\n" );
		sb.append( "Idx : " ).append( getIdx() ).append( "\n" );
		sb.append( "Title : " ).append( getTitle() ).append( "\n" );
		sb.append( "Url : " ).append( getUrl() ).append( "\n" );
		sb.append( "BannerPath : " ).append( getBannerPath() ).append( "\n" );
		sb.append( "Platform : " ).append( getPlatform() ).append( "\n" );

		sb.append( "-GameServers-\n" );
		for( String gserver : getGameServers() )
		{
			sb.append( gserver ).append( ", " );
		}
		sb.append( "----------------------\n" );

		return sb.toString();
	}
}
