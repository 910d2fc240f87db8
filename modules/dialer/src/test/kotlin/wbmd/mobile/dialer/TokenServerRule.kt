package wbmd.mobile.dialer

import com.raltelor.stubs.dialertoken.DialerTokenServer
import java.io.IOException
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import org.junit.rules.ExternalResource

/**
 * Starts the token server replacement and points this JVM at it: the JVM's proxy setting carries
 * the dialer's requests for its own hosts to the server, and the JVM trusts the server's
 * certificate. The dialer's code and hosts stay as they are.
 */
class TokenServerRule : ExternalResource() {
    lateinit var server: DialerTokenServer
    private var previous: ProxySelector? = null

    override fun before() {
        server = DialerTokenServer()
        server.start()
        previous = ProxySelector.getDefault()
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI): List<Proxy> = listOf(server.proxy())
            override fun connectFailed(uri: URI, sa: SocketAddress, ioe: IOException) {}
        })
        System.setProperty("javax.net.ssl.trustStore", server.trustStorePath())
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit")
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
    }

    override fun after() {
        ProxySelector.setDefault(previous)
        System.clearProperty("javax.net.ssl.trustStore")
        System.clearProperty("javax.net.ssl.trustStorePassword")
        System.clearProperty("javax.net.ssl.trustStoreType")
        server.close()
    }
}
