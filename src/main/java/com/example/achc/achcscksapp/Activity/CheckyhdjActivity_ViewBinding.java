/*
 * Wires the views of CheckyhdjActivity's layout into its fields, and releases them again in
 * unbind. Each lookup finds a view by id and casts it to the field's class. A missing id or a
 * wrong type throws during construction, and the error names the field. The one-argument
 * constructor searches the activity's whole window, while the other searches whatever root it is
 * given. unbind works once; a second call throws.
 */
package com.example.achc.achcscksapp.Activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.achc.achcscksapp.R;

public class CheckyhdjActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind. A null value marks the binding as cleared, and unbind checks
   * for that to reject a repeat call.
   */
  private CheckyhdjActivity target;

  public CheckyhdjActivity_ViewBinding(CheckyhdjActivity target) {
    // The decor view is the top of the activity's window. setContentView must already have
    // attached the layout, or every required lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  public CheckyhdjActivity_ViewBinding(CheckyhdjActivity target, View source) {
    this.target = target;

    // Every lookup is required and they run in order. The quoted text, such as "field 'back'",
    // goes into the exception message when the id is absent. The first failure stops the
    // constructor, so the fields after it stay unset.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageButton.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.toolbarRightFrame = Utils.findRequiredViewAsType(source, R.id.toolbarRightFrame, "field 'toolbarRightFrame'", FrameLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.projectitem = Utils.findRequiredViewAsType(source, R.id.projectitem, "field 'projectitem'", EditText.class);
    target.llSelectview = Utils.findRequiredViewAsType(source, R.id.ll_selectview, "field 'llSelectview'", LinearLayout.class);
    target.btPhoto = Utils.findRequiredViewAsType(source, R.id.bt_photo, "field 'btPhoto'", Button.class);
    target.tvPhotonumber = Utils.findRequiredViewAsType(source, R.id.tv_photonumber, "field 'tvPhotonumber'", TextView.class);
    target.llPhoto = Utils.findRequiredViewAsType(source, R.id.ll_photo, "field 'llPhoto'", LinearLayout.class);
    target.tvYhdj = Utils.findRequiredViewAsType(source, R.id.tv_yhdj, "field 'tvYhdj'", TextView.class);
    target.tvYhtype = Utils.findRequiredViewAsType(source, R.id.tv_yhtype, "field 'tvYhtype'", TextView.class);
    target.tvYhtype1 = Utils.findRequiredViewAsType(source, R.id.tv_yhtype1, "field 'tvYhtype1'", TextView.class);
    target.ivPhotoitem1 = Utils.findRequiredViewAsType(source, R.id.iv_photoitem1, "field 'ivPhotoitem1'", ImageView.class);
    target.btnXz1 = Utils.findRequiredViewAsType(source, R.id.btn_xz1, "field 'btnXz1'", ImageButton.class);
    target.btnXz2 = Utils.findRequiredViewAsType(source, R.id.btn_xz2, "field 'btnXz2'", ImageButton.class);
    target.btnXz3 = Utils.findRequiredViewAsType(source, R.id.btn_xz3, "field 'btnXz3'", ImageButton.class);
    target.tvYhfrom = Utils.findRequiredViewAsType(source, R.id.tv_yhfrom, "field 'tvYhfrom'", TextView.class);
    target.btnXz0 = Utils.findRequiredViewAsType(source, R.id.btn_xz0, "field 'btnXz0'", ImageButton.class);
    target.tvWeather = Utils.findRequiredViewAsType(source, R.id.tv_weather, "field 'tvWeather'", TextView.class);
    target.btnXz4 = Utils.findRequiredViewAsType(source, R.id.btn_xz4, "field 'btnXz4'", ImageButton.class);
    target.tvPlace = Utils.findRequiredViewAsType(source, R.id.tv_place, "field 'tvPlace'", TextView.class);
    target.btnXz5 = Utils.findRequiredViewAsType(source, R.id.btn_xz5, "field 'btnXz5'", ImageButton.class);
    target.grid = Utils.findRequiredViewAsType(source, R.id.grid, "field 'grid'", GridView.class);
    target.tvPlace1 = Utils.findRequiredViewAsType(source, R.id.tv_place1, "field 'tvPlace1'", TextView.class);
    target.btnXz6 = Utils.findRequiredViewAsType(source, R.id.btn_xz6, "field 'btnXz6'", ImageButton.class);
  }

  @Override
  public void unbind() {
    // A local copy is kept so the fields can still be reached after this.target is cleared.
    CheckyhdjActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // this.target is cleared before the fields, so any later call sees null and throws instead of
    // nulling twice.
    this.target = null;

    // Nulling every view field drops the activity's references into the layout. The views then are
    // not kept reachable through the activity after its window is gone.
    target.back = null;
    target.toolbarTitle = null;
    target.toolbarRightFrame = null;
    target.toolbar = null;
    target.projectitem = null;
    target.llSelectview = null;
    target.btPhoto = null;
    target.tvPhotonumber = null;
    target.llPhoto = null;
    target.tvYhdj = null;
    target.tvYhtype = null;
    target.tvYhtype1 = null;
    target.ivPhotoitem1 = null;
    target.btnXz1 = null;
    target.btnXz2 = null;
    target.btnXz3 = null;
    target.tvYhfrom = null;
    target.btnXz0 = null;
    target.tvWeather = null;
    target.btnXz4 = null;
    target.tvPlace = null;
    target.btnXz5 = null;
    target.grid = null;
    target.tvPlace1 = null;
    target.btnXz6 = null;
  }
}
