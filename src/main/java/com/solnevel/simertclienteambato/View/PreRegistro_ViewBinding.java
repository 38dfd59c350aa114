/*
 * Connects the views in PreRegistro's layout to its annotated fields. The constructor finds each
 * view by ID under the given root, checks its type and assigns it, and unbind sets those fields
 * back to null. The one-argument form uses the activity window's decor view, so the layout must
 * already be set, as PreRegistro does with setContentView before ButterKnife.bind.
 */
package com.solnevel.simertclienteambato.View;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevel.simertclienteambato.R;

public class PreRegistro_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private PreRegistro target;

  @UiThread
  public PreRegistro_ViewBinding(PreRegistro target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreRegistro_ViewBinding(PreRegistro target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the ID is missing from the layout or the view is of
    // another type, and names the field in the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.editNombrePropietario = Utils.findRequiredViewAsType(source, R.id.editNombrePropietario, "field 'editNombrePropietario'", EditText.class);
    target.editApellidoPropietario = Utils.findRequiredViewAsType(source, R.id.editApellidoPropietario, "field 'editApellidoPropietario'", EditText.class);
    target.editCedula = Utils.findRequiredViewAsType(source, R.id.editCedula, "field 'editCedula'", EditText.class);
    target.editCelular = Utils.findRequiredViewAsType(source, R.id.editCelular, "field 'editCelular'", TextView.class);
    target.editCorreo = Utils.findRequiredViewAsType(source, R.id.editCorreo, "field 'editCorreo'", TextView.class);
    target.btnSkip = Utils.findRequiredViewAsType(source, R.id.btn_skip, "field 'btnSkip'", Button.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreRegistro target = this.target;
    // A second unbind fails with an exception instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.editNombrePropietario = null;
    target.editApellidoPropietario = null;
    target.editCedula = null;
    target.editCelular = null;
    target.editCorreo = null;
    target.btnSkip = null;
    target.btnNext = null;
  }
}
