/*
 * Calls each LudensAPI method against the server started by StartApp and checks the models parsed
 * from its XML. A second test points the ludens.api.url system property, which sets the server
 * address, at a closed port and restores it afterwards. A third test checks how Respuesta cleans
 * up its answer text.
 */
package com.il3.ludens.bdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.il3.ludens.bdata.common.LudensAPI;
import com.il3.ludens.bdata.models.Pregunta;
import com.il3.ludens.bdata.models.Preguntas;
import com.il3.ludens.bdata.models.Ranking;
import com.il3.ludens.bdata.models.Rankings;
import com.il3.ludens.bdata.models.Respuesta;

import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.simpleframework.xml.core.Persister;

import ludens.StartApp;
import retrofit.RetrofitError;

/** Each LudensAPI call against the server stand-in, its XML parsed into the models. */
@RunWith(RobolectricTestRunner.class)
public class LudensAPITest {

    private final LudensAPI api = new LudensAPI();

    @Test
    public void callsReturnTheServersDataAsModels() throws Exception {
        StartApp.startServer();
        // intentos arrives as a string, not a number.
        assertEquals("3", api.getConfig("bdata").intentos);
        // getModule(1) is the second module in the list.
        assertEquals("modulo2.xml", api.getModulos("bdata").getModule(1).srcfile);

        Preguntas preguntas = api.getPreguntas("bdata", "modulo1.xml");
        // Index 4 is the fifth question of modulo1.xml, the one with an embedded video.
        Pregunta web = preguntas.getPreguntasList().get(4);
        assertEquals("foto.png", preguntas.getPreguntasList().get(1).foto);
        assertEquals("sonido.mp3", preguntas.getPreguntasList().get(2).feedbacks.audio.mp3);
        assertEquals("video.mp4", preguntas.getPreguntasList().get(3).video.mp4);
        assertEquals("https://www.youtube.com/watch?v=bdata01", web.videoEmbed.videourl);
        assertTrue(web.respuestas.getList().get(0).correcta);

        // The name travels URL-encoded in the request path, so its space comes back as %20. With 7
        // points the new slot is expected last in module 2's list, which comes best first.
        Rankings added = api.addRankings("bdata", "Pepe Sol", 7, 2);
        Ranking last = added.getRankings().get(added.getRankings().size() - 1);
        assertEquals("Pepe%20Sol", last.nombre);
        assertEquals(2, last.categorias);
        Rankings all = api.getRankings("bdata", 0);
        assertTrue(all.getRankings().size() >= 3);
        // Best first: the first slot's points are not below the second's.
        assertTrue(all.getRankings().get(0).puntos >= all.getRankings().get(1).puntos);

        // A media file is fetched directly from its getURLOf address and must come back as
        // audio/mpeg.
        HttpURLConnection media = (HttpURLConnection) new URL(api.getURLOf("sonido.mp3")).openConnection();
        assertEquals(200, media.getResponseCode());
        assertEquals("audio/mpeg", media.getContentType());
    }

    @Test
    public void unreachableServerThrowsNetworkError() throws Exception {
        StartApp.startServer();
        String url = System.getProperty("ludens.api.url");
        // Port 0 takes a free port, and closing the socket leaves nothing listening, so the
        // connection is refused and Retrofit reports a NETWORK error.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("ludens.api.url", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        try {
            api.getModulos("bdata");
            fail("no error");
        } catch (RetrofitError e) {
            assertEquals(RetrofitError.Kind.NETWORK, e.getKind());
        } finally {
            // Restored so later calls in the same JVM reach the server again.
            System.setProperty("ludens.api.url", url);
        }
    }

    @Test
    public void answerTextLosesOnlyItsParagraphTags() throws Exception {
        Respuesta wrapped = new Persister().read(Respuesta.class,
                "<respuesta correcta=\"true\"><![CDATA[<p>Hola</p>]]></respuesta>");
        // Only paragraph tags go: <p>Hola</p> inside CDATA becomes Hola, and an escaped <p>Hola
        // without a closing tag also becomes Hola, while a <b> tag stays in the text.
        assertEquals("Hola", wrapped.getText());
        assertEquals("Hola", new Persister().read(Respuesta.class, "<respuesta>&lt;p>Hola</respuesta>").getText());
        assertEquals("a <b>b</b>", new Persister().read(Respuesta.class, "<respuesta>a &lt;b>b&lt;/b></respuesta>").getText());
    }
}
