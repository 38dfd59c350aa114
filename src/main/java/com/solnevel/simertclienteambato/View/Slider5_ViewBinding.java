/*
 * Binds Slider5's back and next images, key field and show-key checkbox from the layout by id, and
 * nulls them on unbind.
 */
package com.solnevel.simertclienteambato.View;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevel.simertclienteambato.R;

public class Slider5_ViewBinding implements Unbinder {
  private Slider5 target;

  @UiThread
  public Slider5_ViewBinding(Slider5 target) {
    // Uses the decor view as the lookup root, so setContentView must come first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Slider5_ViewBinding(Slider5 target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view has another type, with the field name
    // in the message.
    target.imgRegresar = Utils.findRequiredViewAsType(source, R.id.img_regresar, "field 'imgRegresar'", ImageView.class);
    target.editClave = Utils.findRequiredViewAsType(source, R.id.edit_clave, "field 'editClave'", EditText.class);
    target.imgSiguiente = Utils.findRequiredViewAsType(source, R.id.img_siguiente, "field 'imgSiguiente'", ImageView.class);
    target.chPass = Utils.findRequiredViewAsType(source, R.id.ch_pass, "field 'chPass'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Slider5 target = this.target;
    // A second unbind throws. The target is detached before its fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgRegresar = null;
    target.editClave = null;
    target.imgSiguiente = null;
    target.chPass = null;
  }
}
