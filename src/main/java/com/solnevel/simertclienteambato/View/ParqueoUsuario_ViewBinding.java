/*
 * Binds ParqueoUsuario's view fields to their layout ids and hooks both its buttons to the
 * activity's onClick(View). It keeps the two button views so unbind() can detach their listeners
 * and null every bound field. Binding and unbinding run on the UI thread.
 */
package com.solnevel.simertclienteambato.View;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevel.simertclienteambato.R;
import com.solnevel.simertclienteambato.Util.CustomEventMapView;

public class ParqueoUsuario_ViewBinding implements Unbinder {
  private ParqueoUsuario target;

  /**
   * Kept only so unbind() can remove this button's click listener; the activity field is nulled
   * separately.
   */
  private View btnAumentarTiempoView;

  private View btnLiberarView;

  @UiThread
  public ParqueoUsuario_ViewBinding(ParqueoUsuario target) {
    // Binds against the decor view, which works only after the activity has called setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ParqueoUsuario_ViewBinding(final ParqueoUsuario target, View source) {
    // Storing target first lets unbind() detect an already-cleared binding through this field.
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from the layout or the view has a different class, so
    // a layout edit that drops any of these ids fails here.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", CustomEventMapView.class);
    target.ivMiUbicacion = Utils.findRequiredViewAsType(source, R.id.ivMiUbicacion, "field 'ivMiUbicacion'", ImageView.class);
    target.ivBorrarRuta = Utils.findRequiredViewAsType(source, R.id.ivBorrarRuta, "field 'ivBorrarRuta'", ImageView.class);
    target.tvTimeCount = Utils.findRequiredViewAsType(source, R.id.tvTimeCount, "field 'tvTimeCount'", TextView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    // findRequiredView followed by castView keeps the untyped View for the listener and the saved
    // field, while the target gets the typed Button.
    view = Utils.findRequiredView(source, R.id.btn_aumentar_tiempo, "field 'btnAumentarTiempo'");
    target.btnAumentarTiempo = Utils.castView(view, R.id.btn_aumentar_tiempo, "field 'btnAumentarTiempo'", Button.class);
    btnAumentarTiempoView = view;
    // DebouncingOnClickListener ignores rapid repeat taps. The clicked view is passed to onClick,
    // so the activity tells this button from btnLiberar by that argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtHoras = Utils.findRequiredViewAsType(source, R.id.txtHoras, "field 'txtHoras'", TextView.class);
    target.txtMinutos = Utils.findRequiredViewAsType(source, R.id.txtMinutos, "field 'txtMinutos'", TextView.class);
    target.txtPrueba = Utils.findRequiredViewAsType(source, R.id.txtPrueba, "field 'txtPrueba'", TextView.class);
    target.btnRuta = Utils.findRequiredViewAsType(source, R.id.btn_ruta, "field 'btnRuta'", ImageView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.ivCarro = Utils.findRequiredViewAsType(source, R.id.ivCarro, "field 'ivCarro'", ImageView.class);
    target.txtSaldoUtilizable = Utils.findRequiredViewAsType(source, R.id.txtSaldo_utilizable, "field 'txtSaldoUtilizable'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnLiberar, "field 'btnLiberar'");
    target.btnLiberar = Utils.castView(view, R.id.btnLiberar, "field 'btnLiberar'", Button.class);
    btnLiberarView = view;
    // Routes to the same onClick(View) as btnAumentarTiempo.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtSaldoGastado = Utils.findRequiredViewAsType(source, R.id.txtSaldo_gastado, "field 'txtSaldoGastado'", TextView.class);
    target.mainContent = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mainContent'", CoordinatorLayout.class);
    target.txtSaldo2 = Utils.findRequiredViewAsType(source, R.id.txtSaldo2, "field 'txtSaldo2'", TextView.class);
    target.horaRegistro = Utils.findRequiredViewAsType(source, R.id.horaRegistro, "field 'horaRegistro'", TextView.class);
    target.plazaZona = Utils.findRequiredViewAsType(source, R.id.plazaZona, "field 'plazaZona'", TextView.class);
    target.tiempSolicitado = Utils.findRequiredViewAsType(source, R.id.tiempSolicitado, "field 'tiempSolicitado'", TextView.class);
    target.tvTimeCount2 = Utils.findRequiredViewAsType(source, R.id.tvTimeCount2, "field 'tvTimeCount2'", TextView.class);
    target.contInfo = Utils.findRequiredViewAsType(source, R.id.contInfo, "field 'contInfo'", LinearLayout.class);
    target.cardInfo = Utils.findRequiredViewAsType(source, R.id.cardInfo, "field 'cardInfo'", CardView.class);
    target.txtPlaca = Utils.findRequiredViewAsType(source, R.id.txtPlaca, "field 'txtPlaca'", TextView.class);
    target.txtColor = Utils.findRequiredViewAsType(source, R.id.txtColor, "field 'txtColor'", TextView.class);
    target.txtTiempoCrono = Utils.findRequiredViewAsType(source, R.id.txtTiempoCrono, "field 'txtTiempoCrono'", TextView.class);
    target.contInformacion = Utils.findRequiredViewAsType(source, R.id.contInformacion, "field 'contInformacion'", LinearLayout.class);
    target.contInfoPlaca = Utils.findRequiredViewAsType(source, R.id.contInfoPlaca, "field 'contInfoPlaca'", LinearLayout.class);
    target.imgDown = Utils.findRequiredViewAsType(source, R.id.imgDown, "field 'imgDown'", ImageView.class);
    target.imgUp = Utils.findRequiredViewAsType(source, R.id.imgUp, "field 'imgUp'", ImageView.class);
    target.tvTimeCountExcedido = Utils.findRequiredViewAsType(source, R.id.tvTimeCountExcedido, "field 'tvTimeCountExcedido'", TextView.class);
    target.txtPlaza = Utils.findRequiredViewAsType(source, R.id.txt_plaza, "field 'txtPlaza'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ParqueoUsuario target = this.target;
    // Throws on a second call, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field means the activity must not touch these views after unbind().
    target.toolbar = null;
    target.mapView = null;
    target.ivMiUbicacion = null;
    target.ivBorrarRuta = null;
    target.tvTimeCount = null;
    target.drawerLayout = null;
    target.btnAumentarTiempo = null;
    target.txtHoras = null;
    target.txtMinutos = null;
    target.txtPrueba = null;
    target.btnRuta = null;
    target.progressbar = null;
    target.ivCarro = null;
    target.txtSaldoUtilizable = null;
    target.btnLiberar = null;
    target.txtSaldoGastado = null;
    target.mainContent = null;
    target.txtSaldo2 = null;
    target.horaRegistro = null;
    target.plazaZona = null;
    target.tiempSolicitado = null;
    target.tvTimeCount2 = null;
    target.contInfo = null;
    target.cardInfo = null;
    target.txtPlaca = null;
    target.txtColor = null;
    target.txtTiempoCrono = null;
    target.contInformacion = null;
    target.contInfoPlaca = null;
    target.imgDown = null;
    target.imgUp = null;
    target.tvTimeCountExcedido = null;
    target.txtPlaza = null;

    // Detaching listeners stops the views from keeping a reference to the activity through the
    // anonymous listener classes.
    btnAumentarTiempoView.setOnClickListener(null);
    btnAumentarTiempoView = null;
    btnLiberarView.setOnClickListener(null);
    btnLiberarView = null;
  }
}
