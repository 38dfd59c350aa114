/*
 * Looks up the four views that SeleccionFormaPago uses by id through ButterKnife and assigns them
 * to its fields; unbind sets those fields back to null and drops the reference to the activity.
 */
package com.solnevel.simertclienteambato.View.Tarjeta;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevel.simertclienteambato.R;

public class SeleccionFormaPago_ViewBinding implements Unbinder {
  private SeleccionFormaPago target;

  @UiThread
  public SeleccionFormaPago_ViewBinding(SeleccionFormaPago target) {
    // The window's decor view is the search root, so views anywhere in the activity layout are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SeleccionFormaPago_ViewBinding(SeleccionFormaPago target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is not in the layout or the view has another type,
    // and the quoted field name is used in that message.
    target.contTarjeta = Utils.findRequiredViewAsType(source, R.id.cont_tarjeta, "field 'contTarjeta'", LinearLayout.class);
    target.llCargandoTarjetas = Utils.findRequiredViewAsType(source, R.id.llCargandoTarjetas, "field 'llCargandoTarjetas'", LinearLayout.class);
    target.recyclerTarjeta = Utils.findRequiredViewAsType(source, R.id.recycler_tarjeta, "field 'recyclerTarjeta'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeleccionFormaPago target = this.target;
    // A second unbind call throws, because the target reference is cleared below on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contTarjeta = null;
    target.llCargandoTarjetas = null;
    target.recyclerTarjeta = null;
    target.toolbar = null;
  }
}
