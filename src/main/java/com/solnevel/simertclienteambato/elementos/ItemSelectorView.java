/*
 * Compound view that steps a zero-based index through a list of items with left and right arrows
 * and wraps around at both ends. It inflates item_selector into itself and writes zone, address,
 * plate and speed text into its child views, which the caller fills for the current index. Each
 * arrow press animates the views, moves the index and reports it through onItemCurrent, while a
 * tap on the item container or the service area reports the same index through onItemClick.
 * setItemSelectorListener must be called before any tap or setCurrentItem call, because each of
 * these uses the listener without a null check.
 */
package com.solnevel.simertclienteambato.elementos;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnevel.simertclienteambato.R;

public class ItemSelectorView extends RelativeLayout {
    private ImageView ivLeft, ivRigth;
    private TextView txtZona, txtDireccion, tvPlaca, tvVelocidad;
    private RelativeLayout rlServicio;
    private Context context;
    /**
     * current is the selected index and max is the last valid index, not the item count.
     */
    private int current, max;
    private LinearLayout item_container;
    ItemSelectorListener itemSelectorListener;

    /**
     * Takes a count; setMax(3) gives max 2 and resets current to 0, while setMax(0) changes
     * nothing. Before any call max is 0, so both arrows keep current at 0.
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

    public ItemSelectorView(Context context) {
        super(context);
        this.context = context;
        init();

    }

    public ItemSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ItemSelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // Inflating with this as root attaches the layout to this view, which is why the
        // findViewById calls below find its children.
        inflate(getContext(), R.layout.item_selector, this);
        ivLeft = findViewById(R.id.ivLeft);
        ivRigth = findViewById(R.id.ivRigth);
        txtZona = findViewById(R.id.txtZona);
        txtDireccion = findViewById(R.id.txtDireccion);
        tvPlaca = findViewById(R.id.tvPlaca);
        tvVelocidad = findViewById(R.id.tvVelocidad);
        item_container = findViewById(R.id.item_container);
        rlServicio = findViewById(R.id.rlServicio);
        item_container.setOnClickListener(new OnClickListener() {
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
                // Left wraps from the start to the end; with max 2 the index goes 0 to 2, then 2
                // to 1.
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
                // Right wraps from the end to the start; with max 2 the index goes 2 to 0.
                if (current == max) {
                    current = 0;
                } else {
                    current++;
                }
                itemSelectorListener.onItemCurrent(current);
            }
        });
    }

    public void setText(String text) {
        txtZona.setText(text);
    }

    public void setTextDireccion(String text) {
        txtDireccion.setText(text);
    }

    public void setTvPlaca(String txt) {
        tvPlaca.setText(txt);
    }

    public void setTvVelocidad(String txt) {
        tvVelocidad.setText(txt);
    }

    public int getCurrentItem() {
        return current;
    }

    /**
     * The index is not checked against max, and the listener is notified at once, even if the
     * value did not change.
     */
    public void setCurrentItem(int current) {
        this.current = current;
        itemSelectorListener.onItemCurrent(this.current);
    }

    public void setTextColor(int color) {
        txtZona.setTextColor(color);
    }

    /**
     * INVISIBLE keeps the arrows' space, so the centre content does not move when they are hidden.
     */
    public void dismissRows() {
        ivLeft.setVisibility(INVISIBLE);
        ivRigth.setVisibility(INVISIBLE);
    }

    public void showRows() {
        ivLeft.setVisibility(VISIBLE);
        ivRigth.setVisibility(VISIBLE);
    }

    /**
     * onItemCurrent follows every index change, whether from an arrow or from setCurrentItem;
     * onItemClick carries the index shown when a tap happened.
     */
    public static interface ItemSelectorListener {
        void onItemCurrent(int current);

        void onItemClick(int current);
    }

}
