/*
 * Connects Login's four annotated view fields to the views in its layout, and clears them again
 * when unbound.
 */
package com.solnevel.simertclienteambato.View;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.login.widget.LoginButton;
import com.solnevel.simertclienteambato.R;

public class Login_ViewBinding implements Unbinder {
  private Login target;

  @UiThread
  public Login_ViewBinding(Login target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Login_ViewBinding(Login target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type.
    target.txtInicioSesion = Utils.findRequiredViewAsType(source, R.id.txt_inicio_sesion, "field 'txtInicioSesion'", TextView.class);
    target.loginButton = Utils.findRequiredViewAsType(source, R.id.login_button, "field 'loginButton'", LoginButton.class);
    target.botonFacebook = Utils.findRequiredViewAsType(source, R.id.boton_facebook, "field 'botonFacebook'", Button.class);
    target.btnEmpezar = Utils.findRequiredViewAsType(source, R.id.btn_empezar, "field 'btnEmpezar'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Login target = this.target;
    // A second unbind() call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtInicioSesion = null;
    target.loginButton = null;
    target.botonFacebook = null;
    target.btnEmpezar = null;
  }
}
