/*
 * Maps layout resource ids and root-view tags to binding classes for five layouts, so the data
 * binding library can build a typed binding for an inflated view. getDataBinder first turns the
 * resource id into a small local number through INTERNAL_LAYOUT_ID_LOOKUP, then checks the root
 * view's tag string before constructing the matching Impl class. getLayoutId goes the other way,
 * from tag string to resource id, through InnerLayoutIdLookup. collectDependencies adds the
 * mappers of two other modules so that their layouts can be resolved as well.
 */
package com.ky.toolbox;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ky.toolbox.databinding.ActAppCenterBindingImpl;
import com.ky.toolbox.databinding.ActKeepLiveToolBindingImpl;
import com.ky.toolbox.databinding.ActMainBindingImpl;
import com.ky.toolbox.databinding.ActNetworkSettingBindingImpl;
import com.ky.toolbox.databinding.CommonTitleBarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 means
   * the layout is not one of these five.
   */
  private static final int LAYOUT_ACTAPPCENTER = 1;

  private static final int LAYOUT_ACTKEEPLIVETOOL = 2;

  private static final int LAYOUT_ACTMAIN = 3;

  private static final int LAYOUT_ACTNETWORKSETTING = 4;

  private static final int LAYOUT_COMMONTITLEBAR = 5;

  /**
   * Resource id to local number; the capacity of 5 matches the five put calls below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_app_center, LAYOUT_ACTAPPCENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_keep_live_tool, LAYOUT_ACTKEEPLIVETOOL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_main, LAYOUT_ACTMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.act_network_setting, LAYOUT_ACTNETWORKSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_title_bar, LAYOUT_COMMONTITLEBAR);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.act_main yields 3 and reaches the act_main case; an id from another module
    // yields 0 and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A missing tag cannot be matched to any layout, so this throws instead of returning null
      // the way an unknown layout does.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTAPPCENTER: {
          // The tag ending in _0 names the layout's root view; only an exact string match builds
          // the binding, and any other tag throws with the received value.
          if("layout/act_app_center_0".equals(tag)) {
            return new ActAppCenterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_app_center is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTKEEPLIVETOOL: {
          if("layout/act_keep_live_tool_0".equals(tag)) {
            return new ActKeepLiveToolBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_keep_live_tool is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTMAIN: {
          if("layout/act_main_0".equals(tag)) {
            return new ActMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTNETWORKSETTING: {
          if("layout/act_network_setting_0".equals(tag)) {
            return new ActNetworkSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_network_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONTITLEBAR: {
          if("layout/common_title_bar_0".equals(tag)) {
            return new CommonTitleBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for common_title_bar is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Multi-root variant: none of these five layouts is handled here, so after checking the first
    // view's tag it returns null or throws, never a binding.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same value as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // The null check guards the unboxing; an unknown tag gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only local id 0 is mapped, to "_all"; any other id returns null from SparseArray.get.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added: the base adapters library's and com.yf.common's.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.yf.common.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Tag string to resource id, the inverse of the tag checks in getDataBinder; keys must match
     * those literals exactly.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/act_app_center_0", R.layout.act_app_center);
      sKeys.put("layout/act_keep_live_tool_0", R.layout.act_keep_live_tool);
      sKeys.put("layout/act_main_0", R.layout.act_main);
      sKeys.put("layout/act_network_setting_0", R.layout.act_network_setting);
      sKeys.put("layout/common_title_bar_0", R.layout.common_title_bar);
    }
  }
}
