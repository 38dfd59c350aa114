/*
 * Connects DetalleContactenosActivity's annotated fields to its layout views and routes clicks on
 * the send button to onViewClicked. The constructor looks up every view and throws if a required
 * view is missing or has the wrong type. unbind clears the fields and the click listener, and it
 * may run only once.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevel.simertclienteambato.R;

public class DetalleContactenosActivity_ViewBinding implements Unbinder {
  private DetalleContactenosActivity target;

  /**
   * Kept so unbind can remove the click listener after the target's fields are cleared.
   */
  private View btnEnviarView;

  @UiThread
  public DetalleContactenosActivity_ViewBinding(DetalleContactenosActivity target) {
    // Uses the activity's whole window as the root when searching for views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetalleContactenosActivity_ViewBinding(final DetalleContactenosActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitulo = Utils.findRequiredViewAsType(source, R.id.tv_titulo, "field 'tvTitulo'", TextView.class);
    target.etComentario = Utils.findRequiredViewAsType(source, R.id.et_comentario, "field 'etComentario'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_enviar, "field 'btnEnviar'");
    target.btnEnviar = Utils.castView(view, R.id.btn_enviar, "field 'btnEnviar'", Button.class);
    btnEnviarView = view;
    // The debouncing listener drops a second click that arrives before the first is handled, so a
    // quick double tap does not send twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DetalleContactenosActivity target = this.target;
    // A second call to unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvTitulo = null;
    target.etComentario = null;
    target.btnEnviar = null;

    btnEnviarView.setOnClickListener(null);
    btnEnviarView = null;
  }
}
