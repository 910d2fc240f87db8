/*
 * Shows a full-screen picker for one kind of filter, either locations or specialties, chosen by
 * filterType. The top bar holds the title, a back icon and a tick icon, and each icon hands
 * control back to the caller through a callback. The body reads the matching UI state flow from
 * FiltersSelectionViewModel and shows an error message, a spinner, or a scrollable list of filter
 * rows. Each row is marked selected when its filter is in the view model's selection collection
 * for that type, and taps on rows go to the shared listener.
 */
package com.beltenex.raltelor.live.explorelivevents.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.beltenex.raltelor.live.explorelivevents.data.models.FilterType
import com.beltenex.raltelor.live.explorelivevents.ui.common.StyleManager
import com.beltenex.raltelor.live.explorelivevents.ui.common.callbacks.OnFilterChosenListener
import com.beltenex.raltelor.live.explorelivevents.ui.state.LocationFiltersUiState
import com.beltenex.raltelor.live.explorelivevents.ui.state.SpecialtyFiltersUiState
import com.beltenex.raltelor.live.explorelivevents.ui.viewmodels.FiltersSelectionViewModel

/**
 * filterType is fixed per call and picks both the title and which view model flow is read;
 * listener is forwarded unchanged to every row and may be null.
 */
@Composable
fun FilterSelectionScreen(
    modifier: Modifier = Modifier,
    filterType: FilterType = FilterType.Location,
    styleManager: StyleManager = StyleManager(),
    filtersSelectionViewModel: FiltersSelectionViewModel,
    listener: OnFilterChosenListener?,
    onBackPressed: () -> Unit,
    onFiltersSelected: (FilterType) -> Unit,
) {
    // Created above the state branches, so the remembered scroll position is kept when the content
    // switches between Loading, Error and Success.
    val listState = rememberLazyListState()
    // remember has no key, so the title is worked out only on first composition. For example,
    // Location gives "Pick Location", and any other FilterType gives "Select Specialties". A later
    // change of filterType leaves the title as it was.
    val titleState = remember {
        mutableStateOf(
            if (filterType == FilterType.Location) {
                "Pick Location"
            } else {
                "Select Specialties"
            }
        )
    }

    // The padding that Scaffold reports for the top bar is applied to the Surface below, so the
    // list starts under the bar instead of behind it.
    Scaffold(
        modifier = modifier,
        containerColor = colorResource(styleManager.colors.filterItemBackgroundColor),
        topBar = {
            val colors = TopAppBarDefaults.topAppBarColors(
                containerColor = colorResource(styleManager.colors.navHeaderBackgroundColor),
                titleContentColor = colorResource(styleManager.colors.navTitleColor),
            )

            TopAppBar(
                title = {
                    Text(text = titleState.value,
                        Modifier
                            .padding(start = 10.dp),
                        fontWeight = FontWeight.W500,
                        fontSize = 20.sp
                    )
                },
                navigationIcon = {
                    Icon(
                        imageVector = ImageVector.vectorResource(styleManager.icons.navIcon),
                        contentDescription = "Navigation icon",
                        modifier = Modifier.clickable {
                            // Back navigation is left to the caller; the screen changes no state
                            // of its own here.
                            onBackPressed()
                        },
                        tint = colorResource(styleManager.colors.navIconTint)
                    )
                },
                actions = {
                    Icon(
                        imageVector = ImageVector.vectorResource(styleManager.icons.tickIcon),
                        contentDescription = "tick Icon",
                        modifier = Modifier.clickable {
                            // Passes the current filterType so the caller knows which selection
                            // was confirmed. This screen reads no selections when the tick is
                            // tapped.
                            onFiltersSelected(filterType)
                        },
                        tint = colorResource(styleManager.colors.navIconTint)

                    )
                },
                colors = colors,
            )
        }
    ) { innerPadding ->
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            color = colorResource(styleManager.colors.filterItemBackgroundColor)
        ) {
            // Each branch collects only its own flow, so the flow for the other filter type is not
            // observed on this screen.
            when (filterType) {
                FilterType.Specialty -> {
                    // collectAsState subscribes while this branch is composed, and reading value
                    // recomposes the branch whenever a new state is emitted.
                    when (val state = filtersSelectionViewModel.specialtyFiltersUiState.collectAsState().value) {
                        is SpecialtyFiltersUiState.Error -> {
                            // The error text is shown centered in place of the list.
                            CenteredBox { Text(text = state.message) }
                        }

                        // Loading is compared as a single object, not with an is check, so it is
                        // matched by equality.
                        SpecialtyFiltersUiState.Loading -> {
                            CenteredBox { CircularProgressIndicator() }
                        }

                        is SpecialtyFiltersUiState.Success -> {
                            // The view model's selectedSpecialties reference is captured once, on
                            // the first composition of this branch, and is reused by every row's
                            // membership check after that.
                            val selectedItems = remember { filtersSelectionViewModel.selectedSpecialties }
                            LazyColumn(
                                state = listState,
                                modifier = Modifier.fillMaxSize(),
                                contentPadding = PaddingValues(start = 10.dp),
                            ) {
                                // Builds one row per filter, and index points straight into
                                // state.filters. An empty list yields no rows and shows no
                                // placeholder.
                                items(
                                    count = state.filters.size,
                                    itemContent = { index ->
                                        val isSelected = state.filters[index] in selectedItems
                                        SpecialityFiltersItem(
                                            specialty = state.filters[index],
                                            isSelected = isSelected,
                                            styleManager = styleManager,
                                            listener = listener)
                                    }
                                )
                            }
                        }
                    }
                }

                // Mirrors the specialty branch, but it reads the location flow and the location
                // selection.
                FilterType.Location -> {
                    // The location flow is subscribed only while this branch is composed, and each
                    // new state it emits recomposes the branch.
                    when (val state = filtersSelectionViewModel.locationFiltersUiState.collectAsState().value) {
                        is LocationFiltersUiState.Error -> {
                            CenteredBox { Text(text = state.message) }
                        }

                        LocationFiltersUiState.Loading -> {
                            CenteredBox { CircularProgressIndicator() }
                        }

                        is LocationFiltersUiState.Success -> {
                            // As with specialties, the selectedLocations reference is captured
                            // once, and later recompositions reuse that same reference.
                            val selectedItems = remember { filtersSelectionViewModel.selectedLocations }
                            LazyColumn(
                                state = listState,
                                modifier = Modifier.fillMaxSize(),
                                contentPadding = PaddingValues(start = 10.dp),
                            ) {
                                // Each row gets its filter and its selected flag by position, and
                                // the style and listener are passed by name.
                                items(
                                    count = state.filters.size,
                                    itemContent = { index ->
                                        val isSelected = state.filters[index] in selectedItems
                                        LocationFiltersItem(
                                            state.filters[index],
                                            isSelected,
                                            styleManager = styleManager,
                                            listener = listener,
                                        )
                                    }
                                )
                            }
                        }
                    }
                }

            }
        }
    }
}

/**
 * Wraps Box with center alignment for the status views. Its size comes from the modifier, which is
 * empty by default, and from the parent's constraints.
 */
@Composable
fun CenteredBox(
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
        content = content
    )
}
