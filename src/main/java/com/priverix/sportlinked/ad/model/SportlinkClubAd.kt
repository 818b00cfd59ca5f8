/*
 * Resolves a banner image from sponsors: those of the team when a public team id is set, otherwise
 * those of the club. Both paths build an API caller with a cached-or-refresh loading policy, run
 * the request on the IO scheduler, deliver on the Android main thread, and flatMap the response
 * into a picker object. Each picker draws one sponsor at random and emits its image, or an Image
 * with empty fields when there are no sponsors or the chosen one has no image.
 */
package com.priverix.sportlinked.ad.model

import android.content.Context

import com.priverix.sportlinked.club.logic.ClubSponsors
import com.priverix.sportlinked.club.service.ClubSponsorsService
import com.priverix.sportlinked.image.logic.Image
import com.priverix.sportlinked.networking.HttpApiCallerFactory
import com.priverix.sportlinked.networking.LoadingPolicy
import com.priverix.sportlinked.team.logic.TeamSponsors
import com.priverix.sportlinked.team.service.TeamSponsorsService

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

// Uses a random sponsor image of the club, or of the team when a team is given, as the banner image.
class SportlinkClubAd @JvmOverloads constructor(
    val clubId: String,
    val publicTeamId: String? = null,
) : Ad {

    /**
     * The source is chosen only on publicTeamId being null, so an empty team id still goes to the
     * team sponsors request.
     */
    fun image(context: Context): Single<Image> {
        return if (publicTeamId == null) loadClubSponsorImage(context,
            clubId) else loadTeamSponsorImage(
            context, publicTeamId)
    }

    private fun loadClubSponsorImage(context: Context, clubId: String): Single<Image> {
        return HttpApiCallerFactory.entity(context, LoadingPolicy.cachedOrRefresh())
            .create(ClubSponsorsService::class.java)
            .getClubSponsors(clubId)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .flatMap(ClubSponsorImagePicker::pickRandomImage)
    }

    private fun loadTeamSponsorImage(context: Context, publicTeamId: String): Single<Image> {
        return HttpApiCallerFactory.entity(context, LoadingPolicy.cachedOrRefresh())
            .create(TeamSponsorsService::class.java)
            .getTeamSponsors(publicTeamId)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .flatMap(TeamSponsorImagePicker::pickRandomImage)
    }

    private object ClubSponsorImagePicker {
        fun pickRandomImage(clubSponsors: ClubSponsors): SingleSource<Image> {

            // Empty image when no club sponsor image is available
            val defaultClubSponsorImage = Image("", "")

            return if (clubSponsors.categories.isNotEmpty()) {
                // Only the first category is drawn from, so for categories [[A, B], [C]] sponsor C
                // is never picked.
                val sponsors: List<ClubSponsors.Sponsor> = clubSponsors.categories[0]
                // Math.random() lies in [0, 1), so the truncated index stays below size; with 3
                // sponsors, a draw of 0.7 gives 2.1, which becomes index 2.
                val indexOfSponsor = (Math.random() * sponsors.size).toInt()
                val image: Image? = sponsors.get(indexOfSponsor).image
                if (image != null) Single.just(image) else Single.just(defaultClubSponsorImage)
            } else Single.just(defaultClubSponsorImage)
        }
    }

    private object TeamSponsorImagePicker {
        fun pickRandomImage(teamSponsors: TeamSponsors): SingleSource<Image> {

            // Empty image when no team sponsor image is available
            val defaultTeamSponsorImage = Image("", "")

            return if (teamSponsors.sponsorList.isNotEmpty()) {
                // Same uniform draw as the club picker, here over the team's whole sponsor list.
                val indexOfSponsor = (Math.random() * teamSponsors.sponsorList.size).toInt()
                val image = teamSponsors.sponsorList[indexOfSponsor].image
                if (image != null) Single.just(image) else Single.just(defaultTeamSponsorImage)
            } else Single.just(defaultTeamSponsorImage)
        }
    }
}
