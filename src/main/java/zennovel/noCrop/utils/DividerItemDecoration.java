/*
 * Subclass of the support library's divider that only forwards the context and the orientation,
 * HORIZONTAL or VERTICAL, to it.
 */
package zennovel.noCrop.utils;

import android.content.Context;

/**
 * The divider between the picker's items.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
