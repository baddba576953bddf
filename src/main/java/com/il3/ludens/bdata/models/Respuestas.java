/*
 * Answers are mapped through annotated accessor methods instead of a field. setList throws
 * IllegalArgumentException for an empty list, so an empty answer list is never stored through it.
 */
package com.il3.ludens.bdata.models;

import java.util.List;

import org.simpleframework.xml.ElementList;

public class Respuestas {
    private List<Respuesta> respuestas;

    @ElementList(entry = "respuesta", inline = true)
    public void setList(List<Respuesta> list) {
        if (list.isEmpty()) {
            throw new IllegalArgumentException("Empty collection");
        }
        respuestas = list;
    }

    @ElementList(entry = "respuesta", inline = true)
    public List<Respuesta> getList() {
        return respuestas;
    }
}
