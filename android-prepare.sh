#!/usr/bin/env bash
# Puts the AARs' classes on the class paths and makes R and resources.ap_ with Debian's aapt (no Android SDK here).
set -euo pipefail
root=$(cd "$(dirname "$0")" && pwd)
out=$1
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r" "$out/aar"
res=(-S "$root/src/main/res")
pkgs=()
for aar in "$out"/aars/main/*.aar "$out"/aars/test/*.aar; do
    dir="$out/aar/$(basename "$aar" .aar)"
    classes="$out/classes"
    case "$aar" in */test/*) classes="$out/test-classes" ;; esac
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$classes"; fi
    done
    [ "$classes" = "$out/classes" ] || continue
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$root/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$out/generated-sources/r" -F "$out/resources.ap_"
printf '%s\n' "android_merged_manifest=$root/src/main/AndroidManifest.xml" "android_resource_apk=$out/resources.ap_" \
    "android_custom_package=music.volumebooster.com" > "$out/test-classes/com/android/tools/test_config.properties"
