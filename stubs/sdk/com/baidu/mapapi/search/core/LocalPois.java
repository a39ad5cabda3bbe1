// Stand-in for the Baidu search service: searches the points of interest in com/baidu/mapapi/pois.tsv by keyword and distance.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class LocalPois {
    /** Read from the classpath first, else from the file named by this system property (default: the copy in stubs/). */
    public static final String PATH_PROPERTY = "mapapi.pois";
    private static final String DEFAULT_PATH = "stubs/sdk/com/baidu/mapapi/pois.tsv";
    private static List<PoiInfo> all;

    private LocalPois() {
    }

    /** Lines are uid, name, address, latitude, longitude, tab-separated; '#' starts a comment. */
    private static synchronized List<PoiInfo> all() {
        if (all != null) {
            return all;
        }
        List<PoiInfo> list = new ArrayList<>();
        // Points come only from this local file, not from the Baidu servers that the real search
        // asks; if the file is missing or any latitude or longitude fails to parse, every search
        // finds nothing for the rest of the process.
        InputStream in = LocalPois.class.getResourceAsStream("/com/baidu/mapapi/pois.tsv");
        try {
            if (in == null) {
                in = new FileInputStream(System.getProperty(PATH_PROPERTY, DEFAULT_PATH));
            }
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] f = line.split("\t");
                    if (line.startsWith("#") || f.length < 5) {
                        continue;
                    }
                    PoiInfo poi = new PoiInfo();
                    poi.uid = f[0];
                    poi.name = f[1];
                    poi.address = f[2];
                    poi.location = new LatLng(Double.parseDouble(f[3]), Double.parseDouble(f[4]));
                    list.add(poi);
                }
            }
        } catch (IOException | NumberFormatException e) {
            list.clear();
        }
        all = list;
        return all;
    }

    /** Great-circle distance in metres. */
    public static double distance(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000.0 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /**
     * Points within radius metres of center whose name or address holds every
     * word of keyword (words split on blanks or '$'), nearest first, as page pageNum of pageSize entries.
     */
    public static List<PoiInfo> search(LatLng center, int radius, String keyword, int pageNum, int pageSize) {
        String[] words = keyword == null ? new String[0] : keyword.toLowerCase(Locale.ROOT).trim().split("[\\s$]+");
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo poi : all()) {
            if (distance(center, poi.location) > radius) {
                continue;
            }
            String text = (poi.name + " " + poi.address).toLowerCase(Locale.ROOT);
            boolean match = true;
            for (String w : words) {
                if (!w.isEmpty() && !text.contains(w)) {
                    match = false;
                    break;
                }
            }
            if (match) {
                found.add(poi);
            }
        }
        Collections.sort(found, Comparator.comparingDouble(p -> distance(center, p.location)));
        int from = Math.max(0, pageNum) * pageSize;
        if (pageSize <= 0 || from >= found.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(found.subList(from, Math.min(found.size(), from + pageSize)));
    }
}
