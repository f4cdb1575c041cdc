/*
 * Defers a call on a TestSuiteActivity: kind 0 runs its static c method, and every other kind runs
 * d.
 */
package unnamed;

import com.ironsource.mediationsdk.testSuite.TestSuiteActivity;

public final class ActivityRunnable implements Runnable {
  public final int kind;
  public final TestSuiteActivity activity;

  public ActivityRunnable(TestSuiteActivity activity, int kind) {
    this.kind = kind;
    this.activity = activity;
  }

  @Override
  public void run() {
    switch (kind) {
      case 0:
        TestSuiteActivity.c(activity);
        return;
      default:
        TestSuiteActivity.d(activity);
    }
  }
}
