/*
 * Calls View methods directly and turns each into a no-op when the running platform lacks it. On
 * the first NoSuchMethodError a method clears its static availability flag and skips the call from
 * then on. Because the flags are static, one failure disables that path for every instance for the
 * rest of the process. setViewFlags instead writes the mViewFlags field by reflection on API level
 * 28 and calls ViewApi.applyViewFlags on other levels.
 */
package unnamed;

import android.graphics.Matrix;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

public class ViewTransformUtils extends PermissionCompat {

    public static boolean transformToGlobalAvailable = true;
    public static boolean transformToLocalAvailable = true;
    public static boolean setLeftTopRightBottomAvailable = true;
    public static boolean setViewFlagsAvailable = true;

    @Override
    public void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        if (setLeftTopRightBottomAvailable) {
            try {
                view.setLeftTopRightBottom(left, top, right, bottom);
            } catch (NoSuchMethodError e) {
                setLeftTopRightBottomAvailable = false;
            }
        }
    }

    @Override
    public void setViewFlags(int visibility, View view) {
        if (Build.VERSION.SDK_INT == 28) {
            // The field lookup runs at most once. viewFlagsFetched is set even when the field is
            // missing, so a failed lookup is not retried and the write below is skipped.
            if (!viewFlagsFetched) {
                try {
                    Field viewFlagsField = View.class.getDeclaredField("mViewFlags");
                    PermissionCompat.viewFlagsField = viewFlagsField;
                    viewFlagsField.setAccessible(true);
                } catch (NoSuchFieldException e) {
                    Log.i("ViewUtilsBase", "fetchViewFlagsField: ");
                }
                viewFlagsFetched = true;
            }
            if (PermissionCompat.viewFlagsField != null) {
                try {
                    Field viewFlagsField = PermissionCompat.viewFlagsField;
                    int viewFlags = viewFlagsField.getInt(view);
                    // -13 is ~12, which clears the visibility bits 4 and 8 before the new value is
                    // OR-ed in. For flags 0x1008 and visibility 4, the result is 0x1004.
                    viewFlagsField.setInt(view, (viewFlags & -13) | visibility);
                } catch (IllegalAccessException e2) {
                }
            }
        } else if (setViewFlagsAvailable) {
            try {
                ViewApi.applyViewFlags(visibility, view);
            } catch (NoSuchMethodError e) {
                setViewFlagsAvailable = false;
            }
        }
    }

    @Override
    public void transformMatrixToGlobal(View view, Matrix matrix) {
        if (transformToGlobalAvailable) {
            try {
                view.transformMatrixToGlobal(matrix);
            } catch (NoSuchMethodError e) {
                transformToGlobalAvailable = false;
            }
        }
    }

    @Override
    public void transformMatrixToLocal(ViewGroup parent, Matrix matrix) {
        if (transformToLocalAvailable) {
            try {
                parent.transformMatrixToLocal(matrix);
            } catch (NoSuchMethodError e) {
                transformToLocalAvailable = false;
            }
        }
    }

    public ViewTransformUtils() {
        super(0);
    }
}
