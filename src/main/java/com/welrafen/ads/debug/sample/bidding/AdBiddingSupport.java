package com.welrafen.ads.debug.sample.bidding;

import com.welrafen.ads.bidding.AdBiddingProvider;

import java.util.List;

/** What the host app gives bidding: its bidders and its profile segment variables. */
public interface AdBiddingSupport {
    List<AdBiddingProvider> getListOfBiddingProviders();

    String getProfileSegVar();
}
