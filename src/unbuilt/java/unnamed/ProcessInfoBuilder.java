/*
 * Collects the fields of a ProcessDetails one at a time and builds it once all four are present.
 * flags records which primitive fields have been assigned, because their default values cannot
 * show whether they were set.
 */
package unnamed;

public final class ProcessInfoBuilder {
  public String processName;
  public int pid;
  public int importance;
  public boolean defaultProcess;
  // Bit 1: pid, bit 2: importance, bit 4: defaultProcess have been set.
  public byte flags;

  public ProcessInfoBuilder() {
  }

  public final ProcessDetails build() {
    // flags 7 means bits 1, 2 and 4 are all set. Otherwise each missing field is named: flags 5
    // with a name set yields " importance". The message goes to DataStoreLog.fail, and if that
    // returns, build returns null.
    if (flags == 7 && processName != null) {
      return new ProcessDetails(processName, pid, importance, defaultProcess);
    }

    StringBuilder sb = new StringBuilder();
    if (processName == null) {
      sb.append(" processName");
    }

    if ((flags & 1) == 0) {
      sb.append(" pid");
    }

    if ((flags & 2) == 0) {
      sb.append(" importance");
    }

    if ((flags & 4) == 0) {
      sb.append(" defaultProcess");
    }

    DataStoreLog.fail(LogFormatter.withPrefix(sb, "Missing required properties:"));
    return null;
  }
}
