#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes onto the class path, res for aapt) and makes R with aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes" "$T/aar-x" "$T/generated-sources/r"
res_args=()
pkgs=()
for dir in aar aar-test; do
  [ -d "$T/$dir" ] || continue
  out="$T/classes"; [ "$dir" = aar-test ] && out="$T/test-classes"
  for a in "$T/$dir"/*.aar; do
    [ "$dir" = aar-test ] && [ -f "$T/aar/$(basename "$a")" ] && continue
    x="$T/aar-x/$(basename "$a" .aar)"
    if [ ! -d "$x" ]; then
      mkdir -p "$x" && unzip -qo "$a" -d "$x"
      [ -f "$x/classes.jar" ] && unzip -qo "$x/classes.jar" -d "$out"
    fi
    if [ "$dir" = aar ]; then
      [ -d "$x/res" ] && res_args+=(-S "$x/res")
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)
      [ -n "$p" ] && pkgs+=("$p")
    fi
  done
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" --extra-packages "$extra" -I "$FW" -F "$T/resources.ap_"
