/*
 * RecyclerView adapter for the sticker picker. It builds a square ImageView per item, binds the
 * drawable id at each position of the given array, and forwards taps through ItemCallClickLister
 * with the tapped position. The listener is optional and may be set after construction, because it
 * is read on each tap.
 */
package zennovel.noCrop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The picker row: one image a drawable id; a tap hands its position to the click listener.
 */
public class HairAdeptor extends RecyclerView.Adapter<HairAdeptor.ViewHolder> {

    private final Context context;
    /**
     * Held as given, not copied, so the count and images follow this array.
     */
    private final int[] items;
    private ItemCallClickLister clickListener;

    public HairAdeptor(Context context, int[] items) {
        this.context = context;
        this.items = items;
    }

    public void setClickListener(ItemCallClickLister clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 72 dp in pixels: at density 2.0 this is 144, so each cell is 144 x 144 px; the cast
        // drops any fraction.
        int size = (int) (72 * context.getResources().getDisplayMetrics().density);
        ImageView image = new ImageView(context);
        image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new ViewHolder(image);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(items[position]);
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Without a listener, taps are ignored. getAdapterPosition can be NO_POSITION (-1)
            // while the item is being updated, and that value is passed on unchanged.
            if (clickListener != null) {
                clickListener.onCallClick(view, getAdapterPosition());
            }
        }
    }
}
