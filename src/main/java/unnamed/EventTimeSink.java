/*
 * Callback contract of four methods; Lxb has three overloads told apart by their arguments.
 */
package unnamed;

public interface EventTimeSink {
    void LD(long j, int i);

    void Lxb();

    void Lxb(long j, int i);

    void Lxb(long j, long j2);
}
