/*
 * Binds the InicioSesion screen's views into that activity's fields and wires its login button to
 * target.onClick() through butterknife's DebouncingOnClickListener. Every view is looked up as
 * required, so a missing id or mismatched type stops binding. unbind nulls the fields, detaches
 * the button listener and throws if run twice.
 */
package com.solnevel.simertclienteambato.View;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.login.widget.LoginButton;
import com.solnevel.simertclienteambato.R;

public class InicioSesion_ViewBinding implements Unbinder {
  private InicioSesion target;

  /**
   * The login button is kept here only so that unbind can remove the listener set on it.
   */
  private View btnView;

  @UiThread
  public InicioSesion_ViewBinding(InicioSesion target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InicioSesion_ViewBinding(final InicioSesion target, View source) {
    this.target = target;

    View view;
    target.txtRegister = Utils.findRequiredViewAsType(source, R.id.txt_register, "field 'txtRegister'", TextView.class);
    // Looked up as a plain View first so that the same instance can be cast into btnIngresar and
    // also given the click listener.
    view = Utils.findRequiredView(source, R.id.btn_ingresar, "field 'btnIngresar' and method 'onClick'");
    target.btnIngresar = Utils.castView(view, R.id.btn_ingresar, "field 'btnIngresar'", Button.class);
    btnView = view;
    // Clicks that pass butterknife's debouncing are forwarded to target.onClick(), which takes no
    // view argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.editUsuario = Utils.findRequiredViewAsType(source, R.id.editUsuario, "field 'editUsuario'", EditText.class);
    target.editClave = Utils.findRequiredViewAsType(source, R.id.editClave, "field 'editClave'", EditText.class);
    target.txtPregunta = Utils.findRequiredViewAsType(source, R.id.txtPregunta, "field 'txtPregunta'", TextView.class);
    target.loginButton = Utils.findRequiredViewAsType(source, R.id.login_button, "field 'loginButton'", LoginButton.class);
    target.chClave = Utils.findRequiredViewAsType(source, R.id.ch_clave, "field 'chClave'", CheckBox.class);
    target.mainContent = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mainContent'", CoordinatorLayout.class);
    target.txtRecuperar = Utils.findRequiredViewAsType(source, R.id.txtRecuperar, "field 'txtRecuperar'", TextView.class);
    target.linLay = Utils.findRequiredViewAsType(source, R.id.lin_lay, "field 'linLay'", LinearLayout.class);
    target.txtVersion = Utils.findRequiredViewAsType(source, R.id.txt_version, "field 'txtVersion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InicioSesion target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtRegister = null;
    target.btnIngresar = null;
    target.editUsuario = null;
    target.editClave = null;
    target.txtPregunta = null;
    target.loginButton = null;
    target.chClave = null;
    target.mainContent = null;
    target.txtRecuperar = null;
    target.linLay = null;
    target.txtVersion = null;

    // The listener captures the activity, so it is removed before the reference is dropped;
    // otherwise the button would keep a path to the activity.
    btnView.setOnClickListener(null);
    btnView = null;
  }
}
