// Stand-in for the AdMob mediation adapter class; only its class object keys network extras.
package com.google.ads.mediation.admob

class AdMobAdapter
