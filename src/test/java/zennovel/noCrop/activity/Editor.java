package zennovel.noCrop.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import zennovel.handsomemen.menphotoeditor.utils.Constant;

/** Shared steps of the editor tests: a photo on disk, the editor opened on it, waiting for Glide. */
final class Editor {

    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Writes a solid w x h image; PNG or, for a .jpg name, JPEG. */
    static File writePhoto(File file, int color, int w, int h) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(file.getName().endsWith(".jpg") ? Bitmap.CompressFormat.JPEG
                    : Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The editor started with extra img naming a red 200x100 photo, once Glide has shown it. */
    static ActivityController<NoCropActivity> open() throws Exception {
        writePhoto(new File(Constant.SAVED_IMG_PATH, "photo.png"), Color.RED, 200, 100);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoCropActivity.class)
                .putExtra("img", "photo.png");
        ActivityController<NoCropActivity> controller = Robolectric.buildActivity(NoCropActivity.class, intent).setup();
        NoCropActivity editor = controller.get();
        waitFor(() -> editor.ivimg.getDrawable() != null);
        return controller;
    }
}
