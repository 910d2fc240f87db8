/*
 * Loads the category and subcategory lists shown in two spinners and reports progress and failures
 * through LiveData. initProvider must run first, and the UI must assign both adapters before a
 * result arrives. loadCategories and loadSubcategories each set loadingData to true and make a
 * blocking execute call on the IO dispatcher. They then switch to Main to clear loadingData and
 * either fill the matching adapter or post a BaseError to errorData.
 */
package com.welrafen.decisionpoint.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.welrafen.decisionpoint.domain.BaseError
import com.welrafen.decisionpoint.domain.BaseException
import com.welrafen.decisionpoint.domain.enums.DecisionPointType
import com.welrafen.decisionpoint.providers.AllDecisionPointProvider
import com.welrafen.decisionpoint.providers.DecisionPointProvider
import com.welrafen.decisionpoint.providers.parsers.AllDecisionPointsParser
import com.welrafen.decisionpoint.ui.adapters.CategorySpinnerAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class CategoryViewModel : ViewModel() {

    /**
     * Parses the full decision-point JSON and builds the provider for the given type; until this
     * runs, decisionPointProvider is null and both load methods get a null response.
     */
    fun initProvider(decisionPointType: DecisionPointType) {
        val parser = AllDecisionPointsParser(AllDecisionPointProvider.getAllDpsJson())
        decisionPointProvider = DecisionPointProvider(decisionPointType, parser.parse())
    }

    /**
     * Both adapters are lateinit and are written only after a successful, non-empty response, so
     * they must be set before either load method returns data.
     */
    lateinit var categoryAdapter: CategorySpinnerAdapter
    lateinit var subCategoryAdapter: CategorySpinnerAdapter

    /**
     * Stays true while a request is in flight; both the success and failure paths clear it on the
     * main thread.
     */
    val loadingData: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    val errorData: MutableLiveData<BaseError> = MutableLiveData<BaseError>()

    /**
     * Stays null until initProvider runs, so the safe calls in the load methods yield a null
     * response.
     */
    internal var decisionPointProvider: DecisionPointProvider? = null

    fun loadSubcategories(selectedCategory: String) {
        loadingData.value = true
        viewModelScope.launch {
            // execute blocks the calling thread, so it runs on IO, while every LiveData write
            // happens after switching back to Main.
            withContext(Dispatchers.IO) {
                try {
                    val response =
                        decisionPointProvider?.fetchSubTypes(selectedCategory)?.execute()
                    withContext(Dispatchers.Main) {
                        loadingData.value = false
                        if (response?.isSuccessful == true) {
                            // An empty list leaves the adapter untouched; otherwise the items are
                            // replaced and the first entry, such as the first of three subtypes,
                            // becomes the shown title.
                            val categoryList = response.body()?.subtypes as ArrayList<String>
                            if (categoryList.isNotEmpty()) {
                                subCategoryAdapter.apply {
                                    setItems(categoryList)
                                    setTitle(categoryList[0])
                                }
                            }

                        } else {
                            // Not 200
                            val errorBody = response?.errorBody()
                            // The error body is parsed as JSON into BaseError, then its status and
                            // message are wrapped in BaseException so that generateThrowable maps
                            // it the same way as a thrown failure.
                            val gSON = Gson()
                            val baseError =
                                gSON.fromJson(errorBody?.string(), BaseError::class.java)
                            errorData.value =
                                generateThrowable(BaseException(baseError.status, baseError.message))
                        }
                    }

                } catch (t: Exception) {
                    // Any exception from the request or from handling the response ends up here
                    // and is mapped by generateThrowable.
                    withContext(Dispatchers.Main) {
                        loadingData.value = false
                        errorData.value =
                            generateThrowable(t)
                    }
                }
            }
        }
    }

    fun loadCategories() {
        loadingData.value = true
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    val response =
                        decisionPointProvider?.fetchAllTypes()?.execute()
                    withContext(Dispatchers.Main) {
                        loadingData.value = false
                        if (response?.isSuccessful == true) {
                            // Same flow as loadSubcategories, except that the types field fills
                            // categoryAdapter.
                            val categoryList = response.body()?.types as ArrayList<String>
                            if (categoryList.isNotEmpty()) {
                                categoryAdapter.apply {
                                    setItems(categoryList)
                                    setTitle(categoryList[0])
                                }
                            }

                        } else {
                            // Not 200
                            val errorBody = response?.errorBody()
                            val gSON = Gson()
                            val baseError =
                                gSON.fromJson(errorBody?.string(), BaseError::class.java)
                            errorData.value =
                                generateThrowable(BaseException(baseError.status, baseError.message))
                        }
                    }

                } catch (t: Exception) {
                    withContext(Dispatchers.Main) {
                        loadingData.value = false
                        errorData.value =
                            generateThrowable(t)
                    }
                }
            }
        }
    }

    /**
     * BaseException keeps its code and description, a socket timeout and an unknown host both give
     * code 1, and any other throwable gives code 0.
     */
    internal fun generateThrowable(t: Throwable): BaseError {
        return when (t) {
            is BaseException -> BaseError(code = t.code, message = t.description)
            is SocketTimeoutException -> BaseError(code = 1)
            is UnknownHostException -> BaseError(code = 1)
            else -> BaseError(code = 0)
        }
    }


}
