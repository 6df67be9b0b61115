// Stands in for RxImagePicker's image sources (com.mlsdev.rximagepicker), which no registry serves.
package com.mlsdev.rximagepicker;

public enum Sources {
    CAMERA, GALLERY, DOCUMENTS, CHOOSER
}
