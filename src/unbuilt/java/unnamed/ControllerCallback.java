/*
 * Routes callback a to a static method chosen by kind, passing the target and the received
 * argument: 1 uses um.e, 0 uses um.c, and any other kind uses controller.e.a. The target must be
 * of the class that its kind expects.
 */
package unnamed;

public final class ControllerCallback implements com.ironsource.sdk.controller.l.a {
  public final int kind;
  public final Object target;

  public ControllerCallback(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public void a(com.ironsource.sdk.controller.f.a aVar) {
    switch (kind) {
      case 1:
        com.ironsource.um.e((com.ironsource.um) target, aVar);
        return;
      case 0:
        com.ironsource.um.c((com.ironsource.um) target, aVar);
        return;
      default:
        com.ironsource.sdk.controller.e.a((com.ironsource.sdk.controller.e) target, aVar);
    }
  }
}
