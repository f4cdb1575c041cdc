/*
 * Holds one text notice parsed from JSON: title, url, content, platform, a frequency flag and
 * time, and the servers it targets. The raw JSON is also kept for toString.
 */
package com.galvano.platform.common.notice.model;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class CommonNoticeInfo
{
	private List<String>	mGameServers;

	private String	mContent;
	private String	mRawData;
	private String	mTitle;
	private String	mUrl;

	private boolean	mbFrequency;
	private int	mFrequencyTime;
	private int	mIdx;
	private int	mPlatform;

	/**
	 * Null input leaves every field at its default; absent keys become 0, false or "" through the
	 * opt getters rather than throwing.
	 */
	public CommonNoticeInfo( JSONObject data )
	{
		if( data == null )
		{
			return;
		}

		mRawData = data.toString();
		mIdx = data.optInt( "idx" );
		mTitle = data.optString( "title" );
		mUrl = data.optString( "url" );
		mContent = data.optString( "content" );
		mPlatform = data.optInt( "platform" );
		mbFrequency = data.optBoolean( "frequency" );
		mFrequencyTime = data.optInt( "frequency_time" );

		String gserver = data.optString( "gserver" );
		// A blank, single-space or "null" gserver value produces an empty mutable list, so callers
		// can iterate it without a null check once parsing has run.
		if( !gserver.equals( "" ) && !gserver.equals( " " ) && !gserver.equals( "null" ) )
		{
			// The comma split keeps surrounding spaces and empty pieces in the middle, for example
			// "a,,b" gives ["a","","b"].
			mGameServers = Arrays.asList( gserver.split( "," ) );
		}
		else
		{
			mGameServers = new LinkedList<String>();
		}
	}

	public String getContent()
	{
		return mContent;
	}

	public int getFrequencyTime()
	{
		return mFrequencyTime;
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

	public boolean isFrequency()
	{
		return mbFrequency;
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append( "---CommonNoticeInfo---\n" );
		sb.append( "RawData : " ).append( getRawData() ).append( "\n" );
		sb.append( "Idx : " ).append( getIdx() ).append( "\n" );
		sb.append( "Title : " ).append( getTitle() ).append( "\n" );
		sb.append( "Url : " ).append( getUrl() ).append( "\n" );
		sb.append( "Content : " ).append( getContent() ).append( "\n" );
		sb.append( "Platform : " ).append( getPlatform() ).append( "\n" );
		sb.append( "Frequency : " ).append( isFrequency() ).append( "\n" );
		sb.append( "FrequencyTime : " ).append( getFrequencyTime() ).append( "\n" );

		sb.append( "-GameServers-\n" );
		// Each server is followed by ", ", including the last one, before the closing rule line.
		for( String gserver : getGameServers() )
		{
			sb.append( gserver ).append( ", " );
		}
		sb.append( "----------------------\n" );

		return sb.toString();
	}
}
