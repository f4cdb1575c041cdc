/*
 * Builds session-reporting data for a FirebaseApp. The static initializer registers JSON encoders
 * for six event and info classes, with nulls ignored, and wraps the builder in a DispatchHolder.
 * buildApplicationInfo reads the package, version, app id and process details from the platform
 * and assembles an AndroidAppInfo inside an AppInfo. Any exception, checked ones included, leaves
 * through rethrow unchanged.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.google.android.gms.common.util.ProcessUtils;
import com.google.firebase.FirebaseApp;

import java.util.ArrayList;

public final class SessionInfoFactory
{

   public static final SessionInfoFactory INSTANCE = new SessionInfoFactory();
   public static final DispatchHolder encoder;


   static
   {
      JsonEncoderBuilder builder = new JsonEncoderBuilder();
      builder.registerEncoder(SessionEvent.class, SessionEventEncoder.INSTANCE);
      builder.registerEncoder(SessionDetails.class, SessionDetailsEncoder.INSTANCE);
      builder.registerEncoder(CollectionStatus.class, CollectionStatusEncoder.INSTANCE);
      builder.registerEncoder(AppInfo.class, AppInfoEncoder.INSTANCE);
      builder.registerEncoder(AndroidAppInfo.class, AndroidAppInfoEncoder.INSTANCE);
      builder.registerEncoder(ProcessInfo.class, ProcessInfoEncoder.INSTANCE);
      // ignoreNulls is set on the builder before it is wrapped, so the holder is created with that
      // setting in place.
      builder.ignoreNulls = true;
      encoder = new DispatchHolder(builder, 6);
   }

   public static AppInfo buildApplicationInfo(FirebaseApp app) {
      try {
         app.getClass();
         Context context = app.getApplicationContext();
         context.getClass();
         String packageName = context.getPackageName();
         PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
         String versionCode;
         // From API 28 the long version code is used; older releases read the int versionCode
         // field. Either way the value becomes a string.
         if(Build.VERSION.SDK_INT >= 28) {
            versionCode = String.valueOf(packageInfo.getLongVersionCode());
         } else {
            versionCode = String.valueOf(packageInfo.versionCode);
         }

         String applicationId = app.getOptions().getApplicationId();
         // These getClass calls act as null checks: a null app id, model, release, package name or
         // manufacturer throws NullPointerException.
         applicationId.getClass();
         Build.MODEL.getClass();
         Build.VERSION.RELEASE.getClass();
         packageName.getClass();
         String versionName = packageInfo.versionName;
         // A missing versionName falls back to the version code string, for example "42".
         if(versionName == null) {
            versionName = versionCode;
         }

         Build.MANUFACTURER.getClass();
         Context processContext = app.getApplicationContext();
         processContext.getClass();
         int myPid = android.os.Process.myPid();
         ArrayList processes = ProcessInfoProvider.listProcesses(processContext);
         int size = processes.size();
         ProcessInfo current = null;
         // The current process is found by matching this pid in the listed processes; the first
         // match wins.
         for(int i = 0; i < size; i++) {
            ProcessInfo candidate = (ProcessInfo)processes.get(i);
            if(candidate.pid == myPid) {
               current = candidate;
               break;
            }
         }

         // If the pid is not listed, the name comes from Process.myProcessName above API 33. On
         // API 28 to 33 it comes from Application.getProcessName. Below 28, or when that returns
         // null, ProcessUtils is used, and "" is the last fallback.
         if(current == null) {
            int sdk = Build.VERSION.SDK_INT;
            String processName;
            if(sdk > 33) {
               processName = android.os.Process.myProcessName();
               processName.getClass();
            } else if(sdk < 28 || (processName = Application.getProcessName()) == null) {
               processName = ProcessUtils.getMyProcessName();
               if(processName == null) {
                  processName = "";
               }
            }

            // The fallback entry is built from the name and this pid, with 0 and false for its
            // remaining values.
            current = new ProcessInfo(processName, myPid, 0, false);
         }

         Context listContext = app.getApplicationContext();
         listContext.getClass();
         // The full process list is fetched again here for the AndroidAppInfo, separately from the
         // list searched above.
         ArrayList allProcesses = ProcessInfoProvider.listProcesses(listContext);
         AndroidAppInfo androidInfo = new AndroidAppInfo(packageName, versionName, versionCode, current, allProcesses);
         return new AppInfo(applicationId, androidInfo);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   // Rethrows checked exceptions without declaring them
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The generic cast is erased at runtime, so this never throws ClassCastException. The
      // RuntimeException return type only lets callers write "throw rethrow(...)".
      throw (T) thrown;
   }
}
