/*
 * Declares the server's HTTP endpoints as a Retrofit interface: each method is a blocking call
 * whose @Path arguments fill the matching braces in its path, and the response body becomes the
 * returned model through the adapter's converter.
 */
package com.il3.ludens.bdata.common;

import com.il3.ludens.bdata.models.Config;
import com.il3.ludens.bdata.models.Modulos;
import com.il3.ludens.bdata.models.Preguntas;
import com.il3.ludens.bdata.models.Rankings;

import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

interface Ludens {
    @GET("/{user}/api/config/")
    public Config config(@Path("user") String user);

    @GET("/{user}/api/rankings/{module}")
    public Rankings rankings(@Path("user") String user, @Path("module") int module);

    /**
     * Player, score and module go only in the path, and the request has no body.
     */
    @POST("/{user}/api/rankings/{player}/{score}/{module}")
    public Rankings addranking(@Path("user") String user, @Path("player") String player, @Path("score") int score, @Path("module") int module);

    @GET("/{user}/api/modules/")
    public Modulos modulos(@Path("user") String user);

    @GET("/{user}/api/preguntas/{pregunta}")
    public Preguntas preguntas(@Path("user") String user, @Path("pregunta") String moduleFile);

}
