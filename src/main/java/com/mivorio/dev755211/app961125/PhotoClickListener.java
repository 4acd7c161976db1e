/*
 * Receives the grid position of a photo the user chose to open.
 */
package com.mivorio.dev755211.app961125;

public interface PhotoClickListener {
    void openPhotoDetail(int position);
}
