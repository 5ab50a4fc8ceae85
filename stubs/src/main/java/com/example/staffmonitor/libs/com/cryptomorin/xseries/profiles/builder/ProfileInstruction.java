// Stand-in for XSeries 11.3.0 ProfileInstruction: the real one puts the profile's skin on the
// head through a real server's internals; this one hands the head back as it is.
package com.example.staffmonitor.libs.com.cryptomorin.xseries.profiles.builder;

import com.example.staffmonitor.libs.com.cryptomorin.xseries.profiles.objects.Profileable;

public final class ProfileInstruction<T> {

    private final T profileContainer;

    ProfileInstruction(T profileContainer) {
        this.profileContainer = profileContainer;
    }

    /**
     * The argument is dropped here, unlike XSeries, which keeps the profile for apply to use.
     */
    public ProfileInstruction<T> profile(Profileable profileable) {
        return this;
    }

    public T apply() {
        return profileContainer;
    }
}
