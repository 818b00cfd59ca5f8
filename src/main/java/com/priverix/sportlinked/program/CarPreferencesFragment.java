/*
 * Hosts the framework preference screen for one user's car seats inside a toolbar fragment by
 * driving PreferenceManager's non-public constructor and methods reflectively. initUIAfterToolbar
 * creates the manager, queues a bind, inflates the car_preferences XML and wires each editable
 * leaf preference. The Handler message binds the root screen to the ListView later on the looper,
 * after the screen has been set. Seat changes are written into the shared presenceList, sent to
 * the server, and the returned list replaces it before the summaries are refreshed. Reflective
 * failures are swallowed, with stack traces printed only outside production.
 */
package com.priverix.sportlinked.program;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.constants.Config;
import com.priverix.sportlinked.constants.Dtap;
import com.priverix.sportlinked.match.logic.MatchPresenceList;
import com.priverix.sportlinked.match.service.MatchPresenceListService;
import com.priverix.sportlinked.networking.BaseObserver;
import com.priverix.sportlinked.networking.HttpApiCallerFactory;
import com.priverix.sportlinked.user.helper.UserChildPerspective;
import com.priverix.sportlinked.util.ArgsUtil;
import com.priverix.sportlinked.util.fragments.BaseToolbarFragment;
import com.priverix.sportlinked.util.fragments.DetailFragment;
import com.priverix.sportlinked.util.ui.ProgressDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Shows the car preferences of the user, using the hidden API of {@link PreferenceManager} through reflection.
 */
