package com.pritatec.launcher.scanphoto;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/** What the photo picker's host does with the scanner's folders and the user's picks. */
public interface PhotoScanCallback {
    void onDirsLoaded(ArrayList<PhotoDir> dirs);

    void openDir(String dir, List<String> photoPaths);

    void onPhotoPicked(String photoPath);

    void onPhotosPicked(ArrayList<String> photoPaths);

    void launchForResult(Intent intent, int requestCode);
}
