/*
 * Callback the picker adapter invokes with the tapped view and its adapter position.
 */
package zennovel.noCrop.adapter;

import android.view.View;

public interface ItemCallClickLister {
    void onCallClick(View view, int position);
}
