/*
 * Questions read from repeated pregunta elements. The list is null until it is parsed or until
 * addPregunta or checkList creates an ArrayList, after which additions append in order.
 */
package com.il3.ludens.bdata.models;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class Preguntas {
    @ElementList(inline = true, entry = "pregunta")
    public List<Pregunta> preguntas;

    public List<Pregunta> getPreguntasList() {

        return preguntas;
    }

    public void addPregunta(Pregunta p)
    {
        checkList();
        preguntas.add(p);
    }

    public void checkList()
    {
        if (preguntas == null) preguntas = new ArrayList<>();
    }
}
