/*
 * Shows a list of LZonas as clickable rows. Each row is inflated from item_zona_recordatorio, and
 * its one TextView gets "Zona " plus the zone value, shown on that zone's color. Taps go to the
 * OnItemClick given to the constructor, and every holder shares that one instance. The caller
 * receives only the position and looks the zone up in its own list.
 */
package com.solnevel.simertclienteambato.Adapter;

import android.graphics.Color;
import android.os.Build;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.simertclienteambato.Model.LZonas;
import com.solnevel.simertclienteambato.R;

import java.util.List;

public class ZonaRecordatorioAdapter extends RecyclerView.Adapter<ZonaRecordatorioAdapter.DataObjectHolder> {
    private List<LZonas> mDataset;
    private SparseBooleanArray selectedItems;
    private OnItemClick onItemClick;

    public interface OnItemClick {
        void OnClickItem(int posicion);
    }

    public static class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvNombreZona;
        OnItemClick onItemClick;
        public DataObjectHolder(View itemView, OnItemClick onItemClick) {
            super(itemView);
            this.onItemClick = onItemClick;
            tvNombreZona = itemView.findViewById(R.id.tvNombreZona);
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            // getPosition returns the holder's current adapter position, which is
            // RecyclerView.NO_POSITION (-1) if the row was removed before the tap, and the
            // callback receives that value unchanged.
            onItemClick.OnClickItem(getPosition());
        }
    }

    public ZonaRecordatorioAdapter(List<LZonas> myDataset, OnItemClick onItemClick) {
        mDataset = myDataset;
        selectedItems = new SparseBooleanArray();
        this.onItemClick= onItemClick;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zona_recordatorio, parent, false);
        return new DataObjectHolder(view, onItemClick);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, final int position) {
        LZonas ubicacion = mDataset.get(position);
        holder.tvNombreZona.setText("Zona " + ubicacion.getZona());
        // Color.parseColor accepts #RRGGBB, #AARRGGBB or a known color name and throws
        // IllegalArgumentException otherwise, so an unparsable getColor value stops binding of
        // this row.
        holder.tvNombreZona.setBackgroundColor(Color.parseColor(ubicacion.getColor()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            holder.itemView.setActivated(selectedItems.get(position, false));
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of a NullPointerException, so onBindViewHolder is
        // never reached with a null dataset.
        if(mDataset == null){
            return 0;
        }
        return mDataset.size();
    }

}
