/*
 * Modules read from repeated modulo elements with no wrapper. The list stays null when built
 * without XML until addModule or checkList creates it. haveModules is false for a null or empty
 * list, and getModule throws for an out-of-range position.
 */
package com.il3.ludens.bdata.models;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Modelo de lista de Modulo
 */
@Root
public class Modulos {

    @ElementList(inline = true, entry = "modulo")
    public List<Modulo> modulos;

    public List<Modulo> getModulosList() {

        return modulos;
    }

    public Modulo getModule(int position) {

        return modulos.get(position);
    }

    public void addModule(Modulo module) {
        checkList();
        modulos.add(module);
    }

    public void checkList() {
        if (modulos == null) modulos = new ArrayList<Modulo>();
    }

    public boolean haveModules() {
        return (modulos != null && modulos.size() > 0);
    }
}
