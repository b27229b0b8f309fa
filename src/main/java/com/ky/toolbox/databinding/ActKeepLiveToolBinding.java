/*
 * Typed handle for the act_keep_live_tool layout, exposing its stateful container, list and the
 * included title bar's binding as final fields. The inflate overloads all end in
 * ViewDataBinding.inflateInternal with R.layout.act_keep_live_tool, and bind goes through the
 * layout-id lookup in DataBinderMapperImpl, which builds ActKeepLiveToolBindingImpl. Overloads
 * without a component argument pass DataBindingUtil.getDefaultComponent().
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
import com.xuexiang.xui.widget.statelayout.StatefulLayout;

public abstract class ActKeepLiveToolBinding extends ViewDataBinding {
  @NonNull
  public final StatefulLayout llStateful;

  @NonNull
  public final RecyclerView rv;

  /**
   * The included common_title_bar arrives as its own binding object, not as a plain view.
   */
  @NonNull
  public final CommonTitleBarBinding titleBar;

  protected ActKeepLiveToolBinding(Object _bindingComponent, View _root, int _localFieldCount,
      StatefulLayout llStateful, RecyclerView rv, CommonTitleBarBinding titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llStateful = llStateful;
    this.rv = rv;
    this.titleBar = titleBar;
  }

  @NonNull
  public static ActKeepLiveToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActKeepLiveToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the inflated view is not
    // added to it.
    return ViewDataBinding.<ActKeepLiveToolBinding>inflateInternal(inflater, R.layout.act_keep_live_tool, root, attachToRoot, component);
  }

  @NonNull
  public static ActKeepLiveToolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActKeepLiveToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the result is never attached.
    return ViewDataBinding.<ActKeepLiveToolBinding>inflateInternal(inflater, R.layout.act_keep_live_tool, null, false, component);
  }

  public static ActKeepLiveToolBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActKeepLiveToolBinding bind(@NonNull View view, @Nullable Object component) {
    // Fails through the mapper with IllegalArgumentException when the tag is not
    // layout/act_keep_live_tool_0.
    return (ActKeepLiveToolBinding)bind(component, view, R.layout.act_keep_live_tool);
  }
}
