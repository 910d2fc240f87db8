package androidx.databinding

/**
 * The app-level mapper the data binding compiler generates in the application; in this module's
 * tests it joins only the podcasts mapper.
 */
class DataBinderMapperImpl : MergedDataBinderMapper() {
    init {
        addMapper(com.welrafen.podcasts.DataBinderMapperImpl())
    }
}
