/*
 * Tests the sticker picker and what a pick does. Each footer button fills the shared rec_grid_hair
 * row from one Constant array. A normal pick adds a sticker and an image view over the photo,
 * while colour mode only adds a tinted hair sticker chosen from a colour table indexed by
 * position. The ad counter is read and reset through NoCropActivity's static fields.
 */
package zennovel.noCrop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zennovel.handsomemen.menphotoeditor.R;
import zennovel.handsomemen.menphotoeditor.utils.Constant;

/** Sticker categories, picks, the ad counter and colour mode. */
@RunWith(RobolectricTestRunner.class)
public class StickerTest {

    @Test
    public void eachFooterButtonFillsThePickerWithItsCategory() throws Exception {
        NoCropActivity editor = Editor.open().get();
        int[] buttons = Editor.FOOTER_BUTTONS;
        // Paired by index with Editor.FOOTER_BUTTONS, so btn_selection_colors maps to Cap and
        // btn_selection_eraser to Tatoo.
        int[][] categories = {Constant.HairStyle, Constant.Cap, Constant.Mustache, Constant.Glass, Constant.Tatoo,
                Constant.Tie, Constant.Six_Pack, Constant.Chest};
        for (int i = 0; i < buttons.length; i++) {
            RecyclerView row = Editor.category(editor, buttons[i]);
            assertEquals(View.VISIBLE, editor.img_loadviews.getVisibility());
            assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) row.getLayoutManager()).getOrientation());
            assertTrue(row.getItemDecorationCount() > 0);
            assertEquals(categories[i].length, row.getAdapter().getItemCount());
            for (int j = 0; j < categories[i].length; j++) {
                // Compares pixels, since the row's drawables are separate instances and cannot be
                // compared by identity.
                assertTrue(sameImage(editor.getDrawable(categories[i][j]), ((ImageView) row.getChildAt(j)).getDrawable()));
            }
        }
    }

    @Test
    public void pickedItemsAreLaidOverThePhoto() throws Exception {
        NoCropActivity editor = Editor.open().get();
        RecyclerView row = Editor.category(editor, R.id.btn_selection_mustache);
        StickerView stickers = editor.findViewById(R.id.sticker_view);
        FrameLayout frame = editor.findViewById(R.id.stickerview);

        row.getChildAt(0).performClick();
        DrawableSticker first = stickers.getCurrentSticker();
        row.getChildAt(1).performClick();
        assertNotNull(first);
        // Each pick makes the new sticker current, and each also adds one ImageView to the
        // stickerview frame.
        assertNotSame(first, stickers.getCurrentSticker());
        assertEquals(2, frame.getChildCount());
        assertTrue(sameImage(editor.getDrawable(Constant.Mustache[1]), ((ImageView) frame.getChildAt(1)).getDrawable()));
        assertTrue(StickerView.showBorder && StickerView.showIcons);
    }

    @Test
    public void adIsAskedForOnTheSeventhPickThenEverySixth() throws Exception {
        NoCropActivity editor = Editor.open().get();
        Editor.category(editor, R.id.btn_selection_hair);
        // Reset to zero so the sequence does not depend on earlier picks.
        NoCropActivity.AdLoadCounter = 0;
        // Each pick raises the counter by one up to 6; the seventh pick sets it back to 1, and the
        // cycle repeats.
        for (int expected : new int[]{1, 2, 3, 4, 5, 6, 1, 2, 3, 4, 5, 6, 1}) {
            editor.onCallClick(null, 0);
            assertEquals(expected, NoCropActivity.AdLoadCounter);
        }
    }

    @Test
    public void colourModeAddsTintedHairOverlay() throws Exception {
        NoCropActivity editor = Editor.open().get();
        StickerView stickers = editor.findViewById(R.id.sticker_view);
        NoCropActivity.ColorEffect = true;
        // In colour mode, position 2 selects the third table string. The frame stays empty, so
        // colour picks add only to the StickerView.
        editor.onCallClick(null, 2);
        assertEquals("#3894FFFF", DrawableSticker.colorseffects);
        assertNotNull(stickers.getCurrentSticker());
        assertEquals(0, ((FrameLayout) editor.findViewById(R.id.stickerview)).getChildCount());

        Bitmap drawn = Bitmap.createBitmap(stickers.getWidth(), stickers.getHeight(), Bitmap.Config.ARGB_8888);
        stickers.draw(new Canvas(drawn));
        int centre = drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2);
        int hair = ((BitmapDrawable) editor.getDrawable(R.drawable.hair)).getBitmap().getPixel(48, 48);
        // The tinted centre must be more than 30 above the plain hair pixel in both green and
        // blue.
        assertTrue(Color.green(centre) > Color.green(hair) + 30 && Color.blue(centre) > Color.blue(hair) + 30);
    }

    @Test
    public void colourTableFollowsThePosition() throws Exception {
        NoCropActivity editor = Editor.open().get();
        NoCropActivity.ColorEffect = true;
        String[] table = {"#00607D8B", "#2376FF4A", "#3894FFFF", "#3A98B2FF", "#33FFFF3F", "#3FFFB678", "#2AFF6CFF",
                "#33FF6CD9", "#2F63FFFF", "#35FFD06C", "#28FF6C6B"};
        for (int position = 0; position < table.length; position++) {
            editor.onCallClick(null, position);
            assertEquals(table[position], DrawableSticker.colorseffects);
        }
        // Position 11, one past the table, reuses entry 10.
        editor.onCallClick(null, 11);
        assertEquals(table[10], DrawableSticker.colorseffects);
    }

    private static boolean sameImage(Drawable expected, Drawable shown) {
        // Both drawables must be BitmapDrawables; sameAs compares size, config and pixels.
        return ((BitmapDrawable) expected).getBitmap().sameAs(((BitmapDrawable) shown).getBitmap());
    }
}
