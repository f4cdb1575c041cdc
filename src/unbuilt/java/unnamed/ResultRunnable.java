/*
 * Defers a static call on q9 with the stored target, chosen by kind: 0 calls A, 1 calls y, and any
 * other value calls B.
 */
package unnamed;

public final class ResultRunnable implements Runnable {
  public final int kind;
  public final com.inmobi.media.q9 target;

  public ResultRunnable(com.inmobi.media.q9 target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public void run() {
    switch (kind) {
      default:
        com.inmobi.media.q9.B(this.target);
        return;
      case 1:
        com.inmobi.media.q9.y(this.target);
        return;
      case 0:
        com.inmobi.media.q9.A(this.target);
        return;
    }
  }
}
