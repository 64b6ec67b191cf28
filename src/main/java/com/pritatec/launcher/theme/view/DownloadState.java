package com.pritatec.launcher.theme.view;

/**
 * The state a theme or font download button shows; its ordinal picks the button's label from
 * R.array.moc_state_desc.
 */
public enum DownloadState {
    /** Not downloaded yet: the label offers the download and its size. */
    P_DownLoad
}
