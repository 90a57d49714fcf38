// Stands in for Firebase's LibraryRegistry: one process-wide set of library heartbeats, which
// callers add to.
package com.google.firebase.useragent;

import java.util.LinkedHashSet;
import java.util.Set;

public class LibraryRegistry {
    private static final LibraryRegistry INSTANCE = new LibraryRegistry();
    private final Set<Library> heartBeats = new LinkedHashSet<>();

    public static LibraryRegistry getInstance() {
        return INSTANCE;
    }

    public Set<Library> getHeartBeats() {
        return heartBeats;
    }
}
