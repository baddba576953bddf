/*
 * Four video strings; unlike the other media models, this class has no XML annotations.
 */
package com.il3.ludens.bdata.models;

public class Video {

    public String miniatura;

    public String ogg;

    public String webm;

    public String mp4;
}
