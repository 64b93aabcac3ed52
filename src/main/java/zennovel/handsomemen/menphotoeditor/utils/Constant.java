/*
 * Shared constants: the folder the editor saves into and, for each sticker category, the drawables
 * its picker row offers.
 */
package zennovel.handsomemen.menphotoeditor.utils;

import android.os.Environment;

import zennovel.handsomemen.menphotoeditor.R;

public class Constant {

    /**
     * Folder under external storage where the editor keeps its photos; ends in "/".
     */
    public static final String SAVED_IMG_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/MenPhotoEditor/";

    /**
     * Each array feeds one picker row in index order, so position n in the row is element n here.
     * The editor tests pair these eight arrays with the footer buttons by position.
     */
    public static final int[] HairStyle = {R.drawable.hair_style1, R.drawable.hair_style2};
    public static final int[] Cap = {R.drawable.cap1, R.drawable.cap2};
    public static final int[] Mustache = {R.drawable.mustache1, R.drawable.mustache2};
    public static final int[] Glass = {R.drawable.glass1, R.drawable.glass2};
    public static final int[] Tatoo = {R.drawable.tatoo1, R.drawable.tatoo2};
    public static final int[] Tie = {R.drawable.tie1, R.drawable.tie2};
    public static final int[] Six_Pack = {R.drawable.six_pack1, R.drawable.six_pack2};
    public static final int[] Chest = {R.drawable.chest1, R.drawable.chest2};
}
