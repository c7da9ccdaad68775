/*
 * Shows the TutorialDialogFragment through the hosting StudioActivity's support fragment manager,
 * with no tag.
 */
package com.media.zatashima.studio.fragment;

import com.media.zatashima.studio.StudioActivity;

class ShowDialogRunnable implements Runnable {

    final HomeFragment fragment;

    ShowDialogRunnable(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Any exception while showing the dialog is caught and dropped, so a failure only means
        // the tutorial does not appear.
        try {
            final TutorialDialogFragment tutorialFragment = new TutorialDialogFragment();
            tutorialFragment.show(((StudioActivity)fragment.getActivity()).getSupportFragmentManager().beginTransaction(),
                    null);
        } catch (final Exception e) {}
    }
}
