package com.priverix.sportlinked.presence.helper;

import com.priverix.sportlinked.presence.datamodel.PresenceEntity;

/** A person on a presence list. */
public interface PresencePerson {
    PresenceEntity getPresence();
}
