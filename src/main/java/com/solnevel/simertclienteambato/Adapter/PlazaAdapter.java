/*
 * Lists parking spaces as "Plaza N" rows with an icon for free or occupied, and can replace its
 * whole list through setFilter. The list-only constructor leaves the listener null, and in that
 * case the click guard ignores taps.
 */
package com.solnevel.simertclienteambato.Adapter;

import android.app.Activity;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.simertclienteambato.Model.LPlazas;
import com.solnevel.simertclienteambato.Model.LZonas;
import com.solnevel.simertclienteambato.R;

import java.util.ArrayList;
import java.util.List;

public class PlazaAdapter extends RecyclerView.Adapter<PlazaAdapter.ViewHolder> {

    public ArrayList<LPlazas> lPlazasList;
    private SparseBooleanArray selectedItems;
    public OnClicklistener onClicklistener;
    public Activity activity;

    public interface OnClicklistener {
        void onClic(LPlazas lPlazas);
    }

    /**
     * This is the display-only constructor: it sets no listener and no activity.
     */
    public PlazaAdapter(ArrayList<LPlazas> lPlazaslist) {
        this.lPlazasList = lPlazaslist;
    }

    public PlazaAdapter(Activity activity, ArrayList<LPlazas> lPlazas, OnClicklistener onClicklistener) {
        this.lPlazasList = lPlazas;
        this.onClicklistener = onClicklistener;
        this.activity = activity;
        this.selectedItems = new SparseBooleanArray();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plaza, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.txt_nombre.setText("Plaza " + lPlazasList.get(position).getNumero());
        // Only a tipo equal to LZonas.ESTADO_LIBRE shows the free icon. Every other value shows
        // the occupied icon.
        if(lPlazasList.get(position).getTipo()==LZonas.ESTADO_LIBRE) {
            holder.img_icon.setImageResource(R.mipmap.plaza_libre);
        }else{
            holder.img_icon.setImageResource(R.mipmap.plaza_ocupada);
        }
    }

    @Override
    public int getItemCount() {
        return lPlazasList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txt_nombre;
        private ImageView img_icon;
        public ViewHolder(View view) {
            super(view);
            txt_nombre = view.findViewById(R.id.txt_nombre_zona);
            img_icon = view.findViewById(R.id.icon);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // These guards turn a tap into a no-op when the adapter came from the
                    // list-only constructor or its list is null.
                    if(onClicklistener==null) return;
                    if(lPlazasList==null) return;
                    onClicklistener.onClic(lPlazasList.get(getAdapterPosition()));
                }
            });
        }
    }
    /**
     * Copies the given items into a new list, so later changes to the argument do not reach the
     * adapter, and then redraws every row. An empty argument leaves zero rows, and a null argument
     * throws in addAll.
     */
    public void setFilter(List<LPlazas> listAutos) {
        lPlazasList = new ArrayList<>();
        lPlazasList.addAll(listAutos);
        notifyDataSetChanged();
    }
}
