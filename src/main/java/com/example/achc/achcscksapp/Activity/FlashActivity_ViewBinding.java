/*
 * Binds FlashActivity's single llFlash field by id and clears it in unbind. A missing or wrongly
 * typed view throws during construction, and a second unbind throws IllegalStateException.
 */
package com.example.achc.achcscksapp.Activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.achc.achcscksapp.R;

public class FlashActivity_ViewBinding implements Unbinder {
  private FlashActivity target;

  public FlashActivity_ViewBinding(FlashActivity target) {
    // Searches the whole activity window, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public FlashActivity_ViewBinding(FlashActivity target, View source) {
    this.target = target;

    target.llFlash = Utils.findRequiredViewAsType(source, R.id.ll_flash, "field 'llFlash'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FlashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llFlash = null;
  }
}
