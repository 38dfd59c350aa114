/*
 * Connects the four view fields of Slider2 (back arrow, next arrow, title and mobile number field)
 * to the views with the matching ids. The one-argument constructor searches the activity window's
 * decor view, and the two-argument one searches the root it is given. Each lookup names its field
 * so that an error about a missing view says which one.
 */
package com.solnevel.simertclienteambato.View;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevel.simertclienteambato.R;

public class Slider2_ViewBinding implements Unbinder {
  private Slider2 target;

  @UiThread
  public Slider2_ViewBinding(Slider2 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Slider2_ViewBinding(Slider2 target, View source) {
    this.target = target;

    target.imgRegresar = Utils.findRequiredViewAsType(source, R.id.img_regresar, "field 'imgRegresar'", ImageView.class);
    target.imgSiguiente = Utils.findRequiredViewAsType(source, R.id.img_siguiente, "field 'imgSiguiente'", ImageView.class);
    target.txtTitulo = Utils.findRequiredViewAsType(source, R.id.txt_titulo, "field 'txtTitulo'", TextView.class);
    target.editCelular = Utils.findRequiredViewAsType(source, R.id.edit_celular, "field 'editCelular'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Slider2 target = this.target;
    // unbind can run only once; the first call clears target, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgRegresar = null;
    target.imgSiguiente = null;
    target.txtTitulo = null;
    target.editCelular = null;
  }
}
