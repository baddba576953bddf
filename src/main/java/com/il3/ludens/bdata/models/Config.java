/*
 * Holds three string fields and carries no XML annotations of its own.
 */
package com.il3.ludens.bdata.models;

public class Config {

    public String nombre;
    public String intentos;
    public String puntosIncrementales;
}
