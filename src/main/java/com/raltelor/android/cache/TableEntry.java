/*
 * Defines the column names shared by cached drug rows and list rows, plus one fixed default list
 * name, so every use refers to the same strings.
 */
package com.raltelor.android.cache;

public class TableEntry {

    /**
     * Row key column, kept apart from the drug-specific id columns below.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_DRUG_CONTENT_ID = "contentId";
    public static final String COLUMN_DRUG_COMBO_ID = "comboId";
    public static final String COLUMN_DRUG_GENERIC_ID = "genericId";
    public static final String COLUMN_DRUG_ID = "drugId";
    public static final String COLUMN_DRUG_NAME = "drugName";
    public static final String COLUMN_DRUG_OTHER_NAMES = "otherNames";

    // Lists
    public static final String COLUMN_LIST_ID = "listId";
    public static final String COLUMN_LIST_NAME = "listName";
    public static final String COLUMN_USER_GUID = "userGUID";

    /**
     * Kept as one constant so every comparison or insert of the default list name uses the
     * identical string.
     */
    public static final String DEFAULT_LIST_NAME = "lkra93krn1-05nlan0599nd3";
}
