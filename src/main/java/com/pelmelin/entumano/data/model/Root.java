package com.pelmelin.entumano.data.model;

import java.io.Serializable;
import java.util.List;

/**
 * Envelope of report replies: one report under "publication", or a list under "data".
 */
public class Root implements Serializable {

    private Publication publication;
    private List<Publication> data;

    public Publication getPublication() {
        return publication;
    }

    public List<Publication> getData() {
        return data;
    }
}
