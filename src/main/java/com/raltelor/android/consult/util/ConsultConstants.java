package com.raltelor.android.consult.util;

/**
 * This file is for all of the constants that are needed for Raltelor Connect
 * 
 * 
 */
public class ConsultConstants {
    
    // preference showing whether or not the additional global posts are
    // returned
    public static final String GLOBAL_POSTS_SHOW = "consultOnlyUsShow";
    
    /**
     * Filter identifiers are matched by their exact text, including case and suffix digits, so
     * editing one changes which filter it names.
     */
    public static final String GLOBAL_FEED_FILTER = "ConsultCountry-us-Filtered";
    public static final String PHYSICIAN_FEED_FILTER = "physician10";
    public static final String MED_STUDENTS_FEED_FILTER = "student16";
    
    // preference showing whether or not to show the notifications for the med
    // students posts.
    public static final String MED_STUDENTS_FILTER_NOTIFICATION = "consultMedStudentNotification";
    
    // preference showing whether or not the med student posts should automatically show on the feed
    public static final String MED_STUDENTS_FILTER_SHOW = "consultMedStudentShow";
    
    /**
     * Identifier for the med student post notifications. Anything stored under the old text stops
     * matching if this changes.
     */
    public static final String MED_STUDENTS_POSTS_NOTIFICATION_ID = "medical.students.post.notifications";
    
    public static final String MED_STUDENTS_NOTIFICATION_HINT = "med_student_notification_hint";
}
