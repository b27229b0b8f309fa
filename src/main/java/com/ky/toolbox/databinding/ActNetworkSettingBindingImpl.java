/*
 * Concrete binding for the network-setting screen, with the title bar layout nested as a child
 * binding. Static tables put the include at slot 1 and three views with ids at slots 2 to 4. The
 * private constructor casts these into the parent's fields, registers the title bar as a contained
 * binding and invalidates everything. Dirty state is shared with the child: invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings each also reach titleBar, and a change
 * the child reports on local field 0 sets bit 0 so this binding rebinds too.
 */
package com.ky.toolbox.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ky.toolbox.R;

public class ActNetworkSettingBindingImpl extends ActNetworkSettingBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized to the same slot count of 5 that mapBindings receives.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        // Under the root at index 0, the include tagged common_title_bar fills slot 1 and is
        // inflated from R.layout.common_title_bar.
        sIncludes.setIncludes(0, 
            new String[] {"common_title_bar"},
            new int[] {1},
            new int[] {R.layout.common_title_bar});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btn_save, 2);
        sViewsWithIds.put(R.id.tv_network_detection, 3);
        sViewsWithIds.put(R.id.tv_ip, 4);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActNetworkSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActNetworkSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order: tvIp comes from slot 4
        // and tvNetworkDetection from slot 3, matching the id table.
        super(bindingComponent, root, 1
            , (com.xuexiang.xui.widget.layout.XUIButton) bindings[2]
            , (com.ky.toolbox.databinding.CommonTitleBarBinding) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Makes this binding the container of titleBar; onFieldChange treats local field 0 as that
        // child.
        setContainedBinding(this.titleBar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 stands for the whole binding, and bit 0 is kept for changes coming from
                // titleBar.
                mDirtyFlags = 0x2L;
        }
        // The child is invalidated too, so its views are rebound along with this screen.
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // This binding's own flags can be clear while the child still has work, and either case
        // counts as pending.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included title bar observes the same lifecycle as the screen.
        titleBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitleBar((com.ky.toolbox.databinding.CommonTitleBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitleBar(com.ky.toolbox.databinding.CommonTitleBarBinding TitleBar, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 sets bit 0 and returns true; any other id leaves the flags alone and
            // returns false.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Flushes the child's pending bindings within this pass, so the title bar is up to date
        // whenever this screen has executed.
        executeBindingsOn(titleBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): TitleBar
        flag 1 (0x2L): null
        flag mapping end*/
}
