/*
 * Tests the path from app launch into the editor and the editor's first state. The launcher
 * activity is looked up from the manifest rather than named, so the test also fails if the
 * manifest points elsewhere. The second test checks the photo loaded by Editor.open and that
 * dragging the photo moves it.
 */
package zennovel.noCrop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zennovel.handsomemen.menphotoeditor.R;
import zennovel.handsomemen.menphotoeditor.activity.StartActivity;

/** The README's start command: the launcher from the manifest opens the editor, which shows the photo. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensEditorAndBackReturnsToStart() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        // Exactly one launcher entry, so the lookup below is unambiguous.
        assertEquals(1, launchers.size());
        Class<? extends Activity> launcher = Class.forName(launchers.get(0).activityInfo.name)
                .asSubclass(Activity.class);
        Activity start = Robolectric.buildActivity(launcher).setup().get();
        assertTrue(start instanceof StartActivity);
        System.out.println("Started " + launcher.getName() + " from the manifest's launcher");

        start.findViewById(R.id.btn_start).performClick();
        Intent open = shadowOf(start).getNextStartedActivity();
        // The start button opens the editor by explicit class.
        assertEquals(NoCropActivity.class.getName(), open.getComponent().getClassName());

        NoCropActivity editor = Robolectric.buildActivity(NoCropActivity.class, open).setup().get();
        System.out.println("Opened " + editor.getClass().getName() + " from its button");
        TextView title = toolbarTitle(editor.toolbar);
        assertEquals(editor.getString(R.string.app_name), title.getText().toString());
        // The title must use the font loaded from this asset.
        assertEquals(Typeface.createFromAsset(editor.getAssets(), "fonts/DancingScript-Regular.otf"),
                title.getTypeface());
        // isShown requires the view and every ancestor to be visible, so each footer button is on
        // screen at start.
        for (int id : Editor.FOOTER_BUTTONS) {
            assertTrue(editor.findViewById(id).isShown());
        }

        // Back is handled by starting StartActivity and finishing the editor.
        editor.onBackPressed();
        assertEquals(StartActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void savedPhotoIsShownAndMovable() throws Exception {
        NoCropActivity editor = Editor.open().get();
        // 200 px is the width written by Editor.open, so the bitmap was loaded unscaled.
        assertEquals(200, ((BitmapDrawable) editor.ivimg.getDrawable()).getBitmap().getWidth());
        assertEquals(View.VISIBLE, editor.Footers.getVisibility());
        assertEquals(View.VISIBLE, editor.footermenus.getVisibility());
        assertEquals(View.GONE, editor.img_loadviews.getVisibility());

        editor.ivimg.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        editor.ivimg.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 40, 30, 0));
        // Down at (10, 10), then move to (40, 30): the view shifts by the 30 x 20 difference.
        assertEquals(30f, editor.ivimg.getTranslationX(), 0.01f);
        assertEquals(20f, editor.ivimg.getTranslationY(), 0.01f);
    }

    private static TextView toolbarTitle(Toolbar toolbar) {
        // The first TextView child is taken as the title; a toolbar with none fails the test.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof TextView) {
                return (TextView) toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no title");
    }
}
