/*
 * Fills twelve view fields of HorarioParqueo and sets all twelve back to null in unbind. They are
 * three day groups (Monday to Friday, Saturday, Sunday), each with a from field, a to field and a
 * check box, plus the toolbar and the skip and next buttons. An instance is bound to one target
 * and can be unbound only once.
 */
package com.solnevel.simertclienteambato.View;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solnevel.simertclienteambato.R;

/**
 * Binds the views of {@link HorarioParqueo}.
 */
public class HorarioParqueo_ViewBinding implements Unbinder {
  private HorarioParqueo target;

  @UiThread
  public HorarioParqueo_ViewBinding(HorarioParqueo target) {
    // The one-argument form looks up every view in the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HorarioParqueo_ViewBinding(HorarioParqueo target, View source) {
    this.target = target;

    // The from and to fields are read as TextView, so the layout may hold a TextView or a subclass
    // of it, such as EditText.
    target.editDesdeLun = Utils.findRequiredViewAsType(source, R.id.editDesdeLun, "field 'editDesdeLun'", TextView.class);
    target.editHastaLu = Utils.findRequiredViewAsType(source, R.id.editHastaLu, "field 'editHastaLu'", TextView.class);
    target.editDesdeSa = Utils.findRequiredViewAsType(source, R.id.editDesdeSa, "field 'editDesdeSa'", TextView.class);
    target.editHastaSa = Utils.findRequiredViewAsType(source, R.id.editHastaSa, "field 'editHastaSa'", TextView.class);
    target.editDesdeDo = Utils.findRequiredViewAsType(source, R.id.editDesdeDo, "field 'editDesdeDo'", TextView.class);
    target.editHastaDo = Utils.findRequiredViewAsType(source, R.id.editHastaDo, "field 'editHastaDo'", TextView.class);
    // One check box per day group. The field names pair each box with its from and to fields
    // above.
    target.chLunVie = Utils.findRequiredViewAsType(source, R.id.chLunVie, "field 'chLunVie'", CheckBox.class);
    target.chSabado = Utils.findRequiredViewAsType(source, R.id.chSabado, "field 'chSabado'", CheckBox.class);
    target.chDomingo = Utils.findRequiredViewAsType(source, R.id.chDomingo, "field 'chDomingo'", CheckBox.class);
    // A missing id or a wrong type for any of these twelve views makes binding throw at once,
    // before the screen uses any field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.btnSkip = Utils.findRequiredViewAsType(source, R.id.btn_skip, "field 'btnSkip'", Button.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HorarioParqueo target = this.target;
    // A second unbind throws, because the target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field is set to null so the bound views can be released; code that uses them after
    // unbind finds null.
    target.editDesdeLun = null;
    target.editHastaLu = null;
    target.editDesdeSa = null;
    target.editHastaSa = null;
    target.editDesdeDo = null;
    target.editHastaDo = null;
    target.chLunVie = null;
    target.chSabado = null;
    target.chDomingo = null;
    target.toolbar = null;
    target.btnSkip = null;
    target.btnNext = null;
  }
}
