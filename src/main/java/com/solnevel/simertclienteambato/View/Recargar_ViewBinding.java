/*
 * Connects Recargar's view fields to its layout. The constructor finds each view by id inside the
 * source view, checks its type and assigns it straight into the activity's package-visible fields.
 * It also routes clicks on btn_canjear to Recargar.onClick. unbind reverses this by nulling every
 * field and removing the click listener, and it may run only once per binding.
 */
package com.solnevel.simertclienteambato.View;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevel.simertclienteambato.R;

public class Recargar_ViewBinding implements Unbinder {
  private Recargar target;

  private View viewBtnCanjear;

  @UiThread
  public Recargar_ViewBinding(Recargar target) {
    // With no root view given, the activity window's decor view is searched, so any view in the
    // content layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Recargar_ViewBinding(final Recargar target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field when the id is missing or the view has
    // another type, so binding stops at the first mismatch rather than leaving a null field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.txtNombreUsuario = Utils.findRequiredViewAsType(source, R.id.txtNombre_usuario, "field 'txtNombreUsuario'", TextView.class);
    target.txtSaldoUsuario = Utils.findRequiredViewAsType(source, R.id.txtSaldo_usuario, "field 'txtSaldoUsuario'", TextView.class);
    target.listZonaA = Utils.findRequiredViewAsType(source, R.id.list_zonaA, "field 'listZonaA'", RecyclerView.class);
    target.imageViewExpand = Utils.findRequiredViewAsType(source, R.id.imageViewExpand, "field 'imageViewExpand'", ImageView.class);
    target.imageViewExpand2 = Utils.findRequiredViewAsType(source, R.id.imageViewExpand2, "field 'imageViewExpand2'", ImageView.class);
    target.listZonaB = Utils.findRequiredViewAsType(source, R.id.list_zonaB, "field 'listZonaB'", RecyclerView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.txtCodigo = Utils.findRequiredViewAsType(source, R.id.txtCodigo, "field 'txtCodigo'", EditText.class);
    // Found as a plain View first, because the same object is cast for the field, kept for unbind
    // and given the click listener.
    view = Utils.findRequiredView(source, R.id.btn_canjear, "field 'btnCanjear'");
    target.btnCanjear = Utils.castView(view, R.id.btn_canjear, "field 'btnCanjear'", Button.class);
    viewBtnCanjear = view;
    // The debouncing listener drops further clicks after one is handled until the main thread
    // re-enables clicks, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.fotoUsuario = Utils.findRequiredViewAsType(source, R.id.fotoUsuario, "field 'fotoUsuario'", ImageView.class);
    target.mainContent = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mainContent'", CoordinatorLayout.class);
    target.sppinerCiudad = Utils.findRequiredViewAsType(source, R.id.sppinerCiudad, "field 'sppinerCiudad'", Spinner.class);
    target.contCanjear = Utils.findRequiredViewAsType(source, R.id.contCanjear, "field 'contCanjear'", LinearLayout.class);
    target.txtMensaje = Utils.findRequiredViewAsType(source, R.id.txtMensaje, "field 'txtMensaje'", TextView.class);
    target.btnComprarSaldo = Utils.findRequiredViewAsType(source, R.id.btn_comprar_saldo, "field 'btnComprarSaldo'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Recargar target = this.target;
    // target is nulled right after this check, so a second unbind always throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.txtNombreUsuario = null;
    target.txtSaldoUsuario = null;
    target.listZonaA = null;
    target.imageViewExpand = null;
    target.imageViewExpand2 = null;
    target.listZonaB = null;
    target.drawerLayout = null;
    target.txtCodigo = null;
    target.btnCanjear = null;
    target.fotoUsuario = null;
    target.mainContent = null;
    target.sppinerCiudad = null;
    target.contCanjear = null;
    target.txtMensaje = null;
    target.btnComprarSaldo = null;

    // The listener is removed from the kept view so the button no longer calls into the activity
    // once unbound.
    viewBtnCanjear.setOnClickListener(null);
    viewBtnCanjear = null;
  }
}
