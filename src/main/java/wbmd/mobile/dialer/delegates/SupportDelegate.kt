/*
 * Combines view-event, survey and analytics callbacks into one delegate contract.
 */
package wbmd.mobile.dialer.delegates

interface SupportDelegate: ViewEventsDelegate,
                           TalsanoDelegate,
                           AnalyticsDelegate
