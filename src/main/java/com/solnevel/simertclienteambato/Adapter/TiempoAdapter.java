/*
 * Shows parking time records with the zone, balance and cost as two-decimal dollar amounts, plus
 * the time, the maximum allowed time and a description. It has no click handling, and each bind
 * reads every field from the Tiempo at that position.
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

import com.solnevel.simertclienteambato.Model.Tiempo;
import com.solnevel.simertclienteambato.R;

import java.util.List;

public class TiempoAdapter extends RecyclerView.Adapter<TiempoAdapter.ViewHolder>  {

    /**
     * Held by reference and read directly by getItemCount, so it must be non-null.
     */
    public List<Tiempo> tiempoArrayList;
    public Activity activity;
    private SparseBooleanArray selectedItems;

    public TiempoAdapter(Activity activity, List<Tiempo> list) {
        this.tiempoArrayList = list;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tiempo, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final TiempoAdapter.ViewHolder holder, final int position) {
        double saldo = tiempoArrayList.get(position).getSaldo();
        double costo = tiempoArrayList.get(position).getCosto();
        holder.txt_zona.setText(tiempoArrayList.get(position).getZona());
        // String.format uses the device's default locale and rounds half-up. So 3.456 shows as "$
        // 3.46", or as "$ 3,46" on a locale that uses a decimal comma.
        holder.txt_saldo.setText("$ "+String.format("%.2f",saldo));
        holder.txt_tiempo.setText(tiempoArrayList.get(position).getTiempo());
        // The cost uses the same formatting, so 0.5 shows as "$ 0.50".
        holder.txt_costo.setText("$ "+String.format("%.2f",costo));
        holder.txt_tiempo_max.setText(tiempoArrayList.get(position).getTiempoMaximoPermitido());
        holder.txt_descripcion.setText(tiempoArrayList.get(position).getDescripcion());
    }

    @Override
    public int getItemCount() {
        return tiempoArrayList.size();
    }
    /**
     * The holder only looks up the six text views once; it registers no click listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txt_zona;
        private TextView txt_saldo;
        private TextView txt_tiempo;
        private TextView txt_costo;
        private TextView txt_tiempo_max;
        private TextView txt_descripcion;
        private ImageView img_icon;

        public ViewHolder(View view) {
            super(view);
            txt_zona = view.findViewById(R.id.txtZona);
            txt_saldo = view.findViewById(R.id.txtSaldo);
            txt_tiempo = view.findViewById(R.id.txtTiempo);
            txt_costo = view.findViewById(R.id.txtCosto);
            txt_tiempo_max = view.findViewById(R.id.txtTiempo_max);
            txt_descripcion = view.findViewById(R.id.txtDescripcion);
        }
    }

}
