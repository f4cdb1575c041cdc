/*
 * Singleton spec for level 19, handing the level to GlobalSnapshotLock.
 */
package unnamed;

public final class ApiLevel19Spec extends GlobalSnapshotLock {

    public static final ApiLevel19Spec INSTANCE = new ApiLevel19Spec(19);

    public ApiLevel19Spec(int level) {
        super(level);
    }
}
