/*
 * Optional mp3 and ogg entries; either one stays null when absent.
 */
package com.il3.ludens.bdata.models;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class Audio {

    @Element(required=false)
    public String mp3;
    @Element(required=false)
    public String ogg;
}
