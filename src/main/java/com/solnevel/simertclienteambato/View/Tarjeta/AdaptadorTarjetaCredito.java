package com.solnevel.simertclienteambato.View.Tarjeta;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.simertclienteambato.Model.TarjetaCredito;
import com.solnevel.simertclienteambato.R;

import java.util.List;

/**
 * Lists the user's saved cards, each with its masked number and its type. Tapping a row passes the
 * card to onClic; the row's edit button passes it to onClickEditar.
 */
public class AdaptadorTarjetaCredito extends RecyclerView.Adapter<AdaptadorTarjetaCredito.ViewHolder> {

    private List<TarjetaCredito> tarjetas;
    private OnClicklistener onClicklistener;

    public interface OnClicklistener {
        void onClic(TarjetaCredito tarjetaCredito);

        void onClickEditar(TarjetaCredito tarjetaCredito);
    }

    public AdaptadorTarjetaCredito(List<TarjetaCredito> tarjetas, OnClicklistener onClicklistener) {
        this.tarjetas = tarjetas;
        this.onClicklistener = onClicklistener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tarjeta_credito, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TarjetaCredito tarjetaCredito = tarjetas.get(position);
        holder.txtNumero.setText(tarjetaCredito.getNumberMask());
        holder.txtTipo.setText(nombreTipo(tarjetaCredito.getType()));
    }

    /**
     * A server reply without lT shows no rows.
     */
    @Override
    public int getItemCount() {
        return tarjetas != null ? tarjetas.size() : 0;
    }

    /**
     * Name of a TarjetaCredito.TIPO_* value; an unknown type shows "Tarjeta".
     */
    private static String nombreTipo(int tipo) {
        switch (tipo) {
            case TarjetaCredito.TIPO_VISA:
                return "Visa";
            case TarjetaCredito.TIPO_AMEX:
                return "American Express";
            case TarjetaCredito.TIPO_MASTERCARD:
                return "Mastercard";
            case TarjetaCredito.TIPO_DINERS_CLUB:
                return "Diners Club";
            case TarjetaCredito.TIPO_DISCOVER:
                return "Discover";
            default:
                return "Tarjeta";
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtNumero;
        private TextView txtTipo;

        public ViewHolder(View view) {
            super(view);
            txtNumero = view.findViewById(R.id.txt_numero_tarjeta);
            txtTipo = view.findViewById(R.id.txt_tipo_tarjeta);
            ImageView imgEditar = view.findViewById(R.id.img_editar_tarjeta);
            // The card is looked up by the position at click time, so it matches the row as bound.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClicklistener.onClic(tarjetas.get(getAdapterPosition()));
                }
            });
            imgEditar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClicklistener.onClickEditar(tarjetas.get(getAdapterPosition()));
                }
            });
        }
    }
}
