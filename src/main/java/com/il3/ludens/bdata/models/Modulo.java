/*
 * A module read from XML with a title and source file. isChecked is not mapped, and clickModule
 * flips it and returns the new state.
 */
package com.il3.ludens.bdata.models;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Modelo de Modulo
 */
@Root
public class Modulo {

    @Element
    public String titulo;

    @Element
    public String srcfile;

    public boolean isChecked = false;

    public boolean clickModule()
    {
        isChecked = !isChecked;

        return isChecked;
    }

    public boolean isChecked() {
        return isChecked;
    }

}
