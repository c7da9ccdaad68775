/*
 * Opens FileChooserActivity with the current save path when the save path entry is tapped. The
 * picked path comes back through SettingFragment.onActivityResult.
 */
package com.media.zatashima.studio.fragment;

import android.content.Intent;
import android.preference.Preference;

import com.media.zatashima.studio.FileChooserActivity;

import org.pkgit.app.asb_a.R;

class SavePathClickListener implements Preference.OnPreferenceClickListener {

    private final SettingFragment fragment;

    SavePathClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent choose = new Intent(fragment.getActivity(), FileChooserActivity.class);
        choose.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        choose.putExtra("save_Path", fragment.savePathPreference.getSummary());
        // Request code 13398 is the one SettingFragment.onActivityResult matches when it reads the
        // save_Path extra.
        fragment.startActivityForResult(choose, 13398);
        fragment.getActivity().overridePendingTransition(R.anim.up_in, 0);
        // Returning false leaves the click unhandled for the preference framework.
        return false;
    }
}
