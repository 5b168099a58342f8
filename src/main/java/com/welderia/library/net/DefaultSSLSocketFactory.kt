/*
 * Holds one TLS socket factory that checks servers with DefaultX509Factory's trust manager and
 * presents no client certificate.
 */
package com.welderia.library.net

import java.security.SecureRandom
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory

object DefaultSSLSocketFactory {
    val sslSocketFactory: SSLSocketFactory = SSLContext.getInstance("TLS").apply {
        init(null, arrayOf(DefaultX509Factory.x509TrustManager), SecureRandom())
    }.socketFactory
}
