/*
 * Fills RegistroParqueadero's view fields from its layout and empties them again. The constructor
 * looks up each id under one root view and writes the found view straight into the activity's
 * field, so the activity can use it at once. unbind sets the same seventeen fields to null and
 * works only once per binding. The lookup only finds views already in the window, so construction
 * has to follow setContentView.
 */
package com.solnevel.simertclienteambato.View;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mapbox.mapboxsdk.maps.MapView;
import com.solnevel.simertclienteambato.R;

/**
 * Binds the views of {@link RegistroParqueadero}.
 */
public class RegistroParqueadero_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind nulls it, and a null here marks the binding as
   * already cleared.
   */
  private RegistroParqueadero target;

  @UiThread
  public RegistroParqueadero_ViewBinding(RegistroParqueadero target) {
    // Uses the window's decor view as the root, so any id in the activity's content view can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegistroParqueadero_ViewBinding(RegistroParqueadero target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException naming the field when the id is absent or the
    // view is of another class. A layout change therefore shows up when the screen opens, not
    // later as a null field.
    target.btnMiUbicacion = Utils.findRequiredViewAsType(source, R.id.btnMiUbicacion, "field 'btnMiUbicacion'", Button.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    target.editCallePrincipal = Utils.findRequiredViewAsType(source, R.id.editCallePrincipal, "field 'editCallePrincipal'", EditText.class);
    // The id differs in form from the field name (edit_CalleSecundaria), so renaming either side
    // means changing this line.
    target.editCalleSecundaria = Utils.findRequiredViewAsType(source, R.id.edit_CalleSecundaria, "field 'editCalleSecundaria'", EditText.class);
    target.mainContent = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mainContent'", CoordinatorLayout.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.btnSkip = Utils.findRequiredViewAsType(source, R.id.btn_skip, "field 'btnSkip'", Button.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
    target.editNombreParqueo = Utils.findRequiredViewAsType(source, R.id.editNombreParqueo, "field 'editNombreParqueo'", EditText.class);
    target.editCapacidad = Utils.findRequiredViewAsType(source, R.id.editCapacidad, "field 'editCapacidad'", EditText.class);
    target.editFraccion = Utils.findRequiredViewAsType(source, R.id.editFraccion, "field 'editFraccion'", EditText.class);
    target.editCostoFraccion = Utils.findRequiredViewAsType(source, R.id.editCostoFraccion, "field 'editCostoFraccion'", EditText.class);
    target.imgFraccion = Utils.findRequiredViewAsType(source, R.id.imgFraccion, "field 'imgFraccion'", ImageView.class);
    target.imgParqueo = Utils.findRequiredViewAsType(source, R.id.imgParqueo, "field 'imgParqueo'", ImageView.class);
    target.btnFoto = Utils.findRequiredViewAsType(source, R.id.btnFoto, "field 'btnFoto'", Button.class);
    target.contMapa = Utils.findRequiredViewAsType(source, R.id.contMapa, "field 'contMapa'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and this.target is cleared first, so a second unbind hits
    // the check below and throws instead of running again.
    RegistroParqueadero target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views, such as the MapView. Any
    // use of these fields after unbind sees null.
    target.btnMiUbicacion = null;
    target.mapView = null;
    target.editCallePrincipal = null;
    target.editCalleSecundaria = null;
    target.mainContent = null;
    target.drawerLayout = null;
    target.btnSkip = null;
    target.btnNext = null;
    target.editNombreParqueo = null;
    target.editCapacidad = null;
    target.editFraccion = null;
    target.editCostoFraccion = null;
    target.imgFraccion = null;
    target.imgParqueo = null;
    target.btnFoto = null;
    target.contMapa = null;
    target.toolbar = null;
  }
}
