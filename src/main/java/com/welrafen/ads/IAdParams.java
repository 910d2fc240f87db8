package com.welrafen.ads;

import com.welrafen.ads.model.Pos;

import java.util.HashMap;

/**
 * The request parameters of one ad slot: its ad unit, its position and the targeting map.
 */
public interface IAdParams {
    HashMap<String, String> getADParams();

    String getAdUnitID();

    Pos getPos();

    /** A request needs an ad unit and a position with something to serve. */
    default boolean isValid() {
        String adUnit = getAdUnitID();
        Pos pos = getPos();
        return adUnit != null && !adUnit.trim().isEmpty() && pos != null
                && (pos.getAdSizes().length > 0 || pos.getNativeCustomFormatAdTypes().length > 0);
    }
}
