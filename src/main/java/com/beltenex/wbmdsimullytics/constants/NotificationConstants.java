/*
 * Holds static string keys for push notifications, covering title, message, deep link and its
 * query, reminder updates and a user-attribute action.
 */
package com.beltenex.wbmdsimullytics.constants;

public class NotificationConstants
{
   public static String NOTIFICATION_TITLE = "notification_title";
   public static String NOTIFICATION_MSG = "notification_msg";
   public static String PUSH_DEEP_LINK_KEY = "push_deep_link";
   public static String PUSH_DEEP_LINK_QUERY_STRING_KEY = "openURL";
   public static String PUSH_MR_PAPIX_UPDATE = "push_medication_reminder_new";
   public static String ACTION_PUSH_USER_ATTR = "action_push_user_attr";
}
