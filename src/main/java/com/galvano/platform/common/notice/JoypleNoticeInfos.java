/*
 * Turns a notice-list server response into four typed lists: common, image, banner and webview
 * notices. The constructor reads each list from its own JSON array key and builds every entry by
 * reflection through the element class's constructor that takes a JSONObject. Lists are built once
 * here, so the getters always return non-null lists, even when a key is missing. The raw response
 * object is kept as well, for callers that need fields not mapped into the lists.
 */
package com.galvano.platform.common.notice;

import com.galvano.platform.common.notice.model.BannerNoticeInfo;
import com.galvano.platform.common.notice.model.CommonNoticeInfo;
import com.galvano.platform.common.notice.model.ImageNoticeInfo;
import com.galvano.platform.common.notice.model.WebviewNoticeInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 조이플 공지사항 정보.
 */
public class JoypleNoticeInfos {
    /**
     * The same JSONObject that was passed in. Edits made to it later through getRawDataWithJson do
     * not rebuild the four lists.
     */
    private JSONObject mRawData;
    private List<CommonNoticeInfo> mCommonNoticeInfos;
    private List<ImageNoticeInfo> mImageNoticeInfos;
    private List<BannerNoticeInfo> mBannerNoticeInfos;
    private List<WebviewNoticeInfo> mWebviewNoticeInfos;

    /**
     * rawData must not be null, because optJSONArray is called on it directly. A key that is
     * missing, or whose value is not an array, yields an empty list instead of an error.
     */
    public JoypleNoticeInfos(JSONObject rawData) {
        mRawData               = rawData;
        mCommonNoticeInfos     = crateNoticeInfo(CommonNoticeInfo.class, rawData.optJSONArray("noticeList"));
        mImageNoticeInfos      = crateNoticeInfo(ImageNoticeInfo.class, rawData.optJSONArray("imageNoticeList"));
        mBannerNoticeInfos     = crateNoticeInfo(BannerNoticeInfo.class, rawData.optJSONArray("bannerNoticeList"));
        mWebviewNoticeInfos    = crateNoticeInfo(WebviewNoticeInfo.class, rawData.optJSONArray("webviewNoticeList"));
    }

    /**
     * 배너 타입 공지사항 정보.
     * @return 배너 타입 공지사항 정보 배열.
     */
    public List<BannerNoticeInfo> getBannerNoticeInfos() {
        return mBannerNoticeInfos;
    }

    /**
     * 기본 타입 공지사항 정보.
     * @return 기본 타입 공지사항 정보 배열.
     */
    public List<CommonNoticeInfo> getCommonNoticeInfos() {
        return mCommonNoticeInfos;
    }

    /**
     * 이미지 타입 공지사항 정보.
     * @return 이미지 타입 공지사항 정보 배열.
     */
    public List<ImageNoticeInfo> getImageNoticeInfos() {
        return mImageNoticeInfos;
    }


    /**
     * 요청에 대해서 수신한 서버 응답 데이터.
     * @return JSON 형식 데이터
     */
    public String getRawData() {
        // Serializes the stored object again on every call, producing compact JSON text.
        return mRawData.toString();
    }
    
    /**
     * Returns the live object rather than a copy, so changes made by a caller also show up in
     * getRawData and toString.
     */
    public JSONObject getRawDataWithJson() {
        return mRawData;
    }
    
    /**
     * 웹뷰 타입 공지사항 정보.
     * @return 웹뷰 타입 공지사항 정보 배열.
     */
    public List<WebviewNoticeInfo> getWebviewNoticeInfos() {
        return mWebviewNoticeInfos;
    }

    /**
     * Dumps the raw data followed by the common, image, banner and webview lists in that fixed
     * order, one element's toString per line. It relies on the getters never returning null.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("--------JoypleNoticeInfos------\n\n");
        
        sb.append("RawData : ").append(mRawData).append("\n");
        
        sb.append("--------CommonNoticeInfos------\n");
        for(CommonNoticeInfo noticeInfos : this.getCommonNoticeInfos()) {
            sb.append(noticeInfos).append("\n");
        }
        sb.append("-------------------------------\n");
        sb.append("--------ImageNoticeInfos------\n");
        for(ImageNoticeInfo noticeInfos : this.getImageNoticeInfos()) {
            sb.append(noticeInfos).append("\n");
        }
        sb.append("-------------------------------\n");
        sb.append("--------BannerNoticeInfos------\n");
        for(BannerNoticeInfo noticeInfos : this.getBannerNoticeInfos()) {
            sb.append(noticeInfos).append("\n");
        }
        sb.append("-------------------------------\n");
        sb.append("--------WebviewNoticeInfos------\n");
        for(WebviewNoticeInfo noticeInfos : this.getWebviewNoticeInfos()) {
            sb.append(noticeInfos).append("\n");
        }
        sb.append("-------------------------------\n");
        
        return sb.toString();
    }
    
    /**
     * Builds one list per JSON array by calling clazz's constructor that takes a JSONObject for
     * each index in order. Any element whose construction throws is dropped, and the later
     * elements are still processed. For example, an array of 3 where only the second element fails
     * yields a 2-element list holding the first and third. A non-object element is passed to the
     * constructor as null by optJSONObject.
     */
    private static <T> List<T> crateNoticeInfo(Class<T> clazz, JSONArray noticeJsonArray) {
        // A missing array gives a fresh empty list, which keeps the callers and the toString loops
        // free of null checks.
        if (noticeJsonArray == null) {
            return new ArrayList<>();
        }

        List<T> noticeList = new ArrayList<>();
        for(int i = 0; i < noticeJsonArray.length(); i++) {
            try {
                noticeList.add(clazz.getDeclaredConstructor(JSONObject.class).newInstance(noticeJsonArray.optJSONObject(i)));
            } catch (Exception e) {
                // 생성할 수 없는 항목은 건너뜀
            }
        }
        
        return noticeList;
    }

}
