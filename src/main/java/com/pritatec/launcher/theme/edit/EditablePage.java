package com.pritatec.launcher.theme.edit;

/** A local resource page that can be edited: select items, delete them, leave edit mode. */
public interface EditablePage {
    /** @return true when the page entered edit mode. */
    boolean enterEditMode();

    void exitEditMode(boolean animate);

    void toggleSelectAll();

    void deleteSelected();
}
