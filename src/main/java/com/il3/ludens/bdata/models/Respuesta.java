package com.il3.ludens.bdata.models;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Text;

public class Respuesta {

    /**
     * If the attribute is absent, the answer counts as not correct.
     */
    @Attribute(required=false)
    public boolean correcta = false;

    /**
     * The user's selection, kept out of XML. clickResponse toggles it and returns the new state.
     */
    private boolean isChecked = false;

    public String text;

    /**
     * Only text starting with <p>, in any case, is trimmed, and a closing </p> only where it ends
     * the text. The trimmed value replaces the stored text.
     */
    @Text
    public String getText()
    {
        // A veces los textos vienen marcados como '<p>' y '</p>'
        // Si viene asi para el texto y quitamos estas marcas
        if(text.toLowerCase().startsWith("<p>"))
        {
            text = text.substring(3);
            if(text.toLowerCase().endsWith("</p>"))
                text = text.substring(0, text.length()-4);
        }
        return text;
    }

    @Text
    public void setText(String t) {
        text = t;
    }

    public boolean clickResponse()
    {
        isChecked = !isChecked;
        return isChecked;
    }

    public boolean isChecked() {
        return isChecked;
    }

}
