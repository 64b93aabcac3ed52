/*
 * Result screen: it decodes the file named by the img extra into its image view and, on Done,
 * reports RESULT_OK to the caller and closes.
 */
package zennovel.noCrop.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import zennovel.handsomemen.menphotoeditor.R;

/**
 * Shows the image saved by the editor (extra "img", a full path); Done returns RESULT_OK.
 */
public class EffectActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effect);
        ImageView image = findViewById(R.id.iv_effect);
        // decodeFile returns null for a missing or unreadable path, which leaves the view empty
        // rather than failing.
        image.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("img")));
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Given this result for its request 2, the editor finishes with RESULT_OK as well.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
