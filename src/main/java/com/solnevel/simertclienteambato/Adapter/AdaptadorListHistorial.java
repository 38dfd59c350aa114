/*
 * Binds parking history records to RecyclerView rows, copying each field of an LHistorial into its
 * TextView. The list is read by position on each bind. Its size, or zero when the list is null,
 * sets how many rows exist. The year, month and click listener passed in are kept in fields.
 */
package com.solnevel.simertclienteambato.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnevel.simertclienteambato.Model.LHistorial;
import com.solnevel.simertclienteambato.R;
import com.solnevel.simertclienteambato.Util.Function;

import java.util.List;

public class AdaptadorListHistorial extends RecyclerView.Adapter<AdaptadorListHistorial.CustomViewHolder> {

    List<LHistorial> historialList;
    public Context context;
    private OnClicklistener onClicklistener;
    private int anio;
    private int mes;
    private Function function;


    public interface OnClicklistener {
        void onClic(LHistorial historialPublic, int position);
    }

    public AdaptadorListHistorial(Context context, List<LHistorial> historialList, int anio, int mes, OnClicklistener onClicklistener) {
        this.historialList = historialList;
        this.context = context;
        this.onClicklistener = onClicklistener;
        this.anio = anio;
        this.mes = mes;
        // One Function helper is created per adapter and reused for every bind.
        function = new Function();
    }

    public AdaptadorListHistorial.CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with a null parent, so the root's layout_* attributes in
        // item_historial_solicitud are not applied and RecyclerView supplies default layout
        // params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_historial_solicitud, null);
        return new AdaptadorListHistorial.CustomViewHolder(view);
    }

    public void onBindViewHolder(AdaptadorListHistorial.CustomViewHolder holder, final int position) {
        LHistorial historialPublic = historialList.get(position);
        // Only the text before the first space of the registration value is shown, after passing
        // through separarPalabrasPorEspacio. A value with no space is passed whole.
        String[] fechaRegistro = historialPublic.getRegistro().split(" ");
        if (fechaRegistro != null) {
            holder.tvHoraRegistro.setText(function.separarPalabrasPorEspacio(fechaRegistro[0]));
        }
        holder.tvHoraInicioTarjeta.setText(historialPublic.getHora());
        holder.tvTiempo.setText(historialPublic.getTiempo());
        holder.tvNumeroPlaza.setText(historialPublic.getNumero());
        holder.tvPlacaVehiculo.setText(historialPublic.getPlaca());
        holder.tvHoraFinTarjeta.setText(historialPublic.getSalida());
        holder.tvAliasPlaza.setText(historialPublic.getAlias());
        // Only a valido of exactly 1 shows "Activo"; 0 or any other number shows "Inactivo".
        holder.tvEstadoParqueo.setText((historialPublic.getValido() == 1) ? "Activo" : "Inactivo");
    }

    @Override
    public int getItemCount() {
        return (historialList != null ? historialList.size() : 0);
    }

    /**
     * Holds the eight TextViews, looked up once per inflated row so that binds don't search the
     * view tree again.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {

        private TextView tvHoraRegistro, tvHoraInicioTarjeta, tvTiempo, tvNumeroPlaza, tvPlacaVehiculo, tvHoraFinTarjeta, tvAliasPlaza, tvEstadoParqueo;

        CustomViewHolder(View view) {
            super(view);
            this.tvHoraRegistro = view.findViewById(R.id.tv_hora_registro);
            this.tvHoraInicioTarjeta = view.findViewById(R.id.tv_hora_inicio_tarjeta);
            this.tvTiempo = view.findViewById(R.id.tv_tiempo);
            this.tvNumeroPlaza = view.findViewById(R.id.tv_numero_plaza);
            this.tvPlacaVehiculo = view.findViewById(R.id.tv_placa_vehiculo);
            this.tvHoraFinTarjeta = view.findViewById(R.id.tv_hora_fin_tarjeta);
            this.tvAliasPlaza = view.findViewById(R.id.tv_alias_plaza);
            this.tvEstadoParqueo = view.findViewById(R.id.tv_estado_parqueo);
        }
    }
}
