/*
 * Decides whether maintenance should block the game and shows the maintenance dialog. Notice data
 * comes from a repository backed by the network data source: requestMaintenanceInfo fetches it,
 * and getMaintenanceInfo reads what the repository holds. The separate mMaintenanceNoticeState,
 * set from a server integer through setMaintenanceNoticeState, switches the checks off, makes them
 * return true without UI, or lets them show the dialog. Until both the info and the state are
 * supplied, every check reports false and showMaintenanceInfoDialog completes without showing
 * anything.
 */
package com.galvano.platform.common.notice.maintenance;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import com.galvano.platform.common.JoypleGameInfoManager;
import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.core.JoypleThreadManager;
import com.galvano.platform.common.core.Market;
import com.galvano.platform.common.database.LanguageDataAdapter;
import com.galvano.platform.common.internal.JoypleDialog;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.common.utils.DeviceUtilsManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 점검 관리를 담당.
 */
public class MaintenanceManager {

    private static final String PROTOCOL_DELIMITER = "://";
    private static final String DEFAULT_PROTOCOL = "http";

    /**
     * Created on the first GetInstance together with its repository and network data source.
     */
    private static MaintenanceManager INSTANCE;

    /**
     * Starts at NO_MAINTENANCE_NOTICE, so the checks answer false until setMaintenanceNoticeState
     * changes the state.
     */
    private EMaintenanceNoticeState mMaintenanceNoticeState = EMaintenanceNoticeState.NO_MAINTENANCE_NOTICE;

    private final MaintenanceRepository mMaintenanceRepository;

    private MaintenanceManager(MaintenanceRepository repositoryManager) {
        this.mMaintenanceRepository = repositoryManager;
    }

    /**
     * 해당 점검 관리 매니저 객체를 반환.
     * @return 점검 관리 매니저.
     */
    public static MaintenanceManager GetInstance() {
        if (INSTANCE == null) {
            MaintenanceRepository repositoryManager =
                    MaintenanceRepository.GetInstance(MaintenanceNetworkDataSource.GetInstance(JoypleThreadManager.GetInstance()));
            INSTANCE = new MaintenanceManager(repositoryManager);
        }
        return INSTANCE;
    }

    /**
     * A platform code of 0 matches every market. Any other code must map through Market.ValueOf to
     * the market this game runs on. An unknown code, or a different market, means this market is
     * not under maintenance.
     */
    private boolean isMaintenancedMarket() {
        MaintenanceInfo maintenanceInfo = getMaintenanceInfo();
        if (maintenanceInfo == null) {
            return false;
        }

        int platformCode = maintenanceInfo.getPlatformCode();
        if (platformCode == 0) { // 모든 마켓에 적용
            JoypleLogger.d("Being Service Maintenance on All Market");
            return true;
        }

        Market market = Market.ValueOf(platformCode);
        if (market == null) {
            return false;
        }

        if (JoypleGameInfoManager.GetInstance().getMarket() != market) {
            return false;
        }

        JoypleLogger.d("Being Service Maintenance on " + market.name() + " Market");
        return true;
    }

    /**
     * 설정된 URL로 이동. (프로토콜 없는 경우 http 프로토콜 추가하여 처리)
     * @param url 이동할 URL 주소.
     * @param activity 해당 브라우저 실행시킬 호출 액티비티 주소.
     */
    private void openWebViewer(String url, Activity activity) {
        if (url.contains(PROTOCOL_DELIMITER) == false) {
            url = DEFAULT_PROTOCOL + PROTOCOL_DELIMITER + url;
        }
        try {
            // Exceptions from starting the viewer, such as when no app handles the intent, are
            // swallowed, so the tap simply does nothing.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            // do nothing...
        }
    }

