/*
 * Shows a saved photo, lets the user stack picture stickers on it, and writes the composed layout
 * back to a PNG before opening EffectActivity. onCreate looks up the views, loads
 * Constant.SAVED_IMG_PATH + mImagename through Glide, and wires the footer buttons. Each footer
 * button fills a horizontal picker with one Constant drawable array, and a tap in that picker
 * reaches onCallClick, which adds a sticker. The camera and gallery menu items lead through
 * onActivityResult to a UCrop crop, whose output is copied under a new timestamped name and
 * reloaded by initImage. The static mImagename and the static StickerView and DrawableSticker
 * flags are shared state that these steps read and overwrite in turn.
 */
package zennovel.noCrop.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.ads.InterstitialAd;
import com.myandroid.views.MultiTouchListener;
import com.wang.avi.AVLoadingIndicatorView;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.StickerView;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import zennovel.handsomemen.menphotoeditor.R;
import zennovel.handsomemen.menphotoeditor.activity.StartActivity;
import zennovel.handsomemen.menphotoeditor.utils.Constant;
import zennovel.handsomemen.menphotoeditor.utils.FileUtils;
import zennovel.noCrop.AddSticker.StickerImageView;
import zennovel.noCrop.adapter.HairAdeptor;
import zennovel.noCrop.adapter.ItemCallClickLister;
import zennovel.noCrop.adapter.Mylist;
import zennovel.noCrop.utils.DividerItemDecoration;

/**
 * Serves as both the click listener for the footer buttons (onClick) and the item callback of
 * HairAdeptor (onCallClick), so a single instance drives the picker from both ends.
 */
