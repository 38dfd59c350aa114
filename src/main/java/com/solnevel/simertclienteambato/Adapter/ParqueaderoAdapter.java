/*
 * Shows parking lots as RecyclerView rows with a name, a capacity and a remote image, and reports
 * row taps to the caller. Each holder looks up its three views once. onBindViewHolder fills them
 * from the item at the given position and passes the image URL to cargarImagenParPla, which loads
 * it through the shared ImageLoader singleton. The constructor keeps a reference to the caller's
 * list rather than a copy, so the caller must notify the adapter after changing that list.
 */
package com.solnevel.simertclienteambato.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.simertclienteambato.Model.LParqueaderos;
import com.solnevel.simertclienteambato.R;
import com.solnevel.simertclienteambato.Util.VariablesGlobales;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class ParqueaderoAdapter extends RecyclerView.Adapter<ParqueaderoAdapter.ViewHolder> {
    private Context context;
    /**
     * Read by position in both binding and clicks, and its size is the row count, so it must not
     * be null.
     */
    public ArrayList<LParqueaderos> lParqueaderoses;
    private SparseBooleanArray selectedItems;
    public OnClicklistener onClicklistener;
    public Activity activity;
    private ImageLoader imageLoader;

    /**
     * The callback receives the tapped LParqueaderos itself rather than its position.
     */
    public interface OnClicklistener {
        void onClic(LParqueaderos lParqueaderos);
    }

    public ParqueaderoAdapter(Context context, Activity activity, ArrayList<LParqueaderos> lParqueaderoses, OnClicklistener onClicklistener) {
        this.lParqueaderoses = lParqueaderoses;
        this.onClicklistener = onClicklistener;
        this.activity = activity;
        this.context = context;
        this.selectedItems = new SparseBooleanArray();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_parqueo_cercano, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.txt_nombre.setText(lParqueaderoses.get(position).getNombre());
        holder.txt_capacidad.setText(String.valueOf(lParqueaderoses.get(position).getCapacidad()));
        // The image path joins the base URL and the item's file name with a slash, so a file
        // "a.jpg" gives base + "/a.jpg". A null name becomes the text "null".
        String cadenaRuta = VariablesGlobales.urlImagenes + "/" + lParqueaderoses.get(position).getImg();
        cargarImagenParPla(holder.img_parqueo, cadenaRuta);
    }

    @Override
    public int getItemCount() {
        return lParqueaderoses.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txt_nombre;
        private TextView txt_capacidad;
        private ImageView img_parqueo;

        public ViewHolder(View view) {
            super(view);
            txt_nombre = view.findViewById(R.id.txtNombreParqueo);
            txt_capacidad = view.findViewById(R.id.txtCapacidad);
            img_parqueo = view.findViewById(R.id.imgparqueo);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, not when the row is bound, so the
                    // reported item stays correct after rows move.
                    onClicklistener.onClic(lParqueaderoses.get(getAdapterPosition()));
                }
            });
        }
    }

    /**
     * RGB_565 stores 2 bytes per pixel with no alpha, which halves bitmap memory compared with
     * ARGB_8888. The loader is initialised with a default configuration from the adapter's context
     * before displayImage, and this happens on every call.
     */
    private void cargarImagenParPla(final ImageView imgPerfil, String URL) {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));

        imageLoader.displayImage(URL, imgPerfil, defaultOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                imgPerfil.setImageBitmap(loadedImage);
            }
        });
    }
}
