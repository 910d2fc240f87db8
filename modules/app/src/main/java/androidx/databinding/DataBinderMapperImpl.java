// Stands for the class the data-binding compiler generates in the application (absent from the first
// commit, which holds no build): the app-level mapper that DataBindingUtil loads. The compiler's form adds
// the app's own com.raltelor.android.DataBinderMapperImpl, whose collectDependencies() lists the library
// mappers; that app mapper stays out of the build (the 19 app bindings it names are absent), so this class
// adds the library mappers it lists that are built, in its order: the base adapters, ads, podcasts and
// live events (decisionpoint, environment and qxcalculator have no mapper in the tree; wbmdcommons' and
// wbmdlanguages' mappers are left out of their modules).
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    // part: home. The app's own mapper, trimmed to the app bindings that are built (the others are commented
    // there with the screens they wait for); its library mappers not in the build are commented there too.
    addMapper(new com.raltelor.android.DataBinderMapperImpl());
    addMapper(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    addMapper(new com.welrafen.ads.databinding.AdsBindingMapper());
    addMapper(new com.welrafen.podcasts.DataBinderMapperImpl());
    addMapper(new com.beltenex.raltelor.live.explorelivevents.DataBinderMapperImpl());
  }
}
