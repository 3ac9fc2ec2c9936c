/*
 * Serializable leaderboard with an updated string and a data list in which each element is a map
 * read as one country name key to its list of LeaderboardCitizen entries.
 */
package com.pelmelin.entumano.data.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class Leaderboard implements Serializable{

    private List<Map<String,List<LeaderboardCitizen>>> data;
    private String updated;

    public String getUpdated() {
        return updated;
    }

    /**
     * Takes the first entry the map's iterator yields; an empty map at that index throws
     * NoSuchElementException.
     */
    public List<LeaderboardCitizen> getLeaderBoardCitizen(int item) {
        return data.get(item).entrySet().iterator().next().getValue();
    }

    public String getCountryName(int item) {
        return data.get(item).entrySet().iterator().next().getKey();
    }

    /**
     * Builds an array parallel to data, so countries[i] names the same entry that item i selects
     * in the other two accessors.
     */
    public String[] getListCountries(){
        String [] countries = new String[data.size()];
        for(int i=0;i<data.size();i++)
            countries[i] = data.get(i).entrySet().iterator().next().getKey();
        return countries;
    }

}
