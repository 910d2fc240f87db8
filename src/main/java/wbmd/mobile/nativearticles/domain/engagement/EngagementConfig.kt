package wbmd.mobile.nativearticles.domain.engagement

import java.net.URI

/** Viafoura site identifiers keyed by article host. */
data class EngagementConfig(
    val viafouraSiteUuids: Map<String, String> = DEFAULT_VIAFOURA_SITE_UUIDS
) {
    /**
     * Returns null when the URL is null, fails to parse, or has no host, as with a relative URL. A
     * host with no matching key still yields a site, with a null UUID. The host is kept as parsed,
     * not lowercased.
     */
    internal fun siteFor(articleUrl: String?): ArticleSite? {
        val url = articleUrl ?: return null
        // runCatching turns a URISyntaxException into null instead of throwing.
        val host = runCatching { URI(url).host }.getOrNull() ?: return null
        return ArticleSite(host, siteUuidFor(host))
    }

    internal fun siteUuidFor(host: String): String? {
        // Only the host is lowercased, so map keys must already be lowercase to match; a key with
        // capitals is never found.
        val normalizedHost = host.lowercase()

        return viafouraSiteUuids[normalizedHost]
            ?: viafouraSiteUuids[normalizedHost.removePrefix("www.")]
            ?: viafouraSiteUuids.entries
                .firstOrNull {
                    // drop(1) keeps the leading dot, so a key "*.example.com" matches
                    // "a.example.com" but not the bare "example.com". When several wildcards
                    // match, the map's iteration order decides.
                    it.key.startsWith("*.") && normalizedHost.endsWith(it.key.drop(1))
                }
                ?.value
    }

    companion object {
        /**
         * All keys are lowercase and one of them is a wildcard. mapOf keeps insertion order, which
         * fixes wildcard precedence.
         */
        val DEFAULT_VIAFOURA_SITE_UUIDS: Map<String, String> = mapOf(
            "*.k8s.feature.raltelor.com" to "00000000-0000-4000-8000-52dee2eaf8bd",
            "decisionpoint.dev01.raltelor.com" to "00000000-0000-4000-8000-1a6b4c3ccaf8",
            "decisionpoint.raltelor.com" to "00000000-0000-4000-8000-c34ae9114e10",
            "decisionpoint.qa00.raltelor.com" to "00000000-0000-4000-8000-42ae2fe27288",
            "decisionpoint.qa01.raltelor.com" to "00000000-0000-4000-8000-5c4b3db83604",
            "decisionpoint.staging.raltelor.com" to "00000000-0000-4000-8000-7f7e2ee4162f",
            "deutsch.dev01.raltelor.com" to "00000000-0000-4000-8000-08fde218f1dd",
            "deutsch.raltelor.com" to "00000000-0000-4000-8000-9c2181957c6f",
            "deutsch.qa00.raltelor.com" to "00000000-0000-4000-8000-8ffeaee33ba2",
            "deutsch.qa01.raltelor.com" to "00000000-0000-4000-8000-6ff3ef898266",
            "deutsch.staging.raltelor.com" to "00000000-0000-4000-8000-8d6a2b36a855",
            "dev01.raltelor.com" to "00000000-0000-4000-8000-333508d5af19",
            "devint.raltelor.co.uk" to "00000000-0000-4000-8000-b30090867273",
            "espanol.dev01.raltelor.com" to "00000000-0000-4000-8000-c80e4f3cfb04",
            "espanol.raltelor.com" to "00000000-0000-4000-8000-90e927966667",
            "espanol.qa00.raltelor.com" to "00000000-0000-4000-8000-9271fc4b1b75",
            "espanol.qa01.raltelor.com" to "00000000-0000-4000-8000-8d252808dbeb",
            "espanol.staging.raltelor.com" to "00000000-0000-4000-8000-6ffcded95496",
            "francais.dev01.raltelor.com" to "00000000-0000-4000-8000-0f573939405a",
            "francais.raltelor.com" to "00000000-0000-4000-8000-33816fce6dec",
            "francais.qa00.raltelor.com" to "00000000-0000-4000-8000-b95561f87fde",
            "francais.qa01.raltelor.com" to "00000000-0000-4000-8000-95e0e923a787",
            "francais.staging.raltelor.com" to "00000000-0000-4000-8000-2be6c84a4e99",
            "jim.fr" to "00000000-0000-4000-8000-53ea4c6604c5",
            "raltelor.co.uk" to "00000000-0000-4000-8000-7925b7cf4244",
            "raltelor.com" to "00000000-0000-4000-8000-4c2edca23fe5",
            "portugues.dev01.raltelor.com" to "00000000-0000-4000-8000-227db8437773",
            "portugues.raltelor.com" to "00000000-0000-4000-8000-8b03aa5a5de9",
            "portugues.qa00.raltelor.com" to "00000000-0000-4000-8000-9c7efb1e951a",
            "portugues.qa01.raltelor.com" to "00000000-0000-4000-8000-d14188fbe654",
            "portugues.staging.raltelor.com" to "00000000-0000-4000-8000-14f6a685a9d9",
            "qa.jim.fr" to "00000000-0000-4000-8000-e8ec3614ba8e",
            "qa.raltelor.co.uk" to "00000000-0000-4000-8000-aefd12489a03",
            "qa.raltelor.com" to "00000000-0000-4000-8000-e9b801c6b58b",
            "qa00.raltelor.com" to "00000000-0000-4000-8000-a501ef4895d7",
            "qa01.raltelor.com" to "00000000-0000-4000-8000-f0b73b25a547",
            "read.qxmd.com" to "00000000-0000-4000-8000-5e934463f113",
            "read.staging.qxmd.com" to "00000000-0000-4000-8000-aae46e0581bf",
            "reference.dev01.raltelor.com" to "00000000-0000-4000-8000-333508d5af19",
            "reference.raltelor.com" to "00000000-0000-4000-8000-4c2edca23fe5",
            "reference.qa00.raltelor.com" to "00000000-0000-4000-8000-a501ef4895d7",
            "reference.qa01.raltelor.com" to "00000000-0000-4000-8000-f0b73b25a547",
            "reference.staging.raltelor.com" to "00000000-0000-4000-8000-b775e5e740bc",
            "staging.jim.fr" to "00000000-0000-4000-8000-aee3919d8b1c",
            "staging.raltelor.co.uk" to "00000000-0000-4000-8000-6abe7fc3bacc",
            "staging.raltelor.com" to "00000000-0000-4000-8000-b775e5e740bc",
        )
        const val VIAFOURA_SESSION_COOKIE_KEY = "msptpi"
    }
}
