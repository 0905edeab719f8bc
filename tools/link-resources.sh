#!/usr/bin/env bash
# Unpacks the AndroidX/material AARs that Maven copied into target/aar, puts their classes on the
# class path (target/classes, target/test-classes) and links their resources with the app's
# src/main/res and src/main/assets through Debian's aapt2 into R.java and a resource table (.ap_)
# that Robolectric loads. Called by pom.xml in generate-sources with the build directory.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=${1:-$base/target}
frameworkres=/usr/share/android-framework-res/framework-res.apk
work=$target/aapt
mkdir -p "$work/flat" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

unpack() { # $1 aar, $2 classes dir
  local name dir
  name=$(basename "$1" .aar)
  dir=$work/unpacked/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$1" -d "$dir"
  fi
  if [ -f "$dir/classes.jar" ]; then unzip -qq -o "$dir/classes.jar" -d "$2"; fi
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qq -o "$jar" -d "$2"; done
  if [ -d "$dir/res" ] && [ ! -f "$work/flat/$name.zip" ]; then
    aapt2 compile --dir "$dir/res" -o "$work/flat/$name.zip"
  fi
}

libraries=()
for aar in "$target"/aar/main/*.aar; do
  unpack "$aar" "$target/classes"
  name=$(basename "$aar" .aar)
  [ -f "$work/flat/$name.zip" ] && libraries+=(-R "$work/flat/$name.zip")
done
for aar in "$target"/aar/test/*.aar; do
  [ -f "$target/aar/main/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done

# androidx.cardview's R is the project's own file: its ids are kept stable, and no second copy is made.
awk '/static final class/ { type = $5 }
     type != "styleable" && /public static final int [A-Za-z_]+ = [0-9]+;/ {
       name = $5; if (type == "style") gsub("_", ".", name)
       printf "com.evvatra.cydogbrowser:%s/%s = 0x%08x\n", type, name, $7 }' \
  "$base/src/main/java/androidx/cardview/R.java" > "$work/stable-ids.txt"

rm -f "$work/app.zip"
aapt2 compile --dir "$base/src/main/res" -o "$work/app.zip"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
rm -rf "$target/generated-sources/r"
aapt2 link -I "$frameworkres" --manifest "$base/src/main/AndroidManifest.xml" --auto-add-overlay \
  --stable-ids "$work/stable-ids.txt" "${libraries[@]}" -R "$work/app.zip" "${assets[@]}" \
  --java "$target/generated-sources/r" \
  --extra-packages androidx.appcompat:androidx.appcompat.resources:androidx.constraintlayout.widget:androidx.coordinatorlayout:androidx.core:androidx.drawerlayout:androidx.fragment:androidx.lifecycle.runtime:androidx.lifecycle.viewmodel:androidx.navigation:androidx.navigation.common:androidx.navigation.fragment:androidx.navigation.ui:androidx.recyclerview:androidx.savedstate:androidx.swiperefreshlayout:androidx.transition:androidx.viewpager2:com.google.android.material \
  -o "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.evvatra.cydogbrowser
PROPS
