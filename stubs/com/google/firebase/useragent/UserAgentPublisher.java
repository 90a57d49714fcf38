// Stands in for Firebase's UserAgentPublisher: the user-agent string of the registered libraries.
package com.google.firebase.useragent;

public interface UserAgentPublisher {
    String getUserAgent();
}
