package com.fendabex.drariria.core.util3

import java.util.Properties

/**
 * 어댑터 모듈의 버전을 properties 리소스에서 읽어오는 유틸리티.
 *
 * 런타임에 클래스로더에서 drariria-<모듈명>.properties 파일을 찾아 version 값을 반환하며,
 * 읽은 결과는 모듈 이름별로 캐시한다.
 */
internal object AdapterVersionReader {

    private val versionCache = mutableMapOf<String, String>()

    /**
     * 지정한 모듈 이름의 properties 파일에서 버전을 읽는다.
     *
     * @param moduleName 파일명에 포함되는 어댑터 이름 (예: "admobadapter")
     * @return 버전 문자열. 읽기 실패 시 빈 문자열.
     */
    fun readVersion(moduleName: String): String {
        versionCache[moduleName]?.let { return it }
        val version = try {
            val properties = Properties()
            val classLoader = AdapterVersionReader::class.java.classLoader
            val inputStream = classLoader?.getResourceAsStream("drariria-$moduleName.properties")
            inputStream?.use {
                properties.load(it)
                properties.getProperty("version", "")
            } ?: ""
        } catch (e: Exception) {
            ""
        }
        // A missing resource or failed read is cached as an empty string too, so later calls for
        // the same module never retry the lookup.
        versionCache[moduleName] = version
        return version
    }
}
