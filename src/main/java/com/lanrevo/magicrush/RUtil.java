/*
 * Looks up resource ids by name and type in the app's own package through Resources.getIdentifier,
 * with wrappers for drawables, ids, layouts and strings. A name with no matching resource yields
 * 0.
 */
package com.lanrevo.magicrush;

import android.content.Context;

public class RUtil {

    public static int getDrawable(Context _Context, String _LocationName) {
        return getResIdentifier(_Context, _LocationName, "drawable");
    }

    public static int getId(Context _Context, String _ControlName) {
        return getResIdentifier(_Context, _ControlName, "id");
    }

    public static int getLayout(Context _Context, String _LayoutName) {
        return getResIdentifier(_Context, _LayoutName, "layout");
    }

    public static int getResIdentifier(Context _Context, String _Name,
                                       String _ResType) {
        // _ResType is the plain type name, for example layout for entries of R.layout.
        return _Context.getResources().getIdentifier(_Name, _ResType,
                _Context.getPackageName());
    }

    public static int getString(Context _Context, String _StringName) {
        return getResIdentifier(_Context, _StringName, "string");
    }
}
