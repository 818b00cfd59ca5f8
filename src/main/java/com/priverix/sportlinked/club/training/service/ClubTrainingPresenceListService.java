package com.priverix.sportlinked.club.training.service;

/**
 * The service of the presence lists of trainings; the program screen drops its cached answers on a refresh. Its calls come
 * with the screens that show them.
 */
public interface ClubTrainingPresenceListService {
}
