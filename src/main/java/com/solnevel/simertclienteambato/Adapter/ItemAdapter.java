/*
 * Lists map-layer options as rows of icon, title and switch, sets each switch from the app
 * configuration and reports switch taps to an ItemListener. The configuration is read once when
 * the adapter is built, so each bind reflects the values as they were then. The listener receives
 * both the Item and its Switch, so it can read the new checked state and act on it.
 */
package com.solnevel.simertclienteambato.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.simertclienteambato.Model.Configuracion;
import com.solnevel.simertclienteambato.R;
import com.solnevel.simertclienteambato.Util.ConfigManager;
import com.mapbox.mapboxsdk.annotations.Marker;

import java.util.ArrayList;
import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ViewHolder> {

    private List<Item> mItems;
    private ItemListener mListener;

    private Context context;
    ConfigManager configManager;
    Configuracion configuracion;

    private ArrayList<Marker> marcadoresPlazasLibres;
    private ArrayList<Marker> marcadoresParqueoLibre;
    private ArrayList<Marker> marcadoresPlazasOcupadas;
    private ArrayList<Marker> marcadoresParqueoOcupado;


    public interface ItemListener {
        void onItemClick(Item item, Switch aSwitch);
    }

    public ItemAdapter(Context context, List<Item> items, ItemListener listener) {
        mItems = items;
        mListener = listener;
        this.context = context;
        configManager = new ConfigManager(context);
        // Loaded only here, so a later change to the stored configuration shows only after the
        // adapter is rebuilt or this field is replaced.
        configuracion = configManager.getConfiguracionApp();
    }

    /**
     * Replaces the listener after construction; passing null makes switch taps do nothing.
     */
    public void setListener(ItemListener listener) {
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setData(mItems.get(position));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView imageView;
        public TextView textView;
        public Switch aSwitch;
        public Item item;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            textView = itemView.findViewById(R.id.textView);
            aSwitch = itemView.findViewById(R.id.switch_seleccion);
            // Only the switch listens for clicks; tapping elsewhere on the row triggers nothing.
            aSwitch.setOnClickListener(this);
        }

        public void setData(Item item) {
            // Remembered so onClick reports the item this holder is currently bound to, which
            // changes as rows are recycled.
            this.item = item;
            imageView.setImageResource(item.getDrawableResource());
            textView.setText(item.getTitle());

            // The title text picks the setting: three exact titles map to their own flags, and any
            // other title falls to the occupied-parking flag.
            switch (item.getTitle()) {
                case "Plazas libres":
                    aSwitch.setChecked(ItemAdapter.this.configuracion.isMostrarPlazasLibres());
                    break;
                case "Plazas ocupadas":
                    aSwitch.setChecked(ItemAdapter.this.configuracion.isMostrarPlazasOcupada());
                    break;
                case "Parqueos libres":
                    aSwitch.setChecked(ItemAdapter.this.configuracion.isMostrarParqueoLibres());
                    break;
                default:
                    aSwitch.setChecked(ItemAdapter.this.configuracion.isMostrarParqueoOcupadas());
                    break;
            }

        }

        @Override
        public void onClick(View view) {
            if (mListener != null) {
                mListener.onItemClick(item, aSwitch);
            }
        }
    }
}
