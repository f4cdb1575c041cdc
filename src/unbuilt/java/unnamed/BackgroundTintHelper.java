/*
 * Keeps a view's background tint in step with its tint sources and reapplies it after each change.
 * applyBackgroundTint, only when backgroundTint is set, first tries a tint list and mode fetched
 * for the view, then falls back to the internal tintInfo, then to backgroundTint itself.
 * backgroundTint is filled from the tint manager's list for the background resource id, during
 * loadFromAttributes or setBackgroundResource, while tintInfo is filled by setInternalTintList and
 * setInternalTintMode. When the view has no background, applying does nothing.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public final class BackgroundTintHelper {

    public final View view;

    /**
     * Shared instance from DrawableTintManager.get(); every tint lookup here locks on it.
     */
    public final DrawableTintManager tintManager;

    /**
     * Tint taken from the background resource; null when that resource has no tint list or after
     * reset.
     */
    public TintState backgroundTint;

    /**
     * Tint set by setInternalTintList or setInternalTintMode; once created it is never set back to
     * null, so from then on it takes precedence over backgroundTint in applyBackgroundTint.
     */
    public TintState tintInfo;

    /**
     * Scratch state reused by applyBackgroundTint so it does not allocate on each call.
     */
    public TintState tmpInfo;

    /**
     * -1 means no background resource id is known.
     */
    public int backgroundResId = -1;

    public BackgroundTintHelper(View view) {
        this.view = view;
        this.tintManager = DrawableTintManager.get();
    }

    public final void applyBackgroundTint() {
        View v = view;
        Drawable background = v.getBackground();
        if (background != null) {
            // Tint the background. Get the tint from the current value of ViewCompat's backgroundTint
            // first, if available, and then from the framework's background tint.
            boolean handledTint = false;
            if (backgroundTint != null) {
                if (tmpInfo == null) {
                    // Lazily create a tmp tint info.
                    tmpInfo = new TintState(0);
                }
                final TintState tintInfo = tmpInfo;
                // Clears values left from the previous call so a stale list or mode is never
                // applied.
                tintInfo.tintList = null;
                tintInfo.hasTintList = false;
                tintInfo.tintMode = null;
                tintInfo.hasTintMode = false;

                // First try and get the tint from ViewCompat
                final ColorStateList tintList = androidx.core.view.b.g(v);
                if (tintList != null) {
                    tintInfo.hasTintList = true;
                    tintInfo.tintList = tintList;
                }
                // Now get the tint mode from ViewCompat
                final PorterDuff.Mode mode = androidx.core.view.b.h(v);
                if (mode != null) {
                    tintInfo.hasTintMode = true;
                    tintInfo.tintMode = mode;
                }
                // The scratch state is applied only if a list or a mode was found; otherwise
                // control drops to the fallbacks below.
                if (tintInfo.hasTintList || tintInfo.hasTintMode) {
                    DrawableTintManager.tintDrawable(background, tintInfo, v.getDrawableState());
                    handledTint = true;
                }
            }
            if (!handledTint) {
                if (tintInfo != null) {
                    // Otherwise apply the internal tint, else the background tint.
                    DrawableTintManager.tintDrawable(background, tintInfo, v.getDrawableState());
                } else if (backgroundTint != null) {
                    DrawableTintManager.tintDrawable(background, backgroundTint, v.getDrawableState());
                }
            }
        }
    }

    public final ColorStateList getBackgroundTintList() {
        // Reports only the internal tint, not backgroundTint, and is null until an internal tint
        // is set.
        return tintInfo != null ? (ColorStateList) tintInfo.tintList : null;
    }

    public final PorterDuff.Mode getBackgroundTintMode() {
        return tintInfo != null ? (PorterDuff.Mode) tintInfo.tintMode : null;
    }

    public final void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        final View view = this.view;
        final Context context = view.getContext();
        final int[] attrsArray = Styleables.BACKGROUND_ATTRS;
        // styledAttrs owns the TypedArray and is recycled in the finally block, so typedArray must
        // not be used after this method.
        final TypedAttributes styledAttrs = TypedAttributes.obtain(context, attrs, attrsArray, defStyleAttr);
        final TypedArray typedArray = (TypedArray) styledAttrs.typedArray;

        final View v = this.view;
        ViewAttributeSupport.saveAttributeData(
                v,
                v.getContext(),
                attrsArray,
                attrs,
                (TypedArray) styledAttrs.typedArray,
                defStyleAttr);

        try {
            // Index 0 yields a resource id (default -1) whose tint list, if the tint manager has
            // one, becomes backgroundTint.
            if (typedArray.hasValue(0)) {
                backgroundResId = typedArray.getResourceId(0, -1);
                final DrawableTintManager tintManager = this.tintManager;
                final Context viewContext = view.getContext();
                final int resId = backgroundResId;
                final ColorStateList tint;
                // Looked up under the manager's lock, as setBackgroundResource also does.
                synchronized (tintManager) {
                    tint = tintManager.resourceManager.getTintList(resId, viewContext);
                }
                if (tint != null) {
                    setBackgroundTintList(tint);
                }
            }
            // Indices 1 and 2 give a color state list and a tint mode that are passed to
            // androidx.core.view.b for the view, not stored in this helper.
            if (typedArray.hasValue(1)) {
                androidx.core.view.b.q(
                        view, styledAttrs.getColorStateList(1));
            }
            if (typedArray.hasValue(2)) {
                // -1 is read when the attribute has no int value.
                final int mode = typedArray.getInt(2, -1);
                androidx.core.view.b.r(
                        view, DrawableModes.parseTintMode(mode,  null));
            }
        } finally {
            styledAttrs.recycle();
        }
    }

    public final void reset() {
        // Clears the resource id and backgroundTint but keeps any internal tintInfo; the tint is
        // applied twice, once inside setBackgroundTintList and once more below.
        backgroundResId = -1;
        setBackgroundTintList(null);
        applyBackgroundTint();
    }

    public final void setBackgroundResource(int resId) {
        backgroundResId = resId;
        final DrawableTintManager tintManager = this.tintManager;
        final ColorStateList tintList;
        // Without a manager the list is null, which clears backgroundTint.
        if (tintManager != null) {
            final Context context = view.getContext();
            synchronized (tintManager) {
                tintList = tintManager.resourceManager.getTintList(resId, context);
            }
        } else {
            tintList = null;
        }
        setBackgroundTintList(tintList);
        applyBackgroundTint();
    }

    public final void setBackgroundTintList(ColorStateList tint) {
        // A null tint drops backgroundTint as a whole rather than only its list; a non-null tint
        // updates the list and leaves the mode as it was.
        if (tint != null) {
            if (backgroundTint == null) {
                backgroundTint = new TintState(0);
            }
            TintState tintInfo = backgroundTint;
            tintInfo.tintList = tint;
            tintInfo.hasTintList = true;
        } else {
            backgroundTint = null;
        }
        applyBackgroundTint();
    }

    public final void setInternalTintList(ColorStateList tint) {
        // hasTintList is set even when tint is null, so a null list still counts as present in the
        // internal tint.
        if (tintInfo == null) {
            tintInfo = new TintState(0);
        }
        TintState tintInfo = this.tintInfo;
        tintInfo.tintList = tint;
        tintInfo.hasTintList = true;
        applyBackgroundTint();
    }

    public final void setInternalTintMode(PorterDuff.Mode tintMode) {
        // hasTintMode is set even for a null mode, in the same way as the internal list.
        if (tintInfo == null) {
            tintInfo = new TintState(0);
        }
        final TintState tintInfo = this.tintInfo;
        tintInfo.tintMode = tintMode;
        tintInfo.hasTintMode = true;
        applyBackgroundTint();
    }
}
