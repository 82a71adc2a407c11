// Stand-in for the app's API server, for local runs and tests: serves it over HTTPS on localhost with
// a self-signed certificate that it makes this JVM trust. Run: main(port), or ApiServer.start() in tests.
package stubs.server

import java.io.File
import java.nio.file.Files
import java.security.KeyStore
import java.security.cert.X509Certificate
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import java.util.logging.Logger
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate

object ApiServer {
    private const val TRUST_PASSWORD = "changeit"

    /** Holds the certificate as PEM, so every class loader in the JVM (Robolectric has one per sandbox) serves the same one. */
    private const val CERTIFICATE_PROPERTY = "stubs.server.certificate"

    /** One certificate per JVM, trusted once: restarts stay trusted by TLS code that cached the trust store. */
    private val certificate by lazy {
        System.getProperty(CERTIFICATE_PROPERTY)?.let { HeldCertificate.decode(it) }
            ?: HeldCertificate.Builder()
                .commonName("localhost")
                .addSubjectAlternativeName("localhost")
                .addSubjectAlternativeName("127.0.0.1")
                .build()
                .also {
                    trust(it.certificate)
                    System.setProperty(CERTIFICATE_PROPERTY, it.certificatePem() + it.privateKeyPkcs8Pem())
                }
    }

    /** MockWebServer logs every request; the stand-in logs what matters itself. */
    private val serverLog = Logger.getLogger(MockWebServer::class.java.name).apply { level = Level.WARNING }

    private var server: MockWebServer? = null
    private var api: Api? = null

    /**
     * Starts the stand-in with fresh state from the data folder (system property stubs.data, else
     * stubs/server/data) and returns "localhost:PORT" for the app's host setting.
     */
    @Synchronized
    fun start(port: Int = 0): String {
        server?.let { return "localhost:${it.port}" }
        System.setProperty("java.awt.headless", "true")
        val mock = MockWebServer()
        mock.useHttps(HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false)
        mock.start(port)
        try {
            val base = "https://localhost:${mock.port}"
            val dir = File(System.getProperty("stubs.data") ?: "stubs/server/data")
            val started = Api(Data(dir, base), base, Files.createTempDirectory("api-stand-in-uploads").toFile())
            mock.dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse {
                    // MockWebServer queues every request for tests to take; nothing here takes them.
                    while (mock.takeRequest(0, TimeUnit.SECONDS) != null) Unit
                    return started.handle(request)
                }
            }
            api = started
        } catch (e: Exception) {
            mock.shutdown()
            throw e
        }
        server = mock
        log("started at https://localhost:${mock.port}, data from ${System.getProperty("stubs.data") ?: "stubs/server/data"}")
        return "localhost:${mock.port}"
    }

    @Synchronized
    fun stop() {
        server?.shutdown()
        api?.uploads?.deleteRecursively()
        server = null
        api = null
    }

    /** The verification code last sent to an email or mobile number (also printed to the console). */
    fun passcode(account: String): String? {
        val api = api ?: return null
        val key = emailKey(account) ?: phoneKey(account) ?: return null
        return synchronized(api) { api.passcodes[key]?.code }
    }

    /** The characters of the captcha picture issued with [captchaToken] (also printed to the console). */
    fun captchaText(captchaToken: String): String? {
        val api = api ?: return null
        return synchronized(api) { api.captchas[captchaToken]?.text }
    }

    /** The characters of the captcha last issued for an email or mobile number (the app keeps its token to itself). */
    fun captchaFor(account: String): String? {
        val api = api ?: return null
        val key = emailKey(account) ?: phoneKey(account) ?: return null
        return synchronized(api) { api.captchas.values.lastOrNull { it.account == key }?.text }
    }

    /** The push tokens an email's account has bound (api/bindPushToken), by device. */
    fun pushTokens(email: String): Map<String, String> {
        val api = api ?: return emptyMap()
        return synchronized(api) { emailKey(email)?.let { api.logins[it] }?.pushTokens?.toMap() ?: emptyMap() }
    }

    /**
     * The app's OkHttpClient trusts what TrustManagerFactory's default init trusts: point that at a
     * PKCS12 store holding the JDK's CAs and this certificate. Conscrypt, which Robolectric may put
     * first, reads the same javax.net.ssl.trustStore properties.
     */
    private fun trust(certificate: X509Certificate) {
        val store = KeyStore.getInstance("PKCS12").apply { load(null, null) }
        val cacerts = File(System.getProperty("java.home"), "lib/security/cacerts")
        if (cacerts.isFile) {
            val jdk = KeyStore.getInstance(KeyStore.getDefaultType()).apply { cacerts.inputStream().use { load(it, null) } }
            jdk.aliases().toList().forEach { alias -> jdk.getCertificate(alias)?.let { store.setCertificateEntry(alias, it) } }
        }
        store.setCertificateEntry("api-stand-in", certificate)
        val file = File.createTempFile("api-stand-in-trust", ".p12").apply { deleteOnExit() }
        file.outputStream().use { store.store(it, TRUST_PASSWORD.toCharArray()) }
        System.setProperty("javax.net.ssl.trustStore", file.path)
        System.setProperty("javax.net.ssl.trustStorePassword", TRUST_PASSWORD)
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(store) }
        SSLContext.setDefault(SSLContext.getInstance("TLS").apply { init(null, factory.trustManagers, null) })
    }
}

/** Starts the stand-in on the port given as the first argument (default 8443) and keeps it running. */
fun main(args: Array<String>) {
    val host = ApiServer.start(args.firstOrNull()?.toInt() ?: 8443)
    println("API stand-in at https://$host")
    Thread.currentThread().join()
}
