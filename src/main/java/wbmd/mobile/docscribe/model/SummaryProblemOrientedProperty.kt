/*
 * Gives each problem-oriented summary section the label string used in row lists.
 */
package wbmd.mobile.docscribe.model

enum class SummaryProblemOrientedProperty(val stringValue: String) {
    DATABASE("Database"),
    PROBLEM_LIST("ProblemList"),
    INITIAL_PLAN("InitialPlan"),
    PROGRESS_NOTES("ProgressNotes")
}
