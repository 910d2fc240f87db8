package com.welrafen.conversationalai.ui.components

import com.welrafen.conversationalaicore.models.UIComponent

/** Key of one monograph section's expanded state in the chat view model's componentExpandedStates. */
internal fun expandKeyFor(component: UIComponent.DrugMonographComponent, sectionId: String): String =
    "${component.uuid}:$sectionId"
