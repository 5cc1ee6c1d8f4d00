// Stand-in for the device platform's experience/routing library (not available off-device). No experience is defined for the country asked about.
package com.amazon.tv.karma;

public class UnsupportedExperienceException extends Exception {
    public UnsupportedExperienceException(String message) {
        super(message);
    }
}
