/*
 * Binds forty view fields of the Principal activity to the views in its layout through the
 * ButterKnife Unbinder contract, and later clears them. A constructor looks up every field by
 * resource id under a root view, and unbind() sets the same forty fields back to null. The stored
 * target acts as the binding's state: it is set while bound and null afterwards. Calls must run in
 * order: construct once after the layout exists, then call unbind() at most once.
 */
package com.solnevel.simertclienteambato.View;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevel.simertclienteambato.R;
import com.solnevel.simertclienteambato.Util.CustomEventMapView;
import com.solnevel.simertclienteambato.elementos.ItemSelectorViewVehiculo;

/**
 * Holds only the activity reference; the views themselves live in the activity's own fields, so
 * Principal reads them directly after binding.
 */
public class Principal_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind() uses a null value here to detect a second
   * call.
   */
  private Principal target;

  /**
   * Convenience entry point for an activity: it searches the whole window rather than a given
   * subtree.
   */
  @UiThread
  public Principal_ViewBinding(Principal target) {
    // The decor view is the window's root, so the lookups succeed only after the activity's
    // content layout has been inflated into it; calling this earlier makes the first required
    // lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against an explicit root view, so each id must be found somewhere under source.
   */
  @UiThread
  public Principal_ViewBinding(Principal target, View source) {
    // Stored before any lookup so that unbind() can later reach the same activity.
    this.target = target;

    // Each lookup finds the view by id and casts it to the given class; a missing view or a view
    // of another class throws, and the quoted field name appears in that error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The class passed must match the class the layout declares for this id, otherwise the cast
    // check fails.
    target.itemSelectorViewVehiculos = Utils.findRequiredViewAsType(source, R.id.item_selector_view_vehiculos, "field 'itemSelectorViewVehiculos'", ItemSelectorViewVehiculo.class);
    target.btnParquear = Utils.findRequiredViewAsType(source, R.id.btnParquear, "field 'btnParquear'", Button.class);
    target.btnUbicacion = Utils.findRequiredViewAsType(source, R.id.btnUbicacion, "field 'btnUbicacion'", ImageView.class);
    target.contInfoDireccion = Utils.findRequiredViewAsType(source, R.id.contInfoDireccion, "field 'contInfoDireccion'", LinearLayout.class);
    target.txtSaldo = Utils.findRequiredViewAsType(source, R.id.txtSaldo, "field 'txtSaldo'", TextView.class);
    target.txtDireccion = Utils.findRequiredViewAsType(source, R.id.txtDireccion, "field 'txtDireccion'", TextView.class);
    target.txtZona = Utils.findRequiredViewAsType(source, R.id.txtZona, "field 'txtZona'", TextView.class);
    target.txtHora = Utils.findRequiredViewAsType(source, R.id.txtHora, "field 'txtHora'", TextView.class);
    target.txtHoraFin = Utils.findRequiredViewAsType(source, R.id.txtHoraFin, "field 'txtHoraFin'", TextView.class);
    target.contInfoParqueo = Utils.findRequiredViewAsType(source, R.id.contInfoParqueo, "field 'contInfoParqueo'", LinearLayout.class);
    target.mainContent = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mainContent'", CoordinatorLayout.class);
    target.linearzona = Utils.findRequiredViewAsType(source, R.id.linearzona, "field 'linearzona'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.imgParPla = Utils.findRequiredViewAsType(source, R.id.imgParPla, "field 'imgParPla'", ImageView.class);
    target.btnRuta = Utils.findRequiredViewAsType(source, R.id.btn_ruta, "field 'btnRuta'", Button.class);
    target.callePrincipal = Utils.findRequiredViewAsType(source, R.id.calle_principal, "field 'callePrincipal'", TextView.class);
    target.card = Utils.findRequiredViewAsType(source, R.id.card, "field 'card'", RelativeLayout.class);
    target.conPro = Utils.findRequiredViewAsType(source, R.id.conPro, "field 'conPro'", LinearLayout.class);
    target.numero = Utils.findRequiredViewAsType(source, R.id.numero, "field 'numero'", TextView.class);
    target.titulo = Utils.findRequiredViewAsType(source, R.id.titulo, "field 'titulo'", TextView.class);
    target.imageViewExpand = Utils.findRequiredViewAsType(source, R.id.imageViewExpand, "field 'imageViewExpand'", ImageView.class);
    target.txtSaldo2 = Utils.findRequiredViewAsType(source, R.id.txtSaldo2, "field 'txtSaldo2'", TextView.class);
    target.txtDireccion2 = Utils.findRequiredViewAsType(source, R.id.txtDireccion2, "field 'txtDireccion2'", TextView.class);
    target.txtZona2 = Utils.findRequiredViewAsType(source, R.id.txtZona2, "field 'txtZona2'", TextView.class);
    target.txtDirZona = Utils.findRequiredViewAsType(source, R.id.txtDirZona, "field 'txtDirZona'", TextView.class);
    target.ivBorrarRuta = Utils.findRequiredViewAsType(source, R.id.ivBorrarRuta, "field 'ivBorrarRuta'", ImageView.class);
    target.contEditTiempo = Utils.findRequiredViewAsType(source, R.id.contEditTiempo, "field 'contEditTiempo'", LinearLayout.class);
    target.editTiempo = Utils.findRequiredViewAsType(source, R.id.editTiempo, "field 'editTiempo'", TextView.class);
    target.txtCosto = Utils.findRequiredViewAsType(source, R.id.txtCosto, "field 'txtCosto'", TextView.class);
    target.txtCostoParqueo = Utils.findRequiredViewAsType(source, R.id.txtCostoParqueo, "field 'txtCostoParqueo'", TextView.class);
    target.txtHorario = Utils.findRequiredViewAsType(source, R.id.txtHorario, "field 'txtHorario'", TextView.class);
    target.btnCancelar = Utils.findRequiredViewAsType(source, R.id.btn_cancelar, "field 'btnCancelar'", Button.class);
    target.bottomSheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'bottomSheet'", LinearLayout.class);
    target.txtCercano = Utils.findRequiredViewAsType(source, R.id.txt_cercano, "field 'txtCercano'", TextView.class);
    // These two are bound as EditText, so the layout entries for idplaza and tipo must be editable
    // text views.
    target.idplaza = Utils.findRequiredViewAsType(source, R.id.idplaza, "field 'idplaza'", EditText.class);
    target.tipo = Utils.findRequiredViewAsType(source, R.id.tipo, "field 'tipo'", EditText.class);
    // The map is bound as the app's own map view class, so the layout must declare that class for
    // mapView.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", CustomEventMapView.class);
    target.imgInformacion = Utils.findRequiredViewAsType(source, R.id.img_informacion, "field 'imgInformacion'", ImageView.class);
    target.imgRecarga = Utils.findRequiredViewAsType(source, R.id.img_recarga, "field 'imgRecarga'", ImageView.class);
  }

  /**
   * Subclasses that override this must call the super method, or these fields stay set.
   */
  @Override
  @CallSuper
  public void unbind() {
    Principal target = this.target;
    // Guards against a double unbind: the first call leaves target null, so any later call lands
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding no longer refers to the activity even while the
    // nulling below runs.
    this.target = null;

    // Every field bound in the constructor is nulled here in the same order, so the activity keeps
    // no reference to the released views; any activity code that reads these fields after unbind()
    // gets null.
    target.toolbar = null;
    target.itemSelectorViewVehiculos = null;
    target.btnParquear = null;
    target.btnUbicacion = null;
    target.contInfoDireccion = null;
    target.txtSaldo = null;
    target.txtDireccion = null;
    target.txtZona = null;
    target.txtHora = null;
    target.txtHoraFin = null;
    target.contInfoParqueo = null;
    target.mainContent = null;
    target.linearzona = null;
    target.title = null;
    target.imgParPla = null;
    target.btnRuta = null;
    target.callePrincipal = null;
    target.card = null;
    target.conPro = null;
    target.numero = null;
    target.titulo = null;
    target.imageViewExpand = null;
    target.txtSaldo2 = null;
    target.txtDireccion2 = null;
    target.txtZona2 = null;
    target.txtDirZona = null;
    target.ivBorrarRuta = null;
    target.contEditTiempo = null;
    target.editTiempo = null;
    target.txtCosto = null;
    target.txtCostoParqueo = null;
    target.txtHorario = null;
    target.btnCancelar = null;
    target.bottomSheet = null;
    target.txtCercano = null;
    target.idplaza = null;
    target.tipo = null;
    target.mapView = null;
    target.imgInformacion = null;
    target.imgRecarga = null;
  }
}
