/*
 * Defines the platform's numeric error codes as int constants, loosely grouped by range: -6xx for
 * client and device conditions, -5xx mostly for login, third-party auth, recommendation and age
 * checks, -1xx under the To Gather heading, plus account, HTTP and network codes. Every field is a
 * public static final int, so its value is inlined into callers at compile time, and changing a
 * number means rebuilding the callers too. No two constants here share a value, but nothing checks
 * this, so a new code must be picked against the whole list.
 */
package com.galvano.platform.common;

public class JoypleErrorCode {
    /**
     * This block and the next use -600 to -617 plus -699, out of numeric order; no constant here
     * uses -607 to -609.
     */
    public final static int NOT_DESC = -605;
    public final static int PERMISSION_NOT_EXIST = -603;
    public final static int USER_DENIED = -604;
    public final static int IN_APP_UPDATE_ERROR = -615;
    public final static int NOT_EXIST_INSTALL_UPDATE = -616;
    public final static int TAG_EMPTY_ERROR = -617;

    public final static int NOT_BULID_VERSION = -602;
    public final static int CLASS_NOT_FOUND = -613;
    public final static int JSON_PARSER_ERROR = -611;
    public final static int CRYPTO_INFO_ERROR = -610;
    public final static int JOYPLE_MEDIA_ERROR = -614;
    public final static int JOYPLE_UI_ALREADY_OPEN = -612;
    public final static int CLIENT_PERMISSION_ERROR = -600;
    public final static int ACTIVITY_NULL = -601;
    /**
     * -699 stands apart from the -600 to -617 run.
     */
    public final static int CLIENT_NOT_SUPPORT_API = -699;
    public static final int SNACKBAR_ALREADY_PERMISSION = -606;

    /**
     * These small codes (-4, -5, -8, -11) sit outside the three-digit ranges used elsewhere.
     */
    public final static int API_TOKEN_EXPIRES = -4;
    public final static int SURVEY_DATA_EXPIRED = -5;
    public final static int SURVEY_ALREADY_PARTICIPATED = -8;
    public final static int NOT_EXISTS_ACCESS_TOKEN = -11;

    /**
     * -500 and -501 begin the -5xx range that the login and authentication codes below extend.
     */
    public final static int CLIENT_ON_ERROR = -500; // 에러처리 위한 공통 에러코드
    public final static int CLIENT_USER_CANCELED = -501; // 사용자 취소

    public final static int CLIENT_REAL_NAME_CHINA_CANCELED = -510; // 중국유저 실명인증 취소
    public final static int CLIENT_NOT_CHINA = -509; // 중국유저가 아님
    public final static int CLIENT_GUEST_LOGIN_ERROR = -511; // guest login에러
    public final static int CLIENT_DORMANT_CANCELED = -512; // 휴먼계정 임시 비밀번호 변경 취소
    public final static int CLIENT_DORMANT_TEMPORARY_PASSWORD = -513; // 휴먼계정 임시 비밀번호 발급 상태
    public final static int CLIENT_AUTO_LOGIN_FAIL = -514; // auto login fail
    /**
     * -515 and -516 use the CLIENT_NOT_FIND_IDP prefix, while -542 and -543 below use
     * CLIENT_NOT_FOUND_IDP, so a search for callers must cover both spellings.
     */
    public final static int CLIENT_NOT_FIND_IDP_FACEBOOK = -515;
    public final static int CLIENT_NOT_FIND_IDP_GOOGLE = -516;
    public final static int LOGIN_FAILED_MAINTENANCE_ERROR_CODE = -517; // 로그인 중 서버쪽 점검인 경우
    public final static int LOGIN_FAILED_REQUEST_MAINTENANCE_INFO_ERROR_CODE = -518; // 로그인 중 서버 점검 정보 요청 실패
    public final static int LOGIN_FAILED_REQUEST_USERINFO_AFTER_LOGIN_ERROR_CODE = -519; // 로그인 후 사용자 정보 요청 실패
    public final static int LOGIN_FAILED_REQUEST_POLICY_INFO = -521; // 로그인 중 약관 응답 실패
    public final static int LOGIN_FAILED_REQUEST_APPLE_LOGIN_INFO = -522; // 애플 로그인 계정 생성 혹은 로그인 실패
    /**
     * -520 is declared after -521 and -522; declaration order has no effect, only the values do.
     */
    public final static int CLIENT_NOT_LOGOUT_GOOGLE_PLAY = -520;
    public final static int FACEBOOK_GAMING_DISABLE = -524;
    public final static int RECOMMEND_NOT_SIMILAR_ITEM_ID = -525; // 아이템 id 유사추천 실패
    public final static int RECOMMEND_NOT_CHARACTER_INFO = -526; // 캐릭터 정보 누락으로 인한 추천 실페
    public final static int RECOMMEND_EMPTY_SCOPE = -527;
    /**
     * The THIRD_PARTY_AUTH_ERROR_ codes are spread out: -528 to -532 here and below, then -552,
     * -554 and -555 later.
     */
    public final static int THIRD_PARTY_AUTH_ERROR_GOOGLE = -528;
    public final static int THIRD_PARTY_AUTH_ERROR_APPLE = -529;
    public final static int THIRD_PARTY_AUTH_ERROR_FACEBOOK = -530;
    public final static int THIRD_PARTY_AUTH_ERROR_VTC = -531;
    /**
     * -534 to -538 form the Google Play group; -533 GOOGLE_AUTH_SETTING_ERROR is declared further
     * down.
     */
    public final static int GOOGLE_PLAY_AUTH_ERROR = -534; // 구글플레이 auth 데이터 오류
    public final static int GOOGLE_PLAY_AUTO_AUTH_ERROR = -535; // 구글플레이 autologin 관련 에러
    public final static int GOOGLE_PLAY_SERVER_AUTH_CODE_ERROR = -536; // server client id request에서 auth code 요청 실패
    public final static int GOOGLE_PLAY_NOT_LOGIN_ERROR = -537; // 구글플레이 로그인 안함
    public final static int GOOGLE_PLAY_FUNTION_ERROR = -538; // 구글플레이 function error

