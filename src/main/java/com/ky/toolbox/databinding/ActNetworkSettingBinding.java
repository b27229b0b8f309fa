/*
 * Abstract binding for the network-setting screen that exposes the save button, the two text views
 * and the included title bar's own binding as public final fields, which a subclass constructor
 * fills. Every inflate overload ends in ViewDataBinding.inflateInternal with the
 * act_network_setting layout. The bind overloads wrap a view that is already inflated. Overloads
 * without a component argument pass DataBindingUtil's default component.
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
import com.xuexiang.xui.widget.layout.XUIButton;

public abstract class ActNetworkSettingBinding extends ViewDataBinding {
  @NonNull
  public final XUIButton btnSave;

  /**
   * Typed as a nested binding and not as a view, because the layout includes common_title_bar; the
   * title bar's views are reached through this object.
   */
  @NonNull
  public final CommonTitleBarBinding titleBar;

  @NonNull
  public final AppCompatTextView tvIp;

  @NonNull
  public final AppCompatTextView tvNetworkDetection;

  /**
   * _localFieldCount is the number of observed local fields the base class tracks for this
   * binding; the subclass passes 1 for the title bar.
   */
  protected ActNetworkSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      XUIButton btnSave, CommonTitleBarBinding titleBar, AppCompatTextView tvIp,
      AppCompatTextView tvNetworkDetection) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSave = btnSave;
    this.titleBar = titleBar;
    this.tvIp = tvIp;
    this.tvNetworkDetection = tvNetworkDetection;
  }

  @NonNull
  public static ActNetworkSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActNetworkSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActNetworkSettingBinding>inflateInternal(inflater, R.layout.act_network_setting, root, attachToRoot, component);
  }

  @NonNull
  public static ActNetworkSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActNetworkSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and attachToRoot false, so the returned root view is detached and gets no
    // layout params from a parent.
    return ViewDataBinding.<ActNetworkSettingBinding>inflateInternal(inflater, R.layout.act_network_setting, null, false, component);
  }

  public static ActNetworkSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActNetworkSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks the binding up by layout id, so the view should be the root of an inflated
    // act_network_setting layout before the cast.
    return (ActNetworkSettingBinding)bind(component, view, R.layout.act_network_setting);
  }
}
