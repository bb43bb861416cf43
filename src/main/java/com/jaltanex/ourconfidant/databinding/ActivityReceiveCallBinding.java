/*
 * Abstract binding base that keeps the three views of the receive-call layout as final fields. The
 * implementation class looks each view up by id and passes it to this constructor.
 */
package com.jaltanex.ourconfidant.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout activity_receive_call: its views with ids, as fields.
 */
public abstract class ActivityReceiveCallBinding extends ViewDataBinding {
  public final ImageView ivAcceptCall;

  public final ImageView ivRejectCall;

  public final TextView textView3;

  protected ActivityReceiveCallBinding(DataBindingComponent bindingComponent, View root,
      int localFieldCount, ImageView ivAcceptCall, ImageView ivRejectCall, TextView textView3) {
    // localFieldCount is how many observable fields the binding tracks; the implementation passes
    // 0.
    super(bindingComponent, root, localFieldCount);
    this.ivAcceptCall = ivAcceptCall;
    this.ivRejectCall = ivRejectCall;
    this.textView3 = textView3;
  }
}
