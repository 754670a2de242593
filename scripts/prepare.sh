#!/usr/bin/env bash
# Unpacks the Android libraries that Maven copied to target/libs, puts their classes on the class
# path (target/classes), and runs aapt once: R for the app and every library package, and the
# resource table that Robolectric reads (target/resources.ap_, named in test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
target=$PWD/target
libs=$target/libs
gen=$target/generated-sources/r
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$gen"

res=(-S src/main/res)
packages=()
for aar in "$libs"/*.aar; do
    name=$(basename "$aar" .aar)
    rm -rf "${libs:?}/$name" && mkdir -p "$libs/$name"
    unzip -q -o "$aar" -d "$libs/$name"
    # Robolectric's own AARs serve the tests alone (surefire adds monitor's classes.jar).
    case $name in monitor|espresso-idling-resource) continue;; esac
    unzip -q -o "$libs/$name/classes.jar" -d "$target/classes" -x 'META-INF/*'
    if [ -d "$libs/$name/res" ]; then res+=(-S "$libs/$name/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$libs/$name/AndroidManifest.xml" | head -n 1)")
done
rm -rf "$libs/android-numberpicker" && mkdir -p "$libs/android-numberpicker"
unzip -q -o "$libs/android-numberpicker.apklib" -d "$libs/android-numberpicker"
res+=(-S "$libs/android-numberpicker/res")
packages+=(net.simonvt.numberpicker)

aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"

# src/main/java/android/support/design/R$string.java is that package's R.string: leave the nested
# class of the same name out of the generated R.
awk '/public static final class string \{/ {skip=1} skip && /^    \}/ {skip=0; next} !skip' \
    "$gen/android/support/design/R.java" > "$gen/R.tmp" && mv "$gen/R.tmp" "$gen/android/support/design/R.java"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=br.com.quatazo.poker
PROPS
