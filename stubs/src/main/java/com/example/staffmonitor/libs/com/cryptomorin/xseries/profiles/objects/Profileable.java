// Stand-in for XSeries 11.3.0 Profileable: the real one looks profiles up at Mojang's service,
// which this stand-in host has not; this one is a plain marker.
package com.example.staffmonitor.libs.com.cryptomorin.xseries.profiles.objects;

public interface Profileable {

    static Profileable username(String username) {
        return new Profileable() {
        };
    }
}
