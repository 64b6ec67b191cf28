package com.pritatec.launcher.features.folder;

class PreviewAnimListener extends com.c.a.b {
	final FolderIcon.RingAnimator layout;
	PreviewAnimListener(FolderIcon.RingAnimator layout){
		this.layout = layout;
	}
    /**
     * Removes the ring from its host; a ring with no host is skipped.
     */
    @Override
    public void a(com.c.a.a_2 animation) {
        if (layout.host != null) {
            layout.host.removeRing(layout);
        }
    }
}
