/*
 * Lists the error kinds a participation flow can report, including campaign-state and file-upload
 * failures.
 */
package com.fendabex.drariria.core.uistate;

public enum ParticipationError {
    SERVER_ERROR,
    UNKNOWN_ERROR,
    EXCEEDED_PERIOD,
    TEMPORARY_SUSPEND,
    ALREADY_JOIN,
    NO_JOIN_HISTORY,
    NOT_ELIGIBLE_PARTICIPATION,
    CLOSED_CAMPAIGN,
    INVALID_FILE_FORMAT,
    OVERCAPACITY_FILE,
    FILE_REGISTRATION_ERROR; // 파일 등록 오류
}
