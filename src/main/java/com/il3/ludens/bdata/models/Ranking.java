/*
 * One ranking slot. nombre may be absent from the XML, while puntos, categorias and timestamp are
 * required integers.
 */
package com.il3.ludens.bdata.models;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="slot")
public class Ranking {

    @Element(name = "nombre", required = false)
    public String nombre = "";

    @Element(name = "puntos")
    public int puntos;

    @Element(name = "categorias")
    public int categorias;

    @Element(name = "timestamp")
    public int timestamp;
}
