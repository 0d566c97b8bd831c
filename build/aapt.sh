#!/bin/sh
# Links the app's resources with Debian's aapt: makes com.milazo.parmismobile.R and each AAR's R
# (under OUT/r), the resource APK (OUT/resources.ap_) and Robolectric's test_config.properties.
# Usage: build/aapt.sh BASEDIR AARDIR OUT
set -e
base=$1; aars=$2; out=$3
mkdir -p "$out/r" "$out/test-config/com/android/tools"
set -- -S "$base/src/main/res"
[ -d "$base/stubs/res" ] && set -- "$@" -S "$base/stubs/res"
[ -d "$base/src/main/assets" ] && set -- "$@" -A "$base/src/main/assets"
pkgs=""
for d in "$aars"/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  [ -d "$d/res" ] && set -- "$@" -S "$d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  pkgs="$pkgs${pkgs:+:}$p"
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "$@" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/r" -F "$out/resources.ap_" --extra-packages "$pkgs"
cat > "$out/test-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.milazo.parmismobile
PROPS
