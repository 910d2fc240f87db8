package com.raltelor.android.id5

import android.content.Context
import com.google.gson.GsonBuilder
import com.raltelor.android.RaltelorApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Fetches the ID5 signature once per install while performance consent is given, and keeps it in
 * the settings (sent back on later requests). Withdrawn consent clears it.
 */
object ID5Manager {

    /** The ID5 API; a run may point it elsewhere before the first request. */
    var baseUrl: String = "https://api.id5-sync.com/"

    private var isEnabled = false
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val _state = MutableStateFlow<ID5State>(ID5State.Idle)
    val state: StateFlow<ID5State> = _state

    fun updateID5Enabled(enabled: Boolean) {
        isEnabled = enabled
        if (!enabled) {
            settings(RaltelorApplication.get()).clearSignature()
            _state.value = ID5State.Idle
        }
    }

    /**
     * Starts a request when enabled, no signature is stored and none is in flight.
     */
    fun sendID5RequestIfNeeded() {
        if (!isEnabled || _state.value == ID5State.Loading) return
        val context = RaltelorApplication.get()
        val settings = settings(context)
        if (!settings.getSignature().isNullOrEmpty()) return
        _state.value = ID5State.Loading
        scope.launch {
            _state.value = try {
                val request = ID5DataProvider(context).buildRequest()
                val response = service().getID5Response(request.toQueryMap())
                val signature = response.body()?.ids?.id5?.ext?.signature
                if (response.isSuccessful) {
                    if (!signature.isNullOrEmpty()) settings.saveSignature(signature)
                    ID5State.Success(signature)
                } else {
                    ID5State.Error(IllegalStateException("ID5 answered ${response.code()}"))
                }
            } catch (e: Exception) {
                ID5State.Error(e)
            }
        }
    }

    private fun settings(context: Context): ID5Settings = DefaultID5Settings(context)

    private fun service(): ID5ApiService = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
        .build()
        .create(ID5ApiService::class.java)
}
