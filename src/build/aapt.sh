#!/usr/bin/env bash
# Unpacks the AAR dependencies (their jars onto the class path through the classes folder, their
# res/ for aapt) and makes R and the resource apk with Debian's aapt.
# Arguments: the folder for R.java, the folder Maven copied the AARs into, the resource apk, the classes folder.
set -euo pipefail
gen=$1 aars=$2 apk=$3 classes=$4
base=$(cd "$(dirname "$0")/../.." && pwd)
mkdir -p "$gen" "$classes" "$(dirname "$apk")"
overlays=() packages=()
for aar in "$aars"/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$j" ] && (cd "$classes" && jar xf "$j")
    done
    rm -rf "$classes/META-INF"
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
    # aapt reads an id declared as <item type="id">, not as the newer <id> tag
    find "$dir/res" -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/' {} +
    overlays+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay ${extra:+--extra-packages "$extra"} \
    -J "$gen" -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${overlays[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$apk"
