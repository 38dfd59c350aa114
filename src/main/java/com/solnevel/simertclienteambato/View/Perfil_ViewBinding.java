/*
 * Binds Perfil's view fields to their layout ids and gives five of those views debounced click
 * listeners that call the activity. The five views are saved in fields so unbind() can detach
 * their listeners after nulling the activity's references. Four listeners forward the clicked view
 * to onClick(View). The password view calls a no-argument onClick() instead.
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
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnevel.simertclienteambato.R;

public class Perfil_ViewBinding implements Unbinder {
  private Perfil target;

  /**
   * The five saved View fields exist only so unbind() can remove the listeners attached below.
   */
  private View btnRecargarView;

  private View btnAgregarView;

  private View editFotoView;

  private View btnCancelarView;

  private View btnContrasenaView;

  @UiThread
  public Perfil_ViewBinding(Perfil target) {
    // Uses the decor view as the search root, so the layout must already be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Perfil_ViewBinding(final Perfil target, View source) {
    // Stored before the lookups, so unbind() can reject a second call when this is null.
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // findRequiredView keeps the raw View for the listener; castView then checks it is a Button
    // before assigning it.
    view = Utils.findRequiredView(source, R.id.btn_recargar, "field 'btnRecargar'");
    target.btnRecargar = Utils.castView(view, R.id.btn_recargar, "field 'btnRecargar'", Button.class);
    btnRecargarView = view;
    // The click handler receives the view, so Perfil must distinguish btnRecargar, btnAgregar,
    // editFoto and btnCancelar by that argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtNombreUsuario = Utils.findRequiredViewAsType(source, R.id.txtNombre_usuario, "field 'txtNombreUsuario'", TextView.class);
    target.txtCelularUsuario = Utils.findRequiredViewAsType(source, R.id.txtCelular_usuario, "field 'txtCelularUsuario'", TextView.class);
    target.txtCorreoUsuario = Utils.findRequiredViewAsType(source, R.id.txtCorreo_usuario, "field 'txtCorreoUsuario'", TextView.class);
    target.txtSaldoUsuario = Utils.findRequiredViewAsType(source, R.id.txtSaldo_usuario, "field 'txtSaldoUsuario'", TextView.class);
    target.listVehiculos = Utils.findRequiredViewAsType(source, R.id.list_vehiculos, "field 'listVehiculos'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_agregar, "field 'btnAgregar'");
    // btnAgregar and editFoto are bound as ImageView, so their layout elements must be image views
    // or castView throws.
    target.btnAgregar = Utils.castView(view, R.id.btn_agregar, "field 'btnAgregar'", ImageView.class);
    btnAgregarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.editFoto, "field 'editFoto'");
    target.editFoto = Utils.castView(view, R.id.editFoto, "field 'editFoto'", ImageView.class);
    editFotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.fotoUsuario = Utils.findRequiredViewAsType(source, R.id.fotoUsuario, "field 'fotoUsuario'", ImageView.class);
    target.mensaje = Utils.findRequiredViewAsType(source, R.id.mensaje, "field 'mensaje'", TextView.class);
    target.contprogres = Utils.findRequiredViewAsType(source, R.id.contprogres, "field 'contprogres'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnCancelar, "field 'btnCancelar'");
    target.btnCancelar = Utils.castView(view, R.id.btnCancelar, "field 'btnCancelar'", Button.class);
    btnCancelarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.contBnt = Utils.findRequiredViewAsType(source, R.id.contBnt, "field 'contBnt'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnContrasena, "field 'btnContrasena'");
    // btnContrasena is bound as a TextView, not a Button.
    target.btnContrasena = Utils.castView(view, R.id.btnContrasena, "field 'btnContrasena'", TextView.class);
    btnContrasenaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls a separate parameterless onClick(), so this view's action is handled by a
        // different method from the other four.
        target.onClick();
      }
    });
    target.contEditar = Utils.findRequiredViewAsType(source, R.id.contEditar, "field 'contEditar'", LinearLayout.class);
    target.mainContent = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mainContent'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Perfil target = this.target;
    // Repeating unbind() throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments any access to these fields in Perfil yields null.
    target.toolbar = null;
    target.btnRecargar = null;
    target.txtNombreUsuario = null;
    target.txtCelularUsuario = null;
    target.txtCorreoUsuario = null;
    target.txtSaldoUsuario = null;
    target.listVehiculos = null;
    target.btnAgregar = null;
    target.editFoto = null;
    target.fotoUsuario = null;
    target.mensaje = null;
    target.contprogres = null;
    target.btnCancelar = null;
    target.contBnt = null;
    target.btnContrasena = null;
    target.contEditar = null;
    target.mainContent = null;

    // Removing each listener ends the views' hold on the target.
    btnRecargarView.setOnClickListener(null);
    btnRecargarView = null;
    btnAgregarView.setOnClickListener(null);
    btnAgregarView = null;
    editFotoView.setOnClickListener(null);
    editFotoView = null;
    btnCancelarView.setOnClickListener(null);
    btnCancelarView = null;
    btnContrasenaView.setOnClickListener(null);
    btnContrasenaView = null;
  }
}