    /**
     * -541 to -545 are declared out of order here and below; no constant uses -523 or -547 to
     * -550.
     */
    public final static int CLIENT_NOT_FOUND_AUTH_TYPE = -544;
    public final static int CLIENT_NOT_FOUND_IDP_APPLE = -542; // 서비스 로그인 시 매치된 애플 로그인 정보가 없음
    public final static int CLIENT_NOT_FOUND_IDP_VTC = -543; // 서비스 로그인 시 매치된 vtc 로그인 정보가 없음
    public final static int REFERRAL_USED_CODE = -541; // 중복 입력 시

    public final static int THIRD_PARTY_AUTH_ERROR_APPLE_GAME_CENTER = -532;
    public final static int THIRD_PARTY_NEED_LOGIN = -545;
    public final static int GOOGLE_PC_NOT_LOGIN_GUEST = -539; // 윈도우 구글 로그인은 게스트 로그인이 안되는 케이스

    public final static int JOYPLE_LOGIN_REQUIRED = -540; // 로그인이 필요한 케이스
    /**
     * This generic code sits among the -5xx codes but is -145, inside the numbering of the -1xx
     * group below.
     */
    public final static int THIRD_PARTY_AUTH_ERROR = -145;
    public final static int THIRD_PARTY_AUTH_ERROR_DISCORD = -555;
    public final static int THIRD_PARTY_AUTH_ERROR_X = -554;
    public final static int THIRD_PARTY_AUTH_ERROR_LINE = -552;

    public final static int GOOGLE_AUTH_SETTING_ERROR = -533;
    public final static int LINE_AUTH_SETTING_ERROR = -553;

    // 나이에러
    public final static int AUTH_NOT_MATCHING_ERROR = -546; //인증정보 불일치
    /**
     * -556 to -562 are consecutive age-check states; -546 just above lies outside that run.
     */
    public final static int AGE_ERROR_REQUIRED = -556; // 나이 입력 필요
    public final static int AGE_ERROR_DECLARED = -557; // 나이 이미 입력함
    public final static int AGE_ERROR_APPROVAL_PENDING = -558; // 승인 대기중.
    public final static int AGE_ERROR_APPROVAL_DENIED = -559; // 보호자의 승인이 거부된 상황
    public final static int AGE_ERROR_MARKET_REQUIRED = -560; //마켓을 통해 로그인해야하는 상황.
    public final static int AGE_ERROR_SWITCH_ACCOUNT = -561; // 계정변경
    public final static int AGE_ERROR_USER_CANCELED = -562; // 사용자가 나이인증을 거부한 상황

