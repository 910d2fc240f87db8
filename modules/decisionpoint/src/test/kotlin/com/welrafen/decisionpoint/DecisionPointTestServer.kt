package com.welrafen.decisionpoint

import android.os.Looper
import com.raltelor.stubs.decisionpoint.DecisionPointServer
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Starts the content service stand-in (stubs/decisionpoint-server) once per test JVM on port 443 of
 * a loopback address, and points the program at it as a run would: the service's host name is
 * mapped to that address in the hosts file named by -Djdk.net.hosts.file, and the JVM trusts the
 * stand-in's certificate.
 */
object DecisionPointTestServer {
    val server: DecisionPointServer by lazy {
        val hostsFile = System.getProperty("jdk.net.hosts.file")?.let(::File)
            ?: error("run the tests with -Djdk.net.hosts.file (modules/decisionpoint/pom.xml)")
        DecisionPointServer().apply {
            hostsFile.parentFile.mkdirs()
            hostsFile.writeText("127.0.0.1 localhost\n$hostsLine\n")
            trustThisServer(hostsFile.parentFile)
            start()
        }
    }
}

/** Runs the main looper until [done] holds; network answers arrive from IO threads. */
fun idleUntil(timeoutMs: Long = 30000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}
