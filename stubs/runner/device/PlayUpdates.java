// Stand-in for the Play Store's in-app update service, which Robolectric's device lacks: install()
// puts Play's own FakeAppUpdateManager (the served app-update library) behind InAppUpdateImpl. No
// update is on offer until OfferUpdate(versionCode) (a calls step ["device.PlayUpdates",
// "OfferUpdate", 200]). Play's update flow shows as a dialog: "Update" is the person accepting (the
// update downloads), "No thanks" declining. A downloaded update installs on completeUpdate
// (InstallUpdate), after which the app runs that version and none is on offer.
package device;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.galvano.platform.inappupdate.InAppUpdateImpl;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public final class PlayUpdates {
    static FakeAppUpdateManager play;
    static int offered;

    private PlayUpdates() {
    }

    public static void install(Context app) {
        play = new FakeAppUpdateManager(app);
        InAppUpdateImpl.setManager((AppUpdateManager) Proxy.newProxyInstance(PlayUpdates.class.getClassLoader(),
                new Class<?>[]{AppUpdateManager.class}, (proxy, m, args) -> call(m, args)));
    }

    /** Play offers this version of the app. */
    public static void OfferUpdate(int versionCode) {
        offered = versionCode;
        play.setUpdateAvailable(versionCode);
    }

    static Object call(Method m, Object[] args) throws Throwable {
        Object r;
        try {
            r = m.invoke(play, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        if (m.getName().equals("completeUpdate") && play.isInstallSplashScreenVisible()) play.installCompletes();
        if (m.getName().startsWith("startUpdateFlow") && (play.isConfirmationDialogVisible() || play.isImmediateFlowVisible())) {
            for (Object a : args) if (a instanceof Activity) flow((Activity) a);
        }
        return r;
    }

    /** Play's update screen, answered as a person would. */
    static void flow(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Google Play: update available")
                .setMessage("Version " + offered + " of " + activity.getApplicationInfo().loadLabel(activity.getPackageManager()) + " is ready to download.")
                .setPositiveButton("Update", (d, w) -> {
                    play.userAcceptsUpdate();
                    play.downloadStarts();
                    play.downloadCompletes();
                    if (play.isInstallSplashScreenVisible()) play.installCompletes(); // an immediate update installs at once
                })
                .setNegativeButton("No thanks", (d, w) -> play.userRejectsUpdate())
                .setCancelable(false)
                .show();
    }
}
