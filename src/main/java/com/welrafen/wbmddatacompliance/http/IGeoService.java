/*
 * Retrofit declaration of one GET endpoint, exposed twice so the same JSON reply can be parsed
 * into two model types.
 */
package com.welrafen.wbmddatacompliance.http;

import com.welrafen.wbmddatacompliance.model.GeoResponse;
import com.welrafen.wbmddatacompliance.model.GeoResponseLegacy;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;

public interface IGeoService {

    @Headers("Accept: application/json")
    @GET("api/directories/service.svc/location/Europe")
    Call<GeoResponseLegacy> makeVisitorEULegacyRequest();

    /**
     * Same path and header as the legacy call; only the type Retrofit's converter parses into
     * differs.
     */
    @Headers("Accept: application/json")
    @GET("api/directories/service.svc/location/Europe")
    Call<GeoResponse> makeVisitorEURequest();

}
