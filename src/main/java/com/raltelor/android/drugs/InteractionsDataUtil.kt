/*
 * Reads drug interactions from the content database and builds the sentence that describes one.
 * Each public method opens its own DatabaseHelper through withDatabase, which closes it afterwards
 * and only prints any exception, so a failed query leaves that method's default result (empty
 * list, false or ""). A drug is turned into generic IDs by genericsOf: a combination's rows in
 * tblComboDrugs, otherwise its own genericId. Interactions are then matched when their subject and
 * object fall among those IDs.
 */
package com.raltelor.android.drugs

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.raltelor.android.RaltelorApplication
import com.raltelor.android.db.DatabaseHelper
import com.raltelor.android.db.model.Drug
import com.raltelor.android.db.model.Interaction

/**
 * The interactions of the content database (tblInteractions, between generics): those among the interaction
 * checker's drugs (a combination counts as its generics, tblComboDrugs), and the sentence that tells one.
 * Written from its callers.
 */
object InteractionsDataUtil {

    /**
     * Maps the code stored in I.Effect to the phrase placed between the two drug names; a code not
     * in this map falls through to the direction branches in getInteractionDetailText.
     */
    private val effects = mapOf(
        "dl" to "decreases levels of", "de" to "decreases effects of", "dt" to "decreases toxicity of",
        "il" to "increases levels of", "ie" to "increases effects of", "it" to "increases toxicity of"
    )

    /** The interactions between any two of [drugs], each found once, strongest first. */
    @JvmStatic
    fun interactionsWithDrugs(drugs: List<Drug>?, context: Context): ArrayList<Interaction> {
        // Keyed by InteractionID, so an interaction reached through more than one pair of drugs is
        // kept once.
        val found = LinkedHashMap<Int, Interaction>()
        // Fewer than two drugs means there is no pair, so the database is never opened.
        if (drugs == null || drugs.size < 2) return ArrayList()
        withDatabase(context) { db ->
            val generics = drugs.map { genericsOf(db, it) }
            // Each unordered pair is visited once; for three drugs that is (0,1), (0,2), (1,2).
            for (i in generics.indices) for (j in i + 1 until generics.size) {
                val a = generics[i]
                val b = generics[j]
                // A drug with no generics, such as a combination with no tblComboDrugs rows,
                // cannot match anything, so the pair is skipped.
                if (a.isEmpty() || b.isEmpty()) continue
                val inA = a.joinToString(",") { "?" }
                val inB = b.joinToString(",") { "?" }
                // Bind order must follow the placeholders: inA and inB for the first clause, then
                // inB and inA for the reversed one. For a=[5] and b=[8,9] the args are
                // 5,8,9,8,9,5. Both clauses are needed because either drug may be stored as the
                // subject.
                val args = (a + b + b + a).map { it.toString() }.toTypedArray()
                db.rawQuery(
                    "SELECT I.InteractionID, I.SubjectID, D1.DrugName, I.ObjectID, D2.DrugName, I.Strength " +
                        "FROM tblInteractions I LEFT JOIN tblDrugs D1 ON I.SubjectID = D1.DrugID " +
                        "LEFT JOIN tblDrugs D2 ON I.ObjectID = D2.DrugID " +
                        "WHERE (I.SubjectID IN ($inA) AND I.ObjectID IN ($inB)) OR (I.SubjectID IN ($inB) AND I.ObjectID IN ($inA))",
                    args
                ).use { cursor ->
                    while (cursor.moveToNext()) {
                        // The Interaction is built only for an ID not yet seen; later rows with
                        // that ID are ignored.
                        found.getOrPut(cursor.getInt(0)) {
                            Interaction().apply {
                                interactionId = cursor.getInt(0)
                                subjectId = cursor.getInt(1)
                                subjectName = cursor.getString(2)
                                objectId = cursor.getInt(3)
                                objectName = cursor.getString(4)
                                strength = cursor.getInt(5)
                            }
                        }
                    }
                }
            }
        }
        // The sort is stable, so interactions of equal strength keep the order in which they were
        // first found.
        return ArrayList(found.values.sortedByDescending { it.strength })
    }

