package com.photoselector.model;

import java.io.Serializable;

/**
 * Replacement for the photo selector library's picked-photo model, which is not served by any
 * registry: the gallery answer carries a list of these under "photos", each naming the picked
 * file's path.
 */
public class PhotoModel implements Serializable {

    private String originalPath;

    public PhotoModel(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
