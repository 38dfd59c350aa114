/*
 * Fills the five view fields of a Tienda by looking up their IDs under a root view, and sets them
 * back to null on unbind.
 */
package com.solnevel.simertclienteambato.View;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevel.simertclienteambato.R;
import com.solnevel.simertclienteambato.Util.CustomEventMapView;

public class Tienda_ViewBinding implements Unbinder {
  private Tienda target;

  @UiThread
  public Tienda_ViewBinding(Tienda target) {
    // Uses the activity window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Tienda_ViewBinding(Tienda target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the ID is missing or the
    // view has a different type.
    target.mapViewTienda = Utils.findRequiredViewAsType(source, R.id.mapViewTienda, "field 'mapViewTienda'", CustomEventMapView.class);
    target.recyclerTienda = Utils.findRequiredViewAsType(source, R.id.recyclerTienda, "field 'recyclerTienda'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.btnUbicacion = Utils.findRequiredViewAsType(source, R.id.btnUbicacion, "field 'btnUbicacion'", ImageView.class);
    target.btnRegresar = Utils.findRequiredViewAsType(source, R.id.btnRegresar, "field 'btnRegresar'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Tienda target = this.target;
    // Can be called only once. target is cleared first, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapViewTienda = null;
    target.recyclerTienda = null;
    target.toolbar = null;
    target.btnUbicacion = null;
    target.btnRegresar = null;
  }
}
