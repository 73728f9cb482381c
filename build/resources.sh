#!/bin/bash
# Unpacks each AAR's classes onto the class path, then builds R and the resource package with
# Debian's aapt from the app's res, stubs/res and the AARs' res, and points Robolectric at them.
set -e
target=$1
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res="-S src/main/res"
[ -d stubs/res ] && res="$res -S stubs/res"
packages=com.qiyukf.unicorn:com.bigkoo.pickerview
for file in "$target"/aar/*.aar; do
    aar="${file%.aar}"
    [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
    [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$target/classes"
    rm -rf "$target/classes/META-INF"
    for jar in "$aar"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes" || true; done
    [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ] && res="$res -S $aar/res" || true
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && [ -d "$aar/res" ] && packages="$packages:$pkg"
done
assets=src/main/assets
mkdir -p "$target/assets"
[ -d "$assets" ] || assets="$target/assets"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $res -A "$assets" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
    -F "$target/resources.ap_" --extra-packages "$packages"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(realpath "$target/resources.ap_")
android_merged_manifest=$(realpath src/main/AndroidManifest.xml)
android_merged_assets=$(realpath "$assets")
android_custom_package=com.valdatro.zhinengjing
PROPS
