/*
 * Wraps a Permission and offers a short name. The short name is the tail of the full name,
 * starting one character after the index that StringsKt.F returns for "." in that name.
 */
package unnamed;

import kotlin.text.StringsKt;

public final class PermissionLabel {
    public final Permission permission;

    public PermissionLabel(Permission permission) {
        this.permission = permission;
    }

    public final String getShortName() {
        String name = this.permission.permissionName;
        return name.substring(StringsKt.F(6, name, ".") + 1, name.length());
    }
}
