/*
 * Slots read from repeated slot elements; getRankings returns the parsed list itself.
 */
package com.il3.ludens.bdata.models;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class Rankings {

    @ElementList(inline = true, entry = "slot")
    public List<Ranking> rankings;

    public List<Ranking> getRankings() {
        return rankings;
    }
}
