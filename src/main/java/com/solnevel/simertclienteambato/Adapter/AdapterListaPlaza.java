/*
 * Shows parking spaces as rows labelled "Plaza" plus their number. Free spaces get a blue icon and
 * text, and all others get red. A tapped space is passed to a listener. setFilter swaps in a new
 * list so a search can narrow the rows. The click handler reads the field at tap time, so it picks
 * from whichever list is current.
 */
package com.solnevel.simertclienteambato.Adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.simertclienteambato.Model.LPlazas;
import com.solnevel.simertclienteambato.Model.LZonas;
import com.solnevel.simertclienteambato.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterListaPlaza extends RecyclerView.Adapter<AdapterListaPlaza.ViewHolder> {

    public ArrayList<LPlazas> lPlazasList;
    public OnClicklistener onClicklistener;
    public Activity activity;


    public interface OnClicklistener {
        void onClic(LPlazas plaza);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_num_plaza;
        private ImageView img_icon;

        public ViewHolder(View itemView) {
            super(itemView);
            txt_num_plaza = itemView.findViewById(R.id.txt_num_plaza);
            img_icon = itemView.findViewById(R.id.imgPlaza);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The one-argument constructor leaves the listener null, and this check makes
                    // taps do nothing in that case.
                    if (onClicklistener == null)
                        return;
                    if (lPlazasList == null)
                        return;
                    onClicklistener.onClic(lPlazasList.get(getAdapterPosition()));
                }
            });
        }
    }

    /**
     * Display-only form: no activity or click listener is set.
     */
    public AdapterListaPlaza(ArrayList<LPlazas> lPlazasList) {
        this.lPlazasList = lPlazasList;
    }

    public AdapterListaPlaza(Activity activity, ArrayList<LPlazas> lPlazasList, OnClicklistener onClicklistener) {
        this.lPlazasList = lPlazasList;
        this.onClicklistener = onClicklistener;
        this.activity = activity;
    }

    @Override
    public AdapterListaPlaza.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lista_plaza, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdapterListaPlaza.ViewHolder holder, int position) {
        holder.txt_num_plaza.setText("Plaza "+lPlazasList.get(position).getNumero());
        // Only a tipo equal to LZonas.ESTADO_LIBRE counts as free; every other value is drawn as
        // occupied.
        if (lPlazasList.get(position).getTipo() == LZonas.ESTADO_LIBRE) {
            holder.img_icon.setImageResource(R.drawable.libredialog);
            holder.txt_num_plaza.setTextColor(Color.parseColor("#3d9ddd"));
        } else {
            holder.img_icon.setImageResource(R.drawable.ocupadodialog);
            holder.txt_num_plaza.setTextColor(Color.parseColor("#c4302b"));
        }
    }

    @Override
    public int getItemCount() {
        return lPlazasList.size();
    }

    /**
     * Copies the given entries into a fresh ArrayList, so later edits to the caller's list do not
     * change the rows, then redraws all rows. An empty list clears the display.
     */
    public void setFilter(List<LPlazas> lPlazas) {
        this.lPlazasList = new ArrayList<>();
        this.lPlazasList.addAll(lPlazas);
        notifyDataSetChanged();
    }
}
