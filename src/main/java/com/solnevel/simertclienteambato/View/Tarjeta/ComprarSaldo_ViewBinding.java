/*
 * Connects ComprarSaldo's annotated view fields to the views in its layout, and clears them on
 * unbind. ButterKnife.bind(this) in ComprarSaldo finds this class by its name and calls the
 * one-argument constructor.
 */
package com.solnevel.simertclienteambato.View.Tarjeta;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevel.simertclienteambato.R;

public class ComprarSaldo_ViewBinding implements Unbinder {
  private ComprarSaldo target;

  @UiThread
  public ComprarSaldo_ViewBinding(ComprarSaldo target) {
    // Uses the window's decor view as the root for the id lookups, so setContentView must run
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComprarSaldo_ViewBinding(ComprarSaldo target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is of another type, so a
    // layout change fails at bind time rather than later.
    target.imgMenos = Utils.findRequiredViewAsType(source, R.id.img_menos, "field 'imgMenos'", ImageView.class);
    target.txtMonto = Utils.findRequiredViewAsType(source, R.id.txt_monto, "field 'txtMonto'", TextView.class);
    target.imgMas = Utils.findRequiredViewAsType(source, R.id.img_mas, "field 'imgMas'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.btnComprar = Utils.findRequiredViewAsType(source, R.id.btn_comprar, "field 'btnComprar'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComprarSaldo target = this.target;
    // A second unbind throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgMenos = null;
    target.txtMonto = null;
    target.imgMas = null;
    target.toolbar = null;
    target.btnComprar = null;
  }
}
