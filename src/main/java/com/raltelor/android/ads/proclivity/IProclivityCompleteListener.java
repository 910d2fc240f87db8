package com.raltelor.android.ads.proclivity;

import java.util.List;

/** Told the proclivity (audience data) values of a page's first ad request. Written from its callers (the older screens). */
public interface IProclivityCompleteListener {
    void onProclivityCompleted(List<ProclivityDataModel> proclivitymapData);
}
