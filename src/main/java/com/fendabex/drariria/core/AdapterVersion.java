package com.fendabex.drariria.core;

/**
 * Adapter module versions, as written in each adapter's drariria-adapter.NAME.properties
 * ("major.minor.patch"; empty when the module ships none).
 */
public final class AdapterVersion {

    private AdapterVersion() {
    }

    /** Whether the version is empty or dot-separated numbers. */
    public static boolean isValid(String version) {
        return version == null || version.isEmpty() || version.matches("\\d+(\\.\\d+)*");
    }

    /** An adapter whose version cannot be read as a version. */
    public static class InvalidException extends RuntimeException {
        public InvalidException(String message) {
            super(message);
        }
    }
}
