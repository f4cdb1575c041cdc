/*
 * Extends ReportListener with a callback that receives an ErrorReport.
 */
package unnamed;

public interface ErrorReportListener extends ReportListener {
    void onReport(ErrorReport errorReport);
}
