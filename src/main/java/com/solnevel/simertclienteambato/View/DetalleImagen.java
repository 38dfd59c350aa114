/*
 * Shows one image on its own screen. It takes a file name from the launching intent, joins it to
 * the shared image base address and loads it through the shared Universal Image Loader instance. A
 * progress bar stays visible until a bitmap arrives and is then hidden.
 */
package com.solnevel.simertclienteambato.View;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solnevel.simertclienteambato.R;
import com.solnevel.simertclienteambato.Util.VariablesGlobales;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class DetalleImagen extends AppCompatActivity {


    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.grid_item_image)
    ImageView gridItemImage;
    String img;
    /**
     * RGB_565 stores two bytes per pixel instead of four, halving the memory for each decoded
     * image but dropping transparency.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    // Get singletone instance of ImageLoader
    ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle);
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        // The image name comes from the "imagen" extra, so the launching intent must carry extras.
        img = bundle.getString("imagen");

        // Create configuration for ImageLoader (all options are optional)
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
        // Initialize ImageLoader with created configuration.
        imageLoader.init(config);
        // The address is VariablesGlobales.urlImagenes, then a slash, then the name; for example,
        // the name foto.jpg gives the base followed by "/foto.jpg".
        imageLoader.displayImage(VariablesGlobales.urlImagenes + "/"+ img, gridItemImage, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                // A null bitmap leaves the progress bar showing; a loaded bitmap hides the bar and
                // is set on the image view.
                if (loadedImage != null) {
                    progress.setVisibility(View.GONE);
                    gridItemImage.setImageBitmap(loadedImage);
                } else {
                    progress.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
