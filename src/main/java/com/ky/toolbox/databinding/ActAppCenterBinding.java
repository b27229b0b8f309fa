/*
 * Typed handle for the act_app_center layout, exposing its clear button, stateful container, list
 * and the included title bar's binding as final fields. Every inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.act_app_center, which reaches
 * DataBinderMapperImpl and yields an ActAppCenterBindingImpl. Overloads without a component
 * argument pass DataBindingUtil.getDefaultComponent().
 */
package com.ky.toolbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ky.toolbox.R;
import com.xuexiang.xui.widget.layout.XUIButton;
import com.xuexiang.xui.widget.statelayout.StatefulLayout;

public abstract class ActAppCenterBinding extends ViewDataBinding {
  @NonNull
  public final XUIButton btnClear;

  @NonNull
  public final StatefulLayout llStateful;

  @NonNull
  public final RecyclerView rv;

  /**
   * Held as the included layout's own binding rather than a raw view, so the title bar's fields
   * are reached through it.
   */
  @NonNull
  public final CommonTitleBarBinding titleBar;

  protected ActAppCenterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      XUIButton btnClear, StatefulLayout llStateful, RecyclerView rv,
      CommonTitleBarBinding titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClear = btnClear;
    this.llStateful = llStateful;
    this.rv = rv;
    this.titleBar = titleBar;
  }

  @NonNull
  public static ActAppCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActAppCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot behave as in LayoutInflater.inflate: with attachToRoot false, root
    // only supplies layout parameters and the view stays detached.
    return ViewDataBinding.<ActAppCenterBinding>inflateInternal(inflater, R.layout.act_app_center, root, attachToRoot, component);
  }

  @NonNull
  public static ActAppCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActAppCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching.
    return ViewDataBinding.<ActAppCenterBinding>inflateInternal(inflater, R.layout.act_app_center, null, false, component);
  }

  public static ActAppCenterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActAppCenterBinding bind(@NonNull View view, @Nullable Object component) {
    // Through the mapper's check, this throws if the view's tag is not layout/act_app_center_0 and
    // returns null if the tag is missing from a non-bound view.
    return (ActAppCenterBinding)bind(component, view, R.layout.act_app_center);
  }
}
