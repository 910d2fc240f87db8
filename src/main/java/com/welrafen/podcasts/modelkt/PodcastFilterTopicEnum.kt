/*
 * Lists the podcast specialty topics, each pairing a numeric string id with its display name.
 * Declaration order is the order getPodcastFilterTopics returns before it swaps the user's
 * specialty to the top, so reordering entries reorders the filter list.
 */
package com.welrafen.podcasts.modelkt

/**
 * No entry passes isSelected, so it is false for every constant; the selected flag that users see
 * is computed on each call in getPodcastFilterTopics.
 */
enum class PodcastFilterTopicEnum(val id: String, val speciality: String, val isSelected: Boolean = false) {
    /**
     * Ids must parse as Int, because getPodcastFilterTopics calls toInt on each one while
     * searching for the user's specialty.
     */
    INTERNAL_MEDICINE("18", "Internal Medicine"),
    BUSINESS_OF_MEDICINE("21", "Business of Medicine"),
    CARDIOLOGY ("2", "Cardiology"),
    ALLERGY_AND_CLINICAL_IMMUNOLOGY("38", "Allergy & Clinical Immunology"),
    DERMATOLOGY ("33", "Dermatology"),
    OB_GYN_AND_WOMENS_HEALTH ("16", "Ob/Gyn & Women's Health"),
    PEDIATRICS("9", "Pediatrics"),

    DENTISTRY ("49", "Dentistry"),
    HOSPITAL_MEDICINE ("50", "Hospital Medicine"),
    OPHTHALMOLOGY ("36", "Ophthalmology"),
    PHARMACISTS("30", "Pharmacists"),
    RADIOLOGY ("35", "Radiology"),
    UROLOGY ("15", "Urology"),

    DIABETES_AND_ENDOCRINOLOGY ("22", "Diabetes & Endocrinology"),
    FAMILY_MEDICINE_PRIMARY_CARE ("34", "Family Medicine/Primary Care"),
    GASTROENTEROLOGY ("20", "Gastroenterology"),
    HIV_AIDS ("1", "HIV/AIDS"),
    INFECTIOUS_DISEASES ("3", "Infectious Diseases"),
    PULMONARY_MEDICINE ("13", "Pulmonary Medicine"),

    CRITICAL_CARE ("32", "Critical Care"),
    GENERAL_SURGERY ("14", "General Surgery"),
    NURSING("24", "Nursing"),
    ORTHOPEDICS ("8", "Orthopedics"),
    PLASTIC_SURGERY("48", "Plastic Surgery"),
    TRANSPLANTATION ("29", "Transplantation"),

    HEMATOLOGY_ONCOLOGY ("7", "Hematology-Oncology"),
    NEUROLOGY_AND_NEUROSURGERY ("26", "Neurology & Neurosurgery"),
    PSYCHIATRY ("12", "Psychiatry"),

    MED_STUDENTS ("25", "Med Students"),
    NEPHROLOGY ("44", "Nephrology"),
    RHEUMATOLOGY ("27", "Rheumatology"),

    ANESTHESIOLOGY ("46", "Anesthesiology"),
    EMERGENCY_MEDICINE ("45", "Emergency Medicine"),
    RALTELOR_TODAY ("17", "Raltelor Today"),
    PATHOLOGY_AND_LAB_MEDICINE ("43", "Pathology & Lab Medicine"),
    PUBLIC_HEALTH_AND_PREVENTION ("42", "Public Health & Prevention")

}
