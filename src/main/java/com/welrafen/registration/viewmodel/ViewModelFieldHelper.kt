package com.welrafen.registration.viewmodel

import wbmd.mobile.sso.shared.api.model.metadata.ProcessedRegField

/**
 * Helper class for creating special ProcessedRegField types.
 */
object ViewModelFieldHelper {
    
    /**
     * Creates bottom fields (compose screens or buttonpage) based on current form view.
     */
    fun createBottomFields(
        currentFormView: String?,
        enableSocialSignIn: Boolean,
        currentListSize: Int,
        fieldPosMap: HashMap<String, Int>
    ): ArrayList<ProcessedRegField> {
        // These fields go after the existing list, so recorded positions are offset by
        // currentListSize.
        val fields = ArrayList<ProcessedRegField>()
        
        // Add compose screen type based on current form view (just the placement marker)
        // The actual composable is obtained via getComposeFunction(field)
        when (currentFormView) {
            "resetExp" -> {
                // Each id must match a case in some getComposeFunction, such as "pushloginconfirm"
                // in PushLoginViewModel.
                fields.add(ProcessedRegField("resetpassexpired", "compose_type"))
            }
            "forgotConfirm" -> {
                fields.add(ProcessedRegField("forgotpassconfirm", "compose_type"))
            }
            "pushExp" -> {
                fields.add(ProcessedRegField("pushloginerror", "compose_type"))
            }
            "resetConfirm" -> {
                fields.add(ProcessedRegField("resetpassconfirm", "compose_type"))
            }
            "pushConfirm" -> {
                fields.add(ProcessedRegField("pushloginconfirm", "compose_type"))
            }
            else -> {
                // Otherwise add the button page and record its position
                fieldPosMap["buttonpage"] = currentListSize + fields.size
                // fields is still empty in this branch, so the position equals currentListSize.
                // With 5 fields already listed, the button page is at 5.
                val buttonField = ProcessedRegField("buttonpage", "buttonpage")

                fields.add(buttonField)
            }
        }
        
        // Add social sign-in button if enabled
        if (enableSocialSignIn && currentFormView == "login") {
            // This is added only for "login", which is never a compose view, so it always follows
            // the button page.
            fields.add(ProcessedRegField("socialsignin", "socialsignin"))
        }
        
        return fields
    }
    
    /**
     * Creates an error field for a given field.
     */
    fun createErrorField(field: ProcessedRegField, statusLineShowList: List<String>): ProcessedRegField {
        // The id is the source id plus "_error". showStatus is true only when the source field's
        // type is in statusLineShowList.
        return ProcessedRegField(
            id = "${field.id}_error",
            type = "error_type",
            showStatus = statusLineShowList.contains(field.type),
            sourceId = field.id,
            attributes = field.attributes
        )
    }
}
