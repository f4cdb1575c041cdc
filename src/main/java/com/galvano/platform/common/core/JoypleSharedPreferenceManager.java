/*
 * Persists the SDK's login, token, consent, notification, survey, policy and local push state in
 * Android SharedPreferences through static getter and setter pairs. Every method except
 * getCommonPreferences goes through getPreference, which opens one private preferences file on
 * first use and caches it in a static field, so all these values share one store. Writes go
 * through an editor and apply(), so a later read in the same process sees the new value at once
 * while the disk write finishes in the background. Overloads without a context take the main
 * context from JoypleGameInfoManager. Structured data is flattened to strings: survey entries and
 * policy agreements become JSON objects, and local push event ids become a comma-separated list.
 */
package com.galvano.platform.common.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galvano.platform.common.JoypleGameInfoManager;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.common.policy.model.JoypleUserPolicyInfo;
import com.galvano.platform.common.utils.JoypleUtil;
import com.galvano.platform.common.utils.ObjectUtils;
import com.galvano.platform.user.JoypleGameCharacter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JoypleSharedPreferenceManager
{
    /**
     * Name of the preferences file returned by getCommonPreferences; no other method here reads or
     * writes this file.
     */
    private static final String GALVANO_COMMON_PREF_KEY = "com.galvano.platform.pref";

    /**
     * Name of the preferences file that getPreference opens and caches; every key this class reads
     * or writes lives in that file.
     */
    private static final String TOKEN_LOCAL_STORE_KEY = "com.galvano.platform.account.sdk.PreferenceKey"; // "com.galvano.platform.account.sdk.PreferenceKey";

    private static final String TAG = JoypleUtil.GetClassTagName( JoypleSharedPreferenceManager.class );
    /**
     * Cached handle to the file named by TOKEN_LOCAL_STORE_KEY; it stays null until the first
     * getPreference call.
     */
    private static SharedPreferences mPreferences = null;

    private static final String LOGIN_EMAIL = "login_email";

    private static final String SHORT_TOKEN_NAME = "accessToken"; // "accessToken";
    private static final String LONG_TOKEN_NAME = "refreshToken"; // "refreshToken";
    private static final String LOGIN_TYPE_NAME = "loginType";

    private static final String IS_DEFAULT_AD = "isDefaultAd";
    private static final String HASH_USERKEY = "hashUserKey";
    private static final String HASH_ADVERTISING_ID = "hashAdvertisingId";
    private static final String CONNECTED_PLAYGAMES = "connected_pgs";
    private static final String IS_GUEST = "isguest";
    private static final String ALREADY_LOGIN_NAME = "alreadyLogin";
    private static final String COLLECT_ADVERTISING_ID_STATE = "collectAdvertisingIdState_new";
    private static final String AGREEMENT_PUSH_MARKETING_NAME = "agreementPushMarketing";


    private static final String AGREEMENT_STATUS_NAME = "agreementStatus";

    private static final String NOTIFICATION_SMALL_ICON_NAME = "notification_small_icon_name";
    private static final String NOTIFICATION_LARGE_ICON_NAME = "notification_large_icon_name";

    private static final String POLICY_AGREEMENT_NAME = "policyAgreement";
    private static final String DISPLAY_LOGIN_TYPE_NAME = "displayLoginType";
    private static final String SURVEY_DISMISSED_TIME_NAME = "survey_dismissed";
    private static final String SURVEY_INFO_NAME = "survey_info";
    private static final  String NOTIFICATION_LOCAL_EVEND_IDS = "local_push_event_ids";
    private static final String GAME_LANGUAGE_NAME = "gameLanguage";

    /**
     * Opens the common file on every call instead of caching it, so a non-null context is needed
     * each time.
     */
    public static SharedPreferences getCommonPreferences( Context context )
    {
        return context.getSharedPreferences( GALVANO_COMMON_PREF_KEY, Context.MODE_PRIVATE );
    }

    private static SharedPreferences getPreference( Context context )
    {
        // Opened lazily, so the first caller's context opens the file. Once the handle is cached,
        // later context arguments are never used, and even a null context then returns the cached
        // store.
        if( null == mPreferences )
        {
            mPreferences = context.getSharedPreferences( TOKEN_LOCAL_STORE_KEY, Context.MODE_PRIVATE ); // Auth SDK
        }

        return mPreferences;
    }

    /**
     * 사용자 계정의 로그인 여부를 설정한다.
     * 
     * @param context
     * @param isActiveUser
     */
    public static void setAlreadyLoginStatus( Context context, boolean isActiveUser )
    {
        SharedPreferences.Editor spEditor = getPreference( context ).edit();
        spEditor.putBoolean( ALREADY_LOGIN_NAME, isActiveUser );
        spEditor.apply();
    }

    /**
     * 사용자 계정의 로그인 여부를 가져온다.
     * 
     * @param context
     * @return
     */
    public static boolean getAlreadyLoginStatus( Context context )
    {
        // Defaults to false when nothing has been stored, so a fresh install reads as not logged
        // in.
        return getPreference( context ).getBoolean( ALREADY_LOGIN_NAME, false );
    }

    /**
     * 마지막 로그인 유형을 저장한다.
     * 
     * @param context
     * @param loginType
     */
    public static void setLoginType( Context context, AuthType loginType )
    {
        SharedPreferences.Editor spEditor = getPreference( context ).edit();
        // name() is called on loginType, so it must not be null; the enum constant's name is the
        // string that getLoginType later returns.
        spEditor.putString( LOGIN_TYPE_NAME, loginType.name() );
        spEditor.apply();
    }

    /**
     * 마지막 로그인 유형을 가져온다.
     * 
     * @param context
     * @return
     */
    public static String getLoginType( Context context )
    {
        // A null context yields an empty string, while a store that has no saved type yields null,
        // so callers must handle both results.
        if( null == context )
        {
            return "";
        }
        return getPreference( context ).getString( LOGIN_TYPE_NAME, null );
    }
    /**
     * 마지막 로그인 유형을 가져온다.
     *
     * @return
     */
    public static String getLoginType()
    {
        // Uses the main context from JoypleGameInfoManager; if that context is null, the context
        // overload returns an empty string.
        return JoypleSharedPreferenceManager.getLoginType( JoypleGameInfoManager.GetInstance().getMainContext() );
    }

    /**
     * 함께 공유하는 유저 계정 아이디를 설정한다.
     * 
     * @param context
     * @param userkey
     */
    public static void setHashUserkey( Context context, String userkey )
    {
        SharedPreferences.Editor spEditor = getPreference( context ).edit();
        spEditor.putString( HASH_USERKEY, userkey );
        spEditor.apply();
    }

    /**
     * 함께 공유하는 유저 계정 정보를 가져온다.
     * 
     * @param context
     * @return
     */
    public static String getHashUserkey( Context context )
    {
        // Null when no hash user key has been stored.
        return getPreference( context ).getString( HASH_USERKEY, null );
    }

    /**
     * 함께 공유하는 HASH Advertising ID를 저장한다.
     * 
     * @param context
     * @param hashAdId
     */
    public static void setHashAdvertisingId( Context context, String hashAdId )
    {
        SharedPreferences.Editor spEditor = getPreference( context ).edit();
        spEditor.putString( HASH_ADVERTISING_ID, hashAdId );
        spEditor.apply();
    }

    /**
     * 함께 공유하는 HASH Advertising ID를 가져온다.
     * 
     * @param context
     * @return
     */
    public static String getHashAdvertisingId( Context context )
    {
        return getPreference( context ).getString( HASH_ADVERTISING_ID, null );
    }

    /**
     * Refresh Token 을 가져온다
     * 
     * @param context
     * @return
     */
    public static String getRefreshToken( Context context )
    {
        return getPreference( context ).getString( LONG_TOKEN_NAME, null );
    }

    /**
     * Access Token 을 가져온다
     * 
     * @param context
     * @return
     */
    public static String getAccessToken( Context context )
    {
        return getPreference( context ).getString( SHORT_TOKEN_NAME, null );
    }

    /**
     * 모든 Token 을 삭제한다
     * 
     */
    public static void clearTokens()
    {
        // Uses the main context from JoypleGameInfoManager; that context must be set unless
        // getPreference has already cached the store.
        clearTokens( JoypleGameInfoManager.GetInstance().getMainContext() );
    }

    /**
     * 모든 Token 을 삭제한다
     * 
     * @param context
     */
    public static void clearTokens( Context context )
    {
        SharedPreferences.Editor spEditor = getPreference( context ).edit();
        // Both tokens are removed in one editor with one apply, so the in-memory store never holds
        // one token without the other.
        spEditor.remove( SHORT_TOKEN_NAME );
        spEditor.remove( LONG_TOKEN_NAME );
        spEditor.apply();

        JoypleLogger.d( TAG + "%s", "access_token & refresh_token preferences has been removed." );
    }

    /**
     * Token 을 sharedPreference 에 저장한다.
     *
     */
    public static void setTokens( String accessToken, String refreshToken )
    {
        setTokens( JoypleGameInfoManager.GetInstance().getMainContext(), accessToken, refreshToken );
    }

    /**
     * Token 을 sharedPreference 에 저장한다.
     * 
     * @param context
     * @param accessToken
     * @param refreshToken
     */
    public static void setTokens( Context context, String accessToken, String refreshToken )
    {
        SharedPreferences.Editor spEditor = getPreference( context ).edit();
        // Both tokens are written together in one edit; passing null for either one removes that
        // key, because that is what putString does with null.
        spEditor.putString( SHORT_TOKEN_NAME, accessToken );
        spEditor.putString( LONG_TOKEN_NAME, refreshToken );
        spEditor.apply();

        JoypleLogger.d( TAG + "%s", "access_token/refresh_token has been stored to preferences." );
    }

    /**
     * 게스트 계정 여부를 저장한다.
     * 
     * @param context
     * @param isSignup
     */
    public static void setIsGuest( Context context, boolean isSignup )
    {
        SharedPreferences.Editor spEditor = getPreference( context ).edit();
        // The isSignup argument is stored as the guest flag that getIsGuest reads, and that flag
        // defaults to false.
        spEditor.putBoolean( IS_GUEST, isSignup );
        spEditor.apply();
    }

    /**
     * 인증 사용자 계정이 게스트 계정인지를 확인한다.
     * 
     * @param context
     * @return
     */
    public static boolean getIsGuest( Context context )
    {
        return getPreference( context ).getBoolean( IS_GUEST, false );
    }

    /**
     * 구글 Play Games 연결 여부를 저장한다.
     * 
     * @param context
     * @param isConnectPlayGames
     */
    public static void setAllowedPlayGames( Context context, boolean isConnectPlayGames )
    {
        SharedPreferences.Editor spEditor = getPreference( context ).edit();
        spEditor.putBoolean( CONNECTED_PLAYGAMES, isConnectPlayGames );
        spEditor.apply();
    }

    /**
     * 구글 Play Games 연결 여부를 확인한다.
     * 
     * @param context
     * @return
     */
    public static boolean getAllowedPlayGames( Context context )
    {
        return getPreference( context ).getBoolean( CONNECTED_PLAYGAMES, false );
    }

    /**
     * 광고 ID 수집 여부를 설정한다.
     * 
     * @param context
     * @param allowedToCollect
     */
    public static void setCollectAdvertisingIdState( Context context, boolean allowedToCollect )
    {
        SharedPreferences.Editor spEditor = getPreference( context ).edit();
        spEditor.putBoolean( COLLECT_ADVERTISING_ID_STATE, allowedToCollect );
        spEditor.apply();
    }

    /**
     * 광고 ID 수집 여부를 확인한다.
     * 
     * @param context
     * @return
     */
    public static boolean getCollectAdvertisingIdState( Context context )
    {
        // Defaults to false, so collection counts as not allowed until true has been stored.
        return getPreference( context ).getBoolean( COLLECT_ADVERTISING_ID_STATE, false );
    }

    /**
     * 마케팅 약관 동의 여부를 저장한다.
     *
     * @param isAgree
     */
    public static void setAgreementPushMarketing( boolean isAgree )
    {
        setAgreementPushMarketing( JoypleGameInfoManager.GetInstance().getMainContext(), isAgree );
    }

    /**
     * 마케팅 약관 동의 여부를 저장한다.
     *
     * @param context
     * @param isAgree
     */
    public static void setAgreementPushMarketing( Context context, boolean isAgree )
    {
        SharedPreferences.Editor spEditor = getPreference( context ).edit();
        spEditor.putBoolean( AGREEMENT_PUSH_MARKETING_NAME, isAgree );
        spEditor.apply();
    }


    /**
     * 동의 상태를 저장한다.
     *
     * @param isAgree
     */
    public static void setAgreementStatus( boolean isAgree )
    {
        setAgreementStatus( JoypleGameInfoManager.GetInstance().getMainContext(), isAgree );
    }

    /**
     * 동의 상태를 저장한다.
     *
     * @param context
     * @param isAgree
     */
    public static void setAgreementStatus( Context context, boolean isAgree )
    {
        SharedPreferences.Editor spEditor = getPreference( context ).edit();
        spEditor.putBoolean( AGREEMENT_STATUS_NAME, isAgree );
        spEditor.apply();
    }

    public static boolean getAgreementStatus( Context context )
    {
        // Reads false until setAgreementStatus has stored a value.
        return getPreference( context ).getBoolean( AGREEMENT_STATUS_NAME, false );
    }

    /**
     * 설문조사 정보를 저장한다.
     *
     * @param info
     * @param questionLabel
     */
    public static void addSurveyInfo( Context context, JSONObject info, String questionLabel )
    {
        // Stays empty when there is no current character or it has no id, and in that case nothing
        // is stored.
        String userCharacterID = "";
        try
        {
            SharedPreferences prefs = getPreference( context );
            // The survey entries of all characters share one JSON object string under
            // SURVEY_INFO_NAME; an empty string means no entries yet.
            String surveyInfoStr = prefs.getString( SURVEY_INFO_NAME, "" );
            JoypleGameCharacter character = JoypleGameInfoManager.GetInstance().getCurGameCharacterInfo();
            if( null != character && null != character.getCharacterId() )
            {
                userCharacterID = character.getCharacterId();
            }
            if( userCharacterID.isEmpty() == false )
            {
                JSONObject surveyInfo;
                // When the stored string is empty, a new object is started instead of parsing,
                // because parsing empty text would throw.
                if( ObjectUtils.isEmpty( surveyInfoStr ) )
                {
                    surveyInfo = new JSONObject();
                }
                else
                {
                    surveyInfo = new JSONObject( surveyInfoStr );
                }
                // The entry key is the label, an underscore and the character id; label "q1" with
                // character "1001" gives "q1_1001". A later call with the same pair replaces the
                // earlier entry.
                surveyInfo.put( questionLabel + "_" + userCharacterID, info );

                SharedPreferences.Editor spEditor = prefs.edit();
                spEditor.putString( SURVEY_INFO_NAME, surveyInfo.toString() );
                spEditor.apply();
            }
        }
        catch( JSONException e )
        {
            // A stored string that does not parse as JSON ends up here, nothing is written, and
            // the old string stays as it was.
            e.printStackTrace();
        }
    }

    /**
     * 설문조사 정보를 삭제한다.
     *
     * @param context
     * @param questionLabel
     */
    public static void deleteSurveyInfo( Context context, String questionLabel )
    {
        SharedPreferences prefs = getPreference( context );
        // The default is null rather than empty here, so when nothing is stored the parsing is
        // skipped entirely.
        String surveyInfoStr = prefs.getString( SURVEY_INFO_NAME, null );
        String userCharacterID = "";
        JoypleGameCharacter character = JoypleGameInfoManager.GetInstance().getCurGameCharacterInfo();
        if( null != character && null != character.getCharacterId() )
        {
            userCharacterID = character.getCharacterId();
        }
        if( userCharacterID.isEmpty() == false && surveyInfoStr != null )
        {
            try
            {
                JSONObject surveyInfo = new JSONObject( surveyInfoStr );
                String label = questionLabel + "_" + userCharacterID;
                // The store is rewritten only when the entry exists, so deleting an absent label
                // causes no write.
                if( surveyInfo.has( label ) )
                {
                    surveyInfo.remove( label );

                    SharedPreferences.Editor spEditor = prefs.edit();
                    spEditor.putString( SURVEY_INFO_NAME, surveyInfo.toString() );
                    spEditor.apply();
                }
            }
            catch( JSONException e )
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * 캐릭터별로 설문조사 정보를 불러온다.
     *
     * @param context
     * @return
     */
    public static JSONObject getSurveyInfo( Context context, String questionLabel )
    {
        SharedPreferences prefs = getPreference( context );
        String surveyInfoStr = prefs.getString( SURVEY_INFO_NAME, null );
        String userCharacterID = "";
        JoypleGameCharacter character = JoypleGameInfoManager.GetInstance().getCurGameCharacterInfo();
        if( null != character && null != character.getCharacterId() )
        {
            userCharacterID = character.getCharacterId();
        }
        if( userCharacterID.isEmpty() == false )
        {
            if( surveyInfoStr != null )
            {
                try
                {
                    // Parses the whole shared survey object and looks up this character's entry
                    // under the same label_characterId key that addSurveyInfo writes.
                    JSONObject pushEventIDList = new JSONObject( surveyInfoStr );
                    String label = questionLabel + "_" + userCharacterID;
                    if( pushEventIDList.has( label ) )
                    {
                        // getJSONObject throws if the entry is not a JSON object, and the catch
                        // turns that into a null result.
                        return pushEventIDList.getJSONObject( label );
                    }
                }
                catch( JSONException e )
                {
                    e.printStackTrace();
                }
            }
        }

        // Null covers every miss: no character id, nothing stored, no entry for the label, or a
        // parse failure.
        return null;
    }

    /**
     * 등록 된 모든 설문조사 정보를 삭제한다.
     *
     * @param context
     */
    public static void deleteAllSurveyInfo( Context context )
    {
        SharedPreferences prefs = getPreference( context );
        SharedPreferences.Editor spEditor = prefs.edit();
        // Removes the single key that holds every character's survey entries, so all characters
        // lose theirs at once.
        spEditor.remove( SURVEY_INFO_NAME );
        spEditor.apply();
    }

    /**
     * 정책별 약관 동의 여부를 저장한다.
     *
     * @param context
     * @param key
     * @param policyDataList
     */
    public static void addPolicyAgreement( Context context, String key, List<JoypleUserPolicyInfo> policyDataList )
    {
        try
        {
            SharedPreferences prefs = getPreference( context );
            // All policy groups share one JSON object string, in which each key maps to an array
            // of policy JSON objects.
            String policyAgreementStr = prefs.getString( POLICY_AGREEMENT_NAME, "" );
            JSONObject policyAgreement;
            if( ObjectUtils.isEmpty( policyAgreementStr ) )
            {
                policyAgreement = new JSONObject();
            }
            else
            {
                policyAgreement = new JSONObject( policyAgreementStr );
            }
            JSONArray policyArray = new JSONArray();
            // policyDataList must not be null; an empty list stores an empty array under the key.
            for( JoypleUserPolicyInfo policy : policyDataList )
            {
                policyArray.put( policy.getJsonData() );
            }
            // put replaces any earlier array under the same key instead of merging with it.
            policyAgreement.put( key, policyArray );

            SharedPreferences.Editor spEditor = prefs.edit();
            spEditor.putString( POLICY_AGREEMENT_NAME, policyAgreement.toString() );
            spEditor.apply();
        }
        catch( JSONException e )
        {
            // If the stored string fails to parse, the stored value is left unchanged.
            e.printStackTrace();
        }
    }


    /**
     * 정책별 약관 동의 정보를 삭제한다.
     *
     * @param context
     * @param key
     */
    public static void deletePolicyAgreement( Context context, String key )
    {
        SharedPreferences prefs = getPreference( context );
        String policyAgreementStr = prefs.getString( POLICY_AGREEMENT_NAME, null );
        if( policyAgreementStr != null )
        {
            try
            {
                JSONObject policyAgreement = new JSONObject( policyAgreementStr );
                if( policyAgreement.has( key ) )
                {
                    policyAgreement.remove( key );

                    SharedPreferences.Editor spEditor = prefs.edit();
                    spEditor.putString( POLICY_AGREEMENT_NAME, policyAgreement.toString() );
                    spEditor.apply();
                }
            }
            catch( JSONException e )
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * 정책별로 약관 동의 정보에 대한 리스트를 불러온다.
     *
     * @param context
     */
    public static List<JoypleUserPolicyInfo> getPolicyAgreement( Context context, String key )
    {
        // This list is returned even on a miss, so callers get an empty list rather than null.
        List<JoypleUserPolicyInfo> policyList = new ArrayList<>();

        SharedPreferences prefs = getPreference( context );
        String policyAgreementStr = prefs.getString( POLICY_AGREEMENT_NAME, null );
        if( policyAgreementStr != null )
        {
            try
            {
                JSONObject policyAgreement = new JSONObject( policyAgreementStr );
                if( policyAgreement.has( key ) )
                {
                    JSONArray policyArray = policyAgreement.getJSONArray( key );
                    // If element i is not a JSON object, the exception ends the loop, and the
                    // returned list keeps the entries read before it.
                    for( int i = 0; i < policyArray.length(); i++ )
                    {
                        policyList.add( new JoypleUserPolicyInfo( policyArray.getJSONObject( i ) ) );
                    }
                }
            }
            catch( JSONException e )
            {
                e.printStackTrace();
            }
        }
        return policyList;
    }

    /**
     * 로그인 방식 설정
     *
     * @param type
     */
    public static void setDisplayLoginType( AuthType type )
    {
        Context context = JoypleGameInfoManager.GetInstance().getMainContext();
        // Without a main context the call does nothing and reports nothing.
        if( null == context )
        {
            return;
        }

        SharedPreferences.Editor spEditor = JoypleSharedPreferenceManager.getPreference( context ).edit();
        // A null type clears the saved value, so getDisplayLoginType then returns null.
        if( null != type )
            spEditor.putString( DISPLAY_LOGIN_TYPE_NAME, type.name() );
        else
            spEditor.remove( DISPLAY_LOGIN_TYPE_NAME );
        spEditor.apply();
    }

    /**
     * 로그인 방식 불러오기
     *
     * @return
     */
    public static String getDisplayLoginType()
    {
        Context context = JoypleGameInfoManager.GetInstance().getMainContext();
        if( null == context )
        {
            return null;
        }
        return JoypleSharedPreferenceManager.getPreference( context ).getString( DISPLAY_LOGIN_TYPE_NAME, null );
    }

    /**
     * 알림 아이콘 이름을 저장한다.
     *
     * @param context
     * @param smallIconName
     * @param largeIconName
     */
    public static void setNotificationIconName( Context context, String smallIconName, String largeIconName )
    {
        // Null or empty names are stored as empty strings, which match the getters' empty default,
        // so an unset name and an empty name read the same.
        if( TextUtils.isEmpty( smallIconName ) )
        {
            smallIconName = "";
        }
        if( TextUtils.isEmpty( largeIconName ) )
        {
            largeIconName = "";
        }

        SharedPreferences.Editor spEditor = getPreference( context ).edit();
        spEditor.putString( NOTIFICATION_SMALL_ICON_NAME, smallIconName );
        spEditor.putString( NOTIFICATION_LARGE_ICON_NAME, largeIconName );
        spEditor.apply();
    }

    /**
     * 설정된 알림 소 아이콘 이름을 가져온다.
     *
     * @param context
     * @return
     */
    public static String getNotificationSmallIconName( Context context )
    {
        return getPreference( context ).getString( NOTIFICATION_SMALL_ICON_NAME, "" );
    }

    /**
     * 설정된 알림 큰 아이콘 이름을 가져온다.
     *
     * @param context
     * @return
     */
    public static String getNotificationLargeIconName( Context context )
    {
        return getPreference( context ).getString( NOTIFICATION_LARGE_ICON_NAME, "" );
    }

    /**
     * 로그인 이메일 저장
     *
     * @param context
     * @param email
     */
    public static void setLoginEmail( Context context, String email )
    {
        SharedPreferences.Editor spEditor = getPreference( context ).edit();
        spEditor.putString( LOGIN_EMAIL, email );
        spEditor.apply();
    }

    /**
     * 로그인 이메일 조회
     *
     * @param context
     * @return
     */
    public static String getLoginEmail( Context context )
    {
        // A null context and a missing email both return an empty string.
        if( null == context )
        {
            return "";
        }
        return getPreference( context ).getString( LOGIN_EMAIL, "" );
    }

    /**
     * add local push event id
     *
     * @param context       context
     * @param identityNumber event id
     */
    public static void addLocalPushEventID( Context context, int identityNumber )
    {
        SharedPreferences prefs = getPreference( context );
        SharedPreferences.Editor spEditor = prefs.edit();

        String value = prefs.getString( NOTIFICATION_LOCAL_EVEND_IDS, "" );
        // Appends to the stored list without any duplicate check. On an empty store, adding 7
        // writes ",7" with a leading comma; adding 9 then gives ",7,9", and adding 7 again gives
        // ",7,9,7".
        String stringIDs = value + "," + identityNumber;

        try
        {
            spEditor.putString( NOTIFICATION_LOCAL_EVEND_IDS, stringIDs );
            spEditor.apply();
        }
        catch( Exception e )
        {
            e.printStackTrace();
            return;
        }
    }

    /**
     * remove local push event id
     *
     * @param context context
     * @param actionID event id
     */
    public static void removeLocalPushEventID( Context context, int actionID )
    {
        // Works on the parsed list, so stray empty tokens such as the leading one are dropped
        // before the list is written back.
        List<Integer> ids = getLocalPushEventIDs( context );
        if( ids.size() == 0 )
        {
            return;
        }

        // Boxing the id selects List.remove(Object) instead of remove(int index). Only the first
        // matching id is removed, so ",7,7" keeps one 7.
        ids.remove( Integer.valueOf( actionID ) );

        SharedPreferences prefs = getPreference( context );
        SharedPreferences.Editor spEditor = prefs.edit();

        // Rewritten without a leading comma: removing 7 from ",7,9" stores "9", and removing the
        // last id stores an empty string.
        String joinStr = TextUtils.join( ",", ids );

        spEditor.putString( NOTIFICATION_LOCAL_EVEND_IDS, joinStr );
        spEditor.apply();
    }

    /**
     * get local push event id list
     *
     * @return ids
     */
    public static List<Integer> getLocalPushEventIDs( Context context )
    {
        SharedPreferences prefs = getPreference( context );
        String value = prefs.getString( NOTIFICATION_LOCAL_EVEND_IDS, "" );

        // An absent or empty value yields a new, empty list.
        if( TextUtils.isEmpty( value ) )
        {
            return new ArrayList<>();
        }
        else
        {
            List<Integer> ids = new ArrayList<>();
            // ",7,9" splits into "", "7" and "9"; the empty token fails parseInt and is skipped,
            // which gives [7, 9].
            String[] idsStr = value.split( "," );
            for( String id : idsStr )
            {
                try
                {
                    ids.add( Integer.parseInt( id ) );
                }
                catch( NumberFormatException nfe )
                {
                }
            }

            return ids;
        }
    }
}
