/*
 * Launch screen: it creates the shared interstitial ad once, then its start button opens the photo
 * editor, NoCropActivity.
 */
package zennovel.handsomemen.menphotoeditor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import zennovel.handsomemen.menphotoeditor.R;
import zennovel.noCrop.activity.AdManager;
import zennovel.noCrop.activity.NoCropActivity;

public class StartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // The ad is created before any click, so the editor can later fetch this same ad from
        // AdManager.
        AdManager.getInstance().createAd(this);
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(StartActivity.this, NoCropActivity.class));
            }
        });
    }
}
