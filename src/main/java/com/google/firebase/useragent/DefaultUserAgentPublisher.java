/*
 * Builds a user-agent string made of name/version entries. The injected Library set is formatted
 * once in the constructor and kept in userAgent. Each call to getUserAgent appends whatever
 * entries the registry's getHeartBeats holds at that moment.
 */
package com.google.firebase.useragent;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class DefaultUserAgentPublisher implements UserAgentPublisher {
    private final LibraryRegistry libraryRegistry;
    private final String userAgent;

    DefaultUserAgentPublisher(Set<Library> set, LibraryRegistry libraryRegistry) {
        this.userAgent = formatLibraries(set);
        this.libraryRegistry = libraryRegistry;
    }

    // Joins the libraries as "name/version" entries separated by spaces.
    private static String formatLibraries(Set<Library> set) {
        StringBuilder stringBuilder = new StringBuilder();
        Iterator<Library> iterator = set.iterator();
        while (iterator.hasNext()) {
            Library library = iterator.next();
            stringBuilder.append(library.getName());
            stringBuilder.append('/');
            stringBuilder.append(library.getVersion());
            // A space is added only when another entry follows. For example, {a 1.0, b 2.0} gives
            // "a/1.0 b/2.0" and an empty set gives an empty string; order follows the set's
            // iteration order.
            if (iterator.hasNext()) {
                stringBuilder.append(' ');
            }
        }
        return stringBuilder.toString();
    }

    public static Component<UserAgentPublisher> component() {
        Component.Builder<UserAgentPublisher> builder = Component.builder(UserAgentPublisher.class);
        builder.add(Dependency.setOf(Library.class));
        builder.factory(container -> new DefaultUserAgentPublisher(container.setOf(Library.class), LibraryRegistry.getInstance()));
        return builder.build();
    }

    @Override
    public String getUserAgent() {
        // With no registry entries the cached string is returned as is, so no trailing space is
        // added.
        if (this.libraryRegistry.getHeartBeats().isEmpty()) {
            return this.userAgent;
        }
        return this.userAgent + " " + formatLibraries(this.libraryRegistry.getHeartBeats());
    }
}
