/*
 * Cancels the scheduled notification alarm when the notification checkbox is turned off; turning
 * it on schedules nothing here.
 */
package com.media.zatashima.studio.fragment;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.preference.Preference;

class NotificationPreferenceListener implements Preference.OnPreferenceChangeListener {

    private final SettingFragment fragment;

    NotificationPreferenceListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        Boolean value;
        if( newValue instanceof Boolean ){
            value = (Boolean)newValue;
            if(!value){
                // AlarmManager.cancel removes only alarms whose PendingIntent matches this one, so
                // it is rebuilt through the same AppUtils.createNotificationIntent call.
                PendingIntent pendingIntent = com.media.zatashima.studio.utils.AppUtils.createNotificationIntent(fragment.getActivity());
                AlarmManager alarmManager = (AlarmManager) fragment.getActivity().getSystemService(Context.ALARM_SERVICE);
                alarmManager.cancel(pendingIntent);
            }
        }

        // The change is accepted whatever the value or its type.
        return true;
    }
}
