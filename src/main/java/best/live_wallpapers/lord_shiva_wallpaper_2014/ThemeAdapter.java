/*
 * Shows one row per image resource id, pairing images[i] with labels[i] in a square_frame_item2
 * layout. onCreateViewHolder and onBindViewHolder only delegate to the public inflateViewHolder
 * and bind, so those can also be called directly.
 */
package best.live_wallpapers.lord_shiva_wallpaper_2014;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {

    private Context context;
    private int[] images;
    private String[] labels;

    /**
     * The item count comes from images, so labels shorter than images throw
     * ArrayIndexOutOfBoundsException in bind.
     */
    public ThemeAdapter(Context context, int[] images, String[] labels){
        this.context = context;
        this.labels = labels;
        this.images = images;
    }

    @Override
    public int getItemCount() {
        return images.length;
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(ThemeViewHolder holder, int position) {
        bind(holder, position);
    }

    public void bind(ThemeViewHolder vh, int position) {
        // Logs every bind to standard output with the resource id.
        System.out.println("wsws......." + images[position]);
        vh.image.setImageResource(images[position]);
        vh.label.setText(labels[position]);

    }

    public ThemeViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflating against parent gives the row its layout params; attachToRoot is false because
        // the RecyclerView attaches the row itself.
        View v = inflater.inflate(R.layout.square_frame_item2, parent, false);
        return new ThemeViewHolder(v);
    }

    /**
     * Looks up the image and label views once per inflated row, so bind only sets their content.
     */
    public class ThemeViewHolder extends RecyclerView.ViewHolder{

        public ImageView image;
        TextView label;
        public ThemeViewHolder(View itemView) {
            super(itemView);
            image = (ImageView)itemView.findViewById(R.id.theme_img);
            label = (TextView) itemView.findViewById(R.id.maintext);
        }
    }

}