    /** True when the drug of monograph [contentId] has an interaction. */
    @JvmStatic
    fun hasInteractions(contentId: Int, context: Context): Boolean {
        // Stays false when the monograph has no drug row, the drug has no generics, or a query
        // fails.
        var found = false
        withDatabase(context) { db ->
            val drug = db.rawQuery("SELECT GenericID, ComboID FROM tblDrugs WHERE ContentID = ? LIMIT 1", arrayOf(contentId.toString()))
                .use { if (it.moveToFirst()) Drug().apply { genericId = it.getInt(0); comboId = it.getInt(1) } else null }
                ?: return@withDatabase
            val generics = genericsOf(db, drug).map { it.toString() }
            if (generics.isEmpty()) return@withDatabase
            // The placeholder list appears twice in the query, so the generics are bound twice;
            // for [5,7] that is "?,?" with args 5,7,5,7.
            val inIds = generics.joinToString(",") { "?" }
            db.rawQuery(
                "SELECT 1 FROM tblInteractions WHERE SubjectID IN ($inIds) OR ObjectID IN ($inIds) LIMIT 1",
                (generics + generics).toTypedArray()
            ).use { found = it.moveToFirst() }
        }
        return found
    }

    /** [interactions] less those of [drug]'s generics. */
    @JvmStatic
    fun removeInteractionsForDrug(interactions: ArrayList<Interaction>?, drug: Drug): ArrayList<Interaction> {
        // The result is always a new list; the caller's list is not changed.
        if (interactions == null) return ArrayList()
        var generics: List<Int> = emptyList()
        // If the lookup fails, generics stays empty and nothing is removed.
        withDatabase(RaltelorApplication.get()) { generics = genericsOf(it, drug) }
        // An interaction is dropped when either its subject or its object is one of the drug's
        // generics.
        return ArrayList(interactions.filter { it.subjectId !in generics && it.objectId !in generics })
    }

    /**
     * The sentence that tells interaction [interactionId]: "A increases levels of B by <mechanism>. <strength>
     * <comment>" (or, for an uncoded effect, the way its direction goes); "" when there is none.
     */
    @JvmStatic
    fun getInteractionDetailText(interactionId: Int): String {
        // Stays "" when no row has this ID or the query fails.
        var text = ""
        withDatabase(RaltelorApplication.get()) { db ->
            db.rawQuery(
                "SELECT D1.DrugName, D2.DrugName, M.MechScript, I.Effect, I.Direction, S.StrengthDesc, I.Comment " +
                    "FROM tblInteractions I LEFT JOIN tblDrugs D1 ON I.SubjectID = D1.DrugID " +
                    "LEFT JOIN tblDrugs D2 ON I.ObjectID = D2.DrugID LEFT JOIN tblMechanisms M ON I.MechID = M.MechID " +
                    "LEFT JOIN tblStrengths S ON I.Strength = S.StrengthID WHERE I.InteractionID = ?",
                arrayOf(interactionId.toString())
            ).use { c ->
                if (!c.moveToFirst()) return@use
                val subject = c.getString(0)
                val obj = c.getString(1)
                val mechanism = c.getString(2).orEmpty()
                // A null Effect is looked up as "", which has no entry, so effect is null.
                val effect = effects[c.getString(3).orEmpty()]
                val direction = c.getString(4).orEmpty()
                val sentence = when {
                    effect != null -> "$subject $effect $obj by $mechanism."
                    c.getString(3).isNullOrEmpty() && direction == "I" -> "$subject and $obj both increase $mechanism."
                    c.getString(3).isNullOrEmpty() && direction == "D" -> "$subject and $obj both decrease $mechanism."
                    else -> "$subject, $obj. $mechanism."
                }
                // Empty strength description or comment are dropped before joining, so the parts
                // are separated by exactly one space.
                text = listOf(sentence, c.getString(5).orEmpty(), c.getString(6).orEmpty())
                    .filter { it.isNotEmpty() }.joinToString(" ")
            }
        }
        return text
    }

    /** The generics [drug] is: its own generic, or a combination's. */
    private fun genericsOf(db: SQLiteDatabase, drug: Drug): List<Int> =
        if (drug.comboId != 0) {
            // A combination gives every generic listed for it, possibly none.
            db.rawQuery("SELECT GenericID FROM tblComboDrugs WHERE ComboID = ?", arrayOf(drug.comboId.toString())).use {
                val ids = ArrayList<Int>()
                while (it.moveToNext()) ids.add(it.getInt(0))
                ids
            }
        } else {
            // Any other drug gives a one-element list holding its genericId as stored.
            listOf(drug.genericId)
        }

    /**
     * Callers write their results into outer variables inside block, so when an exception is
     * caught here they return the values they started with; the helper is closed whether or not
     * block succeeds.
     */
    private fun withDatabase(context: Context, block: (SQLiteDatabase) -> Unit) {
        val helper = DatabaseHelper(context)
        try {
            block(helper.getDatabase())
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            helper.close()
        }
    }
}
