/*
 * Shows schedule entries with from, until and description text, and forwards the tapped row's
 * position to an OnItemClick callback. Each row's activated state comes from a SparseBooleanArray
 * keyed by position, which starts empty, so every row begins not activated. The static holder
 * receives the callback through its constructor because it cannot reach the adapter's fields.
 */
package com.solnevel.simertclienteambato.Adapter;

import android.os.Build;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.simertclienteambato.Model.LHorarios;
import com.solnevel.simertclienteambato.R;

import java.util.List;

public class HorarioAdapter extends RecyclerView.Adapter<HorarioAdapter.DataObjectHolder> {
    private List<LHorarios> mDataset;
    private SparseBooleanArray selectedItems;


    private OnItemClick onItemClick;

    public interface OnItemClick {
        void OnClickItem(int position);
    }

    public HorarioAdapter(List<LHorarios> myDataset, OnItemClick onItemclic1) {
        mDataset = myDataset;
        selectedItems = new SparseBooleanArray();
        onItemClick = onItemclic1;
    }

    @Override
    public HorarioAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_horario, parent, false);
        return new HorarioAdapter.DataObjectHolder(view, onItemClick);
    }

    public void onBindViewHolder(HorarioAdapter.DataObjectHolder holder, int position) {


        LHorarios horarios = mDataset.get(position);
        holder.tvDesde.setText(horarios.getDesde());
        holder.tvHasta.setText(horarios.getHasta());
        holder.tvDescripcion.setText(horarios.getDescripcion());

        // setActivated exists only from API 11, hence the version check. Positions absent from
        // selectedItems default to false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            holder.itemView.setActivated(selectedItems.get(position, false));
        }

    }

    @Override
    public int getItemCount() {
        // A null dataset is treated as empty.
        return mDataset == null ? 0 : mDataset.size();
    }

    public static class DataObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvDesde, tvHasta, tvDescripcion;
        OnItemClick onItemClick;

        public DataObjectHolder(View itemView, OnItemClick onItem) {
            super(itemView);

            onItemClick = onItem;
            tvDesde = itemView.findViewById(R.id.tvDesde);
            tvHasta = itemView.findViewById(R.id.tvHasta);
            tvDescripcion = itemView.findViewById(R.id.tvDescripcion);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Only the position is passed, so the callback must look up the entry itself.
            // onItemClick must be non-null, as it is called without a check.
            onItemClick.OnClickItem(getPosition());
        }
    }
}
