/*
 * Lists message types, each exposing a fixed number, 0 to 3 in declaration order, through
 * getNumber.
 */
package unnamed;

import com.google.android.gms.internal.firebase_messaging.zzx;

/**
 * Message types
 */
public enum MessageType implements zzx {
  UNKNOWN(0), DATA_MESSAGE(1), TOPIC(2), DISPLAY_NOTIFICATION(3);

  @Override
  public final int getNumber() {
    return number;
  }

  MessageType(int i) {
    this.number = i;
  }

  public final int number;
}
