/*
 * Copies the five views of InicioSesion2 from its layout into the activity's fields and clears
 * them again on unbind. The one-argument constructor searches the window's decor view. Each lookup
 * is required, so a missing id or a wrong view type fails during construction.
 */
package com.solnevel.simertclienteambato.View;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevel.simertclienteambato.R;

public class InicioSesion2_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null so that a second call can be detected.
   */
  private InicioSesion2 target;

  @UiThread
  public InicioSesion2_ViewBinding(InicioSesion2 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InicioSesion2_ViewBinding(InicioSesion2 target, View source) {
    this.target = target;

    target.imgRegresar = Utils.findRequiredViewAsType(source, R.id.img_regresar, "field 'imgRegresar'", ImageView.class);
    target.editUsuario = Utils.findRequiredViewAsType(source, R.id.editUsuario, "field 'editUsuario'", EditText.class);
    target.editClave = Utils.findRequiredViewAsType(source, R.id.editClave, "field 'editClave'", EditText.class);
    target.btnIngresar = Utils.findRequiredViewAsType(source, R.id.btn_ingresar, "field 'btnIngresar'", Button.class);
    target.txtRecuperar = Utils.findRequiredViewAsType(source, R.id.txtRecuperar, "field 'txtRecuperar'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InicioSesion2 target = this.target;
    // A second unbind throws instead of clearing fields on an activity that is no longer held.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgRegresar = null;
    target.editUsuario = null;
    target.editClave = null;
    target.btnIngresar = null;
    target.txtRecuperar = null;
  }
}
