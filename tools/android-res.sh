#!/usr/bin/env bash
# tools/android-res.sh <basedir> <build dir>, run by Maven in generate-sources: unpacks the AARs that
# maven-dependency-plugin listed, puts their classes in target/classes and compiles all resources with aapt.
set -euo pipefail
BASE=$(cd "$1" && pwd)
T=$2
mkdir -p "$T/aars" "$T/classes" "$T/generated-sources/r" "$T/android"
RES=(-S "$BASE/src/main/res")
PKGS=()
for aar in $(tr ':' ' ' < "$T/aars.txt"); do
  dir="$T/aars/$(basename "$aar" .aar)"
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    # aapt v1 does not know <id name="x"/>
    [ -d "$dir/res" ] && grep -rlZ '<id ' "$dir/res" --include='*.xml' | xargs -0 -r sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' || true
    touch "$dir/.done"
  fi
  for j in "$dir/classes.jar" "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
  [ -d "$dir/res" ] && RES+=(-S "$dir/res")
  [ -s "$dir/R.txt" ] && PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)")
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$BASE/src/main/AndroidManifest.xml" "${RES[@]}" \
  -A "$BASE/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -F "$T/android/resources.ap_"
