package com.welrafen.conversationalaicore.datasource.network.http

import io.ktor.client.HttpClient

// ability to provide a pre-configured Ktor HttpClient instance
interface NetworkClient {
    /**
     * In KtorClient this is a getter that creates a new client on each access.
     */
    val httpClient: HttpClient
}
