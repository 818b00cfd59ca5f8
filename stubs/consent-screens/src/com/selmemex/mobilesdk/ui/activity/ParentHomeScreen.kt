// Placeholder until the consent screens (src/main/java/com/selmemex/mobilesdk/ui) come into the
// build: it only names the screen that LRPrivacyManager.presentUserInterface starts. That issue
// deletes this folder and its lines in pom.xml.
package com.selmemex.mobilesdk.ui.activity

import android.app.Activity

class ParentHomeScreen : Activity()
