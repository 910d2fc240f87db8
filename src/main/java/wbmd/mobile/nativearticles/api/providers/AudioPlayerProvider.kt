package wbmd.mobile.nativearticles.api.providers