    private void showMaintenanceDialog(final Activity activity, final MaintenanceInfo maintenanceInfo, final IJoypleResultCallback<Void> joypleCallback) {
        String maintenanceTitle = maintenanceInfo.getTitle();
        String mainContent = maintenanceInfo.getContent();
        // The period is shown as the start and end times, each formatted as month.day, AM/PM
        // marker, hour:minute, joined by " ~ ".
        String subContent = timeStampToDate(maintenanceInfo.getStartDate()) + " ~ " + timeStampToDate(maintenanceInfo.getEndDate());

        JoypleDialog.Builder dialogBuilder = new JoypleDialog.Builder(activity)
                .setTitle(maintenanceTitle)
                .setCancelable(false)
                .setMainContent(mainContent)
                .setSubContent(subContent)
                .setPositiveButton(
                        LanguageDataAdapter.GetInstance().getLocalizeString("permission_confirm"),
                        (d, w) -> {
                            joypleCallback.onResult(JoypleResult.GetSuccessResult());
                            d.dismiss();
                        });
        // The detail button appears only for a non-empty URL. Its handler opens the link without
        // dismissing the dialog or calling joypleCallback.
        if (!maintenanceInfo.getUrl().isEmpty()) {
            dialogBuilder.setNegativeButton(
                    LanguageDataAdapter.GetInstance().getLocalizeString("permission_detail"),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openWebViewer(maintenanceInfo.getUrl(), activity);
                        }
                    }).setNegativeButtonBackGroundToLight();
        }
        // Back behaves like the confirm button: it reports success and dismisses. Returning false
        // leaves the key event unconsumed.
        DialogInterface.OnKeyListener keyListener = (d, k, e) -> {
            if (k == KeyEvent.KEYCODE_BACK) {
                joypleCallback.onResult(JoypleResult.GetSuccessResult());
                d.dismiss();
            }
            return false;
        };
        JoypleDialog dialog = dialogBuilder.create();
        dialog.setOnKeyListener(keyListener);
        dialog.show();
    }

    /**
     * 점검 정보 -> 보기좋게 변경
     * @param timestamp 초 단위 타임스탬프.
     * @return 월 일 시 분 정보.
     */
    private String timeStampToDate(long timestamp) {
        SimpleDateFormat format;
        // The seconds are converted to milliseconds for Date. The Korean or US locale is chosen by
        // isKorea, and it mainly affects the AM/PM marker text.
        Date d = new Date(timestamp * 1000);
        if (JoypleGameInfoManager.GetInstance().isKorea()) {
            format = new SimpleDateFormat("MM.dd a h:mm", Locale.KOREA);
        } else {
            format = new SimpleDateFormat("MM.dd a h:mm", Locale.US);
        }
        return format.format(d);
    }

    /**
     * 긴급 점검 체크 (긴급공지)
     * @param activity 얼럿 표시할 액티비티.
     * @param joypleCallback 요청 결과를 받을 리스너.
     */
    public void checkEmergencyMaintenance(final Activity activity, final IJoypleResultCallback<Boolean> joypleCallback) {
        // Reports true only when info exists, the state is not NO_MAINTENANCE_NOTICE and the type
        // is JoypleMaintenance. Unlike checkJoypleMaintenance, it checks neither the market nor
        // bypass users. In the USE_JOYPLE_NO_UI state it returns true at once; otherwise the true
        // result is delivered only after the dialog is confirmed or closed with back.
        MaintenanceInfo maintenanceInfo = getMaintenanceInfo();
        if (maintenanceInfo == null) {
            joypleCallback.onResult(JoypleResult.GetSuccessResult(false));
            return;
        }

        if (mMaintenanceNoticeState == EMaintenanceNoticeState.NO_MAINTENANCE_NOTICE) {
            joypleCallback.onResult(JoypleResult.GetSuccessResult(false));
            return;
        }

        if (maintenanceInfo.getMaintenanceType() != MaintenanceType.JoypleMaintenance) {
            joypleCallback.onResult(JoypleResult.GetSuccessResult(false));
            return;
        }

        if (mMaintenanceNoticeState == EMaintenanceNoticeState.USE_JOYPLE_NO_UI) {
            joypleCallback.onResult(JoypleResult.GetSuccessResult(true));
            return;
        }

        showMaintenanceDialog(activity, maintenanceInfo, result -> joypleCallback.onResult(JoypleResult.GetSuccessResult(true)));
    }

    /**
     * 조이플 점검 체크.
     * @param activity 얼럿 표시할 액티비티.
     * @param jType 점검 시간에 체크가 안되는 계정 대해서 처리.
     * @param joypleCallback 요청 결과를 받을 리스너.
     */
    public void checkJoypleMaintenance(final Activity activity, String jType, final IJoypleResultCallback<Boolean> joypleCallback) {
        // The checks run in a fixed order: info present, state active, type GameMaintenance, this
        // market affected, user not bypassed. Whichever check fails first answers false without
        // UI. Only when all of them pass does the state choose between an immediate true and the
        // dialog.
        MaintenanceInfo maintenanceInfo = getMaintenanceInfo();
        if (maintenanceInfo == null) {
            joypleCallback.onResult(JoypleResult.GetSuccessResult(false));
            return;
        }

        if (mMaintenanceNoticeState == EMaintenanceNoticeState.NO_MAINTENANCE_NOTICE) {
            // mMaintenanceNoticeState 값에 따라서 Joyple 점검 처리 무시함
            joypleCallback.onResult(JoypleResult.GetSuccessResult(false));
            return;
        }

        if (maintenanceInfo.getMaintenanceType() != MaintenanceType.GameMaintenance) {
            joypleCallback.onResult(JoypleResult.GetSuccessResult(false));
            return;
        }

        if (isMaintenancedMarket() == false) {
            joypleCallback.onResult(JoypleResult.GetSuccessResult(false));
            return;
        }

        // jType is compared with trimmed bypass entries, so a listed user passes maintenance
        // without ever seeing the dialog.
        if (maintenanceInfo.isBypassUser(jType)) {
            joypleCallback.onResult(JoypleResult.GetSuccessResult(false));
            return;
        }

        if (mMaintenanceNoticeState == EMaintenanceNoticeState.USE_JOYPLE_NO_UI) {
            joypleCallback.onResult(JoypleResult.GetSuccessResult(true));
            return;
        }

        showMaintenanceDialog(activity, maintenanceInfo, result -> joypleCallback.onResult(JoypleResult.GetSuccessResult(true)));
    }

    /**
     * 점검 정보 반환.
     * @return 점검 정보를 반환.
     */
    public MaintenanceInfo getMaintenanceInfo() {
        return mMaintenanceRepository.getMaintenanceInfo();
    }


    /**
     * True for every state except NO_MAINTENANCE_NOTICE, whether or not any maintenance info is
     * loaded.
     */
    public boolean isMaintenanceNoticeActive() {
        return mMaintenanceNoticeState != EMaintenanceNoticeState.NO_MAINTENANCE_NOTICE;
    }

    /**
     * 점검 정보 요청 함수.
     * @param joypleCallback 요청 결과를 받을 리스너.
     */
    public void requestMaintenanceInfo(final IJoypleResultCallback<MaintenanceInfo> joypleCallback) {
        // Sends the game code, language and MCC. A failure is only logged and then forwarded
        // unchanged. A success may carry null content when the server reports that there is no
        // maintenance.
        mMaintenanceRepository.requestMaintenanceInfo(JoypleGameInfoManager.GetInstance().getGameCode(),
                JoypleGameInfoManager.GetInstance().getJoypleLanguage(),
                DeviceUtilsManager.GetInstance().getMcc(),
                new IJoypleResultCallback<MaintenanceInfo>() {
                    @Override
                    public void onResult(JoypleResult<MaintenanceInfo> result) {
                        if (result.isSuccess() == false) {
                            JoypleLogger.d("requestMaintenanceInfo fail");
                        }
                        joypleCallback.onResult(result);
                    }
                });
    }

    /**
     * 점검 사용여부 설정.
     * @param maintenanceNoticeState 점검 상태 값.
     */
    public void setMaintenanceNoticeState(int maintenanceNoticeState) {
        // The server integer is mapped here, and only mMaintenanceNoticeState changes; no dialog
        // or check is triggered.
        mMaintenanceNoticeState = EMaintenanceNoticeState.GetMaintenanceTypeByServerValue(maintenanceNoticeState);
    }

    /**
     * 서버 사이드 점검 공지 UI (내부에서 관리)
     * @param activity 점검내역, 확인 버튼을 보여줄 액티비티.
     * @param joypleCallback 요청 결과를 받을 리스너.
     */
    public void showMaintenanceInfoDialog(final Activity activity, final IJoypleResultCallback<Void> joypleCallback) {
        // A null activity is the only case reported as a failure (-500). The other early exits
        // complete as success without showing anything.
        if (activity == null) {
            joypleCallback.onResult(JoypleResult.GetFailResult(-500, "ACTIVTY_IS_NULL"));
            return;
        }

        MaintenanceInfo maintenanceInfo = mMaintenanceRepository.getMaintenanceInfo();
        if (maintenanceInfo == null) {
            joypleCallback.onResult(JoypleResult.GetSuccessResult());
            return;
        }

        // Only USE_JOYPLE_UI shows the dialog. The maintenance type and market are not checked
        // here, so any loaded info is displayed.
        if (mMaintenanceNoticeState != EMaintenanceNoticeState.USE_JOYPLE_UI) { // 유저 점검 공지사항 사용 상태
            joypleCallback.onResult(JoypleResult.GetSuccessResult());
            return;
        }

        showMaintenanceDialog(activity, maintenanceInfo, result -> joypleCallback.onResult(JoypleResult.GetSuccessResult()));
    }
}
