/*
 * Fills RegistroUsuario's view fields from its layout and wires two buttons to the activity's
 * onClick. The constructor looks up each id under a root view and stores the views in the
 * activity's fields. It also keeps the two clickable views in this binding so their listeners can
 * be detached later. unbind nulls the nineteen fields, then removes both click listeners; it works
 * only once per binding.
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

import com.solnevel.simertclienteambato.R;

/**
 * Binds the views of {@link RegistroUsuario}; its two buttons call {@code onClick}.
 */
public class RegistroUsuario_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null means the bindings were cleared.
   */
  private RegistroUsuario target;

  /**
   * Kept only so unbind can remove the listener set on it.
   */
  private View btnNextRegisterView;

  /**
   * btnHabCorreo has no field in the activity, so this is the only reference to it, held for
   * unbind.
   */
  private View btnHabCorreoView;

  @UiThread
  public RegistroUsuario_ViewBinding(RegistroUsuario target) {
    // Uses the window's decor view as root, so construction must come after setContentView or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegistroUsuario_ViewBinding(final RegistroUsuario target, View source) {
    this.target = target;

    View view;
    target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", EditText.class);
    target.editApellido = Utils.findRequiredViewAsType(source, R.id.edit_apellido, "field 'editApellido'", EditText.class);
    // Bound as a TextView, unlike the other edit_ ids, so the activity field's declared type must
    // accept a TextView.
    target.editTelephone = Utils.findRequiredViewAsType(source, R.id.edit_telephone, "field 'editTelephone'", TextView.class);
    target.editEmail = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'editEmail'", EditText.class);
    target.editClave = Utils.findRequiredViewAsType(source, R.id.edit_clave, "field 'editClave'", EditText.class);
    // Found as a plain View first because the same view gets both a field and a listener. castView
    // then checks its class before it is stored in the field.
    view = Utils.findRequiredView(source, R.id.btn_next_register, "field 'btnNextRegister' and method 'onClick'");
    target.btnNextRegister = Utils.castView(view, R.id.btn_next_register, "field 'btnNextRegister'", Button.class);
    btnNextRegisterView = view;
    // The debouncing listener keeps rapid repeated taps from each reaching onClick. p0 is the
    // tapped view, so onClick can tell this button from btnHabCorreo.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lblNombre = Utils.findRequiredViewAsType(source, R.id.lblNombre, "field 'lblNombre'", TextView.class);
    target.lblApellido = Utils.findRequiredViewAsType(source, R.id.lblApellido, "field 'lblApellido'", TextView.class);
    target.lblCelular = Utils.findRequiredViewAsType(source, R.id.lblCelular, "field 'lblCelular'", TextView.class);
    target.lblCorreo = Utils.findRequiredViewAsType(source, R.id.lblCorreo, "field 'lblCorreo'", TextView.class);
    target.lblClave = Utils.findRequiredViewAsType(source, R.id.lblClave, "field 'lblClave'", TextView.class);
    target.editIdentifique = Utils.findRequiredViewAsType(source, R.id.edit_identifique, "field 'editIdentifique'", EditText.class);
    target.lblCedula = Utils.findRequiredViewAsType(source, R.id.lblCedula, "field 'lblCedula'", TextView.class);
    target.lblVerClave = Utils.findRequiredViewAsType(source, R.id.lblVerClave, "field 'lblVerClave'", TextView.class);
    target.verificarClave = Utils.findRequiredViewAsType(source, R.id.verificarClave, "field 'verificarClave'", EditText.class);
    target.chClave = Utils.findRequiredViewAsType(source, R.id.ch_clave, "field 'chClave'", CheckBox.class);
    target.mainContent = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mainContent'", CoordinatorLayout.class);
    target.contChe = Utils.findRequiredViewAsType(source, R.id.contChe, "field 'contChe'", LinearLayout.class);
    target.contCorreo = Utils.findRequiredViewAsType(source, R.id.contCorreo, "field 'contCorreo'", LinearLayout.class);
    // Looked up only for its click. The description names just the method, since no field receives
    // this view.
    view = Utils.findRequiredView(source, R.id.btnHabCorreo, "method 'onClick'");
    btnHabCorreoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegistroUsuario target = this.target;
    // A second unbind throws here, before touching any view, because this.target was cleared on
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editName = null;
    target.editApellido = null;
    target.editTelephone = null;
    target.editEmail = null;
    target.editClave = null;
    target.btnNextRegister = null;
    target.lblNombre = null;
    target.lblApellido = null;
    target.lblCelular = null;
    target.lblCorreo = null;
    target.lblClave = null;
    target.editIdentifique = null;
    target.lblCedula = null;
    target.lblVerClave = null;
    target.verificarClave = null;
    target.chClave = null;
    target.mainContent = null;
    target.contChe = null;
    target.contCorreo = null;

    // The anonymous listeners capture the activity, so removing them stops the views from reaching
    // it. This runs after the fields are nulled and before the view references are dropped.
    btnNextRegisterView.setOnClickListener(null);
    btnNextRegisterView = null;
    btnHabCorreoView.setOnClickListener(null);
    btnHabCorreoView = null;
  }
}
