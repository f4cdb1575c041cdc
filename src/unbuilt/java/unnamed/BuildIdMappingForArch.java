/*
 * Immutable value holding an architecture, a library name and a build id, with equality, hashing
 * and text form over all three strings.
 */
package unnamed;

public final class BuildIdMappingForArch extends BuildIdMappingBase {
    public final String arch;
    public final String libraryName;
    public final String buildId;

    public BuildIdMappingForArch(String arch, String libraryName, String buildId) {
        this.arch = arch;
        this.libraryName = libraryName;
        this.buildId = buildId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof BuildIdMappingForArch) {
            BuildIdMappingForArch other = (BuildIdMappingForArch) obj;
            // All three fields must be non-null, since equals and hashCode call methods on them.
            if (this.arch.equals(other.arch) && this.libraryName.equals(other.libraryName) && this.buildId.equals(other.buildId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each field's hash is mixed in by xor and multiplication by 1000003, with int overflow
        // wrapping. Equal objects therefore hash alike, and swapping two field values changes the
        // hash.
        return ((((this.arch.hashCode() ^ 1000003) * 1000003) ^ this.libraryName.hashCode()) * 1000003) ^ this.buildId.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("BuildIdMappingForArch{arch=");
        sb.append(this.arch);
        sb.append(", libraryName=");
        sb.append(this.libraryName);
        sb.append(", buildId=");
        return LogFormatter.appendString(this.buildId, "}", sb);
    }
}
