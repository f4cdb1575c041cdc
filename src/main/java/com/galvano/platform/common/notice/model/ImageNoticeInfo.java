/*
 * Parses one image notice JSON object into fields for two image paths, display flags, a rate and
 * order, frequency settings, a time window and target servers. The raw JSON is kept for toString.
 * Values are read once in the constructor and afterwards are only exposed through getters.
 */
package com.galvano.platform.common.notice.model;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class ImageNoticeInfo
{
	/**
	 * Copied as a long from current_time; no unit conversion is applied anywhere here.
	 */
	private long	mCurrentTime;
	private List<String>	mGameServers;
	private long	mEndTime;
	private int	mFrequencyTime;
	private int	mIdx;
	private int	mIsTop;
	private int	mOrder;
	private int	mPlatform;
	private int	mRate;
	private String	mImagePath;
	private String	mImagePath2;
	private String	mRawData;
	private String	mTitle;
	private String	mUrl;
	private boolean	mbFrequency;

	/**
	 * With null input nothing is set; otherwise each key is read with an opt call, so an absent
	 * key yields 0, 0L, false or "" instead of an exception.
	 */
	public ImageNoticeInfo( JSONObject data )
	{
		if( data == null )
		{
			return;
		}

		mRawData = data.toString();
		mIdx = data.optInt( "idx" );
		mTitle = data.optString( "title" );
		mUrl = data.optString( "url" );
		mImagePath = data.optString( "image_path" );
		mImagePath2 = data.optString( "image_path2" );
		mPlatform = data.optInt( "platform" );
		mbFrequency = data.optBoolean( "frequency" );
		mFrequencyTime = data.optInt( "frequency_time" );
		mCurrentTime = data.optLong( "current_time" );
		mEndTime = data.optLong( "end_time" );
		// is_top is stored as the raw int and is not turned into a boolean.
		mIsTop = data.optInt( "is_top" );
		mRate = data.optInt( "rate" );
		mOrder = data.optInt( "order" );

		String gserver = data.optString( "gserver" );
		// Same empty-value filter as the other notice models: "", " " and the literal "null" that
		// optString returns for a JSON null.
		if( !gserver.equals( "" ) && !gserver.equals( " " ) && !gserver.equals( "null" ) )
		{
			// For example "10,20" yields a fixed-size list of "10" and "20"; adding to that list
			// later throws UnsupportedOperationException.
			mGameServers = Arrays.asList( gserver.split( "," ) );
		}
		else
		{
			mGameServers = new LinkedList<String>();
		}
	}

	public long getCurrentTime()
	{
		return mCurrentTime;
	}

	public long getEndTime()
	{
		return mEndTime;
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

	public String getImagePath()
	{
		return mImagePath;
	}

	public String getImagePath2()
	{
		return mImagePath2;
	}

	public int getIsTop()
	{
		return mIsTop;
	}

	public int getOrder()
	{
		return mOrder;
	}

	public int getPlatform()
	{
		return mPlatform;
	}

	public int getRate()
	{
		return mRate;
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
		sb.append( "---ImageNoticeInfo---\n" );
		sb.append( "RawData : " ).append( getRawData() ).append( "\n" );
		sb.append( "Idx : " ).append( getIdx() ).append( "\n" );
		sb.append( "Title : " ).append( getTitle() ).append( "\n" );
		sb.append( "Url : " ).append( getUrl() ).append( "\n" );
		sb.append( "mImagePath : " ).append( getImagePath() ).append( "\n" );
		sb.append( "mImagePath2 : " ).append( getImagePath2() ).append( "\n" );
		sb.append( "Platform : " ).append( getPlatform() ).append( "\n" );
		sb.append( "Frequency : " ).append( isFrequency() ).append( "\n" );
		sb.append( "FrequencyTime : " ).append( getFrequencyTime() ).append( "\n" );
		sb.append( "CurrentTime : " ).append( getCurrentTime() ).append( "\n" );
		sb.append( "EndTime : " ).append( getEndTime() ).append( "\n" );
		sb.append( "IsTop : " ).append( getIsTop() ).append( "\n" );
		sb.append( "Rate : " ).append( getRate() ).append( "\n" );
		sb.append( "mOrder : " ).append( getOrder() ).append( "\n" );

		sb.append( "-GameServers-\n" );
		// Servers are printed comma-separated on one line, with a trailing ", " after the last
		// one.
		for( String gserver : getGameServers() )
		{
			sb.append( gserver ).append( ", " );
		}
		sb.append( "----------------------\n" );

		return sb.toString();
	}
}