    // To Gather
    public final static int ADD_GAME_INFO_FAILED = -102;
    /**
     * This group covers -100 to -141 without gaps, then -150 to -153; -142 to -144 and -146 to
     * -149 are unused, and -145 is taken by THIRD_PARTY_AUTH_ERROR.
     */
    public final static int UNREGISTERD_GUEST_USER = -108;
    public final static int UNREGISTERD_USER = -100;
    public final static int UNREGISTERD_UDID = -126;
    public final static int ADD_SESSION_FAILED = -103;
    public final static int WRONG_PWD = -101;
    public final static int INVALID_FACEBOOK_ACCESS_TOKEN = -110;
    public final static int FACEBOOK_USER_DENIED = -109;
    public final static int NOT_EXISTS_LOGIN_TYPE = -111;
    public final static int FACEBOOK_TOKEN_UPDATE_FAILED = -112;
    public final static int ALREADY_EXISTS_GAMEINFO = -121;
    public final static int DUPLICATED_EMAIL = -113;
    public final static int NOT_MATCHED_PWD = -114;
    public final static int BAD_EMAIL = -115;
    public final static int ALEADY_EXISTS_UID = -137;
    public final static int ALEADY_EXISTS_NICKNAME = -138;
    public final static int ADD_USER_VERIFY_INFO_FAILED = -139;
    public final static int INVALID_NICKNAME = -136;
    public final static int WITHDRAW_USER = -104;
    public final static int BLOCKED_LOGIN_FAILED = -105;
    public final static int LOGIN_FAILED = -106;
    public final static int USER_ADD_FAILED = -107;
    public final static int UNRECOGNIZED_PHONE = -116;
    public final static int NON_CERT_EMAIL = -141;
    public final static int NOT_EXISTS_CERTKEY = -118;
    public final static int ERROR_CERTKEY = -119;
    public final static int ERROR_CERTKEY_EXPIRED = -120;
    public final static int INVALID_PWD_LENGTH = -124;
    public final static int OVER_MAX_TIMES = -125;
    public final static int REQUIRE_EMAIL_CERT = -123;
    public final static int DORMAIN_USER = -150;
    public final static int QUICK_LOGIN_UNREGISTERED_USER = -152;
    public final static int NOT_ALLOW_JOIN = -151;
    public final static int QUIT_USER = -127;
    public final static int ALREADY_SERVICED_ON = -122;
    public final static int GOOGLE_AUTH_ERROR = -129;
    public final static int UNAUTHENTICATED_PHONE = -128;
    public final static int GOOGLE_TOKEN_UPDATE_FAILED = -130;
    public final static int TWITTER_AUTH_ERROR = -131;
    public final static int TWITTER_TOKEN_UPDATE_FAILED = -132;
    public final static int NAVER_AUTH_ERROR = -133;
    public final static int NAVER_TOKEN_UPDATE_FAILED = -134;
    public final static int NOT_ENOUGH_LINKED_ACCOUNTS = -153;
    public final static int SEND_FAILED = -117;
    public final static int DUPLICATE_TRANSACTION = -135;
    public final static int NETWORK_ERROR = -140;
    /**
     * -3123 is the only code with four digits apart from -1000 and -1001; -434 and -435 sit next
     * to the -400 HTTP code.
     */
    public final static int PAYMENT_ABANDONED = -3123;
    public final static int PAYMENT_LIMIT_REGISTRATION_REQUIRED = -434;
    public final static int MONTHLY_PAYMENT_LIMIT_EXCEEDED = -435;

    // 계정삭제 및 복구
    public final static int REACTIVATION_LIMIT_EXCEEDED      = -221;
    /**
     * -221 to -223 are the only -2xx codes in the class.
     */
    public final static int REACTIVATION_PERIOD_EXCEEDED     = -222;
    public final static int AUTH_UNLINK_NOT_ALLOWED_YET      = -223;

    // 서버 요청 에러
    public final static int CLIENT_HTTP_BAD_REQUEST = -400;
    /**
     * -400 is the HTTP 400 status with its sign flipped, while -1000 and -1001 have no HTTP status
     * of that number.
     */
    public final static int CLIENT_HTTP_NETWORT_ERROR = -1000;
    public final static int CLIENT_HTTP_TIME_OUT = -1001;

    /**
     * -700 is the only -7xx code; -551 belongs to the -5xx range even though it is declared last.
     */
    public final static int SURVEY_DATA_NOT_EXIST = -700;
    public final static int CUSTOM_TAB_NOT_SUPPORTED = -551;
}
