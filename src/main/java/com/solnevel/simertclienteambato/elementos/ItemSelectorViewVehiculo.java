/*
 * Vehicle version of the wrapping index selector: it inflates item_selector_vehiculo, and its
 * arrows move a zero-based index between 0 and max, reporting every change through onItemCurrent.
 * A tap on the vehicle image or on the service area reports the current index through onItemClick,
 * and the listener must be set before any tap or setCurrentItem call because none of them checks
 * it for null. The caller shows the selected vehicle through setTxtAlias and one of the image
 * setters: a drawable resource, a ready bitmap, or a URL loaded asynchronously with Universal
 * Image Loader.
 */
package com.solnevel.simertclienteambato.elementos;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnevel.simertclienteambato.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ItemSelectorViewVehiculo extends RelativeLayout {
    private ImageView ivLeft, ivRigth, imgVehiculo;
    private TextView txtAlias, txtPlaca;
    private RelativeLayout rlServicio;
    private Context context;
    /**
     * current is the selected index and max the last valid index; both start at 0.
     */
    private int current, max;
    private LinearLayout item_container;
    ItemSelectorListener itemSelectorListener;
    private ImageLoader imageLoader;

    /**
     * A count of n sets max to n - 1 and moves back to the first item; a count of 0 is ignored and
     * the old values stay.
     */
    public void setMax(int max) {
        if (max == 0) {
            return;
        }
        this.max = max - 1;
        current = 0;
    }

    public void setItemSelectorListener(ItemSelectorListener itemSelectorListener) {
        this.itemSelectorListener = itemSelectorListener;
    }

    public ItemSelectorViewVehiculo(Context context) {
        super(context);
        this.context = context;
        init();

    }

    public ItemSelectorViewVehiculo(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ItemSelectorViewVehiculo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Unlike ItemSelectorView, taps on the item container itself do nothing here; only the image
     * and the service area report a click.
     */
    private void init() {
        inflate(getContext(), R.layout.item_selector_vehiculo, this);
        ivLeft = findViewById(R.id.ivLeft);
        ivRigth = findViewById(R.id.ivRigth);
        imgVehiculo = findViewById(R.id.imgVehiculo);
        txtAlias = findViewById(R.id.txtAlias);
        item_container = findViewById(R.id.item_container);
        rlServicio = findViewById(R.id.rlServicio);
        imgVehiculo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                itemSelectorListener.onItemClick(current);
            }
        });

        rlServicio.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                itemSelectorListener.onItemClick(current);
            }
        });
        ivLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.clic_anim_menu));
                item_container.startAnimation(AnimationUtils.loadAnimation(context, R.anim.right_in));
                // With max 3, pressing left at 0 jumps to 3, and any other index goes down by one.
                if (current == 0) {
                    current = max;
                } else {
                    current--;
                }
                itemSelectorListener.onItemCurrent(current);
            }
        });
        ivRigth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.clic_anim_menu));
                item_container.startAnimation(AnimationUtils.loadAnimation(context, R.anim.left_in));
                // With max 3, pressing right at 3 returns to 0, and any other index goes up by
                // one.
                if (current == max) {
                    current = 0;
                } else {
                    current++;
                }
                itemSelectorListener.onItemCurrent(current);
            }
        });
    }

    public void setImage(int res) {
        imgVehiculo.setImageResource(res);
    }

    /**
     * The RGB_565 config decodes with no alpha channel at two bytes per pixel, and the loader is
     * initialised with the default configuration before displayImage because the singleton needs a
     * configuration before it can display anything.
     */
    public void cargarImagen(String url) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(getContext()));
        // Loading is asynchronous, so the image changes later; when it completes the loaded bitmap
        // is also set on imgVehiculo directly.
        imageLoader.displayImage(url, imgVehiculo, options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        imgVehiculo.setImageBitmap(loadedImage);
                    }
                });
    }

    public int getCurrentItem() {
        return current;
    }

    /**
     * The index is not checked against max, and the listener is notified at once.
     */
    public void setCurrentItem(int current) {
        this.current = current;
        itemSelectorListener.onItemCurrent(this.current);
    }

    public void setTxtAlias(String alias) {
        txtAlias.setText(alias);
    }

    /**
     * INVISIBLE hides the arrows but keeps their space in the layout.
     */
    public void dismissRows() {
        ivLeft.setVisibility(INVISIBLE);
        ivRigth.setVisibility(INVISIBLE);
    }

    public void showRows() {
        ivLeft.setVisibility(VISIBLE);
        ivRigth.setVisibility(VISIBLE);
    }

    public void setImageVisible(boolean b) {
        // false uses GONE, so the image also gives up its space, unlike the arrows in dismissRows.
        imgVehiculo.setVisibility(b == true ? View.VISIBLE : View.GONE);
    }

    public void setImageBitmap(Bitmap imagenVehiculo) {
        imgVehiculo.setImageBitmap(imagenVehiculo);
    }

    /**
     * onItemCurrent follows every index change, including setCurrentItem; onItemClick carries the
     * index at the moment of a tap.
     */
    public static interface ItemSelectorListener {
        void onItemCurrent(int current);

        void onItemClick(int current);
    }

}
