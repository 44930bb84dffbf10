package com.fendabex.drariria.core.uistate;

/**
 * 이미지 처리 중 발생할 수 있는 오류 타입
 */
public enum ImageProcessingError {
    /**
     * Declaration order fixes ordinal(), so add new types before UNKNOWN_ERROR with care.
     */
    INVALID_FORMAT,          // 유효하지 않은 파일 형식
    RESIZE_FAILED,          // 이미지 크기 조정 실패
    FILE_TOO_LARGE,         // 파일 크기 초과
    CONVERSION_FAILED,      // 변환 실패
    FILENAME_EXTRACTION_FAILED, // 파일명 추출 실패
    UNKNOWN_ERROR           // 기타 예상치 못한 오류
}
