// Stand-in for FragNav's tab history strategy (com.ncapdevi:frag-nav, not served here): it only
// holds the controller through which tab switches go.
package com.ncapdevi.fragnav.tabhistory

import com.ncapdevi.fragnav.FragNavSwitchController

class UniqueTabHistoryStrategy(val fragNavSwitchController: FragNavSwitchController)
