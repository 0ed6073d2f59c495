// Stand-in for ChoosePhotoHelper's callback (com.aminography, not served): receives the chosen photo.
package com.aminography.choosephotohelper.callback;

public interface ChoosePhotoCallback<T> {
    void onChoose(T photo);
}
