/*
 * Looks up the four views of Slider3's layout by id, assigns them to its fields, and clears them
 * again on unbind.
 */
package com.solnevel.simertclienteambato.View;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevel.simertclienteambato.R;

public class Slider3_ViewBinding implements Unbinder {
  private Slider3 target;

  @UiThread
  public Slider3_ViewBinding(Slider3 target) {
    // Uses the window's decor view as the lookup root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Slider3_ViewBinding(Slider3 target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.imgRegresar = Utils.findRequiredViewAsType(source, R.id.img_regresar, "field 'imgRegresar'", ImageView.class);
    target.editCedula = Utils.findRequiredViewAsType(source, R.id.edit_cedula, "field 'editCedula'", EditText.class);
    target.imgSiguiente = Utils.findRequiredViewAsType(source, R.id.img_siguiente, "field 'imgSiguiente'", ImageView.class);
    target.editReferido = Utils.findRequiredViewAsType(source, R.id.edit_referido, "field 'editReferido'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Slider3 target = this.target;
    // A second unbind throws. The target reference is dropped before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgRegresar = null;
    target.editCedula = null;
    target.imgSiguiente = null;
    target.editReferido = null;
  }
}
