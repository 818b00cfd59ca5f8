package com.priverix.sportlinked.club.volunteer.service;

/**
 * The service of the presence lists of volunteer tasks; the program screen drops its cached answers on a refresh. Its calls come
 * with the screens that show them.
 */
public interface ClubVolunteerTaskPresenceListService {
}
