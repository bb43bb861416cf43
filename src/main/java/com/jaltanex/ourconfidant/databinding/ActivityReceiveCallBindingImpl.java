package com.jaltanex.ourconfidant.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.jaltanex.ourconfidant.R;

/**
 * The layout has no variables or expressions, so there is nothing to bind: this only finds the
 * views and marks the root as bound.
 */
public class ActivityReceiveCallBindingImpl extends ActivityReceiveCallBinding {

  public ActivityReceiveCallBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0,
        (ImageView) root.findViewById(R.id.ivAcceptCall),
        (ImageView) root.findViewById(R.id.ivRejectCall),
        (TextView) root.findViewById(R.id.textView3));
    setRootTag(root);
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }
}
