/*
 * Shows zones as "Zona X" labels tinted with each zone's color string, using the item_list_zona
 * layout, and passes the tapped LZonas to the listener. Unlike ZonaAdapter, it offers no way to
 * select a zone in code.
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

public class ZonaAdapterList extends RecyclerView.Adapter<ZonaAdapterList.ViewHolder> {

    public ArrayList<LZonas> lZonasArrayList;
    public OnClicklistener onClicklistener;
    public Activity activity;

    public interface OnClicklistener {
        void onClic(LZonas lZonas);
    }

    /**
     * Leaves the listener null, so row taps need the three-argument constructor.
     */
    public ZonaAdapterList(ArrayList<LZonas> lZonasList) {
        this.lZonasArrayList = lZonasList;
    }

    public ZonaAdapterList(Activity activity, ArrayList<LZonas> lZonasList, OnClicklistener onClicklistener) {
        this.lZonasArrayList = lZonasList;
        this.onClicklistener = onClicklistener;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_zona, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.tvNombreZona.setText("Zona " + lZonasArrayList.get(position).getZona());
        // parseColor takes forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for text it cannot parse.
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
                    // The position is read at tap time, so the reported zone matches the row even
                    // after rows have moved.
                    onClicklistener.onClic(lZonasArrayList.get(getAdapterPosition()));
                }
            });
        }
    }

}
