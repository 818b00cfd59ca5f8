/*
 * Pairs the API client with the listener that GeolocationRequest notifies.
 */
package sdk.privacy.core.geolocation

import sdk.privacy.core.network.ApiClient

class GeolocationService(val apiClient: ApiClient, val listener: GeolocationListener)
