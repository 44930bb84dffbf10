/*
 * Pairs an integer error code with a description and an optional trace id. Fourteen shared
 * instances, codes 0 to 13, are built with the two-argument constructor and carry no trace id.
 * Builder copies the code and description of one of these into a fresh instance and attaches a
 * trace id, which leaves the shared instance unchanged. Call xb3TraceId on the Builder before
 * build, because build reads the trace id already stored.
 */
package com.fendabex.drariria;

public class DraririaError {

    /**
     * These shared instances are static but not final, so any code can replace one. Comparing
     * errors by reference then depends on no such reassignment having happened.
     */
    public static DraririaError INTERNAL_ERROR = new DraririaError(0, DraririaDescription.INTERNAL_ERROR);
    public static DraririaError MEDIATION_ERROR = new DraririaError(1, DraririaDescription.MEDIATION_ERROR);
    public static DraririaError INITIALIZE_ERROR = new DraririaError(2, DraririaDescription.INITIALIZE_ERROR);
    public static DraririaError SERVER_SETTING_ERROR = new DraririaError(3, DraririaDescription.SERVER_SETTING_ERROR);
    public static DraririaError INVALID_REQUEST = new DraririaError(4, DraririaDescription.INVALID_REQUEST);
    public static DraririaError NETWORK_ERROR = new DraririaError(5, DraririaDescription.NETWORK_ERROR);
    public static DraririaError NO_FILL = new DraririaError(6, DraririaDescription.NO_FILL);
    public static DraririaError TIME_LIMIT = new DraririaError(7, DraririaDescription.TIME_LIMIT);
    public static DraririaError NOT_EXIST_IDFA = new DraririaError(8, DraririaDescription.NOT_EXIST_IDFA);
    public static DraririaError GOOGLE_FAMILY_ERROR = new DraririaError(9, DraririaDescription.GOOGLE_FAMILY_ERROR);
    public static DraririaError INVALID_ADID = new DraririaError(10, DraririaDescription.INVALID_ADID);
    public static DraririaError TIME_OUT = new DraririaError(11, DraririaDescription.TIME_OUT);
    public static DraririaError SHOW_CALLED_BEFORE_LOAD = new DraririaError(12, DraririaDescription.SHOW_CALLED_BEFORE_LOAD);
    public static DraririaError INSUFFICIENT_MEMORY = new DraririaError(13, DraririaDescription.INSUFFICIENT_MEMORY);

    private final int code;
    private final String description;
    /**
     * This field is not final and stays null on every instance made by the two-argument
     * constructor. That includes all the shared constants.
     */
    private String xb3TraceId;

    private DraririaError(Builder builder) {
        code = builder.code;
        description = builder.description;
        xb3TraceId = builder.xb3TraceId;
    }

    private DraririaError(int code, String description) {
        this.code = code;
        this.description = description;
    }
    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getXb3TraceId() {
        // Callers get "" rather than null when no trace id was attached.
        return xb3TraceId != null ? xb3TraceId : "";
    }

    @Override
    public String toString() {
        // Reads the raw field rather than getXb3TraceId, so a shared constant prints the word
        // null. For example, NO_FILL gives "6:  no more to ads show:  null".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(code)
                .append(":  ")
                .append(description)
                .append(":  ")
                .append(xb3TraceId);
        return stringBuilder.toString();
    }

    public static class Builder {
        private int code;
        private String description;
        private String xb3TraceId;

        public Builder() {
        }

        /**
         * The code and description come only from the given error. The trace id is whatever an
         * earlier xb3TraceId call set on this Builder, so a reused Builder carries its last trace
         * id into each new build. For example, new Builder().xb3TraceId("t1").build(NO_FILL)
         * yields code 6, NO_FILL's text and trace id "t1".
         */
        public DraririaError build(DraririaError draririaError) {
            this.code = draririaError.code;
            this.description = draririaError.description;
            return new DraririaError(this);
        }

        /**
         * Returns this same Builder so the call can be chained into build.
         */
        public Builder xb3TraceId(String xb3TraceId) {
            this.xb3TraceId = xb3TraceId;
            return this;
        }
    }
}
