#!/bin/sh
# Unpacks the Android libraries (AARs) that Maven copied to target/aars: their classes go to
# target/classes, their resources to aapt together with the app's. aapt writes the R classes and the
# resources file (target/app.ap_) that Robolectric loads through test_config.properties.
set -e
base="$1"
target="$2"
aars="$target/aars"
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res_args=""
packages="org.lorvalia.android.drive:org.lorvalia.android.payment:org.lorvalia.android.chat"
packages="$packages:org.lorvalia.android.settings:org.lorvalia.android.profile:org.lorvalia.android.stats"
packages="$packages:org.lorvalia.android.onboarding:org.lorvalia.android.common.ui"
packages="$packages:org.lorvalia.android.common.map:org.lorvalia.android.resources"
for aar in "$aars"/*.aar; do
  dir="${aar%.aar}"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    touch "$dir"
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*' || [ $? -eq 11 ]; fi
    # Kotlin finds a library's top-level functions through its module file.
    if [ -f "$jar" ]; then unzip -q -o "$jar" 'META-INF/*.kotlin_module' -d "$target/classes" || [ $? -eq 11 ]; fi
  done
  # A library's assets (the time picker's font) go into the resources file too.
  if [ -d "$dir/assets" ] && [ -n "$(ls "$dir/assets")" ]; then
    mkdir -p "$target/assets"
    cp -r "$dir/assets/." "$target/assets/"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls "$dir/res")" ]; then
    res_args="$res_args -S $dir/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages="$packages:$pkg"
  fi
done
mkdir -p "$base/src/main/res"
asset_args=""
[ -d "$target/assets" ] && asset_args="-A $target/assets"
# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay --no-version-vectors -J "$target/generated-sources/r" \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" $res_args $asset_args \
  -I /usr/share/android-framework-res/framework-res.apk \
  -F "$target/app.ap_" --extra-packages "$packages"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/app.ap_
android_custom_package=org.lorvalia.android
PROPS
