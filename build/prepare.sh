#!/usr/bin/env bash
# Turns the AARs that Maven copied into something javac and Robolectric can use (run by the pom in
# generate-sources, with the build directory as its argument):
#  1. jetifies the two libraries built on the old support library;
#  2. unpacks each AAR's classes.jar and libs/*.jar into classes/ (test AARs into test-classes/);
#  3. links the app's resources with the libraries' by Debian's aapt: R.java for the app, each library
#     and com.example.filepicker, and resources.ap_ for Robolectric;
#  4. writes com/android/tools/test_config.properties, where Robolectric looks for them.
set -euo pipefail
B=$1
ROOT=$(cd "$(dirname "$0")/.." && pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
cd "$B"

mkdir -p aars/jetified
for aar in aars/main/com.afollestad.material-dialogs.core-*.aar aars/main/me.zhanghai.android.materialprogressbar.library-*.aar; do
    out=aars/jetified/$(basename "$aar")
    [[ -f $out ]] || java -cp "$(ls jetifier/*.jar | tr '\n' ':')" "$ROOT/build/Jetify.java" "$aar" "$out" >/dev/null
    rm "$aar"
done

rm -rf aar-res && mkdir -p aar-res classes test-classes generated-sources/r
packages=com.example.filepicker
resdirs=()
for aar in aars/main/*.aar aars/jetified/*.aar aars/test/*.aar; do
    name=$(basename "$aar" .aar)
    dest=classes; [[ $aar == aars/test/* ]] && dest=test-classes
    work=aar-res/$name
    mkdir -p "$work"
    unzip -qo "$aar" 'classes.jar' 'libs/*' 'res/*' AndroidManifest.xml -d "$work" 2>/dev/null || true
    for jar in "$work"/classes.jar "$work"/libs/*.jar; do
        [[ -f $jar ]] && unzip -qo "$jar" -x 'META-INF/*' -d "$dest"
    done
    if [[ -d $work/res && -n $(ls "$work/res") ]]; then
        # aapt v1 wants ids declared as items, no format on re-declared android: attributes,
        # and every @id/x that a library names declared somewhere.
        find "$work/res" -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#(<attr name="android:[^"]+") format="[^"]*"#\1#g' \
            -e 's#<attr format="[^"]*" (name="android:[^"]+")#<attr \1#g' {} +
        grep -rhoE '@id/[A-Za-z0-9_]+' "$work/res" | sort -u | sed -E 's#@id/(.*)#    <item type="id" name="\1"/>#' \
            > "$work/ids.tmp" || true
        mkdir -p "$work/res/values"
        { echo '<resources>'; cat "$work/ids.tmp"; echo '</resources>'; } > "$work/res/values/prepare_ids.xml"
        resdirs+=(-S "$work/res")
        packages+=:$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$work/AndroidManifest.xml" | head -1)
    fi
done

aapt package -f -m --auto-add-overlay -M "$ROOT/src/main/AndroidManifest.xml" -S "$ROOT/src/main/res" "${resdirs[@]}" \
    -A "$ROOT/src/main/assets" -I "$FRAMEWORK" -J generated-sources/r -F resources.ap_ --extra-packages "$packages"

mkdir -p test-classes/com/android/tools
cat > test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_merged_resources=$ROOT/src/main/res
android_merged_assets=$ROOT/src/main/assets
android_resource_apk=$B/resources.ap_
android_custom_package=com.pelmelin.entumano
PROPS
