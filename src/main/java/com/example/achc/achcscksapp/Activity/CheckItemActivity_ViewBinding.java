/*
 * Copies eight views of a CheckItemActivity layout into the activity's fields, and later clears
 * them. The constructor looks up each id in a view tree, checks the view's type and stores it in
 * the matching field of the target. unbind sets each of those fields back to null and drops the
 * target, and it may run only once.
 */
package com.example.achc.achcscksapp.Activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.achc.achcscksapp.R;

public class CheckItemActivity_ViewBinding implements Unbinder {
  private CheckItemActivity target;

  /**
   * Uses the window's decor view as the tree to search, so it must run after the activity's
   * setContentView or the lookups find nothing.
   */
  public CheckItemActivity_ViewBinding(CheckItemActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CheckItemActivity_ViewBinding(CheckItemActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view is not of the given class, and the
    // quoted field name goes into that error.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageButton.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.toolbarRightFrame = Utils.findRequiredViewAsType(source, R.id.toolbarRightFrame, "field 'toolbarRightFrame'", FrameLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.scanbtn = Utils.findRequiredViewAsType(source, R.id.scanbtn, "field 'scanbtn'", Button.class);
    target.tvSelect = Utils.findRequiredViewAsType(source, R.id.tv_select, "field 'tvSelect'", LinearLayout.class);
    target.tvSelview = Utils.findRequiredViewAsType(source, R.id.tv_selview, "field 'tvSelview'", ListView.class);
    target.grid = Utils.findRequiredViewAsType(source, R.id.grid, "field 'grid'", GridView.class);
  }

  @Override
  public void unbind() {
    CheckItemActivity target = this.target;
    // The target is cleared by the first call, so a second unbind throws instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.toolbarTitle = null;
    target.toolbarRightFrame = null;
    target.toolbar = null;
    target.scanbtn = null;
    target.tvSelect = null;
    target.tvSelview = null;
    target.grid = null;
  }
}
