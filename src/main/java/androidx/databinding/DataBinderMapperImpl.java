package androidx.databinding;

/**
 * The mapper DataBindingUtil creates: it merges the app's mapper (and, through its dependencies,
 * the library's).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.jaltanex.ourconfidant.DataBinderMapperImpl());
  }
}