public class CarPreferencesFragment extends BaseToolbarFragment implements DetailFragment {
    /**
     * Passed to the PreferenceManager constructor as its first request code; onActivityResult
     * forwards every result to the manager.
     */
    protected static final int FIRST_REQUEST_CODE = 100;
    private static final int MSG_BIND_PREFERENCES = 0;
    public PreferenceManager preferenceManager;
    public ListView listView;
    public MatchPresenceList presenceList;
    public UserChildPerspective perspective;
    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * constructed the fragment; only MSG_BIND_PREFERENCES is acted on.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_BIND_PREFERENCES:
                    bindListView();
                    break;
            }
        }
    };
    public int xmlResId = R.xml.car_preferences;

    /**
     * Add preferences that are described in an XML resource.  See the
     * {@link PreferenceScreen} XML format for the root element.
     *
     * @param resId The XML resource ID to inflate.
     */
    public void addPreferencesFromResource(int resId) {
        try {

            // Passes whatever root screen the manager currently holds as the third argument, then
            // installs the returned screen through setPreferenceScreen.
            Method method = PreferenceManager.class.getDeclaredMethod("inflateFromResource", new Class[]{Context.class, int.class, PreferenceScreen.class});
            method.setAccessible(true);
            PreferenceScreen screen = (PreferenceScreen) method.invoke(preferenceManager, new Object[]{getActivity(), resId, getPreferenceScreen()});
            setPreferenceScreen(screen);
        } catch (Exception e) {
            if (Config.DTAP != Dtap.PRODUCTION) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null instead of throwing when createPreferenceManager failed or initUIAfterToolbar
     * has not run yet.
     */
    public Preference findPreference(CharSequence key) {
        if (preferenceManager == null) {
            return null;
        }
        return preferenceManager.findPreference(key);
    }

    /**
     * Returns the {@link PreferenceManager} used by this fragment.
     *
     * @return The {@link PreferenceManager}.
     */
    public PreferenceManager getPreferenceManager() {
        return preferenceManager;
    }

    /**
     * Returns the root of the preference hierarchy managed by this fragment.
     *
     * @return The {@link PreferenceScreen} that is the root of the preference
     * hierarchy.
     */
    public PreferenceScreen getPreferenceScreen() {
        try {
            // Reads the manager's current root; if the manager is null the invoke throws, which
            // the catch turns into a null result.
            Method method = PreferenceManager.class.getDeclaredMethod("getPreferenceScreen");
            method.setAccessible(true);
            return (PreferenceScreen) method.invoke(preferenceManager);
        } catch (Exception e) {
            if (Config.DTAP != Dtap.PRODUCTION) {
                e.printStackTrace();
            }
            return null;
        }
    }

    @Override
    public int getRootLayout() {
        return R.layout.list_item_preference;
    }

    @Override
    public void initUIAfterToolbar() {
        FragmentActivity activity = getActivity();
        listView = (ListView) getRoot();
        listView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // The manager must exist before the inflation and setup below, which all call into it
        // reflectively.
        preferenceManager = createPreferenceManager();
        // Safe to queue before the screen exists: the message is handled only after this method
        // returns, by which time the inflated screen is in place.
        scheduleRefresh();

        addPreferencesFromResource(xmlResId);

        // Requires presenceList and perspective from setArguments, since setupPreferences
        // dereferences both for every leaf preference.
        setupPreferences(activity, getPreferenceScreen());
    }

    public final void bindListView() {
        PreferenceScreen screen = getPreferenceScreen();
        // Skips binding when reflection gave no screen or when the view has already been released
        // in onDestroy.
        if (screen != null && listView != null) {
            screen.bind(listView);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            Method method = PreferenceManager.class.getDeclaredMethod("dispatchActivityResult", new Class[]{int.class, int.class, Intent.class});
            method.setAccessible(true);
            method.invoke(preferenceManager, requestCode, resultCode, data);
        } catch (Exception e) {
            if (Config.DTAP != Dtap.PRODUCTION) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the reference lets a bind message that arrives after destruction do nothing.
        listView = null;
        try {
            Method method = PreferenceManager.class.getDeclaredMethod("dispatchActivityDestroy");
            method.setAccessible(true);
            method.invoke(preferenceManager);
        } catch (Exception e) {
            if (Config.DTAP != Dtap.PRODUCTION) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the list from its parent; the field itself is kept until onDestroy.
        ViewParent p = listView.getParent();
        if (p != null) {
            ((ViewGroup) p).removeView(listView);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the XML resource under the key "xml".
        outState.putInt("xml", xmlResId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            Method method = PreferenceManager.class.getDeclaredMethod("dispatchActivityStop");
            method.setAccessible(true);
            method.invoke(preferenceManager);
        } catch (Exception e) {
            if (Config.DTAP != Dtap.PRODUCTION) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null on any reflective failure; the other wrappers then fail inside their own catch
     * blocks and do nothing.
     */
    public final PreferenceManager createPreferenceManager() {
        try {
            Constructor<PreferenceManager> c = PreferenceManager.class.getDeclaredConstructor(new Class[]{Activity.class, int.class});
            c.setAccessible(true);
            return c.newInstance(new Object[]{getActivity(), FIRST_REQUEST_CODE});
        } catch (Exception e) {
            if (Config.DTAP != Dtap.PRODUCTION) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public final void scheduleRefresh() {
        // Coalesces requests: while a bind is already queued, further calls add nothing, so
        // several screen changes lead to a single bind.
        if (this.handler.hasMessages(MSG_BIND_PREFERENCES)) return;
        Message m = this.handler.obtainMessage(MSG_BIND_PREFERENCES);
        m.sendToTarget();
    }

    public final void saveCarSeats() {
        // The dialog cannot be cancelled, so the user waits until the observer's onBeforeCallback
        // closes it.
        ProgressDialog dialog = new ProgressDialog(getContext());
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.loading));
        dialog.show();

        MatchPresenceListService service = HttpApiCallerFactory.entity(getContext(), true).create(MatchPresenceListService.class);
        // Sends the whole modified presence list for this match and team, identified by the
        // perspective's domain and person id, on the IO scheduler; results come back on the main
        // thread.
        service.updateMatchPresenceList(perspective.getDomain(), perspective.getPersonId(), presenceList.publicMatchId, presenceList.publicTeamId, presenceList)
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new BaseObserver<MatchPresenceList>() {
                              @Override
                              public void onDone(MatchPresenceList updated) {
                                  // The server's copy replaces the local list, and the summaries
                                  // are then re-read from it.
                                  presenceList = updated;
                                  setupPreferences(CarPreferencesFragment.this.getActivity(), CarPreferencesFragment.this.getPreferenceScreen());
                              }

                              @Override
                              public Context getContextForObserver() {
                                  return CarPreferencesFragment.this.getContext();
                              }

                              @Override
                              public void onBeforeCallback() {
                                  dialog.dismiss();
                              }
                          });
    }

    @Override
    public void setArguments(Bundle args, boolean applyExtra) {
        super.setArguments(args, applyExtra);
        // Both values are read from the arguments bundle; the preference setup and the seat save
        // depend on them.
        presenceList = ArgsUtil.fromArgs(args, MatchPresenceList.class);
        perspective = ArgsUtil.fromArgs(args, UserChildPerspective.class);
    }

    public void setPreferenceScreen(PreferenceScreen screen) {
        try {
            Method method = PreferenceManager.class.getDeclaredMethod("setPreferences", new Class[]{PreferenceScreen.class});
            method.setAccessible(true);
            // The screen is rebound only when the manager reports that the root changed and the
            // new root is non-null.
            boolean result = (Boolean) method.invoke(preferenceManager, new Object[]{screen});
            if (result && screen != null) {
                scheduleRefresh();
            }
        } catch (Exception e) {
            if (Config.DTAP != Dtap.PRODUCTION) {
                e.printStackTrace();
            }
        }
    }

    public void addPreferencesFromIntent(Intent intent) {
        throw new RuntimeException("too lazy to include this bs");
    }

    /**
     * Walks the group depth-first, descending into nested groups. Each EditText, List or CheckBox
     * preference gets the seat listener and shows the user's current seat count as its summary, so
     * all of them show the same number.
     */
    public final void setupPreferences(Activity activity, PreferenceGroup preferenceGroup) {
        Preference preference;
        for (int i = 0; i < preferenceGroup.getPreferenceCount(); i++) {
            preference = preferenceGroup.getPreference(i);
            if (preference instanceof PreferenceGroup) {
                setupPreferences(activity, (PreferenceGroup) preference);
            } else if (preference instanceof EditTextPreference || preference instanceof ListPreference || preference instanceof CheckBoxPreference) {
                preference.setOnPreferenceChangeListener((changed, newValue) -> onCarSeatsChanged(changed, newValue));

                // get seats from presence list
                MatchPresenceList.TeamPersonAttendee presencePerson = presenceList.getUserPresencePerson(perspective.getPerson());
                preference.setSummary(presencePerson.carPresence.carSeats.toString());
            }
        }
    }

    private boolean onCarSeatsChanged(Preference preference, Object newValue) {
        // A null value is accepted without touching the list or calling the server.
        if (newValue == null) {
            return true;
        }

        // store the new number of car seats in the presence list
        presenceList.userCarSeats = Integer.parseInt(newValue.toString());
        presenceList.getUserPresencePerson(perspective.getPerson()).carPresence.carSeats = Integer.parseInt(newValue.toString());

        saveCarSeats();
        return true;
    }

    @Override
    public int getTitle() {
        return R.string.car_preferences;
    }
}
