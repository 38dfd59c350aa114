/*
 * Connects the views of PrincipalAmbato's layout to its fields in the same way. Each required view
 * is found by ID under the given root, checked against the field's type and assigned, and unbind
 * sets every one of those fields back to null. The one-argument constructor looks under the
 * activity window's decor view, so the activity's content must be set before it runs. A view
 * missing from the layout makes the constructor throw rather than leave a field null.
 */
package com.solnevel.simertclienteambato.View;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevel.simertclienteambato.R;
import com.solnevel.simertclienteambato.elementos.ItemSelectorViewVehiculo;

public class PrincipalAmbato_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared, and any later unbind throws.
   */
  private PrincipalAmbato target;

  @UiThread
  public PrincipalAmbato_ViewBinding(PrincipalAmbato target) {
    // Looks up views under the whole window, which includes the content set by the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrincipalAmbato_ViewBinding(PrincipalAmbato target, View source) {
    this.target = target;

    // Each lookup fails with an exception that names the field, if the ID is absent or the view
    // cannot be cast to the requested class.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // ItemSelectorViewVehiculo is a project view class; the lookup succeeds only if the view at
    // this ID is that class or a subclass of it.
    target.itemSelectorViewVehiculos = Utils.findRequiredViewAsType(source, R.id.item_selector_view_vehiculos, "field 'itemSelectorViewVehiculos'", ItemSelectorViewVehiculo.class);
    target.btnParquear = Utils.findRequiredViewAsType(source, R.id.btnParquear, "field 'btnParquear'", Button.class);
    target.txtHora = Utils.findRequiredViewAsType(source, R.id.txtHora, "field 'txtHora'", TextView.class);
    target.txtHoraFin = Utils.findRequiredViewAsType(source, R.id.txtHoraFin, "field 'txtHoraFin'", TextView.class);
    target.contInfoParqueo = Utils.findRequiredViewAsType(source, R.id.contInfoParqueo, "field 'contInfoParqueo'", LinearLayout.class);
    // The requested classes must match the layout: mainContent must be a CoordinatorLayout, and
    // each container must be a LinearLayout.
    target.mainContent = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mainContent'", CoordinatorLayout.class);
    target.txtSaldo2 = Utils.findRequiredViewAsType(source, R.id.txtSaldo2, "field 'txtSaldo2'", TextView.class);
    target.txtDireccion2 = Utils.findRequiredViewAsType(source, R.id.txtDireccion2, "field 'txtDireccion2'", TextView.class);
    target.txtZona2 = Utils.findRequiredViewAsType(source, R.id.txtZona2, "field 'txtZona2'", TextView.class);
    target.txtDirZona = Utils.findRequiredViewAsType(source, R.id.txtDirZona, "field 'txtDirZona'", TextView.class);
    target.contEditTiempo = Utils.findRequiredViewAsType(source, R.id.contEditTiempo, "field 'contEditTiempo'", LinearLayout.class);
    // editTiempo is bound as a TextView, so the view at this ID may be any TextView, including an
    // EditText.
    target.editTiempo = Utils.findRequiredViewAsType(source, R.id.editTiempo, "field 'editTiempo'", TextView.class);
    target.txtCosto = Utils.findRequiredViewAsType(source, R.id.txtCosto, "field 'txtCosto'", TextView.class);
    target.imgInformacion = Utils.findRequiredViewAsType(source, R.id.img_informacion, "field 'imgInformacion'", ImageView.class);
    target.imgRecarga = Utils.findRequiredViewAsType(source, R.id.img_recarga, "field 'imgRecarga'", ImageView.class);
    target.contMapa = Utils.findRequiredViewAsType(source, R.id.cont_mapa, "field 'contMapa'", LinearLayout.class);
    target.contHistorial = Utils.findRequiredViewAsType(source, R.id.cont_historial, "field 'contHistorial'", LinearLayout.class);
    target.contSaldo = Utils.findRequiredViewAsType(source, R.id.cont_saldo, "field 'contSaldo'", LinearLayout.class);
    target.contPerfil = Utils.findRequiredViewAsType(source, R.id.cont_perfil, "field 'contPerfil'", LinearLayout.class);
    target.contSitios = Utils.findRequiredViewAsType(source, R.id.cont_sitios, "field 'contSitios'", LinearLayout.class);
    target.contContactanos = Utils.findRequiredViewAsType(source, R.id.cont_contactanos, "field 'contContactanos'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrincipalAmbato target = this.target;
    // Guards against a second unbind, because the target reference has already been dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared in the same order they were bound. A field added to the constructor needs
    // a matching line here, or the activity keeps its view reference after unbind.
    target.toolbar = null;
    target.itemSelectorViewVehiculos = null;
    target.btnParquear = null;
    target.txtHora = null;
    target.txtHoraFin = null;
    target.contInfoParqueo = null;
    target.mainContent = null;
    target.txtSaldo2 = null;
    target.txtDireccion2 = null;
    target.txtZona2 = null;
    target.txtDirZona = null;
    target.contEditTiempo = null;
    target.editTiempo = null;
    target.txtCosto = null;
    target.imgInformacion = null;
    target.imgRecarga = null;
    target.contMapa = null;
    target.contHistorial = null;
    target.contSaldo = null;
    target.contPerfil = null;
    target.contSitios = null;
    target.contContactanos = null;
  }
}
