/*
 * Looks up resource ids by name at runtime with Resources.getIdentifier, using the main context
 * held by JoypleGameInfoManager. Each typed method passes its resource type name to pick. The
 * Resources object and the package name are cached in static fields on first use and are not
 * refreshed afterwards.
 */
package com.galvano.platform.common.core;

import android.content.res.Resources;

import com.galvano.platform.common.JoypleGameInfoManager;

public final class JR
{
    /**
     * Taken from the first non-null main context; a later change of main context is not picked up.
     */
    private static Resources res;
    private static String packageName;

    private JR() {}

    public static int anim(String name)
    {
        return pick( name, "anim" );
    }

    public static int array(String name)
    {
        return pick( name, "array" );
    }

    public static int attr(String name)
    {
        return pick( name, "attr" );
    }

    public static int bool(String name)
    {
        return pick( name, "bool" );
    }

    public static int color(String name)
    {
        return pick( name, "color" );
    }

    public static int colorData(String name)
    {
        // Needs a main context. Without one, getResources returns null and this throws
        // NullPointerException; getString behaves the same way.
        return getResources().getColor(color(name));
    }

    public static int dimen(String name)
    {
        return pick( name, "dimen" );
    }

    public static int drawable(String name)
    {
        return pick( name, "drawable" );
    }

    private static Resources getResources()
    {
        if ( JoypleGameInfoManager.GetInstance().getMainContext() == null )
        {
            return null;
        }
        if ( res == null )
        {
            res = JoypleGameInfoManager.GetInstance().getMainContext().getResources();
        }
        return res;
    }

    public static String getString(String name)
    {
        return getResources().getString(string(name));
    }

    public static int id(String name)
    {
        return pick( name, "id" );
    }

    public static int integer(String name)
    {
        return pick( name, "integer" );
    }

    public static int layout(String name)
    {
        return pick( name, "layout" );
    }

    public static int menu(String name)
    {
        return pick( name, "menu" );
    }

    private static String packageName()
    {
        if ( packageName == null )
        {
            // Reached only from pick after its null check, so the main context is non-null here.
            packageName = JoypleGameInfoManager.GetInstance().getMainContext().getPackageName();
        }
        return packageName;
    }

    private static int pick(String name, String type)
    {
        // With no context the result is -1. getIdentifier returns 0 for an unknown name, so
        // callers can tell "no context" (-1) from "not found" (0).
        if ( JoypleGameInfoManager.GetInstance().getMainContext() == null )
        {
            return -1;
        }
        return getResources().getIdentifier( name, type, packageName() );
    }

    public static int raw(String name)
    {
        return pick( name, "raw" );
    }

    public static int string(String name)
    {
        return pick( name, "string" );
    }

    public static int style(String name)
    {
        return pick( name, "style" );
    }
}
