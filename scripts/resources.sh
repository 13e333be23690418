#!/bin/bash
# Build step (called by pom.xml): unpacks the AARs that Maven copied to $1/aars (classes into
# $1/classes, res/ for aapt), links the resources with Debian's aapt into $1/resources.ap_ and the
# R classes of com.obreno.itodo and com.obreno.library, and tells Robolectric where they are.
set -e
T=$1
B=$(pwd)
mkdir -p "$T/aar" "$T/classes/com/android/tools" "$T/generated-sources/r"
res=()
pkgs=com.obreno.library
for a in "$T"/aars/*.aar; do
    n=$(basename "$a" .aar)
    d="$T/aar/$n"
    if [ ! -d "$d" ]; then
        unzip -q -o "$a" -d "$d"
        # Debian's aapt (v1) reads no <id name="x"/>.
        find "$d/res" -name 'values*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
        [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$T/classes" -x 'META-INF/*'
        for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$T/classes" -x 'META-INF/*'; done
    fi
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" -F "$T/resources.ap_" \
    --extra-packages "$pkgs"
cat > "$T/classes/com/android/tools/test_config.properties" <<END
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$B/src/main/assets
android_custom_package=com.obreno.itodo
END
