package com.galvano.platform.common.internal.file;

import android.content.Context;

import com.galvano.platform.common.log.JoypleLogger;

import java.io.File;

public class DiskCache {
	private final String mCacheDirPath;

	public DiskCache(String cacheDirPath) {
		mCacheDirPath = cacheDirPath;
	}

	public static DiskCache openCache(Context context, String cacheDir) {
		// Only the last folder is created; its parent is the app cache directory.
		String cacheDirPath = context.getCacheDir() + File.separator + cacheDir;
		//캐쉬 폴더 생성
		File dir = new File(cacheDirPath);
		if(!dir.exists())
			dir.mkdir();

		return new DiskCache(cacheDirPath);
	}

	/**
	 * 원본 Url을 이용하여 캐쉬 파일 경로 리턴
	 * @param originUrl url 원본
	 * @return 캐쉬 파일 경로, 실패 시 빈 문자열
	 */
	public String createCacheFilePath(String originUrl){
		JoypleLogger.d("Cache File Original Path : " + originUrl);
		
		try {
			
			String[] cacheUrls = originUrl.split("/");
			String cacheId = cacheUrls[cacheUrls.length - 1];

			//36자리 보다 크면 자른다.
			if(cacheId.length() > 36) {
				//0~36글자 만 사용한다.
				cacheId = cacheId.substring(0, 36);
				
				JoypleLogger.d("Cache Name is more than 36"
						+ "\nSubstring Cache Name is : " + cacheId 
						+ "\nSubstring Cache Length is : " + cacheId.length());
			}

			JoypleLogger.d("Cache Name is : " + cacheId 
					+ "\nCache Length is : " + cacheId.length());
			
			return mCacheDirPath + File.separator + "cache_" + cacheId;
			
		} catch(Exception e)
		{
			JoypleLogger.e(e,"%s",e.getMessage());
			return "";
		}
	}

	//캐쉬 파일 찾기
	public File getCacheFile(String originUrl) {
		String path = createCacheFilePath(originUrl);
		
		File f = new File(path);
		
		// Null means nothing is cached yet; callers then download to this same path.
		if(f.exists())
		{
			JoypleLogger.d("get Cache File Name : " + path + " is EXIST");
			return f;
		}

		return null;
	}
}
