/*
 * Butter Knife binding for ShowGridImageActivity: it finds the image view, stores it in the
 * activity's field and sends debounced taps on it to onViewClicked, and unbind undoes both.
 */
package com.example.achc.achcscksapp.Activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.achc.achcscksapp.R;

public class ShowGridImageActivity_ViewBinding implements Unbinder {
  private ShowGridImageActivity target;

  private View view2131230909;

  public ShowGridImageActivity_ViewBinding(ShowGridImageActivity target) {
    // Searches the window's decor view, so it must run after setContentView, as onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  public ShowGridImageActivity_ViewBinding(final ShowGridImageActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.imageview, "field 'imageview' and method 'onViewClicked'");
    target.imageview = Utils.castView(view, R.id.imageview, "field 'imageview'", ImageView.class);
    // Kept so unbind can remove the click listener.
    view2131230909 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ShowGridImageActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageview = null;

    view2131230909.setOnClickListener(null);
    view2131230909 = null;
  }
}
