/*
 * Connects the four view fields of Slider1 (back arrow, name, surname and next arrow) to the views
 * with the matching ids. The one-argument constructor searches the activity window's decor view,
 * and the two-argument one searches the root it is given. Each lookup names its field so that an
 * error about a missing view says which field it is.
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

public class Slider1_ViewBinding implements Unbinder {
  private Slider1 target;

  @UiThread
  public Slider1_ViewBinding(Slider1 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Slider1_ViewBinding(Slider1 target, View source) {
    this.target = target;

    target.imgRegresar = Utils.findRequiredViewAsType(source, R.id.img_regresar, "field 'imgRegresar'", ImageView.class);
    target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", EditText.class);
    target.editApellido = Utils.findRequiredViewAsType(source, R.id.edit_apellido, "field 'editApellido'", EditText.class);
    target.imgSiguiente = Utils.findRequiredViewAsType(source, R.id.img_siguiente, "field 'imgSiguiente'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Slider1 target = this.target;
    // unbind can run only once; after it, target is null and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgRegresar = null;
    target.editName = null;
    target.editApellido = null;
    target.imgSiguiente = null;
  }
}
