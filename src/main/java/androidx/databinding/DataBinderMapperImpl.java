package androidx.databinding;

/**
 * The app's merged mapper, which DataBindingUtil creates: it joins the mapper of com.ky.toolbox.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.ky.toolbox.DataBinderMapperImpl());
  }
}
