// Stand-in for the push SDK (com.urbanairship, not served); see stubs/urbanairship/pom.xml.
package com.urbanairship.actions;

public interface DeepLinkListener {
    boolean onDeepLink(String deepLink);
}
