/*
 * One class implements many unrelated interfaces. Each interface method casts the single delegate
 * field to the type it needs, so the constructor that ran decides which methods can work, and a
 * mismatched cast throws ClassCastException. The kind field only chooses branches in get and
 * onComplete. Two static helpers handle a set of work-record tables: createAllTables issues the
 * DDL and validateSchema checks each table against an expected schema, stopping at the first
 * mismatch. The web-page callbacks share the pageLoaded flag and the views of a FinishableActivity
 * delegate, and the animation methods forward to a FloatVectorSpec.
 */
package unnamed;

import android.os.ParcelFileDescriptor;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.google.android.gms.internal.playcore_age_signals.zzo;
import com.google.android.gms.internal.playcore_age_signals.zzr;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.galvano.platform.common.log.JoypleLogger;

import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.WeakHashMap;
import java.util.concurrent.ScheduledFuture;

import kotlin.jvm.functions.Function0;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;

/**
 * The kind value and the constructor used must agree with the interface methods that are called.
 * No method checks kind before casting delegate, except get and onComplete.
 */
public final class MultiTypeDelegate implements BarcodeEncoder, FileChannelSource, DisplayConsumer, FrameProvider, VectorMotionSpec, CompositionDisposal, WebViewFactoryBridge, WebPageListener, WebErrorListener, OnCompleteListener, TaskFactory {
   // Selects which of the merged behaviours this instance provides.
   public final int kind;
   /**
    * Holds the one collaborator for this instance. Depending on the constructor it is a
    * WeakHashMap, an Ean13Encoder, a lifecycle, a FloatSpring, a FloatVectorSpec or whatever the
    * caller passes in.
    */
   public Object delegate;

   /**
    * Kind 3 gets an empty WeakHashMap. Every other kind gets an Ean13Encoder built with 0, and
    * that encoder is the object encodeBarcode casts delegate to.
    */
   public MultiTypeDelegate(int kind) {
      this.kind = kind;
      switch (kind) {
         case 3:
            this.delegate = new WeakHashMap<>();
            break;
         default:
            this.delegate = new Ean13Encoder(0);
      }
   }

   /**
    * Stores the lifecycle read from the host, which is the object bindDisposeOnDestroy later casts
    * delegate to.
    */
   public MultiTypeDelegate(HasLifecycle hasLifecycle) {
      this.kind = 9;
      LifecycleHandle lifecycle = hasLifecycle.getLifecycle();
      this.delegate = lifecycle;
   }

   /**
    * The caller must pass a delegate whose type matches the methods that will be used for this
    * kind, since nothing here checks it.
    */
   public MultiTypeDelegate(Object delegate, int kind) {
      this.kind = kind;
      this.delegate = delegate;
   }

   /**
    * Only kind is set and delegate stays null. Methods that dereference delegate would throw
    * NullPointerException, while isReady, onPageStarted2, onReceivedError2 and onDestroyNoOp never
    * read it.
    */
   public MultiTypeDelegate(int kind, boolean marker) {
      this.kind = kind;
   }

