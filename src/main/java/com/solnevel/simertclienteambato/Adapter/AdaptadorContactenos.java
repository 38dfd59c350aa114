/*
 * Shows each contact reason as an inflated row with its text and a button. Pressing the button
 * plays a click animation and hands that row's item to the OnComunicacionContactenos callback
 * given at construction. The adapter reads rows from the same list it passes to ArrayAdapter.
 */
package com.solnevel.simertclienteambato.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.solnevel.simertclienteambato.Model.Contactenos;
import com.solnevel.simertclienteambato.R;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionContactenos;

import java.util.ArrayList;

public class AdaptadorContactenos extends ArrayAdapter<Contactenos.LMC> {

    private static final String TAG = AdaptadorContactenos.class.getName();
    private Activity context;
    private ArrayList<Contactenos.LMC> datos;
    private OnComunicacionContactenos onComunicacionContactenos;

    public AdaptadorContactenos(Activity context, ArrayList<Contactenos.LMC> datos, OnComunicacionContactenos onComunicacionContactenos) {
        super(context, R.layout.activity_lista_contactenos, datos);
        this.context = context;
        this.datos = datos;
        this.onComunicacionContactenos = onComunicacionContactenos;
    }

    /**
     * A fresh row is inflated on every call and convertView is never reused, which is why the
     * view-holder lint warning is suppressed.
     */
    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, final View convertView, ViewGroup parent) {

        View item = context.getLayoutInflater().inflate(R.layout.item_contactenos, null);
        TextView tvMotivo = item.findViewById(R.id.tv_descripcion);
        final Button btnResitrar = item.findViewById(R.id.btn_registrar);
        // Captured as final so the click listener reports the item of this row, not of a position
        // bound later.
        final Contactenos.LMC itemSel = datos.get(position);

        btnResitrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnResitrar != null) {
                    btnResitrar.startAnimation(AnimationUtils.loadAnimation(context, R.anim.clic_anim_menu));
                }
                onComunicacionContactenos.onClick(itemSel);
            }
        });
        // String.valueOf turns a null motivo into the text "null" instead of throwing.
        tvMotivo.setText(String.valueOf(itemSel.getMotivo()));
        return item;
    }
}
