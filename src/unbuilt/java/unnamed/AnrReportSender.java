/*
 * Gathers stored ANR report files, keeps the valid ones, sorts them, and saves at most five under
 * "anr_reports". The save carries a callback holding the full sorted list. Any throwable is passed
 * to CrashLogger instead of propagating.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.collections.CollectionsKt;

import org.json.JSONArray;

public abstract class AnrReportSender {

    public static final AtomicBoolean anrReportSent = new AtomicBoolean(false);

    public static final void sendAnrReports() {
        // Returns at once if CrashLogger has marked this class as disabled.
        if (CrashLogger.disabledObjects.contains(AnrReportSender.class)) {
            return;
        }
        try {
            if (com.facebook.internal.l0.A()) {
                return;
            }

            File reportsDir = ReportStorage.getReportDirectory();
            // A missing directory and a failed listFiles both become an empty array, so later
            // steps simply run on zero reports.
            File[] files = reportsDir == null ? new File[0] : reportsDir.listFiles(new ReportFileFilter(7));
            if (files == null) {
                files = new File[0];
            }

            List<ReportProvider> reportList = new ArrayList<>(files.length);
            for (File file : files) {
                reportList.add(ReportFactory.create(file));
            }

            List<ReportProvider> validReports = new ArrayList<>();
            for (ReportProvider report : reportList) {
                if (report.isValid()) {
                    validReports.add(report);
                }
            }

            List<ReportProvider> sortedReports = CollectionsKt.sortedWith(validReports, new ReportComparator(0));

            JSONArray consumedReports = new JSONArray();
            // Caps the batch: with 8 valid reports, indices 0..4 are sent; with 3, only 0..2.
            Iterator iterator = ProgressionFactory.range(0, Math.min(sortedReports.size(), 5)).iterator();
            while (((ProgressionCursor) iterator).hasMore) {
                consumedReports.put(sortedReports.get(((PrimitiveIntIterator) iterator).nextInt()));
            }

            // The callback receives sortedReports, not only the batch that was sent.
            ReportStorage.saveReport(
                "anr_reports",
                consumedReports,
                new ReportCallback(sortedReports, 0)
            );
        } catch (Throwable throwable) {
            CrashLogger.handleThrowable(AnrReportSender.class, throwable);
        }
    }
}
