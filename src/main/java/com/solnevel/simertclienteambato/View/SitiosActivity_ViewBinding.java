/*
 * Connects the three view fields of SitiosActivity to views in its layout and clears them on
 * unbind. The one-argument constructor searches the activity window's decor view, and the
 * two-argument one searches any given root. Each lookup names its field so that an error about a
 * missing view says which field it is.
 */
package com.solnevel.simertclienteambato.View;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevel.simertclienteambato.R;

public class SitiosActivity_ViewBinding implements Unbinder {
  private SitiosActivity target;

  @UiThread
  public SitiosActivity_ViewBinding(SitiosActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SitiosActivity_ViewBinding(SitiosActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mainContent = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mainContent'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SitiosActivity target = this.target;
    // unbind works only once: the first call clears target, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.mainContent = null;
  }
}
