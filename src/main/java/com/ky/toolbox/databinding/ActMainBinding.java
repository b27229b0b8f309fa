/*
 * Typed handle for the act_main layout, exposing its title text view and three XUILinearLayout
 * containers as final fields; unlike the other two screens it has no included binding. All inflate
 * overloads end in ViewDataBinding.inflateInternal with R.layout.act_main, and bind relies on the
 * mapper to check the tag layout/act_main_0. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.ky.toolbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ky.toolbox.R;
import com.xuexiang.xui.widget.layout.XUILinearLayout;

public abstract class ActMainBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final XUILinearLayout xl1;

  @NonNull
  public final XUILinearLayout xl2;

  @NonNull
  public final XUILinearLayout xl3;

  /**
   * Receives the views already located from the layout and stores them, passing the local field
   * count on to the superclass.
   */
  protected ActMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView tvTitle, XUILinearLayout xl1, XUILinearLayout xl2, XUILinearLayout xl3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTitle = tvTitle;
    this.xl1 = xl1;
    this.xl2 = xl2;
    this.xl3 = xl3;
  }

  @NonNull
  public static ActMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the inflated view stays
    // detached.
    return ViewDataBinding.<ActMainBinding>inflateInternal(inflater, R.layout.act_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent and false, so the result is never attached.
    return ViewDataBinding.<ActMainBinding>inflateInternal(inflater, R.layout.act_main, null, false, component);
  }

  public static ActMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActMainBinding bind(@NonNull View view, @Nullable Object component) {
    // Through DataBinderMapperImpl, an unexpected tag throws IllegalArgumentException and a
    // missing tag throws RuntimeException.
    return (ActMainBinding)bind(component, view, R.layout.act_main);
  }
}
