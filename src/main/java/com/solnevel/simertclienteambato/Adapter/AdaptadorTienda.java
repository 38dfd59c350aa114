/*
 * Lists stores with name, address, distance from a fixed point and a remote image, and reports a
 * tapped row's store to a listener. The reference latitude and longitude are set once in the
 * constructor, and every bind measures against them with calcularDistancia, a great-circle formula
 * on a sphere of radius 6371 km. Images come through Glide from VariablesGlobales.urlTiendas plus
 * a fixed path and the store's image name, with a placeholder shown while loading.
 */
package com.solnevel.simertclienteambato.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solnevel.simertclienteambato.Model.LTienda;
import com.solnevel.simertclienteambato.R;
import com.solnevel.simertclienteambato.Util.VariablesGlobales;

import java.util.List;

public class AdaptadorTienda extends RecyclerView.Adapter<AdaptadorTienda.ViewHolder> {

    public List<LTienda> lTiendas;
    private double longitud, latitud;
    public OnClicklistener onClicklistener;
    public Activity activity;

    public interface OnClicklistener {
        void onClic(LTienda tienda);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_tienda, txt_direccion, txt_distancia;
        private ImageView img_tienda;

        public ViewHolder(View itemView) {
            super(itemView);
            txt_tienda = itemView.findViewById(R.id.txtTienda);
            txt_direccion = itemView.findViewById(R.id.txtDireccion);
            txt_distancia = itemView.findViewById(R.id.txtDistancia);
            img_tienda = itemView.findViewById(R.id.imgTienda);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both guards turn a tap into a no-op when there is no listener or no list,
                    // instead of throwing a NullPointerException.
                    if (onClicklistener == null)
                        return;
                    if (lTiendas == null)
                        return;
                    // The position is read at tap time, so the store matches the row's current
                    // place in the list.
                    onClicklistener.onClic(lTiendas.get(getAdapterPosition()));
                }
            });
        }
    }

    public AdaptadorTienda(Activity activity, double latitud, double longitud, List<LTienda> lTiendas, OnClicklistener onClicklistener) {
        this.lTiendas = lTiendas;
        this.latitud = latitud;
        this.longitud = longitud;
        this.onClicklistener = onClicklistener;
        this.activity = activity;
    }

    @Override
    public AdaptadorTienda.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row keeps the layout params
        // declared in item_tienda.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tienda, parent, false);

        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(AdaptadorTienda.ViewHolder holder, int position) {

        double distancia;
        // An empty or null description shows the placeholder "SN"; otherwise surrounding
        // whitespace is trimmed.
        if ((lTiendas.get(position).getDescripcion() == null || lTiendas.get(position).getDescripcion().isEmpty())) {
            holder.txt_tienda.setText("SN");
        } else {
            holder.txt_tienda.setText(lTiendas.get(position).getDescripcion().trim());
        }

        if (calcularDistancia(this.latitud, this.longitud, lTiendas.get(position).getLt(), lTiendas.get(position).getLg()) >= 1000) {
            distancia = calcularDistancia(this.latitud, this.longitud, lTiendas.get(position).getLt(), lTiendas.get(position).getLg()) / 1000;
            holder.txt_distancia.setText(((int) (distancia / 1000) + " Km"));
        } else if (calcularDistancia(this.latitud, this.longitud, lTiendas.get(position).getLt(), lTiendas.get(position).getLg()) < 1000) {
            distancia = calcularDistancia(this.latitud, this.longitud, lTiendas.get(position).getLt(), lTiendas.get(position).getLg());
            holder.txt_distancia.setText(((int) (distancia * 1000) + " m"));
        }

        // The address is the main street, then " y ", then the secondary street; a null part
        // prints as "null".
        holder.txt_direccion.setText(lTiendas.get(position).getPrincipal() + " y " + lTiendas.get(position).getSecundaria());
        // thumbnail(0.5f) shows a half-size version first, and DiskCacheStrategy.NONE keeps the
        // images out of Glide's disk cache.
        Glide.with(activity).load(VariablesGlobales.urlTiendas + "/uploads/tienda/" + lTiendas.get(position).getImg()).thumbnail(0.5f).crossFade().placeholder(R.drawable.icono_tienda).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.img_tienda);
    }


    @Override
    public int getItemCount() {
        // lTiendas must be set before the RecyclerView asks for a count.
        return lTiendas.size();
    }

    /**
     * Haversine formula: a is the squared half-chord between the points on a unit sphere, c is the
     * angular distance in radians, and d is that angle times the radius, in km. For example, two
     * points one degree of latitude apart on the same meridian give dlat ≈ 0.01745, c ≈ 0.01745
     * and d ≈ 111.2 km.
     */
    public static double calcularDistancia(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371;  // Radio de la tierra en Km
        // convertir los grados a radianes
        double dlat = Math.toRadians(lat2 - lat1);
        double dlon = Math.toRadians(lon2 - lon1);
        // aplicar formula
        double sinlat = Math.sin(dlat / 2);
        double sinlon = Math.sin(dlon / 2);
        double a = Math.pow(sinlat, 2) + Math.pow(sinlon, 2) * Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2));
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double d = c * r;
        //El resultado lo devuelvo en Km
        return d;
    }

}
