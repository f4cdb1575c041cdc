/*
 * Caches the last successful maintenance lookup in front of a remote data source.
 * requestMaintenanceInfo forwards the call and stores the content through storeCachedInfo only
 * when the result succeeds. It then passes every result, failed or not, to the caller.
 * getMaintenanceInfo returns that cache, which stays null until the first success.
 */
package com.galvano.platform.common.notice.maintenance;

import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JoypleResult;

class MaintenanceRepository implements
	MaintenanceDataSource {

	private MaintenanceInfo	mCachedMaintenanceInfo;
	private MaintenanceDataSource	mMaintenanceRemoteDataSource;

	private static MaintenanceRepository INSTANCE;

	/**
	 * Only the first call's source is used; later calls return the existing instance and ignore
	 * their argument.
	 */
	public static MaintenanceRepository GetInstance( MaintenanceDataSource source )
	{
		if( INSTANCE == null )
		{
			INSTANCE = new MaintenanceRepository( source );
		}
		return INSTANCE;
	}

	private MaintenanceRepository( final MaintenanceDataSource mtResource )
	{
		mMaintenanceRemoteDataSource = mtResource;
	}

	public MaintenanceInfo getMaintenanceInfo()
	{
		return mCachedMaintenanceInfo;
	}

	@Override public void requestMaintenanceInfo( int platformIdx, String getCode, String gameNick, final IJoypleResultCallback<MaintenanceInfo> callback )
	{
		mMaintenanceRemoteDataSource.requestMaintenanceInfo( platformIdx, getCode, gameNick, new IJoypleResultCallback<MaintenanceInfo>()
		{
			@Override public void onResult( JoypleResult<MaintenanceInfo> result )
			{
				if( result.isSuccess() )
				{
					MaintenanceInfo checkInfo = result.getContent();
					// The cache is written before the caller's callback runs, so
					// getMaintenanceInfo already returns the new value inside that callback.
					storeCachedInfo( MaintenanceRepository.this, checkInfo );
				}
				callback.onResult( result );
			}
		} );
	}

	static void storeCachedInfo( MaintenanceRepository mtNoticeRopository, MaintenanceInfo checkInfo )
	{
		mtNoticeRopository.refreshCache( checkInfo );
	}

	private void refreshCache( MaintenanceInfo checkInfo )
	{
		mCachedMaintenanceInfo = checkInfo;
	}
}
