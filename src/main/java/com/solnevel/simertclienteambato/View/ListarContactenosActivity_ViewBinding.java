/*
 * Assigns the toolbar and the list view of ListarContactenosActivity, and sets both to null in
 * unbind. The list's contents are not set here. Unbinding twice throws.
 */
package com.solnevel.simertclienteambato.View;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevel.simertclienteambato.R;

/**
 * Binds the views of {@link ListarContactenosActivity}.
 */
public class ListarContactenosActivity_ViewBinding implements Unbinder {
  private ListarContactenosActivity target;

  @UiThread
  public ListarContactenosActivity_ViewBinding(ListarContactenosActivity target) {
    // The one-argument form searches the activity's whole window for both views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ListarContactenosActivity_ViewBinding(ListarContactenosActivity target, View source) {
    this.target = target;

    // Throws at once if either id is missing from the layout or the view has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.listaContactenos = Utils.findRequiredViewAsType(source, R.id.lista_contactenos, "field 'listaContactenos'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListarContactenosActivity target = this.target;
    // The target is released before the fields are set to null, so a repeated call stops at this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.listaContactenos = null;
  }
}
