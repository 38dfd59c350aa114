/*
 * Assigns the progress bar and the image view of DetalleImagen from its layout, and sets both back
 * to null in unbind. An instance is bound to one target and may be unbound only once.
 */
package com.solnevel.simertclienteambato.View;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevel.simertclienteambato.R;

/**
 * Binds the views of {@link DetalleImagen}.
 */
public class DetalleImagen_ViewBinding implements Unbinder {
  private DetalleImagen target;

  @UiThread
  public DetalleImagen_ViewBinding(DetalleImagen target) {
    // The one-argument form searches the activity's whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetalleImagen_ViewBinding(DetalleImagen target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type. The
    // quoted field name appears in that error message.
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.gridItemImage = Utils.findRequiredViewAsType(source, R.id.grid_item_image, "field 'gridItemImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetalleImagen target = this.target;
    // A second unbind throws instead of passing silently, because the target was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress = null;
    target.gridItemImage = null;
  }
}
