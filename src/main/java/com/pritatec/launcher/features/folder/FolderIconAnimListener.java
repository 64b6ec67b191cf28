package com.pritatec.launcher.features.folder;

/**
 * Keeps folderIcon.animating true from d until a.
 */
class FolderIconAnimListener extends com.c.a.b {
    final FolderIcon folderIcon;
    FolderIconAnimListener(FolderIcon folderIcon){
    	this.folderIcon = folderIcon;
    }

    @Override
    public void d(com.c.a.a_2 animation) {
        folderIcon.animating = true;
    }

    @Override
    public void a(com.c.a.a_2 animation) {
        folderIcon.animating = false;
    }
}
