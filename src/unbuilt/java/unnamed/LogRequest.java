/*
 * Immutable value for a log request, carrying wall and uptime timestamps, client info, an optional
 * source id or name, and the event list. The QoS tier is always NetworkPolicy.DEFAULT: it appears
 * in toString, equals and hashCode but can never differ between instances.
 */
package unnamed;

import java.util.ArrayList;

public final class LogRequest extends LogRequestBase {

  public final long requestTimeMs;
  public final long requestUptimeMs;
  public final LogClientInfo clientInfo;
  /**
   * May be null. equals and hashCode treat null as its own value, which matches only null and
   * hashes to 0.
   */
  public final Integer logSource;
  public final String logSourceName;
  /**
   * Must not be null, like clientInfo, because equals and hashCode call methods on it directly.
   */
  public final ArrayList logEvents;

  public LogRequest(
      long requestTimeMs,
      long requestUptimeMs,
      LogClientInfo clientInfo,
      Integer logSource,
      String logSourceName,
      ArrayList logEvents
  ) {
    super();
    this.requestTimeMs = requestTimeMs;
    this.requestUptimeMs = requestUptimeMs;
    this.clientInfo = clientInfo;
    this.logSource = logSource;
    this.logSourceName = logSourceName;
    this.logEvents = logEvents;
  }

  @Override
  public final String toString() {
    return "LogRequest{requestTimeMs=" + this.requestTimeMs + ", requestUptimeMs=" + this.requestUptimeMs + ", clientInfo=" + this.clientInfo + ", logSource=" + this.logSource + ", logSourceName=" + this.logSourceName + ", logEvents=" + this.logEvents + ", qosTier=" + NetworkPolicy.DEFAULT + "}";
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj != this) {
      if (obj instanceof LogRequest) {
        LogRequest that = (LogRequest) obj;
        // Compares the two timestamps first, then client info, then the nullable source id and
        // name, then the events; the tier check always passes.
        if (this.requestTimeMs == that.requestTimeMs && this.requestUptimeMs == that.requestUptimeMs && this.clientInfo.equals(that.clientInfo)) {
          Integer otherSource = that.logSource;
          if (this.logSource == null ? otherSource == null : this.logSource.equals(otherSource)) {
            String otherSourceName = that.logSourceName;
            if ((this.logSourceName == null ? otherSourceName == null : this.logSourceName.equals(otherSourceName)) && this.logEvents.equals(that.logEvents)) {
              NetworkPolicy qosTier = NetworkPolicy.DEFAULT;
              if (qosTier.equals(qosTier)) {
                return true;
              }
            }
          }
        }
      }
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    long timeMs = this.requestTimeMs;
    long uptimeMs = this.requestUptimeMs;
    // Each long is folded to an int by XORing its high and low 32 bits, so a requestTimeMs of 1
    // folds to 1. The fields are then combined in declaration order, each by XOR followed by
    // multiplication by 1000003.
    int h = ((((int) (timeMs ^ timeMs >>> 32) ^ 0xf4243) * 1000003 ^ (int) (uptimeMs >>> 32 ^ uptimeMs)) * 1000003 ^ this.clientInfo.hashCode()) * 1000003;
    // A null source or source name contributes 0 to the hash.
    int h1 = (h ^ (this.logSource == null ? 0 : this.logSource.hashCode())) * 1000003;
    int h2 = (h1 ^ (this.logSourceName != null ? this.logSourceName.hashCode() : 0)) * 1000003;
    return (this.logEvents.hashCode() ^ h2) * 1000003 ^ NetworkPolicy.DEFAULT.hashCode();
  }
}
