#!/bin/sh
# Run by exec-maven-plugin (generate-sources) after maven-dependency-plugin copied every AAR
# to target/aars/main/ (compile/runtime scope) and target/aars/test/ (test scope only).
#  1. explode each AAR to target/aar/<name>/; its classes.jar + libs/*.jar -> target/classes
#     (test AARs -> target/test-classes)
#  2. aapt: src/main/res, stubs/lib/res and every AAR's res/ -> target/generated-sources/r/**/R.java
#     (app package + every AAR's package) and target/resources.ap_
#  3. BuildConfig.java for the app package (debug values, version from the manifest)
#  4. target/test-classes/com/android/tools/test_config.properties, read by Robolectric
# Usage: sh android-res.sh <basedir> <build dir> <app package>
set -eu
BASE=$1; T=$2; PKG=$3
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  echo "android-res.sh: needs Debian's aapt: apt-get install -y aapt android-framework-res" >&2
  exit 1
fi

# unzip is much faster than one JVM per archive; jar (from the JDK) is the fallback
if command -v unzip >/dev/null; then X="unzip -q -o"; else X="jar xf"; fi

explode() { # $1 = dir of *.aar, $2 = exploded root, $3 = class output dir
  mkdir -p "$3"
  for a in "$1"/*.aar; do
    if [ ! -f "$a" ]; then continue; fi
    d="$2/$(basename "$a" .aar)"
    rm -rf "$d"; mkdir -p "$d"
    (cd "$d" && $X "$a")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then (cd "$3" && $X "$j"); fi
    done
  done
  rm -rf "$3/META-INF/MANIFEST.MF"
}
rm -rf "$T/aar" "$T/aar-test"
explode "$T/aars/main" "$T/aar" "$T/classes"
explode "$T/aars/test" "$T/aar-test" "$T/test-classes"

RES=""; ASSETS=""; PKGS=""
if [ -d "$BASE/src/main/assets" ]; then ASSETS="-A $BASE/src/main/assets"; fi
if [ -d "$BASE/stubs/lib/res" ]; then RES="-S $BASE/stubs/lib/res"; fi
for d in "$T"/aar/*; do
  if [ -d "$d/res" ]; then RES="$RES -S $d/res"; fi
  if [ -d "$d/assets" ] && [ -n "$(ls -A "$d/assets")" ]; then ASSETS="$ASSETS -A $d/assets"; fi
  p=$(sed -n 's/.*\(^\|[[:space:]]\)package="\([^"]*\)".*/\2/p' "$d/AndroidManifest.xml" | head -n 1)
  if [ -n "$p" ]; then PKGS="$PKGS:$p"; fi
done

rm -rf "$T/generated-sources/r"
mkdir -p "$T/generated-sources/r"
# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
  -S "$BASE/src/main/res" $RES $ASSETS \
  --extra-packages "${PKGS#:}" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

# BuildConfig, as Gradle would generate it (debug build)
M="$BASE/src/main/AndroidManifest.xml"
VC=$(sed -n 's/.*android:versionCode="\([^"]*\)".*/\1/p' "$M" | head -n 1)
VN=$(sed -n 's/.*android:versionName="\([^"]*\)".*/\1/p' "$M" | head -n 1)
cat > "$T/generated-sources/r/$(echo "$PKG" | tr . /)/BuildConfig.java" <<JAVA
package $PKG;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "$PKG";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = ${VC:-1};
  public static final String VERSION_NAME = "${VN:-1.0}";
}
JAVA

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
PROPS
