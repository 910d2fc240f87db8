/*
 * Enumerates article content types, pairing each wire string with an optional string resource for
 * a display label, and decides which types the native article screen supports. JSON decoding and
 * encoding go through ArticleContentTypeSerializer, which matches `value` ignoring case and falls
 * back to Unknown. isSupportedWith widens the fixed supported set with a set the caller passes in.
 */
package wbmd.mobile.nativearticles.data.model

import androidx.annotation.StringRes
import kotlinx.serialization.Serializable

import wbmd.mobile.nativearticles.R

@Serializable(with = ArticleContentTypeSerializer::class)
enum class ArticleContentType(val value: String, @StringRes internal val labelRes: Int? = null) {
    News("News"),
    Commentary("Commentary", R.string.article_content_type_commentary),
    Roundtable("Roundtable", R.string.article_content_type_commentary),
    Condition("Condition"),
    GuidelinesSummary("Guidelines Summary"),
    CaseChallenge("Case Challenge"),
    FastFiveQuiz("Fast Five Quiz"),
    ClinicalSummary("Clinical Summary"),
    PrimaryCareHacks("Primary Care Hacks"),
    NewsAlert("News Alert"),
    ClinicalCase("Clinical Case"),
    InteractiveQuiz("Interactive Quiz"),
    ExpertColumn("Expert Column", R.string.article_content_type_commentary),
    ClinicalReview("Clinical Review", R.string.article_content_type_clinical_review),
    ClinicalBrief("Clinical Brief"),
    Procedure("Procedure"),
    /**
     * Some values differ in spelling or case from the constant name, which is harmless because
     * decoding ignores case, so "recap" and "ReCAP" both give Recap.
     */
    Recap("ReCAP"),
    Article("Article"),
    InDiscussion("InDiscussion"),
    ProcedureUpdate("Procedure Update"),
    ExpertInterview("Expert Interview"),
    JournalArticle("Journal Article"),
    GuidelinesInPractice("Guidelines in Practice"),
    SpecialCollection("Special Collection"),
    Drug("Drug"),
    Viewpoint("Viewpoint"),
    SkillCheckup("Skill Checkup"),
    DecisionPoint("Decision Point"),
    MdAngle("MDAngle"),
    ResourceCenter("Resource Center"),
    PerformanceImprovementCME("Performance Improvement CME"),
    Collection("Collection"),
    ConditionUpdate("Condition Update"),
    CareCues("Care Cues"),
    PracticeGuideline("Practice Guideline"),
    RaltelorMedicalMinute("Raltelor Medical Minute"),
    ConferenceCoverage("Conference Coverage"),
    AuthorPage("Author Page"),
    SlideLecturePresentation("Slide/Lecture Presentation"),
    Slideshow("Slideshow"),
    AskTheExpert("Ask the Expert"),
    NoticiasMedicas("Not\u00edcias M\u00e9dicas"),
    Blog("Blog"),
    Obituary("Obituary"),
    Letter("Letter"),
    MedicalNews("Medical News"),
    LiveEvent("Live Event"),
    /**
     * Unknown is the decoding fallback for unmatched strings, and it is not in the supported list
     * below.
     */
    Unknown("Unknown");

    /**
     * A fixed list of thirteen supported types; every other entry, Unknown included, returns
     * false.
     */
    fun isSupported(): Boolean {
        return when (this) {
            News,
            Commentary,
            GuidelinesSummary,
            MedicalNews,
            PrimaryCareHacks,
            ClinicalCase,
            ConferenceCoverage,
            Roundtable,
            Article,
            ClinicalSummary,
            NewsAlert,
            ExpertColumn,
            ClinicalReview -> true
            else -> false
        }
    }

    /**
     * Checks if the content type is supported by default or is in the given additional set.
     */
    fun isSupportedWith(additional: Set<ArticleContentType>): Boolean {
        // Example: Drug with setOf(Drug) gives true, Drug with an empty set gives false, and News
        // gives true with any set.
        return isSupported() || additional.contains(this)
    }
}
