/*
 * Binds GridPhotoImageActivity's grid field and routes clicks on the view with id imageview to
 * target.onViewClicked. The clicked view is kept only in this object so unbind can detach its
 * listener. unbind nulls grid, removes the listener, and throws if called a second time.
 */
package com.example.achc.achcscksapp.Activity;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.achc.achcscksapp.R;

public class GridPhotoImageActivity_ViewBinding implements Unbinder {
  private GridPhotoImageActivity target;

  /**
   * Holds the clicked view because the activity has no field for it. Without this reference,
   * unbind could not remove the listener.
   */
  private View view2131230909;

  public GridPhotoImageActivity_ViewBinding(GridPhotoImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GridPhotoImageActivity_ViewBinding(final GridPhotoImageActivity target, View source) {
    this.target = target;

    View view;
    target.grid = Utils.findRequiredViewAsType(source, R.id.grid, "field 'grid'", GridView.class);
    // A required lookup; if the id is missing, the error names the onViewClicked method.
    view = Utils.findRequiredView(source, R.id.imageview, "method 'onViewClicked'");
    view2131230909 = view;
    // ButterKnife's DebouncingOnClickListener turns rapid repeated clicks into a single doClick.
    // onViewClicked therefore does not run twice from one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    GridPhotoImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.grid = null;

    // Removing the listener drops the anonymous class's hidden reference to the activity. A view
    // that outlives the binding then keeps no path back to it.
    view2131230909.setOnClickListener(null);
    view2131230909 = null;
  }
}
