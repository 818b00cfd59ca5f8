#!/usr/bin/env bash
# Android build step for Maven: puts the classes of the unpacked AARs on the class path,
# links the app's resources with theirs by aapt (R for the app and each library package),
# writes BuildConfig and Robolectric's test_config.properties.
# Usage: android-libs.sh TARGET_DIR FRAMEWORK_RES_APK   (run from the project root)
set -euo pipefail
target=$1; framework=$2
root=$(pwd)
aars=$target/aars; libres=$target/aar-res; gen=$target/generated-sources/android
rm -rf "$libres" "$gen" "$aars/unpacked"; mkdir -p "$libres" "$gen" "$target/classes"

packages=(); resargs=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar); dir=$aars/unpacked/$name
  mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes"
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"; done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    cp -r "$dir/res" "$libres/$name"
    # aapt 1 does not know the short <id name=".."/> form nor <macro>
    find "$libres/$name" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e '/<macro /d' {} +
    resargs+=(-S "$libres/$name")
  fi
  [ -n "$pkg" ] && packages+=("$pkg")
done

assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
packages+=(com.selmemex.mobilesdk)   # the consent library's resources are the app's
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${resargs[@]}" "${assets[@]}" \
  -I "$framework" -J "$gen" --extra-packages "$extra" \
  -F "$target/app-resources.apk"

mkdir -p "$gen/com/priverix/sportlinked"
cat > "$gen/com/priverix/sportlinked/BuildConfig.java" <<JAVA
package com.priverix.sportlinked;

/** Written by build/android-libs.sh from the settings in pom.xml. */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.priverix.sportlinked";
    public static final String VERSION_NAME = "${VERSION_NAME}";
    public static final com.priverix.sportlinked.constants.Dtap DEFAULT_DTAP =
            com.priverix.sportlinked.constants.Dtap.${DEFAULT_DTAP};
    /** Where the LOCAL_DEVELOPMENT stage finds the backend; the system property of that name overrides it. */
    public static final String LOCAL_DEVELOPMENT_HOST = "${LOCAL_DEVELOPMENT_HOST}";
    public static final String APP_SLUG = "${APP_SLUG}";
    public static final String PRODUCTION_API_KEY = "${PRODUCTION_API_KEY}";
    public static final String PLAYGROUND_API_KEY = "${PLAYGROUND_API_KEY}";
}
JAVA

mkdir -p "$gen/com/selmemex/mobilesdk"
cat > "$gen/com/selmemex/mobilesdk/BuildConfig.java" <<JAVA
package com.selmemex.mobilesdk;

/** Written by build/android-libs.sh from the settings in pom.xml. */
public final class BuildConfig {
    /** Where the consent library finds its servers; the system property "selmemex.consentHost" overrides it. */
    public static final String CONSENT_HOST = "${CONSENT_HOST}";
}
JAVA

mkdir -p "$target/classes/com/android/tools"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_resource_apk=$target/app-resources.apk
android_custom_package=com.priverix.sportlinked
PROPS
