// Stand-in for the image chooser library, which no registry serves: the members PicUploadActivity uses.
package com.kbeanie.imagechooser.api;

public class ChosenImage {
    String fileThumbnail;

    ChosenImage(String fileThumbnail) {
        this.fileThumbnail = fileThumbnail;
    }

    public String getFileThumbnail() {
        return fileThumbnail;
    }
}
