/*
 * A question with required text and answers, plus optional feedback and media, where the is* tests
 * report which media were present. modulo is not read from XML; Game.addPreguntas sets it to the
 * module the question came from.
 */
package com.il3.ludens.bdata.models;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class Pregunta {

    public Modulo modulo;
    @Element
    public String enunciado;

    @Element(required = false)
    public Feedbacks feedbacks;

    @Element(required = false)
    public Audio audio;

    @Element(required = false)
    public String foto;

    @Element(required = false)
    public Video video;

    @Element(required = false, name = "video_embed")
    public VideoEmbed videoEmbed;

    @Element
    public Respuestas respuestas;

    public boolean isFoto() {return foto != null;};
    public boolean isVideo() { return video != null;};
    public boolean isAudio() { return audio != null;};
    public boolean isWeb() { return videoEmbed != null;};

}
