package com.priverix.sportlinked.program.viewmodel;

import android.view.View;

import com.priverix.sportlinked.person.logic.Person;
import com.priverix.sportlinked.person.viewmodel.PersonViewModel;
import com.priverix.sportlinked.presence.datamodel.PresenceEntity;
import com.priverix.sportlinked.presence.helper.PresencePerson;

/**
 * A row of a presence list: the person, its status and lock, and whether the user can change it
 * (emptyViewHolder: the row shows the status but has no buttons to change it).
 */
public class PresencePersonViewModel extends PersonViewModel {
    public final PresencePerson presencePerson;
    public final boolean teamManager;
    public final boolean emptyViewHolder;

    public PresencePersonViewModel(PresencePerson person, boolean teamManager, boolean emptyViewHolder) {
        super((Person) person, false);
        this.presencePerson = person;
        this.teamManager = teamManager;
        this.emptyViewHolder = emptyViewHolder;
    }

    @Override
    public String getDetail() {
        return null;
    }

    public String getFunctionText() {
        return "";
    }

    public int getFunctionVisibility() {
        return View.GONE;
    }

    public PresenceEntity.Status getStatus() {
        return presencePerson.getPresence().status;
    }

    public int getLockedVisibility() {
        return presencePerson.getPresence().locked ? View.VISIBLE : View.GONE;
    }

    /** A locked row's buttons are dimmed for anyone but the team manager. */
    public float getButtonsAlpha() {
        return presencePerson.getPresence().locked && !teamManager ? 0.4f : 1f;
    }
}
