/*
 * Builds the built-in templates from LocalSummaryTemplate values and tells whether a template is
 * the SOAP one by comparing template ids.
 */
@file:JvmName("SummaryTemplateKt")

package wbmd.mobile.docscribe.model

val SummaryTemplate.isSoap: Boolean
    get() = templateId == LocalSummaryTemplate.SOAP.toIntCode

/**
 * Each value's description text becomes the template's instructions, with no sections and isCustom
 * false.
 */
fun getLocalTemplates(localTemplates: List<LocalSummaryTemplate>) = localTemplates.map {
    SummaryTemplate(
        it.toIntCode,
        it.toUITextTitle.getAsString(),
        it.toUITextDescription.getAsString()
    )
}

fun getToDefaultTemplate(localTemplates: List<LocalSummaryTemplate>): SummaryTemplate {
    return getLocalTemplates(localTemplates).first()
}
