/*
 * Root name video_embed. codigo is required, while miniatura and videourl may be absent and then
 * stay null.
 */
package com.il3.ludens.bdata.models;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "video_embed")
public class VideoEmbed {

    @Element(required = false)
    public String miniatura;

    @Element(required = false)
    public String videourl;

    @Element
    public String codigo;
}
