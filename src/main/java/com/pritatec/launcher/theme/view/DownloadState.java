package com.pritatec.launcher.theme.view;

/**
 * The state a theme or font download button shows; its ordinal picks the button's label from
 * R.array.moc_state_desc.
 */
public enum DownloadState {
    /** Not downloaded yet: the label offers the download and its size. */
    P_DownLoad,
    P_Loading,
    /** Downloaded, ready to apply. */
    P_Finish,
    P_Used,
    /** A newer version is there. */
    P_UPDATE,
    /** The download failed or the file is gone: download again. */
    P_ReDownLoad
}
