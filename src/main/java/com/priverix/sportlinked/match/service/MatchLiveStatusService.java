package com.priverix.sportlinked.match.service;

/**
 * The service of the live status of matches; the program screen drops its cached answers on a refresh. Its calls come
 * with the screens that show them.
 */
public interface MatchLiveStatusService {
}