   /**
    * Every statement uses IF NOT EXISTS, so repeat calls leave existing tables and indexes alone.
    * The final INSERT OR REPLACE rewrites the same single row of room_master_table each time. The
    * DDL here must stay in step with the expected schemas in validateSchema.
    */
   public static void createAllTables(SqlDatabase db) {
      // With ON DELETE and ON UPDATE CASCADE, deleting or changing a WorkSpec id removes or
      // rewrites the Dependency rows that refer to it through either column.
      db.execSql("CREATE TABLE IF NOT EXISTS `Dependency` (`work_spec_id` TEXT NOT NULL, `prerequisite_id` TEXT NOT NULL, PRIMARY KEY(`work_spec_id`, `prerequisite_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`prerequisite_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
      db.execSql("CREATE INDEX IF NOT EXISTS `index_Dependency_work_spec_id` ON `Dependency` (`work_spec_id`)");
      db.execSql("CREATE INDEX IF NOT EXISTS `index_Dependency_prerequisite_id` ON `Dependency` (`prerequisite_id`)");
      db.execSql("CREATE TABLE IF NOT EXISTS `WorkSpec` (`id` TEXT NOT NULL, `state` INTEGER NOT NULL, `worker_class_name` TEXT NOT NULL, `input_merger_class_name` TEXT, `input` BLOB NOT NULL, `output` BLOB NOT NULL, `initial_delay` INTEGER NOT NULL, `interval_duration` INTEGER NOT NULL, `flex_duration` INTEGER NOT NULL, `run_attempt_count` INTEGER NOT NULL, `backoff_policy` INTEGER NOT NULL, `backoff_delay_duration` INTEGER NOT NULL, `period_start_time` INTEGER NOT NULL, `minimum_retention_duration` INTEGER NOT NULL, `schedule_requested_at` INTEGER NOT NULL, `run_in_foreground` INTEGER NOT NULL, `out_of_quota_policy` INTEGER NOT NULL, `required_network_type` INTEGER, `requires_charging` INTEGER NOT NULL, `requires_device_idle` INTEGER NOT NULL, `requires_battery_not_low` INTEGER NOT NULL, `requires_storage_not_low` INTEGER NOT NULL, `trigger_content_update_delay` INTEGER NOT NULL, `trigger_max_content_delay` INTEGER NOT NULL, `content_uri_triggers` BLOB, PRIMARY KEY(`id`))");
      db.execSql("CREATE INDEX IF NOT EXISTS `index_WorkSpec_schedule_requested_at` ON `WorkSpec` (`schedule_requested_at`)");
      db.execSql("CREATE INDEX IF NOT EXISTS `index_WorkSpec_period_start_time` ON `WorkSpec` (`period_start_time`)");
      db.execSql("CREATE TABLE IF NOT EXISTS `WorkTag` (`tag` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`tag`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
      db.execSql("CREATE INDEX IF NOT EXISTS `index_WorkTag_work_spec_id` ON `WorkTag` (`work_spec_id`)");
      db.execSql("CREATE TABLE IF NOT EXISTS `SystemIdInfo` (`work_spec_id` TEXT NOT NULL, `system_id` INTEGER NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
      db.execSql("CREATE TABLE IF NOT EXISTS `WorkName` (`name` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`name`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
      db.execSql("CREATE INDEX IF NOT EXISTS `index_WorkName_work_spec_id` ON `WorkName` (`work_spec_id`)");
      db.execSql("CREATE TABLE IF NOT EXISTS `WorkProgress` (`work_spec_id` TEXT NOT NULL, `progress` BLOB NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
      db.execSql("CREATE TABLE IF NOT EXISTS `Preference` (`key` TEXT NOT NULL, `long_value` INTEGER, PRIMARY KEY(`key`))");
      db.execSql("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
      db.execSql("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c103703e120ae8cc73c9248622f3cd1e')");
   }

   /**
    * The tables are checked in this order: Dependency, WorkSpec, WorkTag, SystemIdInfo, WorkName,
    * WorkProgress and Preference. For each one an expected TableSchema is built and compared with
    * TableSchema.read. The first mismatch returns a false result whose message holds both schemas
    * as text. A true result with a null message comes back only when all seven tables match.
    */
   public static DeepLinkInfo validateSchema(SqlDatabase db) {
      HashMap dependencyColumns = new HashMap(2);
      // The first TableColumn argument matches each column's position in the table's PRIMARY KEY:
      // 1 and 2 for the two-column key here and 0 for columns outside the key. The boolean matches
      // NOT NULL in the DDL.
      dependencyColumns.put("work_spec_id", new TableColumn(1, "work_spec_id", "TEXT", null, true, 1));
      dependencyColumns.put("prerequisite_id", new TableColumn(2, "prerequisite_id", "TEXT", null, true, 1));
      HashSet foreignKeys = new HashSet(2);
      // Each foreign key mirrors the CASCADE update and delete actions that createAllTables
      // declares for the column.
      foreignKeys.add(new TableForeignKey("WorkSpec", "CASCADE", Arrays.asList("work_spec_id"), "CASCADE", Arrays.asList("id")));
      foreignKeys.add(new TableForeignKey("WorkSpec", "CASCADE", Arrays.asList("prerequisite_id"), "CASCADE", Arrays.asList("id")));
      HashSet indices = new HashSet(2);
      indices.add(new TableIndex("index_Dependency_work_spec_id", false, Arrays.asList("work_spec_id")));
      indices.add(new TableIndex("index_Dependency_prerequisite_id", false, Arrays.asList("prerequisite_id")));
      TableSchema expected = new TableSchema("Dependency", dependencyColumns, foreignKeys, indices);
      TableSchema found = TableSchema.read(db, "Dependency");
      if (!expected.equals(found)) {
         return new DeepLinkInfo(false, "Dependency(androidx.work.impl.model.Dependency).\n Expected:\n" + expected + "\n Found:\n" + found, 0);
      } else {
         // The WorkSpec table has 25 columns, which sizes the map. Only id is in the key. Three
         // columns are expected nullable: input_merger_class_name, required_network_type and
         // content_uri_triggers, exactly the ones without NOT NULL in the DDL.
         HashMap columns = new HashMap(25);
         columns.put("id", new TableColumn(1, "id", "TEXT", null, true, 1));
         columns.put("state", new TableColumn(0, "state", "INTEGER", null, true, 1));
         columns.put("worker_class_name", new TableColumn(0, "worker_class_name", "TEXT", null, true, 1));
         columns.put("input_merger_class_name", new TableColumn(0, "input_merger_class_name", "TEXT", null, false, 1));
         columns.put("input", new TableColumn(0, "input", "BLOB", null, true, 1));
         columns.put("output", new TableColumn(0, "output", "BLOB", null, true, 1));
         columns.put("initial_delay", new TableColumn(0, "initial_delay", "INTEGER", null, true, 1));
         columns.put("interval_duration", new TableColumn(0, "interval_duration", "INTEGER", null, true, 1));
         columns.put("flex_duration", new TableColumn(0, "flex_duration", "INTEGER", null, true, 1));
         columns.put("run_attempt_count", new TableColumn(0, "run_attempt_count", "INTEGER", null, true, 1));
         columns.put("backoff_policy", new TableColumn(0, "backoff_policy", "INTEGER", null, true, 1));
         columns.put("backoff_delay_duration", new TableColumn(0, "backoff_delay_duration", "INTEGER", null, true, 1));
         columns.put("period_start_time", new TableColumn(0, "period_start_time", "INTEGER", null, true, 1));
         columns.put("minimum_retention_duration", new TableColumn(0, "minimum_retention_duration", "INTEGER", null, true, 1));
         columns.put("schedule_requested_at", new TableColumn(0, "schedule_requested_at", "INTEGER", null, true, 1));
         columns.put("run_in_foreground", new TableColumn(0, "run_in_foreground", "INTEGER", null, true, 1));
         columns.put("out_of_quota_policy", new TableColumn(0, "out_of_quota_policy", "INTEGER", null, true, 1));
         columns.put("required_network_type", new TableColumn(0, "required_network_type", "INTEGER", null, false, 1));
         columns.put("requires_charging", new TableColumn(0, "requires_charging", "INTEGER", null, true, 1));
         columns.put("requires_device_idle", new TableColumn(0, "requires_device_idle", "INTEGER", null, true, 1));
         columns.put("requires_battery_not_low", new TableColumn(0, "requires_battery_not_low", "INTEGER", null, true, 1));
         columns.put("requires_storage_not_low", new TableColumn(0, "requires_storage_not_low", "INTEGER", null, true, 1));
         columns.put("trigger_content_update_delay", new TableColumn(0, "trigger_content_update_delay", "INTEGER", null, true, 1));
         columns.put("trigger_max_content_delay", new TableColumn(0, "trigger_max_content_delay", "INTEGER", null, true, 1));
         columns.put("content_uri_triggers", new TableColumn(0, "content_uri_triggers", "BLOB", null, false, 1));
         // WorkSpec declares no foreign keys, so the expected set is empty. The local variables
         // are reused for each later table.
         foreignKeys = new HashSet(0);
         indices = new HashSet(2);
         indices.add(new TableIndex("index_WorkSpec_schedule_requested_at", false, Arrays.asList("schedule_requested_at")));
         indices.add(new TableIndex("index_WorkSpec_period_start_time", false, Arrays.asList("period_start_time")));
         expected = new TableSchema("WorkSpec", columns, foreignKeys, indices);
         found = TableSchema.read(db, "WorkSpec");
         if (!expected.equals(found)) {
            return new DeepLinkInfo(false, "WorkSpec(androidx.work.impl.model.WorkSpec).\n Expected:\n" + expected + "\n Found:\n" + found, 0);
         } else {
            columns = new HashMap(2);
            columns.put("tag", new TableColumn(1, "tag", "TEXT", null, true, 1));
            columns.put("work_spec_id", new TableColumn(2, "work_spec_id", "TEXT", null, true, 1));
            foreignKeys = new HashSet(1);
            foreignKeys.add(new TableForeignKey("WorkSpec", "CASCADE", Arrays.asList("work_spec_id"), "CASCADE", Arrays.asList("id")));
            indices = new HashSet(1);
            indices.add(new TableIndex("index_WorkTag_work_spec_id", false, Arrays.asList("work_spec_id")));
            expected = new TableSchema("WorkTag", columns, foreignKeys, indices);
            found = TableSchema.read(db, "WorkTag");
            if (!expected.equals(found)) {
               return new DeepLinkInfo(false, "WorkTag(androidx.work.impl.model.WorkTag).\n Expected:\n" + expected + "\n Found:\n" + found, 0);
            } else {
               columns = new HashMap(2);
               columns.put("work_spec_id", new TableColumn(1, "work_spec_id", "TEXT", null, true, 1));
               columns.put("system_id", new TableColumn(0, "system_id", "INTEGER", null, true, 1));
               foreignKeys = new HashSet(1);
               foreignKeys.add(new TableForeignKey("WorkSpec", "CASCADE", Arrays.asList("work_spec_id"), "CASCADE", Arrays.asList("id")));
               // SystemIdInfo has no index in the DDL, so an empty set is expected.
               indices = new HashSet(0);
               expected = new TableSchema("SystemIdInfo", columns, foreignKeys, indices);
               found = TableSchema.read(db, "SystemIdInfo");
               if (!expected.equals(found)) {
                  return new DeepLinkInfo(false, "SystemIdInfo(androidx.work.impl.model.SystemIdInfo).\n Expected:\n" + expected + "\n Found:\n" + found, 0);
               } else {
                  columns = new HashMap(2);
                  columns.put("name", new TableColumn(1, "name", "TEXT", null, true, 1));
                  columns.put("work_spec_id", new TableColumn(2, "work_spec_id", "TEXT", null, true, 1));
                  foreignKeys = new HashSet(1);
                  foreignKeys.add(new TableForeignKey("WorkSpec", "CASCADE", Arrays.asList("work_spec_id"), "CASCADE", Arrays.asList("id")));
                  indices = new HashSet(1);
                  indices.add(new TableIndex("index_WorkName_work_spec_id", false, Arrays.asList("work_spec_id")));
                  expected = new TableSchema("WorkName", columns, foreignKeys, indices);
                  found = TableSchema.read(db, "WorkName");
                  if (!expected.equals(found)) {
                     return new DeepLinkInfo(false, "WorkName(androidx.work.impl.model.WorkName).\n Expected:\n" + expected + "\n Found:\n" + found, 0);
                  } else {
                     columns = new HashMap(2);
                     columns.put("work_spec_id", new TableColumn(1, "work_spec_id", "TEXT", null, true, 1));
                     columns.put("progress", new TableColumn(0, "progress", "BLOB", null, true, 1));
                     foreignKeys = new HashSet(1);
                     foreignKeys.add(new TableForeignKey("WorkSpec", "CASCADE", Arrays.asList("work_spec_id"), "CASCADE", Arrays.asList("id")));
                     indices = new HashSet(0);
                     expected = new TableSchema("WorkProgress", columns, foreignKeys, indices);
                     found = TableSchema.read(db, "WorkProgress");
                     if (!expected.equals(found)) {
                        return new DeepLinkInfo(false, "WorkProgress(androidx.work.impl.model.WorkProgress).\n Expected:\n" + expected + "\n Found:\n" + found, 0);
                     } else {
                        columns = new HashMap(2);
                        columns.put("key", new TableColumn(1, "key", "TEXT", null, true, 1));
                        columns.put("long_value", new TableColumn(0, "long_value", "INTEGER", null, false, 1));
                        foreignKeys = new HashSet(0);
                        indices = new HashSet(0);
                        expected = new TableSchema("Preference", columns, foreignKeys, indices);
                        found = TableSchema.read(db, "Preference");
                        // This is the last table, so a match here means every earlier comparison
                        // also passed.
                        return !expected.equals(found)
                           ? new DeepLinkInfo(false, "Preference(androidx.work.impl.model.Preference).\n Expected:\n" + expected + "\n Found:\n" + found, 0)
                           : new DeepLinkInfo(true, null, 0);
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Returns false for every kind and never looks at delegate.
    */
   @Override
   public boolean isReady() {
      return false;
   }

   /**
    * The work is forwarded to the FloatVectorSpec that the dampingRatio, stiffness and threshold
    * constructor stores. The same holds for computeCurve, computeAt and computeFrom.
    */
   @Override
   public long computeDuration(MotionVector start, MotionVector end, MotionVector velocity) {
      return ((FloatVectorSpec)this.delegate).computeDuration(start, end, velocity);
   }

   /**
    * Both early failures come back as already-failed Tasks rather than thrown exceptions. A
    * missing service gives code -2, and a value below 82380000 from zzr.zza for the client's
    * context gives code -6. Otherwise a TaskCompletionSource is handed to the service together
    * with a call object that holds it. The returned task settles only when that call sets the
    * source.
    */
   @Override
   public Task createTask(SignalsRequest request) {
      SignalsClient client = (SignalsClient)this.delegate;
      if (client.service == null) {
         SignalsClient.logger.zza("onError(%d)", new Object[]{-2});
         return Tasks.forException(new SignalsException(-2));
      } else if (zzr.zza(client.context) < 82380000) {
         SignalsClient.logger.zza("onError(%d)", new Object[]{-6});
         return Tasks.forException(new SignalsException(-6));
      } else {
         zzo service = client.service;
         TaskCompletionSource source = new TaskCompletionSource();
         service.zzt(new SignalsRequestCall(client, source, source, request), source);
         return source.getTask();
      }
   }

   /**
    * The factory result is wrapped by BoundaryCasts.castTo into the requested boundary interface.
    * getStatics and getWebkitToCompatConverter follow the same pattern on the same delegate.
    */
   @Override
   public WebViewProviderBoundaryInterface createWebView(WebView view) {
      return (WebViewProviderBoundaryInterface)BoundaryCasts.castTo(WebViewProviderBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface)this.delegate).createWebView(view));
   }

   /**
    * getStatSize reports -1 when the descriptor is not a regular file. In that case the descriptor
    * is closed here and the method returns null, so callers must handle null. Otherwise the
    * descriptor is wrapped in an AutoCloseInputStream, which closes it when the stream is closed.
    */
   @Override
   public FileChannel openChannel() throws IOException {
      ParcelFileDescriptor descriptor = (ParcelFileDescriptor)this.delegate;
      if (descriptor.getStatSize() != -1L) {
         return new ParcelFileDescriptor.AutoCloseInputStream(descriptor).getChannel();
      } else {
         descriptor.close();
         Logger2.report(descriptor, "Not a file: ");
         return null;
      }
   }

   /**
    * The refresh rate update is driven by the default display of the WindowManager that delegate
    * holds.
    */
   @Override
   public void applyDefaultDisplay(DispatchingCallback2 callback) {
      callback.updateRefreshRate(((WindowManager)this.delegate).getDefaultDisplay());
   }

   /**
    * A lifecycle whose stage compares at or below DESTROYED makes this throw
    * IllegalStateException. Otherwise an observer for the view is registered on the lifecycle, and
    * the returned Function0 is built from both the lifecycle and that observer.
    */
   @Override
   public Function0 bindDisposeOnDestroy(ComposeHostView view) {
      LifecycleHandle lifecycle = (LifecycleHandle)this.delegate;
      LifecycleStage currentStage = ((androidx.lifecycle.a)lifecycle).d;
      LifecycleStage destroyed = LifecycleStage.DESTROYED;
      if (currentStage.compareTo(destroyed) <= 0) {
         StringBuilder builder = new StringBuilder("Cannot configure ");
         builder.append(view);
         builder.append(" to disposeComposition at Lifecycle ON_DESTROY: ");
         builder.append(lifecycle);
         builder.append("is already destroyed");
         String message = builder.toString();
         throw new IllegalStateException(message.toString());
      } else {
         DisposeOnDestroyObserver observer = new DisposeOnDestroyObserver(view, 2);
         lifecycle.addObserver(observer);
         return new LambdaGroup(3, lifecycle, observer);
      }
   }

   /**
    * The index is ignored, so every index returns the same delegate. Kind 5 casts it to
    * FloatSpring and other kinds cast it to FloatSpec.
    */
   @Override
   public FloatSpec get(int index) {
      switch (this.kind) {
         case 5:
            return (FloatSpring)this.delegate;
         default:
            return (FloatSpec)this.delegate;
      }
   }

   @Override
   public StaticsBoundaryInterface getStatics() {
      return (StaticsBoundaryInterface)BoundaryCasts.castTo(StaticsBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface)this.delegate).getStatics());
   }

   @Override
   public WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter() {
      return (WebkitToCompatConverterBoundaryInterface)BoundaryCasts.castTo(WebkitToCompatConverterBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface)this.delegate).getWebkitToCompatConverter());
   }

   /**
    * This only logs the URL and changes no state.
    */
   @Override
   public void onPageStarted2(String url) {
      StringBuilder builder = new StringBuilder();
      builder.append(FinishableActivity.TAG);
      builder.append("setWebViewClient onPageStarted() URL : ");
      builder.append(url);
      JoypleLogger.a(builder.toString());
   }

   /**
    * Only format 15 is accepted. The contents get a leading "0" and are encoded as format 8 by the
    * stored Ean13Encoder. For example, a 12-digit "036000291452" becomes the 13-digit
    * "0036000291452". Because String.valueOf is used, null contents become "0null". For any other
    * format the result is null once reject returns.
    */
   @Override
   public BitGrid encodeBarcode(String contents, int format, EnumMap hints) {
      if (format == 15) {
         return ((Ean13Encoder)this.delegate).encodeBarcode("0".concat(String.valueOf(contents)), 8, hints);
      } else {
         DataStoreLog.reject("Can only encode UPC-A, but got ".concat(ArrayUtils.formatName(format)));
         return null;
      }
   }

   /**
    * This is a plain forward to the FloatVectorSpec delegate.
    */
   @Override
   public MotionVector computeCurve(MotionVector start, MotionVector end, MotionVector velocity) {
      return ((FloatVectorSpec)this.delegate).computeCurve(start, end, velocity);
   }

   /**
    * The first error before the page has loaded ends loading, reports failure and sets pageLoaded.
    * Because the flag is set, a later onPageFinished will not call onLoadSucceeded. The views
    * change only when the failing URL equals the activity's main url: the WebView goes GONE (8)
    * and the error and retry views become VISIBLE (0), each skipped if null.
    */
   @Override
   public void onReceivedError(int errorCode, String errorMessage, String url) {
      JoypleLogger.b(
         LogFormatter.concat(FinishableActivity.TAG, "onReceivedError, errorCode : %d, errorMsg : %s, url : %s", new StringBuilder()), errorCode, errorMessage, url
      );
      FinishableActivity activity = (FinishableActivity)this.delegate;
      if (!activity.pageLoaded) {
         activity.endLoading();
         activity.onLoadFailed();
         activity.pageLoaded = true;
      }

      if (activity.url.equals(url)) {
         if (activity.webView != null) {
            activity.webView.setVisibility(8);
         }

         if (activity.errorView != null) {
            activity.errorView.setVisibility(0);
         }

         if (activity.retryView != null) {
            activity.retryView.setVisibility(0);
         }
      }
   }

   /**
    * The first-failure handling runs for any HTTP error, even on other URLs or when
    * suppressHttpErrors is set. The views change only for the main url with status 404 or 500.
    * Other statuses return right after the second log line.
    */
   @Override
   public void onReceivedHttpError(WebResourceRequest request, WebResourceResponse response) {
      StringBuilder builder = new StringBuilder();
      String tag = FinishableActivity.TAG;
      String format = "setWebViewClient onReceivedHttpError, statusCode : %d" + " , reasonPhrase : %s";
      JoypleLogger.b(LogFormatter.concat(tag, format, builder), response.getStatusCode(), response.getReasonPhrase());
      FinishableActivity activity = (FinishableActivity)this.delegate;
      if (!activity.pageLoaded) {
         activity.endLoading();
         activity.onLoadFailed();
         activity.pageLoaded = true;
      }

      if (!activity.suppressHttpErrors) {
         if (activity.url.equals(request.getUrl().toString())) {
            JoypleLogger.b(ResultDispatcher.joinStrings(tag, "Webview Http Error : %d, url : %s"), response.getStatusCode(), request.getUrl().toString());
            if (response.getStatusCode() != 404 && response.getStatusCode() != 500) {
               return;
            }

            if (activity.webView != null) {
               activity.webView.setVisibility(8);
            }

            if (activity.errorView != null) {
               activity.errorView.setVisibility(0);
            }

            if (activity.retryView != null) {
               activity.retryView.setVisibility(0);
            }
         }
      }
   }

   /**
    * This forwards to the FloatVectorSpec delegate.
    */
   @Override
   public MotionVector computeAt(long time, MotionVector start, MotionVector end, MotionVector velocity) {
      return ((FloatVectorSpec)this.delegate).computeAt(time, start, end, velocity);
   }

   @Override
   public String[] getSupportedFeatures2() {
      return ((WebViewProviderFactoryBoundaryInterface)this.delegate).getSupportedFeatures();
   }

   /**
    * The finished task's outcome is not read. Kind 16 completes the ServiceIntentTask's completion
    * with null, and trySetResult does nothing if it is already complete. Every other kind cancels
    * a ScheduledFuture without interrupting it if it is already running.
    */
   @Override
   public void onComplete(Task task) {
      switch (this.kind) {
         case 16:
            ((ServiceIntentTask)this.delegate).completion.trySetResult(null);
            return;
         default:
            ((ScheduledFuture)this.delegate).cancel(false);
      }
   }

   /**
    * The success callback fires only if no error marked pageLoaded first. The back button is
    * hidden and then shown again only when the WebView can go back and backEnabled is set. This
    * step is skipped when webView is null, but backButton is used without a null check.
    */
   @Override
   public void onPageFinished(WebView view, String url) {
      StringBuilder builder = new StringBuilder();
      builder.append(FinishableActivity.TAG);
      builder.append("setWebViewClient onPageFinished(), url : ");
      builder.append(url);
      JoypleLogger.a(builder.toString());
      FinishableActivity activity = (FinishableActivity)this.delegate;
      if (!activity.pageLoaded) {
         activity.pageLoaded = true;
         activity.onLoadSucceeded();
      }

      if (activity.webView != null) {
         activity.backButton.setVisibility(8);
         if (activity.webView.canGoBack() && activity.backEnabled) {
            activity.backButton.setVisibility(0);
         }
      }
   }

   @Override
   public void onDestroyNoOp() {
   }

   /**
    * Unlike onReceivedError, this only logs the error code and description and leaves pageLoaded
    * and the views unchanged.
    */
   @Override
   public void onReceivedError2(WebResourceError error) {
      StringBuilder builder = new StringBuilder();
      builder.append(FinishableActivity.TAG);
      builder.append("onReceivedError2, errorCode : ");
      builder.append(error.getErrorCode());
      builder.append(", msg : ");
      builder.append(error.getDescription());
      JoypleLogger.a(builder.toString());
   }

   /**
    * This forwards to the FloatVectorSpec delegate.
    */
   @Override
   public MotionVector computeFrom(long time, MotionVector start, MotionVector end, MotionVector velocity) {
      return ((FloatVectorSpec)this.delegate).computeFrom(time, start, end, velocity);
   }

   /**
    * Kind 7 is what the compute methods need. With a threshold, frames come from a
    * ThresholdFrameProvider. Without one, a nested kind 5 instance serves as the FrameProvider,
    * and its get returns its FloatSpring for any index.
    */
   public MultiTypeDelegate(float dampingRatio, float stiffness, MotionVector threshold) {
      this.kind = 7;
      FrameProvider frames = threshold != null ? new ThresholdFrameProvider(dampingRatio, stiffness, threshold) : new MultiTypeDelegate(dampingRatio, stiffness);
      this.delegate = new FloatVectorSpec(frames);
   }

   /**
    * Kind 5 stores a FloatSpring built from the given damping ratio and stiffness, which get
    * returns for every index.
    */
   public MultiTypeDelegate(float dampingRatio, float stiffness) {
      this.kind = 5;
      this.delegate = new FloatSpring(dampingRatio, stiffness, 0.01F);
   }
}
