/*
 * Builds a complete DrugMonograph from hard-coded model objects and renders it through
 * DrugMonographUiComponent with an event handler that does nothing. Data flows bottom-up: the drug
 * header, warnings and sections are built as locals, then combined into the monograph, which is
 * wrapped in a DrugMonographComponent. The sample covers three section shapes: one with
 * per-population HTML bodies and a titled source, one with grouped interactions plus a total
 * count, and one holding only an id and title.
 */
package com.welrafen.conversationalai.ui.components

import androidx.compose.runtime.Composable
import com.welrafen.conversationalaicore.models.BlackBoxWarning
import com.welrafen.conversationalaicore.models.DrugInteraction
import com.welrafen.conversationalaicore.models.DrugMonograph
import com.welrafen.conversationalaicore.models.InteractionDrug
import com.welrafen.conversationalaicore.models.InteractionSeverityGroup
import com.welrafen.conversationalaicore.models.MonographDrug
import com.welrafen.conversationalaicore.models.MonographPopulation
import com.welrafen.conversationalaicore.models.MonographSection
import com.welrafen.conversationalaicore.models.MonographSource
import com.welrafen.conversationalaicore.models.UIComponent

/**
 * Preview fixture: an ibuprofen monograph with a black box warning, dosing populations,
 * one interaction severity group and a safety section.
 */
internal val drugMonographPreview = @Composable {
    val drug = MonographDrug(
        name = "Ibuprofen",
        drugClass = "NSAIDs; Patent Ductus Arteriosus Agents",
        availability = "Rx, OTC"
    )
    val blackBoxWarnings = listOf(
        BlackBoxWarning(
            title = "Cardiovascular risk",
            text = "NSAIDs may increase risk of serious cardiovascular thrombotic events, myocardial infarction, and stroke, which can be fatal."
        )
    )
    // Each section starts with a snake_case id and a display title. The third positional argument
    // is false for dosing and true for interactions, while the safety section passes just two
    // arguments and leaves the rest to their defaults. The interactions section reports
    // totalInteractions as 527 while listing a single interaction, so that count is set
    // independently of the list.
    val sections = listOf(
        MonographSection(
            "dosing_and_uses",
            "Dosing & Uses",
            false,
            listOf(
                MonographPopulation(
                    "adult",
                    "Adult",
                    "<h3>Dosage Forms & Strengths</h3> <p>100mg, 200mg, 400mg (Rx) tablets.</p>"
                ),
                MonographPopulation(
                    "pediatric",
                    "Pediatric",
                    "<h3>Fever</h3> <p>5-10 mg/kg/dose PO q6-8hr.</p>"
                )
            ),
            source = MonographSource(
                "https://reference.raltelor.com",
                "Raltelor Drug Reference",
                sectionTitle = "Dosing & Uses"
            )
        ),
        MonographSection(
            "interactions",
            "Drug Interactions",
            true,
            interactionGroups = listOf(
                InteractionSeverityGroup(
                    "Monitor Closely",
                    listOf(
                        DrugInteraction(
                            severity = "Monitor Closely",
                            drug1 = InteractionDrug("pivmecillinam"),
                            drug2 = InteractionDrug("ibuprofen"),
                            interactingDrugName = "pivmecillinam",
                            effect = "Either increases levels of the other by decreasing renal clearance."
                        )
                    )
                )
            ),
            totalInteractions = 527,
            source = MonographSource(name = "Raltelor Drug Reference")
        ),
        MonographSection(
            "safety_and_warnings",
            "Safety & Warnings"
        )
    )
    // The third argument equals the id string of the interactions section in sections, and the
    // last argument is the attribution line.
    val monograph = DrugMonograph(
        drug,
        blackBoxWarnings,
        "interactions",
        sections,
        "Verbatim from Raltelor Drug Reference \u2014 no AI synthesis"
    )
    // The screen is an empty string, and any event the component raises is discarded.
    DrugMonographUiComponent(
        uiComponent = UIComponent.DrugMonographComponent(screen = "", monograph = monograph),
        onEvents = {}
    )
}
