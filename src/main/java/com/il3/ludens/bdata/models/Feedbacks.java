/*
 * Feedback for a question. feedback_ok and feedback_ko are required, and each optional media
 * element makes its is* test true when present. Several tests can be true at once, and isWeb
 * reflects video_embed.
 */
package com.il3.ludens.bdata.models;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class Feedbacks {

    @Element
    public String feedback_ok;

    @Element
    public String feedback_ko;

    @Element(required = false)
    public Audio audio;

    @Element(required = false)
    public String foto;

    @Element(required = false)
    public Video video;

    @Element(required = false, name = "video_embed")
    public VideoEmbed videoEmbed;

    public boolean isFoto() {return foto != null;};
    public boolean isVideo() { return video != null;};
    public boolean isAudio() { return audio != null;};
    public boolean isWeb() { return videoEmbed != null;};
}
