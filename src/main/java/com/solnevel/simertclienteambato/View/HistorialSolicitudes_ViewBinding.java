/*
 * Connects HistorialSolicitudes's four annotated view fields to its layout and clears them again
 * on unbind. Each lookup throws if the view is missing or has the wrong type. unbind may run only
 * once, and a second call throws.
 */
package com.solnevel.simertclienteambato.View;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevel.simertclienteambato.R;

public class HistorialSolicitudes_ViewBinding implements Unbinder {
  private HistorialSolicitudes target;

  @UiThread
  public HistorialSolicitudes_ViewBinding(HistorialSolicitudes target) {
    // Searches the activity's whole window for the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistorialSolicitudes_ViewBinding(HistorialSolicitudes target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerHistorial = Utils.findRequiredViewAsType(source, R.id.recycler_historial, "field 'recyclerHistorial'", RecyclerView.class);
    target.txtNumeroSolicitudes = Utils.findRequiredViewAsType(source, R.id.txt_numero_solicitudes, "field 'txtNumeroSolicitudes'", TextView.class);
    target.txtDescargar = Utils.findRequiredViewAsType(source, R.id.txt_descargar, "field 'txtDescargar'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistorialSolicitudes target = this.target;
    // The target is cleared before the fields so that a repeated unbind is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerHistorial = null;
    target.txtNumeroSolicitudes = null;
    target.txtDescargar = null;
  }
}
