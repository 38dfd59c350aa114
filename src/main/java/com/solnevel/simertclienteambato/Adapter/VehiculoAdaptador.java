/*
 * Lists the user's vehicles as rows with plate, color and alias, and passes the tapped Vehiculos
 * to the listener.
 */
package com.solnevel.simertclienteambato.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.simertclienteambato.Model.Vehiculos;
import com.solnevel.simertclienteambato.R;

import java.util.List;

public class VehiculoAdaptador extends RecyclerView.Adapter<VehiculoAdaptador.ViewHolder> {

    /**
     * Held by reference, so the caller must notify the adapter after changing this list.
     */
    public List<Vehiculos> vehiculosArrayList;
    private OnClicklistener onClicklistener;

    public interface OnClicklistener {
        /**
         * Receives the tapped item rather than its position.
         */
        void onClic(Vehiculos vehiculos);
    }

    /**
     * The listener must be non-null, because a row tap calls it with no check.
     */
    public VehiculoAdaptador(List<Vehiculos> vehiculosArrayList, OnClicklistener onClicklistener) {
        this.vehiculosArrayList = vehiculosArrayList;
        this.onClicklistener = onClicklistener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vehiculo, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VehiculoAdaptador.ViewHolder holder, int position) {
        // Each bind fills the three texts from the item at this position.
        holder.txt_placa.setText(vehiculosArrayList.get(position).getPlaca());
        holder.txt_color.setText(vehiculosArrayList.get(position).getColor());
        holder.txt_alias.setText(vehiculosArrayList.get(position).getAlias());
    }

    @Override
    public int getItemCount() {
        return vehiculosArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txt_placa;
        private TextView txt_color;
        private TextView txt_alias;
        public ViewHolder(View view) {
            super(view);
            txt_placa = view.findViewById(R.id.txtPlaca);
            txt_color = view.findViewById(R.id.txtColor);
            txt_alias = view.findViewById(R.id.txtAlias);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so the reported vehicle matches the row
                    // even after rows have moved.
                    onClicklistener.onClic(vehiculosArrayList.get(getAdapterPosition()));
                }
            });
        }
    }

}
