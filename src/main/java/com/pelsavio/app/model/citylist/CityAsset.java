package com.pelsavio.app.model.citylist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One city entry: same record as a state entry, with the name under city_name_hindi.
 */
public class CityAsset extends StateAsset {

    @SerializedName("city_name_hindi")
    @Expose
    private String cityNameHindi;

    public String getCityNameHindi() {
        return cityNameHindi;
    }
}
