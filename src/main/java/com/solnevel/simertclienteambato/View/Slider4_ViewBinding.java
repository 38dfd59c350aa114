/*
 * Binds the three views Slider4 uses, the back image, e-mail field and next image, by id, and
 * clears them on unbind.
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

public class Slider4_ViewBinding implements Unbinder {
  private Slider4 target;

  @UiThread
  public Slider4_ViewBinding(Slider4 target) {
    // Looks up views under the window's decor view, which is only filled after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Slider4_ViewBinding(Slider4 target, View source) {
    this.target = target;

    // Throws with the field name in the message if the id is missing or the view type differs.
    target.imgRegresar = Utils.findRequiredViewAsType(source, R.id.img_regresar, "field 'imgRegresar'", ImageView.class);
    target.editCorreo = Utils.findRequiredViewAsType(source, R.id.edit_correo, "field 'editCorreo'", EditText.class);
    target.imgSiguiente = Utils.findRequiredViewAsType(source, R.id.img_siguiente, "field 'imgSiguiente'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Slider4 target = this.target;
    // Unbinding twice throws, since the target is dropped right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgRegresar = null;
    target.editCorreo = null;
    target.imgSiguiente = null;
  }
}
