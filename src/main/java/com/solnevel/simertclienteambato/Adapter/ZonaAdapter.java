/*
 * Shows zones as "Zona X" labels whose background is taken from each zone's color string, and
 * reports taps. seleccionZona lets the caller select the first zone in code through the same
 * callback a tap uses.
 */
package com.solnevel.simertclienteambato.Adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.simertclienteambato.Model.LZonas;
import com.solnevel.simertclienteambato.R;

import java.util.ArrayList;

public class ZonaAdapter extends RecyclerView.Adapter<ZonaAdapter.ViewHolder> {

    public ArrayList<LZonas> lZonasArrayList;
    public OnClicklistener onClicklistener;
    public Activity activity;

    public interface OnClicklistener {
        void onClic(LZonas lZonas);
    }

    /**
     * Leaves the listener null, so row taps and seleccionZona need the three-argument constructor.
     */
    public ZonaAdapter(ArrayList<LZonas> lZonasList) {
        this.lZonasArrayList = lZonasList;
    }

    public ZonaAdapter(Activity activity, ArrayList<LZonas> lZonasList, OnClicklistener onClicklistener) {
        this.lZonasArrayList = lZonasList;
        this.onClicklistener = onClicklistener;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zona, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.tvNombreZona.setText("Zona " + lZonasArrayList.get(position).getZona());
        // parseColor accepts "#RRGGBB", "#AARRGGBB" or certain color names, so "#FF0000" gives
        // red. Any other string throws IllegalArgumentException during binding.
        holder.tvNombreZona.setBackgroundColor(Color.parseColor(lZonasArrayList.get(position).getColor()));
    }

    @Override
    public int getItemCount() {
        return lZonasArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvNombreZona;
        public ViewHolder(View view) {
            super(view);
            tvNombreZona = view.findViewById(R.id.tvNombreZona);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at tap time and passes the zone at that index.
                    onClicklistener.onClic(lZonasArrayList.get(getAdapterPosition()));
                }
            });
        }
    }

    /**
     * Acts as if the first zone had been tapped. With an empty list it does nothing.
     */
    public void seleccionZona(){
        if(lZonasArrayList.size()>0){
            onClicklistener.onClic(lZonasArrayList.get(0));
        }
    }
}
