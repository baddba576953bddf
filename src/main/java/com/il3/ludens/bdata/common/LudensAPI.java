/*
 * Wraps the Ludens endpoints: each getter builds a fresh RestAdapter on the configured base
 * address with the Simple XML converter, creates a proxy and makes one blocking call, so responses
 * are parsed as XML into the model classes. No adapter or proxy is kept between calls, so a change
 * to the system property takes effect on the next call.
 */
package com.il3.ludens.bdata.common;

import com.il3.ludens.bdata.models.Config;
import com.il3.ludens.bdata.models.Modulos;
import com.il3.ludens.bdata.models.Preguntas;
import com.il3.ludens.bdata.models.Rankings;

import retrofit.RestAdapter;
import retrofit.converter.SimpleXMLConverter;

public class LudensAPI {

    /**
     * Fallback base address, used only when the ludens.api.url property is unset.
     */
    private static final String API_URL = "http://api.example/ludus/basic/custom/";

    /**
     * The server's address: the system property ludens.api.url where it is set, else API_URL.
     */
    private static String apiUrl() {
        return System.getProperty("ludens.api.url", API_URL);
    }

    /**
     * A new adapter is built on every call, so the endpoint is read again each time.
     */
    public RestAdapter getAdapter() {
        return new RestAdapter.Builder()
                .setEndpoint(apiUrl())
                .setConverter(new SimpleXMLConverter())
                .build();
    }

    public Config getConfig(String user) {
        Ludens ludens = getAdapter().create(Ludens.class);
        return ludens.config(user);
    }

    public Rankings getRankings(String user, int module) {
        Ludens ludens = getAdapter().create(Ludens.class);
        return ludens.rankings(user, module);
    }

    public Rankings addRankings(String user, String player, int score, int module) {
        Ludens ludens = getAdapter().create(Ludens.class);
        return ludens.addranking(user, player, score, module);
    }

    public Modulos getModulos(String user) {
        Ludens ludens = getAdapter().create(Ludens.class);
        return ludens.modulos(user);
    }

    public Preguntas getPreguntas(String user, String file) {
        Ludens ludens = getAdapter().create(Ludens.class);
        return ludens.preguntas(user, file);
    }

    /**
     * Only builds an address string under the same base, for example base + "bdata/xml/" +
     * "a.xml"; no request is made.
     */
    public String getURLOf(String filename) {
        return apiUrl() + "bdata/xml/" + filename;
    }
}
