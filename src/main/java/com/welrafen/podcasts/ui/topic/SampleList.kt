/*
 * Holds a fixed, in-memory list of PodcastFilterTopic entries with drug and medication names as
 * titles. The titles are sorted alphabetically without regard to case, which is why "secukinumab"
 * sits between "Rybelsus" and "Sublocade". The list can stand in for topic data without loading
 * anything.
 */
package com.welrafen.podcasts.ui.topic

import com.welrafen.podcasts.modelpojo.PodcastFilterTopic

/**
 * A Kotlin object, so the list is built once on first access and shared by every caller.
 */
object SampleList {
    /**
     * Every entry uses the id "0", and only the first entry, "Acetaminophen", starts as selected.
     * The adapter's DiffUtil comparator matches rows by id alone, so it treats any two of these
     * entries as the same item. Only titles and the selection flag tell them apart. listOf gives a
     * read-only List, so a caller that wants to filter or toggle entries must copy it first, for
     * example with toMutableList as the dialog does with the view model's list.
     */
    val sampleList: List<PodcastFilterTopic> = listOf(
        PodcastFilterTopic("0", "Acetaminophen", true),
        PodcastFilterTopic("0", "Adderall", false),
        PodcastFilterTopic("0", "Amitriptyline", false),
        PodcastFilterTopic("0", "Amlodipine", false),
        PodcastFilterTopic("0", "Amoxicillin", false),
        PodcastFilterTopic("0", "Ativan", false),
        PodcastFilterTopic("0", "Atorvastatin", false),
        PodcastFilterTopic("0", "Azithromycin", false),
        PodcastFilterTopic("0", "Benzonatate", false),
        PodcastFilterTopic("0", "Brilinta", false),
        PodcastFilterTopic("0", "Bunavail", false),
        PodcastFilterTopic("0", "Buprenorphine", false),
        PodcastFilterTopic("0", "Cephalexin", false),
        PodcastFilterTopic("0", "Ciprofloxacin", false),
        PodcastFilterTopic("0", "Citalopram", false),
        PodcastFilterTopic("0", "Clindamycin", false),
        PodcastFilterTopic("0", "Clonazepam", false),
        PodcastFilterTopic("0", "Cyclobenzaprine", false),
        PodcastFilterTopic("0", "Cymbalta", false),
        PodcastFilterTopic("0", "Doxycycline", false),
        PodcastFilterTopic("0", "Dupixent", false),
        PodcastFilterTopic("0", "Entresto", false),
        PodcastFilterTopic("0", "Entyvio", false),
        PodcastFilterTopic("0", "Farxiga", false),
        PodcastFilterTopic("0", "Fentanyl Patch", false),
        PodcastFilterTopic("0", "Gabapentin", false),
        PodcastFilterTopic("0", "Gilenya", false),
        PodcastFilterTopic("0", "Humira", false),
        PodcastFilterTopic("0", "Hydrochlorothiazide", false),
        PodcastFilterTopic("0", "Hydroxychloroquine", false),
        PodcastFilterTopic("0", "Ibuprofen", false),
        PodcastFilterTopic("0", "Imbruvica", false),
        PodcastFilterTopic("0", "Invokana", false),
        PodcastFilterTopic("0", "Januvia", false),
        PodcastFilterTopic("0", "Jardiance", false),
        PodcastFilterTopic("0", "Kevzara", false),
        PodcastFilterTopic("0", "Lexapro", false),
        PodcastFilterTopic("0", "Lisinopril", false),
        PodcastFilterTopic("0", "Lofexidine", false),
        PodcastFilterTopic("0", "Loratadine", false),
        PodcastFilterTopic("0", "Lyrica", false),
        PodcastFilterTopic("0", "Melatonin", false),
        PodcastFilterTopic("0", "Meloxicam", false),
        PodcastFilterTopic("0", "Metformin", false),
        PodcastFilterTopic("0", "Methadone", false),
        PodcastFilterTopic("0", "Methotrexate", false),
        PodcastFilterTopic("0", "Metoprolol", false),
        PodcastFilterTopic("0", "Naloxone", false),
        PodcastFilterTopic("0", "Naltrexone", false),
        PodcastFilterTopic("0", "Naproxen", false),
        PodcastFilterTopic("0", "Narcan", false),
        PodcastFilterTopic("0", "Nurtec", false),
        PodcastFilterTopic("0", "Omeprazole", false),
        PodcastFilterTopic("0", "Onpattro", false),
        PodcastFilterTopic("0", "Otezla", false),
        PodcastFilterTopic("0", "Ozempic", false),
        PodcastFilterTopic("0", "Pantoprazole", false),
        PodcastFilterTopic("0", "Plan B", false),
        PodcastFilterTopic("0", "Prednisone", false),
        PodcastFilterTopic("0", "Probuphine", false),
        PodcastFilterTopic("0", "Rybelsus", false),
        PodcastFilterTopic("0", "secukinumab", false),
        PodcastFilterTopic("0", "Sublocade", false),
        PodcastFilterTopic("0", "Tramadol", false),
        PodcastFilterTopic("0", "Trazodone", false),
        PodcastFilterTopic("0", "Viagra", false),
        PodcastFilterTopic("0", "Wegovy", false),
        PodcastFilterTopic("0", "Wellbutrin", false),
        PodcastFilterTopic("0", "Xanax", false),
        PodcastFilterTopic("0", "Zubsolv", false)
    )
}
