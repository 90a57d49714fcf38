package com.google.firebase.useragent;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class DefaultUserAgentPublisher implements UserAgentPublisher {
    private final LibraryRegistry heartBeatController;
    private final String userAgent;

    DefaultUserAgentPublisher(Set<Library> set, LibraryRegistry heartBeatController) {
        // This string is built once, so the library part is fixed for this instance. Heartbeats,
        // by contrast, are read again on every getUserAgent call.
        this.userAgent = DefaultUserAgentPublisher.formatHeartBeats(set);
        this.heartBeatController = heartBeatController;
    }

    // Joins the libraries as "name/version" entries separated by spaces.
    private static String formatHeartBeats(Set<Library> set) {
        // Example: libraries x at 1.0 and y at 2.0 give "x/1.0 y/2.0", and an empty set gives "".
        // Entry order follows the set's iterator.
        StringBuilder stringBuilder = new StringBuilder();
        Iterator<Library> iterator = set.iterator();
        while (iterator.hasNext()) {
            Library library = iterator.next();
            stringBuilder.append(library.getName());
            stringBuilder.append('/');
            stringBuilder.append(library.getVersion());
            // No separator is written after the last entry, so the result never ends in a space.
            boolean hasMore = iterator.hasNext();
            if (!hasMore) continue;
            stringBuilder.append(' ');
        }
        return stringBuilder.toString();
    }

    public static Component<UserAgentPublisher> component() {
        Component.Builder builder = Component.builder(UserAgentPublisher.class);
        builder.add(Dependency.setOf(Library.class));
        builder.factory(container -> new DefaultUserAgentPublisher(container.setOf(Library.class), LibraryRegistry.getInstance()));
        return builder.build();
    }

    @Override
    public String getUserAgent() {
        // With no heartbeats the stored string is returned as is, so no dangling space is added.
        if (this.heartBeatController.getHeartBeats().isEmpty()) {
            return this.userAgent;
        }
        return new StringBuilder().append(this.userAgent).append(" ").append(DefaultUserAgentPublisher.formatHeartBeats(this.heartBeatController.getHeartBeats())).toString();
    }
}
