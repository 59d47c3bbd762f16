/*
 * Serves a WheelView the count and the labels of a list of region maps.
 */
package com.valnofen.alliance.custom.wheelview;

import java.util.List;
import java.util.Map;

/**
 * Wheel items from a region list: each row's region_name.
 */
public class CommenAddressWheelAdapter {
    private final List<Map> regions;

    public CommenAddressWheelAdapter(List<Map> regions) {
        this.regions = regions;
    }

    public int getItemsCount() {
        return regions.size();
    }

    public String getItem(int index) {
        // Concatenation turns a missing region_name into the text "null" instead of failing.
        return regions.get(index).get("region_name") + "";
    }
}
