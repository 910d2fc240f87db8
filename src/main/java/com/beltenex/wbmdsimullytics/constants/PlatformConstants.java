/*
 * Names two push services and a remote-config key as final compile-time string constants.
 */
package com.beltenex.wbmdsimullytics.constants;

public class PlatformConstants
{
   public static final String FIREBASE_SERVICE = "Firebase";
   public static final String URBAN_AIRSHIP_SERVICE = "UrbanAirship";
   public static final String REMOTE_CONFIG_SERVICE_KEY = "Simulytics_Config";
}