public class NoCropActivity extends AppCompatActivity implements View.OnClickListener, ItemCallClickLister {

    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery pick; code 2
     * is used separately for EffectActivity.
     */
    protected static final int REQUEST_CAMERA = 111;
    protected static final int SELECT_FILE = 222;
    /**
     * File name inside the saved-images folder for the photo being edited. It is static, so every
     * instance shares it. It starts from the "img" extra and is replaced by startCropActivity with
     * a timestamped name.
     */
    public static String mImagename;
    public static ArrayList<String> stickers1 = new ArrayList<>();
    /**
     * Counts sticker picks across all instances because it is static; onCallClick shows an
     * interstitial each time it reaches 7 and then resets it to 1.
     */
    public static int AdLoadCounter;
    /**
     * Chooses the mode of onCallClick: true adds a colour overlay sticker, false adds the tapped
     * drawable. The hair, mustache and glass buttons set it to false; the other footer buttons
     * leave it as it was.
     */
    public static boolean ColorEffect;
    RelativeLayout mainroots, Footers, img_loadviews, footermenus;
    int currentalpha = 21;
    /**
     * Folder prefix for the edited photo. initImage joins it to mImagename by plain string
     * concatenation, while captureImage builds the file with new File(path, name).
     */
    String path;
    ImageButton bt_select_mutche, bt_select_eraser, bt_select_glass, bt_select_color, bt_select_hair,
            bt_select_flip;
    RecyclerView griBackground, rec_grid_hairs;
    LinearLayoutManager mLayoutManager;
    ImageView ivBackground, ivimg;
    Toolbar toolbar;
    AVLoadingIndicatorView img_save_loader;
    HairAdeptor hairAdeptor;
    /**
     * Holds the drawable ids of the open picker in the same order as the adapter's array, because
     * onCallClick and loadSticker index it by the adapter position. onResume empties it.
     */
    ArrayList<Mylist> mlist = new ArrayList<>();
    /**
     * original receives the bitmap that Glide delivers in initImage, once the load completes.
     */
    Bitmap original, bm, blur;
    View img_stickers;
    /**
     * Width-500 copy of the last camera photo; onDestroy recycles it.
     */
    Bitmap m_bitmap1;
    /**
     * Camera temp file or picked gallery file. The crop callbacks read it later, so it must still
     * point at the chosen image when they run.
     */
    File f;
    StickerImageView iv_sticker;
    AdManager adManager;
    int Emoji_size = 80, Emoji_Gap = 60;
    String imagePath;
    private StickerView stickerView;
    ImageButton btn_selection_tie, btn_sixpack, btn_chest;
    /**
     * Base name of the UCrop output in the cache directory; startCropActivity appends ".png".
     */
    private static final String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage";
    /**
     * Request code passed with the runtime permission request for storage and camera.
     */
    private static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Layout roots are looked up before init, because init triggers the image load and the
        // footer views are used again in onResume and the menu handler.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nocrop2);
        mainroots = findViewById(R.id.rl_content_root);
        Footers = findViewById(R.id.mainfooter);
        img_loadviews = findViewById(R.id.img_loadviews);
        footermenus = findViewById(R.id.footermenu);
        iv_sticker = new StickerImageView(this);
        // init runs before Initviews, so stickerView is still unassigned during the first
        // initImage call; the try block around removeAllStickers absorbs that case.
        init();
        Initviews();
        // An interstitial is offered once on every creation, in addition to the ones offered by
        // the pick counter in onCallClick.
        Load_Ads();
    }

    /**
     * Reads the incoming image name, sets up the toolbar and picker list, and starts loading the
     * photo. getStringExtra returns null when "img" is absent, and the concatenation in initImage
     * then ends in the text "null".
     */
    public void init() {
        mImagename = getIntent().getStringExtra("img");
        path = Constant.SAVED_IMG_PATH;
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        // Scans the toolbar's children for the TextView showing the activity title and gives it
        // the script font. The loop stops at the first match, and the title text is then set to
        // the app name.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                // The typeface is created from assets for each TextView child the loop visits, not
                // once before the loop.
                Typeface titleFont = Typeface.createFromAsset(getAssets(), "fonts/DancingScript-Regular.otf");
                if (tv.getText().equals(getTitle())) {
                    tv.setTypeface(titleFont);
                    tv.setTextSize(22f);
                    break;
                }
            }
        }
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
        img_save_loader = findViewById(R.id.img_save_loader);
        ivBackground = findViewById(R.id.ivBackground);
        ivimg = findViewById(R.id.ivimg);
        griBackground = findViewById(R.id.griBackground);
        // Horizontal layout manager for the background strip; the sticker picker gets its own
        // managers in onClick.
        mLayoutManager = new LinearLayoutManager(getApplicationContext(),
                LinearLayoutManager.HORIZONTAL, false);
        griBackground.setLayoutManager(mLayoutManager);
        initImage();
        // Touch gestures on the base photo are passed to MultiTouchListener, separately from the
        // sticker view.
        ivimg.setOnTouchListener(new MultiTouchListener());
    }


    /**
     * Looks up the footer buttons and the sticker view and routes every button click to onClick.
     * This must finish before any sticker pick, because loadSticker adds to stickerView.
     */
    void Initviews() {
        bt_select_hair = findViewById(R.id.btn_selection_hair);
        bt_select_color = findViewById(R.id.btn_selection_colors);
        bt_select_mutche = findViewById(R.id.btn_selection_mustache);
        bt_select_glass = findViewById(R.id.btn_selection_glass);
        bt_select_eraser = findViewById(R.id.btn_selection_eraser);
        btn_selection_tie = findViewById(R.id.btn_selection_tie);
        btn_sixpack = findViewById(R.id.btn_sixpack);
        stickerView = findViewById(R.id.sticker_view);
        btn_chest = findViewById(R.id.btn_chest);


        bt_select_glass.setOnClickListener(this);
        bt_select_eraser.setOnClickListener(this);
        bt_select_hair.setOnClickListener(this);
        bt_select_color.setOnClickListener(this);
        bt_select_mutche.setOnClickListener(this);
        bt_select_eraser.setOnClickListener(this);
        btn_selection_tie.setOnClickListener(this);
        btn_sixpack.setOnClickListener(this);
        btn_chest.setOnClickListener(this);

    }


    public void setBackground(int backgroundres) {
    }


    /**
     * Loads the current photo file into ivimg through Glide, with both the disk and memory caches
     * turned off. That way a file rewritten by a crop under the same path is decoded again instead
     * of being served from cache. The bitmap arrives asynchronously, so original stays unset until
     * onResourceReady runs.
     */
    public void initImage() {

        Glide.with(this).load(path + mImagename).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).
                skipMemoryCache(true).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                ivimg.setImageBitmap(resource);
                original = resource;
            }
        });

        Glide.with(this).load(path + mImagename).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).
                skipMemoryCache(true).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            }
        });

        // Clears stickers left from the previous photo when this runs again after a crop. The
        // catch absorbs any exception, including the first call from onCreate.
        try {
            stickerView.removeAllStickers();
        } catch (Exception e) {
        }

    }


    /**
     * Renders the main_image layout, photo plus stickers, at its current on-screen size into an
     * ARGB_8888 bitmap and saves it as a PNG under path/mImagename. This overwrites the file that
     * initImage loaded. The layout must already be measured: a width or height of 0 makes
     * Bitmap.createBitmap throw.
     */
    private File captureImage() {
        RelativeLayout iv_bg = findViewById(R.id.main_image);
        Bitmap b = Bitmap.createBitmap(iv_bg.getWidth(), iv_bg.getHeight(), Bitmap.Config.ARGB_8888);
        iv_bg.draw(new Canvas(b));
        File myDir = new File(path);
        myDir.mkdirs();
        File file = new File(myDir, mImagename);
        MediaScannerConnection.scanFile(this, new String[]{file.getPath()},
                null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
        // EffectActivity receives the full file path as a string. Request code 2 routes its result
        // to the branch in onActivityResult that may finish this screen.
        Intent intent = new Intent(NoCropActivity.this, EffectActivity.class);
        intent.putExtra("img", path + mImagename);
        startActivityForResult(intent, 2);

        // The PNG is written within this same call on the calling thread; a write failure is only
        // logged, and the File is still returned.
        try {
            FileOutputStream out = new FileOutputStream(file);
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }


    /**
     * Each branch builds a HairAdeptor over one Constant drawable array and refills mlist from the
     * same array, so positions match. It then reveals the picker and sets the sticker frame and
     * icon flags. For example, after the glass button, tapping item 2 adds Constant.Glass[2].
     */
    @Override
    public void onClick(View view) {
        if (view == bt_select_hair) {
            ColorEffect = false;
            hairAdeptor = new HairAdeptor(this, Constant.HairStyle);
            mlist.clear();
            for (int i = 0; i < Constant.HairStyle.length; i++) {
                Mylist mylistT = new Mylist();
                mylistT.setId(Constant.HairStyle[i]);
                mlist.add(mylistT);
            }
            // The same RecyclerView is reused by every category; only its adapter and layout
            // manager change from one tap to the next.
            rec_grid_hairs = findViewById(R.id.rec_grid_hair);
            img_loadviews.setVisibility(View.VISIBLE);
            rec_grid_hairs.setVisibility(View.VISIBLE);
            mLayoutManager = new LinearLayoutManager(getApplicationContext(),
                    LinearLayoutManager.HORIZONTAL, false);
            rec_grid_hairs.setLayoutManager(mLayoutManager);
            // Adds the divider only when none is attached. Repeated category taps would otherwise
            // stack dividers and widen the gaps each time.
            if (rec_grid_hairs.getItemDecorationCount() == 0)
                rec_grid_hairs.addItemDecoration(new DividerItemDecoration(NoCropActivity.this,
                        LinearLayoutManager.HORIZONTAL));
            rec_grid_hairs.setAdapter(hairAdeptor);
            hairAdeptor.setClickListener(this);
            // These static flags are read by StickerView, so turning them on here affects every
            // sticker view, not just this screen's.
            StickerView.showBorder = true;
            StickerView.showIcons = true;
        } else if (view == bt_select_mutche) {
            ColorEffect = false;
            hairAdeptor = new HairAdeptor(this, Constant.Mustache);
            mlist.clear();
            for (int i = 0; i < Constant.Mustache.length; i++) {
                Mylist mylistT = new Mylist();
                mylistT.setId(Constant.Mustache[i]);
                mlist.add(mylistT);
            }
            rec_grid_hairs = findViewById(R.id.rec_grid_hair);
            rec_grid_hairs.setVisibility(View.VISIBLE);
            img_loadviews.setVisibility(View.VISIBLE);
            mLayoutManager = new LinearLayoutManager(getApplicationContext(),
                    LinearLayoutManager.HORIZONTAL, false);
            rec_grid_hairs.setLayoutManager(mLayoutManager);
            if (rec_grid_hairs.getItemDecorationCount() == 0)
                rec_grid_hairs.addItemDecoration(new DividerItemDecoration(NoCropActivity.this,
                        LinearLayoutManager.HORIZONTAL));
            rec_grid_hairs.setAdapter(hairAdeptor);
            hairAdeptor.setClickListener(this);
            StickerView.showBorder = true;
            StickerView.showIcons = true;
        } else if (view == bt_select_glass) {
            ColorEffect = false;
            hairAdeptor = new HairAdeptor(this, Constant.Glass);
            mlist.clear();
            for (int i = 0; i < Constant.Glass.length; i++) {
                Mylist mylistT = new Mylist();
                mylistT.setId(Constant.Glass[i]);
                mlist.add(mylistT);
            }
            rec_grid_hairs = findViewById(R.id.rec_grid_hair);
            rec_grid_hairs.setVisibility(View.VISIBLE);
            img_loadviews.setVisibility(View.VISIBLE);
            mLayoutManager = new LinearLayoutManager(getApplicationContext(),
                    LinearLayoutManager.HORIZONTAL, false);
            rec_grid_hairs.setLayoutManager(mLayoutManager);
            if (rec_grid_hairs.getItemDecorationCount() == 0)
                rec_grid_hairs.addItemDecoration(new DividerItemDecoration(NoCropActivity.this,
                        LinearLayoutManager.HORIZONTAL));
            rec_grid_hairs.setAdapter(hairAdeptor);
            // Only the glass branch marks the list as fixed size; the other categories leave
            // RecyclerView's default.
            rec_grid_hairs.setHasFixedSize(true);
            hairAdeptor.setClickListener(this);
            StickerView.showBorder = true;
            StickerView.showIcons = true;
        } else if (view == bt_select_color) {
            // The colors button loads the Cap array, and the eraser button below loads Tatoo.
            // Unlike the first three branches, these do not reset ColorEffect.
            hairAdeptor = new HairAdeptor(this, Constant.Cap);
            mlist.clear();
            for (int i = 0; i < Constant.Cap.length; i++) {
                Mylist mylistT = new Mylist();
                mylistT.setId(Constant.Cap[i]);
                mlist.add(mylistT);
            }
            rec_grid_hairs = findViewById(R.id.rec_grid_hair);
            img_loadviews.setVisibility(View.VISIBLE);
            rec_grid_hairs.setVisibility(View.VISIBLE);
            mLayoutManager = new LinearLayoutManager(getApplicationContext(),
                    LinearLayoutManager.HORIZONTAL, false);
            rec_grid_hairs.setLayoutManager(mLayoutManager);
            if (rec_grid_hairs.getItemDecorationCount() == 0)
                rec_grid_hairs.addItemDecoration(new DividerItemDecoration(NoCropActivity.this,
                        LinearLayoutManager.HORIZONTAL));
            rec_grid_hairs.setAdapter(hairAdeptor);
            hairAdeptor.setClickListener(this);
            StickerView.showBorder = true;
            StickerView.showIcons = true;
        } else if (view == bt_select_eraser) {
            hairAdeptor = new HairAdeptor(this, Constant.Tatoo);
            mlist.clear();
            for (int i = 0; i < Constant.Tatoo.length; i++) {
                Mylist mylistT = new Mylist();
                mylistT.setId(Constant.Tatoo[i]);
                mlist.add(mylistT);
            }
            rec_grid_hairs = findViewById(R.id.rec_grid_hair);
            img_loadviews.setVisibility(View.VISIBLE);
            rec_grid_hairs.setVisibility(View.VISIBLE);
            mLayoutManager = new LinearLayoutManager(getApplicationContext(),
                    LinearLayoutManager.HORIZONTAL, false);
            rec_grid_hairs.setLayoutManager(mLayoutManager);
            if (rec_grid_hairs.getItemDecorationCount() == 0)
                rec_grid_hairs.addItemDecoration(new DividerItemDecoration(NoCropActivity.this,
                        LinearLayoutManager.HORIZONTAL));
            rec_grid_hairs.setAdapter(hairAdeptor);
            hairAdeptor.setClickListener(this);
            StickerView.showBorder = true;
            StickerView.showIcons = true;
        } else if (view == btn_selection_tie) {
            hairAdeptor = new HairAdeptor(this, Constant.Tie);
            mlist.clear();
            for (int i = 0; i < Constant.Tie.length; i++) {
                Mylist mylistT = new Mylist();
                mylistT.setId(Constant.Tie[i]);
                mlist.add(mylistT);
            }
            rec_grid_hairs = findViewById(R.id.rec_grid_hair);
            img_loadviews.setVisibility(View.VISIBLE);
            rec_grid_hairs.setVisibility(View.VISIBLE);
            mLayoutManager = new LinearLayoutManager(getApplicationContext(),
                    LinearLayoutManager.HORIZONTAL, false);
            rec_grid_hairs.setLayoutManager(mLayoutManager);
            if (rec_grid_hairs.getItemDecorationCount() == 0)
                rec_grid_hairs.addItemDecoration(new DividerItemDecoration(NoCropActivity.this,
                        LinearLayoutManager.HORIZONTAL));
            rec_grid_hairs.setAdapter(hairAdeptor);
            hairAdeptor.setClickListener(this);
            StickerView.showBorder = true;
            StickerView.showIcons = true;
        } else if (view == btn_sixpack) {
            hairAdeptor = new HairAdeptor(this, Constant.Six_Pack);
            mlist.clear();
            for (int i = 0; i < Constant.Six_Pack.length; i++) {
                Mylist mylistT = new Mylist();
                mylistT.setId(Constant.Six_Pack[i]);
                mlist.add(mylistT);
            }
            rec_grid_hairs = findViewById(R.id.rec_grid_hair);
            img_loadviews.setVisibility(View.VISIBLE);
            rec_grid_hairs.setVisibility(View.VISIBLE);
            mLayoutManager = new LinearLayoutManager(getApplicationContext(),
                    LinearLayoutManager.HORIZONTAL, false);
            rec_grid_hairs.setLayoutManager(mLayoutManager);
            if (rec_grid_hairs.getItemDecorationCount() == 0)
                rec_grid_hairs.addItemDecoration(new DividerItemDecoration(NoCropActivity.this,
                        LinearLayoutManager.HORIZONTAL));
            rec_grid_hairs.setAdapter(hairAdeptor);
            hairAdeptor.setClickListener(this);
            StickerView.showBorder = true;
            StickerView.showIcons = true;
        } else if (view == btn_chest) {
            hairAdeptor = new HairAdeptor(this, Constant.Chest);
            mlist.clear();
            for (int i = 0; i < Constant.Chest.length; i++) {
                Mylist mylistT = new Mylist();
                mylistT.setId(Constant.Chest[i]);
                mlist.add(mylistT);
            }
            rec_grid_hairs = findViewById(R.id.rec_grid_hair);
            img_loadviews.setVisibility(View.VISIBLE);
            rec_grid_hairs.setVisibility(View.VISIBLE);
            mLayoutManager = new LinearLayoutManager(getApplicationContext(),
                    LinearLayoutManager.HORIZONTAL, false);
            rec_grid_hairs.setLayoutManager(mLayoutManager);
            if (rec_grid_hairs.getItemDecorationCount() == 0)
                rec_grid_hairs.addItemDecoration(new DividerItemDecoration(NoCropActivity.this,
                        LinearLayoutManager.HORIZONTAL));
            rec_grid_hairs.setAdapter(hairAdeptor);
            hairAdeptor.setClickListener(this);
            StickerView.showBorder = true;
            StickerView.showIcons = true;
        }

    }


    /**
     * Handles a tap on picker item position. In colour mode it sets a static colour string on
     * DrawableSticker and adds the hair drawable as an overlay with its frame and icons hidden.
     * Otherwise it adds the tapped drawable both as a StickerImageView and, through loadSticker,
     * as a DrawableSticker. Either way the tap then advances the ad counter.
     */
    @Override
    public void onCallClick(View view, int position) {
        System.out.println("======>>>>CallCloickk=======>>>");
        if (ColorEffect) {
            DrawableSticker.ColorBoolean = true;
            StickerView.showIcons = false;
            StickerView.showBorder = false;
            System.out.println("=====>>SELECTIONCOLOR====>>>>" + position);
            // Each position from 0 to 10 maps to one fixed colour string. A position above 10
            // keeps whatever string was set last.
            if (position == 0) {
                DrawableSticker.colorseffects = "#00607D8B";
            } else if (position == 1) {
                DrawableSticker.colorseffects = "#2376FF4A";
            } else if (position == 2) {
                DrawableSticker.colorseffects = "#3894FFFF";
            } else if (position == 3) {
                DrawableSticker.colorseffects = "#3A98B2FF";
            } else if (position == 4) {
                DrawableSticker.colorseffects = "#33FFFF3F";
            } else if (position == 5) {
                DrawableSticker.colorseffects = "#3FFFB678";
            } else if (position == 6) {
                DrawableSticker.colorseffects = "#2AFF6CFF";
            } else if (position == 7) {
                DrawableSticker.colorseffects = "#33FF6CD9";
            } else if (position == 8) {
                DrawableSticker.colorseffects = "#2F63FFFF";
            } else if (position == 9) {
                DrawableSticker.colorseffects = "#35FFD06C";
            } else if (position == 10) {
                DrawableSticker.colorseffects = "#28FF6C6B";
            }

            Drawable overlayDrawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.hair);
            DrawableSticker unique_sticker = new DrawableSticker(overlayDrawable);
            stickerView.addSticker(unique_sticker);
        } else {
            DrawableSticker.ColorBoolean = false;
            FrameLayout rl = findViewById(R.id.stickerview);
            StickerImageView iv_sticker = new StickerImageView(this);
            // getDrawable is called on the id stored at this position, so mlist must hold at least
            // position + 1 entries, or ArrayList.get throws.
            iv_sticker.setImageDrawable(getResources().getDrawable(mlist.get(position).getId()));
            rl.addView(iv_sticker);
            loadSticker(position);
            StickerView.showBorder = true;
            StickerView.showIcons = true;
        }
        // Worked count: starting from 0, the seventh pick raises the counter to 7, shows an ad and
        // resets it to 1. Six more picks reach 7 again, so after the first ad one is offered every
        // six picks.
        if (AdLoadCounter <= 7) {
            AdLoadCounter++;
        }
        if (AdLoadCounter >= 7) {
            System.out.println("======>ADcounter===>====>>LoadAds");
            AdLoadCounter = 1;
            Load_Ads();
        }
    }


    /**
     * Looks up the drawable id at index i of mlist, wraps it in a DrawableSticker and adds it to
     * stickerView. The new sticker becomes the view's current sticker, which the trace line
     * prints.
     */
    private void loadSticker(int i) {
        Drawable overlayDrawable = ContextCompat.getDrawable(getApplicationContext(), mlist.get(i).getId());
        DrawableSticker unique_sticker = new DrawableSticker(overlayDrawable);
        stickerView.addSticker(unique_sticker);
        System.out.println("=================>GetCureentSticker===>" + stickerView.getCurrentSticker());
    }


    /**
     * Back goes to StartActivity and closes this screen instead of popping to whatever launched
     * it.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), StartActivity.class));
        finish();
    }


    /**
     * Frees the scaled camera bitmap, the one bitmap this screen allocates directly, and clears
     * the reference so it is not used after recycling.
     */
    @Override
    protected void onDestroy() {
        try {
            if (m_bitmap1 != null) {
                m_bitmap1.recycle();
                m_bitmap1 = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.gc();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_pip, menu);
        return true;
    }

    /**
     * Collects read storage, write storage and camera permissions that are not yet granted and
     * requests them in one dialog. permissionsNeeded only decides which branch runs; both branches
     * send the same array. An empty list means everything is granted and no request is made.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void Get_CameraAndStorage_Permission() {
        List<String> permissionsNeeded = new ArrayList<String>();
        final List<String> permissionsList = new ArrayList<String>();
        if (!addPermission(permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE))
            permissionsNeeded.add("Read Storage");
        if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionsNeeded.add("Write Storage");
        if (!addPermission(permissionsList, Manifest.permission.CAMERA))
            permissionsNeeded.add("Camera");
        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                // Need Rationale
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                return;
            }
            requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
        }
    }


    /**
     * Adds the permission to the list whenever it is not granted. Returns false only when it is
     * not granted and no rationale should be shown, which covers the first ask and "don't ask
     * again". Returns true when it is granted or a rationale applies.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!shouldShowRequestPermissionRationale(permission))
                return false;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        if (id == R.id.menu_next) {
            // The sticker frame and icons are turned off before captureImage draws, so they stay
            // out of the saved photo. The footer changes below affect only what is shown on return.
            StickerView.showBorder = false;
            StickerView.showIcons = false;
            captureImage();
            Footers.setVisibility(View.GONE);
            footermenus.setVisibility(View.GONE);
        } else if (id == R.id.iv_camera) {
            if (ContextCompat.checkSelfPermission(NoCropActivity.this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                Get_CameraAndStorage_Permission();
            } else {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The photo goes to temp.jpg in the external storage root. onActivityResult finds
                // it there again by name.
                f = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
                // Below Android N a raw file Uri is passed. From N on, the Uri comes from
                // FileProvider with the authority packageName + ".provider", which must match a
                // provider declared with that authority, or getUriForFile throws.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
                } else {
                    Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", f);
                    System.out.println("====>PHOTOURI==>" + photoURI);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                }
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // The camera is launched only if some app resolves the capture intent; otherwise
                // the tap does nothing.
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    System.out.println("====>PHOTOURI==>");
                    startActivityForResult(takePictureIntent, REQUEST_CAMERA);
                }
            }
        } else if (id == R.id.iv_gallery) {
            // The gallery pick goes through a chooser, and its result comes back under
            // SELECT_FILE.
            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        Footers.setVisibility(View.VISIBLE);
        footermenus.setVisibility(View.VISIBLE);
        img_loadviews.setVisibility(View.GONE);
        mlist.clear();
    }

    void LoadAdsInstitlRandom() {
        new Random().nextInt(2);
    }


    /**
     * Routes results by request code. Camera and gallery both end in startCropActivity, and a
     * finished crop is saved by handleCropResult. EffectActivity finishing with no data closes
     * this screen with RESULT_OK. A UCrop error is checked separately, after the RESULT_OK block.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                // f is reset to the external storage root and then narrowed to temp.jpg, if that
                // file is listed there.
                f = new File(Environment.getExternalStorageDirectory().toString());

                Log.e("path", "" + f.getAbsolutePath());

                // Without storage permission the listing is null; f stays the folder and nothing is cropped.
                File[] files = f.listFiles();
                for (File temp : files != null ? files : new File[0]) {
                    if (temp.getName().equals("temp.jpg")) {
                        f = temp;
                        break;
                    }
                }

                try {
                    // The EXIF orientation becomes a rotation of 0, 90, 180 or 270 degrees. A read
                    // failure is logged and leaves 0.
                    int rotation = 0;
                    try {
                        ExifInterface exif = new ExifInterface(f.getAbsolutePath());
                        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                rotation = 90;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                rotation = 180;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                rotation = 270;
                                break;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Scales the decoded photo to width 500, keeping its aspect ratio. For
                    // example, 4000 by 3000 gives ratio 0.125 and height 375, so 500 by 375. If f
                    // is not a decodable image, decodeFile returns null, getHeight throws, the
                    // outer catch logs it and no crop starts.
                    m_bitmap1 = BitmapFactory.decodeFile(f.getAbsolutePath());
                    double hight = m_bitmap1.getHeight();
                    double width = m_bitmap1.getWidth();
                    double ratio = 500 / width;
                    hight = hight * ratio;
                    m_bitmap1 = Bitmap.createScaledBitmap(m_bitmap1, 500, (int) hight, true);

                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotation);

                    // The crop is given the original file's Uri, not the scaled bitmap.
                    startCropActivity(Uri.fromFile(f));

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (requestCode == SELECT_FILE) {
                // The picked content Uri is resolved to a File, and Glide decodes it at 500 by
                // 500. The crop starts only from onResourceReady, so a file Glide cannot load
                // never reaches UCrop.
                Uri uri = data.getData();
                try {
                    f = FileUtils.getFile(NoCropActivity.this, uri);
                    Glide.with(this).load(f).asBitmap().into(new SimpleTarget<Bitmap>(500, 500) { // Width and height
                        @Override
                        public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            Uri source = Uri.fromFile(f);
                            startCropActivity(source);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (requestCode == UCrop.REQUEST_CROP) {
                handleCropResult(data);
            } else if (requestCode == 2) {
                if (data == null) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }
        // UCrop reports failure with its own result code, so this check sits outside the RESULT_OK
        // block.
        if (resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data);
        }
    }

    /**
     * Shows the crop error's message when UCrop provides one; otherwise it shows a generic toast.
     */
    private void handleCropError(@NonNull Intent result) {
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, R.string.toast_unexpected_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Picks the new edited-photo name before the crop starts, as "image" plus the current time in
     * milliseconds plus ".png"; for example, millis 123456 gives image123456.png. The name changes
     * even if the user then cancels the crop.
     */
    private void startCropActivity(@NonNull Uri uri) {
        Calendar cal = Calendar.getInstance();
        mImagename = "image" + cal.getTimeInMillis() + ".png";
        String destinationFileName = SAMPLE_CROPPED_IMAGE_NAME;
        destinationFileName += ".png";
        // The UCrop output always goes to SampleCropImage.png in the cache dir and is replaced on
        // each crop. copyFileToSavedImages then copies it to the timestamped name.
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), destinationFileName)));
        uCrop.start(NoCropActivity.this);
    }

    /**
     * A missing output Uri only produces a toast; mImagename keeps the name chosen in
     * startCropActivity.
     */
    private void handleCropResult(@NonNull Intent result) {
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            saveCroppedImage(resultUri);
        } else {
            Toast.makeText(this, R.string.toast_cannot_retrieve_cropped_image, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only file Uris are accepted, because the copy opens the source through getPath. The
     * destination built in startCropActivity is a file Uri. Any copy failure is reported as a
     * toast with the exception message.
     */
    private void saveCroppedImage(Uri resultUri) {
        if (resultUri != null && resultUri.getScheme().equals("file")) {
            try {
                copyFileToSavedImages(resultUri);
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, getString(R.string.toast_unexpected_error), Toast.LENGTH_SHORT).show();
        }
    }

    private void copyFileToSavedImages(Uri croppedFileUri) throws Exception {
        // Any existing file of that name is deleted before the copy; the folder is made if this is
        // the first save.
        File saveFile = new File(Constant.SAVED_IMG_PATH, mImagename);
        saveFile.getParentFile().mkdirs();
        if (saveFile.exists()) {
            saveFile.delete();
        }

        try (FileInputStream inStream = new FileInputStream(new File(croppedFileUri.getPath()));
             FileOutputStream outStream = new FileOutputStream(saveFile)) {
            // transferTo moves the whole cropped file, from offset 0 to its size, into the new
            // file. The try-with-resources closes both streams, and with them their channels.
            FileChannel inChannel = inStream.getChannel();
            FileChannel outChannel = outStream.getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
        }
        // From KitKat on, a scan request for the storage root is broadcast; on older releases a
        // media-mounted broadcast is sent instead. Both paths then also request a scan of the
        // single saved file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory()));
            this.sendBroadcast(mediaScanIntent);
        } else {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saveFile)));
        // Reloads the photo under its new name and clears existing stickers, so editing restarts
        // on the cropped image.
        initImage();
    }

    /**
     * Shows the shared interstitial from the AdManager singleton, but only if it has finished
     * loading. Any exception is swallowed, so ad problems never interrupt editing. It is called on
     * creation and by the pick counter in onCallClick.
     */
    public void Load_Ads() {
        try {
            InterstitialAd mAd = AdManager.getInstance().getAd();
            if (mAd != null && mAd.isLoaded()) {
                mAd.show();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Runs captureImage on a worker thread while the loading indicator is shown. When that
     * finishes, it hides the indicator and opens EffectActivity with the saved file path under
     * request code 2.
     */
    public class DownloadImageTask extends AsyncTask<String, Integer, Bitmap> {

        @Override
        protected void onPreExecute() {
            img_save_loader.show();
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            // The rendered file is what matters here; the Bitmap result is always null, and
            // onPostExecute ignores it.
            captureImage();
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            img_save_loader.hide();
            Intent intent = new Intent(NoCropActivity.this, EffectActivity.class);
            intent.putExtra("img", Constant.SAVED_IMG_PATH + mImagename);
            startActivityForResult(intent, 2);
        }

    }


}
