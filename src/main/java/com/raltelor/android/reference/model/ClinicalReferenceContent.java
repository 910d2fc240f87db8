package com.raltelor.android.reference.model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A clinical reference article's parsed content (ClinicalReferenceContentManager.parseXMLContent): its
 * title, last update, contributors, sections in order, and the tables and figures the sections show, by id.
 * Written from its callers.
 */
public class ClinicalReferenceContent {
    public String title;
    public String lastUpdate;
    public ArrayList<Contributor> contributors = new ArrayList<>();
    public ArrayList<Sect1> sections = new ArrayList<>();
    public HashMap<String, Table> tablesMap = new HashMap<>();
    public HashMap<String, Figure> mediaGalleryMap = new HashMap<>();
}
