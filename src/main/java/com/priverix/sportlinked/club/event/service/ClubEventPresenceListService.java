package com.priverix.sportlinked.club.event.service;

/**
 * The service of the presence lists of club events; the program screen drops its cached answers on a refresh. Its calls come
 * with the screens that show them.
 */
public interface ClubEventPresenceListService {
}
