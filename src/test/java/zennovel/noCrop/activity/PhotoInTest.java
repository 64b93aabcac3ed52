/*
 * End-to-end tests for bringing a photo into the editor. A gallery pick or a camera capture flows
 * through onActivityResult to the real uCrop screen via Editor.crop, whose result lands back in
 * the editor. The remaining tests cover FileUtils on a file Uri, the permission request when the
 * camera is denied, and the toast for each crop failure. Every test drives onActivityResult
 * directly with the request codes the editor itself uses.
 */
package zennovel.noCrop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.StickerView;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import zennovel.handsomemen.menphotoeditor.R;
import zennovel.handsomemen.menphotoeditor.utils.Constant;
import zennovel.handsomemen.menphotoeditor.utils.FileUtils;

/** A photo in from the gallery or the camera, through the real uCrop. */
@RunWith(RobolectricTestRunner.class)
public class PhotoInTest {

    @Test
    public void galleryPhotoIsCroppedIntoSavedFolder() throws Exception {
        File folder = new File(Constant.SAVED_IMG_PATH);
        if (folder.exists()) { // a new install: the app's folder does not exist yet
            // Only plain files are removed, and delete on the folder succeeds only once it is
            // empty, so a subfolder here would fail the assertion.
            for (File file : folder.listFiles()) {
                file.delete();
            }
            assertTrue(folder.delete());
        }
        NoCropActivity editor = Robolectric.buildActivity(NoCropActivity.class).setup().get();
        StickerView stickers = editor.findViewById(R.id.sticker_view);
        // A sticker placed before the pick, to show what a new photo does to it.
        stickers.addSticker(new DrawableSticker(editor.getResources().getDrawable(R.drawable.cap1)));

        shadowOf(editor).clickMenuItem(R.id.iv_gallery);
        ShadowActivity.IntentForResult chooser = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(NoCropActivity.SELECT_FILE, chooser.requestCode);
        // The editor starts a chooser whose EXTRA_INTENT is the real ACTION_PICK request.
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "blue.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // Inserting into Robolectric's MediaStore gives a content Uri, so the pick returns a
        // content Uri rather than a file Uri.
        Uri content = editor.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = editor.getContentResolver().openOutputStream(content)) {
            Editor.writePhoto(out, Bitmap.CompressFormat.PNG, Color.BLUE, 120, 80);
        }
        editor.onActivityResult(NoCropActivity.SELECT_FILE, Activity.RESULT_OK, new Intent().setData(content));

        File saved = Editor.crop(editor);
        // Names are image followed by digits, for example image42.png, as the regex requires.
        assertTrue(saved.getName().matches("image\\d+\\.png"));
        Bitmap bitmap = BitmapFactory.decodeFile(saved.getPath());
        // A 120 x 80 source keeps its 120 px width through the crop, and (60, 40) is its centre.
        assertEquals(120, bitmap.getWidth());
        assertEquals(Color.BLUE, bitmap.getPixel(60, 40));
        Editor.waitFor(() -> editor.ivimg.getDrawable() instanceof BitmapDrawable);
        assertEquals(Color.BLUE, ((BitmapDrawable) editor.ivimg.getDrawable()).getBitmap().getPixel(60, 40));
        // getCurrentSticker is null after the crop, so the cap added earlier is no longer
        // selected.
        assertNull(stickers.getCurrentSticker());
    }

    @Test
    public void fileUriGivesItsFile() {
        File picked = new File(Environment.getExternalStorageDirectory(), "DCIM/picked.png");
        assertEquals(picked, FileUtils.getFile(RuntimeEnvironment.getApplication(), Uri.fromFile(picked)));
    }

    @Test
    public void grantedCameraPhotoIsCropped() throws Exception {
        NoCropActivity editor = Editor.open().get();
        // Granted before the click, so the editor goes straight to capture instead of requesting
        // permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(editor.getPackageManager()).addActivityIfNotPresent(camera);
        // A capture activity with the DEFAULT category is registered so that an activity resolves
        // the camera intent in Robolectric's package manager.
        shadowOf(editor.getPackageManager()).addIntentFilterForActivity(camera, capture);

        shadowOf(editor).clickMenuItem(R.id.iv_camera);
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(NoCropActivity.REQUEST_CAMERA, started.requestCode);
        Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri comes from the app's own provider authority, and the write below is
        // checked to land in temp.jpg at the storage root.
        assertEquals("zennovel.handsomemen.menphotoeditor.provider", output.getAuthority());
        try (OutputStream out = editor.getContentResolver().openOutputStream(output)) {
            Editor.writePhoto(out, Bitmap.CompressFormat.JPEG, Color.GREEN, 600, 400);
        }
        assertTrue(new File(Environment.getExternalStorageDirectory(), "temp.jpg").exists());
        // Null data: the camera writes to EXTRA_OUTPUT, so the editor must find the photo in
        // temp.jpg, not in the intent.
        editor.onActivityResult(NoCropActivity.REQUEST_CAMERA, Activity.RESULT_OK, null);

        Bitmap bitmap = BitmapFactory.decodeFile(Editor.crop(editor).getPath());
        assertEquals(600, bitmap.getWidth());
        int pixel = bitmap.getPixel(300, 200);
        // JPEG is lossy, so the centre pixel is checked against ranges rather than against exact
        // green.
        assertTrue(Color.green(pixel) > 200 && Color.red(pixel) < 60 && Color.blue(pixel) < 60);
    }

    @Test
    public void deniedCameraAsksForPermissions() throws Exception {
        NoCropActivity editor = Editor.open().get();
        shadowOf(editor).clickMenuItem(R.id.iv_camera);
        // Order matters: asList equality requires read storage, write storage, then camera.
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA), Arrays.asList(shadowOf(editor).getLastRequestedPermission().requestedPermissions));

        // Only the camera is granted: the storage root can't be listed, and no photo is cropped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Drops the earlier start records, so the final null check sees only starts caused by the
        // result below.
        shadowOf(editor).clearNextStartedActivities();
        // Reverse path order visits children before their parents, so each folder is empty by the
        // time delete reaches it; the storage root itself goes last.
        Files.walk(Environment.getExternalStorageDirectory().toPath())
                .sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        editor.onActivityResult(NoCropActivity.REQUEST_CAMERA, Activity.RESULT_OK, null);
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
    }

    @Test
    public void cropFailuresAreToasted() throws Exception {
        NoCropActivity editor = Editor.open().get();
        // Four failure shapes, each toasting something different. An error with a Throwable shows
        // its message, and an error without one shows the generic text. OK without an output Uri
        // shows the cannot-retrieve text, and OK with a content Uri the test never filled shows
        // the generic text again.
        editor.onActivityResult(UCrop.REQUEST_CROP, UCrop.RESULT_ERROR,
                new Intent().putExtra(UCrop.EXTRA_ERROR, new IllegalStateException("bad crop")));
        assertEquals("bad crop", ShadowToast.getTextOfLatestToast());
        editor.onActivityResult(UCrop.REQUEST_CROP, UCrop.RESULT_ERROR, new Intent());
        assertEquals(editor.getString(R.string.toast_unexpected_error), ShadowToast.getTextOfLatestToast());
        editor.onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK, new Intent());
        assertEquals(editor.getString(R.string.toast_cannot_retrieve_cropped_image), ShadowToast.getTextOfLatestToast());
        editor.onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK,
                new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.parse("content://media/external/images/media/7")));
        assertEquals(editor.getString(R.string.toast_unexpected_error), ShadowToast.getTextOfLatestToast());
    }
}
