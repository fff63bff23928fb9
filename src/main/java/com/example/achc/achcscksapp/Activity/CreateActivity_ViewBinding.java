/*
 * Wires the registration screen's views into CreateActivity's fields, and releases them in unbind.
 * Each required lookup by id throws during construction if the view is missing, and the message
 * names the field. After that the activity can attach its click listeners safely. A second unbind
 * throws IllegalStateException.
 */
package com.example.achc.achcscksapp.Activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.achc.achcscksapp.R;

public class CreateActivity_ViewBinding implements Unbinder {
  private CreateActivity target;

  public CreateActivity_ViewBinding(CreateActivity target) {
    // The decor view covers the whole activity window. The layout must already be set, or the
    // lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public CreateActivity_ViewBinding(CreateActivity target, View source) {
    this.target = target;

    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    // view is looked up without a type check, so any View class with this id is accepted. Every
    // other field is cast to a specific widget class.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.etGetyam = Utils.findRequiredViewAsType(source, R.id.et_getyam, "field 'etGetyam'", Button.class);
    target.etYzm = Utils.findRequiredViewAsType(source, R.id.et_yzm, "field 'etYzm'", EditText.class);
    target.etNpwd = Utils.findRequiredViewAsType(source, R.id.et_npwd, "field 'etNpwd'", EditText.class);
    target.etRnpwd = Utils.findRequiredViewAsType(source, R.id.et_rnpwd, "field 'etRnpwd'", EditText.class);
    target.etRigster = Utils.findRequiredViewAsType(source, R.id.et_rigster, "field 'etRigster'", Button.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageButton.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.toolbarRightFrame = Utils.findRequiredViewAsType(source, R.id.toolbarRightFrame, "field 'toolbarRightFrame'", FrameLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUsername'", EditText.class);
  }

  @Override
  public void unbind() {
    CreateActivity target = this.target;
    // A null target means unbind already ran. The check stops the fields from being cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // this.target is cleared before the fields, so even a partly finished unbind marks the binding
    // as released.
    this.target = null;

    // Nulling the fields drops the activity's references to the layout's views.
    target.etPhone = null;
    target.view = null;
    target.etGetyam = null;
    target.etYzm = null;
    target.etNpwd = null;
    target.etRnpwd = null;
    target.etRigster = null;
    target.back = null;
    target.toolbarTitle = null;
    target.toolbarRightFrame = null;
    target.toolbar = null;
    target.etUsername = null;
  }
}
