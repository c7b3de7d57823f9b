package com.ralderia.merchant.android.business.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Wraps the chosen free services (key to value) so they can travel as a Serializable extra.
 */
public class FreeServiceMap implements Serializable {
    private HashMap<String, String> currentMap;

    public FreeServiceMap(HashMap<String, String> currentMap) {
        this.currentMap = currentMap;
    }

    public HashMap<String, String> getCurrentMap() {
        return currentMap;
    }
}
