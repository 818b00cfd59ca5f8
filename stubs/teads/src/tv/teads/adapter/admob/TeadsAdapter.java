// Stand-in for the Teads mediation adapter (not served here): names the adapter whose extras an
// ad request carries.
package tv.teads.adapter.admob;

public class TeadsAdapter {
}
