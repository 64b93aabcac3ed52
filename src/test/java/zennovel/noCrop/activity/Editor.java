/*
 * Helpers used by every editor test. open writes a red photo and starts NoCropActivity on it, and
 * category opens a picker row. crop drives the uCrop screen the editor launched and feeds its
 * result back. waitFor pumps the main looper until asynchronous work finishes. Everything runs on
 * Robolectric's main looper, so each wait must idle it for posted work to run.
 */
package zennovel.noCrop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.view.UCropView;

import zennovel.handsomemen.menphotoeditor.R;
import zennovel.handsomemen.menphotoeditor.utils.Constant;

/** Shared steps of the editor tests: a photo on disk, the editor opened on it, waiting for Glide. */
final class Editor {

    /** The footer's category buttons, in the order of their rows in Constant. */
    static final int[] FOOTER_BUTTONS = {R.id.btn_selection_hair, R.id.btn_selection_colors,
            R.id.btn_selection_mustache, R.id.btn_selection_glass, R.id.btn_selection_eraser, R.id.btn_selection_tie,
            R.id.btn_sixpack, R.id.btn_chest};

    /**
     * Polls up to 400 times with a 25 ms sleep, about 10 seconds in all. It idles the main looper
     * each round so posted callbacks such as image loads can complete. The final check fails the
     * test if the condition never held.
     */
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // Turns an interrupt into a test failure rather than a checked exception.
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Opens a sticker category with its footer button; the picker row, laid out. */
    static RecyclerView category(NoCropActivity editor, int button) {
        editor.findViewById(button).performClick();
        // Idling lets the click's posted layout pass run, so the row has child views to read.
        shadowOf(Looper.getMainLooper()).idle();
        return editor.findViewById(R.id.rec_grid_hair);
    }

    /** Writes a solid w x h image. */
    static void writePhoto(OutputStream out, Bitmap.CompressFormat format, int color, int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // Quality 100 matters only for JPEG; PNG ignores it and stays lossless.
        bitmap.compress(format, 100, out);
    }

    /** Runs the real UCropActivity that the editor started and hands its result back; the saved file. */
    static File crop(NoCropActivity editor) {
        // The crop start may be posted, so wait until a start that expects a result is recorded.
        waitFor(() -> shadowOf(editor).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, started.requestCode);
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, started.intent).setup().get();
        UCropView view = crop.findViewById(com.yalantis.ucrop.R.id.ucrop);
        // The crop menu is clicked only once the source image is shown in the crop view.
        waitFor(() -> view.getCropImageView().getDrawable() != null);
        shadowOf(crop).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop);
        waitFor(crop::isFinishing);
        // Hands uCrop's own result code and intent to the editor, as the system would on return.
        editor.onActivityResult(UCrop.REQUEST_CROP, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // The editor names its output by the static mImagename, so the file is found in the saved
        // folder under that name.
        return new File(Constant.SAVED_IMG_PATH, NoCropActivity.mImagename);
    }

    /** The editor started with extra img naming a red 200x100 photo, once Glide has shown it. */
    static ActivityController<NoCropActivity> open() throws Exception {
        File photo = new File(Constant.SAVED_IMG_PATH, "photo.png");
        // mkdirs lets the write work on fresh storage that has no app folder yet.
        photo.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(photo)) {
            writePhoto(out, Bitmap.CompressFormat.PNG, Color.RED, 200, 100);
        }
        // The extra is a bare file name, which the editor resolves against SAVED_IMG_PATH.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoCropActivity.class)
                .putExtra("img", "photo.png");
        ActivityController<NoCropActivity> controller = Robolectric.buildActivity(NoCropActivity.class, intent).setup();
        NoCropActivity editor = controller.get();
        // Glide loads asynchronously, so callers get the controller only once the photo is in
        // ivimg.
        waitFor(() -> editor.ivimg.getDrawable() != null);
        return controller;
    }
}
