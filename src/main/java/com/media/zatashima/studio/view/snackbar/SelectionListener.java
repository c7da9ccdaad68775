package com.media.zatashima.studio.view.snackbar;

/**
 * Hears one snack bar: when it appears, and when it goes away, with clicked telling whether its
 * action was pressed.
 */
public interface SelectionListener {
    void onShow(Object id);

    void onDismiss(Object id, boolean clicked);
}
