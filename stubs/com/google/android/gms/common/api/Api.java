// Stand-in for Google Play services common API (needs the Google Play services app, which these
// machines lack): names an API that a GoogleApiClient is built with; O is its options type.
package com.google.android.gms.common.api;

public final class Api<O> {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
