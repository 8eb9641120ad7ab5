/*
 * Callbacks through which MainPresenter drives the main screen; MainActivity implements them.
 */
package com.norsadex.remind.main;

public interface MainView {
    MainActivity getActivity();
    void openSettings();
    void showAlarmPage();
    void onAlarmTabSelected();
    void onAlarmTabDeselected();
    void showNotePage();
    void onNoteTabSelected();
    void onNoteTabDeselected();
    void close();
}
