/*
 * Shows sanctions with a zero-padded time, an amount as a percentage and a description, and
 * forwards row taps as positions. The holder class is static and cannot reach the adapter's
 * fields, so onCreateViewHolder passes the callback into each holder.
 */
package com.solnevel.simertclienteambato.Adapter;

import android.os.Build;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.simertclienteambato.Model.LSansiones;
import com.solnevel.simertclienteambato.R;

import java.util.List;

public class SancionesAdapter extends RecyclerView.Adapter<SancionesAdapter.DataObjectHolder> {
    private List<LSansiones> mDataset;
    private OnItemClick onItemClick;
    private SparseBooleanArray selectedItems;


    public interface OnItemClick {
        /**
         * Receives only the row position, so the caller indexes its own copy of the list.
         */
        void OnClickItem(int position);
    }


    public static class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        TextView tvTiempo, tvMonto, tvDescripcion;
        OnItemClick onItemClick;
        public DataObjectHolder(View itemView, OnItemClick onItemClick) {
            super(itemView);
            this.onItemClick = onItemClick;
            tvTiempo = itemView.findViewById(R.id.tvTiempo);
            tvMonto = itemView.findViewById(R.id.tvMonto);
            tvDescripcion = itemView.findViewById(R.id.tvDescripcion);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reports the holder's position at the moment of the tap.
            onItemClick.OnClickItem(getPosition());
        }
    }

    public SancionesAdapter(List<LSansiones> myDataSet, OnItemClick onItemClick) {
        mDataset = myDataSet;
        this.selectedItems = new SparseBooleanArray();
        this.onItemClick = onItemClick;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sancion, parent, false);
        return new DataObjectHolder(view, onItemClick);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        LSansiones sansion = mDataset.get(position);
        // Expects the text "H:M". For example, "9:5" becomes "09:05", and "14:30:00" becomes
        // "14:30" because later parts are ignored. Text with no colon throws
        // ArrayIndexOutOfBoundsException, and non-digit text throws NumberFormatException.
        String[] hora = sansion.getTiempo().split(":");
        int hor = Integer.parseInt(hora[0]);
        int min = Integer.parseInt(hora[1]);
        String horaMostrar = "";
        horaMostrar = (hor<10?"0"+hor:""+hor)+":";
        horaMostrar += min<10?"0"+min:min;
        holder.tvTiempo.setText(horaMostrar);
        // The amount is followed by a suffix, so an amount of 5 shows "5 % SBUV".
        holder.tvMonto.setText(sansion.getMonto()+" % SBUV");
        holder.tvDescripcion.setText(sansion.getDescripcion());
        // setActivated exists from API 11. A row is activated only when selectedItems holds true
        // for its position, and the default is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            holder.itemView.setActivated(selectedItems.get(position, false));
        }
    }

    @Override
    public int getItemCount() {
        // A null dataset gives zero rows instead of throwing.
        return mDataset == null ? 0 : mDataset.size();
    }
}
