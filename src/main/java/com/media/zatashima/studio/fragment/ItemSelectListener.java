/*
 * Reacts to effect selection in EditFragment. A pro-upgrade entry opens an upgrade dialog when
 * online, or shows a no-internet toast otherwise, and leaves the selection unchanged. Any other
 * entry becomes the single checked item, and its filter change is queued on the edit widget.
 */
package com.media.zatashima.studio.fragment;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.media.zatashima.studio.model.EffectItem;
import com.media.zatashima.studio.utils.AppUtils;
import com.media.zatashima.studio.utils.FilterFactory;

import org.pkgit.app.asb_a.R;

class ItemSelectListener implements EditFragment.ProgressListener {

    final EditFragment owner;

    ItemSelectListener(EditFragment editFragment) {
        owner = editFragment;
    }

    @Override
    public void onEffectSelected(int position) {
        if (owner.effectItems.get(position).getFilter() == FilterFactory.FilterType.UPGRADE_TO_PRO) {
            //Show pro upgrade dialog
            if (AppUtils.isNetworkConnected(owner.getActivity())) {
                androidx.appcompat.app.AlertDialog dialog = owner.dialogController.createHtmlMessageDialog(R.string.pro, new DialogConfirmListener(this), null)
                        .create();

                // The dialog is built and styled here; DialogConfirmListener handles the confirm
                // choice.
                AppUtils.styleDialog((Context) owner.getActivity(), (Dialog) dialog);
            } else {
                Toast.makeText(owner.getActivity(), owner.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
            return;
        }

        // Exactly one item, the one at position, is left checked, and notifyDataSetChanged then
        // redraws all of them.
        for (int i=0; i<owner.effectItems.size(); i++) {
            EffectItem effectItem = owner.effectItems.get(i);
            if (i == position) {
                effectItem.setChecked(true);
            } else {
                effectItem.setChecked(false);
            }
        }
        owner.effectAdapter.notifyDataSetChanged();
        // The filter is not applied here: SetFilterRunnable, given the position, is queued through
        // animateWidget.queueEvent.
        owner.animateWidget.queueEvent(new SetFilterRunnable(this, position));
    }
}
