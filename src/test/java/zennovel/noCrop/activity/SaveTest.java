/*
 * Tests the save path: picking stickers, pressing Next, then Done on the result screen, plus the
 * background save task on its own. The saved file is decoded and probed pixel by pixel to show
 * that both the photo and the sticker frame were drawn into it. Visibilities are checked before,
 * during and after the save.
 */
package zennovel.noCrop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.xiaopo.flying.sticker.StickerView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import zennovel.handsomemen.menphotoeditor.R;
import zennovel.handsomemen.menphotoeditor.utils.Constant;

/** Next saves the photo with its stickers and opens the effects screen. */
@RunWith(RobolectricTestRunner.class)
public class SaveTest {

    @Test
    public void nextSavesPhotoWithStickersAndDoneClosesBothScreens() throws Exception {
        ActivityController<NoCropActivity> controller = Editor.open();
        NoCropActivity editor = controller.get();
        RecyclerView row = Editor.category(editor, R.id.btn_selection_hair);
        row.getChildAt(0).performClick();
        // Two picks; the second, HairStyle index 1, is the sticker that ends up centred in the
        // saved image.
        row.getChildAt(1).performClick();

        shadowOf(editor).clickMenuItem(R.id.menu_next);
        ShadowActivity.IntentForResult effect = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(EffectActivity.class.getName(), effect.intent.getComponent().getClassName());
        // Request code 2 is the one whose result later finishes the editor.
        assertEquals(2, effect.requestCode);
        assertEquals(Constant.SAVED_IMG_PATH + "photo.png", effect.intent.getStringExtra("img"));
        Bitmap saved = BitmapFactory.decodeFile(effect.intent.getStringExtra("img"));
        // The saved image has the on-screen width of main_image, not the photo's own 200 px.
        assertEquals(editor.findViewById(R.id.main_image).getWidth(), saved.getWidth());
        // x = 5 on the middle row lies on the red photo, clear of the centred sticker.
        assertEquals(Color.RED, saved.getPixel(5, saved.getHeight() / 2));
        int sticker = ((BitmapDrawable) editor.getDrawable(Constant.HairStyle[1])).getBitmap().getPixel(48, 48);
        // Pixel (48, 48) of the sticker's bitmap is taken as its centre and must match the centre
        // of the saved image.
        assertEquals(sticker, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
        View frame = editor.findViewById(R.id.sticker_view);
        int size = editor.getDrawable(Constant.HairStyle[1]).getIntrinsicWidth();
        // The top-left corner of a sticker-sized square centred in the frame; for example, a 400 x
        // 300 frame with a 96 px sticker gives (152, 102).
        assertNotEquals("sticker frame saved", Color.WHITE,
                saved.getPixel((frame.getWidth() - size) / 2, (frame.getHeight() - size) / 2));
        assertEquals(View.GONE, editor.Footers.getVisibility());
        assertEquals(View.GONE, editor.footermenus.getVisibility());
        // Both static flags are off after saving, so the selection border and icons were not drawn
        // into the file.
        assertFalse(StickerView.showBorder || StickerView.showIcons);

        EffectActivity screen = Robolectric.buildActivity(EffectActivity.class, effect.intent).setup().get();
        ImageView shown = screen.findViewById(R.id.iv_effect);
        assertTrue(saved.sameAs(((BitmapDrawable) shown.getDrawable()).getBitmap()));
        screen.findViewById(R.id.btn_done).performClick();
        assertTrue(screen.isFinishing());

        // Pausing and resuming the editor brings the footers back and keeps the loader hidden.
        controller.pause().resume();
        assertEquals(View.VISIBLE, editor.Footers.getVisibility());
        assertEquals(View.VISIBLE, editor.footermenus.getVisibility());
        assertEquals(View.GONE, editor.img_loadviews.getVisibility());
        // EffectActivity's RESULT_OK on request 2 makes the editor finish with RESULT_OK too.
        editor.onActivityResult(2, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    }

    @Test
    public void downloadTaskShowsLoaderSavesAndOpensEffect() throws Exception {
        NoCropActivity editor = Editor.open().get();
        File saved = new File(Constant.SAVED_IMG_PATH, "photo.png");
        // Deleted so the task must recreate it; delete returning true also shows that open left
        // the file there.
        assertTrue(saved.delete());

        editor.new DownloadImageTask().execute();
        // The loader is visible as soon as execute returns, before the background work ends.
        assertEquals(View.VISIBLE, editor.img_save_loader.getVisibility());
        Editor.waitFor(() -> editor.img_save_loader.getVisibility() == View.GONE);
        assertEquals(Color.RED, BitmapFactory.decodeFile(saved.getPath()).getPixel(5, editor.ivimg.getHeight() / 2));
        Intent effect = shadowOf(editor).getNextStartedActivity();
        assertEquals(EffectActivity.class.getName(), effect.getComponent().getClassName());
        assertEquals(saved.getPath(), effect.getStringExtra("img"));
    }
}
