// Stands in for Firebase's library entry: a library's name and version.
package com.google.firebase.useragent;

public final class Library {
    private final String name;
    private final String version;

    public Library(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }
}
