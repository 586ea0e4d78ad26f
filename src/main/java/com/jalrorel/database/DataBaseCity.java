package com.jalrorel.database;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The provinces (ostan) of Iran and their cities, read from the asset city_province.json: an array
 * of {"name": province, "cities": [city, ...]}. Provinces are numbered from 1 in file order, and
 * the cities of a province from 1 in their list order. Province 1 is the placeholder
 * "انتخاب نشده", whose only city is the same placeholder.
 */
public class DataBaseCity {

    private static final String FILE_NAME = "city_province.json";

    private final List<String> provinces = new ArrayList<>();
    private final List<List<String>> cities = new ArrayList<>();

    /**
     * Reads the whole file at once. The file ships with the app, so a missing or broken file is a
     * build fault and throws IllegalStateException.
     */
    public DataBaseCity(Context context) {
        try {
            JSONArray array = new JSONArray(readAsset(context));
            for (int i = 0; i < array.length(); i++) {
                JSONObject province = array.getJSONObject(i);
                provinces.add(province.getString("name"));
                JSONArray cityArray = province.getJSONArray("cities");
                List<String> cityList = new ArrayList<>();
                for (int j = 0; j < cityArray.length(); j++) {
                    cityList.add(cityArray.getString(j));
                }
                cities.add(cityList);
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot read " + FILE_NAME, e);
        }
    }

    private static String readAsset(Context context) throws IOException {
        InputStream in = context.getAssets().open(FILE_NAME);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * All province names, in id order; a new list on each call.
     */
    public List<String> getOstan() {
        return new ArrayList<>(provinces);
    }

    /**
     * The city names of the province with this id, in id order; an empty list for an unknown id.
     */
    public List<String> getcity(int ostanId) {
        if (ostanId < 1 || ostanId > cities.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(cities.get(ostanId - 1));
    }

    /**
     * The id of the province with exactly this name, or 0 when there is none.
     */
    public int getostanid(String name) {
        return provinces.indexOf(name) + 1;
    }

    /**
     * The id of the city with exactly this name within the given province, or 0 when the province
     * or the city is unknown.
     */
    public int getcityid(int ostanId, String cityName) {
        return getcity(ostanId).indexOf(cityName) + 1;
    }
}
