#!/usr/bin/env bash
# Puts the classes of the AARs that Maven copied into target/aar on the class paths, and makes R
# and the resource package (with the assets) with aapt, then tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar/unpacked $t/generated-sources/r
mkdir -p $t/generated-sources/r $t/classes $t/test-classes/com/android/tools
res=()
packages=()
for aar in $t/aar/main/*.aar $t/aar/test/*.aar; do
    d=$t/aar/unpacked/$(basename "$aar" .aar)
    mkdir -p "$d"
    unzip -qqo "$aar" classes.jar AndroidManifest.xml 'res/*' -d "$d" 2>/dev/null || [ $? = 11 ]
    case $aar in */test/*) classes=$t/test-classes ;; *) classes=$t/classes ;; esac
    unzip -qqo "$d/classes.jar" -d $classes
    if [ -d "$d/res" ] && [[ $aar == */main/* ]]; then
        # Debian's aapt does not read <id name="x"/>
        { grep -rlZ '<id name=' "$d/res" || true; } | xargs -0r sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g'
        res+=(-S "$d/res")
        packages+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -A src/main/assets -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J $t/generated-sources/r -F $t/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=comments.auto.ai.generator.comment\n' \
    "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.ap_" > $t/test-classes/com/android/tools/test_config.properties
