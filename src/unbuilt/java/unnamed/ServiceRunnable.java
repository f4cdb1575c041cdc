/*
 * Defers a static call on x5 with the stored service, chosen by kind: 0 calls L, 1 calls M, 2
 * calls N, 3 calls K, and any other value calls I.
 */
package unnamed;

public final class ServiceRunnable implements Runnable {
  public final int kind;
  public final com.ironsource.x5 service;

  public ServiceRunnable(com.ironsource.x5 service, int kind) {
    this.kind = kind;
    this.service = service;
  }

  @Override
  public void run() {
    switch (kind) {
      default:
        com.ironsource.x5.I(service);
        return;
      case 0:
        com.ironsource.x5.L(service);
        return;
      case 1:
        com.ironsource.x5.M(service);
        return;
      case 2:
        com.ironsource.x5.N(service);
        return;
      case 3:
        com.ironsource.x5.K(service);
    }
  }
}
