/*
 * Builds, on first use, one X509 trust manager from the platform's default TrustManagerFactory.
 */
package com.welderia.library.net

import java.security.KeyStore
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

object DefaultX509Factory {
    /** 平台默认的信任管理器：按系统信任的证书校验服务器 */
    val x509TrustManager: X509TrustManager = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).run {
        // The cast to KeyStore picks that overload of init. A null store selects the default
        // certificates; if no X509 manager comes back, first throws.
        init(null as KeyStore?)
        trustManagers.first { it is X509TrustManager } as X509TrustManager
    }
}
