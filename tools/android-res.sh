#!/usr/bin/env bash
# Unpack AARs, put their classes on the class path, compile app + AAR resources with aapt
# (R.java for the app and for every AAR that has resources), and point Robolectric at the result.
# Usage: android-res.sh BASEDIR MAIN_AARS TEST_AARS    (AAR lists are ':'-separated file paths)
set -euo pipefail
base=$1; main_aars=${2:-}; test_aars=${3:-}
t=$base/target
manifest=$base/src/main/AndroidManifest.xml
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null && [ -f "$fw" ] || {
  echo "need Debian's aapt + android-framework-res: apt-get install -y aapt android-framework-res" >&2; exit 1; }
pkg=$(grep -o 'package="[^"]*"' "$manifest" | head -1 | cut -d'"' -f2)

rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"

res=(-S "$base/src/main/res")   # first -S wins: app, then AARs in Maven's order (a library before its deps)
extra=(com.lanletix.gallery)   # the gallery module imports its own R
n=0
unpack() {  # $1 = AAR file, $2 = class output dir
  n=$((n+1)); local d; d=$t/aar/$(printf %02d $n)-$(basename "$1" .aar)
  unzip -qo "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do   # unzip exit 11 = jar holds nothing but META-INF
    [ -e "$j" ] && { unzip -qqo "$j" -x 'META-INF/*' -d "$2" || [ $? -eq 11 ]; }
  done
  if [ -n "$(find "$d/res" -type f 2>/dev/null | head -1)" ]; then
    res+=(-S "$d/res")
    extra+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
}
IFS=: read -ra a <<< "$main_aars"; for f in "${a[@]}"; do [ -n "$f" ] && unpack "$f" "$t/classes"; done
IFS=: read -ra a <<< "$test_aars"; for f in "${a[@]}"; do [ -n "$f" ] && unpack "$f" "$t/test-classes"; done

assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$manifest" "${res[@]}" "${assets[@]}" \
  -I "$fw" --extra-packages "$(IFS=:; echo "${extra[*]}")" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$t/resources.ap_
android_custom_package=$pkg
PROPS
