/*
 * Lists sites by street intersection, description and a round photo, with two separate callbacks.
 * The "ir" button plays an animation and then reports the position through OnItemClick. Tapping
 * the photo passes the LSitios item to OnClicklistener. The dataset, the photo listener and the
 * context are static so the static holder can read them, and each new adapter overwrites them for
 * every instance.
 */
package com.solnevel.simertclienteambato.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.simertclienteambato.Model.LSitios;
import com.solnevel.simertclienteambato.R;
import com.solnevel.simertclienteambato.Util.VariablesGlobales;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SitiosAdapter extends RecyclerView.Adapter<SitiosAdapter.DataObjectHolder> {
    /**
     * Static and shared by all instances. Each constructor call replaces it, and both binding and
     * photo taps read it.
     */
    private static List<LSitios> mDataset;
    private OnItemClick onItemClick;
    private static OnClicklistener onClicklistener;
    private SparseBooleanArray selectedItems;
    private static Context context;


    /**
     * Button callback, given the row position.
     */
    public interface OnItemClick {
        void OnClickItem(int position);
    }

    /**
     * Photo callback, given the item itself.
     */
    public interface OnClicklistener {
        void onClicFoto(LSitios lSitios);
    }


    public static class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txtDireccion, txtDescripcion;
        CircleImageView imgSitio;
        Button btnir;
        OnItemClick onItemClick;

        public DataObjectHolder(View itemView, OnItemClick onItemClick) {
            super(itemView);
            this.onItemClick = onItemClick;
            txtDireccion = itemView.findViewById(R.id.txtDireccion);
            txtDescripcion = itemView.findViewById(R.id.txtDescripcion);
            imgSitio = itemView.findViewById(R.id.imgSitio);
            btnir = itemView.findViewById(R.id.btnir);
            // The holder handles button taps itself, while the photo gets its own anonymous
            // listener below.
            btnir.setOnClickListener(this);
            imgSitio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION while a row is being removed or the
                    // data has changed before layout. Skipping that case avoids calling get(-1).
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        onClicklistener.onClicFoto(mDataset.get(getAdapterPosition()));
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (btnir != null) {
                // The animation is loaded from the static context on every tap.
                android.view.animation.Animation an = AnimationUtils.loadAnimation(context, R.anim.clic_anim_menu);
                btnir.startAnimation(an);
            }
            // The position is reported right after the animation starts, so the animation does not
            // delay the callback.
            onItemClick.OnClickItem(getPosition());
        }
    }

    /**
     * These writes go to the static fields, so they also change what holders created by earlier
     * adapters read.
     */
    public SitiosAdapter(Context context, List<LSitios> myDataSet, OnItemClick onItemClick, OnClicklistener onClicklistener) {
        this.context = context;
        mDataset = myDataSet;
        this.selectedItems = new SparseBooleanArray();
        this.onItemClick = onItemClick;
        this.onClicklistener = onClicklistener;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sitios, parent, false);
        return new DataObjectHolder(view, onItemClick);
    }

    @Override
    public void onBindViewHolder(final DataObjectHolder holder, int position) {
        LSitios item = mDataset.get(position);
        // The two streets are joined with " y ", so "Av. A" and "Calle B" show as "Av. A y Calle
        // B".
        holder.txtDireccion.setText(item.getPrincipal() + " y " + item.getSecundaria());
        holder.txtDescripcion.setText(item.getDescripcion());

        // RGB_565 uses 2 bytes per pixel with no alpha channel.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        ImageLoader imageLoader = ImageLoader.getInstance();
        // The loader is initialised with a default configuration before each displayImage call, on
        // every bind.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        imageLoader.displayImage(VariablesGlobales.urlImagenes + "/" + item.getImg(), holder.imgSitio, defaultOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                // Sets the loaded bitmap on the bound holder's image view when loading finishes.
                holder.imgSitio.setImageBitmap(loadedImage);
            }
        });
        // A row is activated only where selectedItems holds true for its position.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            holder.itemView.setActivated(selectedItems.get(position, false));
        }
    }

    @Override
    public int getItemCount() {
        return mDataset == null ? 0 : mDataset.size();
    }
}
