/*
 * Forwards a click on a view to FileChooserActivity.onOptionsItemSelected with the stored
 * MenuItem, so the view behaves like that menu entry.
 */
package com.media.zatashima.studio;

import android.view.MenuItem;
import android.view.View;

class MenuItemClickListener implements View.OnClickListener {
    final FileChooserActivity activity;
    final MenuItem menuItem;

    MenuItemClickListener(FileChooserActivity filechooseractivity, MenuItem menuitem) {
        super();
        activity = filechooseractivity;
        menuItem = menuitem;
    }

    @Override
    public void onClick(View view) {
        activity.onOptionsItemSelected(menuItem);
    }
}
