/*
 * An ImageView subclass that only passes the context to its parent and adds no behaviour of its
 * own.
 */
package zennovel.noCrop.AddSticker;

import android.content.Context;
import android.widget.ImageView;

/**
 * An item laid over the photo in the sticker frame.
 */
public class StickerImageView extends ImageView {

    public StickerImageView(Context context) {
        super(context);
    }
}
